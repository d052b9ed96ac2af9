package app.laf;

import java.awt.Color;

import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;

/**
 * Supplies a yellow palette on top of ColorTheme by overriding three primary and two secondary
 * colours. addCustomEntriesToTable lets the parent add its entries first and then sets the
 * selected tab colour from the secondary3 colour.
 */
public class YellowTheme extends ColorTheme {

  @Override
  public String getName() {
    return "Yellow Theme";
  }

  public ColorUIResource getPrimary1() {
    return new ColorUIResource(new Color(100,100,60));
  }

  public ColorUIResource getPrimary2() {
    return new ColorUIResource(new Color(255,255,50));
  }

  public ColorUIResource getSecondary2() {
    return new ColorUIResource(new Color(230,230,210));
  }

  public ColorUIResource getPrimary3() {
    return new ColorUIResource(new Color(255,255,210));
  }

  
  @Override
  public ColorUIResource getSecondary3() {
    return new ColorUIResource(new Color(250,250,210));
  }
  
  
  @Override
  public void addCustomEntriesToTable(final UIDefaults table) {

    super.addCustomEntriesToTable(table);
    // Written into the global UIManager defaults rather than the passed table, using (250,250,210)
    // made brighter.
    UIManager.put("TabbedPane.selected", getSecondary3().brighter());
  }

}
