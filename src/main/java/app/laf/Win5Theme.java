/*
 * Supplies a blue colour theme on top of the ExperienceBlue Plastic theme. The primary and
 * secondary getters define the palette, and some control and menu getters reuse it:
 * getPrimaryControlShadow returns getPrimary3 and getMenuSelectedBackground returns getPrimary1.
 * addCustomEntriesToTable lets the parent fill the defaults table first, then adds scroll bar and
 * tooltip entries and sets the selected tab colour.
 */
package app.laf;

import com.jgoodies.looks.plastic.theme.ExperienceBlue;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

public class Win5Theme extends ExperienceBlue {

  public String getName() {
    return "WIN5";
  }

  /**
   * Each colour getter here builds a new ColorUIResource on every call.
   */
  protected ColorUIResource getPrimary1() {
    return new ColorUIResource(new Color( 150,200,255));
  }

  protected ColorUIResource getPrimary2() {
    return new ColorUIResource(Color.blue);
  }

  protected ColorUIResource getPrimary3() {
    return new ColorUIResource(new Color(150,180,255));
  }


  protected ColorUIResource getSecondary1() {
    return new ColorUIResource(Color.DARK_GRAY);
  }

  protected ColorUIResource getSecondary2() {
    return new ColorUIResource(new Color(225,225,255));
  }

  protected ColorUIResource getSecondary3() {
    return new ColorUIResource(new Color(235,235,255));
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

    // Keys and values alternate, and putDefaults reads the array in pairs; the thumb highlight
    // comes from the parent's control highlight.
    final Object[] uiDefaults = {
        "ScrollBar.thumbHighlight", getPrimaryControlHighlight(),
        "ScrollBar.maxBumpsWidth", 2,
        "ToolTip.background", new Color(255,255,235)
    };

    table.putDefaults(uiDefaults);

    // Written into the global UIManager defaults rather than the passed table, using the
    // (235,235,255) secondary3 colour made brighter.
    UIManager.put("TabbedPane.selected", getSecondary3().brighter());
    
  }


}
