package picturecache;

import file.FileUtils;

import org.w3c.dom.Element;

/**
 * Pairs a referenced picture file with the XML element naming it. The original name is kept so the
 * text containing it can be rewritten.
 */
public class PictureReference {

   // we keep the original element
   private final Element element;

   // file name with forward slashes, "./" resolved against the current directory
   private String fileName;

   // the file name as it was passed in
   private String originalFileName;

   public PictureReference(Element element, String fileName) {
      this.element = element;
      setFileName(fileName);
      setOriginalFileName(fileName);
   }

   public Element getElement() {
      return element;
   }

   public String getFileName() {
      return fileName;
   }

   /**
    * ".\pics\a.png" becomes "<current dir>/pics/a.png"; other names only get forward slashes.
    */
   private void setFileName(String newFileName) {
      assert newFileName != null;
      fileName = newFileName.replace("\\", "/");
      if (fileName.startsWith("./")) {
         fileName = FileUtils.getCurrentDirectory() + newFileName.substring(1);
      }
      else {
         fileName = newFileName;
      }
      fileName = fileName.replace("\\", "/");
   }

   public String getOriginalFileName() {
      return originalFileName;
   }

   public final void setOriginalFileName(String originalFileName) {
      this.originalFileName = originalFileName;
   }

}
