/*
 * IndexedDeletableItem subtype with two pass-through constructors; it has no no-argument form, so
 * an index must always be given.
 */
package at.item.third;

import at.item.IndexedDeletableItem;

public class ThirdDeletableItem extends IndexedDeletableItem {

   public ThirdDeletableItem(Integer index) {
      super(index);
   }

   public ThirdDeletableItem(Integer index, boolean forceDelete) {
      super(index, forceDelete);
   }
}
