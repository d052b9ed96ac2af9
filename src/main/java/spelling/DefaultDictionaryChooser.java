package spelling;

import app.config.features.ProductInfo;
import app.context.AppPaths;
import app.main.MainWindow;
import app.spellcheck.ui.SpellCheckerSettings;

import app.settings2.Setting;

import file.FileUtils;

import java.io.IOException;

import language.ResourceStrings;

import message.Messages;

/**
 * Lets user change default dictionary.
 */
public class DefaultDictionaryChooser implements DictionaryActions {

    /**
     * Creates a new default dictionary chooser.
     */
    public DefaultDictionaryChooser() {
    }

    @Override
    public void onDictionaryCancelled() {
    }

    @Override
    public void chooseNewDictionary() {

        // The chosen name goes straight to setDictionary, so a null or empty result from the
        // chooser changes nothing.
        String newFile = FileUtils.getFileName(MainWindow.getInstance(), ResourceStrings.getString("NEW DICTIONARY"),
                ResourceStrings.getString("DICTIONARY FILES"), "", AppPaths.getDictExtension(), AppPaths.getDictionaryPath(),
                ResourceStrings.getString("SET DICTIONARY NAME"), 0);
        setDictionary(newFile);
    }

    /**
     * Gets current default dictionary.
     *
     * @return current default dictionary setting
     */
    public String getDefaultDictionary() {
        return Setting.DICTIONARY_DEFAULT.getString();
    }

    /**
     * Sets a new default dictionary and reloads the spell check settings.
     *
     * @param newFile is the fully-qualified path of the dictionary
     */
    public void setDictionary(String newFile) {
        // Only an existing file is accepted. The setting is stored before the reload so that the
        // reload sees the new path, and the message asks for a restart before the change applies.
        if (newFile != null && newFile.length() > 0) {

            if (FileUtils.exists(newFile)) {
                try {
                    // Put in default dictionary property
                    Setting.DICTIONARY_DEFAULT.set(newFile);
                    new SpellCheckerSettings().reloadSettings();
                    Messages.showInformation(ResourceStrings.getString("YOU NEED TO RESTART {0} FOR DICTIONARY CHANGE TO TAKE EFFECT", ProductInfo.getApplicationName()));

                } catch (IOException ex) {
                    Messages.showError("Problem updating spell check properties file " + ex);
                }

            } else {
                Messages.showError("Cannot find dictionary '" + newFile + "'");
            }
        }
    }
}
