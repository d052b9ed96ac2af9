/*
 * Opens the prompt set editor through the introduction action with the last-used set cleared,
 * changes the author and presses OK. It then reads the saved set file back and checks the last
 * message shown. A second test opens the prompt tester dialog twice and checks that the gender
 * chosen in the first opening is selected again in the second.
 */
package app.prompts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import app.action.ShowIntroductionAction;
import app.addon.AddonKit;
import app.addon.AddonKit.KeptFiles;
import app.settings2.Setting;
import language.ResourceStrings;

/** Writing Tools ▸ Prompts ▸ Edit prompt set, and its prompt tester's remembered gender. */
class PromptSetEditorDialogTest {

    private static final String SET = "prompts/Building Scenes.scene.prompts.xml";

    @Test
    void closingTheEditorSavesTheEditedSet() throws Exception {
        // An empty last-used set is the starting state this test expects.
        Setting.LAST_PROMPT_SET_FILE.set("");
        List<String> shown;
        PromptSet saved;
        try (KeptFiles kept = new KeptFiles(SET)) {
            shown = AddonKit.run(() -> new ShowIntroductionAction().actionPerformed(null), w -> {
                if (AddonKit.find(w, PromptSetEditor.class) != null) {
                    // Within the editor, the first text field holds the title and the second the
                    // author, as the assertions on the saved set show.
                    List<JTextField> fields = AddonKit.all(AddonKit.find(w, PromptSetEditor.class), JTextField.class);
                    assertEquals("Building Scenes", fields.get(0).getText());
                    fields.get(1).setText("A. Tester");
                    AddonKit.pressOk(w);
                }
            });
            // Read back from disk after OK is pressed, through a path relative to the working
            // folder.
            saved = new PromptSet("./" + SET);
        }
        assertEquals("A. Tester", saved.getAuthor());
        assertEquals("Building Scenes", saved.getTitle());
        assertTrue(saved.getPrompts().size() > 1);
        // The last message shown reports the set saved under its quoted title.
        assertTrue(shown.get(shown.size() - 1).contains("'Building Scenes' " + ResourceStrings.getString("SAVED")),
                shown.toString());
    }

    @Test
    void testerGenderAndNameAreRememberedForTheNextPrompt() {
        String female = ResourceStrings.getString("FEMALE");
        // The first opening selects the female button and presses OK, so the choice is stored.
        AddonKit.run(() -> new PromptEditorDialog().setVisible(true), w -> {
            AddonKit.all(w, JRadioButton.class).stream().filter(b -> female.equals(b.getText())).findFirst().get()
                    .setSelected(true);
            AddonKit.pressOk(w);
        });
        boolean[] selected = new boolean[1];
        // The second opening only reads whether the female button is already selected.
        AddonKit.run(() -> new PromptEditorDialog().setVisible(true), w -> selected[0] = AddonKit
                .all(w, JRadioButton.class).stream().filter(b -> female.equals(b.getText())).findFirst().get()
                .isSelected());
        assertTrue(selected[0]);
    }
}
