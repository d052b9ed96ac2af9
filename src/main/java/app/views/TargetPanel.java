/*
 * Holds a word progress panel and a time progress panel and lays out both, one or neither,
 * according to two visibility flags. Visibility events from the event bus set a flag and force the
 * matching previous-state flag to its opposite, so refresh rebuilds the layout. refresh picks one
 * of four arrangements and then records the current flags, which lets later calls skip rebuilding
 * when nothing changed. Key releases and mouse releases on either child panel run the target
 * action.
 */
package app.views;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.swing.factory.ComponentFactory;

public class TargetPanel extends JPanel implements EventSubscriber {

    /**
     * These are the flags as of the last refresh. They start false while the visible flags start
     * true, so the first refresh builds the two-panel layout.
     */
    private boolean wasWordsVisible = false;

    private boolean wasTimeVisible = false;

    private WordProgressPanel wordsPanel;
    private TimeProgressPanel timePanel;
    private AbstractAction targetAction = null;
    private final JLabel wordsLabel;
    private final JLabel timeLabel;

    private boolean wordsVisible = true;
    private boolean timeVisible = true;

    public TargetPanel(JLabel aWordsLabel, JLabel aTimeLabel, AbstractAction aTargetAction) {
        this.wordsLabel = aWordsLabel;
        this.timeLabel = aTimeLabel;
        this.targetAction = aTargetAction;
        init();
        refresh();
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(WordsVisibilityEvent.class, this);
        EventBus.subscribe(TimeVisibilityEvent.class, this);
    }

    private void init() {
        setBorder(null);
        wordsLabel.setBorder(null);
        timeLabel.setBorder(null);

        wordsPanel = new WordProgressPanel(wordsLabel);
        addClickListeners(wordsPanel);

        timePanel = new TimeProgressPanel(timeLabel);
        addClickListeners(timePanel);
    }

    private void layoutEmpty() {
        setLayout(new MigLayout("", "", "0[]0"));
        add(ComponentFactory.createLabel(""), "wrap");
    }

    public final void refresh() {
        // The layout is rebuilt only when a flag changed since the last refresh.
        if ((wasWordsVisible != wordsVisible) || (wasTimeVisible != timeVisible)) {
            removeAll();

            if ((!wordsVisible) && (!timeVisible)) {
                layoutEmpty();
            } else if ((wordsVisible) && (timeVisible)) {
                layoutBoth();
            } else if (wordsVisible) {
                layoutWordsOnly();
            } else if (timeVisible) {
                layoutTimeOnly();
            }
            // The new children are shown only after this UI update.
            updateUI();
        }
        wasWordsVisible = wordsVisible;
        wasTimeVisible = timeVisible;
    }

    private void layoutBoth() {
        applyBaseLayout();
        add(wordsPanel);
        add(timePanel, "wrap");
    }

    private void layoutWordsOnly() {
        applyBaseLayout();
        add(wordsPanel, "wrap");
    }

    private void applyBaseLayout() {
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsLayoutConstraints(), "", "0[]0"));

    }

    private void layoutTimeOnly() {
        applyBaseLayout();
        // A factory label fills the first cell, so the time panel lands in the second column, as
        // it does in the two-panel layout.
        add(ComponentFactory.getLabel());
        add(timePanel, "wrap");
    }

    /**
     * The change takes effect only on the next call to refresh.
     */
    public void setWordsVisible(boolean value) {
        wordsVisible = value;
    }

    public void setTimeVisible(boolean value) {
        timeVisible = value;
    }

     public void onEvent(Object obj) {
        if (obj instanceof WordsVisibilityEvent) {
            wordsVisible = ((WordsVisibilityEvent) obj).getVisible();
            // Setting the previous flag to the opposite makes refresh rebuild even when the shown
            // state already matches.
            wasWordsVisible = !wordsVisible;
            refresh();
        } else if (obj instanceof TimeVisibilityEvent) {
            timeVisible = ((TimeVisibilityEvent) obj).getVisible();
            wasTimeVisible = !timeVisible;
            refresh();
        }
    }
     /**
      * The target action receives a null event on every key or mouse release, so it must not read
      * its argument.
      */
     private void addClickListeners(JComponent aComp) {
        aComp.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                targetAction.actionPerformed(null);
            }
        });
        aComp.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                targetAction.actionPerformed(null);
            }
        });
    }
}
