/*
 * Command-line tool that turns familyRelationships.csv in the working directory into
 * familyRelationships.xml. main sets the two static file names and calls convert. convert reads
 * the header line to learn the column count, then writes each later row as a relationship element
 * inside relationshipset and relationships tags. Rows whose field count differs from the header's
 * are reported through Messages and left out. The synonyms and genders columns hold
 * space-separated words, and each word becomes its own child element.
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
 * FamilyRelationshipsConverter converts a CSV file of family relationships into XML format.
 *
 */
public class FamilyRelationshipsConverter {

   /**
    * Set by main before convert runs, and resolved against the working directory by FileReader and
    * FileWriter.
    */
   private static String inputFile = null;
   private static String outputFile = null;
   /**
    * Column count taken from the header line by readHeader, against which each data row is
    * checked.
    */
   private String [] headerFields = null;

   public static void main(String[] args) {
      FamilyRelationshipsConverter ctf = new FamilyRelationshipsConverter();
      inputFile = "familyRelationships.csv"; //$NON-NLS-1$
      outputFile = "familyRelationships.xml"; //$NON-NLS-1$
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
            // The header is read before the loop, so it is never written as a relationship.
            readHeader( in );
            String line;
            out.write("<relationshipset>" + TextUtils.NEW_LINE); //$NON-NLS-1$
            out.write(" <relationships>" + TextUtils.NEW_LINE); //$NON-NLS-1$
            // A blank line splits into one empty field, so it fails the count check and is
            // reported.
            while ((line = in.readLine()) != null) {
               writeRelationship( out, line );
            }
            out.write(" </relationships>" + TextUtils.NEW_LINE); //$NON-NLS-1$
            out.write("</relationshipset>" + TextUtils.NEW_LINE); //$NON-NLS-1$
         }
         catch ( IOException e ) {
            Messages.showError( "Problem reading from file " + inputFile + " " + e ); //$NON-NLS-1$ //$NON-NLS-2$
         }
         finally {
            // Each close has its own try, so a failed input close still lets the writer close.
            // Closing the BufferedWriter is what flushes the buffered XML to the file.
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

   private void writeRelationship( BufferedWriter writer, String text ) {
      try {
         // The limit -1 keeps trailing empty strings, so a row such as "a,b,c,d,e," yields 6
         // fields and matches 6 headers.
         String [] fields = text.split( ",", -1 ); //$NON-NLS-1$
         // With a six-column header, "son,Son,boy lad,m,father,mother" has six fields and is
         // written, while "son,Son" is reported.
         if ( fields.length == headerFields.length ) {
            writer.write( "  <relationship>" + TextUtils.NEW_LINE ); //$NON-NLS-1$
            // Column order is name, display name, synonyms, genders, reciprocal male, reciprocal
            // female. Values are written with XML escaping.
            writer.write( "      <name>" + escapeXml( fields[ 0 ].trim() ) + "</name>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            writer.write( "      <display_name>" + escapeXml( fields[ 1 ].trim() ) + "</display_name>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            // The reciprocal columns 4 and 5 are written before the groups from columns 2 and 3,
            // so child order in the XML differs from column order.
            writer.write( "      <reciprocal_male>" + escapeXml( fields[ 4 ].trim() ) + "</reciprocal_male>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            writer.write( "      <reciprocal_female>" + escapeXml( fields[ 5 ].trim() ) + "</reciprocal_female>" + TextUtils.NEW_LINE ); //$NON-NLS-1$ //$NON-NLS-2$
            writeFieldGroup( writer, fields[ 2 ], "synonyms", "synonym" ); //$NON-NLS-1$ //$NON-NLS-2$
            writeFieldGroup( writer, fields[ 3 ], "genders", "gender" ); //$NON-NLS-1$ //$NON-NLS-2$
            writer.write( "  </relationship>" + TextUtils.NEW_LINE ); //$NON-NLS-1$
         }
         else
            Messages.showError( "Cannot split text '" + text + "' into fields"); //$NON-NLS-1$ //$NON-NLS-2$
      }
      catch ( IOException ex ) {
         Messages.showError( "Cannot write text '" + text + "' to file " + ex);  //$NON-NLS-1$ //$NON-NLS-2$
      }
   }

   /**
    * Wraps the words of one cell in a group element; the group tags are written even when the cell
    * is empty. Splitting on single spaces yields empty pieces for repeated spaces, and those are
    * skipped. An underscore joins words into one entry: "half_brother  sibling" gives "half
    * brother" and "sibling".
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
    * & is replaced first so the entities added for < and > are not escaped again; "a<b&c" becomes
    * "a&lt;b&amp;c".
    */
   private static String escapeXml( String value ) {
      return value.replace( "&", "&amp;" ).replace( "<", "&lt;" ).replace( ">", "&gt;" ); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
   }

   /**
    * Splitting without a limit drops trailing empty strings, so a header "a,b,," counts 2 columns.
    * An empty file leaves headerFields null, but then the row loop reads nothing.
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
