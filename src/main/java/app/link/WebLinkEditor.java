/*
 * Form panel with two tip fields, one for a web link address and one for the text shown for it.
 * Values are set once at construction and read back through getURL and getText.
 */
package app.link;

import app.swing.factory.ComponentFactory;

import widgets.field.LimitedTextField;

import language.ResourceStrings;

import javax.swing.JPanel;

public class WebLinkEditor extends JPanel {
    private LimitedTextField textField;
    private LimitedTextField addressField;

    public WebLinkEditor(String hRefLink, String hRefText) {
        // init creates the fields, so it must run before the setters fill them.
        init();

        setText(hRefText);
        setLinkAddress(hRefLink);
        layoutComponents();
    }

    public String getText() {
        return this.textField.getText();
    }
    public final void setText(String text) {
        // Trims the text it is given; a null argument would throw here, while the address setter
        // passes its value through unchanged.
        this.textField.setText(text.trim());
    }

    public String getURL() {
        // Returned untrimmed; EditWebLinkDialog.getLink trims it.
        return this.addressField.getText();
    }
    public final void setLinkAddress(String linkAddress) {
        this.addressField.setText(linkAddress);
    }

    private void init() {
        textField = ComponentFactory.createTipField("", ResourceStrings.getString("ENTER LINK TEXT HERE"));
        addressField = ComponentFactory.createTipField("", ResourceStrings.getString("ENTER LINK ADDRESS HERE"));
    }

   private void layoutComponents() {
        // A label column sized to content and a field column that grows and fills, with "wrap"
        // ending each row.
        setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]", ""));

        add(ComponentFactory.createLabel(ResourceStrings.getString("LINK ADDRESS")));
        this.add(this.addressField, "wrap");

        add(ComponentFactory.createLabel(ResourceStrings.getString("TEXT")));
        this.add(this.textField, "wrap");
    }
}
