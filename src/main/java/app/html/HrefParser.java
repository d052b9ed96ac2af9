package app.html;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.Args;

/** Utility methods for processing HREF HTML links */
public class HrefParser {
      
   /**
    * The leading and trailing .* make the match span the whole line. '.' does not cross newlines,
    * so the anchor must sit on one line. Group 1 is everything between '=' and the start tag's
    * '>', quotes included. Group 2 is the link text.
    */
   private final static Pattern hrefPattern = Pattern.compile(
         ".*<a[\\s]+[^>]*?href[\\s]?=([\\s\\\\\"\\']*.*?[\\\\\"\\']*.*?)>([^<]+|.*?)?<\\/a>.*", 
         Pattern.CASE_INSENSITIVE);
   
   // Anchor without attributes: "<a>text</a>"
   private final static Pattern anchorPattern = Pattern.compile("<a>(.*?)</a>", Pattern.CASE_INSENSITIVE);
   

   
   /** 
    * Turn anchors of the form "<a>url</a>" into "<A href=url></A>".
    * 
    * @param aText Text to process.
    * 
    * @return Text with the anchors converted.  
    */
   public String toHrefAnchors(final String aText)
   {
      Args.checkArgument(aText, "Null URL supplied for conversion");
      StringBuffer sb = new StringBuffer(aText);
      if(hasAnchor(aText))
      {
         // Rebuilt from empty, because appendReplacement and appendTail copy the unmatched text.
         // Example: "see <a>x.html</a>" becomes "see <A href=x.html></A>".
         Matcher matcher = anchorPattern.matcher(aText);
         sb = new StringBuffer("");
         while(matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement("<A href=" + matcher.group(1) + "></A>"));
         }
         matcher.appendTail(sb);
      }
      return sb.toString();
   }
   

   /**
    * Return true if the passed string has an anchor with an href attribute and a closing
    * tag: "<a href="url">some text here</a>"
    */
   public boolean hasHref(final String aText)
   {
      Args.checkArgument(aText, "Null URL");
      // Only the first anchor counts. No match returns false.
      return hrefPattern.matcher(aText).find();
   }

   
   /**
    * Return true if the passed string has an anchor without attributes.
    * 
    * @param aText Text possibly with anchor.
    * 
    * @return true if the text contains an anchor "<a>...</a>"
    */
   public boolean hasAnchor(final String aText)
   {
      Args.checkArgument(aText, "Null URL");
      return anchorPattern.matcher(aText).find();
   }


   /** Return text of passed HREF string. */
   public String getText(final String href)
   {
      checkHref(href);
      
      String result = ""; 
      Matcher matcher = hrefPattern.matcher(href);
      
      // If a match is found, then group 0 is entire string, group 1 is the href, and group
      // 2 is the first text part of the href.
      if(matcher.find() && matcher.groupCount() >= 2)
      {
         result = matcher.group(2);
      }
      
      return result;
   }


   /** 
    * Return the passed HREF without a leading "file:" and without leading slashes, trimmed.
    */
   public String getFileName(final String href)
   {
      checkHref(href);
      String result = href;
      if(href.toLowerCase().startsWith("file:"))
      {
         result = href.substring(5);
      }
      while(result.startsWith("/") )
         result = result.substring(1);
      
      return result.trim();
   }


   /** Return HREF target of passed string. */
   public String getHrefTarget(final String href)
   {
      checkHref(href);
      String result = ""; 
      Matcher matcher = hrefPattern.matcher(href);
      
      // Without a match the target stays empty.
      if(matcher.find() && matcher.groupCount() >= 1)
      {
         result = matcher.group(1);
      }
      
      // Turn the alternate space character back into a space
      result = result.replace('\u00ff', ' ');
      
      return result.trim();
   }

   
   private void checkHref(final String href)
   {
      Args.checkArgument(href, "Null HREF");
   }
   

}
