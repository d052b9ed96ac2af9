/*
 * Shows the events of one timeline file in a table panel for picking, once the file has been
 * checked to exist. The title names the character and the location, and the picked events are read
 * back from the table panel.
 */
package app.character.ui;

import file.FileUtils;

import java.awt.BorderLayout;
import java.util.List;

import app.addon.HistoricalEvent;
import app.addon.HistoricalEventList;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import language.ResourceStrings;

public class HistoricalEventsDialog extends BaseDialog {

    private HistoricalEventsTablePanel eventPanel = null;
    private final HistoricalEventList historyFile;
    private final int yearOfBirth;

    /**
     * A missing file throws IllegalArgumentException before any component is built; yearOfBirth is
     * passed on to the table panel.
     */
    public HistoricalEventsDialog(String fileName, String name, String location, int yearOfBirth) {
        super(buildTitle(name, location), DialogSpec.CreateTimeline);

        if (!FileUtils.exists(fileName)) {
            throw new IllegalArgumentException("File " + fileName + " does not exist.");
        }

        this.yearOfBirth = yearOfBirth;
        historyFile = new HistoricalEventList(fileName);
        createComponents();
        layoutComponents();
    }

    private void layoutComponents() {
        eventPanel = new HistoricalEventsTablePanel(historyFile, yearOfBirth);
        add(eventPanel, BorderLayout.CENTER);
    }

    private void createComponents() {
        setLayout(new BorderLayout());
    }

    /**
     * A non-blank name gives e.g. "Create Historical Events <FOR> 'Kim' using 'Rome'"; a null or
     * blank name leaves out the name and the quotes.
     */
    private static String buildTitle(String name, String location) {
        String title = "Create Historical Events";

        if (name != null && name.trim().length() > 0) {
            title += " " + ResourceStrings.getString("FOR") + " '" + name + "' using '" + location + "'";
        } else {
            title += " " + ResourceStrings.getString("FOR") + " " + location;
        }

        return title;
    }

    @Override
    public boolean exit() {
        return false;
    }

    /**
     * Valid only after layoutComponents has created the table panel, which the constructor does.
     */
    List<HistoricalEvent> getSelectedEvents() {
        return eventPanel.getSelectedEvents();
    }
}
