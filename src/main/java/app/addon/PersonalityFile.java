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
     * Loads the file.
     * @param _fileName
     * @throws IOException 
     */
    void load(String _fileName) throws IOException;
    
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
     * Generates the file content.
     */
    void generate();

    /**
     * Saves the file.
     */
    void save();

    /**
     * Sets the title.
     */
    void setTitle(String title);

    /**
     * @return the data source file name
     */
    String getDataSource();
    
    /**
     * @return the file name
     */
    String getFileName();
}
