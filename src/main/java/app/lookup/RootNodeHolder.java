package app.lookup;

/**
 * Holds the root node of a tree of label nodes.
 */
public class RootNodeHolder
{
    private LabelNode rootNode = null;

    public RootNodeHolder()
    {
    }

    public void setRootNode(final LabelNode _rootNode)
    {
        rootNode = _rootNode;
    }

    public LabelNode getRootNode()
    {
        return rootNode;
    }

    /**
     * Throws NullPointerException until setRootNode has been given a node.
     */
    public int getLeafCount()
    {
        return rootNode.getLeafCount();
    }
}
