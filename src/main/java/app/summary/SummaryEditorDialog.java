/*
 * Hosts a SummaryEditorPanel in a dialog titled with the element's type label and its title text.
 * updateTitle rebuilds that same title. setElement hands the panel the element's summary child,
 * creating it when absent.
 */
package app.summary;

import java.awt.BorderLayout;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.model.ElementType;
import app.xml.NodeName;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

public class SummaryEditorDialog extends BaseDialog {

    private SummaryEditorPanel editorPanel;

    public SummaryEditorDialog(Element element) {
        super("Summary Editor For " +
                ElementType.getLabel(element)
                + " '" + XmlUtils.getText(element,
                NodeName.title.getNodeName()) + "'",
                DialogSpec.SummaryEditorDialog);

        // The panel is created here, so setElement and the layout can rely on it existing.
        initLayout(element);
        finishLayout();
    }

    
    private void initLayout(Element element) {
        editorPanel = new SummaryEditorPanel(element);
        setLayout(new BorderLayout());
        add(editorPanel.getPanel(), BorderLayout.CENTER);
    }

    /**
     * Always returns false
     */
    @Override
    public boolean exit() {
        // The base exit runs, but its result is discarded.
        super.exit();
        return false;
    }

    /**
     * Sets the title for the given Element
     *
     * @param element
     */
    public void updateTitle(Element element) {
        super.setTitle("Summary Editor For " +
                ElementType.getLabel(element)
                + " '" + XmlUtils.getText(element,
                NodeName.title.getNodeName()) + "'");
    }
    
    public void setElement(Element element) {
        // The summary child is created first because the panel rejects any element that is not a
        // summary.
        editorPanel.setElement(XmlUtils.createElementIfMissing(element, 
                NodeName.summary.getNodeName()));
    }


}
