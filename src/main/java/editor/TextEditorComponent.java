/*
 * Abstract Swing component declaring what an editor must provide: plain and styled text access,
 * the underlying JTextPane and styled document, undo and redo actions, line spacing, editability,
 * a menu bar and a slot for tool components. It holds no state or behaviour of its own.
 */
package editor;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JTextPane;
import javax.swing.text.DefaultStyledDocument;

public abstract class TextEditorComponent extends JComponent {
    public abstract JMenuBar getMenuBar();

    
    
    public abstract void setPlainText(String text);



    public abstract void addToolComponent(JComponent toolComponent);


    public abstract DefaultStyledDocument getStyledDocument();

    
    public abstract String getPlainText();

    public abstract String getText();

    
    public abstract JTextPane getTextPane();

    public abstract String getSelectedText();
    
    public abstract void setStyledDocument(DefaultStyledDocument doc);

    public abstract void setText(String findHTML);

    public abstract void setLineSpacing(float spacing);

    public abstract AbstractAction getUndoAction();

    public abstract AbstractAction getRedoAction();

    public abstract void setEditable(boolean b);

}
