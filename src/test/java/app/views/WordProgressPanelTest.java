package app.views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.settings2.Setting;
import persistence.PersistentSettings;

/** The target bar under the tabs (map A J4): a first start counts toward the word-target setting. */
class WordProgressPanelTest {

    @Test
    void aFirstStartShowsTheSameTargetAsTheWritingTargetsDialog() throws Exception {
        PersistentSettings.remove(Setting.TARGET_WORDS.getRegistryKey());
        JLabel label = new JLabel();
        SwingUtilities.invokeAndWait(() -> new WordProgressPanel(label));
        assertEquals(" Written 0 of " + Setting.TARGET_WORDS.getInteger() + " Words ", label.getText());
    }
}
