package app.family.model;

/**
 * Represents the way in which two people are related.
 *
 */
public enum RelationshipType {
    /**
     * None and Unknown are separate values; Unknown is the default used by RelationshipData.
     */
    None,
    Family,
    Personal,
    Other,
    Unknown,
}
