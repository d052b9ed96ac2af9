// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A live view of the nodes of one type under a parent node. */
public class NodeCollection<T extends Node> implements Iterable<T> {
    private final CompositeNode owner;
    private final int type;
    private final boolean deep;

    NodeCollection(CompositeNode owner, int type, boolean deep) {
        this.owner = owner;
        this.type = type;
        this.deep = deep;
    }

    @SuppressWarnings("unchecked")
    List<T> list() {
        List<Node> out = new ArrayList<>();
        owner.collect(type, deep, out);
        return (List<T>) out;
    }

    /** Iterates over a snapshot, so nodes may be removed while iterating. */
    @Override
    public Iterator<T> iterator() {
        return list().iterator();
    }

    public int getCount() {
        return list().size();
    }

    /** The node at the index, or null when the index is out of range. */
    public T get(int index) {
        List<T> l = list();
        return index >= 0 && index < l.size() ? l.get(index) : null;
    }

    public void add(Node node) {
        owner.appendChild(node);
    }

    public void removeAt(int index) {
        T node = get(index);
        if (node != null) {
            node.remove();
        }
    }
}
