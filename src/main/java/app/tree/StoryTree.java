/*
 * Shows a story's DOM elements in a Swing tree and keeps the tree in step with an event service.
 * The constructor sets up the renderer, drag and drop, single selection, a right-click menu and
 * auto-expansion, then subscribes this tree to each event type, all routed through onEvent's
 * instanceof chain. An ElementHolder event supplies the root through setStory, which creates the
 * model on first use and swaps its root afterwards. Drops arrive at moveNode, which picks one of
 * four move methods; each changes the model, republishes change events and hands the root to
 * CurrentProject. The currentElement field is shared by selection, events and moves, and is
 * compared to skip republishing an element that is already current.
 */
package app.tree;

import app.model.FlagSectionText;

import app.model.SectionText;

import app.model.TabLabels;

import app.story.StoryXml;

import app.story2.StoryListener;

import app.tree.model.ElementTreeModel;

import app.tree.model.NestedTreeModel;

import app.tree.state.CollapseEvent;

import app.tree.state.ExpandEvent;

import app.tree.state.NodeStateTracker;

import app.tree.events.ElementChangedEvent;

import app.tree.events.MoveNodeEvent;

import app.tree.events.NewItemEvent;

import app.tree.events.NewNoteEvent;

import app.tree.events.RemoveNodeEvent;

import app.tree.events.SortedEvent;

import app.xml.NodeName;

import app.events.ElementAttachedEvent;

import app.events.ElementHolder;

import app.events.ElementPublisher;

import app.events.ElementRenamedEvent;

import app.events.ElementUpdatedEvent;

import app.events.SelectionChangedEvent;

import app.settings2.Setting;

import events.DocumentChangedEvent;

import events.EventService;

import story.session.CurrentProject;

import listeners.AncestorAdapter;

import java.awt.dnd.DnDConstants;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import utils.Args;

@SuppressWarnings("serial")
public class StoryTree extends JTree implements StoryTreeApi {
	
	/**
	 * Receives capture on ExpandEvent and restore on CollapseEvent.
	 */
	private final NodeStateTracker treeActions;
	private final TreeItemStyle nodeDisplay;
	/**
	 * Stays null until the first setStory or installModel call, so the move methods need a story
	 * loaded first.
	 */
	private ElementTreeModel treeModel = null;
	private final TreeSelectionListener selectionListener;
	/**
	 * Set by setStory or setRoot; after each move it is passed to CurrentProject.setProjectRoot.
	 */
	private Element rootElement = null;
	/**
	 * Updated by the selection listener, the popup, moves and most events; it can differ from the
	 * JTree's own selection.
	 */
	private Element currentElement = null;
	private final EventService eventBus;
	private final NodeTreeRenderer cellRenderer;
	
	public StoryTree(EventService eventBus) {
		this.eventBus = eventBus;
		// updateUI later sets the row height to -1, which makes JTree ask the renderer for each
		// row's height instead.
		this.setRowHeight(computeRowHeight());
		
		// Events
		selectionListener = new SelectionListener();
		addTreeSelectionListener(selectionListener);
		
		// Display
		nodeDisplay = new StoryTreeLabelProvider();
		cellRenderer = new NodeTreeRenderer(nodeDisplay);
		setCellRenderer(cellRenderer);
		
		// Drag and Drop
		TreeDragListener dragSource = new TreeDragListener(this);
		// Drags from this tree only offer a move, never a copy.
		dragSource.init(DnDConstants.ACTION_MOVE);
		TreeDropListener dropTarget = new TreeDropListener(this);
		dropTarget.init();
		
		// Allow only one node to be selected
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		
		// Expand Collapse
		treeActions = new NodeStateTracker(this);
		
		// Cosmetic
		setRootVisible(true);
		setOpaque(true);
		
		// right-click popup
		addMouseListener(new MouseAdapter() {
			// Popup triggers fire on press on some platforms and on release on others, so both are
			// checked.
			public void mousePressed(MouseEvent e) {
				handlePopup(e);
			}
			public void mouseReleased(MouseEvent e) {
				handlePopup(e);
			}
			private void handlePopup(MouseEvent e) {
				if (e.isPopupTrigger()) {
					TreePath path = getClosestPathForLocation(e.getX(), e.getY());
					Element element = (Element) path.getLastPathComponent();
					// The clicked element becomes current without changing the JTree selection, so
					// no selection event fires.
					setCurrentElement(element);
			        TreeContextMenu popup = new TreeContextMenu();
			        popup.setElement(element);
			        popup.setPoint(e.getPoint());
					popup.showMenu(StoryTree.this);
					notifyElementChanged(element);
				}
		    }
		});
		
		addAncestorListener(new AncestorAdapter() {
			public void ancestorAdded(AncestorEvent event) {
				// Runs each time the tree or one of its ancestors is added or shown, so a newly
				// displayed tree starts fully expanded.
				expandAllRows();
			}
		});
		
		subscribeEvents();
	}

	private Element getRoot(){
		return rootElement;
	}
	
	/**
	 * Every subscription is delivered to onEvent, so a new event type needs both a subscribe call
	 * here and a branch there.
	 */
	private void subscribeEvents() {
		eventBus.subscribe(ElementUpdatedEvent.class, this);
		eventBus.subscribe(ElementAttachedEvent.class, this);
		eventBus.subscribe(ElementRenamedEvent.class, this);
		eventBus.subscribe(SelectionChangedEvent.class, this);
		eventBus.subscribe(StoryListener.class, this);
		eventBus.subscribe(ExpandEvent.class, this);
		eventBus.subscribe(CollapseEvent.class, this);
		eventBus.subscribe(ElementHolder.class, this);
		eventBus.subscribe(app.resources.ColorEvent.class, this);
		eventBus.subscribe(SortedEvent.class, this);
		eventBus.subscribe(ElementChangedEvent.class, this);
		eventBus.subscribe(RemoveNodeEvent.class, this);
		eventBus.subscribe(MoveNodeEvent.class, this);
		eventBus.subscribe(NewItemEvent.class, this);
		eventBus.subscribe(NewNoteEvent.class, this);
		eventBus.subscribe(SectionText.class, this);
		eventBus.subscribe(FlagSectionText.class, this);
	}
	
	/**
	 * Both nodes must be non-null and have parents; the asserts only run with assertions enabled.
	 * Parents are read after the move, so the moved node's parent is its new parent.
	 */
	void moveAfter(Element movedNode, Element referenceNode) {
		Args.checkForNull(movedNode, "Moved Node");
		Args.checkForNull(referenceNode, TabLabels.getCapitalizedReferenceLabel() + " Node");
		assert(movedNode.getParentNode() != null);
		assert(referenceNode.getParentNode() != null);
		treeModel.moveAfter(movedNode, referenceNode);
		notifyElementChanged((Element) referenceNode.getParentNode());
		notifyElementChanged((Element) movedNode.getParentNode());
		notifyElementChanged(referenceNode);
		notifyElementChanged(movedNode);
		CurrentProject.setProjectRoot(getRoot());
	}
	
	/**
	 * After the model move, publishes ElementAttachedEvent for the new parent and then the node
	 * through the static EventBus, and expands the moved node's row.
	 */
	void moveInto(Element movedNode, Element referenceNode) {
		Args.checkForNull(movedNode, "Moved Node");
		Args.checkForNull(referenceNode, TabLabels.getCapitalizedReferenceLabel() + " Node");
		assert(movedNode.getParentNode() != null);
		assert(referenceNode.getParentNode() != null);
		treeModel.moveInto(movedNode, referenceNode);
		notifyElementChanged((Element) movedNode.getParentNode());
		notifyElementChanged(referenceNode);
		notifyElementChanged(movedNode);
		EventBus.publish( new ElementAttachedEvent((Element)movedNode.getParentNode()));
		EventBus.publish( new ElementAttachedEvent(movedNode));
		// getRowForPath gives -1 when the node's row is not visible, and expandRow ignores
		// out-of-range rows.
		expandRow(getRowForPath(getPathForElement(movedNode)));
		CurrentProject.setProjectRoot(getRoot());
	}

	void moveBefore(Element movedNode, Element referenceNode) {
		Args.checkForNull(movedNode, "Moved Node");
		Args.checkForNull(referenceNode, TabLabels.getCapitalizedReferenceLabel() + " Node");
		assert(movedNode.getParentNode() != null);
		assert(referenceNode.getParentNode() != null);
		treeModel.moveBefore(movedNode, referenceNode);
		notifyElementChanged((Element) referenceNode.getParentNode());
		notifyElementChanged((Element) movedNode.getParentNode());
		notifyElementChanged(referenceNode);
		notifyElementChanged(movedNode);
		CurrentProject.setProjectRoot(getRoot());
	}

	/**
	 * Makes the moved node the first child of newParent. Example: a chapter holding s1 and s2 ends
	 * up holding moved, s1, s2.
	 */
	void moveToParent(Element movedNode, Element newParent) {
		Args.checkForNull(newParent, "New Parent");
		Args.checkForNull(movedNode, "Moved Node");
		assert(movedNode.getParentNode() != null);
		treeModel.detachChild((Element)movedNode.getParentNode(), movedNode);
		// The count is taken after detaching, so a node that was newParent's only child is
		// re-added with addChild.
		if (treeModel.getChildCount(newParent) == 0) {
			treeModel.addChild(newParent, movedNode);
		} else {
			Element reference = (Element) treeModel.getChild(newParent, 0);
			assert(reference != null);
			treeModel.moveBefore(movedNode, reference);
		}
		notifyElementChanged(newParent);
		notifyElementChanged(movedNode);
		CurrentProject.setProjectRoot(getRoot());
	}

	/**
	 * This tree is subscribed to ElementRenamedEvent on the same service, so each notification
	 * also passes through onRefreshEvent.
	 */
	private void notifyElementChanged(Element selected) {
		eventBus.publish(new ElementRenamedEvent(selected));
		ElementPublisher.publishAttached(selected);
	}

	// Row height is the larger of icon size (if icons are shown) and tree text size
	private int computeRowHeight(){
		// Example: with icons shown, an icon size of 32 and a text size of 20, the height is 32;
		// with icons hidden it is 20.
		int result = 0;
		result += Setting.ICON_SIZE.getInteger();
		// Falls back to 24 when no text size is stored.
		int a = PersistentSettings.getInt(Setting.SCREEN_FONT_TREE_TEXT_SIZE.getRegistryKey(), 24);
		if (!Setting.TREE_SHOW_ICONS.getBoolean()) {
			result = 0;
		}
		return result > a ? result : a;
	}
	
	/**
	 * The first call builds a NestedTreeModel with the label provider and installs it. Later calls
	 * only swap the root, keeping the same model instance.
	 */
	private void setStory(Object element){
		rootElement = (Element) element;
		if (treeModel == null){
			treeModel = new NestedTreeModel(rootElement, nodeDisplay);
			installModel(treeModel);
		}else{
			treeModel.setRoot(rootElement);
		}
		refreshExpansion();
		refreshUiLater();
	}
	
	/**
	 * Keeps the treeModel field and JTree's model the same object, because the move and change
	 * methods act on the field.
	 */
	public void installModel(ElementTreeModel model) {
		treeModel = model;
		super.setModel(model);
	}

	private void refreshExpansion() {
		expandAllRows();
	}
	
	private void collapseAllRows() {
		// Walks from the bottom row up, so collapsing a row never shifts the rows still to be
		// visited. Row 0 (the root) is skipped and stays expanded. Example: rows 0 to 5 are
		// visited as 5, 4, 3, 2, 1.
		for (int row= getRowCount()-1; row > 0; row--) {
			collapseRow(row);
		}
	}

	private void expandAllRows() {
		// getRowCount is read again on each pass, so rows revealed by an expansion are reached
		// later in the same loop and the whole tree opens.
		for (int row= 0; row < getRowCount(); row++) {
			expandRow(row);
		}
	}
	
	@Override
	public List<Element> getAllElements(){
		List<Element> nodes = new ArrayList<Element>();
		for (int i = 0; i < getRowCount(); i++) {
			TreePath path = getPathForRow(i);
			nodes.add((Element) path.getLastPathComponent());
		}
		return nodes;
	}
	
	
	
	private void scrollToElement(Element element){
		scrollPathToVisible(getPathForElement(element));
	}
	
	@Override
	public void updateUI(){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
				setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
				setRowHeight(-1);
				
				StoryTree.super.updateUI();
			}
		});
	}
	
	/**
	 * Reinstalls the UI later without touching colours or row height.
	 */
	private void refreshUiLater(){
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				StoryTree.super.updateUI();
			}
		});
	}	

	/**
	 * Walks parents upward, prepending each one, and stops after the element named story. Example:
	 * scene, chapter, story gives the path [story, chapter, scene].
	 */
	private TreePath getPathForElement( Element element){
		List<Element> list = new ArrayList<Element>();
		for (Element current = element; current != null; current = (Element) current.getParentNode()) {
			list.add(0,current);
			if (current.getNodeName().equals("story")){
				break;
			}
		}
		return new TreePath(list.toArray());
	}
	
	@Override
	public Element getCurrentElement() {
		return currentElement;
	}
	
	private void setCurrentElement(Element element) {
		currentElement = element;
	}
	
	/**
	 * After a removal, opens the removed node's parent so its remaining children stay visible; a
	 * node without a parent is ignored.
	 */
	private void expandParent(Element element){
		Element parent = (Element) element.getParentNode();
		if (parent != null){
			expandPath(getPathForElement(parent));
		}
	}

	TreeItemStyle getNodeDisplay() {
		return nodeDisplay;
	}

	/**
	 * Changes only the field, not the model's root.
	 */
	void setRoot(Element root){
		rootElement = root;
	}

	/**
	 * Ignores a cleared selection and reselection of the current element; other selections are
	 * recorded and published.
	 */
	private class SelectionListener implements TreeSelectionListener {
		public void valueChanged(TreeSelectionEvent evt) {
			Element element = (Element) getLastSelectedPathComponent();
			if (element == null){
				return;
			}
			if (element != getCurrentElement()){
                setCurrentElement(element);
                publishSelection( element);
			}
		}
	}
	
	private void publishSelection( Element element){
                 eventBus.publish( new DocumentChangedEvent());
                 ElementPublisher.publishAttached( element );
	}
	
	@Override
	public void onEvent(Object event) {
		if (event instanceof ElementUpdatedEvent) {
			onSelectionEvent(event);
		}else if (event instanceof ElementAttachedEvent) {
			onRevealEvent(event);
		}else if (event instanceof ElementChangedEvent) {
			onValueChangedEvent(event);
		}else if (event instanceof ElementRenamedEvent) {
			onRefreshEvent(event);
		}else if (event instanceof SelectionChangedEvent) {
			onElementUpdated(event);
		}else if (event instanceof ExpandEvent) {
			treeActions.capture();
		}else if (event instanceof RemoveNodeEvent) {
			expandParent(((RemoveNodeEvent) event).getElement());
		}else if (event instanceof MoveNodeEvent) {
			setCurrentElement(((MoveNodeEvent) event).getElement());
			scrollToElement(((MoveNodeEvent) event).getElement());
		}else if (event instanceof CollapseEvent) {
			// On collapse, the root goes to CurrentProject, every row below the root is collapsed,
			// and then the tracker's restore runs.
			CurrentProject.setProjectRoot(getRoot());
			collapseAllRows();
			treeActions.restore();
		}else if (event instanceof NewItemEvent) {
			collapseAllRows();
		}else if (event instanceof NewNoteEvent) {
			expandAllRows();
		}else if (event instanceof StoryListener){
			notifyElementChanged(getRoot());
		}else if (event instanceof ElementHolder) {
			// The only branch that loads a story into the tree.
			setStory( ((ElementHolder)event).getElement());
		}else if (event instanceof app.resources.ColorEvent) {
			app.resources.ColorEvent cce = (app.resources.ColorEvent) event;
			// Colours are matched by registry key; an unknown key changes no setting but still
			// sets the renderer and notifies.
			if (cce.getItemName().equals(Setting.SCREEN_TEXT_COLOR.getRegistryKey())) {
				Setting.SCREEN_TEXT_COLOR.setColor( cce.getColor());
			}else if (cce.getItemName().equals(Setting.SCREEN_BACKGROUND_COLOR.getRegistryKey())) {
				Setting.SCREEN_BACKGROUND_COLOR.setColor(cce.getColor());
			}else if (cce.getItemName().equals(Setting.SCREEN_SELECTION_COLOR.getRegistryKey())) {
				Setting.SCREEN_SELECTION_COLOR.setColor(cce.getColor());
			}
			setCellRenderer(cellRenderer);
			if (cce.getElement() != null){
				notifyElementChanged(cce.getElement());
			}
		}else if (event instanceof SortedEvent) {
			updateUI();
		}else if (event instanceof SectionText){
			notifyElementChanged(getRoot());
		}else if (event instanceof FlagSectionText){
			// Clears the label provider's cache before notifying the root.
			StoryTreeLabelProvider.resetCache();
			notifyElementChanged(getRoot());
		}
	}
	
	/**
	 * Sets the field directly, leaving the JTree selection as it was.
	 */
	private void onSelectionEvent(Object event){
		currentElement = ((ElementUpdatedEvent) event).getElement();
		updateUI();
	}
	
	/**
	 * Passes the element itself to the model as the new value for its path.
	 */
	private void onValueChangedEvent(Object event){
		currentElement = ((ElementChangedEvent) event).getElement();
		notifyModelChanged(currentElement);
	}

	private void notifyModelChanged(Element element) {
		treeModel.valueForPathChanged(getPathForElement(element), element);
	}

	private void onRefreshEvent(Object event){
		setCurrentElement(((ElementRenamedEvent) event).getElement());
		refreshUiLater();	
	}
	
	private void onElementUpdated(Object event){
		currentElement = ((SelectionChangedEvent) event).getElement();
		updateUI();
	}

	/**
	 * currentElement is set before setSelectionPath, so the selection listener sees the same
	 * element and publishes nothing again.
	 */
	private void onRevealEvent(Object event) {
		ElementAttachedEvent selected = (ElementAttachedEvent) event;
		if (isDifferentFromCurrent(selected.getElement())) {
			setCurrentElement(selected.getElement());
			selectAndReveal(getCurrentElement());
		}
	}

	/**
	 * With no current element yet this returns false, so an attach event arriving before any
	 * selection reveals nothing.
	 */
	private boolean isDifferentFromCurrent(Element selected){
		if (currentElement == null){
			return false;
		}
		boolean result;
		if (currentElement.equals(selected)) {
			result = false;
		}else{
			result = true;
		}
		return result;
	}
	
	private void selectAndReveal(Element element){
		TreePath path = getPathForElement(element);
		setSelectionPath(path);
		scrollPathToVisible(path);
		notifyModelChanged(element);
	}

	/**
	 * Dropping a node on itself does nothing. The rules are tried in order: scene onto chapter,
	 * cross-container matter item, matter item onto a container, then before or after by flag.
	 */
	public void moveNode(Element movedNode, Element targetNode, boolean moveBefore) {
			if (!movedNode.equals(targetNode)) {
				if (isSceneToChapterMove(movedNode, targetNode)) {
					// A scene dropped on a chapter becomes that chapter's first child.
					moveToParent(movedNode, targetNode);
				}else if (isSameLevelMove(movedNode, targetNode)) {
					// Example: a front matter item dropped on a back matter item joins the back
					// matter container.
					Element newParent = (Element) targetNode.getParentNode();
					moveInto(movedNode , newParent);
				}else if (isMoveIntoContainer(movedNode, targetNode)){
					moveInto(movedNode , targetNode);
				}else if (moveBefore){
					moveBefore(movedNode, targetNode);
				}else {
					moveAfter(movedNode, targetNode);
				}
		}
	}
	
	
	private boolean isSceneToChapterMove(Element movedNode, Element targetNode) {
		boolean result = false;
		if (movedNode.getNodeName().equals(NodeName.scene.getNodeName()) && 
				targetNode.getNodeName().equals(NodeName.chapter.getNodeName())) {
			result = true;
		}
		return result;
	}

	private boolean isSameLevelMove(Element movedNode, Element targetNode) {
		boolean result = false;
		Element parent1 = (Element) movedNode.getParentNode();
		Element parent2 = (Element) targetNode.getParentNode();
		if (
				((StoryXml.isFrontMatter(parent1) && StoryXml.isBackMatter(parent2)) ||
				(StoryXml.isBackMatter(parent1) && StoryXml.isFrontMatter(parent2))) &&
				StoryXml.isMatterItem(movedNode) && 
				StoryXml.isMatterItem(targetNode))
			{
			result = true;
		}
		return result;
	}

	/**
	 * A container that is already the node's parent does not match. Example: an item dropped on
	 * its own front matter container falls through to moveBefore or moveAfter.
	 */
	private boolean isMoveIntoContainer(Element movedNode, Element targetNode) {
		boolean result = false;
		if (StoryXml.isMatterItem(movedNode) && 
				(StoryXml.isFrontMatter(targetNode) || StoryXml.isBackMatter(targetNode)) &&
				!movedNode.getParentNode().equals(targetNode)) {
			result = true;
		}
		return  result;
	}
}
