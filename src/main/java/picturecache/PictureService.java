package picturecache;

import app.story2.Story;

import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Copies pictures into the project's pictures folder and keeps a small copy of each for display.
 */
public interface PictureService {

   void resizeTo(String srcFileName, String destFileName);

   boolean isTooLarge(String fileName);

   String copyToPictures(String srcFileName);

   boolean needsCopy(String fileName);

   BufferedImage scaleImage(String file, float maxWidth, float maxHeight);

   int getMaxHeight();

   void setMaxHeight(int maxHeight);

   int getMaxWidth();

   void setMaxWidth(int maxWidth);

   boolean hasSmallFile(String fileName);

   String getSmallPath(String fileName);

   /**
    * Returns the images referenced by the project's items and overview.
    *
    * @return list of element images
    */
   List<PictureReference> getProjectImages();

   /**
    * Returns all the images referenced in the descriptions of the story.
    *
    * @return list of imageName and element
    */
   List<PictureReference> getElementImages();

   /**
    * Copies referenced images that aren't yet in the pictures folder and
    * updates the references.
    */
   void moveImages();

   /**
    * Must be set before the project-wide methods; PictureManager throws IllegalStateException
    * otherwise.
    */
   void setProject(Story project);

   boolean isCopyNeeded(String sourceFileName);

   /**
    * Both this and getSmallFilePath map a name to its base name under the pictures or small
    * folder.
    */
   String getPicturesFilePath(String fileName);

   String getSmallFilePath(String fileName);

   void moveImage(PictureReference reference);

}
