package filepicker;

import java.awt.Component;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileNameExtensionFilter;

import file.FileUtils;

/**
 * Lets the user pick a picture file (any format that ImageIO reads).
 */
public class ImageFilePicker
{
    private final Component parent;

    private final String initialFile;

    public ImageFilePicker()
    {
        this(null, null);
    }

    /**
     * @param parent the component the chooser is centred on
     */
    public ImageFilePicker(Component parent)
    {
        this(parent, null);
    }

    /**
     * @param initialFile the picture file whose folder the chooser starts in
     */
    public ImageFilePicker(String initialFile)
    {
        this(null, initialFile);
    }

    private ImageFilePicker(Component parent, String initialFile)
    {
        this.parent = parent;
        this.initialFile = initialFile;
    }

    /**
     * Shows the chooser.
     *
     * @return the path of the chosen picture, or null when the user cancels
     */
    public String getSelectedFileName()
    {
        String directory = null;
        if (initialFile != null && initialFile.length() > 0)
        {
            File start = new File(initialFile);
            directory = start.isDirectory() ? start.getPath() : start.getParent();
        }
        FileNameExtensionFilter filter = new FileNameExtensionFilter("Pictures", ImageIO.getReaderFileSuffixes());
        return FileUtils.getFileName(parent, "Select Picture", directory, null, filter);
    }
}
