// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** Page size, margins, header/footer options and page numbering of a section, in points. */
public class PageSetup {
    double pageWidth = 612;
    double pageHeight = 792;
    double leftMargin = 72;
    double rightMargin = 72;
    double topMargin = 72;
    double bottomMargin = 72;
    boolean differentFirstPage;
    boolean oddAndEvenPages;
    boolean restartPageNumbering;
    int pageStartingNumber = 1;

    PageSetup() {
    }

    /** What a section made by a section break takes over from the one before. */
    void copyLayoutFrom(PageSetup o) {
        pageWidth = o.pageWidth;
        pageHeight = o.pageHeight;
        leftMargin = o.leftMargin;
        rightMargin = o.rightMargin;
        topMargin = o.topMargin;
        bottomMargin = o.bottomMargin;
        differentFirstPage = o.differentFirstPage;
        oddAndEvenPages = o.oddAndEvenPages;
    }

    public void setDifferentFirstPageHeaderFooter(boolean value) {
        differentFirstPage = value;
    }

    public void setOddAndEvenPagesHeaderFooter(boolean value) {
        oddAndEvenPages = value;
    }

    public void setRestartPageNumbering(boolean value) {
        restartPageNumbering = value;
    }

    public void setPageStartingNumber(int value) {
        pageStartingNumber = value;
    }

    public void setPageWidth(double value) {
        pageWidth = value;
    }

    public void setPageHeight(double value) {
        pageHeight = value;
    }

    public void setLeftMargin(double value) {
        leftMargin = value;
    }

    public void setRightMargin(double value) {
        rightMargin = value;
    }

    public void setTopMargin(double value) {
        topMargin = value;
    }

    public void setBottomMargin(double value) {
        bottomMargin = value;
    }

    public double getPageWidth() {
        return pageWidth;
    }

    public double getPageHeight() {
        return pageHeight;
    }

    public double getLeftMargin() {
        return leftMargin;
    }

    public double getRightMargin() {
        return rightMargin;
    }

    public double getTopMargin() {
        return topMargin;
    }

    public double getBottomMargin() {
        return bottomMargin;
    }
}
