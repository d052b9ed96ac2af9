/*
 * Status bar panel that shows a bold status message with an indeterminate progress bar beside it.
 * It subscribes to BackMatterItem events, and each event's message becomes the label text. The bar
 * is visible only while that text is non-blank. refresh rebuilds the two-column layout from the
 * existing label and bar, so init creates both before calling it.
 */
package app.views;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import app.swing.factory.ComponentFactory;

public final class ProgressPanel extends BasePanel implements EventSubscriber {

    private JProgressBar progressBar;
    private JLabel statusLabel;

    public ProgressPanel() {
        init();
        refresh();
        setStatusText("");
    }

    private void init() {
        super.setOpaque(false);
        setOpaque(false);
        setBorder(null);
        
        statusLabel = ComponentFactory.createBoldLabel("");
        progressBar = ComponentFactory.getProgressBar();
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(false);

        refresh();
        subscribeEvents();
    }
    private void subscribeEvents() {
        EventBus.subscribe(BackMatterItem.class, this);
    }

    @Override
    public void refresh() {
        removeAll();
        setLayout(new MigLayout("", "[grow, fill][grow 200, fill]", "0[]0"));
        add(statusLabel, "alignx left, aligny center");
        add(progressBar, "alignx right, aligny center,wrap");
        
        updateUI();
    }

    private void setStatusText(String text) {
        // Text must not be null, since trim is called on it; blank or whitespace-only text hides
        // the bar and clears the label.
        if (text.trim().length() == 0) {
            progressBar.setVisible(false);
            statusLabel.setText("");
        } else {
            progressBar.setVisible(true);
            statusLabel.setText(text);
        }
        revalidate();
        updateUI();
    }

    @Override
    public void onEvent(Object event) {
        // The cast relies on this panel subscribing only to BackMatterItem events.
        setStatusText(((BackMatterItem) event).getMessage());
    }
}
