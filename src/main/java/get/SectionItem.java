package get;

/**
 * One block of imported text: its title and its text as HTML.
 */
public class SectionItem {

    private final String title;
    private final String text;

    public SectionItem(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
