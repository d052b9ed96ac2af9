/*
 * Runs the prompt set picker and answers each window it opens through AddonKit.run, whose callback
 * gets each window and whose result is checked as a list of three shown texts. The callback tells
 * the windows apart by their contents. A window holding a PromptPanel gets a reply, and a window
 * holding a JList has the Building Scenes entry picked and OK pressed. The test then reads the
 * system clipboard to check that only the changed reply and its question were copied.
 */
package app.prompts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.ListModel;

import app.addon.AddonKit;
import app.dialog.SimpleDialog;

import org.junit.jupiter.api.Test;

/**
 * Writing Tools ▸ Prompts ▸ Use prompt set: pick a set, answer a prompt, and "Add changed
 * replies" puts only the changed reply on the clipboard.
 */
class OpenFileActionTest {

    static final String REPLY = "The scene is seen through the eyes of the baker.";

    /** Ticks both "use" boxes, changes the first reply and presses the extra button. */
    static void answer(Window w, String reply) {
        // Every check box in the window is ticked, whatever its label.
        for (JCheckBox box : AddonKit.all(w, JCheckBox.class)) {
            box.setSelected(true);
        }
        // Only the first text area gets new text, so only the first prompt's reply differs from
        // its starting text.
        AddonKit.all(w, JTextArea.class).get(0).setText(reply);
        ((SimpleDialog) w).getExtraButton().doClick();
    }

    @Test
    void pickedSetIsShownAndChangedReplyIsCopied() throws Exception {
        // A one-element array so the callback lambda can write to it.
        String[] listed = new String[1];
        List<String> shown = AddonKit.run(() -> new OpenFileAction().actionPerformed(null), w -> {
            if (AddonKit.find(w, PromptPanel.class) != null) {
                answer(w, REPLY);
            } else if (AddonKit.find(w, JList.class) != null) {
                JList<?> list = AddonKit.find(w, JList.class);
                ListModel<?> model = list.getModel();
                // Every entry is joined into listed with a "|" after it, so a failed assertion
                // shows what was offered.
                listed[0] = "";
                for (int i = 0; i < model.getSize(); i++) {
                    listed[0] += model.getElementAt(i) + "|";
                    if (String.valueOf(model.getElementAt(i)).contains("Building Scenes")) {
                        list.setSelectedIndex(i);
                    }
                }
                AddonKit.pressOk(w);
            }
        });
        assertTrue(listed[0].contains("Building Scenes"), listed[0]);
        assertEquals(3, shown.size(), shown.toString());
        assertTrue(shown.get(1).contains("Building Scenes"), shown.get(1));
        String clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(clip.contains(REPLY), clip);
        // The changed first prompt's question is copied with the reply, and the unchanged second
        // one is left out.
        assertTrue(clip.contains("Whose point of view is the scene told from?"), clip);
        assertTrue(!clip.contains("Where and when does the scene take place?"), clip);
    }
}
