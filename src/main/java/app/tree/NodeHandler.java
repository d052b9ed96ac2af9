package app.tree;

import org.w3c.dom.Element;

/**
 * Handles a tree node.
 */
public interface NodeHandler {

    /**
     * Handles a tree node by doing something based on the node.
     *
     * @param node The tree node to handle.
     */
    void handleNode(Element node);

    /**
     * Returns the node name of a node this class handles.
     *
     * @return The node name that this class can handle.
     */
    String getNodeName();

}
