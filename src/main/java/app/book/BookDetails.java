/*
 * Holds the metadata used when exporting a book: text fields such as title, author and
 * identifiers, a publish date, the output file name and format, a cover picture path and five
 * keyword slots. An instance either starts empty through the default constructor or is filled from
 * a StoryInfo through the setters. Most setters reject null through Args.checkForNull, so a null
 * value from the overview fails during construction. The EPUB helpers derive the absolute output
 * path, the OPF and NCX entry names under OEBPS and the bare cover name from the stored file
 * names.
 */
package app.book;

import app.settings2.Setting;
import app.story2.StoryInfo;

import java.io.File;

import app.lifespan.StoryDate;

import utils.Args;

import app.document.ExportFormat;

/**
 * Contains the book details used for export.
 */
public final class BookDetails {

    private String comments;
    private String publisher;
    private String author;
    private String amazonId;
    private String isbnId;
    private String doiId;
    private String seriesName;
    private String seriesIndex;
    private String title;
    /**
     * Stays null until setPublished is called, because the default constructor gives it no value.
     */
    private StoryDate published;
    private String fileName;
    private ExportFormat documentFormat;
    /**
     * The array length is fixed at five and its elements start null until they are filled from an
     * overview or set by index.
     */
    private final String[] keywords;

    /** Default constructor */
    public BookDetails() {
        // Every string field starts empty rather than null, so getFileName's replace and the path
        // helpers work on a fresh instance.
        this.comments = "";
        this.publisher = "";
        this.author = "";
        this.amazonId = "";
        this.isbnId = "";
        this.doiId = "";
        this.seriesName = "";
        this.seriesIndex = "";
        this.title = "";
        this.fileName = "";
        documentFormat = ExportFormat.DOC;
        this.keywords = new String[5];
    }

    /**
     * Setup details based on selected {@code StoryInfo}.
     * @param overview the supplied overview
     */
    public BookDetails(StoryInfo overview) {
        // Calling this() first gives every field its default before the overview values are copied
        // through the null-checking setters.
        this();
        setComments(overview.getComments());
        setPublisher(overview.getPublisher());
        setAuthor(overview.getAuthor());
        setAmazonId(overview.getAmazonId());
        setIsbnId(overview.getIsbn());
        setDoiId(overview.getDoi());
        setSeriesName(overview.getSeriesName());
        setSeriesIndex(overview.getSeriesIndex());
        setTitle(overview.getTitle());
        setPublished(overview.getPublishedDate());
        // The overview keeps the picture relative to the project folder ("pictures/...").
        if (!overview.getFileName().trim().isEmpty()) {
            setCoverFileName(Setting.getProjectFolderPath() + overview.getFileName());
        }

        // Copies keyword slots 0 to 4 by index from the overview, one slot per array element.
        for (int i = 0; i < this.keywords.length; i++) {
            keywords[i] = overview.getKeyWord(i);
        }
    }

    public String getKeyword(int index) {
        // The bound 0..4 is written out and matches the five-element array, so index 5 or -1 fails
        // here rather than with an array exception.
        Args.checkArgument(index >= 0 && index < 5, "Invalid index " + index);
        return keywords[index];
    }

    public void setKeyword(int index, String value) {
        Args.checkArgument(index >= 0 && index < 5, "Cannot set keyword.");
        this.keywords[index] = value;
    }

    public String getComments() {
        return comments;
    }

    public final void setComments(String comments) {
        Args.checkForNull(comments);
        this.comments = comments;
    }

    public String getPublisher() {
        return publisher;
    }

    public final void setPublisher(String publisher) {
        Args.checkForNull(publisher);
        this.publisher = publisher;
    }

    public String getAuthor() {
        return author;
    }

    public final void setAuthor(String author) {
        Args.checkForNull(author);
        this.author = author;
    }

    public String getAmazonId() {
        return amazonId;
    }

    public final void setAmazonId(String amazonID) {
        Args.checkForNull(amazonID);
        this.amazonId = amazonID;
    }

    public String getIsbnId() {
        return isbnId;
    }

    public final void setIsbnId(String isbnID) {
        Args.checkForNull(isbnID);
        this.isbnId = isbnID;
    }

    public String getDoiId() {
        return doiId;
    }

    public final void setDoiId(String doiID) {
        Args.checkForNull(doiID);
        this.doiId = doiID;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public final void setSeriesName(String seriesName) {
        Args.checkForNull(seriesName);
        this.seriesName = seriesName;
    }

    public String getSeriesIndex() {
        return seriesIndex;
    }

    public final void setSeriesIndex(String seriesIndex) {
        this.seriesIndex = seriesIndex;
    }

    public String getTitle() {
        // A null title becomes "" and surrounding spaces are trimmed, so "  Dawn " is returned as
        // "Dawn".
        String result = title == null ? "" : title;
        return result.trim();
    }

    public final void setTitle(String title) {
        Args.checkForNull(title);
        this.title = title;
    }

    public StoryDate getPublished() {
        return published;
    }

    public final void setPublished(StoryDate published) {
        Args.checkForNull(published);
        this.published = published;
    }

    /**
     * @return the file name with apostrophes removed
     */
    public String getFileName() {
        // Apostrophes are stripped on every read and the stored value is left unchanged, so "Tom's
        // Book.epub" is returned as "Toms Book.epub".
        return fileName.replace("'", "");
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the selected export document format
     */
    public ExportFormat getDocumentFormat() {
        return documentFormat;
    }

    public void setDocumentFormat(ExportFormat documentFormat) {
        Args.checkForNull(documentFormat);
        this.documentFormat = documentFormat;
    }

    /**
     * @return the absolute path of the file name
     */
    public String getFileAbsolutePath() {
        String name = getFileName();
        // A relative name is resolved against the process working directory by
        // File.getAbsolutePath.
        File f = new File(name);
        return f.getAbsolutePath();
    }

    public String getOpfPath() {
        String name = getFileName();
        File f = new File(name);
        // Only the last path component is used, and ".epub" becomes ".opf": "/out/My Book.epub"
        // gives "OEBPS/My Book.opf". A name without ".epub", such as "book.doc", is kept unchanged
        // and gives "OEBPS/book.doc".
        return "OEBPS/" + f.getName().replace(".epub", ".opf");
    }

    public String getNcxPath() {
        String name = getFileName();
        File f = new File(name);
        // Built like getOpfPath, so "/out/My Book.epub" gives "OEBPS/My Book.ncx".
        return "OEBPS/" + f.getName().replace(".epub", ".ncx");
    }

    public String getCoverName() {
        // When no cover is set, the empty path gives an empty name.
        File f = new File(getCoverFileName());
        return f.getName();
    }

    private String coverFileName = "";
    public String getCoverFileName() {
        return coverFileName;
    }

    public void setCoverFileName(String coverFileName) {
        this.coverFileName = coverFileName;
    }

}
