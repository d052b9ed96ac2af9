/*
 * IndexedTitledDescribedItem subtype exposing three of its parent's constructors. The
 * title-and-description form gets index -1, and the index-only form gets empty strings.
 */
package at.item.second;

import at.item.IndexedTitledDescribedItem;

public class SecondTitledDescribedItem extends IndexedTitledDescribedItem {

   public SecondTitledDescribedItem(Integer index) {
      super(index);
   }

   public SecondTitledDescribedItem(String title, String description) {
      super(title, description);
   }

   public SecondTitledDescribedItem(Integer index, String title, String description) {
      super(index, title, description);
   }
}
