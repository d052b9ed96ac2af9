/*
 * Builds the outline viewer: fifteen persistent check boxes choose which story, chapter and scene
 * details appear, and each later change re-renders the outline into a printable preview.
 * Rendering, copying and export all start from the root element given to setElement, and
 * getElement throws until that call has happened. collectOutlineText saves the boxes and gathers
 * text lines. getHTMLText escapes those lines for HTML, printOutline lays them out as an Aspose
 * Words document, and the two copy buttons hand the same lines to clipboard and Overview actions.
 * Static getters read the same keys straight from PersistentSettings.
 */
package app.outline;

import app.document.ExportMenu;
import app.document.StyledDocumentBuilder;
import app.model.ElementType;
import app.story2.DocumentModel;
import app.story2.StoryDocument;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.xml.NodeName;
import listeners.AncestorAdapter;
import language.ResourceStrings;
import outline.OutlineExporter;
import outline.OutlineSection;
import progress.BusyIndicator;

import com.aspose.words.AsposeWordsPrintDocument;
import com.aspose.words.Document;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PrinterJob;
import java.util.List;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.PageRanges;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;

import message.Messages;

import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import utils.Args;

/**
 * Component to display outline text.
 */
public class OutlineViewer implements OutlineView {

    private JPanel panel;
    private PrintableOutlinePanel outlineDisplay;
    private PersistentCheckBox bookTitleBox;
    private PersistentCheckBox chapterTitlesBox;
    private PersistentCheckBox chapterSummariesBox;
    private PersistentCheckBox chapterPercentBox;
    private PersistentCheckBox chapterCharacterBox;
    private PersistentCheckBox chapterEventBox;
    private PersistentCheckBox chapterLocationBox;
    private PersistentCheckBox chapterPropBox;
    private PersistentCheckBox sceneTitlesBox;
    private PersistentCheckBox sceneSummariesBox;
    private PersistentCheckBox scenePercentBox;
    private PersistentCheckBox sceneCharacterBox;
    private PersistentCheckBox sceneEventBox;
    private PersistentCheckBox sceneLocationBox;
    private PersistentCheckBox scenePropBox;
    private JButton exportButton;
    private JButton copyClipboardButton;
    private JButton copyOverviewButton;
    /**
     * Named once in init and reused by every printOutline call; the display panel receives it
     * together with each new page source.
     */
    private PrinterJob printerJob;
    private ExportMenu exportController;
    /**
     * Replaced on each printOutline call, while the exporter built in initExport keeps the
     * instance that was current at that time.
     */
    private StyledDocumentBuilder documentBuilder;
    private Element rootElement;
    /**
     * Assigned last in init and null before that, which the check box listener uses to skip
     * rendering while stored states are loaded.
     */
    private DocumentModel outlineTree;
    private ClipboardCopyAction clipboardCopy;
    private OverviewCopyAction overviewCopy;

    /**
     * init must come before layoutPanel, which adds the components that init creates.
     */
    public OutlineViewer() {
	init();
	layoutPanel();
    }

    private void init() {
	// The builder must exist before createExportButtons, because initExport rejects a null builder
	// and hands it to the OutlineExporter.
	documentBuilder = ComponentFactory.createDocumentWriter();
	documentBuilder.applyStyles();
	printerJob = PrinterJob.getPrinterJob();
	printerJob.setJobName(ResourceStrings.getString("PRINT") + " :: " + ResourceStrings.getString("BOOK OUTLINE"));
	panel = ComponentFactory.getPanel();
	// Leaving the component hierarchy triggers exit, which stores all check box states.
	panel.addAncestorListener(new AncestorAdapter() {

	    @Override
	    public void ancestorRemoved(AncestorEvent event) {
		OutlineViewer.this.exit();
	    }
	});
	// The indicator is tied to the panel and disposed once views, boxes, buttons, actions and
	// model have been created.
	BusyIndicator indicator = new BusyIndicator(panel);
	createOutlineView();
	createCheckBoxes();
	createExportButtons();
	clipboardCopy = new ClipboardCopyAction();
	overviewCopy = new OverviewCopyAction();
	outlineTree = new StoryDocument();
	indicator.dispose();
    }

    private void createExportButtons() {
	initExport();
	copyClipboardButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("COPY TO CLIPBOARD"),
		ResourceStrings.getString("COPY DISPLAYED TEXT TO CLIPBOARD"));
	copyClipboardButton.addActionListener(new ActionListener() {

	    // Lines are collected at click time, so the copy reflects the check boxes as they are now.
	    public void actionPerformed(ActionEvent e) {
		clipboardCopy.setLines(collectOutlineText());
		clipboardCopy.actionPerformed(e);
	    }
	});
	copyOverviewButton = ComponentFactory.createButtonWithTip(
		ResourceStrings.getString("COPY TO") + " " + ElementType.overview.getSentenceCaseName(),
		ResourceStrings.getString("COPY DISPLAYED TEXT TO {0}", ElementType.overview.getSentenceCaseName()));
	copyOverviewButton.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		overviewCopy.setLines(collectOutlineText());
		overviewCopy.actionPerformed(e);
	    }
	});
    }

    /**
     * Passes this viewer to the display panel; a failure during construction is shown to the user
     * as an error message instead of being thrown.
     */
    private void createOutlineView() {
	try {
	    outlineDisplay = new PrintableOutlinePanel(this);
	} catch (Exception ex) {
	    Messages.showError("Problem creating outline viewer\n" + ex);
	}
    }

    /**
     * Every box gets its own copy of the same listener: any state change re-renders the outline
     * through printOutline.
     */
    private PersistentCheckBox createCheckBox() {
	PersistentCheckBox result = ComponentFactory.createBlankPersistentCheckBox();
	result.addItemListener(new ItemListener() {

	    public void itemStateChanged(ItemEvent e) {
		// Null only during construction, when loadSettings in initCheckBox may change a box's
		// state before the document model exists; the check keeps those changes from rendering.
		if (outlineTree != null) {
		    printOutline();
		}
	    }
	});
	return result;
    }

    /**
     * All boxes are created before any is initialised. Chapter and scene boxes reuse the same
     * labels, such as Titles, Summaries, Completion and the element type names, and differ only in
     * their keys and defaults.
     */
    private void createCheckBoxes() {
	bookTitleBox = createCheckBox();
	chapterTitlesBox = createCheckBox();
	sceneTitlesBox = createCheckBox();
	sceneSummariesBox = createCheckBox();
	chapterSummariesBox = createCheckBox();
	scenePercentBox = createCheckBox();
	chapterPercentBox = createCheckBox();
	chapterCharacterBox = createCheckBox();
	chapterEventBox = createCheckBox();
	chapterLocationBox = createCheckBox();
	chapterPropBox = createCheckBox();
	sceneCharacterBox = createCheckBox();
	sceneEventBox = createCheckBox();
	sceneLocationBox = createCheckBox();
	scenePropBox = createCheckBox();
	initCheckBox(bookTitleBox, STORY_TITLE_KEY, ResourceStrings.getString("BOOK TITLE"), STORY_TITLE_DEFAULT);
	initCheckBox(chapterTitlesBox, CHAPTER_TITLES_KEY, ResourceStrings.getString("TITLES"), CHAPTER_TITLES_DEFAULT);
	initCheckBox(chapterSummariesBox, CHAPTER_SUMMARIES_KEY, ResourceStrings.getString("SUMMARIES"),
		CHAPTER_SUMMARIES_DEFAULT);
	initCheckBox(chapterPercentBox, CHAPTER_PERCENT_KEY, "Completion", CHAPTER_PERCENT_DEFAULT);
	initCheckBox(chapterCharacterBox, OutlineViewer.CHAPTER_CHARACTER_LISTS_KEY,
		ElementType.characters.getSentenceCaseName(), CHAPTER_CHARACTER_LISTS_DEFAULT);
	initCheckBox(chapterEventBox, CHAPTER_EVENT_LISTS_KEY, ElementType.events.getSentenceCaseName(),
		CHAPTER_EVENT_LISTS_DEFAULT);
	initCheckBox(chapterLocationBox, CHAPTER_LOCATION_LISTS_KEY,
		ElementType.locations.getSentenceCaseName(), CHAPTER_LOCATION_LISTS_DEFAULT);
	initCheckBox(chapterPropBox, CHAPTER_PROP_LISTS_KEY, ElementType.props.getSentenceCaseName(),
		CHAPTER_PROP_LISTS_DEFAULT);
	initCheckBox(sceneTitlesBox, SCENE_TITLES_KEY, ResourceStrings.getString("TITLES"), SCENE_TITLES_DEFAULT);
	initCheckBox(sceneSummariesBox, SCENE_SUMMARIES_KEY, ResourceStrings.getString("SUMMARIES"),
		SCENE_SUMMARIES_DEFAULT);
	initCheckBox(scenePercentBox, SCENE_PERCENT_KEY, "Completion", SCENE_PERCENT_DEFAULT);
	initCheckBox(sceneCharacterBox, SCENE_CHARACTER_LISTS_KEY,
		ElementType.characters.getSentenceCaseName(), SCENE_CHARACTER_LISTS_DEFAULT);
	initCheckBox(sceneEventBox, SCENE_EVENT_LISTS_KEY, ElementType.events.getSentenceCaseName(),
		SCENE_EVENT_LISTS_DEFAULT);
	initCheckBox(sceneLocationBox, SCENE_LOCATION_LISTS_KEY,
		ElementType.locations.getSentenceCaseName(), SCENE_LOCATION_LISTS_DEFAULT);
	initCheckBox(scenePropBox, SCENE_PROP_LISTS_KEY, ElementType.props.getSentenceCaseName(),
		SCENE_PROP_LISTS_DEFAULT);
    }

    /**
     * Setting the key, label and default first lets loadSettings restore the state stored under
     * that key.
     */
    private void initCheckBox(PersistentCheckBox checkBox, String aPropertyName, String aText, boolean aDefault) {
	checkBox.init(aPropertyName, aText, aDefault);
	checkBox.loadSettings();
    }

    /**
     * Called when the panel leaves its ancestor hierarchy; its only work is to persist the check
     * boxes.
     */
    public void exit() {
	saveSettings();
    }

    /**
     * Writes each of the fifteen boxes; collectOutlineText also calls this before gathering lines.
     */
    private void saveSettings() {
	bookTitleBox.saveSettings();
	chapterTitlesBox.saveSettings();
	sceneTitlesBox.saveSettings();
	sceneSummariesBox.saveSettings();
	scenePercentBox.saveSettings();
	sceneCharacterBox.saveSettings();
	sceneEventBox.saveSettings();
	sceneLocationBox.saveSettings();
	scenePropBox.saveSettings();
	chapterSummariesBox.saveSettings();
	chapterPercentBox.saveSettings();
	chapterCharacterBox.saveSettings();
	chapterEventBox.saveSettings();
	chapterLocationBox.saveSettings();
	chapterPropBox.saveSettings();
    }

    private void layoutPanel() {
	// Four columns with the last one growing. Each wrap ends a row, so the chapter boxes and the
	// scene boxes each form one row that closes at the prop box.
	panel.setLayout(ComponentFactory.createMigLayout("", "[][][][grow,fill]", "[][grow,fill][][][]"));
	JPanel buttonPanel = ComponentFactory.getPanel();
	buttonPanel.setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
	buttonPanel.add(exportButton);
	buttonPanel.add(copyClipboardButton);
	buttonPanel.add(copyOverviewButton, "wrap");
	// span lets the button bar take the full width above the book title row.
	panel.add(buttonPanel, "span, wrap");
	panel.add(bookTitleBox, "wrap");
	panel.add(ComponentFactory.createLabeledSeparator(ElementType.getCapitalizedTagName(NodeName.chapter.getNodeName())),
		"span x,grow x, wrap");
	panel.add(chapterSummariesBox);
	panel.add(chapterTitlesBox);
	panel.add(chapterPercentBox);
	panel.add(chapterCharacterBox);
	panel.add(chapterEventBox);
	panel.add(chapterLocationBox);
	panel.add(chapterPropBox, "wrap");
	panel.add(ComponentFactory.createLabeledSeparator(ElementType.getCapitalizedTagName(NodeName.scene.getNodeName())),
		"span x, grow x, wrap");
	panel.add(sceneSummariesBox);
	panel.add(sceneTitlesBox);
	panel.add(scenePercentBox);
	panel.add(sceneCharacterBox);
	panel.add(sceneEventBox);
	panel.add(sceneLocationBox);
	panel.add(scenePropBox, "wrap");
	// MigLayout sizes read min:preferred:max, so the display is at least 100 pixels each way,
	// prefers 2000, has no maximum and spans all columns.
	panel.add(outlineDisplay, "w 100:2000:, h 100:2000:, span x, wrap");
    }

    public JComponent getPanel() {
	return panel;
    }

    /**
     * Throws IllegalStateException while no root has been set, so callers fail at once instead of
     * working on null.
     */
    public Element getElement() {
	if (rootElement == null) {
	    throw new IllegalStateException("Call OutlineViewer.setRoot() first");
	}
	return rootElement;
    }

    @Override
    public void setElement(Element root) {
	// The null check runs before any field is touched.
	Args.checkForNull(root, "Cannot set null element.");
	rootElement = root;
	// The same root feeds the document model and the export menu, both as its element and as its
	// builder element.
	outlineTree.setRoot(getElement());
	exportController.setElement(root);
	exportController.setBuilderElement(getElement());
    }

    /**
     * Rebuilds the preview from scratch: a fresh styled builder takes the HTML from getHTMLText,
     * the Aspose Words document is wrapped as a Pageable for the shared printer job, and the
     * display panel is given both and refreshed.
     */
    public void printOutline() {
	try {
	    documentBuilder = ComponentFactory.createDocumentWriter();
	    documentBuilder.applyStyles();
	    Document doc = documentBuilder.getDocument();
	    documentBuilder.insertHtml(getHTMLText());
	    // AsposeWordsPrintDocument implements Pageable, so after setPageable the printer job asks
	    // it for the page count and each page.
	    AsposeWordsPrintDocument awPrintDoc = new AsposeWordsPrintDocument(doc);
	    printerJob.setPageable(awPrintDoc);
	    PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
	    attributes.add(new PageRanges(1, doc.getPageCount()));
	    outlineDisplay.setPrintJob(printerJob, awPrintDoc);
	    outlineDisplay.refreshDisplay();
	} catch (Exception ex) {
	    Exceptions.printStackTrace(ex);
	}
    }

    /**
     * Saves the boxes first, then gathers lines from rootElement with a fresh
     * OutlineDataCollector; clipboard copy, Overview copy and getHTMLText all go through here.
     */
    private List<String> collectOutlineText() {
	saveSettings();
	OutlineDataCollector data = new OutlineDataCollector();
	data.setElement(rootElement);
	data.collect();
	return data.getLines();
    }

    @Override
    public String getHTMLText() {
	// Starts with room for 65536 characters, so outlines up to that length are built without the
	// buffer growing.
	StringBuilder sb = new StringBuilder(65536);
	List<String> details = collectOutlineText();
	for (String item : details) {
	    // Ampersands are escaped first; if they came last, the &lt; just made from a < would turn
	    // into &amp;lt;. Each line then ends with a BR tag, so a<b becomes a&lt;b<BR>.
	    sb.append(item.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")).append("<BR>");
	}
	String result = sb.toString();
	// One replace pass is not enough: four newlines become three, because the first three are
	// replaced and the fourth remains, so the loop repeats until no run of three is left.
	while (result.contains("\n\n\n")) {
	    result = result.replace("\n\n\n", "\n\n");
	}
	return result;
    }

    /**
     * Builds the export button and an ExportMenu around an OutlineExporter that uses the current
     * documentBuilder, rooted at the root node name.
     */
    private void initExport() {
	Args.checkForNull(documentBuilder, "Cannot initialise export with null builder");
	exportButton = ComponentFactory.createCompactButtonWithTip(ResourceStrings.getString("EXPORT"),
		ResourceStrings.getString("EXPORT"));
	exportController = new ExportMenu(new OutlineExporter(documentBuilder), new OutlineSection(),
		ResourceStrings.getString("EXPORT OUTLINE"),
		ResourceStrings.getString("EXPORT OUTLINE USING CURRENT SELECTION"), NodeName.root.getNodeName());
	// The popup is fetched once and shown at the point where the mouse is pressed on the button.
	final JPopupMenu popup = exportController.getPopupMenu();
	exportButton.addMouseListener(new MouseAdapter() {

	    @Override
	    public void mousePressed(MouseEvent e) {
		popup.show(e.getComponent(), e.getX(), e.getY());
	    }
	});
    }

    /**
     * Each static getter reads its setting with the same key and default as the matching check
     * box, so callers without a viewer see the last stored choice.
     */
    public static boolean isStoryTitleShown() {
	return PersistentSettings.getBoolean(STORY_TITLE_KEY, STORY_TITLE_DEFAULT);
    }

    public static boolean isChapterTitlesShown() {
	return PersistentSettings.getBoolean(CHAPTER_TITLES_KEY, CHAPTER_TITLES_DEFAULT);
    }

    public static boolean isChapterPercentShown() {
	return PersistentSettings.getBoolean(CHAPTER_PERCENT_KEY, CHAPTER_PERCENT_DEFAULT);
    }

    public static boolean isSceneSummariesShown() {
	return PersistentSettings.getBoolean(SCENE_SUMMARIES_KEY, SCENE_SUMMARIES_DEFAULT);
    }

    public static boolean isChapterSummariesShown() {
	return PersistentSettings.getBoolean(CHAPTER_SUMMARIES_KEY, CHAPTER_SUMMARIES_DEFAULT);
    }

    public static boolean isSceneTitlesShown() {
	return PersistentSettings.getBoolean(SCENE_TITLES_KEY, SCENE_TITLES_DEFAULT);
    }

    public static boolean isScenePercentShown() {
	return PersistentSettings.getBoolean(SCENE_PERCENT_KEY, SCENE_PERCENT_DEFAULT);
    }

    public static boolean isChapterCharacterListsShown() {
	return PersistentSettings.getBoolean(CHAPTER_CHARACTER_LISTS_KEY, CHAPTER_CHARACTER_LISTS_DEFAULT);
    }

    public static boolean isChapterEventListsShown() {
	return PersistentSettings.getBoolean(CHAPTER_EVENT_LISTS_KEY, CHAPTER_EVENT_LISTS_DEFAULT);
    }

    public static boolean isChapterLocationListsShown() {
	return PersistentSettings.getBoolean(CHAPTER_LOCATION_LISTS_KEY, CHAPTER_LOCATION_LISTS_DEFAULT);
    }

    public static boolean isChapterPropListsShown() {
	return PersistentSettings.getBoolean(CHAPTER_PROP_LISTS_KEY, CHAPTER_PROP_LISTS_DEFAULT);
    }

    public static boolean isSceneCharacterListsShown() {
	return PersistentSettings.getBoolean(SCENE_CHARACTER_LISTS_KEY, SCENE_CHARACTER_LISTS_DEFAULT);
    }

    public static boolean isSceneEventListsShown() {
	return PersistentSettings.getBoolean(SCENE_EVENT_LISTS_KEY, SCENE_EVENT_LISTS_DEFAULT);
    }

    public static boolean isSceneLocationListsShown() {
	return PersistentSettings.getBoolean(SCENE_LOCATION_LISTS_KEY, SCENE_LOCATION_LISTS_DEFAULT);
    }

    public static boolean isScenePropListsShown() {
	return PersistentSettings.getBoolean(SCENE_PROP_LISTS_KEY, SCENE_PROP_LISTS_DEFAULT);
    }

    /**
     * Gives subclasses and package code the single printer job set up in init.
     */
    protected PrinterJob getPrinterJob() {
	return printerJob;
    }
    /**
     * Every box defaults to shown, so with nothing stored every detail is enabled.
     */
    public static final boolean STORY_TITLE_DEFAULT = true;
    public static final boolean CHAPTER_TITLES_DEFAULT = true;
    public static final boolean SCENE_PROP_LISTS_DEFAULT = true;
    public static final boolean CHAPTER_PERCENT_DEFAULT = true;
    public static final boolean CHAPTER_SUMMARIES_DEFAULT = true;
    public static final boolean CHAPTER_CHARACTER_LISTS_DEFAULT = true;
    public static final boolean CHAPTER_EVENT_LISTS_DEFAULT = true;
    public static final boolean CHAPTER_LOCATION_LISTS_DEFAULT = true;
    public static final boolean CHAPTER_PROP_LISTS_DEFAULT = true;
    public static final boolean SCENE_TITLES_DEFAULT = true;
    public static final boolean SCENE_SUMMARIES_DEFAULT = true;
    public static final boolean SCENE_PERCENT_DEFAULT = true;
    public static final boolean SCENE_CHARACTER_LISTS_DEFAULT = true;
    public static final boolean SCENE_EVENT_LISTS_DEFAULT = true;
    public static final boolean SCENE_LOCATION_LISTS_DEFAULT = true;
    /**
     * Each key is shared by its check box in createCheckBoxes and by its static getter, so
     * changing a constant moves both the box and the getter to the new key.
     */
    public static final String STORY_TITLE_KEY = "OUTLINE/SHOW/STORY_TITLE_KEY";
    public static final String CHAPTER_TITLES_KEY = "OUTLINE/SHOW/CHAPTER_TITLES_KEY";
    public static final String CHAPTER_SUMMARIES_KEY = "OUTLINE/SHOW/CHAPTER_SUMMARIES_KEY";
    public static final String CHAPTER_PERCENT_KEY = "OUTLINE/SHOW/CHAPTER_PERCENT_KEY";
    public static final String CHAPTER_CHARACTER_LISTS_KEY = "OUTLINE/SHOW/CHAPTER_CHARACTER_LISTS_KEY";
    public static final String CHAPTER_EVENT_LISTS_KEY = "OUTLINE/SHOW/CHAPTER_EVENT_LISTS_KEY";
    public static final String CHAPTER_LOCATION_LISTS_KEY = "OUTLINE/SHOW/CHAPTER_LOCATION_LISTS_KEY";
    public static final String CHAPTER_PROP_LISTS_KEY = "OUTLINE/SHOW/CHAPTER_PROP_LISTS_KEY";
    public static final String SCENE_SUMMARIES_KEY = "OUTLINE/SHOW/SCENE_SUMMARIES_KEY";
    public static final String SCENE_PERCENT_KEY = "OUTLINE/SHOW/SCENE_PERCENT_KEY";
    public static final String SCENE_TITLES_KEY = "OUTLINE/SHOW/SCENE_TITLES_KEY";
    public static final String SCENE_CHARACTER_LISTS_KEY = "OUTLINE/SHOW/SCENE_CHARACTER_LISTS_KEY";
    public static final String SCENE_EVENT_LISTS_KEY = "OUTLINE/SHOW/SCENE_EVENT_LISTS_KEY";
    public static final String SCENE_LOCATION_LISTS_KEY = "OUTLINE/SHOW/SCENE_LOCATION_LISTS_KEY";
    public static final String SCENE_PROP_LISTS_KEY = "OUTLINE/SHOW/SCENE_PROP_LISTS_KEY";
}
