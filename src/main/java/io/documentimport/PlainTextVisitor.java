package io.documentimport;

import com.aspose.words.Paragraph;
import com.aspose.words.VisitorAction;

/**
 * <p>Visitor that splits the document into plain text sections, paragraph by paragraph.
 */
public class PlainTextVisitor extends SectionBuildingVisitor {

    
    public PlainTextVisitor() {
        init();
    }

    
    /** 
     * Acquire the pending section data in the section buffer and replace the pending section
     * with a new pending section.
     * 
     * @param paragraph
     * 
     * @return zero
     */
    @Override
    public int visitParagraphStart(Paragraph paragraph) throws Exception {
        if (isSectionStart(paragraph)) {
            // The buffer still holds the previous section's body, so it is saved before the new
            // section is added.
            currentSection().setText(getBufferText());
            resetBuffer();
            // The title stays empty until visitParagraphEnd sets it.
            sections.add(new StorySection("", ""));        
        }
        
        return VisitorAction.CONTINUE;
    }


    /**
     * If the paragraph starts a section, use its text as the section title and clear the
     * buffer, else append a newline to the buffer.
     * 
     * @param paragraph
     * @return zero
     */
    @Override
    public int visitParagraphEnd(Paragraph paragraph) throws Exception {
        if (isSectionStart(paragraph)) {   
            currentSection().setTitle(paragraph.getText());
            // Clears the heading's own text so it is not kept as body text.
            resetBuffer();
        } else {
            appendText("\n");
        }
        return VisitorAction.CONTINUE;
    }


    
}
