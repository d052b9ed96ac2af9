/*
 * Contract for choosing, naming, clearing and resetting a picture file.
 */
package app.resources;

public interface PictureChooser {

    void clearPicture();

    String getFileName();

    void setFileName(String fileName);

    void browsePicture();

    void reset();

}
