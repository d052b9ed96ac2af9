/*
 * Runs the tidy text action on a chapter whose description holds HTML as a text pane writes it,
 * and checks four things: the text is tidied, the markup is kept, one TextTidingEvent is published
 * and a message is shown. The chapter reaches the action through an ElementHolder published on the
 * event bus, just before the action runs inside ToolsKit.run. The expected output relies on every
 * tidy setting being at its default.
 */
package app.tidy.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.settings2.Setting;
import app.tidy.text.TextTidingEvent;
import app.xml.NodeName;
import editor.ElementHolder;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;
import xmlutils.XmlUtils;

/** "Run Tidy Text" on the section in the editor, with the default tidy settings. */
class TidyTextActionTest {

    @Test
    void tidiesTheSectionsHtmlAndTellsTheEditor() {
        // Every TIDY_TEXT_ setting goes back to its default, so the expected quotes, ellipsis and
        // single spaces depend on the defaults and not on earlier tests.
        for (Setting setting : Setting.values()) {
            if (setting.name().startsWith("TIDY_TEXT_")) {
                setting.resetToDefault();
            }
        }
        ToolsKit.project("Start", "<p>x</p>", "<p>Scene.</p>");
        Element chapter = ToolsKit.firstChapter().getElement();
        // The HTML as the editor's text pane writes it.
        XmlUtils.setText(chapter, NodeName.description.getNodeName(),
                "<html>\n  <body>\n    <p style=\"margin-top: 0\">\n"
                + "      &quot;Wait...&quot; she said.  It's   late.\n    </p>\n  </body>\n</html>\n");
        TidyTextAction action = new TidyTextAction();
        List<TextTidingEvent> tidied = new ArrayList<>();
        // Collects each TextTidingEvent published during the run; the listener is removed right
        // after, so it hears nothing from later tests.
        EventSubscriber<TextTidingEvent> listener = tidied::add;
        EventBus.subscribe(TextTidingEvent.class, listener);
        List<Shown> shown = ToolsKit.run(() -> {
            EventBus.publish(new ElementHolder(chapter));
            action.actionPerformed(null);
        });
        EventBus.unsubscribe(TextTidingEvent.class, listener);

        String text = XmlUtils.getFirstElementText(chapter, NodeName.description.getNodeName());
        // The tag's style attribute must come back exactly as written.
        assertTrue(text.contains("<p style=\"margin-top: 0\">"), text);
        // Straight quotes become curly quotes, the three dots an ellipsis, the apostrophe a curly
        // one, and runs of spaces between words a single space.
        assertTrue(text.contains("\u201cWait\u2026\u201d she said. It\u2019s late."), text);
        assertEquals(1, tidied.size());
        assertTrue(shown.toString().contains("Tidied text"), shown.toString());
    }
}
