package app.sectiontype;

/**
 * An item with help text, a key, a name and a rating.
 */
public interface Keyed
{
    String getHelp();

    String getKey();

    String getName();

    void setKey(String key);

    void setName(String name);

    public int getRating();

    @Override
    public String toString();
}
