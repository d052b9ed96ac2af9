package app.document;

import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import app.main.ShellFixture;

/**
 * Help > Start Here > 5 Minute PDF Guide: the guide ships in the program folder
 * and is handed to the desktop (which, where no viewer is set up, says it cannot show it).
 */
class OpenGuideTest {

    @Test
    void theShippedGuideIsFoundAndHandedToTheDesktop() throws Exception {
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            ShellFixture.onEdt(() -> new ExportUtils().openExportedFile("PDF/WIN5in5Minutes.pdf"));
            Thread.sleep(300);
            assertFalse(closer.seen.toString().contains("Problem exporting"), closer.seen.toString());
        }
    }
}
