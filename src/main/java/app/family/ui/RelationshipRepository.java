package app.family.ui;

import java.util.List;
import java.util.Locale;

import character.Gender;

import text.TextUtils;

/**
 * Accesses relationship data from the relationship store.
 *
 */
public class RelationshipRepository {

    /**
     * Returns the reciprocal relation of the given relation for the given gender.
     *
     * @param description
     * @param gender
     *            want reciprocal from the point of view of this person
     * @return the reciprocal relation or null if none
     */

    public String getReciprocalDescription( String description, Gender gender ) {
        if ( description == null ) {
            throw new IllegalArgumentException( "Description is null" );
        }
        if ( gender == null ) {
            throw new IllegalArgumentException( "Gender is null" );
        }
        String result = null;
        // Every entry is searched whatever the gender; the gender only chooses the male or female
        // reciprocal.
        List<Relationship> list = getAllRelationships();

        // Search for relation, then get its reciprocal for the gender
        String target = description.trim().toLowerCase( Locale.ENGLISH );
        // a description written as a reciprocal ("Son of") names the relationship "son"
        target = target.endsWith( " of" ) ? target.substring( 0, target.length() - 3 ).trim() : target;
        for ( Relationship relationship : list ) {
            if ( (target.equals( relationship.getDisplayName().toLowerCase( Locale.ENGLISH ) ))
                    || (target.equals( relationship.getName().toLowerCase( Locale.ENGLISH ) )) ) {

                // Any gender other than Male or Female gives an empty reciprocal, which is
                // returned unformatted. No match leaves null.
                result = relationship.getReciprocal( gender );
                break;
            }
        }
        // " of" is added unless the text already ends with it, so "mother" becomes "mother of"
        // before the first letter is capitalised.
        if ( (result != null) && (result.trim().length() > 0) ) {
            if ( !result.trim().toLowerCase().endsWith( " of" ) ) {
                result = result + (" of");
            }
            result = TextUtils.upperCaseStart( result );
        }
        return result;
    }

    /**
     * Returns all relationships in the repository.
     *
     * @return the full list of relationships
     */
    public List<Relationship> getAllRelationships() {
        // Neuter turns off the gender filter in RelationshipFileLoader, so every entry is
        // returned.
        return loadRelationships( Gender.Neuter );
    }

    /**
     * Returns all relationships of a specific gender (gender-neutral always appear).
     *
     * @param gender
     *            gender to restrict results to
     * @return the list of relationships with the given gender
     */
    public List<Relationship> loadRelationships( Gender gender ) {
        if ( gender == null ) {
            throw new IllegalArgumentException( "Gender is null" );
        }
        // Each call makes a new loader and reads the file again; nothing is cached.
        RelationshipFileLoader set = new RelationshipFileLoader();
        set.setGender( gender );
        set.loadFile( "familyRelationships.xml" );
        return set.getRelationships();
    }

}
