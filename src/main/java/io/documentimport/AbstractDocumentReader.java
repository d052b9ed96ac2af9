/*
 * Loads a document with the Aspose Words library and walks it with a SectionBuildingVisitor to
 * return the whole text, the section count, one section or all sections. Subclasses choose the
 * visitor in init, which must run before any public method because each one uses the visitor
 * field. Every public method first calls visitor.init() to start a fresh section list, then loads
 * the file, lets the document accept the visitor and reads the result from it. Failures are
 * reported through Messages.showError, and the method returns its empty default instead of
 * throwing.
 */
package io.documentimport;

import com.aspose.words.Document;

import file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import message.Messages;

/**
 * An abstact class to extract text and sections from a document.
 */
public abstract class AbstractDocumentReader implements DocumentReader {

    /**
     * Set by the subclass in init and reused by every call, each of which resets it with
     * visitor.init() before loading.
     */
    protected SectionBuildingVisitor visitor;

    abstract void init();

    @Override
    public String getText(String fileName) {
        String result = "";

        if (!FileUtils.exists(fileName)) {
            showMissingFile(fileName);
        } else {
            try {
                visitor.init();
                Document doc = new Document(fileName); //Load document
                doc.accept(visitor);
                result = visitor.getAllText();
            } catch (Exception ex) {
                Messages.showError("Cannot get text from '" + fileName + "'\n" + ex);
            }
        }
        return result;
    }

    @Override
    public int getSectionCount(String fileName) {
        int result = 0;

        if (!FileUtils.exists(fileName)) {
            showMissingFile(fileName);
        } else {
            try {
                visitor.init();
                Document doc = new Document(fileName); //Load document
                doc.accept(visitor);
                // The count is the size of the visitor's list, which includes the empty section
                // that visitor.init() places at index 0.
                result = visitor.getSections().size();
            } catch (Exception ex) {
                Messages.showError("Cannot get text from '" + fileName + "'\n" + ex);
            }
        }
        return result;
    }

    private void showMissingFile(String fileName) {
        Messages.showError("File '" + fileName + "'' does not exist");
    }

    @Override
    public String getSectionText(String fileName, int sectionNumber) {
        visitor.setSection(sectionNumber);

        String result = "";
        try {
            visitor.init();
            Document doc = new Document(fileName);
            doc.accept(visitor);
            // Section numbers index the visitor's list directly, so index 0 is the empty lead
            // section. An index past the end throws, and the catch turns that into an error
            // message and an empty result.
            result = visitor.getSectionAt(sectionNumber).getText();
        } catch (Exception ex) {
            Messages.showError("Cannot get text from section " + sectionNumber + " of '" + fileName + "'\n" + ex);
        }
        return result;
    }

    @Override
    public StorySection getSection(String fileName, int sectionNumber) {
        StorySection result = new StorySection();
        try {
            visitor.init();
            Document doc = new Document(fileName);
            doc.accept(visitor);
            result = visitor.getSectionAt(sectionNumber);
        } catch (Exception ex) {
            Messages.showError("Cannot get text from section " + sectionNumber + " of '" + fileName + "'\n" + ex);
        }
        return result;
    }

    /**
     * Returns all sections of a document.
     */
    @Override
    public List<StorySection> getSections(String fileName) {
        List<StorySection> result = new ArrayList<>();
        try {
            visitor.init();
            // Sets the visitor's section number to the largest value setSection accepts before the
            // document is loaded.
            visitor.setSection(Integer.MAX_VALUE);
            Document doc = new Document(fileName); //Load document
            doc.accept(visitor);
            result = visitor.getSections();
        } catch (Exception ex) {
            Messages.showError("Cannot get sections from '" + fileName + "'\n" + ex);
        }
        return result;
    }

    @Override
    public String getSectionTitle(String fileName, int sectionNumber) {
        visitor.setSection(sectionNumber);

        String result = "";
        try {
            visitor.init();
            Document doc = new Document(fileName);
            doc.accept(visitor);
            result = visitor.getSectionAt(sectionNumber).getTitle();
        } catch (Exception ex) {
            Messages.showError("Cannot get text from section " + sectionNumber + " of '" + fileName + "'\n" + ex);
        }
        return result;
    }
}
