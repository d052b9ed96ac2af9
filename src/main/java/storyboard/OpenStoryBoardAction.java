package storyboard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

import actions.MenuAction;
import app.cards.Card;
import app.dialog.DialogRestorer;
import app.dialog.DialogSpec;
import app.model.TabLabels;
import app.resources.ImageUtils;
import app.settings2.Setting;
import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.Scene2;
import app.story2.StoryItem;

/**
 * Opens the story board of the project: one row of cards per chapter, its scene cards to the
 * right. The order of the cards is written back to the project when the board is closed.
 */
public class OpenStoryBoardAction extends AbstractAction
{
    private DocumentModel storyData;

    public OpenStoryBoardAction(DocumentModel storyData)
    {
        this.storyData = storyData;
    }

    public void setStoryData(DocumentModel storyData)
    {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        final DocumentModel data = storyData;
        final DialogSpec spec = DialogSpec.StoryBoardView;
        final JFrame frame = new JFrame(TabLabels.getCapitalizedChapterLabel() + " / " + TabLabels.getCapitalizedSceneLabel()
                + " :: '" + data.getStory().getTitle() + "'");
        frame.setIconImage(ImageUtils.getIcon(MenuAction.storyBoard.getIconName()).getImage());
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        final StoryBoardScene scene = new StoryBoardScene(frame, data);
        // The appearances must be set before any card is added
        scene.setChapterAppearance(createChapterStyle());
        scene.setSceneAppearance(createSceneStyle());
        scene.setBackgroundColor(Setting.STORY_BOARD_BACKGROUND_COLOR.getColor());
        scene.setChapters(createCards(data));
        // The header labels go in after the cards, since setting the cards clears the board
        scene.setChapterName(TabLabels.getCapitalizedChapterLabel());
        scene.setSceneName(TabLabels.getCapitalizedSceneLabel());

        JMenuBar menuBar = new JMenuBar();
        menuBar.add(new OptionsMenu(scene));
        frame.setJMenuBar(menuBar);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(new JScrollPane(scene.createView()), BorderLayout.CENTER);
        frame.getContentPane().add(new CardOptionsPanel(), BorderLayout.NORTH);

        frame.addWindowListener(new WindowAdapter()
        {
            @Override
            public void windowClosing(WindowEvent event)
            {
                new DialogRestorer().saveBounds(spec.getSection(), frame);
            }

            @Override
            public void windowClosed(WindowEvent event)
            {
                // Write the chapters and scenes back in the order of the cards, then let the
                // tree and the editors read the rebuilt chapters
                new StoryLoader().load(data, scene.getCards());
                data.refreshAll();
            }
        });
        new DialogRestorer().restoreWithDefaults(spec.getSection(), frame, spec.getWidth(), spec.getHeight());
        frame.setVisible(true);
    }

    private CardStyle createChapterStyle()
    {
        CardStyle style = new CardStyle();
        style.setName(TabLabels.getCapitalizedChapterLabel());
        style.setTitleColor(new Color(160, 200, 255));
        return style;
    }

    private CardStyle createSceneStyle()
    {
        CardStyle style = new CardStyle();
        style.setName(TabLabels.getCapitalizedSceneLabel());
        style.setTitleColor(new Color(255, 200, 150));
        style.setIconName("scene16");
        return style;
    }

    /**
     * One card per chapter with a child card per scene, each showing the item's title.
     */
    private List<Card> createCards(DocumentModel data)
    {
        List<Card> result = new ArrayList<>();
        for (StoryItem item : data.getStory().getChapterList())
        {
            Chapter chapter = (Chapter) item;
            StoryCard chapterCard = createCard(chapter.getTitle(), chapter.getElement(), chapter.getId());
            for (Scene2 scene : chapter.getScenes())
            {
                StoryCard sceneCard = createCard(scene.getTitle(), scene.getElement(), scene.getId());
                sceneCard.setSortVertically(false);
                chapterCard.getChildren2().add(sceneCard);
            }
            result.add(chapterCard);
        }
        return result;
    }

    private StoryCard createCard(String title, org.w3c.dom.Element element, long id)
    {
        StoryCard card = new StoryCard();
        card.setSummary(title);
        card.setElement(element);
        card.setId(id);
        card.setDetails(StoryCard.createEmptyDetails());
        return card;
    }
}
