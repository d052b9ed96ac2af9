/*
 * Command-line tool that turns otherRelationships.csv in the working directory into
 * otherRelationships.xml. main sets the file names and calls convert, which reads the header line
 * for the column count and then writes each later row as a relationship element with name, display
 * name, synonyms and antonyms. Each data row carries a 1-based number that appears in its error
 * messages. Rows whose field count differs from the header's are reported and left out.
 */
package app.relationships;

import file.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import message.Messages;

import text.TextUtils;

/**
 * OtherRelationshipsConverter converts a CSV file of other relationships into XML format.
 *
 */
public class OtherRelationshipsConverter {

   /**
    * Set by main before convert runs, and resolved against the working directory.
    */
   private static String inputFile = null;
   private static String outputFile = null;
   /**
    * Column count from the header line; each padded row must split into exactly this many fields.
    */
   private String [] headerFields = null;

   public static void main(String[] args) {
      OtherRelationshipsConverter ctf = new OtherRelationshipsConverter();
      inputFile = "otherRelationships.csv"; //$NON-NLS-1$
      outputFile = "otherRelationships.xml"; //$NON-NLS-1$
      ctf.convert();
   }

   private void convert() {
      // When the input is missing, only an error is shown and no output file is created.
      if ( FileUtils.exists( inputFile ) ) {
         BufferedReader in = null;
         BufferedWriter out = null;
         try {
            in = new BufferedReader( new FileReader( inputFile ) );
            out = new BufferedWriter( new FileWriter( outputFile ) );
            readHeader( in );
            String line;
            out.write("<relationshipset>" + TextUtils.NEW_LINE); //$NON-NLS-1$
            out.write(" <relationships>" + TextUtils.NEW_LINE); //$NON-NLS-1$
            // Counts data rows from 1, so the first row after the header is reported as line #1.
            int lineNumber = 1;
            while ((line = in.readLine()) != null) {
               writeRelationship( out, line, lineNumber++ );
            }
            out.write(" </relationships>" + TextUtils.NEW_LINE); //$NON-NLS-1$
            out.write("</relationshipset>" + TextUtils.NEW_LINE); //$NON-NLS-1$
         }
         catch ( IOException e ) {
            Messages.showError( "Problem reading from file " + inputFile + " " + e ); //$NON-NLS-1$ //$NON-NLS-2$
         }
         finally {
            // Separate try blocks let the writer close even if closing the reader fails; closing
            // the writer flushes the XML to disk.
            if ( in != null )
               try {
                  in.close();
               }
               catch ( IOException ex ) {
                  Messages.showError( ex.getMessage() );
               }
            if ( out != null )
               try {
                  out.close();
               }
               catch ( IOException ex ) {
                  Messages.showError( ex.getMessage() );
               }
         }
      }
      else
         Messages.showError( "Cannot open file " + inputFile ); //$NON-NLS-1$
   }

   private void writeRelationship( BufferedWriter writer, String aText, int lineNumber ) {
      // Trailing whitespace is trimmed, and the row is padded with spaces before splitting so a
      // trailing empty column still counts. For example, "x,y,s," becomes "x,y,s, ", then "x,y,s,
      // " when split, giving 4 fields instead of 3.
      String text = aText.trim();
      if ( text.endsWith( "," ) ) //$NON-NLS-1$
         text += " "; //$NON-NLS-1$

      try {
         String [] fields = (text + " ").split( "," ); //$NON-NLS-1$ //$NON-NLS-2$
         // With a four-column header, a blank line becomes " " and gives 1 field, so it is
         // reported rather than written.
         if ( fields.length == headerFields.length ) {
            writer.write( "  <relationship>" + TextUtils.NEW_LINE ); //$NON-NLS-1$
            // Column order is name, display name, synonyms, antonyms. Values are written with XML
            // escaping.
            writer.write( "      <name>" + escapeXml( fields[ 0 ].trim() ) + "</name>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            writer.write( "      <display_name>" + escapeXml( fields[ 1 ].trim() ) + "</display_name>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            // Columns 2 and 3 are written as synonym and antonym lists.
            writeFieldGroup( writer, fields[ 2 ], "synonyms", "synonym" ); //$NON-NLS-1$ //$NON-NLS-2$
            writeFieldGroup( writer, fields[ 3 ], "antonyms", "antonym" ); //$NON-NLS-1$ //$NON-NLS-2$
            writer.write( "  </relationship>" + TextUtils.NEW_LINE ); //$NON-NLS-1$
         }
         else
            Messages.showError( "Line #" + lineNumber + " Cannot split text '" + text + "' into fields"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      catch ( IOException ex ) {
         Messages.showError( "Line #" + lineNumber + " Cannot write text '" + text + "' to file " + ex);  //$NON-NLS-1$ //$NON-NLS-2$
      }
   }

   /**
    * Wraps the words of one cell in a group element, written even when the cell is blank. Empty
    * pieces from repeated spaces are skipped, and underscores inside a word become spaces, so
    * "at_odds rival" gives "at odds" and "rival".
    */
   private void writeFieldGroup( BufferedWriter writer, String text, String group, String single ) {
      try {
         String [] fields = text.split( " " ); //$NON-NLS-1$

         writer.write( "          <" + group + ">" + TextUtils.NEW_LINE); //$NON-NLS-1$ //$NON-NLS-2$
         for ( int i = 0; i < fields.length; i++ ) {
            String value = fields[ i ].trim();
            if ( value.length() > 0 ) {
               value = value.replace( "_", " " ); //$NON-NLS-1$ //$NON-NLS-2$
               writer.write( "            <" + single + ">" + escapeXml( value ) + "</" + single + ">" + TextUtils.NEW_LINE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            }
         }
         writer.write( "          </" + group + ">" + TextUtils.NEW_LINE); //$NON-NLS-1$ //$NON-NLS-2$
      }
      catch ( IOException ex ) {
         Messages.showError( "Cannot split text '" + text + "'" +  ex );  //$NON-NLS-1$ //$NON-NLS-2$
      }
   }

   /**
    * & goes first so the entities added for < and > are not escaped twice.
    */
   private static String escapeXml( String value ) {
      return value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
   }

   /**
    * Splitting without a limit drops trailing empty header names, so "a,b,c,d,," counts 4 columns.
    */
   private void readHeader( BufferedReader in ) {
      try {
         String text = in.readLine();
         if ( text != null )
            headerFields = text.split( "," ); //$NON-NLS-1$
      }
      catch ( IOException ex ) {
         Messages.showError( ex.getMessage() );
      }
   }

}
