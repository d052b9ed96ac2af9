/*
 * Tidies the description text of the current XML element in place. The constructor subscribes to
 * ElementHolder events, and each one replaces the stored element. When fired, the action reads the
 * element's description text, runs a TextTidier configured from saved settings, writes the result
 * back, publishes a TextTidingEvent, optionally shows a short info message, and finally publishes
 * a TextTidiedEvent.
 */
package app.tidy.action;

import app.dialog.InfoDialog;

import app.tidy.text.TidyText;
import app.tidy.text.TextTidiedEvent;
import app.tidy.text.TextTidier;
import app.tidy.text.TextTidingEvent;

import app.xml.NodeName;

import app.settings2.Setting;

import editor.ElementHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

@SuppressWarnings("serial")
public class TidyTextAction extends AbstractAction implements EventSubscriber {

	private Element element;

	public TidyTextAction() {
		super();
		subscribeToEvents();
	}

	private void subscribeToEvents() {
		EventBus.subscribe(ElementHolder.class, this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Fails fast when neither an ElementHolder event nor a setElement call has supplied an
		// element.
		if (element == null) {
			throw new NullPointerException("Error. Call setElement before running tidy text");
		}
		TidyText textTidy = new TextTidier();
		textTidy.setText(XmlUtils.getFirstElementText(element, NodeName.description.getNodeName()));
		textTidy.applySettings();
		XmlUtils.setText(element, NodeName.description.getNodeName(), textTidy.getText());
		EventBus.publish(new TextTidingEvent(element));
		if (Setting.TIDY_TEXT_SHOW_FINISHED_MESSAGE.getBoolean()) {
			InfoDialog.showInfo("Tidied text", 2000);
		}
		EventBus.publish(new TextTidiedEvent(element));
	}

	public void setElement(Element element) {
		this.element = element;
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof ElementHolder) {
			setElement(((ElementHolder) event).getElement());
		}
	}

}
