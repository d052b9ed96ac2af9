package app.html;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import character.Gender;

import message.Messages;

import text.TextUtils;

import app.xml.NodeName;

import app.settings2.Setting;

/** Utility operations on text */
public class HtmlText {

   /**
    * Static utility class; not instantiated.
    */
   private HtmlText()
   {
      super();
   }
   
   // HTML tag, allowing quoted attribute values
   private static final Pattern tagPattern = Pattern.compile("<([^>\"']|\"[^\"]*\"|'[^']*')*>", Pattern.CANON_EQ );

   
   /**
    * Remove all tags from the passed string.
    * <p>
    * Eg: Strip <B> tags etc.
    */
   public static String stripTags(final String aText) {

      // Null returns null here, unlike toPlainTextChecked, which returns "".
      if (aText == null) return null;

      final Matcher matcher = tagPattern.matcher(aText);
      final StringBuffer buf = new StringBuffer(aText.length() + 1);

      while (matcher.find()) {
         matcher.appendReplacement(buf, "");
      }

      matcher.appendTail(buf);
      return buf.toString();
   }

   
   /** Capitalise the first letter */
   public static String capitalizeFirst(String text)
   {
      String newText = text;
      if( newText != null && newText.length() > 0)
      {
         // Locale.ENGLISH keeps the case mapping independent of the default locale. Null and empty
         // text are returned unchanged.
         String temp = "" + newText.charAt(0);
         if(newText.length() > 1)
            newText = temp.toUpperCase(Locale.ENGLISH) + newText.substring(1);
         else
            newText = temp.toUpperCase(Locale.ENGLISH);
      }

      return newText;
   }


   public static String replaceNamePlaceholder(final String inputStr,
         final String aName)
   {
      String name = aName;
      // An invalid name is replaced by "the character". The placeholder also matches "<NAME>"
      // because the search ignores case.
      if(!TextUtils.valid(name))
         name = "the character";
      final Pattern pattern = Pattern.compile("<name>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
      final Matcher matcher = pattern.matcher(inputStr);
      return matcher.replaceAll(Matcher.quoteReplacement(name));
   }

   
   /**Replace placeholders of the form <himherit> with the passed gender */
   public static String applyPronouns(final String text, final Gender gender)
   {
      // Null text becomes "". A null gender leaves all placeholders in place.
      String newText = (text == null) ? "" : text;

      if(gender != null)
      {
         switch(gender)
         {
         case Female:
            // Each placeholder is a full bracketed token, so the order of these replacements does
            // not change the result.
            newText = replace(newText, "<hesheit>", "she");
            newText = replace(newText, "<himherit>", "her");
            newText = replace(newText, "<hisherits>", "her");
            newText = replace(newText, "<hishersits>", "hers");
            newText = replace(newText, "<himselfherselfitself>", "herself");
            break;

         case Male:
            newText = replace(newText, "<hesheit>", "he");
            newText = replace(newText, "<himherit>", "him");
            newText = replace(newText, "<hisherits>", "his");
            newText = replace(newText, "<hishersits>", "his");
            newText = replace(newText, "<himselfherselfitself>", "himself");
            break;

         case Neuter:
            newText = replace(newText, "<hesheit>", "it");
            newText = replace(newText, "<himherit>", "it");
            newText = replace(newText, "<hisherits>", "its");
            newText = replace(newText, "<hishersits>", "its");
            newText = replace(newText, "<himselfherselfitself>", "itself");
            break;

         case Unknown:
            newText = replace(newText, "<hesheit>", "he or she");
            newText = replace(newText, "<himherit>", "him or her");
            newText = replace(newText, "<hisherits>", "his or her");
            newText = replace(newText, "<hishersits>", "his or hers");
            newText = replace(newText, "<himselfherselfitself>", "himself or herself");
            break;

         default:
            // Any other Gender value leaves the placeholders and reports an error.
            Messages.showError("Unknown gender '" + gender.getName() + "'");

         }

      }
      return newText;
   }


   /**
    * Capitalise the first letter of the text and the first letter or digit following
    * each '.', '?' or '!'. <p>
    * 
    * @param aText Text to capitalise.
    * 
    * @return The Result of capitalising sentences in the passed text.
    */
   public static String capitalizeSentences(final String aText)
   {
      String result = aText;
      if(result != null)
      {
         final StringBuilder buffer = new StringBuilder(aText.length() + 1);
         // The flag stays set across spaces and punctuation until a letter or digit takes it.
         // Example: "hi. 3 apples! ok" becomes "Hi. 3 apples! Ok".
         boolean capitalize = true;
         for(int i=0; i<result.length(); i++)
         {
            char ch = result.charAt(i);
            if(capitalize)
               ch = Character.toUpperCase(ch);
            
            if(ch == '.' || ch == '?' || ch == '!')
            {
               capitalize = true;
            }
            else if(Character.isLetterOrDigit(ch))
            {
               capitalize = false;
            }
            buffer.append(ch);
         }
         result = buffer.toString();
      }
      return result;
   }
   
   
   /**
    * Format the passed text for display for the passed character. <br> Currently this
    * involves:
    * <p>
    * - Replacing pronoun placeholders <br> - Replacing name placeholders with
    * the character name <br> - Capitalising sentences
    * 
    * @param text1 The text to format, typically a character description.
    * @param gender The gender of the character that will be applied.
    * @param aName
    * 
    * @return The passed text with placeholders replaced.
    */
   public static String formatForCharacter(final String text1,
         final Gender gender, final String aName)
   {
      // Substitution runs before capitalising, so inserted words get capitalised too. Example:
      // "<hesheit> runs." with Female becomes "She runs.".
      String newText = applyPronouns(text1, gender);

      String name = aName;
      if(!TextUtils.valid(name))
         name = "the character";
      newText = replaceNamePlaceholder(newText, name);

      newText = capitalizeFirst(newText);
      newText = capitalizeSentences(newText);
      return newText;
   }

   
   /**
    * patternStr is a regex matched ignoring case. Null or blank input is returned as is.
    */
   public static String replace(final String inputStr,
         final String patternStr, final String replacementStr)
   {
      String result = inputStr;
      if(inputStr != null && !inputStr.trim().isEmpty() )
      {
         // Compile regex pattern
         final Pattern pattern = Pattern.compile(patternStr, Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
         final Matcher matcher = pattern.matcher(inputStr);
         result = matcher.replaceAll(replacementStr);
      }
      return result;
   }

   
   /**
    * Return passed text as plain text, with all node references and all tags removed.
    * 
    * @param text
    * 
    * @return
    */
   public static String toPlainText(final String text)
   {
      // Null gives "".
      return toPlainTextChecked(text);
   }
   
   
   /** Return result of {@link #toPlainText(String)}; null text gives an empty string. */
   public static String toPlainTextChecked(final String text)
   {
      String result;
      
      if(text == null)
         result = "";
      else
      {
         // Order matters: stripping tags first would leave the bare number of "<scene>12</scene>"
         // in the text.
         result = removeNodeTags(text);
         result = stripTags(result);
      }
      
      return result;
   }
   
   
   /**
    * Strip bold, italic and underline tags (upper and lower case) from the passed text.
    * 
    * @param aText Text to remove format from.
    * 
    * @return Passed value with common formatting tags removed.
    */
   public static String stripFormatTags(final String aText)
   {
      // Only bare tags in all upper or all lower case are removed. Tags with attributes stay.
      String text = removeTag(aText, "<B>"); 
      text = removeTag(text, "</B>");
      
      text = removeTag(text, "<I>"); 
      text = removeTag(text, "</I>");
      
      text = removeTag(text, "<U>"); 
      text = removeTag(text, "</U>");
      
      // Lower case variants...
      text = removeTag(text, "<B>".toLowerCase()); 
      text = removeTag(text, "</B>".toLowerCase());
      
      text = removeTag(text, "<I>".toLowerCase()); 
      text = removeTag(text, "</I>".toLowerCase());
      
      text = removeTag(text, "<U>".toLowerCase()); 
      text = removeTag(text, "</U>".toLowerCase());
      
      return text;
   }


   public static String stripAngleBrackets(final String aText)
   {
      String result;
      if(aText == null)
         result = "";
      else if(!aText.contains("<") && !aText.contains(">"))
      {
         result = aText;
      }
      else
      {
         // The reluctant match removes each "<...>" span on its own. Example: "a<b>c</b>" becomes
         // "ac". A '<' with no later '>' stays.
         result = aText.replaceAll("\\<.*?\\>", "");
      }
      return result;
   }


   public static String unescapeAngles(final String aText)
   {
      String text = aText;
      // Only &lt; and &gt; are converted. Other entities are left as they are.
      if(text.contains("&lt;"))
         text = text.replace("&lt;", "<");
      if(text.contains("&gt;"))
         text = text.replace("&gt;", ">");
      
      return text;
   }


   private static String removeTag(final String text, final String tag)
   {
      if(text.contains(tag))
         return text.replace(tag, "");
      return text;
   }


   /**
    * Return passed text prepared for display: node references removed, file links
    * replaced and web links removed if that option is off. <p>
    * @param aText 
    * 
    * @return The passed text prepared for display.
    */
   public static String toDisplayText(final String aText)
   {
      if(aText == null)
         throw new IllegalArgumentException("Text is null");
      
      // Node references go first, then file links, then the remaining anchors when web links are
      // off.
      String text = removeNodeTags(aText);
      text = replaceFileLinks(text);      
      text = removeWebLinksIfDisabled(text);
      return text;
   }
   

   /**
    * Return passed string with web links removed if web link output is off.
    * 
    * @param aText
    * 
    * @return
    */
   public static String removeWebLinksIfDisabled(final String aText)
   {
      String result = aText;
      if(!Setting.OUTPUT_WEB_LINKS.getBoolean())
      {
         String oldText;
         // Each pass removes one anchor. The loop stops once a pass changes nothing, for example
         // when an opening tag has no later "</A>".
         do
         {
            oldText = result;
            result = removeFirstAnchor(result);
         }
         while(!result.equals(oldText));
      }
      return result;
   }


   private static String removeFirstAnchor(final String aText)
   {
      String text = aText;
      // The search ignores case. Exactly one space must separate "<A" and
      // "HREF".
      int start = indexOfIgnoreCase(text, "<A HREF", 0);
      if(start >= 0)
      {
         int end = indexOfIgnoreCase(text, "</A>", start);
         // 4 is the length of "</A>".
         if(end > start)
            text = text.substring(0, start) + text.substring(end + 4);         
      }
      return text;
   }


   private static int indexOfIgnoreCase(final String text, final String target, final int from)
   {
      for(int i = from; i <= text.length() - target.length(); i++)
      {
         if(text.regionMatches(true, i, target, 0, target.length()))
            return i;
      }
      return -1;
   }
   

   // Node tag pattern: " <tag>num</tag> "
   private final static Pattern chapterTagPattern = nodeTagPattern(NodeName.chapter.getNodeName());
   private final static Pattern characterTagPattern = nodeTagPattern(NodeName.character.getNodeName());
   private final static Pattern sceneTagPattern = nodeTagPattern(NodeName.scene.getNodeName());
   private final static Pattern eventTagPattern = nodeTagPattern(NodeName.event.getNodeName());
   private final static Pattern locationTagPattern = nodeTagPattern(NodeName.location.getNodeName());
   private final static Pattern propTagPattern = nodeTagPattern(NodeName.prop.getNodeName());
   private final static Pattern noteTagPattern = nodeTagPattern(NodeName.note.getNodeName());
   
   private final static Pattern ideaTagPattern = nodeTagPattern(NodeName.idea.getNodeName());
   private final static Pattern referenceTagPattern = nodeTagPattern(NodeName.reference.getNodeName());
   private final static Pattern submissionTagPattern = nodeTagPattern(NodeName.submission.getNodeName());
   
   
   /**
    * Only digits are allowed between the tags. Surrounding blanks and tabs are consumed with the
    * reference, as in " <scene>12</scene> ".
    */
   private final static Pattern nodeTagPattern(final String name)
   {
      return Pattern.compile("[ \t]*\\<" + name + "\\>[0-9]+\\</" + name + "\\>[ \t]*", Pattern.CASE_INSENSITIVE);
   }
   

   /**
    * Helper to remove all occurrences of node references. <p>
    * 
    * Dropped are all "<tag>number</tag>" occurrences. <p>
    * 
    * @param aText Text to remove tags from.
    * 
    * @return 
    */
   public static String removeNodeTags(final String aText)
   {
      // Null or empty gives "".
      if(aText == null || aText.isEmpty())
         return "";
      
      String text = aText;

      text = removeMatches(chapterTagPattern,   NodeName.chapter.getNodeName(), text);
      text = removeMatches(characterTagPattern, NodeName.character.getNodeName(), text);
      text = removeMatches(sceneTagPattern,     NodeName.scene.getNodeName(), text);
      text = removeMatches(eventTagPattern,     NodeName.event.getNodeName(), text);
      text = removeMatches(locationTagPattern,  NodeName.location.getNodeName(), text);
      text = removeMatches(propTagPattern,      NodeName.prop.getNodeName(), text);
      text = removeMatches(noteTagPattern,      NodeName.note.getNodeName(), text);
      
      text = removeMatches(ideaTagPattern,      NodeName.idea.getNodeName(), text);
      text = removeMatches(referenceTagPattern, NodeName.reference.getNodeName(), text);
      text = removeMatches(submissionTagPattern, NodeName.submission.getNodeName(), text);

      return text;
   }
   
   
   /**
    * Helper to remove any matches of the passed pattern in the passed text. The text is
    * only searched if it contains the passed target name in lower or upper case. <p>
    * 
    * Each match is replaced with a space, and a space is added after the last
    * replacement, so that "aaa<tag1>xxx</tag1>bbb" does not become "aaabbb".
    */
   private static String removeMatches(final Pattern pattern,
         final String aTarget,
         final String aText)
   {
      String result;
      
      if(aText == null)
         result = "";
      else if(!aText.contains(aTarget) && !aText.contains(aTarget.toUpperCase()))
         result = aText;
      else
      {
         final Matcher matcher = pattern.matcher(aText);
         // The initial capacity is only a size hint; the buffer grows as needed.
         StringBuffer sb = new StringBuffer(32000);
         
         while(matcher.find()) {
            matcher.appendReplacement(sb, " ");
         }
         // The buffer is non-empty only after a match, so text without matches gets no extra
         // space. Example: "a <scene>3</scene> b" becomes "a  b".
         if(sb.length() > 0)
            sb.append(' ');

         matcher.appendTail(sb);
         result = sb.toString();
      }
      
      return result;
   }
   
   
   /**
    * Replace file links in the passed string. <p>
    * 
    * Any HREFs with file links are removed if web link output is off, otherwise they are
    * edited to show "(File link to {filename})" in their place.
    */
   protected static String replaceFileLinks(final String aText)
   {
      String result = aText;
      // This is the exact, case-sensitive form that toHrefAnchors produces. Each pass removes one
      // start tag, so the loop ends.
      final String startTag = "<A href=file://";
      final String endTag = "</A>";
      
      boolean done = false;
      
      while(!done)
      {
         int start = result.indexOf(startTag);
         int end = 0;
         if(start >= 0)
         {
            end = result.indexOf(endTag, start);
         }

         if(start >= 0 && end > start)
         {
            if(!Setting.OUTPUT_WEB_LINKS.getBoolean())
            {
               result = result.substring(0, start) + 
                        result.substring(end + endTag.length());
            }
            else
            {
               result = result.substring(0, start) + 
                        "(" +
                        "File link to" + // TODO: Localise
                        " " +
                        result.substring(start + startTag.length(), end) +
                        ")" +
                        result.substring(end + endTag.length()); 
            }
         }
         else
            done = true;
      }
      
      // Give empty links a visible text
      result = result.replace("></A>", ">link</A>");
      result = result.replace("></a>", ">link</a>");
      
      return result;
   }
   
   

   
   /**
    * Parse the text from the first to the last digit in the passed string as a long,
    * negated if preceded by '-'; 0 if there are no digits.
    */
   public static long parseLeadingLong(final String text)
   {
      // Null throws IllegalStateException rather than returning 0.
      if(text == null)
         throw new IllegalStateException("Text is null");
      
      long result = 0;
      
      int firstDigitPosition = -1;

      for(int i=0; i<text.length(); i++)
      {
         char ch = text.charAt(i);
         if(Character.isDigit(ch))
         {
            firstDigitPosition = i;
            break;
         }
      }
      
      if(firstDigitPosition >= 0)
      {                  
         // Everything between the first and last digit goes to Long.valueOf. Any non-digit there,
         // or a value past Long's range, throws NumberFormatException. Example: "x-42y" gives -42.
         int lastDigitPosition = text.length();
         for(int i=text.length()-1; i>=0; i--)
         {
            char ch = text.charAt(i);
            if(Character.isDigit(ch))
            {
               lastDigitPosition = i;
               break;
            }            
         }
         assert firstDigitPosition <= lastDigitPosition;
         Long l = Long.valueOf(text.substring(firstDigitPosition, lastDigitPosition + 1));
         result = l;
         
         if(firstDigitPosition > 0)
         {
            // Only the character right before the first digit can set the sign.
            if(text.charAt(firstDigitPosition - 1) == '-')
               result *= -1L; 
         }
      }
      
      return result;
   }


   /**
    * Remove all tags of the passed name from the passed text. <p>
    * eg: "removeTagsNamed("book", "<book>hi</book>")" = "hi"
    */
   public static String removeTagsNamed(final String tagText, final String aText)
   {
      String text;
      
      // The regex is skipped unless the name appears in its given case or in all upper case. The
      // optional character lets the pattern also match closing tags.
      if(aText.indexOf(tagText) < 0 && aText.indexOf(tagText.toUpperCase(Locale.ENGLISH)) < 0)
         text = aText;
      else
      {
         final Pattern pattern = Pattern.compile("<.?" + tagText + ".*?>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
         final Matcher m = pattern.matcher(aText);
         text = m.replaceAll("");
      }
      
      return text;
   }
}
