/*
 * Checks the two status-bar progress panels. WordProgressPanel is driven by EventBus events
 * (ClearCountEvent, WordTargetEvent, and the words reported by Words.checkIfWordTyped) and writes
 * its text into a JLabel. TimeProgressPanel redraws its label repeatedly once a minute target is
 * set. Work that touches Swing runs through ToolsKit.onEdt.
 */
package app.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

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
            // The count and the target are reset first, so the label starts from zero against 200
            // whatever earlier tests left behind.
            Words.setCount(0);
            EventBus.publish(new ClearCountEvent());
            EventBus.publish(new WordTargetEvent(200));
            JTextField field = new JTextField();
            Words.checkIfWordTyped("Hello", 5, new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0,
                    KeyEvent.VK_UNDEFINED, ' '));
            // There are two calls: the text "Hello", then "Hello " with the caret after the typed
            // space. After them the label must report exactly one word.
            Words.checkIfWordTyped("Hello ", 6, new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0,
                    KeyEvent.VK_UNDEFINED, ' '));
            assertEquals(" Written 1 of 200 Words ", words.getText());
        });
    }

    @Test
    void withNoTargetStoredTheStatusBarShowsTheTargetSetting() {
        ToolsKit.init();
        // With no stored target, the label is expected to show the TARGET_WORDS setting's integer,
        // which the expected text reads the same way.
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

    /** The writing time shown against a time target is redrawn on the event thread each second. */
    @Test
    void theWritingTimeIsRedrawnOnTheEventThread() throws Exception {
        ToolsKit.init();
        List<Boolean> onEventThread = new CopyOnWriteArrayList<>();
        TimeProgressPanel[] panel = new TimeProgressPanel[1];
        ToolsKit.onEdt(() -> {
            // For each setText call, the subclass records whether it ran on the event dispatch
            // thread.
            panel[0] = new TimeProgressPanel(new JLabel() {
                @Override
                public void setText(String text) {
                    onEventThread.add(SwingUtilities.isEventDispatchThread());
                    super.setText(text);
                }
            });
            panel[0].setTargetMinutes(30);
        });
        // 2.5 seconds leaves room for more than two redraws if the panel redraws once a second.
        Thread.sleep(2500);
        // The target is set back to NO_TARGET on the event thread before the assertions read the
        // list.
        ToolsKit.onEdt(() -> panel[0].setTargetMinutes(TimeProgressPanel.NO_TARGET));
        assertTrue(onEventThread.size() > 2, onEventThread.toString());
        assertFalse(onEventThread.contains(false), onEventThread.toString());
    }
}
