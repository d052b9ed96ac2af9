/*
 * Contract for an editor panel that holds an XML element. It covers reading and writing its text
 * as markup or as plain text, caret and selection control, the tool bar, the popup menu and title,
 * and hiding or showing its full-screen, options and editor controls. Callers reach the underlying
 * JTextPane through getTextPane.
 */
package editor;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;

import org.w3c.dom.Element;

import actions.ActionSet;

/**
 * Operations an editor panel exposes to dialogs and actions. getText and setText are separate from
 * getPlainText. FullScreenEditorDialog stores getText as the element's
 * description.
 */
public interface TextEditor  {
    
    public void hideOptionsButton();
    public void saveFields();
    public ActionSet getActionSet();
    public int getCaretPosition();
    public EditorToolBar getEditorToolBar();
    public void addButton(JButton button);
    public Element getElement();
    public String getPlainText();
    public int getSelectionEnd();
    public int  getSelectionStart();
    public String getText();
    public JTextPane getTextPane();
    
    public void hideEditorControls();
       
    public void disableFullScreenEditing();
    
    void hideFullScreenButton();
    
    public void setHTMLText(String documentData);
    
    public boolean requestFocusInWindow();
    
    public void select(int start, int end);
    public void setCaretPosition(int position);
    public void setElement(Element element);
    public void setPopupMenu(JPopupMenu popup);
    public void setEditorTitle(String text);
    public void setSelectionEnd(int end);
    public void setSelectionStart(int start);
    public void setText(String text);
    public void setTitle(String title);    
    public void showFullScreenButton();
    
    public void updateUI();
}
