/*
 * Carries one widget; StoryCardWidget subscribers redo their layout only when the widget is
 * themselves.
 */
package storyboard;

import org.netbeans.api.visual.widget.Widget;

class WidgetEvent
{
    private Widget widget;
    
    public WidgetEvent(Widget widget)
    {
        this.widget = widget;
    }
    
    public Widget getWidget()
    {
        return widget;
    }
    
}
