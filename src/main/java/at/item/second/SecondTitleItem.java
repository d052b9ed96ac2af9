/*
 * IndexedTitleItem subtype that passes the index and title straight to its parent.
 */
package at.item.second;

import at.item.IndexedTitleItem;

public class SecondTitleItem  extends IndexedTitleItem{

   public SecondTitleItem(Integer index, String title) {
      super(index, title);
   }
}
