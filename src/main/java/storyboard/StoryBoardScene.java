/*
 * Draws a story's chapters and scenes as cards on a zoomable, pannable Visual Library scene, using
 * a background layer tiled with an optional image and a content layer of card widgets. Chapter
 * cards live in chapterCards, and each owns its scene cards as children. rebuildCards or
 * setChapters create a widget per card, then layoutCards animates each chapter into its own row
 * with its scenes in columns to the right. Popup menus and double-clicks edit, add and delete
 * chapters and scenes, updating both the card lists and the DOM behind them before laying out
 * again. Menu actions map a widget's position back to a card through the board layout's row and
 * column lookups, so they rely on layout having placed the widgets first.
 */
package storyboard;

import app.cards.Card;
import app.cards.CardCollection;
import app.cards.CardList;
import app.context.AppPaths;
import app.model.ElementType;
import app.model.TabLabels;
import app.model.TabValues;
import app.project.save.SaveBeforeChangeGuard;
import app.resources.ImageUtils;
import app.screen.ScreenSize;
import app.story.StoryXml;
import app.story2.Chapter;
import app.story2.ChapterSet;
import app.story2.DocumentModel;
import app.story2.IdentifyingColor;
import app.story2.Scene2;
import app.story2.StoryItem;
import app.story2.ColorProvider;
import app.storyline.event.RefreshStorylinesEvent;
import app.summary.SummaryEditorDialog;
import app.xml.NodeName;
import app.settings2.Setting;
import dialogs.Dialogs;
import editor.FullScreenEditorDialog;
import app.events.ElementRenamedEvent;
import file.FileUtils;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.util.Collections;
import java.util.List;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import language.ResourceStrings;
import logging.Logger;
import message.Messages;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.netbeans.api.visual.action.ActionFactory;
import org.netbeans.api.visual.action.PopupMenuProvider;
import org.netbeans.api.visual.action.WidgetAction;
import org.netbeans.api.visual.border.Border;
import org.netbeans.api.visual.border.BorderFactory;
import org.netbeans.api.visual.model.ObjectScene;
import org.netbeans.api.visual.widget.ImageWidget;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.LayerWidget;
import org.netbeans.api.visual.widget.Widget;
import org.netbeans.modules.visual.action.PopupMenuAction;
import org.w3c.dom.Element;
import story.session.CurrentProject;
import text.TextUtils;
import ui.color.ColorPickerDialog;
import ui.color.ColorSelectedEvent;
import xmlutils.XmlUtils;

/**
 * Acts as an EventSubscriber so that board, colour and refresh events published elsewhere reach
 * onEvent.
 */
public class StoryBoardScene extends ObjectScene implements EventSubscriber {

    /**
     * Static, so it is shared by every board instance: rebuildCards synchronizes on it, and only
     * one rebuild runs at a time across all boards.
     */
    private static final Object updateLock = new Object();
    // The widget we need to colour in ColorSelectedEvent
    private StoryCardWidget pendingColorWidget = null;
    /**
     * Created lazily by rebuildBackground and added before contentLayer, so the tiles sit beneath
     * the cards.
     */
    private LayerWidget backgroundLayer = null;
    /**
     * Static and shared across boards; seeded from the scene style's title colour the first time a
     * style is set, then replaced by the last colour the user picks, which becomes the picker's
     * default.
     */
    private static Color sceneColor = null;
    /**
     * Works like sceneColor but for chapters: seeded once in setChapterAppearance and overwritten
     * by the chapter colour menu item.
     */
    private static Color chapterColor = null;
    /**
     * Top-level cards in row order, where the list index is the chapter's row on the board; scene
     * cards are kept in each chapter card's getChildren2 list, in column order.
     */
    private final CardCollection chapterCards;
    private final LayerWidget contentLayer;
    /**
     * One move action is shared by every card widget; CardMoveProvider receives this scene so
     * drags can be reflected back onto the board.
     */
    private final WidgetAction moveAction;
    /**
     * Used in menu texts and in the column header labels; the setters add a header label each time
     * they are called.
     */
    private String chapterName = ElementType.chapter.getSentenceCaseName();
    private String sceneName = ElementType.scene.getSentenceCaseName();
    /**
     * Bold 24-point font used only for the two column header labels.
     */
    private final Font titleFont;
    private final Font chapterTitleFont;
    private final Font sceneTitleFont;
    private final Font cardLabelFont;
    /**
     * Both styles stay null until their setters run; createCardWidget, titleColorFor and
     * refreshChapterColors read them, so the styles must be set before any cards are built.
     */
    private CardStyle chapterAppearance = null;
    private CardStyle sceneAppearance = null;
    private final PopupMenuAction chapterPopupAction;
    private final PopupMenuAction scenePopupAction;
    private final PopupMenuAction blankPopupAction;
    private final JFrame frame;
    private DocumentModel storyData = null;
    /**
     * Supplies margins, gaps and the scene-column origin for placement, and turns widget
     * coordinates back into row and column indexes for the menu and click handlers.
     */
    private final CardLayout boardLayout;

    /**
     * The order of setup matters: storyData and boardLayout must be set before rebuildBackground,
     * because it sizes the canvas from both, and the background layer must be added before
     * contentLayer so it is painted underneath.
     */
    public StoryBoardScene(JFrame frame, DocumentModel data) {
        this.frame = frame;
        this.chapterCards = new CardList();
        this.boardLayout = new CardLayout();
        this.moveAction = ActionFactory.createMoveAction(null, new CardMoveProvider(this));
        this.storyData = data;
        rebuildBackground();
        contentLayer = new LayerWidget(this);
        addChild(contentLayer);

        // Zoom, pan and rubber-band selection act on the whole scene; the selection is limited to
        // widgets in the content layer.
        getActions().addAction(ActionFactory.createZoomAction());
        getActions().addAction(ActionFactory.createPanAction());
        getActions().addAction(ActionFactory.createRectangularSelectAction(this, contentLayer));
        // Every font uses the default family from the screen-font setting rather than the user's
        // current value.
        titleFont = new Font(Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.BOLD, 24);

        chapterTitleFont = new Font(Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN, 14);
        sceneTitleFont = new Font(Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN, 14);
        cardLabelFont = new Font(Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN, 14);

        // Create some popup menus

        chapterPopupAction = (PopupMenuAction) ActionFactory.createPopupMenuAction(new ChapterMenuProvider());
        scenePopupAction = (PopupMenuAction) ActionFactory.createPopupMenuAction(new SceneMenuProvider());
        blankPopupAction = (PopupMenuAction) ActionFactory.createPopupMenuAction(new BlankAreaMenuProvider());
        // Only the blank-area menu is attached to the scene itself; the chapter and scene menus
        // are added to each card widget by addChapterActions and addSceneActions.
        getActions().addAction(blankPopupAction);
        // Subscribing is the last step, so no event can reach onEvent before the fields it uses
        // are assigned.
        subscribeEvents();
    }

    /**
     * Each subscribed type is dispatched in onEvent; any other event class published on the bus is
     * not delivered here.
     */
    private void subscribeEvents() {
        EventBus.subscribe(BoardChangedEvent.class, this);
        EventBus.subscribe(ColorSelectedEvent.class, this);
        EventBus.subscribe(RefreshEvent.class, this);
    }

    /**
     * Creates the background layer on the first call only, then either tiles the configured image
     * across the canvas or empties the layer when the file is missing or is a directory.
     */
    private void rebuildBackground() {
        if (getBackgroundLayer() == null) {
            this.setBackgroundLayer(new LayerWidget(this));
            addChild(getBackgroundLayer());
        }
        // The path is relative to the process working directory, inside its background folder, and
        // is named by the board background setting.
        String fileName = ".//background//" + Setting.STORY_BOARD_BACKGROUND_IMAGE_FILE.getString();
        if (FileUtils.exists(fileName) && !FileUtils.isDirectory(fileName)) {
            setBackgroundImage(fileName);
        } else {
            clearBackground();
        }
        validate();
    }

    public void clearBackground() {
        getBackgroundLayer().removeChildren();
    }

    /**
     * Removes the old tiles first, so repeated calls replace the tiles instead of stacking them.
     */
    private void setBackgroundImage(String fileName) {
        assert FileUtils.exists(fileName) && !FileUtils.isDirectory(fileName);
        clearBackground();
        ImageIcon icon = new ImageIcon(fileName);
        // ImageIcon reports -1 for an image it could not load; a step of zero or less would keep
        // the tiling loops below from ever finishing.
        if (icon.getIconWidth() <= 0 || icon.getIconHeight() <= 0) {
            return;
        }
        int backgroundWidth = computeCanvasWidth();
        int backgroundHeight = computeCanvasHeight();
        // The tiles cover the canvas inclusively. A 200x150 image on a 1000x800 canvas gives x =
        // 0..1000 (6 columns) and y = 0..750 (6 rows), which is 36 tiles, and the last ones may
        // overhang the edge.
        for (int x = 0; x <= backgroundWidth; x += icon.getIconWidth()) {
            for (int y = 0; y <= backgroundHeight; y += icon.getIconHeight()) {
                ImageWidget widget = new ImageWidget(this, icon.getImage());
                widget.setPreferredLocation(new Point(x, y));
                getBackgroundLayer().addChild(widget);
            }
        }
    }

    /**
     * Widens the canvas to leave room for five more columns than the longest chapter holds. With
     * an origin of 150, a gap of 20, a card width of 180 and a longest chapter of 3 scenes, the
     * result is 150 + 8 * 200 = 1750, which is used if it is wider than the screen.
     */
    private int computeCanvasWidth() {
        assert storyData != null;
        // allow for 5 more scenes
        ScreenSize ss = new ScreenSize();
        int screenWidth = ss.getWidth();
        int maxSceneCount = 5 + maxScenesPerChapter();
        int pixelsForColumns = (int) (boardLayout.getOriginX() + maxSceneCount * (boardLayout.getHorizontalGap() + StoryCard.getCardWidth()));
        return pixelsForColumns > screenWidth ? pixelsForColumns : screenWidth;
    }

    /**
     * Reads scene counts from the story model, not from chapterCards, and returns 0 when there are
     * no chapters; each list item is cast to Chapter.
     */
    private int maxScenesPerChapter() {
        int result = 0;
        List<StoryItem> chapters = storyData.getStory().getChapterList();
        Chapter chapter;
        for (int i = 0; i < chapters.size(); i++) {
            chapter = (Chapter) chapters.get(i);
            if (chapter.getSceneCount() > result) {
                result = chapter.getSceneCount();
            }
        }
        return result;
    }

    /**
     * Leaves room for five more rows than there are chapters. With a top margin of 50, a gap of
     * 20, a card height of 120 and 10 chapters, the result is 50 + 15 * 140 = 2150, which is used
     * if it is taller than the screen.
     */
    private int computeCanvasHeight() {
        assert storyData != null;
        // allow for 5 more chapters
        int screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
        int chapterCount = 5 + storyData.getStory().getChapterCount();
        int pixelsForRows = (int) (boardLayout.getTopMargin() + chapterCount * (boardLayout.getVerticalGap() + StoryCard.getCardHeight()));
        return pixelsForRows > screenHeight ? pixelsForRows : screenHeight;
    }

    public void setBackgroundColor(Color color) {
        setBackground(color);
    }

    /**
     * Replaces only the model reference; the background and the cards are rebuilt only when their
     * own methods are called.
     */
    public void setStoryData(DocumentModel data) {
        this.storyData = data;
    }

    JFrame getFrame() {
        return this.frame;
    }

    /**
     * Every card widget gets hover, move and double-click handling; the chapter or scene popup is
     * added separately according to the card type.
     */
    private void addWidgetActions(StoryCardWidget widget) {
        widget.getActions().addAction(createObjectHoverAction());
        widget.getActions().addAction(moveAction);
        widget.getActions().addAction(clickAction);
    }

    /**
     * Chapter elements get the chapter style's title colour, and every other element gets the
     * scene style's.
     */
    private Color titleColorFor(Element element) {
        Color result;
        if (StoryXml.isChapter(element)) {
            result = chapterAppearance.getTitleColor();
        } else {
            result = sceneAppearance.getTitleColor();
        }
        return result;
    }

    /**
     * Hides the tiles without removing them, so showBackground can bring them back without
     * reloading the image.
     */
    public void hideBackground() {
        getBackgroundLayer().setVisible(false);
        validate();
        repaint();
    }

    public void showBackground() {
        getBackgroundLayer().setVisible(true);
        validate();
        repaint();
    }

    /**
     * Rebuilds the background when the board changes, refreshes the border of the widget waiting
     * on a colour pick, and answers RefreshEvent by publishing a WidgetEvent for each card widget.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof BoardChangedEvent) {
            rebuildBackground();
        } else if (event instanceof ColorSelectedEvent) {
            ColorSelectedEvent cce = (ColorSelectedEvent) event;
            // These two section names match the ones passed to chooseColor by the chapter and
            // scene colour items; colour events from other sections are ignored.
            if ((cce.getSection().equals("SCENE_COLOR")) || cce.getSection().equals("CHAPTER_COLOR")) {
                if (pendingColorWidget != null) {
                    pendingColorWidget.setBorder(createCardBorder(pendingColorWidget.getElement()));
                    layoutCards();
                }
            }
        } else if (event instanceof RefreshEvent) {
            // Header labels also live in contentLayer, so the type check keeps WidgetEvents to
            // card widgets only.
            List<Widget> wws = contentLayer.getChildren();
            for (Widget w : wws) {
                if (w instanceof StoryCardWidget) {
                    StoryCardWidget ww = (StoryCardWidget) w;
                    EventBus.publish(new WidgetEvent(ww));
                }

            }
        }
    }

    /**
     * Overwrites each chapter's and each scene's identifying colour with the matching style's
     * title colour, which replaces any colour picked per card, and then redraws their borders.
     */
    void refreshChapterColors() {
        List data = getCardList();
        for (Object entry : data) {
            StoryCard chapter = (StoryCard) entry;
            ColorProvider item = new IdentifyingColor(chapter.getElement());
            item.setColor(chapterAppearance.getTitleColor());
            chapter.getWidget().setBorder(createCardBorder(chapter.getElement()));
            for (int j = 0; j < chapter.getChildren2().size(); j++) {
                StoryCard scene = (StoryCard) chapter.getChildren2().get(j);
                item = new IdentifyingColor(scene.getElement());
                item.setColor(sceneAppearance.getTitleColor());
                scene.getWidget().setBorder(createCardBorder(scene.getElement()));
            }
            layoutCards();
        }
    }

    /**
     * The same font is applied to every card widget once its card is bound.
     */
    public Font getSummaryFont() {
        return cardLabelFont;
    }

    // Refresh
    public void rebuildCards() {
        // Clears every content widget, including the header labels, then creates fresh widgets for
        // the cards already in chapterCards and lays them out; the header labels come back only
        // through setChapterName or setSceneName.
        synchronized (updateLock) {
            StoryCard card;
            contentLayer.removeChildren();
            // add cards
            List data = getCardList();
            for (Object entry : data) {
                card = (StoryCard) entry;
                addChapterCard(card);
                for (int j = 0; j < card.getChildren2().size(); j++) {
                    StoryCard scene = (StoryCard) card.getChildren2().get(j);
                    addSceneCard(scene);
                }
            }
            layoutCards();
        }
    }

    /**
     * Replaces the card list as well as the widgets, so the cards passed in become the rows of the
     * board; every entry must be a StoryCard.
     */
    public void setChapters(List<Card> data) {
        StoryCard card;
        chapterCards.removeAll();
        contentLayer.removeChildren();
        // add cards
        for (Card entry : data) {
            card = (StoryCard) entry;
            chapterCards.add(card);
            addChapterCard(card);
            for (int j = 0; j < card.getChildren2().size(); j++) {
                StoryCard scene = (StoryCard) card.getChildren2().get(j);
                addSceneCard(scene);
            }
        }
        layoutCards();
    }

    /**
     * Finds the card that owns the widget by comparing each card's widget, rebinds the card and
     * the summary font to it, lays the board out again and then announces the widget on the
     * EventBus.
     */
    public void selectWidget(Widget widget) {
        StoryCard card;
        StoryCard scene;
        StoryCardWidget ww = (StoryCardWidget) widget;
        List<Card> data = getCardList();
        for (Card entry : data) {
            card = (StoryCard) entry;
            if (card.getWidget().equals(widget)) {
                ww.setCard(card);
                ww.setFont2(getSummaryFont());
                break;
            }
            // check its children
            for (int j = 0; j < card.getChildren2().size(); j++) {
                scene = (StoryCard) card.getChildren2().get(j);
                if (scene.getWidget().equals(widget)) {
                    ww.setCard(scene);
                    ww.setFont2(getSummaryFont());
                    break;
                }
            }
        }
        layoutCards();
        validate();
        EventBus.publish(new WidgetEvent((StoryCardWidget) widget));
    }

    /**
     * The widget is attached to the card last, which is how layoutCards and the lookup methods
     * later find it.
     */
    private void addSceneCard(StoryCard card) {
        StoryCardWidget widget = createCardWidget(card, getSceneAppearance());
        contentLayer.addChild(widget);
        validate();
        widget.setBorder(createCardBorder(card.getElement()));
        widget.setChapter(false);
        addSceneActions(widget);
        card.setWidget(widget);
        // Scene cards are marked for horizontal sorting, which matches their placement along a
        // row.
        card.setSortVertically(false);
    }

    /**
     * Works like addSceneCard but marks the widget as a chapter and gives it the chapter popup;
     * chapter cards keep their default sort direction.
     */
    private void addChapterCard(StoryCard card) {
        StoryCardWidget widget = createCardWidget(card, getChapterAppearance());
        contentLayer.addChild(widget);
        validate();
        widget.setBorder(createCardBorder(card.getElement()));
        widget.setChapter(true);
        addChapterActions(widget);
        card.setWidget(widget);
    }

    /**
     * Both candidate fonts are built with the same family, style and size, so the result looks the
     * same either way.
     */
    private Font getTitleFont() {
        return StoryCard.isShowDetails() ? chapterTitleFont : sceneTitleFont;
    }

    /**
     * Builds a widget sized two pixels smaller than the card cell in both directions, with the
     * style's background and icon, bound to the card, and fitted with the shared hover, move and
     * click actions.
     */
    private StoryCardWidget createCardWidget(StoryCard card, CardStyle appearance) {
        StoryCardWidget widget = new StoryCardWidget(this);
        widget.setFont2(getTitleFont());
        // This first label uses the chapter length limit for every card; layoutCards replaces it
        // with a numbered label.
        widget.setLabel(" ".concat(truncateChapterSummary((card.getSummary()))));
        widget.setPreferredSize(new Dimension((int) (StoryCard.getCardWidth() - 2), (int) (StoryCard.getCardHeight() - 2)));
        widget.setBackground(appearance.getBackgroundColor());
        if (appearance.getIconName() != null) {
            Image image = ImageUtils.getImage(appearance.getIconName());
            if (image != null) {
                widget.setImage(image);
            } else {
                // A missing icon is only logged, and the widget is still created without an image.
                Logger.logMessage("In Story Board cannot get icon for '".concat(appearance.getIconName()).concat("'"));
            }
        }
        widget.setCard(card);
        widget.setFont2(getSummaryFont());
        widget.updateToolTip();
        addWidgetActions(widget);
        return widget;
    }

    /// Places each chapter card in its own row and its scene cards in columns to the right of it
    public void layoutCards() {
        // Each chapter label ends with its position and the total; the third of five chapters
        // reads "#3 of 5", with the word taken from the OF resource.
        for (int i = 0; i < chapterCards.size(); i++) {
            StoryCard card = (StoryCard) chapterCards.get(i);
            StoryCardWidget widget = (StoryCardWidget) card.getWidget();
            widget.setLabel(formatCardLabel(truncateChapterSummary(card.getSummary().trim()), i + 1, chapterCards.size()));
            // Row y is the top margin plus i rows of gap and card height. With a margin of 50, a
            // gap of 20 and a height of 120, row 2 sits at y = 330.
            int y = (int) (boardLayout.getTopMargin() + i * (boardLayout.getVerticalGap() + StoryCard.getCardHeight()));
            // Positions go through the scene animator, so cards slide to their new places instead
            // of jumping there.
            getSceneAnimator().animatePreferredLocation(widget, new Point(boardLayout.getLeftMargin(), y));
            // Loop all children
            for (int j = 0; j < card.getChildren2().size(); j++) {
                StoryCard scene = (StoryCard) card.getChildren2().get(j);
                StoryCardWidget sceneWidget = (StoryCardWidget) scene.getWidget();
                // Scene labels get one more leading space than chapter labels, on top of the one
                // formatCardLabel adds, and are truncated with the tighter scene limit.
                sceneWidget.setLabel(" ".concat(formatCardLabel(truncateSceneSummary(scene.getSummary().trim()), j + 1, card.getChildren2().size())));
                Point point = new Point();
                point.y = y;
                // With a gap of 20, an origin of 150 and a card width of 180, scene 0 sits at x =
                // 170 and scene 1 at x = 370.
                point.x = (int) (boardLayout.getHorizontalGap() + boardLayout.getOriginX() + j * (boardLayout.getHorizontalGap() + StoryCard.getCardWidth()));
                getSceneAnimator().animatePreferredLocation(sceneWidget, point);
            }

        }
    }

    /**
     * Capitalises the first letter and appends the position, so ("opening", 2, 5) gives " Opening
     * #2 of 5", where the middle word comes from the OF resource.
     */
    private String formatCardLabel(String text, int index, int count) {
        return " ".concat(TextUtils.upperCaseStart(text)).concat(" #").concat(String.valueOf(index)).concat(" ").concat(ResourceStrings.getString("OF")).concat(" ").concat(String.valueOf(count));
    }

    /**
     * After cards are dragged, moves each scene card into the chapter whose row it now sits in, at
     * the column under its x, then sorts each chapter's scenes and the chapter list by the cards'
     * own ordering.
     */
    protected void sortCardsByColumn() {
        StoryCard chapterCard;
        StoryCard sceneCard;
        List chapters = getCardList();
        int row;
        List scenes;
        for (int i = 0; i < chapters.size(); i++) {
            chapterCard = (StoryCard) chapterCards.get(i);
            scenes = chapterCard.getChildren2();
            for (int j = 0; j < chapterCard.getChildren2().size(); j++) {
                sceneCard = (StoryCard) scenes.get(j);
                // The layout decides the target row from the scene card's current position among
                // all the chapters.
                row = boardLayout.getRowForCard(chapters, sceneCard);
                if (row != i) {
                    // move Card to new row
                    CardCollection source = new CardList();
                    source.setCards(chapterCard.getChildren2());
                    CardCollection dest = new CardList();
                    // The target chapter's scene count is the highest allowed index, so a drop
                    // past the last column appends the card.
                    int maxCol = chapterCards.get(row).getChildren2().size();
                    dest.setCards(chapterCards.get(row).getChildren2());
                    int column = clampColumn(maxCol, sceneCard);
                    source.removeCard(sceneCard);
                    dest.add(column, sceneCard);
                    // the next card has moved up into this place
                    j--;
                }
            }
            // The scene list is sorted after the inner loop, once every card that left this row
            // has been moved out.
            Collections.sort(scenes);
        }
        //set row positions
        Collections.sort(chapters);
    }

    /**
     * Keeps the insert index within 0..maxCol. With 4 scenes in the target row, a drop that the
     * layout maps to column 7 becomes 4, an append, and a negative column becomes 0.
     */
    private int clampColumn(int maxCol, StoryCard scene) {
        int col = boardLayout.getColumnAt(scene.getX());
        if (col > maxCol) {
            col = maxCol;
        }
        if (col < 0) {
            col = 0;
        }
        return col;
    }

    public CardStyle getChapterAppearance() {
        return chapterAppearance;
    }

    /**
     * Sets chapterColor only on the first call across all boards, then redraws the chapter borders
     * with the new style.
     */
    public void setChapterAppearance(CardStyle appearance) {
        chapterAppearance = appearance;
        // The check for null keeps a colour the user already picked from being overwritten by a
        // later style change.
        if (chapterColor == null) {
            chapterColor = chapterAppearance.getTitleColor();
        }
        refreshChapterBorders();
    }

    /**
     * Redraws the borders of the card widgets that currently sit left of the scene-column origin,
     * which is the chapter column; header labels are skipped because they are not card widgets.
     */
    private void refreshChapterBorders() {
        List<Widget> list = contentLayer.getChildren();
        Widget widget;
        Element element;
        for (int i = 0; i < list.size(); i++) {
            widget = list.get(i);
            if (widget instanceof StoryCardWidget) {
                StoryCardWidget winWidget = (StoryCardWidget) widget;
                // Chapters are told apart here by their position rather than by the widget's
                // chapter flag, so this relies on the cards having been laid out.
                if (winWidget.getLocation().x < boardLayout.getOriginX()) {
                    element = getChapterElement(widget);
                    winWidget.setBorder(createCardBorder(element));
                }
            }
        }
    }

    /**
     * Changes the background colour in both styles and rebuilds every widget, because existing
     * widgets keep the colour they were created with.
     */
    public void setCardColors(Color color) {
        chapterAppearance.setBackgroundColor(color);
        sceneAppearance.setBackgroundColor(color);
        rebuildCards();
    }

    /**
     * Redraws the borders of all card widgets, chapters included, looking up each widget's element
     * from its position.
     */
    private void refreshSceneBorders() {
        List<Widget> list = contentLayer.getChildren();
        Widget widget;
        for (int i = 0; i < list.size(); i++) {
            widget = list.get(i);
            if (widget instanceof StoryCardWidget) {
                StoryCardWidget winWidget = (StoryCardWidget) widget;
                Element element;
                if (winWidget.isChapter()) {
                    element = getChapterElement(widget);
                } else {
                    // getSceneElement returns null when the row's chapter has no scenes, and
                    // cardColorFor then skips the per-element colour.
                    element = getSceneElement(widget);
                }
                winWidget.setBorder(createCardBorder(element));
            }
        }
    }

    public CardStyle getSceneAppearance() {
        return sceneAppearance;
    }

    /**
     * Works like setChapterAppearance: sceneColor is seeded only once, and then every card border
     * is redrawn.
     */
    public void setSceneAppearance(CardStyle sceneAppearance) {
        this.sceneAppearance = sceneAppearance;
        if (sceneColor == null) {
            sceneColor = this.sceneAppearance.getTitleColor();
        }
        refreshSceneBorders();
    }

    public String getChapterName() {
        return this.chapterName;
    }

    /**
     * Stores the name for menus and adds a header label above the chapter column.
     */
    public void setChapterName(String name) {
        this.chapterName = name;
        addChapterLabel();
    }

    private void addChapterLabel() {
        // "Chapter" becomes "Chapters  ", placed 8 pixels above the top margin at the left margin.
        LabelWidget label = new LabelWidget(this, getChapterName().concat("s ").concat(" "));
        label.setFont(titleFont);
        label.setPreferredLocation(new Point(boardLayout.getLeftMargin(), boardLayout.getTopMargin() - 8));
        contentLayer.addChild(label);
    }

    public String getSceneName() {
        return this.sceneName;
    }

    public void setSceneName(String name) {
        this.sceneName = name;
        addSceneLabel();
    }

    private void addSceneLabel() {
        LabelWidget label = new LabelWidget(this, getSceneName().concat("s ").concat(" "));
        label.setFont(titleFont);
        // The scene header lines up with the first scene column, at the gap plus the origin.
        label.setPreferredLocation(new Point(boardLayout.getHorizontalGap() + boardLayout.getOriginX(), boardLayout.getTopMargin() - 8));
        contentLayer.addChild(label);
    }

    /**
     * Cuts the text at the scene limit and adds "...". With a card width of 180 the limit is 33
     * characters, so a 50-character summary shows as 33 characters plus the ellipsis.
     */
    private String truncateSceneSummary(String aText) {
        String text = aText;
        if (text.length() > sceneSummaryLength()) {
            text = text.substring(0, sceneSummaryLength()) + "...";
        }
        return text;
    }

    private String truncateChapterSummary(String aText) {
        String text = aText;
        if (text.length() > chapterSummaryLength()) {
            text = text.substring(0, chapterSummaryLength()) + "...";
        }
        return text;
    }

    /**
     * The chapter limit is tighter than the scene limit; a card width of 180 allows 24 characters.
     */
    private int chapterSummaryLength() {
        return (int) (StoryCard.getCardWidth() / 7.4);
    }

    /**
     * A card width of 180 allows 33 characters here.
     */
    private int sceneSummaryLength() {
        return (int) (StoryCard.getCardWidth() / 5.4);
    }

    List<Card> getCards() {
        return getCardList();
    }

    private void addChapterActions(Widget widget) {
        widget.getActions().addAction(chapterPopupAction);
    }

    private void addSceneActions(Widget widget) {
        widget.getActions().addAction(scenePopupAction);
    }

    /**
     * Returns the chapter collection's card list, which is the list every loop in this class walks
     * to find rows.
     */
    private List<Card> getCardList() {
        return chapterCards.getCards();
    }

    protected LayerWidget getBackgroundLayer() {
        return this.backgroundLayer;
    }

    protected void setBackgroundLayer(LayerWidget backgroundLayer) {
        this.backgroundLayer = backgroundLayer;
    }

    /**
     * Reselects each chapter widget, so every chapter is rebound, its layout is rerun and a
     * WidgetEvent is published for it.
     */
    private void refreshSceneWidgets() {
        List<Widget> widgets = contentLayer.getChildren();
        for (Widget widget : widgets) {
            if (widget instanceof StoryCardWidget) {
                StoryCardWidget ww = (StoryCardWidget) widget;
                if (ww.isChapter()) {
                    selectWidget(ww);
                }
            }
        }
    }

    /**
     * A new menu is built for every popup, and each listener captures the widget that was clicked,
     * so its row is read when the item is chosen.
     */
    private class ChapterMenuProvider implements PopupMenuProvider {

        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem editChapter = new JMenuItem(ResourceStrings.getString("EDIT {0}", getChapterName()));
            editChapter.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    editChapter((StoryCardWidget) widget);
                    selectWidget(widget);
                }
            });
            menu.add(editChapter);
            JMenuItem editChapterSummary = new JMenuItem("Edit Chapter Summary");
            editChapterSummary.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    editChapterSummary((StoryCardWidget) widget);
                }
            });
            menu.add(editChapterSummary);
            JMenuItem deleteChapter = new JMenuItem(ResourceStrings.getString("DELETE {0}", getChapterName()));
            deleteChapter.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    deleteChapter(widget);
                }
            });
            menu.add(deleteChapter);
            // The row under this card becomes the insert index, which pushes this chapter down one
            // row; an index past the end is clamped so the insert becomes an append.
            JMenuItem addChapterBefore = new JMenuItem(ResourceStrings.getString("ADD {0}", getChapterName()) + " Before This");
            addChapterBefore.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Uses the clicked chapter's current y, so the result depends on the layout
                    // having placed it.
                    int row = boardLayout.getRowAt(widget.getLocation().y);
                    assert row >= 0;
                    if (row > chapterCards.size()) {
                        row = chapterCards.size();
                    }
                    addChapter(row);
                    layoutCards();
                }
            });
            menu.add(addChapterBefore);

            JMenuItem addChapterAfter = new JMenuItem(ResourceStrings.getString("ADD {0} AFTER THIS", getChapterName()));
            addChapterAfter.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Looks up the row two card heights lower so that the insert index falls past
                    // this chapter, then clamps it to the end of the list.
                    int row = boardLayout.getRowAt(widget.getLocation().y + (int) (2.0 * StoryCard.getCardHeight()));
                    assert row >= 0;
                    if (row > chapterCards.size()) {
                        row = chapterCards.size();
                    }
                    addChapter(row);
                    layoutCards();
                }
            });
            menu.add(addChapterAfter);
            JMenuItem addScene = new JMenuItem(ResourceStrings.getString("ADD {0} AT END OF {1}", getSceneName(), getChapterName()));
            addScene.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Unlike the chapter inserts, the row is clamped to the last existing chapter,
                    // because addSceneAtChapterEnd reads the chapter at that index.
                    int row = boardLayout.getRowAt((int) (widget.getLocation().y + StoryCard.getCardHeight()));
                    assert row >= 0;
                    if (row >= chapterCards.size()) {
                        // With no chapters this yields -1.
                        row = chapterCards.size() - 1;
                    }
                    addSceneAtChapterEnd(row);
                    validate();
                    layoutCards();
                }
            });
            menu.add(addScene);
            JMenuItem chapterColorItem = new JMenuItem(ResourceStrings.getString("CHOOSE COLOR FOR THIS CHAPTER"));
            chapterColorItem.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The widget is recorded before the dialog opens so that the
                    // ColorSelectedEvent handler knows which border to refresh.
                    Element element = getChapterElement(widget);
                    pendingColorWidget = (StoryCardWidget) widget;
                    // The last chapter colour chosen on any board is offered as the default.
                    Color newColor = chooseColor("CHAPTER_COLOR", ResourceStrings.getString("CHOOSE COLOR FOR THIS CHAPTER"), chapterColor);
                    if (newColor != null) {
                        chapterColor = newColor;
                        ColorProvider item = new IdentifyingColor(element);
                        item.setColor(newColor);
                        // A chosen chapter gets the thicker rounded selected border in its new
                        // colour, while a scene gets a plain card border.
                        widget.setBorder(createSelectedBorder(newColor));
                    }
                }
            });
            menu.add(chapterColorItem);
            return menu;
        }
    }

    /**
     * Attached to the scene itself, so it opens on a right-click away from any card and offers
     * only "add chapter".
     */
    private class BlankAreaMenuProvider implements PopupMenuProvider {

        @Override
        public JPopupMenu getPopupMenu(Widget widget, final Point localLocation) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem addChapter = new JMenuItem(ResourceStrings.getString("ADD NEW {0}", getChapterName()));
            java.awt.event.ActionListener actionListener = new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The click point plus one card height picks the insert row, clamped so that
                    // it cannot pass the end of the chapter list.
                    int row = boardLayout.getRowAt((int) (localLocation.y + StoryCard.getCardHeight()));
                    assert row >= 0;
                    if (row > chapterCards.size()) {
                        row = chapterCards.size();
                    }
                    addChapter(row);
                    layoutCards();
                }
            };
            addChapter.addActionListener(actionListener);
            menu.add(addChapter);
            return menu;
        }
    }

    /**
     * Built fresh for each popup like the chapter menu; row and column are read from the clicked
     * widget's position when an item is chosen.
     */
    private class SceneMenuProvider implements PopupMenuProvider {

        public JPopupMenu getPopupMenu(Widget widget, Point localLocation) {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem editScene = new JMenuItem(ResourceStrings.getString("EDIT {0}", getSceneName()));
            editScene.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    editScene((StoryCardWidget) widget);
                    selectWidget(widget);
                    refreshSceneWidgets();
                }
            });
            menu.add(editScene);
            JMenuItem editSceneSummary = new JMenuItem("Edit Scene Summary");
            editSceneSummary.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    editSceneSummary((StoryCardWidget) widget);
                }
            });
            menu.add(editSceneSummary);
            JMenuItem deleteScene = new JMenuItem(ResourceStrings.getString("DELETE {0}", getSceneName()));
            deleteScene.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // A return value of 0 is taken as yes; any other answer leaves the scene in
                    // place.
                    if (Dialogs.yesNoDialog(ResourceStrings.getString("DELETE THIS {0} FROM PROJECT?", getSceneName()), ResourceStrings.getString("DELETE {0}", getSceneName())) == 0) {
                        // The scene's row and column come from its laid-out position, which is how
                        // deleteScene locates the card.
                        int row = boardLayout.getRowAt(widget.getLocation().y);
                        int col = boardLayout.getColumnAt(widget.getLocation().x);
                        deleteScene(row, col);
                        validate();
                        layoutCards();
                    }
                }
            });
            menu.add(deleteScene);
            JMenuItem addSceneBefore = new JMenuItem(ResourceStrings.getString("ADD {0} BEFORE THIS", getSceneName()));
            addSceneBefore.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // The column under this card becomes the insert index, so the new scene takes
                    // this place and pushes the existing scene one column right.
                    int row = boardLayout.getRowAt((int) (widget.getLocation().y + StoryCard.getCardHeight()));
                    assert row >= 0;
                    if (row > chapterCards.size()) {
                        row = chapterCards.size();
                    }
                    // Unlike the row, the column is not clamped here.
                    int column = boardLayout.getColumnAt(widget.getLocation().x);
                    assert column >= 0;
                    addScene(row, column);
                    validate();
                    layoutCards();
                }
            });
            menu.add(addSceneBefore);
            JMenuItem addSceneAfter = new JMenuItem(ResourceStrings.getString("ADD {0} AFTER THIS", getSceneName()));
            addSceneAfter.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    int row = boardLayout.getRowAt((int) (widget.getLocation().y + StoryCard.getCardHeight()));
                    assert row >= 0;
                    if (row > chapterCards.size()) {
                        row = chapterCards.size();
                    }
                    // Looks up the column one card width plus a gap to the right, which is the
                    // slot after this scene.
                    int column = boardLayout.getColumnAt((int) (widget.getLocation().x + StoryCard.getCardWidth() + boardLayout.getHorizontalGap()));
                    assert column >= 1;
                    addScene(row, column);
                    validate();
                    layoutCards();
                }
            });
            menu.add(addSceneAfter);
            JMenuItem sceneColorItem = new JMenuItem(ResourceStrings.getString("CHOOSE COLOR FOR THIS SCENE"));
            sceneColorItem.addActionListener(new java.awt.event.ActionListener() {

                @Override
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    // May be null when the row's chapter has no scenes; the stored colour and the
                    // border both go through that element.
                    Element element = getSceneElement(widget);
                    pendingColorWidget = (StoryCardWidget) widget;
                    Color newColor = chooseColor("SCENE_COLOR", ResourceStrings.getString("CHOOSE COLOR FOR THIS SCENE"), sceneColor);
                    if (newColor != null) {
                        sceneColor = newColor;
                        ColorProvider item = new IdentifyingColor(element);
                        item.setColor(newColor);
                        // The border is rebuilt from the element's stored colour rather than drawn
                        // as a selected border.
                        widget.setBorder(createCardBorder(element));
                    }
                }
            });
            menu.add(sceneColorItem);
            return menu;
        }
    }

    /**
     * Works for scene widgets as well, because scenes share their chapter's row.
     */
    private Element getChapterElement(Widget widget) {
        int row = boardLayout.getRowAt(widget.getLocation().y);
        assert row >= 0;
        Card chapter = chapterCards.get(row);
        return chapter.getElement();
    }

    /**
     * Returns null when the chapter in that row has no scene cards.
     */
    private Element getSceneElement(Widget widget) {
        int row = boardLayout.getRowAt(widget.getLocation().y);
        int col = boardLayout.getColumnAt(widget.getLocation().x);
        StoryCard scene = getSceneAt(row, col);
        // An empty chapter gives null here, and callers that build titles from the element need a
        // non-null one.
        if (scene == null) {
            return null;
        }
        return scene.getElement();
    }

    /**
     * Widgets left of the scene-column origin are chapters; any other widget is taken as a scene
     * at its row and column.
     */
    private StoryCard getCardAt(Widget widget) {
        int row = boardLayout.getRowAt(widget.getLocation().y);
        // Both branches read the row from the widget's y, so the widget must already be laid out.
        if (widget.getLocation().x < boardLayout.getOriginX()) {
            return (StoryCard) chapterCards.get(row);
        }
        int col = boardLayout.getColumnAt(widget.getLocation().x);
        return getSceneAt(row, col);
    }

    /**
     * The index asserts run only after the lookups, so a bad row fails in chapterCards.get before
     * the asserts can check it.
     */
    private StoryCard getSceneAt(int row, int col) {
        List<Card> scenes;
        Card card = chapterCards.get(row);
        scenes = card.getChildren2();
        // A chapter with no scenes gives null instead of failing the column check.
        if (scenes.isEmpty()) {
            return null;
        }
        assert row >= 0;
        assert row < chapterCards.size();
        assert col >= 0;
        assert col < scenes.size();
        return (StoryCard) scenes.get(col);
    }

    /**
     * Compares the element's lowercased node name with the chapter node name.
     */
    private boolean isChapterElement(Element element) {
        return element.getNodeName().toLowerCase().equals(NodeName.chapter.getNodeName());
    }

    private boolean isSceneElement(Element element) {
        return element.getNodeName().toLowerCase().equals(NodeName.scene.getNodeName());
    }

    /**
     * Double-clicking opens the full-screen editor for the card's description, using a title that
     * names the chapter and, for scenes, the scene as well.
     */
    private final WidgetAction.Adapter clickAction = new WidgetAction.Adapter() {

        @Override
        public WidgetAction.State mouseClicked(Widget w, WidgetAction.WidgetMouseEvent event) {
            // Single clicks are rejected so that selection and dragging still receive them.
            if (event.getClickCount() >= 2) {
                StoryCard card = getCardAt(w);
                Element element = card.getElement();
                if (isChapterElement(element)) {
                    editText(element, TabLabels.getCapitalizedChapterLabel() + ":: '" + new Chapter(element).getTitle() + "'");
                    selectWidget(w);
                } else if (isSceneElement(element)) {
                    Element chapterElement = getChapterElement(w);
                    editText(element, TabLabels.getCapitalizedChapterLabel() + ":: '" + new Chapter(chapterElement).getTitle() + "' " + TabLabels.getCapitalizedSceneLabel() + ":: '" + new Scene2(element).getTitle() + "'");
                    selectWidget(w);
                    refreshSceneWidgets();
                } else {
                    Messages.showError("Cannot handle " + element.getNodeName());
                }
                return WidgetAction.State.CONSUMED;
            } else {
                // REJECTED passes the event on to the widget's other actions.
                return WidgetAction.State.REJECTED;
            }
        }
    };

    // <editor-fold defaultstate="collapsed" desc="Scene Actions">
    private void editScene(StoryCardWidget widget) {
        Element chapterElement = getChapterElement(widget);
        Element sceneElement = getSceneElement(widget);
        editText(sceneElement, TabLabels.getCapitalizedChapterLabel() + ":: '" + new Chapter(chapterElement).getTitle() + "' " + TabLabels.getCapitalizedSceneLabel() + ":: '" + new Scene2(sceneElement).getTitle() + "'");
    }

    /**
     * Creates the summary child if it is missing, so the dialog always has an element to edit.
     */
    private void editSceneSummary(StoryCardWidget widget) {
        Element element = getSceneElement(widget);
        // The summary element lives inside the scene element, which is also what the dialog title
        // is built from.
        Element summaryElement = XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName());
        editSummary(element, summaryElement);
    }

    /**
     * The dialog is modal, so the three events below are published only after it closes; the
     * RefreshEvent comes back to onEvent, which republishes each card widget.
     */
    private void editSummary(Element sceneElement, Element summaryElement) {
        SummaryEditorDialog dialog = new SummaryEditorDialog(summaryElement);
        dialog.updateTitle(sceneElement);
        // Modality is set before the dialog is shown, so the call blocks until the user closes the
        // dialog.
        dialog.setModal(true);
        dialog.setVisible(true);
        EventBus.publish(new ElementRenamedEvent(sceneElement));
        EventBus.publish(new RefreshStorylinesEvent());
        EventBus.publish(new RefreshEvent());
    }

    /**
     * Opens a picker seeded with the default colour and tagged with the section name; callers
     * treat a null result as no choice and change nothing.
     */
    private Color chooseColor(String section, String title, Color defaultColor) {
        ColorPickerDialog dialog = new ColorPickerDialog(defaultColor, section, title);
        dialog.setVisible(true);
        return dialog.getColor();
    }

    /**
     * Rounded corners with a 12-pixel arc, a 3 by 1 inset, a fill in the chosen colour and a black
     * outline mark the card as selected.
     */
    private Border createSelectedBorder(Color color) {
        return BorderFactory.createRoundedBorder(12, 12, 3, 1, color, Color.BLACK);
    }

    /**
     * Square corners with a 1-pixel inset; the fill colour comes from cardColorFor and the outline
     * is black.
     */
    private Border createCardBorder(Element element) {
        return BorderFactory.createRoundedBorder(0, 0, 1, 1, cardColorFor(element), Color.BLACK);
    }

    /**
     * Picks the border fill: white when the colour-heading setting is off, otherwise the element's
     * identifying colour, falling back to the style's title colour when none is stored.
     */
    private Color cardColorFor(Element element) {
        Color result = null;
        // When the setting is off, per-card colours are ignored entirely.
        if (!Setting.STORY_BOARD_CARD_COLOR_HEADING.getBoolean()) {
            result = Color.WHITE;
        } else {
            if (element != null) {
                result = new IdentifyingColor(element).getColor();
            }
            if (result == null) {
                result = titleColorFor(element);
            }
        }
        return result;
    }

    /**
     * Opens the full-screen editor for the element, remembering its settings under the editor's
     * registry key, and after it returns writes the edited text into the element's description
     * child.
     */
    private void editText(Element element, String title) {
        FullScreenEditorDialog editor = new FullScreenEditorDialog(title, Setting.FULL_SCREEN_EDITOR.getRegistryKey(), frame);
        editor.setElement(element);
        editor.setVisible(true);
        // The text is read back only after setVisible returns, so it holds whatever the user left
        // in the editor.
        XmlUtils.setText(element, NodeName.description.getNodeName(), editor.getText());
    }

// </editor-fold>
// <editor-fold defaultstate="collapsed" desc="Chapter Actions">
    private void editChapter(StoryCardWidget widget) {
        // The dialog title is the capitalised chapter label followed by the chapter's title in
        // quotes.
        Element chapterElement = getChapterElement(widget);
        editText(chapterElement, TabLabels.getCapitalizedChapterLabel() + ":: '" + new Chapter(chapterElement).getTitle() + "'");
    }

    /**
     * Works like editSceneSummary but on the chapter found in the widget's row.
     */
    private void editChapterSummary(StoryCardWidget widget) {
        Element element = getChapterElement(widget);
        Element summaryElement = XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName());
        editSummary(element, summaryElement);
    }

    /**
     * Deletes a chapter with its scenes after confirmation, taking it out of the story model, the
     * card list and the content layer in that order.
     */
    private void deleteChapter(Widget widget) {
        CurrentProject.setProjectRoot(storyData.getRoot());
        // Points the dialogs at this board's frame and sets the project root before any question
        // is asked.
        Dialogs.init(frame);
        if (Dialogs.yesNoDialog(ResourceStrings.getString("DELETE THIS {0} AND ANY {1}S ATTACHED TO IT FROM PROJECT?", getChapterName(), getSceneName()), ResourceStrings.getString("DELETE {0}", getChapterName())) == 0) {
            int row = boardLayout.getRowAt(widget.getLocation().y);
            Card card;
            card = chapterCards.get(row);
            assert row >= 0;
            assert row < chapterCards.size();
            boolean delete = true;
            Chapter chapter = new Chapter(card.getElement());
            // A chapter that has been edited needs the two extra confirmations from confirmDelete;
            // an unedited one goes after the first yes.
            if (chapter.isEdited()) {
                delete = confirmDelete(TabLabels.getCapitalizedChapterLabel(), chapter.getElement(), chapter.getTotalWordCount());

            }
            if (delete) {
                Element chapterElement = chapter.getElement();
                // For chapter, scene or matter elements, the project data is saved before the
                // model changes.
                if (StoryXml.isChapterSceneOrMatter(chapterElement)) {
                    new SaveBeforeChangeGuard().saveBeforeChange(AppPaths.getProjectData());
                }
                // Remove from storyData child collection
                storyData.getStory().removeChapterAt(row);
                // Remove the scene cards and their widgets
                List<Card> scenes = card.getChildren2();
                // The count is taken first because removing from the front shrinks the list as the
                // loop runs.
                int count = scenes.size();
                StoryCard scene;
                for (int i = 0; i < count; i++) {
                    // Index 0 is read each time because each remove(0) moves the next scene to the
                    // front.
                    scene = (StoryCard) scenes.get(0);
                    contentLayer.removeChild(scene.getWidget());
                    scenes.remove(0);
                }
                chapterCards.remove(row);
                // The model and the card list must stay the same length, since rows are shared
                // indexes into both.
                assert storyData.getStory().getChapterCount() == chapterCards.size();
                contentLayer.removeChild(widget);
                validate();
                layoutCards();
                validate();
            }
        }
    }

    /**
     * Returns true only if the user answers yes both to "not blank" and to the detailed word-count
     * question; a no to either keeps the item.
     */
    private boolean confirmDelete(String text, Element element, int wordCount) {
        assert element != null;
        boolean result = true;
        if (Dialogs.yesNoDialog(ResourceStrings.getString("THIS {0} IS NOT BLANK. ARE YOU SURE YOU WANT TO DELETE IT?", text), ResourceStrings.getString("DELETE {0}", text)) == 0) {
            String message = buildDeleteMessage(element, wordCount);
            if (Dialogs.yesNoDialog(message, ResourceStrings.getString("ARE YOU SURE YOU WANT TO DELETE THIS") + (" " + text + "?"), true) != 0) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Builds the text for the second confirmation: a question naming the chapter, the scene or
     * another element type, its word count, then a warning that the text cannot be recovered.
     */
    private String buildDeleteMessage(Element element, int wordCount) {
        String result = (ResourceStrings.getString("ARE YOU SURE YOU WANT TO DELETE THIS")) + " ";
        if (StoryXml.isChapter(element)) {
            result = result + (TabLabels.getCapitalizedChapterLabel()) + " '" + (new Chapter(element).getTitle()) + "' ?";
            result = result + ("\n\nIncluding the " + (TabLabels.getCapitalizedChapterLabel()) + " and " + (TabLabels.getCapitalizedSceneLabel()) + " " + "text" + " " + "this has a total of " + (TextUtils.formatNumberString(wordCount)) + " words.");
        } else if (StoryXml.isScene(element)) {
            result = result + (TabLabels.getCapitalizedSceneLabel()) + " '" + (new Scene2(element).getTitle()) + "' ?";
            result = result + ("\n\n" + (ResourceStrings.getString("THIS HAS A TOTAL OF {0} WORDS", TextUtils.formatNumberString(wordCount))));
        } else {
            result = result + (TextUtils.upperCaseStart(TabValues.getTextForElement(element).toLowerCase()) + "?\n\n");
            result = result + " " + (ResourceStrings.getString("THE TEXT FOR THIS HAS A TOTAL OF {0} WORDS", TextUtils.formatNumberString(wordCount)));
        }
        result = result + "\n\n" + (ResourceStrings.getString("IF YOU DELETE THIS YOU WILL NOT BE ABLE TO GET THE TEXT BACK"));
        result = result + "\n\n" + (ResourceStrings.getString("CLICK YES TO DELETE OR NO TO KEEP")) + "\n\n";
        return result;
    }

// </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Scene Actions">
    private void deleteScene(int row, int col) {
        // The scene is located by row and column and removed from the content layer and from its
        // chapter's scene list, after confirmation when it has been edited.
        CurrentProject.setProjectRoot(storyData.getRoot());
        Card card;
        card = chapterCards.get(row);
        List<Card> scenesInChapter = card.getChildren2();
        assert row >= 0;
        assert row < chapterCards.size();
        assert col >= 0;
        assert col < scenesInChapter.size();
        StoryCard sceneCard = (StoryCard) scenesInChapter.get(col);
        boolean delete = true;
        Scene2 scene = new Scene2(sceneCard.getElement());
        // Only scenes that have been edited need confirmation; a blank scene is removed at once.
        if (scene.isEdited()) {
            delete = confirmDelete(TabLabels.getCapitalizedSceneLabel(), scene.getElement(), scene.countWords());
        }
        if (delete) {
            if (StoryXml.isChapterSceneOrMatter(scene.getElement())) {
                new SaveBeforeChangeGuard().saveBeforeChange(AppPaths.getProjectData());
            }
            // The widget is removed before the card so that no widget is left pointing at a card
            // that is gone.
            contentLayer.removeChild(sceneCard.getWidget());
            scenesInChapter.remove(col);
            refreshSceneWidgets();
        }
    }

    /**
     * Passing the scene count as the column appends the new scene after the last one.
     */
    public void addSceneAtChapterEnd(int row) {
        StoryCard chapter = (StoryCard) chapterCards.get(row);
        addScene(row, chapter.getChildren2().size());
    }

    /**
     * Inserts a placeholder scene card at the given column of the row's chapter, creates its
     * widget, then creates a blank scene under the chapter element and binds the card to it;
     * callers lay the board out afterwards.
     */
    public void addScene(int row, int column) {
        CurrentProject.setProjectRoot(storyData.getRoot());
        StoryCard card = new StoryCard();
        card.setSummary(" ".concat(getSceneName()));
        card.setDetails(StoryCard.createEmptyDetails());
        card.setSortVertically(false);

        StoryCard chapter = (StoryCard) chapterCards.get(row);
        CardCollection iconHandler = new CardList();
        iconHandler.setCards(chapter.getChildren2());
        // The column may equal the scene count, which appends the card.
        iconHandler.add(column, card);

        StoryCardWidget widget = createCardWidget(card, sceneAppearance);
        contentLayer.addChild(widget);
        validate();
        // The border is taken from the chapter element because the scene element does not exist
        // until the steps below.
        widget.setBorder(createCardBorder(chapter.getElement()));
        addSceneActions(widget);
        card.setWidget(widget);
        // Add to DOM
        Element chapterElement = chapter.getElement();
        assert isChapterElement(chapterElement);
        Chapter storyChapter = new Chapter(chapterElement);
        // The new DOM scene is created by the chapter itself, and its id is copied onto the card
        // so the two stay linked.
        Scene2 scene = storyChapter.createBlankScene();
        Element sceneElement = scene.getElement();
        assert isSceneElement(sceneElement);
        card.setElement(sceneElement);
        card.setId(scene.getId());
    }

// </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Chapter Actions">
    public void addChapter(int row) {
        // Inserts a placeholder chapter at the given row in both the DOM chapter set and
        // chapterCards, so the list index and the DOM order still match; callers lay the board out
        // afterwards.
        assert storyData != null;
        CurrentProject.setProjectRoot(storyData.getRoot());
        StoryCard card = new StoryCard();
        card.setSummary(" ".concat(getChapterName()));
        card.setDetails(StoryCard.createEmptyDetails());

        StoryCardWidget widget = createCardWidget(card, getChapterAppearance());
        contentLayer.addChild(widget);
        validate();
        Element chaptersElement = storyData.getChaptersElement();
        assert chaptersElement != null;
        card.setWidget(widget);
        widget.setChapter(true);
        addChapterActions(widget);

        // The new chapter is created through the chapter set and then moved to the requested row.
        ChapterSet set = new ChapterSet(chaptersElement);
        Chapter chapter = (Chapter) set.addNewItem();
        set.insertItem(row, chapter);
        card.setElement(chapter.getElement());
        widget.setBorder(createCardBorder(card.getElement()));
        card.setId(chapter.getId());
        // Inserting at the same row as the DOM keeps rows and model indexes aligned.
        chapterCards.add(row, card);
    }

    public int getChapterCount() {
        return chapterCards.size();
    }

    /**
     * Adds up the scene cards of every chapter card, not the scenes in the story model.
     */
    int getSceneCount() {
        int count = 0;
        for (int i = 0; i < chapterCards.size(); i++) {
            count += chapterCards.get(i).getChildren2().size();
        }
        return count;
    }
// </editor-fold>
}
