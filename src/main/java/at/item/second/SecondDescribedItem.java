/*
 * IndexedDescribedItem subtype whose single constructor passes the index and description straight
 * through.
 */
package at.item.second;

import at.item.IndexedDescribedItem;

public class SecondDescribedItem extends IndexedDescribedItem {

   public SecondDescribedItem(Integer index, String description) {
      super(index, description);
   }
   
}
