/*
 * IndexedTitleItem subtype that passes the index and title straight to its parent.
 */
package at.item.third;

import at.item.IndexedTitleItem;

public class ThirdTitleItem extends IndexedTitleItem{

   public ThirdTitleItem(Integer index, String title) {
      super(index, title);
   }
   
}
