/*
 * Writes one idea, read from an event element, as its own section: a large heading, an optional
 * date summary, the description, an optional picture and a list of participant names. setElement
 * must be called before buildContent, because idea is read throughout.
 */
package app.idea;

import app.story.StoryXml;

import app.story2.EventItem;
import app.story2.Participant;
import app.story2.ParticipantSet;

import app.export.ElementBuilder;

import app.list.ListFormatter;

import app.ui2.ColorSettings;

import file.FileUtils;

import org.w3c.dom.Element;

import app.document.StyledDocumentBuilder;

public class IdeaSection extends ElementBuilder {

    private EventItem idea;

    @Override
    public void buildContent(StyledDocumentBuilder builder) {
        startNewSection(builder);
        applyDefaultLayout(builder);
        writeLargeHeading(builder, idea.getTitle());
        // The idea line spacing is set after the heading is written, so it applies to the body
        // text that follows.
        builder.setLineSpacing(ColorSettings.getIdeaLineSpacing());
        addBodyText(builder);
        
        writeLine(builder, tidyHtml(idea.getDescription()));
        String picture = idea.getFullPathIfEnabled();
        // The picture is inserted only when FileUtils.validFile accepts the path.
        if (FileUtils.validFile(picture)) {
            insertImage(builder, picture);
        }
        // A blank line separates the description from the character list only when a description
        // exists.
        if (idea.getDescription().length() > 0) {
            writeEmptyLine(builder);
        }
        addCharacters(builder);
    }

    private void addBodyText(StyledDocumentBuilder builder) {
        String text = idea.getDateSummary();
        // Both the summary and its trailing blank line are skipped when there is no date summary.
        if (text.length() > 0) {
            writeLine(builder, text);
            writeEmptyLine(builder);
        }
    }

    private void addCharacters(StyledDocumentBuilder builder) {
        // The underlined heading and the list are skipped entirely for an idea with no
        // participants.
        if (idea.getParticipantCount() > 0) {
            writeLine(builder, "<U>Characters Involved</U>");
            writeEmptyLine(builder);
            // List formatting is switched on before the names so that each name becomes a list
            // item, and it is cleared afterwards so that later text is not listed.
            ListFormatter.applyListFormat(builder);
            ParticipantSet set = idea.getParticipants();
            for (int i = 0; i < set.size(); i++) {
                Participant p = (Participant) set.getItem(i);
                writeLine(builder, p.getName());
            }
            builder.getListFormat().setList(null);
            writeEmptyLine(builder);
        }
    }

    @Override
    public void setElement(Element element) {
        if (!StoryXml.isEvent(element)) {
            // Elements that are not events are rejected, and idea keeps its previous value.
            throw new IllegalArgumentException("Cannot build Idea with supplied element.");
        }

        this.idea = new EventItem(element);
    }

}
