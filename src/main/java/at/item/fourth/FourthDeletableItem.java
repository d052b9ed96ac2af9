/*
 * IndexedDeletableItem subtype with two pass-through constructors; it has no no-argument form, so
 * an index must always be given.
 */
package at.item.fourth;

import at.item.IndexedDeletableItem;

public class FourthDeletableItem extends IndexedDeletableItem {

   public FourthDeletableItem(Integer index) {
      super(index);
   }

   public FourthDeletableItem(Integer index, boolean forceDelete) {
      super(index, forceDelete);
   }
}
