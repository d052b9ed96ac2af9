package events;

/**
 * Published on the event bus after the screen selection (highlight) colour setting has changed.
 * Text components and the story tree that hear it read the new colour from the settings. It
 * carries nothing; the class is the message.
 */
public class SelectionChanged {

}
