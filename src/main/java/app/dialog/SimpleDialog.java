/*
 * A modal JDialog that shows a content panel above a button row (extra, Cancel, Ok, help) and
 * records which button dismissed it. The constructor builds the components, lays them out, hides
 * the extra button, restores the bounds stored under the persistent name, and then registers the
 * dialog as its own window listener. Each button handler sets its flag and calls exit(). exit()
 * saves the bounds and lets an optional PanelDialog decide whether the dialog stays visible.
 * Callers read isAccepted, isExtraPressed or isCancelled once the blocking setVisible(true) of the
 * modal dialog returns.
 */
package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import app.lifespan.PanelDialog;
import app.main.MainWindow;
import app.resources.ImageUtils;
import app.ui.HelpButton;
import app.ui.HelpTopic;

/**
 * A modal dialog with a content panel and a row of extra, Cancel, Ok
 * and help buttons. Its bounds are restored and saved under a
 * persistent name.
 */
public class SimpleDialog extends JDialog implements WindowListener {
    
        private HelpButton helpButton ;
        private JButton cancelButton;
        private JButton extraButton;
        private JButton okButton;    
        private JPanel buttonPanel;
        private JPanel contentPanel;
        /**
         * Key under which DialogRestorer saves and restores the bounds; every constructor path
         * replaces this default with the persistent name it receives.
         */
        private String settingsName = "SIMPLE_DIALOG";
        /**
         * Set true by Ok, and false by Cancel, the close box or setAccepted(false).
         */
        private boolean accepted = false;
        /**
         * extraPressed and cancelled are only ever set to true and never reset, so a reused dialog
         * keeps them from an earlier showing.
         */
        private boolean extraPressed = false;
        private boolean cancelled = false;
        /**
         * When null, exit() always hides the dialog.
         */
        private PanelDialog exitHandler = null;
        private JFrame parentFrame = null;

        public JFrame getParentFrame() {
            return parentFrame;
    }
        
        public SimpleDialog(String title, String persistentName, int width, int height) {
            // Uses the MainWindow singleton as the owner frame.
            this(MainWindow.getInstance(), title, persistentName, width, height);
        }
        
        public SimpleDialog() {
            this("Simple Dialog", "SIMPLE_DIALOG", 400, 400);
        }
	
	public SimpleDialog(JFrame frame, String title, String persistentName, int width, int height) {
		// The true argument makes the dialog modal. initComponents must run before
		// layoutComponents, because the layout adds the buttons and panels created there.
		super(frame, title, true);
                parentFrame = frame;
                this.settingsName = persistentName;
                initComponents();
                layoutComponents();
                setTitle(title);
                setModal(true);
                helpButton.setIcon(ImageUtils.getResourceIcon("Help24"));
                // The extra button stays hidden until setExtraButtonText gives it text and shows
                // it.
                hideExtraButton();
                restoreBounds(width, height);
                listenForWindowEvents();
	}
        
        private void listenForWindowEvents() {
            addWindowListener(this);
        }
        
        private void restoreBounds(int width, int height) {
             DialogRestorer restorer = new DialogRestorer();
            // Passes the settings name together with the width and height requested by the
            // constructor.
            restorer.restoreWithDefaults(settingsName, this, width, height);
    }	

        /**
         * Queues the focus request on the event thread so it runs after events already pending,
         * such as the showing of the dialog. Before that, requestFocusInWindow usually fails for a
         * window that is not yet displayed.
         */
        public void requestFocusLater(final JComponent component) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.requestFocusInWindow();
            }
        });
    }
        public JButton getOKButton() {
            return okButton;
        }
        
        private void initComponents() {
            contentPanel = new JPanel();
            buttonPanel = new JPanel();
            okButton = new JButton();
            extraButton = new JButton();
            cancelButton = new JButton();
            // Starts on the Introduction help topic; setHelpID replaces it.
            helpButton = new HelpButton(HelpTopic.Introduction.getHelpFile(), "Show Help");
        
            // With DISPOSE_ON_CLOSE, the close box fires windowClosing and then windowClosed,
            // which calls exit().
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            contentPanel.setLayout(new BorderLayout()); 
            okButton.setText("Ok");
            okButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    onOkClicked(evt);
                }
            });
            
            extraButton.setText("");
            extraButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                    onExtraClicked(evt);
                }
            });
             
            cancelButton.setText("Cancel");
            cancelButton.addActionListener(new ActionListener() {
                @Override
            public void actionPerformed(ActionEvent evt) {
                // cancelled is set here in the listener rather than in onCancelClicked, so only
                // the Cancel button sets it and the close box does not.
                cancelled = true;
                onCancelClicked(evt);
            }
        });
        
            helpButton.setBackground(new java.awt.Color(255, 204, 204));
            helpButton.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
            helpButton.setMargin(new java.awt.Insets(0, 0, 0, 0));
            requestFocusLater(getOKButton());
            // Making Ok the default button means Enter runs onOkClicked.
            getRootPane().setDefaultButton(getOKButton());
    }
        
        private void layoutComponents() {
            setLayout(new BorderLayout());
            contentPanel.setLayout(new BorderLayout());
            add(contentPanel, BorderLayout.CENTER);
            // "nogrid" places the buttons in one flow, and "push" before the column pushes the
            // whole row to the right edge.
            buttonPanel.setLayout(new MigLayout("nogrid", "push[]", "[]"));
            buttonPanel.add(extraButton);
            buttonPanel.add(cancelButton);
            buttonPanel.add(okButton);
            buttonPanel.add(helpButton, "wrap");
            add(buttonPanel, BorderLayout.SOUTH);
        }
        
        public void setExtraButtonText(String text) {
            extraButton.setText(text);
            // Setting the text also reveals the button; hideExtraButton reverses both.
            extraButton.setVisible(true);
        }

        public JButton getExtraButton() {
            return extraButton;
        }

        /**
         * Covers the full screen size from the top-left corner.
         */
        public void maximize() {
            Dimension screenSize =
            Toolkit.getDefaultToolkit().getScreenSize();
            setLocation(0,0);
            setSize(screenSize);
        }
        
        /**
         * Bounds are saved first, whatever the outcome. If a handler is set and its exit() returns
         * true, the dialog stays visible; otherwise it is hidden, which also ends the blocking
         * setVisible(true) of the modal dialog.
         */
        public void exit() {
            boolean visible = false;
            saveSettings();
            if (exitHandler != null) {
                visible = exitHandler.exit();
            } 
            setVisible(visible);
        }
        
        public boolean isAccepted() {
            return accepted;
        }

        public boolean isExtraPressed() {
            return extraPressed;
        }  
        
        public void setExitHandler(PanelDialog dialogExit) {
            exitHandler = dialogExit;
            // Also installs the handler's panel in the centre of the content panel.
            contentPanel.add(exitHandler.getPanel(), BorderLayout.CENTER);
        }

        public void setAccepted(boolean selected) {
            accepted = selected;
        }

        public void hideButtonPanel() {
            buttonPanel.setVisible(false);
        }
        
        public void hideCancelButton() {
            cancelButton.setText("");
            cancelButton.setVisible(false);
        }
        
        public void hideOkButton() {
            okButton.setText("");
            okButton.setVisible(false);
        }
        
        public final void hideExtraButton() {
            extraButton.setText("");
            extraButton.setVisible(false);
        }

        public JPanel getButtonPanel() {
            return buttonPanel;
        }

        public String getHelpID() {
            return helpButton.getHelpID();
        }

        public void setHelpID(String helpID) {
            helpButton.setHelpId(helpID);
            // An empty or null id hides the help button, but a later non-empty id does not show it
            // again.
            if (helpID == null || helpID.length() == 0) {
                helpButton.setVisible(false);
            }
        }

        
        /**
         * Also called by every exit(), so the bounds are saved on each dismissal.
         */
        public void saveSettings() {
        DialogRestorer restorer = new DialogRestorer();
        restorer.saveBounds(settingsName, this);
    }

        public void setOkButtonText(String text) {
            // The assert only checks when assertions are enabled; okButton is always created in
            // initComponents.
            assert okButton != null;
            okButton.setText(text);
        }

        void setOkToolTip(String text) {
            assert okButton != null;
            okButton.setToolTipText(text);
        }

        void setCancelToolTip(String text) {
            assert cancelButton != null;
            cancelButton.setToolTipText(text);
        }
        
        public void setCancelButtonText(String text) {
            assert cancelButton != null;
            cancelButton.setText(text);
        }

        @Override
        public void windowActivated(WindowEvent e) {
        }

        @Override
        public void windowClosed(WindowEvent e) {
          // A dispose, such as the close box under DISPOSE_ON_CLOSE, leaves accepted as it was and
          // runs exit() again, so bounds are saved a second time.
          exit();
        }

        @Override
        public void windowClosing(WindowEvent e) {
            // The close box dismisses the dialog without confirming it.
            accepted = false;
        }

        @Override
        public void windowDeactivated(WindowEvent e) {
        }

        @Override
        public void windowDeiconified(WindowEvent e) {
        }

        @Override
        public void windowIconified(WindowEvent e) {
        }

        @Override
        public void windowOpened(WindowEvent e) {
        }
        private void onOkClicked(ActionEvent evt) {
            accepted = true;
            exit();
        }
        
        private void onCancelClicked(ActionEvent evt) {
            accepted = false;
            exit();
        }
        
        /**
         * This handler leaves accepted unchanged, so it keeps whatever value it had before the
         * click.
         */
        public void onExtraClicked(ActionEvent evt) {
            extraPressed = true;
            exit();
        }

        /**
         * True only after the Cancel button; dismissing with the close box leaves it false.
         */
        public boolean isCancelled() {
            return cancelled;
        }
}
