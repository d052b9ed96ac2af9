/*
 * IndexedDeletableItem subtype with two pass-through constructors; it has no no-argument form, so
 * an index must always be given.
 */
package at.item.second;

import at.item.IndexedDeletableItem;

public class SecondDeletableItem extends IndexedDeletableItem {

   public SecondDeletableItem(Integer index) {
      super(index);
   }

   public SecondDeletableItem(Integer index, boolean forceDelete) {
      super(index, forceDelete);
   }
}
