/*
 * Writes one character's profile in a new section. It starts with a heading holding the name, a
 * full-name sentence and life dates, then an optional picture and the description. Personality
 * traits and relationships follow as lists, each only when present. setElement must run first,
 * because buildContent reads the CharacterItem it creates, and line spacing is reset before each
 * part.
 */
package export.character;

import app.ui2.ColorSettings;
import app.export.ElementBuilder;
import app.document.StyledDocumentBuilder;
import app.swing.factory.ComponentFactory;
import app.relationships.Relationship;
import app.story2.CharacterItem;
import app.story2.Personality;
import app.story2.Trait;
import app.story.StoryXml;

import file.FileUtils;

import java.util.List;

import org.w3c.dom.Element;

import text.TextUtils;

public class CharacterExporter extends ElementBuilder {

	private CharacterItem character;

	@Override
	public void buildContent(StyledDocumentBuilder builder) {
		builder.applyStyles();

		startNewSection(builder);
		applyDefaultLayout(builder);
		builder.setLineSpacing(ColorSettings.getCharacterLineSpacing());
		writeNameAndDates(builder);
		// The picture path is inserted only when FileUtils accepts it as a valid file, so an unset
		// or missing picture is skipped.
		String picture = character.getFullPathIfEnabled();
		if (FileUtils.validFile(picture))
			insertImage(builder, picture);
		builder.setLineSpacing(ColorSettings.getCharacterLineSpacing());
		writeDescription(builder);
		builder.setLineSpacing(ColorSettings.getCharacterLineSpacing());
		writePersonality(builder);

		builder.setLineSpacing(ColorSettings.getCharacterLineSpacing());
		writeRelationships(builder);
	}

	@Override
	public void setElement(Element element) {
		// Unlike the chapter exporter, this does not pass the element to the superclass; only the
		// CharacterItem built from it is kept.
		if (!StoryXml.isCharacter(element))
			throw new IllegalArgumentException("Cannot build Character with supplied element.");
		this.character = new CharacterItem(element);
	}

	/** write character's name, full name and dates, if any */
	private void writeNameAndDates(StyledDocumentBuilder builder) {
		writeLargeHeading(builder, character.getName());
		// The sentence starts with the gender's possessive, first letter raised to upper case,
		// then the full name and a period.
		writeLine(builder, TextUtils.upperCaseStart(character.getGender().getPossessive()) + " full name is " + character.getFullName() + ". ");
		String dates = character.getLifeSummary();
		// The two blank lines follow only when there are dates; with none, the picture or
		// description comes straight after.
		if (dates.length() > 0) {
			writeLine(builder, dates);
			writeEmptyLine(builder);
			writeEmptyLine(builder);
		}
	}

	private void writeDescription(StyledDocumentBuilder builder) {
		writeLine(builder, tidyHtml(character.getDescription()));
		writeEmptyLine(builder);
		writeEmptyLine(builder);
	}

	/** write character relationship info, if any */
	private void writeRelationships(StyledDocumentBuilder builder) {
		// The heading is written whenever the count is above zero, while individual empty
		// relationships are skipped inside the list.
		if (character.countAllRelationships() > 0) {
			writeUnderline(builder, "Relationships");
			writeEmptyLine(builder);

			List<Relationship> relationships = character.getAllRelationships();
			ComponentFactory.applyListFormat(builder);
			for (Relationship relationship : relationships) {
				if (!relationship.isEmpty()) {
					// Each line joins description, name and date range with single spaces.
					String relationshipText = relationship.getDescription() + " " + relationship.getName() + " " + relationship.getDateRange();
					writeLine(builder, relationshipText);
				}
			}
			// Setting the list to null ends list formatting, so the blank lines and later text are
			// plain paragraphs.
			builder.getListFormat().setList(null);
			writeEmptyLine(builder);
			writeEmptyLine(builder);
		}
	}

	/** write character personality traits, if any */
	private void writePersonality(StyledDocumentBuilder builder) {
		Personality personality = character.getPersonality();
		List<Trait> traits = personality.getTraits();
		// The section appears only with at least one trait; each line is the trait name followed
		// by its value.
		if (!traits.isEmpty()) {
			writeUnderline(builder, "Personality");
			writeEmptyLine(builder);
			ComponentFactory.applyListFormat(builder);
			for (Trait trait : traits) {
				writeLine(builder, trait.getName() + " " + trait.getValue());
			}
			builder.getListFormat().setList(null);
			writeEmptyLine(builder);
			writeEmptyLine(builder);
		}
	}

}
