package storyboard;

import app.story2.Scene2;
import app.story2.Chapter;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JLabel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Scene;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.experimental.widget.general.ListWidget;
import org.w3c.dom.Element;

import app.cards.Card;
import app.html.HtmlText;
import app.resources.ImageUtils;
import app.story.StoryXml;
import app.xml.NodeName;
import completion.CompletionPanel;
import app.settings2.Setting;
import persistence.PersistentSettings;
import readability.ReadingAgeCalculator;
import text.TextUtils;
import utils.Args;
import xmlutils.XmlUtils;

/**
 * A StoryCardWidget displays the summary for a story element (chapter or scene)
 * 
 */

public class StoryCardWidget extends ListWidget implements Card, EventSubscriber
{

    /**
     * An optional list of child cards
     */
    private List <Card> children = null;
    private String summary = null;
    private List <String> details = null;
    private long id = -1;
    private String iconName = null;
    
    /** True to sort the display items on Y by ascending value */
    private boolean sortOnY = false;
    
    /** True if the card displays a chapter, false if it displays a scene */
    private boolean isChapter = false;
    
    private Element element = null;
    
    private Font font;
    private Font boldFont;

    private final Color cardColor = java.awt.Color.WHITE;
    private StoryCard card;

    /**
     * The labels are built here, before setFont2, so font and boldFont are still null when they
     * are created.
     */
    public StoryCardWidget(Scene scene)
    {
        super(scene);
        setSummary ("");
        setDetails (StoryCard.createEmptyDetails());
        setIconName ("");
        children = new ArrayList <> ();
        
        subscribeToEvents();
        createLabels ();
    }

    private void subscribeToEvents()
    {
        // Every card receives every WidgetEvent and filters by identity in onEvent.
        EventBus.subscribe(WidgetEvent.class, this);
    }

    @Override
    public String getSummary()
    {
        return summary;
    }

    @Override
    public List<String> getTags()
    {
        // This is a read-only view, so later changes made through setDetails are not copied into
        // it.
        return Collections.unmodifiableList(details);
    }

    @Override
    public long getId()
    {
        return id;
    }

    @Override
    public String getLabel()
    {
        return iconName;
    }

    @Override
    public List<Card> getChildren2()
    {
        return Collections.unmodifiableList (children);
    }

    @Override
    public void setChildren (List<Card> children2)
    {
        // The card keeps its own copy of the given list, and the previously held copy is cleared
        // before being replaced.
        List <Card> copy = (children2 == null) ? null : new ArrayList <> (children2);
        if (children != null)
        {
            children.clear ();
        }
        this.children = copy;
    }
    
    public final void setSummary(String summary)
    {
        this.summary = summary;
    }

    public final void setDetails(List<String> details)
    {
        this.details = details;
    }

    public void setId (long id)
    {
        this.id = id;
    }

    public final void setIconName (String iconName)
    {
        this.iconName = iconName;
        // Setting the name also loads the image of that name and shows it on the card.
        setImage (ImageUtils.getImage(iconName));
    }
    
    public boolean isSortOnY() 
    {
        return sortOnY;
    }

    /**
     * Optionally set the card to sort on y in the display
     * @param sortOnY true to sort the card on y ascending, false to leave as is
     */
    
    public void setSortOnY(boolean sortOnY) 
    {
        this.sortOnY = sortOnY;
    }
    
    boolean isChapter ()
    {
        return isChapter;
    }
    
    boolean isScene ()
    {
        return !isChapter;
    }

    public void setChapter (boolean isChapter)
    {
        this.isChapter = isChapter;
    }

    @Override
    public void setElement(Element element) 
    {
        this.element = element;
    }

    @Override
    public Element getElement() 
    {
        return element;
    }

    public void setCard (StoryCard card) 
    {
       this.card = card;
    }

    public void setFont2(Font font) 
    {
        // Save the font settings and generate a bold font variant
        
        this.font = font;
        // The bold variant keeps the same face name and size.
        boldFont =  new Font (font.getFontName(), Font.BOLD, font.getSize());
        
        java.util.List<LabelWidget> labels = getLabels();
        for (int i = 0; i < labels.size(); i++)
        {
            labels.get(i).setFont(i > 0 ? font : boldFont);
        }
        
        // Layout is refreshed only once a card with an element is attached.
        if (card != null && card.getElement() != null)
        {
            updateCardLayout (font);
        }
    }

    private double getTextMaxWidth() 
    {
        // This leaves a 10 pixel margin inside the card width.
        return StoryCard.getCardWidth() - 10;        
    }

    /**
     * Create or recreate the visual widgets of the card to display in the visual node 
     * Assumes that setCard() and setFont2() have been used to provide the card data
     * and the font we will use to display the card text
     */
    
    public void updateDescription ()
    {
       // Both the card and the font must be set before this is called; otherwise the checks below
       // fail.
       Args.checkForNull(card, "Call setCard() before setDescription()");
        
        Args.checkForNull(font, "Set font before setDescription()");
        
        // The title is formatted into the first two lines of the widget
        
            List <String> titleList = getFormattedText (XmlUtils.getText(card.getElement(), NodeName.title.getNodeName()), 2, getTextMaxWidth(), font);

            getLabels().get(0).setLabel (" " + titleList.get(0));

            getLabels().get(1).setLabel (" " + titleList.get(1));
        
        updateCardLayout (font);
    }


    private void updateCardLayout (Font font) 
    {
        // The body lines are emptied first, so none of the last display mode's lines stays on the card
        setBodyLines (getFormattedText ("", 6, getTextMaxWidth(), font));
        
        // isChapter is re-derived from the element on every layout. An element that is neither a
        // scene nor a chapter leaves the title label unchanged.
        if (StoryXml.isScene(card.getElement()))
        {
            isChapter = false;
            fillSceneCard (font);
        }
        else if (StoryXml.isChapter(card.getElement()))
        {
            isChapter = true;
            fillChapterCard (font);
        }
    }

    private void fillSceneCard(Font font) 
    {
        assert card != null;
        
        Scene2 scene = new Scene2 (card.getElement());
        setTitleLabel (scene.getTitle());
        
        // Modes are checked in a fixed order: text, summary, reading age, structure. The first
        // true one wins, and if none is true the body labels stay as they are.
        if (StoryCard.isShowDetails())
        {
            if (Setting.STORY_BOARD_SHOW_CARD_TEXT.getBoolean())
            {
                setBodyLines (bodyTextLines (font, HtmlText.toPlainTextChecked(scene.getDescription())));
            }
            else if (Setting.STORY_BOARD_SHOW_CARD_SUMMARY.getBoolean())
            {
                setBodyLines (summaryLines (font, HtmlText.toPlainTextChecked (scene.getSummaryText())));
            }
            else if (Setting.STORY_BOARD_SHOW_CARD_READING_AGE.getBoolean())
            {
                fillReadingAgeLabels ();
            }
            else if (Setting.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.getBoolean())
            {
               fillStructureLabels ();
            }            
        }
   
    }

    private void setTitleLabel(String text) 
    {
        getLabels().get(0).setLabel (" " + text);
        
        // The title is bold only in details mode.
        if (StoryCard.isShowDetails())
        {
            getLabels().get(0).setFont (boldFont);
        }
    }
    
    private void setBodyLines (List <String> text)
    {
        // The number of text labels is the total available minus the two title labels
        
        int textLines = StoryCard.getLines() - 2;
        
        // This writes labels 2 onward from text entries 0 onward. getFormattedText returns at
        // least 6 entries, which covers cards of up to 8 lines.
        for (int i = 0; i < textLines; i++)
        {
            getLabels().get(i + 2).setLabel (" " + text.get(i));
            getLabels().get(i + 2).setFont (font);
        }
    }

    private void createLabels ()
    {
        // There is one label per card line. Labels 0 and 1 hold the title, and 2 onward hold the
        // body. Structure mode uses labels 2, 4 and 5, and reading age uses 3 and 4, so at least 6
        // lines are needed.
        for (int i = 0; i < StoryCard.getLines(); i++)
        {
            LabelWidget label = new LabelWidget (getScene (), "");
            label.setOpaque(true);
            label.setBorder (BorderFactory.createEmptyBorder());
            
            if (i > 0)
            {
                label.setFont(font);
            }
            else
            {
                label.setFont(boldFont);
            }

            label.setBackground (getCardColor ());
            
            if (StoryCard.isShowDetails())
            {
                // In details mode a one-pixel bottom rule divides the lines, replacing the empty
                // border.
                label.setBorder (javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
            }
            
            addChild (label);
        }
    }


    private List <String> summaryLines (Font font, String aText)
    {
        String text = aText;
        
        // Whitespace-only text is treated as empty and replaced with a placeholder line.
        if (text.trim().isEmpty())
        {
            text = "No Summary Added Yet.";
        }

        return getFormattedText (text, 6, getTextMaxWidth(), font);
    }


    private List <String> bodyTextLines (Font font, String aText)
    {
        String text = aText;
        
        if (text.trim().isEmpty())
        {
            text = "No Book Text";
        }
        return getFormattedText (text, 6, getTextMaxWidth(), font);        
    }
    
    /**
     * Get the requested number of lines of formatted text
     * 
     * @param aText the text to format into suitably line lengths 
     * @param rows the number of lines required of the text
     * @param maxPixels the maxm size of the text lines width in pixels
     * @param font the Font to get size information from
     * @return a list of lines of formatted text
     */
    
    private List <String> getFormattedText (String aText, int rows, Double maxPixels, Font font)
    {
        if (font == null)
        {
            throw new IllegalArgumentException ("Font is null");
        }
                
        // The JLabel is used only to obtain the FontMetrics for the font.
        JLabel label = new JLabel ();
        FontMetrics metrics = label.getFontMetrics (font);
        
        List <String> result = new ArrayList <>();
        
        // CRLF, LFCR and lone CR all become LF. Each break then becomes a space-padded [[END]]
        // token, so the tokenizer returns it as a separate token.
        String text = aText.replace("\r\n", "\n");
        text = text.replace("\n\r", "\n");
        text = text.replace("\r", "\n");
        text = text.replace("\n", " [[END]] ");
        
        // Space, hyphen, colon and semicolon split tokens and are dropped. Tokens are rejoined
        // with single spaces, so "well-known" becomes "well known".
        StringTokenizer strtok = new StringTokenizer(text, " -:;");
        int i;
        
        StringBuilder currentLine = new StringBuilder ("");
        
        // Each row takes tokens until a line break or until the width is exceeded. The list always
        // holds at least rows entries, and rows left unfilled are empty strings.
        for (i = 0; i < rows; i++)
        {
            result.add("");
            String token = "";
            boolean added = false;
            
            while (strtok.hasMoreTokens())
            {
                token = strtok.nextToken();
                
                // A line break ends the row early, so two breaks in a row produce an empty row.
                if (token.equals("[[END]]"))
                {
                    result.set(i, currentLine.toString());
                    currentLine.delete(0, currentLine.length());
                    break;
                    
                }
                    
                currentLine.append(token).append(" ");

                // When a token overflows, the row keeps what was stored before that token, and the
                // token starts the next row. Text left after the last row is dropped.
                if (!TextUtils.lineFits(currentLine.toString(), maxPixels, metrics))
                {
                    currentLine.delete(0, currentLine.length());
                    currentLine.append(token).append(" ");
                    added = false;                    
                    break;
                }
                else
                {
                    // Store the current line that is being built so that it
                    // is available even if not all of the lines of text
                    // are displayed
                    
                    result.set(i, currentLine.toString());
                    added = true;
                }
                
           }
           // When tokens run out and the last one was carried over, it is placed in a row of its
           // own, which can add entries beyond rows.
           if ((!added) && !strtok.hasMoreTokens() && (i + 1) <= rows && !token.equals("[[END]]"))
           {
                result.add("");
                result.set(i + 1, token);
           }
            
        }

        
        return result;    
    }

    private String buildReadingAgeText (String aText)
    {
        String text = HtmlText.toPlainText(aText);
        
        // This produces, for example, " Reading Age 12 years ".
        String result = " Reading Age " + new ReadingAgeCalculator().getReadingAge(text) + " " + "years" + " ";
               
        return result;
    }

    /**
     * Return the text to use to represent the word count statistic
     * @param count the word count
     * @return the text
     */
    
    public String wordCountText (int count)
    {
        String result;
        
        if (StoryCardWidget.this.isChapter())
        {
            result = " " + TextUtils.formatNumberString(count) + " " + "words (in chapter + scenes text)";
        }
        else
        {
            result = " " + TextUtils.formatNumberString(count) + " " + "words (in scene text)";
        }
        
        return result;
    }
    private void fillChapterCard (Font font)
    {
        assert card != null;
        
        Chapter chapter = new Chapter (card.getElement());
        setTitleLabel (chapter.getTitle());

        // If we are going to show any card details, then generate those
        
        if (StoryCard.isShowDetails())
        {
            if (Setting.STORY_BOARD_SHOW_CARD_TEXT.getBoolean())
            {
                setBodyLines (bodyTextLines (font, HtmlText.toPlainTextChecked(chapter.getDescription())));
            }
            else if (Setting.STORY_BOARD_SHOW_CARD_SUMMARY.getBoolean())
            {
                setBodyLines (summaryLines (font, HtmlText.toPlainTextChecked(chapter.getSummaryText())));
            }
            else if (Setting.STORY_BOARD_SHOW_CARD_READING_AGE.getBoolean())
            {
                fillReadingAgeLabels ();
            }
            else if (Setting.STORY_BOARD_SHOW_CARD_STORY_STRUCTURE.getBoolean())
            {
               fillStructureLabels ();
            }
        }
    }
    
    private String buildReadingAgeLabel ()
    {
        return buildReadingAgeText (collectCardText ());
    }
    
    private int countCardWords ()
    {
        return getWordCount (collectCardText ());
    }
    
    private int getWordCount (String text) 
    {
        return  TextUtils.getWordCount(text);
    }

    private String collectCardText() 
    {
        StringBuilder result = new StringBuilder (32768);
        
        // A chapter card counts its own text plus the text of every child card; a scene card
        // counts only its own text.
        if (isChapter())
        {
            result.append (chapterText (card.getElement()));
            
            result.append (" ");
            
            for (Card item: card.getChildren2())
            {
                result.append(sceneText (item.getElement()));
                result.append (" ");
            }
            
        }
        else 
        {
            result.append (sceneText (card.getElement()));            
        }
        
        return result.toString();
    }

    /**
     * Collect and return the chapter text
     * @param element the chapter element to get the text from
     * @return the chapter text
     */
    
    private String chapterText (Element element) 
    {
        StringBuilder result = new StringBuilder (32768);
        
        Chapter chapter = new Chapter (element);
        String join = "";
        
        // Titles are counted only when the word-count setting includes them. The join string puts
        // one space between title and description, and trim removes any padding at the ends.
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
            join = " ";
            result.append(chapter.getTitle());
        }
        
        result.append(join).append (chapter.getDescription());
        return result.toString().trim();
    }

    /**
     * Collect and return the scene text
     * @param element the scene element to get the text from
     * @return the scene text
     */
    
    private String sceneText (Element element) 
    {
        StringBuilder result = new StringBuilder (32768);
        
        Scene2 scene = new Scene2 (element);
        
        String join = "";
        
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
            join = " ";
            result.append(scene.getTitle());
        }
        
        result.append(join).append (scene.getDescription());
        return result.toString().trim();
    }
    
    @Override
    public void onEvent(Object event)
    {
        if (event instanceof WidgetEvent)
        {
            // The cast assumes every WidgetEvent carries a StoryCardWidget; any other widget type
            // makes it throw ClassCastException.
            StoryCardWidget ww = (StoryCardWidget) ((WidgetEvent) event).getWidget();
            if (ww.equals(this))
            {
                // The layout is rebuilt first so the tool tip is rebuilt from the same card data.
                updateCardLayout (font);
                updateToolTip ();
            }
        }
    }


    /**
     * Only LabelWidget children are kept, in child order. The fixed indexes used elsewhere rely on
     * this order matching createLabels.
     */
    private java.util.List<LabelWidget> getLabels()
    {
        java.util.List<LabelWidget> result = new ArrayList<>();
        java.util.List<Widget> lst = this.getChildren();
        for (Widget w : lst)
        {
            if (w instanceof LabelWidget)
            {
                result.add((LabelWidget) w);
            }
        }
        return result;
    }
    
    /**
     * Get the card color to use for the card background
     * @return the card color to use 
     */
    
    private Color getCardColor () 
    {
        // Return the card color from the user configured settings

        return PersistentSettings.getColor("STORY_BOARD/DIALOG/CARD_COLOR", cardColor);        
    }    

   public void updateToolTip ()
    {
        if (card == null)
        {
            // Do not set the tool tip on an invalid card
            return;
        }
        
        
        String toolTip = "<HTML>";
        // The summary is shown in bold, and each tag gets its own line, padded with non-breaking
        // spaces.
        toolTip += "<B>&nbsp;" + card.getSummary() + "&nbsp;" + "</B>" + "<br />";

        for (String detail: card.getTags())
        {
            toolTip += "&nbsp;" + detail + "&nbsp;" + "<br />";
        }
        
        toolTip += "<br /><B>Right click item for options. Double click to Edit</B>";
        toolTip += "</HTML>";
        setToolTipText(toolTip);             
    }

    public StoryCard getCard() 
    {
        return card;
    }

    /**
     * Empty type text or a zero percentage leaves labels 2 and 5 as they were; label 3 is never
     * touched here.
     */
    private void fillStructureLabels() 
    {
        java.util.List<LabelWidget> labels = getLabels();
        
        if (!getTypeText ().isEmpty())
        {
            labels.get(2).setLabel(getTypeText());
            labels.get(2).setFont(boldFont);
            
        }
        
        String percentageComplete = getCompletionText ();
        
        // At zero completion this sets label 4 to an empty string.
        labels.get(4).setLabel(percentageComplete);
        
        int complete = getCompletionPercent();
        
        if (complete > 0)
        {
            String s = " " + complete + " " + "% complete.";
            labels.get(5).setLabel(s);   
        }
    }
    
    private void fillReadingAgeLabels ()
    {
        java.util.List<LabelWidget> labels = getLabels();
        labels.get(3).setLabel(buildReadingAgeLabel());
        labels.get(4).setLabel(wordCountText(countCardWords()));
    }

    private String getTypeText() 
    {        
        String result = "";
        
        // A card without an element gives empty type text.
        if (card.getElement() != null)
        {
            result = XmlUtils.getSingleLineText(card.getElement(), NodeName.type.getNodeName());
        }
        
        return result;
    }

    private String getCompletionText() 
    {
        String result = "";
        
        if (card.getElement() != null)
        {
            int status =   getCompletionPercent ();
        
            // Only a positive completion value gets a status name.
            if (status > 0)
            {
                result = " " + CompletionPanel.getStatusName(status);
            }
        }
        
        return result;
        
    }

    private int getCompletionPercent() 
    {
        return XmlUtils.getInt(card.getElement(), NodeName.completion.getNodeName());
    }
    
}
