/*
 * Story card that records how two people are related; the constructor sets the type to
 * RelationshipType.Unknown through the setter, so a new card never holds null.
 */
package app.family.model;

import storyboard.StoryCard;

/**
 * Represents data for a relationship.
 */
public final class RelationshipData extends StoryCard {
    private RelationshipType relationshipType = null;

    public RelationshipData() {
        setRelationshipType(RelationshipType.Unknown);
    }

    public RelationshipType getRelationshipType() {
        return relationshipType;
    }

    public void setRelationshipType(RelationshipType relationshipType) {
        this.relationshipType = relationshipType;
    }

}
