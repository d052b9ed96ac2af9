package events;

/**
 * Published on the event bus whenever the editors' text must reach the project's XML: before the
 * project is saved, exported, replaced or closed, after a text colour change, and when another
 * item is selected in the story tree. Editors that hear it write the text they are showing back
 * into their element. It carries nothing; the class is the message.
 */
public class DocumentChangedEvent {

}
