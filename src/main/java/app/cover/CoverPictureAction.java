/*
 * Lets the user pick a cover picture through a picture selector dialog and keeps the chosen file
 * name in step with the fileName child of an overview element. setElement must come first for
 * anything to reach the XML; without an element the dialog still opens, but its choice is not read
 * back.
 */
package app.cover;

import app.resources.PictureSelectorDialog;
import app.story.StoryXml;
import app.xml.NodeName;

import file.FileUtils;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.ResourceStrings;

import org.w3c.dom.Element;

import utils.Args;

import xmlutils.XmlUtils;

/**
 * Menu action to allow selection of a cover picture file.
 */
public class CoverPictureAction extends AbstractAction
{
    private String fileName = "";
    private Element element;
    
    @Override
    public void actionPerformed(ActionEvent e)
    {
        PictureSelectorDialog dialog = 
                new PictureSelectorDialog(ResourceStrings.getString("COVER PICTURE CHOOSER"));
        if(element != null)
        {
            dialog.setElement(element);
        }
        if(fileName != null && !fileName.isEmpty())
        {
            dialog.setFileName(fileName);
        }
        dialog.setVisible(true);
        if(element != null)
        {
            String newFile = dialog.getFileName();
            // A null or empty result leaves the previous name in place.
            if(newFile != null && !newFile.isEmpty())
            {
                setFileName(newFile);
            }
        }
    }

    public String getFileName()
    {
        return fileName;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
        if(element != null)
        {
            XmlUtils.setText(element, NodeName.fileName.getNodeName(), fileName);
        }
    }
    
    public void setElement(Element element)
    {
        Args.checkArgument(StoryXml.isOverview(element), "Element incorrect for overview");
        this.element = element;
        String fName = XmlUtils.getText(element, NodeName.fileName.getNodeName());
        // A null text, or one naming a directory, is not adopted, so fileName keeps its earlier
        // value.
        if(fName != null && !FileUtils.isDirectory(fName))
        {
            setFileName(fName);
        }
    }
    
}
