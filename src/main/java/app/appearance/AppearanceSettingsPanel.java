/*
 * Builds a tabbed dialog that edits display settings: fonts, the tab settings panel, theme and
 * screen colors, tree appearance and line spacing. The constructor runs initLayout, which creates
 * the components and wires their listeners; then attachToDialog, which places them in panels and
 * tabs; then initValues, which loads the current Setting values into them. Most controls store
 * their Setting as soon as they change and call refreshUi, which queues a component tree UI update
 * on the event queue and publishes a BackMatterItem event. Color pickers report through
 * ColorEvents on the EventBus, which onEvent handles. Font pickers report through a
 * FontChangeObserver that stores the setting, publishes a ConfigSection and reloads the fonts.
 */
package app.appearance;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import events.BackgroundChanged;
import events.SelectionChanged;
import events.TextColorChanged;
import app.config.ConfigSection;
import app.config.features.ProductInfo;
import app.laf.ThemeSetup;
import app.main.MainWindow;
import app.model.TabLabels;
import app.model.TabSettingsPanel;
import app.resources.ColorEvent;
import app.resources.ColorPickerPanel;
import app.resources.ImageUtils;
import app.story.AppUtils;
import app.swing.factory.ComponentFactory;
import app.tree.events.SortedEvent;
import app.settings2.Setting;
import language.ResourceStrings;
import app.screen.EditorColor;
import app.screen.FontChangeObserver;
import app.screen.FontPicker;
import app.views.BackMatterItem;
import utils.Args;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * The appearance settings dialog.
 * <ul>
 * <li>Fonts
 * <li>Tabs
 * <li>Look and Feel, with colors, tree appearance and line spacing
 * </ul>
 */
public class AppearanceSettingsPanel extends BaseDialog implements EventSubscriber
{
    /**
     * Holds the four icon size radio buttons so only one is selected at a time; onIconSizeChanged
     * relies on that when it picks the first selected button.
     */
    private ButtonGroup               iconSizeGroup;

    /**
     * Holds the three line spacing radio buttons, so onLineSpacingChanged finds exactly one of
     * them selected.
     */
    private ButtonGroup               lineSpacingGroup;

    /**
     * Each color picker is tied to one screen color Setting; syncColorPickers copies the stored
     * colors back into all three.
     */
    private ColorPickerPanel          backgroundColorPicker;
    private ColorPickerPanel          selectionColorPicker;
    private ColorPickerPanel          textColorPicker;
    /**
     * Only this font picker is placed on Mac; the other four are created and bound on every
     * platform but laid out only elsewhere.
     */
    private FontPicker                controlFontPicker;
    private FontPicker                treeFontPicker;
    private FontPicker                menuFontPicker;
    private FontPicker                subTextFontPicker;
    private FontPicker                windowTitleFontPicker;
    private JButton                   defaultFontsButton;
    private JButton                   defaultLookButton;
    private JCheckBox                 showIconsCheckBox;
    private JCheckBox                 chapterNumbersCheckBox;
    private JCheckBox                 sceneNumbersCheckBox;
    private LabelPositionComboBox     sceneStructureCombo;
    private LabelPositionComboBox     chapterStructureCombo;
    private LabelPositionComboBox     characterRoleCombo;
    /**
     * Lists the theme names from ThemeSetup; its scroll pane is placed only when not on Mac.
     */
    private JList                     themeList;
    private JPanel                    fontsPanel;
    private JPanel                    treePanel;
    private JPanel                    lookPanel;
    private JPanel                    lineSpacingPanel;
    private JPanel                    tabsPanel;
    private JRadioButton              oneAndHalfSpacingButton;
    private JRadioButton              singleSpacingButton;
    private JRadioButton              doubleSpacingButton;
    private JRadioButton              largeIconButton;
    private JRadioButton              mediumIconButton;
    private JRadioButton              smallIconButton;
    private JRadioButton              tinyIconButton;
    private JScrollPane               themeScrollPane;
    /**
     * Main window whose component tree refreshUi updates and whose navigator exit refreshes; the
     * constructor checks it against null.
     */
    private final MainWindow          frame;
    private JTabbedPane               tabbedPane;

    /**
     * Instantiates a new appearance settings dialog.
     * 
     * @param frame the frame
     */
    public AppearanceSettingsPanel(MainWindow frame)
    {
        // Passes the localized title and the dialog spec to the base dialog before any component
        // exists.
        super(ResourceStrings.getString("APPEARANCE SETTINGS"), DialogSpec.AppearanceDialog);
        // Checks the frame against null with a localized message before it is stored.
        Args.checkForNull(frame, ResourceStrings.getString("FRAME IS NULL"));

        // Reference to the main application window
        this.frame = frame;

        // Order matters: initLayout creates every field, attachToDialog lays those fields out, and
        // initValues then selects values in controls whose listeners are already wired.
        initLayout();
        attachToDialog();
        initValues();

        // Added after attachToDialog has given tabsPanel a BorderLayout, so this constraint-less
        // add lands in the CENTER region.
        tabsPanel.add(new TabSettingsPanel(this.frame));

        // Each control writes its setting as soon as it changes, so the dialog shows no cancel
        // button.
        hideCancelButton();

        // Subscribes last, once the pickers already show the stored colors.
        subscribeToEvents();
    }

    /**
     * Builds a persistent radio button with a tooltip, then strips its border and margin and makes
     * it non-opaque so it sits flush on the panel background.
     */
    private JRadioButton createRadioButton(String text, String toolTipText)
    {
        // Create the button
        JRadioButton result = ComponentFactory.createPersistentRadioButtonWithTip(text, toolTipText);

        // Format it
        result.setBorder(null);
        result.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
        result.setOpaque(false);

        return result;
    }

    private void subscribeToEvents()
    {
        // Registers only for ColorEvent; onEvent still checks the type before casting.
        EventBus.subscribe(ColorEvent.class, this);
    }

    /**
     * Places the components that initLayout created into the fonts, tabs, look and feel, tree and
     * line spacing panels, then wraps the tabbed pane in a scroll pane.
     */
    private void attachToDialog()
    {
        // Fonts
        fontsPanel.setLayout(new MigLayout("", "[grow, fill]", "[]"));
        // The reset button keeps a fixed 180 width instead of stretching with the grow, fill
        // column.
        fontsPanel.add(defaultFontsButton, "w 180, grow 0, wrap");
        fontsPanel.add(controlFontPicker, "grow 100, align right,wrap");
        // On Mac the fonts tab shows only the main text picker; elsewhere the tree, window title,
        // menu and smaller text pickers follow it.
        if (!AppUtils.isMac())
        {
            fontsPanel.add(treeFontPicker, "grow 100, align right,wrap");
            fontsPanel.add(windowTitleFontPicker, "grow 100, align right,wrap");
            fontsPanel.add(menuFontPicker, "grow 100, align right,wrap");
            fontsPanel.add(subTextFontPicker, "grow 100, align right,wrap");
        }

        // The look and feel tab was already added at the end of initLayout, so the tab order is
        // look and feel, fonts, then tabs.
        tabbedPane.addTab(ResourceStrings.getString("FONTS"), ImageUtils.getIcon("Fonts24"), fontsPanel);

        // Tabs Panel
        tabsPanel.setLayout(new BorderLayout());
        tabbedPane.addTab(ResourceStrings.getString("TABS"), ImageUtils.getIcon("Tabs24"), tabsPanel);

        // Look and feel
        if (AppUtils.isMac())
        {
            // The Mac layout has two columns and no theme list, so that tab holds only the reset
            // button, the three color pickers and the nested panels.
            lookPanel.setLayout(ComponentFactory
                .createMigLayout("", "[][grow, fill]", "[]"));
            lookPanel.add(defaultLookButton, "gap 17, growx 0, wrap");
            lookPanel.add(textColorPicker, "growx 100, span2, wrap");
            lookPanel.add(backgroundColorPicker, "growx 100, span 2, wrap");
            lookPanel.add(selectionColorPicker, "growx 100, span 2, wrap");
        }
        else
        {
            // Non-Mac layout adds the theme list below the color pickers, spanning the row at a
            // fixed height of 120.
            lookPanel.setLayout(ComponentFactory.createMigLayout("", "[grow]", "[]"));
            lookPanel.add(defaultLookButton, "wrap");
            lookPanel.add(textColorPicker, "growx 100, span 2, wrap");
            lookPanel.add(backgroundColorPicker, "growx 100, span 2, wrap");
            lookPanel.add(selectionColorPicker, "growx 100, span 2, wrap");
            lookPanel.add(themeScrollPane, "span x, growx 100, h 120, wrap");
        }

        // Trees
        treePanel.setLayout(ComponentFactory.createMigLayout("nogrid", "[grow]", ""));
        // The nogrid layout flows components along a row until a wrap constraint ends it, so the
        // four icon size buttons and the show checkbox share one row.
        treePanel.add(ComponentFactory.createBoldLabel("Icons"), "wrap");
        treePanel.add(tinyIconButton);
        treePanel.add(smallIconButton);
        treePanel.add(mediumIconButton);
        treePanel.add(largeIconButton);
        treePanel.add(showIconsCheckBox, "wrap");
        // A blank label makes an empty spacer row between groups.
        treePanel.add(ComponentFactory.createLabel(" "), "wrap");
        treePanel.add(ComponentFactory.createBoldLabel("Numbers"), "wrap");
        treePanel.add(chapterNumbersCheckBox);
        treePanel.add(sceneNumbersCheckBox, "wrap");
        treePanel.add(ComponentFactory.createLabel(" "), "wrap");
        treePanel.add(ComponentFactory.createBoldLabel("Extra Text"), "wrap");
        // Trailing labels 100 wide line up the three position combo boxes in one column.
        treePanel.add(ComponentFactory.createTrailingLabel(TabLabels.getCapitalizedChapterLabel()), "w 100");
        treePanel.add(chapterStructureCombo, "wrap");
        treePanel.add(ComponentFactory.createTrailingLabel(TabLabels.getCapitalizedSceneLabel()), "w 100");
        treePanel.add(sceneStructureCombo, "wrap");
        treePanel.add(ComponentFactory.createTrailingLabel(TabLabels.getCapitalizedCharacterLabel()), "w 100");
        treePanel.add(characterRoleCombo, "wrap");

        // The tree panel is nested inside the look and feel panel rather than getting its own tab.
        lookPanel.add(treePanel, "growx 100");

        // Line spacing
        lineSpacingPanel.add(singleSpacingButton, "wrap");
        lineSpacingPanel.add(oneAndHalfSpacingButton, "wrap");
        lineSpacingPanel.add(doubleSpacingButton, "wrap");
        lookPanel.add(lineSpacingPanel, "growx 100, wrap");

        // The whole tabbed pane sits in a scroll pane at the center of the dialog.
        setLayout(new BorderLayout());
        JScrollPane scroll = ComponentFactory.getScrollPane();
        scroll.setViewportView(tabbedPane);
        add(scroll, BorderLayout.CENTER);
    }

    /**
     * Creates every component, sets their texts and wires their listeners; runs before
     * attachToDialog and initValues, which both use these fields, and also adds the look and feel
     * tab.
     */
    private void initLayout()
    {
        iconSizeGroup = ComponentFactory.newButtonGroup();
        lineSpacingGroup = ComponentFactory.newButtonGroup();

        tabbedPane = ComponentFactory.createTabbedPane();

        // Look and feel
        lookPanel = ComponentFactory.getPanel();
        defaultLookButton = ComponentFactory.createPlainButton(ResourceStrings
            .getString("DEFAULT LOOK AND FEEL"));
        // Each picker is created with the Setting it edits; onEvent matches the item name of each
        // ColorEvent against these settings' registry keys.
        textColorPicker = ComponentFactory.createColorPickerPanel(Setting.SCREEN_TEXT_COLOR);
        backgroundColorPicker = ComponentFactory.createColorPickerPanel(Setting.SCREEN_BACKGROUND_COLOR);
        selectionColorPicker = ComponentFactory.createColorPickerPanel(Setting.SCREEN_SELECTION_COLOR);
        themeScrollPane = ComponentFactory.getScrollPane();
        // The preferred size of the theme scroll pane is set here; on non-Mac its height is fixed
        // at 120 by the layout constraint in attachToDialog.
        themeScrollPane.setPreferredSize(ComponentFactory.createDimension(500, 300));
        // Builds the theme list and its selection listener; the list is set as the viewport of the
        // scroll pane further down.
        themeList = createThemeList();

        initLineSpacingPanel();
        singleSpacingButton = createRadioButton("1x", ResourceStrings.getString("SET SINGLE LINE SPACING"));
        oneAndHalfSpacingButton = createRadioButton("1.5 x", ResourceStrings
            .getString("SET LINE SPACING TO ONE AND A HALF LINES"));
        doubleSpacingButton = createRadioButton("2 x", ResourceStrings
            .getString("SET LINE SPACING TO DOUBLE"));

        // Tree
        treePanel = ComponentFactory.getPanel();
        // The pixel sizes in the tooltips match the values that selectIconSize reads and
        // onIconSizeChanged stores: 16, 24, 32 and 48.
        tinyIconButton = createRadioButton(ResourceStrings.getString("TINY"), "16x16 pixels");
        smallIconButton = createRadioButton(ResourceStrings.getString("SMALL"), "24x24 pixels");
        mediumIconButton = createRadioButton(ResourceStrings.getString("MEDIUM"), "32x32 pixels");
        // Trailing spaces pad the last label before the show icons checkbox on the same row.
        largeIconButton = createRadioButton(ResourceStrings.getString("LARGE") + "    ", "48x48 pixels");
        showIconsCheckBox = ComponentFactory.createBlankPersistentCheckBox();
        chapterStructureCombo = ComponentFactory.createLabelPositionComboBox();
        sceneStructureCombo = ComponentFactory.createLabelPositionComboBox();
        characterRoleCombo = ComponentFactory.createLabelPositionComboBox();
        chapterNumbersCheckBox = ComponentFactory.createBlankPersistentCheckBox();
        // Both number checkboxes get their stored state here, unlike the other tree controls,
        // which are set in initValues.
        chapterNumbersCheckBox.setSelected(Setting.TREE_SHOW_CHAPTER_NUMBERS.getBoolean());
        sceneNumbersCheckBox = ComponentFactory.createBlankPersistentCheckBox();
        sceneNumbersCheckBox.setSelected(Setting.TREE_SHOW_SCENE_NUMBERS.getBoolean());

        // Fonts
        fontsPanel = ComponentFactory.getPanel();
        controlFontPicker = new FontPicker();
        treeFontPicker = new FontPicker();
        menuFontPicker = new FontPicker();
        windowTitleFontPicker = new FontPicker();
        subTextFontPicker = new FontPicker();
        defaultFontsButton = ComponentFactory.createPlainButton(ResourceStrings.getString("DEFAULT FONT VALUES"));

        tabsPanel = ComponentFactory.getPanel();

        // On Mac the theme list is absent, so the reset button is labeled for the default text
        // color rather than the default look and feel.
        if (AppUtils.isMac())
        {
            defaultLookButton.setText(ResourceStrings.getString("DEFAULT TEXT ")
                + ResourceStrings.getString("UCOLOR"));
        }
        else
        {
            defaultLookButton.setText(ResourceStrings.getString("DEFAULT LOOK AND FEEL"));
        }

        // The reset button restores the product theme, the tree label positions and the three
        // screen colors.
        defaultLookButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                resetLookAndFeel();
            }
        });

        // Look and feel
        textColorPicker.setText(ResourceStrings.getString("DISPLAY TEXT"));
        backgroundColorPicker.setText(ResourceStrings.getString("TEXT BACKGROUND"));
        selectionColorPicker.setText(ResourceStrings.getString("SELECTION") + " "
            + ResourceStrings.getString("UCOLOR"));

        themeScrollPane.setViewportView(themeList);

        lineSpacingGroup.add(singleSpacingButton);
        // Each spacing button calls the same handler, which reads which grouped button is selected
        // rather than which one fired.
        singleSpacingButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onLineSpacingChanged();
            }
        });

        lineSpacingGroup.add(oneAndHalfSpacingButton);
        oneAndHalfSpacingButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onLineSpacingChanged();
            }
        });

        lineSpacingGroup.add(doubleSpacingButton);
        doubleSpacingButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onLineSpacingChanged();
            }
        });

        // Tree appearance
        treePanel.setBorder(ComponentFactory.createTitledBorder("Tree Appearance"));

        // Each icon size button calls the same handler, which derives the size from whichever
        // grouped button is selected.
        iconSizeGroup.add(tinyIconButton);
        tinyIconButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onIconSizeChanged();
            }
        });

        iconSizeGroup.add(smallIconButton);
        smallIconButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onIconSizeChanged();
            }
        });

        iconSizeGroup.add(mediumIconButton);
        mediumIconButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onIconSizeChanged();
            }
        });

        iconSizeGroup.add(largeIconButton);
        largeIconButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onIconSizeChanged();
            }
        });

        showIconsCheckBox.setText("Show");
        showIconsCheckBox.setBorder(ComponentFactory.createEmptyBorder());
        showIconsCheckBox.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
        showIconsCheckBox.setOpaque(false);
        // Toggling the checkbox stores the tree icon setting and refreshes the UI.
        showIconsCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onShowIconsChanged();
            }
        });

        chapterStructureCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Stores the selected index as the setting; the model lists LabelPosition values
                // in declaration order with values 0 to 4, so index equals value, e.g. Left of
                // Title at index 2 is stored as 2.
                Setting.TREE_SHOW_CHAPTER_STORY_STRUCTURE.setInteger(chapterStructureCombo.getSelectedIndex());
                refreshUi();
            }
        });

        sceneStructureCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Same index-as-value rule as the chapter combo, for scenes.
                Setting.TREE_SHOW_SCENE_STORY_STRUCTURE.setInteger(sceneStructureCombo.getSelectedIndex());
                refreshUi();
            }
        });

        characterRoleCombo.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                // Same index-as-value rule, for the character role position.
                Setting.TREE_SHOW_CHARACTER_ROLE.setInteger(characterRoleCombo
                    .getSelectedIndex());
                refreshUi();
            }
        });

        // Checkbox text uses the capitalized plural chapter label from TabLabels.
        chapterNumbersCheckBox.setText("Show For " + TabLabels.getCapitalizedChaptersLabel());
        chapterNumbersCheckBox.setBorder(ComponentFactory.createEmptyBorder());
        chapterNumbersCheckBox.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
        chapterNumbersCheckBox.setOpaque(false);
        // Stores the flag and publishes a SortedEvent instead of calling refreshUi.
        chapterNumbersCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onChapterNumbersChanged();
            }
        });

        sceneNumbersCheckBox.setText("Show For " + TabLabels.getCapitalizedScenesLabel());
        sceneNumbersCheckBox.setBorder(ComponentFactory.createEmptyBorder());
        sceneNumbersCheckBox.setMargin(ComponentFactory.createInsets(0, 0, 0, 0));
        sceneNumbersCheckBox.setOpaque(false);
        sceneNumbersCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                onSceneNumbersChanged();
            }
        });

        // Look and feel
        tabbedPane.addTab(
            ResourceStrings.getString("LOOK AND FEEL"),
            new ImageIcon(getClass().getResource("/icons/Appearance24.png")),
            lookPanel);

        // Resets all five fonts to their defaults, updates the pickers, and publishes the change
        // for each font setting.
        defaultFontsButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent evt)
            {
                publishFontSettings();
            }
        });
    }

    /**
     * Must run before attachToDialog adds the spacing buttons, since it creates the panel and
     * gives it a titled border and a nogrid layout.
     */
    private void initLineSpacingPanel()
    {
        lineSpacingPanel = ComponentFactory.getPanel();
        lineSpacingPanel.setBorder(ComponentFactory.createTitledBorder(ResourceStrings
            .getString("LINE SPACING")));
        lineSpacingPanel.setLayout(ComponentFactory.createMigLayout("nogrid", "[grow]", ""));
    }

    /**
     * Handles a color change from a picker, and the ColorEvents that resetLookAndFeel publishes,
     * by matching the item name against each screen color registry key. A match stores the color,
     * resyncs the pickers, refreshes the UI and publishes the matching change event; any other
     * item name is ignored.
     */
    @Override
    public void onEvent(Object event)
    {
        if (event instanceof ColorEvent)
        {
            ColorEvent colorEvent = (ColorEvent)event;

            if (colorEvent.getItemName().equals(Setting.SCREEN_TEXT_COLOR.getRegistryKey()))
            {
                Setting.SCREEN_TEXT_COLOR.setColor(colorEvent.getColor());
                refreshColors();
                // Publishing after the Setting is stored means subscribers to TextColorChanged
                // already read the new color.
                EventBus.publish(new TextColorChanged());
            }
            else if (colorEvent.getItemName().equals(Setting.SCREEN_BACKGROUND_COLOR.getRegistryKey()))
            {
                Setting.SCREEN_BACKGROUND_COLOR.setColor(colorEvent.getColor());
                refreshColors();
                EventBus.publish(new BackgroundChanged());
            }
            else if (colorEvent.getItemName().equals(Setting.SCREEN_SELECTION_COLOR.getRegistryKey()))
            {
                Setting.SCREEN_SELECTION_COLOR.setColor(colorEvent.getColor());
                refreshColors();
                EventBus.publish(new SelectionChanged());
            }
        }
    }

    /**
     * Refreshes the main window navigator only when the dialog closed with OK, and returns false
     * in every case.
     */
    @Override
    public boolean exit()
    {
        if (isOkPressed())
        {
            if (frame != null)
            {
                frame.refreshNavigator();
            }
        }

        return false;
    }

    /**
     * Builds a list of the theme names that ThemeSetup reports, inside a titled border.
     */
    private JList createThemeList()
    {
        final ThemeSetup laf = new ThemeSetup();
        JList result = new JList(laf.getThemeNames().toArray());
        result.setBorder(ComponentFactory.createTitledBorder(ResourceStrings.getString("SELECT THEME")));

        result.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                // Events sent while the selection is still adjusting are skipped, so dragging
                // through the list applies a theme only once, when the drag ends.
                if (!evt.getValueIsAdjusting())
                {
                    JList list = (JList)evt.getSource();

                    // Get selected item
                    String selected = (String)list.getSelectedValue();

                    // Sets the chosen theme name, applies it and reinitializes the look and feel
                    // before refreshColors reloads the pickers from settings and refreshes the UI.
                    laf.setCurrentThemeName(selected);

                    laf.applyTheme();
                    laf.initLookAndFeel();
                    refreshColors();
                }
            }
        });

        return result;
    }

    /**
     * Shows the default font name and size in the picker, then resets both settings to their
     * defaults; unlike bindFontPickerWithTitle it attaches no observer.
     */
    private void bindFontPicker(FontPicker picker, Setting pdName, Setting pdSize)
    {
        picker.setFontName(pdName.getStringDefault());
        picker.setFontSize(pdSize.getIntegerDefault());
        pdName.resetToDefault();
        pdSize.resetToDefault();
    }

    /**
     * Applies the product's theme, resets the three tree label positions to their defaults, and
     * sets the three screen colors to the editor colors, publishing a ColorEvent for each.
     */
    private void resetLookAndFeel()
    {
        ThemeSetup laf = new ThemeSetup();
        laf.setCurrentThemeName(ProductInfo.getThemeName());
        laf.applyTheme();
        laf.initLookAndFeel();

        // Set the default structure for chapters
        Setting.TREE_SHOW_CHAPTER_STORY_STRUCTURE.resetToDefault();
        // The combo boxes are given the default value directly, since selectValue uses it as an
        // index.
        chapterStructureCombo.selectValue(Setting.TREE_SHOW_CHAPTER_STORY_STRUCTURE.getIntegerDefault());

        // Set the default structure for scenes
        Setting.TREE_SHOW_SCENE_STORY_STRUCTURE.resetToDefault();
        sceneStructureCombo.selectValue(Setting.TREE_SHOW_SCENE_STORY_STRUCTURE.getIntegerDefault());

        // Set the default structure for characters
        Setting.TREE_SHOW_CHARACTER_ROLE.resetToDefault();
        characterRoleCombo.selectValue(Setting.TREE_SHOW_CHARACTER_ROLE.getIntegerDefault());

        Setting.SCREEN_TEXT_COLOR.setColor(EditorColor.ForegroundColor.getColor());
        EventBus.publish(new ColorEvent(EditorColor.ForegroundColor.getColor(), Setting.SCREEN_TEXT_COLOR
            .getRegistryKey()));
        Setting.SCREEN_BACKGROUND_COLOR.setColor(EditorColor.BackgroundColor.getColor());
        EventBus.publish(new ColorEvent(EditorColor.BackgroundColor.getColor(), Setting.SCREEN_BACKGROUND_COLOR
            .getRegistryKey()));
        // A BackgroundChanged event is published directly here, as well as through the ColorEvent
        // for the background color.
        EventBus.publish(new BackgroundChanged());
        Setting.SCREEN_SELECTION_COLOR.setColor(EditorColor.SelectionColor.getColor());
        EventBus.publish(new ColorEvent(EditorColor.SelectionColor.getColor(),
            Setting.SCREEN_SELECTION_COLOR.getRegistryKey()));
        // Only the text picker is set directly; the refreshColors call below copies all three
        // stored colors into their pickers.
        textColorPicker.setColor(EditorColor.ForegroundColor.getColor());

        refreshColors();
    }

    /**
     * Resets all five fonts to their defaults, reloads them, then publishes one ConfigSection per
     * setting. The payload is the registry key, as with the font picker observer.
     */
    private void publishFontSettings()
    {
        // Reset each font to its default and show it in the pickers
        bindFontPicker(controlFontPicker, Setting.SCREEN_FONT_CONTROL_TEXT_NAME, Setting.SCREEN_FONT_CONTROL_TEXT_SIZE);
        bindFontPicker(treeFontPicker, Setting.SCREEN_FONT_TREE_TEXT_NAME, Setting.SCREEN_FONT_TREE_TEXT_SIZE);
        bindFontPicker(menuFontPicker, Setting.SCREEN_FONT_MENU_TEXT_NAME, Setting.SCREEN_FONT_MENU_TEXT_SIZE);
        bindFontPicker(
            windowTitleFontPicker,
            Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_NAME,
            Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_SIZE);
        bindFontPicker(subTextFontPicker, Setting.SCREEN_FONT_SUB_TEXT_NAME, Setting.SCREEN_FONT_SUB_TEXT_SIZE);

        // One reload after all five resets covers every font instead of reloading per setting.
        reloadFonts();

        // Name and size are published as a pair for each of the five fonts, in the same order as
        // the resets above.
        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getRegistryKey()));
        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getRegistryKey()));

        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_TREE_TEXT_NAME.getRegistryKey()));
        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_TREE_TEXT_SIZE.getRegistryKey()));

        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_MENU_TEXT_NAME.getRegistryKey()));
        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_MENU_TEXT_SIZE.getRegistryKey()));

        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_NAME.getRegistryKey()));
        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_SIZE.getRegistryKey()));

        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_SUB_TEXT_NAME.getRegistryKey()));
        EventBus.publish(new ConfigSection(Setting.SCREEN_FONT_SUB_TEXT_SIZE.getRegistryKey()));
    }

    /**
     * Copies the stored settings into the controls; color pickers are set through
     * setColorSilently, and font pickers come last because binding them also attaches their
     * observers.
     */
    private void initValues()
    {
        selectIconSize();
        selectLineSpacing();
        selectShowIcons();
        selectChapterStructure();
        selectSceneStructure();
        selectCharacterRole();

        // Fills the three color pickers from the stored screen colors.
        syncColorPickers();

        initFontPickers();
    }

    private void selectLineSpacing()
    {
        // Compared exactly; 1.5 and 2.0 are exact in float, so stored values match, while any
        // other value, e.g. 1.25, selects single spacing.
        float spacing = Setting.SCREEN_LINE_SPACING.getFloat();

        // Set the line spacing
        if (spacing == 2.0f)
        {
            doubleSpacingButton.setSelected(true);
        }
        else if (spacing == 1.5f)
        {
            oneAndHalfSpacingButton.setSelected(true);
        }
        else
        {
            singleSpacingButton.setSelected(true);
        }
    }

    /**
     * Selects the icon size button matching the stored size; the four sizes are 16, 24, 32 and 48.
     */
    private void selectIconSize()
    {
        // Set the icon size
        switch (Setting.ICON_SIZE.getInteger())
        {
            case 16:
                tinyIconButton.setSelected(true);
                break;
            case 24:
                smallIconButton.setSelected(true);
                break;
            case 32:
                mediumIconButton.setSelected(true);
                break;
            case 48:
                largeIconButton.setSelected(true);
                break;
            default:
                // A size outside the four fails here only when assertions are enabled; otherwise
                // no icon size button is selected.
                assert false;
        }
    }

    /**
     * Ticks the show icons checkbox from the stored tree icon setting.
     */
    private void selectShowIcons()
    {
        showIconsCheckBox.setSelected(Setting.TREE_SHOW_ICONS.getBoolean());
    }

    /**
     * Selects the combo entry for the stored chapter label position; selectValue ignores values
     * outside the declared positions.
     */
    private void selectChapterStructure()
    {
        // Set the structure for chapters
        chapterStructureCombo.selectValue(Setting.TREE_SHOW_CHAPTER_STORY_STRUCTURE.getInteger());
    }

    private void selectSceneStructure()
    {
        // Set the structure for scenes
        sceneStructureCombo.selectValue(Setting.TREE_SHOW_SCENE_STORY_STRUCTURE.getInteger());
    }

    private void selectCharacterRole()
    {
        // Set the role display for characters
        characterRoleCombo.selectValue(Setting.TREE_SHOW_CHARACTER_ROLE.getInteger());
    }

    /**
     * Clears the image cache, maps the selected button to a pixel size, stores it and refreshes;
     * with none of the first three selected it falls back to 48, e.g. large gives 48.
     */
    private void onIconSizeChanged()
    {
        ImageUtils.clearCache();

        int iconSize;
        if (tinyIconButton.isSelected())
        {
            iconSize = 16;
        }
        else if (smallIconButton.isSelected())
        {
            iconSize = 24;
        }
        else if (mediumIconButton.isSelected())
        {
            iconSize = 32;
        }
        else
        {
            iconSize = 48;
        }
        Setting.ICON_SIZE.setInteger(iconSize);
        // Refreshing after storing the size means the UI rebuild reads the new value.
        refreshUi();
    }

    /**
     * Maps the selected spacing button to 1.0, 1.5 or 2.0, with 2.0 as the fallback when neither
     * of the first two is selected, then stores it and refreshes.
     */
    private void onLineSpacingChanged()
    {
        float lineSpacing;
        if (singleSpacingButton.isSelected())
        {
            lineSpacing = 1.0f;
        }
        else if (oneAndHalfSpacingButton.isSelected())
        {
            lineSpacing = 1.5f;
        }
        else
        {
            lineSpacing = 2.0f;
        }
        Setting.SCREEN_LINE_SPACING.setFloat(lineSpacing);

        refreshUi();
    }

    private void onShowIconsChanged()
    {
        Setting.TREE_SHOW_ICONS.set(showIconsCheckBox.isSelected());

        refreshUi();
    }

    /**
     * Stores the chapter number flag and publishes a SortedEvent instead of refreshing the whole
     * UI.
     */
    private void onChapterNumbersChanged()
    {
        Setting.TREE_SHOW_CHAPTER_NUMBERS.set(chapterNumbersCheckBox.isSelected());

        EventBus.publish(new SortedEvent());
    }

    /**
     * Same as the chapter case, for scene numbers.
     */
    private void onSceneNumbersChanged()
    {
        Setting.TREE_SHOW_SCENE_NUMBERS.set(sceneNumbersCheckBox.isSelected());

        EventBus.publish(new SortedEvent());
    }

    /**
     * Resyncs the pickers from stored colors before refreshing, so the refreshed dialog shows
     * current values.
     */
    private void refreshColors()
    {
        syncColorPickers();
        refreshUi();
    }

    /**
     * Returns early without a frame. Otherwise it queues the component tree update for the main
     * window and this dialog on the event dispatch thread, so it runs after the current event
     * finishes.
     */
    private void refreshUi()
    {
        if (frame == null)
        {
            return;
        }
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                SwingUtilities.updateComponentTreeUI(frame);
                SwingUtilities.updateComponentTreeUI(getDialog());
            }
        });

        // Published right away, before the queued component tree update has run.
        EventBus.publish(new BackMatterItem());
    }

    /**
     * Copies each stored screen color into its picker through setColorSilently.
     */
    private void syncColorPickers()
    {
        bindColorPicker(textColorPicker, Setting.SCREEN_TEXT_COLOR);
        bindColorPicker(backgroundColorPicker, Setting.SCREEN_BACKGROUND_COLOR);
        bindColorPicker(selectionColorPicker, Setting.SCREEN_SELECTION_COLOR);
    }

    private void bindColorPicker(ColorPickerPanel picker, Setting pd)
    {
        picker.setColorSilently(pd.getColor());
    }

    /**
     * Gives each of the five font pickers its title and the current font name and size, and
     * attaches an observer that writes changes back, including the pickers that are not placed on
     * Mac.
     */
    private void initFontPickers()
    {
        // Set the current values
        bindFontPickerWithTitle(
            controlFontPicker,
            ResourceStrings.getString("MAIN TEXT FONT"),
            Setting.SCREEN_FONT_CONTROL_TEXT_NAME,
            Setting.SCREEN_FONT_CONTROL_TEXT_SIZE);
        bindFontPickerWithTitle(
            treeFontPicker,
            ResourceStrings.getString("TREE FONT"),
            Setting.SCREEN_FONT_TREE_TEXT_NAME,
            Setting.SCREEN_FONT_TREE_TEXT_SIZE);
        bindFontPickerWithTitle(
            menuFontPicker,
            ResourceStrings.getString("MENU FONT"),
            Setting.SCREEN_FONT_MENU_TEXT_NAME,
            Setting.SCREEN_FONT_MENU_TEXT_SIZE);
        bindFontPickerWithTitle(
            windowTitleFontPicker,
            ResourceStrings.getString("TITLED BORDER FONT"),
            Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_NAME,
            Setting.SCREEN_FONT_WINDOW_TITLE_TEXT_SIZE);
        bindFontPickerWithTitle(
            subTextFontPicker,
            ResourceStrings.getString("SMALLER TEXT FONT"),
            Setting.SCREEN_FONT_SUB_TEXT_NAME,
            Setting.SCREEN_FONT_SUB_TEXT_SIZE);
    }

    /**
     * Shows the stored name and size, sets the title, then attaches an observer that stores
     * changes in the given settings, publishes a ConfigSection with the changed setting's registry
     * key and reloads fonts.
     */
    private void bindFontPickerWithTitle(
        FontPicker picker,
        String title,
        Setting pdName,
        Setting pdSize)
    {
        picker.setFontName(pdName.getString());
        picker.setFontSize(pdSize.getInteger());
        picker.setTitle(title);

        picker.attach(new FontChangeObserver()
        {
            /** The last size. */
            private int lastSize = 0;

            // Size changes are applied only when they differ from the last one seen; lastSize
            // starts at 0, so the first reported size is always stored, and a repeat of the same
            // size is skipped.
            @Override
            public void fontSizeChanged(int size)
            {
                if (lastSize != size)
                {
                    pdSize.setInteger(size);
                    EventBus.publish(new ConfigSection(pdSize.getRegistryKey()));
                    reloadFonts();
                    lastSize = size;
                }
            }

            @Override
            public void fontNameChanged(String name)
            {
                // Name changes are stored and published on every call, with no repeat check.
                pdName.set(name);
                EventBus.publish(new ConfigSection(pdName.getRegistryKey()));
                reloadFonts();
            }
        });
    }

    /**
     * Builds a fresh ThemeSetup, applies the stored fonts, reinitializes the look and feel and
     * reapplies the theme in that order, then refreshes the UI.
     */
    private void reloadFonts()
    {
        ThemeSetup laf = new ThemeSetup();
        laf.applyFonts();
        laf.initLookAndFeel();
        laf.applyTheme();
        refreshUi();
    }
}
