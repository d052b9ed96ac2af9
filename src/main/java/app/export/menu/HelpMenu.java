/*
 * Builds the Help menu: a search item and seven topic submenus come first, followed by index,
 * tips, tour, keyboard-shortcut, website, update-check and about items. The constructor runs
 * buildMenuItems, which calls addSubMenus before adding the top-level items. It then runs
 * updateTexts, which relabels the stored items and the menu itself from ResourceStrings and
 * ProductInfo. Most topic items carry a HelpTopicAction that hands a HelpTopic's help file to the
 * shared HelpManager. Two Start Here items instead open a bundled PDF or a web page through their
 * own small actions.
 */
package app.export.menu;

import app.story.AppUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import actions.MenuAction;
import app.actions.ShowHelpAction;
import app.config.features.ProductInfo;
import app.document.ExportUtils;
import helpviewer.HelpManager;
import app.help.SearchHelpAction;
import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;
import app.ui.AboutAction;
import app.ui.HelpTopic;
import app.ui.VisitTourAction;
import app.ui.VisitVersionUrlAction;
import app.update.CheckUpdateAction;
import language.ResourceStrings;
import menu.MenuUtils;
import web.WebBrowser;

public class HelpMenu extends JMenu {

    /**
     * Static, so every HelpMenu shares these references and each construction reassigns them in
     * buildMenuItems. updateTexts therefore relabels whichever items were built last. They are
     * null until buildMenuItems has run once.
     */
    private static JMenuItem aboutItem;
    private static JMenuItem updatesItem;
    private static JMenuItem tipsItem;
    private static JMenuItem websiteItem;
    private static JMenuItem tutorialsItem;
    private static final int iconSize = 24;

    public HelpMenu() {

        // buildMenuItems must run first, because updateTexts dereferences the static item fields,
        // which are null before the first build and would throw a NullPointerException.
        buildMenuItems();
        updateTexts();

    }

    /**
     * Adds the search item and topic submenus via addSubMenus, then the top-level items in the
     * order they appear below them. Items that updateTexts later relabels are kept in the static
     * fields. The index and keyboard-shortcut items are added without being stored, so their texts
     * are fixed once built.
     */
    private void buildMenuItems() {
        addSubMenus();
        // The Index item has literal text and opens the HelpTopic.Index help file through a
        // HelpTopicAction.
        add(MenuUtils.getMenuItem("Index", "Index to Help", new HelpTopicAction(HelpTopic.Index.getHelpFile()), ImageUtils.getIcon("Index24")));

        // Text and tooltip are set here from resources and set again with the same keys in
        // updateTexts.
        tipsItem = MenuUtils.getMenuItem(ResourceStrings.getString("TIPS"), ResourceStrings.getString("TIPS TOOLTIP"), new ShowHelpAction(), ImageUtils.getResourceIcon("Tip24"));
        add(tipsItem);

        // Built only from the action and an icon; whatever label it receives here is replaced by
        // the WEB TUTORIALS strings in updateTexts.
        tutorialsItem = MenuUtils.getMenuItem(new VisitTourAction(), ImageUtils.getResourceIcon("Tour24"));
        add(tutorialsItem);

        add(ComponentFactory.createDefaultMenuItem(MenuAction.keyboardShortcuts));

        // As with the tour item, any label coming from the action is overwritten in updateTexts by
        // the WEBSITE strings.
        websiteItem = MenuUtils.getMenuItem(new VisitVersionUrlAction(), ImageUtils.getResourceIcon("WebLogo24"));
        add(websiteItem);

        // Its text and tooltip are replaced in updateTexts with strings built from ProductInfo
        // rather than from resources.
        updatesItem = MenuUtils.getMenuItem(new CheckUpdateAction(), ImageUtils.getResourceIcon("Updates24"));
        add(updatesItem);

        // On Mac, updateTexts leaves this item's text and tooltip as built here, so they come only
        // from AboutAction and MenuUtils.
        aboutItem = MenuUtils.getMenuItem(new AboutAction(), ImageUtils.getResourceIcon("App24"));
        add(aboutItem);
    }

    /**
     * Sets labels from the current ResourceStrings lookup. It runs once, from the constructor, so
     * the texts reflect the strings available at construction time.
     */
    private void updateTexts() {
        // Skipped on Mac, where the about item keeps the text it was given when built.
        if (!AppUtils.isMac()) {
            aboutItem.setText(ResourceStrings.getString("ABOUT"));
            aboutItem.setToolTipText(ResourceStrings.getString("ABOUT TOOLTIP"));
        }

        tipsItem.setText(ResourceStrings.getString("TIPS"));
        tipsItem.setToolTipText(ResourceStrings.getString("TIPS TOOLTIP"));

        websiteItem.setText(ResourceStrings.getString("WEBSITE"));
        websiteItem.setToolTipText(ResourceStrings.getString("WEBSITE TOOLTIP"));

        tutorialsItem.setText(ResourceStrings.getString("WEB TUTORIALS"));
        tutorialsItem.setToolTipText(ResourceStrings.getString("WEB TUTORIALS TOOLTIP"));

        // The menu's own title and tooltip are set here rather than earlier, so the menu has no
        // text until updateTexts runs.
        this.setText(ResourceStrings.getString("HELP"));
        this.setToolTipText(ResourceStrings.getString("HELP MENU"));

        // The application name and major version are concatenated with no space between them. For
        // example, name "App" and major version 5 give "Check for Updates to App5".
        updatesItem.setText("Check for Updates to " + ProductInfo.getApplicationName() + ProductInfo.getMajorVersion());
        updatesItem.setToolTipText("Click to check for newer version of " + ProductInfo.getApplicationName() + ProductInfo.getMajorVersion());
    }

    /**
     * The order of these add calls is the order on screen: search first, then the seven submenus
     * from Start Here to Miscellaneous, all ahead of the items buildMenuItems adds next.
     */
    private void addSubMenus() {
        addSearchItem();
        add(createStartHereMenu());
        add(createScreenAreasMenu());
        add(createBookTextMenu());
        add(createBackgroundDetailsMenu());
        add(createWritingToolsMenu());
        add(createInspirationMenu());
        add(createMiscellaneousMenu());
    }

    private JMenu createMiscellaneousMenu() {
        // Each item in the topic menus gets its own HelpTopicAction, which holds the help file
        // path fetched from HelpTopic when the menu is built.
        JMenu result = MenuUtils.getMenu("Miscellaneous", "Miscellaneous help sections", ImageUtils.getIcon("HelpMiscellaneous24"));

        result.add(MenuUtils.getMenuItem("What Is A Project", "What Is A Project", new HelpTopicAction(HelpTopic.IntroductionToProjects.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Importing", "Importing", new HelpTopicAction(HelpTopic.Importing.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Exporting", "Exporting", new HelpTopicAction(HelpTopic.IntroductionToExporting.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Identifying Color", "Identifying Color", new HelpTopicAction(HelpTopic.IdentifyingColors.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Editor", "The Editor", new HelpTopicAction(HelpTopic.IntroductionToTheEditor.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Snapshots", "Snapshots of project", new HelpTopicAction(HelpTopic.IntroductionToSnapshots.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Links", "Links", new HelpTopicAction(HelpTopic.Links.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Storyline Items", "Storyline Items", new HelpTopicAction(HelpTopic.Storylines.getHelpFile())));

        result.add(MenuUtils.getMenuItem("Transferring To A New Computer", "Transferring To A New Computer", new HelpTopicAction(HelpTopic.TransferringToNewComputer.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Backing Up", "Backing Up", new HelpTopicAction(HelpTopic.IntroductionToBackingUp.getHelpFile())));

        result.add(MenuUtils.getMenuItem("Creating An eBook", "Creating An eBook", new HelpTopicAction(HelpTopic.CreatingAnEBook.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating A Manuscript", "Creating A Manuscript", new HelpTopicAction(HelpTopic.CreatingAManuscript.getHelpFile())));

        result.add(MenuUtils.getMenuItem("Critiques", "Critiques", new HelpTopicAction(HelpTopic.Critiques.getHelpFile())));
        // Label and tooltip are taken from the insertAccent menu action, so this entry shows that
        // command's wording, while clicking it opens the help page rather than running the
        // command.
        result.add(MenuUtils.getMenuItem(MenuAction.insertAccent.getText(), MenuAction.insertAccent.getToolTipText(), new HelpTopicAction(HelpTopic.InsertAccentedCharacter.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Acknowledgements", "Acknowledgements", new HelpTopicAction(HelpTopic.Acknowledgements.getHelpFile())));

        return result;
    }

    private JMenu createInspirationMenu() {
        // Some topics here also appear in other submenus. Each occurrence is a separate item with
        // its own action pointing at the same help file.
        JMenu result = MenuUtils.getMenu("Getting Inspiration", "Help about tools for creating ideas, names etc.", ImageUtils.getIcon("HelpInspiration24"));

        result.add(MenuUtils.getMenuItem("Creating Characters", "Creating Characters", new HelpTopicAction(HelpTopic.CreatingCharacters.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating Names", "Creating Names", new HelpTopicAction(HelpTopic.CreatingNames.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating Ideas", "Creating Ideas", new HelpTopicAction(HelpTopic.IntroductionToIdeas.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating A Title", "Creating A Title", new HelpTopicAction(HelpTopic.CreatingATitle.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Writing Advice", "Writing Advice", new HelpTopicAction(HelpTopic.WritingAdvice.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Prompts", "Prompts", new HelpTopicAction(HelpTopic.IntroductionToPromptSets.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Add Ons", "Add Ons", new HelpTopicAction(HelpTopic.IntroductionToAddOns.getHelpFile())));

        return result;
    }

    private JMenu createBookTextMenu() {
        JMenu result = MenuUtils.getMenu("Book Text", "Chapters and scenes plus front matter and back matter", ImageUtils.getIcon("HelpBookText24"));

        result.add(MenuUtils.getMenuItem("Introduction To Book Text", "Book Text", new HelpTopicAction(HelpTopic.BookSections.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Chapters And Scenes", "Chapters And Scenes", new HelpTopicAction(HelpTopic.IntroctionsToChaptersAndScenes.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Front Matter", "Front Matter", new HelpTopicAction(HelpTopic.IntroductionToFrontMatter.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Back Matter", "Back Matter", new HelpTopicAction(HelpTopic.IntroductionToBackMatter.getHelpFile())));

        return result;
    }

    private JMenu createBackgroundDetailsMenu() {
        JMenu result = MenuUtils.getMenu("Background Details", "The sections of the project for all the background research.", ImageUtils.getIcon("HelpBackgroundDetails24"));

        result.add(MenuUtils.getMenuItem("Overview", "Overview", new HelpTopicAction(HelpTopic.IntroductionToOverview.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Characters", "Characters", new HelpTopicAction(HelpTopic.IntroductionToCharacters.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Events", "Events", new HelpTopicAction(HelpTopic.IntroductionToEvents.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Locations", "Locations", new HelpTopicAction(HelpTopic.IntroductionToLocations.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Props", "Props", new HelpTopicAction(HelpTopic.IntroductionToProps.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Notes", "Notes", new HelpTopicAction(HelpTopic.IntroductionToNotes.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Ideas", "Ideas", new HelpTopicAction(HelpTopic.IntroductionToIdeas.getHelpFile())));
        result.add(MenuUtils.getMenuItem("References", "References", new HelpTopicAction(HelpTopic.IntroductionToReferences.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Submissions", "Submissions", new HelpTopicAction(HelpTopic.IntroductionToSubmissions.getHelpFile())));

        return result;
    }

    private JMenu createWritingToolsMenu() {

        JMenu result = MenuUtils.getMenu("Writing Tools", "Helpful tools such as thesaurus, word count etc.", ImageUtils.getIcon("HelpWritingTools24"));
        result.add(MenuUtils.getMenuItem("Introduction To Writing Tools", "Summary of each writing tool", new HelpTopicAction(HelpTopic.IntroductionToWritingTools.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Word Count", "Total project word count", new HelpTopicAction(HelpTopic.IntroductionToWordCount.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Story Readability", "Showing readability using using the Flesch-Kincaid Grade Level (FKGL) and the Flesch Reading Ease (FRE) measures", new HelpTopicAction(HelpTopic.IntroductionToReadability.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Spell Checking", "Spell checking text", new HelpTopicAction(HelpTopic.IntroductionToSpellChecking.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Book Outline", "Short outline of book", new HelpTopicAction(HelpTopic.BookOutline.getHelpFile())));
        // The thesaurus action's text serves as both label and tooltip.
        result.add(MenuUtils.getMenuItem(MenuAction.thesaurus.getText(), MenuAction.thesaurus.getText(), new HelpTopicAction(HelpTopic.IntroductionToThesaurus.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Story Board", "Rearrange chapters and scenes", new HelpTopicAction(HelpTopic.IntroductionToStoryBoard.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Storyline Editor", "Who does what, where and when", new HelpTopicAction(HelpTopic.IntroductionToStorylineEditor.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Writing Targets", "How many words you will write and how long you intend to write for", new HelpTopicAction(HelpTopic.IntroductionToWritingTargets.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Tidy Text", "Tidy text by removing excess spaces etc.", new HelpTopicAction(HelpTopic.IntroductionToTextTidy.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Creating Characters", "Create and name characters", new HelpTopicAction(HelpTopic.CreatingCharacters.getHelpFile())));

        result.add(MenuUtils.getMenuItem("Prompts", "Ideas and suggestions", new HelpTopicAction(HelpTopic.IntroductionToPromptSets.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Find and Replace", "Find and replace words in project", new HelpTopicAction(HelpTopic.FindAndReplace.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Word Frequency", "How often you use words", new HelpTopicAction(HelpTopic.FindingWordFrequency.getHelpFile())));

        return result;
    }

    /**
     * Nests the main-menus submenu between the introduction item and the tabs and tree items.
     */
    private JMenu createScreenAreasMenu() {
        JMenu result = MenuUtils.getMenu("The Main Screen Areas", "The tabs, menus and tree", ImageUtils.getIcon("HelpScreenAreas24"));

        result.add(MenuUtils.getMenuItem("Introduction To The Main Screen Areas", "Quick guide to the screen menus, tabs and tree", new HelpTopicAction(HelpTopic.IntroductionToMainScreenAreas.getHelpFile())));

        result.add(createMainMenusMenu());

        result.add(MenuUtils.getMenuItem("The Main Tabs", "Description of the main tabs", new HelpTopicAction(HelpTopic.IntroductionToMainTabs.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Tree", "The tree is the navigator on the left side of the program", new HelpTopicAction(HelpTopic.IntroductionToTree.getHelpFile())));

        return result;
    }

    private JMenu createMainMenusMenu() {
        // Built with the getMenu overload that takes no icon, unlike the other submenus here.
        JMenu result = MenuUtils.getMenu("The Main Menus", "The file, print, import, export, writing tools, settings and help menus");

        // getAppNameAndVersion is evaluated while building, so the tooltip keeps the name and
        // version as they were at construction.
        result.add(MenuUtils.getMenuItem("Introduction To The Main Menus", "Introduction To The Main Menus in " + getAppNameAndVersion(), new HelpTopicAction(HelpTopic.IntroductionToMainMenus.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The File Menu", "Open, save and create projects, restore a project from a snapshot etc.", new HelpTopicAction(HelpTopic.IntroductionToFileMenu.getHelpFile())));

        result.add(MenuUtils.getMenuItem("The Print Menu", "Printing a book or a section of a book", new HelpTopicAction(HelpTopic.PrintMenu.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Import Menu", "Importing text from other sources", new HelpTopicAction(HelpTopic.Importing.getHelpFile())));
        result.add(MenuUtils.getMenuItem("The Export Menu", "Creating docs, eBooks, PDFs etc", new HelpTopicAction(HelpTopic.IntroductionToExporting.getHelpFile())));

        result.add(MenuUtils.getMenuItem("Writing Tools", "Tools which make writing easier", new HelpTopicAction(HelpTopic.IntroductionToWritingTools.getHelpFile())));

        result.add(MenuUtils.getMenuItem("The Settings Menu", "Change how the program looks and functions", new HelpTopicAction(HelpTopic.IntroductionToSettingsMenu.getHelpFile())));

        result.add(MenuUtils.getMenuItem("The Help Menu", "Help about help.", new HelpTopicAction(HelpTopic.HelpMenus.getHelpFile())));

        return result;
    }

    private JMenu createStartHereMenu() {
        JMenu result = MenuUtils.getMenu("Start Here", "Start Here", ImageUtils.getIcon("HelpStarting24"));

        // The two PDF guide entries use their own actions rather than HelpTopicAction: one opens a
        // bundled file, the other a web page.
        result.add(MenuUtils.getMenuItem("5 Minute PDF Guide", "5 minute printable PDF guide to " + getAppNameAndVersion(), new PdfGuideAction()));
        result.add(MenuUtils.getMenuItem("Download Detailed PDF Guide", "A detailed printable PDF guide to " + getAppNameAndVersion(), new DetailedPdfGuideAction()));

        result.add(MenuUtils.getMenuItem("Introduction", "Getting started guide to " + getAppNameAndVersion(), new HelpTopicAction(HelpTopic.Introduction.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Frequently Asked Questions", "Frequently Asked Questions", new HelpTopicAction(HelpTopic.FAQ.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Installing", "Installing " + getAppNameAndVersion(), new HelpTopicAction(HelpTopic.IntroductionToInstalling.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Unlocking", "Unlocking " + getAppNameAndVersion(), new HelpTopicAction(HelpTopic.Unlocking.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Navigating", "Moving around  " + getAppNameAndVersion(), new HelpTopicAction(HelpTopic.IntroductionToNavigating.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Adding and Deleting Items", "Adding and Deleting Items", new HelpTopicAction(HelpTopic.AddingAndDeletingItems.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Saving", "Saving", new HelpTopicAction(HelpTopic.IntroductionToSaving.getHelpFile())));
        result.add(MenuUtils.getMenuItem("Upgrading", "Upgrading  " + getAppNameAndVersion(), new HelpTopicAction(HelpTopic.Upgrading.getHelpFile())));
        result.add(MenuUtils.getMenuItem("What's New?", "What Is New In Version 5", new HelpTopicAction(HelpTopic.NewIn5.getHelpFile())));
        result.add(MenuUtils.getMenuItem("PC and Mac Differences", "Differences between the PC and Mac versions.", new HelpTopicAction(HelpTopic.PcMacDifferences.getHelpFile())));

        return result;
    }

    /**
     * Get application name plus version string.
     *
     * @return application name plus version string.
     */
    private String getAppNameAndVersion() {
        // Joins the two with a single space, so name "App" and version string "5.0" give "App
        // 5.0". Its result is used only in tooltips.
        return ProductInfo.getApplicationName() + " " + ProductInfo.getVersionString();
    }

    private void addSearchItem() {
        add(MenuUtils.getMenuItem("Search", "Look for help", new SearchHelpAction(), ImageUtils.getIcon("Search24")));
    }

    /**
     * Passes a fixed relative path to ExportUtils.openExportedFile, creating a new ExportUtils on
     * each click. Resolving and opening the file is left to ExportUtils.
     */
    private class PdfGuideAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            new ExportUtils().openExportedFile("PDF/WIN5in5Minutes.pdf");
        }
    }

    /**
     * Opens the detailed guide page through a new WebBrowser on each click. This class itself
     * writes nothing to disk.
     */
    private class DetailedPdfGuideAction extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            new WebBrowser().visitUrl("http://www.software.example/pdf_manual.php");
        }
    }

    /**
     * Used by nearly every topic item. It captures the help file path once and, on each click,
     * passes it to the HelpManager singleton for display.
     */
    private class HelpTopicAction extends AbstractAction {

        /**
         * Final and set only in the constructor, so each item keeps opening the topic it was built
         * with.
         */
        private final String helpFile;

        public HelpTopicAction(String helpFile) {
            this.helpFile = helpFile;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            HelpManager.getInstance().showHelp(helpFile);
        }
    }

}
