package app.text;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Persistent widgets: a check box keeps its state under its key for the next one made. */
class PersistentCheckBoxTest {

    @Test
    void stateIsKeptForTheNextBoxUnderTheKey() {
        PersistentCheckBox first = new PersistentCheckBox("Whole words");
        first.init("TEST/PERSISTENT_CHECK_BOX", false);
        first.setSelected(true);
        first.saveSettings();
        PersistentCheckBox next = new PersistentCheckBox("Whole words");
        next.init("TEST/PERSISTENT_CHECK_BOX", false);
        assertTrue(next.isSelected());
        next.reset();
        next.saveSettings();
    }
}
