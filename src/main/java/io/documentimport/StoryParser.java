package io.documentimport;

import com.aspose.words.Paragraph;

import java.util.List;

/**
 * Parses a document into paragraphs and story sections.
 */
public interface StoryParser {

    /**
     * True if the line of text is the start of a new section, false if this line is just
     * another line from the same section.
     * 
     * @param line
     * @return true if this is a section start (ie, Chapter prefix)
     */
    public boolean isSectionHeading(String line);
    
    
    /**
     * Returns a list of the paragraphs found in the document.
     * 
     * @param filename
     * @return 
     */
    public List<Paragraph> extractParagraphs(String filename);


    /**
     * Returns the sections found in the document. The list could be empty.
     * 
     * @param filename
     * @return 
     */
    public List<StorySection> extractSections(String filename);


    /**
     * True if the text is a header line.
     * 
     * @param aText could be empty, must not be null
     * @return 
     */
    public boolean isHeaderLine(String aText);
    
    
    /**
     * True if the text is a footer line.
     * 
     * @param aText
     * @return 
     */
    public boolean isFooterLine(String aText);
}
