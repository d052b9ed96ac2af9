/*
 * IndexedTitledDescribedItem subtype exposing three of its parent's constructors. The
 * title-and-description form gets index -1, and the index-only form gets empty strings.
 */
package at.item.first;

import at.item.IndexedTitledDescribedItem;

public class FirstTitledDescribedItem extends IndexedTitledDescribedItem {

   public FirstTitledDescribedItem(Integer index) {
      super(index);
   }

   public FirstTitledDescribedItem(String title, String description) {
      super(title, description);
   }

   public FirstTitledDescribedItem(Integer index, String title, String description) {
      super(index, title, description);
   }
   
}
