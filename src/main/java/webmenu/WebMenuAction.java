/*
 * Runs a web search for text the user picks in a lookup dialog, opening a browser on a URL built
 * from string settings stored per section. Construction upper-cases the section and binds each
 * setting to a key of the form MENU_ITEM/<SECTION>/<suffix>. The getters, setters and default
 * setters read or write those settings. On actionPerformed, runSearch asks for the text, records
 * it among the recent entries, encodes it and joins it with the URL, pre-command and post-command.
 * removeSettings deletes the stored keys of the current section.
 */
package webmenu;

import webdownload.WebMenuItem;

import java.awt.event.ActionEvent;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;

import app.dialog.LookupDialog;
import app.settings.StringSetting;

import app.settings2.Setting;

import mru.MRUEntries;

import persistence.PersistentSettings;

import web.WebBrowser;

//=================================================================
// Utility class client (swing menu or button) to convert selected text 
// into a web-search using a configured lookup site
//=================================================================
public final class WebMenuAction extends AbstractAction implements WebMenuItem {
    private static final String SECTION_NOT_SET_MESSAGE = "Call setSection() first.";

    /**
     * Keys are built as prefix + upper-cased section + suffix; for section "search" the URL key is
     * MENU_ITEM/SEARCH/URL.
     */
    protected static final String MENU_ITEM_PREFIX = "MENU_ITEM/";
    private static final String TEXT_SUFFIX = "/TEXT";
    private static final String TOOL_TIP_TEXT_SUFFIX = "/TOOL_TIP_TEXT";
    private static final String URL_SUFFIX = "/URL";
    private static final String PRE_COMMAND_SUFFIX = "/PRE_COMMAND";
    private static final String POST_COMMAND_SUFFIX = "/POST_COMMAND";
    private static final String SPACE_REPLACEMENT_SUFFIX = "/SPACE_REPLACEMENT";
    private static final String HELP_FILE_NAME_SUFFIX = "/HELP_FILE_NAME";
    private static final String ICON_NAME_SUFFIX = "/ICON_NAME";

    private static final String[] SEARCH_TYPE_NAMES = {
        "search",
        "image",
        "dictionary",
        "thesaurus",
        "quote",
        "rhyme",
        "encyclopedia"
    };

    /**
     * Return a fixed-size list of all predefined web menu search types
     * 
     * @return list of Web menu search types
     */
    static public List<String> getSearchTypeNames() {
        // Arrays.asList wraps the shared static array: add or remove throws
        // UnsupportedOperationException, and set writes through to SEARCH_TYPE_NAMES for every
        // caller.
        return Arrays.asList(SEARCH_TYPE_NAMES);
    }

    //=================================================================
    // Class Data
    //=================================================================
    private String section = null;
    /**
     * Held for callers through getAction; runSearch does not use it.
     */
    private AbstractAction action = null;

    /**
     * Each of these is assigned by setSection, which the constructor always calls, so none is null
     * once construction succeeds.
     */
    private StringSetting textSetting = null;
    private StringSetting toolTipSetting = null;
    private StringSetting urlSetting = null;
    private StringSetting preCommandSetting = null;
    private StringSetting postCommandSetting = null;
    private StringSetting spaceReplacementSetting = null;
    private StringSetting iconNameSetting = null;
    private StringSetting helpFileNameSetting = null;
    
    /**
     * Used as the lookup dialog's title.
     */
    private final String title;
    private final MRUEntries recentEntries;

    public WebMenuAction(String section, String title)
    {
        this.title = title;

        // setSection runs first and builds every setting, so all getters and setters work as soon
        // as the constructor returns.
        setSection(section);
        // Every instance uses this same key, so the recent-entry list is not kept apart by
        // section.
        this.recentEntries = new MRUEntries(Setting.EDITOR_SELECTED_TEXT.getRegistryKey(), 10);
    }

    /**
     * Get the selected text form a dialog to perform the search on
     *
     * @return selected text
     */
    private String getSelectedText() {
        // Starts empty so that a cancelled dialog yields an empty string.
        String result = "";
        
        // Get a popup to get the selected search string
        LookupDialog comboPicker = new LookupDialog(this.recentEntries.getEntries(), this.title);
        comboPicker.setHelpFile("The Editor/web_menu");
        comboPicker.setVisible(true);

        // The result is read once setVisible returns; without OK the empty default stays.
        if (comboPicker.isOkPressed()) {
            result = comboPicker.getText();
        }
        
        // Null text from the dialog becomes an empty string, so runSearch can test the length
        // without a null check.
        return result == null ? "" : result;
    }

	
	public void runSearch() {
		String selected = getSelectedText();	//prompt for text
		// An empty result, from cancel or blank input, skips both the recent-entry update and the
		// browser.
		if (selected.length() > 0) {

			// Recorded before the URL is built, so the entry is kept even if building the URL or
			// browsing fails.
			this.recentEntries.addEntry(selected);

			String command = buildUrl(selected);

			// browse to the search web-site
			WebBrowser browser = new WebBrowser();
			// The URL is passed on as built; only the selected text was encoded, so the configured
			// URL and commands must already be valid URL text.
			browser.visitUrl(command);
		}
	}
	
    /**
     * Build the URL for the search web-site constructed from the various possible parts such as
     * URL, PRE_COMMAND and POST_COMMAND parts.
     * 
     * @param selected selected string to search on
     * 
     * @return constructed URL for this web-site query
     */
    private String buildUrl(String selected) {
        String command = convert(selected);

        // Parts are joined with no separators; for example URL "u", pre-command "?q=", text "red
        // fox" with replacement "+" and post-command "&x=1" give "u?q=red+fox&x=1".
        return this.urlSetting.get() + this.preCommandSetting.get() + command + this.postCommandSetting.get();
    }

    
    /**
     * Replace the spaces in the selected text with the space replacement, if one is set, and
     * URL-encode the other reserved characters.
     * @param text selected text
     * @return converted text
     */
    private String convert(String text) {
        // Spaces are replaced and other reserved characters URL-encoded. For example, "red
        // fox" with "+" gives "red+fox". An empty replacement keeps the spaces.
        String replacement = this.spaceReplacementSetting.get();
        String converted;
        // A limit of -1 keeps trailing empty strings, so "red fox " becomes three words and, with
        // "+", "red+fox+"; two spaces in a row likewise give two separators.
        String[] words = text.split(" ", -1);
        for (int i = 0; i < words.length; i++) {
            // Each word is encoded on its own so the replacement is never encoded; "a&b" becomes
            // "a%26b".
            words[i] = URLEncoder.encode(words[i], StandardCharsets.UTF_8);
        }
        
        if (!replacement.isEmpty()) {
            // For example "a b c" with "%20" gives "a%20b%20c", the replacement inserted as is.
            converted = String.join(replacement, words);
        } else {
            converted = String.join(" ", words);
        }
        return converted;
    }

    //=================================================================
    // Create the persistent settings for the current section
    //=================================================================
    private void createTextSetting() {
        // These create methods read this.section, so setSection must assign it before calling any
        // of them.
        this.textSetting = new StringSetting(MENU_ITEM_PREFIX + this.section + TEXT_SUFFIX);
    }

    private void createToolTipSetting() {
        this.toolTipSetting = new StringSetting(MENU_ITEM_PREFIX + this.section + TOOL_TIP_TEXT_SUFFIX);
    }

    private void createUrlSetting() {
        this.urlSetting = new StringSetting(MENU_ITEM_PREFIX + this.section + URL_SUFFIX);
    }

    private void createPreCommandSetting() {
        this.preCommandSetting = new StringSetting(MENU_ITEM_PREFIX + this.section + PRE_COMMAND_SUFFIX);
    }

    private void createPostCommandSetting() {
        this.postCommandSetting = new StringSetting(MENU_ITEM_PREFIX + this.section + POST_COMMAND_SUFFIX);
    }

    private void createSpaceReplacementSetting() {
        this.spaceReplacementSetting = new StringSetting(MENU_ITEM_PREFIX + this.section + SPACE_REPLACEMENT_SUFFIX);
    }

    private void createHelpFileNameSetting() {
        this.helpFileNameSetting = new StringSetting(MENU_ITEM_PREFIX + this.section + HELP_FILE_NAME_SUFFIX);
    }

    private void createIconNameSetting() {
        this.iconNameSetting = new StringSetting(MENU_ITEM_PREFIX + this.section + ICON_NAME_SUFFIX);
    }

    /**
     * Set the section, upper-cased, and create its settings.
     *
     * @param section section name
     */
    public void setSection(String section) {
        // A null section fails here with NullPointerException before any setting is rebound.
        // Calling this again rebinds all eight settings to new keys while values under the old
        // keys stay stored, so call removeSettings first to drop them.
        this.section = section.toUpperCase();
      
        createTextSetting();
        createToolTipSetting();
        createUrlSetting();
        createPreCommandSetting();
        createPostCommandSetting();
        createSpaceReplacementSetting();
        createHelpFileNameSetting();
        createIconNameSetting();
    }

    @Override
    public void setText(String value) {
     	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        // Null text is ignored, leaving the stored value unchanged; setUrl and the setters after
        // it pass null straight to the setting.
        if (value != null) {
            this.textSetting.set(value);
        }
    }

    @Override
    public String getText() {
    	// Returns an empty string when no setting exists rather than throwing, unlike getUrl and
    	// the getters after it.
    	return this.textSetting == null ? "" : this.textSetting.get();
    }

    @Override
    public void setToolTipText(String tips) {
     	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        if (tips != null) {
             this.toolTipSetting.set(tips);
        }
    }

    @Override
    public String getToolTipText() {        
    	return this.toolTipSetting == null ? "" : this.toolTipSetting.get();
    }

    @Override
    public void setUrl(String command) {
     	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        this.urlSetting.set(command);
    }

    @Override
    public String getUrl() {
       	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        return this.urlSetting.get();
        }

    @Override
    public void setPreCommand(String command) {
     	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        this.preCommandSetting.set(command);
    }

    @Override
    public String getPreCommand() {
       	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        return this.preCommandSetting.get();
        }

    @Override
    public void setPostCommand(String command) {
     	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        this.postCommandSetting.set(command);
    }

    @Override
    public String getPostCommand() {
       	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        return this.postCommandSetting.get();
        }

    public void setSpaceReplacement(String command) {
     	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        // Read by convert: an empty value makes the encoded words join with spaces.
        this.spaceReplacementSetting.set(command);
    }

    public String getSpaceReplacement() {
       	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        return this.spaceReplacementSetting.get();
    }

    @Override
    public void setHelpFileName(String text) {
     	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        this.helpFileNameSetting.set(text);
    }

    @Override
    public String getHelpFileName() {
       	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        return this.helpFileNameSetting.get();
        }

    @Override
    public void setIconName(String text) {
     	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        this.iconNameSetting.set(text);
    }

    @Override
    public String getIconName() {
       	if (this.section == null) {
            throw new IllegalStateException(SECTION_NOT_SET_MESSAGE);
    	}

        return this.iconNameSetting.get();
        }

     //=================================================================
    // SETTER Methods, setup default values
    //=================================================================

    public void setTextDefault(String value) {
        // resetToDefaults reads the value given here back through getDefault.
        this.textSetting.setDefault(value);
    }

    public void setToolTipTextDefault(String value) {
        this.toolTipSetting.setDefault(value);
    }

    /**
     * Copies the default into six settings; the help file name and icon name keep their stored
     * values.
     */
    public void resetToDefaults() {
    	this.textSetting.set(this.textSetting.getDefault());
    	this.toolTipSetting.set(this.toolTipSetting.getDefault());
    	this.urlSetting.set(this.urlSetting.getDefault());
    	this.preCommandSetting.set(this.preCommandSetting.getDefault());
    	this.postCommandSetting.set(this.postCommandSetting.getDefault());
    	this.spaceReplacementSetting.set(this.spaceReplacementSetting.getDefault());
    }	
    
    public void setUrlDefault(String value) {
        this.urlSetting.setDefault(value);
    }

    public void setPreCommandDefault(String value) {
        this.preCommandSetting.setDefault(value);
    }

    public void setPostCommandDefault(String value) {
        this.postCommandSetting.setDefault(value);
    }

    /**
     * An empty default means words are joined by spaces after resetToDefaults.
     */
    public void setSpaceReplacementDefault(String value) {
        this.spaceReplacementSetting.setDefault(value);
    }

    public void setHelpFileNameDefault(String value) {
        this.helpFileNameSetting.setDefault(value);
    }

    public void setIconNameDefault(String value) {
        this.iconNameSetting.setDefault(value);
    }

    @Override
    public void setAction(AbstractAction action) {
    	this.action = action;
    }

    @Override
    public AbstractAction getAction() {
    	return this.action;
    }

    /**
     * Remove all persistent settings of the current section.
     */
    void removeSettings() {
    	// Deletes by the current section's keys, so run it before setSection changes the section;
    	// the setting objects stay bound to the same keys.
    	PersistentSettings.remove(MENU_ITEM_PREFIX + this.section + TEXT_SUFFIX);
    	PersistentSettings.remove(MENU_ITEM_PREFIX + this.section + TOOL_TIP_TEXT_SUFFIX);
    	PersistentSettings.remove(MENU_ITEM_PREFIX + this.section + URL_SUFFIX);
    	PersistentSettings.remove(MENU_ITEM_PREFIX + this.section + PRE_COMMAND_SUFFIX);
    	PersistentSettings.remove(MENU_ITEM_PREFIX + this.section + POST_COMMAND_SUFFIX);
    	PersistentSettings.remove(MENU_ITEM_PREFIX + this.section + HELP_FILE_NAME_SUFFIX);
    	PersistentSettings.remove(MENU_ITEM_PREFIX + this.section + ICON_NAME_SUFFIX);
    	PersistentSettings.remove(MENU_ITEM_PREFIX + this.section + SPACE_REPLACEMENT_SUFFIX);
    }
    
	@Override
	public void actionPerformed(ActionEvent e) {
		// The event is ignored; every trigger runs the same prompt-and-browse flow.
		runSearch();
	}

}
