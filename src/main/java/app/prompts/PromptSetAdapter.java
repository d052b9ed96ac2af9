/*
 * An empty class whose only role is implementing the EventMarker interface.
 */
package app.prompts;

import app.events2.EventMarker;

public class PromptSetAdapter implements EventMarker {


}
