/*
 * Decides where a dragged tree node may land and performs the move. While dragging, dragOver finds
 * the row closest to the pointer, checks canMove against the current selection and publishes a
 * CursorChangeEvent with a before, after or no-move cursor, which TreeDragListener shows. On drop
 * it runs canMove again, optionally asks for confirmation, and asks the StoryTree to move the
 * selected node before or after the target, depending on which half of the target row was hit.
 * init must run before dragging so the custom cursors exist.
 */
package app.tree;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.settings2.Setting;
import app.story.StoryXml;
import app.tree.events.CursorChangeEvent;
import app.xml.NodeName;
import xmlutils.XmlUtils;

public class TreeDropListener implements DropTargetListener {

    /**
     * These three cursors stay null until init creates them.
     */
    private Cursor moveBeforeCursor;
    private Cursor moveAfterCursor;
    private Cursor noMoveCursor;

    private final JTree tree;

    /**
     * Ctor.
     *
     * @param tree The tree to add drop behaviour to.
     */
    public TreeDropListener(JTree tree) {
        this.tree = tree;
        // Registers this listener as the tree's drop target; init registers it again.
        new DropTarget(this.tree, this);
    }

    /**
     * Initializes drop handling. Must be called by tree after tree is fully constructed.
     */
    public void init() {
        new DropTarget(tree, this);

        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // The after cursor's hotspot sits on the bottom-left pixel of the platform's best cursor
        // size, so a best size of 32 by 32 gives (0, 31); the before cursor uses the top-left
        // pixel.
        Dimension dim = toolkit.getBestCursorSize(32, 32);
        moveBeforeCursor = createCursor("src/icons/MoveBefore32.gif",
            "Custom Move Before Cursor", new Point(0, 0));
        moveAfterCursor = createCursor("src/icons/MoveAfter32.gif",
            "Custom Move After Cursor", new  Point(0, dim.height - 1));
        noMoveCursor = createCursor("src/icons/NoMove32.gif",
            "Custom No move Cursor", new Point(12,12));
    }

    private Cursor createCursor(String fileName, String text, Point point) {
        Image image;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // A missing file only shows an error; the image is still requested and a cursor is still
        // created from it.
        if (!FileUtils.exists(fileName)) {
            Messages.showError("Cannot find cursor file " + fileName);
        }
        image = toolkit.getImage(fileName);
        return toolkit.createCustomCursor(image, point, text);
    }

    private Element getTargetNode(DropTargetDragEvent dtde) {
        Point p = dtde.getLocation();
        // The closest path is used, so a point below the last row, for example, targets the last
        // row.
        TreePath path = tree.getClosestPathForLocation(p.x, p.y);
        return (Element) path.getLastPathComponent();
    }

    @Override
    public void dragEnter(DropTargetDragEvent dtde) {
        dragOver(dtde);
    }

    @Override
    public void dragOver(DropTargetDragEvent dtde) {

        Element targetNode = getTargetNode(dtde);
        TreePath selectionPath = tree.getSelectionPath();
        // The source node is the current selection, not the transferred data.
        Element sourceNode = selectionPath == null ? null : (Element) selectionPath.getLastPathComponent();
        // Hovering near the selected row shows the no-move cursor even where canMove would allow
        // the drop; only the accepting branch calls acceptDrag.
        if (isNearSelection(dtde)) {
            EventBus.publish(new CursorChangeEvent(noMoveCursor));
        } else if (canMove(sourceNode, targetNode)) {
            EventBus.publish(new CursorChangeEvent(getCursorFor(isDropBefore(dtde.getLocation()))));
            dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
        } else {
            EventBus.publish(new CursorChangeEvent(noMoveCursor));
        }

    }

    private boolean canMove(Element sourceNode, Element targetNode) {
        boolean result;

        // Both nodes and both parents must exist; the rules below are tested in order, and the
        // first match decides.
        if (sourceNode != null && targetNode != null && sourceNode.getParentNode() != null && targetNode.getParentNode() != null) {

            if (sourceNode.equals(targetNode)) {            // Moving an item onto itself
                result = false;
            } else if (isDescendant(targetNode, sourceNode)) {
                result = false;
            } else if (sourceNode.getParentNode().getNodeName().equals(NodeName.story.getNodeName())) {
                result = false;
            } else if (StoryXml.isFrontMatter(targetNode) && StoryXml.isMatterItem(sourceNode) && StoryXml.isBackMatter((Element) sourceNode.getParentNode())) {
                result = true;
            } else if (StoryXml.isBackMatter(targetNode) && StoryXml.isMatterItem(sourceNode) && StoryXml.isFrontMatter((Element) sourceNode.getParentNode())) {
                result = true;
                // Allow dropping a scene over a chapter.
            } else if (targetNode.getNodeName().equals(NodeName.chapter.getNodeName()) && sourceNode.getNodeName().equals(NodeName.scene.getNodeName())) {
                result = true;

            } else if (!sourceNode.getParentNode().getNodeName().equals(targetNode.getParentNode().getNodeName())) {
                if (areRelated((Element) sourceNode.getParentNode(), (Element) targetNode.getParentNode())) {
                    result = true;
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void dragExit(DropTargetEvent dte) {
    }

    @Override
    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    private boolean isDropBefore(Point pt) {
        boolean result = false;
        TreePath parentpath = tree.getClosestPathForLocation(pt.x, pt.y);
        Rectangle box = tree.getPathBounds(parentpath);
        // The upper half of the row means before: for a row at y 40 with height 20 the midpoint is
        // 50, so y 45 drops before and y 50 drops after.
        int midpoint = (box.y + box.height / 2);
        if (pt.y < midpoint)
            result = true;
        return result;
    }

    @Override
    public void drop(DropTargetDropEvent dtde) {
        // Only a dragged tree path moves the selected node; other dropped data, such as text or
        // files, is refused.
        if (!dtde.isDataFlavorSupported(TreePathTransferable.treePathFlavor)) {
            dtde.rejectDrop();
            return;
        }
        Point pt = dtde.getLocation();
        TreePath parentpath = tree.getClosestPathForLocation(pt.x, pt.y);
        // Unlike dragOver, the near-selection test is not repeated here; canMove alone decides.
        Element targetNode = (Element) parentpath.getLastPathComponent();
        Element movedNode = (Element) tree.getSelectionPath().getLastPathComponent();
        if (canMove(movedNode, targetNode)) {
            if (Setting.SETTINGS_CONFIRM_TREE_DRAG_AND_DROP.getBoolean()) {
                // Any answer other than YES_OPTION rejects the drop.
                if (Dialogs.yesNoDialog("Move Item?", "Move") != JOptionPane.YES_OPTION) {
                    dtde.rejectDrop();
                    return;
                }
            }
            // The drop is accepted before the move, and the tree must be a StoryTree for the cast
            // that follows.
            dtde.acceptDrop(dtde.getDropAction());
            ((StoryTree) tree).moveNode(movedNode, targetNode, isDropBefore(dtde.getLocation()));
            dtde.dropComplete(true);

        } else {
            dtde.rejectDrop();
        }
    }

    private boolean isDescendant(Element target, Element moved) {
        boolean result = false;
        // Only descendants with the moved node's own element name are compared with the target.
        final List<Element> children = XmlUtils.getAllDescendents(moved, moved.getNodeName());
        for (Element child : children) {
            if (child.equals(target)) {
                result = true;
                break;
            }
        }
        return result;
    }

    private Cursor getCursorFor(boolean moveBefore) {
        Cursor result;
        if (moveBefore) {
            result = moveBeforeCursor;
        } else {
            result = moveAfterCursor;
        }
        return result;
    }

    /**
     * Allow moves between front and back matter items.
     * This relies on the fact that other moves are tested before this one.
     *
     * @param parent1 One parent, either front or back matter
     * @param parent2 The other parent.
     * @return True if the two parents can have their children interchanged.
     */
    private boolean areRelated(Element parent1, Element parent2) {
        boolean result = false;
        // Symmetric: true for one front matter and one back matter parent in either order.
        if (StoryXml.isFrontMatter(parent1) && StoryXml.isBackMatter(parent2)) {
            result = true;
        } else if (StoryXml.isBackMatter(parent1) && StoryXml.isFrontMatter(parent2)) {
            result = true;
        }
        return result;
    }

    /**
     * Returns true if the mouse is near the selected item.
     * This is so that we cannot drop the selected item on itself.
     *
     * @param dtde DropTargetEvent.
     */
    private boolean isNearSelection(DropTargetDragEvent dtde) {
        // Worked example for the test below: with a row height of 20 and the selected row at y
        // 100, the mouse counts as near for y from 90 to 130, since the absolute value of y minus
        // 10 minus 100 must be at most 20.
        int boxHeight = getBoxHeight(dtde);

        if (tree == null) {
            return false;
        }

        // Uses the tree's own mouse position rather than the event location; null means the
        // pointer is not over the tree.
        if (tree.getMousePosition() == null) {
            return false;
        }

        if (tree.getSelectionPath() == null) {
            return false;
        }

        if (tree.getPathBounds(tree.getSelectionPath()) == null) {
            return false;
        }

        int distance = Math.abs((tree.getMousePosition().y - boxHeight / 2) - tree.getPathBounds(tree.getSelectionPath()).y);
        return distance <= boxHeight;
    }

    /**
     * Returns the height of the tree item the mouse is currently over.
     * Used to determine if the mouse is near the selected item.
     *
     * @param dtde Drop Target Drag Event.
     * @return Height of the tree row under the mouse.
     */
    private int getBoxHeight(DropTargetDragEvent dtde) {
        Point point = dtde.getLocation();
        final TreePath parentpath = tree.getClosestPathForLocation(point.x, point.y);
        return tree.getPathBounds(parentpath).height;
    }

}
