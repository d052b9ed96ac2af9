/*
 * Command-line tool that turns personalRelationships.csv in the working directory into
 * personalRelationships.xml. Unlike the other converters, it reads the whole input at once through
 * FileUtils.getLines with the ISO-8859-1 encoding name, takes list index 0 as the header, and
 * writes each later row as a relationship element. Each element has name, display name and
 * reciprocal, plus synonym and antonym lists. Rows whose field count differs from the header's are
 * reported with their list index and left out.
 */
package app.relationships;

import file.FileUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import message.Messages;

import text.TextUtils;

/**
 * PersonalRelationshipsConverter converts a CSV file of personal relationships into XML format.
 *
 */
public class PersonalRelationshipsConverter {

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
      PersonalRelationshipsConverter cf = new PersonalRelationshipsConverter();
      inputFile = "personalRelationships.csv"; //$NON-NLS-1$
      outputFile = "personalRelationships.xml"; //$NON-NLS-1$
      cf.convert();
   }

   private void convert() {
      if ( FileUtils.exists( inputFile ) ) {
         BufferedWriter out = null;
         try {
            // The writer is opened before the input is read, so when the input has no lines the
            // output file still exists, created or truncated by FileWriter but empty.
            out = new BufferedWriter( new FileWriter( outputFile ) );
            List<String> lines = FileUtils.getLines( inputFile, "ISO-8859-1" ); //$NON-NLS-1$

            if ( lines.isEmpty() )
               Messages.showError( "No lines in file " + inputFile );
            else {
               readHeader( lines );
               out.write("<relationshipset>" + TextUtils.NEW_LINE); //$NON-NLS-1$
               out.write(" <relationships>" + TextUtils.NEW_LINE); //$NON-NLS-1$
               // Starts at index 1 to skip the header, and passes the index as the row number, so
               // the first data row is reported as line #1.
               for ( int i = 1; i < lines.size(); i++ ) {
                  writeRelationship( out, lines.get(i), i );
               }
               out.write(" </relationships>" + TextUtils.NEW_LINE); //$NON-NLS-1$
               out.write("</relationshipset>" + TextUtils.NEW_LINE); //$NON-NLS-1$
            }
         }
         catch ( IOException e ) {
            Messages.showError( "Problem reading from file " + inputFile + " " + e ); //$NON-NLS-1$ //$NON-NLS-2$
         }
         finally {
            // Closing the BufferedWriter flushes the XML it has buffered.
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

   /**
    * Column order is name, display name, synonyms, antonyms, reciprocal; values are escaped for
    * XML.
    */
   private void writeRelationship( BufferedWriter writer, String aText, int lineCount ) {
      try {
         // The added space keeps a trailing empty reciprocal column. For example, "x,y,s,a,"
         // becomes "x,y,s,a, " and splits into 5 fields rather than 4.
         String text = aText.trim() + " ";
         String [] fields = text.split( "," ); //$NON-NLS-1$
         if ( fields.length == headerFields.length ) {
            writer.write( "  <relationship>" + TextUtils.NEW_LINE ); //$NON-NLS-1$
            writer.write( "      <name>" + escapeXml( fields[ 0 ].trim() ) + "</name>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            writer.write( "      <display_name>" + escapeXml( fields[ 1 ].trim() ) + "</display_name>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            writer.write( "      <reciprocal>" + escapeXml( fields[ 4 ].trim() ) + "</reciprocal>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            writeFieldGroup( writer, fields[ 2 ], "synonyms", "synonym" ); //$NON-NLS-1$ //$NON-NLS-2$
            writeFieldGroup( writer, fields[ 3 ], "antonyms", "antonym" ); //$NON-NLS-1$ //$NON-NLS-2$
            writer.write( "  </relationship>" + TextUtils.NEW_LINE ); //$NON-NLS-1$
         }
         else
            Messages.showError( "line #" + lineCount + " Cannot split text '" + text + "' into fields"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      catch ( IOException ex ) {
         // Reports the row as read, without the trimming and padding.
         Messages.showError( "Cannot write text '" + aText + "' to file " + ex);  //$NON-NLS-1$ //$NON-NLS-2$
      }
   }

   /**
    * Wraps the words of one cell in a group element, written even for a blank cell. Empty pieces
    * from repeated spaces are skipped, and underscores become spaces, so "best_friend pal" gives
    * "best friend" and "pal".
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
    * lines has at least one entry here, because convert checks for an empty list first. Splitting
    * without a limit drops trailing empty header names.
    */
   private void readHeader( List<String> lines ) {
         String text = lines.get( 0 );
         if ( text != null )
            headerFields = text.split( "," ); //$NON-NLS-1$
   }

   /**
    * & is replaced before < and > so the added entities stay intact: "x&y<z" becomes
    * "x&amp;y&lt;z".
    */
   private static String escapeXml( String s ) {
      return s.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
   }

}
