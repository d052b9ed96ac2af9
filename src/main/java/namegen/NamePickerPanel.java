/*
 * Swing panel for building a name from random parts: the left list shows the name data files found
 * in the names folder, the right list keeps a history of generated full names. Choosing a data
 * file points a NameGeneratorImpl at it; each create button reads its prefix field and the gender
 * radio buttons, asks the generator for a part, writes it into a read-only field, and pushes the
 * combined name onto the history. Clicking a history entry splits it back into the three fields.
 * The chosen data-file index is static, so a later panel reopens the same file.
 */
package namegen;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.context.AppPaths;

import app.resources.ImageUtils;

import app.swing.factory.ComponentFactory;

import character.Gender;

import language.ResourceStrings;

import message.Messages;

import utils.RandomUtils;

public final class NamePickerPanel extends JPanel {

    private ButtonGroup genderGroup;
    private JButton createAllButton;
    private JButton createFirstButton;
    private JButton createLastButton;
    private JButton createMiddleButton;
    private JList dataFileList;
    private JList generatedNameList;
    private JRadioButton femaleButton;
    private JRadioButton maleButton;
    private JScrollPane generatedScrollPane;
    private JScrollPane dataScrollPane;
    private JTextField generatedFirstField;
    private JTextField firstStartField;
    private JTextField generatedLastField;
    private JTextField lastStartField;
    private JTextField generatedMiddleField;
    private JTextField middleStartField;
    private final NameGenerator generator;
    /**
     * Static, so it is shared by every panel in the process. A value of -1 means no file chosen
     * yet; loadSelectedDataFile then picks a random one and keeps it for later panels.
     */
    private static int selectedDataIndex = -1;

    /**
     * Order matters: components must exist before layout and icons, the generator before
     * loadSelectedDataFile uses it, and the listeners are added last so the selection made while
     * loading does not trigger a second load.
     */
    public NamePickerPanel() {
        super();
        createComponents();
        layoutComponents();
        updateIcons();
        generator = new NameGeneratorImpl();
        loadDataFileList();
        loadSelectedDataFile();

        ListSelectionListener dataListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                // Only the final event of a selection change reloads the file, skipping the
                // adjusting events sent while the mouse is dragged.
                if (!evt.getValueIsAdjusting()) {
                    loadSelectedDataFile();
                }
            }
        };
        dataFileList.addListSelectionListener(dataListener);

        ListSelectionListener nameListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent evt) {
                if (!evt.getValueIsAdjusting()) {
                    JList list = (JList) evt.getSource();
                    String selected = (String) list.getSelectedValue();

                    // A cleared selection gives null and leaves the fields unchanged, as does a
                    // blank entry.
                    if (selected != null && !selected.trim().isEmpty()) {
                        fillFieldsFromName(selected);
                    }
                }
                // Icons are reapplied on every event here, adjusting or not.
                updateIcons();
            }
        };
        generatedNameList.addListSelectionListener(nameListener);
    }

    private void layoutComponents() {
        // Five columns: label, prefix field, label, generated field, button. The first row holds
        // the headings, the next three hold first, middle and last, the fifth holds the gender
        // buttons and Create All, and the last row, which grows, holds the data list over two
        // columns and the history over three.
        setLayout(ComponentFactory.createMigLayout("",
                "[][grow, fill][][grow, fill][fill]",
                "[][][][][][grow, fill]"));

        add(ComponentFactory.createLabel(""));
        add(ComponentFactory.createLabel(ResourceStrings.getString("NAME START")), "align right");
        add(ComponentFactory.createLabel(""));
        add(ComponentFactory.createLabel(ResourceStrings.getString("CURRENT NAME")), "align right, wrap");
        add(ComponentFactory.createLabel(ResourceStrings.getString("FIRST")), "align right");
        add(firstStartField);
        add(ComponentFactory.createLabel(ResourceStrings.getString("FIRST")), "align right");
        add(generatedFirstField);
        add(createFirstButton, "w 120, wrap");
        add(ComponentFactory.createLabel(ResourceStrings.getString("MIDDLE")), "align right");
        add(middleStartField);
        add(ComponentFactory.createLabel(ResourceStrings.getString("MIDDLE")), "align right");
        add(generatedMiddleField);
        add(createMiddleButton, "w 120, wrap");
        add(ComponentFactory.createLabel(ResourceStrings.getString("LAST")), "align right");
        add(lastStartField);
        add(ComponentFactory.createLabel(ResourceStrings.getString("LAST")), "align right");
        add(generatedLastField);
        add(createLastButton, "w 120, wrap");
        add(ComponentFactory.createLabel(""), "growx 100");
        // split 2 places both radio buttons in one cell of the prefix-field column.
        add(maleButton, "split 2");
        add(femaleButton);
        add(ComponentFactory.createLabel(""), "span 2, growx 100");
        add(createAllButton, "w 120, align left,wrap");

        add(dataScrollPane, "span 2");
        add(generatedScrollPane, "span 3, wrap");
    }

    private void createComponents() {

        genderGroup = ComponentFactory.newButtonGroup();
        firstStartField = ComponentFactory.createBlankField();
        middleStartField = ComponentFactory.createBlankField();
        lastStartField = ComponentFactory.createBlankField();
        generatedFirstField = ComponentFactory.createBlankField();
        generatedMiddleField = ComponentFactory.createBlankField();
        generatedLastField = ComponentFactory.createBlankField();

        generatedScrollPane = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("GENERATED NAMES (CLICK TO SELECT)"));
        // The history pane's preferred width of 10000 is twice the data pane's 5000, set further
        // below.
        generatedScrollPane.setPreferredSize(ComponentFactory.createDimension(10000, 2000));
        generatedNameList = getList();
        dataScrollPane = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("NAME DATA"));
        dataFileList = getList();

        maleButton = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("MALE"));
        femaleButton = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("FEMALE"));

        firstStartField.setToolTipText(
                ResourceStrings.getString("TEXT FIRST NAME MUST START WITH"));
        middleStartField.setToolTipText(
                ResourceStrings.getString("TEXT MIDDLE NAME MUST START WITH"));
        lastStartField.setToolTipText(
                ResourceStrings.getString("TEXT LAST NAME MUST START WITH"));
        generatedFirstField.setToolTipText(
                ResourceStrings.getString("GENERATED FIRST NAME"));
        generatedMiddleField.setToolTipText(
                ResourceStrings.getString("GENERATED MIDDLE NAME"));
        generatedLastField.setToolTipText(
                ResourceStrings.getString("GENERATED LAST NAME"));
        // The generated fields are read-only; their text changes only through the generator, a
        // history click, setNames or a reset.
        generatedFirstField.setEditable(Boolean.FALSE);
        generatedMiddleField.setEditable(Boolean.FALSE);
        generatedLastField.setEditable(Boolean.FALSE);

        createFirstButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("CREATE FIRST"),
                ResourceStrings.getString("CREATE A FIRST NAME"));
        createFirstButton.setHorizontalAlignment(SwingConstants.LEFT);
        createFirstButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCreateFirst(evt);
            }
        });

        createMiddleButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("CREATE MIDDLE"),
                ResourceStrings.getString("CREATE A MIDDLE NAME"));
        createMiddleButton.setHorizontalAlignment(SwingConstants.LEFT);
        createMiddleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCreateMiddle(evt);
            }
        });

        createLastButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("CREATE LAST"),
                ResourceStrings.getString("CREATE A LAST NAME"));
        createLastButton.setHorizontalAlignment(SwingConstants.LEFT);
        createLastButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCreateLast(evt);
            }
        });

        createAllButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("CREATE ALL"),
                ResourceStrings.getString("CREATE FIRST, MIDDLE AND LAST NAMES"));
        createAllButton.setHorizontalAlignment(SwingConstants.LEFT);
        createAllButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onCreateAll(evt);
            }
        });

        // Single selection keeps getSelectedValue unambiguous for both lists.
        generatedNameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        generatedNameList.setVisibleRowCount(5);
        generatedScrollPane.setViewportView(generatedNameList);

        dataFileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dataScrollPane.setViewportView(dataFileList);
        dataScrollPane.setPreferredSize(ComponentFactory.createDimension(5000, 2000));

        genderGroup.add(maleButton);
        // Male starts selected, matching getGender's result when nothing else has been chosen.
        maleButton.setSelected(Boolean.TRUE);
        maleButton.setToolTipText(
                ResourceStrings.getString("CREATE MALE NAMES"));
        maleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onMaleSelected(evt);
            }
        });

        genderGroup.add(femaleButton);
        femaleButton.setToolTipText(
                ResourceStrings.getString("CREATE FEMALE NAMES"));
        femaleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onFemaleSelected(evt);
            }
        });
    }

    /**
     * Removes every selection listener registered on each list before emptying its model, so
     * clearing triggers no reload and no field fill; afterwards clicks in either list have no
     * effect.
     */
    public void clearLists() {
        clearList(generatedNameList);
        clearList(dataFileList);
    }

    private void clearList(JList jList) {
        ListSelectionListener[] listeners = jList.getListSelectionListeners();
        for (int i = 0; i < listeners.length; i++) {
            jList.removeListSelectionListener(listeners[i]);
        }
        ((DefaultListModel) jList.getModel()).removeAllElements();
    }

    private void fillFieldsFromName(String selected) {
        // Splitting assumes the form built by addNameToList, with one space on each side of the
        // middle part.
        String firstName = extractFirstName(selected);
        String middleName = extractMiddleName(selected);
        String lastName = extractLastName(selected);
        setFirstName(firstName);
        setMiddleName(middleName);
        setLastName(lastName);
    }

    /**
     * Returns the text before the first space, so "Ann Marie Lee" gives "Ann"; text without a
     * space is returned whole, trimmed.
     */
    private String extractFirstName(String selected) {
        String result = selected;
        int pos = result.indexOf(' ');

        if (pos >= 0) {
            result = result.substring(0, pos);
        }

        return result.trim();
    }

    /**
     * Returns the text between the first and last spaces: "Ann Marie Lee" gives "Marie", and "Ann
     * Lee", built with an empty middle, gives "" because the remainder " Lee" has its last space
     * at index 0.
     */
    private String extractMiddleName(String selected) {
        String result = selected;
        int pos = result.indexOf(' ');

        if (pos >= 0) {
            result = result.substring(pos + 1);

            pos = result.lastIndexOf(' ');
            if (pos >= 0) {
                result = result.substring(0, pos);
            }
        }

        return result.trim();
    }

    /**
     * substring keeps the last space, which trim then drops, so "Ann Marie Lee" gives "Lee".
     */
    private String extractLastName(String selected) {
        String result = selected;
        int pos = result.lastIndexOf(' ');

        if (pos >= 0) {

            result = result.substring(pos);
        }

        return result.trim();
    }

    /**
     * All four create buttons get the same icon; this runs from the constructor and on every
     * history-list event.
     */
    public void updateIcons() {
        String create16 = "Create16";

        createFirstButton.setIcon(ImageUtils.getResourceIcon(create16));
        createMiddleButton.setIcon(ImageUtils.getResourceIcon(create16));
        createLastButton.setIcon(ImageUtils.getResourceIcon(create16));
        createAllButton.setIcon(ImageUtils.getResourceIcon(create16));

    }

    //
    // Public methods for getting and setting UI elements
    //
    public void setNames(String first, String middle, String last) {
        // Fills the three fields and records the combined name in the history, as a create button
        // would.
        setFirstName(first);
        setMiddleName(middle);
        setLastName(last);
        addNameToList();
    }

    public void setFirstName(String name) {
        generatedFirstField.setText(name);
    }

    public String getFirstName() {
        // Trimming keeps spaces carried over from data-file lines out of the returned name.
        return generatedFirstField.getText().trim();
    }

    public void setMiddleName(String name) {
        generatedMiddleField.setText(name);
    }

    public String getMiddleName() {
        return generatedMiddleField.getText().trim();
    }

    public void setLastName(String name) {
        generatedLastField.setText(name);
    }

    public String getLastName() {
        return generatedLastField.getText().trim();
    }

    public void setGender(Gender gender) {
        // Only the radio button is selected; setSelected sends no ActionEvent, so the generator is
        // not reset here. Any gender other than Female selects male.
        if (gender == null) {
            throw new IllegalArgumentException("Gender is null");
        }

        if (gender.equals(Gender.Female)) {
            femaleButton.setSelected(Boolean.TRUE);
        } else {
            maleButton.setSelected(Boolean.TRUE);
        }
    }

    public Gender getGender() {
        // Female is returned whenever male is not selected.
        if (maleButton.isSelected()) {
            return Gender.Male;
        }
        return Gender.Female;
    }

    private void addNameToList() {
        // Parts are joined with single spaces, so an empty middle yields a double space, as in
        // "Ann  Lee". Three empty parts trim to nothing and are skipped.
        String name = getFirstName() + " " + getMiddleName() + " " + getLastName();

        DefaultListModel model = (DefaultListModel) generatedNameList.getModel();
        if (name.trim().length() > 0) {
            String top = "";
            if (model.size() > 0) {
                top = (String) model.get(0);
            }

            // Only a repeat of the top entry is skipped; older duplicates can appear again.
            // Selecting index 0 fires the history listener, which refills the fields from this
            // same string.
            if (!top.equals(name)) {
                model.add(0, name);
                generatedNameList.setSelectedIndex(0);
            }
        }
    }

    private JList getList() {
        DefaultListModel model = new DefaultListModel<>();
        return ComponentFactory.createListFor(model);
    }

    private void resetGenerator() {
        // The gender is set first so the lists reload for it; reset then clears the generator's
        // stored picks, and the fields are blanked while the history is kept.
        generator.setGender(getGender());
        generator.reset();
        generatedFirstField.setText("");
        generatedMiddleField.setText("");
        generatedLastField.setText("");
    }

    private void generateFirstName() {
        String name;
        // The prefix field's text is passed unchanged, so an empty field means no filter. If no
        // name matches, the generator returns null and setText(null) empties the field.
        generator.setFirstPattern(firstStartField.getText());
        if (maleButton.isSelected()) {
            generator.generateMaleFirstName();
            name = generator.getMaleFirstName();
        } else {
            generator.generateFemaleFirstName();
            name = generator.getFemaleFirstName();
        }
        generatedFirstField.setText(name);
    }

    private void generateMiddleName() {
        String name;
        generator.setMiddlePattern(middleStartField.getText());
        if (maleButton.isSelected()) {
            generator.generateMaleMiddleName();
            name = generator.getMaleMiddleName();
        } else {
            generator.generateFemaleMiddleName();
            name = generator.getFemaleMiddleName();
        }
        generatedMiddleField.setText(name);
    }

    private void generateLastName() {
        // Only the last-name path syncs gender, because the last-name section depends on it; each
        // call rereads all three lists from the file.
        generator.setGender(getGender());
        generator.setLastPattern(lastStartField.getText());
        generator.generateLastName();
        String name = generator.getLastName();
        generatedLastField.setText(name);
    }

    private void loadSelectedDataFile() {

        // With an empty data list there is no file to load and the generator stays without a data
        // source.
        if (dataFileList.getModel().getSize() <= 0) {
            return;
        }

        String fileName = (String) dataFileList.getSelectedValue();

        // With no selection, the stored index is reused, or a random one is drawn from
        // RandomUtils.nextInt with the list size when none is stored yet; that entry is then
        // selected.
        if (fileName == null) {
            if (selectedDataIndex < 0) {
                selectedDataIndex = RandomUtils.nextInt(dataFileList.getModel().getSize());
            }
            fileName = (String) dataFileList.getModel().getElementAt(selectedDataIndex);
            dataFileList.setSelectedIndex(selectedDataIndex);
        } else {
            selectedDataIndex = dataFileList.getSelectedIndex();
        }

        // The extension stripped for display is added back, so an entry "english" maps to the
        // names path followed by "english.names.xml".
        String pathPlusName = AppPaths.getNamesPath() + fileName + ".names.xml";
        try {
            generator.setDataSource(pathPlusName);
            // setDataSource loads with the generator's previous gender, which is null at first.
            // This reload brings the last names in line with the selected radio button.
            generator.setGender(getGender());
        } catch (IOException ex) {
            // Failures are shown to the user rather than thrown, so the panel still opens.
            Messages.showError("Cannot set data file to " + fileName + " " + ex);
        }
    }

    private void loadDataFileList() {
        // Only files ending in ".names.xml" are listed, and the suffix is removed from each
        // displayed entry.
        String[] files = FileUtils.getMatchingFiles(AppPaths.getNamesPath(), ".names.xml");
        DefaultListModel model = (DefaultListModel) dataFileList.getModel();
        model.removeAllElements();
        for (int i = 0; i < files.length; i++) {
            String name = files[i].replace(".names.xml", "");
            model.addElement(name);
        }
    }

    //
    // Event handlers
    //
    private void onCreateFirst(ActionEvent evt) {
        // Each single-part button generates its part and then records the full current name, so
        // the entry combines the new part with whatever the other two fields already hold.
        generateFirstName();
        addNameToList();
    }

    private void onCreateMiddle(ActionEvent evt) {
        generateMiddleName();
        addNameToList();
    }

    private void onCreateLast(ActionEvent evt) {
        generateLastName();
        addNameToList();
    }

    private void onCreateAll(ActionEvent evt) {
        // Generating all three parts before one addNameToList call records a single history entry
        // instead of three.
        generateFirstName();
        generateMiddleName();
        generateLastName();
        addNameToList();
    }

    private void onMaleSelected(ActionEvent evt) {
        // Runs on each click of this button, including a click on the already selected one, and
        // blanks the generated fields each time.
        if (maleButton.isSelected()) {
            resetGenerator();
        }
    }

    private void onFemaleSelected(ActionEvent evt) {
        if (femaleButton.isSelected()) {
            resetGenerator();
        }
    }
}
