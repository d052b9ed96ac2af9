/*
 * Modal dialog for editing one XML element: its title through a bound text field, its description
 * through a DocumentEditorPanel and, for chapters, scenes and characters, its type file through a
 * combo box. The constructor order matters: the settings prefix must be set before applyLayout
 * reads the stored geometry, and the components must exist before layout and shortcut changes. On
 * close the fields are written back to the element and the size and location are stored under the
 * same prefix. Find results from the EventBus are highlighted when they point at the element being
 * edited.
 */
package editor;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.InputMap;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

import actions.ActionSet;
import actions.MenuAction;
import app.find.FindResult;
import app.screen.WindowGeometry;
import app.spellcheck.ui.WordEvent;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.tree.events.ElementChangedEvent;
import app.xml.NodeName;
import app.events.FoundElementHolder;
import ui.listeditor.TypeComboPanel;
import widgets.field.LimitedTextField;

public class FullScreenEditorDialog extends JDialog implements EventSubscriber {
    /**
     * Static, so every dialog synchronizes on the same object when setting its prefix.
     */
    private static final Object LOCK = new Object();
    /**
     * Edits the element's description text; the editor's own tool bar controls are hidden in
     * applyLayout.
     */
    private DocumentEditorPanel editorPane;
    private LimitedTextField titleField;
    /**
     * Kept in sync with titleField by the read-write binding built in initComponents.
     */
    private XmlBean titleBean;
    private BindingGroup bindingGroup;
    /**
     * Each instance reads and writes geometry under the prefix passed to its own constructor.
     */
    private String settingsPrefix = "FULL_SCREEN_EDITOR";
    /**
     * Created in addFileSelectionListener and shown only for chapter, scene and character
     * elements.
     */
    private TypeComboPanel fileCombo;

    public FullScreenEditorDialog(String title, String persistentSetting, Frame parent) {
        this(title, persistentSetting, parent, true);
    }

    /**
     * Constructs with the given modal parent. showTitleFields controls only whether the title
     * field is visible.
     */
    public FullScreenEditorDialog(String title, String persistentSetting, Frame parent, boolean showTitleFields) {
        super(parent, true);
        setSettingsPrefix(persistentSetting);
        initComponents();
        layoutComponents();
        applyLayout(showTitleFields);
        init(title);
        subscribeToEvents();
    }

    private void init(String title) {
        setTitle(title);
        // Narrows the modality set by super(parent, true) to the parent's document.
        setModalityType(ModalityType.DOCUMENT_MODAL);
        addWindowListener(new WindowAdapter() {

            // With DISPOSE_ON_CLOSE this fires once the window is disposed, so saving and geometry
            // storage happen on every close.
            @Override
            public void windowClosed(WindowEvent e) {
                exit();
            }

            @Override
            public void windowOpened(WindowEvent e) {
                // Publishes a WordEvent and refreshes the editor once the window is on screen.
                EventBus.publish(new WordEvent());
                editorPane.updateUI();
            }
        });
    }

    private void subscribeToEvents() {
        EventBus.subscribe(FoundElementHolder.class, this);
    }

    private void addFileSelectionListener() {
        fileCombo = ComponentFactory.createChapterTypeComboPanel();
        fileCombo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Skips the write while no element is loaded, so a selection change then has no
                // effect on any XML.
                if (editorPane != null && editorPane.getElement() != null) {
                    Element el = getElement();
                    String selection = (String) fileCombo.getSelectedItem();
                    // Writes the selection as the text of the element's type child and publishes
                    // ElementChangedEvent so listeners learn of the change.
                    XmlUtils.setText(el, NodeName.type.getNodeName(), selection);
                    EventBus.publish(new ElementChangedEvent(el));
                }
            }
        });
    }

    private void setSettingsPrefix(String persistentSetting) {
        synchronized (LOCK) {
            settingsPrefix = persistentSetting;
        }
    }

    private void initComponents() {
        bindingGroup = ComponentFactory.newBindingGroup();
        titleBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());
        editorPane = ComponentFactory.createStyledPanel();
        addFileSelectionListener();
        titleField = ComponentFactory.createBlankField();
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                titleBean, ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);
        bindingGroup.bind();
        // Must follow createStyledPanel, because it reads the editor's ActionSet and text pane.
        disableShortcuts();
    }

    /**
     * Unbinds the listed application-wide menu shortcuts inside this editor, so those keys do
     * nothing while it has focus.
     */
    private void disableShortcuts() {
        ActionSet set = editorPane.getActionSet();
        disableKeyStroke(set.getKeyStroke(MenuAction.addonCharacter.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.editPromptSet.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundEPUB.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundHTML.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundPDF.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundRTF.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundSetup.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBackgroundText.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBookDOC.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBookEPUB.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBookHTML.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBookPDF.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBookRTF.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBookSetup.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportBookText.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageDOC.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageEPUB.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageHTML.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPagePDF.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageRTF.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageSetup.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportCoverPageText.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.exportGeneralSetup.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.fullScreenEditor.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.globalFind.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.globalReplace.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.randomCharacter.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.readability.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.storyBoard.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.storylineEditor.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.storyReadability.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.storyWordCount.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.usePromptSet.getKey()));
        disableKeyStroke(set.getKeyStroke(MenuAction.writingTargets.getKey()));
    }

    private void disableKeyStroke(KeyStroke remove) throws IllegalStateException {
        assert remove != null;
        InputMap im = editorPane.getTextPane().getInputMap();
        // Maps the stroke to the "none" action key in the text pane's focused input map, the usual
        // Swing way to stop a key from triggering its former action.
        im.put(remove, "none");
    }

    private void layoutComponents() {
        // Three columns (label, a growing title field, the combo) over a second row where the
        // editor spans all columns and takes the extra height.
        setLayout(ComponentFactory.createMigLayout("insets 5 0 0 0", "0[][grow,fill][]0", "[]0[grow,fill]0"));
        add(ComponentFactory.createLabel("Title"), "gapleft 10");
        add(titleField, "gapright 10, grow x 100, shrink y 100");
        add(fileCombo, "wrap");
        add(editorPane, "span x, grow 150, wrap");
    }

    private void exit() {
        // The element is written before the geometry is stored, so edits are saved even if a later
        // step fails.
        saveFields();
        // The keys are the prefix plus "/HEIGHT", "/WIDTH", "/X_POSITION" and "/Y_POSITION";
        // restoreSize and restoreLocation read the same keys.
        PersistentSettings.putInt(settingsPrefix + "/HEIGHT", this.getSize().height);
        PersistentSettings.putInt(settingsPrefix + "/WIDTH", this.getSize().width);
        PersistentSettings.putInt(settingsPrefix + "/X_POSITION", this.getLocation().x);
        PersistentSettings.putInt(settingsPrefix + "/Y_POSITION", this.getLocation().y);
        setVisible(false);
    }

    private Element getElement() {
        return editorPane.getElement();
    }

    public void saveFields() {
        XmlUtils.setText(getElement(), NodeName.title.getNodeName(), titleField.getText());
        // The editor's getText result becomes the description child; the title comes from the
        // field, not from titleBean.
        XmlUtils.setText(getElement(), NodeName.description.getNodeName(), editorPane.getText());
    }

    /**
     * The editor's tool bar parts are hidden before the saved size and location are restored.
     */
    private void applyLayout(boolean showTitle) {
        editorPane.hideFullScreenButton();
        editorPane.hideOptionsButton();
        editorPane.hideEditorControls();
        restoreSize();
        restoreLocation();
        // Hides only the field; its label and the binding stay in place.
        titleField.setVisible(showTitle);
    }

    private void restoreLocation() {
        // The WindowGeometry default is used for any coordinate that has no stored value.
        Point location = WindowGeometry.getDefaultLocation(this);
        location.x = PersistentSettings.getInt(settingsPrefix + "/X_POSITION", location.x);
        location.y = PersistentSettings.getInt(settingsPrefix + "/Y_POSITION", location.y);
        setLocation(location);
    }

    private void restoreSize() {
        // Stored width and height override the WindowGeometry default one by one, so a missing key
        // keeps that default dimension.
        Dimension size = WindowGeometry.getDefaultSize(this);
        size.height = PersistentSettings.getInt(settingsPrefix + "/HEIGHT", size.height);
        size.width = PersistentSettings.getInt(settingsPrefix + "/WIDTH", size.width);
        setSize(size);
    }

    /**
     * Loads the element into the editor, the bound title bean and the title field. The type combo
     * is shown and pointed at the element's current types file only for chapters, scenes and
     * characters.
     */
    public void setElement(Element element) {
        editorPane.setElement(element);
        titleBean.setElement(element);
        titleField.setText(XmlUtils.getText(element, NodeName.title.getNodeName()));
        if (StoryXml.isChapterSceneOrCharacter(element)) {
            fileCombo.setVisible(true);
            fileCombo.setElement(element);
            String currentDescriptorFile = StoryXml.getTypesFile(element);
            fileCombo.setFile(currentDescriptorFile);
            fileCombo.setElement(element);
        } else {
            fileCombo.setVisible(false);
        }
    }

    public String getText() {
        return editorPane.getText();
    }

    public void onEvent(Object event) {
        if (event instanceof FoundElementHolder) {
            FindResult found = ((FoundElementHolder) event).getFound();
            // Only results with a location at or above 0 are handled, and only when they belong to
            // the element open here; old highlights are cleared first so just the new match shows.
            if (found.getLocation() >= 0) {
                if (found.getElement().equals(editorPane.getElement())) {
                    editorPane.clearHighlights();
                    editorPane.highlightSearchResult(found);
                }
            }
        }
    }
}
