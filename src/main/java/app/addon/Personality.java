package app.addon;

import java.io.IOException;

import character.Gender;

/**
 * Generates personality information using personality XML file(s).
 */
public interface Personality {

	
    /**
     * Replaces any tags in the given text.
     * @return text with the tags replaced
     */
    String replaceTags(String text);
    
    /**  
     * @return the name of the addon
     */
    String getAddonName();
	
    /** 
     * @return the character's gender
     */
    Gender getGender();

    /** 
     * @return the character's name
     */
    String getName();
    
    /**
     * Random personality information is chosen
     * and some tags are replaced.
     * @return the text e.g. for the index card.
     */
    String getText();  

    /**
     * @return a text that lists an actual person of the type displayed
     */
    String getFamousExample();
    
    /**
     * @return the text of this personality
     */
    String generate();

    /** 
     * @return a statement that gives a specific example of the personality
     */
    String getSpecificStatement();

    /**
     * @return persoanlity section name for this data
     */
    String getSection();
    
    /**
     * @return a random statement from the current section
     */
    String getSummary();
    
    /**
     * @param fileName file name
     * @throws IOException 
     */
    void setDataSource(String fileName) throws IOException;
    
    /**
     * Sets the gender used for pronouns.
     * @param gender the gender to set
     */
    void setGender(Gender gender);

    /**
     * Sets the name of the character.
     * @param name the character's name
     */
    void setName(String name);

    /**
     * Randomly choose personality data file.
     */
	void chooseDataFile();

	/**
     * Randomly choose a section from the data file.
     */
	void chooseRandomSection();
	
    /**
     * @param section
     */
    void setSection(String section);
    
    /**
     * Reset the object first, to clear cached information.
     * You may want to call this before re-initialising 
     * a new object.
     */
    void reset();

}
