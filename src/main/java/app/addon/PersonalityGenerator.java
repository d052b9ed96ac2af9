/*
 * Produces a short personality write-up for a character by drawing random statements from tagged
 * options in a personality data file and filling in the tags they contain. Four fields are shared
 * across calls: the data file path, the chosen section, the gender and the name. generate needs
 * setGender and setName first; it then picks a random data file from the addons folder and a
 * random section from its PERSONALITY options before building the text. getText, getSummary,
 * getFamousExample and getSpecificStatement need a data file and a section already set, and tags
 * are resolved one at a time through PronounTag in a bounded loop.
 */
package app.addon;

import file.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import message.Messages;

import text.TextUtils;

import utils.Args;
import utils.RandomUtils;

import app.context.AppPaths;
import app.dorvomex.StoryFileUtils;
import app.model.TabLabels;
import character.Gender;

/**
 * Generates personality information using personality XML file(s).
 */
public class PersonalityGenerator implements Personality {

	/** Data file path */
    private String dataFile = null;    
    
    /** Section from file. */
    private String section = null;    
    
    /** Gender for pronoun tags. */
    private Gender gender = null;
    
    /** Name for special tag. */
    private String name = null;
    
    /** Used to prevent bad data files causing the app to hang. */
    private static final int MAX_TAG_REPLACEMENTS = 30;
    
    // *********************************************
    // Methods
    // *********************************************

    @Override
	public void setDataSource(String fileName) throws IOException {
    	// A null name throws. A name that does not exist only shows an error, and it is still
    	// stored, so later reads go to that path.
    	checkDataFile(fileName);
    	this.dataFile = fileName;
    }
    
	@Override
	public void chooseRandomSection() {
		// Section names are the options under the PERSONALITY tag of the current data file, so a
		// data file must be set before this call.
		final List<String> sections = StoryFileUtils.readTaggedOptions(dataFile, "PERSONALITY");
		assert !sections.isEmpty();
        this.section = sections.get(RandomUtils.nextInt(sections.size()));
        assert this.section != null;
	}
    
    @Override
	public void setSection(String _section) {
    	// A section counts as valid when the data file has at least one option under that tag,
    	// which also needs the data file set first.
    	if (hasSection(_section)) {
    		this.section = _section;
    	} else {
    		throw new IllegalArgumentException("Section " + 
    				_section + "' in file '" + dataFile + "' is not valid");
    	}
    }

	@Override
	public String getSection() {
		return this.section;
	}

	@Override
	public String getAddonName() {
	    final List<String> statements = 
	    		StoryFileUtils.readTaggedOptions(dataFile, "ADDON_NAME");
	    // The name comes from the first ADDON_NAME option. The file is read again on each call,
	    // and getText calls this once per generated text.
	    assert statements.size() == 1; // Only one statement is expected.
	    final String result = statements.get(0);
	    statements.clear();
	    return result;
	}
	
    @Override
	public String generate() {
    	
    	// Gender and name are checked before any data file or section is chosen; each message
    	// names the setter to call.
    	Args.checkForNull(this.gender, "Call setGender() first.");
    	Args.checkForNull(this.name, "Call setName() first.");
    	
	    // Choose a random file.
	    chooseDataFile();
    
	    chooseRandomSection();
	    final String result = getText();
	    assert this.section != null;
	    assert this.dataFile != null;
	    assert result != null;
	    return result;
	}
    
    @Override
	public void chooseDataFile() {
    	final String[] dataFiles = FileUtils.getMatchingFiles(
    			AppPaths.getAddonsFolder(), AppPaths.getPersonalityFileName());
        assert dataFiles.length > 0;
        // The chosen entry is appended straight to the addons folder path to form the data file
        // path, replacing any path set earlier through setDataSource.
        this.dataFile = AppPaths.getAddonsFolder() + randomElement(dataFiles);
        assert this.dataFile != null;
	}

    /**
     * Builds the text from random specific statements of the
     * current section, followed by a famous example if there is one.
     */ 
    @Override
	public String getText() {
    	
    	final StringBuilder result = new StringBuilder();
    	
    	checkSection(this.section);
    	final String sectionId = this.section;

    	// The header names the addon and shows the section id with underscores turned into spaces;
    	// for example, a section SELF_RELIANT shows as 'SELF RELIANT'.
    	result.append("Created with the " + getAddonName() + " personality data using the " + 
    			TabLabels.getCapitalizedCharacterLabel() + 
    			" type '"+ formatSection(sectionId) + "'. " + TextUtils.NEW_LINE + TextUtils.NEW_LINE);
    	
    	// This selects several examples at random from the specific statements.
    	final int total = 4 + RandomUtils.nextInt(4);
    	// At least four random draws are made. Repeats are skipped, so the list can be shorter
    	// than the draw count, and an empty draw is kept at most once.
    	final List<String> templates = new ArrayList<>();
    	for (int i = 0; i < total; i++) {
    		final String template = 
    				randomSpecificStatement();
    		// Prevent duplicates. This step also removes duplicate blanks.
    		if (!templates.contains(template)) {
    			templates.add(template);
    		}
    	}
    	
    	// Replace name tags.
    	boolean usedName = false;
    	// Only the first kept statement has its <PRONOUN> replaced by the name, and only the
    	// second has it turned into <HESHEIT>, so the character is named once and then referred to
    	// by pronoun. Later statements leave <PRONOUN> to replaceTags, which picks the name or a
    	// pronoun at random. When the name is null, neither substitution happens.
    	for (int i = 0; i < templates.size(); i++) {
    		String statement = templates.get(i);
    		// Replace the first name in the list with the character name.
    		if (i == 0 && (this.name != null)) {
    			statement = statement.replace("<PRONOUN>", this.name);
    			usedName = true;
			// Replace the second name with a pronoun.
    		} else if (i == 1 && usedName) {
    			statement = statement.replace("<PRONOUN>", "<HESHEIT>");
    		}
    		statement = replaceTags(statement);
    		statement = StoryFileUtils.tidyText(statement);
    		
    		result.append(statement + " ");
    	}
    	templates.clear();
    	result.append(TextUtils.NEW_LINE + TextUtils.NEW_LINE);

    	// Show a famous example at the end.
    	final String famous = getFamousExample();
    	// getFamousExample returns an empty string when the section has no _FAMOUS options, and
    	// then no closing paragraph is added.
    	if (famous != null && famous.length() > 0) {
    	    result.append(famous + TextUtils.NEW_LINE + TextUtils.NEW_LINE);
    	}
       	
    	return result.toString();
    }
    
    @Override
	public String getSummary() {
    	checkSection(this.section);
    	final 
        List<String> statements = 
        		StoryFileUtils.readTaggedOptions(dataFile, this.section);
        assert !statements.isEmpty();
        // Picks one option stored directly under the section's own tag and returns it as it is,
        // with no tag replacement or tidying.
        final String result = statements.get(RandomUtils.nextInt(statements.size()));
        statements.clear();
        return result;
    }

    
    /** 
     * Words used to replace the ASSOCIATE tag.
     */
    private static final String[] ASSOCIATES = {
        "colleague",
        "co-worker",
        "friend",
        "family member",
        "relative",
        "partner"
        };
    
    @Override
	public void reset() {
    	// Clears all four fields, so the data file, section, gender and name must each be set
    	// again before the methods that need them are called.
    	this.dataFile = null;
    	this.section = null;
    	this.gender = null;
    	this.name = null;
    }
    
    // **************************************************
    // Private Methods
    // **************************************************
    
    /**
     * Check if a section has been set.
     * @param _section
     */
    private void checkSection(String _section) {
    	final StringBuilder message = new StringBuilder();
    	message.append("Call setRandomSection() ");
    	message.append("or setSection(section) ");
    	message.append("first!");
    	Args.checkForNull(_section, message.toString());
    }
    
    /**
     * @return an associate of the user
     */
    private String randomAssociate() {
        return randomElement(ASSOCIATES);         
    }
    
    /**
     * Words used to replace the COMPARATIVE tag.
     */
    private static final String[] COMPARATIVES = {
        "extremely",
        "exceptionally",
        "moderately",
        "quite",
        "very"
        };
    
    /**
     * @return an comparative word for the character context
     */
    private String randomComparative() {
        return randomElement(COMPARATIVES);         
    }
 

    /** 
     * @return text describing a real example. Empty if none available.
     */
    @Override
	public String getFamousExample() {
        String result = "";

    	checkSection(this.section);
    	// Famous examples live under the section name plus _FAMOUS. One is trimmed and given a
    	// random closing phrase such as "is typical.", then tidied and its articles fixed.
    	final List<String> statements = StoryFileUtils.readTaggedOptions(dataFile, this.section + "_FAMOUS");
        if (!statements.isEmpty()) {
            result = statements.get(RandomUtils.nextInt(statements.size()));
            result = result.trim();
            result += " " + randomElement(FAMOUS_SUFFIXES);
            result = StoryFileUtils.tidyText(result);
            result = StoryFileUtils.fixArticles(result);
        }

        return result;
        
    }
 
    private final String[] FAMOUS_SUFFIXES = {
            "is a famous example of this type.",
            "is a typical example of this.",
            "is typical.",
            "matches this pattern.",
            "is like this.",
            "is similar to this.",
            "is one well-known example of this type.",
            "has these characteristics."
    };

    /**
     * Replaces any tags with text.
     * @param aText where to replace tags
     * @return text with no tags
     */
    @Override
	public String replaceTags(String aText) {
        
        String result = aText;
        int count = 0;
        // Each pass replaces the first tag that extractTag finds. The counter is checked after
        // each replacement, so a text needing 31 replacements throws even if the 31st would have
        // been the last.
        while (StoryFileUtils.hasTag(result)) {
            final String tag = StoryFileUtils.extractTag(result);
            result = replaceTag(result, tag);
            count++;
            
            // Make sure the routine is not looping.
            if (count > MAX_TAG_REPLACEMENTS) {
                throw new IllegalStateException("Cannot replace tag '" + tag + "' in text '" + aText + "'");
            }
        }
        
        return result;
    }
    private String randomSpecificStatement() {
		checkSection(this.section);
        String result = "";
        // Specific statements live under the section name plus _SPECIFIC; an empty option list
        // yields an empty string rather than an exception.
        final List<String> statements = StoryFileUtils.readTaggedOptions(dataFile, this.section + "_SPECIFIC");
        if (!statements.isEmpty()) {
            result = statements.get(RandomUtils.nextInt(statements.size()));
            statements.clear();
        }
        
        return result;
    }
    @Override
	public String getSpecificStatement() {
        String result = randomSpecificStatement();
        result = replaceTags(result);
        result = StoryFileUtils.tidyText(result);
        return result;
    }
    
    private void checkDataFile(String fileName) {
    	if (fileName == null) {
    		throw new IllegalStateException("Data file is null");
    	}
    	if (!FileUtils.exists(fileName)) {
    	    Messages.showError("Personality file '" + fileName + "' is not valid");
        }
    }
    
    private boolean hasSection(String section) {
        boolean result = true;
        final List<String> statements = StoryFileUtils.readTaggedOptions(dataFile, section);
        result = !statements.isEmpty();
        return result;
    }

    @Override
	public Gender getGender() {
        return gender;
    }

    @Override
	public void setGender(Gender gender) {
        this.gender = gender;
    }

    @Override
	public String getName() {
        return name;
    }

    @Override
	public void setName(String name) {
        this.name = name;
    }
    
    protected String replaceTag(String aText, String tag) {

        String result = aText;
        // Tags parsed as unknown or invalid keep this placeholder, so an unrecognised tag is still
        // removed from the text and the loop in replaceTags can move on.
        String replacement = "[?]";
        
        // Common replacements.
        
        final PronounTag type = PronounTag.parse(tag);
        
        switch (type) {
            case multiple:
                replacement = StoryFileUtils.pickFromMultiple(tag);
                break;
            case hisHerIts:
                replacement = StoryFileUtils.possessiveAdjective(gender);
                break;
            case hisHersIts:
                replacement = StoryFileUtils.possessivePronoun(gender);
                break;
            case heSheIt:
                replacement = StoryFileUtils.subjectPronoun(gender);
                break;
            case himHerIt:
                replacement = StoryFileUtils.objectPronoun(gender);
                break;
            case pronoun:
                replacement = randomPronoun();
                break;
            case associate:
                    replacement = randomAssociate();
                break;
            case comparative:
                replacement = randomComparative();
                break;
           case unknown:
           case invalid:
        	    break;
            default:
                assert false;
                break;
        }
        
        // Only the first occurrence of the tag is replaced. Other copies are handled by later
        // passes of replaceTags, and each pass counts toward its limit.
        final int pos = result.indexOf(tag);
        if (pos >=0) {
            result = aText.substring(0, pos) + replacement + aText.substring(pos + tag.length());
        } else {
            throw new IllegalStateException("Cannot find tag '" + 
                    tag + " in '" + aText + "'");
        }

        return result;
    }
    
    private String randomElement(String[] text) {
        return text[RandomUtils.nextInt(text.length)]; 
    }
    
    
    
    private String formatSection(String text) {
		assert text != null;
    	String result = text;
    	result = result.replace("_", " ");
    	return result;
    }
    
    /**
     * Randomly chooses to return name or pronoun.
     * @return a string
     */
    private String randomPronoun() {
        String result;
        // Draws above 200 give the subject pronoun. Lower draws give the name if it is non-empty,
        // and otherwise the pronoun too, so if nextInt spans 0 to 999 the name appears in about
        // one draw in five.
        if (RandomUtils.nextInt(1000) > 200) {
            result = StoryFileUtils.subjectPronoun(gender);
        } else if (name != null && name.length() > 0) {
            result = name;
        } else {
            result = StoryFileUtils.subjectPronoun(gender);
        }
        return result;
    }

}
