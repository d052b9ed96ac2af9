/*
 * Checks that editors follow StoryDocument.setRoot. A ChapterEditor built on project "First" must
 * end up holding the chapters element of "Second", and a StoryPanel must hold the new root
 * element. Each editor is shown in a frame on the event thread, and the frame is disposed in
 * finally.
 */
package app.element2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import app.chapter.ChapterEditor;
import app.story2.ProjectKit;
import app.story2.StoryDocument;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The editor-panel base re-binds its editor to a newly opened project; the Charts tab follows it too. */
class ElementPanelTest {

    @Test
    void anEditorRebindsToTheChaptersOfANewlyOpenedProject() throws Exception {
        StoryDocument doc = ProjectKit.document(ProjectKit.project("First"), null);
        ChapterEditor editor = ProjectKit.onEdt(() -> new ChapterEditor(new JFrame(), doc));
        JFrame shown = ProjectKit.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(editor);
            f.setSize(800, 600);
            f.setVisible(true);
            return f;
        });
        try {
            Element second = ProjectKit.project("Second");
            ProjectKit.onEdt(() -> doc.setRoot(second));
            ProjectKit.onEdt(() -> { }); // the selector re-binds on events queued by the new root
            // assertSame, not assertEquals: the editor must hold the very chapters node of the
            // second project.
            assertSame(XmlUtils.getFirstChild(second, "chapters"), ProjectKit.onEdt(editor::getParentElement));
        } finally {
            ProjectKit.onEdt(shown::dispose);
        }
    }

    @Test
    void theChartsTabShowsItsChartsAndFollowsANewRoot() throws Exception {
        StoryDocument doc = ProjectKit.document(ProjectKit.project("Charts"), null);
        StoryPanel charts = ProjectKit.onEdt(() -> new StoryPanel(doc));
        JFrame shown = ProjectKit.onEdt(() -> {
            JFrame f = new JFrame();
            f.add(charts);
            f.setSize(800, 600);
            f.setVisible(true);
            return f;
        });
        try {
            // The Charts panel's first tabbed pane must hold three tabs.
            assertEquals(3, ProjectKit.find(charts, JTabbedPane.class).get(0).getTabCount());
            Element next = ProjectKit.project("Next");
            // Unlike the chapter test, no empty event-thread run follows. So the panel must take
            // the new root before setRoot returns.
            ProjectKit.onEdt(() -> doc.setRoot(next));
            assertSame(next, charts.getElement());
        } finally {
            ProjectKit.onEdt(shown::dispose);
        }
    }
}
