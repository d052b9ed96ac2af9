package spelling;

/**
 * Event published to announce that spell check is done.
 */
public class SpellCheckDoneEvent {
}
