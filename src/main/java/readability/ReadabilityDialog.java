package readability;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import actions.MenuAction;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

public class ReadabilityDialog extends BaseDialog {

	// The editor pane used for display
	private JEditorPane editorPane;

	// Control components for layout
	private JScrollPane scrollPane;

	// Storage for the text to be checked
	private String text = null;

	/**
	 * Constructor
	 */
	public ReadabilityDialog() {
		// The title comes from the menu action, so the dialog and its menu entry show the same
		// text.
		super(MenuAction.readability.getText(), DialogSpec.TextReadabilityDialog);
		finishLayout();
		initLayout();
		attachToDialog();
		editorPane.setEditable(false);
	}

	/**
	 * Create and initialize the components
	 */
	private void initLayout() {
		// Create and initialize components
		scrollPane = ComponentFactory.getScrollPane();
		editorPane = ComponentFactory.newEditorPane();
		editorPane.setContentType("text/html");
		editorPane.setEditable(false);

		// Add components to containers
		scrollPane.setViewportView(editorPane);
	}

	/**
	 * Lay out the components in the dialog
	 */
	private void attachToDialog() {
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]"));
		add(scrollPane, "wrap");
		add(ComponentFactory.getLabel(), "wrap");
	}

	/**
	 * Set the text to be analyzed
	 * 
	 * @param text
	 */
	public void setText(String text) {
		// Error if no text defined
		if (text == null) {
			// Null is rejected here so setVisible can rely on text being set; an empty string is
			// accepted.
			throw new IllegalArgumentException("Text is null");
		} else {
			this.text = text;
		}
	}

	/**
	 * Set the visibility of the dialog
	 * 
	 * @param v
	 *            true to show the dialog, false to hide it
	 * @see java.awt.Component#setVisible(boolean)
	 */
	@Override
	public void setVisible(boolean v) {

		// Error if no text defined
		if (this.text == null) {
			// This check runs on every call, hiding included, so setText must come before any
			// setVisible call, even setVisible(false).
			throw new IllegalStateException("Text is null. Call setText() first.");
		}

		// Render the required formatted text
		String text = getStatisticsHtml();
		// The statistics block sits outside this font tag; its cells carry their own font tags.
		text += "<font face='arial'>";
		// With zero words, only the statistics block (or its fallback message) and an empty font
		// element are shown.
		if (countWords() > 0) {
			text += lineBreak();
			text += getFirstFormulaHtml(this.text);
			text += lineBreak();
			text += lineBreak();
			text += getSecondFormulaHtml(this.text);
			text += lineBreak();
			text += lineBreak();
			text += getExtraHints();
			// Below 100 counted words the scores get a small-sample warning; exactly 100 words
			// gets none.
			if (countWords() < 100) {
				text += getSmallSampleWarning();
			}
		}
		text += "</font>";
		// The HTML is rebuilt on each call, so a new setText shows up the next time the dialog is
		// shown.
		editorPane.setText(text);

		// Make the shell visible
		super.setVisible(v);
	}

	/**
	 * @return additional hints for the text, currently always empty
	 */
	private String getExtraHints() {
		return "";
	}

	/**
	 * @return a warning that the sample is too small for an accurate score
	 */
	private String getSmallSampleWarning() {
		return ResourceStrings.getString("NB") + " "
				+ ResourceStrings.getString("THE CHECKED TEXT HAS LESS THAN 100 WORDS") + ". "
				+ ResourceStrings.getString("THE READABILITY SCORE MAY NOT BE ACCURATE WITH SUCH A SMALL SAMPLE")
				+ lineBreak() + lineBreak();
	}

	/**
	 * Count the number of words in the text to be analyzed
	 * 
	 * @return a positive value if there is text to be analyzed, or 0 if no text
	 */
	private double countWords() {
		// A new TextStatistics counts the whole text on each call; setVisible calls this twice.
		TextStatistics stats = new TextStatistics();
		return stats.getWordCount(text);
	}

	/**
	 * Evaluate the first readability formula, and get a formatted string
	 * 
	 * @param text
	 * @return a formatted string showing the score
	 */
	private String getFirstFormulaHtml(String text) {
		assert text != null;
		ReadabilityFormula formula = new ReadingAgeCalculator();
		double score = formula.calculateScore(text);
		return formula.describeScore(score);
	}

	/**
	 * Evaluate the second readability formula, and get a formatted string
	 * 
	 * @param text
	 * @return a formatted string showing the score
	 */
	private String getSecondFormulaHtml(String text) {
		assert text != null;
		return formatScore(computeSecondScore(text));
	}

	/**
	 * Convert a raw score into a formatted string
	 * 
	 * @param score
	 * @return the formatted string
	 */
	private String formatScore(double score) {
		return new ScoreCalculator().describeScore(score);
	}

	/**
	 * Calculate the raw score according to the formula
	 * 
	 * @param text
	 * @return the raw score
	 */
	private double computeSecondScore(String text) {
		return new ScoreCalculator().calculateScore(text);
	}

	/**
	 * Return a line break
	 * 
	 * @return an HTML line break
	 */
	private String lineBreak() {
		return "<br />";
	}

	/**
	 * Create an HTML table to summarize statistics of the text being checked
	 * 
	 * @return a formatted string that represents an HTML table
	 */
	private String getStatisticsHtml() {
		TextStatistics stats = new TextStatistics();
		double words = stats.getWordCount(text);
		double syllables = stats.getSyllableCount(text);
		double sentences = stats.getSentenceCount(text);

		String result = null;
		// Both counts must be positive; otherwise a plain message takes the place of the table.
		if (words > 0 && syllables > 0) {
			result = "<table border=0>";
			result += "<tr><td align=right>" + "<font face='arial'>" + ResourceStrings.getString("WORDS") + " " + words
					+ "</td></tr>";
			result += "<tr><td align=right>" + "<font face='arial'>" + ResourceStrings.getString("WORDS PER SENTENCE")
					+ " " + round(words / sentences) + "</td></tr>";
			result += "<tr><td align=right>" + "<font face='arial'>" + ResourceStrings.getString("SENTENCES") + " "
					+ sentences + "</td></tr>";
			result += "<tr><td align=right>" + "<font face='arial'>" + ResourceStrings.getString("SYLLABLES PER WORD")
					+ " " + round(syllables / words) + "</td></tr>";
			result += "<tr><td align=right>" + "<font face='arial'>" + ResourceStrings.getString("SYLLABLES") + " "
					+ syllables + "</td></tr>";
			result += "</table>";
		} else {
			result = "Not enough data to show any information.";
		}
		return result;
	}

	/**
	 * Round down to 1 decimal place
	 * 
	 * @param value
	 * @return the truncated value
	 */
	private static double round(double value) {
		// This truncates rather than rounds: 4.67 becomes (int) 46.7 = 46, then 4.6. Negative
		// values truncate toward zero.
		return ((int) (value * 10.0)) / 10.0;
	}
}
