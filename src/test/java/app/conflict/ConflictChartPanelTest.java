/*
 * Checks the conflict chart drawn for a project and the Set conflict dialog. The first test writes
 * scene conflicts of 90 and 10 into the first chapter, shows the chart in a frame, and scans
 * rendered images for pure red. Red must be present with one bar per scene and absent once bars
 * are averaged per chapter. The second test moves the dialog's first slider to 85, presses OK, and
 * checks that the first scene's start reads 85 while its middle reads 30.
 */
package app.conflict;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSlider;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import app.story2.Chapter;
import app.story2.Scene2;
import app.story2.StoryDocument;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** Conflict chart and setting conflict values. */
public class ConflictChartPanelTest {

    /**
     * Creates the conflict element if it is missing and writes the same value into start, middle
     * and end, so the scene's average equals that value.
     */
    private static void conflict(Scene2 scene, int value) {
        Element c = XmlUtils.createElementIfMissing(scene.getElement(), "conflict");
        for (String tag : new String[] {"start", "middle", "end"}) {
            XmlUtils.setInt(c, tag, value);
        }
    }

    /**
     * Scans every pixel for an exact match with Color.RED's RGB, so shaded or blended reds do not
     * count.
     */
    private static boolean hasRed(BufferedImage image) {
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                if (image.getRGB(x, y) == Color.RED.getRGB()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Buttons are found by tooltip, and orElseThrow fails the test if none matches.
     */
    private static JButton button(ConflictChartPanel panel, String tip) {
        return VisualKit.find(panel, JButton.class).stream().filter(b -> tip.equals(b.getToolTipText())).findFirst().orElseThrow();
    }

    @Test
    void barsAreColouredByConflictPerSceneOrAveragedPerChapter() throws Exception {
        StoryDocument doc = VisualKit.project();
        Chapter one = doc.getStory().getChapterAt(0);
        conflict(one.getScene(0), 90);
        conflict(one.getScene(1), 10);
        // (90 + 10) / 2 = 50.
        assertEquals(50, one.getAverageConflict());
        JFrame frame = VisualKit.onEdt(() -> {
            ConflictChartPanel panel = new ConflictChartPanel();
            panel.setRoot(doc.getRoot());
            JFrame f = new JFrame();
            f.add(panel);
            f.setSize(900, 500);
            f.setVisible(true);
            return f;
        });
        try {
            // Lets the frame lay out and paint before the chart is rendered.
            VisualKit.settle();
            ConflictChartPanel panel = (ConflictChartPanel) frame.getContentPane().getComponent(0);
            ConflictChartView chart = VisualKit.find(panel, ConflictChartView.class).get(0);
            // The first scene's 90 is above 80, so its bar is drawn red.
            assertTrue(hasRed(VisualKit.onEdt(() -> VisualKit.render(chart))), "a scene above 80 is red");
            VisualKit.onEdt(() -> button(panel, "Show one bar per chapter").doClick());
            // A chapter average of 50 gives no red; colorFor maps 20 to white and 81 to red.
            assertFalse(hasRed(VisualKit.onEdt(() -> VisualKit.render(chart))), "the chapter averages 50");
            assertEquals(Color.WHITE, ConflictColors.colorFor(20));
            assertEquals(Color.RED, ConflictColors.colorFor(81));
        } finally {
            VisualKit.onEdt(frame::dispose);
        }
    }

    @Test
    void setConflictDialogWritesTheSliderValuesToTheScene() throws Exception {
        StoryDocument doc = VisualKit.project();
        ConflictChartPanel panel = VisualKit.onEdt(() -> {
            ConflictChartPanel p = new ConflictChartPanel();
            p.setRoot(doc.getRoot());
            return p;
        });
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            VisualKit.find(d, JSlider.class).get(0).setValue(85);
            // With no OK button the dialog is disposed instead, so the click below can return.
            VisualKit.find(d, AbstractButton.class).stream().filter(b -> "OK".equalsIgnoreCase(b.getText())).findFirst()
                    .ifPresentOrElse(AbstractButton::doClick, d::dispose);
        })) {
            VisualKit.onEdt(() -> button(panel, "Set conflict").doClick());
            // Exactly one dialog appeared.
            assertEquals(1, closer.seen.size());
        }
        Scene2 a = doc.getStory().getChapterAt(0).getScene(0);
        assertEquals(85, a.getConflictStart());
        // Only the first slider was moved, so the start changed to 85 and the middle reads 30.
        assertEquals(30, a.getConflictMiddle());
    }
}
