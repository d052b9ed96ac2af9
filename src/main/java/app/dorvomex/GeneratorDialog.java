package app.dorvomex;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.model.ElementType;

import language.ResourceStrings;

/**
 * This class is for prompting the user for options in generating an idea.
 *
 */
public class GeneratorDialog extends BaseDialog {
    private IdeaPanel panel = null;

    /**
     * Construct the dialog.
     */
    public GeneratorDialog() {
        super(ElementType.idea.getSentenceCaseName() + " " + ResourceStrings.getString("GENERATOR"), DialogSpec.GenerateIdeasDialog);
        initLayout();
        panel = new IdeaPanel();
        // hideButtonPanel runs once during construction, after the panel is assigned but before it is added.
        hideButtonPanel();
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Returns the idea.
     * @return result
     */
    public String getIdea() {
        // Reads from whichever panel is currently held, which setPanel can replace.
        return getIdeaPanel().getIdeaText();
    }

    private void initLayout() {
        setLayout(new BorderLayout());
    }

    protected IdeaPanel getIdeaPanel() {
        return panel;
    }

    protected void setPanel(IdeaPanel generatorPanel) {
        this.panel = generatorPanel;
    }

}
