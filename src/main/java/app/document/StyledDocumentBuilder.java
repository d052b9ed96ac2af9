/*
 * Extends the Aspose Words document builder so that it styles text from the application's font
 * settings, scales images to fit the page, sets page size and margins, and removes blank pages and
 * empty sections. The constructor loads five font models. applyStyles must run before
 * applyNormalStyle, applyHeading1Style or applyHeading2Style, because those reject the cached
 * style fields while they are still null. Header and footer styles are built each time they are
 * applied. Image insertion scales each picture to limits taken from the current section's page
 * setup, then places it inline.
 */
package app.document;

import com.aspose.words.Document;
import com.aspose.words.DocumentBuilder;
import com.aspose.words.Font;
import com.aspose.words.ImageData;
import com.aspose.words.LayoutCollector;
import com.aspose.words.LineSpacingRule;
import com.aspose.words.Node;
import com.aspose.words.NodeCollection;
import com.aspose.words.ParagraphAlignment;
import com.aspose.words.ParagraphFormat;
import com.aspose.words.Section;
import com.aspose.words.Shape;
import com.aspose.words.Style;
import com.aspose.words.StyleType;
import com.aspose.words.Underline;

import file.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;

import message.Messages;

import persistence.PersistentSettings;

import utils.Args;

import app.format.FontModel;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.ui2.ColorSettings;

public class StyledDocumentBuilder extends DocumentBuilder {

  //standard names in aspose
  public static final String HEADING_1_STYLE_NAME = "Heading 1";
  public static final String HEADING_2_STYLE_NAME = "Heading 2";
  public static final String NORMAL_STYLE_NAME = "Normal";
  public static final String HEADER_STYLE_NAME = "Header";
  public static final String FOOTER_STYLE_NAME = "Footer";
  /**
   * Font models are filled once by init from the component factory; every protected font getter
   * reads them, so styles always reflect the settings captured at construction.
   */
  private FontModel normalFont;
  private FontModel headerFont;
  private FontModel footerFont;
  private FontModel heading1Font;
  private FontModel heading2Font;
  /**
   * Set only by applyStyles; the matching apply methods check them for null before use.
   */
  private Style heading1Style;
  private Style heading2Style;
  private Style normalStyle;

  public StyledDocumentBuilder(Document document) {
    super(document);
    init();
  }

  /**
   * Finds or adds each of the three styles, then copies name, bold, italic, underline, size and
   * colour onto it. Calling it again updates the same style objects in the document's style
   * collection rather than adding duplicates.
   */
  public void applyStyles() {
       heading1Style = getOrCreateStyle(HEADING_1_STYLE_NAME);
      heading1Style.getFont().setName(getHeading1FontName());
      heading1Style.getFont().setBold(isHeading1Bold());
      heading1Style.getFont().setItalic(isHeading1Italic());
      heading1Style.getFont().setUnderline(getHeading1UnderlineFlag());
      heading1Style.getFont().setSize(getHeading1FontSize());
      heading1Style.getFont().setColor(ColorSettings.getHeading1Color());

     heading2Style = getOrCreateStyle(HEADING_2_STYLE_NAME);
      heading2Style.getFont().setName(getHeading2FontName());
      heading2Style.getFont().setBold(isHeading2Bold());
      heading2Style.getFont().setItalic(isHeading2Italic());
      heading2Style.getFont().setUnderline(getHeading2UnderlineFlag());
      heading2Style.getFont().setSize(getHeading2FontSize());
      heading2Style.getFont().setColor(ColorSettings.getHeading2Color());

    normalStyle = getOrCreateStyle(NORMAL_STYLE_NAME);
    normalStyle.getFont().setName(getNormalFontName());
    normalStyle.getFont().setBold(isNormalBold());
    normalStyle.getFont().setItalic(isNormalItalic());
    normalStyle.getFont().setUnderline(getNormalUnderlineFlag());
    normalStyle.getFont().setSize(getNormalFontSize());
    normalStyle.getFont().setColor(ColorSettings.getNormalColor());
    //set the spacing for "Normal" style
    ParagraphFormat pf = normalStyle.getParagraphFormat();
    // Auto spacing is switched off first; while it is on, the explicit before and after values
    // below are ignored.
    pf.setSpaceAfterAuto(false);
    pf.setSpaceBeforeAuto(false);
    pf.setSpaceAfter(0.0);
    pf.setSpaceBefore(0.0);
    pf.setNoSpaceBetweenParagraphsOfSameStyle(true);

  }

  private void init() {
    heading1Font = ComponentFactory.createHeadingFontStyle();
    heading2Font = ComponentFactory.createSubheadingFontStyle();
    normalFont = ComponentFactory.createBodyFontStyle();
    headerFont = ComponentFactory.createHeaderFontStyle();
    footerFont = ComponentFactory.createFooterFontStyle();
  }

  /**
   * The deep search covers shapes in every section, not just the current one; wrapImage leaves
   * shapes without an image untouched.
   */
  public void wrapAllImages() {
      // 14 = shape nodes
      NodeCollection shapes = getDocument().getChildNodes(14, true);
      for (Iterator it = shapes.iterator(); it.hasNext();) {
          Shape shape = (Shape)it.next();
          wrapImage(shape);
      }    
  }

  private void wrapImage(Shape shape) {
      // scale image shapes to the page and place them inline
      if (shape.hasImage()) {
          scaleImageToPage(shape);
          shape.setWrapType(0);
          shape.setBehindText(false);
      }
  }

  /**
   * Only shrinks, never enlarges, and keeps the aspect ratio. With limits 450 by 600 and an image
   * of 900 by 1500, width scaling by 0.5 gives 450 by 750, then height scaling by 0.8 gives 360 by
   * 600. On any exception the trace is printed and the shape keeps its size.
   */
  private void scaleImageToPage(Shape shape) {
    try {
      ImageData imageData = shape.getImageData();
      int shapeWidth = imageData.getImageSize().getWidthPixels();
      int shapeHeight = imageData.getImageSize().getHeightPixels();
      int pageWidth = getPageWidthLimit();
      int pageHeight = getPageHeightLimit();

      // A zero or negative limit, when margins fill the page, skips scaling entirely.
      if (pageWidth > 0 && pageHeight > 0 && (shapeWidth > pageWidth || shapeHeight > pageHeight)) {
        if (shapeWidth > pageWidth) {
          //First downsize to width
          double scale = (double) pageWidth / (double) shapeWidth;
          // The int cast truncates, so scaled sides can be up to one unit smaller than exact.
          shapeHeight = (int) (shapeHeight*scale);
          shapeWidth = pageWidth;
        }
        if (shapeHeight > pageHeight) {
          //now downsize to height, do not upscale again
          double scale = (double) pageHeight / (double) shapeHeight;
          shapeWidth = (int)(shapeWidth*scale);
          shapeHeight = pageHeight;
        }
        shape.setWidth(shapeWidth);
        shape.setHeight(shapeHeight);
      }
    } catch (Exception ex) {
      org.openide.util.Exceptions.printStackTrace(ex);
    }

  }



  /**
   * Allows 80% of the usable height of the section at the builder's cursor: page 842, margins 72
   * and 72 gives 0.8 × 698 = 558.4, truncated to 558.
   */
  private int getPageHeightLimit() {
    double pageHeight = 0.8 * (this.getCurrentSection().getPageSetup().getPageHeight() -
            this.getCurrentSection().getPageSetup().getTopMargin() -
            this.getCurrentSection().getPageSetup().getBottomMargin());
    return (int)pageHeight;
  }

  /**
   * Uses the full usable width with no 80% factor, truncated to an int.
   */
  private int getPageWidthLimit() {
    double pageWidth = this.getCurrentSection().getPageSetup().getPageWidth() -
            this.getCurrentSection().getPageSetup().getLeftMargin() -
            this.getCurrentSection().getPageSetup().getRightMargin();
    return (int)pageWidth;
  }



  /**
   * Adds an image and scales it to fit the page.
   */
  public void addImage(String imageName) {
    // A missing file is skipped silently, with no message.
    if (FileUtils.exists(imageName)) {
      try {
        Shape shape = this.insertImage(imageName);
        // Sizes come from loading the file again through ImageIcon; a non-positive result leaves
        // that side as inserted.
        int width = getImageWidth(imageName);
        int height = getImageHeight(imageName);
        if (width > 0) {
            // Each side is capped on its own, so 2000 becomes 1500 while 1584 stays 1584, and the
            // aspect ratio can change before wrapImage scales to the page.
            if (width > 1584)  {// cap oversized images
                width = 1500;
            }
            shape.setWidth(width);
        }
        if (height > 0) {
            if (height > 1584)  {// cap oversized images
                height = 1500;
            }
            shape.setHeight(height);
        }
        wrapImage(shape);

        // Two paragraph breaks leave the cursor on a fresh paragraph below the image.
        this.writeln();
        this.writeln();
      } catch (Exception ex) {
        // Failures are shown in a dialog and not rethrown, so callers continue building.
        Messages.showError("Problem adding picture '" + imageName + "'\n" + ex);
      }
    }
  }

  /**
   * Colour is fixed to black instead of coming from ColorSettings. The style is set on the
   * builder's current paragraph format, so it applies to the paragraphs written next.
   */
  public void applyHeaderStyle() {
    Style style = getOrCreateStyle(HEADER_STYLE_NAME);
    style.getFont().setName(getHeaderFontName());
    style.getFont().setBold(isHeaderBold());
    style.getFont().setItalic(isHeaderItalic());
    style.getFont().setUnderline(getHeaderUnderlineFlag());
    style.getFont().setSize(getHeaderFontSize());
    style.getFont().setColor(java.awt.Color.BLACK);
    this.getParagraphFormat().setStyle(style);
  }

  /**
   * Returns the style of that name if the document has one; otherwise adds a paragraph style, so
   * later lookups by the same name find it.
   */
  private Style getOrCreateStyle(String name) {
    Style style = this.getDocument().getStyles().get(name);
    if (style == null) {
      style = this.getDocument().getStyles().add(StyleType.PARAGRAPH, name);
    }
    return style;
  }

  public void applyFooterStyle() {
    Style style = getOrCreateStyle(FOOTER_STYLE_NAME);
    style.getFont().setName(getFooterFontName());
    style.getFont().setBold(isFooterBold());
    style.getFont().setItalic(isFooterItalic());
    style.getFont().setUnderline(getFooterUnderlineFlag());
    style.getFont().setColor(java.awt.Color.BLACK);
    style.getFont().setSize(getFooterFontSize());
    this.getParagraphFormat().setStyle(style);
  }

  public void applyNormalStyle() {
    // Alignment is reset to left because a heading may have centred, right-aligned or justified
    // the builder's paragraph format, and that format persists.
    Args.checkForNull(normalStyle,"Initialise Normal style first.");
    alignLeft();
    this.getParagraphFormat().setStyle(normalStyle);
  }

  protected boolean isNormalBold() {
    return normalFont.isBold();
  }

  protected boolean isNormalItalic() {
    return normalFont.isItalic();
  }

  protected boolean isNormalUnderline() {
    return normalFont.isUnderline();
  }

  protected int getNormalUnderlineFlag() {
    return isNormalUnderline() ? Underline.SINGLE : Underline.NONE;
  }

  protected double getNormalFontSize() {
    return normalFont.getPointSize();
  }

  protected String getNormalFontName() {
    return normalFont.getFontName();
  }

  protected boolean isHeaderBold() {
    return headerFont.isBold();
  }

  protected boolean isHeaderItalic() {
    return headerFont.isItalic();
  }

  protected boolean isHeaderUnderline() {
    return headerFont.isUnderline();
  }

  protected int getHeaderUnderlineFlag() {
    return isHeaderUnderline() ? Underline.SINGLE : Underline.NONE;
  }

  protected double getHeaderFontSize() {
    return headerFont.getPointSize();
  }

  protected String getHeaderFontName() {
    return headerFont.getFontName();
  }

  protected boolean isFooterBold() {
    return footerFont.isBold();
  }

  protected boolean isFooterItalic() {
    return footerFont.isItalic();
  }

  protected boolean isFooterUnderline() {
    return footerFont.isUnderline();
  }

  protected int getFooterUnderlineFlag() {
    return isFooterUnderline() ? Underline.SINGLE : Underline.NONE;
  }

  protected double getFooterFontSize() {
    return footerFont.getPointSize();
  }

  protected String getFooterFontName() {
    return footerFont.getFontName();
  }

  /**
   * Every HTML insertion starts from the Normal style; errors, including the null check when
   * applyStyles has not run, become an error dialog.
   */
  @Override
  public void insertHtml(String text) {
    try {
      applyNormalStyle();
      super.insertHtml(text);
    } catch (Exception ex) {
      Messages.showError("Problem adding text as html to document builder\n" + ex);
    }
  }

  public void applyHeading1Style() {
    Args.checkForNull(heading1Style,"Initialise Heading 1 style first.");
    applyHeadingAlignment();
    this.getParagraphFormat().setStyle(heading1Style);
  }


  private void alignLeft() {
    this.getParagraphFormat().setAlignment(ParagraphAlignment.LEFT);
  }

  /**
   * Settings are checked in the order center, right, justify, and the first true one wins; with
   * none set, headings are left-aligned.
   */
  private void applyHeadingAlignment() {
    if (PersistentSettings.getBoolean("OUTPUT/TEXT/HEADING/FONT/ALIGNMENT/ALIGN_CENTER",false)) {
      this.getParagraphFormat().setAlignment(ParagraphAlignment.CENTER);
    } else if (PersistentSettings.getBoolean("OUTPUT/TEXT/HEADING/FONT/ALIGNMENT/ALIGN_RIGHT",false)) {
      this.getParagraphFormat().setAlignment(ParagraphAlignment.RIGHT);
    } else if (PersistentSettings.getBoolean("OUTPUT/TEXT/HEADING/FONT/ALIGNMENT/ALIGN_JUSTIFY",false)) {
      this.getParagraphFormat().setAlignment(ParagraphAlignment.JUSTIFY);
    } else {//ALIGN_LEFT
      alignLeft();
    }
  }

  protected boolean isHeading1Bold() {
    return heading1Font.isBold();
  }

  protected boolean isHeading1Italic() {
    return heading1Font.isItalic();
  }

  protected boolean isHeading1Underline() {
    return heading1Font.isUnderline();
  }

  protected int getHeading1UnderlineFlag() {
    return isHeading1Underline() ? Underline.SINGLE : Underline.NONE;
  }

  protected double getHeading1FontSize() {
    return heading1Font.getPointSize();
  }

  protected String getHeading1FontName() {
    return heading1Font.getFontName();
  }

  public void applyHeading2Style() {
    Args.checkForNull(heading2Style,"Initialise Heading 2 style first.");
    applyHeadingAlignment();
    this.getParagraphFormat().setStyle(heading2Style);
  }

  protected boolean isHeading2Bold() {
    return heading2Font.isBold();
  }

  protected boolean isHeading2Italic() {
    return heading2Font.isItalic();
  }

  protected boolean isHeading2Underline() {
    return heading2Font.isUnderline();
  }

  protected int getHeading2UnderlineFlag() {
    return isHeading2Underline() ? Underline.SINGLE : Underline.NONE;
  }

  protected double getHeading2FontSize() {
    return heading2Font.getPointSize();
  }

  protected String getHeading2FontName() {
    return heading2Font.getFontName();
  }

  // settings are stored in twips; 20 twips make one point
  public void setPageSize() {
    // Integer division truncates, so 11906 twips become 595 points.
    this.getPageSetup().setPageWidth(Setting.OUTPUT_PAGE_WIDTH.getInteger()/20);
    this.getPageSetup().setPageHeight(Setting.OUTPUT_PAGE_HEIGHT.getInteger()/20);
  }

  public void setPageMargins() {
    this.getPageSetup().setLeftMargin(Setting.OUTPUT_MARGIN_LEFT.getInteger()/20);
    this.getPageSetup().setRightMargin(Setting.OUTPUT_MARGIN_RIGHT.getInteger()/20);
    this.getPageSetup().setTopMargin(Setting.OUTPUT_MARGIN_TOP.getInteger()/20);
    this.getPageSetup().setBottomMargin(Setting.OUTPUT_MARGIN_BOTTOM.getInteger()/20);
  }

  public void writeText (String text) {
      write(text);
  }

  /**
   * Changes only the builder's current font for text written afterwards; no style is modified.
   */
  public void setUnderline(boolean underline) {
      Font font = getFont();
      font.setUnderline(underline?Underline.SINGLE:Underline.NONE);
  }

    /**
     * Rejects zero or negative values with a message and changes nothing. Otherwise it sets an
     * at-least rule on both the Normal style and the current paragraph format: font size 12 with
     * spacing 1.5 gives a minimum of 18 points. The multiplier of 1.0 leaves the product
     * unchanged.
     */
    public void setLineSpacing(double spacing) {
        if (spacing <=0.0) {
            Messages.showError("Cannot set line spacing to " + spacing);
            return;
        }

        Style style = getOrCreateStyle(StyledDocumentBuilder.NORMAL_STYLE_NAME);
        double multiplier = 1.0;
        int spacingRule = LineSpacingRule.AT_LEAST;
        style.getParagraphFormat().setLineSpacingRule(spacingRule);
        style.getParagraphFormat().setLineSpacing(getFont().getSize()* spacing*multiplier);
        getParagraphFormat().setLineSpacingRule(spacingRule);
        getParagraphFormat().setLineSpacing(getFont().getSize()*spacing*multiplier);
    }


  /*
   * Check if the last section is empty.
   */
  public boolean isLastSectionEmpty() {
    Document doc = this.getDocument();
    Section section = doc.getLastSection();
    // Section contains no text
    return section.getText().length() <= 1;
  }

   /*
    * Remove blank pages in the document
    */
    public void removeBlankPages() throws Exception {

        // The page count is the page on which the last body paragraph of the last section starts,
        // computed once before any deletion.
        Document doc = this.getDocument();
        String pageText = "";

        // Create a layout collector to collect page and layout information of the document.
        LayoutCollector lc = new LayoutCollector(doc);
        int pages = lc.getStartPageIndex(doc.getLastSection().getBody().getLastParagraph());

        // Loop through all the pages and check the text on each page.
        for (int i = 1; i <= pages; i++) {

            //grab nodes from current page
            List<Node> nodes = getNodesOnPage(i, doc);
            // concatenating  paragraph text on each page for checking blank pages later.
            for (Node para : nodes) {
                // String.trim strips paragraph marks and other characters up to the space
                // character, so a page holding only breaks counts as blank.
                pageText += para.getText().trim();
            }

            //delete nodes if we have blank page
            if (pageText.isEmpty()) {
                 for (Node node : nodes) {
                        node.remove();
                }
                // later pages move up, so check the same page index again
                if (!nodes.isEmpty()) {
                    // A blank page with no paragraphs starting on it is not revisited, so the
                    // index still moves forward.
                    i--;
                }
            }
            //clear for next loop
            nodes.clear();
            pageText = "";
        }
        // Written to standard output, not to a log.
        System.out.println("finished blank pages");
    }

    /**
     * Creates a new LayoutCollector and scans every paragraph on each call, so each page lookup
     * reflects paragraphs removed by earlier iterations.
     */
    private List<Node> getNodesOnPage(int page, Document document) throws Exception {
        // Initialize parameters; 8 = paragraph nodes
        NodeCollection<Node> paragraphs = document.getChildNodes(8, true);
        List<Node> nodes = new ArrayList<>();
        LayoutCollector lc = new LayoutCollector(document);

        // Check paragraphs to see if they are in the current page and add them to the list collection.
        for (Node para: paragraphs){
            // Only paragraphs that start on the page are collected; one that begins on an earlier
            // page and runs onto this one is not.
            if (lc.getStartPageIndex(para) == page){
                nodes.add(para);
            }
        }
        return nodes;
    }

    public void removeEmptySections() {
        Document doc = this.getDocument();
        // Walking from the last index down keeps removeAt from shifting sections not yet checked.
        for (int i = doc.getSections().getCount() - 1; i >= 0; i--) {
            Section section = doc.getSections().get(i);
            // Section has at most one character of text
            if (section.getText().length() <= 1) {
                doc.getSections().removeAt(i);
            }
        }
    }

    /**
     * Builds a plain-text report: the section count, then for each section its zero-based index
     * and the length of its text.
     */
    public String getSectionSummary() {
        StringBuilder result = new StringBuilder(1024);
        Document doc = this.getDocument();
        result.append("#Sections =").append(doc.getSections().getCount()).append("\n");

        int count = 0;
        for (Section section : doc.getSections()) {
            result.append("Section #").append(count).append("\n");
            result.append("Has #").append(section.getText().length()).append(" characters").append("\n");
            count++;
        }
        return result.toString();
    }


    /**
     * The image is loaded through ImageIcon, which reports the size in pixels.
     */
    private int getImageWidth(String imageName) {
        return new ImageIcon(imageName).getIconWidth();
    }
    private int getImageHeight(String imageName) {
        return new ImageIcon(imageName).getIconHeight();

    }
}
