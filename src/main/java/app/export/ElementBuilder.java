package app.export;

import org.w3c.dom.Element;

/**
 * Base class for the writers that build the content of one story element (a chapter, a scene,
 * a character, a matter item ...) into a document. The element is set before buildContent runs.
 * A writer used on its own is both the first and the last part of its document; a director that
 * writes several elements in a row marks which one is first and which is last.
 */
public abstract class ElementBuilder extends BaseDocumentWriter {

   private Element element;

   private boolean first = true;

   private boolean last = true;

   /**
    * Set the element whose content is written by buildContent.
    *
    * @param element - The story element to write.
    */
   public void setElement(Element element) {
      this.element = element;
   }

   public Element getElement() {
      return element;
   }

   /**
    * True if this element is the first of its kind written into the document.
    */
   public boolean isFirst() {
      return first;
   }

   public void setFirst(boolean first) {
      this.first = first;
   }

   /**
    * True if this element is the last of its kind written into the document.
    */
   public boolean isLast() {
      return last;
   }

   public void setLast(boolean last) {
      this.last = last;
   }
}
