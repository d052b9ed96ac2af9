package app.text;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.format.FontModel;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import persistence.PersistentSettings;

/**
 * Allow the user to select a font and size and save it as a user preference.
 */
public class FontSettingsPanel extends JPanel {

    /**
     * Shown only by layoutComponents, so init assigns it before laying out.
     */
    private String title = "";
    private JComboBox fontComboBox;
    private UnderlinedLabel sampleLabel;
    private PersistentCheckBox boldCheckBox;
    private PersistentCheckBox italicCheckBox;
    private PersistentCheckBox underlineCheckBox;
    private PersistentSpinner sizeSpinner;
    private ItemListener itemListener;
    private FontModel fontSettings;
    private String sectionName;

    /**
     * Creates a new FontSettingsPanel. The specified section name is used as a
     * prefix when saving settings.
     *
     * @param section used to build setting key names.
     */
    public FontSettingsPanel(String section) {
        // This must run before init, because buildComponents builds the FontModel from the section
        // name.
        setSectionName(section);
        init();
    }

    private void init() {
        buildComponents();
        // Added after buildComponents, because the listener writes to fontSettings and reads the
        // spinner created there.
        addSizeListener();
    }

    protected void buildComponents() {
        fontSettings = new FontModel(getSectionName());

        setFontComboBox(getComboBox());
        getFontComboBox().setToolTipText(ResourceStrings.getString("FONT SETTINGS"));
        setSizeSpinner(ComponentFactory.createPersistentSpinner());
        setSampleLabel(ComponentFactory.createTextButton("Abc 123"));
        setBoldCheckBox(createCheckBox("B", ResourceStrings.getString("SET BOLD")));

        getBoldCheckBox().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onBoldChanged(evt);
            }
        });

        setItalicCheckBox(createCheckBox("I", ResourceStrings.getString("SET ITALIC")));

        getItalicCheckBox().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onItalicChanged(evt);
            }
        });

        setUnderlineCheckBox(createCheckBox("U", ResourceStrings.getString("SET UNDERLINE")));

        getUnderlineCheckBox().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onUnderlineChanged(evt);
            }
        });

        // Sizes run from 1 to 200 in steps of 1. Int arguments make the values Integer, which the
        // size listener casts to.
        getSizeSpinner().setModel(new SpinnerNumberModel(12, 1, 200, 1));
        getSizeSpinner().setToolTipText(ResourceStrings.getString("SET FONT SIZE"));
    }

    private PersistentCheckBox createCheckBox(String text, String toolTip) {
        PersistentCheckBox result = ComponentFactory.createPersistentCheckBoxWithTip(text, toolTip);
        result.setBorder(ComponentFactory.createEmptyBorder());
        result.setMargin(new Insets(0, 5, 0, 0));
        return result;
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "[][][]15[]15[]15[]15[grow,fill]", "[]"));
        add(ComponentFactory.createLabeledSeparator(title), "span x,wrap");
        add(getFontComboBox());
        add(ComponentFactory.createLabel(ResourceStrings.getString("SIZE")), "alignx right");
        add(getSizeSpinner(), "alignx left");
        add(getBoldCheckBox());
        add(getItalicCheckBox());
        add(getUnderlineCheckBox());
        add(getSampleLabel(), "wrap");
    }

    /**
     * Create ui and initialize using default Times New Roman, 12, normal,..
     * settings.
     *
     * @param title
     * @param propertyName
     */
    public void init(String title, String propertyName) {
        // Defaults are Times New Roman at 12 points, not bold, italic or underlined.
        init(title, propertyName, "Times New Roman", 12, false, false, false);
    }

    /**
     * Create ui and initialize using given defaults.
     *
     * @param title
     * @param propertyName
     * @param defaultFontName
     * @param defaultFontSize
     * @param bold
     * @param italic
     * @param underline
     */
    public void init(String title, String propertyName, String defaultFontName, int defaultFontSize, boolean bold, boolean italic, boolean underline) {
        // Rejects null and blank names, including names of only spaces. This is stricter than the
        // persistent controls, which only reject empty names.
        validateName(propertyName);
        String key;

        // Only adds a slash when one is missing, so both "FONT" and "FONT/" with "BODY" give
        // "FONT/BODY".
        if (getSectionName().endsWith("/")) {
            key = getSectionName() + propertyName;
        } else {
            key = getSectionName() + "/" + propertyName;
        }
        setName(key);
        this.title = title;

        fontSettings.setFontNameDefault(defaultFontName);
        setDefaultSize(defaultFontSize);
        // The size key is the section name directly followed by POINT_SIZE, so section "FONT"
        // reads "FONTPOINT_SIZE".
        int fontSize = PersistentSettings.getInt(getSectionName() + "POINT_SIZE", defaultFontSize);
        fontSettings.setPointSize(fontSize);
        setDefaultBold(bold);
        setDefaultItalic(italic);
        setDefaultUnderline(underline);
        // The defaults must be set first. loadSettings sends each flag through a setter, and each
        // setter saves at once.
        loadSettings();
        // Components are added only here, so the panel stays empty until init runs.
        layoutComponents();
        updateControls();
    }

    /**
     * Re-applies the model's flags through setters that save. The controls are not refreshed here.
     */
    public void loadSettings() {
        setBold(fontSettings.isBold());
        setItalic(fontSettings.isItalic());
        setUnderline(fontSettings.isUnderline());
    }

    public void saveSettings() {
        fontSettings.save();
    }

    public void reset() {
        fontSettings.reset();
        // Refreshes the controls but saves nothing.
        updateControls();
    }

    void validateName(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw new IllegalStateException("Name is not valid");
        }
    }

    private JComboBox getComboBox() {
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fonts = ge.getAvailableFontFamilyNames();
        final JComboBox result = ComponentFactory.createFontComboBox(fonts);

        // Kept in a field so syncFontComboBox can detach it while it changes the selection in
        // code.
        itemListener = new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                fontSettings.setFontName((String) result.getSelectedItem());
                updateControls();
            }
        };

        result.addItemListener(itemListener);
        return result;
    }

    private void syncSizeSpinner() {
        getSizeSpinner().setValue(fontSettings.getPointSize());
    }

    private void syncFontComboBox() {
        boolean selected = false;
        // Detached so that setSelectedIndex does not write the matched entry back as the font name
        // and call updateControls again.
        getFontComboBox().removeItemListener(itemListener);

        for (int i = 0; i < getFontComboBox().getItemCount(); i++) {
            String fName = (String) getFontComboBox().getItemAt(i);
            // Entries are trimmed before the comparison, which is case-sensitive.
            fName = fName.trim();

            if (fontSettings.getFontName().equals(fName)) {
                getFontComboBox().setSelectedIndex(i);
                selected = true;
                break;
            }
        }

        // No exact match: fall back to the first entry that starts with the font name.
        if (!selected) {
            for (int i = 0; i < getFontComboBox().getItemCount(); i++) {
                String fName = (String) getFontComboBox().getItemAt(i);
                fName = fName.trim();

                if (fName.startsWith(fontSettings.getFontName())) {
                    getFontComboBox().setSelectedIndex(i);
                    break;
                }
            }
        }

        // If nothing matched, the combo box keeps its previous selection and the model keeps its
        // name.
        getFontComboBox().addItemListener(itemListener);
    }

    private void updateControls() {
        syncSizeSpinner();
        syncFontComboBox();

        getBoldCheckBox().setSelected(fontSettings.isBold());
        getItalicCheckBox().setSelected(fontSettings.isItalic());
        getUnderlineCheckBox().setSelected(fontSettings.isUnderline());

        // 1 and 2 are Font.BOLD and Font.ITALIC, so bold italic gives 3. Font has no underline
        // style, so the label draws the underline itself.
        int options = 0;

        if (fontSettings.isBold()) {
            options += 1;
        }

        if (fontSettings.isItalic()) {
            options += 2;
        }

        Font font = new Font(fontSettings.getFontName(), options, fontSettings.getPointSize());
        getSampleLabel().setFont(font);
        getSampleLabel().setUnderline(fontSettings.isUnderline());
    }

    protected void addSizeListener() {
        getSizeSpinner().addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Updates the size but does not save it, unlike the style setters.
                fontSettings.setPointSize((Integer) getSizeSpinner().getValue());
                updateControls();
            }
        });
    }

    /**
     * The underline button has been toggled.
     *
     * @param evt the underline button has been toggled.
     */
    private void onUnderlineChanged(ActionEvent evt) {
        setUnderline(getUnderlineCheckBox().isSelected());
        updateControls();
    }

    /**
     * The Italic button has been toggled.
     *
     * @param evt the action event
     */
    private void onItalicChanged(ActionEvent evt) {
        setItalic(getItalicCheckBox().isSelected());
        updateControls();
    }

    /**
     * The Bold button has been toggled.
     *
     * @param evt the action event
     */
    private void onBoldChanged(ActionEvent evt) {
        setBold(getBoldCheckBox().isSelected());
        updateControls();
    }

    public void setDefaultBold(boolean value) {
        fontSettings.setBoldDefault(value);
    }

    public void setDefaultSize(int value) {
        fontSettings.setPointSizeDefault(value);
    }

    /**
     * Set the flag indicating that the text should be italic.
     *
     * @param italic should the text be italic?
     */
    public void setItalic(boolean italic) {
        // Each style setter saves at once. setFontName and setFontSize save nothing and leave the
        // controls as they are.
        fontSettings.setItalic(italic);
        fontSettings.save();
    }

    public void setDefaultItalic(boolean value) {
        fontSettings.setItalicDefault(value);
    }

    void setDefaultUnderline(boolean value) {
        fontSettings.setUnderlineDefault(value);
    }

    /**
     * Set the flag indicating that the text should be bold.
     *
     * @param bold should the text be bold?
     */
    public void setBold(boolean bold) {
        fontSettings.setBold(bold);
        fontSettings.save();
    }

    /**
     * Set the flag indicating that the text should be underlined.
     *
     * @param underline should the text be underlined?
     */
    public void setUnderline(boolean underline) {
        fontSettings.setUnderline(underline);
        fontSettings.save();
    }

    /**
     * @return the section name.
     */
    public String getSectionName() {
        return sectionName;
    }

    /**
     * @param section the section name.
     */
    public final void setSectionName(String section) {
        // Final, because the constructor calls it and so cannot reach an override.
        sectionName = section;
    }

    /**
     * Is the text bold
     *
     * @return true if it is bold
     */
    public boolean isBold() {
        return fontSettings.isBold();
    }

    /**
     * Is the text italic
     *
     * @return true if it is italic
     */
    public boolean isItalic() {
        return fontSettings.isItalic();
    }

    /**
     * Is the text underlined
     *
     * @return true if it is underlined
     */
    public boolean isUnderline() {
        return fontSettings.isUnderline();
    }

    /**
     * Set the name of the font.
     *
     * @param name the name of the font.
     */
    public void setFontName(String name) {
        fontSettings.setFontName(name);
    }

    /**
     * @return the name of the font.
     */
    public String getFontName() {
        return fontSettings.getFontName();
    }

    /**
     * @return get the font size
     */
    public int getFontSize() {
        return fontSettings.getPointSize();
    }

    /**
     * @param size set the font size
     */
    public void setFontSize(int size) {
        fontSettings.setPointSize(size);
    }

    /**
     * @return the jComboBoxFonts
     */
    public JComboBox getFontComboBox() {
        return fontComboBox;
    }

    /**
     * @param jComboBoxFonts the jComboBoxFonts to set
     */
    public void setFontComboBox(JComboBox jComboBoxFonts) {
        this.fontComboBox = jComboBoxFonts;
    }

    /**
     * @return the jLabelSample
     */
    public UnderlinedLabel getSampleLabel() {
        return sampleLabel;
    }

    /**
     * @param jLabelSample the jLabelSample to set
     */
    public void setSampleLabel(UnderlinedLabel jLabelSample) {
        this.sampleLabel = jLabelSample;
    }

    /**
     * @return the winCheckBoxBold
     */
    public PersistentCheckBox getBoldCheckBox() {
        return boldCheckBox;
    }

    /**
     * @param winCheckBoxBold the winCheckBoxBold to set
     */
    public void setBoldCheckBox(PersistentCheckBox winCheckBoxBold) {
        this.boldCheckBox = winCheckBoxBold;
    }

    /**
     * @return the winCheckBoxItalic
     */
    public PersistentCheckBox getItalicCheckBox() {
        return italicCheckBox;
    }

    /**
     * @param winCheckBoxItalic the winCheckBoxItalic to set
     */
    public void setItalicCheckBox(PersistentCheckBox winCheckBoxItalic) {
        this.italicCheckBox = winCheckBoxItalic;
    }

    /**
     * @return the winCheckBoxUnderline
     */
    public PersistentCheckBox getUnderlineCheckBox() {
        return underlineCheckBox;
    }

    /**
     * @param winCheckBoxUnderline the winCheckBoxUnderline to set
     */
    public void setUnderlineCheckBox(PersistentCheckBox winCheckBoxUnderline) {
        this.underlineCheckBox = winCheckBoxUnderline;
    }

    /**
     * @return the winSpinnerFontSize
     */
    public PersistentSpinner getSizeSpinner() {
        return sizeSpinner;
    }

    /**
     * @param winSpinnerFontSize the winSpinnerFontSize to set
     */
    public void setSizeSpinner(PersistentSpinner winSpinnerFontSize) {
        this.sizeSpinner = winSpinnerFontSize;
    }
}
