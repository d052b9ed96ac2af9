package app.project;

import app.config.features.FileVersionReader;
import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;

import file.FileUtils;

import java.io.File;

import logging.Logger;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Decides whether a path names a usable project file: it must exist, be at least as long as an XML
 * declaration opening, carry a supported version tag and parse to a root element.
 */
public class ProjectFileValidator {
    private static final String XML_HEADER = "<?xml";

    /**
     * Checks that a file is a well-formed project XML file
     */
    public boolean isProjectFile(String fileName) {

        boolean result = true;

        if (!FileUtils.exists(fileName)) {
            result = false;
        } else {
            result = isLongEnough(fileName);
            if (result) {
                result = isWellFormed(fileName);
            }
        }
        return result;
    }

    /**
     * Checks for minimum length
     */
    private boolean isLongEnough(String fileName) {
        boolean result = true;

        File file = new File(fileName);
        // "<?xml" is 5 characters, so a file of 0 to 4 bytes cannot start with a declaration and
        // is rejected without parsing.
        if (file.length() < XML_HEADER.length()) {
            result = false;
        }

        return result;

    }

    /**
     * Checks that this is a supported file version with a readable root
     */
    private boolean isWellFormed(String fileName) {

        boolean result = true;

        int version = FileVersionReader.getTaggedFileVersion(fileName);

        // Only tagged versions 2, 3, 4 and 5 are accepted; every other value makes the file
        // invalid.
        switch (version) {
            case 2:
            case 3:
            case 4:
            case 5:
                break;
            default:
                result = false;
        }

        // The root is parsed even when the version check has already failed.
        Element root = parseRoot(fileName);
        if (root == null) {
            result = false;
        }

        return result;

    }

    /**
     * Gets the root element of the supplied file, or
     * returns null if there is any problem
     *
     * @param fileName
     */
    public Element parseRoot(String fileName) {
        Element result = null;

        try {
            RootElementSource scanner = new XmlDocumentLoader(fileName);
            result = scanner.getRoot();
        } catch (SAXException ex) {
            Logger.logMessage(
                    "Cannot get information from file '" + fileName + "'\n\n" + ex,
                    0);
        }

        return result;
    }
}
