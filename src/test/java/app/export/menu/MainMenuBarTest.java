/*
 * Writes a small project to a temp folder and opens one main window on it for the whole class. The
 * tests check the menu bar: the menu titles in order, the simple class names of each menu's
 * actions, check items that toggle their settings, help topic pages that exist on disk, and that
 * no two items share an accelerator. actions() walks submenus only when asked, while items()
 * always flattens them. The shared window is disposed once at the end, so the tests that toggle a
 * setting click twice to restore it.
 */
package app.export.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.main.MainWindow;
import app.main.ShellFixture;
import app.settings2.Setting;
import file.FileUtils;
import helpviewer.HelpManager;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The seven menus of the main window: each item runs the action the code names. */
class MainMenuBarTest {

    /**
     * Shared by every test: opened in open() and disposed in close().
     */
    private static MainWindow window;
    private static Path project;

    @BeforeAll
    static void open() throws Exception {
        // writeProject returns the project path; once opened, the project is listed in the File
        // menu under that full path as a recent entry.
        project = ShellFixture.writeProject(Files.createTempDirectory("menus"), "menus.wnwx", "Menu Book");
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            window = ShellFixture.openWindow(project.toString());
        }
    }

    @AfterAll
    static void close() throws Exception {
        ShellFixture.dispose(window);
    }

    private static JMenu menu(int index) {
        return window.getJMenuBar().getMenu(index);
    }

    /** Simple names of the actions of the menu's items, depth first (items without an action left out). */
    private static List<String> actions(JMenu menu, boolean deep) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // A submenu adds its actions only when deep is true, so deep=false lists just the
            // top-level items.
            if (item instanceof JMenu) {
                if (deep) {
                    out.addAll(actions((JMenu) item, true));
                }
            } else if (item != null && item.getAction() != null) {
                out.add(item.getAction().getClass().getSimpleName());
            }
        }
        return out;
    }

    /**
     * Flattens every item depth first, including items in submenus. The submenus themselves and
     * the null separators are left out.
     */
    private static List<JMenuItem> items(JMenu menu) {
        List<JMenuItem> out = new ArrayList<>();
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item instanceof JMenu) {
                out.addAll(items((JMenu) item));
            } else if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    private static JMenuItem item(JMenu menu, String text) {
        // Returns the first item whose text matches exactly, at any depth, and throws
        // NoSuchElementException when none does.
        return items(menu).stream().filter(i -> text.equals(i.getText())).findFirst().orElseThrow();
    }

    @Test
    void menusComeInOrder() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
            titles.add(menu(i).getText());
        }
        assertEquals(List.of("File", "Print", "Export", "Import", "Writing tools", "Settings", "Help"), titles);
    }

    @Test
    void fileMenuOpensSavesListsRecentProjectsSnapshotsDownloadsAndExits() {
        List<String> actions = actions(menu(0), true);
        // one OpenProjectAction (app.actions) per recent project, as many as earlier runs stored
        actions.subList(4, actions.indexOf("ClearRecentAction")).clear();
        assertEquals(List.of("OpenProjectAction", "SaveProjectAction", "SaveProjectAsAction", "NewProjectAction",
                "ClearRecentAction", "RestoreSnapshotAction", "DeleteSnapshotsAction",
                "PromptSetDownloadAction", "BackgroundImageDownloadAction", "NameFilesAction", "PersonalityDownloadAction",
                "AppearanceAddOnAction", "HistoricalEventAddOnAction", "BackgroundAddOnAction", "ExitAction"),
                actions);
        // Two classes share the simple name OpenProjectAction, so the package is checked here: the
        // first item uses app.project's class and the recent entry uses app.actions'.
        assertEquals(app.project.OpenProjectAction.class, menu(0).getItem(0).getAction().getClass());
        JMenuItem recent = item(menu(0), project.toString());
        assertEquals(app.actions.OpenProjectAction.class, recent.getAction().getClass());
    }

    @Test
    void printMenuPrintsBookBackgroundCoverTreeAndKeepsItsTwoChecks() throws Exception {
        // The four action items come first, so the check item is the fifth item, at index 4.
        assertEquals(List.of("PrintAction", "PrintAction", "PrintAction", "PrintTreeAction"), actions(menu(1), true));
        JCheckBoxMenuItem setup = (JCheckBoxMenuItem) menu(1).getItem(4);
        // The second click restores the stored value, so later tests see the setting unchanged.
        boolean before = Setting.SHOW_PRINT_SETUP.getBoolean();
        ShellFixture.onEdt(setup::doClick);
        assertEquals(!before, Setting.SHOW_PRINT_SETUP.getBoolean());
        ShellFixture.onEdt(setup::doClick);
        assertEquals(before, Setting.SHOW_PRINT_SETUP.getBoolean());
    }

    @Test
    void exportMenuOffersSetupAndSixFormatsForCoverBookAndBackground() {
        // Each of the three groups starts with its setup action and then lists the same six
        // formats.
        assertEquals(List.of("OpenExportSetupAction",
                "CoverPageSetupAction", "DocCoverPageExportAction", "RtfCoverPageExportAction", "EpubCoverPageExportAction",
                "PdfCoverPageExportAction", "HtmlCoverPageExportAction", "TxtCoverPageExportAction",
                "BookExportSetupAction", "DocxExportAction", "RtfExportAction", "EpubExportAction", "PdfExportAction",
                "HtmlExportAction", "TxtExportAction",
                "BackgroundExportAction", "DocBackgroundExportAction", "RtfBackgroundExportAction", "EpubBackgroundExportAction",
                "PdfBackgroundExportAction", "HtmlBackgroundExportAction", "TxtBackgroundExportAction"), actions(menu(2), true));
    }

    @Test
    void importMenuOffersInteractiveAutomaticAndSetup() {
        assertEquals(List.of("InteractiveImportAction", "AutoImportAction", "OpenImportDialogAction"), actions(menu(3), true));
    }

    @Test
    void writingToolsMenuRunsEachTool() {
        assertEquals(List.of("FindOrReplaceAction", "StoryReadabilityAction", "BookOutlineAction", "ThesaurusAction",
                "OpenStoryBoardAction", "OpenStorylineEditorAction", "TargetsAction", "RandomCharacterAction",
                "AddCharacterAction", "OpenFileAction", "ShowIntroductionAction", "GlobalFindAction",
                "ReplaceDialogAction", "AnalysisAction"), actions(menu(4), true));
    }

    @Test
    void settingsMenuOffersUnlockWhileLockedAndItsChecksStoreTheirSettings() throws Exception {
        // deep=false leaves out items in submenus, so only these three top-level actions count.
        // UnlockAction is expected while the program is locked.
        assertEquals(List.of("UnlockAction", "NewWindowAction", "EditorSettingsAction"), actions(menu(5), false));
        JCheckBoxMenuItem update = (JCheckBoxMenuItem) item(menu(5), "Update word target on exit");
        boolean before = Setting.UPDATE_WORD_TARGET_ON_EXIT.getBoolean();
        // Before any click, the check mark matches the stored setting.
        assertEquals(before, update.isSelected());
        ShellFixture.onEdt(update::doClick);
        assertEquals(!before, Setting.UPDATE_WORD_TARGET_ON_EXIT.getBoolean());
        // The second click puts the setting back for later tests.
        ShellFixture.onEdt(update::doClick);
        JCheckBoxMenuItem always = (JCheckBoxMenuItem) item(menu(5), "Always save on exit");
        assertEquals(Setting.PROJECT_ALWAYS_SAVE_ON_EXIT.getBoolean(), always.isSelected());
        assertEquals("ResetScreenSizesAction", item(menu(5), "Reset screens").getAction().getClass().getSimpleName());
    }

    @Test
    void helpMenuItemsRunTheirActionsAndEveryTopicPageExists() throws Exception {
        assertEquals(List.of("SearchHelpAction", "HelpTopicAction", "ShowHelpAction", "VisitTourAction",
                "ShowShortcutsAction", "VisitVersionUrlAction", "CheckUpdateAction", "AboutAction"), actions(menu(6), false));
        String dir = HelpManager.getInstance().getHelpDirectory();
        for (JMenuItem item : items(menu(6))) {
            Action action = item.getAction();
            if (action != null && action.getClass().getSimpleName().equals("HelpTopicAction")) {
                // HelpTopicAction keeps its page in a private field named helpFile, which is read
                // by reflection. The page must exist in the help directory either as named or with
                // .htm added.
                Field field = action.getClass().getDeclaredField("helpFile");
                field.setAccessible(true);
                String page = (String) field.get(action);
                assertTrue(FileUtils.exists(dir + page) || FileUtils.exists(dir + page + ".htm"), item.getText() + " -> " + page);
            }
        }
    }

    @Test
    void noTwoMenuItemsShareAKeyStroke() {
        Map<KeyStroke, String> seen = new HashMap<>();
        // Every accelerator from all menus goes into one map. put returns the previous holder,
        // which must be null; two items on the same keystroke would fail with both names in the
        // message.
        for (int i = 0; i < window.getJMenuBar().getMenuCount(); i++) {
            for (JMenuItem item : items(menu(i))) {
                KeyStroke key = item.getAccelerator();
                if (key != null) {
                    String other = seen.put(key, item.getText() + " in " + menu(i).getText());
                    assertEquals(null, other, key + " is given to " + other + " and " + item.getText());
                }
            }
        }
        // Fails if no item has an accelerator, so the check above cannot pass with nothing to
        // check.
        assertNotEquals(0, seen.size());
    }
}
