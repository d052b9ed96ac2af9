/*
 * Builds a statistics dialog for a chapter, a chapters container or a scene element.
 * populateContent picks the branch. The branch sets the title, wraps the relevant chapter in
 * projectStatistics, and adds label and value pairs in a two-column layout: project words, chapter
 * plus scenes words, chapter or scene words, sentences and reading age. An extra row shows words
 * in the editor's selected text. The label builders read projectStatistics and
 * readingAgeCalculator, so both must be set before the builders run. The constructor therefore
 * sets the text source, then populates, then finishes the layout.
 */
package app.stats;

import app.html.HtmlText;
import app.model.TabLabels;

import app.story.StoryXml;

import app.story2.Chapter;
import app.story2.ChapterSet;
import app.story2.Scene2;

import app.xml.NodeName;

import app.ui.HelpTopic;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import app.swing.factory.ComponentFactory;

import story.session.CurrentProject;

import readability.ReadingAgeCalculator;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;

import language.ResourceStrings;

import text.TextUtils;

import xmlutils.XmlUtils;

public final class StatisticsDialog extends BaseDialog
{
    /**
     * The chapter whose counts fill the labels, set by either populate method before any builder
     * reads it. It stays null when no branch matched.
     */
    private Chapter projectStatistics   = null;
    /**
     * Created in populateContent and shared by both reading-age labels.
     */
    private ReadingAgeCalculator readingAgeCalculator = null;
    /**
     * Optional editor. When it is null, as with the one-argument constructor, the selected-text
     * row is skipped.
     */
    private JTextComponent textSource   = null;

    public StatisticsDialog(final Element item)
    {
        // Delegates with no text source, so this dialog never shows a selected-text row.
        this(item, null);
    }

    public StatisticsDialog(final Element item, final JTextComponent source)

    {
        // Initial title from the item's title child text. The chapter and scene branches replace
        // it with their own wording.
        super(TabLabels.getCapitalizedChapterLabel() + " " +ResourceStrings.getString("STATISTICS FOR")+ 
                " '" + XmlUtils.getText(item, NodeName.title.getNodeName()) + "'", 
                DialogSpec.ChapterStatisticsDialog);

        // Must come before populateContent, which decides there whether to add the selected-text
        // row.
        setTextSource(source);
        populateContent(item);
        finishLayout();
        setHelpFile(HelpTopic.IntroductionToWordCount.getHelpFile());
        requestFocusInWindow();
    }

    public void setTextSource(final JTextComponent source)
    {
        textSource = source;
    }

    //----------------------------------------------------------------------
    // Implementation
    //----------------------------------------------------------------------

    private Element findFirstChapter(final Element dom)
    {
        // This check runs only when assertions are enabled; otherwise any element is wrapped as a
        // chapter set.
        assert StoryXml.isChapters(dom);
        final ChapterSet chapters = new ChapterSet(dom);
        Element result = null;
        // An empty set yields null, and the caller then adds no statistics rows.
        if (chapters.size()>0)
        {
            final Chapter chapter = (Chapter) chapters.getItem(0);
            result = chapter.getElement();
        }
        return result;
    }

    private void populateContent(final Element item)
    {
        readingAgeCalculator = new ReadingAgeCalculator();
        // An element of none of the three kinds, or a chapters set with no chapters, gets an empty
        // dialog with only the default button set.
        if (StoryXml.isChapter(item))
            populateChapterStatistics(item);
        else if (StoryXml.isChapters(item))
        {
            final Element topChapter = findFirstChapter(item);
            if (topChapter != null)
                populateChapterStatistics(topChapter);
        }
        else if (StoryXml.isScene(item))
            populateSceneStatistics(item);
        // Makes Enter press OK.
        getRootPane().setDefaultButton(getOKButton());
    }

    private void populateSceneStatistics(final Element sceneItem)
    {
        setTitle(ResourceStrings.getString("STATISTICS FOR")+ " "
                +TabLabels.getCapitalizedSceneLabel()+ " "
                +"'" + XmlUtils.getText(sceneItem, NodeName.title.getNodeName()) + "'");

        // The scene's parent node is cast to Element and treated as its chapter. The chapter-level
        // rows therefore describe the chapter that contains the scene.
        projectStatistics = new Chapter((Element)sceneItem.getParentNode());

        // Right-aligned labels in the first column and a growing value column in the second;
        // "wrap" ends each pair.
        setLayout(ComponentFactory.createMigLayout("", "[align right][grow,fill]", "[]"));

        add(ComponentFactory.createLabel(TextUtils.titleCase(ResourceStrings.getString("WORD COUNT"))), "align right");
        add(createProjectWordCountLabel(), "wrap");

        add(ComponentFactory.createLabel(
                TabLabels.getCapitalizedChapterLabel() + " " + ResourceStrings.getString("AND") + " "
                        + TabLabels.getCapitalizedScenesLabel() + " " + TextUtils.titleCase(ResourceStrings.getString("WORD COUNT"))), "align right");
        add(createChapterPlusSubtotalWordCountLabel(), "wrap");

        add(ComponentFactory.createLabel(TabLabels.getCapitalizedSceneLabel()
                + " " + TextUtils.titleCase(ResourceStrings.getString("WORD COUNT"))), "align right");

        add(createSceneWordCountLabel(sceneItem), "wrap");

        add(ComponentFactory.createLabel(ResourceStrings.getString("NUMBER OF SENTENCES IN {0}",
                TabLabels.getCapitalizedSceneLabel())), "align right");

        add(createSceneSentenceCountLabel(sceneItem), "wrap");

        add(createRightAlignedLabel(
                TabLabels.getCapitalizedSceneLabel()
                        + " " + ResourceStrings.getString("READING AGE (YEARS)")), "align right");

        add(createSceneReadingAgeLabel(sceneItem), "wrap");

        // getSelectedText returns null when nothing is selected, so the row appears only for a
        // real selection.
        if(textSource != null && textSource.getSelectedText()!=null)
        {
            final JLabel selected = createToolTipLabel(ResourceStrings.getString("WORD COUNT FOR SELECTED TEXT"));
            // Each value gets a trailing space, as in every other value label.
            selected.setText(TextUtils.formatNumberString(TextUtils.getWordCount(textSource.getSelectedText())) + " ");
            add(createRightAlignedLabel(ResourceStrings.getString("WORDS IN SELECTED TEXT")), "align right");
            add(selected, "wrap");
        }
    }

    private void populateChapterStatistics(final Element chapterItem)
    {
        setTitle(ResourceStrings.getString("STATISTICS FOR {0}", 
            TabLabels.getCapitalizedChapterLabel())
            + " '" + XmlUtils.getText(chapterItem, NodeName.title.getNodeName()) + "'");

        // The chapter rows below all read this wrapper.
        projectStatistics = new Chapter(chapterItem);

        setLayout(ComponentFactory.createMigLayout("", "[align right][grow,fill]", "[]"));

        add(ComponentFactory.createLabel(TextUtils.titleCase(ResourceStrings.getString("WORD COUNT"))), "align right");
        add(createProjectWordCountLabel(), "wrap");

        add(ComponentFactory.createLabel(TabLabels.getCapitalizedChapterLabel()
                + " " + ResourceStrings.getString("AND") + " " + TabLabels.getCapitalizedScenesLabel() + " "
                + TextUtils.titleCase(ResourceStrings.getString("WORD COUNT"))), "align right");

        add(createChapterPlusSubtotalWordCountLabel(), "wrap");

        add(ComponentFactory.createLabel(TabLabels.getCapitalizedChapterLabel()
                + " " + TextUtils.titleCase(ResourceStrings.getString("WORD COUNT"))), "align right");

        add(createChapterWordCountLabel(), "wrap");

        add(ComponentFactory.createLabel(ResourceStrings.getString("SENTENCES IN {0}", 
            TabLabels.getCapitalizedChapterLabel())
            + " and " + TabLabels.getCapitalizedScenesLabel()), "align right");

        add(createChapterSentenceCountLabel(), "wrap");

        add(ComponentFactory.createLabel(TabLabels.getCapitalizedChapterLabel()
                + " " + ResourceStrings.getString("READING AGE (YEARS)")), "align right");

        add(createChapterReadingAgeLabel(), "wrap");

        if(textSource != null && textSource.getSelectedText()!=null)
        {
            final JLabel selected = createToolTipLabel(ResourceStrings.getString("WORD COUNT FOR SELECTED {0} TEXT SHOWN IN EDITOR", 
                    TabLabels.getCapitalizedChapterLabel()));
            selected.setText(TextUtils.formatNumberString(TextUtils.getWordCount(textSource.getSelectedText())) + " ");
            add(ComponentFactory.createLabel(ResourceStrings.getString("WORDS IN SELECTED TEXT")), "align right");
            add(selected, "wrap");
        }
    }

    private JLabel createSceneWordCountLabel(final Element scene)
    {
        final JLabel result = createToolTipLabel(ResourceStrings.getString("WORD COUNT FOR CURRENT {0}", 
                TabLabels.getCapitalizedSceneLabel()));
        final Scene2 s2 = new Scene2(scene);
        result.setText(TextUtils.formatNumberString(s2.countWords()) + " ");
        return result;
    }

    private JLabel createChapterWordCountLabel()
    {
        final JLabel result = createToolTipLabel(ResourceStrings.getString("WORD COUNT FOR CURRENT {0}", 
                TabLabels.getCapitalizedChapterLabel())
                + " (" + ResourceStrings.getString("NO SCENES") + ")");
        // Counts the chapter's own text only, without its scenes.
        result.setText(TextUtils.formatNumberString(projectStatistics.getOwnWordCount()) + " ");
        return result;
    }

    private JLabel createChapterPlusSubtotalWordCountLabel()
    {
        final JLabel result = createToolTipLabel(ResourceStrings.getString("WORD COUNT FOR CURRENT {0}", 
                TabLabels.getCapitalizedChapterLabel())
                + " + " + TabLabels.getCapitalizedScenesLabel());

        // Adds the chapter's own words to its scenes' total. For example, 1200 own words plus 3400
        // scene words shows 4600, formatted.
        result.setText(TextUtils.formatNumberString(projectStatistics.getOwnWordCount()
                + projectStatistics.getScenesWordCount()) + " ");
        return result;
    }

    private JLabel createProjectWordCountLabel()
    {
        final JLabel result = createToolTipLabel(ResourceStrings.getString("WORD COUNT FOR PROJECT"));
        // Counts the whole current project, whatever element this dialog was opened for.
        final WordCounter counter = new ProjectWordCounter(CurrentProject.getProject());
        result.setText(TextUtils.formatNumberString(counter.getProjectWordCount()) + " ");
        return result;
    }

    private JLabel createSceneReadingAgeLabel(final Element scene)
    {
        final JLabel result = createToolTipLabel(ResourceStrings.getString("READING AGE FOR CURRENT {0}", 
                TabLabels.getCapitalizedSceneLabel()));
        final Scene2 s2 = new Scene2(scene);
        // The scene's HTML description is converted to plain text before it is rated.
        result.setText(formatReadingAge(readingAgeCalculator.calculateReadingAge(HtmlText.toPlainText(s2.getDescription()))) + " ");
        return result;
    }

    private String formatReadingAge(final double age)
    {
        // Ages of 20 or more show as "20+". Lower ages use Double's string form, so 12.5 gives
        // "12.5" and 12 gives "12.0". NaN fails the comparison and also shows "20+".
        String result = "20+";
        if(age<20)
            result = "" + age;
        return result;
    }

    private JLabel createChapterReadingAgeLabel()
    {
        final JLabel result = createToolTipLabel(ResourceStrings.getString("READING AGE FOR CURRENT {0}", 
                TabLabels.getCapitalizedChapterLabel() + " + " + TabLabels.getCapitalizedScenesLabel()));
        // Joins the chapter text and every scene text with a line break between them, then rates
        // the result as one passage.
        final StringBuilder text = new StringBuilder(HtmlText.toPlainText(projectStatistics.getDescription()));
        // Raw list; each entry is cast to Scene2, and any other type would throw
        // ClassCastException.
        final List scenes = projectStatistics.getScenes();
        for (Object scene : scenes) {
            final Scene2 ss = (Scene2) scene;
            text.append('\n');
            text.append(HtmlText.toPlainText(ss.getDescription()));
        }
        result.setText(formatReadingAge(readingAgeCalculator.calculateReadingAge(text.toString())) + " ");
        return result;
    }

    private JLabel createChapterSentenceCountLabel()
    {
        final JLabel result = createToolTipLabel(ResourceStrings.getString("SENTENCE COUNT FOR CURRENT {0}", 
                TabLabels.getCapitalizedChapterLabel()) + " + " + TabLabels.getCapitalizedScenesLabel());
        final List scenes = projectStatistics.getScenes();
        // Sentences are counted part by part and summed, not over joined text. For example, 3 in
        // the chapter plus scenes of 5 and 4 gives 12.
        int sentenceCount = TextUtils.getSentenceCount(HtmlText.toPlainText(projectStatistics.getDescription()));

        for (Object scene : scenes) {
            final Scene2 ss = (Scene2) scene;
            sentenceCount = sentenceCount + TextUtils.getSentenceCount(HtmlText.toPlainText(ss.getDescription()));
        }
        result.setText(TextUtils.formatNumberString(sentenceCount) + " ");
        return result;
    }

    private JLabel createSceneSentenceCountLabel(final Element scene)
    {
        final JLabel result = createToolTipLabel(ResourceStrings.getString("SENTENCE COUNT FOR CURRENT {0}", 
                TabLabels.getCapitalizedSceneLabel()));

        final Scene2 ss = new Scene2(scene);
        final int sentenceCount = TextUtils.getSentenceCount(HtmlText.toPlainText(ss.getDescription()));
        result.setText(TextUtils.formatNumberString(sentenceCount) + " ");
        return result;
    }

    //----------------------------------------------------------------------
    // swing Helper methods
    //----------------------------------------------------------------------

    private JLabel createToolTipLabel(final String toolTip)
    {
        final JLabel jLabel = ComponentFactory.getLabel();
        jLabel.setToolTipText(toolTip);
        // Trailing alignment keeps the numbers flush against the right edge of the value column.
        jLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        return jLabel;
    }

    private JLabel createRightAlignedLabel(final String text)
    {
        // A plain JLabel, not one from the factory; the scene view uses it for the reading-age and
        // selected-text captions.
        final JLabel label = new JLabel(text);
        label.setHorizontalAlignment(SwingConstants.TRAILING);
        return label;
    }
}
