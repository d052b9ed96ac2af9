/*
 * Shows a relationships chart in a visible frame on the EDT, reads its private scene field by
 * reflection and walks the widget tree to check labels, edge lines and rendered pixels. The second
 * test builds the chart's private popup-menu provider by reflection, clicks its family item and
 * checks that the new relationship is stored on the character and drawn on the chart. Each test
 * settles the UI after showing the frame and disposes the frame in a finally block.
 */
package app.family.model;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.netbeans.api.visual.widget.ComponentWidget;
import org.netbeans.api.visual.widget.ConnectionWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.widget.Widget;

import app.story2.CharacterItem;
import app.story2.StoryDocument;
import storyboard.VisualKit;

/** Relationships chart: its view, what is printed (the chart's view) and adding on it. */
public class RelationshipsChartPanelTest {

    /**
     * Depth-first over the widget and all its descendants: text comes from Swing labels wrapped in
     * a ComponentWidget and from LabelWidgets, and every ConnectionWidget adds its line colour.
     */
    private static void collect(Widget w, List<String> labels, List<Color> lines) {
        if (w instanceof ComponentWidget && ((ComponentWidget) w).getComponent() instanceof JLabel) {
            labels.add(((JLabel) ((ComponentWidget) w).getComponent()).getText());
        }
        if (w instanceof LabelWidget) {
            labels.add(((LabelWidget) w).getLabel());
        }
        if (w instanceof ConnectionWidget) {
            lines.add(((ConnectionWidget) w).getLineColor());
        }
        for (Widget child : w.getChildren()) {
            collect(child, labels, lines);
        }
    }

    @Test
    void centralCharacterIsDrawnWithItsRelatedCharactersAndLabelledEdges() throws Exception {
        StoryDocument doc = VisualKit.project();
        CharacterItem ann = doc.getStory().getCharacterAt(0);
        // Adds the relationship before the chart is built, so the chart has a related character
        // and an edge label to show.
        ann.addNewFamilyRelationship("Bob", "Mother");
        JFrame frame = VisualKit.onEdt(() -> {
            RelationshipsChartPanel chart = new RelationshipsChartPanel(doc);
            JFrame f = new JFrame();
            f.add(chart);
            f.setSize(900, 600);
            f.setVisible(true);
            chart.setRoot(doc.getRoot());
            return f;
        });
        try {
            VisualKit.settle();
            // The chart is fetched back from the frame because the EDT task returns only the
            // frame; it is the sole component added to the content pane.
            RelationshipsChartPanel chart = (RelationshipsChartPanel) frame.getContentPane().getComponent(0);
            // Rebuilds the scene before it is read.
            VisualKit.onEdt(chart::refreshChart);
            // The scene is private, so a rename of that field fails here at run time, not at
            // compile time.
            Field field = RelationshipsChartPanel.class.getDeclaredField("scene");
            field.setAccessible(true);
            ObjectScene scene = (ObjectScene) field.get(chart);
            List<String> labels = new ArrayList<>();
            List<Color> lines = new ArrayList<>();
            // The widget tree is walked on the EDT, like the other chart calls.
            VisualKit.onEdt(() -> collect(scene, labels, lines));
            String all = String.join("|", labels);
            assertTrue(all.contains("Ann") && all.contains("Bob") && all.contains("Mother"), all);
            assertTrue(!lines.isEmpty(), "an edge joins the two");
            // Renders the view to an image; a count above two colours is taken to mean more than a
            // blank background was painted.
            BufferedImage image = VisualKit.onEdt(() -> VisualKit.render(scene.getView()));
            assertTrue(VisualKit.colours(image) > 2, "the chart is drawn");
        } finally {
            VisualKit.onEdt(frame::dispose);
        }
    }

    @Test
    void familyRelationshipAddedOnTheChartIsAttachedToTheCharacter() throws Exception {
        StoryDocument doc = VisualKit.project();
        CharacterItem ann = doc.getStory().getCharacterAt(0);
        ann.setGender(character.Gender.Female);
        JFrame frame = VisualKit.onEdt(() -> {
            RelationshipsChartPanel chart = new RelationshipsChartPanel(doc);
            JFrame f = new JFrame();
            f.add(chart);
            f.setSize(900, 600);
            f.setVisible(true);
            chart.setRoot(doc.getRoot());
            return f;
        });
        try {
            VisualKit.settle();
            RelationshipsChartPanel chart = (RelationshipsChartPanel) frame.getContentPane().getComponent(0);
            Field field = RelationshipsChartPanel.class.getDeclaredField("scene");
            field.setAccessible(true);
            ObjectScene scene = (ObjectScene) field.get(chart);
            // the central character's node and its context menu, as a right click shows it
            Widget node = VisualKit.onEdt(() -> find(scene, ann.getElement()));
            // The provider is an inner class named by its binary name; its constructor takes the
            // enclosing chart panel, so the chart is passed to newInstance.
            Class<?> type = Class.forName("app.family.model.RelationshipsChartPanel$CharacterPopupMenuProvider");
            java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor(RelationshipsChartPanel.class);
            make.setAccessible(true);
            org.netbeans.api.visual.action.PopupMenuProvider provider = (org.netbeans.api.visual.action.PopupMenuProvider) make.newInstance(chart);
            javax.swing.JPopupMenu menu = VisualKit.onEdt(() -> provider.getPopupMenu(node, new java.awt.Point()));
            // The family item is expected at index 1 of the menu; the text check below fails if
            // the order changes.
            javax.swing.JMenuItem family = (javax.swing.JMenuItem) menu.getComponent(1);
            assertTrue(family.getText().toLowerCase().contains("family"), family.getText());
            // The closer answers every dialog with TableKit::answer while open; exactly one dialog
            // is expected.
            try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(storyboard.TableKit::answer)) {
                VisualKit.onEdt(() -> family.doClick());
                assertTrue(closer.seen.size() == 1, closer.seen.toString());
            }
            // A new CharacterItem over the same element reads the relationship back from the XML,
            // showing it was stored there and not only in the ann object.
            CharacterItem saved = new CharacterItem(ann.getElement());
            assertTrue(saved.getFamilyRelationships().getCount() == 1);
            assertTrue(saved.getFamilyRelationships().getRelationship(0).getName().equals("Bob"));
            List<String> labels = new ArrayList<>();
            VisualKit.onEdt(() -> collect(scene, labels, new ArrayList<>()));
            assertTrue(String.join("|", labels).contains("Bob"), labels.toString());
        } finally {
            VisualKit.onEdt(frame::dispose);
        }
    }

    /**
     * Depth-first search for the story card whose element is the same object (compared with ==);
     * returns the first match, or null when none is found.
     */
    private static Widget find(Widget w, org.w3c.dom.Element element) {
        if (w instanceof storyboard.StoryCardWidget && ((storyboard.StoryCardWidget) w).getElement() == element) {
            return w;
        }
        for (Widget child : w.getChildren()) {
            Widget found = find(child, element);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
