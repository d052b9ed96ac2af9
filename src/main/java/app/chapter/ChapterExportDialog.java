package app.chapter;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import app.text.PersistentCheckBox;

import app.settings2.Setting;

import language.ResourceStrings;

import net.miginfocom.swing.MigLayout;

/**
 *  Allows the user to specify whether to export chapter text or scene text.
 */

public final class ChapterExportDialog extends BaseDialog
   {
   private PersistentCheckBox chapterOption;
   private PersistentCheckBox sceneOption;

   /**
    * Create the dialog box.
    */

   public ChapterExportDialog()
      {
      super(ResourceStrings.getString("SELECT TEXT FOR EXPORT"), DialogSpec.ChapterExportChoice);
      initLayout();
      finishLayout();
      // This runs last because it reads settings into the check boxes that initLayout creates.
      refreshOptions();
      }

   /**
    * Initialise the dialog layout.
    */
   private void initLayout()
      {
      chapterOption = new PersistentCheckBox();
      sceneOption = new PersistentCheckBox();
      chapterOption.setText(ResourceStrings.getString("EXPORT CHAPTER TEXT"));
      sceneOption.setText(ResourceStrings.getString("EXPORT SCENE TEXT"));
      setLayout(new MigLayout());
      // "wrap" puts the scene option on its own row below the chapter option.
      add(chapterOption, "wrap");
      add(sceneOption);
      }

   /**
    * Load the option settings.
    */

   public void refreshOptions()
      {
      chapterOption.initFromSettingWithText(
         Setting.OUTPUT_CHAPTERS,
         ResourceStrings.getString("EXPORT CHAPTER TEXT"));
      sceneOption.initFromSettingWithText(
         Setting.OUTPUT_SCENES,
         ResourceStrings.getString("EXPORT SCENE TEXT"));
      }

   /**
    * Save the option settings on exit.
    *
    * @return always returns false
    */
   @Override
   public boolean exit()
      {
      // Settings are saved on every exit before false is returned.
      saveOptions();
      return false;
      }

   /**
    * Save the option settings.
    */
   public void saveOptions()
      {
      chapterOption.saveSettings();
      sceneOption.saveSettings();
      }
   }
