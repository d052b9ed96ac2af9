package storyboard;

import testkit.Projects;
import testkit.Components;
import testkit.DialogWatcher;
import testkit.EventThread;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;


import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.Scene2;
import app.story2.Story;
import app.story2.StoryDocument;
import persistence.PersistentSettings;
import story.session.CurrentProject;

/**
 * Shared set-up of the planning and visual tools tests: a small project made with the program's
 * own model classes (two chapters of scenes, two characters, two dated events), running code on
 * the event thread, rendering components and closing the dialogs a test raises.
 */
public final class VisualKit {

    private VisualKit() {
    }

    /**
     * A new current project: chapters "One" (scenes A, B) and "Two" (scene C), characters "Ann"
     * and "Bob", events "Early" (1 May 1900) and "Late" (1 May 1950) with Ann taking part in Late.
     */
    public static StoryDocument project() {
        PersistentSettings.init();
        forgetClosedPanels();
        StoryDocument doc = Projects.newCurrentBlankProject();
        Story story = CurrentProject.getProject();
        while (story.getChapterCount() > 0) {
            story.removeChapterAt(0);
        }
        Chapter one = chapter(story, "One", "A", "B");
        one.setDescription("<p>Chapter one text.</p>");
        chapter(story, "Two", "C");
        CharacterItem ann = character(story, "Ann");
        character(story, "Bob");
        EventItem late = event(story, "Late", 1950);
        late.addParticipant(ann);
        event(story, "Early", 1900);
        return doc;
    }

    /**
     * Windows of earlier tests are closed, but their editors and charts stay on the bus and, on
     * hearing of a new root or item, make their own old project current again. The kit takes every
     * such subscriber that is no longer on screen off the bus.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void forgetClosedPanels() {
        try {
            onEdt(() -> { });
            Field field = org.bushe.swing.event.ThreadSafeEventService.class.getDeclaredField("subscribersByEventClass");
            field.setAccessible(true);
            Object service = org.bushe.swing.event.EventBus.getGlobalEventService();
            List<Class> types = new ArrayList<>(((java.util.Map<Class, ?>) field.get(service)).keySet());
            for (Class type : types) {
                for (Object s : new ArrayList<>(org.bushe.swing.event.EventBus.getSubscribers(type))) {
                    if (offScreen(s)) {
                        org.bushe.swing.event.EventBus.unsubscribe(type, (org.bushe.swing.event.EventSubscriber) s);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean offScreen(Object s) {
        if (s instanceof Component) {
            return !((Component) s).isShowing();
        }
        if (s instanceof org.netbeans.api.visual.widget.Scene) {
            Component view = ((org.netbeans.api.visual.widget.Scene) s).getView();
            return view == null || !view.isShowing();
        }
        return false;
    }

    private static Chapter chapter(Story story, String title, String... scenes) {
        // addNew* makes a new item, add* adds it
        Chapter chapter = story.addNewChapter();
        story.addChapter(chapter);
        chapter.setTitle(title);
        for (String s : scenes) {
            Scene2 scene = story.addScene(chapter);
            scene.setTitle(s);
        }
        return chapter;
    }

    public static CharacterItem character(Story story, String name) {
        CharacterItem c = story.addNewCharacter();
        story.addCharacter(c);
        c.setFirstName(name);
        return c;
    }

    private static EventItem event(Story story, String title, int year) {
        EventItem e = story.addNewEvent();
        story.addEvent(e);
        e.setTitle(title);
        e.getStartDate().setDate(new java.util.GregorianCalendar(year, 4, 1).getTime());
        e.getEndDate().setDate(new java.util.GregorianCalendar(year, 4, 2).getTime());
        e.getStartDate().setFormat("dd MMM yyyy");
        e.getEndDate().setFormat("dd MMM yyyy");
        return e;
    }

    /** The titles of the chapters and their scenes, e.g. "One[A, B] Two[C]". */
    public static String outline(Story story) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < story.getChapterCount(); i++) {
            Chapter c = story.getChapterAt(i);
            List<String> names = new ArrayList<>();
            for (Scene2 s : c.getScenes()) {
                names.add(s.getTitle());
            }
            sb.append(i == 0 ? "" : " ").append(c.getTitle()).append(names);
        }
        return sb.toString();
    }

    public static void onEdt(Runnable r) throws Exception {
        EventThread.run(r);
    }

    /** Runs on the event thread and returns the result (rethrowing what it threw). */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        return EventThread.call(c);
    }

    /** Lets the bus and the event queue settle. */
    public static void settle() throws Exception {
        Thread.sleep(200);
        onEdt(() -> { });
    }

    /** Paints the component at its size (at least 10 by 10) into an image. */
    public static BufferedImage render(Component c) {
        int w = Math.max(10, c.getWidth());
        int h = Math.max(10, c.getHeight());
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        c.paint(g);
        g.dispose();
        return image;
    }

    /** The number of distinct colours in the image. */
    public static int colours(BufferedImage image) {
        java.util.Set<Integer> set = new java.util.HashSet<>();
        for (int x = 0; x < image.getWidth(); x += 2) {
            for (int y = 0; y < image.getHeight(); y += 2) {
                set.add(image.getRGB(x, y));
            }
        }
        return set.size();
    }

    public static <T> List<T> find(Component c, Class<T> type) {
        return Components.findAll(c, type);
    }

    /**
     * Watches for showing dialogs and hands each one once to the handler on the event thread (by
     * default it disposes it), recording its title and message. Closing stops the watch.
     */
    public static final class DialogCloser extends DialogWatcher {

        public DialogCloser() {
            this(Window::dispose);
        }

        public DialogCloser(Consumer<Dialog> handler) {
            super(null, 150, true, (d, seen) -> {
                seen.add(titleAndMessage(d));
                handler.accept(d);
            });
        }

        /** Presses the option pane's button with the given text (e.g. "Yes"), or disposes. */
        public static Consumer<Dialog> press(String text) {
            return DialogWatcher.pressOrDispose(text);
        }
    }
}
