package importer;

/**
 * Published on the event bus when the interactive import has dealt with its last section. It
 * carries nothing; the class is the message.
 */
public class ImportCompletedEvent {

}
