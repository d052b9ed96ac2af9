/*
 * Runs CommandLineHandler with stubbed dialogs. A padded, mixed-case -clearreg as the first
 * argument asks one question, and answering No keeps a marker setting. The same switch in second
 * place brings up no dialog at all.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

import persistence.PersistentSettings;

/** Command-line switches: -clearreg asks first and keeps the settings on No. */
class CommandLineHandlerTest {

    @Test
    void clearRegAnsweredNoKeepsTheSettingsAndStartUpGoesOn() throws Exception {
        // A marker key shows whether the settings were cleared; it is removed at the end.
        PersistentSettings.put("TEST/CLEARREG/KEEP", "kept");
        try (ShellFixture.DialogCloser closer = ShellFixture.DialogCloser.answering(JOptionPane.NO_OPTION)) {
            // The spaces and mixed case show that the switch is trimmed and matched regardless of
            // case.
            new CommandLineHandler().handleCommandLine(new String[] {" -ClearReg "});
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        assertEquals("kept", PersistentSettings.get("TEST/CLEARREG/KEEP"));
        PersistentSettings.remove("TEST/CLEARREG/KEEP");
    }

    @Test
    void onlyTheFirstArgumentIsASwitch() throws Exception {
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            new CommandLineHandler().handleCommandLine(new String[] {"story.wnwx", "-clearreg"});
            // The pause leaves time for a late dialog to appear before the empty list is checked.
            Thread.sleep(300);
            assertEquals(List.of(), closer.seen);
        }
    }
}
