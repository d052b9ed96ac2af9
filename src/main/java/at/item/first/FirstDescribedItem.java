/*
 * IndexedDescribedItem subtype whose single constructor passes the index and description straight
 * through.
 */
package at.item.first;

import at.item.IndexedDescribedItem;

public class FirstDescribedItem extends IndexedDescribedItem {

   public FirstDescribedItem(Integer index, String description) {
      super(index, description);
   }
   
}
