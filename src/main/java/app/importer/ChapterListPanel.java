/*
 * Fills a bordered list with one title per chapter of the story, in chapter order, so the selected
 * row index matches the chapter's position in the story's chapter list.
 */
package app.importer;

import app.story2.DocumentModel;
import app.story2.Story;
import app.story2.StoryItem;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;

import xmlutils.XmlUtils;

public class ChapterListPanel extends JPanel {
  private final Story chapters;

  private JList chapterList;

  public ChapterListPanel(DocumentModel projectData) {
    super();
    chapters = projectData.getStory();
    init();
    layoutPanel();
  }

  private void init() {
    chapterList = ComponentFactory.createBorderedList("Chapters");
    chapterList.setModel(ComponentFactory.createListModel());
    DefaultListModel model = (DefaultListModel) chapterList.getModel();
    int chapterNumber = 1;
    // add each chapter title to list
    for (StoryItem chapter : chapters.getChapterList()) {
      String title =
          XmlUtils.getText(chapter.getElement(), NodeName.title.getNodeName());
      // A missing or blank title falls back to its 1-based position; for example, an untitled
      // third chapter shows as "Chapter 3". chapterNumber advances for every chapter, titled or
      // not.
      if ((title == null) || (title.trim().length() == 0)) {
        title = "Chapter " + chapterNumber;
      }
      model.addElement(title);
      chapterNumber++;
    }
  }

  public int getSelectedIndex() {
    // Returns -1 when no row is selected, as JList does.
    return chapterList.getSelectedIndex();
  }

  private void layoutPanel() {
    setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill]"));
    add(chapterList, "wrap");
  }
}
