/*
 * Shows a StoryPanel on the VisualKit project and checks that one tab title contains "chart". It
 * then runs EventPublishAction and checks that the selected tab now holds a TimelinePanel. settle
 * follows the showing and the action so that queued bus events and repaints finish before the tabs
 * are read.
 */
package app.element2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

import app.events2.EventPublishAction;
import app.events2.TimelinePanel;
import app.story2.StoryDocument;
import storyboard.VisualKit;

/** The Charts tab and jumping to its events chart from the event editor. */
public class StoryPanelTest {

    @Test
    void chartsTabHoldsTheChartsAndTheEventMenuJumpsToTheEventsChart() throws Exception {
        StoryDocument doc = VisualKit.project();
        JFrame frame = VisualKit.onEdt(() -> {
            StoryPanel panel = new StoryPanel(doc);
            JFrame f = new JFrame();
            f.add(panel);
            f.setSize(900, 600);
            f.setVisible(true);
            panel.setRoot(doc.getRoot());
            return f;
        });
        try {
            VisualKit.settle();
            JTabbedPane tabs = VisualKit.find(frame.getContentPane(), JTabbedPane.class).get(0);
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < tabs.getTabCount(); i++) {
                titles.add(tabs.getTitleAt(i));
            }
            // Case is ignored, and the list of tab titles goes into the failure message.
            assertTrue(titles.stream().anyMatch(t -> t.toLowerCase().contains("chart")), titles.toString());
            // Starting from the last tab, rather than the default first one, makes the check
            // depend on the tab the action selects.
            VisualKit.onEdt(() -> tabs.setSelectedIndex(tabs.getTabCount() - 1));
            VisualKit.onEdt(() -> new EventPublishAction().actionPerformed(null));
            VisualKit.settle();
            assertEquals(1, VisualKit.find((java.awt.Container) tabs.getSelectedComponent(), TimelinePanel.class).size(),
                    "the events chart tab is selected");
        } finally {
            VisualKit.onEdt(frame::dispose);
        }
    }
}
