/*
 * IndexedTitleItem subtype that passes the index and title straight to its parent.
 */
package at.item.fourth;

import at.item.IndexedTitleItem;

public class FourthTitleItem extends IndexedTitleItem{

   public FourthTitleItem(Integer index, String title) {
      super(index, title);
   }
   
}
