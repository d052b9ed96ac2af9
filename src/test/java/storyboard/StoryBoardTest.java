/*
 * Opens the story board through OpenStoryBoardAction on a project from VisualKit and checks card
 * layout, drag-and-drop reordering, adding chapters and scenes, zoom, printing, card display
 * options, the background image choice and the scene card's context menu. The board window is the
 * JFrame that starts showing after the action, and its StoryBoardScene is read by reflection from
 * the OptionsMenu. Cards animate into place, so tests call still before reading positions or
 * dropping cards. Changes to chapter and scene order, additions and deletions are checked in the
 * project only after the window is disposed and events settle. Settings that a test changes are
 * restored in finally blocks.
 */
package storyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.netbeans.api.visual.widget.LabelWidget;
import org.netbeans.api.visual.widget.Widget;
import org.w3c.dom.Element;

import app.settings2.Setting;
import app.story2.StoryDocument;
import xmlutils.XmlUtils;

/** Story board jobs and the card layout rules they rest on. */
public class StoryBoardTest {

    /**
     * The window opened by the current test, disposed afterwards if still displayable. It stays
     * null when open finds no new frame.
     */
    private JFrame board;

    @AfterEach
    void closeBoard() throws Exception {
        if (board != null && board.isDisplayable()) {
            VisualKit.onEdt(() -> board.dispose());
        }
    }

    /** Opens the board through the Writing Tools action and returns its scene. */
    private StoryBoardScene open(StoryDocument doc) throws Exception {
        // Snapshot of the windows already open, so the board can be told apart from them.
        List<Window> before = new ArrayList<>(List.of(Window.getWindows()));
        VisualKit.onEdt(() -> new OpenStoryBoardAction(doc).actionPerformed(new ActionEvent(this, 0, "")));
        // Any showing JFrame missing from the snapshot is taken; if several appear, the last one
        // found wins.
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && !before.contains(f) && f instanceof JFrame) {
                board = (JFrame) f;
            }
        }
        assertNotNull(board, "the story board window shows");
        OptionsMenu menu = (OptionsMenu) board.getJMenuBar().getMenu(0);
        // The scene is read from the private storyBoard field of the first menu, which must be an
        // OptionsMenu.
        Field field = OptionsMenu.class.getDeclaredField("storyBoard");
        field.setAccessible(true);
        return (StoryBoardScene) field.get(menu);
    }

    /**
     * row is a chapter index and col a scene index within that chapter. For example, scene(board,
     * 1, 0) is C, the first scene of the second chapter.
     */
    private static StoryCard scene(StoryBoardScene board, int row, int col) {
        return (StoryCard) board.getCards().get(row).getChildren2().get(col);
    }

    /** Waits until the board's cards have reached their places. */
    private static void still(StoryBoardScene board) throws Exception {
        // Polls every 100 ms for at most 60 rounds, about six seconds, then returns even if cards
        // are still moving. Each check runs on the event thread.
        for (int i = 0; i < 60 && VisualKit.<Boolean>onEdt(() -> moving(board)); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * True as soon as any chapter card or scene card widget is still animating toward its
     * preferred location.
     */
    private static boolean moving(StoryBoardScene board) {
        for (app.cards.Card chapter : board.getCards()) {
            List<app.cards.Card> cards = new ArrayList<>(chapter.getChildren2());
            cards.add(chapter);
            for (app.cards.Card c : cards) {
                if (board.getSceneAnimator().isAnimatingPreferredLocation(((StoryCard) c).getWidget())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drops the card's widget at the point, as the move action does. */
    private static void drop(StoryBoardScene board, StoryCard card, int x, int y) throws Exception {
        // Waits first so the drop point is judged against settled card positions.
        still(board);
        VisualKit.onEdt(() -> {
            Widget w = card.getWidget();
            CardMoveProvider mover = new CardMoveProvider(board);
            // Calls the provider in the same order as a real drag: start, new location, finish.
            // The tests then see the reordering that results from these three calls.
            mover.movementStarted(w);
            mover.setNewLocation(w, new Point(x, y));
            mover.movementFinished(w);
        });
    }

    /**
     * Collects the text of direct LabelWidget children only; nested widgets are not searched.
     */
    private static List<String> labels(Widget widget) {
        List<String> out = new ArrayList<>();
        for (Widget w : widget.getChildren()) {
            if (w instanceof LabelWidget) {
                out.add(((LabelWidget) w).getLabel());
            }
        }
        return out;
    }

    @Test
    void boardShowsOneRowPerChapterWithItsSceneCards() throws Exception {
        StoryBoardScene scene = open(VisualKit.project());
        // The project has two chapters and three scenes: One holding A and B, and Two holding C.
        assertEquals(2, scene.getChapterCount());
        assertEquals(3, scene.getSceneCount());
        assertEquals("One", scene.getCards().get(0).getSummary());
        assertEquals("C", scene(scene, 1, 0).getSummary());
        // chapter cards in the chapter column, scenes in columns to the right, row by row
        still(scene);
        Point b = scene(scene, 0, 1).getWidget().getPreferredLocation();
        Point c = scene(scene, 1, 0).getWidget().getPreferredLocation();
        // Scene columns sit at x 220 and 420 and the chapter column at x 10. Rows sit at y 50 and
        // 190, so rows are 140 apart.
        assertEquals(new Point(420, 50), b);
        assertEquals(new Point(220, 190), c);
        assertEquals(new Point(10, 190), ((StoryCard) scene.getCards().get(1)).getWidget().getPreferredLocation());
    }

    @Test
    void sceneDraggedToAnotherChapterIsWrittenBackWhenTheBoardCloses() throws Exception {
        StoryDocument doc = VisualKit.project();
        StoryBoardScene scene = open(doc);
        // C dropped between A and B of the first row
        drop(scene, scene(scene, 1, 0), 330, 60);
        assertEquals("[A, C, B]", titles(scene, 0));
        // the tree and the editors rebuild from the root that the project hands round
        List<Element> handed = new ArrayList<>();
        // Records every element sent on the bus while the board closes. The strong subscription
        // keeps the lambda from being collected before the event arrives.
        org.bushe.swing.event.EventSubscriber<app.events.ElementHolder> tree = e -> handed.add(e.getElement());
        org.bushe.swing.event.EventBus.subscribeStrongly(app.events.ElementHolder.class, tree);
        VisualKit.onEdt(() -> board.dispose());
        VisualKit.settle();
        // Removed explicitly, since a strong subscription would otherwise outlive the test.
        org.bushe.swing.event.EventBus.unsubscribe(app.events.ElementHolder.class, tree);
        assertTrue(handed.contains(doc.getRoot()), "the tree is told to read the rebuilt chapters");
        // Two is now empty. The chapter XML below also lists C as the second scene of chapter One.
        assertEquals("One[A, C, B] Two[]", VisualKit.outline(doc.getStory()));
        Element chapters = doc.getChaptersElement();
        List<Element> first = XmlUtils.getList(XmlUtils.getList(chapters, "chapter").get(0), "scene");
        assertEquals("C", XmlUtils.getText(first.get(1), "title"));
    }

    @Test
    void droppedCardsAreClampedToTheRowsAndColumnsPresent() throws Exception {
        StoryBoardScene scene = open(VisualKit.project());
        // far right and far below: appended to the last chapter
        drop(scene, scene(scene, 0, 0), 5000, 5000);
        assertEquals("[B]", titles(scene, 0));
        assertEquals("[C, A]", titles(scene, 1));
        // above and left of the board: first chapter, first column (also when it passes C on its way)
        drop(scene, scene(scene, 1, 1), -300, -300);
        assertEquals("[A, B]", titles(scene, 0));
        // a scene dropped in its own row past its neighbour swaps with it
        drop(scene, scene(scene, 0, 0), 470, 50);
        assertEquals("[B, A]", titles(scene, 0));
    }

    /**
     * Returns the summaries of one chapter row's scene cards in order, formatted by List.toString.
     */
    private static String titles(StoryBoardScene scene, int row) {
        List<String> out = new ArrayList<>();
        for (app.cards.Card c : scene.getCards().get(row).getChildren2()) {
            out.add(c.getSummary());
        }
        return out.toString();
    }

    @Test
    void chapterAndSceneAddedOnTheBoardReachTheProject() throws Exception {
        StoryDocument doc = VisualKit.project();
        StoryBoardScene scene = open(doc);
        VisualKit.onEdt(() -> {
            // Adds a scene at the end of the second chapter, then inserts a chapter at index 0
            // ahead of the existing ones.
            scene.addSceneAtChapterEnd(1);
            scene.addChapter(0);
            scene.layoutCards();
        });
        assertEquals(3, scene.getChapterCount());
        VisualKit.onEdt(() -> board.dispose());
        VisualKit.settle();
        // The new chapter and new scene have empty titles, hence '[]' before One and the trailing
        // ', ' in Two[C, ].
        assertEquals("[] One[A, B] Two[C, ]", VisualKit.outline(doc.getStory()));
    }

    @Test
    void zoomMenuSetsTheFactorAndStoresThePercentage() throws Exception {
        StoryBoardScene scene = open(VisualKit.project());
        OptionsMenu menu = (OptionsMenu) board.getJMenuBar().getMenu(0);
        // Item 1 of the options menu is the zoom submenu, and its seventh entry is 200%.
        javax.swing.JMenu zoom = (javax.swing.JMenu) menu.getItem(1);
        JMenuItem item = zoom.getItem(6);
        assertEquals("200%", item.getText());
        try {
            VisualKit.onEdt(() -> item.doClick());
            assertEquals(2.0, scene.getZoomFactor(), 1e-9);
            // The factor 2.0 is stored as the percentage 200.
            assertEquals(200, Setting.STORY_BOARD_ZOOM.getInteger());
            // the stored zoom is applied when the menu is built again
            VisualKit.onEdt(() -> scene.setZoomFactor(1.0));
            // Building a new OptionsMenu applies the stored 200% to the scene again, overriding
            // the 1.0 set just before.
            VisualKit.onEdt(() -> { new OptionsMenu(scene); });
            assertEquals(2.0, scene.getZoomFactor(), 1e-9);
        } finally {
            // Zoom goes back to 100 even when an assertion fails.
            Setting.STORY_BOARD_ZOOM.setInteger(100);
        }
    }

    @Test
    void printItemPrintsTheCardsAndRestoresTheBackground() throws Exception {
        StoryBoardScene scene = open(VisualKit.project());
        VisualKit.settle();
        OptionsMenu menu = (OptionsMenu) board.getJMenuBar().getMenu(0);
        // The first menu item found in the popup is used as the print item.
        JMenuItem print = VisualKit.find(menu.getPopupMenu(), JMenuItem.class).get(0);
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser()) {
            VisualKit.onEdt(() -> print.doClick());
        }
        // Once printing finishes, the background layer must be visible again.
        assertTrue(scene.getBackgroundLayer().isVisible(), "background shown again after printing");
        java.awt.image.BufferedImage page = VisualKit.onEdt(() -> VisualKit.render(scene.getView()));
        // More than three distinct colours in the render shows that the cards themselves are
        // painted.
        assertTrue(VisualKit.colours(page) > 3, "the cards are drawn");
    }

    @Test
    void cardOptionsStoreTheChoiceAndTheCardsShowIt() throws Exception {
        StoryDocument doc = VisualKit.project();
        // Gives scene A a summary so the tests can check whether the card shows it.
        Element summary = XmlUtils.createElementIfMissing(doc.getStory().getChapterAt(0).getScene(0).getElement(), "summary");
        XmlUtils.setText(summary, "description", "Ann meets Bob");
        boolean details = Setting.STORY_BOARD_SHOW_CARD_DETAILS.getBoolean();
        boolean text = Setting.STORY_BOARD_SHOW_CARD_TEXT.getBoolean();
        try {
            // Details start hidden, so the summary is absent until the options turn details on.
            Setting.STORY_BOARD_SHOW_CARD_DETAILS.set(false);
            StoryBoardScene scene = open(doc);
            CardOptionsPanel options = VisualKit.find(board.getContentPane(), CardOptionsPanel.class).get(0);
            assertFalse(String.join("|", labels(scene(scene, 0, 0).getWidget())).contains("Ann meets Bob"));
            VisualKit.onEdt(() -> {
                // Clicks the first two radio buttons and the first check box. The assertions below
                // show that this turns details on, picks the summary and turns text off.
                VisualKit.find(options, JRadioButton.class).get(0).doClick();
                VisualKit.find(options, JRadioButton.class).get(1).doClick();
                VisualKit.find(options, JCheckBox.class).get(0).doClick();
            });
            VisualKit.settle();
            assertTrue(Setting.STORY_BOARD_SHOW_CARD_DETAILS.getBoolean());
            assertTrue(Setting.STORY_BOARD_SHOW_CARD_SUMMARY.getBoolean());
            assertFalse(Setting.STORY_BOARD_SHOW_CARD_TEXT.getBoolean());
            assertTrue(String.join("|", labels(scene(scene, 0, 0).getWidget())).contains("Ann meets Bob"),
                    labels(scene(scene, 0, 0).getWidget()).toString());
            // another choice leaves none of the summary's lines on the card
            VisualKit.onEdt(() -> VisualKit.find(options, JRadioButton.class).get(2).doClick());
            VisualKit.settle();
            String shown = String.join("|", labels(scene(scene, 0, 0).getWidget()));
            // The card now lists Reading Age in place of the summary.
            assertTrue(shown.contains("Reading Age") && !shown.contains("Ann meets Bob"), shown);
        } finally {
            // The third radio button turned reading age on, so it is switched off along with the
            // saved values.
            Setting.STORY_BOARD_SHOW_CARD_READING_AGE.set(false);
            Setting.STORY_BOARD_SHOW_CARD_DETAILS.set(details);
            Setting.STORY_BOARD_SHOW_CARD_TEXT.set(text);
            Setting.STORY_BOARD_SHOW_CARD_SUMMARY.set(true);
        }
    }

    @Test
    void backgroundImageChosenFromTheProgramFolderIsStored() throws Exception {
        open(VisualKit.project());
        String before = Setting.STORY_BOARD_BACKGROUND_IMAGE_FILE.getString();
        OptionsMenu menu = (OptionsMenu) board.getJMenuBar().getMenu(0);
        JMenuItem item = menu.getItem(2);
        // Stores a value that differs from the expected result, so the assertion proves the dialog
        // wrote a new one.
        Setting.STORY_BOARD_BACKGROUND_IMAGE_FILE.set("missing.png");
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            // The dialog handler selects the first list entry and presses OK.
            javax.swing.JList<?> list = VisualKit.find(d, javax.swing.JList.class).get(0);
            list.setSelectedIndex(0);
            VisualKit.find(d, javax.swing.AbstractButton.class).stream().filter(b -> "OK".equalsIgnoreCase(b.getText()))
                    .findFirst().orElseThrow().doClick();
        })) {
            VisualKit.onEdt(() -> item.doClick());
            // Exactly one dialog was shown, and the first entry stored was corkboard.jpg.
            assertEquals(1, closer.seen.size());
            assertEquals("corkboard.jpg", Setting.STORY_BOARD_BACKGROUND_IMAGE_FILE.getString());
        } finally {
            Setting.STORY_BOARD_BACKGROUND_IMAGE_FILE.set(before);
        }
    }

    /** The scene card's context menu, as a right click on the card shows it. */
    private static List<JMenuItem> sceneMenu(StoryBoardScene board, StoryCard card) throws Exception {
        // The menu provider is a private nested class, so it is built by reflection with the scene
        // as its only constructor argument.
        Class<?> type = Class.forName("storyboard.StoryBoardScene$SceneMenuProvider");
        java.lang.reflect.Constructor<?> make = type.getDeclaredConstructor(StoryBoardScene.class);
        make.setAccessible(true);
        org.netbeans.api.visual.action.PopupMenuProvider provider = (org.netbeans.api.visual.action.PopupMenuProvider) make.newInstance(board);
        javax.swing.JPopupMenu menu = VisualKit.onEdt(() -> provider.getPopupMenu(card.getWidget(), new Point(5, 5)));
        List<JMenuItem> items = new ArrayList<>();
        // Keeps direct JMenuItem children only, so separators and other components drop out.
        for (java.awt.Component c : menu.getComponents()) {
            if (c instanceof JMenuItem) {
                items.add((JMenuItem) c);
            }
        }
        return items;
    }

    /**
     * Returns the first item in menu order whose text starts with the prefix. If none matches, the
     * test fails with the prefix as the message.
     */
    private static JMenuItem item(List<JMenuItem> items, String start) {
        return items.stream().filter(i -> i.getText().startsWith(start)).findFirst().orElseThrow(() -> new AssertionError(start));
    }

    @Test
    void sceneSummaryEditedFromItsCardIsStoredInTheSceneAndShownOnTheCard() throws Exception {
        StoryDocument doc = VisualKit.project();
        boolean details = Setting.STORY_BOARD_SHOW_CARD_DETAILS.getBoolean();
        boolean text = Setting.STORY_BOARD_SHOW_CARD_TEXT.getBoolean();
        // Details and summary are on and text is off, so the card shows the summary lines.
        Setting.STORY_BOARD_SHOW_CARD_DETAILS.set(true);
        Setting.STORY_BOARD_SHOW_CARD_TEXT.set(false);
        Setting.STORY_BOARD_SHOW_CARD_SUMMARY.set(true);
        try {
            StoryBoardScene scene = open(doc);
            still(scene);
            JMenuItem edit = item(sceneMenu(scene, scene(scene, 0, 1)), "Edit Scene Summary");
            try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
                // The last editable text component in the dialog is used as the summary field.
                javax.swing.text.JTextComponent text2 = VisualKit.find(d, javax.swing.text.JTextComponent.class).stream()
                        .filter(javax.swing.text.JTextComponent::isEditable).reduce((a, b) -> b).orElseThrow();
                text2.setText("Bob leaves");
                VisualKit.find(d, javax.swing.AbstractButton.class).stream().filter(b -> "OK".equalsIgnoreCase(b.getText()))
                        .findFirst().orElseThrow().doClick();
            })) {
                VisualKit.onEdt(() -> edit.doClick());
                // Exactly one dialog was shown: the summary editor.
                assertEquals(1, closer.seen.size(), closer.seen.toString());
            }
            assertTrue(doc.getStory().getChapterAt(0).getScene(1).getSummaryText().contains("Bob leaves"),
                    doc.getStory().getChapterAt(0).getScene(1).getSummaryText());
            // the card shows the new summary once the editor closes
            VisualKit.settle();
            assertTrue(String.join("|", labels(scene(scene, 0, 1).getWidget())).contains("Bob leaves"),
                    labels(scene(scene, 0, 1).getWidget()).toString());
        } finally {
            Setting.STORY_BOARD_SHOW_CARD_DETAILS.set(details);
            Setting.STORY_BOARD_SHOW_CARD_TEXT.set(text);
        }
    }

    @Test
    void sceneDeletedFromTheBoardAfterConfirmingLeavesTheProject() throws Exception {
        StoryDocument doc = VisualKit.project();
        StoryBoardScene scene = open(doc);
        still(scene);
        // Scene A, the first card of row one, is the one deleted.
        JMenuItem delete = item(sceneMenu(scene, scene(scene, 0, 0)), "Delete");
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(VisualKit.DialogCloser.press("Yes"))) {
            VisualKit.onEdt(() -> delete.doClick());
            // At least one confirmation was shown, and each was answered Yes.
            assertTrue(closer.seen.size() >= 1, "asked before deleting");
        }
        assertEquals("[B]", titles(scene, 0));
        VisualKit.onEdt(() -> board.dispose());
        VisualKit.settle();
        // A is gone from the project once the board closes.
        assertEquals("One[B] Two[C]", VisualKit.outline(doc.getStory()));
    }

    @Test
    void sceneKeptWhenTheSecondQuestionIsAnsweredNo() throws Exception {
        StoryDocument doc = VisualKit.project();
        StoryBoardScene scene = open(doc);
        still(scene);
        JMenuItem delete = item(sceneMenu(scene, scene(scene, 0, 0)), "Delete");
        // The counter lives in an array so the lambda can change it. The first dialog is answered
        // Yes and every later one No.
        int[] asked = {0};
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(
                d -> VisualKit.DialogCloser.press(asked[0]++ == 0 ? "Yes" : "No").accept(d))) {
            VisualKit.onEdt(() -> delete.doClick());
            // Exactly two questions were asked, and the No to the second keeps A on the board.
            assertEquals(2, closer.seen.size(), closer.seen.toString());
        }
        assertEquals("[A, B]", titles(scene, 0));
    }

    @Test
    void sceneTextEditedFromItsCardIsStoredWhenTheEditorCloses() throws Exception {
        StoryDocument doc = VisualKit.project();
        StoryBoardScene scene = open(doc);
        still(scene);
        JMenuItem edit = item(sceneMenu(scene, scene(scene, 1, 0)), "Edit Scene");
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            // The first text pane gets the new text, and the dialog is closed with dispose rather
            // than a button.
            VisualKit.find(d, javax.swing.JTextPane.class).get(0).setText("Rain falls.");
            d.dispose();
        })) {
            VisualKit.onEdt(() -> edit.doClick());
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        // Scene C's description holds the text once the editor has closed.
        assertTrue(doc.getStory().getChapterAt(1).getScene(0).getDescription().contains("Rain falls."),
                doc.getStory().getChapterAt(1).getScene(0).getDescription());
    }

    @Test
    void colourChosenForASceneCardBecomesItsIdentifyingColour() throws Exception {
        StoryDocument doc = VisualKit.project();
        StoryBoardScene scene = open(doc);
        still(scene);
        JMenuItem colour = item(sceneMenu(scene, scene(scene, 0, 1)), "Choose color");
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            // Magenta is set in the chooser and confirmed with OK.
            VisualKit.find(d, javax.swing.JColorChooser.class).get(0).setColor(java.awt.Color.MAGENTA);
            VisualKit.find(d, javax.swing.AbstractButton.class).stream().filter(b -> "OK".equalsIgnoreCase(b.getText()))
                    .findFirst().orElseThrow().doClick();
        })) {
            VisualKit.onEdt(() -> colour.doClick());
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        Element b = doc.getStory().getChapterAt(0).getScene(1).getElement();
        // Reading IdentifyingColor from scene B's element returns the chosen colour.
        assertEquals(java.awt.Color.MAGENTA, new app.story2.IdentifyingColor(b).getColor());
    }
}
