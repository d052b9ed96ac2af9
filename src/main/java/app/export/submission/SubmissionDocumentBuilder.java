/*
 * Writes one submission's details into a styled document. setElement must run first: it rejects
 * any element the story XML does not mark as a submission and wraps an accepted one in a
 * Submission. buildContent then reads that Submission. It opens a new section with the default
 * layout and the configured line spacing and writes the recipient in bold. After two blank lines
 * it writes one labelled line each for result, sent date, reply date, published date, paid date
 * and amount.
 */
package app.export.submission;

import org.w3c.dom.Element;

import app.document.StyledDocumentBuilder;
import app.export.ElementBuilder;
import app.story.StoryXml;
import app.story2.Submission;
import app.ui2.ColorSettings;
import language.ResourceStrings;

public class SubmissionDocumentBuilder extends ElementBuilder {

    /**
     * Null until setElement accepts an element, and buildContent dereferences it without a check.
     */
    private Submission submission;

    @Override
    public void buildContent(StyledDocumentBuilder b2d) {
        // The submission is read again from its element, so that edits made since setElement are
        // written.
        submission.setElement(submission.getElement());
        startNewSection(b2d);
        applyDefaultLayout(b2d);
        b2d.setLineSpacing(ColorSettings.getLineSpacing());

        writeLine(b2d, ResourceStrings.getString("SENT TO") + ":");
        writeBold(b2d, submission.getSentTo());

        writeLine(b2d, "");
        writeLine(b2d, "");

        writeLine(b2d, ResourceStrings.getString("RESULT") + ": " + submission.getResult().getName());
        writeLine(b2d, ResourceStrings.getString("SENT") + ": " + submission.getSentDate());
        writeLine(b2d, ResourceStrings.getString("REPLY") + ": " + submission.getResultDate());
        writeLine(b2d, ResourceStrings.getString("PUBLISHED") + ": " + submission.getPublishedDate());
        writeLine(b2d, ResourceStrings.getString("PAID") + ": " + submission.getPaidDate());
        writeLine(b2d, ResourceStrings.getString("AMOUNT") + ": " + submission.getAmountDue());

        writeLine(b2d, "");
    }

    @Override
    public void setElement(Element element) {
        if (!StoryXml.isSubmission(element)) {
            throw new IllegalArgumentException("Cannot build Submission with supplied element.");
        }
        this.submission = new Submission(element);
    }

}
