/*
 * IndexedDescribedItem subtype whose single constructor passes the index and description straight
 * through.
 */
package at.item.third;

import at.item.IndexedDescribedItem;

public class ThirdDescribedItem extends IndexedDescribedItem {

   public ThirdDescribedItem(Integer index, String description) {
      super(index, description);
   }
   
}
