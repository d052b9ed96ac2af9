/*
 * Holds the numbering settings for one part of a book: a header model, a footer model, a
 * number-style model and a restart-numbering flag, all under this model's section. init builds the
 * children, whose own constructors already load them, and then the constructor's load reads
 * everything again. load, save and reset each visit all four. reset starts with the flag and the
 * style, while load and save start with the header and footer.
 */
package app.format;

import persistence.PersistentBoolean;
import persistence.PersistentSettings;

public class PageNumberingModel extends SectionModel implements SettingsModel {

    public final String RESTART_NUMBERING_KEY = "RESTART_NUMBERING/";
    public final String NUMBER_STYLE_KEY = "NUMBER_STYLE/";

    //
    // fields
    //
    private HeaderFooterModel header;
    private HeaderFooterModel footer;

    private PageNumberStyleModel numberStyle;

    private PersistentBoolean restartNumbering;
    /**
     * This constant is only the starting default handed to the PersistentBoolean in init;
     * setRestartNumberingDefault changes that object's default and leaves this constant alone.
     */
    private static final boolean DEFAULT_RESTART_NUMBERING = true;

    //
    // constructor
    //

    public PageNumberingModel(String section) {
        super(section);
        init();
        load();
    }

    //
    // private methods
    //

    private void init() {
        setHeader(new HeaderFooterModel(getSection() + "HEADER/"));
        setFooter(new HeaderFooterModel(getSection() + "FOOTER/"));
        setNumberStyle(new PageNumberStyleModel(getSection() + NUMBER_STYLE_KEY));
        restartNumbering = new PersistentBoolean(getSection() + RESTART_NUMBERING_KEY, DEFAULT_RESTART_NUMBERING);
    }

    //
    // methods to save and load models
    //

    @Override
    public final void load() {
        getHeader().load();
        getFooter().load();
        // The flag is read straight from PersistentSettings under the same key the
        // PersistentBoolean uses, with the current default as fallback, and then passed through
        // the setter.
        setRestartNumbering(PersistentSettings.getBoolean(getSection() + RESTART_NUMBERING_KEY, isRestartNumberingDefault()));
        getNumberStyle().load();
    }

    @Override
    public void save() {
        getHeader().save();
        getFooter().save();
        // Save writes under that same key, so load and save agree on "SECTION/RESTART_NUMBERING/"
        // for a section "SECTION/".
        PersistentSettings.putBoolean(getSection() + RESTART_NUMBERING_KEY, isRestartNumbering());
        getNumberStyle().save();
    }

    //
    // getters and setters
    //

    public HeaderFooterModel getHeader() {
        return this.header;
    }

    public void setHeader(HeaderFooterModel headerModel) {
        this.header = headerModel;
    }

    public HeaderFooterModel getFooter() {
        return this.footer;
    }

    public void setFooter(HeaderFooterModel footerModel) {
        this.footer = footerModel;
    }

    public boolean isRestartNumbering() {
        return restartNumbering.get();
    }

    public void setRestartNumbering(boolean numbering) {
        restartNumbering.set(numbering);
    }

    public boolean isRestartNumberingDefault() {
        return restartNumbering.getDefault();
    }

    public void setRestartNumberingDefault(boolean value) {
        restartNumbering.setDefault(value);
    }

    /**
     * Resets to defaults
     */
    @Override
    public void reset() {
        restartNumbering.reset();
        getNumberStyle().reset();
        getHeader().reset();
        getFooter().reset();
    }

    public PageNumberStyleModel getNumberStyle() {
        return this.numberStyle;
    }

    public void setNumberStyle(PageNumberStyleModel model) {
        this.numberStyle = model;
    }
}
