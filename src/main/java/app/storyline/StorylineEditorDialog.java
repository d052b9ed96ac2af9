package app.storyline;

import app.story2.DocumentModel;

import java.awt.BorderLayout;

import javax.swing.JMenuBar;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.storyline.export.StorylineEditor;
import app.storyline.export.StorylineMenu;

/**
 * Display and maintain storyline component and events.
 */
public class StorylineEditorDialog extends BaseDialog {

    /**
     * Each instance of this dialog has its own editor and panel. They are created on the first
     * populate of that instance.
     */
    private StorylineEditor storylineModel;
    private StorylinePanel storylinePanel;

    public StorylineEditorDialog(String title, DocumentModel storyData) {
        super(title, DialogSpec.StorylineEditorDialog);
        setupDialog();
        populate(storyData);
    }

    private void populate(DocumentModel storyData) {
        if (storylineModel == null) {
            storylineModel = new StorylineEditor();
            storylinePanel = new StorylinePanel();
            storylineModel.setView(storylinePanel);
        }
        storylineModel.setStoryData(storyData);
        setLayout(new BorderLayout());
        // A Swing component has only one parent, so each dialog adds its own panel.
        add(storylinePanel, BorderLayout.CENTER);

        StorylineMenu menus = new StorylineMenu(storyData, storylinePanel.getView());
        JMenuBar menuBar = menus.getMenuBar();
        menuBar.add(menus.createSaveMenu());
        menuBar.add(menus.createPrintMenu());
        menuBar.add(menus.createSettingsMenu());
        add(menuBar, BorderLayout.NORTH);
    }

    @Override
    public boolean exit() {
        super.exit();
        return false;
    }
}
