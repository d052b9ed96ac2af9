/*
 * Tests the completion dialog that CompletionAction opens for a section, and CompletionPanel's
 * mapping from a stored percent to a status name. The percent is stored in the chapter element
 * under NodeName.completion, read and written with XmlUtils. The dialog test starts it at 40,
 * reads the selected radio button and presses another. It then checks the new percent and that the
 * window closed.
 */
package completion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JRadioButton;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.xml.NodeName;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;
import xmlutils.XmlUtils;

/** Setting a section's completion status. */
class CompletionActionTest {

    @Test
    void showsTheCurrentStatusAndAClickStoresTheNewPercentAndCloses() {
        ToolsKit.project("Start", "<p>Text.</p>", "<p>Scene.</p>");
        Element chapter = ToolsKit.firstChapter().getElement();
        // 40 is the stored value whose button, "Completed First Draft", must be selected when the
        // dialog opens.
        XmlUtils.setInt(chapter, NodeName.completion.getNodeName(), 40);
        List<String> selectedFirst = new ArrayList<>();
        boolean[] stillShowing = new boolean[1];
        List<Shown> shown = ToolsKit.run(() -> new CompletionAction(chapter).actionPerformed(null), w -> {
            selectedFirst.add(selected(w));
            ToolsKit.press(w, "In Final Revision");
            stillShowing[0] = w.isShowing();
        });
        assertEquals(1, shown.size());
        assertEquals("Start", shown.get(0).title);
        assertEquals(List.of("Completed First Draft"), selectedFirst);
        // The "In Final Revision" button stores 90; a result of -1 would mean no value was stored.
        assertEquals(90, XmlUtils.getInt(chapter, NodeName.completion.getNodeName(), -1));
        assertFalse(stillShowing[0]);
    }

    /**
     * Searches depth-first through nested containers and returns the text of the first selected
     * radio button, or null when none is selected.
     */
    private static String selected(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JRadioButton && ((JRadioButton) child).isSelected()) {
                return ((JRadioButton) child).getText();
            }
            if (child instanceof java.awt.Container) {
                String found = selected((java.awt.Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void everyStoredPercentNamesTheButtonThatStoresIt() {
        // STATUS_NAMES is indexed in the same order as these percents, so each listed percent maps
        // to the name at its own index.
        int[] percents = {0, 5, 10, 20, 40, 60, 80, 90, 99, 100};
        for (int i = 0; i < percents.length; i++) {
            assertEquals(CompletionPanel.STATUS_NAMES[i], CompletionPanel.getStatusName(percents[i]));
        }
        assertEquals("In First Draft", CompletionPanel.getStatusName(15));
        assertEquals("Not started", CompletionPanel.getStatusName(-3));
    }
}
