/*
 * Displays a project picture scaled to fit its panel and lets the user pick, replace or clear it.
 * File names are kept relative to the project folder and resolved with
 * Setting.getProjectFolderPath before use. showPicture draws from the reduced copy in the small
 * folder, asking the PictureService to create that copy when it is missing, then scales it to the
 * label. lastShownFile remembers the small file last drawn so repeated calls skip redrawing;
 * resize, ancestor-added, reset and clearPicture set it to "" to force a redraw. Nothing is drawn
 * while the label is hidden, so the listeners redraw once it appears.
 */
package app.resources;

import file.FileUtils;

import filepicker.ImageFilePicker;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import app.main.MainWindow;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import character.ReadOnlyElementWrapper;
import listeners.AncestorAdapter;
import picturecache.PictureManager;
import picturecache.PictureService;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import utils.Args;

import xmlutils.XmlUtils;

public final class PictureView extends JPanel
      implements PictureChooser {
   
   private JLabel imageLabel;
   private String fileName;
   private PictureService pictureHandler;

   private Element element;

   public PictureView() {
      initLabel();
      initLayout();
      // A resize clears the cache so the same small file is rescaled to the new label size; while
      // hidden the event is ignored, since showPicture would return anyway.
      addComponentListener(new ComponentAdapter() {
         @Override
         public void componentResized(ComponentEvent e) {
            if (imageLabel.isShowing()) {
               super.componentResized(e);
               lastShownFile = "";
               refresh();
            }
         }
      });
   }

   private void initLabel() {
      pictureHandler = new PictureManager();

      imageLabel = ComponentFactory.getLabel();
      imageLabel.setMinimumSize(ComponentFactory.createDimension(30, 20));
      // The very large preferred size makes the label claim all the space the BorderLayout centre
      // offers, and the small minimum still lets it shrink.
      imageLabel.setPreferredSize(ComponentFactory.createDimension(8000, 6000));
      imageLabel.setHorizontalAlignment(JLabel.CENTER);
      imageLabel.setVerticalAlignment(JLabel.CENTER);
      imageLabel.setIconTextGap(0);
      imageLabel.setOpaque(true);
      imageLabel.setBorder(null);
      // When the panel joins a displayed hierarchy, a name set while it was hidden is drawn now,
      // because showPicture returned early at that time.
      addAncestorListener(new AncestorAdapter() {
         @Override
         public void ancestorAdded(AncestorEvent event) {
            if (fileName != null && !fileName.isEmpty()) {
               lastShownFile = "";
               showPicture(resolvePath(fileName));
            }
         }
      });
   }

   private void initLayout() {
      setLayout(ComponentFactory.newBorderLayout());
      add(imageLabel, BorderLayout.CENTER);
   }

   @Override
   public String getFileName() {
      return fileName;
   }

   /**
    * Plain concatenation with no separator added, so "pictures/a.png" under a project path "/p/"
    * gives "/p/pictures/a.png".
    */
   private String resolvePath(String fileName) {
      return Setting.getProjectFolderPath() + fileName;
   }

   @Override
   public void setFileName(String newFileName) {
      // An empty name, or one with no file under the project folder, clears the stored name and
      // the icon. Otherwise the name is kept and drawn. A null name throws NullPointerException
      // from isEmpty.
      if (newFileName.isEmpty() || !FileUtils.exists(resolvePath(newFileName))) {
         lastShownFile = "";
         this.fileName = "";
         clearIcon();
      }
      else {
         this.fileName = newFileName;
         showPicture(resolvePath(newFileName));
      }
   }

   private void clearIcon() {
      imageLabel.setIcon(null);
   }

   public void refresh() {
      if (getFileName() != null) {
         showPicture(resolvePath(getFileName()));
      }
   }

   /**
    * Small-file path last drawn. It is null before any draw, and "" forces the next showPicture to
    * redraw.
    */
   private String lastShownFile = null;

   private void showPicture(String file) {
      String smallFile = "";

      // Drawing needs the label's real size, so a hidden label is skipped and the listeners redraw
      // later.
      if (!isLabelShowing()) {
         return;
      }

      if (file != null && !FileUtils.isDirectory(file)) {

         // When there is no small copy, the copy of the file in the pictures folder is resized
         // into the small folder.
         if (!pictureHandler.hasSmallFile(file)) {
            pictureHandler.resizeTo(pictureHandler.getPicturesFilePath(file), pictureHandler.getSmallFilePath(file));
         }
         // If the small copy exists and was the last one drawn, nothing changes. When it is still
         // missing, smallFile stays "" and the exists check below returns.
         if (pictureHandler.hasSmallFile(file)) {
            smallFile = pictureHandler.getSmallPath(file);
            if (smallFile.equals(lastShownFile)) {
               return;
            }
            lastShownFile = smallFile;
         }
         if (file.equals(lastShownFile)) {
            return;
         }
         if (!FileUtils.exists(smallFile)) {
            return;
         }
         if (FileUtils.isDirectory(smallFile)) {
            return;
         }
         this.lastShownFile = smallFile;
         showScaledImage(smallFile);
      }
   }

   private void showScaledImage(String smallFile) {
      // The label size less a 5-pixel margin is the box the image is fitted into; a 405 by 305
      // label gives 400 by 300. A label that has not been laid out has size 0, so nothing is
      // drawn.
      int margin = 5;
      float windowWidth = imageLabel.getWidth() - margin;
      float windowHeight = imageLabel.getHeight() - margin;

      if (windowWidth > 0 && windowHeight > 0) {
         BufferedImage scaledImage = pictureHandler.scaleImage(smallFile,
               windowWidth, windowHeight);
         imageLabel.setIcon(
               new ImageIcon(ImageUtils.padImage(scaledImage)));
      }

   }

   private String pickFileName() {
      ImageFilePicker picker = new ImageFilePicker(this);
      return picker.getSelectedFileName();
   }

   @Override
   public void browsePicture() {
      // The picked path is the user's source file. It is copied into the pictures folder, and the
      // panel then refers to it as PICTURES_FOLDER plus its base name, such as "pictures/cat.png".
      // The wait cursor is restored in finally even if copying throws.
      String oldName = pickFileName();
      if (oldName != null && FileUtils.exists(oldName)) {
         Cursor mainCursor = MainWindow.getInstance().getCursor();
         try {
            MainWindow.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            pictureHandler.copyToPictures(oldName);
            String newFileName = PictureManager.PICTURES_FOLDER + new File(oldName).getName();
            setFileName(newFileName);
         }
         finally {
            MainWindow.getInstance().setCursor(mainCursor);
         }
      }
   }

   /**
    * Needs a non-null name and returns "./pictures/" plus its base name, so "/tmp/a.png" gives
    * "./pictures/a.png".
    */
   protected String getNewName(String name) {
      Args.checkArgument(name, "Calling getNewName() with null");
      return getPicturesFolder() + new File(name).getName();
   }

   private String getPicturesFolder() {
      return "./pictures/";
   }

   @Override
   public void clearPicture() {
      // An element must be set through setElement first, or NullPointerException is thrown. The
      // element is published on the EventBus in a read-only wrapper before the name and icon are
      // cleared, and refresh then runs with the empty name.
      if (getElement() == null) {
         throw new NullPointerException("Set element before "
               + "calling clearPicture()");
      }
      EventBus.publish(new ReadOnlyElementWrapper(getElement()));
      lastShownFile = "";
      fileName = "";
      clearIcon();
      refresh();
   }

   @Override
   public void reset() {
      lastShownFile = "";
      refresh();
   }

   protected Element getElement() {
      return element;
   }

   /**
    * setFileName runs before the element is stored, so the element field still holds the previous
    * element while the picture loads.
    */
   protected void setElement(Element element) {
      setFileName(XmlUtils.getText(element, NodeName.fileName.getNodeName()));
      this.element = element;
   }

   /**
    * Guards against calls made before initLabel has created the label.
    */
   private boolean isLabelShowing() {
      if (imageLabel == null) {
         return false;
      }
      return imageLabel.isShowing();
   }

}
