package storyboard;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.context.AppPaths;
import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.ProjectXmlBuilder;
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
        StoryDocument doc = new StoryDocument();
        AppPaths.setProjectData(doc);
        doc.setRoot(new ProjectXmlBuilder().getRootElement());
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
        // Story's add and remove names are swapped: getLast* makes a new item, remove* adds it
        Chapter chapter = story.getLastChapter();
        story.removeChapter(chapter);
        chapter.setTitle(title);
        for (String s : scenes) {
            Scene2 scene = story.addScene(chapter);
            scene.setTitle(s);
        }
        return chapter;
    }

    public static CharacterItem character(Story story, String name) {
        CharacterItem c = story.getLastCharacter();
        story.removeCharacter(c);
        c.setFirstName(name);
        return c;
    }

    private static EventItem event(Story story, String title, int year) {
        EventItem e = story.getLastEvent();
        story.removeEvent(e);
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
        onEdt(() -> {
            r.run();
            return null;
        });
    }

    /** Runs on the event thread and returns the result (rethrowing what it threw). */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicReference<Throwable> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Throwable e) {
                err.set(e);
            }
        });
        if (err.get() instanceof Exception) {
            throw (Exception) err.get();
        } else if (err.get() != null) {
            throw new AssertionError(err.get());
        }
        return ref.get();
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
        List<T> out = new ArrayList<>();
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                out.addAll(find(child, type));
            }
        }
        return out;
    }

    /**
     * Watches for showing dialogs and hands each one once to the handler on the event thread (by
     * default it disposes it), recording its title and message. Closing stops the watch.
     */
    public static final class DialogCloser implements AutoCloseable {
        public final List<String> seen = Collections.synchronizedList(new ArrayList<>());
        private final Thread thread;
        private volatile boolean running = true;

        public DialogCloser() {
            this(Window::dispose);
        }

        public DialogCloser(Consumer<Dialog> handler) {
            List<Window> handled = new ArrayList<>();
            thread = new Thread(() -> {
                while (running) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing() && !handled.contains(w)) {
                            Dialog d = (Dialog) w;
                            handled.add(d);
                            try {
                                Thread.sleep(150);
                                SwingUtilities.invokeAndWait(() -> {
                                    List<JOptionPane> panes = find(d, JOptionPane.class);
                                    seen.add(panes.isEmpty() ? d.getTitle() : d.getTitle() + ": " + panes.get(0).getMessage());
                                    handler.accept(d);
                                });
                            } catch (Exception e) {
                                seen.add("closer failed: " + e);
                            }
                        }
                    }
                    handled.removeIf(d -> !d.isShowing());
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            });
            thread.setDaemon(true);
            thread.start();
        }

        /** Presses the option pane's button with the given text (e.g. "Yes"), or disposes. */
        public static Consumer<Dialog> press(String text) {
            return d -> {
                for (javax.swing.AbstractButton b : find(d, javax.swing.AbstractButton.class)) {
                    if (text.equals(b.getText())) {
                        b.doClick();
                        return;
                    }
                }
                d.dispose();
            };
        }

        @Override
        public void close() throws Exception {
            running = false;
            thread.join(2000);
        }
    }
}
