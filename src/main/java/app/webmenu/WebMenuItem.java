package app.webmenu;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenuItem;

import app.settings2.Setting;
import persistence.PersistentSettings;
import app.resources.ImageUtils;
import app.settings.StringSetting;
import web.WebBrowser;

/**
 * Base class for all web menu items. Uses persistent settings.
 */
public class WebMenuItem extends JMenuItem implements webdownload.WebMenuItem {
    private static final String NOT_CALLED_SECTION_MESSAGE = "Call setSection() first.";

    protected static final String MENU_ITEM_PREFIX = "MENU_ITEM/";
    protected static final String TEXT_SUFFIX = "/TEXT";
    protected static final String TOOL_TIP_SUFFIX = "/TOOL_TIP_TEXT";

    private static final String URL_SUFFIX = "/URL";
    private static final String PRE_COMMAND_SUFFIX = "/PRE_COMMAND";
    private static final String POST_COMMAND_SUFFIX = "/POST_COMMAND";
    private static final String SPACE_REPLACEMENT_SUFFIX = "/SPACE_REPLACEMENT";
    private static final String HELP_FILE_NAME_SUFFIX = "/HELP_FILE_NAME";
    private static final String ICON_NAME_SUFFIX = "/ICON_NAME";

    /**
     * Every setting key has the form MENU_ITEM/<SECTION>/<FIELD>, for example MENU_ITEM/RHYME/URL.
     */
    private String section = null;
    protected AbstractAction action = null;
    private StringSetting textSetting = null;
    private StringSetting toolTipSetting = null;
    private StringSetting urlSetting = null;
    private StringSetting preCommandSetting = null;
    private StringSetting postCommandSetting = null;
    private StringSetting spaceReplacementSetting = null;
    private StringSetting iconNameSetting = null;
    private StringSetting helpFileNameSetting = null;

    /**
     * Creates a web menu item object for a specified section.
     *
     * @param section the section used to retrieve the web menu item settings from the persistent store.
     */
    public WebMenuItem(String section) {
        // setSection is final, so this constructor call cannot reach a subclass override. All
        // settings exist before any subclass constructor sets defaults.
        setSection(section);
    }

    /**
     * Gets the selected text in the current file.
     *
     * @return the selected text.
     */
    private String getSelectedText() {
        // The text comes from a shared editor setting, not from this item.
        return Setting.EDITOR_SELECTED_TEXT.getString();
    }

    /**
     * Queries the Internet for the text in the editor using the configured URL and command (preCommand, postCommand, space replacement if any)
     */
    public void performSearch() {
        // A new WebBrowser is created for each search.
        String command = buildUrl();
        WebBrowser browser = new WebBrowser();
        browser.visitUrl(command);
    }

    /**
     * Constructs the final URL with pre- and post-commands.
     *
     * @return the complete web command.
     */
    private String buildUrl() {
        String command = convert(getSelectedText());
        // The parts are joined with no separator, so url and preCommand must meet exactly. For
        // example, url ".../wiki/", an empty preCommand and "red_apple" give ".../wiki/red_apple".
        return urlSetting.get() + preCommandSetting.get() + command + postCommandSetting.get();
    }

    /**
     * Performs the conversion of the preselected text into the form needed by certain web requests, for example where spaces have to be converted to
     * '+' or '_'.
     *
     * @param text how it looks in the editor.
     * @return the converted text.
     */
    private String convert(String text) {
        String replacement = spaceReplacementSetting.get();
        String converted;
        String[] words = text.split(" ", -1);
        for (int i = 0; i < words.length; i++) {
            words[i] = URLEncoder.encode(words[i], StandardCharsets.UTF_8);
        }

        // Only the space character is replaced, and all other reserved characters are URL-encoded.
        // An empty replacement keeps the spaces.
        if (!replacement.isEmpty()) {
            converted = String.join(replacement, words);
        } else {
            converted = String.join(" ", words);
        }
        return converted;
    }

    // ------------------------ Setting initialisers

    /**
     * Initialises the text setting.
     */
    private void initTextSetting() {
        // These key literals must equal MENU_ITEM_PREFIX plus the suffix constants used by
        // resetSettings, or the removal misses the stored values.
        textSetting = new StringSetting("MENU_ITEM/" + getSection() + "/TEXT");
    }

    /**
     * Initialises the tool-tip setting.
     */
    private void initToolTipSetting() {
        toolTipSetting = new StringSetting("MENU_ITEM/" + getSection() + "/TOOL_TIP_TEXT");
    }

    /**
     * Initialises the URL setting.
     */
    private void initUrlSetting() {
        urlSetting = new StringSetting("MENU_ITEM/" + getSection() + "/URL");
    }

    /**
     * Initialises the pre-command setting.
     */
    private void initPreCommandSetting() {
        preCommandSetting = new StringSetting("MENU_ITEM/" + getSection() + "/PRE_COMMAND");
    }

    /**
     * Initialises the post-command setting.
     */
    private void initPostCommandSetting() {
        postCommandSetting = new StringSetting("MENU_ITEM/" + getSection() + "/POST_COMMAND");
    }

    /**
     * Initialises the space replacement setting.
     */
    private void initSpaceReplacementSetting() {
        spaceReplacementSetting = new StringSetting("MENU_ITEM/" + getSection() + "/SPACE_REPLACEMENT");
    }

    /**
     * Initialise the help file name setting.
     */
    private void initHelpFileNameSetting() {
        helpFileNameSetting = new StringSetting("MENU_ITEM/" + getSection() + "/HELP_FILE_NAME");
    }

    /**
     * Initialises the icon setting.
     */
    private void initIconNameSetting() {
        iconNameSetting = new StringSetting("MENU_ITEM/" + getSection() + "/ICON_NAME");
    }

    /**
     * Sets the section used for the setting keys and creates the settings. Converts section to upper case.
     *
     * @param section the section value to use.
     */
    public final void setSection(String section) {
        // Locale.ENGLISH makes "image" become IMAGE in any default locale. The section must be set
        // before the init calls, because they read it to build their keys.
        this.section = section.toUpperCase(Locale.ENGLISH);

        initTextSetting();
        initToolTipSetting();
        initUrlSetting();
        initPreCommandSetting();
        initPostCommandSetting();
        initSpaceReplacementSetting();
        initHelpFileNameSetting();
        initIconNameSetting();
    }

    /*
     * Overridden so the text can be saved.
     *
     * @param text the text to be shown in the menu.
     */
    @Override
    public void setText(String text) {
        // The section is null only before the constructor has run setSection.
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        // A null text leaves both the displayed text and the stored setting unchanged.
        if (text != null) {
            super.setText(text);
            textSetting.set(text);
        }
    }

    /*
     * Override the super getText(). Returns the text to be shown in the menu.
     *
     * @return the menu text, from the persistent settings.
     */
    @Override
    public String getText() {
        // The text is read from the setting rather than from Swing. This returns "" while
        // textSetting has not been created yet.
        return textSetting == null ? "" : textSetting.get();
    }

    /*
     * Overridden so the tool-tip text can be saved.
     *
     * @param text the tool-tip text.
     */
    @Override
    public void setToolTipText(String text) {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        // As in setText, null is ignored.
        if (text != null) {
            super.setToolTipText(text);
            toolTipSetting.set(text);
        }
    }

    /*
     * Overridden so the tool-tip is read from the persistent settings.
     *
     * @return the tool-tip.
     */
    @Override
    public String getToolTipText() {
        // This returns "" until toolTipSetting exists.
        return toolTipSetting == null ? "" : toolTipSetting.get();
    }

    /*
     * Sets the URL.
     *
     * @param text the web-site URL.
     */
    @Override
    public void setUrl(String text) {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        urlSetting.set(text);
    }

    /*
     * Gets the URL.
     *
     * @return the web-site URL.
     */
    @Override
    public String getUrl() {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        return urlSetting.get();
    }

    /*
     * Sets the pre-command web instructions.
     *
     * @param text the pre-command string.
     */
    @Override
    public void setPreCommand(String text) {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        preCommandSetting.set(text);
    }

    /*
     * Gets the pre-command URL.
     *
     * @return the pre-command URL.
     */
    @Override
    public String getPreCommand() {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        return preCommandSetting.get();
    }

    /*
     * Sets the post-command URL.
     *
     * @param text the post-command string.
     */
    @Override
    public void setPostCommand(String text) {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        postCommandSetting.set(text);
    }

    /*
     * Gets the post-command URL.
     *
     * @return the post-command URL.
     */
    @Override
    public String getPostCommand() {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        return postCommandSetting.get();
    }

    /**
     * Sets the character sequence used to replace spaces.
     *
     * @param text the character sequence.
     */
    public void setSpaceReplacement(String text) {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        spaceReplacementSetting.set(text);
    }

    /*
     * Gets the character sequence to use to replace spaces.
     *
     * @return the replacement characters.
     */
    public String getSpaceReplacement() {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        return spaceReplacementSetting.get();
    }

    /**
     * Sets the name of the help file.
     *
     * @param text the name of the help file.
     */
    @Override
    public void setHelpFileName(String text) {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        helpFileNameSetting.set(text);
    }

    /**
     * Gets the help file name.
     *
     * @return the help file name.
     */
    @Override
    public String getHelpFileName() {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        return helpFileNameSetting.get();
    }

    @Override
    public void setIconName(String text) {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        iconNameSetting.set(text);
    }

    @Override
    public String getIconName() {
        if (getSection() == null) {
            throw new IllegalStateException(NOT_CALLED_SECTION_MESSAGE);
        }
        return iconNameSetting.get();
    }

    /**
     * Sets the text shown in the menu item to a default value.
     *
     * @param value is the value used for the text in the menu item.
     */
    public void setTextDefault(String value) {
        textSetting.setDefault(value);
    }

    /**
     * Sets the tool-tip text shown in the menu item to a default value.
     *
     * @param value is the tool-tip to be shown as a hint.
     */
    public void setToolTipDefault(String value) {
        toolTipSetting.setDefault(value);
        // Calls super so the current tool tip, stored or default, is displayed without being
        // written back to the setting.
        super.setToolTipText(toolTipSetting.get());
    }

    /**
     * Resets all settings to their defaults.
     */
    public void resetToDefaults() {
        // Only six settings are reset here, so help file name and icon name keep their stored
        // values.
        textSetting.set(textSetting.getDefault());
        toolTipSetting.set(toolTipSetting.getDefault());
        urlSetting.set(urlSetting.getDefault());
        preCommandSetting.set(preCommandSetting.getDefault());
        postCommandSetting.set(postCommandSetting.getDefault());
        spaceReplacementSetting.set(spaceReplacementSetting.getDefault());
    }

    /**
     * Sets the URL shown in the menu item to a default value.
     *
     * @param value is the default value used for the URL in the menu item.
     */
    public void setUrlDefault(String value) {
        urlSetting.setDefault(value);
    }

    /**
     * Sets the pre-command shown in the menu item to a default value.
     *
     * @param value is the pre-command used in the menu item.
     */
    public void setPreCommandDefault(String value) {
        preCommandSetting.setDefault(value);
    }

    /**
     * Sets the post-command shown in the menu item to a default value.
     *
     * @param value is the post-command used in the menu item.
     */
    public void setPostCommandDefault(String value) {
        postCommandSetting.setDefault(value);
    }

    /**
     * Sets the space replacement text to a default value.
     *
     * @param value is the characters which are to be substituted for spaces.
     */
    public void setSpaceReplacementDefault(String value) {
        spaceReplacementSetting.setDefault(value);
    }

    /**
     * Sets the help file name shown in the menu item to a default value.
     *
     * @param value is the default value of the file name for the help file.
     */
    public void setHelpFileNameDefault(String value) {
        helpFileNameSetting.setDefault(value);
    }

    public void setIconDefault(String value) {
        iconNameSetting.setDefault(value);
        // The displayed icon comes from the default name, not from any stored icon name.
        setIcon(ImageUtils.getResourceIcon(value));
    }

    /**
     * Overridden so the action can be stored.
     *
     * @param action is the action to be executed upon menu selection.
     */
    @Override
    public void setAction(AbstractAction action) {
        // super.setAction copies the action's icon and other properties onto the item, so
        // subclasses call this before setIconDefault. The action is kept so that getAction and
        // getAction2 return it.
        super.setAction(action);
        this.action = action;
    }

    /**
     * Returns the action associated with this menu item.
     *
     * @return the action associated with this menu item.
     */
    public AbstractAction getAction2() {
        return action;
    }

    /**
     * Deletes all persistent settings associated with this menu item.
     */
    public void resetSettings() {
        // Removes all eight keys of this section, including the help file and icon names that
        // resetToDefaults leaves alone.
        PersistentSettings.remove(MENU_ITEM_PREFIX + getSection() + TEXT_SUFFIX);
        PersistentSettings.remove(MENU_ITEM_PREFIX + getSection() + TOOL_TIP_SUFFIX);
        PersistentSettings.remove(MENU_ITEM_PREFIX + getSection() + URL_SUFFIX);
        PersistentSettings.remove(MENU_ITEM_PREFIX + getSection() + PRE_COMMAND_SUFFIX);
        PersistentSettings.remove(MENU_ITEM_PREFIX + getSection() + POST_COMMAND_SUFFIX);
        PersistentSettings.remove(MENU_ITEM_PREFIX + getSection() + HELP_FILE_NAME_SUFFIX);
        PersistentSettings.remove(MENU_ITEM_PREFIX + getSection() + ICON_NAME_SUFFIX);
        PersistentSettings.remove(MENU_ITEM_PREFIX + getSection() + SPACE_REPLACEMENT_SUFFIX);
    }

    /**
     * Returns the section (for example, 'DICTIONARY') of this menu item.
     *
     * @return the section.
     */
    public String getSection() {
        return section;
    }

    /*
     * Returns the stored action.
     *
     * @return the action.
     */
    @Override
    public AbstractAction getAction() {
        // Swing's own calls to getAction also receive the stored action.
        return getAction2();
    }
}
