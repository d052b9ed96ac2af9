/*
 * Supplies a grey colour theme on top of the ExperienceBlue Plastic theme. The primary and
 * secondary getters define the palette, and some control and menu getters reuse it:
 * getPrimaryControlShadow returns getPrimary3 and getMenuSelectedBackground returns getPrimary1.
 * addCustomEntriesToTable lets the parent fill the defaults table first and then adds two scroll
 * bar entries.
 */
package app.laf;

import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.plaf.ColorUIResource;

public class WyonTheme extends ExperienceBlue {

  public String getName() {
    return "WYON";
  }

  
  /**
   * Unlike the other colour getters, getSecondary1 and getSecondary3 return these shared static
   * instances rather than a new object per call.
   */
  private final static ColorUIResource secondary1Color = new ColorUIResource(Color.BLACK);
  private final static ColorUIResource secondary3Color = new ColorUIResource(new Color(230,230,230));
  
  
  protected ColorUIResource getPrimary1() {
    return new ColorUIResource(Color.DARK_GRAY.brighter());
  }

  protected ColorUIResource getPrimary2() {
    return new ColorUIResource(Color.LIGHT_GRAY);
  }

  protected ColorUIResource getPrimary3() {
    return new ColorUIResource(new Color(220,220,220));
  }

  protected ColorUIResource getSecondary1() {
    return secondary1Color;
  }

  protected ColorUIResource getSecondary2() {
    return new ColorUIResource(new Color(200,200,200));
  }

  protected ColorUIResource getSecondary3() {
    return secondary3Color;
  }

  
  public ColorUIResource getFocusColor() {
    return new ColorUIResource(Color.GRAY);
  }

  public ColorUIResource getPrimaryControlShadow() {
    return getPrimary3();
  }

  public ColorUIResource getMenuSelectedBackground() {
    return getPrimary1();
  }

  public ColorUIResource getMenuSelectedForeground() {
    return WHITE;
  }

  public ColorUIResource getMenuItemBackground() {
    return WHITE;
  }

  public ColorUIResource getToggleButtonCheckColor() {
    return new ColorUIResource(Color.BLUE);
  }


  @Override
  public void addCustomEntriesToTable(final UIDefaults table) {

    super.addCustomEntriesToTable(table);

    // Keys and values alternate, read in pairs by putDefaults; the thumb highlight comes from the
    // parent's control highlight.
    final Object[] uiDefaults = {
        "ScrollBar.thumbHighlight", getPrimaryControlHighlight(),
        "ScrollBar.maxBumpsWidth", 22
    };

    table.putDefaults(uiDefaults);

  }
}
