/*
 * Opens the clichés dialog for the element most recently announced through ElementHolder events on
 * the EventBus. The dialog does the search while it is built, and actionPerformed shows it only
 * when at least one match was found. When there are none, the dialog has already shown its own
 * message.
 */
package app.ui.cliche;

import editor.ElementHolder;

import java.awt.event.ActionEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.critique.CritiqueAction;
import app.dialog.DialogSpec;
import app.xml.NodeName;

import xmlutils.XmlUtils;

public class ClichesAction extends CritiqueAction implements EventSubscriber {

    public ClichesAction() {
        super();
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        EventBus.subscribe(ElementHolder.class, this);
    }

    @Override
    public String getTitle() {
        String result = "Cliches found in" + " '" + XmlUtils.getText(getElement(), NodeName.title.getNodeName()) + "'";

        return result;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        requireElement();

        // The dialog must be built even when nothing matches, because the count is only known
        // after its constructor has searched.
        ClichesDialog dialog = new ClichesDialog(getElement(), DialogSpec.ClichesDialog, getTitle());
        
        if (dialog.getMatchCount() > 0) {
            dialog.setVisible(true);
        }
    }

    @Override
    public void onEvent(Object event) {

        if (event instanceof ElementHolder) {
            Element element = ((ElementHolder) event).getElement();

            // Null elements are skipped, so the last non-null element stays current.
            if (element != null) {
                setElement(element);
            }
        }
    }
}
