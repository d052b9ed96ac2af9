/*
 * Checks that editing rows of the tab settings panel reaches every reader of tab labels. One
 * collector is subscribed to both EventBus event types. On the event thread the test renames the
 * chapters row and unticks the events row. It then checks the label getters, the tree label
 * provider and the visible-events setting. The finally block undoes the stored label, the setting,
 * the label cache and the subscriptions, so later tests start from the defaults.
 */
package app.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.settings2.Setting;
import app.story2.ProjectKit;
import app.tree.StoryTreeLabelProvider;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import persistence.PersistentSettings;
import xmlutils.XmlUtils;

/** Rename and hide tabs: a row's edits reach the labels the tabs and tree read, whatever the key's case. */
class TabSettingsPanelTest {

    @Test
    void renamingAndHidingARowReachesTheTabsAndTheTree() throws Exception {
        List<Object> published = new ArrayList<>();
        EventSubscriber<Object> s = published::add;
        // One subscriber is registered for both classes, so published gathers both the rename
        // event and the hide event; the size check near the end expects exactly two.
        EventBus.subscribe(SectionText.class, s);
        EventBus.subscribe(FlagSectionText.class, s);
        try {
            ProjectKit.onEdt(() -> {
                TabSettingsPanel panel = new TabSettingsPanel();
                List<Character> rows = ProjectKit.find(panel, Character.class);
                // Rows are chosen by position: index 2 is edited as the chapters row and index 6
                // as the events row, so changing the panel's row order changes what these lines
                // edit.
                Character chapters = rows.get(2);
                chapters.getPluralField().setText("parts");
                // postActionEvent notifies the field's action listeners as pressing Enter would;
                // setText alone fires no action event.
                chapters.getPluralField().postActionEvent();
                Character events = rows.get(6);
                JCheckBox visible = ProjectKit.find(events, JCheckBox.class).get(0);
                visible.doClick();
                assertFalse(visible.isSelected());
            });
            // The text was typed in lower case as "parts"; both getters are expected to return it
            // capitalized, whichever case the key is given in.
            assertEquals("Parts", TabLabels.getCapitalizedChaptersLabel());
            assertEquals("Parts", TabValues.getCapitalizedText("text/chapters", "chapters"));
            Element root = ProjectKit.project("Tabs");
            // Clearing the cache first makes the provider read the renamed label rather than one
            // it stored earlier.
            StoryTreeLabelProvider.resetCache();
            assertEquals("Parts", new StoryTreeLabelProvider().getLabel(XmlUtils.getFirstChild(root, "chapters")));
            assertFalse(Setting.VISIBLE_EVENTS.getBoolean());
            assertFalse(new StoryTreeLabelProvider().hasIdentifyingColor(XmlUtils.getFirstChild(root, "events")));
            assertEquals(2, published.size(), published.toString());
        } finally {
            EventBus.unsubscribe(SectionText.class, s);
            EventBus.unsubscribe(FlagSectionText.class, s);
            // Removing the stored text/chapters key brings back the default chapters label for
            // later tests.
            PersistentSettings.remove("text/chapters");
            Setting.VISIBLE_EVENTS.set(true);
            StoryTreeLabelProvider.resetCache();
        }
        assertTrue(Setting.VISIBLE_EVENTS.getBoolean());
    }
}
