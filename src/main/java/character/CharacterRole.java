/*
 * Lists story roles, each carrying a display name, HTML help text, a resource key and an
 * importance rating, exposed through the Keyed interface. getNameByKey and getRatingByKey compare
 * a key case-insensitively against each constant in turn. When nothing matches, they return "" or
 * 0 respectively. toString returns the display name, so UI lists show that text.
 */
package character;

import utils.Args;

import app.sectiontype.Keyed;

public enum CharacterRole implements Keyed {
    /**
     * Ratings do not follow declaration order: the antagonist is declared last but rates 90, below
     * the protagonist's 100.
     */
    Unassigned("Unassigned", "<HTML>Characters who has no details yet</HTML>", "CHARACTER_UNASSIGNED", 0),
    ExtraCharacter("Extra", "<HTML>A character who appears very<br />briefly once or twice</HTML>", "CHARACTER_EXTRA_CHARACTER", 60),
    MinorCharacter("Minor Character", "<HTML>A character who appears<br />briefly in one or two scenes</HTML>", "CHARACTER_MINOR_CHARACTER", 70),
    MajorCharacter("Major Character", "<HTML>A character who is in <br />several scenes</HTML>", "CHARACTER_MAJOR", 80),
    ProtagonistCharacter("Protagonist", "<HTML>The central character or <br />hero of the story</HTML>", "CHARACTER_PROTAGONIST", 100),
    AntagonistCharacter("Antagonist", "<HTML>The main person thwarting<br /> the protagonist</HTML>", "CHARACTER_ANTAGONIST", 90);
    
    /**
     * Enum constants are single shared instances, so calling the public setters changes the name,
     * key or help text for every user of that constant.
     */
    private String name;
    private String key;
    private String help;
    private int rating = 0;
    
    /**
     * The help text is stored through setHelp and read back by getHelp.
     */
    private CharacterRole(String name, String help, String key, int rating) {
        this.setName(name);
        this.setKey(key);
        this.setHelp(help);
        this.setRating(rating);
    }
    
    @Override
    public String toString() {
        return getName();
    }

    @Override
    public String getName() {
        return name;
    }
    
    /**
     * The key must be non-null, because equalsIgnoreCase is called on it. For example,
     * getNameByKey("character_major") returns "Major Character", and an unmatched key returns "".
     */
    public static String getNameByKey(String key) {
        String result = "";
        
        if (key.equalsIgnoreCase(CharacterRole.Unassigned.getKey()))
            result = CharacterRole.Unassigned.getName();
        else if (key.equalsIgnoreCase(CharacterRole.ExtraCharacter.getKey()))
            result = CharacterRole.ExtraCharacter.getName();
        else if (key.equalsIgnoreCase(CharacterRole.MinorCharacter.getKey()))
            result = CharacterRole.MinorCharacter.getName();
        else if (key.equalsIgnoreCase(CharacterRole.MajorCharacter.getKey()))
            result = CharacterRole.MajorCharacter.getName();
        else if (key.equalsIgnoreCase(CharacterRole.ProtagonistCharacter.getKey()))
            result = CharacterRole.ProtagonistCharacter.getName();
        else if (key.equalsIgnoreCase(CharacterRole.AntagonistCharacter.getKey()))
            result = CharacterRole.AntagonistCharacter.getName();
        
        return result;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
    
    @Override
    public void setKey(String key) {
        this.key = key;
    }
    
    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public void setRating(int rating) {
        Args.checkForPositive(rating, "Rating must be > 0 not " + rating);
        
        this.rating = rating;
    }
    
    @Override
    public int getRating() {
        return rating;
    }
    
    /**
     * For example, "CHARACTER_PROTAGONIST" returns 100. An unmatched key returns 0, which is the
     * same value Unassigned holds, so callers cannot tell the two cases apart.
     */
    public static int getRatingByKey(String key) {
        int result = 0;
        
        if (key.equalsIgnoreCase(CharacterRole.Unassigned.getKey()))
            result = CharacterRole.Unassigned.getRating();
        else if (key.equalsIgnoreCase(CharacterRole.ExtraCharacter.getKey()))
            result = CharacterRole.ExtraCharacter.getRating();
        else if (key.equalsIgnoreCase(CharacterRole.MinorCharacter.getKey()))
            result = CharacterRole.MinorCharacter.getRating();
        else if (key.equalsIgnoreCase(CharacterRole.MajorCharacter.getKey()))
            result = CharacterRole.MajorCharacter.getRating();
        else if (key.equalsIgnoreCase(CharacterRole.ProtagonistCharacter.getKey()))
            result = CharacterRole.ProtagonistCharacter.getRating();
        else if (key.equalsIgnoreCase(CharacterRole.AntagonistCharacter.getKey()))
            result = CharacterRole.AntagonistCharacter.getRating();
        
        return result;
    }
    
}
