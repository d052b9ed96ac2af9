package storyboard;

import java.io.File;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.bushe.swing.event.EventBus;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.settings2.Setting;
import language.ResourceStrings;

/**
 * Lets the user pick the story board background image from the pictures in the background folder
 * of the program folder.
 */
public class BackgroundImageDialog extends BaseDialog
{
    /** The folder of background pictures, relative to the working directory */
    private static final String BACKGROUND_FOLDER = ".//background//";

    private final JList<String> imageList;

    public BackgroundImageDialog()
    {
        super(ResourceStrings.getString("BACKGROUND IMAGE"), DialogSpec.StoryBoardBackgroundDialog);
        imageList = new JList<>(createImageModel());
        imageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        imageList.setSelectedValue(Setting.STORY_BOARD_BACKGROUND_IMAGE_FILE.getString(), true);
        add(new JScrollPane(imageList));
        setModal(true);
        finishLayout();
    }

    private DefaultListModel<String> createImageModel()
    {
        DefaultListModel<String> model = new DefaultListModel<>();
        String[] names = new File(BACKGROUND_FOLDER).list((dir, name) -> name.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif)"));
        if (names != null)
        {
            Arrays.sort(names);
            for (String name : names)
            {
                model.addElement(name);
            }
        }
        return model;
    }

    /**
     * On OK the chosen picture is stored and the story board told to redraw its background.
     */
    @Override
    public boolean exit()
    {
        if (isOkPressed() && imageList.getSelectedValue() != null)
        {
            Setting.STORY_BOARD_BACKGROUND_IMAGE_FILE.set(imageList.getSelectedValue());
            EventBus.publish(new BoardChangedEvent());
        }
        return false;
    }
}
