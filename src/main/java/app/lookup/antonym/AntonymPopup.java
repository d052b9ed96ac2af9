/*
 * Shows a list of antonyms for one word and turns a choice into a replacement request. A single
 * click on an entry records it as the selected word, enables the replace button and relabels it. A
 * double click or a press of the button then hides the popup and publishes a WordReplacement event
 * on the EventBus carrying the element, the original word and the selected word. The selected word
 * starts as the original word, so an exit before any choice asks to replace the word with itself.
 */
package app.lookup.antonym;

import app.swing.factory.ComponentFactory;

import editor.WordReplacement;

import dialogs.PopupList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JButton;

import language.ResourceStrings;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

@SuppressWarnings("serial")
public final class AntonymPopup extends PopupList {

	private JButton replaceButton;
	private String word;
	private String selectedWord;
	private Element element;

	public AntonymPopup(int number, String word) {
		super(number);
		// init must run before setWord, because setWord writes to the button that init creates;
		// the labels init builds from a still-null word are then overwritten by setWord.
		init();
		setWord(word);
		selectedWord = word;
		layoutButton();
	}

	public void addActionListener(ActionListener actionListener) {
		replaceButton.addActionListener(actionListener);
	}

	@Override
	public void setList(List<String> items) {
		// A new list leaves the button disabled until an entry is clicked again.
		replaceButton.setEnabled(false);
		super.setList(items);
	}

	private void init() {
		replaceButton = ComponentFactory.createPlainButton(ResourceStrings
		    .getString("REPLACE {0} WITH SELECTED ANTONYM", getWord()));
		replaceButton.setEnabled(false);
		replaceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applySelection(getList().getSelectedValue());
				exit();
			}
		});

		getList().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int selected = getList().getSelectedIndex();
				if (selected >= 0) {
					applySelection(getList().getSelectedValue());
					int clicks = e.getClickCount();
					if (clicks > 1) {
						exit();
					}
				}
			}
		});

		getTitle().setText(ResourceStrings.getString("ANTONYMS FOR {0}", getWord()));
	}

	private void layoutButton() {
		add(replaceButton, "grow 0,wrap");
	}

	public String getSelectedWord() {
		return selectedWord;
	}

	private void applySelection(String selected) {
		replaceButton.setEnabled(true);
		selectedWord = selected;
		replaceButton.setText(ResourceStrings.getString("REPLACE {0} WITH {1}", getWord(), selected));
	}

	public void exit() {
		hideMenu();
		// The element is null here unless setElement was called before the popup exits.
		EventBus.publish(new WordReplacement(getElement(), getWord(), getSelectedWord()));
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
		getTitle().setText(ResourceStrings.getString("ANTONYMS FOR {0}", word));
		replaceButton.setText(ResourceStrings.getString("REPLACE {0} WITH SELECTION", getWord()));
	}

	private Element getElement() {
		return element;
	}

	/**
	 * @param element the element to set
	 */
	public void setElement(Element element) {
		this.element = element;
	}

}
