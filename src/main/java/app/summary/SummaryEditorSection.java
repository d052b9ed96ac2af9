/*
 * Supplies the summary's popup menu with Load Template and Save Template items. It keeps their two
 * actions and a SummaryDocumentBuilder bound to the current summary element. getPopupMenu builds
 * fresh actions that have no element, so setElement or attach must follow it before either item is
 * used, as SummaryEditorPanel does.
 */
package app.summary;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

import app.model.ElementType;
import app.story.StoryXml;
import app.xml.NodeName;
import app.swing.factory.ComponentFactory;
import app.export.summary.SummaryDocumentBuilder;
import editors.BaseElementEditor;
import elements.popup.menu.ElementPopupProvider;

/**
 * Popup menu for loading and saving summary templates
 * 
 */
public class SummaryEditorSection extends BaseElementEditor implements ElementPopupProvider {

    /**
     * Created here so setElement can run before any menu exists; replaced in getPopupMenu.
     */
    private SaveTemplateAction saveAction = new SaveTemplateAction();
    private LoadTemplateAction loadAction = new LoadTemplateAction();
    private final SummaryDocumentBuilder elementBinder = new SummaryDocumentBuilder();

    @Override
    public String getDisplayName() {
        return ElementType.summary.getSentenceCaseName();
    }

    @Override
    public String getNodeName() {
        return NodeName.summary.getNodeName();
    }

    @Override
    public void setElement(Element element) {
        // Anything that is not a summary is rejected before binding, so none of the three holders
        // changes on failure.
        if (!StoryXml.isSummary(element)) {
            throw new IllegalArgumentException("Element should be 'summary' but is '"
                    + element.getNodeName() + "'");
        }
        elementBinder.setElement(element);
        saveAction.setElement(element);
        loadAction.setElement(element);
    }


    @Override
    public JPopupMenu getPopupMenu() {
        JPopupMenu result = new JPopupMenu();
        // Replaces the action created with the field; the new one stays unbound until the next
        // setElement call.
        loadAction = new LoadTemplateAction();
        JMenuItem load = ComponentFactory.createMenuItem(loadAction,
                "Load Template",
                "Read in the default summary template");
        result.add(load);

        saveAction = new SaveTemplateAction();
        JMenuItem save = ComponentFactory.createMenuItem(saveAction,
                "Save Template",
                "Save these details as the default template");
        result.add(save);

        return result;
    }

    /**
     * The menu argument is not used; attaching only rebinds the element.
     */
    @Override
    public void attach(JComponent menu, Element element) {
        // Can be called repeatedly with different Elements
        setElement(element);
    }

}
