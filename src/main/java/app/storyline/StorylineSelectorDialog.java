package app.storyline;

import app.story2.DocumentModel;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

/**
 * Display lists of storylines linked to story elements for user selection.
 */
public class StorylineSelectorDialog extends BaseDialog {

    private StorylineSelectorPanel firstSelector;
    private StorylineSelectorPanel secondSelector;
    private StorylineSelectorPanel thirdSelector;
    private StorylineSelectorPanel fourthSelector;

    public StorylineSelectorDialog(String title, DocumentModel storyData) {
        super(title, DialogSpec.StorylineSelectorDialog);
        setupDialog();
        createSelectors(storyData);
        attachToDialog();
    }

    /**
     * Three entity roots plus the props root. Each must be an entity container, or the
     * selector constructor throws IllegalArgumentException.
     */
    private void createSelectors(DocumentModel storyData) {
        firstSelector = new StorylineSelectorPanel(storyData.getCharactersElement());
        secondSelector = new StorylineSelectorPanel(storyData.getEventsElement());
        thirdSelector = new StorylineSelectorPanel(storyData.getLocationsElement());
        fourthSelector = new StorylineSelectorPanel(storyData.getPropsRoot());
    }

    @Override
    public boolean exit() {
        super.exit();
        return false;
    }

    private void attachToDialog() {
        // One growing, filling column and row. Since no wrap is given, all four selectors sit side
        // by side.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));
        add(firstSelector);
        add(secondSelector);
        add(thirdSelector);
        add(fourthSelector);
    }
}
