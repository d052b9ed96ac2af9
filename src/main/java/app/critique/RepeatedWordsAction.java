/*
 * Opens the repeated-words dialog for the element most recently announced through ElementHolder
 * events on the EventBus. It subscribes to those events at construction, and actionPerformed and
 * getTitle read the stored element.
 */
package app.critique;

import java.awt.event.ActionEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import xmlutils.XmlUtils;

import editor.ElementHolder;

import app.dialog.DialogSpec;
import app.xml.NodeName;

public class RepeatedWordsAction extends CritiqueAction implements EventSubscriber {

    public RepeatedWordsAction() {
        super();
        subscribeToEvents();
    }

    private void subscribeToEvents() {
        EventBus.subscribe(ElementHolder.class, this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        requireElement();

        new RepeatedWordsDialog(getElement(), DialogSpec.RepeatedWordsDialog, getTitle()).setVisible(true);
    }

    @Override
    public String getTitle() {
        // Produces "Repeated words found in '...'" around the text XmlUtils returns for the
        // element's title node.
        String result = "Repeated words found in" + " '" + XmlUtils.getText(getElement(), NodeName.title.getNodeName()) + "'";

        return result;
    }

    @Override
    public void onEvent(Object event) {

        // Stores the announced element even when it is null.
        if (event instanceof ElementHolder) {
            setElement(((ElementHolder) event).getElement());
        }
    }
}
