/*
 * Two-row find-and-replace bar built on FindPanelBase; it searches and edits the bound text
 * component through one TextReplacer. Find previous and find next work like the find bar's.
 * replaceNext swaps one match in the styled document, keeps the match's character attributes and
 * highlights the following match, and replaceAll repeats it from the top and reports the count. An
 * EditorComponentHolder shows the panel and publishes EmptyTextHolder so the find bar hides. A
 * TextPaneHolder rebinds it, and an EmptyComponentHolder, which its hide button also sends, hides
 * it.
 */
package app.editor.find;

import app.swing.factory.ComponentFactory;
import app.model.events.charts.EditorComponentHolder;
import app.model.events.charts.EmptyComponentHolder;
import app.model.events.charts.EmptyTextHolder;
import app.model.events.charts.TextPaneHolder;
import app.find.TextReplacer;
import app.settings2.Setting;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.AncestorEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import utils.Args;

import listeners.AncestorAdapter;

public class ReplacePanel extends FindPanelBase implements EventSubscriber {
	public static final String FIND_TEXT_NAME = "FIND_TEXT";
	public static final String REPLACE_TEXT_NAME = "REPLACE_TEXT";
	public static final String PREVIOUS_NAME = "PREVIOUS";
	public static final String NEXT = "NEXT";
	public static final String HIDE_NAME = "HIDE";
	public static final String REPLACE_NAME = "REPLACE";
	public static final String REPLACE_ALL_NAME = "REPLACE_ALL";
	public static final String CASE_SENSITIVE_NAME = "CASE_SENSITIVE";
	public static final String WHOLE_WORDS_NAME = "WHOLE_WORDS";
	
	private JTextField replacementField;
	private JButton hideButton;
	private JButton previousButton;
	private JButton nextButton;
	private JButton replaceButton;
	private JButton replaceAllButton;
	private JLabel statusLabel;
	private TextReplacer replacer;
	
	/**
	 * Event subscriptions come last, so an event delivered at once finds the fields, buttons and
	 * replacer already built.
	 */
	public ReplacePanel() {
		init();

		layoutComponents();

		subscribeToEvents();
	}

	private void subscribeToEvents() {
		EventBus.subscribe(EmptyComponentHolder.class, this);
		EventBus.subscribe(EditorComponentHolder.class, this);
		EventBus.subscribe(TextPaneHolder.class, this);
	}
	
	/**
	 * Unlike FindPanel.showFind, this leaves the caret where it is.
	 */
	public void showReplace(JTextComponent component) {
		Args.checkArgument(component, "Cannot set null text for find text panel");

		setTextComponent(component);
		
		getFindField().setText("");
		getFindField().requestFocus();
		
		setHighlighter(new TextHighlighter(component));
	}

	private void init() {
		setBorder(null);

		createHideButton();
		createPreviousButton();
		createNextButton();
		createReplaceButton();
		createReplaceAllButton();
		
		setCaseSensitiveBox(ComponentFactory.createNamedPersistentCheckBox("Case Sensitive", "Search is case sensitive", CASE_SENSITIVE_NAME));
		setWholeWordsBox(ComponentFactory.createNamedPersistentCheckBox("Whole Words", "Search for whole words", WHOLE_WORDS_NAME));
		
		setFindField(createFindField());
		getFindField().addAncestorListener(new AncestorAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				getFindField().setText(Setting.FIND_TEXT.getString());
			}
		});

		replacementField = createReplaceField();
		// Reloads the saved replacement text whenever the field joins a shown hierarchy, just as
		// the find field reloads its text.
		replacementField.addAncestorListener(new AncestorAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				replacementField.setText(Setting.FIND_REPLACEMENT.getString());
			}
		});
		
		replacer = new TextReplacer();
		
		statusLabel = ComponentFactory.getLabel();
	}

	private void createHideButton() {
		hideButton = ComponentFactory.createAutoSizedIconButton("RedX", "Hide find and replace tool");
		
		hideButton.setContentAreaFilled(false);
		hideButton.setBorder(ComponentFactory.createThinLineBorder());
		hideButton.setName(HIDE_NAME);
		
		hideButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// This panel's own onEvent receives the message and hides the panel.
				EventBus.publish(new EmptyComponentHolder());
			}
		});

		// None of this panel's buttons take focus, so keyboard focus stays in the field or the
		// text while they are pressed.
		hideButton.setFocusable(false);
	}

	private void createPreviousButton() {
		previousButton = ComponentFactory.createNamedButton("<", "Previous match", PREVIOUS_NAME);
		
		previousButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findPrevious();
			}
		});
		
		previousButton.setFocusable(false);
	}

	private void createNextButton() {
		nextButton = ComponentFactory.createNamedButton(">", "Next match", NEXT);
		
		nextButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				findNext();
			}
		});

		nextButton.setFocusable(false);
	}

	private void createReplaceButton() {
		replaceButton = ComponentFactory.createNamedButton("Replace", "Replace match with replacement", REPLACE_NAME);
		
		replaceButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Clears any earlier Replace All count so it is not read as the result of this
				// click.
				statusLabel.setText("");
				
				if (!replaceNext()) {
					Messages.showInformation("No more matches for '" + getFindText() + "'");
				}
			}
		});
		
		replaceButton.setFocusable(false);
	}

	private void createReplaceAllButton() {
		replaceAllButton = ComponentFactory.createNamedButton("Replace All", "Replace all matches with replacement", REPLACE_ALL_NAME);
		
		replaceAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				replaceAll();
			}
		});
		
		replaceAllButton.setFocusable(false);
	}
	
	private void replaceAll() {
		// The old cursor is restored in the finally block even when a replacement throws.
		Cursor oldCursor = getCursor();
		try {
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			int count = 0;
			
			statusLabel.setText("");
			
			// Start from the beginning and replace until no match is left
			getTextComponent().setCaretPosition(0);
			
			// Each true return is one replacement; with three matches the label reads "Replaced: 3
			// items". The loop stops at the first call that returns false.
			while (replaceNext()) {
				count++;
			}
			
			statusLabel.setText("Replaced: " + count + " items");
		} finally {
			setCursor(oldCursor);
		}
	}

	/**
	 * Returns true only when a match was removed and the replacement inserted; an empty target, a
	 * negative caret, no match or a rejected edit all return false.
	 */
	private boolean replaceNext() {
		String target = getFindField().getText();
		String text = getTextContent();
		
		if (target.isEmpty()) {
			return false;
		}
		
		boolean result = false;
		
		int caretPosition = getCaretPosition();
		
		if (caretPosition >= 0) {
			String replacement = replacementField.getText();
	
			runSearch(text, target, caretPosition);
	
			int location = -1;
	
			// getFoundCount is preferred as the match offset, and getReplacedCount is used when it
			// is negative; -1 stays when both are negative, meaning no match.
			if (replacer.getFoundCount() >= 0) {
				location = replacer.getFoundCount();
			} else if (replacer.getReplacedCount() >= 0) {
				location = replacer.getReplacedCount();
			}
	
			if (location >= 0) {
				try {
					replacer.setReplacement(replacement);
					replacer.setLocation(location);
	
					// The bound component's document must be a DefaultStyledDocument for this cast
					// to succeed.
					DefaultStyledDocument doc = (DefaultStyledDocument) getTextComponent().getDocument();
					// The inserted text takes the character attributes (bold, colour ...) at the
					// match, read before anything is removed; an embedded link is not copied.
					SimpleAttributeSet attributeSet = new SimpleAttributeSet(doc.getCharacterElement(location).getAttributes());
					attributeSet.removeAttribute(StyleConstants.ComponentAttribute);
	
					// The match is removed by the target's length before the replacement is
					// inserted at the same offset. For example, replacing "cat" at 10 with "tiger"
					// leaves "tiger" at 10 to 15.
					doc.remove(location, target.length());
					doc.insertString(location, replacement, attributeSet);
					
					result = true;
	
					// The replacer is reloaded with the edited text, because its stored copy still
					// holds the old match and every later offset would be off by the length
					// difference, 2 in the example above.
					replacer.setText(getTextContent());
					// The caret moves just past the inserted text, to 15 in the example, so the
					// next call hands the replacer a start point beyond it.
					setCaretPosition(location + replacement.length());
					replacer.setLocation(location + replacement.length());
					// The following match, if any, is highlighted to show what Replace would
					// change next.
					int next = replacer.getReplacedCount();
	
					if (next >= 0) {
						highlightMatch(target, next);
					}
				} catch (BadLocationException ex) {
					Messages.showError("Problem with replacement\n" + ex);
				}
			}
		}

		return result;
	}

	private void findNext() {
		statusLabel.setText("");

		String target = getFindField().getText();
		String text = getTextContent();

		if (target.isEmpty()) {
			return;
		}

		int caretPosition = getCaretPosition();

		if (caretPosition < 0) {
			return;
		}

		// After a hit, the caret is left on the match's first character below. Handing over a
		// start one position further on keeps the next press from starting on that same match.
		caretPosition++;

		runSearch(text, target, caretPosition);
		// As in the find bar, getReplacedCount is read as the next match's offset, with a negative
		// value meaning none.
		int location = replacer.getReplacedCount();

		if (location >= 0) {
			highlightMatch(target, location);

			setCaretPosition(location);
		} else {
			Messages.showInformation("No next match for '" + target + "'");
		}
	}

	private void findPrevious() {
		statusLabel.setText("");
		
		String target = getFindField().getText();
		String text = getTextContent();

		if (target.isEmpty()) {
			return;
		}

		int caretPosition = getCaretPosition();

		if (caretPosition < 0) {
			return;
		}

		runSearch(text, target, caretPosition);
		// getSkippedCount is read as the offset of the match before the caret, with a negative
		// value meaning none.
		int location = replacer.getSkippedCount();

		if (location >= 0) {
			highlightMatch(target, location);

			setCaretPosition(location);
		} else {
			Messages.showInformation("No previous match for '" + target + "'");
		}
	}

	/**
	 * Find previous, find next and replaceNext all call this, so every read of the replacer's
	 * offsets follows a fresh load of the text, caret and options.
	 */
	private void runSearch(String text, String target, int caretPosition) {
		replacer.setText(text);
		replacer.setLocation(caretPosition);
		replacer.setMatchCase(getCaseSensitiveBox().isSelected());
		replacer.setMatchWholeWords(getWholeWordsBox().isSelected());
		replacer.setLocation(caretPosition);
		replacer.setTarget(target);
	}

	@Override
	void updateButtonStates() {
		previousButton.setEnabled(!getFindText().isEmpty());
		nextButton.setEnabled(!getFindText().isEmpty());

		getCaseSensitiveBox().setEnabled(!getFindText().isEmpty());
		getWholeWordsBox().setEnabled(!getFindText().isEmpty());

		replaceButton.setEnabled(!getFindText().isEmpty());
		replaceAllButton.setEnabled(!getFindText().isEmpty());
	}

	private void layoutComponents() {
		// Lays out two rows: the hide button, find field, navigation, options and status label go
		// on the first, and the replacement controls on the second.
		setLayout(ComponentFactory.createMigLayout("", "2[]1[][]10[]15[]", "1[grow,fill]1"));

		add(hideButton, "split 2");
		add(ComponentFactory.createTrailingLabel("Find:"), "align right, w 70:");
		add(getFindField(), "w 50:150:");
		add(previousButton, "split 2");
		add(nextButton, "align right");
		add(getCaseSensitiveBox(), "split 2");
		add(getWholeWordsBox());
		add(statusLabel, "wrap");
		add(createLabel("Replacement:"), "grow x");
		add(replacementField, "w 50:150:");
		add(replaceButton);
		add(replaceAllButton, "wrap");
	}

	public void setReplacementText(String text) {
		replacementField.setText(text);
	}

	@Override
	public void onEvent(Object event) {
		if (event instanceof EmptyComponentHolder) {
			ReplacePanel.this.setVisible(false);
		} else if (event instanceof EditorComponentHolder){
			// Hides the find bar so only this panel shows.
			EventBus.publish(new EmptyTextHolder());
			showReplace(((EditorComponentHolder)event).getComponent());
			setFindText(Setting.FIND_TEXT.getString());
			setReplacementText(Setting.FIND_REPLACEMENT.getString());
			// Shown first, as a hidden field cannot take the focus.
			ReplacePanel.this.setVisible(true);
			focusFindField();
		} else if (event instanceof TextPaneHolder) {
			showReplace(((TextPaneHolder)event).getTextPane());
			setFindText(Setting.FIND_TEXT.getString());
			setReplacementText(Setting.FIND_REPLACEMENT.getString());
			focusFindField();
		}
	}
}
