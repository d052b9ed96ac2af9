/*
 * Writes one note as its own section: a large title heading, then the note's picture when it names
 * a valid file, then the tidied description. setElement must be called first with a note element,
 * because buildContent reads the note it creates.
 */
package notes;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;

import file.FileUtils;

import app.story2.NoteItem;

import org.w3c.dom.Element;

import app.story.StoryXml;

public class NoteSection extends ElementBuilder {
	private NoteItem note;
	
	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		startNewSection(builder);
		applyDefaultLayout(builder);
		writeLargeHeading(builder, note.getTitle());
		builder.setLineSpacing(ColorSettings.getLineSpacing());
		String picture = note.getFullPathIfEnabled();
		if (FileUtils.validFile(picture)) {
			insertImage(builder, picture);
		}
		writeLine(builder, tidyHtml(note.getDescription()));
	}
	
	@Override
	public void setElement(Element element) {
		if (!StoryXml.isNote(element)) {
			throw new IllegalArgumentException("Cannot build Note with supplied element.");
		}
		note = new NoteItem(element);
	}

}
