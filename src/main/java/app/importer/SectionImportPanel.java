/*
 * Walks the user through a list of sections one at a time. Each is shown as HTML with an editable
 * title and a type preselected from that title; Import hands it to the StoryImporter2 under the
 * chosen type, while Ignore skips it. currentIndex, importedCount and sections are shared state
 * that setSections resets before loading the first section. Every advance updates progress, and
 * once the index reaches the end a message is shown and an ImportCompletedEvent is published.
 */
package app.importer;

import io.documentimport.SectionClassifier;
import io.documentimport.StoryImporter2;
import io.documentimport.StorySection;

import app.story2.Chapter;
import app.story2.DocumentModel;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import message.Messages;
import importer.ImportCompletedEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.bushe.swing.event.EventBus;

/**
 * Used when importing from file into book using interactive mode.
 * 
 */
public class SectionImportPanel extends JPanel implements ActionListener {

  private JEditorPane sectionTextPane;
  private JTextField titleField;

  private JButton ignoreButton;
  private JButton importButton;

  private JRadioButton importAsChapterButton;
  private JRadioButton importAsSceneButton;
  private JRadioButton importAsFrontMatterButton;
  private JRadioButton importAsBackMatterButton;
  private JRadioButton importAsCharacterButton;
  private JRadioButton importAsEventButton;
  private JRadioButton importAsLocationButton;
  private JRadioButton importAsNoteButton;
  private JRadioButton importAsIdeaButton;
  private JRadioButton importAsPropButton;


  /**
   * One group holds all ten type buttons, so exactly one import type is selected once init has
   * run.
   */
  private ButtonGroup typeGroup;
  /**
   * Index of the section on screen; it equals sections.size() once every section has been handled.
   */
  private int currentIndex;
  /**
   * Counts sections actually imported, not ignored ones, and is shown in the status label.
   */
  private int importedCount;
  private List<StorySection> sections;
  private JProgressBar progressBar;
  private JLabel statusLabel;
  private JLabel titleLabel;
  private JPanel typePanel;

  private final StoryImporter2 importer;

  /***
   * Create panel
   */
  public SectionImportPanel(DocumentModel projectData) {
    this.importer = new StoryImporter2(projectData);
    init();
    layoutComponents();
  }

  /**
   * Initialize
   */
  private void init() {
    typeGroup = ComponentFactory.newButtonGroup();
    typePanel = ComponentFactory
        .createBorderedPanel(ResourceStrings.getString("WHAT DO YOU WANT TO DO WITH THIS SECTION"));
    progressBar = ComponentFactory.getProgressBar();
    titleLabel = ComponentFactory.createLabelWithTip("", ResourceStrings.getString("SECTION TITLE"));
    progressBar.setBorderPainted(true);
    statusLabel = ComponentFactory.createLabelWithTip("Status", ResourceStrings.getString("IMPORT PROGRESS"));
    // An empty list lets setTitle and updateProgress read a size before setSections is called.
    sections = new ArrayList<StorySection>();
    sectionTextPane = ComponentFactory.newEditorPane();
    // The HTML content type matches the formatAsHtml output that loadSection displays.
    sectionTextPane.setContentType("text/html");
    sectionTextPane.setEditable(false);
    titleField = ComponentFactory.createBlankField();

    importAsChapterButton = createTypeButton(ResourceStrings.getString("IMPORT AS CHAPTER"),
        ResourceStrings.getString("ADD SECTION AS A CHAPTER"));
    importAsSceneButton = createTypeButton(ResourceStrings.getString("IMPORT AS SCENE"),
        ResourceStrings.getString("ADD SECTION AS A SCENE"));
    importAsFrontMatterButton =
        createTypeButton("Import as Front Matter", "Import section as front matter (introduction, prologue etc)");
    importAsBackMatterButton =
        createTypeButton("Import as Back Matter", "Import section as back matter (epilogue, afterword etc)");
    importAsCharacterButton = createTypeButton("Import as a Character", "Import section as a character");
    importAsEventButton = createTypeButton("Import as an Event", "Import section as an event");
    importAsLocationButton = createTypeButton("Import as a Location", "Import section as a location");
    importAsNoteButton = createTypeButton("Import as a Note", "Import section as a note");
    importAsIdeaButton = createTypeButton("Import as an Idea", "Import section as an idea");
    importAsPropButton = createTypeButton("Import as a Prop", "Import section as a prop");

    ignoreButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("IGNORE SECTION"),
        ResourceStrings.getString("PRESS TO IGNORE CURRENT SECTION"));
    importButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("IMPORT SECTION"),
        ResourceStrings.getString("IMPORT SECTION TOOLTIP"));
    importButton.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        StorySection section = getCurrentSection();
        // The edited title field replaces the section's own title before import.
        section.setTitle(getTitleText());

        // Each branch advances only when the importer reports success, so a failed import leaves
        // the same section on screen to try again.
        if (importAsChapterButton.isSelected()) {
          // add section as chapter
          if (importer.importChapter(section)) {
            importedCount++;
            advanceSection();
          }
        }
        else if (importAsSceneButton.isSelected()) {
          // For scenes, the title text also names the chapter to find or create; a null chapter
          // means nothing is imported and the section stays.
          Chapter chapter = importer.getOrCreateChapter(getTitleText());
          if (chapter != null) {
            if (importer.importScene(section, chapter)) {
              importedCount++;
              advanceSection();
            }
          }
        } else if(importAsFrontMatterButton.isSelected()) {
          if (importer.importFrontMatter(section)) {
            importedCount++;
            advanceSection();
          }
        } else if(importAsBackMatterButton.isSelected()) {
          if (importer.importBackMatter(section)) {
            importedCount++;
            advanceSection();
          }
        } else if(importAsCharacterButton.isSelected()) {
          if (importer.importCharacter(section)) {
            importedCount++;
            advanceSection();
          }
        } else if (importAsEventButton.isSelected()) {
          if (importer.importEvent(section)) {
            importedCount++;
            advanceSection();
          }
        } else if (importAsLocationButton.isSelected()) {
          if (importer.importLocation(section)) {
            importedCount++;
            advanceSection();
          }
        } else if (importAsIdeaButton.isSelected()) {
          if (importer.importIdea(section)) {
            importedCount++;
            advanceSection();
          }
        } else if (importAsNoteButton.isSelected()) {
          if (importer.importNote(section)) {
            importedCount++;
            advanceSection();
          }
        } else if (importAsPropButton.isSelected()) {
          if (importer.importProp(section)) {
            importedCount++;
            advanceSection();
          }
        }
      }
    });

    ignoreButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Ignoring advances without changing importedCount.
        advanceSection();
      }
    });

    // This is the default type; selectTypeForSection changes it only when a title matches a
    // category.
    importAsChapterButton.setSelected(true);
  }

  /**
   * Select a type based on section title
   * 
   * @param section section - not null
   */
  private void selectTypeForSection(StorySection section) {
    // The title must not be null; it is lowercased and trimmed before classification.
    String text = section.getTitle().toLowerCase().trim();
    SectionClassifier si = new SectionClassifier();
    // Tests run in this order and the first match wins, so a title matching both the chapter and
    // scene tests selects chapter. There is no prop test, and a title matching nothing keeps the
    // previous section's selection.
    if (si.isChapter(text)) {
      importAsChapterButton.setSelected(true);
    } else if (si.isScene(text)) {
      importAsSceneButton.setSelected(true);
    } else if (si.isCharacter(text)) {
      importAsCharacterButton.setSelected(true);
    } else if (si.isEvent(text)) {
      importAsEventButton.setSelected(true);
    } else if (si.isLocation(text)) {
      importAsLocationButton.setSelected(true);
    } else if (si.isNote(text)) {
      importAsNoteButton.setSelected(true);
    } else if (si.isIdea(text)) {
      importAsIdeaButton.setSelected(true);
    } else if (si.isFrontMatter(text)) {
      importAsFrontMatterButton.setSelected(true);
    } else if (si.isBackMatter(text)) {
      importAsBackMatterButton.setSelected(true);
    }
  }

  private String getTitleText() {
    return titleField.getText().trim();
  }

  /**
   * Create import type component
   * 
   * @param text - not null. Used as button text.
   * @param tooltip - not null
   * @return component - not null
   */
  private JRadioButton createTypeButton(String text, String tooltip) {
    // A persistent radio button, added to typeGroup so it joins the exclusive type choice.
    JRadioButton result = ComponentFactory.createPersistentRadioButtonWithTip(text, tooltip);
    typeGroup.add(result);
    return result;
  }

  /**
   * Finish import operation
   */
  private void finished() {
    Messages.showInformation(ResourceStrings.getString("IMPORT FINISHED"));
    // InteractiveImportDialog listens for this event and hides itself.
    EventBus.publish(new ImportCompletedEvent());
  }

  /**
   * Layout components that make up the panel
   */
  private void layoutComponents() {
    // Labels sit in a fixed column and content in a growing one; the middle row, holding the
    // section text, takes the extra height.
    setLayout(ComponentFactory.createMigLayout("", "[fill][grow,fill]", "[][grow,fill][]"));
    add(titleLabel, "w :140:");
    add(titleField, "spanx, wrap");
    JScrollPane scroll = ComponentFactory.getScrollPane();
    scroll.setViewportView(sectionTextPane);
    // Horizontal scrolling is turned off so the HTML wraps to the pane width.
    scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    add(scroll, "span 2, wrap");
    typePanel.setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
    typePanel.add(importAsChapterButton);
    typePanel.add(importAsSceneButton, "wrap");
    typePanel.add(importAsFrontMatterButton);
    typePanel.add(importAsBackMatterButton, "wrap");
    typePanel.add(importAsCharacterButton);
    typePanel.add(importAsEventButton, "wrap");
    typePanel.add(importAsLocationButton);
    typePanel.add(importAsPropButton, "wrap");
    typePanel.add(importAsNoteButton);
    typePanel.add(importAsIdeaButton, "wrap");
    // The skip leaves the first cell of this row empty so Import and Ignore sit to the right.
    typePanel.add(importButton, "skip 1,push");
    typePanel.add(ignoreButton, "wrap");
    add(typePanel, "span 2,wrap");
    add(statusLabel, "span 2, wrap");
    add(progressBar, "span 2, wrap");
  }

  /**
   * Advance current section
   */
  private void advanceSection() {
    // advance section
    if (currentIndex < sections.size()) {
      // The index never goes past sections.size(). With 3 sections at index 2, it becomes 3,
      // nothing is loaded, progress shows 3 of 3, and finished runs.
      currentIndex++;
      // if still have sections then load them in
      if (currentIndex < sections.size()) {
        // A section is loaded only while one exists at the new index.
        loadSection(currentIndex);
      }
    }
    // update progress
    if (currentIndex <= sections.size()) {
      // The progress value is the number of sections handled, whether imported or ignored.
      updateProgress(currentIndex);
    }
    // if that was the last section then finish
    if (currentIndex >= sections.size()) {
      // With an empty list the first call finishes at once, and any later call after the end runs
      // finished again.
      finished();
    }
  }

  /**
   * Load section into panel
   * 
   * @param index index of section
   */
  public void loadSection(int index) {
    // The index must be within sections. The importer converts the text to HTML and normalizes the
    // title before display.
    StorySection section = sections.get(index);
    setText(importer.formatAsHtml(section.getText()));
    setTitle(importer.normalizeTitle(section.getTitle()));
    // Type preselection uses the section's raw title, not the normalized one shown in the field.
    selectTypeForSection(section);
  }

  // settor methods

  /**
   * Set the section text
   * 
   * @param text text used - not null
   */
  public void setText(String text) {
    sectionTextPane.setText(text);
    // Moving the caret to 0 scrolls the pane back to the start of the new text.
    sectionTextPane.setCaretPosition(0);
  }

  /**
   * Set the section title
   * 
   * @param text text used
   */
  public void setTitle(String text) {
    titleField.setText(text);
    // The label shows a 1-based position, so currentIndex 0 of 5 sections reads as section #1 of
    // 5. currentIndex must already be updated when this is called.
    titleLabel
        .setText(ResourceStrings.getString("SECTION")
            + " #" + (1 + currentIndex) + " " + ResourceStrings.getString("OF") + " " + sections.size()
            + "    " + ResourceStrings.getString("TITLE") + ":");
  }

  /**
   * Set the data to import
   * 
   * @param aSections list of data for sections - can not be null
   */
  protected void setSections(List<StorySection> aSections) {
    // Empty-section removal runs before the isEmpty check below.
    importer.removeEmptySections(aSections);

    // verify that we have data
    if (aSections.isEmpty()) {
      // On empty data the earlier sections, index and count are left as they were.
      Messages.showWarning("No data to import!");
    } else {
      // set data and set index at first record
      currentIndex = 0;
      importedCount = 0;
      // The caller's list is kept by reference.
      sections = aSections;

      // set progress bar range
      progressBar.setMinimum(0);
      // The maximum equals the section count, so the bar is full when currentIndex reaches the
      // end.
      progressBar.setMaximum(sections.size());

      // now show the first section
      loadSection(currentIndex);
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // update imported count and then advance
    if (shouldCountSection()) {
      // When this listener fires, it counts the section as imported and advances, like a
      // successful import; shouldCountSection returns true in every case.
      importedCount++;
    }
    advanceSection();
  }

  /**
   * Should the imported section be counted?
   * 
   * @return true if section should be counted
   */
  private boolean shouldCountSection() {
    return true;
  }

  /**
   * Update progress using given value
   * 
   * @param value value used
   */
  private void updateProgress(int value) {
    // The singular word is used only when exactly one section has been imported, so the label
    // reads "1 section of 4" but "2 sections of 4".
    statusLabel.setText(ResourceStrings.getString("IMPORTED") + " " + importedCount + " "
        + (importedCount == 1 ? ResourceStrings.getString("SECTION") : ResourceStrings.getString("SECTIONS")) + " "
        + ResourceStrings.getString("OF") + " " + sections.size());
    progressBar.setValue(value);
  }

  /**
   * Get current section being imported
   * 
   * @return section - not null
   */
  private StorySection getCurrentSection() {
    // Requires currentIndex to be below sections.size().
    return sections.get(currentIndex);
  }
}
