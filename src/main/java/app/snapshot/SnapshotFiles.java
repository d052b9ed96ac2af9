package app.snapshot;

import app.story.StoryXml;

import app.story2.StoryDocument;

import app.snapshot2.SavedSnapshotRow;
import app.snapshot2.SnapshotManager2;

import app.xml.NodeName;

import story.loader.LegacyProjectConverter;

import file.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import utils.Args;

import xmlutils.XmlUtils;

/**
 * Get details of snapshot files associated with the currently loaded project.
 */
public class SnapshotFiles implements SnapshotSource
{
    private String fileName;
    private SnapshotManager2 snapshotLister;

    /**
     * Create new snapshot files for file with given full filename.
     *
     * @param fileName File name to find snapshots for.
     */
    @Override
    public void setFileName(String fileName)
    {
        Args.checkArgument(fileName, "Filename cannot be null");
        this.fileName = fileName;
        snapshotLister = new SnapshotManager2();
    }

    /**
     * Get list of saved snapshots.
     *
     * @return List of file names
     */
    @Override
    public List<String> listSnapshots()
    {
        if (getFileName() == null)
        {
            throw new IllegalStateException("Set file name before getting snapshots");
        }

        return snapshotLister.listSnapshots(getFileName());
    }

    /**
     * Get path where snapshots are located.
     *
     * @return Path to snapshots
     */
    @Override
    public String getPath()
    {
        if (getFileName() == null)
        {
            throw new IllegalStateException("Set file name before getting snapshots");
        }
        String result = new File(getFileName()).getParent();

        return result == null ? "." : result;
    }

    /**
     * Get details of snapshots.
     *
     * @return List of snapshot details.
     */
    @Override
    public List<SavedSnapshotRow> listSnapshotDetails()
    {
        if (getFileName() == null)
        {
            throw new IllegalStateException("Set file name before getting snapshot details");
        }

        List<String> files = snapshotLister.listSnapshots(getFileName());

        List<SavedSnapshotRow> result = new ArrayList<>();

        for (String file : files)
        {
            result.add(new SavedSnapshotRow(file));
        }

        return result;
    }

    protected String getFileName()
    {
        return fileName;
    }

    /**
     * Get text for the selected saved project snapshot.
     *
     * @param targetFileName Name of file containing an XML project
     * @param element Element to get text for
     * @return Text corresponding to the element or null, if text wasn't found.
     */
    @Override
    public String getSnapshotText(String targetFileName, Element element)
    {
        String text = null;

        if (FileUtils.exists(targetFileName))
        {
            Element root = parseXml(targetFileName);

            if (root != null)
            {
                Element match = null;

                if (StoryXml.isOverview(element))
                {
                    match = StoryXml.findOverview(root);
                }
                else
                {
                    Long id = XmlUtils.getLong(element, NodeName.id.getNodeName());

                    if (id >= 0)
                    {
                        match = StoryXml.selectById(root, id);
                    }
                }

                if (match != null)
                {
                    text = StoryXml.getDescriptionText(match);
                }
            }
        }

        return text;
    }

    private Element parseXml(String fileName)
    {
        LegacyProjectConverter converter = new LegacyProjectConverter(new StoryDocument());
        return converter.scanRoot(fileName);
    }
}
