/*
 * Dialog offering an editable combo box of trait names from traits.xml that the given personality
 * does not already list, comparing names regardless of case. The constructor lays out the box,
 * attaches it, fills it and refreshes the UI in that order. Names are shown lower-cased and passed
 * through TextUtils.upperCaseStart. getSelectedText returns the chosen or typed item.
 */
package personality.traits;

import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

import org.w3c.dom.Element;

import text.TextUtils;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import app.swing.factory.ComponentFactory;

import xmlutils.XmlUtils;

public class TraitSelectorDialog extends BaseDialog {

    private JComboBox traitComboBox;
    private final Element personality;

    public TraitSelectorDialog(Element personality) {
        super("Personality Trait Selector", DialogSpec.TraitListSelector);
        this.personality = personality;
        initLayout();
        attachToDialog();
        loadTraitNames();
        updateUI();
    }

    private void initLayout() {
        traitComboBox = ComponentFactory.createBorderedComboBox("Traits");
        setOpaque(false);
        // This empty placeholder model is replaced by the one loadTraitNames builds.
        traitComboBox.setModel(new DefaultComboBoxModel() {
            String[] traitNames = new String[0];
            @Override
            public int getSize() {
                return traitNames.length;
            }
            @Override
            public Object getElementAt(int i) {
                return traitNames[i];
            }
        });
        // Editable so the user can type a name that is not in the list.
        traitComboBox.setEditable(true);
    }

    private void attachToDialog() {
        setLayout(ComponentFactory.createMigLayout("", "[grow, fill]", "[]"));
        add(traitComboBox, "wrap");
    }

    private void loadTraitNames() {
        // traits.xml is read again each time the dialog is built.
        TraitSet traitSet = new TraitSet();
        traitSet.load("traits.xml");
        List<Trait> traits = traitSet.getTraits();
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        for (int i = 0; i < traits.size();i++) {
            Trait trait = traits.get(i);
            // Traits the personality already has are left out, so the same trait is not offered
            // twice.
            if (! hasTrait(trait.getName())) {
                String traitName = TextUtils.upperCaseStart(trait.getName().toLowerCase(Locale.ENGLISH));
                model.addElement(traitName);
            }
        }
        traitComboBox.setModel(model);
    }

    private boolean hasTrait(String traitName) {
        boolean inTraits = false;
        List traits = XmlUtils.getList(this.personality,"traits","trait");
        for (int i = 0; i < traits.size();i++) {
            Element trait = (Element)traits.get(i);
            // Both sides are lower-cased with Locale.ENGLISH, so "Brave" matches "BRAVE" whatever
            // the default locale is.
            if (XmlUtils.getText(trait,"name").toLowerCase(Locale.ENGLISH).equals(traitName.toLowerCase(Locale.ENGLISH))) {
                inTraits = true;
                break;
            }
        }
        return inTraits;
    }

    String getSelectedText() {
        // For an editable box the selected item may be text the user typed rather than a list
        // entry.
        return (String)traitComboBox.getSelectedItem();
    }
}
