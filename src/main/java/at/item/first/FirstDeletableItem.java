/*
 * IndexedDeletableItem subtype with two pass-through constructors; it has no no-argument form, so
 * an index must always be given.
 */
package at.item.first;

import at.item.IndexedDeletableItem;

public class FirstDeletableItem extends IndexedDeletableItem {

   public FirstDeletableItem(Integer index) {
      super(index);
   }

   public FirstDeletableItem(Integer index, boolean forceDelete) {
      super(index, forceDelete);
   }
}
