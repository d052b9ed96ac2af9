package app.model;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

/**
 * The model of one row of the tab settings: the plural and singular label of a section and
 * whether its tab is shown. Each change is stored under the row's keys and published, a label as
 * SectionText and the flag as FlagSectionText, so the tabs and the tree follow it.
 */
public class ChapterList {
    private final String sectionPlural;
    private final String sectionSingular;
    private final String sectionVisible;
    private final String defaultPlural;
    private final String defaultSingular;
    private final boolean defaultVisible;

    public ChapterList(String sectionPlural,
                       String sectionSingular,
                       String sectionVisible,
                       String plural,
                       String singular,
                       boolean visible) {
        this.sectionPlural = sectionPlural;
        this.sectionSingular = sectionSingular;
        this.sectionVisible = sectionVisible;
        this.defaultPlural = plural;
        this.defaultSingular = singular;
        this.defaultVisible = visible;
    }

    public String getPluralText() {
        return PersistentSettings.get(sectionPlural, defaultPlural);
    }

    public void setPluralText(String text) {
        PersistentSettings.put(sectionPlural, text);
        EventBus.publish(new SectionText(sectionPlural, text));
    }

    public String getSingularText() {
        return PersistentSettings.get(sectionSingular, defaultSingular);
    }

    public void setSingularText(String text) {
        PersistentSettings.put(sectionSingular, text);
        EventBus.publish(new SectionText(sectionSingular, text));
    }

    public boolean isVisible() {
        return PersistentSettings.getBoolean(sectionVisible, defaultVisible);
    }

    public void setVisible(boolean visible) {
        PersistentSettings.putBoolean(sectionVisible, visible);
        EventBus.publish(new FlagSectionText(sectionVisible, Boolean.toString(visible)));
    }

    public String getDefaultPluralText() {
        return defaultPlural;
    }

    public String getDefaultSingularText() {
        return defaultSingular;
    }

    public boolean isDefaultVisible() {
        return defaultVisible;
    }
}
