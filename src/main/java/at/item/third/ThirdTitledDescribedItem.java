/*
 * IndexedTitledDescribedItem subtype exposing three of its parent's constructors. The
 * title-and-description form gets index -1, and the index-only form gets empty strings.
 */
package at.item.third;

import at.item.IndexedTitledDescribedItem;

public class ThirdTitledDescribedItem extends IndexedTitledDescribedItem {

   public ThirdTitledDescribedItem(Integer index) {
      super(index);
   }

   public ThirdTitledDescribedItem(String title, String description) {
      super(title, description);
   }

   public ThirdTitledDescribedItem(Integer index, String title, String description) {
      super(index, title, description);
   }

}
