package app.main;

/**
 * Published when the program is asked to end, for example before an update starts. The main
 * window handles it with its own exit, so the usual save prompt runs first.
 */
public class ShutdownEvent {

    public ShutdownEvent() {
    }
}
