/*
 * Opens the repeated-phrases dialog for the element last announced on the EventBus, with the
 * phrase length in words fixed at construction. The constructor subscribes to ElementHolder
 * events. Each event stores its element, which getTitle and actionPerformed then read.
 */
package app.critique;

import java.awt.event.ActionEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import xmlutils.XmlUtils;

import editor.ElementHolder;

import app.dialog.DialogSpec;
import app.xml.NodeName;

public class RepeatedPhrasesAction extends CritiqueAction implements EventSubscriber {

    private final int phraseCount;

    public RepeatedPhrasesAction(int count) {
        super();
        this.phraseCount = count;
        subscribeToEvents();
    }
    
    private void subscribeToEvents() {
        EventBus.subscribe(ElementHolder.class, this);
    }

    @Override
    public String getTitle() {
        // The phrase length and the text XmlUtils returns for the element's title node go into the
        // dialog title.
        return "Repeated " + " " + phraseCount + " " + "word" + " " + "phrases" + " " + "found in" + " '" + XmlUtils.getText(getElement(), NodeName.title.getNodeName()) + "'";
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        requireElement();

        new RepeatedPhrasesDialog(phraseCount, getElement(), DialogSpec.RepeatedPhrasesDialog, getTitle()).setVisible(true);
    }

    @Override
    public void onEvent(Object event) {
        // Stores the announced element even when it is null; other event types are ignored.
        if (event instanceof ElementHolder) {
            setElement(((ElementHolder) event).getElement());
        }
    }
}
