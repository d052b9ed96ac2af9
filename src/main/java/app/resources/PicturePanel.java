/*
 * Shows a picture preview with choose and clear buttons and a path label, keeping the file name in
 * the PictureView rather than in this panel. The choose button lets the preview browse, then
 * publishes a FileSelectEvent and refreshes the label when an element is set and a name came back;
 * clearing publishes an empty name under the same element rule. The panel's own browsePicture
 * copies a file from ImageFilePicker into the pictures folder via PictureManager and stores the
 * new name, but publishes nothing.
 */
package app.resources;

import app.main.MainWindow;
import picturecache.PictureManager;
import app.swing.factory.ComponentFactory;
import listeners.AncestorAdapter;

import file.FileUtils;

import filepicker.ImageFilePicker;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import language.ResourceStrings;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * A picture preview with buttons to choose or clear the picture.
 * The label shows the picture's path.
 */
public class PicturePanel extends JPanel implements PictureChooser {

    private PictureView preview;
    private JButton chooseButton;
    private JButton clearButton;
    private JLabel pathLabel;
    /**
     * Maps stored picture names to file paths and copies chosen files into the pictures folder.
     */
    private PictureManager resolver;
    private Element element = null;

    public PicturePanel() {
        init();
        layoutComponents();
    }

    private void init() {
        resolver = new PictureManager();
        pathLabel = ComponentFactory.createLabel("");

        // The preview window.
        preview = new PictureView();
        preview.setOpaque(false);

        chooseButton = ComponentFactory.createButtonWithTip(
                ResourceStrings.getString("CHOOSE"),
                ResourceStrings.getString("SELECT A NEW PICTURE")
        );

        // Set the action.
        chooseButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Browsing is delegated to the preview, not to this panel's browsePicture, so no
                // copy into the pictures folder happens here.
                preview.browsePicture();
                // An event needs both an element and a non-empty name; otherwise the choice lives
                // only in the preview and the label is not refreshed.
                if (getElement() != null && !preview.getFileName().isEmpty()) {
                    EventBus.publish(
                            new FileSelectEvent(
                                    preview.getFileName(),
                                    getElement()
                            )
                    );
                    updateTitle(preview.getFileName());
                }
            }
        });

        clearButton = ComponentFactory.createButtonWithTip(
                ResourceStrings.getString("CLEAR"),
                ResourceStrings.getString("CLEAR")
        );

        // Set the action.
        clearButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                clearPicture();
            }
        });

        // Refreshes the label whenever the panel or an ancestor is added or made visible, so a
        // name set earlier shows its path.
        addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                if ((preview != null) && (preview.getFileName() != null)) {
                    updateTitle(preview.getFileName());
                }
            }
        });

    }

    /**
     * @param aTitle The name of a file.
     */
    private void updateTitle(String aTitle) {
        // The stored name is turned into a file path first; the label shows that path, not the
        // stored name.
        String title = resolver.getPicturesFilePath(aTitle);

        if (FileUtils.validFile(title)) {
            // Paths of 80 or more characters keep their last 77 behind "...", so a 100-character
            // path shows as "..." plus characters 23 to 99, 80 in all.
            String shortName = (title.length() < 80) ? title : "..." + title
                    .substring(title.length() - 77);

            pathLabel.setText(shortName);
            pathLabel.setToolTipText("Showing picture '" + title + "'");
        } else {
            // An invalid or missing file shows this fixed text and drops the tooltip.
            pathLabel.setText("No picture selected.");
            pathLabel.setToolTipText("");
        }
    }

    private Element getElement() {
        return element;
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout(
                "",
                "[grow,fill][][]",
                "[grow,fill][][]"
        ));

        add(preview, "align left, span, wrap");

        JPanel options = ComponentFactory.getPanel();
        options.setLayout(ComponentFactory.createLeftFlowLayout());

        options.add(chooseButton);
        options.add(clearButton);
        options.add(pathLabel, "wrap");

        add(options, "wrap");
    }

    private void showNoPictureLabel() {
        pathLabel.setText(ResourceStrings.getString("NO PICTURE SELECTED"));
    }

    /**
     * Clear the picture.
     */
    @Override
    public void clearPicture() {
        showNoPictureLabel();
        setFileName("");
        preview.clearPicture();
        if (getElement() != null) {
            // An empty name tells listeners the element's picture was removed.
            EventBus.publish(new FileSelectEvent("", getElement()));
        }
    }

    @Override
    public String getFileName() {
        // The panel holds no name of its own; the preview's name is returned.
        return preview.getFileName();
    }

    @Override
    public void setFileName(String fileName) {
        preview.setFileName(fileName);
        updateTitle(fileName);
    }

    /**
     * Bring up a file selector.
     */
    @Override
    public void browsePicture() {

        // Have the user select a picture.
        String oldName = askForFile();

        // Only a name that exists on disk is copied; any other result leaves the panel unchanged.
        if ((oldName != null) && FileUtils.exists(oldName)) {
            // The current cursor is saved so the finally block can restore it even if the copy
            // throws.
            Cursor mainCursor = MainWindow.getInstance().getCursor();
            try {
                // Make it an hour glass for the time being till done.
                MainWindow.getInstance().setCursor(Cursor
                        .getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Copy the pic to pictures folder.
                String newFileName = resolver.copyToPictures(oldName);
                // Store the name.
                if (newFileName.length() > 0) {
                    // The stored name is "pictures/" joined with the copied file's name, not the
                    // path the user picked.
                    String pathAndName = PictureManager.PICTURES_FOLDER
                            + new java.io.File(newFileName).getName();

                    setFileName(pathAndName);
                    updateTitle(pathAndName);
                } else {
                    // An empty result from the copy clears the stored name.
                    setFileName("");
                }
            } finally {
                //Return to normal cursor.
                MainWindow.getInstance().setCursor(mainCursor);
            }
        }
    }

    /**
     * Ask the user for an image file.
     *
     * @return The user selected file.
     */
    private String askForFile() {
        ImageFilePicker picker = new ImageFilePicker(this);
        return picker.getSelectedFileName();
    }

    @Override
    public void reset() {
        // Only the preview is reset; the path label keeps its text.
        preview.reset();
    }

    public void setElement(Element element) {
        this.element = element;
        preview.setElement(element);
    }

}
