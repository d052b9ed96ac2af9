/*
 * Builds a general export settings tab with an optional include check box, a text sections panel
 * and a page-number style chooser, followed by a reset bar. All settings live under the section
 * key passed in. The constructor stores the Setting and the includeSection flag before creating
 * components, because both are read while the components are built.
 */
package app.export.panels;

import app.format.PageNumberStyleModel;
import app.export.ui.PageNumberStylePanel;

import app.settings2.Setting;

import app.dialog.ExportSettingsPanel;

import app.swing.factory.ComponentFactory;

import app.text.PersistentCheckBox;

class ItemSettingsPanel extends ExportSettingsPanel {
    private TextSectionsPanel textSettings;
    private PageNumberStylePanel numberFormatPanel;
    private PersistentCheckBox includeCheckBox;
    private ResettablePanel resetPanel;
    private Setting display;
    private boolean includeSection;

    /**
     * Shorthand that always shows the include check box.
     */
    public ItemSettingsPanel(Setting setting, String section,
            String tabText) {
        this(true, setting, section, tabText);
    }
    
    public ItemSettingsPanel(boolean includeSection, Setting setting,
            String section, String tabText) {
        super(section, tabText);
        
        display = setting;
        this.includeSection = includeSection;
        
        createComponents();
        initLayout();
    }

    private void createComponents() {
        includeCheckBox = new PersistentCheckBox();
        // The check box takes its key, default and label from the Setting given to the
        // constructor, so that Setting must not be null.
        includeCheckBox.initFromSetting(display);
        includeCheckBox.setText(display.getDisplayText());

        resetPanel = new ResettablePanel() {
            @Override
            public void reset() {
                ItemSettingsPanel.this.reset();
            }

            @Override
            public void exit() {
                ItemSettingsPanel.this.exit();
            }
        };

        textSettings = new TextSectionsPanel(getSection(), "Text Settings");
        
        PageNumberStyleModel numberFormatModel = new PageNumberStyleModel(
                getSection() + "/NUMBER_STYLE/");
        numberFormatPanel = new PageNumberStylePanel(numberFormatModel);
    }

    private void initLayout() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][][]",
                "[][][][grow,fill][]"));
        
        // When includeSection is false, the check box is still created, reset, loaded and saved;
        // it is only left off the screen.
        if (includeSection) {
            add(includeCheckBox, "gap left 7,wrap");
        }

        add(textSettings, "gap left 7,span x, wrap");
        
        add(numberFormatPanel, "span x,wrap");

        // An empty label acts as a filler. With the check box shown, the label lands in the fourth
        // row, the one marked grow, and pushes the reset bar down to the last row.
        add(ComponentFactory.getLabel(), "span x,wrap");
        add(resetPanel, "span x, alignx right, aligny bottom");
    }

    @Override
    public void reset() {
        textSettings.reset();
        numberFormatPanel.reset();
        includeCheckBox.reset();
    }

    @Override
    public void loadSettings() {
        textSettings.loadSettings();
        numberFormatPanel.loadSettings();
        includeCheckBox.loadSettings();
    }

    @Override
    public void saveSettings() {
        textSettings.saveSettings();
        numberFormatPanel.saveSettings();
        includeCheckBox.saveSettings();
    }
}
