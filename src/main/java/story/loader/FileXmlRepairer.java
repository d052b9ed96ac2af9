package story.loader;

import app.story2.DocumentSource;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;

import file.FileUtils;

import java.io.IOException;
import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import message.Messages;

import org.w3c.dom.Element;

/**
 * Supplies a file's text with stray '&' and numeric control-character references replaced, so the
 * result can be parsed as XML by getRoot.
 */
public class FileXmlRepairer implements DocumentSource
{
    private String fileName = null;

    public FileXmlRepairer() {
        int x = 0;
    }

    @Override
    public String getContents() {
        // A missing file throws before any read; a read failure instead shows an error and returns
        // an empty string.
        checkFileExists(fileName);
        String contents = "";
        try {
            contents = FileUtils.getText(fileName);
            contents = replaceInvalidEntities(contents);
        } catch (IOException ex) {
            Messages.showError("Failed to get contents of file '" + fileName + "' " + ex);
        }
        return contents;
    }
    public String replaceInvalidEntities(String contents)
    {
        // Remove control-character references, then replace every '&'
        // that does not start a known entity or numeric reference with a space
        StringBuffer text = new StringBuffer(contents);
        // Runs before the scan, so the listed references are already gone when the loop below looks
        // for '&'.
        text = removeControlCharRefs(text.toString());
        // The matcher reads the buffer while it is edited; every replacement swaps one '&' for one
        // space, so the length and later match offsets stay valid.
        Matcher m = Pattern.compile("&").matcher(text);
        while (m.find()) {
            String section = text.substring(m.start());
            int hashNumber = parseEntityNumber(section);
            // For example, "&#9;" parses to 9 and becomes " #9;", which no longer reads as a
            // reference.
            if (hashNumber > 0 && hashNumber < 32) {
                // Numeric reference to a control character
                text.replace(m.start(), m.end(), " ");
                continue;
            }

            if (hashNumber == 0 && section.startsWith("&#")) {
                // Numeric reference that could not be parsed
                text.replace(m.start(), m.end(), " ");
                continue;
            }

            // Anything but the five XML entities or a numeric reference loses its '&', e.g.
            // "&copy;" becomes " copy;" and "a & b" becomes "a   b".
            if (!section.startsWith("&lt;") && !section.startsWith("&gt;")
                    && !section.startsWith("&apos;") && !section.startsWith("&amp;")
                    && !section.startsWith("&#") && !section.startsWith("&quot;")) {
                text.replace(m.start(), m.end(), " ");
                continue;
            }
        }

        return text.toString();
    }
    
    /**
     * Returns the number between "&#" and the first ';' of the rest of the text, read as hexadecimal
     * after an 'x' or 'X', e.g. "&#65;x" and "&#x41;" give 65. It returns 0 when the text is not a
     * numeric reference or the number fails to parse, as with "&#xZ;".
     */
    private int parseEntityNumber(String text)
    {
        int result = 0;
        try {
            if (text.startsWith("&#")) {
                int pos = text.indexOf(';');
                String temp = text;
                if (pos >= 0) {
                    temp = text.substring(0, pos);
                }
                if (temp.startsWith("&#x") || temp.startsWith("&#X")) {
                    result = Integer.parseInt(temp.substring(3), 16);
                } else {
                    result = Integer.parseInt(temp.substring(2));
                }
            }
        }
        catch (NumberFormatException nfe) {
            result = 0;
        }
        
        return result;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public Element getRoot() {
        String contents = getContents();
        
        StringReader reader = new StringReader(contents);
        RootElementSource scanner = new XmlDocumentLoader(reader);
        return scanner.getRoot();
    }
    private void checkFileExists(String fileName) {
        if (!FileUtils.exists(fileName)) {
            throw new IllegalArgumentException("Cannot repair file '" + fileName
                    + "'\nIt does not exist.");
        }
    }

    // Strip numeric references to control characters
    private StringBuffer removeControlCharRefs(String text) 
    {
        String result = text;

        // Whole references only, e.g. "&#01;" or "&#1F;"; "&#1055;" and "&#100;" stay as they are
        result = result.replaceAll("&#(0[1-8BCEF]|1[0-9A-F]);", "");

        return new StringBuffer(result);
    }
}
