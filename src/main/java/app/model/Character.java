/*
 * Builds one row of the tab settings: an icon label, a plural and a singular text field and a
 * Visible check box, each input named after its section key. The given labels and flag are kept as
 * the row's defaults, which reset puts back into the controls and then announces through action
 * events so attached listeners see the change.
 */
package app.model;

import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import app.resources.ImageUtils;
import app.swing.factory.ComponentFactory;

import net.miginfocom.swing.MigLayout;

import text.TextUtils;

/**
 * The view of one row of the tab settings: the section's icon, its plural and singular label and
 * a "Visible" check box. The row's Chapter fills it from the model and listens to it. The section
 * keys name the row's fields.
 */
public class Character extends JComponent {
    /**
     * Defaults from the constructor, used only by reset.
     */
    private final String plural;
    private final String singular;
    private final boolean visible;
    private final JTextField pluralField;
    private final JTextField singularField;
    private final JCheckBox visibleBox;

    public Character(String sectionPlural,
                     String sectionSingular,
                     String sectionVisible,
                     String plural,
                     String singular,
                     String icon,
                     boolean visible) {
        this.plural = plural;
        this.singular = singular;
        this.visible = visible;

        // The label shows the default plural in title case, and the icon is looked up by the icon
        // name with its first letter in upper case.
        JLabel iconLabel = ComponentFactory.createLabel(TextUtils.titleCase(plural));
        iconLabel.setIcon(ImageUtils.getIcon(TextUtils.upperCaseStart(icon)));
        pluralField = ComponentFactory.createTextField(plural);
        pluralField.setName(sectionPlural);
        singularField = ComponentFactory.createTextField(singular);
        singularField.setName(sectionSingular);
        visibleBox = new JCheckBox("Visible", visible);
        visibleBox.setName(sectionVisible);

        // No insets; the label column is fixed at 150 and the two text columns share the spare
        // width.
        setLayout(new MigLayout("insets 0",
                "[150!][grow, fill][grow, fill][]",
                "[]"));
        add(iconLabel);
        add(pluralField);
        add(singularField);
        add(visibleBox);
    }

    /**
     * Puts the default labels and visibility back; the listeners pass them on to the model.
     */
    public void reset() {
        setPluralText(plural);
        setSingularText(singular);
        // setSelected would fire no ActionEvent, so doClick toggles the box instead, and only when
        // it differs from the default, since a click would otherwise flip it away.
        if (visibleBox.isSelected() != visible) {
            visibleBox.doClick();
        }
        // setText fires no ActionEvent, so each field posts one as if Enter were pressed, letting
        // its action listeners read the restored text.
        pluralField.postActionEvent();
        singularField.postActionEvent();
    }

    public String getPluralText() {
        return pluralField.getText();
    }

    public void setPluralText(String text) {
        pluralField.setText(text);
    }

    public String getSingularText() {
        return singularField.getText();
    }

    public void setSingularText(String text) {
        singularField.setText(text);
    }

    public boolean isVisibleSelected() {
        return visibleBox.isSelected();
    }

    public void setVisibleSelected(boolean selected) {
        visibleBox.setSelected(selected);
    }

    public JTextField getPluralField() {
        return pluralField;
    }

    public JTextField getSingularField() {
        return singularField;
    }

    public void addVisibleListener(ActionListener listener) {
        visibleBox.addActionListener(listener);
    }
}
