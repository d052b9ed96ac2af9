/*
 * Builds a settings panel with one row per story tab section, each configured from text and
 * visibility setting keys, plus a reset button and a checkbox for highlighting the selected tab.
 * The constructor creates the rows and controls first and then lays them out in one MigLayout
 * column, so every field must be set before layoutComponents adds it. createRow builds each row by
 * pairing a Character view with a ChapterList model made from the same keys, and passes both, with
 * the main window, to a Chapter. The reset button restores the rows and the highlight option, then
 * refreshes the navigator, clears the story tree label cache and publishes a change event through
 * TabValues.
 */
package app.model;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.config.features.ProductInfo;
import app.main.MainWindow;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.tree.StoryTreeLabelProvider;

import language.ResourceStrings;

import net.miginfocom.swing.MigLayout;

public class TabSettingsPanel extends JPanel {
    /**
     * Main window passed to each Chapter and used by reset; stays null with the no-argument
     * constructor, in which case reset does nothing.
     */
    private MainWindow frame = null;
    private JButton resetButton;
    /**
     * Row views, one per section; each is built in createRows and reset in reset, but
     * referencesRow is added to the layout only when feature 9 is enabled.
     */
    private Character frontMatterRow;
    private Character chaptersRow;
    private Character backMatterRow;
    private Character charactersRow;
    private Character chartsRow;
    private Character eventsRow;
    private Character ideasRow;
    private Character locationsRow;
    private Character propsRow;
    private Character notesRow;
    private Character overviewRow;
    private Character referencesRow;
    private Character scenesRow;
    private Character submissionsRow;
    private PersistentCheckBox highlightSelectedTabOption;

    public TabSettingsPanel() {
        this(null);
    }

    public TabSettingsPanel(MainWindow frame) {
        this.frame = frame;
        initComponents();
        layoutComponents();
    }

    /**
     * Single growing, filling column; each row component ends its line with wrap, so the rows
     * stack vertically in the order they are added.
     */
    private void layoutComponents() {
        setLayout(new MigLayout("",
                "[grow, fill]",
                "[fill]"));

        // growx 0 keeps the reset button at its preferred width, while the section rows use growx
        // 100 to take the spare width and align right.
        add(resetButton, "growx 0, " +
                "wrap");
        add(overviewRow, "growx 100," +
                "align right, wrap");
        add(frontMatterRow, "growx 100," +
                "align right, wrap");
        add(chaptersRow, "growx 100," +
                "align right, wrap");
        add(backMatterRow, "growx 100," +
                "align right, wrap");
        add(scenesRow, "growx 100," +
                "align right, wrap");
        add(charactersRow, "growx 100," +
                "align right, wrap");
        add(eventsRow, "growx 100," +
                "align right, wrap");
        add(locationsRow, "growx 100," +
                "align right, wrap");
        add(propsRow, "growx 100," +
                "align right, wrap");
        add(notesRow, "growx 100," +
                "align right, wrap");
        add(ideasRow, "growx 100," +
                "align right, wrap");
        add(chartsRow, "growx 100," +
                "align right, wrap");
        // The references row is still created and reset when this feature is off; it is only left
        // out of the layout.
        if (ProductInfo.isFeature9Enabled()) {
            add(referencesRow, "growx 100," +
                    "align right, wrap");
        }
        add(submissionsRow, "growx 100," +
                "align right, wrap");
        // The blank label shares a cell with the checkbox through split, indenting the checkbox
        // from the left edge.
        add(ComponentFactory.createLabel("     "), "split 3");
        add(highlightSelectedTabOption, "wrap");
    }

    /**
     * createRows must run here, before the layout step reads the row fields; resetButton and the
     * checkbox are also created before layoutComponents adds them.
     */
    @SuppressWarnings("Duplicates")
    private void initComponents() {
        createRows();
        resetButton = new JButton();
        resetButton.setText(ResourceStrings.getString("DEFAULT TAB SETTINGS"));
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Shows a wait cursor while reset runs, then restores the cursor saved beforehand.
                Cursor oldCursor = TabSettingsPanel.this.getCursor();
                TabSettingsPanel.this.setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                TabSettingsPanel.this.reset();
                TabSettingsPanel.this.setCursor(oldCursor);
            }
        });
        highlightSelectedTabOption = ComponentFactory.createPersistentCheckBox("Highlight Selected Tab");
        // Binds the checkbox to the HIGHLIGHT_SELECTED_TAB registry key and its boolean default,
        // so its initial state comes from that setting.
        highlightSelectedTabOption.init(
                Setting.HIGHLIGHT_SELECTED_TAB.getRegistryKey(),
                Setting.HIGHLIGHT_SELECTED_TAB.getBooleanDefault());
        highlightSelectedTabOption.setToolTipText("If chosen then a small green circle is added to the selected tab.");
        // Writes the new state to the setting on every toggle instead of waiting for a save step.
        highlightSelectedTabOption.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                Setting.HIGHLIGHT_SELECTED_TAB.set(
                        highlightSelectedTabOption.isSelected());
            }
        });
    }

    /**
     * Restores the highlight option and all fourteen rows, then lets the rest of the application
     * pick up the change.
     */
    @SuppressWarnings("Duplicates")
    private void reset() {
        // Without a main window there is no navigator to refresh, so the whole reset, including
        // the rows, is skipped.
        if (frame != null) {
            highlightSelectedTabOption.reset();
            frontMatterRow.reset();
            chaptersRow.reset();
            backMatterRow.reset();
            charactersRow.reset();
            chartsRow.reset();
            eventsRow.reset();
            ideasRow.reset();
            locationsRow.reset();
            propsRow.reset();
            notesRow.reset();
            overviewRow.reset();
            referencesRow.reset();
            scenesRow.reset();
            submissionsRow.reset();

            // These three steps come after every row reset, so the navigator refresh, the
            // label-cache clear and the StoryListener event published by TabValues all follow the
            // restored row state.
            frame.refreshNavigator();
            StoryTreeLabelProvider.resetCache();
            TabValues.publishChangedEvent();
        }
    }

    private void createRows() {
        // Arguments for each row: plural text key, singular text key, visibility key, plural and
        // singular default labels, icon name, and initial visibility true. Once upper-cased, the
        // visibility keys match what TabValues.isVisible reads; for example "visible/chapters"
        // becomes "VISIBLE/CHAPTERS", the key isVisible("chapters") builds.
        overviewRow = createRow("text/overviews",
                "text/overview",
                "visible/overview",
                "overview",
                "overview",
                "overview",
                true);
        // Front and back matter use the same key and default for both plural and singular.
        frontMatterRow = createRow("text/frontMatter",
                "text/frontMatter",
                "visible/frontMatter",
                "front matter",
                "front matter",
                "frontMatter",
                true);
        chaptersRow = createRow("text/chapters",
                "text/chapter",
                "visible/chapters",
                "chapters",
                "chapter",
                "chapter",
                true);
        backMatterRow = createRow("text/backMatter",
                "text/backMatter",
                "visible/backMatter",
                "back matter",
                "back matter",
                "backMatter",
                true);
        charactersRow = createRow("text/characters",
                "text/character",
                "visible/characters",
                "characters",
                "character",
                "character",
                true);
        eventsRow = createRow("text/events",
                "text/event",
                "visible/events",
                "events",
                "event",
                "event",
                true);
        locationsRow = createRow("text/locations",
                "text/location",
                "visible/locations",
                "locations",
                "location",
                "location",
                true);
        propsRow = createRow("text/props",
                "text/prop",
                "visible/props",
                "props",
                "prop",
                "prop",
                true);
        notesRow = createRow("text/notes",
                "text/note",
                "visible/notes",
                "notes",
                "note",
                "note",
                true);
        ideasRow = createRow("text/ideas",
                "text/idea",
                "visible/ideas",
                "ideas",
                "idea",
                "idea",
                true);
        chartsRow = createRow("text/charts",
                "text/chart",
                "visible/charts",
                "charts",
                "chart",
                "chart",
                true);
        referencesRow = createRow("text/references",
                "text/reference",
                "visible/references",
                "references",
                "reference",
                "reference",
                true);
        submissionsRow = createRow("text/submissions",
                "text/submission",
                "visible/submissions",
                "submissions",
                "submission",
                "submission",
                true);
        scenesRow = createRow("text/scenes",
                "text/scene",
                "visible/scenes",
                "scenes",
                "scene",
                "scene",
                true);
    }
    /**
     * The view and model get identical keys and defaults, except that only the view receives the
     * icon name.
     */
    private Character createRow(String sectionPlural,
                                       String sectionSingular,
                                       String sectionVisible,
                                       String plural,
                                       String singular,
                                       String icon,
                                       boolean visible) {
        Character view =
                new Character(sectionPlural,
                sectionSingular,
                sectionVisible,
                plural,
                singular,
                icon,
                visible);
        ChapterList model =
                new ChapterList(sectionPlural,
                sectionSingular,
                sectionVisible,
                plural,
                singular,
                visible);
        // The Chapter receives the frame, view and model; only the view is kept and returned for
        // the layout.
        new Chapter(frame, view, model);
        return view;
    }
}
