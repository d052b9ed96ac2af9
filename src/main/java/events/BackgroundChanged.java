package events;

/**
 * Published on the event bus after the screen background colour setting has changed. Text
 * components that hear it read the new colour from the settings. It carries nothing; the class is
 * the message.
 */
public class BackgroundChanged {

}
