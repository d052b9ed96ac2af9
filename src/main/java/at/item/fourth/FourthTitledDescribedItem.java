/*
 * IndexedTitledDescribedItem subtype exposing three of its parent's constructors. The
 * title-and-description form gets index -1, and the index-only form gets empty strings.
 */
package at.item.fourth;

import at.item.IndexedTitledDescribedItem;

public class FourthTitledDescribedItem extends IndexedTitledDescribedItem {

   public FourthTitledDescribedItem(Integer index) {
      super(index);
   }

   public FourthTitledDescribedItem(String title, String description) {
      super(title, description);
   }

   public FourthTitledDescribedItem(Integer index, String title, String description) {
      super(index, title, description);
   }

}
