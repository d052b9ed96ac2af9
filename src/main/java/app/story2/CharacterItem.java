/*
 * Wraps a character's XML element and caches some of its values in fields, with the element as the
 * stored form. setElement reads the element once. Names go to a CharacterName and relationships to
 * a CharacterRelationships. Dates, gender, icon settings and personality are loaded, and their
 * child elements are created when absent. Date, gender and icon setters update both the cached
 * field and the XML. Icons come either from a picture file in the project or from a named square
 * icon built from gender and background color, which may be decorated with an identifying color.
 */
package app.story2;

import file.FileUtils;

import java.awt.Color;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import logging.Logger;

import org.openide.util.Exceptions;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;

import xmlutils.XmlUtils;

import app.element.ElementData;
import app.lifespan.StoryDate;
import app.story.StoryXml;
import app.xml.NodeName;
import app.relationships.CharacterRelationships;
import app.relationships.FamilyRelationship;
import app.relationships.FamilyRelationshipSet;
import app.relationships.OtherRelationshipList;
import app.relationships.PersonalRelationshipList;
import app.relationships.Relationship;
import app.resources.ImageUtils;
import picturecache.PictureManager;
import character.CharacterColor;
import character.CharacterName;
import character.CharacterRole;
import character.Gender;
import personality.traits.PersonalityDescriber;
import app.settings2.Setting;
import ui.icon.CompositeIcon;
import ui.icon.DecorationIconFactory;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

public class CharacterItem extends ElementData implements StoryItem {

    /**
     * Values stored in the icon element's source child: SOURCE_COLOR selects the gender and color
     * square icon, SOURCE_PICTURE the picture file.
     */
    public static final int SOURCE_COLOR = 0;
    public static final int SOURCE_PICTURE = 1;
    
    private static final Color DEFAULT_COLOR = Color.YELLOW;

    /**
     * Set from the gender code in setElement; getLifeSummary, getSquareIcon and isEdited call
     * methods on it.
     */
    private Gender gender = null;

    private CharacterRelationships relationships;

    public static Color getDefaultColor() {
        return DEFAULT_COLOR;
    }
    
    public Color getBackgroundColor() {
        return CharacterColor.toColor(getBackgroundIndex());
    }
    
    /**
     * Each wraps the dob or dod child built in loadDates, so both are non-null once the item is
     * constructed.
     */
    private StoryDate birthDate = null;
    private StoryDate deathDate = null;
    
    private Personality personality = null;

    /**
     * Placeholders until createIcon replaces both with the values read from the icon element.
     */
    private int backgroundIndex = -1;
    private int iconSource = SOURCE_COLOR;
    
    private CharacterName details;

    /**
     * Maps a picture file name to its full path, or to a small variant's path when hasSmallFile
     * reports one.
     */
    PictureManager pictureResolver = new PictureManager();

    public CharacterItem(Element element) {
        initialize(element);
    }

    /**
     * details and relationships must exist before setElement runs, because it hands the element to
     * both.
     */
    private void initialize(Element element) {
        details = new CharacterName();
        relationships = new CharacterRelationships();
        setElement(element);
    }

    @Override
    public String getTitle() {
        return details.getTitle();
    }

    public void addFamilyRelationshipWith(CharacterItem whoWith, String relationship) {
        relationships.addFamilyRelationshipWith(whoWith, relationship);
    }
    
    public void addNewFamilyRelationship(String whoWith, String relationship) {
        relationships.addNewFamilyRelationship(whoWith, relationship);
    }
    
    public boolean hasFamilyRelationship(String characterName, String relationshipName) {        
        return relationships.hasFamilyRelationship(characterName, relationshipName);
    }
    
    public boolean hasMatchingFamilyRelationship(String aWhoWith, String aDescription) {        
        return relationships.hasMatchingFamilyRelationship(aWhoWith, aDescription);
    }

    @Override
    public void setTitle(String aTitle) {
        details.setTitle(aTitle);
    }

    public String getUsualName() {
        return details.getUsualName();
    }

    public void setUsualName(String aUsualName) {
        details.setUsualName(aUsualName);
    }

    public String getFirstName() {
        return details.getFirstName();
    }

    public void setFirstName(String aFirstName) {
        details.setFirstName(aFirstName);
    }

    public String getLastName() {
        return details.getLastName();
    }

    public void setLastName(String aLastName) {
        details.setLastName(aLastName);
    }

    public String getMiddleName() {
        return details.getMiddleName();
    }

    public void setMiddleName(String aMiddleName) {
        details.setMiddleName(aMiddleName);
    }

    /**
     * this.element is assigned first because every loader below reads it; the loaders call
     * createElementIfMissing for the dob, dod, icon, personality and traits children, so loading
     * an element can also add children to it.
     */
    public void setElement(Element element) {
        this.element = element;
        details.setElement(this.element);
        relationships.setElement(this.element);
        this.setDescription(
                XmlUtils.getChildText(this.element, NodeName.description.getNodeName()));

        assignIdFrom(element);

        loadDates();
        loadGender();
        createIcon();
        createPersonality();
    }

    /**
     * Per DOM, appendChild on a node that is already a child moves it to the end, so personality
     * ends up as the last child and traits last within it.
     */
    private void createPersonality() throws DOMException {
        Element personalityElement = XmlUtils.createElementIfMissing(
                element,
                NodeName.personality.getNodeName());
        element.appendChild(personalityElement);
        
        Element traits = XmlUtils.createElementIfMissing(
                personalityElement,
                NodeName.traits.getNodeName());
        personalityElement.appendChild(traits);
        
        // A new Personality is built over the personality element on each load.
        setPersonality(new Personality(personalityElement));
    }

    /**
     * Each value read is written back through its setter, so the icon element holds
     * backgroundIndex and source after loading; the picture name comes from the element's own
     * fileName child, not the icon child, and appendChild then moves icon to the end.
     */
    private void createIcon() throws DOMException {
        Element icon = XmlUtils.createElementIfMissing(element, NodeName.icon.getNodeName());
        setBackgroundIndex(XmlUtils.getInt(icon, NodeName.backgroundIndex.getNodeName()));
        setPictureFileName(XmlUtils.getText(element, NodeName.fileName.getNodeName()));
        setIconSource(XmlUtils.getInt(icon, NodeName.source.getNodeName()));
        element.appendChild(icon);
    }

    /**
     * The gender child is read as an int and mapped through Gender.fromCode.
     */
    private void loadGender() {
        int value = XmlUtils.getInt(element, NodeName.gender.getNodeName());
        gender = Gender.fromCode(value);
    }

    private void loadDates() throws DOMException {
        birthDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.dobDate.getNodeName()));
        deathDate = new StoryDate(XmlUtils.createElementIfMissing(element, NodeName.dodDate.getNodeName()));
    }

    /**
     * Builds one sentence from the subject pronoun and resource strings; with both dates set it is
     * the pronoun, the "WAS BORN" text, the birth date, the "AND DIED" text, the death date and a
     * period, with the first letter upper-cased. An empty date string drops its clause, and no
     * dates gives "".
     */
    public String getLifeSummary() {
        String result = "";
        String dob = getBirthDate().toString();
        String dod = getDeathDate().toString();
        if (dob.length() > 0 && dod.length() > 0) {
            result = TextUtils.upperCaseStart(getGenderPronounSubject() + " " + ResourceStrings.getString("WAS BORN")
                    + " " + dob + " " + ResourceStrings.getString("AND DIED") + " " + dod + ".");
        } else if (dob.length() > 0) {
            result = TextUtils.upperCaseStart(getGenderPronounSubject() + " " + ResourceStrings.getString("WAS BORN")
                    + " " + dob + ".");
        } else if (dod.length() > 0) {
            result = TextUtils.upperCaseStart(getGenderPronounSubject() + " " + ResourceStrings.getString("DIED") + " "
                    + dod + ".");
        }
        return result.trim();
    }
    
    public FamilyRelationshipSet getFamilyRelationships() {
        return relationships.getFamilyRelationships();
    }
    
    public OtherRelationshipList getOtherRelationships() {
        return relationships.getOtherRelationships();
    }
    
    public void setFamilyRelationships(FamilyRelationshipSet relationshipSet) {
        relationships.setFamilyRelationships(relationshipSet);
    }

    public PersonalRelationshipList getPersonalRelationships() {
        return relationships.getPersonalRelationships();
    }

    public void setPersonalRelationships(PersonalRelationshipList relationshipSet) {
        relationships.setPersonalRelationships(relationshipSet);
    }

    public void setOtherRelationships(OtherRelationshipList relationshipSet) {
        relationships.setOtherRelationships(relationshipSet);
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
        // The field changes first, then the gender child gets the int code; gender must be
        // non-null, or getInt throws after the field has already changed.
        XmlUtils.setInt(this.element, NodeName.gender.getNodeName(), gender.getInt());
    }

    public int getBackgroundIndex() {
        return backgroundIndex;
    }

    /**
     * Writes the fileName child that createIcon reads back on the next load.
     */
    public void setPictureFileName(String pictureFileName) {
        Args.checkArgument(pictureFileName, "Trying to set picture name to null");
        
        XmlUtils.setText(this.element, NodeName.fileName.getNodeName(), pictureFileName);
    }
    
    /**
     * For pictures, the size string is parsed as pixels: "" means the ICON_SIZE setting, and
     * non-numeric text makes Integer.parseInt throw NumberFormatException. For color icons, the
     * string is appended unchanged to the icon name.
     */
    public Icon getIcon(String stringSize) {
        Icon icon = null;
        int size;

        if (getIconSource() == SOURCE_PICTURE) {
            if (stringSize.isEmpty()) {
                size = Setting.ICON_SIZE.getInteger();
            } else {
                size = Integer.parseInt(stringSize);
            }

            icon = getFileIcon(size);
        } else {
            icon = getSquareIcon(stringSize);
        }

        // getIconSource is read again here; only color-source icons get the identifying-color
        // decoration, and picture icons are returned as loaded.
        boolean isColorSource = getIconSource() == SOURCE_COLOR;
        if (isColorSource) {
            boolean hasCustomColor = hasIdentifyingColor();
            if (hasCustomColor) {
                DecorationIconFactory factory = new DecorationIconFactory();
                icon = factory.decorate(icon, getIdentifyingColor());
            }
        }

        return icon;
    }
    
    /**
     * Looks only for an identifyingColor child directly under the element.
     */
    public boolean hasIdentifyingColor() {
        return XmlUtils.getFirstChild(element, NodeName.identifyingColor.getNodeName()) != null;
    }

    /**
     * Returns the "Question" icon with the size appended, e.g. "Question32", when the current
     * project path does not exist. Returns null for a directory, a missing or invalid file, or an
     * image that fails to load. Otherwise returns an icon scaled to size by size.
     */
    public Icon getFileIcon(int size) {
        Icon icon = null;
        
        String fileName = getFileNameIfFile();

        String projectName = Setting.CURRENT_PROJECT.getString();
        if (!FileUtils.exists(projectName)) {
            Logger.logMessage("Set project name before getting file icon");
            return ImageUtils.getIcon("Question" + size);
        }

        // The small version is used when present, but only after the full picture path has been
        // found to exist.
        if (FileUtils.exists(pictureResolver.getPicturesFilePath(fileName))) {
            if (pictureResolver.hasSmallFile(fileName)) {
                fileName = pictureResolver.getSmallPath(fileName);
            } else {
                fileName = pictureResolver.getPicturesFilePath(fileName);
            }
            
            if (FileUtils.isDirectory(fileName)) {
                return null;
            }
            
            if (!FileUtils.validFile(fileName)) {
                Logger.logMessage("Cannot create icon from '" + fileName + "'");
            } else {
                try {
                    BufferedImage image = ImageUtils.loadScaledImage(fileName, size, size);
                    if (image != null) {
                        icon = new ImageIcon(image);
                    }
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }

        return icon;
    }
    
    /**
     * The icon name is the gender name, "Square", the background color name and the size text, so
     * size "32" ends the name with "32".
     */
    public Icon getSquareIcon(String size) {
        String iconName = getGender().getName() + "Square";
        iconName += CharacterColor.fromIndex(getBackgroundIndex()).getName();
        iconName += size;
        
        return ComponentFactory.getIcon(iconName);
    }

    /**
     * Passes the ICON_SIZE setting as a string, so color icons get it as a numeric suffix and
     * picture icons as their pixel size.
     */
    public Icon getIcon() {
        return getIcon("" + Setting.ICON_SIZE.getInteger());
    }

    /**
     * "?" is the fallback when CharacterName has no name to give.
     */
    public String getName() {
        return details.getNameOrDefault("?");
    }

    public String getNameOrDefault(String defaultName) {
        return details.getNameOrDefault(defaultName);
    }

    /**
     * Keeps the field and the icon element's backgroundIndex child in step, creating the icon
     * child if it is absent.
     */
    public void setBackgroundIndex(int aBackgroundIndex) {
        this.backgroundIndex = aBackgroundIndex;
        Element icon = XmlUtils.createElementIfMissing(element, NodeName.icon.getNodeName());
        XmlUtils.setInt(icon, NodeName.backgroundIndex.getNodeName(), backgroundIndex);
    }

    public StoryDate getBirthDate() {
        return birthDate;
    }

    /**
     * Replaces both the field and the dob child, through StoryXml.writeStoryDate.
     */
    public void setBirthDate(StoryDate aBirthDate) {
        this.birthDate = aBirthDate;
        StoryXml.writeStoryDate(this.element, this.birthDate, NodeName.dobDate.getNodeName());
    }

    public StoryDate getDeathDate() {
        return deathDate;
    }

    public void setDeathDate(StoryDate aDeathDate) {
        this.deathDate = aDeathDate;
        StoryXml.writeStoryDate(this.element, this.deathDate, NodeName.dodDate.getNodeName());
    }

    /**
     * A picture source whose file is not a valid file under the project folder falls back to
     * SOURCE_COLOR; only the field changes, and the source stored in the icon element keeps its
     * old value.
     */
    public int getIconSource() {
        if ((iconSource == SOURCE_PICTURE) && !FileUtils.validFile(Setting.getProjectFolderPath() + getFileNameIfFile())) {
            iconSource = SOURCE_COLOR;
        }

        return iconSource;
    }

    /**
     * Keeps the field and the icon element's source child in step, creating the icon child if it
     * is absent.
     */
    public void setIconSource(int aIconSource) {
        this.iconSource = aIconSource;
        Element icon = XmlUtils.createElementIfMissing(element, NodeName.icon.getNodeName());
        XmlUtils.setInt(icon, NodeName.source.getNodeName(), iconSource);
    }
    
    @Override
    public String getDisplayName() {
        return NodeName.character.getNodeName();
    }
    
    @Override 
    public String getItemName() {
        return NodeName.character.getNodeName();
    }

    @Override
    public String getPlaceholder() {
        return "";
    }

    /**
     * True when the title, description, any name part or either date format is non-blank, or when
     * gender is not Unknown; the checks stop at the first hit.
     */
    @Override
    public boolean isEdited() {
        boolean edited = false;
        if (getTitle().trim().length() > 0) {
            edited = true;
        } else if (getDescription().trim().length() > 0) {
            edited = true;
        } else if (getFirstName().trim().length() > 0) {
            edited = true;
        } else if (getMiddleName().trim().length() > 0) {
            edited = true;
        } else if (getLastName().trim().length() > 0) {
            edited = true;
        } else if (getUsualName().trim().length() > 0) {
            edited = true;
        } else if (getBirthDate().getFormat().trim().length() > 0) {
            edited = true;
        } else if (getDeathDate().getFormat().trim().length() > 0) {
            edited = true;
        } else if (!getGender().equals(Gender.Unknown)) {
            edited = true;
        }
        return edited;
    }

    public int countAllRelationships() {
        return relationships.countAllRelationships();
    }
    
    public int countVisibleRelationships() {
        return relationships.countVisibleRelationships();
    }

    public List<Relationship> getAllRelationships() {
        return relationships.getAllRelationships();
    }
    
    public List<Relationship> getVisibleRelationships() {
        return relationships.getVisibleRelationships();
    }

    public void removeRelationship(Relationship relationship) {
        relationships.removeRelationship(relationship);
    }

    public Element createPersonalRelationship() {
        return relationships.createPersonalRelationship();
    }

    public Element createFamilyRelationship() {
        return relationships.createFamilyRelationship();
    }

    public Element createOtherRelationship() {
        return relationships.createOtherRelationship();
    }

    public void addPersonalRelationshipFromElement(Element relationship) {
        relationships.addPersonalRelationshipFromElement(relationship);
    }

    public void addFamilyRelationship(FamilyRelationship relationship) {
        relationships.addFamilyRelationship(relationship);
    }

    public void addFamilyRelationshipFromElement(Element relationship) {
        relationships.addFamilyRelationshipFromElement(relationship);
        
    }

    public void addOtherRelationshipFromElement(Element relationship) {
        relationships.addOtherRelationshipFromElement(relationship);
    }

    public Personality getPersonality() {
        return personality;
    }

    public void setPersonality(Personality personality) {
        this.personality = personality;
    }

    public String getFullName() {
        return details.getFullName();
    }

    public String getGenderPronounSubject() {
        return getGender().getPronoun();
    }

    /**
     * Makes the same text checks as isEdited but skips dates and gender, so a character with only
     * a birth date is edited but not valid.
     */
    public boolean isValid() {
        boolean result = false;
        if (getTitle().trim().length() > 0) {
            result = true;
        } else if (getDescription().trim().length() > 0) {
            result = true;
        } else if (getFirstName().trim().length() > 0) {
            result = true;
        } else if (getMiddleName().trim().length() > 0) {
            result = true;
        } else if (getLastName().trim().length() > 0) {
            result = true;
        } else if (getUsualName().trim().length() > 0) {
            result = true;
        }
        return result;
    }

    public String getGenderPossessive() {
        return getGender().getPossessive();
    }

    @Override
    public String toString() {
        return getName();
    }

    /**
     * The role name and rating are looked up in CharacterRole by the key held in the TYPE child.
     */
    public String getRoleName() {
        return CharacterRole.getNameByKey(XmlUtils.getText(element, "TYPE"));
    }
    
    public int getRoleRating() {
        return CharacterRole.getRatingByKey(XmlUtils.getText(element, "TYPE"));
    }

    /**
     * The role key itself, the text of the TYPE child.
     */
    public String getRole() {
        return XmlUtils.getText(element, "TYPE");
    }

    public void setRole(String role) {
        XmlUtils.setText(element, "TYPE", role);
    }

    /**
     * The text of the occupation child; characters have none unless one was stored.
     */
    public String getOccupation() {
        return XmlUtils.getText(element, "occupation");
    }
    
    /**
     * Passes 12 as the trait count to the describer. The prose description, with trailing line
     * feeds removed, is followed by a blank line and the trait list; both read the personality
     * child, which is created if absent.
     */
    public String getPersonalityText() {
        int numberTraits = 12;
        PersonalityDescriber describer = new PersonalityDescriber(numberTraits);
        describer.setName(getUsualName());
        describer.setGender(getGender());
        String result = describer.describe(XmlUtils.createElementIfMissing(element, NodeName.personality.getNodeName()));
        result = TextUtils.removeTrailingLineFeeds(result);
        result += TextUtils.NEW_LINE + TextUtils.NEW_LINE + describer.describeTraitList(XmlUtils.createElementIfMissing(element, NodeName.personality.getNodeName()));
        return result;
    }
    
    /**
     * Removes only the first characterColor child, if there is one; any later one stays.
     */
    public void removeCharacterColor() {
        Element child = XmlUtils.getFirstChild(element, NodeName.characterColor.getNodeName());
        if (child != null) {
            element.removeChild(child);
        }
    }

    /**
     * Takes the Image out of an ImageIcon or a CompositeIcon result; any other icon type, or null,
     * gives null.
     */
    public Image getImage(String pixelSize) {
        Image result = null;
        Icon icon = getIcon(pixelSize);
        if (icon instanceof ImageIcon) {
            result = ((ImageIcon) icon).getImage();
        } else if (icon instanceof CompositeIcon) {
            result = ((CompositeIcon) icon).getCachedImage().getImage();
        }
        return result;
    }

    public Image getImage() {
        return getImage("" + Setting.ICON_SIZE.getInteger());
    }

}
