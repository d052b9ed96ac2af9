/*
 * Base for Swing panels that show items of the story XML document, built around an item selector
 * and a document editor that subclasses set. The constructor stores the parent, item and current
 * names, sets a one-cell MigLayout, hooks ancestor events and subscribes to three EventBus event
 * types. onEvent reacts to a document change by calling refreshContent, to a find result for this
 * node type by calling onItemFound, and to an element event by rebinding the selector to its
 * parent element. Most methods dereference the item selector, so setItemSelector must run before
 * they do. The editor and options builder must likewise be set before attachButton and the menu
 * builders.
 */
package app.element2;

import app.tree.events.MoveNodeEvent;

import app.context.AppPaths;

import elements.popup.menu.ElementPopupProvider;

import app.events.ElementAttachedEvent;
import app.events.ElementHolder;
import app.events.FoundElementHolder;

import app.find.FindResult;

import listeners.AncestorAdapter;

import app.model.ElementType;
import app.model.events.charts.TextPaneHolder;

import app.prompts.PromptSetLoader;

import app.action.ViewPromptSetAction;

import app.resources.ImageUtils;

import app.screen.ItemSelectorPanel;

import app.story.StoryXml;

import app.swing.factory.ComponentFactory;

import app.ui.CreateItemPanel;
import app.ui.HelpButton;
import app.ui.HelpTopic;

import app.xml.NodeName;

import editor.DocumentEditorPanel;

import events.DocumentChangedEvent;

import language.ResourceStrings;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import text.TextUtils;

import utils.Args;

import xmlutils.XmlUtils;

/**
 * Basis of all story element panels.
 *
 */
public abstract class ElementPanel extends JPanel implements EventSubscriber {

	private HelpButton helpButton;
	private CreateItemPanel helpPanel;
	private DocumentEditorPanel editor;
	/**
	 * Starts at 0 and is only stored and returned here.
	 */
	private int caretPosition = 0;
	private JMenu optionsMenu;
	private JFrame frame = null;
	private String parentName = null;
	private String itemName = null;
	private String currentName = null;
	/**
	 * Null until setOptionsBuilder; both menu builders need it.
	 */
	private ElementPopupProvider optionsBuilder = null;
	private ItemSelectorPanel itemSelector = null;
	/**
	 * Created once, then reused; only its prompt submenu is swapped on each rebuild.
	 */
	private JPopupMenu popupMenu;

	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void prepare() {
	}

	/**
	 * @param frame
	 * @param parentName
	 * @param itemName
	 * @param currentName
	 */
	public ElementPanel(JFrame frame, String parentName, String itemName, String currentName) {
		this.frame = frame;
		initFields(parentName, itemName, currentName);
		initLayout();
		// Adding or removing the panel from a shown hierarchy routes to handleAncestorAdded and
		// onAncestorRemoved.
		addAncestorListener(new AncestorAdapter(){

			@Override
            public void ancestorAdded(AncestorEvent event) {
				handleAncestorAdded(event);
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				onAncestorRemoved();
			} 
		});	
		// Subscribes during construction, so an event can reach onEvent before a subclass has set
		// its item selector.
		subscribeEvents();
	}

	/**
	 * Add a button to this panels editor.
	 * 
	 * @param button JButton instance
	 */
	public void attachButton(JButton button) {
		// setEditor must be called first.
		if (getEditor() == null){
			throw new IllegalStateException("Initialise winEditor first");
		}
		getEditor().addButton(button);
	}

	/**
	 * The parents element (capitalized) tag name.
	 * 
	 * @return String
	 */
	protected String getParentTagName(){
		// Derived from getNodeName, not from the stored parentName.
		return ElementType.getCapitalizedTagName(getNodeName());
	}

	protected String getChildTagName() {
		return ElementType.getDisplayNameForTag(getNodeName());
	}

	protected boolean hasChildren() {
		// Requires the item selector to be set.
		return getItemSelector().getChildCount() > 0;
	}

	/**
	 * The parents element name.
	 * 
	 * @return String
	 */
	public abstract String getNodeName();


	@Override
	public void onEvent(Object event) {		
		// Each DocumentChangedEvent leads to a full refreshContent in the subclass.
		if (event instanceof DocumentChangedEvent){
			refreshContent();
		}
		else if (event instanceof FoundElementHolder){
			FindResult found = ((FoundElementHolder) event).getFound();
			// Ensure only interested display reacts.
			if (getNodeName().equals(found.getElement().getNodeName())){
				onItemFound(found);
			}
		}
		else if (event instanceof ElementHolder) {
			// Front and back matter are fetched or created; the scenes parent is left as is; any
			// other parent is the first child of the root named by parentName.
			if (getParentName().equals(NodeName.frontMatter.getNodeName())){
				selectParent(StoryXml.getOrCreateFrontMatter());
			} else if (getParentName().equals(NodeName.backMatter.getNodeName())){
				selectParent(StoryXml.getOrCreateBackMatter());				
			} else if (!getParentName().equals(NodeName.scenes.getNodeName())) {				
				selectParent(XmlUtils.getFirstChild(StoryXml.getRoot(), getParentName()));
			}
		}
	}

	private void subscribeEvents() {
		EventBus.subscribe(DocumentChangedEvent.class, this);
		EventBus.subscribe(FoundElementHolder.class, this);
		EventBus.subscribe(ElementHolder.class, this);
	}


	public void addRefreshListener(JComponent component) {
		// The null check comes before the listener is attached.
		Args.checkForNull(component, "Cannot add listener to null component");
	    // Each time the component joins a shown hierarchy, the selector is rechecked against the
	    // container element.
	    component.addAncestorListener(new AncestorAdapter() {

			@Override
            public void ancestorAdded(AncestorEvent event) {
	           refreshItemElement();
	        }
	    });
    }

	/**
	 * The item element based on its parent and child tag names.
	 * 
	 * @return Element instance
	 */
	public abstract Element getContainerElement();	

	/**
	 * If the element displayed in this panel is not currently a child of the
	 * container element, then refresh the element in this window as the item must
	 * reside directly under its parent.
	 * 
	 */
	public void refreshItemElement() {
		// Returns silently when there is no selector, no selected element, a detached element, an
		// empty list, or a note, idea or location element. Only when the selected element's parent
		// differs from getContainerElement is the selector rebound to the container and moved to
		// its first child.
		if (getItemSelector() != null){
			if (getItemSelector().getElement() == null){
				return;
			}
			if (getItemSelector().getElement().getParentNode() != null){
				if (getItemSelector().getChildCount() > 0){
					if (!StoryXml.isNoteIdeaOrLocation(itemSelector.getElement())){
						Element element = getItemSelector().getElement();
						if (!element.getParentNode().equals(getContainerElement())){
							getItemSelector().setParentElement(getContainerElement());
							getItemSelector().loadChildren(getContainerElement());
							if (getItemSelector().getChildCount() > 0){
								// Selects the first child in the parent first, then makes it the
								// current element.
								getItemSelector().selectInParent(getItemSelector().getElementAt(0));
								getItemSelector().setElement(getItemSelector().getElementAt(0));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Publishes only when the ancestor sits directly in a JTabbedPane and the mouse is over that
	 * tab pane. getMousePosition gives null when the pointer is outside it, and a
	 * NullPointerException during the check is swallowed, so no events go out in either case.
	 */
	public void handleAncestorAdded(AncestorEvent event) {
		if (event.getAncestor() != null){
			if (event.getAncestor().getParent() instanceof JTabbedPane){
				JTabbedPane panel = (JTabbedPane) event.getAncestor().getParent();
				try {
					if(panel.getMousePosition() != null){
						publishSelectionEvents();
					}
				} catch (NullPointerException noPosition){
					// Ignored: no mouse position available.
				} 
			}
		}
	}

	/**
	 * Nothing is published without a selector and a parent element; the element event additionally
	 * needs a selected element.
	 */
	protected void publishSelectionEvents() {
		if (getItemSelector() != null){
			if (getItemSelector().getParentElement() != null){
				EventBus.publish(new MoveNodeEvent(getItemSelector().getParentElement()));
				if (getItemSelector().getElement() != null){
					// This is the editor package's ElementHolder, not the app.events one this
					// panel subscribes to.
					EventBus.publish(new editor.ElementHolder(getItemSelector().getElement()));
				}
			}
		}
	}

	protected void onAncestorRemoved() {
		// Not used by every panel!
	}

	/**
	 * Rebinds the selector to the element, loads and lists its children, then refreshes the
	 * counter last so it counts the new list.
	 */
	protected void applyElement(Element element) {
		getItemSelector().setParentElement(element);
		getItemSelector().loadChildren(element);
		getItemSelector().reloadList(element);
		// When nothing is selected yet but children exist, the first child is announced as
		// attached.
		if (getItemSelector().getElement() == null){
			if (getItemSelector().getChildCount() > 0){
				EventBus.publish(new ElementAttachedEvent(getItemSelector().getElementAt(0)));
			}
		}
		getItemSelector().refreshCounter();
	}

	/**
	 * The parent must be non-null; the result is false when no selector is set.
	 */
	protected boolean isParentChanged(Element parent) {
		boolean result = false;
		if (getItemSelector() != null){
			if (!parent.equals(itemSelector.getParentElement())){
				result = true;
			}
		}
		return result;
	}

	/**
	 * The element must be non-null; the result is false when no selector is set.
	 */
	protected boolean isElementChanged(Element element) {
		boolean result = false;
		if (getItemSelector() != null){
			if (!element.equals(itemSelector.getElement())){
				result = true;
			}
		}
		return result;
	}

	/**
	 * All panels follow the same layout. Easier to refactor if there is a shared baseline.
	 */
	private void initLayout() {
		setHelpButton(new HelpButton(HelpTopic.Introduction.getHelpFile(), "Show Help"));
		setLayout(new MigLayout(ComponentFactory.noInsetsConstraints(), "[grow,fill]" , "[grow, fill]"));
	}

	public Element getParentElement() {
		return getItemSelector().getParentElement();
	}

	/**
	 * A null subject throws IllegalArgumentException naming the expected type.
	 */
	protected boolean hasNodeType(Element subject, String type) {
		if (subject == null){
			throw new IllegalArgumentException("Element for type '" + type + "' is null");
		}
		return subject.getNodeName().equals(type);
	}

	/**
	 * The event must be an ElementAttachedEvent; the tag name is compared exactly.
	 */
	protected boolean matchesEventName(Object event, String name) {
		boolean result = false;
		ElementAttachedEvent selected = (ElementAttachedEvent) event;
		Element element = selected.getElement();
		if (element.getTagName().equals(name)){
			result = true;
		}
		return result;
	}

	public abstract void onItemFound(FindResult found);

	public void focusFound(DocumentEditorPanel winEditor, FindResult found) {
		// A negative location means no match and leaves the highlights as they are; otherwise old
		// highlights are cleared, so only the new result shows.
		if (found.getLocation() >= 0){
			winEditor.clearHighlights();
			winEditor.highlightSearchResult(found);
		}
	}

	/**
	 * Build the Details from Prompts menu
	 * for the winEditor.
	 * 
	 * There is a menu item for each prompts file
	 * in the prompts directory.
	 * 
	 * @param winEditor
	 * @param name of the prompts file e.g "event", "abode"...etc
	 * @param element 
	 */
	protected void buildOptionsMenu(DocumentEditorPanel winEditor, String name, Element element){
		// Checks run in this order: options builder, editor, then element.
		if (getOptionsBuilder() == null){
			throw new IllegalArgumentException("_createOptions is null");
		}
		if (winEditor == null){
			throw new IllegalArgumentException("winEditor is null");
		}
		if (element == null){
			throw new IllegalArgumentException("Element is null");
		}
		// attach runs only when the popup is first created, so later calls with another element
		// reuse the popup attached earlier.
		if (popupMenu == null){
			popupMenu = new JPopupMenu() ;
			getOptionsBuilder().attach(popupMenu, element);
		}
		// Removing the previous prompt submenu keeps exactly one in the popup.
		if (optionsMenu != null){
			popupMenu.remove(optionsMenu);
		}
		optionsMenu = createPromptMenu(name);
		popupMenu.add(optionsMenu);
		
		winEditor.setPopupMenu(popupMenu);
	}

	/**
	 * Does nothing when the editor has no element.
	 */
	protected void buildNamedMenu(DocumentEditorPanel winEditor, String name) {
		if (winEditor.getElement() != null){
			buildOptionsMenu(winEditor, name, winEditor.getElement());
		}
	}

	/**
	 * Uses the options builder's own popup, and only if no popup exists yet; once buildOptionsMenu
	 * has created one, this call changes nothing.
	 */
	protected void buildDefaultMenu(Element element) {

		if (element == null){
			throw new IllegalArgumentException("Error. Calling buildOptionsMenu with null element");
		}

		if (popupMenu == null){
			popupMenu = getOptionsBuilder().getPopupMenu();
			getOptionsBuilder().attach(popupMenu, element);
		}
	}

	private JMenu createPromptMenu(String template) {
		JMenu menu = new JMenu();
		// The icon name is the template after upperCaseStart, followed by Prompt24.
		menu.setIcon(ImageUtils.getResourceIcon(TextUtils.upperCaseStart(template)+"Prompt"+"24"));
		menu.setText(ResourceStrings.getString("CREATE DETAILS FROM PROMPTS"));

		PromptSetLoader promptSetHandler = new PromptSetLoader();
		promptSetHandler.setFileName(template);
		promptSetHandler.setDirectory(AppPaths.getPromptsPath());

		// One menu item per file name; an empty list gives a submenu with no items.
		List<String> files = promptSetHandler.getFileNames();

		for (String sourceFile:files){

			String title = promptSetHandler.resolveFile(sourceFile);
			JMenuItem item = new JMenuItem(title);
			// The prompts path and file name are joined with no separator added here.
			ViewPromptSetAction action = new ViewPromptSetAction(AppPaths.getPromptsPath()+sourceFile);
			item.setAction(action);
			item.setText(title);
			menu.add(item);
		}
		return menu;
	}

	public abstract void refreshContent();

	/**
	 * Use to reconnect a selector to the latest
	 * element fetched from the Document, while editing items.
	 * 
	 * @param parent element just fetched from the document
	 */
	public void selectParent(Element parent) {
		// Only rebinds the parent; children are not reloaded.
		getItemSelector().setParentElement(parent);
	}

	/**
	 * The element must be non-null; it is used itself when its tag equals nodeName, else the
	 * selector's current element is used.
	 */
	protected Element pickSubject(ItemSelectorPanel itemSelector, Element element, String nodeName) {
		Element subject;
		if (element.getNodeName().equals(nodeName)){
			subject = element;
		}
		else {
			subject = itemSelector.getCurrentElement();
		}
		return subject;
	}

	protected void onElementSet(Element element) {
		// Hook for subclasses.
	}

	protected void loadSelector(ItemSelectorPanel selector, Element root){
		// The parent is the root's first child named parentName, and the index is an integer read
		// from the root under currentName.
		Element parent = XmlUtils.getFirstChild(root, getParentName());
		selector.setParentElement(parent);
		selector.selectIndex(XmlUtils.getInt(root, getCurrentName()));
	}

	protected int getChildCount() {
		// getElementsByTagName counts every descendant with the item tag, not only direct
		// children.
		NodeList items = getParentElement().getElementsByTagName(getItemName());
		return items.getLength();
	}

	/**
	 * The position is among item-tag descendants of the child's parent, which must be an Element.
	 * The result is -1 when the child is not among them.
	 */
	protected int indexOfChild(Element child) {
		int index = -1;
		Element parent = (Element) child.getParentNode();
		NodeList items = parent.getElementsByTagName(getItemName());
		for (int i = 0 ; i < items.getLength(); i++){
			if (items.item(i).equals(child)){
				index = i;
				break;
			}
		} 
		return index;
	}

	public String getCurrentName() {
		return currentName;
	}

	public void setCurrentName(String currentName) {
		this.currentName = currentName;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * Select the item at the index in the parent.
	 * 
	 * If the index is out of range select the last item.
	 * 
	 * @param index
	 */
	public void selectIndex(int index) {

		// Any index outside 0..count-1, negative included, selects the last item: index 5 with 3
		// children selects index 2.
		if (index >= 0 && index < getItemSelector().getChildCount()){
			getItemSelector().selectIndex(index);
		}
		else {
			// The bounds are out of range but it is not an error.
			getItemSelector().selectLast();
		}
	}

	protected void throwIndexError(String text, int index, int maxIndex) 
			throws IllegalArgumentException {
		// Text "Bad ", index 4 and max 2 give "Bad Trying to use index of 4 Allowed=0-2".
		throw new IllegalArgumentException(text + "Trying to use index of "+index+" Allowed=0-"+maxIndex);
	}

	private void initFields(String parentName, String itemName, String currentName) {
		setParentName(parentName);
		setItemName(itemName);
		setCurrentName(currentName);
	}

	protected ElementPopupProvider getOptionsBuilder() {
		return optionsBuilder;
	}

	protected void setOptionsBuilder(ElementPopupProvider buildOptions) {
		this.optionsBuilder = buildOptions;
	}

	/**
	 * Final so subclasses cannot replace how the shared selector is read.
	 */
	protected final ItemSelectorPanel getItemSelector() {
		return itemSelector;
	}

	protected void setItemSelector(ItemSelectorPanel itemSelector) {
		this.itemSelector = itemSelector;
	}

	protected HelpButton getHelpButton() {
		return helpButton;
	}

	protected void setHelpButton(HelpButton helpButton) {
		this.helpButton = helpButton;
	}

	protected CreateItemPanel getHelpPanel() {
		return helpPanel;
	}

	protected void setHelpPanel(CreateItemPanel helpPanel) {
		this.helpPanel = helpPanel;
	}

	protected int getCaretPosition() {
		return caretPosition;
	}

	protected void setCaretPosition(int caretPosition) {
		this.caretPosition = caretPosition;
	}

	protected JFrame getFrame() {
		return frame;
	}

	protected void setFrame(JFrame frame) {
		this.frame = frame;
	}

	protected final DocumentEditorPanel getEditor() {
		return editor;
	}

	protected void setEditor(DocumentEditorPanel editor) {
		// Each call adds another listener to the given editor's text pane.
		this.editor = editor;
		// Publish the text pane once this panel's editor is shown.
		this.editor.getTextPane().addAncestorListener(new AncestorAdapter(){

			@Override
			public void ancestorAdded(AncestorEvent event) {
				// Reads the editor field when the event fires, not when the listener was added; it
				// then publishes the pane and gives it focus.
				EventBus.publish(new TextPaneHolder(ElementPanel.this.editor.getTextPane()));
				ElementPanel.this.editor.getTextPane().requestFocusInWindow();
			}

		});
	}

}
