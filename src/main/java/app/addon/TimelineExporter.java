/*
 * Turns a story file into a UTF-8 timeline XML file. exportTimeline opens the output and writes
 * the XML declaration, doctype and opening elements. It then calls the section writers in the
 * order date range, location, description, name format and events, and closes TIME_LINE. Each
 * section writer takes the input file path and looks up its own values through StoryFileUtils.
 * Every line goes through writeLine, which prints and swallows any IOException, so a failed write
 * does not stop later lines.
 */
package app.addon;

import app.context.AppPaths;
import app.dorvomex.StoryFileUtils;
import file.FileUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import message.Messages;

import org.openide.util.Exceptions;

import text.TextUtils;

/**
 * Converts a story file to the timeline file used by add-ons.
 */
public class TimelineExporter
{
  /**
   * Main method for generating timeline XML files.
   *
   * @param args Optional input file and output file.
   */
  public static void main(String[] args)
  {
    // Two or more arguments export just args[0] to args[1]; otherwise five built-in story files
    // are exported, each output named with the timeline file name as its suffix.
    if (args.length > 1)
    {
      exportTimeline(args[0], args[1]);
    }
    else
    {
      exportTimeline("c:/writeitnow/Victorian Britain.awn", "c:/dev/writeitnow/releasables/Victorian Britain."
        + AppPaths.getCharacterTimelineFileName());
      exportTimeline("c:/writeitnow/Stuart Britain.awn", "c:/dev/writeitnow/releasables/Stuart Britain."
        + AppPaths.getCharacterTimelineFileName());
      exportTimeline("c:/writeitnow/Tudor Britain.awn", "c:/dev/writeitnow/releasables/Tudor Britain."
        + AppPaths.getCharacterTimelineFileName());
      exportTimeline("c:/writeitnow/19th Century USA.awn", "c:/dev/writeitnow/releasables/19th Century USA."
        + AppPaths.getCharacterTimelineFileName());
      exportTimeline("c:/writeitnow/20th & 21st Century USA.awn", "c:/dev/writeitnow/releasables/20th & 21st Century USA."
        + AppPaths.getCharacterTimelineFileName());
    }
  }
  
  /**
   * Method called for a single story file.
   * 
   * @param inFile The story file that is read.
   * @param outFile The timeline file that is written. 
   */
  private static void exportTimeline(String inFile, String outFile)
  {
    // A missing input file shows a message, and no output file is created.
    if (FileUtils.exists(inFile))
    {
      BufferedWriter out = null;
      
      try
      {
        // UTF-8 is set explicitly to match the encoding named in the XML declaration.
        out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outFile), StandardCharsets.UTF_8));
        
        writeLine(out, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        writeLine(out, "<!DOCTYPE TIME_LINE SYSTEM \"character.timeline.dtd\">");
        writeLine(out, "");
        writeLine(out, "<TIME_LINE>");
        writeLine(out, "");
        writeLine(out, "<!-- Add-On for WriteItNow 4 -->");
        writeLine(out, "");
        writeLine(out, "<CREATOR><![CDATA[Example Publisher Inc. http://www.publisher.example]]></CREATOR>");
        writeLine(out, "");
        // The order of these calls is the order of the sections in the output.
        writeDateRange(inFile, out);
        writeLocation(inFile, out);
        writeDescription(inFile, out);
        writeNameFormat(inFile, out);
        writeEvents(inFile, out);
        writeLine(out, "");
        writeLine(out, "</TIME_LINE>");
      }
      catch (IOException ex)
      {
        Exceptions.printStackTrace(ex);
      }
      finally
      {
        // Closing in finally flushes the buffered text and releases the file even after an
        // exception; out stays null when opening failed, hence the check.
        try
        {
          if (out != null)
          {
            out.close();
          }
        }
        catch (IOException ex)
        {
          Exceptions.printStackTrace(ex);
        }
      }
    }
    else
    {
      Messages.showInformation("File '" + inFile + "' does not exist");
    }    
  }
  
  public static void writeDateRange(String inputFile, BufferedWriter out)
  {
    String startDate = "";
    String endDate = "";
    
    // The YEAR value is split at its first hyphen: '1837-1901' gives 1837 and 1901, '1837' gives
    // 1837 and an empty end, and a null value leaves both empty.
    String text = StoryFileUtils.getValue(inputFile, "YEAR");
    if (text != null)
    {
      int pos = text.indexOf('-');
      if (pos >= 0)
      {
        startDate = text.substring(0, pos);
        endDate = text.substring(pos + 1);
      }
      else
      {
        startDate = text;
      }
    }

    writeLine(out, "<!--- The date range covered. BC dates should have a BC suffix. E.g. '300BC' -->");
    writeLine(out, "<DATE_RANGE>");
    writeLine(out, "    <DATE_START>" + startDate + "</DATE_START>");
    writeLine(out, "    <DATE_END>" + endDate + "</DATE_END>");
    writeLine(out, "</DATE_RANGE>");
    writeLine(out, "");
  }
  
  public static void writeLocation(String inputFile, BufferedWriter out)
  {
    // A null from getValue is written as the text null, since string concatenation turns null into
    // that word; the same holds for the description and the name format.
    String location = StoryFileUtils.getValue(inputFile, "LOCATION");

    writeLine(out, "<!---   Description of location covered. -->");
    writeLine(out, "<LOCATION><![CDATA[" + location + "]]></LOCATION>");
    writeLine(out, "");
  }
  
  public static void writeDescription(String inputFile, BufferedWriter out)
  {
    String description = StoryFileUtils.getValue(inputFile, "ADDON_DESCRIPTION");

    writeLine(out, "<!--- Paragraph summarizing add-on -->");
    writeLine(out, "<ADDON_DESCRIPTION><![CDATA[" + description + "]]></ADDON_DESCRIPTION>");
    writeLine(out, "");
  }

  /**
   * @param inputFile Contains events.
   * @param out The output file writer.
   */
  public static void writeEvents(String inputFile, BufferedWriter out)
  {
    writeLine(out, "<!--");
    writeLine(out, "All Events");
    writeLine(out, "");
    writeLine(out, "B.C. dates must have the suffix 'BC'. E.g. 55BC-43BC");
    writeLine(out, "");
    writeLine(out, "Allowable Sections are :");
    writeLine(out, "HIS(historical)");
    writeLine(out, "ENT(entertainment)");
    writeLine(out, "MIL(military)");
    writeLine(out, "AL(art or literature)");
    writeLine(out, "REL (religion)");
    writeLine(out, "SCI(sciences)");
    writeLine(out, "SOC(social)");
    writeLine(out, "POL(political)");
    writeLine(out, "");
    writeLine(out, "  -->");
    writeLine(out, "<EVENTS>");
    
    // Each entry of the EVENT section goes to writeEventDates in the order read, and writes one or
    // two EVENT elements.
    List<String> events = StoryFileUtils.readSectionEntries(inputFile, "EVENT");    
    for (int i = 0; i < events.size(); i++)
    {
      String eventDetail = events.get(i);
      writeEventDates(out, eventDetail);
    }
    
    writeLine(out, "</EVENTS>");
    writeLine(out, "");
  }    
  
  /**
   * @param out The output file.
   * @param eventDetail An event entry.
   */
  protected static void writeEventDates(BufferedWriter out, String eventDetail)
  {
    // Dates come from the text before the first '['; an entry with no '[' keeps both dates empty
    // and is written once with empty dates.
    int pos = eventDetail.indexOf('[');
    
    String startDate = "";
    String endDate = "";
    
    if (pos >= 0)
    {
      String dates = eventDetail.substring(0, pos);
      pos = dates.indexOf('-');
      
      // The date part splits at its first hyphen: '1914-1918[MIL]: Great War' gives 1914 and 1918,
      // while '1066[HIS]: Battle' uses 1066 for both.
      if (pos >= 0)
      {
        startDate = dates.substring(0, pos);
        endDate = dates.substring(pos + 1);
      }
      else
      {
        startDate = dates;
        endDate = startDate;
      }
    }
    
    // Equal dates give one unprefixed entry. Different dates give two entries, each using one year
    // as both start and end: 1914 with start-of text, then 1918 with end-of text.
    if (startDate.equals(endDate))
    {
      writeEventEntry(out, eventDetail, startDate, endDate, false, false);
    }
    else
    {
      writeEventEntry(out, eventDetail, startDate, startDate, true, false);
      writeEventEntry(out, eventDetail, endDate, endDate, false, true);
    }
  }
  
  /**
   * @param out The output file.
   * @param eventDetail A single event entry.
   * @param startDate The start date.
   * @param endDate The end date.
   * @param prefixStart 'true' if the text marks the start of the event.
   * @param prefixEnd 'true' if the text marks the end of the event.
   */
  protected static void writeEventEntry(BufferedWriter out,
    String eventDetail,
    String startDate,
    String endDate,
    boolean prefixStart,
    boolean prefixEnd)
  {
    String text = "";    
    // The text is whatever follows the last ':' or, with no colon, the last ']'; if that mark is
    // the final character or neither exists, the text stays empty and gets no period.
    int pos = eventDetail.lastIndexOf(':');
    
    if (pos < 0)
    {
      pos = eventDetail.lastIndexOf(']');
    }
    
    if (pos >= 0 && pos < eventDetail.length() - 1)
    {
      text = eventDetail.substring(pos + 1);
      text = text.trim();
      
      // A final period is added only when missing, so 'Great War' becomes 'Great War.'.
      if (!text.endsWith("."))
      {
        text += ".";
      }
    }    
    
    if (prefixStart)
    {
      // Text containing 'presiden' or 'prime m' in any case takes no article. Text beginning with
      // 'the ' goes through TextUtils.lowerCaseStart after 'The start of '. Anything else gets
      // 'The start of the ', e.g. 'The start of the Great War.'.
      if (text.toLowerCase(Locale.ENGLISH).indexOf("presiden") >= 0
        || text.toLowerCase(Locale.ENGLISH).indexOf("prime m") >= 0)
      {
      text = "The start of " + text;
      }
      else if (text.toLowerCase(Locale.ENGLISH).startsWith("the "))
      {
        text = "The start of " + TextUtils.lowerCaseStart(text);
      }
      else
      {
        text = "The start of the " + text;
      }
    }
    else if (prefixEnd)
    {
      // The end entry uses the same three cases, except that office-holder text is prefixed with
      // 'The last year of '.
      if (text.toLowerCase(Locale.ENGLISH).indexOf("presiden") >= 0
        || text.toLowerCase(Locale.ENGLISH).indexOf("prime m") >= 0)
      {
      text = "The last year of " + text;
      }
      else if (text.toLowerCase(Locale.ENGLISH).startsWith("the "))
      {
      text = "The end of " + TextUtils.lowerCaseStart(text);
      }
      else
      {
        text = "The end of the " + text;
      }
    }
    
    pos = eventDetail.indexOf('[');
    int posEnd = eventDetail.indexOf(']');
    
    writeLine(out, "<EVENT>");
    writeLine(out, "<DATE_START>" + startDate + "</DATE_START>");
    writeLine(out, "<DATE_END>" + endDate + "</DATE_END>");
    writeLine(out, "<SECTIONS>");
    
    // Sections lie between the first '[' and the first ']'; if the ']' comes first or either is
    // missing, SECTIONS is written empty.
    if (pos >= 0 && posEnd > pos)
    {
      String sections = eventDetail.substring(pos + 1, posEnd);
      StringTokenizer strtok = new StringTokenizer(sections, ",");
      
      while (strtok.hasMoreElements())
      {
        // Each comma-separated token is upper-cased and then trimmed: '[his, mil]' gives HIS and
        // MIL.
        String section = strtok.nextToken().toUpperCase(Locale.ENGLISH).trim();
        writeLine(out, "<SECTION>" + section + "</SECTION>");
      }
    }
    
    writeLine(out, "</SECTIONS>");
    // CDATA lets the event text hold characters such as '&' and '<' unescaped.
    writeLine(out, "<TEXT><![CDATA[" + text + "]]></TEXT>");
    writeLine(out, "</EVENT>");
    writeLine(out, "");
  }
  
  public static void writeNameFormat(String inputFile, BufferedWriter out)
  {
    String format = StoryFileUtils.getValue(inputFile, "NAME_FORMAT");
    writeLine(out, "<!--- How names are formatted.");
    writeLine(out, "This is any combination of any of 'FIRST',' MIDDLE' and 'LAST'");
    writeLine(out, "");
    writeLine(out, "E.g. 'FIRST MIDDLE LAST'");
    writeLine(out, "-->");
    writeLine(out, "<NAME_FORMAT><![CDATA[" + format + "]]></NAME_FORMAT>");
    writeLine(out, "");
  }
  
  /**
   * Writes the text followed by a new line.
   * 
   * @param out The output file requiring text.
   * @param text The text written to out.
   */
  private static void writeLine(BufferedWriter out, String text)
  {
    try
    {
      // Errors are printed through Exceptions.printStackTrace and not rethrown, so callers carry
      // on writing.
      out.write(text + TextUtils.NEW_LINE);
    }
    catch (IOException ex)
    {
      Exceptions.printStackTrace(ex);
    }
  }
}
