/*
 * Holds one snapshot file's details for display: name, byte size, modified date and a number read
 * from the file name, all taken once in the constructor. compareTo orders rows by that number from
 * high to low, and SnapshotTableModel sorts its rows that way.
 */
package app.snapshot2;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.context.AppPaths;

import language.ResourceStrings;

import logging.Logger;

import text.TextUtils;

public class SnapshotRow implements Comparable {

   private long size = 0;
   private String savedDate = "";
   private int count = 0;
   private String name = "";

   public SnapshotRow(String fileName) {

      File f = new File(fileName);
      setName(f.getName());
      setSize(f.length());

      // The full path is parsed here rather than the short name, but only its ending is read.
      setCount(parseSnapshotNumber(fileName));
      setSavedDate(formatDate(f));

   }

   /**
    * Formats the last modified date of f in the form : Wed, Feb 08 2006 12:36
    */
   private String formatDate(File f) {
      Date fileDate = new Date(f.lastModified());
      DateFormat formatter = new SimpleDateFormat("E, MMM dd yyyy HH:mm", Locale.ENGLISH);
      return formatter.format(fileDate);
   }

   /**
    * Removes the snapshot extension, matched without regard to case, and reads the text after the
    * last remaining dot. If what is left ends in .12, the result is 12. If it ends in .xml, a
    * message is logged and the result is -1. A name without the extension, or with no dot left,
    * gives 0.
    */
   private int parseSnapshotNumber(String fileName) {
      int result = 0;

      if (fileName.toLowerCase().endsWith(AppPaths.getSnapshotExtension().toLowerCase())) {
         String text = fileName.substring(0, fileName.length() - AppPaths.getSnapshotExtension().length());
         int start = text.lastIndexOf('.');
         if (start >= 0) {
            String number = text.substring(start + 1);
            try {
               result = Integer.valueOf(number).intValue();
            } catch (NumberFormatException nfe) {
               Logger.logMessage("Problem converting '" + number + "' to integer " + nfe);
               result = -1;
            }
         }
      }
      return result;
   }

   /**
    * Returns the size formatted as text with a localized unit word; the raw byte count has no
    * getter.
    */
   public String getSize() {
      return TextUtils.formatNumberString(size) + " " + ResourceStrings.getString("BYTES");
   }

   public final void setSize(long size) {
      this.size = size;
   }

   public String getSavedDate() {
      return savedDate;
   }

   public final void setSavedDate(String date) {
      this.savedDate = date;
   }

   public int getCount() {
      return count;
   }

   public final void setCount(int count) {
      this.count = count;
   }

   public String getName() {
      return name;
   }

   public final void setName(String name) {
      this.name = name;
   }

   /**
    * Reverse sorting because we want snapshots in descending order.
    */
   @Override
   public int compareTo(Object object) {
      // Casts without checking, so comparing with anything other than a SnapshotRow throws
      // ClassCastException. For rows numbered 3 and 7, this returns +1 for the 3 row, so 7 sorts
      // first.
      SnapshotRow row = (SnapshotRow) object;
      if (row.getCount() > getCount()) {
         return +1;
      } else if (row.getCount() < getCount()) {
         return -1;
      } else {
         return 0;
      }
   }

   @Override
   public String toString() {
      return "Snapshot saved " + getSavedDate() + "      " + ResourceStrings.getString("PROJECT SIZE") + "=" + getSize();
   }
}
