/*
 * IndexedDescribedItem subtype whose single constructor passes the index and description straight
 * through.
 */
package at.item.fourth;

import at.item.IndexedDescribedItem;

public class FourthDescribedItem extends IndexedDescribedItem {

   public FourthDescribedItem(Integer index, String description) {
      super(index, description);
   }
   
}
