/*
 * Groups the settings tree for a book: three page-numbering models, for chapters and scenes, front
 * matter and back matter, plus five font models. The constructor builds every child in init and
 * then calls load. load, save and reset each walk the same eight children in the same order, so a
 * child added in init must also be added to all three. The page-numbering children take paths
 * under this model's section, while the fonts come from ComponentFactory and carry whatever
 * section that factory gives them.
 */
package app.format;

import app.swing.factory.ComponentFactory;

public class BookStructureModel extends SectionModel implements SettingsModel {

    //
    // fields
    //

    private PageNumberingModel chaptersScenes; // object for chapters/scenes
    private PageNumberingModel frontMatter;
    private PageNumberingModel backMatter;

    private FontModel chapterHeadingFont;
    private FontModel sceneHeadingFont;
    private FontModel headingFont;
    private FontModel bodyFont;
    private FontModel captionFont;

    //
    // constructor
    //

    public BookStructureModel(String section) {
        super(section);
        init();
        load();
    }

    //
    // private methods
    //

    private void init() {
        // Each child path appends a name ending in "/" so the child passes SectionModel's
        // trailing-slash check; with section "BOOK/" this gives "BOOK/CHAPTERS_SCENES/".
        chaptersScenes = new PageNumberingModel(getSection() + "CHAPTERS_SCENES/");
        frontMatter = new PageNumberingModel(getSection() + "FRONT_MATTER/");
        backMatter = new PageNumberingModel(getSection() + "BACK_MATTER/");
        chapterHeadingFont = ComponentFactory.createHeaderFontStyle();
        sceneHeadingFont = ComponentFactory.createFooterFontStyle();
        headingFont = ComponentFactory.createHeadingFontStyle();
        bodyFont = ComponentFactory.createSubheadingFontStyle();
        captionFont = ComponentFactory.createBodyFontStyle();
    }

    //
    // methods to save and load models
    //

    @Override
    public final void load() {
        // The page-numbering children already loaded once in their own constructors, so this pass
        // reads their values a second time.
        getChaptersScenes().load();
        getFrontMatter().load();
        getBackMatter().load();
        getChapterHeadingFont().load();
        getSceneHeadingFont().load();
        getHeadingFont().load();
        getBodyFont().load();
        getCaptionFont().load();
    }

    @Override
    public void save() {
        getChaptersScenes().save();
        getFrontMatter().save();
        getBackMatter().save();
        getChapterHeadingFont().save();
        getSceneHeadingFont().save();
        getHeadingFont().save();
        getBodyFont().save();
        getCaptionFont().save();
    }

    //
    // getters and setters
    //

    public PageNumberingModel getChaptersScenes() {
        return this.chaptersScenes;
    }

    public PageNumberingModel getFrontMatter() {
        return this.frontMatter;
    }

    public PageNumberingModel getBackMatter() {
        return this.backMatter;
    }

    public FontModel getChapterHeadingFont() {
        return this.chapterHeadingFont;
    }

    public FontModel getSceneHeadingFont() {
        return this.sceneHeadingFont;
    }

    public FontModel getHeadingFont() {
        return this.headingFont;
    }

    /**
     * Only the heading font can be replaced; the replacement is the object that later load, save
     * and reset calls reach.
     */
    public void setHeadingFont(FontModel headingFont) {
        this.headingFont = headingFont;
    }

    public FontModel getBodyFont() {
        return this.bodyFont;
    }

    public FontModel getCaptionFont() {
        return this.captionFont;
    }

    @Override
    public void reset() {
        getChaptersScenes().reset();
        getFrontMatter().reset();
        getBackMatter().reset();
        getChapterHeadingFont().reset();
        getSceneHeadingFont().reset();
        getHeadingFont().reset();
        getBodyFont().reset();
        getCaptionFont().reset();
    }
}
