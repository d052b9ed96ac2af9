/*
 * Checks what the export writers put into text files by driving the same menus and actions a user
 * would. Each test loads the sample project from ExportKit and edits or adds items in its XML. It
 * then either opens an element's right-click menu on the event thread and clicks the TXT entry of
 * its export submenu, or runs the background export action. A stubbed file dialog answers with a
 * file in the temp directory. The written text is read back, and assertInOrder checks that the
 * expected strings appear in order.
 */
package app.idea;

import static app.export.ExportKit.assertInOrder;

import app.document.ExportMenu;
import app.events2.EventMenu;
import app.export.ExportKit;
import app.settings2.Setting;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.StoryDocument;

import elements.popup.menu.ElementPopupProvider;
import export.background.TxtBackgroundExportAction;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import persistence.PersistentSettings;
import testkit.Projects;
import ui.prop.PropPopupEditor;
import xmlutils.XmlUtils;

/**
 * The writers behind "Export current event" and "Export current prop", and the
 * location, prop, note, idea and reference sections of the background details.
 */
class ElementWritersTest {

    /**
     * These are the five persistent section flags that the background test switches on; restore()
     * puts each back to its default after every test so the choice does not leak into later tests
     * or runs.
     */
    private static final Setting[] SECTIONS = {Setting.OUTPUT_LOCATIONS, Setting.OUTPUT_PROPS, Setting.OUTPUT_NOTES,
            Setting.OUTPUT_IDEAS, Setting.OUTPUT_REFERENCES};

    /**
     * JUnit supplies a fresh directory for each test, so every export target starts absent.
     */
    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        // Each flag lives under the setting's registry key plus "/INCLUDE", which is the same key
        // the background test writes to.
        for (Setting s : SECTIONS) {
            PersistentSettings.putBoolean(s.getRegistryKey() + "/INCLUDE", s.getBooleanDefault());
        }
    }

    /**
     * Takes the first element named tag inside the first folder element under the root; get(0)
     * throws if the sample project holds no such child.
     */
    private static Element first(StoryDocument doc, String folder, String tag) {
        return XmlUtils.getChildren(XmlUtils.getFirstChild(doc.getRoot(), folder), tag).get(0);
    }

    /** Clicks "As TXT" of the export submenu that the element's right-click menu holds. */
    private String exportTxt(ElementPopupProvider provider, Element element, String name) throws Exception {
        // The popup is built on the event thread: the provider fills a fresh popup for the
        // element, is pointed at that element, and the first ExportMenu found inside it is taken
        // as the export submenu.
        ExportMenu menu = ExportKit.onEdt(() -> {
            JPopupMenu popup = new JPopupMenu();
            provider.attach(popup, element);
            provider.setElement(element);
            return ExportKit.find(popup, ExportMenu.class).get(0);
        });
        // The Dialogs helper answers the next file dialog with this target and is closed once the
        // click has returned.
        File target = dir.resolve(name).toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(target)) {
            // Item index 6 is taken as the "As TXT" entry, so a change in the submenu's item order
            // breaks every test that uses this helper.
            ExportKit.onEdt(() -> menu.getItem(6).doClick());
        }
        // The file is read only after the try block, once the export click has finished on the
        // event thread.
        return Files.readString(target.toPath());
    }

    @Test
    void eventExportHoldsItsDatesTextAndCharacters() throws Exception {
        StoryDocument doc = ExportKit.project();
        // The start date gets year 1969 with format "yyyy", so the export should show just "1969";
        // the first character of the sample project is added as a participant and is expected to
        // appear as "Mara".
        EventItem flood = new EventItem(first(doc, "events", "event"));
        flood.getStartDate().setYear(1969);
        flood.getStartDate().setFormat("yyyy");
        flood.addParticipant(new CharacterItem(first(doc, "characters", "character")));
        String text = exportTxt(new EventMenu(), flood.getElement(), "event.txt");
        assertInOrder(text, "The Flood", "1969", "The river rose over the town.", "Characters Involved", "Mara");
    }

    @Test
    void propExportHoldsItsTitleAndText() throws Exception {
        StoryDocument doc = ExportKit.project();
        // The stored title is "Brass key", while the assertion expects "Brass Key" with a capital
        // K in the written file.
        Element key = Projects.appendItem(XmlUtils.getFirstChild(doc.getRoot(), "props"), "prop", "Brass key",
                "Opens the lamp room.");
        assertInOrder(exportTxt(new PropPopupEditor(), key, "prop.txt"), "Brass Key", "Opens the lamp room.");
    }

    @Test
    void backgroundDetailsHoldTheTickedSections() throws Exception {
        StoryDocument doc = ExportKit.project();
        // Each row gives the folder, the item tag and the title; the item text is the title plus "
        // text.", for example "Tides text.".
        String[][] items = {{"locations", "location", "Gull Island"}, {"props", "prop", "Brass key"},
                {"notes", "note", "Tides"}, {"ideas", "idea", "Lost map"}, {"references", "reference", "Tide Tables"}};
        for (String[] item : items) {
            Projects.appendItem(XmlUtils.getFirstChild(doc.getRoot(), item[0]), item[1], item[2], item[2] + " text.");
        }
        // All five sections are switched on, so every appended item should be written.
        for (Setting s : SECTIONS) {
            PersistentSettings.putBoolean(s.getRegistryKey() + "/INCLUDE", true);
        }
        File target = dir.resolve("bg.txt").toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(target)) {
            // The action is run on the event thread with a null event.
            ExportKit.onEdt(() -> new TxtBackgroundExportAction(doc).actionPerformed(null));
        }
        // The expected order is locations, props, notes, ideas, then references; for references
        // only the title is checked.
        assertInOrder(Files.readString(target.toPath()), "Gull Island", "Gull Island text.", "Brass Key",
                "Brass key text.", "Tides", "Tides text.", "Lost Map", "Lost map text.", "Tide Tables");
    }
}
