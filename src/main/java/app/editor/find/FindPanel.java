/*
 * Single-line find bar that searches the bound text component for the find field's text, honouring
 * the case and whole-word boxes. Event bus messages drive it. A ComponentHolder binds and shows it
 * and publishes EmptyComponentHolder so the replace panel hides. A TextPaneHolder rebinds it
 * without changing visibility. An EmptyTextHolder, which its own hide button also sends, hides it.
 * Each search loads the text, caret and options into one RegexFinder through runSearch, reads a
 * match offset back, highlights it through the base class and moves the caret.
 */
package app.editor.find;

import app.swing.factory.ComponentFactory;
import app.model.events.charts.ComponentHolder;
import app.model.events.charts.EmptyComponentHolder;
import app.model.events.charts.EmptyTextHolder;
import app.model.events.charts.TextPaneHolder;
import app.find.RegexFinder;
import app.settings2.Setting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.event.AncestorEvent;
import javax.swing.text.JTextComponent;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import utils.Args;

import listeners.AncestorAdapter;

public class FindPanel extends FindPanelBase implements EventSubscriber {
	public static final String FIND_TEXT_NAME = "FIND_TEXT";
	public static final String PREVIOUS_NAME = "PREVIOUS";
	public static final String NEXT = "NEXT";
	public static final String HIDE_NAME = "HIDE";
	public static final String CASE_SENSITIVE_NAME = "CASE_SENSITIVE";
	public static final String WHOLE_WORDS_NAME = "WHOLE_WORDS";
	
	private JButton hideButton;
	private JButton previousButton;
	private JButton nextButton;
	private RegexFinder finder;

	/**
	 * init must run first, because layoutComponents adds the buttons, boxes and field that init
	 * creates.
	 */
	public FindPanel() {
		init();

		subscribeToEvents();

		layoutComponents();
	}
	
	private void subscribeToEvents() {
		EventBus.subscribe(EmptyTextHolder.class, this);
		EventBus.subscribe(ComponentHolder.class, this);
		EventBus.subscribe(TextPaneHolder.class, this);
	}

	/**
	 * Rebinds the panel to a new component, clears the find field and makes a fresh highlighter
	 * for that component; Args rejects a null component.
	 */
	public void showFind(JTextComponent component) {
		Args.checkArgument(component, "Cannot set null text for find text panel");

		setTextComponent(component);
		
		getFindField().setText("");
		getFindField().requestFocus();
		
		setHighlighter(new TextHighlighter(component));
		
		// A negative caret is reset to 0 so the first search starts at the top.
		if (getTextComponent().getCaretPosition() < 0) {
			getTextComponent().setCaretPosition(0);
		}
	}

	private void init() {
		setBorder(null);

		createHideButton();
		createPreviousButton();
		createNextButton();
		
		setCaseSensitiveBox(ComponentFactory.createNamedPersistentCheckBox("Case Sensitive", "Search is case sensitive", CASE_SENSITIVE_NAME));
		setWholeWordsBox(ComponentFactory.createNamedPersistentCheckBox("Whole Words", "Search for whole words", WHOLE_WORDS_NAME));
		
		setFindField(createFindField());
		// Each time the field joins a shown hierarchy it reloads the stored find text, so the last
		// search survives hiding and reshowing the bar.
		getFindField().addAncestorListener(new AncestorAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				getFindField().setText(Setting.FIND_TEXT.getString());
			}
		});
		
		finder = new RegexFinder();
	}

	private void createHideButton() {
		hideButton = ComponentFactory.createAutoSizedIconButton("RedX", "Hide find tool");
		hideButton.setContentAreaFilled(false);
		hideButton.setBorder(ComponentFactory.createThinLineBorder());
		hideButton.setName(HIDE_NAME);
		
		hideButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The panel itself is subscribed to EmptyTextHolder, so this hides it through
				// onEvent.
				EventBus.publish(new EmptyTextHolder());
			}
		});
	}

	private void createPreviousButton() {
		previousButton = ComponentFactory.createNamedButton("<", "Previous match", PREVIOUS_NAME);
		
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findPrevious();
			}
		});
	}

	private void createNextButton() {
		nextButton = ComponentFactory.createNamedButton(">", "Next match", NEXT);
		
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findNext();
			}
		});
	}

	/**
	 * Returns false for empty find text or when there is no match; an empty target returns
	 * quietly, while a miss shows a message.
	 */
	private boolean findNext() {
		boolean result = false;
		
		String target = getFindText();
		String text = getTextContent();

		if (target.isEmpty()) {
			return result;
		}

		int caretPosition = getTextComponent().getCaretPosition();

		// A negative caret is clamped to 0 so the search starts at the top, whereas findPrevious
		// gives up in that case.
		if (caretPosition < 0) {
			caretPosition = 0;
		}

		runSearch(text, target, caretPosition);
		// getReplacedCount is read as the offset of the next match, with a negative value meaning
		// there is none.
		int location = finder.getReplacedCount();

		if (location >= 0) {
			highlightMatch(target, location);

			// Place the caret after the match so the next search moves on
			setCaretPosition(location);
			getTextComponent().requestFocusInWindow();
			setCaretPosition(location + target.length());
			result = true;
		} else {
			Messages.showInformation("No next match for '" + target + "'");
		}
		
		return result;
	}

	private void findPrevious() {
		String target = getFindText();
		String text = getTextContent();
	
		if (target.isEmpty()) {
			return;
		}
		
		int caretPosition = getTextComponent().getCaretPosition();
		
		if (caretPosition < 0) {
			return;
		}

		runSearch(text, target, caretPosition);
		// getSkippedCount is read as the offset of the match before the caret, with a negative
		// value meaning there is none. The caret is left at the match start, so repeated presses
		// walk backwards.
		int location = finder.getSkippedCount();
	
		if (location >= 0) {
			highlightMatch(target, location);
	
			setCaretPosition(location);
		} else {
			Messages.showInformation("No previous match for '" + target + "'");
		}
	}

	/**
	 * The finder keeps this state, so the offset read right after this call belongs to this
	 * search's text, caret and option boxes.
	 */
	private void runSearch(String text, String target, int caretPosition) {
		finder.setText(text);
		finder.setLocation(caretPosition);
		finder.setMatchCase(getCaseSensitiveBox().isSelected());
		finder.setMatchWholeWords(getWholeWordsBox().isSelected());
		finder.setLocation(caretPosition);
		finder.setTarget(target);
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "2[]1[][][]10[]15[]", "1[grow,fill]1"));

		add(hideButton, "align left");
		add(ComponentFactory.createTrailingLabel("  Find:"));
		add(getFindField(), "w 50:150:");

		add(previousButton);
		add(nextButton);

		add(getCaseSensitiveBox());
		add(getWholeWordsBox(), "wrap");
	}

	@Override
	void updateButtonStates() {
		previousButton.setEnabled(!getFindText().isEmpty());
		nextButton.setEnabled(!getFindText().isEmpty());

		getCaseSensitiveBox().setEnabled(!getFindText().isEmpty());
		getWholeWordsBox().setEnabled(!getFindText().isEmpty());
	}
	
	@Override
	public void onEvent(Object event) {
		if (event instanceof EmptyTextHolder) {
			FindPanel.this.setVisible(false);
		} else if (event instanceof ComponentHolder) {
			// Tells the replace panel to hide, so only one of the two bars shows.
			EventBus.publish(new EmptyComponentHolder());
			showFind(((ComponentHolder) event).getComponent());
			setFindText(Setting.FIND_TEXT.getString());
			// Shown first, as a hidden field cannot take the focus.
			FindPanel.this.setVisible(true);
			focusFindField();
		} else if (event instanceof TextPaneHolder) {
			showFind(((TextPaneHolder)event).getTextPane());
			setFindText(Setting.FIND_TEXT.getString());
			focusFindField();
		}
	}
}
