/*
 * Hosts a rich text editor pane with a toolbar above it, and keeps the pane's markup in step with
 * the description of an XML element held by an XmlBean. The constructor runs in a fixed order: it
 * builds the pane and toolbar, lays them out, binds the bean's text to the pane, optionally
 * registers actions, menus and the keymap, and then attaches focus, key, mouse and event bus
 * listeners. Text reaches the bean through saveFields, which runs on focus loss, shortcut keys,
 * multi-character inserts, toolbar buttons and full-screen editing. Caret and selection offsets
 * are written onto the element so that setElement can restore them. Tidy events on the bus replace
 * the text, or clear the undo history, of the element being shown.
 */
package editor;

import app.story2.StoryDocument;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.event.AncestorEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Keymap;

import logging.Logger;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.ELProperty;
import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import shortcuts.HandleKeyStrokesInterface;

import targets.Words;

import text.TextUtils;

import utils.Args;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

import actions.ActionSet;
import actions.MenuAction;

import app.tidy.text.TextTidingEvent;
import app.tidy.text.TextTidiedEvent;
import app.model.events.charts.EmptyTextHolder;
import app.model.events.charts.ComponentHolder;
import app.model.events.charts.EmptyComponentHolder;
import app.model.events.charts.EditorComponentHolder;
import app.settings.editdate.LastEditDate;
import app.ui.link.LinkToolbarActions;
import app.editor.menu.ProofingMenuBuilder;
import app.editor.menu.WebLookupMenuBuilder;
import app.editor.menu.TextMenuBuilder;
import listeners.AncestorAdapter;
import app.element2.SearchHighlightPainter;
import app.story.FocusRequester;
import app.story.StoryXml;
import app.story.AppUtils;
import app.main.MainWindow;
import app.context.AppPaths;
import app.swing.factory.ComponentFactory;
import app.resources.ImageUtils;
import app.find.FindResult;
import app.events.EditorKeys;
import app.events.ElementRemovedEvent;
import app.events.ElementAttachedEvent;
import app.xml.NodeName;
import app.config.features.ProductInfo;
import app.project.SaveProjectAction;
import app.project.NewProjectAction;
import app.settings2.Setting;
import language.ResourceStrings;

/**
 * Text editor panel for editing document content.
 */
public final class DocumentEditorPanel extends javax.swing.JPanel implements TextEditor, EventSubscriber {

	/**
	 * Created in initComponents, but buildToolBar is called only from bindActions, so the toolbar
	 * is filled only when actions are included.
	 */
	private EditorToolBar controls;
	/**
	 * Created lazily by ensureEditorPane; getTextPane returns null until it exists, which is why
	 * several methods check for null.
	 */
	private TextEditorComponent editorPane;
	/**
	 * Shortcut set loaded in initComponents; registerAction reads key strokes from it, so it must
	 * exist before bindActions runs.
	 */
	private HandleKeyStrokesInterface keyStrokes;
	/**
	 * Holds the edited element and its text; the binding and saveFields write into it, and while
	 * it has no element, storing caret offsets does nothing.
	 */
	private XmlBean xmlBean = null;
	/**
	 * Cleared by disableFullScreenEditing and passed to the full-screen dialog as its editable
	 * flag.
	 */
	private boolean fullScreenEditable = true;
	/**
	 * Default title, replaced by a valid constructor header or by setEditorTitle; the full-screen
	 * dialog shows it.
	 */
	private String editorTitle = ResourceStrings.getString("EDITOR");
	// The menu builders listen on the event bus, which holds its listeners weakly; the panel keeps
	// them, so their menus follow the events as long as the panel lives.
	private ProofingMenuBuilder menuBuilder;
	/**
	 * Created only when feature 10 is enabled, so it stays null otherwise.
	 */
	private WebLookupMenuBuilder webMenuBuilder;

	/**
	 * initialise the editor
	 */
	public DocumentEditorPanel() {
		// Edits the description node with actions bound, through the three-argument constructor.
		this("", NodeName.description.getNodeName());
	}

	public TextEditorComponent getEditorPane() {
		return editorPane;
	}

	/**
	 * Get the Editor Controls
	 *
	 * @return Controls for the editor
	 */
	public EditorToolBar getEditorControls() {
		return controls;
	}

	/**
	 * initialise the editor
	 *
	 * @param aHeader title of the editor
	 * @param propertyName name of the edited property
	 */
	public DocumentEditorPanel(String aHeader, String propertyName) {
		this(aHeader, propertyName, true);
	}

	/**
	 * Initialise the editor
	 *
	 * @param aHeader title of the editor
	 * @param attribute name of the edited property
	 * @param includeWinActions whether to bind the editor actions
	 */
	public DocumentEditorPanel(String aHeader, String attribute, boolean includeWinActions) {
		// An attribute that TextUtils.valid rejects aborts construction before any component is
		// built.
		if (!TextUtils.valid(attribute)) {
			throw new IllegalArgumentException("Property is not valid");
		}
		// setEditorTitle only stores the title, so it can run before initComponents has built the
		// pane and toolbar.
		if (TextUtils.valid(aHeader)) {
			setEditorTitle(aHeader);
		}
		// The bean must exist before initComponents, because the binding and the listeners added
		// below refer to it.
		xmlBean = new XmlBean(attribute);
		// initComponents must run before layoutComponents and bindTextToXml, which add and bind
		// the pane and toolbar it creates.
		initComponents();
		layoutComponents();
		bindTextToXml();
		// Without actions, no menus, keymap, toolbar buttons or full-screen and word count
		// listeners are installed.
		if (includeWinActions) {
			ActionSet actions = AppPaths.getActionSet();
			bindActions(getTextPane(), actions);
		}
		addFocusHandling();
		// The panel refuses focus, so focus lands on the text pane, whose focus loss saves the
		// text.
		setFocusable(false);
		addKeyAndMouseListeners();
		subscribeEvents();
		// Each time the panel is added to a component hierarchy, it publishes its element in an
		// ElementHolder if one is set.
		addAncestorListener(new AncestorAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent event) {
				if (getElement() != null) {
					EventBus.publish(new ElementHolder(getElement()));
				}
			}
		});
	}

	/**
	 * Listen for document changes events
	 */
	private void subscribeEvents() {
		// Subscribes this panel to all six event types; onEvent acts on TextTidingEvent and
		// TextTidiedEvent only.
		EventBus.subscribe(TextTidingEvent.class, this);
		EventBus.subscribe(EmptyTextHolder.class, this);
		EventBus.subscribe(ComponentHolder.class, this);
		EventBus.subscribe(EmptyComponentHolder.class, this);
		EventBus.subscribe(EditorComponentHolder.class, this);
		EventBus.subscribe(TextTidiedEvent.class, this);
	}

	/**
	 * Adds key and mouse listeners that store the selection and clear search highlights
	 */
	private void addKeyAndMouseListeners() {
		getTextPane().addKeyListener(new KeyListener() {

			@Override
			public void keyTyped(KeyEvent e) {
				// prevChar stays 0 when the caret is at offset 0 or the text cannot be read; with
				// text "cat" and the caret at 3, it is 't'.
				char prevChar = 0;
				if (getCaretPosition() > 0) {
					try {
						String found = getDocument().getText(getCaretPosition() - 1, 1);
						prevChar = found.charAt(0);
					} catch (BadLocationException ex) {
						Exceptions.printStackTrace(ex);
					}

				}
				Words.checkIfWordTyped(e, prevChar);
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// Key listeners run before the pane's key bindings, so saving on action, Ctrl or
				// Alt keys puts the current text in the bean before a shortcut acts on it.
				if (isShortcutKey(e)) {
					saveFields();
				}
				// Every key press publishes the element again in an ElementHolder.
				if (getElement() != null) {
					EventBus.publish(new ElementHolder(getElement()));
				}
			}

			private boolean isShortcutKey(KeyEvent e) {
				return e.isActionKey() || e.isControlDown() || e.isAltDown();
			}

			@Override
			public void keyReleased(KeyEvent e) {
				// By the time Enter is released the newline is already in the document, so the tab
				// string from AppUtils lands at the start of the new line when the indent setting
				// is on.
				if (e.getKeyChar() == '\n' && Setting.EDITOR_INDENT_LINES.getBoolean()) {
					insertIndent();
				}
				// For releases without Ctrl, the current selection is written to the element,
				// reapplied to the pane, and a LastEditDate is published.
				if (!e.isControlDown()) {
					// store which text has been selected
					storeSelection(getSelectionStart(), getSelectionEnd());
					getTextPane().select(getSelectionStart(), getSelectionEnd());
					publishSelectionChanged();
				}
				// if a search has highlighted some words, restore
				clearHighlights();
			}
		});
		getTextPane().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click stores a collapsed selection at the clicked offset as both start and
				// end.
				storeSelection(pointToOffset(e.getPoint()), pointToOffset(e.getPoint()));
			}

			@Override
			public void mousePressed(MouseEvent e) {
				storeSelection(pointToOffset(e.getPoint()), pointToOffset(e.getPoint()));
			}

			@Override
			public void mouseReleased(MouseEvent e) {
				// The point's offset is stored first and then replaced by the real selection if
				// one was dragged; a drag from 4 to 11 stores 4 and 11, and a plain click at 7
				// stores 7 and 7.
				publishSelectionChanged();
				storeSelection(pointToOffset(e.getPoint()), pointToOffset(e.getPoint()));
				if (getSelectionStart() != getSelectionEnd()) {
					storeSelection(getSelectionStart(), getSelectionEnd());
				}
				getTextPane().select(getSelectionStart(), getSelectionEnd());
				// if a search has highlighted some words, restore
				clearHighlights();
			}
		});
	}

	/**
	 * Removes only highlights drawn with SearchHighlightPainter, which highlightSearchResult adds,
	 * so other highlights stay; it runs after every key and mouse release, so a search highlight
	 * lasts until the next one.
	 */
	public void clearHighlights() {
		Highlighter highlighter = getTextPane().getHighlighter();
		// remove any old highlights
		for (Highlighter.Highlight h : highlighter.getHighlights()) {
			if (h.getPainter() instanceof SearchHighlightPainter) {
				highlighter.removeHighlight(h);
			}
		}
	}

	/**
	 * Clears the popup of the editor panel
	 */
	public void refreshEditorPane() {
		// Only an EditorPanel has a popup to clear; any other pane type is left untouched.
		if (editorPane instanceof EditorPanel) {
			EditorPanel wtp = (EditorPanel) editorPane;
			wtp.clearPopup();
		}
	}

	private Document getDocument() {
		return getTextPane().getDocument();
	}

	private void insertIndent() {
		try {
			// Inserts at the selection start, which after Enter is just past the newline; a bad
			// offset is only logged.
			getDocument().insertString(getSelectionStart(), AppUtils.getTabString(), null);
		} catch (BadLocationException ex) {
			Logger.logMessage("Cannot get space TAB " + ex);
		}
	}

	/**
	 * Publish the current date as the last edit date
	 */
	private void publishSelectionChanged() {
		// Publishes a LastEditDate carrying the current time; no selection data is sent.
		EventBus.publish(new LastEditDate(new Date()));

	}

	/**
	 * Get the document offset of aPoint on the text pane
	 *
	 * @param aPoint point on the text pane
	 * @return offset in the document
	 */
	private int pointToOffset(Point aPoint) {
		// viewToModel maps a pixel point to the nearest document offset, so the mouse handlers
		// store offsets rather than screen coordinates.
		TextUI textUI = getTextPane().getUI();
		return textUI.viewToModel(getTextPane(), aPoint);

	}

	/**
	 * Fullscreen mode for the editor
	 */
	private void addFullScreenListener() {
		controls.getFullScreenButton().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// The dialog receives the title, the full-screen settings key, the main window as
				// its owner and the editable flag.
				FullScreenEditorDialog editor = new FullScreenEditorDialog(editorTitle, Setting.FULL_SCREEN_EDITOR.getRegistryKey(), MainWindow.getInstance(),
					fullScreenEditable);
				// Saving first puts the pane's current text into the bean before the dialog
				// receives the element.
				saveFields();
				editor.setElement(getElement());
				// The main window is hidden while the dialog's setVisible call runs, and it is
				// shown again once that call returns.
				MainWindow.getInstance().setVisible(false);
				editor.setVisible(true);
				MainWindow.getInstance().setVisible(true);
				// The dialog's text is copied into the bean, and an ElementRemovedEvent is then
				// published for the element.
				xmlBean.setText(editor.getText());
				publishElementChanged(getElement());
			}
		});
	}

	private void addCloseListener() {
		// Pressing the word count button saves the pane's text into the bean.
		controls.getWordCountButton().addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				saveFields();
			}
		});
	}

	/**
	 * Set the caret & selection start
	 */
	private void storeSelection(int aStart, int aEnd) {
		// The start and end offsets are written separately, each both as DOM user data and as an
		// integer child element.
		storeCaretStart(aStart);
		storeCaretEnd(aEnd);
	}

	/**
	 * Set the caret position so we can allow easier restoring of text and position for the editor.
	 *
	 * @param aStart Caret position to set
	 */
	private void storeCaretStart(int aStart) {
		// User data lives only on the in-memory node, and setElement reads it first; the child
		// element is the copy kept in the XML and is read when no user data exists.
		if (xmlBean.getElement() != null) {
			Element was = xmlBean.getElement();
			was.setUserData(getCaretStartKey(), aStart, null);
			XmlUtils.createElementIfMissing(was, getCaretStartKey());
			XmlUtils.setInt(was, getCaretStartKey(), aStart);
		}
	}

	private void storeCaretEnd(int aEnd) {
		if (xmlBean.getElement() != null) {
			Element was = xmlBean.getElement();
			was.setUserData(EditorKeys.getCaretEndKey(), aEnd, null);
			XmlUtils.createElementIfMissing(was, getCaretEndKey());
			XmlUtils.setInt(was, getCaretEndKey(), aEnd);
		}
	}

	@Override
	public int getSelectionStart() {
		return getTextPane().getSelectionStart();
	}

	@Override
	public void setSelectionStart(int selectionStart) {
		getTextPane().setSelectionStart(selectionStart);
	}

	@Override
	public int getSelectionEnd() {
		return getTextPane().getSelectionEnd();
	}

	@Override
	public void setSelectionEnd(int selectionEnd) {
		getTextPane().setSelectionEnd(selectionEnd);
	}

	@Override
	public boolean requestFocusInWindow() {
		// ensureEditorPane creates the pane if it is missing, so focus is requested on the pane.
		if (ensureEditorPane() == null) {
			return super.requestFocusInWindow();
		}
		return ensureEditorPane().requestFocusInWindow();
	}

	private void initComponents() {
		keyStrokes = ComponentFactory.loadShortcuts();
		// ensureEditorPane has already added the new pane to this panel.
		editorPane = ensureEditorPane();
		controls = new EditorToolBar();
		controls.setRequestFocusEnabled(true);
		controls.setFocusable(false);
	}

	private void layoutComponents() {
		// MigLayout with zero gaps gives one column that fills the width, a toolbar row, and a row
		// that grows to take the remaining height.
		setLayout(ComponentFactory.createMigLayout("", "0[left,grow,fill]0", "0[]0[grow,fill]0[]1[]1"));
		add(controls, "growy, wrap");
		// The huge preferred size and tiny minimum let the pane claim all spare space and still
		// shrink with the window.
		editorPane.setMinimumSize(new Dimension(10, 10));
		editorPane.setPreferredSize(new Dimension(10000, 10000));
		add(editorPane, "wrap");

	}

	@Override
	public String getPlainText() {
		return editorPane.getPlainText();
	}

	@Override
	public void disableFullScreenEditing() {
		fullScreenEditable = false;
	}

	@Override
	public void setHTMLText(String aHtml) {
		// The given text goes through the pane's setPlainText and is then saved to the bean.
		editorPane.setPlainText(aHtml);
		saveFields();
	}

	private void bindTextToXml() {
		org.jdesktop.beansbinding.Binding name;
		org.jdesktop.beansbinding.BindingGroup bindingGroup = new org.jdesktop.beansbinding.BindingGroup();
		// Two-way binding between the bean's text, read through the EL expression "${text}", and
		// the pane's text property.
		name = org.jdesktop.beansbinding.Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, xmlBean, ELProperty.create("${text}"), editorPane, org.jdesktop.beansbinding.BeanProperty.create("text"));
		bindingGroup.addBinding(name);
		bindingGroup.bind();
	}

	@Override
	public void saveFields() {
		// Copies the pane's markup from getText, not getPlainText, into the bean.
		xmlBean.setText(getText());
	}

	@Override
	public Element getElement() {
		return xmlBean.getElement();
	}

	@Override
	public void select(int aStart, int aEnd) {
		if (getTextPane() != null) {
			getTextPane().select(aStart, aEnd);
		}
	}

	@Override
	public void validate() {
		super.validate();
		getTextPane().validate();
	}

	@Override
	public void invalidate() {
		super.invalidate();
		getTextPane().invalidate();
	}

	private String getCaretStartKey() {
		return EditorKeys.getCaretStartKey();
	}

	private String getCaretEndKey() {
		return EditorKeys.getCaretEndKey();

	}

	@Override
	public void setElement(Element anElement) {
		// The pane's component name is derived from the element's child item name.
		getTextPane().setName("WinEditor" + StoryXml.getChildItemName(anElement));
		// Read before the bean is bound: loading the pane saves its text part by part.
		String desc = XmlUtils.getFirstElementText(anElement, NodeName.description.getNodeName());
		xmlBean.setElement(anElement);

		// replace non-breaking spaces with ordinary spaces
		if (desc.indexOf('\u00a0') >= 0) {
			desc = replaceNbsp(desc);
		}
		// setText also saves the loaded text to the bean straight away.
		setText(desc);
		controls.setElement(anElement);
		//allow restoring of caret position from elements
		if (anElement.getUserData(getCaretStartKey()) != null) {
			Integer anOffset = (Integer) anElement.getUserData(getCaretStartKey());// restore offset, but sanity check it first
			if (anOffset >= 0) {
				setCaretPosition(anOffset);
				if (anElement.getUserData(getCaretEndKey()) != null) {
					Integer anEndOffset = (Integer) anElement.getUserData(getCaretEndKey());// restore offset, but sanity check it first
					if (anEndOffset >= anOffset) {
						setCaretPosition(anOffset);
						setSelectionStart(anOffset);
						setSelectionEnd(anEndOffset);
					}
				}
			}
		} else {
			//get from element
			int anOffset = XmlUtils.getInt(anElement, getCaretStartKey());
			int anEndOffset = XmlUtils.getInt(anElement, getCaretEndKey());
			restoreSelection(anOffset, anEndOffset);
		}
	}

	private void restoreSelection(int anOffset, int anEndOffset) {
		// A negative start leaves the caret and selection as setText left them; a negative end
		// skips the selection but still moves the caret.
		if (anOffset >= 0) {
			if (anEndOffset >= 0) {
				setSelectionStart(anOffset);
				setSelectionEnd(anEndOffset);
			}
			setCaretPosition(anOffset);
		}
	}

	@Override
	public void setEditorTitle(String aText) {
		editorTitle = aText;
	}

	@Override
	public void hideOptionsButton() {
		controls.hideOptionsButton();
	}

	private void addFocusHandling() {
		getTextPane().addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				saveFields();
			}
		});
	}

	@Override
	public void hideFullScreenButton() {
		controls.hideFullScreenButton();
	}

	@Override
	public void showFullScreenButton() {
		controls.showFullScreenButton();
	}

	@Override
	public JTextPane getTextPane() {
		return (editorPane == null ? null : editorPane.getTextPane());
	}

	@Override
	public String getText() {
		return editorPane.getText();
	}

	@Override
	public void setText(String aText) {
		if (editorPane != null) {
			// The bean gets the pane's markup after the load, which saved only the text up to its
			// last multi-character insert. Nothing happens before the pane exists.
			// if text is null, empty it to avoid null pointers
			editorPane.setText(aText == null ? "" : aText);
			saveFields();
		}
	}

	@Override
	public void setTitle(String aText) {
		if (getTextPane() != null) {
			getTextPane().setBorder(ComponentFactory.createTitledBorder(aText));
		}
	}

	@Override
	public void updateUI() {
		if (controls != null) {
			controls.updateUI();
		}
		super.updateUI();
	}

	@Override
	public int getCaretPosition() {
		return getTextPane().getCaretPosition();
	}

	@Override
	public void setCaretPosition(int anIndex) {
		if (getTextPane() != null) {
			// Offsets outside 0..length-1 are silently ignored; with 20 characters, 19 moves the
			// caret and 20 does not.
			if (anIndex >= 0 && anIndex < getDocument().getLength()) {
				getTextPane().setCaretPosition(anIndex);
			}
		}
	}

	@Override
	public void setPopupMenu(JPopupMenu aMenu) {
		// Without a toolbar there is nowhere to put the menu, so this throws instead.
		if (controls != null) {
			controls.setOptionsMenu(aMenu);
		} else {
			throw new IllegalArgumentException("Editor Controls are null");
		}
	}

	@Override
	public EditorToolBar getEditorToolBar() {
		return controls;
	}

	@Override
	public ActionSet getActionSet() {
		if (controls == null) {
			throw new IllegalArgumentException("EditorControls is null");
		} else {
			return controls.getActionSet();
		}
	}

	private TextEditorComponent ensureEditorPane() {
		if (editorPane == null) {
			// Created on the first call only; every later call returns the same pane.
			editorPane = new EditorPanel();
			editorPane.getStyledDocument().addDocumentListener(new DocumentListener() {

				@Override
				public void insertUpdate(DocumentEvent e) {
					// Only inserts longer than one character save, such as pastes or loaded text;
					// typed characters reach the bean through focus loss, shortcut keys or toolbar
					// buttons instead.
					if (e.getLength() > 1) {
						// don't do this for single characters
						saveFields();
					}
				}

				@Override
				public void removeUpdate(DocumentEvent e) {
				}

				@Override
				public void changedUpdate(DocumentEvent e) {
				}
			});
			add(editorPane, "span X, wrap");
		}
		return editorPane;
	}

	private void bindActions(final JTextPane textPane, ActionSet anActionSet) {
		// With a null action set, nothing is bound or built.
		if (anActionSet != null) {
			anActionSet.addEditorActions(textPane);
			// The menu shortcut mask is Ctrl on most platforms and Command on macOS.
			int maskCtrl = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
			// Reuses caret movement actions from the pane's own action map under new keys; the
			// defaults are mask+Up/Down by paragraph, mask+0 and mask+Shift+0 to line start and
			// end, and mask+Left/Right by word, resolved through the loaded shortcut set.
			registerAction(anActionSet, (AbstractAction) textPane.getActionMap().get("caret-begin-paragraph"), "BeginParagraph", "begin_paragraph", KeyStroke.getKeyStroke(KeyEvent.VK_UP,
				maskCtrl));
			registerAction(anActionSet, (AbstractAction) textPane.getActionMap().get("caret-begin-line"), "BeginLine", "begin_line", KeyStroke.getKeyStroke(KeyEvent.VK_0, maskCtrl));
			registerAction(anActionSet, (AbstractAction) textPane.getActionMap().get("caret-end-paragraph"), "EndParagraph", "end_paragraph", KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, maskCtrl));
			registerAction(anActionSet, (AbstractAction) textPane.getActionMap().get("caret-end-line"), "EndLine", "end_line", KeyStroke.getKeyStroke(KeyEvent.VK_0, maskCtrl | InputEvent.SHIFT_DOWN_MASK));
			registerAction(anActionSet, (AbstractAction) textPane.getActionMap().get("caret-previous-word"), "PreviousWord", "previous_word", KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, maskCtrl));
			registerAction(anActionSet, (AbstractAction) textPane.getActionMap().get("caret-next-word"), "NextWord", "next_word", KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, maskCtrl));

			// The undo and redo entries use the pane's own undo and redo actions.
			anActionSet.putAction(MenuAction.undo.getKey(), editorPane.getUndoAction());
			anActionSet.putAction(MenuAction.redo.getKey(), editorPane.getRedoAction());
			anActionSet.addLinkActions(textPane);

			registerAction(anActionSet, new SaveProjectAction(MainWindow.getInstance(), anActionSet.getProjectData()), MenuAction.saveProject.getKey(),
				MenuAction.saveProject.getKey(), MenuAction.saveProject.getKeyStroke2());
			registerAction(anActionSet, new NewProjectAction(MainWindow.getInstance(), (StoryDocument) anActionSet.getProjectData()), "NewStory", "new-story",
				KeyStroke.getKeyStroke(KeyEvent.VK_N, maskCtrl));

			// Each tool menu is added to the pane's tool area in the order built here.
			JMenu toolsMenu = ComponentFactory.createMenu("Editor " + ResourceStrings.getString("TOOLS"));
			menuBuilder = new ProofingMenuBuilder();
			menuBuilder.bindActions(anActionSet);
			menuBuilder.buildProofingMenu(toolsMenu, anActionSet);
			editorPane.addToolComponent(toolsMenu);

			JMenu linksMenu = ComponentFactory.createMenu(ResourceStrings.getString("LINKS"));
			new LinkToolbarActions().addLinkButtons(linksMenu, anActionSet);
			editorPane.addToolComponent(linksMenu);

			if (ProductInfo.isFeature10Enabled()) {
				JMenu webMenu = ComponentFactory.createMenu(ResourceStrings.getString("WEB"));
				webMenuBuilder = new WebLookupMenuBuilder();
				webMenuBuilder.buildWebMenu(webMenu, anActionSet);
				editorPane.addToolComponent(webMenu);
			}

			// The keymap is built only after every action and stroke above is registered, and is
			// then installed on the text pane.
			Keymap keymap = anActionSet.createKeymap((JTextComponent) getTextPane());
			getTextPane().setKeymap(keymap);
			// The toolbar gets the action set and pane before buildToolBar, and the full-screen
			// and word count listeners attach to its buttons afterwards.
			controls.setActionSet(anActionSet);
			controls.setTextPane(getTextPane());
			controls.buildToolBar();
			addFullScreenListener();
			addCloseListener();

			JMenu editMenu = ComponentFactory.createMenu(ResourceStrings.getString("EDIT"));
			new TextMenuBuilder().populateTextMenu(getTextPane(), editMenu, anActionSet);
			editorPane.addToolComponent(editMenu);

			editorPane.addToolComponent(new javax.swing.JSeparator());
			// These items look up copy, cut, paste, select all, find and replace in the set, so
			// those actions must already be registered.
			addEditMenuItems(anActionSet);

		}
	}

	private void registerAction(ActionSet aShortcuts, AbstractAction anAction, String aKey, String aLabel, KeyStroke aKeyMask) {
		aShortcuts.putAction(aKey, anAction);
		// The label and the default stroke are passed to the loaded shortcut set, and the stroke
		// it returns is stored under the key.
		aShortcuts.putKeyStroke(aKey, keyStrokes.getKeyStroke(aLabel, aKeyMask));
	}

	private void addEditMenuItems(ActionSet actions) {

		editorPane.addToolComponent(createMenuItemFor(actions, MenuAction.copy));
		editorPane.addToolComponent(createMenuItemFor(actions, MenuAction.cut));
		editorPane.addToolComponent(createMenuItemFor(actions, MenuAction.paste));
		editorPane.addToolComponent(createMenuItemFor(actions, MenuAction.selectAll));
		editorPane.addToolComponent(createMenuItemFor(actions, MenuAction.find));
		editorPane.addToolComponent(createMenuItemFor(actions, MenuAction.replace));
	}

	protected JMenuItem createMenuItem(ActionSet actions, String actionName, String text, String iconName, String tooltip) {
		JMenuItem item = new JMenuItem();
		item.setAction(actions.getAction(actionName));
		item.setToolTipText(tooltip);
		item.setText(text);
		item.setIcon(ImageUtils.getResourceIcon(iconName));
		item.setAccelerator(actions.getKeyStroke(actionName));
		return item;
	}

	protected JMenuItem createMenuItemFor(ActionSet actions, MenuAction key) {
		AbstractAction action = actions.getAction(key.getKey());
		// A missing action fails here through Args.checkForNull rather than producing a menu item
		// without an action.
		Args.checkForNull(action, "Action for menu item '" + key.getText() + "' isnull.");
		JMenuItem item = ComponentFactory.createIconMenuItem(action,
			ImageUtils.getIcon(key.getIconName()), key.getText(), key.getToolTipText());
		item.setAccelerator(actions.getKeyStroke(key.getKey()));
		return item;
	}

	private void publishElementChanged(Element anElement) {
		// Publishes an ElementRemovedEvent for the given element.
		EventBus.publish(new ElementRemovedEvent(anElement));
	}

	@Override
	public void hideEditorControls() {
		controls.hideEditorControls();
	}

	private void addAncestorMovedListener() {
		addAncestorListener(new AncestorAdapter() {
			@Override
			public void ancestorMoved(AncestorEvent event) {
				if (getTextPane() != null) {
					getTextPane().updateUI();
				}
			}
		});
	}

	@Override
	public void addButton(javax.swing.JButton anAction) {
		if (controls == null) {
			throw new IllegalStateException("Initialise editor controls first");
		}
		controls.addButton(anAction);
	}

	public void setEditable(boolean aState) {
		getTextPane().setEditable(aState);
	}

	/**
	 * Replaces non-breaking spaces with ordinary spaces
	 *
	 * @param aText text to clean
	 * @return the text without non-breaking spaces
	 */
	private String replaceNbsp(String aText) {
		return aText.replace('\u00A0', ' ');
	}

	@Override
	public void onEvent(Object evt) {
		if (evt instanceof TextTidingEvent) {
			Element el = ((TextTidingEvent) evt).getElement();
			// Acts only for the element on display and keeps the caret offset across the
			// replacement; a caret at 10 is restored, but a caret at 30 with tidied text of 25
			// characters stays where replaceText left it.
			if (el.equals(getElement())) {
				// The cast holds because ensureEditorPane only ever creates an EditorPanel.
				EditorPanel wtp = (EditorPanel) editorPane;
				int pos = wtp.getTextPane().getCaretPosition();
				wtp.replaceText(XmlUtils.getFirstElementText(el, NodeName.description.getNodeName()));
				if (pos >= 0 && pos < wtp.getStyledDocument().getLength()) {
					wtp.getTextPane().setCaretPosition(pos);
				}
			}
		} else if (evt instanceof TextTidiedEvent) {
			Element el = ((TextTidiedEvent) evt).getElement();
			if (el.equals(getElement())) {
				EditorPanel wtp = (EditorPanel) editorPane;
				// Clears the pane's undo history once tidying of this element has finished.
				wtp.discardUndoHistory();
			}
		}
	}

	/**
	 * Moves the caret to a search result and highlights the found text
	 *
	 * @param result FindResult to show
	 */
	public void highlightSearchResult(FindResult result) {
		// Focus is requested before the caret moves and the highlight is added.
		new FocusRequester(getTextPane()).requestFocus();
		// A negative location only requests focus.
		if (result.getLocation() >= 0) {
			EventBus.publish(new ElementAttachedEvent(result.getElement()));
			// set the caret to the location
			setCaretPosition(result.getLocation());
			// now highlight the text correctly
			try {
				// With location 10 and target "cat", the highlight covers 10..13 and stays until
				// clearHighlights runs on the next key or mouse release.
				getTextPane().getHighlighter().addHighlight(result.getLocation(),
					result.getLocation() + result.getTarget().length(),
					new SearchHighlightPainter());
			} catch (BadLocationException ex) {
				Logger.logMessage("Bad highlight location\n" + ex);
			}
		}
	}

}
