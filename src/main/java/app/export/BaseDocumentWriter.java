package app.export;

import app.ui2.ColorSettings;
import app.export.ui.ExportSetupDialog;
import app.document.ExportFormat;
import app.document.StyledDocumentBuilder;
import app.headerfooter.HeaderFooterSection;
import app.html.HtmlText;
import app.settings2.Setting;
import app.story2.DocumentModel;
import app.textcase.TextCase;
import app.tidy.text.TextTidier;
import app.tidy.text.TidyText;

import com.aspose.words.CustomDocumentProperties;
import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.ParagraphFormat;
import com.aspose.words.Section;

import file.FileUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.ImageIcon;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;

/**
 * Base class for creating documents in different formats using Aspose.Words.
 * Provides methods for formatting and building documents in various formats.
 */
public abstract class BaseDocumentWriter {

   // Page break
   public final static int DEFAULT_BREAK_TYPE = 1;

   private ExportFormat documentFormat;

   /**
    * True once this writer has set up the different first page and odd and even pages.
    */
   private boolean differentFirstPage = false;

   /**
    * Show the export setup dialog.
    */
   public void showExportSetup() {
      if (Setting.SHOW_EXPORT_SETUP.getBoolean()) {
         ExportSetupDialog dlg = new ExportSetupDialog();
         dlg.setVisible(true);
      }
   }

   /**
    * True if the item is the first element of the list.
    */
   public boolean isFirstElement(List<Element> list, Element item) {
      boolean result = false;
      
      if (list.size() > 0) {
         if (list.get(0).equals(item)) {
            result = true;
         }
      }
      return result;
   }

   public boolean isMiddleElement(List<Element> list, Element item) {
      boolean result = false;
      
      // Needs at least three elements, since the first and last are excluded. Matching uses
      // equals, so an item equal to both an end element and a middle element passes both checks.
      if (list.size() > 2) {
         for (int i=1; i < list.size() - 1; i++) {
            if (list.get(i).equals(item)) {
               result = true;
               break;
            }
         }
      }
      return result;
   }

   public boolean isLastElement(List<Element> list, Element item) {
      boolean result = false;
      
      if (list.size() > 0) {
         if (list.get(list.size() - 1).equals(item)) {
            result = true;
         }
      }
      return result;
   }

   /**
    * Sets the first page header and footer to be different from subsequent pages,
    * once only.
    */
   protected void setupHeaderFooter(DocumentBuilder builder) {
      // The page setup calls run only while this writer's flag is false. applyDefaultLayout sets
      // the flag to true, so calling this afterwards changes nothing unless
      // setDifferentFirstPage(false) is called first.
      if (!isDifferentFirstPage()) {
         this.setDifferentFirstPage(true);
         builder.getPageSetup().setDifferentFirstPageHeaderFooter(true);
         builder.getPageSetup().setOddAndEvenPagesHeaderFooter(true);
      }
   }

   /**
    * Add a new section to the Document.
    */
   protected void addSection(DocumentBuilder builder) {
      Section sectionToAdd = new Section(builder.getDocument());
      builder.getDocument().getSections().add(sectionToAdd);
      builder.moveToSection(builder.getDocument().indexOf(sectionToAdd));
   }

   /**
    * Start a new section. Adds a section if the document has none, otherwise
    * inserts a section break at the end of the document.
    */
   protected void startNewSection(StyledDocumentBuilder builder) {
      if (hasNoSections(builder)) {
         addSection(builder);
      }
      else {
         builder.moveToDocumentEnd();
         // Used when the document already has a section, so the new section starts after all
         // existing content.
         builder.insertBreak(3);
      }
   }

   /**
    * True if the document has no sections.
    */
   private boolean hasNoSections(StyledDocumentBuilder builder) {
      return builder.getDocument().getSections().getCount() == 0;
   }

   /**
    * Restart page numbering in the section at the given number.
    */
   protected void setPageNumberStart(Section section, int startNumber) {
      section.getPageSetup().setRestartPageNumbering(true);
      section.getPageSetup().setPageStartingNumber(startNumber);
   }

   protected void disablePageNumberRestart(Section section) {
      section.getPageSetup().setRestartPageNumbering(false);
   }

   /**
    * Add a custom Document property unless it already exists.
    */
   protected void addCustomProperty(StyledDocumentBuilder builder, String name, String value) {
      CustomDocumentProperties props = builder.getDocument().getCustomDocumentProperties();

      // The first value stored under a name wins. Later calls with the same name are ignored.
      if (props.get(name) == null) {
         props.add(name, value);
      }

   }

   /**
    * Build the document content.
    *
    * @param builder - StyledDocumentBuilder to use for building the document content.
    */
   public abstract void buildContent(StyledDocumentBuilder builder);

   protected void writeTitle(StyledDocumentBuilder builder, String text) {
      builder.applyHeaderStyle();
      builder.writeText(text);
   }

   /**
    * Write a subtitle paragraph.
    */
   protected void writeSubtitle(StyledDocumentBuilder builder, String text) {
      builder.applyFooterStyle();
      builder.writeText(text);
   }

   /**
    * A paragraph containing HTML.
    *
    * @param builder - StyledDocumentBuilder used to build the paragraph
    * @param source - An HTML string
    */
   protected void writeHtmlParagraph(StyledDocumentBuilder builder, String source) {
      String text = source;
      ParagraphFormat pf = builder.getParagraphFormat();
      pf.setSpaceAfterAuto(false);
      pf.setSpaceBeforeAuto(false);
      pf.setSpaceAfter(0);
      pf.setSpaceBefore(0);
      pf.setNoSpaceBetweenParagraphsOfSameStyle(true);

      builder.applyNormalStyle();
      text = HtmlText.removeNodeTags(text);

      // Order matters. Alignment divs are converted before whitespace encoding and line wrapping.
      // The "</p>" they produce lets wrapLinesInParagraphs leave those lines unwrapped when the
      // tag closes the line.
      if (text.contains("<div align=")) {
         text = normalizeDivAlignSpacing(text);
      }
      if (text.contains("<div align=\"justify")) {
         text = convertDivAlign(text, "justify");
      }
      if (text.contains("<div align=\"center")) {
         text = convertDivAlign(text, "center");
      }
      if (text.contains("<div align=\"right")) {
         text = convertDivAlign(text, "right");
      }
      text = encodeWhitespace(text);
      // A null format takes the HTML branch. Only TXT skips paragraph wrapping and image handling.
      if (documentFormat != ExportFormat.TXT) {
         text = wrapLinesInParagraphs(text);
         if (!ColorSettings.includeImages()) {
            text = disableImages(text);
         }
         text = prefixPicturePaths(text);
      }
      else {
         text = convertToPlainText(text);
      }
      text = trimTrailingBlankLines(text);
      
      // When nothing but blank lines remains, no HTML is inserted.
      if (text.length() > 0) {
         builder.insertHtml(text);
      }
   }

   private String normalizeDivAlignSpacing(String text) {
      // Each pass moves one space from before the tag to after it, so the loop repeats until no
      // space is left in front. Two spaces before the tag end up as two spaces after it. This
      // keeps the text matching the exact tag form that convertDivAlign searches for.
      while (text.contains(" <div align=\"justify\">")) {
         text = text.replace(" <div align=\"justify\">", "<div align=\"justify\"> ");
      }
      while (text.contains(" <div align=\"right\">")) {
         text = text.replace(" <div align=\"right\">", "<div align=\"right\"> ");
      }
      while (text.contains(" <div align=\"center\">")) {
         text = text.replace(" <div align=\"center\">", "<div align=\"center\"> ");
      }
      return text;
   }

   public String convertDivAlign(String source, String alignment) {
      String text = source;
      String htmlTag;
      String startTag;
      String endTag;
      int pStart;
      int pEnd;

      htmlTag = "<div align=\"" + alignment + "\">";
      pStart = text.toLowerCase().indexOf(htmlTag);

      // Loops until no opening tag of this alignment remains, so every aligned div becomes a <p
      // style="text-align:..."> paragraph.
      while (pStart >= 0) {
         if (pStart >= 0) {
            startTag = "<p style=\"text-align:" + alignment + "\">";
            endTag = "</p>";
            text = text.substring(0, pStart) + startTag + text.substring(pStart + htmlTag.length());
            // The closing tag used is the first "</div>" at or after the converted opening tag,
            // even if divs are nested. 6 is the length of "</div>".
            pEnd = text.substring(pStart).toLowerCase().indexOf("</div>");
            if (pEnd > 0) {
               text = text.substring(0, pStart + pEnd) + endTag + text.substring(pStart + pEnd + 6);
            }
         }
         pStart = text.toLowerCase().indexOf(htmlTag);
      }
      return text;
   }

   private String convertToPlainText(String source) {
      char ch;
      final String LINE_BREAK_TAG = "<P/>\n";
      StringBuilder sb;
      String text = source;

      // Newlines are turned into "<P/>" markers before the tags are removed.
      text = text.replace("\n", LINE_BREAK_TAG);
      sb = new StringBuilder(text.length());

      for (int i = 0; i < text.length(); i++) {
         ch = text.charAt(i);

         // Typographic characters are folded to ASCII: a right single quote becomes an apostrophe,
         // en and em dashes become '-', curly double quotes become '"', and the ellipsis becomes
         // three dots. A non-breaking space becomes a space.
         switch (ch) {
            case 160:
               sb.append(' ');
               break;
            case 8217:
               sb.append('\'');
               break;
            case 8211:
            case 8212:
               sb.append('-');
               break;
            case 8220:
            case 8221:
               sb.append('"');
               break;
            case 8230:
               sb.append("...");
               break;
            default:
               sb.append(ch);
         }
      }
      text = HtmlText.removeNodeTags(sb.toString());
      text = disableImages(text);
      return text;
   }

   /**
    * Encloses every line in a P tag. Such lines may come from Markdown or plain text.
    *
    * @param source - String containing paragraph text, possibly multiline
    * @return Properly encoded HTML as a String
    */
   private String wrapLinesInParagraphs(String source) {
      boolean lastLine;
      StringBuilder sb;
      String[] lines;
      String text;
      
      text = source;
      // Moving the newline after the closing tag keeps "</p>" on the same line as its text. Such a
      // line is then seen as already closed and is not wrapped again.
      while (text.contains("\n</p>")) {
         text = text.replace("\n</p>", "</p>\n");
      }
      while (text.contains("\n</P>")) {
         text = text.replace("\n</P>", "</P>\n");
      }
      lines = text.split("\\r?\\n");
      sb = new StringBuilder(16384);

      for (int i = 0; i < lines.length; i++) {
         lastLine = (i + 1 >= lines.length);

         // Lines ending in </P>, in any case, are copied unchanged. All other lines are wrapped.
         // For example, "a\n<p>b</p>" becomes "<P>a</P>\n<p>b</p>".
         if (!lines[i].toUpperCase().endsWith("</P>")) {
            String snippet = lines[i];
            // A blank line still gets a line break, so it is not written as an empty P element.
            if (lines[i].trim().length() == 0) {
               snippet = "<code><br/></code>";
            }
            sb.append("<P>").append(snippet).append("</P>");
         }
         else {
            sb.append(lines[i]);
         }
         if (!lastLine) {
            sb.append("\n");
         }
      }
      return sb.toString();
   }

   private String disableImages(String text) {
      String result = text;
      
      if (text.toLowerCase().contains("<img")) {
         result = result.replaceAll("<img", "<no_img");
         result = result.replaceAll("<IMG", "<NO_IMG");
      }
      return result;
   }
   
   /**
    * Write bold and underlined.
    */
   protected void writeBoldUnderlined(StyledDocumentBuilder builder, String text) {
      String boldTag = "<B>";
      String underlineTag = "<U>";
      String boldEndTag = "</B>";
      String underlineEndTag = "</U>";

      writeHtmlParagraph(builder, boldTag + underlineTag + text + underlineEndTag + boldEndTag);
   }

   protected void writeBold(StyledDocumentBuilder builder, String text) {
      String boldTag = "<B>";
      String boldEndTag = "</B>";

      writeHtmlParagraph(builder, boldTag + text + boldEndTag);
   }

   protected void writeUnderlined(StyledDocumentBuilder builder, String text) {
      String underlineTag = "<U>";
      String underlineEndTag = "</U>";

      writeHtmlParagraph(builder, underlineTag + text + underlineEndTag);
   }

   protected void writeLine(StyledDocumentBuilder builder, String text) {
      writeHtmlParagraph(builder, text);
      builder.writeln();
   }

   protected void writeUnderline(StyledDocumentBuilder builder, String text) {
      String underlineTag = "<U>";
      String underlineEndTag = "</U>";

      writeHtmlParagraph(builder, underlineTag + text + underlineEndTag);
   }

   protected void writeEmptyLine(StyledDocumentBuilder builder) {
      builder.applyNormalStyle();
      builder.writeln();
   }

   protected void writeLargeHeading(StyledDocumentBuilder builder, String text) {
      // keepWithNext is set on the current paragraph before the heading is written. It is then set
      // on each spacer line, so the heading and its spacing stay on the page with the next
      // paragraph.
      builder.getCurrentParagraph().getParagraphFormat().setKeepWithNext(true);
      builder.applyHeading1Style();
      builder.writeln(changeCase(ColorSettings.getHeadingCase(), text));
      builder.applyNormalStyle();

      // The number of spacer lines comes from the settings. Zero writes none.
      for (int i = 0; i < ColorSettings.getHeading1SpacingLines(); i++) {
         builder.getCurrentParagraph().getParagraphFormat().setKeepWithNext(true);
         builder.writeln();
      }
   }

   protected void writeSmallHeading(StyledDocumentBuilder builder, String text) {
      builder.getCurrentParagraph().getParagraphFormat().setKeepWithNext(true);
      builder.applyHeading2Style();
      builder.writeln(changeCase(ColorSettings.getHeading2Case(), text));
      builder.applyNormalStyle();

      for (int i = 0; i < ColorSettings.getHeading2SpacingLines(); i++) {
         builder.getCurrentParagraph().getParagraphFormat().setKeepWithNext(true);
         builder.writeln("");
      }
   }

   /**
    * Insert a page break at the current builder position.
    */
   protected void insertBreak(StyledDocumentBuilder builder) {
      builder.insertBreak(DEFAULT_BREAK_TYPE);
   }

   /**
    * Cleans up and normalizes an HTML string. Smart quotes are turned off for
    * TXT output.
    *
    * @param source - An HTML string
    * @return Normalized text as an HTML string.
    */
   public String tidyHtml(String source) {
      TidyText tidyText = new TextTidier();

      tidyText.setText(source);
      tidyText.setNormalizeTags(true);
      tidyText.applySettings();
      // Smart quotes are turned off only for TXT output.
      if (documentFormat == ExportFormat.TXT) {
         tidyText.setSmartQuotes(false);
      }
      return tidyText.getText();
   }

   /**
    * Add headers and footers if the format has a page layout.
    */
   protected void addHeadersAndFooters(StyledDocumentBuilder builder, String title, String numberFormat) {
      Args.checkArgument(builder, "Cannot add headers and footers to blank builder");
      Args.checkArgument(title, "Cannot add headers and footers with null title");

      // Formats without a page layout get no header or footer at all.
      if (this.getDocumentFormat().hasPageLayout()) {
         HeaderFooterSection headerFooterBuilder = new HeaderFooterSection();
         headerFooterBuilder.setTitle(title);
         headerFooterBuilder.setPageNumberFormat(numberFormat);
         headerFooterBuilder.buildContent(builder);
      }
   }

   /**
    * Change text case per the selected setting.
    *
    * @param caseIndex Enumerated value
    * @param text Text to process
    * @return Processed text
    */
   protected String changeCase(int caseIndex, String text) {
      String result;

      if (caseIndex == TextCase.LowerCase.getValue()) {
         result = text.toLowerCase();
      } else if (caseIndex == TextCase.UpperCase.getValue()) {
         result = text.toUpperCase();
      } else if (caseIndex == TextCase.TitleCase.getValue()) {
         result = TextUtils.titleCase(text);
      } else if (caseIndex == TextCase.Unchanged.getValue()) {
         result = text;
      } else {
         // Any index that is not one of the four TextCase values stops the export with an
         // exception.
         throw new IllegalStateException("Text case value in registry is not valid");
      }
      return result;
   }

   /**
    * Apply default styles, page size and margins to a Document.
    */
   public void applyDefaultLayout(StyledDocumentBuilder builder) {
      builder.applyStyles();
      // This also blocks the page setup in setupHeaderFooter for this writer.
      this.setDifferentFirstPage(true);
      builder.setPageSize();
      builder.setPageMargins();
   }

   /**
    * Insert an image at the builder location within the current paragraph.
    *
    * @param builder - The DocumentBuilder containing the Document
    * @param imageFileName - Full path to the image file.
    */
   public void insertImage(StyledDocumentBuilder builder, String imageFileName) {
      // An image is added only if the file is valid and its size is above zero. A size of exactly
      // zero is reported as a blank file. Every other failure is reported as not found.
      if (FileUtils.validFile(imageFileName) && FileUtils.getFileSize(imageFileName) > 0) {
         builder.addImage(imageFileName);
      }
      else if (FileUtils.getFileSize(imageFileName) == 0) {
         Messages.showError("File '" + imageFileName + "' is blank.");
      }
      else {
         Messages.showError("Cannot find image '" + imageFileName + "'");
      }
   }

   /**
    * Adds document date properties.
    */
   protected void addDateProperties(DocumentModel storyData, StyledDocumentBuilder builder) {
      Document doc = builder.getDocument();
      Date date = new Date();

      doc.getCustomDocumentProperties().add("Date", true);
      doc.getCustomDocumentProperties().add("Date Creation", date);
   }

   public ExportFormat getDocumentFormat() {
      return documentFormat;
   }

   public void setDocumentFormat(ExportFormat documentFormat) {
      this.documentFormat = documentFormat;
   }

   /**
    * Add a new, empty section to the Document.
    */
   protected void appendSection(StyledDocumentBuilder builder) {
      Section sectionToAdd = new Section(builder.getDocument());

      builder.getDocument().getSections().add(sectionToAdd);
      builder.moveToSection(builder.getDocument().indexOf(sectionToAdd));
   }

   /**
    * True if the first page header/footer on the first page should be different
    * from all others.
    *
    * @return true/false
    */
   protected boolean isDifferentFirstPage() {
      return differentFirstPage;
   }

   public void setDifferentFirstPage(boolean state) {
      differentFirstPage = state;
   }

   /**
    * Encode spaces at the beginning of lines as &amp;nbsp; so the HTML engine
    * does not collapse them. Tag contents are left untouched.
    *
    * @param source Unencoded HTML text
    * @return Partially encoded HTML as a String
    */
   private String encodeWhitespace(String source) {
      // atLineStart is cleared only by ordinary text characters. Tags pass through unchanged and
      // do not clear it, so "<p>  x" becomes "<p>&nbsp;&nbsp;x". Character.isSpaceChar also
      // matches non-breaking spaces.
      boolean atLineStart = true;
      StringBuilder sb = new StringBuilder(source.length() * 2);
      boolean tagStart = false;

      for (int i = 0; i < source.length(); i++) {
         char ch = source.charAt(i);

         if (tagStart) {
            sb.append(ch);
            if (ch == '>') {
               tagStart = false;
            }
         }
         else {
            // Perform transformations based on current character.
            if (atLineStart && Character.isSpaceChar(ch)) {
               sb.append("&nbsp;");
            }
            else if (isLineBreakChar(ch)) {
               atLineStart = true;
               sb.append(ch);
            }
            else if (ch == '<') {
               sb.append(ch);
               tagStart = true;
            }
            else {
               atLineStart = false;
               sb.append(ch);
            }
         }
      }
      return sb.toString();
   }

   private boolean isLineBreakChar(char ch) {
      boolean result = false;
      
      switch (ch) {
         case '\r':
         case '\n':
            result = true;
            break;
      }
      return result;
   }

   private String prefixPicturePaths(String source) {
      String text;
      
      text = source;

      if (text.contains("\"pictures/")) {
         // A quoted relative "pictures/ path becomes the project folder path plus pictures/.
         // Dimensions are added only when such a path was found.
         text = text.replace("\"pictures/", "\"" + Setting.getProjectFolderPath() + "pictures/");
         text = addImageDimensions(text);
      }
      return text;
   }

   /**
    * Add width and height attributes to IMG tags whose image files exist.
    */
   private String addImageDimensions(String source) {
      List<String> tagList;
      String imageName;
      String text = source;
      int imageWidth;
      int imageHeight;
      ImageIcon icon;
      String newTag;

      tagList = findImageTags(text);
      for (String tag : tagList) {
         imageName = extractImageSource(tag);
         newTag = tag;
         
         // The size is read only for files that exist on disk. That is why prefixPicturePaths
         // turns the relative path into a full one before this runs.
         if (FileUtils.exists(imageName)) {
            icon = new ImageIcon(imageName);
            imageWidth = icon.getIconWidth();
            imageHeight = icon.getIconHeight();
            if (imageWidth > 0) {
               // The attributes are added only when the tag contains " ALT=". Width is inserted
               // first and height before ALT after it. For a 640x480 file the tag reads "...
               // width=640 height=480 ALT=...". text.replace rewrites every identical copy of the
               // tag.
               newTag = newTag.replace(" ALT=", " width=" + imageWidth + " ALT=");
            }
            if (imageHeight > 0) {
               newTag = newTag.replace(" ALT=", " height=" + imageHeight + " ALT=");
            }
            text = text.replace(tag, newTag);
         }
      }
      return text;
   }

   private List<String> findImageTags(String source) {
      List<String> result = new ArrayList<>();
      
      int start = 0;
      int end;
      String tag;
      boolean done = false;
      
      while (!done) {
         // The match is case-sensitive, so only upper-case "<IMG " tags are found. The search
         // resumes at the closing '>' of the previous tag, so each tag is listed once.
         start = source.indexOf("<IMG ", start);
         
         if (start < 0) {
            break;
         }
         end = source.indexOf(">", start);
         if (end > start) {
             tag = source.substring(start, end + 1);
            result.add(tag);
            start = end;
         }
         else {
            break;   // end blank or start is beyond end.
         }
      }
      return result;
   }

   private String extractImageSource(String tag) {
      String result;

      result = "";
      int start = tag.toLowerCase().indexOf("src=");
      if (start > 0) {
         // Offset 5 skips the five characters of src=" so the result starts after the opening
         // quote. This relies on the value being in double quotes directly after src=.
         int end = tag.indexOf("\"", start+5);
         if (end > start) {
            result = tag.substring(start+5, end);
         }
      }
      return result;
   }

   /**
    * Delete blank lines from the end of the text.
    *
    * @param source - HTML as a String, possibly having multiple lines.
    * @return Processed text without trailing blank lines
    */
   public String trimTrailingBlankLines(String source) {
      StringBuilder sb = new StringBuilder(source.length());
      String[] lines = source.split("\\r?\\n");
      // If every line is blank, lastNonBlank ends at 0 and the first line is kept.
      int lastNonBlank = 0;
      
      for (int i = lines.length - 1; i >= 0; i--) {
         lastNonBlank = i;
         
         if (!isBlankLine(lines[i])) {
            break;
         }
      }
      for (int i = 0; i <= lastNonBlank; i++) {
         // lastLine is measured against all lines, so when lines are dropped the kept text still
         // ends in a newline. For example, "a\n \n" gives "a\n".
         boolean lastLine = (i + 1 >= lines.length);
         sb.append(lines[i]);
         if (!lastLine) {
            sb.append("\n");
         }
      }
      return sb.toString();
   }

   /** 
    * True if the paragraph is considered to be spaces only. This returns false if 
    * one or more image tags exist, otherwise all "characters" are spaces.
    * 
    * @param rawLine From source document without any post-processing.
    * @return true/false depending on the conditions stated.
    */
   protected boolean isBlankLine(String rawLine) {
      boolean blank;

      blank = true;
      // Image tags count as content even with no visible text.
      if (rawLine.trim().length() == 0) {
         // Empty line
         return blank;
      }
      else if (rawLine.toLowerCase().contains("<img")) {
         return false;
      }
      
      // Remove any tag information.
      String line = HtmlText.stripAngleBrackets(rawLine);
      
      // Evaluate whether all remaining characters are spaces.
      // Remove specific HTML spaces.
      line = line.replace("&nbsp;", "");
      // Remove all whitespace characters like ' ', '\t', '\n', etc.
      line = line.replaceAll("\\s+", "");  
      if (line.trim().length() > 0) {
         blank = false;
      }
      return blank;
   }
  
}
