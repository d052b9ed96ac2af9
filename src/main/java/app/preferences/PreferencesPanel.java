package app.preferences;

import app.actions.NewWindowAction;
import app.config.features.ProductInfo;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.export.menu.ToolSettingsMenu;
import app.export.menu.WebSearchMenu;
import app.main.MainWindow;
import app.resources.ImageUtils;
import app.strings.XorStrings;
import app.swing.factory.ComponentFactory;
import app.unlock.UnlockAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/**
 * Dialog that offers the preference buttons.
 */
public class PreferencesPanel extends BaseDialog {

    /** The Appearance button. */
    private JButton appearanceButton = null;
    /** The Tool Settings button. */
    private JButton toolsButton = null;
    /** The Web button. */
    private JButton webButton = null;
    /** The button that runs the unlock action. */
    private JButton unlockButton = null;

    /**
     * Create a new instance of the class PreferencesPanel.
     *
     * @param frame The owner of this dialog.
     */
    public PreferencesPanel(final MainWindow frame) {
        // The buttons must be created before attachToDialog adds them, or null components would be
        // added.
        super("Preferences", DialogSpec.PreferencesDialog);
        createButtons(frame);
        attachToDialog();
        setupDialog();
        hideOkButton();
    }

    /** Add the buttons to the dialog. */
    private void attachToDialog() {
        // The column count matches the number of buttons: three when unlocked, and four when the
        // unlock button is also shown.
        if(ProductInfo.isUnlocked()) {
            setLayout(ComponentFactory.createMigLayout("", "[][][]", "[]"));
        } else {
            setLayout(ComponentFactory.createMigLayout("", "[][][][]", "[]"));
            // The unlock button is added first, so it takes the leftmost column.
            add(unlockButton);
        }

        add(appearanceButton);
        add(toolsButton);
        if (ProductInfo.isWebToolsEnabled()) {
            // When web tools are disabled, the web button is not added and its column stays empty.
            add(webButton, "wrap");
        }
    }

    /**
     * Create the buttons used in this dialog.
     *
     * @param frame The main window frame.
     */
    private void createButtons(final MainWindow frame) {
        // All four buttons are always built. attachToDialog decides which ones are shown.
        unlockButton = ComponentFactory.createPlainButton(XorStrings.UNLOCK_BUTTON_NAME);
        unlockButton.setIcon(ImageUtils.getIcon(XorStrings.UNLOCK_BUTTON_NAME + "48"));
        unlockButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent arg0) {
                UnlockAction action = new UnlockAction();
                action.actionPerformed(null);
            }
        });

        appearanceButton = ComponentFactory.createButtonWithTip("Appearance",
                "Set screen colours and fonts");
        appearanceButton.setIcon(ImageUtils.getIcon("Appearance48"));
        appearanceButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent event) {
                
                // The action is given the main window captured from the constructor, not this
                // dialog.
                NewWindowAction action = new NewWindowAction(frame);
                action.actionPerformed(null);

            }
        });

        toolsButton = ComponentFactory.createButtonWithTip("Tool Settings",
                "Adjust tool settings");
        // The tools and web buttons have no action listener. Their menus open only through the
        // mouse listener and are filled once, here.
        JPopupMenu toolsPopup = new JPopupMenu();
        new ToolSettingsMenu().addSettingsItems(toolsPopup);
        MouseListener toolsListener = new PopupMouseListener(toolsPopup);
        toolsButton.setIcon(ImageUtils.getIcon("Tools48"));
        toolsButton.addMouseListener(toolsListener);
        
        webButton = ComponentFactory.createButtonWithTip("Web",
                "Web tools");
        JPopupMenu webPopup = new JPopupMenu();
        new WebSearchMenu().addWebItems(webPopup);
        MouseListener weblistener = new PopupMouseListener(webPopup);
        webButton.setIcon(ImageUtils.getIcon("Web48"));
        webButton.addMouseListener(weblistener);
    }

    /** 
     * Listen for mouse presses and releases and show the attached popup menu.
     */
    private static class PopupMouseListener extends MouseAdapter {

        private final JPopupMenu menu;

        /**
         * Instantiate the listener and set its target popup menu.
         * @param popup The target of the listener.
         */
        public PopupMouseListener(final JPopupMenu popup) {
            super();
            menu = popup;
        }

        @Override
        public void mousePressed(final MouseEvent e) {
            // The popup is shown on both press and release, so it appears whichever event the
            // platform uses as the popup trigger.
            showPopup(e);
        }

        @Override
        public void mouseReleased(final MouseEvent e) {
            showPopup(e);
        }

        /** Show the target popup menu. */
        private void showPopup(final MouseEvent e) {
            // The menu opens at the click point, in the button's own coordinates.
            menu.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
