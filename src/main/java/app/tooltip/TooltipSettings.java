package app.tooltip;

import javax.swing.ToolTipManager;

public class TooltipSettings {

    //~ Methods ................................................................................................

    /**
     * Turn the tooltips on or off
     * @param status True to turn tooltips on
     */
    public static void setTooltipsEnabled(boolean status){
        // The shared ToolTipManager is changed, so the setting applies to every component in the
        // application.
        ToolTipManager.sharedInstance().setEnabled(status);
    }
}
