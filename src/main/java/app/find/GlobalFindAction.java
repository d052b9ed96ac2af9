/*
 * Each time the action fires, it opens a new non-modal find dialog over the current story root. It
 * subscribes to ElementHolder events at construction, and each such event replaces the root, so
 * later dialogs search the newest element.
 */
package app.find;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.events.ElementHolder;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

/**
 * Opens the global find dialog for the current story root.
 *
 */
public class GlobalFindAction extends AbstractAction implements EventSubscriber {

	private Element root;

	public GlobalFindAction(Element root) {
		if (root == null) {
			throw new IllegalStateException("Error. Root of story is null!");
		}
		this.root = root;
		subscribeEvents();
	}

	private void subscribeEvents() {
		EventBus.subscribe(ElementHolder.class, this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		GlobalFindDialog find = new GlobalFindDialog(root);
		find.setVisible(true);
	}

	public void onEvent(Object event) {

		if (event instanceof ElementHolder) {
			root = ((ElementHolder) event).getElement();
		}

	}
}
