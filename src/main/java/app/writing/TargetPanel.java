/*
 * Builds the dialog body for viewing and setting a word target, a time target and a maximum pause,
 * alongside current progress. The constructor creates the widgets, lays them out, applies stored
 * settings and then fills the two read-only progress fields. Each spinner change saves its value
 * to settings at once and publishes an event on the EventBus so other views follow the new target;
 * the checkboxes publish visibility events and the reset buttons publish reset events. The word
 * count is read from Words and elapsed time from TimeProgressPanel, and exit saves every setting
 * again.
 */
package app.writing;

import app.text.PersistentCheckBox;
import app.text.PersistentSpinner;
import widgets.field.LimitedTextField;

import app.views.ClearCountEvent;
import app.views.TimeProgressPanel;
import app.views.TimeTargetEvent;
import app.views.TimeVisibilityEvent;
import app.views.TimerResetEvent;
import app.views.WordTargetEvent;
import app.views.WordsVisibilityEvent;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import app.swing.factory.ComponentFactory;

import app.settings2.Setting;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import language.ResourceStrings;

import org.bushe.swing.event.EventBus;

import persistence.PersistentSettings;

import targets.Words;

public class TargetPanel extends BaseDialog {

    private JButton resetTimeButton = null;
    private JButton resetWordsButton = null;
    private PersistentCheckBox showWordsBox;
    private PersistentCheckBox showTimeBox;
    private LimitedTextField wordsField;
    private LimitedTextField timeField;
    private PersistentSpinner hoursSpinner;
    private PersistentSpinner minutesSpinner;
    private PersistentSpinner wordsSpinner;
    private PersistentSpinner pauseSpinner;

    /**
     * init must run first because attachToDialog and both update methods dereference the fields it
     * creates.
     */
    public TargetPanel() {
        super(ResourceStrings.getString("WRITING TARGETS"), DialogSpec.TargetPanel);
        init();
        attachToDialog();
        loadSettings();
        updateTimeDisplay();
        updateWordsDisplay();
    }

    private void init() {
        showWordsBox = ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("SHOW WORDS WRITTEN"),
                ResourceStrings.getString("SHOW WORDS WRITTEN ON MAIN WINDOW"));
        showWordsBox.initFromSetting(Setting.TARGET_SHOW_WORDS);
        showWordsBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Publishes the new checkbox state so listeners can show or hide the word count on
                // the main window.
                EventBus.publish(new WordsVisibilityEvent(showWordsBox.isSelected()));
            }
        });
        showTimeBox = ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("SHOW TIME WRITING"),
                ResourceStrings.getString("SHOW ELAPSED TIME ON MAIN WINDOW"));
        showTimeBox.initFromSetting(Setting.TARGET_SHOW_TIME);
        showTimeBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                EventBus.publish(new TimeVisibilityEvent(showTimeBox.isSelected()));
            }
        });
        
        hoursSpinner = ComponentFactory.createPersistentSpinner();
        minutesSpinner = ComponentFactory.createPersistentSpinner();
        // Hours run 0 to 59 with initial value 1; the listener is attached before setValue so a
        // stored value different from 1 triggers onHoursChanged.
        hoursSpinner.setModel(new SpinnerNumberModel(1, 0, 59, 1));
        hoursSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                onHoursChanged();
            }
        });

        // SpinnerNumberModel fires only when the value actually changes, and timeField is still
        // null here, which is why onHoursChanged checks it.
        hoursSpinner.setValue(Setting.TARGET_HOURS.getInteger());
        minutesSpinner.setModel(new SpinnerNumberModel(0, 0, 59, 1));
        minutesSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                onMinutesChanged();
            }
        });
        minutesSpinner.setValue(Setting.TARGET_MINUTES.getInteger());
        
        wordsField = ComponentFactory.createTipField(wordsWrittenText(), ResourceStrings.getString("CURRENT WORDS WRITTEN"));
        wordsField.setEditable(false);
        timeField = ComponentFactory.createTipField(timeText(), ResourceStrings.getString("CURRENT TIME ELAPSED"));
        timeField.setEditable(false);
        
        resetTimeButton = ComponentFactory.createPlainButton(ResourceStrings.getString("RESET TIME WRITING"));
        resetWordsButton = ComponentFactory.createPlainButton(ResourceStrings.getString("RESET WORDS WRITTEN"));
        
        wordsSpinner = ComponentFactory.createPersistentSpinner();
        // Word target starts at 1000, ranges 0 to 2,000,000 and steps by 100.
        wordsSpinner.setModel(new SpinnerNumberModel(1000, 0, 2000000, 100));
        wordsSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                onWordsChanged();
            }
        });
        wordsSpinner.setValue(Setting.TARGET_WORDS.getInteger());
        
        pauseSpinner = ComponentFactory.createPersistentSpinner();
        // Pause is in seconds, 0 to 600.
        pauseSpinner.setModel(new SpinnerNumberModel(0, 0, 600, 1));
        pauseSpinner.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                onPauseChanged();
            }

            private void onPauseChanged() {
                // Stored directly under its own settings key rather than through Setting, so
                // saveAllSettings does not cover it.
                PersistentSettings.putInt("TARGET/MAX_PAUSE", (Integer) pauseSpinner.getValue());
                updateTimeDisplay();
            }
        });
        // Defaults to 0 when the key has never been stored.
        pauseSpinner.setValue(PersistentSettings.getInt("TARGET/MAX_PAUSE", 0));
        
        resetTimeButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                EventBus.publish(new TimerResetEvent());
                updateTimeDisplay();
            }
        });
        resetWordsButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The shared count is zeroed before the event and refresh, so the field shows 0
                // words and 0%.
                Words.setCount(0L);
                EventBus.publish(new ClearCountEvent());
                updateWordsDisplay();
                updateTimeDisplay();
            }
        });
    }

    private String wordsWrittenText() {
        // With a count of 250 and a target of 1000 this yields the localized label followed by
        // "250 (25%)".
        String result = ResourceStrings.getString("WORDS WRITTEN") + " " + Words.getCount() + " ("
                + percentOf(Words.getCount(), Setting.TARGET_WORDS.getInteger()) + "%)";
        return result;
    }
    
    /**
     * Calculates value of <code>words</code> as a percentage of <code>target</code>,
     * up to a maximum of 100%.
     * @param words
     * @param target
     * @return Percentage
     */
    private int percentOf(long words, int target) {
        int result = 0;
        if (target > 0) {
            // Multiplication happens in long and division truncates, so 333 of 1000 gives 33; a
            // zero target leaves 0%.
            result = (int) (100 * words / target);
        }
        // Capped so exceeding the target shows 100%, e.g. 1500 of 1000 computes 150 and becomes
        // 100.
        if (result > 100) {
            result = 100;
        }
        return result;
    }

    private void attachToDialog() {
        // One growing, filling column; "wrap" ends a row and "spanx" lets separators cross the
        // full width.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
        add(ComponentFactory.createLabeledSeparator(ResourceStrings.getString("WORDS")), "spanx, wrap");
        add(wordsField);
        add(resetWordsButton, "wrap");
        add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("TARGET")));
        add(wordsSpinner, "wrap, growx 0");
        add(showWordsBox, "wrap");
        add(ComponentFactory.createLabeledSeparator(ResourceStrings.getString("TIME")), "spanx, wrap");
        add(timeField);
        add(resetTimeButton, "wrap");
        add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("TARGET")));
        // "split 4" places hours spinner, its label, minutes spinner and its label in a single
        // cell.
        add(hoursSpinner, "w :50:80,split 4, alignx right");
        add(ComponentFactory.createLabel(ResourceStrings.getString("HOURS")), "growx 0");
        add(minutesSpinner, "w :50:80, alignx right");
        add(ComponentFactory.createLabel(ResourceStrings.getString("MINUTES")), "growx 0,wrap");
        add(ComponentFactory.createTrailingLabel(ResourceStrings.getString("MAXIMUM PAUSE")));
        add(pauseSpinner, "w :50:80,split 2,grow 0");
        add(ComponentFactory.createLabel(ResourceStrings.getString("SECONDS")), "wrap");
        add(showTimeBox, "wrap");
        add(ComponentFactory.createEmptyLabeledSeparator(), "spanx, wrap");
    }

    private void loadSettings() {
        // Reapplies stored values; since init already set the same values, listeners fire only if
        // a setting changed in between.
        hoursSpinner.setValue(Setting.TARGET_HOURS.getInteger());
        minutesSpinner.setValue(Setting.TARGET_MINUTES.getInteger());
        wordsSpinner.setValue(Setting.TARGET_WORDS.getInteger());
    }

    private void saveAllSettings() {
        saveHours();
        saveMinutes();
        saveWords();
        // The checkboxes persist themselves; the pause value is already saved on each change.
        showWordsBox.saveSettings();
        showTimeBox.saveSettings();
    }

    private void saveHours() {
        // Guards against calls made before the spinner has been created.
        if (hoursSpinner != null) {
            Setting.TARGET_HOURS.setInteger((Integer) hoursSpinner.getValue());
        }
    }

    private void saveMinutes() {
        if (minutesSpinner != null) {
            Setting.TARGET_MINUTES.setInteger((Integer) minutesSpinner.getValue());
        }
    }

    private void saveWords() {
        if (wordsSpinner != null) {
            Setting.TARGET_WORDS.setInteger(getWordTarget());
        }
    }

    private void updateWordsDisplay() {
        wordsField.setText(wordsWrittenText());
        // Publishes the stored target, which matches the spinner once saveWords has run.
        EventBus.publish(new WordTargetEvent(Setting.TARGET_WORDS.getInteger()));
    }
    
    /**
     * Unlike percentOf this keeps the fraction, e.g. 250 of 800 gives 31.25; a zero count or
     * target returns 0.
     */
    public double getPercentComplete() {
        double percentage = 0;
        if (getWordCount() > 0 && getWordTarget() > 0) {
            percentage = 100.0 * getWordCount() / getWordTarget();
            if (percentage > 100) {
                percentage = 100;
            }
        }
        return percentage;
    }
    
    public long getWordCount() {
        return Words.getCount();
    }
    
    private int getMinutesValue() {
        // The cast holds because the spinner models are built from int arguments.
        return (Integer) minutesSpinner.getValue();
    }
    
    private int getHoursValue() {
        return (Integer) hoursSpinner.getValue();
    }

    public int getWordTarget() {
        return (Integer) wordsSpinner.getValue();
    }
    
    private void updateTimeDisplay() {
        timeField.setText(timeText());
    }

    private int getElapsedMinutes() {
        return TimeProgressPanel.elapsedMinutes();
    }

    private String timeText() {
        int elapsedMinutes = getElapsedMinutes();
        // A target of 1 hour 30 minutes gives 90; with 45 minutes elapsed the percentage is 50,
        // capped at 100, and a zero target gives 0%.
        int targetMinutes = getHoursValue() * 60 + getMinutesValue();
        int percentage = 0;
        if (targetMinutes > 0) {
            percentage = 100 * elapsedMinutes / targetMinutes;
            if (percentage > 100) {
                percentage = 100;
            }
        }
        int hours = elapsedMinutes / 60;
        int minutes = elapsedMinutes % 60;
        // Minutes are zero-padded, so 125 elapsed minutes display as "2:05".
        return ResourceStrings.getString("TIME WRITING") + " " + hours + ":" + String.format("%02d", minutes) + " (" + percentage + "%)";
    }

    @Override
    public boolean exit() {
        saveAllSettings();
        return false;
    }
    
    private void onHoursChanged() {
        saveHours();
        // The event carries both parts because subscribers receive the whole time target, not just
        // the changed field.
        EventBus.publish(new TimeTargetEvent(getHoursValue(), getMinutesValue()));
        // timeField is null while init is still setting the spinners, so the refresh is skipped
        // then.
        if (timeField != null) {
            updateTimeDisplay();
        }
    }

    private void onMinutesChanged() {
        saveMinutes();
        EventBus.publish(new TimeTargetEvent(getHoursValue(), getMinutesValue()));
        if (timeField != null) {
            updateTimeDisplay();
        }
    }

    private void onWordsChanged() {
        saveWords();
        EventBus.publish(new WordTargetEvent(getWordTarget()));
        // Skipped during init, when the setValue call fires this before wordsField exists.
        if (wordsField != null) {
            updateWordsDisplay();
        }
    }

}
