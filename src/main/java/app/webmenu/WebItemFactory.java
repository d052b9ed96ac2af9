package app.webmenu;

import java.util.Locale;

/**
 * Creates a WebMenuItem object based on a string type.
 */
public class WebItemFactory {
    /**
     * Hide default constructor.
     */
    private WebItemFactory() {
    }

    /**
     * Creates a WebMenuItem based on a string type.
     *
     * @param value can be one of: SEARCH, RHYME, ENCYCLOPEDIA, THESAURUS, QUOTE, IMAGE, DICTIONARY.
     * @return an object derived from WebMenuItem.
     */
    public static WebMenuItem create(String value) {
        WebMenuItem item;
        // Locale.ENGLISH makes "IMAGE" lower-case to "image" whatever the default locale. trim
        // lets " quote " match. A null value throws NullPointerException.
        String name = value.toLowerCase(Locale.ENGLISH).trim();

        switch (name) {
        case "search":
            item = new SearchItem();
            break;

        case "dictionary":
            item = new DictionaryItem();
            break;

        case "encyclopedia":
            item = new EncyclopediaItem();
            break;

        case "thesaurus":
            item = new ThesaurusItem();
            break;

        case "image":
            item = new ImageItem();
            break;

        case "quote":
            item = new QuoteItem();
            break;

        case "rhyme":
            item = new RhymeItem();
            break;

        default:
            // This method never returns null, because any other name throws.
            throw new IllegalArgumentException("Invalid web item name '" + name + "'");
        }
        return item;
    }
}
