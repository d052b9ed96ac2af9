/*
 * Writes a cover page in a new section from settings and the project's story. The order is three
 * blank lines, an optional right-aligned word count, then the shown contact lines aligned left.
 * After five blank lines come the centred story title and an author line. Alignment is set on the
 * builder's paragraph format, so each step sets the alignment it needs before writing.
 */
package export.cover;

import app.settings2.Setting;
import app.export.ElementBuilder;
import app.document.StyledDocumentBuilder;
import language.ResourceStrings;
import app.stats.ProjectWordCounter;
import app.stats.WordCounter;
import app.story2.DocumentModel;
import app.story2.Story;
import text.TextUtils;

import com.aspose.words.DocumentBuilder;
import com.aspose.words.ParagraphAlignment;

import org.w3c.dom.Element;

public class CoverPageWriter extends ElementBuilder {

	private final DocumentModel projectData;

	public CoverPageWriter(DocumentModel projectData) {
		this.projectData = projectData;
	}

	/**
	 * Writes prefix plus text as one line only when the show flag is on and the text is not blank.
	 * A prefix never appears on its own, so an empty phone number leaves no phone label line.
	 */
	private void writeCoverLine(DocumentBuilder documentBuilder, String prefix, String aText, boolean useThis) {
		if (useThis) {
			String text = aText;
			if (!text.trim().isEmpty()) {
				text = prefix + text;
				documentBuilder.writeln(text);
			}
		}
	}

	/**
	 * Rounds to the nearest 10, 100 or 1000 by adding half the step before integer division. For
	 * 1234 this gives ~1230, ~1200 and ~1000, and 1250 rounded to 100 gives ~1300. Options are
	 * checked from exact upward and the first one set wins; if none is set, only the label is
	 * written.
	 */
	private void writeWordCount(DocumentBuilder documentBuilder, Story story) {
		WordCounter wordCounter = new ProjectWordCounter(story);
		long wordCount = wordCounter.getProjectWordCount();

		String text = ResourceStrings.getString("WORD COUNT") + ": ";

		if (Setting.COVER_WORD_COUNT_EXACT.getBoolean())
			text += TextUtils.formatNumberString(wordCount);
		else if (Setting.COVER_WORD_COUNT_ROUND_10.getBoolean())
			text += "~" + TextUtils.formatNumberString(10L * ((5l + wordCount) / 10l));
		else if (Setting.COVER_WORD_COUNT_ROUND_100.getBoolean())
			text += "~" + TextUtils.formatNumberString(100L * ((50 + wordCount) / 100l));
		else if (Setting.COVER_WORD_COUNT_ROUND_1000.getBoolean())
			text += "~" + TextUtils.formatNumberString(1000L * ((500 + wordCount) / 1000l));

		// Right alignment stays in effect after this call; buildContent sets left alignment again
		// before the contact lines.
		documentBuilder.getParagraphFormat().setAlignment(ParagraphAlignment.RIGHT);
		documentBuilder.writeln(text);
	}

	@Override
	public void buildContent(StyledDocumentBuilder documentBuilder) {
		if (documentBuilder == null)
			throw new IllegalArgumentException("Cannot add cover page to a null DocumentBuilder");
		showExportSetup();
		addSection(documentBuilder);
		applyDefaultLayout(documentBuilder);
		documentBuilder.applyNormalStyle();
		documentBuilder.writeln();
		documentBuilder.writeln();
		documentBuilder.writeln();
		// COVER_WORD_COUNT_NONE leaves out the word count line.
		boolean noWordCount = Setting.COVER_WORD_COUNT_NONE.getBoolean();
		{

			// align center
			documentBuilder.getParagraphFormat().setAlignment(ParagraphAlignment.CENTER);
			if (!noWordCount)
				writeWordCount(documentBuilder, projectData.getStory());

			// align left
			documentBuilder.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);
			writeCoverLine(documentBuilder, "", Setting.COVER_NAME.getString(), Setting.COVER_NAME_SHOW.getBoolean());
			writeCoverLine(documentBuilder, "", Setting.COVER_ADDRESS1.getString(), Setting.COVER_ADDRESS1_SHOW.getBoolean());
			writeCoverLine(documentBuilder, "", Setting.COVER_ADDRESS2.getString(), Setting.COVER_ADDRESS2_SHOW.getBoolean());
			writeCoverLine(documentBuilder, "", Setting.COVER_ADDRESS3.getString(), Setting.COVER_ADDRESS3_SHOW.getBoolean());
			writeCoverLine(documentBuilder, "", Setting.COVER_ADDRESS4.getString(), Setting.COVER_ADDRESS4_SHOW.getBoolean());
			writeCoverLine(documentBuilder, "", Setting.COVER_ADDRESS5.getString(), Setting.COVER_ADDRESS5_SHOW.getBoolean());
			String penNamePrefix = ResourceStrings.getString("PEN NAME") + ":" + "a.k.a." + " ";
			writeCoverLine(documentBuilder, penNamePrefix, Setting.COVER_PEN_NAME.getString(), Setting.COVER_PEN_NAME_SHOW.getBoolean());
			writeCoverLine(documentBuilder, ResourceStrings.getString("EMAIL") + ": ", Setting.COVER_EMAIL.getString(), Setting.COVER_EMAIL_SHOW.getBoolean());
			String phonePrefix = ResourceStrings.getString("PHONE") + ": ";
			writeCoverLine(documentBuilder, phonePrefix, Setting.COVER_PHONE.getString(), Setting.COVER_PHONE_SHOW.getBoolean());
			// Five blank lines separate the contact block from the title.
			documentBuilder.writeln();
			documentBuilder.writeln();
			documentBuilder.writeln();
			documentBuilder.writeln();
			documentBuilder.writeln();
			documentBuilder.getParagraphFormat().setAlignment(ParagraphAlignment.CENTER);
			// Unlike the contact lines, the title is written even when blank.
			String title = this.projectData.getStory().getTitle();
			documentBuilder.writeln(title);
			documentBuilder.writeln();
			// prefer the pen name, fall back to the real name
			String authorName = "";
			// The pen name is used only when its show flag is on and it is not blank. Otherwise
			// the real name is used even when COVER_NAME_SHOW is off, so the author line is left
			// out only when both names are blank.
			if (Setting.COVER_PEN_NAME_SHOW.getBoolean())
				authorName = Setting.COVER_PEN_NAME.getString();
			if (authorName.trim().isEmpty())
				authorName = Setting.COVER_NAME.getString();
			if (!authorName.trim().isEmpty()) {
				// The chosen name fills the {0} placeholder of the localised "BY {0}" string.
				authorName = ResourceStrings.getString("BY {0}", authorName);
				documentBuilder.writeln(authorName);
			}
		}
	}

	/**
	 * The element is ignored, because the cover reads everything from the project given to the
	 * constructor and from settings.
	 */
	@Override
	public void setElement(Element element) {

	}

}
