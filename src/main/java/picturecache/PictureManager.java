/*
 * Manages the project's picture files. It copies images into the project's pictures folder, writes
 * width-limited copies into the small folder, scales images to fit a box and rewrites references
 * when pictures move. Folder paths are recomputed from Setting on every call through
 * getBaseFolder, and both folders are created when a manager is constructed. getProjectImages and
 * getElementImages collect PictureReference entries from a Story set with setProject. moveImages
 * also needs setOldFolder: it first copies item images and points their fileName nodes at
 * PICTURES_FOLDER, then copies images embedded in descriptions and rewrites the description text.
 */
package picturecache;

import app.resources.ImageUtils;

import app.story.StoryXml;

import app.story2.Story;
import app.story2.StoryItem;

import app.context.AppPaths;

import app.events.ElementRemovedEvent;

import app.settings2.Setting;

import app.xml.NodeName;

import file.FileUtils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.imgscalr.Scalr;
import org.w3c.dom.Element;

import utils.Args;

import xmlutils.XmlUtils;

public final class PictureManager
      implements PictureService {

   public static final String SMALL_FOLDER = "small/";
   public static final String PICTURES_FOLDER = "pictures/";

   /**
    * Folder against which PICTURES_FOLDER-relative names are resolved while moving images;
    * moveImages throws IllegalStateException while it is null.
    */
   private String oldFolder;

   /**
    * Limits used by isTooLarge; resizeTo uses only the width.
    */
   private int maxWidth = 800;
   private int maxHeight = 600;

   /**
    * Set by setProject; each method that calls checkProject throws IllegalStateException until
    * then.
    */
   private Story project;

   /**
    * The folders are created under whatever project folder Setting reports at construction time.
    */
   public PictureManager() {
      setMaxWidth(800);
      setMaxHeight(600);

      createSmallFolder();
      createPicturesFolder();
   }

   private void createSmallFolder() {
      createFolderIfMissing(getSmallFolder());
   }

   private void createPicturesFolder() {
      createFolderIfMissing(getPicturesFolder());
   }

   private void createFolderIfMissing(String folder) {
      if (!FileUtils.isDirectory(folder)) {
         FileUtils.createDirectory(folder);
      }
   }

   /**
    * Makes sure the project path ends with "/" and expands a leading "./" against the current
    * directory. For example, "./proj" with current directory "C:\work" becomes "./proj/", then
    * "C:/work" plus "/proj/", giving "C:/work/proj/".
    */
   public static String getBaseFolder() {

      String result = Setting.getProjectFolderPath();
      if (!result.endsWith("/")) {
         result = result + "/";
      }
      String currentDir = FileUtils.getCurrentDirectory().replace("\\", "/");
      if (!currentDir.startsWith("./") && result.startsWith("./")) {
         result = currentDir + result.substring(1);
      }
      result = result.replace("\\", "/");
      return result;
   }

   public static String getSmallFolder() {
      return getBaseFolder() + SMALL_FOLDER;
   }

   public static String getPicturesFolder() {
      return getBaseFolder() + PICTURES_FOLDER;
   }

   private String getBaseName(String name) {
      return new File(name).getName();
   }

   /**
    * True for any non-empty name that does not start with the base folder path. The check is
    * textual, so a relative name counts as outside the base folder.
    */
   @Override
   public boolean needsCopy(String fileName) {
      boolean result = false;
      if (!fileName.isEmpty() && !fileName.startsWith(getBaseFolder())) {
         result = true;
      }
      return result;
   }

   /**
    * Copies the file into the pictures folder under the same base name and returns that
    * destination, skipping the copy when source and destination are the same path. Failures are
    * shown through Messages and the destination path is still returned. Same-named files from
    * different folders map to one destination.
    */
   @Override
   public String copyToPictures(String srcFileName) {
      String result = "";
      String destFileName = getBaseName(srcFileName);

      try {
         result = getPicturesPath(destFileName);
         if (!FileUtils.samePath(result, srcFileName)) {
            FileUtils.copyFile(srcFileName, result);
         }
      }
      catch (IllegalArgumentException | IOException ex) {
         Messages.showError("Problem converting file '" + destFileName + "'"
               + "\n\n"
               + ex);
      }
      return result;
   }

   @Override
   public void resizeTo(String srcFileName, String destFileName) {
      if (!FileUtils.exists(srcFileName)) {
         throw new IllegalArgumentException("Cannot resize '" + srcFileName + "\n"
               + "It doesn't exist");
      }
      if (FileUtils.isDirectory(srcFileName)) {
         throw new IllegalArgumentException("Cannot resize \n'"
               + srcFileName + "' is a folder");
      }

      String destFolder = new File(destFileName).getParent();
      if (!FileUtils.isDirectory(destFolder)) {
         FileUtils.createDirectories(destFileName);
      }
      try {
         BufferedImage oldImage = ImageUtils.readImage(srcFileName);
         BufferedImage newImage = ImageUtils.resizeWithMethod(oldImage,
               Scalr.Method.AUTOMATIC, getMaxWidth());
         File outputFile = new File(destFileName);
         ImageIO.write(newImage, FileUtils.getSuffix(destFileName),
               outputFile);
      }
      catch (IOException e) {
         Messages.showError("Problem saving file '" + destFileName + "'\n"
               + e);
      }
   }

   private String getPicturesPath(String name) {
      return getPicturesFolder() + new File(name).getName();
   }

   @Override
   public boolean isTooLarge(String fileName) {
      // Starts as true, so an unreadable image counts as too large. An image passes only when both
      // sides are strictly under the limits: 799 by 599 passes, but 800 by 400 does not.
      boolean result = true;

      try {
         BufferedImage image = ImageUtils.readImage(fileName);
         if (image.getHeight() < getMaxHeight()
               && image.getWidth() < getMaxWidth()) {
            result = false;
         }
      }
      catch (IOException ex) {
         Messages.showError("Cannot get details from\n"
               + fileName
               + "\n\n"
               + ex);
      }
      return result;
   }

   @Override
   public BufferedImage scaleImage(String file, float maxWidth, float maxHeight) {
      BufferedImage scaledImage = null;
      try {
         BufferedImage originalImage = ImageUtils.readImage(file);

         if (originalImage != null && maxWidth > 0 && maxHeight > 0
               && originalImage.getHeight() > 0
               && originalImage.getWidth() > 0) {

            int height = originalImage.getHeight();
            int width = originalImage.getWidth();
            double scaleFactor;

            if (maxWidth / width < maxHeight / height) {
               scaleFactor = maxWidth / width;
            }
            else {
               scaleFactor = maxHeight / height;
            }

            width = (int) (originalImage.getWidth() * scaleFactor);
            height = (int) (originalImage.getHeight() * scaleFactor);

            if (width > 0 && height > 0) {
               scaledImage = new BufferedImage(width, height,
                     BufferedImage.TYPE_INT_ARGB);
               Graphics2D g = scaledImage.createGraphics();
               g.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                     RenderingHints.VALUE_INTERPOLATION_BICUBIC);
               g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                     RenderingHints.VALUE_ANTIALIAS_ON);
               // The white fill shows behind any transparent pixels of the source.
               g.setColor(Color.WHITE);

               g.fillRect(0, 0, width, height);
               g.drawImage(originalImage, 0, 0, width, height, null);

               g.dispose();
            }
         }
      }
      catch (java.io.IOException ex) {
         Messages.showError("Could not draw image '" + file + "'"
               + "\n\n"
               + ex);
      }
      return scaledImage;
   }

   /**
    * Returns "" for a blank name; otherwise returns the pictures path from AppPaths plus the base
    * name, with forward slashes.
    */
   public static final String toPicturesPath(String fileName) {
      if (fileName.trim().isEmpty()) {
         return "";
      }
      String result = AppPaths.getPicturesPath()
            + new File(fileName).getName();
      return result.replace("\\", "/");
   }

   /**
    * Expands a leading "./" against the current directory, so "./a.png" under "/home/u" becomes
    * "/home/u/a.png". A blank name gives "".
    */
   public static final String normalizePath(String fileName) {
      if (fileName.trim().isEmpty()) {
         return "";
      }
      String result = fileName.replace("\\", "/");
      String currentDir = FileUtils.getCurrentDirectory().replace("\\", "/");
      if (!currentDir.startsWith("./") && result.startsWith("./")) {
         result = currentDir + fileName.substring(1);
      }
      return result.replace("\\", "/");
   }

   @Override
   public int getMaxHeight() {
      return maxHeight;
   }

   @Override
   public void setMaxHeight(int maxHeight) {
      this.maxHeight = maxHeight;
   }

   @Override
   public int getMaxWidth() {
      return maxWidth;
   }

   @Override
   public void setMaxWidth(int maxWidth) {
      this.maxWidth = maxWidth;
   }

   /**
    * A directory never has a small copy. For any other name, the check looks for a file with the
    * same base name in the small folder.
    */
   @Override
   public boolean hasSmallFile(String fileName) {
      if (FileUtils.isDirectory(fileName)) {
         return false;
      }
      return FileUtils.exists(getSmallPath(fileName));
   }

   @Override
   public String getSmallPath(String fileName) {
      return getSmallFolder() + new File(fileName).getName();
   }

   /**
    * Adds one reference for each image tag that parseImageNames finds in the text of each
    * description's parent.
    */
   @Override
   public List<PictureReference> getElementImages() {
      checkProject();
      List<PictureReference> result = new ArrayList<>();

      List<Element> list = StoryXml.getDescriptions(project.getElement());
      for (Element element : list) {
         List<String> fileNames = parseImageNames(element);
         for (String fileName : fileNames) {
            result.add(new PictureReference(element, fileName));
         }
      }
      return result;
   }

   /**
    * Gathers item images from six stores in a fixed order and then the overview, skipping entries
    * with an empty file name.
    */
   @Override
   public List<PictureReference> getProjectImages() {
      checkProject();
      List<PictureReference> result = new ArrayList<>();

      result.addAll(toImageReferences(project.getCharacterStore().getItems()));
      result.addAll(toImageReferences(project.getEventStore().getItems()));
      result.addAll(toImageReferences(project.getLocationStore().getItems()));
      result.addAll(toImageReferences(project.getNoteStore().getItems()));
      result.addAll(toImageReferences(project.getIdeaStore().getItems()));
      result.addAll(toImageReferences(project.getPropStore().getItems()));
      if (!project.getOverview().getFileNameIfFile().isEmpty()) {
         result.add(new PictureReference(project.getOverview().getElement(),
               project.getOverview().getFileNameIfFile()));
      }

      return result;
   }

   private void checkProject() throws IllegalStateException {
      if (project == null) {
         throw new IllegalStateException("Set project before getting"
               + " project images");
      }
   }

   private void checkOldFolder() throws IllegalStateException {
      if (oldFolder == null) {
         throw new IllegalStateException("Set old folder before"
               + " moving images.");
      }
   }

   private List<PictureReference> toImageReferences(List<StoryItem> list) {
      List<PictureReference> result = new ArrayList<>();
      for (StoryItem item : list) {
         if (!item.getFileNameIfFile().isEmpty()) {
            result.add(new PictureReference(item.getElement(),
                  item.getFileNameIfFile()));
         }
      }
      return result;
   }

   @Override
   public void setProject(Story project) {
      Args.checkArgument(project, "Cannot set project to null");
      this.project = project;
   }

   @Override
   public void moveImages() {
      checkProject();
      checkOldFolder();
      updateProjectElements();
      updateReferences();
   }

   /**
    * Names starting with PICTURES_FOLDER belong to the old project, so they are prefixed with
    * oldFolder before existence checks; "pictures/a.png" with old folder "/old/" is looked up as
    * "/old/pictures/a.png".
    */
   private void updateReferences() {
      //get all references and set them
      List<PictureReference> list = getElementImages();
      for (PictureReference reference : list) {
         String srcFileName = reference.getFileName();

         if (srcFileName.startsWith(PICTURES_FOLDER)) {
            srcFileName = oldFolder + srcFileName;
         }

         if (isCopyNeeded(srcFileName)) {
            copyImageIfMissing(reference);
         }
         //match the file name to the original
         Element match = (Element) reference.getElement().getParentNode();
         if (match != null && !reference.getOriginalFileName().isEmpty()) {
            String text = StoryXml.getDescriptionText(match);
            if (text.contains(reference.getOriginalFileName())) {
               String newName = PICTURES_FOLDER + new File(reference.getFileName()).getName();
               if (!newName.equals(reference.getOriginalFileName())) {
                  text = text.replace(reference.getOriginalFileName(), newName);
                  StoryXml.setDescription(match, text);
                  EventBus.publish(new ElementRemovedEvent(match));
               }
            }
         }
      }
   }

   /**
    * Applies the same oldFolder prefixing as updateReferences, then copies only when isCopyNeeded
    * reports that the destination is missing.
    */
   private void copyImageIfMissing(PictureReference reference) {
      String srcFileName = reference.getFileName();

      if (srcFileName.startsWith(PICTURES_FOLDER)) {
         srcFileName = oldFolder + srcFileName;
      }

      if (isCopyNeeded(srcFileName)) {
         copyToPictures(srcFileName);
      }
   }

   /**
    * Runs before updateReferences. After each copy, the story item found by the element's id gets
    * its fileName node set to the pictures-relative name; ids of 0 or less, or ids with no match,
    * are left alone.
    */
   private void updateProjectElements() {
      List<PictureReference> list = getProjectImages();
      for (PictureReference reference : list) {
         copyImageIfMissing(reference);
         Element element = reference.getElement();
         long id = StoryXml.getElementId(element);
         if (id > 0) {
            Element match = StoryXml.findStoryItemById(id);
            if (match != null) {
               XmlUtils.setText(match, NodeName.fileName.getNodeName(),
                     PICTURES_FOLDER + new File(reference.getFileName()).getName());
            }
         }
      }
   }

   @Override
   public boolean isCopyNeeded(String sourceFileName) {
      // True only when the source exists and the pictures folder has no file with the same base
      // name yet.
      checkProject();
      boolean result = false;
      if (FileUtils.exists(sourceFileName)) {
         String destFile = getPicturesFilePath(sourceFileName);
         if (!FileUtils.exists(destFile)) {
            result = true;
         }
      }
      return result;
   }

   @Override
   public String getPicturesFilePath(String fileName) {
      // Pictures folder plus base name, normalised, so every source folder maps to the same
      // destination name.
      String result = getPicturesFolder() + new File(fileName).getName();
      return normalizePath(result);
   }

   @Override
   public String getSmallFilePath(String fileName) {
      // Small folder plus base name, normalised, mirroring getPicturesFilePath.
      String result = getSmallFolder() + new File(fileName).getName();
      return normalizePath(result);
   }

   @Override
   public void moveImage(PictureReference reference) {
      // A name that neither exists nor is a directory is reported and skipped. Otherwise a null
      // element throws from Args. A new manager with the same width limit copies the file and
      // writes its small copy, and the element's fileName node is set to the pictures-relative
      // name.
      if (!FileUtils.exists(reference.getFileName())
            && !FileUtils.isDirectory(reference.getFileName())) {
         Messages.showInformation("Cannot move picture '"
               + reference.getFileName()
               + "' as it does not exist.");
         return;
      }

      Args.checkArgument(reference.getElement(), "Cannot move picture. "
            + reference.getFileName() + "\n"
            + "Element is null");
      PictureManager handler = new PictureManager();
      handler.setMaxWidth(getMaxWidth());
      handler.copyToPictures(reference.getFileName());
      String smallFile = getSmallFilePath(reference.getFileName());
      handler.resizeTo(reference.getFileName(), smallFile);
      String relativeName = PICTURES_FOLDER + new File(reference.getFileName()).getName();
      XmlUtils.setText(reference.getElement(), NodeName.fileName.getNodeName(),
            relativeName);
   }

   public void setOldFolder(String oldFolder) {
      this.oldFolder = oldFolder;
   }

   /**
    * Scans for each case-sensitive "<IMG src=\"" up to the next ">" and strips a trailing ALT
    * attribute and quote. For example, pictures/a.png" ALT="x" has ALT at index 16, so cutting at
    * index 14 leaves "pictures/a.png". The scan then continues after that ">".
    */
   private List<String> parseImageNames(Element element) {
      List<String> result = new ArrayList<>();

      String text = StoryXml.getDescriptionText((Element) element.getParentNode());
      String start = "<IMG src=\"";
      String end = ">";
      while (text.contains(start) && text.length() > 0) {

         int startPos = text.indexOf(start);
         int endPos = text.indexOf(end, startPos);

         if (startPos < 0 || endPos <= startPos) {
            break;
         }

         String name = text.substring(startPos + start.length(), endPos);

         int altTab = name.indexOf("ALT=\"");
         if (altTab > 0) {
            name = name.substring(0, altTab - 2);
         }
         if (name.endsWith("\"")) {
            name = name.substring(0, name.length() - 1);
         }
         name = name.trim();

         result.add(name);

         text = text.substring(endPos + end.length());
      }

      return result;
   }

}
