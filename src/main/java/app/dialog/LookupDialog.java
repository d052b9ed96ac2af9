/*
 * Lets the user pick a value from a list of short entries or type one into the text field below
 * it. Each list entry is cut to its first two words. A click copies an entry into the field, and a
 * double click also accepts the dialog and closes it. getText prefers a list selection over the
 * typed text, and leaving the text field clears the list selection, so typed text then wins.
 */
package app.dialog;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import language.ResourceStrings;
import net.miginfocom.swing.MigLayout;

/**
 * This class provides a dialog for the user to enter text which will be looked up.
 */
public class LookupDialog extends BaseDialog {
    
    private JList list;
    private JScrollPane scrollPane;
    private JTextField textField;
    
    /**
     * Uses the default BaseDialog setup, and the list keeps the empty model from initLayout, so
     * only the text field carries input.
     */
    public LookupDialog() {
        initLayout();
        attachToDialog();
    }
    
    public LookupDialog(final List<String> list) {
        this(list, ResourceStrings.getString("SELECT ITEM"));
    }
    
    public LookupDialog(final List<String> list, final String title) {
        super(title, DialogSpec.GetComboItem);
        initLayout();
        attachToDialog();
        populateList(list);
        // A single click copies a non-empty selection into the text field; a click count of two or
        // more does this too, then marks the dialog accepted and calls the dialog's exit.
        this.list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(final MouseEvent evt) {
                if (evt.getClickCount() >= 1) {
                    final String text = getSelectedItem();
                    if (text != null && text.length() > 0) {
                        LookupDialog.this.textField.setText(getSelectedItem());
                    }
                }
                if (evt.getClickCount() >= 2) {
                    setOkPressed(true);
                    getDialog().exit();
                }
            }
        });
        // Any selection change to an entry with text also fills the text field and marks the
        // dialog accepted, so moving through the list with the keyboard sets OK without a click.
        this.list.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent evt) {
                final int index = LookupDialog.this.list.getSelectedIndex();
                if (index >= 0) {
                    final String text = (String) LookupDialog.this.list.getModel().getElementAt(index);
                    if (text.length() > 0) {
                        LookupDialog.this.textField.setText((String) LookupDialog.this.list.getModel().getElementAt(index));
                        setOkPressed(true);
                    }
                }
            }
        });
    }
    
    private void initLayout() {
        scrollPane = new JScrollPane();
        list = new JList<String>();
        textField = new JTextField();
        
        // An empty placeholder model; populateList replaces it when the dialog is built from a
        // list.
        list.setModel(new AbstractListModel() {
            String[] elements = new String[]{};

            @Override
            public int getSize() {
                return elements.length;
            }
            
            @Override
            public Object getElementAt(final int i) {
                return elements[i];
            }
        });
        scrollPane.setViewportView(list);
        
        textField.setToolTipText(ResourceStrings.getString("TYPE IN TEXT TO FIND HERE OR SELECT FROM LIST"));
        textField.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(final FocusEvent evt) {
                onFocusLost(evt);
            }
        });
    }
    
    private void attachToDialog() {
        // Two columns, the label and then a growing field; the first row, which holds the list
        // across both columns, takes the spare height.
        setLayout(new MigLayout("", "[][grow, fill]", "[grow, fill][]"));
        
        add(scrollPane, "span 2, growx 300, wrap");
        
        add(new JLabel(ResourceStrings.getString("TEXT TO LOOKUP")), "align right");
        add(textField, "wrap");
    }
    
    /**
     * Gets the text selected from the list.
     *
     * @return the selected item
     */
    public String getSelectedItem() {
        return (String) list.getSelectedValue();
    }
    
    /**
     * Fills the list with the first two words of each item and puts the first of them into the text field.
     *
     * @param list to be used in dialog
     */
    private void populateList(final List<String> list) {
        final DefaultListModel model = new DefaultListModel();
        this.list.setModel(model);
        // Only the first entry goes into the text field, so the field starts with that value.
        boolean added = false;
        for (int i = 0; i < list.size(); i++) {
            String text = list.get(i);
            text = firstWords(text);
            model.add(i, text);
            if (!added) {
                textField.setText(text);
                added = true;
            }
        }
    }
    
    /**
     * Keeps at most two whitespace-separated tokens joined by one space: "alpha beta gamma" gives
     * "alpha beta", "alpha" gives "alpha" after the trim, and a blank string gives "".
     */
    private String firstWords(final String text) {
        final StringTokenizer strtok = new StringTokenizer(text);
        String result = "";
        if (strtok.hasMoreElements()) {
            result += strtok.nextToken() + " ";
        }
        if (strtok.hasMoreElements()) {
            result += strtok.nextToken();
        }
        return result.trim();
    }
    
    @Override
    public void setVisible(final boolean visible) {
        // Focus is requested before the dialog is shown; existing text is selected so the next
        // keystroke replaces it, otherwise the first list entry is selected.
        if (textField.getText().trim().length() > 0) {
            textField.selectAll();
            textField.requestFocusInWindow();
        } else if (list.getModel().getSize() > 0) {
            list.setSelectedIndex(0);
            list.requestFocusInWindow();
        }
        super.setVisible(visible);
    }
    
    public String getText() {
        String result = "";
        if (!list.isSelectionEmpty()) {
            result = (String) list.getSelectedValue();
        } else if (textField.getText().length() > 0) {
            result = textField.getText();
        }
        return result;
    }

    /**
     * Clearing the selection when the field loses focus lets getText return the typed text rather
     * than an earlier list choice.
     */
    private void onFocusLost(final FocusEvent evt) {
        list.clearSelection();
    }
}
