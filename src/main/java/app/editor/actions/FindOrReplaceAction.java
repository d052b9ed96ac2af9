/*
 * Opens a statistics or word-count dialog for whichever story element the event bus last reported.
 * Each instance subscribes in its constructor to element attached, removed, selected and holder
 * events, and onEvent stores the carried element in a static field that every instance shares.
 * When the action fires, the document model's root is pushed into CurrentProject. If a text
 * component is known, chapters, scenes and the chapters container get a StatisticsDialog and every
 * other element gets a WordCountSelectionDialog; without a text component the whole-story
 * WordCountOptionsDialog opens.
 */
package app.editor.actions;

import app.story.StoryXml;
import app.story2.DocumentModel;
import app.story2.Story;
import app.stats.StatisticsDialog;
import app.stats.WordCountOptionsDialog;
import app.stats.WordCountSelectionDialog;
import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.events.ElementSelectedEvent;
import editor.ElementHolder;
import story.session.CurrentProject;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.text.JTextComponent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

public class FindOrReplaceAction extends AbstractAction implements EventSubscriber {
	private JTextComponent textComponent;
	private final DocumentModel storyData;
	/**
	 * Static, so one element is shared by all instances; it stays null until an event or
	 * setElement supplies one.
	 */
	private static Element element = null;

	/**
	 * Leaves the text component null, so firing this action from a source that is not a text
	 * component opens the whole-story dialog.
	 */
	public FindOrReplaceAction(DocumentModel storyData) {
		this.textComponent = null;

		this.storyData = storyData;

		setEnabled(true);

		subscribeToEvents();
	}

	private void subscribeToEvents() {
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementRemovedEvent.class, this);
		EventBus.subscribe(ElementSelectedEvent.class, this);
		EventBus.subscribe(ElementHolder.class, this);
	}

	public FindOrReplaceAction(JTextComponent textComponent, DocumentModel storyData) {
		this(storyData);
		this.textComponent = textComponent;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		CurrentProject.setProjectRoot(storyData.getRoot());
		Object source = e.getSource();

		// A text component that fires the action replaces the one given to the constructor and is
		// kept for later firings.
		if (source instanceof JTextComponent) {
			textComponent = (JTextComponent) source;
		}

		if (textComponent != null) {
			if (isContainerElement()) {
				StatisticsDialog dialog = new StatisticsDialog(element, textComponent);
				dialog.setVisible(true);
			} else {
				WordCountSelectionDialog wcd = new WordCountSelectionDialog(textComponent, element);
				wcd.setVisible(true);
			}
		} else {
			showStoryDialog();
		}
	}

	/**
	 * True only for a non-null element that StoryXml reports as a chapter, a scene or the chapters
	 * container; a null element gives false, which sends the action to the selection dialog.
	 */
	private boolean isContainerElement() {
		boolean result = false;

		if (element != null) {
			if (StoryXml.isChapter(element)) {
				result = true;
			} else if (StoryXml.isScene(element)) {
				result = true;
			} else if (StoryXml.isChapters(element)) {
				result = true;
			}
		}

		return result;
	}

	private void showStoryDialog() {
		CurrentProject.setProjectRoot(storyData.getRoot());
		Story story = CurrentProject.getProject();

		WordCountOptionsDialog dialog = new WordCountOptionsDialog(story);
		dialog.setVisible(true);
	}

	@Override
	public void onEvent(Object event) {
		// This local hides the static field. Events of other types leave it null, so they never
		// clear the stored element, and a removed element is stored just like an attached one.
		Element element = null;

		if (event instanceof ElementAttachedEvent) {
			element = ((ElementAttachedEvent) event).getElement();
		} else if (event instanceof ElementHolder) {
			element = ((ElementHolder) event).getElement();
		} else if (event instanceof ElementRemovedEvent) {
			element = ((ElementRemovedEvent) event).getElement();
		} else if (event instanceof ElementSelectedEvent) {
			element = ((ElementSelectedEvent) event).getElement();
		}

		// Remember the most recently reported element
		if (element != null) {
			FindOrReplaceAction.this.element = element;
		}
	}
	
	public void setElement(Element element) {
		FindOrReplaceAction.this.element = element;
	}
}
