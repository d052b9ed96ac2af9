/*
 * Opens Help Search through its action, types a query into the shown search panel and reads the
 * result list, checking the topics and that each topic's page exists under help/. Other tests
 * check the messages AddonKit.run collects for a query with no hits and for an unparsable query,
 * and that the searcher's main method shows none.
 */
package app.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.ListModel;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;

/** Help ▸ Search runs the query over the shipped Lucene index. */
class SearchHelpActionTest {

    @Test
    void searchListsTopicsWhosePagesExist() {
        List<HelpTopic> topics = new ArrayList<>();
        List<String> shown = AddonKit.run(() -> new SearchHelpAction().actionPerformed(null), w -> {
            SearchPanel panel = AddonKit.find(w, SearchPanel.class);
            // Windows without a search panel are left alone.
            if (panel != null) {
                AddonKit.find(panel, JTextField.class).setText("story board");
                panel.getSearchButton().doClick();
                ListModel<?> model = AddonKit.find(panel, JList.class).getModel();
                for (int i = 0; i < model.getSize(); i++) {
                    topics.add((HelpTopic) model.getElementAt(i));
                }
            }
        });
        assertEquals(1, shown.size(), shown.toString());
        assertFalse(topics.isEmpty());
        assertTrue(topics.stream().anyMatch(t -> t.toString().contains("Story Board ::")), topics.toString());
        for (HelpTopic topic : topics) {
            // Each topic's path, taken relative to the help folder, must name an existing file.
            assertTrue(new File("help/" + topic.getHtmlPath()).isFile(), topic.getHtmlPath());
        }
    }

    @Test
    void queryThatFindsNothingSaysSoAndBadQueryIsReported() throws Exception {
        List<String> shown = AddonKit.run(() -> new SearchHelpAction().actionPerformed(null), w -> {
            SearchPanel panel = AddonKit.find(w, SearchPanel.class);
            if (panel != null) {
                AddonKit.find(panel, JTextField.class).setText("xyzzyplugh");
                panel.getSearchButton().doClick();
            }
        });
        // A query with no hits produces a message that quotes the query.
        assertTrue(shown.toString().contains("Cannot find help for 'xyzzyplugh'"), shown.toString());
        List<HelpTopic> found = new ArrayList<>();
        List<String> errors = AddonKit.run(() -> {
            try {
                // "AND (" cannot be parsed as a Lucene query; the search returns no topics and
                // reports the problem as a shown message, while the catch only wraps checked I/O
                // errors.
                found.addAll(new HelpSearcher().search("AND (", 10));
            } catch (java.io.IOException ex) {
                throw new AssertionError(ex);
            }
        });
        assertTrue(found.isEmpty());
        assertTrue(errors.toString().contains("Cannot parse query"), errors.toString());
    }

    @Test
    void mainRunsItsSmokeSearch() {
        // main with no arguments must complete without showing any message.
        assertTrue(AddonKit.run(() -> HelpSearcher.main(new String[0])).isEmpty());
    }
}
