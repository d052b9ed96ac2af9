/*
 * Imports a chosen file as new chapters: an Importer splits it into titled text blocks, the user
 * confirms the count, and each block becomes a chapter. A second question decides whether each
 * block's text goes into a scene under its chapter or into the chapter's description. After the
 * chapters are added, the document model and the chapter tree are refreshed, and the range of new
 * chapter numbers is reported.
 */
package ui.importactions;

import app.events.ElementPublisher;
import app.main.MainWindow;
import app.model.TabLabels;
import app.story.StoryXml;
import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.Scene2;
import app.story2.Story;
import story.session.CurrentProject;

import dialogs.Dialogs;

import file.FileUtils;

import get.Importer;
import get.SectionItem;
import get.SupportedFilesFilter;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import language.ResourceStrings;

import message.Messages;

public class ImportChaptersAction extends AbstractAction {

    private final JFrame frame;
    private final DocumentModel story;
    
    /**
     * Created on the first import and reused by later imports from this action.
     */
    private Importer importer = null;

    public ImportChaptersAction(JFrame frame, DocumentModel storyData) {
        this.story = storyData;
        // The frame must be a MainWindow, since it is cast here.
        this.frame = (MainWindow) frame;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        String fileName = FileUtils.getFileName(MainWindow.getInstance(), ResourceStrings.getString("IMPORT FILE"), ".", ResourceStrings.getString("IMPORT"), new SupportedFilesFilter());

        if (FileUtils.exists(fileName)) {
            importFile(fileName);
        }
    }
    
    /**
     * Publishes an attached event for the chapters element and then one for each chapter in the
     * project.
     */
    private void refreshTree(Story project) {
        List chapters = project.getChapterList();
        ElementPublisher.publishAttached(StoryXml.getChaptersElement());
        for (Iterator it = chapters.iterator(); it.hasNext();) {
            Chapter chapter = (Chapter) it.next();
            ElementPublisher.publishAttached(chapter.getElement());
        }
    }

    private void createChapters(List<SectionItem> chapters, Story realStory, String fileName) {

        boolean addScene = false;

        int n = Dialogs.yesNoDialog(ResourceStrings.getString("CREATE A {0} FOR EACH NEW {1}",TabLabels.getCapitalizedSceneLabel(), TabLabels.getCapitalizedChapterLabel()) + "?\n\n"
                + ResourceStrings.getString("IF YES TEXT IS PUT IN {0} UNDER EACH {1}", TabLabels.getCapitalizedSceneLabel(), TabLabels.getCapitalizedChapterLabel()) + ".\n\n"
                + ResourceStrings.getString("OTHERWISE THE TEXT IS PUT UNDER THE {0} AND NO {1} ARE CREATED",TabLabels.getCapitalizedChapterLabel(), TabLabels.getCapitalizedScenesLabel())
        );

        // A result of 0 is taken as yes, the same value as JOptionPane.YES_OPTION.
        if (n == 0) {
            // Put text in scenes
            addScene = true;
        }

        for (SectionItem textBlock : chapters) {
            Chapter newChapter = realStory.addNewChapter();
            newChapter.setTitle(textBlock.getTitle());
            // With scenes, the chapter description only records the source file, and a new scene
            // carries the block's title and text; without scenes, the chapter holds the text
            // itself.
            if (addScene) {
                newChapter.setDescription(ResourceStrings.getString("CREATED WHEN FILE {0} IMPORTED", fileName));
                Scene2 scene = newChapter.createBlankScene();
                scene.setTitle(textBlock.getTitle());
                scene.setDescription(textBlock.getText());
                newChapter.addScene(scene);
            } else {

                newChapter.setTitle(textBlock.getTitle());
                newChapter.setDescription(textBlock.getText());
            }
            realStory.addChapter(newChapter);
        }
    };

    private void importFile(String fileName) {
        try {
            Story project = CurrentProject.getProject();

            if (importer == null) {
                importer = new Importer();
            }

            List<SectionItem> chapters = importer.importFile(fileName);
            // An empty result asks nothing and changes nothing.
            if (!chapters.isEmpty()) {

                String message = ResourceStrings.getString("CREATE") + " " + chapters.size() + (chapters.size() == 1 ? "  " + TabLabels.getCapitalizedChapterLabel() : " " + TabLabels.getCapitalizedChaptersLabel()) + " " + ResourceStrings.getString("FROM") + "'" + fileName + "' ?\n\n"
                        + ResourceStrings.getString("PRESS [YES] TO PROCEED");

                int n = Dialogs.yesNoDialog(message, ResourceStrings.getString("CREATE NEW CHAPTERS"));

                if (n == 0) {

                    Cursor oldCursor = frame.getCursor();
                    frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    // Points the current project at this model's root so the new chapters are
                    // added to it.
                    CurrentProject.setProjectRoot(story.getRoot());
                    Story realStory = CurrentProject.getProject();

                    // Counted on the project read before the root is set, so it is the number the
                    // first new chapter gets. With 4 existing chapters and 3 blocks, the message
                    // reads chapter 5 to 7.
                    int firstChapter = project.getChapterCount() + 1;

                    createChapters(chapters, realStory, fileName);
                    
                    // Refresh
                    story.refreshAll();
                    refreshTree(realStory);

                    Messages.showInformation(ResourceStrings.getString("ADDED TEXT FROM {0}", fileName) + " " + ResourceStrings.getString("TO") + " " + TabLabels.getCapitalizedChapterLabel() + " " + firstChapter + " " + ResourceStrings.getString("TO") + " " + (firstChapter + chapters.size() - 1));

                    frame.setCursor(oldCursor);
                }
            }

        } catch (IOException ex) {
            // An IOException, as Importer.importFile may throw, is reported to the user with the
            // file name.
            Messages.showError("Problem importing file '" + fileName + "'\n" + ex);
        }
    }

}
