package app.views;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JTextField;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;

import targets.Words;
import writingtools.ToolsKit;

/** The status bar follows the words typed toward the word target. */
class TargetPanelTest {

    @Test
    void wordsTypedMoveTheStatusBarCount() {
        JLabel words = ToolsKit.statusBarWords();
        ToolsKit.onEdt(() -> {
            Words.setCount(0);
            EventBus.publish(new ClearCountEvent());
            EventBus.publish(new WordTargetEvent(200));
            JTextField field = new JTextField();
            Words.checkIfWordTyped("Hello", 5, new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0,
                    KeyEvent.VK_UNDEFINED, ' '));
            Words.checkIfWordTyped("Hello ", 6, new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0,
                    KeyEvent.VK_UNDEFINED, ' '));
            assertEquals(" Written 1 of 200 Words ", words.getText());
        });
    }

    @Test
    void withNoTargetStoredTheStatusBarShowsTheTargetSetting() {
        ToolsKit.init();
        persistence.PersistentSettings.remove(app.settings2.Setting.TARGET_WORDS.getRegistryKey());
        JLabel words = new JLabel();
        ToolsKit.onEdt(() -> {
            Words.setCount(0);
            WordProgressPanel panel = new WordProgressPanel(words);
            // The panels share their last drawn count: this one must not hear the other test's words.
            EventBus.unsubscribe(targets.WordWrittenEvent.class, panel);
            EventBus.unsubscribe(WordTargetEvent.class, panel);
            EventBus.unsubscribe(ClearCountEvent.class, panel);
        });
        assertEquals(" Written 0 of " + app.settings2.Setting.TARGET_WORDS.getInteger() + " Words ", words.getText());
    }
}
