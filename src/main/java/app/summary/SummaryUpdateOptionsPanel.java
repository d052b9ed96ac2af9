/*
 * Offers three radio buttons in one group that decide how template text joins an existing summary,
 * and maps the selection to an UpdateMode. Each button starts from a settings key and a default
 * value. Each button saves its settings when the panel is removed from its ancestor.
 */
package app.summary;

import app.text.PersistentRadioButton;
import actions.MenuAction;
import app.swing.factory.ComponentFactory;
import listeners.AncestorAdapter;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

public class SummaryUpdateOptionsPanel extends JPanel {
    
    private PersistentRadioButton addToEndButton;
    private PersistentRadioButton addToStartButton;
    private PersistentRadioButton replaceButton;
    private ButtonGroup group;

    public SummaryUpdateOptionsPanel() {
        init();
        layoutOptions();
        addAncestorListener(new AncestorAdapter() {

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                addToStartButton.saveSettings();
                addToEndButton.saveSettings();
                replaceButton.saveSettings();
            }
        });
    }
    
    private void init() {
        // The group must exist before createOption runs, because each new button is added to it.
        group = ComponentFactory.newButtonGroup();
        // Add To Start gets true as its default value; the other two get false.
        addToStartButton = createOption("Add To Start",
                "Add template text to start of Summary",
                "UPDATE_SUMMARY_ADD_TO_START",
                true);
        addToEndButton = createOption("Add To End",
                "Add template text to end of Summary",
                "UPDATE_SUMMARY_ADD_TO_END",
                false);
        replaceButton = createOption(MenuAction.replace.getText(),
                "Replace Summary text with template text",
                "UPDATE_SUMMARY_REPLACE",
                false);
    }
    
    private PersistentRadioButton createOption(String text, String toolTipText, 
            String regLocation, boolean value) {
        PersistentRadioButton result = ComponentFactory.createBlankPersistentRadioButton();
        result.initWithToolTip(regLocation, text, toolTipText, value);
        group.add(result);
        return result;
    }


    private void layoutOptions() {
        setLayout(ComponentFactory.createMigLayout("", "[][][]", "[]"));
        add(addToStartButton);
        add(addToEndButton);
        add(replaceButton, "wrap");
    }
    
    public UpdateMode getUpdateMode() {
        // The shared group allows at most one selection, and with none selected the result stays
        // DO_NOTHING. For example, only Add To End selected gives ADD_AT_END.
        UpdateMode result = UpdateMode.DO_NOTHING;
        if (addToStartButton.isSelected()) {
            result = UpdateMode.ADD_AT_START;
        } else if (addToEndButton.isSelected()) {
            result = UpdateMode.ADD_AT_END;
        }
        if (replaceButton.isSelected()) {
            result = UpdateMode.REPLACE;
        }
        return result;
    }
}
