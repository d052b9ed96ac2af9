// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

/** A node with children. */
public abstract class CompositeNode extends Node {
    final List<Node> children = new ArrayList<>();

    /** The children of the given type (8 = paragraph, 14 = shape ...), with deep also their descendants. */
    public NodeCollection<Node> getChildNodes(int nodeType, boolean deep) {
        return new NodeCollection<>(this, nodeType, deep);
    }

    public int indexOf(Node node) {
        return children.indexOf(node);
    }

    public void removeAllChildren() {
        for (Node child : children) {
            child.parent = null;
        }
        children.clear();
    }

    @Override
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (Node child : children) {
            sb.append(child.getText());
        }
        return sb.toString();
    }

    void appendChild(Node child) {
        insertAt(children.size(), child);
    }

    void insertAt(int index, Node child) {
        child.remove();
        child.parent = this;
        children.add(index, child);
    }

    void insertAfter(Node child, Node ref) {
        int i = children.indexOf(ref);
        insertAt(i < 0 ? children.size() : i + 1, child);
    }

    /** Visits the children in order; false when the walk was stopped. */
    boolean acceptChildren(DocumentVisitor visitor) throws Exception {
        for (Node child : new ArrayList<>(children)) {
            if (!child.accept(visitor)) {
                return false;
            }
        }
        return true;
    }

    void collect(int type, boolean deep, List<Node> out) {
        for (Node child : children) {
            if (child.nodeType() == type) {
                out.add(child);
            }
            if (deep && child instanceof CompositeNode) {
                ((CompositeNode) child).collect(type, true, out);
            }
        }
    }
}
