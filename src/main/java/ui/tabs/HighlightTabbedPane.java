/*
 * A tabbed pane that puts a small icon on the selected tab when the HIGHLIGHT_SELECTED_TAB setting
 * is on, and installs a basic tab UI with a white background for the selected tab.
 */
package ui.tabs;

import app.resources.ImageUtils;

import java.awt.Color;

import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

import app.settings2.Setting;

/**
 * A tabbed pane with white selected tab
 * 
 */
public class HighlightTabbedPane extends JTabbedPane {
    public HighlightTabbedPane() {
        setUI(new BasicTabbedPaneUI() {
            @Override
            protected void installDefaults() {
                super.installDefaults();
                // Written into the global UIManager defaults after the UI's own defaults are
                // installed, so the value applies across the application, not just to this pane.
                UIManager.put("TabbedPane.selectedBackground", Color.WHITE);
            }
        });
        addTabIconListener();
    }

    private void addTabIconListener() {
        addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Every selection change visits each tab. Only the selected tab can get the icon,
                // and all others have their icon cleared, which also removes any icon set
                // elsewhere.
                for (int i = 0; i < getTabCount(); i++) {
                    if (getSelectedIndex() == i) {
                        // The setting is read on each change, so turning it on or off takes effect
                        // at the next tab switch.
                        if (Setting.HIGHLIGHT_SELECTED_TAB.getBoolean()) {
                            setIconAt(i, ImageUtils.getIcon("Highlight8"));
                        } else {
                            setIconAt(i, null);
                        }
                    } else {
                        setIconAt(i, null);
                    }
                }

            }
        });

    }

}
