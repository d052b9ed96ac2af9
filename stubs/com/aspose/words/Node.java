// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** A node of the document tree. */
public abstract class Node {
    // node types, as the program passes them raw to getChildNodes (8 = paragraph, 14 = shape)
    static final int DOCUMENT = 1;
    static final int SECTION = 2;
    static final int BODY = 3;
    static final int HEADER_FOOTER = 4;
    static final int PARAGRAPH = 8;
    static final int SHAPE = 14;
    static final int RUN = 21;
    static final int FIELD_START = 22;
    static final int FIELD_SEPARATOR = 23;
    static final int FIELD_END = 24;

    CompositeNode parent;

    abstract int nodeType();

    /** The node's text; a paragraph ends with "\r", a page break is "\f", a line break "\u000B". */
    public String getText() {
        return "";
    }

    /** Takes the node out of its parent. */
    public void remove() {
        if (parent != null) {
            parent.children.remove(this);
            parent = null;
        }
    }

    /** Walks the node (and its children) with the visitor; false when the visitor stopped the walk. */
    public abstract boolean accept(DocumentVisitor visitor) throws Exception;

    /** Evaluates a visitor answer: true to go on with this node, false to skip it; throws Stop to end the walk. */
    static boolean go(int action) throws Stop {
        if (action == VisitorAction.CONTINUE) {
            return true;
        }
        if (action == VisitorAction.SKIP_THIS_NODE) {
            return false;
        }
        throw new Stop();
    }

    /** Ends a walk when a visitor answers something other than CONTINUE or SKIP_THIS_NODE. */
    static final class Stop extends Exception {
        private static final long serialVersionUID = 1L;

        Stop() {
            super(null, null, false, false);
        }
    }

    CompositeNode root() {
        Node n = this;
        while (n.parent != null) {
            n = n.parent;
        }
        return n instanceof CompositeNode ? (CompositeNode) n : null;
    }

    <T extends Node> T ancestor(Class<T> type) {
        Node n = parent;
        while (n != null && !type.isInstance(n)) {
            n = n.parent;
        }
        return type.cast(n);
    }
}
