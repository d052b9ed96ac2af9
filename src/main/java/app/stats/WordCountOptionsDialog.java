/*
 * Shows a dialog with per-category project word counts, one check box per category, a titles
 * option, a total and a page count. Each box is seeded from its Setting. Toggling any box writes
 * the state of every box back to the settings and then recomputes, because ProjectWordCounter
 * reads the settings rather than the boxes. The extra button is rewired to open a words-per-page
 * dialog and refresh afterwards. The page count comes from a PageCounter that is given the
 * WORDS_PER_PAGE setting just before each query. The constructor builds the layout first, since
 * updateCounts needs the labels and boxes to exist.
 */
package app.stats;

import app.settings2.Setting;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.model.TabLabels;
import app.pages.PageCounter;
import app.pages.api.PageCounting;
import app.story2.Story;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;

import language.ResourceStrings;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import text.TextUtils;

/**
 * Dialog to display project word-count statistics to user.
 * 
 */
@SuppressWarnings("serial")
public class WordCountOptionsDialog extends BaseDialog
{
  
  /**
   * Reads the category selections from Setting, not from the boxes, so it sees a toggle only after
   * saveOptions has run.
   */
  private final WordCounter counter;
  /**
   * Its words-per-page value is reset from settings on every refresh, before the page count is
   * read.
   */
  private final PageCounting pager;
  /**
   * Right-aligned value labels, one per category plus the total and the page count; each category
   * label is dimmed while its box is unchecked.
   */
  private JLabel overviewCountLabel;
  private JLabel frontMatterCountLabel;
  private JLabel chapterCountLabel;
  private JLabel sceneCountLabel;
  private JLabel chapterSummaryCountLabel;
  private JLabel sceneSummaryCountLabel;
  private JLabel backMatterCountLabel;
  private JLabel characterCountLabel;
  private JLabel eventCountLabel;
  private JLabel locationCountLabel;
  private JLabel propCountLabel;
  private JLabel noteCountLabel;
  private JLabel ideaCountLabel;
  private JLabel totalWordsLabel;
  private JLabel pageCountLabel;
  /**
   * Each box mirrors one Setting; saveOptions writes all of them back together.
   */
  private PersistentCheckBox overviewCheckBox;
  private PersistentCheckBox frontMatterCheckBox;
  private PersistentCheckBox chaptersCheckBox;
  private PersistentCheckBox scenesCheckBox;
  private PersistentCheckBox sceneSummaryCheckBox;
  private PersistentCheckBox chapterSummaryCheckBox;
  private PersistentCheckBox backMatterCheckBox;
  private PersistentCheckBox charactersCheckBox;
  private PersistentCheckBox eventsCheckBox;
  private PersistentCheckBox locationsCheckBox;
  private PersistentCheckBox propsCheckBox;
  private PersistentCheckBox notesCheckBox;
  private PersistentCheckBox ideasCheckBox;
  private PersistentCheckBox titlesCheckBox;

  /**
   * Initializes state.
   * 
   * @param story contains the words to count
   */
  public WordCountOptionsDialog(Story story)
  {
    super(ResourceStrings.getString("TOTAL WORD COUNT"), //$NON-NLS-1$
        DialogSpec.ProjectWordCountDialog);

    // Both counters wrap the same story, so the page count and the word counts describe the same
    // project.
    counter = new ProjectWordCounter(story);
    pager = new PageCounter(story);

    // Must come before updateCounts, which dereferences the labels and boxes created here.
    initLayout();
    setExtraButtonText(ResourceStrings.getString("SET WORDS PER PAGE")); //$NON-NLS-1$

    // Whatever listeners the base dialog attached to its extra button are removed, so a click runs
    // only the words-per-page action added below.
    JButton button = super.getExtraButton();
    ActionListener[] listeners = button.getActionListeners();
    for (ActionListener listener : listeners)
    {
      button.removeActionListener(listener);
    }
    button.setToolTipText(ResourceStrings.getString("SET NUMBER OF WORDS WHICH MAKE UP ONE PAGE")); //$NON-NLS-1$
    button.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        WordsPerPageDialog dialog = new WordsPerPageDialog();
        dialog.setVisible(true);
        // Runs after setVisible returns, so updateCounts picks up any new words-per-page value
        // when it recomputes the page count.
        updateCounts();
      }
    });

    // Pack window so components can be seen.
    finishLayout();

    // First fill of the labels; the boxes were seeded from the same settings the counter reads, so
    // enabled states and counts agree.
    updateCounts();
  }

  /**
   * Handles an exit request.
   * 
   * @return false
   */
  @Override
  public boolean exit()
  {
    return false;
  }

  /**
   * Returns a new JLabel with horizontal right alignment.
   */
  private JLabel getLabel()
  {
    // Count values are trailing-aligned so the numbers line up in the right-hand column.
    JLabel jLabel = ComponentFactory.getLabel();
    jLabel.setHorizontalAlignment(SwingConstants.TRAILING);
    return jLabel;
  }

  /**
   * Initializes the window layout.
   */
  private void initLayout()
  {
    overviewCountLabel = getLabel();
    frontMatterCountLabel = getLabel();
    sceneCountLabel = getLabel();
    chapterSummaryCountLabel = getLabel();
    sceneSummaryCountLabel = getLabel();
    chapterCountLabel = getLabel();
    backMatterCountLabel = getLabel();
    totalWordsLabel = getLabel();
    characterCountLabel = getLabel();
    eventCountLabel = getLabel();
    locationCountLabel = getLabel();
    propCountLabel = getLabel();
    noteCountLabel = getLabel();
    ideaCountLabel = getLabel();
    totalWordsLabel = getLabel();
    pageCountLabel = getLabel();

    // createOptionBox both seeds each box from its setting and attaches the save-and-recalculate
    // listener, so no separate wiring is needed per category.
    overviewCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_OVERVIEW);
    frontMatterCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_FRONT_MATTER);
    chaptersCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_CHAPTERS);
    chapterSummaryCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY);
    scenesCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_SCENES);
    sceneSummaryCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_SCENE_SUMMARY);
    backMatterCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_BACK_MATTER);
    charactersCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_CHARACTERS);
    eventsCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_EVENTS);
    locationsCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_LOCATIONS);
    propsCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_PROPS);
    notesCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_NOTES);
    ideasCheckBox = createOptionBox(Setting.WORD_COUNT_INCLUDE_IDEAS);
    // Unlike the category boxes, the titles box is bound to its setting with initFromSetting rather
    // than built by createOptionBox.
    titlesCheckBox = ComponentFactory.createPersistentCheckBoxWithTip("", //$NON-NLS-1$
        ResourceStrings.getString("SELECT TO INCLUDE TITLES IN WORD COUNTS")); //$NON-NLS-1$
    titlesCheckBox.initFromSetting(Setting.WORD_COUNT_INCLUDE_TITLES);

    // The titles box also triggers a recalculation, since the title setting changes the count of
    // every item-based category at once.
    addRecalcListener(titlesCheckBox);

    JLabel label = null;

    // Three columns: check box, right-aligned caption, and a growing fill column for the count;
    // the "wrap" constraint ends each row.
    setLayout(ComponentFactory.createMigLayout("", //$NON-NLS-1$
        "[][align right][grow,fill]", //$NON-NLS-1$
        "[]")); //$NON-NLS-1$

    // Header row with the titles box and its caption, followed by a blank spacer row.
    add(titlesCheckBox);
    add(ComponentFactory.createLabel(ResourceStrings.getString("INCLUDE ITEM TITLES?")), "wrap"); //$NON-NLS-1$ //$NON-NLS-2$
    add(ComponentFactory.createLabel(""), "wrap"); //$NON-NLS-1$ //$NON-NLS-2$

    // Overview
    add(overviewCheckBox);
    // Each category row adds the box, then the caption, then the count label, filling the three
    // columns in that order.
    label = createValueLabel(TabLabels.getCapitalizedOverviewLabel());
    add(label);
    add(overviewCountLabel, "wrap"); //$NON-NLS-1$

    // Front matter
    add(frontMatterCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedFrontMatterLabel());
    add(label);
    add(frontMatterCountLabel, "wrap"); //$NON-NLS-1$

    // Scenes
    add(scenesCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedScenesLabel());
    add(label);
    add(sceneCountLabel, "wrap"); //$NON-NLS-1$

    // Chapter summaries
    add(chapterSummaryCheckBox);
    label = createValueLabel(
        TabLabels.getCapitalizedChaptersLabel() + " " + TabLabels.getCapitalizedSummaryLabel()); //$NON-NLS-1$
    add(label);
    add(chapterSummaryCountLabel, "wrap"); //$NON-NLS-1$

    // Scene summaries
    add(sceneSummaryCheckBox);
    label = createValueLabel(
        TabLabels.getCapitalizedScenesLabel() + " " + TabLabels.getCapitalizedSummaryLabel()); //$NON-NLS-1$
    add(label);
    add(sceneSummaryCountLabel, "wrap"); //$NON-NLS-1$

    // Chapter text
    add(chaptersCheckBox);
    // Row order on screen is set only by these add calls, not by the order in which the boxes were
    // created.
    label = createValueLabel(TabLabels.getCapitalizedChaptersLabel());
    add(label);
    add(chapterCountLabel, "wrap"); //$NON-NLS-1$

    // Back matter
    add(backMatterCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedBackMatterLabel());
    add(label);
    add(backMatterCountLabel, "wrap"); //$NON-NLS-1$

    // Characters
    add(charactersCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedCharactersLabel());
    add(label);
    add(characterCountLabel, "wrap"); //$NON-NLS-1$

    // Events
    add(eventsCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedEventsLabel());
    add(label);
    add(eventCountLabel, "wrap"); //$NON-NLS-1$

    // Locations
    add(locationsCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedLocationsLabel());
    add(label);
    add(locationCountLabel, "wrap"); //$NON-NLS-1$

    // Props
    add(propsCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedPropsLabel());
    add(label);
    add(propCountLabel, "wrap"); //$NON-NLS-1$

    // Notes
    add(notesCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedNotesLabel());
    add(label);
    add(noteCountLabel, "wrap"); //$NON-NLS-1$

    // Ideas
    add(ideasCheckBox);
    label = createValueLabel(TabLabels.getCapitalizedIdeasLabel());
    add(label);
    add(ideaCountLabel, "wrap"); //$NON-NLS-1$

    // "skip 2" places the rule under the count column, above and below the total row.
    add(ComponentFactory.createTrailingLabel("_______"), "skip 2, align right,wrap"); //$NON-NLS-1$ //$NON-NLS-2$
    add(ComponentFactory.createLabel("")); //$NON-NLS-1$
    add(ComponentFactory.createLabel(" " //$NON-NLS-1$
        + TextUtils.titleCase(ResourceStrings.getString("TOTAL WORDS")))); //$NON-NLS-1$
    add(totalWordsLabel, "wrap"); //$NON-NLS-1$
    add(ComponentFactory.createTrailingLabel("_______"), "skip 2, align right,wrap"); //$NON-NLS-1$ //$NON-NLS-2$
    add(ComponentFactory.createLabel(""), "wrap"); //$NON-NLS-1$ //$NON-NLS-2$
    add(ComponentFactory.createLabel(""), "wrap"); //$NON-NLS-1$ //$NON-NLS-2$
    // The page-count row starts with an empty label, so its caption lands in the second column.
    add(ComponentFactory.createLabel("")); //$NON-NLS-1$
    add(ComponentFactory.createLabel(
        TextUtils.titleCase(ResourceStrings.getString("PAGE COUNT")))); //$NON-NLS-1$
    add(pageCountLabel, "wrap"); //$NON-NLS-1$

    // Make 'OK' the default button.
    getRootPane().setDefaultButton(getOKButton());
  }

  /**
   * Creates a label to show the value for a counting category.
   * 
   * @param name identifies the category
   * @return new label
   */
  private JLabel createValueLabel(String name)
  {
    // The caption is the category name followed by the localized "TEXT" string; the tooltip
    // substitutes the name into the {0} placeholder.
    JLabel result = ComponentFactory.createLabelWithTip(name + " " //$NON-NLS-1$
            + ResourceStrings.getString("TEXT"), //$NON-NLS-1$
        ResourceStrings.getString("WORDS IN {0} DESCRIPTION TEXT", name)); //$NON-NLS-1$

    return result;
  }

  /**
   * Creates a check box for user to select whether to count a category.
   * 
   * @param setting is the setting that stores the selection state
   * @return new check box
   */
  private PersistentCheckBox createOptionBox(Setting setting)
  {
    // The empty caption leaves the row's wording to the value label beside it.
    PersistentCheckBox result = ComponentFactory.createPersistentCheckBoxWithTip("", //$NON-NLS-1$
        ResourceStrings.getString("SELECT TO INCLUDE")); //$NON-NLS-1$
    result.setSelected(setting.getBoolean());
    addRecalcListener(result);

    return result;
  }

  /**
   * Adds a listener to trigger recalculation of the word count.
   * 
   * @param checkBox is the item to listen to
   */
  private void addRecalcListener(PersistentCheckBox checkBox)
  {
    // Every box, including the titles box, shares this handler.
    checkBox.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        // Saving must come first: the counter reads settings, so recalculating before saving would
        // still show the previous selection.
        saveOptions();
        updateCounts();
      }
    });
  }

  /**
   * Saves selected options to persistent storage.
   */
  private void saveOptions()
  {
    // All fourteen settings are written, not just the toggled one, which keeps the settings and
    // the boxes in step.
    Setting.WORD_COUNT_INCLUDE_TITLES.set(titlesCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_OVERVIEW.set(overviewCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_FRONT_MATTER.set(frontMatterCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_SCENES.set(scenesCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY.set(chapterSummaryCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_SCENE_SUMMARY.set(sceneSummaryCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_CHAPTERS.set(chaptersCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_BACK_MATTER.set(backMatterCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_CHARACTERS.set(charactersCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_EVENTS.set(eventsCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_LOCATIONS.set(locationsCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_PROPS.set(propsCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_NOTES.set(notesCheckBox.isSelected());
    Setting.WORD_COUNT_INCLUDE_IDEAS.set(ideasCheckBox.isSelected());
  }

  /**
   * Displays the current counts.
   */
  private void updateCounts()
  {
    // A dimmed label marks an unchecked category; the counter returns 0 for it, which formatCount
    // shows as blank.
    overviewCountLabel.setEnabled(overviewCheckBox.isSelected());
    frontMatterCountLabel.setEnabled(frontMatterCheckBox.isSelected());
    chapterCountLabel.setEnabled(chaptersCheckBox.isSelected());
    sceneCountLabel.setEnabled(scenesCheckBox.isSelected());
    chapterSummaryCountLabel.setEnabled(chapterSummaryCheckBox.isSelected());
    sceneSummaryCountLabel.setEnabled(sceneSummaryCheckBox.isSelected());
    backMatterCountLabel.setEnabled(backMatterCheckBox.isSelected());
    characterCountLabel.setEnabled(charactersCheckBox.isSelected());
    eventCountLabel.setEnabled(eventsCheckBox.isSelected());
    locationCountLabel.setEnabled(locationsCheckBox.isSelected());
    propCountLabel.setEnabled(propsCheckBox.isSelected());
    noteCountLabel.setEnabled(notesCheckBox.isSelected());
    ideaCountLabel.setEnabled(ideasCheckBox.isSelected());

    // Each row's label is paired with the counter method that checks that row's setting, for
    // example overview with getProjectCharacterCount and chapter text with getProjectSpaceCount; a
    // change to one side must keep this pairing.
    overviewCountLabel.setText(formatCount(counter.getProjectCharacterCount()));
    frontMatterCountLabel.setText(formatCount(counter.getSelectedWordCount()));
    chapterCountLabel.setText(formatCount(counter.getProjectSpaceCount()));
    sceneCountLabel.setText(formatCount(counter.getProjectPunctuationCount()));
    chapterSummaryCountLabel.setText(formatCount(counter.getCharacterCount()));
    sceneSummaryCountLabel.setText(formatCount(counter.getWordCount()));
    backMatterCountLabel.setText(formatCount(counter.getSelectedCharacterCount()));
    characterCountLabel.setText(formatCount(counter.getSentenceCount()));
    eventCountLabel.setText(formatCount(counter.getParagraphCount()));
    locationCountLabel.setText(formatCount(counter.getLineCount()));
    propCountLabel.setText(formatCount(counter.getPageCount()));
    noteCountLabel.setText(formatCount(counter.getChapterWordCount()));
    ideaCountLabel.setText(formatCount(counter.getSceneWordCount()));

    // The total calls every category method again through getProjectWordCount, and unlike
    // formatCount it shows a zero total as a number.
    totalWordsLabel
        .setText(TextUtils.formatNumberString(counter.getProjectWordCount()) + " "); //$NON-NLS-1$
    // Set before getPageCount, so a value changed in the words-per-page dialog takes effect in
    // this refresh.
    pager.setWordsPerPage(Setting.WORDS_PER_PAGE.getLong());
    pageCountLabel.setText(TextUtils.formatNumberString(pager.getPageCount()) + " "); //$NON-NLS-1$
  }

  /**
   * Returns a text representation of a word count.
   * 
   * @param value is the count to format
   * @return the formatted count
   */
  private String formatCount(long value)
  {
    // Zero shows as a single space instead of a number, so unchecked or empty categories look
    // blank. Nonzero values get a trailing space, matching the total and page labels; for example,
    // 0 gives " " and 250 gives the formatted 250 followed by a space.
    return (value == 0) ? " " : TextUtils.formatNumberString(value) + " "; //$NON-NLS-1$ //$NON-NLS-2$
  }
}
