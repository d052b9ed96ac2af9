/*
 * Builds a storyline diagram: storyline cards are stacked in a left column and scene cards sit in
 * columns to their right. Each scene card is stretched to span the storylines that reference it.
 * Characters, events, locations and props come from the DocumentModel along with chapter scenes,
 * filtered by EventBus events into selected, connected, unconnected or all items. The chosen items
 * become cards that are positioned and handed to the StorylinePanel with headers and connection
 * drawing. setView must be called before setStoryData, because loading clears and fills the view
 * at once.
 */
package app.storyline.export;

import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.Scene2;
import app.story2.Story;
import app.story2.StoryItem;
import app.storyline.SceneCard;
import app.storyline.StorylineCard;
import app.storyline.StorylinePanel;
import app.storyline.event.ColorChangedEvent;
import app.storyline.event.RefreshStorylinesEvent;
import app.storyline.event.ShowAllItemsEvent;
import app.storyline.event.ShowConnectedItemsEvent;
import app.storyline.event.ShowUnconnectedItemsEvent;
import app.storyline.event.StorylineFilterEvent;
import app.storyline.model.StorylineCardSize;
import app.storyline.model.StorylineItem;
import app.swing.factory.ComponentFactory;
import app.settings2.Setting;

import java.awt.Color;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import utils.Args;

/** Represents a set of storylines being edited.*/
public class StorylineEditor implements SceneSource, StorylineModel, EventSubscriber {
    /**
     * Horizontal space between the storyline column and the first scene column, and between
     * neighbouring scene columns.
     */
    private static final int COLUMN_GAP = 30;
    /**
     * Vertical space between stacked storyline cards.
     */
    private static final int ROW_GAP = 5;
    /**
     * Left margin of the storyline column; updateHeaders also uses it as the y position of the
     * header row.
     */
    private static final int X_OFFSET = 20;
    /**
     * The y position of the first storyline card, and the top and bottom a scene gets when no
     * shown storyline references it.
     */
    private static final int TOP_OFFSET = 50;

    /**
     * Cards from the last updateView, in sorted storyline order and therefore top to bottom;
     * getSceneTop and getSceneBottom read their positions.
     */
    private List<StorylineCard> storylineComponents;
    private List<SceneCard> sceneComponents;
    /**
     * Lists held from the last reloadFromProject, set or setScenes call; refresh and the count
     * methods read them, while the show views draw their own lists without storing them here.
     */
    private List<StorylineItem> storylines = new ArrayList<>();
    private List<Scene2> scenes = new ArrayList<>();
    private DocumentModel storyData;
    private StorylinePanel view;

    /**
     * Subscribes to six event types at construction, so any event published after this point
     * reaches onEvent, which uses view and storyData; set both before such events are posted.
     */
    public StorylineEditor() {
        subscribeEvents ();
    }

    private void subscribeEvents() {
        EventBus.subscribe(RefreshStorylinesEvent.class, this);
        EventBus.subscribe(ColorChangedEvent.class, this);
        EventBus.subscribe(ShowUnconnectedItemsEvent.class, this);
        EventBus.subscribe(ShowConnectedItemsEvent.class, this);
        EventBus.subscribe(ShowAllItemsEvent.class, this);
        EventBus.subscribe(StorylineFilterEvent.class, this);

    }

    /**
     * Requires setView first: the view is passed to the check and reloadFromProject clears and
     * fills it immediately. The held lists become the story's currently selected scenes and
     * storylines.
     */
    @Override
    public final void setStoryData(DocumentModel storyData) {
        Args.checkArgument(storyData, "Cannot create storyline editor with null story");
        Args.checkArgument(view, "Cannot create create storyline editor with null viewer");
        this.storyData = storyData;
        reloadFromProject ();
    }

    /**
     * Flattens scenes in chapter order, then scene order within each chapter; this order becomes
     * the left-to-right order of scene columns.
     */
    private List<Scene2> collectScenes (Story project) {
        List<Scene2> result = new ArrayList<>();
        for (int i = 0; i < project.getChapterCount(); i++) {
            Chapter ch = project.getChapterAt(i);
            for (int j = 0; j < ch.getSceneCount(); j++) {
                result.add(ch.getScene(j));
            }
        }
        return result;
    }

    /**
     * Same walk as collectScenes, keeping only scenes whose selected flag is set;
     * selectConnectedScenes and selectUnconnectedScenes write those flags.
     */
    private List<Scene2> collectSelectedScenes(Story project) {
        List<Scene2> result = new ArrayList<>();
        for (int i = 0; i < project.getChapterCount(); i++) {
            Chapter ch = project.getChapterAt(i);
            for (int j = 0; j < ch.getSceneCount(); j++) {
                if (ch.getScene(j).isSelected()) {
                    result.add(ch.getScene(j));
                }
            }
        }

        return result;
    }

    /**
     * Wraps every character, event, location and prop in a new StorylineItem, then sorts the
     * combined list by the items' natural order.
     */
    private List<StorylineItem> collectAllStorylines(Story project) {
        List<StorylineItem> result = new ArrayList<>();
        result.addAll (toStorylines(project.getCharacterList()));
        result.addAll(toStorylines(project.getEventList()));
        result.addAll(toStorylines(project.getLocations()));
        result.addAll(toStorylines(project.getPropList()));
        Collections.sort(result);
        return result;
    }

    /**
     * Keeps only the wrapped items that report themselves selected, from the same four categories,
     * sorted the same way.
     */
    private List<StorylineItem> collectSelectedStorylines(Story project) {
        List<StorylineItem> result = new ArrayList<>();
        addSelectedStorylines (result, project.getCharacterList());
        addSelectedStorylines (result, project.getEventList());
        addSelectedStorylines (result, project.getLocations());
        addSelectedStorylines (result, project.getPropList());
        Collections.sort(result);
        return result;
    }

    /**
     * Items that no scene in the story references, sorted; updateSelection then makes exactly
     * these the selected ones among the document's source items.
     */
    private List<StorylineItem> collectUnconnectedStorylines(Story project) {
        List<StorylineItem> result = new ArrayList<>();
        addUnconnectedStorylines (result, project.getCharacterList());
        addUnconnectedStorylines(result, project.getEventList());
        addUnconnectedStorylines(result, project.getLocations());
        addUnconnectedStorylines(result, project.getPropList());
        Collections.sort(result);
        updateSelection(result);
        return result;
    }

    /**
     * Items that at least one scene references, sorted; as with the unconnected list, the source
     * items' selected flags are rewritten to match.
     */
    private List<StorylineItem> collectConnectedStorylines(Story project) {
        List<StorylineItem> result = new ArrayList<>();
        addConnectedStorylines (result, project.getCharacterList());
        addConnectedStorylines(result, project.getEventList());
        addConnectedStorylines(result, project.getLocations());
        addConnectedStorylines(result, project.getPropList());
        Collections.sort(result);
        updateSelection(result);
        return result;
    }

    /**
     * A scene counts as connected when it contains the theme of any document source item, not only
     * the ones being shown. Each scene's selected flag is overwritten with that result, so a later
     * reloadFromProject shows exactly these scenes.
     */
    private List<Scene2> selectConnectedScenes(Story project) {
        List<Scene2> result = new ArrayList<>();
        List<StorylineItem> lines = storyData.getSourceItems();
        for (int i=0; i < project.getChapterCount(); i++) {
            Chapter ch = project.getChapterAt(i);
            for (int j=0; j < ch.getSceneCount(); j++) {
                Scene2 scene = ch.getScene(j);
                boolean connections = false;
                for (StorylineItem line : lines) {
                    if (scene.containsTheme(line)) {
                        if (scene.containsTheme(line)) {
                            connections = true;
                        }
                    }
                }
                if (connections) {
                    result.add(scene);
                }
                ch.getScene(j).setSelected(connections);
            }
        }
        return result;
    }

    /**
     * Mirror of selectConnectedScenes: keeps scenes holding no source item's theme, stopping each
     * search at the first match. It sets the selected flag to true only for the scenes it keeps
     * and false for all others.
     */
    private List<Scene2> selectUnconnectedScenes(Story project) {
        List<Scene2> result = new ArrayList<>();
        List<StorylineItem> lines = storyData.getSourceItems();
        for (int i=0; i < project.getChapterCount(); i++) {
            Chapter ch = project.getChapterAt(i);
            for (int j=0; j < ch.getSceneCount(); j++) {
                Scene2 scene = ch.getScene(j);
                boolean connections = false;
                for (StorylineItem line : lines) {
                    if (scene.containsTheme(line)) {
                        connections = true;
                        break;
                    }
                }
                if (! connections) {
                    result.add(scene);
                }
                scene.setSelected(! connections);
            }
        }
        return result;
    }

    /**
     * Sums the four category lists of the whole story, giving the total in the header's
     * selected-of-total storyline label.
     */
    private int countAllStorylines() {
        int result = 0;
        result += storyData.getStory().getCharacterList().size();
        result += storyData.getStory().getEventList().size();
        result += storyData.getStory().getLocations().size();
        result += storyData.getStory().getPropList().size();
        return result;
    }

    /**
     * Each element is wrapped in a fresh StorylineItem, so the result holds new objects rather
     * than the document's source items.
     */
    private List<StorylineItem> toStorylines(List<StoryItem> list) {
        List<StorylineItem> result = new ArrayList<>();
        for (StoryItem item : list) {
            result.add(new StorylineItem(item.getElement()));
        }

        return result;
    }

    private void addSelectedStorylines (List<StorylineItem> sl, List<StoryItem> list) {
        for (StoryItem item : list) {
            StorylineItem storyLine = new StorylineItem(item.getElement());
            if (storyLine.isSelected()) {
                sl.add(storyLine);
            }
        }
    }

    /**
     * A storyline is kept once any scene in the whole story references it, whether or not that
     * scene is shown; the scan stops at the first reference.
     */
    private void addConnectedStorylines (List<StorylineItem> sl, List<StoryItem> list) {
        boolean connected;
        List<Scene2> sceneList = collectScenes(storyData.getStory());
        for (StoryItem item : list) {
            connected = false;
            StorylineItem storyLine = new StorylineItem(item.getElement());
            for (Scene2 scene : sceneList) {
                if (storyLine.isReferencedBy(scene)) {
                    connected = true;
                    break;
                }
            }
            if (connected) {
                sl.add(storyLine);
            }
        }
    }

    /**
     * Inverse test of addConnectedStorylines: an item is added as a fresh wrapper only when no
     * scene in the story references it.
     */
    private void addUnconnectedStorylines (List<StorylineItem> sl, List<StoryItem> list) {
        boolean connected;
        List<Scene2> sceneList = collectScenes(storyData.getStory());
        for (StoryItem item : list) {
            connected = false;
            for (Scene2 scene : sceneList) {
                if (new StorylineItem(item.getElement()).isReferencedBy(scene)) {
                    connected = true;
                    break;
                }
            }
            if (! connected) {
                sl.add(new StorylineItem(item.getElement()));
            }
        }
    }

    @Override
    public List<StorylineItem> getStorylines() {
        return storylines;
    }

    /**
     * Counts within the held storylines list, which the show views leave unchanged, so the result
     * follows the last reload or set call.
     */
    @Override
    public int getEventCount() {
        int result = 0;
        for (StorylineItem item : storylines) {
            if (item.isEvent()) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Replaces the list used by the counts and by refresh; updateView sorts whatever list it is
     * given in place on the next refresh.
     */
    protected void set(List<StorylineItem> storylines) {
        this.storylines = storylines;
    }

    @Override
    public int getCharacterCount() {
        int result = 0;
        for (StorylineItem item : storylines) {
            if (item.isCharacter()) {
                ++result;
            }
        }
        return result;
    }

    @Override
    public int getLocationCount() {
        int result = 0;
        for (StorylineItem item : storylines) {
            if (item.isLocation()) {
                ++result;
            }
        }
        return result;
    }

    /**
     * Counts the held storylines whose isProp is true.
     */
    @Override
    public int getItemCount() {
        int result = 0;
        for (StorylineItem item : storylines) {
            if (item.isProp()) {
                ++result;
            }
        }
        return result;
    }

    @Override
    public List <Scene2> getScenes() {
        return scenes;
    }

    @Override
    public int getSceneCount() {
        return getScenes().size();
    }

    /**
     * Indexes follow getScenes order, which after a reload is chapter order, then scene order
     * within each chapter.
     */
    @Override
    public Scene2 getScene (int index) {
        Args.checkInRange (index, 0, getScenes().size() - 1);
        return getScenes().get(index);
    }

    public void setView(StorylinePanel view) {
        this.view = view;
    }

    /**
     * Dispatches on the event's class. A colour change only updates the background, while the
     * other events clear and rebuild the view: a refresh rereads selections from the story, a
     * filter redraws the held lists, and the show events choose items by connection.
     */
    @Override
    public void onEvent (Object event) {
        if (event instanceof RefreshStorylinesEvent) {
            reloadFromProject ();
        }
        else if (event instanceof StorylineFilterEvent) {
            refresh();
        }
        else if (event instanceof ColorChangedEvent) {
            view.setBackgroundColor(((ColorChangedEvent) event).getColor());
        }
        else if (event instanceof ShowUnconnectedItemsEvent) {
            showUnconnected();
        }
        else if (event instanceof ShowConnectedItemsEvent) {
            showConnected();
        }
        else if (event instanceof ShowAllItemsEvent) {
            showAll();
        }
    }

    /**
     * Rebuilds both held lists from the story's selected flags, so selections written by the show
     * views take effect here.
     */
    private void reloadFromProject() {
        view.clear();
        scenes = collectSelectedScenes(storyData.getStory());
        storylines = collectSelectedStorylines(storyData.getStory());
        updateView(storylines, scenes);
        view.updateLayout();
    }

    /**
     * Redraws the held lists without rereading the story; the view is cleared first so each
     * rebuild starts from an empty panel.
     */
    private void refresh() {
        view.clear();
        updateView(storylines, scenes);
        view.updateLayout();
    }

    /**
     * Order matters here. Storyline cards are laid out before scene cards because layoutScenes
     * reads their y positions through getSceneTop and getSceneBottom. Connections are drawn only
     * once both card lists exist. The sort works in place, so the caller's list is reordered as
     * well.
     */
    private void updateView (List<StorylineItem> lines, List<Scene2> sceneList) {
        assert lines != null;
        assert sceneList != null;

        Collections.sort(lines);
        storylineComponents = createStorylineComponents(lines);
        layoutStorylines(storylineComponents);
        view.addStorylineComponents (storylineComponents);
        sceneComponents = createSceneComponents (sceneList);
        layoutScenes(sceneComponents);
        view.addSceneComponents (sceneComponents);
        view.drawConnections(storylineComponents, sceneComponents);
        updateHeaders(lines, sceneList);
    }

    /**
     * Places the header row at y = X_OFFSET (20): two count labels, then a triangle and a circle
     * marker with their legends, all offset from the storyline card width. With a width of 200,
     * the scene label sits at x = 250 and the triangle at 476. The 24-pixel icons are raised 4
     * pixels to line up with the text.
     */
    private void updateHeaders(List<StorylineItem> lines, List<Scene2> sceneList) {
        int y = X_OFFSET;
        view.addLabel("Selected Storylines (" + lines.size() + " of " + countAllStorylines() + ")", "Currently selected storylines", 20, y);
        view.addLabel("Selected Scenes (" + sceneList.size() + " of " + storyData.getStory().getAllScenes().size() + ")",
                "Selected story scenes",
                20 + StorylineCardSize.getCurrent().getWidth() + COLUMN_GAP, y);
        int size = 24;
        JLabel marker = ComponentFactory.getLabel();
        marker.setIcon(view.createTriangleIcon(size, Color.WHITE));
        marker.setToolTipText("Indicates that the storyline is associated with this scene");
        marker.setBounds(20 + StorylineCardSize.getCurrent().getWidth() + 256, y - 4, size, size);
        view.addMarker (marker);
        view.addLabel("=Storyline associated with scene.",
                "The storyline has a connection to the scene.",
                20 + StorylineCardSize.getCurrent().getWidth() + 280, y);
        JLabel markerCircle = ComponentFactory.getLabel();
        markerCircle.setIcon(view.createCircleIcon(size, Color.WHITE));
        markerCircle.setToolTipText("Indicates that storyline ends with this scene");
        markerCircle.setBounds(20 + StorylineCardSize.getCurrent().getWidth() + 536, y - 4, size, size);
        view.addMarker (markerCircle);
        view.addLabel("=Storyline ends with scene.",
                "This is the last connection the storyline has to the scene.",
                20 + StorylineCardSize.getCurrent().getWidth() + 560, y);
    }

    /**
     * Each card gets the current StorylineCardSize and a preferred size from its own storyline
     * width and height; on-screen bounds are set later by layoutStorylines.
     */
    private List<StorylineCard> createStorylineComponents (List<StorylineItem> selected) {
        List<StorylineCard> result = new ArrayList<>();
        StorylineCard component;
        for (StorylineItem storyline : selected) {
            component = new StorylineCard(storyline, StorylineCardSize.getCurrent());
            component.setPreferredSize(ComponentFactory.createDimension (component.getStorylineWidth(), component.getStorylineHeight()));
            result.add(component);
        }
        return result;
    }

    /**
     * The card size is read from the stored setting index on every rebuild;
     * SceneCardSize.fromIndex throws IllegalArgumentException for any index other than 0, 1 or 2.
     */
    private List<SceneCard> createSceneComponents (List<Scene2> sceneList) {
        assert sceneList != null;
        List<SceneCard> result = new ArrayList<>();
        SceneCard sceneComponent;
        for (Scene2 scene : sceneList) {
            sceneComponent = new SceneCard(scene, SceneCardSize.fromIndex(Setting.STORYLINE_SCENE_CARD_SIZE.getInteger()));
            result.add(sceneComponent);
        }
        return result;
    }

    /**
     * Scans from the last card, which is the lowest on screen, and returns the bottom edge of the
     * lowest storyline this scene references, or TOP_OFFSET when none does.
     */
    private int getSceneBottom(Scene2 scene) {
        int result = TOP_OFFSET;
        for (int i = storylineComponents.size() - 1; i >= 0; i--) {
            StorylineCard component = storylineComponents.get(i);
            if (component.getStoryline().isReferencedBy(scene)) {
                result = component.getLocation().y + component.getStorylineHeight();
                break;
            }
        }
        return result;
    }

    /**
     * The first matching card in list order is the highest, because layoutStorylines assigns
     * increasing y in list order; it returns that card's top, or TOP_OFFSET.
     */
    private int getSceneTop(Scene2 scene) {
        int result = TOP_OFFSET;
        for (StorylineCard component : storylineComponents) {
            if (component.getStoryline().isReferencedBy(scene)) {
                result = component.getLocation().y;
                break;
            }
        }
        return result;
    }

    /**
     * Stacks cards one per row from TOP_OFFSET; with a card height of 40, tops fall at 50, 95 and
     * 140.
     */
    private void layoutStorylines(List<StorylineCard> list) {
        Point point;
        int y = TOP_OFFSET;
        for (StorylineCard component : list) {
            point = new Point(X_OFFSET, y);
            y += StorylineCardSize.getCurrent().getHeight() + ROW_GAP;
            component.setBounds(point.x, point.y, StorylineCardSize.getCurrent().getWidth(), StorylineCardSize.getCurrent().getHeight());
        }
    }

    /**
     * Each scene gets its own column to the right of the storylines, spanning from its highest to
     * its lowest referencing storyline but never shorter than its card height. With cards at 50
     * and 95 of height 40, a scene referenced by both spans 50 to 135. With a scene card height of
     * 120, the end is raised to 170.
     */
    private void layoutScenes(List<SceneCard> list) {
        assert list != null;

        int x = X_OFFSET + StorylineCardSize.getCurrent().getWidth() + COLUMN_GAP;
        int yStart;
        int yEnd;
        Scene2 scene;
        for (SceneCard sceneComponent : list) {
            scene = sceneComponent.getScene();
            yStart = getSceneTop(scene);
            yEnd = getSceneBottom(scene);
            if (yEnd < yStart + sceneComponent.getCardHeight()) {
                yEnd = yStart + sceneComponent.getCardHeight();
            }
            sceneComponent.setBounds(x, yStart, sceneComponent.getCardWidth(), yEnd - yStart);
            x += sceneComponent.getCardWidth() + COLUMN_GAP;
        }
    }

    /**
     * Replaces the held scene list used by getScenes and refresh; nothing is redrawn until the
     * next refresh or reload.
     */
    public void setScenes(List<Scene2> scenes) {
        this.scenes = scenes;
    }

    /**
     * Scenes are chosen before storylines, and both steps rewrite selected flags in the document.
     * The held lists stay as they were, so a later filter event redraws their previous contents.
     */
    private void showUnconnected() {
        view.clear();
        List<Scene2> unconnectedScenes = selectUnconnectedScenes(storyData.getStory());
        List<StorylineItem> unconnectedStoryLines = collectUnconnectedStorylines(storyData.getStory());
        updateView(unconnectedStoryLines, unconnectedScenes);
        view.updateLayout();
    }

    /**
     * Same flow as showUnconnected with the connected tests; the selections it writes are what a
     * later RefreshStorylinesEvent reload shows for scenes.
     */
    private void showConnected() {
        view.clear();
        List<Scene2> connectedScenes = selectConnectedScenes(storyData.getStory());
        List<StorylineItem> connectedStoryLines = collectConnectedStorylines(storyData.getStory());
        updateView(connectedStoryLines, connectedScenes);
        view.updateLayout();
    }

    /**
     * Shows every scene and every storyline without changing any selected flag.
     */
    private void showAll() {
        view.clear();
        List<Scene2> allScenes = collectScenes(storyData.getStory());
        List<StorylineItem> allLines = collectAllStorylines(storyData.getStory());
        updateView(allLines, allScenes);
        view.updateLayout();
    }

    /** Sets the storylines that are in the list as selected in the document storyline items*/
    private void updateSelection(List<StorylineItem> selectedLines) {
        // Clears every flag before setting matches, so items missing from the list end up
        // unselected. Matching is by id because the list holds fresh wrappers rather than the
        // source items themselves.
        List<StorylineItem> allLines = storyData.getSourceItems();
        for (StorylineItem storyLine : allLines) {
            storyLine.setSelected(false);
        }
        for (StorylineItem storyLine : allLines) {
            for (StorylineItem selectedLine : selectedLines) {
                if (selectedLine.getId() == storyLine.getId()) {
                    storyLine.setSelected(true);
                }
            }
        }
    }

}
