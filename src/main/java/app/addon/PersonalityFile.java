package app.addon;

import java.io.IOException;

import character.Gender;

/**
 * An XML file of personality information.
 */
public interface PersonalityFile {
	
	// ********************************************
	// Public methods
	// ********************************************

    /**
     * Sets the appearance data file.
     * @param _fileName
     * @throws IOException 
     */
    void setAppearanceDataSource(String _fileName) throws IOException;
    
    /**
     * @return personality file title
     */
    String getTitle();
    
    /**
     * @return the first name
     */
    String getFirstName();
    
    /**
     * @return the middle name
     */
    String getMiddleName();
    
    /**
     * @return the last name
     */
    String getLastName();
    
    /**
     * Set the first name.
     * @param firstName
     */
    void setFirstName(String firstName);

    /**
     * Set the middle name.
     * @param middleName
     */
    void setMiddleName(String middleName);

    /**
     * Set the last name.
     * @param lastName
     */
    void setLastName(String lastName);

    /**
     * Set gender for pronouns.
     * @param gender
     */
    void setGender(Gender gender);

    /**
     * Get the gender (for pronouns).
     * @return the gender (pronouns).
     */
    Gender getGender();

    /** Reset the internal values to blanks. */
    void reset();

    /**
     * Chooses a personality data file at random.
     */
    void chooseRandomPersonalitySource();

    /**
     * Chooses an appearance data file at random.
     */
    void chooseRandomAppearanceSource();

    /**
     * Sets the name data file and generates new names from it.
     */
    void setNameDataSource(String nameFile);

    /**
     * @return a random description of the character's appearance
     */
    String getAppearanceDescription();
    
    /**
     * @return a random description of the character's personality
     */
    String getPersonalityDescription();
}
