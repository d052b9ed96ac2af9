/*
 * Saves the preview checkbox's new state to SHOW_SCENE_PREVIEW and publishes ScenesChangedEvent so
 * SceneEditorPanel rebuilds its layout.
 */
package app.scene;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;

import org.bushe.swing.event.EventBus;

import app.settings2.Setting;

/**
 * Toggle whether preview text is shown when showing a scene
 */
public class ScenePreviewToggleAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        // The event source must be a JCheckBoxMenuItem, as createPreviewItem provides.
        JCheckBoxMenuItem item = (JCheckBoxMenuItem) e.getSource();
        Setting.SHOW_SCENE_PREVIEW.set(item.getState());
        EventBus.publish(new ScenesChangedEvent());
    }
}
