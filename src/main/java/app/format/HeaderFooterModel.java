/*
 * Holds the layouts for the first page, even pages and odd pages of one header or footer, each
 * under its own subsection such as "HEADER/FIRST_PAGE/" appended to the section. Every load, save
 * and reset is passed on to all three in that order.
 */
package app.format;

public class HeaderFooterModel extends SectionModel implements SettingsModel {

    public final String FIRST_PAGE_KEY = "FIRST_PAGE/";
    public final String EVEN_PAGES_KEY = "EVEN_PAGES/";
    public final String ODD_PAGES_KEY = "ODD_PAGES/";

    //
    // fields
    //
    private LayoutModel firstPage;
    private LayoutModel evenPages;
    private LayoutModel oddPages;

    //
    // constructor
    //

    public HeaderFooterModel(String section) {
        super(section);
        init();
        load();
    }

    private void init() {
        // The key constants end in "/" so each LayoutModel section passes SectionModel's
        // trailing-slash check.
        this.firstPage = new LayoutModel(getSection() + FIRST_PAGE_KEY);
        this.evenPages = new LayoutModel(getSection() + EVEN_PAGES_KEY);
        this.oddPages = new LayoutModel(getSection() + ODD_PAGES_KEY);
    }

    //
    // methods to save and load models
    //

    @Override
    public final void load() {
        this.firstPage.load();
        this.evenPages.load();
        this.oddPages.load();
    }

    @Override
    public void save() {
        this.firstPage.save();
        this.evenPages.save();
        this.oddPages.save();
    }

    @Override
    public void reset() {
        this.firstPage.reset();
        this.evenPages.reset();
        this.oddPages.reset();
    }
}
