/*
 * Modal dialog that places one PicturePanel in its center and forwards file name and element calls
 * to it; dismissing it runs no extra work.
 */
package app.resources;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import java.awt.BorderLayout;

import org.w3c.dom.Element;

/**
 * Allow the user to select a picture.
 */
public class PictureSelectorDialog extends BaseDialog {

    private PicturePanel picker;

    public PictureSelectorDialog(String title) {
        super(title, DialogSpec.PictureSelectorDialog);
        // init must run before add, since it creates the panel that add places.
        init();
        add(picker, BorderLayout.CENTER);
        finishLayout();
        setTitle(title);
        setModal(true);
    }

    public void setFileName(String fileName) {
        picker.setFileName(fileName);
    }

    public String getFileName() {
        return picker.getFileName();
    }

    private void init() {
        picker = new PicturePanel();
    }

    public void onDismiss() {
    }

    public void setElement(Element element) {
        picker.setElement(element);
    }
}
