/*
 * Wraps one parsed XML root. setFile loads the root, and each getter and setter reads or writes
 * child text through XmlUtils, keyed by the constants below. Sections are built fresh on each
 * getSections call as wrappers over the same DOM elements, so edits made through them change this
 * document.
 */
package Y.addon;

import file.FileUtils;

import java.util.ArrayList;
import java.util.List;

import message.Messages;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;

import utils.Args;

import xmlutils.XmlUtils;

/**
 * Provides a facade over the raw XML representing a background add-on. A
 * background add-on holds a name, a description, an author and a set of
 * sections, each with its own items.
 */
public class BackgroundAddOn {

    /**
     * Null until setFile succeeds; checkRoot rejects use of the add-on before then.
     */
    private Element root = null;
    private static final String AUTHOR_KEY = "ADDON_AUTHOR";
    private static final String DESCRIPTION_KEY = "ADDON_DESCRIPTION";
    private static final String NAME_KEY = "ADDON_NAME";

    public void setFile(String fileName) {
        // A missing file throws IllegalArgumentException. A parse failure is only shown in an
        // error dialog and leaves root unchanged, so on a fresh instance the next checkRoot
        // throws.
        try {
            if (!FileUtils.exists(fileName)) {
                throw new IllegalArgumentException("File '" + fileName + "' is not a valid file.");
            }
            RootElementSource scanner = new XmlDocumentLoader(fileName);
            root = scanner.getRoot();
            checkRoot();
        } catch (SAXException ex) {
            Messages.showError("Cannot get information from background file '" + fileName + "'\n\n" + ex);
        }
    }

    public List<Section2> getSections() {
        List<Section2> result = new ArrayList<>();
        // Each call builds new Section2 wrappers for the SECTION elements under SECTIONS, in
        // document order.
        List<Element> elements = XmlUtils.getList(root, "SECTIONS", "SECTION");
        assert elements != null;
        for (Element element : elements) {
            Section2 section = new Section2(element);
            result.add(section);
        }
        return result;
    }

    public String getName() {
        checkRoot();
        return XmlUtils.getText(root, NAME_KEY);
    }

    public void setName(String name) {
        // Both checks throw through Args before anything is written.
        checkNotNull(NAME_KEY, name);
        checkRoot();
        XmlUtils.setText(root, NAME_KEY, name);
    }

    public String getDescription() {
        checkRoot();
        return XmlUtils.getText(root, DESCRIPTION_KEY);
    }

    /**
     * Names come in section order, so index i matches getSections().get(i).
     */
    List<String> getSectionNames() {
        List<String> result = new ArrayList<>();
        for (Section2 section : getSections()) {
            result.add(section.getName());
        }
        return result;
    }

    void setDescription(String description) {
        checkRoot();
        checkNotNull(DESCRIPTION_KEY, description);
        XmlUtils.setText(root, DESCRIPTION_KEY, description);
    }

    public void setAuthor(String author) {
        checkNotNull(AUTHOR_KEY, author);
        checkRoot();
        XmlUtils.setText(root, AUTHOR_KEY, author);
    }

    public String getAuthor() {
        checkRoot();
        return XmlUtils.getText(root, AUTHOR_KEY);
    }

    private void checkRoot() {
        Args.checkForNull(root, "Root is null. Call setFile() first");
    }

    /**
     * The description parameter carries the key name, which appears in the error message.
     */
    private void checkNotNull(String description, Object object) {
        Args.checkForNull(object, "object '" + description + "' is null");
    }
}
