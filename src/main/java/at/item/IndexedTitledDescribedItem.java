/*
 * Mutable item with an index, a title and a description, starting as NO_INDEX (-1) and empty
 * strings. Each shorter constructor passes those defaults on to the full constructor.
 */
package at.item;

public class IndexedTitledDescribedItem {

   public static final int NO_INDEX = -1;
   private Integer index = NO_INDEX;
   private String title = "";
   private String description = "";

   public IndexedTitledDescribedItem(Integer index, String title, String description) {
      setIndex(index);
      setTitle(title);
      setDescription(description);
   }

   public IndexedTitledDescribedItem(Integer index) {
      this(index, "", "");
   }

   public IndexedTitledDescribedItem() {
      this(NO_INDEX, "", "");
   }

   /**
    * Items made from a title and a description alone get NO_INDEX, so getIndex returns -1 until
    * setIndex is called.
    */
   public IndexedTitledDescribedItem(String title, String description) {
      this(NO_INDEX, title, description);
   }

   public Integer getIndex() {
      return index;
   }

   public void setIndex(Integer index) {
      this.index = index;
   }

   public String getTitle() {
      return title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }
   
}
