package app.character;

import javax.swing.JButton;

/**
 * Used to keep track of the background colour of icons shown in the background colour panel.
 */
public class ColorButton extends JButton
{
  /**
   * Holds the CharacterColor index this button applies. It stays 0 when the one-argument
   * constructor is used.
   */
  private int backgroundIndex = 0;
  
  ColorButton(String text, int backgroundIndex)
  {
    super(text);
    this.backgroundIndex = backgroundIndex;
  }
  
  ColorButton(String text)
  {
    super(text);
  }
  
  public int getBackgroundIndex()
  {
    return backgroundIndex;
  }
  
  public void setBackgroundIndex(int backgroundIndex)
  {
    this.backgroundIndex =  backgroundIndex;
  }
}
