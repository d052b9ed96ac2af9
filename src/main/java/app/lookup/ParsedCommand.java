/*
 * Parses a command string: text after the first '|' is split on ';', the trimmed first token
 * becomes the label and the remaining tokens are kept as extras, which getSummary and toString
 * render.
 */
package app.lookup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 *   Encapsulates the syntax of a command "line"
 */
public class ParsedCommand {

   /**
    * Defaults to empty, so text with nothing after the separator yields a summary of just "( ".
    */
   private String label = ""; //$NON-NLS-1$
   private final List<String> extras = new ArrayList<>();

   public ParsedCommand(String _text) {
      String text = _text;
      // Skip anything up to and including a '|' separator
      int pstn = text.indexOf('|');
      if (pstn >= 0) {
         // For example, "x|noun; hypernym" gives label "noun" and extras [" hypernym"].
         text = _text.substring(pstn + 1);
      }
      if (text.length() > 0) {
         // First token is the label, the rest are extras
         StringTokenizer strtok = new StringTokenizer(text, ";"); //$NON-NLS-1$
         if (strtok.hasMoreTokens()) {
            label = strtok.nextToken().trim();
         }
         while (strtok.hasMoreTokens()) {
            // Extras keep their surrounding spaces; getSummary trims them but toString does not.
            extras.add(strtok.nextToken());
         }
      }
   }

   public String getLabel() {
      return label;
   }

   public String getSummary() {
      StringBuilder summary = new StringBuilder("("); //$NON-NLS-1$
      // Extras are shown only when a label exists; label "noun" with extras [" a"] gives "(noun, a
      // ".
      if (!label.isEmpty()) {
         summary.append(label);
         for (String text : extras) {
            summary.append(", "); //$NON-NLS-1$
            summary.append(text.trim());
         }
      }
      summary.append(' ');
      return summary.toString();
   }

   @Override
   public String toString() {
      // The label is left out here; only the raw extras are joined with ", ".
      StringBuilder description = new StringBuilder(1024);
      for (Iterator<String> iterator = extras.iterator(); iterator.hasNext();) {
         description.append(iterator.next());
         if (iterator.hasNext()) {
            description.append(", "); //$NON-NLS-1$
         }
      }
      return description.toString();
   }

}
