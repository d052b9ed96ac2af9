package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Dialog;
import java.lang.reflect.Field;
import java.util.List;

import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

/** The modal-dialog leak workaround: closing a modal dialog removes it without an error. */
class ModalDialogFixerTest {

    @Test
    void aClosedModalDialogIsNoLongerHeld() throws Exception {
        new ModalDialogFixer().installDialogFixer();
        JDialog dialog = new JDialog((java.awt.Frame) null, "leak check", true);
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            ShellFixture.onEdt(() -> dialog.setVisible(true));
            Thread.sleep(500);
            ShellFixture.onEdt(() -> { });
            // the fixer reports a failed reflective removal with an error message
            assertEquals(List.of("leak check"), closer.seen);
        }
        Field f = Dialog.class.getDeclaredField("modalDialogs");
        f.setAccessible(true);
        assertFalse(((List<?>) f.get(null)).contains(dialog));
    }
}
