package storyboard;

/**
 * Notify subscribers that the story board option settings have been changed
 * 
 */

public class BoardChangedEvent
{
}
