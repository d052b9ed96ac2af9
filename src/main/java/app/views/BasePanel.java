/*
 * Base Swing panel for the target views: it holds time and percent constants shared by subclasses,
 * a helper that resets the panel to an empty zero-inset layout, and an empty refresh hook that
 * subclasses override.
 */
package app.views;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class BasePanel extends JPanel{
    protected static final int PERCENT_MAX = 100;
    protected static final int MINUTES_PER_HOUR = 60;
    protected static final int MILLIS_PER_SECOND = 1000;
    protected static final int SECONDS_PER_MINUTE = 60;

    public BasePanel (){
        init();
    }
    private void init(){
    }

    protected void clearLayout(){
        setBorder(null);
        setLayout(new MigLayout("inset 0 0 0 0", "0[]0", "0[]0"));
        removeAll();
        updateUI();
    }

    public void refresh(){
    }
}
