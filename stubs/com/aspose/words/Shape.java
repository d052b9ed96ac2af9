// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** An inline picture. Width and height are in points. */
public class Shape extends Node {
    private final ImageData imageData;
    double width;
    double height;
    int wrapType;
    boolean behindText;

    Shape(ImageData imageData) {
        this.imageData = imageData;
        ImageSize size = imageData.size();
        // pixels at 96 per inch
        this.width = size.getWidthPixels() * 0.75;
        this.height = size.getHeightPixels() * 0.75;
    }

    @Override
    int nodeType() {
        return SHAPE;
    }

    public boolean hasImage() {
        return imageData.bytes != null && imageData.bytes.length > 0;
    }

    public ImageData getImageData() {
        return imageData;
    }

    /** 0 = inline with the text (the only kind laid out here). */
    public void setWrapType(int wrapType) {
        this.wrapType = wrapType;
    }

    public void setBehindText(boolean behindText) {
        this.behindText = behindText;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) {
        return true;
    }
}
