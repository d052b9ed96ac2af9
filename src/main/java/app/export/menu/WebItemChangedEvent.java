package app.export.menu;

/**
 * Published when a web menu item's settings have been edited. The key has the form
 * "web-" plus the lower-cased section, for example "web-rhyme".
 */
public class WebItemChangedEvent {

    private final String key;
    private final String title;
    private final String toolTip;

    public WebItemChangedEvent(String key, String title, String toolTip) {
        this.key = key;
        this.title = title;
        this.toolTip = toolTip;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getToolTip() {
        return toolTip;
    }
}
