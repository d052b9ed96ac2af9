/*
 * Shows words written against a word target with a percentage bar, or a notice when no target is
 * set. Word-written events reload the count from Words, target events replace the target and
 * redraw, and clear events set the count to zero. lastDrawnCount and lastPercentage are static, so
 * every instance shares them. setTarget resets lastDrawnCount to -1 so that the next update
 * redraws even when the count is unchanged.
 */
package app.views;

import java.awt.Color;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.settings2.Setting;

import targets.WordWrittenEvent;
import targets.Words;

import text.TextUtils;

import language.ResourceStrings;

import app.screen.BorderedProgressBar;

public final class WordProgressPanel extends BasePanel implements EventSubscriber {

    private long count;
    /**
     * -1 matches no count, so the next update is forced to redraw.
     */
    private static long lastDrawnCount = -1;

    private long target;

    private final JLabel label;
    private BorderedProgressBar progressBar;

    private static int lastPercentage = 0;

    public WordProgressPanel(JLabel aLabel) {
        label = aLabel;
        init();
        refresh();
        // The target is the word target setting, as the targets dialog shows it. The target is set
        // before the count, so the first redraw uses it.
        setTarget(Setting.TARGET_WORDS.getInteger());
        setCount(0L);
    }

    private void init() {
        super.setOpaque(false);
        setOpaque(false);
        setBorder(null);
        progressBar = new BorderedProgressBar();

        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(WordWrittenEvent.class, this);
        EventBus.subscribe(WordTargetEvent.class, this);
        EventBus.subscribe(ClearCountEvent.class, this);
    }

    private void layoutCompact() {
        super.refresh();
        removeAll();
        setLayout(new MigLayout("inset 0 0 0 0", "0[]0", "0[]0"));
        add(label, "aligny center");
    }

    @Override
    public void refresh() {
        super.refresh();
        setLayout(new MigLayout("", "0[]0[shrink 200]0", "0[]0"));
        add(label, "alignx left, w 150, aligny center");
        add(progressBar, "w 0:50:50,wrap");
    }

    public void setCount(long value) {
        count = value;
        updateText();
    }

    private void updateText() {
        // A target of zero means no target is set, and the compact label-only layout is used.
        if (target > 0) {

            // The label and bar are redrawn only when the count differs from the last drawn count.
            if (lastDrawnCount != count) {
                refresh();

                label.setText(" " + ResourceStrings.getString("WRITTEN") + " " + TextUtils.formatNumberString(count) + " " + ResourceStrings.getString("OF") + " "
                        + TextUtils.formatNumberString(target) + " " + ResourceStrings.getString("WORDS") + " ");

                // Example: 750 of 1000 words gives 75. The bar's value, colour and caption change
                // only when this whole percentage moves, and at 100 or more the bar turns magenta.
                if (computePercentage() != lastPercentage) {
                    progressBar.setValue(computePercentage());
                    if (computePercentage() >= PERCENT_MAX) {
                        progressBar.setForeground(Color.MAGENTA);
                    } else {
                        progressBar.setForeground(Color.GREEN);
                    }
                    progressBar.setString("" + computePercentage() + "%");
                }
                lastPercentage = computePercentage();
            }

            lastDrawnCount = count;
            // The UI is refreshed on every update, even when the count has not changed.
            super.updateUI();

        } else {
            layoutCompact();
            label.setText(" " + ResourceStrings.getString("WORD TARGET NOT SET"));
        }
    }

    private int computePercentage() {
        int result = 0;

        if (target > 0) {
            // Integer division truncates: 999 of 1000 gives 99, and counts past the target give
            // values above 100.
            result = (int) (count * PERCENT_MAX / target);
        }
        return result;
    }

    public void setTarget(long value) {
        // This only resets the redraw guard; setCount or updateText must run to show the new
        // target.
        assert (value >= 0);
        target = value;
        lastDrawnCount = -1;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof WordWrittenEvent) {
            // The count is read from Words, not from the event.
            setCount(Words.getCount());
        } else if (event instanceof WordTargetEvent) {
            setTarget(((WordTargetEvent) event).getTarget());
            // setTarget does not redraw, so the text is updated here.
            updateText();
        } else if (event instanceof ClearCountEvent) {
            setCount(0L);
        }
    }
}
