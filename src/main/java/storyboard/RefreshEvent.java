package storyboard;

/**
 * Signal that the card display needs to be refreshed
 * 
 */

public class RefreshEvent
{
 
}
