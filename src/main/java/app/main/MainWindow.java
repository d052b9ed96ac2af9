/*
 * Builds and wires the application's main frame. The constructor runs startup in a fixed order:
 * settings store, command-line switches, look and feel, choosing and if needed repairing the
 * project file, logging, layout, project load, menus, autosave, help and event subscriptions. A
 * static instance and a lock shared with project loading expose the single frame. Bus events
 * select tabs, rebuild the navigator, retitle the window or exit. Closing or a shutdown event goes
 * through exit(), which stores window geometry, then lets ExitHandler or a conversion dialog
 * decide before recording words, adjusting the target and ending the process.
 */
package app.main;

import app.actions2.NewItemAction;
import app.actions2.NewNoteAction;
import app.config.features.ProductInfo;
import app.context.AppPaths;
import app.editor.find.FindPanel;
import app.editor.find.ReplacePanel;
import app.export.menu.MainMenuBar;
import helpviewer.HelpManager;
import app.laf.LookAndFeelSetup;
import listeners.AncestorAdapter;
import app.project.FileNameChangedEvent;
import app.project.ProjectFileManager;
import app.project.ProjectFileValidator;
import app.resources.ImageUtils;
import app.settings2.FormatConstants;
import app.settings2.Setting;
import app.events2.EmptyItem;
import app.snapshot2.SnapshotRestorer;
import app.startup.MacOsAdapter;
import app.story.AppUtils;
import app.swing.factory.ComponentFactory;
import app.tooltip.TooltipSettings;
import app.tree.StoryTree;
import app.tree.StoryTreeApi;
import app.ui.HelpTopic;
import app.ui.TipDialog;
import app.views.TargetPanel;
import app.views.TimeProgressPanel;
import app.views.TimeTargetEvent;
import app.views.TimeVisibilityEvent;
import app.views.WordsVisibilityEvent;
import app.writing.CsvResultsLog;
import app.writing.TargetsAction;
import app.unlock.Unlocker;
import app.events.ElementHolder;
import app.events.ElementAttachedEvent;
import app.events.ElementPublisher;
import app.events.ElementRenamedEvent;
import autosave.AutoSaveManager;
import autosave.AutoSaveService;
import app.story2.DocumentModel;
import app.story2.ProjectXmlBuilder;
import app.story2.Story;
import app.story2.StoryDocument;
import app.story2.StoryListener;
import app.story2.TextChecksum;
import story.loader.FileXmlRepairer;
import story.loader.ProjectRootLoader;
import events.BusEventService;
import language.LocaleManager;
import language.ResourceStrings;
import app.screen.ScreenSize;
import app.screen.WindowRestorer;
import webdownload.ConvertToFullDialog;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowStateListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.WindowConstants;
import javax.swing.event.AncestorEvent;

import logging.Logger;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import targets.Words;

import text.TextUtils;

import utils.Args;

import valletec.Main;

/**
 * Main application window. Initializes core services, layout and event wiring.
 * Responsible for lifecycle (startup, save-on-exit) and managing main panels
 * (navigator, editor, document view).
 */
public final class MainWindow extends JFrame implements EventSubscriber {

    /**
     * Created in initLayout and used by initToolbars, initNavigator, refreshNavigator and the
     * event handlers, so initLayout must run before any of them.
     */
    private MainTabsController navigator;
    /**
     * Shared by setInstance and openProject, so publishing the frame and loading a project never
     * overlap.
     */
    private final static Object lock = new Object();
    private JScrollPane scrollPane;
    private JSplitPane splitPane;
    private JPanel rightPanel;

    /**
     * Returns null until the constructor has reached setInstance.
     */
    public static JFrame getInstance() {
        return instance;
    }

    private final DocumentModel storyData;
    private final StoryTreeApi outline;
    private static JFrame instance = null;
    private JPanel leftPanel;

    /**
     * Create and initialize the main window. This constructor performs
     * application wiring: command-line handling, settings initialization,
     * logging setup, layout creation and opening of the project indicated on
     * the command line or the default project.
     *
     * @param args command-line arguments (first argument optionally contains
     * project file path)
     */
    public MainWindow(String[] args) {
        // Installed first, before any dialog this constructor can show, such as the class path
        // message or the registry prompt.
        new ModalDialogFixer().installDialogFixer();

        // Must precede CommandLineHandler and every Setting read below, since both use the
        // persistent settings store.
        initSettings();

        for (String arg : args) {
            // Every argument is checked, case-insensitively, and matching is by prefix, so any
            // argument starting with the switch shows the message.
            if (arg.toLowerCase().trim().startsWith("-showclasspath")) {
                // Replacing ';' puts one class path entry per line where ';' is the path
                // separator.
                Messages.showInformation("Class path=" + System.getProperty("java.class.path").replace(";", "\n"));
            }
        }

        CommandLineHandler cmdHandler = new CommandLineHandler();
        // May end the process through System.exit if the user confirms clearing settings.
        cmdHandler.handleCommandLine(args);

        new LookAndFeelSetup().init();
        LocaleManager.setUiTextDefaults();
        TooltipSettings.setTooltipsEnabled(Setting.TOOLTIP_POPUPS.getBoolean());

        // Chosen before the layout exists so a damaged file can be repaired before anything reads
        // it.
        String fileName = resolveFileName(args);

        // Check if target file to open is damaged and repair first before initialising
        ProjectFileValidator checker = new ProjectFileValidator();

        // Repair runs only for a file that exists but fails validation; a missing file goes
        // straight to openProject, which falls back to a blank project.
        if (FileUtils.exists(fileName) && !checker.isProjectFile(fileName)) {
            FileXmlRepairer repairer = new FileXmlRepairer();
            repairer.setFileName(fileName);

            Element root = repairer.getRoot();
            // A null root means the repairer could not rebuild the XML, so a saved snapshot is
            // restored instead.
            if (root == null) {
                SnapshotRestorer restorer = new SnapshotRestorer();
                restorer.setFileName(fileName);
                restorer.restoreProjectIfDamaged();
            }
        }

        // keep track of current project name
        Setting.CURRENT_PROJECT.set(fileName);
        // Runs after the settings store exists and seeds font settings only where they are still
        // empty.
        initDefaultFonts();

        new SettingsCleaner().clearPersistedSettings();

        initLogging();

        // The ICONIFIED bit test saves bounds for every state change except into minimized, so a
        // minimized frame's geometry is never stored.
        this.addWindowStateListener(new WindowStateListener() {
            @Override
            public void windowStateChanged(WindowEvent e) {
                if ((e.getNewState() & Frame.ICONIFIED) == 0) {
                    saveWindowBounds();
                }
            }
        });

        // Set before initOsIntegration, which receives the static instance rather than this.
        setInstance();

        // Both are final and assigned before the layout, because the scroll pane shows outline and
        // later steps read storyData.
        storyData = new StoryDocument();
        outline = new StoryTree(new BusEventService());

        AppPaths.setProjectData(storyData);

        initOsIntegration(instance, storyData);
        // Creates splitPane, navigator, the panels and the scroll pane that initToolbars and
        // initNavigator then fill.
        initLayout();

        initToolbars();
        initNavigator();

        // Runs after the navigator panels exist; may throw IllegalStateException out of the
        // constructor if neither the file nor a blank project loads.
        openProject(fileName);

        // Rebuilds the tabs from the project that was just loaded.
        refreshNavigator();

        MainMenuBar mb = new MainMenuBar(this, storyData);
        setJMenuBar(mb.getMenuBar());

        navigator.setupChartsTab();

        // Titles the window from the current project path, which openProject has just updated or
        // reset to a blank name.
        this.setTitle(ProjectFileManager.getCurrentProjectPath());

        // Replaces the centred bounds set by initLayout with the stored ones or the defaults.
        restoreWindowBounds();

        // Autosave starts only after the project is loaded into storyData.
        AutoSaveService schedule = new AutoSaveManager();
        schedule.setStoryData(storyData);
        schedule.startAutoSave();

        // Messages and dialogs shown from here on are bound to this frame.
        initMessages();

        ImageIcon icon = ImageUtils.getIcon("App32");

        if (icon != null) {
            this.setIconImage(icon.getImage());
        } else {
            Messages.showError("Cannot get icon for project");
        }

        HelpManager.getInstance().setHelpDirectory("help/");

        if (Setting.TIPS_AT_START.getBoolean()) {
            TipDialog td = new TipDialog(this);
            td.setVisible(true);
        }

        // Subscribed late, so events published earlier, such as the target visibility events in
        // initToolbars, are not delivered to this frame.
        subscribeEvents();
        EventBus.publish(new ElementRenamedEvent(storyData.getRoot()));
        // The overview editor is bound to the loaded overview, as opening a project does.
        ElementPublisher.publishAttached(storyData.getOverviewElement());
        // The checksum is taken from the root after loading and the publishes above.
        storyData.setCheckSum(new TextChecksum().checksumElement(storyData.getRoot()));

        initF1Shortcut();
    }

    private void setInstance() {
        // Same lock as openProject.
        synchronized (lock) {
            instance = this;
        }
    }

    /**
     * Every class listed here is delivered to onEvent, which branches on the event's type.
     */
    private void subscribeEvents() {
        EventBus.subscribe(ElementAttachedEvent.class, this);
        EventBus.subscribe(StoryListener.class, this);
        EventBus.subscribe(ElementHolder.class, this);
        EventBus.subscribe(EmptyItem.class, this);
        EventBus.subscribe(FileNameChangedEvent.class, this);
        EventBus.subscribe(ShutdownEvent.class, this);
    }

    /**
     * Initialize the layout of the main window.
     *
     * Creates and arranges the main panels and controls (split pane, navigator,
     * right/left panels, scroll pane and button bars).
     */
    private void initLayout() {
        // Create panels
        splitPane = ComponentFactory.getSplitPane();
        splitPane.setBorder(null);
        // Restores the divider when the pane or an ancestor is added or made visible; its width
        // may still be 0 then, which DividerLocationStore handles.
        splitPane.addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                new DividerLocationStore().restoreDividerLocation(splitPane);
            }
        });

        navigator = new MainTabsController(this, ComponentFactory.createTabbedPane());
        navigator.createTabPanels();
        scrollPane = ComponentFactory.getScrollPane();
        rightPanel = ComponentFactory.getPanel();
        rightPanel.setBorder(null);

        // Closing the frame reaches exit() through this listener.
        WindowCloser formListener = new WindowCloser();

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        addWindowListener(formListener);

        scrollPane.setRequestFocusEnabled(false);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setAlignmentX(Component.RIGHT_ALIGNMENT);
        // The tree is shown as the scroll pane view, so the StoryTree implementation must be a
        // Component for this cast to succeed.
        scrollPane.setViewportView((Component) outline);
        scrollPane.setMaximumSize(ComponentFactory.createDimension(Integer.MAX_VALUE, Integer.MAX_VALUE));

        leftPanel = ComponentFactory.getPanel();
        leftPanel.setBorder(null);

        // Needs scrollPane and leftPanel, so it comes after both are created.
        layoutLeftPanel();

        // Sets a first size and position that restoreWindowBounds later replaces.
        centerWindow();
    }

    private JButton createExpandButton() { // Botão expandir a árvore
        return ComponentFactory.createIconButton(
                ImageUtils.getIcon("ExpandTree16"),
                "",
                ResourceStrings.getString("FULLY OPEN TREE"), // Texto mostrado como dica de ferramenta (tooltip)
                new NewNoteAction()
        );
    }

    private JButton createCollapseButton() { // Botão colapsar a árvore
        return ComponentFactory.createIconButton(
                ImageUtils.getIcon("CollapseTree16"),
                "",
                ResourceStrings.getString("FULLY CLOSE TREE"), // Texto mostrado como dica de ferramenta (tooltip)
                new NewItemAction()
        );
    }

    // Método separado para centralizar a janela
    private void centerWindow() throws HeadlessException {
        ScreenSize ss = new ScreenSize();
        // Centres a 927 by 185 frame: on 1920 by 1080 the origin is (496, 447). Math.abs stops a
        // negative origin on a smaller screen, e.g. width 800 gives (800 - 927) / 2 taken as 63.
        this.setBounds(Math.abs(ss.getScreenWidth()-927)/2, Math.abs(ss.getScreenHeight()-185)/2, 927, 185);
    }

    private void layoutLeftPanel() {
        // Three columns with the first growing; the tree fills the first, growing row and the two
        // buttons sit on a second row.
        leftPanel.setLayout(new MigLayout(
                ComponentFactory.noInsetsLayoutConstraints(),
                "0[grow, fill]5[]3[]0",
                "0[grow, fill]1[]1"
        ));

        leftPanel.add(scrollPane, "span 3, grow 100,wrap");
        // Skipping one cell puts the expand button in the second column and the collapse button in
        // the third.
        leftPanel.add(createExpandButton(), "skip 1,right");
        leftPanel.add(createCollapseButton(), "right, wrap");
    }

    private void initToolbars() {
        // One growing cell for the split pane; hidemode 1 gives invisible components zero size.
        setLayout(ComponentFactory.createMigLayout("hidemode 1", "0[grow, fill]0", "0[grow, fill]0"));

        TargetPanel targetBar = new TargetPanel(ComponentFactory.getLabel(),
                ComponentFactory.getLabel(),
                new TargetsAction());

        // The tabbed pane takes the growing first row; the following rows hold the find, replace
        // and target bars.
        rightPanel.setLayout(ComponentFactory.createMigLayout("hidemode 1",
                "0[grow,fill]0",
                "0[grow,fill]0[shrink 100]0"));
        rightPanel.add(navigator.getTabbedPane(), "wrap");

        FindPanel findPanel = new FindPanel();
        // Both search panels start hidden and, with hidemode 1, take no space until shown.
        findPanel.setVisible(false);
        rightPanel.add(findPanel, "wrap, span x");

        ReplacePanel replacePanel = new ReplacePanel();
        replacePanel.setVisible(false);
        rightPanel.add(replacePanel, "wrap, span x");

        rightPanel.add(targetBar, "wrap");
        // leftPanel must already be laid out by initLayout at this point.
        splitPane.setLeftComponent(leftPanel);
        splitPane.setRightComponent(rightPanel);

        add(splitPane);

        // refresh targets display
        EventBus.publish(new WordsVisibilityEvent(Setting.TARGET_SHOW_WORDS.getBoolean()));
        // Pushes the stored target options so the target bar starts in the saved state.
        EventBus.publish(new TimeVisibilityEvent(Setting.TARGET_SHOW_TIME.getBoolean()));
        EventBus.publish(new TimeTargetEvent(Setting.TARGET_HOURS.getInteger(), Setting.TARGET_MINUTES.getInteger()));
    }

    private void initMessages() {
        Messages.init(this);
        Dialogs.init(this);
    }

    /**
     * Perform OS-specific initialization.
     *
     * @param frame the main frame
     * @param storyData project data
     */
    private void initOsIntegration(JFrame frame, DocumentModel storyData) {
        // Both checks run on every platform, even though only macOS uses the values.
        Args.checkForNull(frame, "Cannot init OS code with null frame");
        Args.checkForNull(storyData, "Cannot init OS code with null storyData");

        // Only macOS gets extra integration; other systems skip this step.
        if (AppUtils.isMac()) {
            MacOsAdapter osApp = new MacOsAdapter();
            osApp.setupMacOs(frame, storyData);
        }
    }

    /**
     * Return the current story from the project data.
     *
     * @return Story
     */
    public Story getStoryRoot() {
        return storyData.getStory();
    }

    /**
     * Return the in-memory persisted StoryData.
     *
     * @return the project data model
     */
    public DocumentModel getStoryData() {
        return storyData;
    }

    private String resolveFileName(String[] args) {
        String fileName = "";

        if (args.length > 0) {
            // Only the first argument is tried and only if it names an existing file, so a switch
            // such as -clearreg falls back to the current project path.
            if (args[0] != null && args[0].length() > 0 && FileUtils.exists(args[0])) {
                fileName = args[0];
            }
        }

        if (fileName.isEmpty()) {
            fileName = ProjectFileManager.getCurrentProjectPath();
        }

        return fileName;
    }

    private static void initLogging() {
        // The log file is named after the application and lives in the working directory.
        Logger.setLogFileName(System.getProperty("user.dir") + System.getProperty("file.separator") + ProductInfo.getApplicationName() + ".log");
    }

    /**
     * Initialize persistent settings store.
     */
    public static void initSettings() {
        // Must run before any Setting or PersistentSettings access.
        PersistentSettings.init(Main.class, ProductInfo.getProductCode());
    }

    /**
     * Set the main window title to the given file name.
     *
     * @param fileName the file name to show in the title
     */
    @Override
    public void setTitle(String fileName) {

        // Builds "name version :: 'full file name'" from whatever path is passed.
        String title
                = ProductInfo.getApplicationName() + " "
                + ProductInfo.getFullVersion() + " :: '"
                + FileUtils.getFullFileName(fileName) + "'";

        // Strips every ".\" sequence, such as a leading relative-path prefix, from the title.
        title = title.replace(".\\", "");
        super.setTitle(title);
    }

    /**
     * Restore previously saved window bounds.
     */
    private void restoreWindowBounds() {
        try {
            Dimension ss = Toolkit.getDefaultToolkit().getScreenSize();
            WindowRestorer restorer = new WindowRestorer();
            // Passes 20, 20 and the screen size less 40 wide and 100 high, i.e. 1880 by 980 on a
            // 1920 by 1080 screen.
            restorer.getWindow("DIALOG/MAIN_WINDOW", this, 20, 20, Math.abs(ss.width - 40), Math.abs(ss.height - 100));
        } catch (HeadlessException he) {
            Messages.showError("This software needs a display! " + he);
        }
    }

    /**
     * Save a snapshot of the window bounds and the divider location.
     */
    private void saveWindowBounds() {
        WindowRestorer restorer = new WindowRestorer();
        // Stored under the same key that restoreWindowBounds reads.
        restorer.putWindow("DIALOG/MAIN_WINDOW", this);

        // The divider position is stored together with the bounds, each time bounds are stored.
        new DividerLocationStore().saveDividerLocation(splitPane);
    }

    /**
     * Invoke handling and shutdown of the application.
     */
    public void exit() {
        // Geometry is stored before any prompt, so it persists even when the user cancels exit.
        saveWindowBounds();

        ExitHandler exitHandler = new ExitHandler(getStoryData());

        // When unlocked, exit depends on ExitHandler. Otherwise the conversion dialog decides: the
        // word count is saved and the process ends only if it reports isOkPressed. Any other answer
        // leaves the application running.
        if (new Unlocker().isUnlocked()) {
            // False when the user cancelled the save prompt; the window then simply stays open.
            boolean done = exitHandler.exit();

            if (done) {
                saveWordCount();
                exit(0);
            }
        } else {
            ConvertToFullDialog dialog = new ConvertToFullDialog();
            dialog.setVisible(true);

            if (dialog.isOkPressed()) {
                saveWordCount();
                exit(0);
            }
        }

    }

    /**
     * Update the word target and terminate with the given exit code.
     *
     * @param value exit code
     */
    void exit(int value) {
        // The word target is adjusted before the process ends, since System.exit does not return.
        updateTargetOnExit();
        System.exit(value);
    }

    private void saveWordCount() {
        // Records the word count and elapsed minutes only when that feature is enabled.
        if(ProductInfo.isFeature8Enabled()){
            new CsvResultsLog().record(Words.getCount(),
                    TimeProgressPanel.elapsedMinutes());
        }
    }

    /**
     * Handle window events for the main window.
     *
     * @param e the window event
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        // Closing is the only window event acted on in this method.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            exit();
        }
    }

    public void refreshNavigator() {
        navigator.rebuildTabs();
    }

    private void initNavigator() {
        navigator.setupPanelLayouts();
    }

    /**
     * Branches are tested in order, so an event matching several types is handled only by the
     * first one.
     */
    public void onEvent(Object event) {
        if (event instanceof ElementAttachedEvent) {
            handleEvent(event);
        } else if (event instanceof StoryListener) {
            refreshNavigator();
        } else if (event instanceof EmptyItem) {
            // The charts tab is selected by its panel; nothing is selected when charts are hidden.
            navigator.selectChartsTab();
        } else if (event instanceof ElementHolder) {
            // Retitles from the stored current project path.
            this.setTitle(ProjectFileManager.getCurrentProjectPath());
        } else if (event instanceof FileNameChangedEvent) {
            // Retitles from the new name the event carries.
            this.setTitle(((FileNameChangedEvent) event).getFileName());
        } else if (event instanceof ShutdownEvent) {
            // Goes through the same prompts as closing the window.
            exit();
        }
    }

    private int getVisibleTabIndex() {
        // Counts the tabs switched on in settings, e.g. overview, chapters and notes give 3;
        // returns -1 when charts are hidden.
        int result = 0;

        if (Setting.VISIBLE_OVERVIEW.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_FRONT_MATTER.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_CHAPTERS.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_BACK_MATTER.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_CHARACTERS.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_EVENTS.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_LOCATIONS.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_PROPS.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_NOTES.getBoolean()) {
            result++;
        }

        if (Setting.VISIBLE_IDEAS.getBoolean()) {
            result++;
        }

        if (!Setting.VISIBLE_CHARTS.getBoolean()) {
            result = -1;
        } // no chart tab

        return result;
    }

    private void handleEvent(Object event) {
        // Only called from onEvent after the type check, so the cast always succeeds.
        ElementAttachedEvent selected = (ElementAttachedEvent) event;

        showElement(selected.getElement());
    }

    /**
     * Show the panel for the given element type.
     *
     * @param element the element to display
     */
    private void showElement(Element element) {
        // Rejects a null element before asking the navigator to select its tab.
        Args.checkForNull(element, "Cannot handle element when it is null");

        navigator.selectTabForElement(element);
    }

    /**
     * Open a project from the given file name, falling back to a blank project.
     *
     * @param fileName the project path to open
     */
    private void openProject(String fileName) throws IllegalStateException {
        // Loading under the shared lock keeps it from overlapping with setInstance.
        synchronized (lock) {
            // A null root means the file could not be loaded.
            Element root = new ProjectRootLoader().loadRoot(storyData, fileName);

            if (root != null) {
                Setting.CURRENT_PROJECT.set(fileName); // store after successful load
            } else {
                // fall back to a blank project
                Messages.showError(ResourceStrings.getString("CANNOT OPEN {0}", fileName) + TextUtils.NEW_LINE + "Using blank project instead");
                // Falls back to a freshly built blank project; the user has already been told the
                // file failed to open.
                ProjectXmlBuilder newProject = new ProjectXmlBuilder();
                root = newProject.getRootElement();

                if (root == null) {
                    Messages.showError(ResourceStrings.getString("CANNOT OPEN {0}", fileName) + TextUtils.NEW_LINE + "or create blank project.");
                    // With neither the file nor a blank project available the window cannot start,
                    // so the constructor is aborted.
                    throw new java.lang.IllegalStateException(ResourceStrings.getString("CANNOT OPEN {0}", fileName) + " " + "or create blank project.");
                }

                // The blank root and name replace whatever the failed load left in storyData.
                storyData.setRoot(root);
                storyData.setFileName(FormatConstants.createBlankName());
                Setting.CURRENT_PROJECT.set(FormatConstants.createBlankName());
            }
        }
    }

    /**
     * Bind F1 key to open the help topic.
     */
    private void initF1Shortcut() {
        // Map a keystroke to an action
        AbstractAction f1Action = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Uses the help directory set in the constructor.
                HelpManager.getInstance().showHelp(HelpTopic.Introduction.getHelpFile());
            }
        };

        // Add the keystroke to the input map and action map
        InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        ActionMap actionMap = getRootPane().getActionMap();
        // WHEN_IN_FOCUSED_WINDOW makes F1 work whichever component in the frame has focus.
        inputMap.put(javax.swing.KeyStroke.getKeyStroke("F1"), "f1Action");
        actionMap.put("f1Action", f1Action);
    }

    /**
     * Apply configured word target reduction when exiting the app.
     */
    private void updateTargetOnExit() {
        // Runs only if the setting asks for it.
        if (Setting.UPDATE_WORD_TARGET_ON_EXIT.getBoolean()) {
            int oldValue = Setting.TARGET_WORDS.getInteger();
            // The count is cast to int before subtracting.
            int wordsWritten = (int) Words.getCount();

            // No words written leaves the target unchanged.
            if (wordsWritten > 0) {
                int newValue = oldValue - wordsWritten;

                // Example: target 5000 with 1200 written stores 3800; 6000 written would give
                // -1000, stored as 0.
                if (newValue < 0) {
                    newValue = 0;
                }
                Setting.TARGET_WORDS.setInteger(newValue);
            }
        }
    }

    /**
     * Initialize default font settings if not present in persistent settings.
     */
    private void initDefaultFonts() {
        // Each group is seeded only when its font name key is empty; size and name take their
        // defaults, while bold, italic and underline take the settings' current values.
        if (PersistentSettings.get(Setting.TEXT_HEADING_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(Setting.TEXT_HEADING_POINT_SIZE.getRegistryKey(), Setting.TEXT_HEADING_POINT_SIZE.getIntegerDefault());
            PersistentSettings.put(Setting.TEXT_HEADING_FONT_NAME.getRegistryKey(), Setting.TEXT_HEADING_FONT_NAME.getStringDefault());
            PersistentSettings.putBoolean(Setting.TEXT_HEADING_BOLD.getRegistryKey(), Setting.TEXT_HEADING_BOLD.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_HEADING_ITALIC.getRegistryKey(), Setting.TEXT_HEADING_ITALIC.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_HEADING_UNDERLINE.getRegistryKey(), Setting.TEXT_HEADING_UNDERLINE.getBoolean());
        }

        if (PersistentSettings.get(Setting.TEXT_SUBHEADING_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(Setting.TEXT_SUBHEADING_POINT_SIZE.getRegistryKey(), Setting.TEXT_SUBHEADING_POINT_SIZE.getIntegerDefault());
            PersistentSettings.put(Setting.TEXT_SUBHEADING_FONT_NAME.getRegistryKey(), Setting.TEXT_SUBHEADING_FONT_NAME.getStringDefault());
            PersistentSettings.putBoolean(Setting.TEXT_SUBHEADING_BOLD.getRegistryKey(), Setting.TEXT_SUBHEADING_BOLD.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_SUBHEADING_ITALIC.getRegistryKey(), Setting.TEXT_SUBHEADING_ITALIC.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_SUBHEADING_UNDERLINE.getRegistryKey(), Setting.TEXT_SUBHEADING_UNDERLINE.getBoolean());
        }

        if (PersistentSettings.get(Setting.TEXT_HEADER_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(Setting.TEXT_HEADER_POINT_SIZE.getRegistryKey(), Setting.TEXT_HEADER_POINT_SIZE.getIntegerDefault());
            PersistentSettings.put(Setting.TEXT_HEADER_FONT_NAME.getRegistryKey(), Setting.TEXT_HEADER_FONT_NAME.getStringDefault());
            PersistentSettings.putBoolean(Setting.TEXT_HEADER_BOLD.getRegistryKey(), Setting.TEXT_HEADER_BOLD.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_HEADER_ITALIC.getRegistryKey(), Setting.TEXT_HEADER_ITALIC.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_HEADER_UNDERLINE.getRegistryKey(), Setting.TEXT_HEADER_UNDERLINE.getBoolean());
        }

        if (PersistentSettings.get(Setting.TEXT_FOOTER_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(Setting.TEXT_FOOTER_POINT_SIZE.getRegistryKey(), Setting.TEXT_FOOTER_POINT_SIZE.getIntegerDefault());
            PersistentSettings.put(Setting.TEXT_FOOTER_FONT_NAME.getRegistryKey(), Setting.TEXT_FOOTER_FONT_NAME.getStringDefault());
            PersistentSettings.putBoolean(Setting.TEXT_FOOTER_BOLD.getRegistryKey(), Setting.TEXT_FOOTER_BOLD.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_FOOTER_ITALIC.getRegistryKey(), Setting.TEXT_FOOTER_ITALIC.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_FOOTER_UNDERLINE.getRegistryKey(), Setting.TEXT_FOOTER_UNDERLINE.getBoolean());
        }

        if (PersistentSettings.get(Setting.TEXT_BODY_FONT_NAME.getRegistryKey()).isEmpty()) {
            PersistentSettings.putInt(Setting.TEXT_BODY_POINT_SIZE.getRegistryKey(), Setting.TEXT_BODY_POINT_SIZE.getIntegerDefault());
            PersistentSettings.put(Setting.TEXT_BODY_FONT_NAME.getRegistryKey(), Setting.TEXT_BODY_FONT_NAME.getStringDefault());
            PersistentSettings.putBoolean(Setting.TEXT_BODY_BOLD.getRegistryKey(), Setting.TEXT_BODY_BOLD.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_BODY_ITALIC.getRegistryKey(), Setting.TEXT_BODY_ITALIC.getBoolean());
            PersistentSettings.putBoolean(Setting.TEXT_BODY_UNDERLINE.getRegistryKey(), Setting.TEXT_BODY_UNDERLINE.getBoolean());
        }
    }

    // end initDefaultFonts
    /**
     * Window listener used to trigger exit actions when the user closes the
     * main window.
     */
    private class WindowCloser extends WindowAdapter {

        /**
         * Handle the window closing event for the main window.
         *
         * @param e the window event
         */
        @Override
        public void windowClosing(WindowEvent e) {
            // Only closing events from this frame trigger exit.
            if (e.getSource() == MainWindow.this) {
                exit();
            }
        }

    }

// end WindowCloser
}
// end MainWindow
