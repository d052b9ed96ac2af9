/*
 * Shows a modal-style dialog that wraps a character-creation panel for the given story model, with
 * a title built from the character tab label. The layout is set before the panel is added and
 * finished afterwards. When OK is pressed, exit() resets the panel, and it returns false in every
 * case.
 */
package app.character.ui;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.model.TabLabels;
import app.story2.DocumentModel;

import java.awt.BorderLayout;

import language.ResourceStrings;
import text.TextUtils;

/**
 * Dialog for creating a character from an add-on.
 */
public class AddonCharacterDialog extends BaseDialog {
    private final CharacterCreationPanel characterPanel;

    public AddonCharacterDialog(DocumentModel storyData) {
        super(ResourceStrings.getString("CREATE {0} FROM ADD-ON", TextUtils.upperCaseStart(TabLabels.getCharacter())), DialogSpec.AddonCharacterGenerator);
        initLayout();
        characterPanel = new CharacterCreationPanel(storyData);

        add(characterPanel, BorderLayout.CENTER);
        finishLayout();
    }

    @Override
    public boolean exit() {
        if (isOkPressed()) {
            characterPanel.reset();
        }
        return false;
    }

    private void initLayout() {
        setLayout(new BorderLayout());
        requestFocusLater(getOKButton());
        // Pressing Enter triggers OK.
        getRootPane().setDefaultButton(getOKButton());
    }
}
