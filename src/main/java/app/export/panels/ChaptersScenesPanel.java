/*
 * Builds the export settings tab for chapters and scenes. It holds an include check box, a
 * page-number style chooser, and the chapter and scene option panels, each under a labelled
 * separator, with a reset bar at the bottom. The constructor creates every component before laying
 * them out. reset, loadSettings and saveSettings each call the same four child controls, so a new
 * control must be wired into all three. The reset bar's button routes back to this panel's reset.
 */
package app.export.panels;

import app.format.PageNumberStyleModel;
import app.export.ui.PageNumberStylePanel;

import app.settings2.Setting;

import app.dialog.ExportSettingsPanel;

import app.swing.factory.ComponentFactory;

import app.model.ElementType;

import app.text.PersistentCheckBox;

class ChaptersScenesPanel extends ExportSettingsPanel {
    private ChapterOptionsPanel chaptersPanel;
    private SceneOptionsPanel scenesPanel;
    private ResettablePanel resetPanel;
    private PageNumberStylePanel numberFormatPanel;
    private PersistentCheckBox includeCheckBox;

    public ChaptersScenesPanel(String section) {
        super(section, Setting.OUTPUT_CHAPTERS_SCENES.getDisplayText());

        createComponents();
        initLayout();
    }

    private void createComponents() {
        // The anonymous bar hands reset and exit back to this panel, so its button clears all four
        // child controls at once.
        resetPanel = new ResettablePanel() {
            @Override
            public void reset() {
                ChaptersScenesPanel.this.reset();
            }

            @Override
            public void exit() {
                ChaptersScenesPanel.this.exit();
            }
        };

        includeCheckBox = new PersistentCheckBox();
        includeCheckBox.initFromSetting(Setting.OUTPUT_CHAPTERS_SCENES_INCLUDE);
        includeCheckBox.setText(Setting.OUTPUT_CHAPTERS_SCENES_INCLUDE.getDisplayText());

        // Each option panel gets its own registry key plus plural and singular labels, so chapter
        // and scene options are stored apart.
        chaptersPanel = new ChapterOptionsPanel(
                Setting.OUTPUT_CHAPTERS.getRegistryKey(),
                ElementType.chapters.getSentenceCaseName(),
                ElementType.chapter.getSentenceCaseName());
        scenesPanel = new SceneOptionsPanel(Setting.OUTPUT_SCENES.getRegistryKey(),
                ElementType.scenes.getSentenceCaseName(),
                ElementType.scene.getSentenceCaseName());

        // The style is stored under the section key plus "/NUMBER_STYLE/". SceneSection reads its
        // style from "OUTPUT/CHAPTERS_SCENES/NUMBER_STYLE/", so scene export follows this choice
        // only when section is "OUTPUT/CHAPTERS_SCENES".
        PageNumberStyleModel numberFormatModel = new PageNumberStyleModel(
                getSection() + "/NUMBER_STYLE/");
        numberFormatPanel = new PageNumberStylePanel(numberFormatModel);
    }
    
    private void initLayout() {
        // There is one growing column. The row spec leaves a 15-pixel gap under the include box,
        // and its zero gaps place each separator right against the control above it.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]",
                "[]15[]0[][]0[][grow,fill]"));

        add(includeCheckBox, "gap left 6,wrap");
        
        add(numberFormatPanel, "wrap");

        add(ComponentFactory.createLabeledSeparator(ElementType.chapters.getSentenceCaseName()),
                "gap left 6,wrap");
        add(chaptersPanel, "wrap");

        add(ComponentFactory.createLabeledSeparator(ElementType.scenes.getSentenceCaseName()),
                "gap left 6,wrap");
        add(scenesPanel, "wrap");

        // "grow x 0" keeps the reset bar at its preferred width so it can sit at the bottom right.
        add(resetPanel, "grow x 0, alignx right,aligny bottom");
    }

    @Override
    public void reset() {
        chaptersPanel.reset();
        scenesPanel.reset();
        numberFormatPanel.reset();
        includeCheckBox.reset();
    }

    @Override
    public void loadSettings() {
        includeCheckBox.loadSettings();
        chaptersPanel.loadSettings();
        scenesPanel.loadSettings();
        numberFormatPanel.loadSettings();
    }

    @Override
    public void saveSettings() {
        includeCheckBox.saveSettings();
        chaptersPanel.saveSettings();
        scenesPanel.saveSettings();
        numberFormatPanel.saveSettings();
    }

}
