/*
 * Mutable pair of an index and a description, both set through the setters by the constructor;
 * neither is checked, so either may be null.
 */
package at.item;

public class IndexedDescribedItem {

   private Integer index;
   private String description;

   public IndexedDescribedItem(Integer index, String description) {
      setIndex(index);
      setDescription(description);
   }

   public Integer getIndex() {
      return index;
   }

   public void setIndex(Integer index) {
      this.index = index;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }
}
