package io.documentimport;

import java.util.List;

/**
 * Read text from a document splitting into sections.
 * A section is a block of text with a title heading.
 */

public interface DocumentReader {
    /**
     * Return the document text as a String.
     * @param fileName The document to examine.
     * @return The text in the document
     */
    public String getText(String fileName);
    
    /**
     * Return the number of sections in the document
     * @param fileName The document to examine.
     * @return The number of sections in the document.
     */
    public int getSectionCount(String fileName);
    
    /**
     * Return a section of the document as a string.
     * @param fileName The document to examine.
     * @param sectionNumber The section to examine.
     * @return The text in the requested section.
     */
    public String getSectionText(String fileName, int sectionNumber);
    
    /**
     * Return a section's title from the document as a string.
     * @param fileName The document to examine.
     * @param sectionNumber The section to examine.
     * @return The title of the requested section.
     */
    public String getSectionTitle(String fileName, int sectionNumber);
    
    /**
     * Returns a section of the document.
     */
    StorySection getSection(String fileName, int sectionNumber);    
    
    /**
     * Returns all sections of a document.
     */
    List<StorySection> getSections(String fileName);
    
}
