/*
 * Row of persistent controls for one header or footer: an alignment choice, four include flags and
 * free text. The constructor builds and lays out controls that still have placeholder names.
 * configure then gives each control its own settings key, derived from the property name, and
 * loads it. After that, saveSettings, loadSettings and reset pass straight through to every
 * control, and each control reads and writes only its own key.
 */
package app.text;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import persistence.PersistentSettings;

public class HeaderFooterPanel extends JPanel implements Persistable {

    private JLabel titleLabel;
    private ButtonGroup alignmentGroup;
    private PersistentCheckBox sectionTitleCheckBox;
    private PersistentCheckBox pageNumberCheckBox;
    private PersistentCheckBox pagesCheckBox;
    private PersistentCheckBox storyTitleCheckBox;
    private PersistentRadioButton centerRadio;
    private PersistentRadioButton leftRadio;
    private PersistentRadioButton rightRadio;
    private PersistentTextField textField;

    /**
     * Initialises the settings store before any child control is created or loaded.
     */
    public HeaderFooterPanel() {
        PersistentSettings.init();
        setName("WIN_HEADER_FOOTER");
        createComponents();
        layoutComponents();
    }

    private void createComponents() {
        // The three alignment radios share this group, so selecting one deselects the other two.
        alignmentGroup = ComponentFactory.newButtonGroup();

        leftRadio = ComponentFactory.createBlankPersistentRadioButton();
        centerRadio = ComponentFactory.createBlankPersistentRadioButton();
        rightRadio = ComponentFactory.createBlankPersistentRadioButton();
        storyTitleCheckBox = ComponentFactory.createBlankPersistentCheckBox();
        sectionTitleCheckBox = ComponentFactory.createBlankPersistentCheckBox();
        pageNumberCheckBox = ComponentFactory.createBlankPersistentCheckBox();
        textField = ComponentFactory.createPersistentTextField();
        pagesCheckBox = ComponentFactory.createBlankPersistentCheckBox();

        alignmentGroup.add(leftRadio);
        alignmentGroup.add(centerRadio);
        alignmentGroup.add(rightRadio);

        titleLabel = ComponentFactory.getLabel();
    }

    private void layoutComponents() {
        // Nine columns: row 0 starts at cell 1, leaving column 0 empty above the title label, and
        // then fills columns 1 to 8 with headings. Row 1 puts the title label in column 0 (width
        // min 100, preferred 100, max 200), the seven toggles in columns 1 to 7, and the text
        // field in the growing column 8.
        setLayout(new MigLayout("", "[][][][][][][][][grow, fill]", "[][]"));
        add(ComponentFactory.createLabel(ResourceStrings.getString("LEFT")), "cell 1 0, align center");
        add(ComponentFactory.createLabel(ResourceStrings.getString("CENTER")), "align center");
        add(ComponentFactory.createLabel(ResourceStrings.getString("RIGHT")), "align center");
        add(ComponentFactory.createLabel(ResourceStrings.getString("BOOK TITLE?")), "align center");
        add(ComponentFactory.createLabel(ResourceStrings.getString("SECTION TITLE?")), "align center");
        add(ComponentFactory.createLabel(ResourceStrings.getString("PAGE NO.?")), "align center");
        add(ComponentFactory.createLabel(ResourceStrings.getString("PAGES?")), "align center");
        add(ComponentFactory.createLabel(ResourceStrings.getString("TEXT TO DISPLAY")), "align left, wrap");
        add(titleLabel, "align right, w 100:100:200");
        add(leftRadio, "align center");
        add(centerRadio, "align center");
        add(rightRadio, "align center");
        add(storyTitleCheckBox, "align center");
        add(sectionTitleCheckBox, "align center");
        add(pageNumberCheckBox, "align center");
        add(pagesCheckBox, "align center");
        add(textField, "wrap");
    }

    /**
     * Each control gets the key property name + "/" + suffix, so "HEADER" gives "HEADER/LEFT",
     * "HEADER/PAGES" and so on. The title text is set before the name is validated, so a null or
     * empty name throws IllegalStateException after the label has already changed.
     */
    public void configure(String title, String aPropertyName, boolean left, boolean center, boolean right, boolean storyTitle, boolean sectionTitle, boolean pageNumber, boolean pages, String text) {
        titleLabel.setText(title);
        validateName(aPropertyName);
        setName(aPropertyName);
        leftRadio.init(aPropertyName + "/" + "LEFT", left);
        centerRadio.init(aPropertyName + "/" + "CENTER", center);
        rightRadio.init(aPropertyName + "/" + "RIGHT", right);
        sectionTitleCheckBox.init(aPropertyName + "/" + "SECTION_TITLE", sectionTitle);
        storyTitleCheckBox.init(aPropertyName + "/" + "STORY_TITLE", storyTitle);
        pageNumberCheckBox.init(aPropertyName + "/" + "PAGE_NUMBER", pageNumber);
        pagesCheckBox.init(aPropertyName + "/" + "PAGES", pages);
        textField.init(aPropertyName + "/" + "TEXT", text);
        loadSettings();
    }

    @Override
    public void saveSettings() {
        leftRadio.saveSettings();
        centerRadio.saveSettings();
        rightRadio.saveSettings();
        sectionTitleCheckBox.saveSettings();
        storyTitleCheckBox.saveSettings();
        pageNumberCheckBox.saveSettings();
        pagesCheckBox.saveSettings();
        textField.saveSettings();
    }

    /**
     * Order matters for the grouped radios: a radio loaded as selected deselects one selected
     * earlier. If several stored keys read true, the last one in the order centre, left, right
     * stays selected.
     */
    @Override
    public void loadSettings() {

        sectionTitleCheckBox.loadSettings();
        pageNumberCheckBox.loadSettings();
        pagesCheckBox.loadSettings();
        storyTitleCheckBox.loadSettings();
        centerRadio.loadSettings();
        leftRadio.loadSettings();
        rightRadio.loadSettings();
        textField.loadSettings();

    }

    /**
     * Restores each control's configure default without writing to the store; the radios use the
     * same order as loadSettings.
     */
    @Override
    public void reset() {
        sectionTitleCheckBox.reset();
        pageNumberCheckBox.reset();
        pagesCheckBox.reset();
        storyTitleCheckBox.reset();
        centerRadio.reset();
        leftRadio.reset();
        rightRadio.reset();
        textField.reset();
    }

    void validateName(String aName) {
        if (aName == null || aName.isEmpty()) {
            throw new IllegalStateException("Name is not valid");
        }
    }
}
