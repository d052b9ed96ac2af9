package testkit;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

/** Runs test steps on the event thread. */
public final class EventThread {

    private EventThread() {
    }

    /** Runs on the event thread (directly when already on it), rethrowing what it threw. */
    public static void run(Runnable r) throws Exception {
        call(() -> {
            r.run();
            return null;
        });
    }

    /**
     * Runs on the event thread (directly when already on it) and returns the result; an exception
     * it threw is rethrown as it is, any other throwable wrapped in an AssertionError.
     */
    public static <T> T call(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return c.call();
        }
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

    /**
     * Runs on the event thread and returns the result; only an exception it threw is rethrown as
     * it is (an error reaches the caller inside invokeAndWait's InvocationTargetException).
     */
    public static <T> T callCatchingExceptions(Callable<T> c) throws Exception {
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null) {
            throw err.get();
        }
        return ref.get();
    }

    /** Runs on the event thread (directly when already on it); a failure becomes an AssertionError. */
    public static void runUnchecked(Runnable r) {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeAndWait(r);
            }
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }
}
