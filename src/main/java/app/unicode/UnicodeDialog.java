/*
 * Modal dialog that shows one page of 256 code points at a time in a UnicodePanel, with Previous
 * and Next buttons and a page spinner. Every route to a new page goes through showCurrentPage,
 * which sets both the spinner and the panel to currentPage. currentPage is static, so a new dialog
 * opens on the page the last one showed. The panel stores the clicked character and closes the
 * dialog, and the caller then reads it through getSelectedText.
 */
package app.unicode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import listeners.AncestorAdapter;
import app.swing.factory.ComponentFactory;

import language.ResourceStrings;

public final class UnicodeDialog extends BaseDialog
{
    private UnicodePanel charPanel;
    /**
     * Static, so it is shared by all instances and kept between openings.
     */
    private static int currentPage = 0;
    /**
     * Integer division, so the last page is the one that contains MAX_CODE_POINT itself.
     */
    private static final int LAST_PAGE = Character.MAX_CODE_POINT / 256;

    private JButton nextButton;
    private JButton previousButton;
    private JSpinner pageSpinner;

    public UnicodeDialog(String title)
    {
        super("UnicodeSelector", DialogSpec.UnicodeSelectorDialog);

        init();
        attachToDialog();
        hideCancelButton();

        setTitle(title);
        setModal(true);

        // Always-on-top is requested only where the platform supports it. The ancestor listener
        // refreshes the UI each time the panel is added to a window.
        if(getDialog().isAlwaysOnTopSupported())
        {
            getDialog().setAlwaysOnTop(true);

            addAncestorListener(new AncestorAdapter()
            {
                @Override
                public void ancestorAdded(AncestorEvent event)
                {
                    UnicodeDialog.this.updateUI();
                }
            });
        }
    }

    @Override
    public boolean exit()
    {
        return false;
    }

    private void init()
    {
        // The spinner covers pages 0 to 4351, the last page holding code points (up to 0x10FFFF),
        // and starts on the remembered page.
        pageSpinner = ComponentFactory.createRangeSpinner(0, LAST_PAGE,
            currentPage);
        // Typing in or stepping the spinner goes through onPageSpinnerChanged, which keeps
        // currentPage in step with the spinner.
        pageSpinner.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                UnicodeDialog.this.onPageSpinnerChanged();
            }
        });

        nextButton = ComponentFactory.createDefaultIconButton("Next",
            ResourceStrings.getString("NEXT SET OF UNICODE CHARACTERS"));
        nextButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Next stops at the last page.
                if(currentPage < LAST_PAGE)
                {
                    currentPage++;
                    showCurrentPage();
                }
            }
        });

        previousButton = ComponentFactory.createDefaultIconButton("Previous",
            ResourceStrings.getString("PREVIOUS SET OF UNICODE CHARACTERS"));
        previousButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Previous stops at page 0, just as Next stops at LAST_PAGE.
                if(currentPage > 0)
                {
                    currentPage--;
                    showCurrentPage();
                }
            }
        });

        // The panel must exist before showCurrentPage, which calls charPanel.showPage.
        charPanel = new UnicodePanel(this);
        showCurrentPage();
    }

    private void onPageSpinnerChanged()
    {
        SpinnerModel model = pageSpinner.getModel();
        // The cast unboxes the model's value, so the model must hold an Integer.
        currentPage = (int)model.getValue();

        // A negative value resets currentPage to 0 without redrawing, so the panel keeps showing
        // the earlier page.
        if(currentPage < 0)
            currentPage = 0;
        else
            showCurrentPage();
    }

    private void showCurrentPage()
    {
        pageSpinner.setValue(currentPage);
        charPanel.showPage(currentPage);
    }

    private void attachToDialog()
    {
        // Four fixed columns hold the buttons, label and spinner. The fifth column takes up the
        // extra width, and the character panel spans the full row below.
        setLayout(ComponentFactory.createMigLayout("", "[][][][][grow,fill]",
            "[][grow,fill]"));

        add(previousButton);
        add(ComponentFactory.createLabel("Page #"));
        add(pageSpinner, "w 40:70:");
        add(nextButton, "wrap");
        add(charPanel, "spanx, wrap");
    }

    /**
     * The panel starts with an empty string, so this returns "" when the dialog is closed without
     * a click, and trim does not see null.
     */
    String getSelectedText()
    {
        return charPanel.getSelectedText().trim();
    }
}
