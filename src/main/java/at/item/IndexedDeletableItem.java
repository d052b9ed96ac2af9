/*
 * Item holding an index that defaults to NO_INDEX (-1) and a force-delete flag set only at
 * construction. The index can be changed later; since it is an Integer, it may also be null.
 */
package at.item;

public class IndexedDeletableItem {

   public static final int NO_INDEX = -1;
   private Integer index = NO_INDEX;
   private boolean forceDelete = false;

   public IndexedDeletableItem(Integer index, boolean forceDelete) {
      this.forceDelete = forceDelete;
      setIndex(index);
   }

   public IndexedDeletableItem(Integer index) {
      this(index, false);
   }

   public IndexedDeletableItem() {
      this(NO_INDEX, false);
   }

   public Integer getIndex() {
      return index;
   }

   public void setIndex(Integer index) {
      this.index = index;
   }

   public boolean isForceDelete() {
      return forceDelete;
   }

}
