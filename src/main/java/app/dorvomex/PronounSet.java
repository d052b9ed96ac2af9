/*
 * Enumerates named constants whose toString returns a fixed string: eight are spelled out
 * literally, and character, location and event take theirs from NodeName.
 */
package app.dorvomex;

import app.xml.NodeName;

public enum PronounSet 
{
    multiple("multiple"), //NON-NLS
    hisHerIts("hisHerIts"), //NON-NLS
    hisHersIts("hisHersIts"), //NON-NLS
    heSheIt("heSheIt"), //NON-NLS
    himHerIt("himHerIt"), //NON-NLS
    character(NodeName.character.getNodeName()),
    location(NodeName.location.getNodeName()),
    event(NodeName.event.getNodeName()),
    section("section"),
    unknown("unknown"),
    invalid("invalid");
    
    private String name = null;
    
    PronounSet(String name)
    {
        this.name = name;
    }
    
    /**
     * Returns the stored string rather than the constant's name; for the NodeName-backed values
     * the two can differ.
     */
    @Override
    public String toString()
    {
        return name;
    }
}
