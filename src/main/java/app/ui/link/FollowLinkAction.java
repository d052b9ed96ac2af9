/*
 * A menu action that navigates to a linked element by publishing it through ElementPublisher. For
 * scenes it also publishes a ChapterRefreshEvent on the EventBus twice: once immediately and once
 * from EventQueue.invokeLater.
 */
package app.ui.link;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.chapter.ChapterRefreshEvent;
import app.editor.menu.ElementMenuItem;
import app.story.StoryXml;
import app.events.ElementPublisher;

class FollowLinkAction extends AbstractAction {

	public FollowLinkAction(String title) {
		super(title);
	}

	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() instanceof ElementMenuItem) {
			ElementMenuItem menuItem = (ElementMenuItem) e.getSource();
			followLink(menuItem.getElement());
		} else
			Messages.showError("Cannot handle link action"); 
	}
	
	
	private void followLink(Element element) {
		ElementPublisher.publishAttached(element);
		// Only scenes trigger chapter refreshes; any other element type is just published.
		if (StoryXml.isScene(element)) {
			EventBus.publish(new ChapterRefreshEvent());
			// Publish again once pending events have been processed
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					EventBus.publish(new ChapterRefreshEvent());
				}
			});
		}
	}
}
