/*
 * Starts a drag of the selected tree path when a drag gesture is recognized. While the drag moves,
 * it shows whatever cursor the latest CursorChangeEvent on the event bus carried, such as those
 * TreeDropListener publishes from its dragOver. init must be called to create the drag source and
 * its gesture recognizer; until then no drag begins.
 */
package app.tree;

import app.story.AppUtils;

import java.awt.Cursor;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.tree.events.CursorChangeEvent;

public class TreeDragListener implements DragGestureListener, DragSourceListener, EventSubscriber {

    private DragSource dragSource;
    /**
     * Holds the transferable of the most recently started drag.
     */
    private TreePathTransferable draggedPath;
    private final JTree tree;

    /**
     * Ctor.
     *
     * @param tree The tree to add drag handling to.
     */
    public TreeDragListener(JTree tree) {
        this.tree = tree;
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(CursorChangeEvent.class, this);
    }

    public void init(final int actions) {
        dragSource = new DragSource();
        dragSource.createDefaultDragGestureRecognizer(tree, actions, this);
    }

    @Override
    public void dragGestureRecognized(DragGestureEvent dge) {
        if (AppUtils.isLinux()) {
            return;
        }
        TreePath path = tree.getSelectionPath();
        if ((path == null) || (path.getPathCount() <= 1)) {
            // We can't move the root node or an empty selection
            return;
        }
        // A selected element with no parent, or whose parent element is named collection, is not
        // dragged.
        if (((Element) path.getLastPathComponent()).getParentNode() == null) {
            return;
        }
        if (((Element) path.getLastPathComponent()).getParentNode().getNodeName().equals("collection")) {
            return;
        }
        // The transferable carries the selection path, and the hand cursor is shown until the
        // first dragOver replaces it.
        draggedPath = new TreePathTransferable(path);
        dragSource.startDrag(dge, Cursor.getPredefinedCursor(Cursor.HAND_CURSOR), draggedPath, this);
    }

    @Override
    public void dragEnter(DragSourceDragEvent dsde) {

    }

    @Override
    public void dragExit(DragSourceEvent dse) {

    }

    @Override
    public void dragOver(DragSourceDragEvent dsde) {
        // Called repeatedly while dragging, so the cursor follows each change published by the
        // drop side.
        dsde.getDragSourceContext().setCursor(getCursor());
    }

    @Override
    public void dropActionChanged(DragSourceDragEvent dsde) {

    }

    @Override
    public void dragDropEnd(DragSourceDropEvent dsde) {

    }

    /**
     * The default cursor is shown until the first CursorChangeEvent arrives.
     */
    private Cursor cursor = Cursor.getDefaultCursor();

    @Override
    public void onEvent(Object event) {

        if (event instanceof CursorChangeEvent) {
            cursor = ((CursorChangeEvent) event).getCursor();
        }
    }

    private Cursor getCursor() {
        return cursor;
    }

}
