/*
 * Document filter that replaces every tab in text passed through replace with the string from
 * AppUtils.getTabString(). Only replace is overridden, so text that arrives through insertString
 * passes unchanged. A BadLocationException is logged at SEVERE and the edit is dropped.
 */
package editor;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import app.story.AppUtils;

public class TabExpandingFilter extends DocumentFilter {

    @Override
    public void replace(FilterBypass filterBypass, int offset, int length, String text, AttributeSet attr) {
        try {
            if (text.contains("\t")) {
                text = text.replace("\t", AppUtils.getTabString());
                super.replace(filterBypass, offset, length, text, attr);
            } else {
                super.replace(filterBypass, offset, length, text, attr);
            }
        } catch (BadLocationException ex) {
            Logger.getLogger(TabExpandingFilter.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
