/*
 * Shows one character's square icon at four sizes, 48, 32, 24 and 16 pixels, in a two-by-two grid.
 * The constructor builds fixed-size labels and lays them out, then loads icons only when an
 * element is given. setElement can be called later to fill or replace the icons; it wraps the
 * element in a CharacterItem and asks it for each size.
 */
package app.resources;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.swing.factory.ComponentFactory;
import app.story2.CharacterItem;

import net.miginfocom.swing.MigLayout;

import org.w3c.dom.Element;

/**
 * Panel that shows the different icon sizes available.
 */
public final class IconPreviewPanel extends JPanel {

   /**
    * Each label is pinned to its own square size by createLabel, and loadIcons fills it with the
    * icon of the matching size.
    */
   private JLabel iconLabel16;
   private JLabel iconLabel24;
   private JLabel iconLabel32;
   private JLabel iconLabel48;

   /**
    * Element last passed to setElement, stored before the icons are loaded from it.
    */
   private Element element = null;

   public IconPreviewPanel() {
      this(null);
   }

   /**
    * The labels must exist before initLayout adds them, and both steps must come before
    * setElement, which sets icons on those labels. A null element leaves all four labels empty.
    */
   public IconPreviewPanel(Element element) {
      initLabels();
      initLayout();
      if (element != null) {
         setElement(element);
      }
   }

   private void initLabels() {
      iconLabel48 = createLabel(48);
      iconLabel32 = createLabel(32);
      iconLabel24 = createLabel(24);
      iconLabel16 = createLabel(16);
   }

   /**
    * Minimum, preferred and maximum size are all set to size by size, so MigLayout can neither
    * stretch nor shrink the label; for example, createLabel(24) yields a 24 by 24 cell whatever
    * icon it later holds.
    */
   private JLabel createLabel(int size) {
      JLabel result = ComponentFactory.getLabel();
      result.setHorizontalAlignment(SwingConstants.CENTER);
      result.setBorder(null);
      result.setHorizontalTextPosition(SwingConstants.CENTER);
      result.setIconTextGap(0);
      result.setMaximumSize(ComponentFactory.createDimension(size, size));
      result.setMinimumSize(ComponentFactory.createDimension(size, size));
      result.setPreferredSize(ComponentFactory.createDimension(size, size));
      result.setRequestFocusEnabled(false);
      return result;
   }

   private void initLayout() {
      // The row constraints give no gap above the first row, which is top-aligned, and 10-unit
      // gaps after each row. The wraps after the 32 and 16 labels give 48 and 32 on the first row,
      // and 24 and 16 on the second.
      setLayout(new MigLayout("", "", "0[align top]10[]10"));
      add(iconLabel48, "align center");
      add(iconLabel32, "align center, wrap");
      add(iconLabel24, "align center");
      add(iconLabel16, "align center,wrap");
   }

   public void setElement(Element element) {
      this.element = element;
      loadIcons(this.element);
   }

   private void loadIcons(Element element) {
      // Sizes are passed as strings equal to each label's pixel size.
      CharacterItem character = new CharacterItem(element);
      iconLabel16.setIcon(character.getSquareIcon("16"));
      iconLabel24.setIcon(character.getSquareIcon("24"));
      iconLabel32.setIcon(character.getSquareIcon("32"));
      iconLabel48.setIcon(character.getSquareIcon("48"));
   }

}
