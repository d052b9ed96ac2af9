/*
 * Keeps the program's locale in a lazily filled static cache backed by persistent settings, and
 * pushes localized labels into the Swing UI defaults. getLocale reads the stored language and
 * country on first use and caches the result, while setLocale stores both values and replaces the
 * cache. setUiTextDefaults fetches every label through ResourceStrings.getString, which itself
 * asks getLocale for the bundle locale. Its labels therefore follow whichever locale is current
 * when it runs.
 */
package language;

import java.util.Locale;

import javax.swing.UIManager;

import persistence.PersistentSettings;

/**
 * Manages locale setting
 *
 */
public class LocaleManager {
  /**
   * Null means not yet loaded; getLocale fills it from settings and setLocale overwrites it.
   */
  private static Locale locale = null;
  /**
   * Retrieves the current locale
   *
   * @return persisted locale
   */
  public static Locale getLocale() {
    // Settings are read only while the cache is empty, so a change to the stored keys made
    // elsewhere is not picked up; only setLocale replaces the cached value.
    if (null == locale) {
      // With nothing stored, the pair defaults to en and US, giving the en_US locale.
      String languageCode = PersistentSettings.get("LOCALE/LANGUAGE", "en");
      String country = PersistentSettings.get("LOCALE/COUNTRY", "US");
      locale = new Locale(languageCode, country);
    }
    return locale;
  }
  /**
   * Defines the default locale to use when re-opening the app
   *
   * @param languageCode  name of the desired language
   * @param country       name of the desired supported country
   */
  public static void setLocale(String languageCode, String country) {
    // Persisting both keys lets getLocale rebuild the same locale on the next start.
    PersistentSettings.put("LOCALE/LANGUAGE", languageCode);
    PersistentSettings.put("LOCALE/COUNTRY", country);
    // Replacing the cache makes later getString lookups in this session use the new locale at
    // once.
    locale = new Locale(languageCode, country);
  }
  /**
   * Sets text that is specified in the current locale for common UI  items
   */
  public static void setUiTextDefaults() {
    // getString falls back to the key itself, after showing an error, when the bundle has no
    // entry, and it wraps text longer than its 50-character width onto several lines.
    UIManager.put("OptionPane.yesButtonText", ResourceStrings.getString("OPTION PANE YES"));
    UIManager.put("OptionPane.noButtonText", ResourceStrings.getString("OPTION PANE NO"));
    UIManager.put("OptionPane.okButtonText", ResourceStrings.getString("OPTION PANE OK"));
    UIManager.put("OptionPane.cancelButtonText", ResourceStrings.getString("OPTION PANE CANCEL"));
    // For JFileChooser ...
    UIManager.put("FileChooser.saveInLabelText",        ResourceStrings.getString("FILE CHOOSER SAVE IN"));
    UIManager.put("FileChooser.saveButtonText",         ResourceStrings.getString("FILE CHOOSER SAVE"));
    UIManager.put("FileChooser.openButtonText",         ResourceStrings.getString("FILE CHOOSER OPEN"));
    UIManager.put("FileChooser.cancelButtonText",       ResourceStrings.getString("FILE CHOOSER CANCEL"));
    UIManager.put("FileChooser.openButtonText",         ResourceStrings.getString("FILE CHOOSER OPEN"));
    UIManager.put("FileChooser.updateButtonText",       ResourceStrings.getString("FILE CHOOSER UPDATE"));
    UIManager.put("FileChooser.helpButtonText",         ResourceStrings.getString("FILE CHOOSER HELP"));
    UIManager.put("FileChooser.saveButtonToolTipText",   ResourceStrings.getString("FILE CHOOSER SAVE FILE TOOLTIP"));
    UIManager.put("FileChooser.openButtonToolTipText",   ResourceStrings.getString("FILE CHOOSER OPEN FILE TOOLTIP"));
    UIManager.put("FileChooser.cancelButtonToolTipText", ResourceStrings.getString("FILE CHOOSER CANCEL TOOLTIP"));
    UIManager.put("FileChooser.updateButtonToolTipText", ResourceStrings.getString("FILE CHOOSER UPDATE TOOLTIP"));
    UIManager.put("FileChooser.helpButtonToolTipText",   ResourceStrings.getString("FILE CHOOSER HELP TOOLTIP"));
    UIManager.put("FileChooser.listViewButtonToolTipText",ResourceStrings.getString("FILE CHOOSER LIST VIEW TOOLTIP"));
    UIManager.put("FileChooser.homeFolderToolTipText",   ResourceStrings.getString("FILE CHOOSER HOME TOOLTIP"));
    UIManager.put("FileChooser.lookInLabelText",        ResourceStrings.getString("FILE CHOOSER LOOK IN"));
    UIManager.put("FileChooser.newFolderToolTipText",    ResourceStrings.getString("FILE CHOOSER NEW FOLDER TOOLTIP"));
    UIManager.put("FileChooser.fileNameLabelText",      ResourceStrings.getString("FILE CHOOSER FILE NAME"));
    // The four-space indent and trailing colon are added here, so the bundle entry holds only the
    // bare words.
    UIManager.put("FileChooser.filesOfTypeLabelText",   "    " +ResourceStrings.getString("FILE CHOOSER FILES OF TYPE") +":");
    UIManager.put("FileChooser.detailsViewButtonToolTipText", ResourceStrings.getString("FILE CHOOSER DETAILS VIEW TOOLTIP"));
    UIManager.put("FileChooser.upFolderToolTipText",   ResourceStrings.getString("FILE CHOOSER UP TOOLTIP"));
    UIManager.put("FileChooser.fileNameHeaderText",    ResourceStrings.getString("FILE CHOOSER FILE NAME"));
    UIManager.put("FileChooser.fileSizeHeaderText",    ResourceStrings.getString("FILE CHOOSER FILE SIZE"));
    UIManager.put("FileChooser.fileTypeHeaderText",    ResourceStrings.getString("FILE CHOOSER FILE TYPE"));
    UIManager.put("FileChooser.fileDateHeaderText",    ResourceStrings.getString("FILE CHOOSER FILE DATE"));
    UIManager.put("FileChooser.fileAttrHeaderText",    ResourceStrings.getString("FILE CHOOSER FILE ATTRIBUTES"));


  }
}
