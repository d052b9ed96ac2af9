package app.laf;

import app.story.AppUtils;
import app.swing.factory.ComponentFactory;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import message.Messages;

/**
 * Sets up the look and feel of the application.
 *
 */
public class LookAndFeelSetup {
   

   /**
    * Mac gets the system look and feel with the screen menu bar. Every other platform gets the
    * ThemeSetup fonts and theme, plus flush tab panel content.
    */
   public void init()
   {
      if(AppUtils.isMac())
         installMacLookAndFeel();
      else
         installDefaultLookAndFeel();      
   }
   
   
   private void applyTabBorderInsets()
   {
      // Remove inset between tab border and edge of panel
      UIManager.put("TabbedPane.contentBorderInsets", ComponentFactory.createInsets(0, 0, 0, 0));      
   }
   
   private void installMacLookAndFeel()
   {
      // Any failure is shown through Messages.showError and the previous look and feel stays
      // installed. The menu bar property stays set either way.
      try {
         // Set before the look and feel is installed and before any menu bar is built, so that
         // menus go to the screen menu bar.
         System.setProperty("apple.laf.useScreenMenuBar", "true");
         UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());

         // Read right after the system look and feel is installed, so these are its own menu
         // delegates.
         Object menuBarUI = getUiDefault("MenuBarUI");
         Object menuItemUI = getUiDefault("MenuItemUI");
         Object checkBoxMenuItemUI = getUiDefault("CheckBoxMenuItemUI");
         Object radioButtonMenuItemUI = getUiDefault("RadioButtonMenuItemUI");
         Object popupMenuUI = getUiDefault("PopupMenuUI");

         // Put the menu UI delegates of the system look and feel back into the defaults
         putUiDefault("MenuBarUI", menuBarUI); 
         putUiDefault("MenuItemUI", menuItemUI);
         putUiDefault("CheckBoxMenuItemUI", checkBoxMenuItemUI);
         putUiDefault("RadioButtonMenuItemUI", radioButtonMenuItemUI);
         putUiDefault("PopupMenuUI", popupMenuUI);
         
      }
      catch(ClassNotFoundException ex)
      {
         Messages.showError("Cannot find class " + ex);
      }
      catch(InstantiationException ex)
      {
         Messages.showError("Cannot instantiate LookAndFeel " + ex);
      }
      catch(IllegalAccessException ex)
      {
         Messages.showError("" + ex);
      }
      catch(UnsupportedLookAndFeelException ex)
      {
         Messages.showError("Unsupported LookAndFeel " + ex);
      }
      
   }


   /** Install the default look and feel. */
   private void installDefaultLookAndFeel()
   {
      ThemeSetup laf = new ThemeSetup();
      laf.applyFonts();
      laf.applyTheme();
      laf.initLookAndFeel();

      // Only the non-Mac path removes the tab content insets.
      applyTabBorderInsets();
   }

   
   private Object getUiDefault(final String aEntry)
   {
      return UIManager.get(aEntry);              
   }


   /**
    * Put the passed entry into the UI defaults, unless the object is null.
    * 
    * @param entryName
    * @param object
    */
   private void putUiDefault(String entryName, Object object)
   {
      // A null is never put, so a missing delegate leaves the existing entry as it is.
      if(object != null)
         UIManager.put(entryName, object);
   }

}
