/*
 * Builds the application's File menu: open, save, save-as and new project items, a recent-projects
 * submenu, snapshot and download entries shown only when ProductInfo enables them, and an exit
 * item left off on Mac. The constructor builds every item, then sets localized text, then
 * subscribes to EventBus, and that order matters because applyLocalizedText dereferences the item
 * fields. An ElementHolder event rebuilds the recent list from stored settings, and a LanguageBase
 * event reapplies all text. When downloads are disabled, downloadsMenu and its seven item fields
 * stay null.
 */
package app.export.menu;

import app.actions.ExitAction;
import app.addon.AppearanceAddOnAction;
import app.addon.BackgroundAddOnAction;
import app.addon.BackgroundImageDownloadAction;
import app.addon.HistoricalEventAddOnAction;
import app.addon.PersonalityDownloadAction;
import app.config.features.ProductInfo;
import app.context.AppPaths;
import app.events.ElementHolder;
import app.project.ClearRecentAction;
import app.project.NewProjectAction;
import app.project.OpenProjectAction;
import app.project.RecentFileList;
import app.project.SaveProjectAction;
import app.project.SaveProjectAsAction;
import app.prompts.PromptSetDownloadAction;
import app.resources.ImageUtils;
import app.snapshot2.DeleteSnapshotsAction;
import app.snapshot2.RestoreSnapshotAction;
import app.story.AppUtils;
import app.story2.DocumentModel;
import app.story2.StoryDocument;
import app.swing.factory.ComponentFactory;
import actions.MenuAction;
import app.settings2.Setting;
import language.LanguageBase;
import language.ResourceStrings;
import namegen.NameFilesAction;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import menu.MenuUtils;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import shortcuts.HandleKeyStrokesInterface;

/**
 * As an EventSubscriber it receives every event posted for the two classes registered in
 * subscribeEvents, and onEvent picks the handling by runtime type.
 */
public class FileMenu extends JMenu implements EventSubscriber 
{
    /**
     * Kept because loadRecentProjects runs again after construction and must build new open
     * actions with the same frame and model.
     */
    private final JFrame frame;
    private final DocumentModel storyData;
	
	// File Actions
	private JMenuItem openMenuItem;
	private JMenuItem saveMenuItem;
	private JMenuItem saveAsMenuItem;
	private JMenuItem newMenuItem;
	
	// Open Recent and clear recent
	private JMenu recentMenu;
	/**
	 * Holds one item per recent project path and is emptied and refilled on each rebuild, while
	 * recentMenu keeps this submenu plus the clear item.
	 */
	private JMenu openRecentMenu;
	private JMenuItem clearRecentMenuItem;
	
	// Exit
	private JMenuItem exitMenuItem;
	
	// Downloads
	private JMenu downloadsMenu;
	private JMenuItem promptSetsMenuItem;
	private JMenuItem backgroundsMenuItem;
	private JMenuItem nameSetsMenuItem;
	private JMenuItem personalityMenuItem;
	private JMenuItem appearanceMenuItem;
	private JMenuItem historicalEventMenuItem;
	private JMenuItem backgroundAddonsMenuItem;
	
	// Snapshots
	private JMenuItem restoreSnapshotMenuItem;
	private JMenuItem deleteSnapshotsMenuItem;
	
    /**
     * The mask is the platform's menu shortcut modifier and is used to build the default key
     * stroke for opening a project.
     */
    public FileMenu(JFrame fr, DocumentModel dataModel)
    {
        this.frame = fr;
        this.storyData = dataModel;
        HandleKeyStrokesInterface getKeyStrokes = ComponentFactory.loadShortcuts();
        int mask = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
        addMenuItems(fr, dataModel, getKeyStrokes, mask);
        applyLocalizedText();
        subscribeEvents();
    }

    private void addMenuItems(JFrame fr, DocumentModel dataModel, HandleKeyStrokesInterface getKeyStrokes, int mask) 
    {
        // The model is cast to StoryDocument here and for save-as and new, so a DocumentModel of
        // any other type throws ClassCastException while the menu is being built.
        openMenuItem = MenuUtils.getMenuItem(new OpenProjectAction(fr, (StoryDocument) dataModel), ImageUtils.getResourceIcon("OpenDoc24"),
                getKeyStrokes.getKeyStroke("open_story", KeyStroke.getKeyStroke(KeyEvent.VK_O, mask)));
        add(openMenuItem);
    
        saveMenuItem = ComponentFactory.createMenuItemFromKey(MenuAction.saveProject, new SaveProjectAction(fr, storyData));
        add(saveMenuItem);

        saveAsMenuItem = ComponentFactory.createMenuItemFromKey(MenuAction.saveProjectAs, new SaveProjectAsAction(fr, (StoryDocument) storyData));
        add(saveAsMenuItem);

        newMenuItem = ComponentFactory.createMenuItemFromKey(MenuAction.newProject, new NewProjectAction(fr, (StoryDocument) storyData));
        add(newMenuItem);

        // Open Recent Sub Menu
        recentMenu = ComponentFactory.getMenu(ImageUtils.getResourceIcon("RecentStory24"));

        // openRecentMenu must be assigned before loadRecentProjects runs, since that method starts
        // by calling removeAll on it.
        openRecentMenu = ComponentFactory.getMenu(ImageUtils.getResourceIcon("OpenDoc24"));
        loadRecentProjects();
        recentMenu.add(openRecentMenu);

        // The clear action is given openRecentMenu itself, so it works directly on the submenu
        // that loadRecentProjects fills.
        clearRecentMenuItem = MenuUtils.getMenuItem(new ClearRecentAction(openRecentMenu), ImageUtils.getResourceIcon("MruClear24"));
        recentMenu.add(clearRecentMenuItem);
        add(recentMenu);

        // Both snapshot items are created whatever the flag says, because applyLocalizedText sets
        // their text unconditionally; only adding them to the menu depends on the flag.
        restoreSnapshotMenuItem = MenuUtils.getMenuItem(new RestoreSnapshotAction(fr, dataModel), ImageUtils.getResourceIcon("SnapshotRestore24"));
        deleteSnapshotsMenuItem = MenuUtils.getMenuItem(new DeleteSnapshotsAction(dataModel), ImageUtils.getResourceIcon("SnapshotsDelete24"));
        if (ProductInfo.isSnapshotsEnabled())
        {
            add(restoreSnapshotMenuItem);
            add(deleteSnapshotsMenuItem);
        }

        // Downloads Sub-Menu
        if (ProductInfo.isDownloadsEnabled())
        {
            add(createDownloadsMenu());
        }

        // Exit - Don't add the exit menu if we are in Mac.
        exitMenuItem = MenuUtils.getMenuItem(new ExitAction(fr), ImageUtils.getResourceIcon("Exit24"));
        // The exit item is always created for the same reason as the snapshot items: its text is
        // set on every localization pass even when it is never shown.
        if (!AppUtils.isMac())
        {
            add(exitMenuItem);
        }
    }

    /**
     * onEvent tests with instanceof, so an event of either class or of a subclass is handled the
     * same way.
     */
    private void subscribeEvents() {
        EventBus.subscribe(LanguageBase.class, this);
        EventBus.subscribe(ElementHolder.class, this);
    }

    /**
     * Runs once from the constructor and again on each LanguageBase event. Every string is looked
     * up fresh, so a language change shows up without rebuilding the menu.
     */
    private void applyLocalizedText() 
    {
        setText(ResourceStrings.getString("FILE"));
        setToolTipText(ResourceStrings.getString("FILE MENU TOOLTIP"));
        openMenuItem.setText(ResourceStrings.getString("OPEN"));
        openMenuItem.setToolTipText(ResourceStrings.getString("FILE OPEN TOOLTIP"));
        recentMenu.setText(ResourceStrings.getString("RECENT PROJECTS"));
        recentMenu.setToolTipText(ResourceStrings.getString("RECENT PROJECTS TOOLTIP"));
        openRecentMenu.setText(ResourceStrings.getString("OPEN"));
        openRecentMenu.setToolTipText(ResourceStrings.getString("OPEN RECENT PROJECT TOOLTIP"));
        clearRecentMenuItem.setText(ResourceStrings.getString("CLEAR ALL"));
        clearRecentMenuItem.setToolTipText(ResourceStrings.getString("CLEAR RECENT PROJECTS TOOLTIP"));
        
        // Add Quit
        exitMenuItem.setText(AppUtils.getQuitLabel());
        exitMenuItem.setToolTipText(AppUtils.getQuitTooltip());
        
        // The downloads menu only exists when the downloads feature is enabled.
        if (downloadsMenu != null)
        {
            downloadsMenu.setText(ResourceStrings.getString("DOWNLOADS"));
            downloadsMenu.setToolTipText(ResourceStrings.getString("DOWNLOADS TOOLTIP"));
            promptSetsMenuItem.setText(ResourceStrings.getString("PROMPT SETS"));
            promptSetsMenuItem.setToolTipText(ResourceStrings.getString("PROMPT SETS TOOLTIP"));
            backgroundsMenuItem.setText(ResourceStrings.getString("STORY BOARD BACKGROUNDS"));
            backgroundsMenuItem.setToolTipText(ResourceStrings.getString("STORY BOARD BACKGROUNDS TOOLTIP"));
            nameSetsMenuItem.setText(ResourceStrings.getString("NAME SETS"));
            nameSetsMenuItem.setToolTipText(ResourceStrings.getString("GET NAME SETS TOOLTIP"));
            personalityMenuItem.setText(ResourceStrings.getString("PERSONALITY DATA"));
            personalityMenuItem.setToolTipText(ResourceStrings.getString("GET PERSONALITY DATA TOOLTIP"));
            appearanceMenuItem.setText(ResourceStrings.getString("APPEARANCE DATA"));
            appearanceMenuItem.setToolTipText(ResourceStrings.getString("FILE MENU APPEARANCE DATA TOOLTIP"));
            historicalEventMenuItem.setText(ResourceStrings.getString("HISTORICAL EVENT DATA"));
            historicalEventMenuItem.setToolTipText(ResourceStrings.getString("GET HISTORICAL EVENT DATA TOOLTIP"));
            backgroundAddonsMenuItem.setText(ResourceStrings.getString("BACKGROUND ADDONS"));
            backgroundAddonsMenuItem.setToolTipText(ResourceStrings.getString("GET BACKGROUND ADDONS TOOLTIP"));
        }
        
        restoreSnapshotMenuItem.setText(ResourceStrings.getString("RESTORE FROM SNAPSHOT"));
        restoreSnapshotMenuItem.setToolTipText(ResourceStrings.getString("RESTORE FROM SNAPSHOT TOOLTIP"));
        deleteSnapshotsMenuItem.setText(ResourceStrings.getString("DELETE ALL SNAPSHOTS"));
        deleteSnapshotsMenuItem.setToolTipText(ResourceStrings.getString("DELETE ALL SNAPSHOTS TOOLTIP"));
    }

    @Override
    public void onEvent(Object event) 
    {
        // The recent list is rebuilt completely from storage rather than patched, so any change to
        // the stored entries is picked up.
        if(event instanceof ElementHolder)
        {
            loadRecentProjects();
        }
        
        else if(event instanceof LanguageBase)
        {
            applyLocalizedText();
        }
    }

    // Add Downloads to File Menu
    private JMenu createDownloadsMenu() 
    {
        downloadsMenu = ComponentFactory.getMenu(ImageUtils.getResourceIcon("Download24"));
        promptSetsMenuItem = MenuUtils.getMenuItem(new PromptSetDownloadAction(), ImageUtils.getResourceIcon("PromptSet24"));
        downloadsMenu.add(promptSetsMenuItem);
        backgroundsMenuItem = MenuUtils.getMenuItem(new BackgroundImageDownloadAction(), ImageUtils.getResourceIcon("BackgroundImage24"));
        downloadsMenu.add(backgroundsMenuItem);
        nameSetsMenuItem = MenuUtils.getMenuItem(new NameFilesAction(), ImageUtils.getResourceIcon("Name24"));
        downloadsMenu.add(nameSetsMenuItem);
        personalityMenuItem = MenuUtils.getMenuItem(new PersonalityDownloadAction(), ImageUtils.getResourceIcon("Personality24"));
        downloadsMenu.add(personalityMenuItem);
        appearanceMenuItem = MenuUtils.getMenuItem(new AppearanceAddOnAction(), ImageUtils.getResourceIcon("CharacterAppearance24"));
        downloadsMenu.add(appearanceMenuItem);
        historicalEventMenuItem = MenuUtils.getMenuItem(new HistoricalEventAddOnAction(), ImageUtils.getResourceIcon("Timeline24"));
        downloadsMenu.add(historicalEventMenuItem);
        backgroundAddonsMenuItem = MenuUtils.getMenuItem(new BackgroundAddOnAction(), ImageUtils.getResourceIcon("BackgroundAddon24"));
        downloadsMenu.add(backgroundAddonsMenuItem);
        return(downloadsMenu);
    }

    /**
     *   Load the recent projects list from storage, then populate the
     *   Open Recent submenu.
     */
    private void loadRecentProjects() 
    {
        //Remove all the children project menu items from the open recent menu.
        openRecentMenu.removeAll();

        //Get a new recent file list tied to the project list settings entry.
        RecentFileList myMruFiles = new RecentFileList(Setting.PROJECTS_RECENT.getRegistryKey());

        //Fill the recent file list with the settings entries.
        myMruFiles.getFromStorage();

        //Cycle over all the recent project paths and add a JMenuItem for each.
        List<String> menuList = myMruFiles.getEntries();
        // Only non-empty entries that end with the project extension become items. For example,
        // with three stored entries (an empty string, a path with another extension, and a project
        // path), only the project path is added and the other two are skipped silently.
        for (String entry : menuList)
        {
            //Check each entry is not empty and is a project file.
            if (entry!=null && entry.length()>0)
            {
                if(entry.endsWith(AppPaths.getWnwxExtension()))
                {
                    //Create a new JMenuItem with a custom open recent project action.
                    JMenuItem menuItem = new JMenuItem();
                    // The action is the app.actions OpenProjectAction, not the app.project one
                    // imported above, and it carries the stored path so the item opens that file.
                    menuItem.setAction(new app.actions.OpenProjectAction(frame, storyData, entry));
                    // Set after setAction because setAction copies the action's name onto the
                    // item. Setting the text afterwards makes the label the full stored path.
                    menuItem.setText(entry);
                    openRecentMenu.add(menuItem);
                }
            }
        }
    }
}
