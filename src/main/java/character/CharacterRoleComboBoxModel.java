/*
 * Fills a Swing combo box model with every role constant, ordered protagonist, antagonist, major,
 * minor, extra, unassigned rather than in declaration order.
 */
package character;

import javax.swing.DefaultComboBoxModel;

public class CharacterRoleComboBoxModel extends DefaultComboBoxModel {
    public CharacterRoleComboBoxModel() {
        addElement(CharacterRole.ProtagonistCharacter);
        addElement(CharacterRole.AntagonistCharacter);
        addElement(CharacterRole.MajorCharacter);
        addElement(CharacterRole.MinorCharacter);
        addElement(CharacterRole.ExtraCharacter);
        addElement(CharacterRole.Unassigned);       
    }
}
