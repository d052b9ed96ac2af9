/*
 * Builds a random story character (gender, title, three names, and personality and appearance
 * descriptions) from data files picked at random. Each getter generates its value on first request
 * and keeps it until clear() or a setter replaces it. When a value needs a gender and none is set,
 * one is picked by reset(). Names come from the name generator, whose file is chosen in the
 * constructor. The personality generator is kept in step with the current gender and first name,
 * and it also resolves tags in appearance text. A personality source and an appearance source must
 * be set before asking for those descriptions.
 */
package app.addon;

import character.Gender;
import app.context.AppPaths;
import file.FileUtils;
import app.dorvomex.StoryFileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import language.ResourceStrings;
import message.Messages;
import namegen.NameGeneratorImpl;

import text.TextUtils;

import utils.RandomUtils;

/**
 * Uses a variety of algorithms to pick random properties for a story
 * character, using externally provided data.
 */
public class RandomCharacterGenerator implements PersonalityFile {
    /**
     * Null means no gender has been chosen yet; each generator that needs one calls reset() first,
     * and clear() returns it to null.
     */
    private Gender gender = null;
    private String title = null;
    private String firstName = null;
    private String middleName = null;
    private String lastName = null;
    private final NameGeneratorImpl nameGenerator;
    private PersonalityGenerator personalityGenerator = null;
    // The data source we are loading files from:
    private String personalitySource = null;
    /**
     * Path of the appearance data file. getAppearanceDescription() and getSectionText() read from
     * it, and it stays null until one of the two setters runs.
     */
    private String appearanceSource = null;
    /**
     * Tag in appearance templates; only the first template that holds it has it replaced by the
     * first name.
     */
    private static final String PRONOUN_PLACEHOLDER = "<PRONOUN>";

    /**
     * Load failures are reported through Messages instead of being thrown, so the object is still
     * built whatever happens with either file.
     */
    public RandomCharacterGenerator() {
        nameGenerator = new NameGeneratorImpl();
        String nameFile = chooseRandomNameFile();
        try {
            nameGenerator.setDataSource(nameFile);
        } catch (IOException ex) {
            Messages.showError(ResourceStrings.getString("FAILED TO INITIALISE NAME GENERATOR USING FILE {0} ", nameFile)+ex);
        }
        // This must exist before reset() or generateFirstName() run, because both call into it.
        personalityGenerator = new PersonalityGenerator();
        String personalityFile = chooseRandomPersonalityFile();
        try {
            personalityGenerator.setDataSource(personalityFile);
        } catch (IOException ex) {
            Messages.showError(ResourceStrings.getString("FAILED TO INITIALISE PERSONALITY GENERATOR USING FILE {0} ", personalityFile)+ex);
        }
    }
    
    /**
     * Clears both data sources as well, so getPersonalityDescription() throws until
     * chooseRandomPersonalitySource() runs and getAppearanceDescription() throws until
     * setAppearanceDataSource() or chooseRandomAppearanceSource() runs.
     */
    public void clear() {
        gender = null;
        title = null;
        firstName = null;
        middleName = null;
        lastName = null;
        personalitySource = null;
        appearanceSource = null;
        nameGenerator.reset();
    }

    @Override
    public void setAppearanceDataSource(String fileName) throws IOException {
        if (FileUtils.exists(fileName)) {
            appearanceSource = fileName;
            assert appearanceSource != null;
        } else {
            throw new IOException(ResourceStrings.getString("CANNOT FIND FILE {0}", fileName));
        }
    }
    
    @Override
    public String getTitle() {
        if (title == null) {
            generateTitle();
        }
        return title;
    }
    
    /**
     * For a gender that matches neither branch, the title is left as it was, so getTitle() can
     * still return null.
     */
    public void generateTitle() {
        if (gender == null) {
            reset();
        }
        if (gender.equals(Gender.Male)) {
            title = ResourceStrings.getString("MR");
        } else if (gender.equals(Gender.Female)) {
            title = ResourceStrings.getString("MS");
        }
    }
    
    @Override
    public void setNameDataSource(String nameFile) {
        try {
            nameGenerator.setDataSource(nameFile);
            generateNames();
        } catch (IOException ex) {
            Messages.showError(ResourceStrings.getString("FAILED TO GENERATE A NAME FROM {0} ", nameFile)+ex);
        }        
    }
    
    /**
     * The first name is generated first, so a missing gender is chosen there and the personality
     * generator learns the new name before the other two.
     */
    public void generateNames() {
        generateFirstName();
        generateMiddleName();
        generateLastName();
    }
    
    /**
     * If the gender matches neither branch, firstName is unchanged, and the personality generator
     * is still given whatever value it held, null included.
     */
    void generateFirstName() {
        if (gender == null) {
            reset();
        }
        if (gender.equals(Gender.Male)) {
            setFirstName(nameGenerator.getMaleFirstName());
        } else if (gender.equals(Gender.Female)) {
            setFirstName(nameGenerator.getFemaleFirstName());
        }
        personalityGenerator.setName(firstName);
    }        
    
    @Override
    public String getFirstName() {
        if (firstName == null) {
            generateFirstName();
        }
        // Callers get an empty string rather than null when no first name could be generated.
        return (firstName==null) ? "" : firstName;
    }
       
    void generateMiddleName() {
        if (gender == null) {
            reset();
        }
        if (gender.equals(Gender.Male)) {
            setMiddleName(nameGenerator.getMaleMiddleName());
        } else if (gender.equals(Gender.Female)) {
            setMiddleName(nameGenerator.getFemaleMiddleName());
        }
    }
    
    @Override
    public String getMiddleName() {
        if (middleName == null) {
            generateMiddleName();
        }
        return (middleName==null) ? "" : middleName;
    }
    
    /**
     * Last names don't depend on gender, so unlike the other name generators this one never calls
     * reset().
     */
    void generateLastName() {
        setLastName(nameGenerator.getLastName());
    }
        
    @Override
    public String getLastName() {
        if (lastName == null) {
            generateLastName();
        }
        return (lastName==null) ? "" : lastName;
    }
   
    /**
     * Randomly chooses a gender
     */
    @Override
    public void reset() {
        // A draw of 500 or more gives Male and anything lower gives Female; this overwrites any
        // gender set earlier by setGender().
        if (RandomUtils.nextInt(1000) >= 500) {
            this.gender = Gender.Male;
        } else {
            this.gender = Gender.Female;
        }
        // The personality generator is told the new gender as well.
        this.personalityGenerator.setGender(gender);
    }

    @Override
    public Gender getGender() {
        if (this.gender==null) {
            reset();
        }
        return this.gender;
    }

    @Override
    public String getPersonalityDescription() {
        if (personalitySource == null) {
            throw new IllegalArgumentException(ResourceStrings.getString("NO SOURCE OF PERSONALITY DATA. CALL SETPERSONALITYSOURCE() FIRST."));
        }
        
        if (gender == null) {
            reset();
        }

        if (firstName == null) {
            generateNames();
        }

        // The current gender and first name are pushed again because setFirstName() and
        // setMiddleName() don't update the personality generator.
        personalityGenerator.setGender(gender);
        personalityGenerator.setName(firstName);
        String result = personalityGenerator.generate();

        return result;
    }
    
    /**
     * Builds a random description of this character's appearance
     * from the appearance data file.
     * 
     * @return the appearance description.
     */
    @Override
    public String getAppearanceDescription() {
        // These three checks come first because the template choice depends on the gender and the
        // placeholder step depends on the first name.
        if (appearanceSource == null) {
            throw new IllegalArgumentException("Call setAppearanceDataSource() first.");
        }
        if (gender == null) {
            throw new IllegalArgumentException("Call setGender() first.");
        }
        if (firstName == null) {
            throw new IllegalArgumentException("Call setFirstName() first.");
        }
        
        String result = "";
        
        List<String> templates = new ArrayList<>();
        
        // Height and health are always picked. A character of either gender also gets four
        // gender-specific sections; any other gender gets only these two.
        templates.add(randomSectionText("HEIGHT"));
        
        if (gender.isFemale()) {
            templates.add(randomSectionText("FEMALE_BUILD"));
            templates.add(randomSectionText("FEMALE_FEATURES"));
            templates.add(randomSectionText("FEMALE_CLOTHES"));
            templates.add(randomSectionText("FEMALE_LOOKS"));
        } else if (gender.isMale()) {
            templates.add(randomSectionText("MALE_BUILD"));
            templates.add(randomSectionText("MALE_FEATURES"));
            templates.add(randomSectionText("MALE_CLOTHES"));
            templates.add(randomSectionText("MALE_LOOKS"));
        }
        
        templates.add(randomSectionText("HEALTH"));

        // Optional sections: an accessory passes on a draw above 50, marks above 70, and quirks
        // above 50.
        if (RandomUtils.nextInt(100) > 50) {
            if (gender.isFemale()) {
                templates.add(randomSectionText("FEMALE_ACCESSORY"));
            } else if (gender.isMale()) {
                templates.add(randomSectionText("MALE_ACCESSORY"));
            }
        }
        
        if (RandomUtils.nextInt(100) > 70) {
            templates.add(randomSectionText("MARKS"));
        }
        if (RandomUtils.nextInt(100) > 50) {
            templates.add(randomSectionText("QUIRKS"));
        }
        
        // Shuffle them to make the ordering more random
        StoryFileUtils.shuffle(templates);
        
        // Chance of pruning the set, down to one entry (a character of neither gender has two to
        // four):
        for (int i=0; i<4; i++) {
            // Because the list was shuffled, dropping the front entry removes a random section.
            // For example, seven templates with all four draws passing leave three, and the size
            // check stops pruning at one.
            if (RandomUtils.nextInt(100) > 30 && templates.size() > 1) {
                templates.remove(0);
            }
        }

        // Set once the first name has gone into a template, so later templates keep the
        // placeholder for replaceTags() to handle.
        boolean firstNameUsed = false;
        for (int i=0; i<templates.size(); i++) {
            String template = templates.get(i);
            if (hasName(firstName)) {
                if (template.indexOf(PRONOUN_PLACEHOLDER) >= 0) {
                    if (firstNameUsed == false) {
                        template = template.replace(PRONOUN_PLACEHOLDER, firstName);
                        firstNameUsed = true;
                    }
                }
            } else if (firstNameUsed) {
                template = template.replace(PRONOUN_PLACEHOLDER, "<HESHEIT>");
                firstNameUsed = false;
            }
            template = personalityGenerator.replaceTags(template);  // Do this BEFORE sections are joined

            // Each section is tidied on its own and followed by a space, so the result ends with a
            // space.
            result += StoryFileUtils.tidyText(template) + " ";
        }
        templates.clear();

        // This also removes the double space left when joinSentences() strips a placeholder from
        // the start of the second half.
        result = result.replace("  ", " ");
        return result;
    }

    @Override
    public void chooseRandomAppearanceSource() {
        String[] dataFiles = FileUtils.getMatchingFiles(AppPaths.getAddonsFolderPath(), AppPaths.getAppearanceFileName());

        assert dataFiles.length > 0;
        appearanceSource = AppPaths.getAddonsFolderPath() + dataFiles[RandomUtils.nextInt(dataFiles.length)];
        assert appearanceSource != null;
    }

    /**
     * Returns one random option from the section. If a second draw passes, another option is
     * picked, but it is joined only when it differs from the first.
     */
    private String randomSectionText(String section) {
        String result = "";
        
        result = getSectionText(section);
        // 50 per cent chance of a second:
        if (RandomUtils.nextInt(100) > 50) {
            String secondHalf = getSectionText(section);
            if (result.equals(secondHalf) == false) {
                result = joinSentences(result, secondHalf);
            }
        }
        return result;
    }
        
    /**
     * Takes two sentences and makes them into one sentence.
     */
    private String joinSentences(String firstHalf, String secondHalf) {
        // Example: "<PRONOUN> is tall." and "<PRONOUN> has a scar." give "<PRONOUN> is tall and "
        // followed by " has a scar." after lowerCaseStart, with the repeated placeholder removed
        // from the second half.
        String result = firstHalf.trim();
        if (result.endsWith(".")) {
            result = result.substring(0, result.length()-1);
        }
        result += " and ";
        
        String secondPart = secondHalf.trim();
        // The pronoun tag is dropped from the second half only when the first half already holds
        // it, so the subject isn't repeated after "and".
        if (firstHalf.indexOf("<HESHEIT>") >= 0) {
            secondPart = secondPart.replace("<HESHEIT>", "");
        }
        if (firstHalf.indexOf(PRONOUN_PLACEHOLDER) >= 0) {
            secondPart = secondPart.replace(PRONOUN_PLACEHOLDER, "");
        }
        
        result += TextUtils.lowerCaseStart(secondPart) + " ";
        
        return result;
    }

    @Override
    public void setGender(Gender gender) {
        // A title or names already generated are not regenerated for the new gender.
        this.gender = gender;
        this.personalityGenerator.setGender(gender);
    }
    
    /**
     * Gets text for a part of an individual's appearance.
     * 
     * @param section The string identifier of the section of the
     * text file to read from.
     * @return a String taken at random from the "section" from 
     * the external character appearance data file.
     */
    private String getSectionText(String section) {
        assert appearanceSource != null;
        return StoryFileUtils.pickRandomOption(appearanceSource, section);
    }

    @Override
    public void chooseRandomPersonalitySource() {
        // Only the path is recorded, and getPersonalityDescription() checks it. The personality
        // generator keeps the file it loaded in the constructor.
        personalitySource = chooseRandomPersonalityFile();
    }

    /**
     * Chooses a name text file at random from a list of such files
     * in the names directory.
     * @return the full path to the chosen file.
     */
    private String chooseRandomNameFile() {
        String[] files = FileUtils.getMatchingFiles(AppPaths.getNamesPath(), AppPaths.getNamesFileName());
        // Stays null, after an error is shown, when the names folder has no matching file.
        String result = null;
        if (files.length > 0) {
            result = AppPaths.getNamesPath() + files[RandomUtils.nextInt(files.length)];
        } else {
            Messages.showError(ResourceStrings.getString("NO NAME FILES IN {0}", AppPaths.getNamesPath()));
        }
        return result;
    }
        
    /**
     * Chooses a character personality trait text file at random from a list of such files
     * in the add-ons directory.
     * @return the full path to the chosen file.
     */
    private String chooseRandomPersonalityFile() {
        String[] files  = FileUtils.getMatchingFiles(AppPaths.getAddonsFolder(), AppPaths.getPersonalityFileName());
        String result = null;
        if (files.length > 0) {
            result = AppPaths.getAddonsFolder() + files[RandomUtils.nextInt(files.length)];
        } else {         
            Messages.showError(ResourceStrings.getString("NO PERSONALITY FILES IN {0}", AppPaths.getAddonsFolder()));
        }
        return result;
    }

    @Override
    public void setFirstName(String firstName) {
        // The personality generator isn't told; getPersonalityDescription() passes the name to it
        // before generating.
        this.firstName = firstName;
    }

    @Override
    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }
    
    private boolean hasName(String firstName) {
        boolean result = false;
        // A name that is only whitespace counts as no name, so no template gets it.
        if ((firstName!=null) && (firstName.trim().length() > 0)) {
            result = true;
        }
        return result;
    }
}
