/*
 * Writes a one-prompt character prompt set to a temporary folder, runs the action for a named
 * female character with every check box ticked, and checks the dialog text and the clipboard for
 * the filled-in name and pronoun.
 */
package app.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.addon.AddonKit;
import app.dialog.SimpleDialog;
import app.prompts.PromptPanel;
import character.Gender;

/** "Create details from prompts" for a character fills the character's name and pronouns in. */
class ViewPromptSetActionTest {

    @TempDir
    Path dir;

    @Test
    void characterPromptsUseTheCharactersNameAndGender() throws Exception {
        // The file name follows the ".character.prompts.xml" pattern of character prompt sets.
        Path set = dir.resolve("Goals.character.prompts.xml");
        // The placeholders are written escaped as &lt;NAME&gt; and &lt;HIMHERIT&gt;, so the parser
        // reads them as text instead of as elements.
        Files.writeString(set, "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><set><title>Goals</title>"
                + "<creator>Test</creator><summary>s</summary><help>h</help><prompts><prompt>"
                + "<text>What does &lt;NAME&gt; want more than anything? What stops &lt;HIMHERIT&gt;?</text>"
                + "<notes>n</notes><responseStart>&lt;NAME&gt; wants</responseStart>"
                + "<responseRequired>Y</responseRequired></prompt></prompts></set>");
        ViewPromptSetAction action = new ViewPromptSetAction(set.toString());
        action.setName("Maud");
        action.setGender(Gender.Female);
        List<String> shown = AddonKit.run(() -> action.actionPerformed(null), w -> {
            if (AddonKit.find(w, PromptPanel.class) != null) {
                for (javax.swing.JCheckBox box : AddonKit.all(w, javax.swing.JCheckBox.class)) {
                    // Ticks every check box in the prompt dialog before OK is pressed.
                    box.setSelected(true);
                }
                ((SimpleDialog) w).getOKButton().doClick();
            }
        });
        // Two dialogs are expected. The first must show the response start with the name filled
        // in.
        assertEquals(2, shown.size(), shown.toString());
        assertTrue(shown.get(0).contains("Maud wants"), shown.get(0));
        String clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        // For Female, NAME becomes "Maud" and HIMHERIT becomes "her" in the prompt text copied to
        // the clipboard.
        assertTrue(clip.contains("What does Maud want more than anything? What stops her?"), clip);
    }
}
