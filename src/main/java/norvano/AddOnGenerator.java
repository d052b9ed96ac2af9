/*
 * Converts a story file into an XML background add-on file written in UTF-8. generateAddOn writes
 * a fixed header and author, then the add-on name, description, references and sections that
 * StoryFileUtils reads from the input, and then the closing tag. Reference and section entries are
 * bracket-tagged strings that extractField splits and tidyText cleans. Every line goes through
 * writeLine, which logs a write error and carries on, so a failing write can leave a partial file.
 */
package norvano;

import app.context.AppPaths;
import app.dorvomex.StoryFileUtils;

import file.FileUtils;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.openide.util.Exceptions;

import text.TextUtils;

/**
 * Generates add-on file from add-on template
 */
public class AddOnGenerator
{
  public static void main( String[] args )
  {
    // Two or more arguments give the input and output paths; otherwise two built-in input files
    // are converted.
    if( args.length > 1 )
    {
      generateAddOn( args[ 0 ], args[ 1 ] );
    }
    else
    {
      generateAddOn( "/WriteItNow/Ancient Egyptian Gods.bwn", "/dev/writeitnow/releasables/addons/Ancient Egyptian Gods." + AppPaths.getBackgroundAddonFileName() );
      generateAddOn( "/WriteItNow/Tudor Britain.bwn", "/dev/writeitnow/releasables/addons/Tudor Britain." + AppPaths.getBackgroundAddonFileName() );
    }
  }

  private static void generateAddOn( String inFile, String outFile )
  {
    // A missing input only shows a message, and no output file is created.
    if( FileUtils.exists( inFile ) )
    {
      BufferedWriter out = null;
      try
      {
        // FileOutputStream replaces any existing output file.
        out = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( outFile ), "UTF-8" ) );
        writeLine( out, "<?xml version=\"1.0\" encoding='UTF-8'  ?>" );
        writeLine( out, "<!DOCTYPE BACKGROUND_ADD_ON SYSTEM \"background.addon.dtd\">" );
        writeLine( out, "" );
        writeLine( out, "<BACKGROUND_ADD_ON>" );
        writeLine( out, "" );
        writeLine( out, "<!-- Background Add-On for WriteItNow 4 -->" );
        writeLine( out, "" );
        writeLine( out, "  <ADDON_AUTHOR><![CDATA[Example Software]]></ADDON_AUTHOR>" );
        writeLine( out, "" );
        writeAddOnName( inFile, out );
        writeDescription( inFile, out );
        writeReferences( inFile, out );
        writeSections( inFile, out );
        writeLine( out, "" );
        writeLine( out, "</BACKGROUND_ADD_ON>" );

      }
      catch( IOException ex )
      {
        Exceptions.printStackTrace( ex );
      }
      finally
      {
        // Closing in finally flushes the buffered text and releases the file even after an error.
        try
        {
          if( out != null )
          {
            out.close();
          }
        }
        catch( IOException ex )
        {
          Exceptions.printStackTrace( ex );
        }
      }
    }
    else
    {
      Messages.showInformation( "File '" + inFile + "' does not exist" );
    }

  }

  public static void writeAddOnName( String inputFile, BufferedWriter out )
  {
    String tag = "ADDON_NAME";
    String text = StoryFileUtils.getValue( inputFile, tag );
    // The name is escaped, while the description below goes into CDATA unescaped.
    writeLine( out, "  <" + tag + ">" + escapeXml( text ) + "</" + tag + ">" );
    writeLine( out, "" );
  }

  public static void writeDescription( String inputFile, BufferedWriter out )
  {
    String tag = "ADDON_DESCRIPTION";
    String text = StoryFileUtils.getValue( inputFile, tag );
    writeLine( out, "  <!--- Paragraph summarizing add-on -->" );
    writeLine( out, "  <" + tag + "><![CDATA[" + text + "]]></" + tag + ">" );
    writeLine( out, "" );
  }

  public static void writeSections( String inputFile, BufferedWriter out )
  {
    String tag = "SECTIONS";
    writeLine( out, "  <!--- Main sections -->" );
    writeLine( out, "  <" + tag + ">" );
    // Each header name carrying this prefix becomes one SECTION element, in the order returned.
    List<String> sections = StoryFileUtils.readHeaderNames( inputFile, "START_BACKGROUND_" );
    for( int i = 0; i < sections.size(); i++ )
    {
      String section = sections.get( i );
      writeSection( inputFile, out, section );
    }

    writeLine( out, "  </" + tag + ">" );
    writeLine( out, "" );
  }

  public static void writeSection( String inputFile, BufferedWriter out, String section )
  {
    String tag = "SECTION";
    writeLine( out, "    <" + tag + ">" );
    writeLine( out, "      <NAME>" + sectionName( section ) + "</NAME>" );
    writeLine( out, "      <TITLE>" + sectionTitle( section ) + "</TITLE>" );
    writeLine( out, "      <ITEMS>" );
    List<String> sections = StoryFileUtils.readSectionEntries( inputFile, section );
    for( int i = 0; i < sections.size(); i++ )
    {
      writeLine( out, "        <ITEM>" );
      String details = sections.get( i );
      // For an entry 'Ra, sun god [REF]3 [PAGE_START]12 [PAGE_END]14' these give TEXT 'Ra, sun
      // god', REFERENCE_NUMBER '3', PAGE_START '12' and PAGE_END '14': each field runs from its
      // tag to the next '[', and the last runs to the end.
      writeLine( out, "          <TEXT><![CDATA[" + extractField( "", "[", details ) + "]]></TEXT>" );
      writeLine( out, "          <REFERENCE_NUMBER>" + extractField( "[REF]", "[", details ) + "</REFERENCE_NUMBER>" );
      writeLine( out, "          <PAGE_START>" + extractField( "[PAGE_START]", "[", details ) + "</PAGE_START>" );
      writeLine( out, "          <PAGE_END>" + extractField( "[PAGE_END]", "", details ) + "</PAGE_END>" );
      writeLine( out, "        </ITEM>" );
    }

    writeLine( out, "      </ITEMS>" );
    writeLine( out, "    </" + tag + ">" );
    writeLine( out, "" );
  }

  /**
   * Takes the text between the first '(' and the first ')', or the whole header when they are
   * missing or out of order, drops a leading 'background_' in any letter case, turns underscores
   * into spaces and applies sentence case.
   */
  private static String sectionTitle( String section )
  {
    String result;
    int start = section.indexOf( '(' );
    int end = section.indexOf( ')' );
    if( start >= 0 && end > start )
    {
      result = section.substring( start + 1, end );
    }
    else
    {
      result = section;
    }
    assert ( result.length() > 0 );
    if( result.toLowerCase( Locale.ENGLISH ).startsWith( "background_" ) )
    {
      // 11 is the length of 'background_'.
      result = result.substring( 11 );
    }
    result = result.replace( "_", " " );
    result = TextUtils.getSentenceCase( result );
    return result;

  }

  /**
   * For 'START_BACKGROUND_GODS (X)' the slice runs from after the first '_' to two characters
   * before '(', dropping the space, which gives 'BACKGROUND_GODS' and then 'GODS' once the prefix
   * is dropped; the same space and case clean-up as sectionTitle follows.
   */
  private static String sectionName( String section )
  {
    String result;
    int start = section.indexOf( '_' );
    int end = section.indexOf( '(' );
    // With no '(' the end index is -1, so the whole header is used.
    if( start >= 0 && end + 1 > start )
    {
      result = section.substring( start + 1, end - 1 );
    }
    else
    {
      result = section;
    }
    assert ( result.length() > 0 );
    if( result.toLowerCase( Locale.ENGLISH ).startsWith( "background_" ) )
    {
      result = result.substring( 11 );
    }
    result = result.replace( "_", " " );
    result = TextUtils.getSentenceCase( result );
    return result;
  }

  public static void writeReferences( String inputFile, BufferedWriter out )
  {
    String tag = "REFERENCES";
    writeLine( out, "  <!--- References used -->" );
    writeLine( out, "  <" + tag + ">" );
    List<String> references = StoryFileUtils.readSectionEntries( inputFile, "REFERENCE" );
    for( int i = 0; i < references.size(); i++ )
    {
      String detail = references.get( i );
      writeReference( out, detail );
    }
    writeLine( out, "  </" + tag + ">" );
    writeLine( out, "" );

  }

  public static void writeReference( BufferedWriter out, String details )
  {
    String tag = "REFERENCE";
    writeLine( out, "    <" + tag + ">" );
    // Reading from '[' to ']' takes the first bracketed value, so '[1] [TITLE]Gods' gives NUMBER
    // '1'.
    writeLine( out, "      <NUMBER>" + escapeXml( extractField( "[", "]", details ) ) + "</NUMBER>" );
    writeLine( out, "      <AUTHOR>" + escapeXml( extractField( "[AUTHOR]", "[", details ) ) + "</AUTHOR>" );
    writeLine( out, "      <TITLE>" + escapeXml( extractField( "[TITLE]", "[", details ) ) + "</TITLE>" );
    writeLine( out, "      <PUBLISHER>" + escapeXml( extractField( "[PUBLISHER]", "[", details ) ) + "</PUBLISHER>" );
    writeLine( out, "      <PUBLICATION_DATE>" + escapeXml( extractField( "[PUBLICATION_DATE]", "[", details ) ) + "</PUBLICATION_DATE>" );
    writeLine( out, "      <ISBN>" + escapeXml( extractField( "[ISBN]", "[", details ) ) + "</ISBN>" );
    // URL is read with an empty end marker, so it takes everything after its tag.
    writeLine( out, "      <URL>" + escapeXml( extractField( "[URL]", "", details ) ) + "</URL>" );
    writeLine( out, "    </" + tag + ">" );
    writeLine( out, "" );
  }

  /**
   * Returns the text after the first 'before' up to the next 'after', searched from one past the
   * start of 'before'. An empty 'after' reads to the end, a missing tag or end marker gives '',
   * and an empty 'before' with nothing found falls back to the whole text; the result then goes
   * through tidyText.
   */
  private static String extractField( String before, String after, String text )
  {
    String result = "";
    int start = text.indexOf( before );
    if( start >= 0 )
    {
      int end = text.indexOf( after, start + 1 );
      if( after.isEmpty() )
      {
        result = text.substring( start + before.length() );
      }
      else if( end > start )
      {
        result = text.substring( start + before.length(), end );
      }
    }

    if( result.isEmpty() && before.isEmpty() )
    {
      result = text;
    }

    return tidyText( result );
  }

  /**
   * Escapes only '&', '<' and '>', with '&' first so the entities added afterwards are not escaped
   * again.
   */
  private static String escapeXml( String text )
  {
    return text.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" );
  }

  /**
   * Removes the first '[...]' pair still in the text and trims, so 'Notes [ed.] ' becomes 'Notes'.
   */
  private static String tidyText( String text )
  {
    String result = " " + text + " ";
    int start = result.indexOf( '[' );
    int end = result.indexOf( ']' );
    if( start >= 0 && end > start )
    {
      result = result.substring( 0, start ) + result.substring( end + 1 );
    }
    return result.trim();
  }

  /**
   * Write errors are logged and ignored, so callers keep writing after a failure.
   */
  private static void writeLine( BufferedWriter out, String text )
  {
    try
    {
      out.write( text + TextUtils.NEW_LINE );
    }
    catch( IOException ex )
    {
      Exceptions.printStackTrace( ex );
    }
  }

}
