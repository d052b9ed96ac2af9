package app.chapter;

import app.events2.EventMarker;

/**
 * Event that is published to make the chapter editor panel show its scenes tab.
 */

public class ChapterRefreshEvent implements EventMarker
   {
   }
