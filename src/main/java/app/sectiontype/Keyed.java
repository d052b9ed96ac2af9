package app.sectiontype;

/**
 * An item identified by a code, a key, a name and an index.
 */
public interface Keyed
{
    String getCode();

    String getKey();

    String getName();

    void setKey(String key);

    void setName(String name);

    public int getIndex();

    @Override
    public String toString();
}
