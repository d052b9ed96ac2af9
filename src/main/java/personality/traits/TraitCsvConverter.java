/*
 * Standalone tool that reads traits.csv from the working directory and writes traits.xml in the
 * <traitset><traits><trait> shape that TraitSet.load reads. main sets the two static file names
 * before calling convert, which relies on them. convert discards the header line, then writeTrait
 * turns each remaining row into a <trait> with escaped name, adjective and adverb. writeGroup
 * expands the space-separated synonym and antonym cells into one child element per word. Rows that
 * do not split into exactly five fields are reported through Messages and skipped.
 */
package personality.traits;

import file.FileUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import message.Messages;

import text.TextUtils;

/***

 Converts a file of traits in .CSV format into
 a file in XML format.

 Uses a basic import format of 5 columns:-

 1 trait
 2 adjective
 3 adverb
 4 synonyms
 5 antonyms.

 Traits are delimited by a comma and multiple values are delimited by a space.

 The first line (header) is discarded.

 */
public class TraitCsvConverter {

    private static String csvFileName = null;
    private static String xmlFileName = null;

    public static void main(String [] args) {
        TraitCsvConverter converter = new TraitCsvConverter();
        csvFileName = "traits.csv";
        xmlFileName = "traits.xml";
        converter.convert();
    }

    private void convert() {
        if (FileUtils.exists(csvFileName)) {
            BufferedReader in = null;
            BufferedWriter out = null;
            try {
                in = new BufferedReader(new FileReader(csvFileName));
                out = new BufferedWriter(new FileWriter(xmlFileName));
                // This first read consumes the header; for an empty file the loop ends at once and
                // an empty <traits> list is written.
                String line = in.readLine();
                out.write("<traitset>" + TextUtils.NEW_LINE);
                out.write(" <traits>" + TextUtils.NEW_LINE);
                while ((line = in.readLine())!=null) writeTrait(out,line);
                out.write(" </traits>" + TextUtils.NEW_LINE);
                out.write("</traitset>" + TextUtils.NEW_LINE);
            }
            catch (IOException e) {
                // Output written before the failure stays in traits.xml, but the closing tags are
                // not written.
                Messages.showError("Problem reading from file " + csvFileName + " " + e);
            }
            finally {
                // Each stream is closed in its own try, so a failure closing the reader still lets
                // the writer close.
                if (in != null) try {in.close();} catch (IOException e) {Messages.showError(e.getMessage());}
                if (out != null) try {out.close();} catch (IOException e) {Messages.showError(e.getMessage());}
            }
        }
        else Messages.showError("Cannot open file " + csvFileName);
    }

    private void writeTrait(BufferedWriter writer,String line) {
        try {
            // The limit -1 keeps trailing empty strings, so a row such as "a,b,c,d," yields 5
            // fields and is written with no antonyms.
            String [] fields = line.split(",", -1);
            // A cell containing a comma produces extra fields, so that row is rejected rather than
            // written misaligned.
            if (fields.length == 5) {
                writer.write("  <trait>" + TextUtils.NEW_LINE);
                writer.write("      <name>" + escapeXml(fields[0].trim()) + "</name>" + TextUtils.NEW_LINE);
                writer.write("      <adjective>" + escapeXml(fields[1].trim()) + "</adjective>" + TextUtils.NEW_LINE);
                writer.write("      <adverb>" + escapeXml(fields[2].trim()) + "</adverb>" + TextUtils.NEW_LINE);
                writeGroup(writer, fields[3], "synonyms", "synonym");
                writeGroup(writer, fields[4], "antonyms", "antonym");
                writer.write("  </trait>" + TextUtils.NEW_LINE);
            }
            else Messages.showError("Cannot split text '" + line + "' into fields");
        }
        catch (IOException e) {
            Messages.showError("Cannot write text '" + line + "' to file " + e);
        }
    }

    private static String escapeXml(String text) {
        // The ampersand must be replaced first, otherwise the ampersands in &lt; and &gt; would be
        // escaped again; for example, "a<b&c" becomes "a&lt;b&amp;c".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private void writeGroup(BufferedWriter writer, String line, String group, String single) {
        try {
            // Runs of spaces give empty pieces, which the length check drops; the group element is
            // written even when every piece is empty, and Trait reads that as an empty list.
            String [] fields = line.split(" ");
            writer.write("          <" + group + ">" + TextUtils.NEW_LINE);
            for (int i = 0; i < fields.length; i++) {
                String value = fields[i].trim();
                if (value.length() > 0) writer.write("            <" + single + ">"
                                                     + escapeXml(value) + "</" + single + ">" + TextUtils.NEW_LINE);
            }
            writer.write("          </" + group + ">" + TextUtils.NEW_LINE);
        }
        catch (IOException e) {
            Messages.showError("Cannot split text '" + line + "'" + e);
        }
    }
}
