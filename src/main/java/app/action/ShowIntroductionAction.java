/*
 * Shows the prompt-set introduction help in a PromptSetEditorDialog shared by all instances.
 */
package app.action;

import app.prompts.PromptSetEditorDialog;
import app.ui.HelpTopic;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class ShowIntroductionAction extends AbstractAction
{
    private String name = null;
    /**
     * Static and created by the first constructor call, so every instance shows and names the same
     * dialog, and setName on one instance affects them all.
     */
    private static PromptSetEditorDialog viewer;

    public ShowIntroductionAction()
    {
        if (viewer == null)
        {
            viewer = new PromptSetEditorDialog();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // The help file is assigned again on each invocation before the dialog is shown.
        viewer.setHelpFile(HelpTopic.IntroductionToPromptSets.getHelpFile());
        viewer.setVisible(true);
    }

    public void setName(String name)
    {
        this.name = name;
        viewer.setName(this.name);
    }

}
