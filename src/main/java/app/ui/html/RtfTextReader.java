package app.ui.html;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.rtf.RTFEditorKit;

import org.openide.util.Exceptions;

/**
 * converts RTF to plain text
 */
public class RtfTextReader {

  /**
   * Must be set before writeRawToTempFile or getText. Both consume the reader, so only one of them
   * can read the content.
   */
  private Reader reader;

  public RtfTextReader() {

  }

  public void setReader(Reader reader) {
    this.reader = reader;
  }

  /**
   * writes the raw content of the reader to the file tmp.rtf
   *
   * @return always an empty string
   */
  public String writeRawToTempFile() {
    String result = "";
    StringBuilder sb = new StringBuilder(1024);
    int i;
    boolean done = false;
    // The end of the stream (-1) or an IOException stops the loop.
    while (done == false) {
      try {
        i = reader.read();

        if (i != -1) {
          sb.append((char) i);
        } else {
          break;
        }

      } catch (IOException ex) {
        Exceptions.printStackTrace(ex);
        done = true;
      }
    }
    // Relative path: the file goes into the working directory and is overwritten on each call.
    try (FileWriter out = new FileWriter(new File("tmp.rtf"))) {
      out.write(sb.toString(), 0, sb.length());
    } catch (IOException ex) {
      System.err.println(ex);
    }
    return result;
  }

  /**
   *
   * @return text extracted from RTF with no styles
   */
  public String getText() {
    String result = "";
    RTFEditorKit rtfParser = new RTFEditorKit();
    Document document = rtfParser.createDefaultDocument();
    try {
      // Inserts at offset 0 of a fresh empty document. On failure the result stays "" or holds
      // whatever was read.
      rtfParser.read(reader, document, 0);
      result = document.getText(0, document.getLength());
    } catch (IOException | BadLocationException ex) {
      Exceptions.printStackTrace(ex);
    }
    return result;
  }
  
}
