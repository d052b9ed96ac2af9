/*
 * IndexedTitleItem subtype that passes the index and title straight to its parent.
 */
package at.item.first;

import at.item.IndexedTitleItem;

public class FirstTitleItem  extends IndexedTitleItem{

   public FirstTitleItem(Integer index, String title) {
      super(index, title);
   }
   
}
