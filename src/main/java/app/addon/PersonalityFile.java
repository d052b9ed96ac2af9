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
     * @return personality file description
     */
    String getDescription();
    
    /**
     * @return the file creator
     */
    String getCreator();
    
    /**
     * @return a label describing where the file is from
     */
    String getLocation();
    
    /**
     * Set the description for for the data file.
     * @param description
     */
    void setDescription(String description);

    /**
     * Set the creator of the data file.
     * @param creator - name of the creator.
     */
    void setCreator(String creator);

    /**
     * Set the location of the file.
     * @param location
     */
    void setLocation(String location);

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
