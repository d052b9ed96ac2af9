/*
 * Tracks writing time against an hours-and-minutes target and shows elapsed versus target time
 * with a percentage bar. Word-written events record the time of the last word and start the timer,
 * reset events stop and zero it, and time-target events set the target and redraw. A
 * java.util.Timer task runs every second: it keeps the timer running when no maximum pause is set,
 * and stops it once the pause since the last word reaches that maximum. The timer, last word time,
 * targets and last percentage are static, so all instances share them, and each new instance
 * replaces the timer.
 */
package app.views;

import java.awt.Color;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import persistence.PersistentSettings;

import targets.WordWrittenEvent;

import utils.WinTimer;
import utils.WinTimerInterface;

import language.ResourceStrings;

import app.screen.BorderedProgressBar;

public final class TimeProgressPanel  extends BasePanel implements EventSubscriber {

    /**
     * Settings key for the maximum pause in seconds; zero or less means the timer never stops for
     * a pause.
     */
    public static final String MAX_PAUSE_KEY = "TARGET/MAX_PAUSE";
    public static final int NO_TARGET = 0;
    private static WinTimerInterface timer;
    private static long lastWordTime;
    /**
     * -1 differs from every percentage the tick computes, so the first tick sets the bar's colour
     * and caption.
     */
    private static int lastPercentage = -1;

    private final JLabel targetText;
    private BorderedProgressBar progressBar;

    private static int targetHours;
    private static int targetMinutes;
    
    /**
     * Requires a panel to have been constructed, because the timer stays null until then.
     */
    public static int elapsedMinutes(){
        return (int)timer.getElapsedMinutes();
    }

    public TimeProgressPanel(JLabel aLabel) {
        targetText = aLabel;
        init();
        refresh();
        updateText();
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(TimeTargetEvent.class, this);
        EventBus.subscribe(WordWrittenEvent.class, this);
        EventBus.subscribe(TimerResetEvent.class, this);
    }

    private void init() {
        // The pause clock starts at construction, so the first pause is measured from panel
        // creation rather than from a word.
        lastWordTime = System.currentTimeMillis();
        timer = new WinTimer();
        timer.reset();

        java.util.Timer tickTimer = new java.util.Timer();
        // Ticks every second, first after 1 ms, on the java.util.Timer thread; the tick hands the
        // display updates to the Swing event thread.
        tickTimer.scheduleAtFixedRate(new TickTask(), 1, MILLIS_PER_SECOND);

        progressBar = new BorderedProgressBar();
    }

    @Override
    public void refresh() {
        super.refresh();
        removeAll();
        // The label comes first, then a bar capped at 50 pixels that gives up space first when
        // room is short.
        setLayout(new MigLayout("inset 0 0 0 0", "0[]0[]", "0[]0"));
        add(targetText, "alignx left, aligny center");
        add(progressBar, "w 0:50:50,shrink 200,wrap");
    }

    /**
     * Shows the label only, without the bar, for use when no target is set.
     */
    private void layoutCompact() {
        super.refresh();
        removeAll();
        setLayout(new MigLayout("inset 0 0 0 0", "0[]0", "0[]0"));
        add(targetText, "alignx left,w 150, aligny center");
    }

    // Shows elapsed versus target time, or a notice when no time target is set.
    // Each tick calls it on the event thread.
    private void updateText() {
        String statusText = buildStatusText();

        // A target counts as set when either part is positive. The layout is rebuilt only when the
        // text changes, which happens about once a second as the seconds advance.
        if (targetHours > NO_TARGET || targetMinutes > NO_TARGET) {
            if (!statusText.equals(targetText.getText())) {
                refresh();
                targetText.setText(statusText);
            }
        } else if (targetHours <= NO_TARGET && targetMinutes <= NO_TARGET) {

            String statusTextNotSet = " " + ResourceStrings.getString("TIME TARGET NOT SET ");
            // The check keeps repeated ticks from rebuilding the compact layout.
            if (!targetText.getText().equals(statusTextNotSet)) {
                layoutCompact();
                targetText.setText(statusTextNotSet);
            }
        }
    }

    /**
     * Pads a value to two digits: 0 gives "00", 7 gives "07", 42 gives "42", and 125 stays "125".
     */
    private String twoDigits(long value) {
        assert (value >= 0);
        String tmpValue = "00";
        if (value > 0 && value < 10) {
            tmpValue = ("0" + value);
        } else if (value >= 10) {
            tmpValue = Long.toString(value);
        }
        return tmpValue;
    }

    /**
     * Redraws at once; a target event sets hours and then minutes, so the text is drawn twice per
     * event.
     */
    public void setTargetHours(int hours) {
        assert (hours >= NO_TARGET);
        targetHours = hours;
        updateText();
    }

    public void setTargetMinutes(int minutes) {
        assert (minutes >= NO_TARGET);
        targetMinutes = minutes;
        updateText();
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof TimeTargetEvent) {
            setTargetHours(((TimeTargetEvent) event).getHours());
            setTargetMinutes(((TimeTargetEvent) event).getMinutes());
        } else if (event instanceof WordWrittenEvent) {
            // Each word restarts the pause clock and resumes the timer.
            lastWordTime = System.currentTimeMillis();
            timer.start();
        } else if (event instanceof TimerResetEvent) {
            // After a reset the timer stays at zero until the next word, or until the next tick
            // when no maximum pause is set.
            timer.stop();
            timer.reset();
        }
    }

    private class TickTask extends TimerTask {

        @Override
        public void run() {
            // The timer is static and assigned in init; the check skips ticks while it is null.
            if (timer != null) {
                long pauseSeconds = pauseSeconds();
                // The setting is read on every tick, so a change applies within a second.
                long pauseMax = PersistentSettings.getInt(MAX_PAUSE_KEY, 0);
                if (pauseMax <= 0) {
                    timer.start();
                }
                if (pauseMax > 0) {
                    // Example: with a maximum of 120, the timer stops on the first tick at least
                    // 120 seconds after the last word.
                    if (pauseSeconds >= pauseMax) {
                        timer.stop();
                    }
                }
                // Swing components are updated only on the event thread, so the display work is
                // handed off here.
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        updateText();
                        updateProgressBar();
                    }
                });
            }
        }
        
        private void updateProgressBar() {
            int percentage = computePercentage();
            progressBar.setValue(percentage);
            // The value is set on every tick, but the colour and caption change only when the
            // whole-number percentage changes; at 100 or more the bar turns magenta.
            if (percentage != lastPercentage) {
                if (percentage >= PERCENT_MAX) {
                    progressBar.setForeground(Color.MAGENTA);
                } else {
                    progressBar.setForeground(Color.GREEN);
                }
                progressBar.setString("" + percentage + "%");
                lastPercentage = percentage;
            }
        }
        
        private int computePercentage() {
            int result = 0;
            // Example: a target of 1 h 30 min is 90 minutes; after 2700 elapsed seconds,
            // 2700*100/60/90 gives 50. Integer division truncates at each step.
            int totalTargetMinutes = targetHours*MINUTES_PER_HOUR + targetMinutes;
            if (totalTargetMinutes > 0){
                result = (int) (timer.getElapsedSeconds()*PERCENT_MAX/SECONDS_PER_MINUTE/totalTargetMinutes);
            }
            return result;
        }
    }

    private long pauseSeconds() {
        // Counts whole seconds since the last word, truncated.
        return (System.currentTimeMillis() - lastWordTime) / MILLIS_PER_SECOND;
    }

    private String buildStatusText() {
        // Minutes and seconds are taken mod 60, so 62 elapsed minutes and 3725 elapsed seconds
        // show as 02 and 05; a target of 1 h 30 min shows as 01:30:00.
        String text = " " + ResourceStrings.getString("WRITING FOR {0}", twoDigits(timer.getElapsedHours())).trim() + ":"
                + twoDigits(timer.getElapsedMinutes() % MINUTES_PER_HOUR).trim() + ":"
                + twoDigits(timer.getElapsedSeconds() % SECONDS_PER_MINUTE).trim() + " "
                + ResourceStrings.getString("OF") + " " + twoDigits(targetHours).trim() + ":"
                + twoDigits(targetMinutes).trim() + ":00 ";

        return text;
    }
}
