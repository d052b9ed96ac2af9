package app.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import app.lifespan.PanelDialog;
import app.resources.ImageUtils;

/**
 * Panel shown inside a SimpleDialog. Every window-level call is forwarded to the one SimpleDialog
 * held in dialog, which every constructor creates before anything else uses it.
 */
public class BaseDialog extends JPanel implements PanelDialog {
    private SimpleDialog dialog = null;
    
    /**
     * Falls back to the title "Dialog", section "PANEL_DIALOG" and a 600 x 400 size.
     */
    public BaseDialog() {
        this("Dialog", "PANEL_DIALOG", "writeitnow.htm", 600, 400);
    }

    /**
     * This is final because a constructor calls it, so no subclass override can run before the
     * subclass's fields are set.
     */
    public final void setDialogIcon(String iconName){
        dialog.setIconImage(ImageUtils.getIcon(iconName).getImage()); 
    }
    
    public JButton getOKButton(){
        return dialog.getOKButton(); 
    }
    
    /**
     * Constructs an instance with the given title and copies over other values from given DialogSpec.
     *
     * @param title the title to use
     * @param screenInfo a DialogSpec that supplies the remaining information
     */
    public BaseDialog(final String title, final DialogSpec screenInfo) {
        // getIconName() must not return null. A blank or whitespace-only name skips the call and
        // keeps the dialog's existing icon.
        this(title, screenInfo.getSection(), screenInfo.getHelpID(), screenInfo.getWidth(), screenInfo.getHeight());
        if (screenInfo.getIconName().trim().length() > 0) {
            setDialogIcon(screenInfo.getIconName()); 
        }
    }
    
    /**
     * Constructs an instance with the given title, section, help ID and size.
     *
     * @param title the title of the dialog
     * @param section the section part of the spec
     * @param helpID the helpID for this dialog
     * @param size the size of the dialog
     */
    public BaseDialog(final String title, final String section, final String helpID, final Dimension size) {
        this(title, section, helpID, size.width, size.height);
    }
    
    /**
     * Constructs an instance using the given section to help identify the size and position.
     *
     * @param title Title of the dialog
     * @param section used for persistent properties related to the dialog
     * @param helpID identifies where to get help for the dialog
     * @param width width of the dialog
     * @param height height of the dialog
     */
    public BaseDialog(final String title, final String section, final String helpID, final int width, final int height) {
        // The dialog must exist first, because setHelpFile, attachToDialog and getDialog all
        // dereference it.
        dialog = new SimpleDialog(title, section, width, height);
        initLayout();
        setDoubleBuffered(true);
        setHelpFile(helpID);
        // Registers this panel as the dialog's exit handler.
        attachToDialog();
        getDialog().setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    }
    
    private void attachToDialog() {
        dialog.setExitHandler(this);
    }
    
    /**
     * Constructs an instance using the given section to help identify the size and position.
     *
     * @param frame Frame parent frame for the dialog
     * @param title Title of the dialog
     * @param section used for persistent properties related to the dialog
     * @param helpFile identifies where to get help for the dialog
     * @param width width of the dialog
     * @param height height of the dialog
     */
    public BaseDialog(final JFrame frame, final String title, final String section, final String helpFile, final int width, final int height) {
        // Frame-owned variant. It runs the same steps as the constructor above but sets the help
        // ID and modality on dialog directly.
        dialog = new SimpleDialog(frame, title, section, width, height);
        initLayout();
        dialog.setHelpID(helpFile);
        attachToDialog();
        setDoubleBuffered(true);
        dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
    }
    
    public void setPrompt(final String text) {
        // This check runs only when assertions are enabled with -ea.
        assert dialog != null;
        dialog.setOkButtonText(text);
    }
    
    public void setInfoText(final String text) {
        assert dialog != null;
        dialog.setOkToolTip(text);
    }
    
    public void setCancelButtonText(final String text) {
        assert dialog != null;
        dialog.setCancelButtonText(text);
    }
    
    public void setOkButtonText(final String text) {
        assert dialog != null;
        dialog.setOkButtonText(text);
    }
    
    /**
     * DOCUMENT_MODAL blocks only windows that share this dialog's top-level ancestor. MODELESS
     * blocks nothing.
     */
    public void setModal(final boolean modal) {
        if (modal == true) {
            dialog.setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        } else {
            dialog.setModalityType(Dialog.ModalityType.MODELESS);
        }
    }
    
    public JPanel getButtonPanel() {
        return dialog.getButtonPanel();
    }
    
    public Window getOwner(){
        return dialog.getOwner(); 
    }
    
    public final SimpleDialog getDialog() {
        return dialog;
    }
    
    /**
     * Final for the same reason as setDialogIcon: a constructor calls it.
     */
    public final void setHelpFile(final String helpFile) {
        dialog.setHelpID(helpFile);
    }
    
    public void setTitle(final String title) {
        dialog.setTitle(title);
    }
    
    public void setExtraButtonText(final String text) {
        dialog.setExtraButtonText(text);
    }
    
    public void onExtraClicked(final ActionEvent evt) {
        dialog.onExtraClicked(evt);
    }
    
    public boolean isExtraPressed(){
        return dialog.isExtraPressed(); 
    }
    
    public void hideButtonPanel(){
        dialog.hideButtonPanel(); 
    }
    
    public void saveSettings() {
        dialog.saveSettings();
    }
    
    /**
     * Shows or hides the wrapping dialog rather than just this panel.
     */
    @Override
    public void setVisible(final boolean visible) {
        dialog.setVisible(visible);
    }
    
    public void hideCancelButton(){
        dialog.hideCancelButton(); 
    }
    
    public void hideOkButton(){
        dialog.hideOkButton(); 
    }
    
    /**
     * Lays the dialog out again once a subclass has added its components. The size restored
     * for the dialog's section and the buttons are left as they are.
     */
    public void finishLayout(){
        dialog.validate(); 
    }
    
    public void setupDialog(){
        finishLayout(); 
    }
    
    public void initDialog(){
        finishLayout(); 
    }
    
    public void setOkPressed(boolean ok){
        dialog.setAccepted(ok); 
    }
    
    public boolean isOkPressed(){
        return dialog.isAccepted(); 
    }
    
    /**
     * Always returns false here, so the dialog hides when it is closed, unless a subclass overrides
     * it.
     */
    @Override
    public boolean exit() {
        return false;
    }
    
    @Override
    public JPanel getPanel() {
        return this;
    }
    
    private void initLayout() {
        setLayout(new BorderLayout());
    }
    
    /**
     * Replaces any existing menu bar with a new one that holds only this menu.
     */
    public void setMenu(final JMenu menu) {
        final JMenuBar bar = new JMenuBar();
        bar.add(menu);
        dialog.setJMenuBar(bar);
    }
    
    /**
     * Deferred onto the event queue so the focus request runs after events already pending, such
     * as the dialog becoming visible.
     */
    public void requestFocusLater(final JComponent component) {
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.requestFocusInWindow();
            }
        });
    }
    
    public JButton getExtraButton() {
        return dialog.getExtraButton();
    }
    
    public boolean isEnabledOk(){
        return dialog.isCancelled(); 
    }
}
