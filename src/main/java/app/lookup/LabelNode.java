/*
 * A Swing tree node that keeps its own label, text and type fields apart from the inherited node
 * data. The constructor does not pass a user object to DefaultMutableTreeNode, so the inherited
 * user object stays unset.
 */
package app.lookup;

import javax.swing.tree.DefaultMutableTreeNode;

public class LabelNode
        extends DefaultMutableTreeNode
{
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_TEXT = 0x01;
    public static final int TYPE_LINK = 0x02;
    public static final int TYPE_HEADER = 0x04;
    /**
     * The flags combine with OR, so a node that is both a link and a header has type 0x02 | 0x04 =
     * 0x06.
     */
    public static final int TYPE_LINK_AND_HEADER = TYPE_LINK | TYPE_HEADER;

    private String label = "";
    private String text = "";
    private int type = TYPE_UNKNOWN;

    public LabelNode(final String _label, final String _text, final int _type)
    {
        label = _label;
        text = _text;
        type = _type;
    }


    public void setLabel(final String _label)
    {
        label = _label;
    }

    public String getLabel()
    {
        return label;
    }

    public void setType(final int _type)
    {
        type = _type;
    }

    public int getType()
    {
        return type;
    }

    public void setText(final String _text)
    {
        text = _text;
    }

    public String getText()
    {
        return text;
    }
}
