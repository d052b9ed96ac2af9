/*
 * Lets the user pick one character's background colour and see a preview of its icon with any
 * identifying colour applied. Twelve colour buttons each carry a background index, which is stored
 * on the character when clicked. Two further buttons run actions that set or clear the identifying
 * colour for the character's element. On the event bus, a ColorEvent with ID_COLOR_CHANGED applies
 * a new colour, and an ElementHolder for the element removes it. Every change redraws the 48-size
 * preview and publishes a SortedEvent.
 */
package app.character;

import character.CharacterColor;
import app.actions2.ChangeIdentifyingColorAction;
import app.actions2.ClearIdentifyingColorAction;
import app.resources.ColorEvent;
import app.resources.ElementHolder;
import app.resources.ImageUtils;
import app.story2.CharacterItem;
import app.swing.factory.ComponentFactory;
import app.tree.StoryTreeLabelProvider;
import app.tree.events.SortedEvent;
import language.ResourceStrings;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

/**
 * Panel for choosing a character's background colour and identifying colour.
 */
public final class IdColorPanel extends JPanel implements EventSubscriber
{
  private JButton setIdColorButton;
  private JButton clearIdColorButton;
  
  private ColorButton blackButton;
  private ColorButton blueButton;
  private ColorButton brownButton;    
  private ColorButton clearButton;
  private ColorButton cyanButton;
  private ColorButton grayButton;
  private ColorButton greenButton;
  private ColorButton orangeButton;
  private ColorButton pinkButton;
  private ColorButton purpleButton;
  private ColorButton redButton;
  private ColorButton yellowButton;
  
  private JLabel previewLabel;
  private JPanel colorPanel;
  private JPanel previewPanel;
  /**
   * The character being edited; colour reads and writes all go through it, and refreshPreview does
   * nothing while it is null.
   */
  private CharacterItem character;
  
  public IdColorPanel(CharacterItem character)
  {
    // setCharacter must come first because initComponents passes character.getElement() to the two
    // identifying-colour actions; refreshPreview needs previewLabel, which initComponents creates.
    setCharacter(character);
    initComponents();
    layoutComponents();
    setButtonIcons();
    refreshPreview();
    // Subscribing last means events only arrive once every component exists; the panel listens for
    // ColorEvent and ElementHolder.
    subscribeToEvents();
  }
  
  private void subscribeToEvents()
  {
    EventBus.subscribe(ColorEvent.class, this);
    EventBus.subscribe(ElementHolder.class, this);
  }
  
  private void initComponents()
  {
    colorPanel = ComponentFactory.getPanel();
    
    // Each button's background index comes from the matching CharacterColor constant. Its text
    // label is replaced by an icon in setButtonIcons and survives only in the tooltip.
    clearButton = createColorButton(ResourceStrings.getString("CLEAR"), CharacterColor.Clear.getIndex());
    grayButton = createColorButton(ResourceStrings.getString("GRAY"), CharacterColor.Gray.getIndex());
    yellowButton = createColorButton(ResourceStrings.getString("YELLOW"), CharacterColor.Yellow.getIndex());
    greenButton = createColorButton(ResourceStrings.getString("GREEN"), CharacterColor.Green.getIndex());
    orangeButton = createColorButton(ResourceStrings.getString("ORANGE"), CharacterColor.Orange.getIndex());
    blueButton = createColorButton(ResourceStrings.getString("BLUE"), CharacterColor.Blue.getIndex());
    redButton = createColorButton(ResourceStrings.getString("RED"), CharacterColor.Red.getIndex());
    pinkButton = createColorButton(ResourceStrings.getString("PINK"), CharacterColor.Pink.getIndex());
    purpleButton = createColorButton(ResourceStrings.getString("PURPLE"), CharacterColor.Purple.getIndex());
    cyanButton = createColorButton(ResourceStrings.getString("CYAN"), CharacterColor.Cyan.getIndex());
    brownButton = createColorButton(ResourceStrings.getString("BROWN"), CharacterColor.Brown.getIndex());
    blackButton = createColorButton(ResourceStrings.getString("BLACK"), CharacterColor.Black.getIndex());
        
    setIdColorButton = ComponentFactory.createButton(
      ResourceStrings.getString("SET ID COLOR"),
      ResourceStrings.getString("SET ID COLOR TOOLTIP"),
      new ChangeIdentifyingColorAction(character.getElement()));
    clearIdColorButton = ComponentFactory.createButton(
      ResourceStrings.getString("CLEAR ID COLOR"),
      ResourceStrings.getString("CLEAR ID COLOR TOOLTIP"),
      new ClearIdentifyingColorAction(character.getElement()));
    
    previewPanel = ComponentFactory.getPanel();
    previewLabel = ComponentFactory.createLabel("  ");    
    
    setBorder(BorderFactory.createEmptyBorder(1,1,1,1));
    colorPanel.setBorder(ComponentFactory.createTitledBorder(ResourceStrings.getString("BACKGROUND COLOR")));
    previewPanel.setBorder(BorderFactory.createTitledBorder(ResourceStrings.getString("PREVIEW")));
        
    previewLabel.setBackground(new Color(204, 204, 255));
    previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
    previewLabel.setVerticalAlignment(SwingConstants.CENTER);
  }

  private ColorButton createColorButton(String text, int backgroundIndex)
  {
    ColorButton result = new ColorButton(text, backgroundIndex);
    // With no border and no filled content area, each button draws only its icon and, before
    // setButtonIcons runs, its centred text.
    result.setBorderPainted(false);
    result.setContentAreaFilled(false);
    result.setHorizontalTextPosition(SwingConstants.CENTER);
    result.setMargin(new Insets(1, 1, 1, 1));
    
    // All twelve colour buttons share this handler, which reads the index back off whichever
    // button was clicked.
    result.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent evt)
      {
        onColorButtonClicked(evt);
      }
    });
    
    return result;
  }
  
  private void layoutComponents()
  {
    // The preview takes the first cell and the colour grid the second, spanning down; the two
    // identifying-colour buttons share one split cell on the next row.
    setLayout(new MigLayout("",
      "[grow, fill][grow, fill]", // Columns
      "[grow, fill][]")); // Rows
    
    previewPanel.setLayout(new MigLayout("", "[grow, fill]", "[grow, fill]"));
    previewPanel.add(previewLabel, "wrap");
    add(previewPanel);
    
    colorPanel.setLayout(new MigLayout("",
      "[grow, fill][grow, fill][grow, fill][grow, fill]", // Columns
      "[grow, fill][grow, fill][grow, fill][grow, fill]")); // Rows
    
    // Buttons fill three rows of four, with 'wrap' ending each row; the grid order differs from
    // the creation order.
    colorPanel.add(clearButton);
    colorPanel.add(grayButton);
    colorPanel.add(yellowButton);
    colorPanel.add(greenButton, "wrap");
    
    colorPanel.add(orangeButton);    
    colorPanel.add(redButton);    
    colorPanel.add(pinkButton);
    colorPanel.add(blueButton, "wrap");
    
    colorPanel.add(purpleButton);
    colorPanel.add(cyanButton);
    colorPanel.add(brownButton);
    colorPanel.add(blackButton, "wrap");
    
    add(colorPanel, "span y,wrap");
    add(setIdColorButton, "split 2");
    add(clearIdColorButton, "wrap");
  }
  
  private void onColorButtonClicked(ActionEvent evt)
  {
    // Only ColorButton sources carry an index, so any other source is ignored.
    if (evt.getSource() instanceof ColorButton)
    {
      ColorButton button = (ColorButton)evt.getSource();
      setBackgroundIndex(button.getBackgroundIndex());
    }
  }
  
 /**
  * Responds to a change in identifying colour and to its removal.
  */
  @Override
  public void onEvent(Object event)
  {
    if (event instanceof ColorEvent)
    {
      Element element = ((ColorEvent)event).getElement();
      
      // Events with no element, or for another character's element, are ignored; elements are
      // matched with equals.
      if (element != null && element.equals(character.getElement()))
      {
        String itemName = ((ColorEvent)event).getItemName();
        // Only ID_COLOR_CHANGED applies the event's colour; other item names on a matching event
        // do nothing.
        if (itemName.equals("ID_COLOR_CHANGED"))
        {
          setIdentifyingColor(((ColorEvent)event).getColor());
          refreshPreview();
        }
      }      
    }
    else if (event instanceof ElementHolder)
    {
      Element element = ((ElementHolder)event).getElement();
      // Any ElementHolder for this character's element removes the character colour, whatever
      // change it announced.
      if (element.equals(character.getElement()))
      {
        character.removeCharacterColor();
        refreshPreview();
      }      
    }
  }
  
  /**
   * @param index The index of the background colour.
   */
  public void setBackgroundIndex(int index)
  {
    // The index is stored on the character before the redraw, so the preview shows it at once.
    character.setBackgroundIndex(index);
    refreshPreview();
  }
  
  /**
   * Forwarded call to change identifying colour.
   * 
   * @param color The new identifying colour.
   */
  public void setIdentifyingColor(Color color)
  {
    character.setIdentifyingColor(color);
    refreshPreview();
  }
 
  public void refreshPreview()
  {
    if (character != null)
    {
      // The preview starts from the character's square icon at size 48 and is recoloured with the
      // identifying colour when the character has one.
      Icon icon = character.getSquareIcon("48");

      if (character.hasIdentifyingColor())
      icon = StoryTreeLabelProvider.recolor(icon, character.getIdentifyingColor());

      previewLabel.setIcon(icon);
      // A SortedEvent goes out on every refresh, including the one run from the constructor.
      EventBus.publish(new SortedEvent());
    }
  }
  
  int getBackgroundIndex()
  {
    return character.getBackgroundIndex();
  }
 
  private void setButtonIcons()
  {
    configureButton(clearButton, "SquareClear48", ResourceStrings.getString("CLEAR"));
    configureButton(grayButton, "SquareGray48", ResourceStrings.getString("GRAY"));
    configureButton(yellowButton, "SquareYellow48", ResourceStrings.getString("YELLOW"));
    configureButton(greenButton, "SquareGreen48", ResourceStrings.getString("GREEN"));
    configureButton(orangeButton, "SquareOrange48", ResourceStrings.getString("ORANGE"));
    configureButton(redButton, "SquareRed48", ResourceStrings.getString("RED"));
    configureButton(pinkButton, "SquarePink48", ResourceStrings.getString("PINK"));
    configureButton(blueButton, "SquareBlue48", ResourceStrings.getString("BLUE"));
    configureButton(purpleButton, "SquarePurple48", ResourceStrings.getString("PURPLE"));
    configureButton(cyanButton, "SquareCyan48", ResourceStrings.getString("CYAN"));
    configureButton(brownButton, "SquareBrown48", ResourceStrings.getString("BROWN"));
    configureButton(blackButton, "SquareBlack48", ResourceStrings.getString("BLACK"));
  }
  
  private void configureButton(JButton button, String iconName, String tooltipText)
  {
    // Icons load by resource name, e.g. SquareRed48 for red. The text is cleared, and the tooltip
    // becomes the click-for-background string, ' = ', and the colour name.
    button.setIcon(ImageUtils.getResourceIcon(iconName));
    button.setText("");
    button.setToolTipText(ResourceStrings.getString("CLICK FOR BACKGROUND") + " = " + tooltipText);
  }

  void setCharacter(CharacterItem character)
  {
    this.character = character;    
  }
  
  public Color getIdentifyingColor()
  {
    if (character == null)
    {
      // Fails fast with IllegalStateException when no character is set, rather than with a
      // NullPointerException from the call below.
      throw new IllegalStateException("Ensure character is valid before calling getIdentifyingColor()");
    }
    
    return character.getIdentifyingColor();
  }
}
