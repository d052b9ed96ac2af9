/*
 * Builds the Export menu as a general setup item followed by three submenus: cover page, book and
 * background details. Each submenu holds a setup item and one item per output format (DOC, RTF,
 * EPUB, PDF, HTML, TXT), each made from a MenuAction through ComponentFactory. On the cover page,
 * the EPUB and PDF items are shown only under feature flags. The constructor first builds every
 * item and stores the per-format ones in fields, then labels them from ResourceStrings, then
 * subscribes to LanguageBase events on the EventBus. Each later LanguageBase event reruns the same
 * labelling, so a language switch relabels the existing items in place instead of rebuilding the
 * menu.
 */
package app.export.menu;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import actions.MenuAction;
import app.config.features.ProductInfo;
import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;
import language.LanguageBase;
import language.ResourceStrings;
import menu.MenuUtils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * Export Menu and default items for export. 
 */
public class ExportMenu extends JMenu implements EventSubscriber {

    // general
    private JMenuItem exportGeneralSetupItem;

    // cover page
    private JMenuItem coverPageDocItem;
    
    // book
    private JMenu bookMenu;
    private JMenuItem bookDocItem;

    // others
    private JMenuItem bookRtfItem;
    private JMenuItem bookEpubItem;
    private JMenuItem bookPdfItem;
    private JMenuItem bookHtmlItem;
    private JMenuItem bookTextItem;
    private JMenu coverPageMenu;
    /**
     * The cover page EPUB and PDF items are stored even when their feature flag keeps them out of
     * the menu, so relabelling them never meets a null field.
     */
    private JMenuItem coverPageRtfItem;
    private JMenuItem coverPageEpubItem;
    private JMenuItem coverPageHtmlItem;
    private JMenuItem coverPagePdfItem;
    private JMenuItem coverPageTextItem;
    private JMenu backgroundMenu;
    private JMenuItem backgroundDocItem;
    private JMenuItem backgroundRtfItem;
    private JMenuItem backgroundEpubItem;
    private JMenuItem backgroundPdfItem;
    private JMenuItem backgroundHtmlItem;
    private JMenuItem backgroundTextItem;

    /**
     * Order matters: updateItemTexts dereferences every submenu and format item field, so it must
     * run after createGeneralItems or it would throw NullPointerException.
     */
    public ExportMenu() {
        createGeneralItems();
        updateItemTexts();
        subscribeToEvents();
    }

    /**
     * Registers for LanguageBase events, which onEvent turns into a relabel of the whole menu.
     */
    private void subscribeToEvents() {
        EventBus.subscribe(LanguageBase.class, this);
    }

    /**
     * Reads every string through ResourceStrings, so calling it again after a language change
     * replaces all labels. The setup items inside each submenu are not held in fields and are not
     * relabelled here; their text is whatever ComponentFactory gave them.
     */
    private void updateItemTexts() {
        setText(ResourceStrings.getString("EXPORT"));
        setToolTipText(ResourceStrings.getString("EXPORT TOOLTIP"));

        coverPageMenu.setText(ResourceStrings.getString("COVER PAGE"));
        coverPageMenu.setToolTipText(ResourceStrings.getString("EXPORT A COVER PAGE"));

        bookMenu.setText(ResourceStrings.getString("BOOK"));
        bookMenu.setToolTipText(ResourceStrings.getString("BOOK TEXT AS A MANUSCRIPT"));

        backgroundMenu.setText(ResourceStrings.getString("BACKGROUND DETAILS"));
        backgroundMenu.setToolTipText(ResourceStrings.getString("EXPORT BACKGROUND DETAILS SUCH AS CHARACTERS, EVENTS ETC"));

        exportGeneralSetupItem.setText(ResourceStrings.getString("EXPORT GENERAL SETUP OPTIONS"));
        exportGeneralSetupItem.setToolTipText(ResourceStrings.getString("EXPORT GENERAL SETUP OPTIONS TOOLTIP"));
        
        // One key pair labels the matching format item in all three submenus; for example, AS PDF
        // and AS PDF TOOLTIP label the cover page, book and background PDF items alike.
        setItemText(coverPageDocItem, "AS DOC", "AS DOC TOOLTIP");
        setItemText(bookDocItem, "AS DOC", "AS DOC TOOLTIP");
        setItemText(backgroundDocItem, "AS DOC", "AS DOC TOOLTIP");
        setItemText(coverPageRtfItem, "AS RTF", "AS RTF TOOLTIP");
        setItemText(bookRtfItem, "AS RTF", "AS RTF TOOLTIP");
        setItemText(backgroundRtfItem, "AS RTF", "AS RTF TOOLTIP");
        setItemText(coverPageEpubItem, "AS EPUB", "AS EPUB TOOLTIP");
        setItemText(bookEpubItem, "AS EPUB", "AS EPUB TOOLTIP");
        setItemText(backgroundEpubItem, "AS EPUB", "AS EPUB TOOLTIP");
        setItemText(coverPagePdfItem, "AS PDF", "AS PDF TOOLTIP");
        setItemText(bookPdfItem, "AS PDF", "AS PDF TOOLTIP");
        setItemText(backgroundPdfItem, "AS PDF", "AS PDF TOOLTIP");
        setItemText(coverPageHtmlItem, "AS HTML", "AS HTML TOOLTIP");
        setItemText(bookHtmlItem, "AS HTML", "AS HTML TOOLTIP");
        setItemText(backgroundHtmlItem, "AS HTML", "AS HTML TOOLTIP");
        setItemText(coverPageTextItem, "AS TXT", "AS TXT TOOLTIP");
        setItemText(bookTextItem, "AS TXT", "AS TXT TOOLTIP");
        setItemText(backgroundTextItem, "AS TXT", "AS TXT TOOLTIP");

        setText(ResourceStrings.getString("EXPORT"));
        setToolTipText(ResourceStrings.getString("EXPORT TOOLTIP"));
    }

    /**
     * Only LanguageBase events trigger relabelling; any other event object reaching this
     * subscriber is ignored.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof LanguageBase) {
            updateItemTexts();
        }
    }

    /**
     * Adds entries in display order: general setup, then the cover page, book and background
     * submenus. Each submenu is assigned to its field before being added, and updateItemTexts
     * relies on that.
     */
    private void createGeneralItems() throws IllegalStateException {
        // general export options
        exportGeneralSetupItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportGeneralSetup);
        add(exportGeneralSetupItem);
        
        // cover page exports
        coverPageMenu = createCoverPageMenu();
        add(coverPageMenu);
        
        // book exports
        bookMenu = createBookMenu();
        add(bookMenu);
        
        // background exports
        backgroundMenu = createBackgroundMenu();
        add(backgroundMenu);
    }

    /**
     * Builds the book submenu with the Manuscript24 icon through MenuUtils. The setup entry comes
     * first and stays local, while each format item is stored in its field for later relabelling.
     */
    private JMenu createBookMenu() throws IllegalStateException {
        // book style menu and items
        JMenu result = MenuUtils.getMenu(ImageUtils.getIcon("Manuscript24"));
        
        // book setup
        JMenuItem setupBook = ComponentFactory.createDefaultMenuItem(MenuAction.exportBookSetup);
        result.add(setupBook);

        // doc
        bookDocItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBookDOC);
        result.add(bookDocItem);
        
        // rtf
        bookRtfItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBookRTF);
        result.add(bookRtfItem);
        
        // epub
        bookEpubItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBookEPUB);
        result.add(bookEpubItem);
        
        // pdf
        bookPdfItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBookPDF);
        result.add(bookPdfItem);

        // html
        bookHtmlItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBookHTML);
        result.add(bookHtmlItem);

        // text
        bookTextItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBookText);
        result.add(bookTextItem);

        return result;
    }

    /**
     * Looks up both keys in ResourceStrings and applies them to the item, which must not be null.
     */
    private void setItemText(JMenuItem menuItem, String textKey, String toolTipKey) {
        menuItem.setText(ResourceStrings.getString(textKey));
        menuItem.setToolTipText(ResourceStrings.getString(toolTipKey));
    }

    /**
     * Same layout as the book submenu, except the setup entry is added without a local variable.
     * Also, the EPUB and PDF entries appear only when ProductInfo reports feature 18 and feature 5
     * enabled.
     */
    private JMenu createCoverPageMenu() {
        // cover page menu and items
        JMenu result = MenuUtils.getMenu(ImageUtils.getIcon("CoverPage24"));
        
        result.add(ComponentFactory.createDefaultMenuItem(MenuAction.exportCoverPageSetup));
        
        // doc
        coverPageDocItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportCoverPageDOC);
        result.add(coverPageDocItem);
        
        // rtf
        coverPageRtfItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportCoverPageRTF);
        result.add(coverPageRtfItem);
        
        // epub
        coverPageEpubItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportCoverPageEPUB);
        // When the flag is off, the item still exists and is labelled but is never added, so the
        // submenu shows one entry fewer.
        if (ProductInfo.isFeature18Enabled()) {
            result.add(coverPageEpubItem);
        }
        
        // pdf
        coverPagePdfItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportCoverPagePDF);
        if (ProductInfo.isFeature5Enabled()) {
            result.add(coverPagePdfItem);
        }
        
        // html
        coverPageHtmlItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportCoverPageHTML);
        result.add(coverPageHtmlItem);

        // text
        coverPageTextItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportCoverPageText);
        result.add(coverPageTextItem);

        return result;
    }
    
    /**
     * Mirrors the book submenu for background details: the setup entry first, then all six format
     * items added unconditionally.
     */
    private JMenu createBackgroundMenu() {
        // background menu and items
        JMenu result = MenuUtils.getMenu(ImageUtils.getIcon("BackgroundDetails24"));

        // background details
        JMenuItem setupBackground = ComponentFactory.createDefaultMenuItem(MenuAction.exportBackgroundSetup);
        result.add(setupBackground);
        
        // doc
        backgroundDocItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBackgroundDOC);
        result.add(backgroundDocItem);

        // rtf
        backgroundRtfItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBackgroundRTF);
        result.add(backgroundRtfItem);

        // epub
        backgroundEpubItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBackgroundEPUB);
        result.add(backgroundEpubItem);

        // pdf
        backgroundPdfItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBackgroundPDF);
        result.add(backgroundPdfItem);

        // html
        backgroundHtmlItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBackgroundHTML);
        result.add(backgroundHtmlItem);

        // text
        backgroundTextItem = ComponentFactory.createDefaultMenuItem(MenuAction.exportBackgroundText);
        result.add(backgroundTextItem);
        
        return result;
    }
}
