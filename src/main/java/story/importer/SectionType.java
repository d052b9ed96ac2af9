/*
 * Section kinds that imported story text can be split into, including an Unknown fallback.
 */
package story.importer;

// <editor-fold defaultstate="collapsed" desc="SectionType">
public enum SectionType
{
    
    FrontMatter,
    Chapter,
    Scene,
    BackMatter,
    Character,
    Event,
    Location,
    Note,
    Idea,
    Prop,
    Unknown,
}
// </editor-fold>
