/*
 * Snapshot row whose text form shows only the capitalised localized "saved" word and the modified
 * date, without the size.
 */
package app.snapshot2;

import language.ResourceStrings;

import text.TextUtils;

public class SavedSnapshotRow extends SnapshotRow {

   public SavedSnapshotRow(String fileName) {
      super(fileName);
   }

   @Override
   public String toString() {
      return TextUtils.upperCaseStart(ResourceStrings.getString("SAVED")) + " " + getSavedDate();
   }
}
