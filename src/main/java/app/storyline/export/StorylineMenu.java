/*
 * Builds the storyline editor's Settings, Help, Print and Save menus around one document model and
 * one panel. Settings items either store a value in a Setting, open a selector dialog, or run a
 * text search over scenes, and then publish an event on the EventBus so the storyline view
 * repaints or rebuilds. Print and save actions are bound to the panel passed in, so they capture
 * whatever that component shows. Size actions compare against the stored index first, so choosing
 * the size already in use publishes nothing.
 */
package app.storyline.export;

import app.story2.DocumentModel;
import app.story2.Scene2;

import app.swing.factory.ComponentFactory;

import app.storyline.StorylineSelectorDialog;
import app.storyline.SceneSelectorDialog;

import app.storyline.event.ColorChangedEvent;
import app.storyline.event.RefreshStorylinesEvent;
import app.storyline.event.ShowAllItemsEvent;
import app.storyline.event.ShowConnectedItemsEvent;
import app.storyline.event.ShowUnconnectedItemsEvent;

import app.storyline.model.StorylineCardSize;
import app.storyline.model.StorylineItem;

import app.textstyle.SetColorAction;

import app.settings2.Setting;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import message.Messages;

import org.bushe.swing.event.EventBus;

/**
 * Menu class for storyline editor
 *
 */
public class StorylineMenu {
    /**
     * Must not be null; the selector dialogs and the auto-find search read the story from it.
     */
    private final DocumentModel storyData; // Story to work with
    /**
     * The component handed to the print and save actions; nothing here checks it for null.
     */
    private final JComponent panel; // Storyline panel

    /**
     * Constructor
     *
     * @param aStoryData
     * @param aPanel
     */
    public StorylineMenu(DocumentModel aStoryData, JComponent aPanel) {
        // Only enforced when assertions are enabled; the panel argument is not checked at all.
        assert aStoryData != null;
        this.storyData = aStoryData;
        panel = aPanel;
    }

    /**
     * Get the menu bar for this menu.
     *
     * @return JMenuBar
     */
    public JMenuBar getMenuBar() {
        // Returns the factory's bar as is; none of the menus built by this class are added to it
        // here, so the caller must add them.
        return ComponentFactory.getMenuBar();
    }

    /**
     * Items appear in this order: three visibility filters, storyline selection and size, scene
     * selection and size, background color, auto-find, and the show-dates toggle. Each call builds
     * new items and listeners, so calling it twice gives two independent menus.
     */
    public JMenu createSettingsMenu() {
        JMenu result = ComponentFactory.createMenu("Settings");

        JMenuItem showAll = ComponentFactory
                .getMenuItem("Show All Items",
                        "Show all storylines and scenes");
        // The three filter items only publish an event; no Setting is written, so the chosen
        // filter is not stored by this menu.
        showAll.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                EventBus.publish(new ShowAllItemsEvent());
            }
        });
        result.add(showAll);


        JMenuItem showConnectedStorylines = ComponentFactory
                .getMenuItem(
                        "Only Show Connected Items",
                        "Show all storylines and scenes which are connected to something.");
        showConnectedStorylines.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                EventBus.publish(new ShowConnectedItemsEvent());
            }
        });
        result.add(showConnectedStorylines);

        JMenuItem showUnconnectedStorylines = ComponentFactory
                .getMenuItem(
                        "Only Show Unconnected Items",
                        "Show all storylines and scenes which are not connected to anything.");
        showUnconnectedStorylines.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                EventBus.publish(new ShowUnconnectedItemsEvent());
            }
        });
        result.add(showUnconnectedStorylines);

        result.add(createSelectStorylinesItem());
        result.add(createStorylineSizeMenu());

        result.add(createSelectScenesItem());
        result.add(createSceneSizeMenu());
        result.add(ComponentFactory
                .createMenuItem(new BackgroundColorAction(
                                Setting.STORYLINE_BACKGROUND_COLOR),
                        "Background Color",
                        "Select background color"));

        result.add(createAutoFindItem());


        final JMenuItem showDates = ComponentFactory
                .createCheckMenuItem("Show dates", "Show dates on scenes.");
        // The check state is read from the stored setting once, when the menu is built, so it
        // matches the saved value at that moment.
        showDates.setSelected(Setting.STORYLINE_SHOW_DATES.getBoolean());
        showDates.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                // The setting is written before the event is published so that anything rebuilding
                // on the refresh reads the new value.
                Setting.STORYLINE_SHOW_DATES.set(showDates.isSelected());
                EventBus.publish(
                        new RefreshStorylinesEvent());
            }
        });
        result.add(showDates);


        return result;
    }

    /**
     * For every scene, finds storyline items whose names appear in the scene description and adds
     * each one to that scene with addTheme. The reported count is the sum of matches per scene, so
     * an item named in two scenes counts twice; for example scenes with 3, 0 and 2 matches report
     * "Found 5".
     */
    private JMenuItem createAutoFindItem() {
        JMenuItem result =
                ComponentFactory
                        .getMenuItem(
                                "Auto Find Storylines for Scenes",
                                "Find characters, events, locations and props in scenes.");
        result.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent arg0) {
                // One searcher is reused for all scenes; it keeps no state between calls.
                StorylineSearcher searcher = new StorylineSearcher();
                List<Scene2> scenes =
                        storyData.getStory().getAllScenes();
                int count = 0;
                for (Scene2 scene : scenes) {
                    List<StorylineItem> items =
                            searcher.findStorylinesMentioned(storyData, scene
                                    .getDescription());
                    if (!items.isEmpty()) {
                        for (StorylineItem item : items) {
                            scene.addTheme(item);
                        }
                    }
                    // Adding zero for a scene with no matches leaves the count unchanged, so the
                    // empty check above does not affect the total.
                    count = count + items.size();
                }
                // The publish is queued on the event dispatch thread to run after this listener
                // returns, so the view rebuilds only after every scene has been updated.
                SwingUtilities.invokeLater(
                        new Runnable() {
                            public void run() {
                                EventBus
                                        .publish(new ShowAllItemsEvent());

                            }
                        });

                Messages.showInformation(
                        "Found " + count + " storylines mentioned in scenes."
                                + "\n" + "Added new ones");
            }
        });
        return result;
    }

    /**
     * Each item stores its size's index in the scene card size setting; see SceneSizeAction for
     * when a refresh is sent.
     */
    private JMenu createSceneSizeMenu() {
        final JMenu sceneSize = ComponentFactory.createMenu("Scene Size");
        sceneSize
                .add(ComponentFactory.createMenuItem(
                        new SceneSizeAction(
                                SceneCardSize.Small), "Small", ""));

        sceneSize
                .add(ComponentFactory.createMenuItem(
                        new SceneSizeAction(
                                SceneCardSize.Medium), "Medium", ""));

        sceneSize
                .add(ComponentFactory.createMenuItem(
                        new SceneSizeAction(
                                SceneCardSize.Large), "Large", ""));

        return sceneSize;
    }

    /**
     * Small, Medium and Large map to indices 0, 1 and 2 through StorylineCardSize.getIndex, which
     * is what gets stored.
     */
    private JMenu createStorylineSizeMenu() {
        final JMenu menu = ComponentFactory.createMenu("Storyline Size");

        menu.add(ComponentFactory.createMenuItem(
                new StorylineSizeAction(
                        StorylineCardSize.Small), "Small", ""));

        menu.add(ComponentFactory.createMenuItem(
                new StorylineSizeAction(
                        StorylineCardSize.Medium), "Medium", ""));

        menu.add(ComponentFactory.createMenuItem(
                new StorylineSizeAction(
                        StorylineCardSize.Large), "Large", ""));

        return menu;
    }

    /**
     * Opens a dialog that chooses which scenes are displayed, then asks the view to rebuild from
     * the selection it leaves.
     */
    private JMenuItem createSelectScenesItem() {
        JMenuItem selectScenes =
                ComponentFactory.getMenuItem("Select Scenes",
                        "Choose which scenes are included in the storyline");
        selectScenes.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        SceneSelectorDialog dialog = new SceneSelectorDialog(
                                "Select Displayed Scenes",
                                storyData);
                        dialog.setVisible(true);

                        // Queued to run after setVisible returns and this listener finishes,
                        // rather than published directly inside the handler.
                        SwingUtilities.invokeLater(
                                new Runnable() {
                                    public void run() {
                                        EventBus
                                                .publish(
                                                        new RefreshStorylinesEvent());
                                    }
                                });
                    }
                });
        return selectScenes;
    }

    /**
     * Same pattern as the scene selector: show the dialog, then queue a refresh so the view
     * reflects the new storyline selection.
     */
    private JMenuItem createSelectStorylinesItem() {
        JMenuItem menuItem =
                ComponentFactory.getMenuItem("Select Storylines",
                        "Choose which storylines are included");
        menuItem.addActionListener(
                new ActionListener() {
                    public void actionPerformed(final ActionEvent e) {
                        StorylineSelectorDialog dialog = new StorylineSelectorDialog(
                                "Select Displayed Storylines",
                                storyData);
                        dialog.setVisible(true);

                        SwingUtilities.invokeLater(
                                new Runnable() {
                                    public void run() {
                                        EventBus
                                                .publish(
                                                        new RefreshStorylinesEvent());
                                    }
                                });
                    }
                });
        return menuItem;
    }

    /**
     * Create the help menu. This shows help related to the storyline editor.
     *
     * @return JMenu
     */
    public JMenu getHelpMenu() {
        JMenu result = ComponentFactory.createMenu("Help");

        result
                .add(ComponentFactory
                        .getMenuItem(
                                "Storyline Editor",
                                "Overview of the storyline editor"));

        result.add(
                ComponentFactory.getMenuItem("Storylines", "Storylines"));
        return result;
    }

    /**
     * Create the print menus.
     *
     * @return JMenu
     */
    public JMenu createPrintMenu() {
        // The file name is computed now, when the menu is built, so both print actions carry the
        // timestamp of menu creation rather than of printing.
        JMenu result =
                ComponentFactory.createMenu("Print");

        // One action prints the whole panel; the next prints only the part currently shown.
        result
                .add(
                        ComponentFactory.createMenuItem(
                                new PrintImageAction(panel, getFileName()),
                                "All Storylines", "Print all the story lines"));

        result.add(
                ComponentFactory
                        .createMenuItem(new PrintVisibleImageAction(panel,
                                        getFileName()),
                                "Visible Storylines",
                                "Print the section of the storylines which is shown"));

        return result;
    }

    /**
     * Create the save menus.
     *
     * @return JMenu
     */
    public JMenu createSaveMenu() {
        // Unlike the print actions, the save actions receive only the panel and no prepared file
        // name.
        JMenu result = ComponentFactory
                .createMenu("Save");
        result
                .add(
                        ComponentFactory.createMenuItem(new SaveStorylineAction(
                                        panel), "Complete Storylines as PNG file",
                                "Save the entire storylines as a graphics file"));

        result
                .add(
                        ComponentFactory.createMenuItem(
                                new SaveVisibleStorylineAction(
                                        panel), "Visible Storylines as PNG file",
                                "Save the visible storylines as a graphics file"));


        return result;
    }

    /**
     * Get the file name to use when a file name is needed (Saving and printing)
     * Assumes saving first to a PNG image.
     *
     * @return String
     */
    private String getFileName() {
        // Date.toString gives text with spaces and colons, so the name is passed through
        // FileUtils.getValidFileName before use.
        String result = "WriteItNow Storylines " + new Date()
                .toString() + ".png";
        result = FileUtils.getValidFileName(result);
        return result;
    }

    /**
     * Lets SetColorAction run first, then reads the color back from the same setting and
     * broadcasts it so the view can repaint its background.
     */
    private class BackgroundColorAction
            extends SetColorAction {
        private Setting color;

        public BackgroundColorAction(Setting setting) {
            super(setting);
            // Kept separately so the color can be read from the setting after the superclass
            // action has run.
            color = setting;
        }

        public void actionPerformed(final ActionEvent e) {
            super.actionPerformed(e);

            // Published on every invocation, whether or not the stored color actually changed.
            EventBus.publish(
                    new ColorChangedEvent(color.getColor()));
        }
    }

    /**
     * Stores a chosen scene card size in the setting and triggers a refresh only when it differs
     * from the stored one.
     */
    private class SceneSizeAction extends AbstractAction {
        private final SceneCardSize sceneSize;

        /**
         * Constructor.
         *
         * @param sceneCardEnum
         */
        public SceneSizeAction(SceneCardSize sceneCardEnum) {
            this.sceneSize = sceneCardEnum;
        }

        public void actionPerformed(ActionEvent e) {
            // Example: stored index 1 and this action is Medium with index 1, so nothing happens;
            // choosing Large (2) stores 2 and publishes one refresh.
            if (sceneSize.getIndex() != Setting.STORYLINE_SCENE_CARD_SIZE
                    .getInteger()) {

                Setting.STORYLINE_SCENE_CARD_SIZE.setInteger(sceneSize
                        .getIndex());
                EventBus
                        .publish(
                                new RefreshStorylinesEvent());
            }
        }
    }

    /**
     * Same as SceneSizeAction but for storyline cards, using the STORYLINE_CARD_SIZE setting.
     */
    private class StorylineSizeAction extends AbstractAction {
        private final StorylineCardSize cardSize;

        /**
         * Constructor.
         *
         * @param cardEnum
         */
        public StorylineSizeAction(StorylineCardSize cardEnum) {
            this.cardSize = cardEnum;
        }

        public void actionPerformed(ActionEvent e) {
            // Example: stored 0 (Small) and Large chosen, so index 2 is written and a refresh is
            // published; re-choosing Small does nothing.
            if (cardSize.getIndex() != Setting.STORYLINE_CARD_SIZE
                    .getInteger()) {
                Setting.STORYLINE_CARD_SIZE
                        .setInteger(cardSize.getIndex());

                EventBus
                        .publish(
                                new RefreshStorylinesEvent());
            }
        }
    }

}
