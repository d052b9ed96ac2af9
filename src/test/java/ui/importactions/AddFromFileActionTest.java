package ui.importactions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.export.ExportKit;
import app.story2.CharacterItem;
import app.story2.Story;
import app.story2.StoryDocument;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import storage.FileHandler;
import xmlutils.XmlUtils;

/**
 * The tree's Import item adds a saved element from its file to the selected folder, and asks
 * before adding an element the project already holds.
 */
class AddFromFileActionTest {

    @TempDir
    Path dir;

    private int add(Element folder, File file, String answer) throws Exception {
        AddFromFileAction action = new AddFromFileAction();
        action.setElement(folder);
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(file).press(answer)) {
            ExportKit.onEdt(() -> action.actionPerformed(null));
        }
        return XmlUtils.getChildren(folder, "character").size();
    }

    @Test
    void savedCharacterIsAddedAndADuplicateOnlyWhenConfirmed() throws Exception {
        StoryDocument doc = ExportKit.project();
        Story story = doc.getStory();
        Element folder = doc.getCharactersElement();
        int before = XmlUtils.getChildren(folder, "character").size();

        CharacterItem mara = story.getCharacterAt(0);
        File saved = dir.resolve("Mara saved_character.xml").toFile();
        new FileHandler().writeXml(saved.getPath(), mara.getElement());

        assertEquals(before, add(folder, saved, "No"));
        assertEquals(before + 1, add(folder, saved, "Yes"));
        long copies = XmlUtils.getChildren(folder, "character").stream()
                .filter(c -> XmlUtils.getLong(c, "id") == mara.getId()).count();
        assertEquals(1, copies, "the copy gets an id of its own");
        List<Element> all = XmlUtils.getChildren(folder, "character");
        assertEquals("Mara", XmlUtils.getText(all.get(all.size() - 1), "title"), "the copy keeps its title");
    }

    @Test
    void aControlCharacterInTheSavedElementsOwnAttributeIsLeftOut() throws Exception {
        Element mara = ExportKit.project().getStory().getCharacterAt(0).getElement();
        mara.setAttribute("note", "a\u0001b");
        File saved = dir.resolve("Mara noted.xml").toFile();
        new FileHandler().writeXml(saved.getPath(), mara);
        assertEquals("ab", new FileHandler().getRoot(saved.getPath()).getAttribute("note"));
    }
}
