/*
 * Mutable pair of an index and a title. The setters are final, so subclasses cannot change what
 * the constructor's calls to them do.
 */
package at.item;

public class IndexedTitleItem {

   private Integer index;
   private String title;

   public IndexedTitleItem(Integer index, String title) {
      setIndex(index);
      setTitle(title);
   }

   public Integer getIndex() {
      return index;
   }

   public final void setIndex(Integer index) {
      this.index = index;
   }

   public String getTitle() {
      return title;
   }

   public final void setTitle(String title) {
      this.title = title;
   }
   
}
