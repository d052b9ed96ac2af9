/*
 * Check box bound to one boolean attribute of a DOM element. setElement reads the attribute (true
 * when absent) into the box, and each user click writes the new state back. Until an element is
 * set, clicks change only the box.
 */
package app.text;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class XmlCheckBox extends JCheckBox {

    private final String attributeName;
    private Element element;

    public XmlCheckBox(final String text, final String tag, final String toolTip) {
        this.attributeName = tag;
        setText(text);
        setSelected(true);
        setToolTipText(toolTip);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (element != null) {
                    // Action events come from user clicks, not from setSelected, so the refresh in
                    // setElement does not write the attribute back.
                    XmlUtils.setBoolean(element, tag, isSelected());
                }
            }
        });
    }

    public void setElement(Element element) {
        this.element = element;
        setSelected(XmlUtils.getBooleanValue(element, attributeName, true));
    }
}
