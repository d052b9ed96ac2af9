/*
 * Reads and writes tab section labels and visibility flags in PersistentSettings, upper-casing
 * every key with the English locale, and publishes a StoryListener on the EventBus to announce
 * changes. Only putText and isVisible need the lazily created instance; the other methods are
 * static.
 */
package app.model;

import app.story2.StoryListener;

import java.util.Locale;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import text.TextUtils;

public class TabValues {
    private static final Object LOCK = new Object();
    private static TabValues instance = null;
    private TabValues () {
    }

    public void putText (String sectionName, String text) {
        if (sectionName == null || sectionName.isEmpty()) {
            throw new IllegalArgumentException("Invalid section in TabValues.putText");
        }
        PersistentSettings.put(sectionName.toUpperCase(Locale.ENGLISH), text);
    }

    public static void publishChangedEvent() {
        EventBus.publish(new StoryListener());
    }

    /**
     * Creates the single instance under LOCK the first time it is requested.
     */
    public static TabValues getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new TabValues();
            }
        }
        return instance;
    }

    /**
     * The default is the upper-cased node name, so an unstored "scene" element yields "SCENE".
     */
    public static String getTextForElement(Element element) {
        String section = element.getNodeName();
        return getText(section.toUpperCase(Locale.ENGLISH));
    }

    public static String getText (String sectionName) {
        if (sectionName == null || sectionName.isEmpty()) {
            throw new IllegalArgumentException("Invalid section '" + sectionName + "' in TabValues.getText");
        }
        // The default is the name exactly as passed, and a blank stored value is returned as it
        // is, unlike in TabLabels.get.
        return PersistentSettings.get(sectionName.toUpperCase(Locale.ENGLISH), sectionName);
    }

    public static String getCapitalizedText (String sectionName, String defaultValue) {
        if (sectionName == null || sectionName.isEmpty()) {
            throw new IllegalArgumentException("Invalid section '" + sectionName + "' in TabValues.getText");
        }
        return TextUtils.upperCaseStart(PersistentSettings.get(
                sectionName.toUpperCase(Locale.ENGLISH), defaultValue));
    }

    public boolean isVisible (String sectionName) {
        if (sectionName == null || sectionName.isEmpty()) {
            throw new IllegalArgumentException("Invalid section in TabValues.putText");
        }
        // Visibility defaults to true when no "VISIBLE/..." key is stored.
        return PersistentSettings.getBoolean("VISIBLE/"
                + sectionName.toUpperCase(Locale.ENGLISH), true);
    }
}
