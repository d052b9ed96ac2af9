package app.scene;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

import app.story.StoryXml;

import app.summary.SummaryEditorDialog;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * Display summary details for a scene
 */
public class SceneSummaryAction extends AbstractAction {

    /** Scene or chapter to display summary details for */
    private Element sceneElement;

    /**
     * The scene or chapter must have been given through setElement first.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The check runs only when assertions are enabled. The ActionEvent is not used, so callers
        // may pass null.
        assert StoryXml.isChapter(sceneElement)||StoryXml.isScene(sceneElement);
        // Fetching the summary may add a 'summary' child, so opening the dialog can change the
        // document even if nothing is edited.
        SummaryEditorDialog summaryEditor = new SummaryEditorDialog(getOrCreateSummary(sceneElement));
        summaryEditor.updateTitle(sceneElement);
        summaryEditor.setVisible(true);
    }

    /**
     * Set to appropriate DOM node for the action
     *
     * @param element 'scene' or 'chapter' element
     */
    public void setElement(Element element) {
        // Checked only when assertions are enabled; release builds accept any element.
        assert StoryXml.isChapter(element)||StoryXml.isScene(element);
        sceneElement = element;
    }

    /**
     * Get the node we're interested in if it already exists or create it if it doesn't
     *
     * @return 'summary' element if it exists or has been created
     */
    private Element getOrCreateSummary(Element element) throws DOMException {
        return XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName());
    }
}
