/*
 * Checks the book outline in two ways. BookOutlineAction opens a dialog that DialogCloser inspects
 * and closes, and OutlineSection writes the outline into a document from ComponentFactory. The
 * first test collects label texts and renders the page view to an image. The second checks that
 * only the story root is accepted and that chapters appear in story order.
 */
package outline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JViewport;

import org.junit.jupiter.api.Test;

import app.document.StyledDocumentBuilder;
import app.outline.PrintableOutlinePanel;
import app.story2.StoryDocument;
import app.swing.factory.ComponentFactory;
import storyboard.VisualKit;

/** Book outline jobs: show and print, and export section. */
public class BookOutlineActionTest {

    @Test
    void bookOutlineShowsTheProjectLaidOutInPrintablePages() throws Exception {
        VisualKit.project();
        List<String> pages = new ArrayList<>();
        List<BufferedImage> images = new ArrayList<>();
        // The handler runs when the dialog opens: it reads the panel's labels, renders the page
        // and disposes the dialog so that actionPerformed returns.
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            PrintableOutlinePanel panel = VisualKit.find(d, PrintableOutlinePanel.class).get(0);
            for (JLabel l : VisualKit.find(panel, JLabel.class)) {
                pages.add(l.getText());
            }
            JViewport port = VisualKit.find(panel, JViewport.class).get(0);
            java.awt.Component view = port.getView();
            Dimension size = view.getPreferredSize();
            // The view is given its preferred size before rendering, since the image is drawn at
            // the component's current size.
            view.setSize(size);
            images.add(VisualKit.render(view));
            d.dispose();
        })) {
            VisualKit.onEdt(() -> new BookOutlineAction().actionPerformed(null));
        }
        assertTrue(pages.contains("1 Pages"), pages.toString());
        BufferedImage page = images.get(0);
        int dark = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < page.getHeight(); y++) {
                // The low byte of an RGB value is its blue channel, and a value below 60 counts as
                // a dark pixel.
                if ((page.getRGB(x, y) & 0xff) < 60) {
                    dark++;
                }
            }
        }
        // More than 50 dark pixels shows that text was drawn, not just a blank page.
        assertTrue(dark > 50, "the outline text is drawn on the page");
    }

    @Test
    void outlineSectionWritesTheOutlineOfTheStoryRootOnly() throws Exception {
        StoryDocument doc = VisualKit.project();
        OutlineSection section = new OutlineSection();
        // Any element other than the root, here the chapters element, is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> section.setElement(doc.getChaptersElement()));
        section.setElement(doc.getRoot());
        StyledDocumentBuilder builder = ComponentFactory.createDocumentWriter();
        section.buildContent(builder);
        String text = builder.getDocument().getText();
        assertTrue(text.contains("One") && text.contains("Two"), text);
        // Chapter One's outline must come before Chapter Two's.
        assertEquals(text.indexOf("One") < text.indexOf("Two"), true);
    }
}
