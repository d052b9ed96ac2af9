package story.loader;

import app.story.AppUtils;
import app.story.StoryXml;
import character.CharacterColor;
import app.family.ui.RelationshipFileLoader;
import app.relationships2.RelationshipFileReader;
import app.relationships.ui.RelationshipLoader;
import app.settings2.Setting;
import app.events.ElementPublisher;
import app.config.features.FileVersionReader;
import app.config.features.ProductInfo;
import file.FileUtils;
import app.html.HrefParser;
import java.io.File;
import java.util.List;
import java.util.Locale;
import language.ResourceStrings;
import logging.Logger;
import message.Messages;
import app.model.ElementType;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import app.project.xml.RootElementSource;
import app.project.xml.XmlDocumentLoader;
import app.story2.CharacterItem;
import app.story2.DocumentModel;
import app.story2.ElementAccessor;
import app.story2.TextChecksum;
import text.TextUtils;
import utils.RandomUtils;
import app.xml.NodeName;
import xmlutils.XmlUtils;

/**
 * Creates a DOM tree for a project file. Older formats are converted to the
 * current one, and a file that cannot be parsed is repaired before a
 * regular Element is returned.
 */
public class LegacyProjectConverter implements ElementAccessor {
    /**
     * These are the values classifyRelationship returns. convertRelationships switches on the
     * literals 1, 2 and 3, so these numbers must stay in step with it.
     */
    public static final int UNKNOWN_TYPE = 0;
    public static final int FAMILY_TYPE = 1;
    public static final int PERSONAL_TYPE = 2;
    public static final int OTHER_TYPE = 3;
    private final RelationshipFileLoader familyRelations;
    private final RelationshipLoader personalRelations;
    private final RelationshipFileReader otherRelations;
    private final DocumentModel projectData;

    /**
     * The three relationship tables are loaded once here and are consulted by classifyRelationship
     * for every converted relationship.
     */
    public LegacyProjectConverter(DocumentModel projectData) {
        if (projectData == null) {
            throw new IllegalArgumentException("Story Data is null.");
        }
        this.projectData = projectData;
        familyRelations = new RelationshipFileLoader();
        familyRelations.loadFile("familyRelationships.xml");
        personalRelations = new RelationshipLoader();
        personalRelations.load("personalRelationships.xml");
        otherRelations = new RelationshipFileReader();
        otherRelations.loadFile("otherRelationships.xml");
    }
    
    /**
     * Entry point for converting XML story files from another version to the current version.
     */
    @Override
    public Element findElement(String aFileName) {
        // A missing file yields null rather than an exception.
        if (!FileUtils.exists(aFileName)) {
            return null;
        }
        String fileName = aFileName;
        Element root;

        // The version tag is read before parsing, but the switch below acts on it only when the
        // file parsed.
        int version = FileVersionReader.getTaggedFileVersion(fileName);
        root = scanRoot(fileName);

        if (root != null) {

            // Convert to latest version.
            switch (version) {
                // Versions 2 and 3 are converted only when the dotted minor version is below 5.
                // For example, minor 4 is converted and minor 5 is kept as it is.
                case 2:
                case 3: {
                    final int OLDER_MINOR_VERSION = 5;
                    int minorVersion = FileVersionReader.getDottedFileVersion(fileName);
                    if (minorVersion < OLDER_MINOR_VERSION) {
                        root = convertOldVersion(root);
                    }
                    break;
                }
                case 4:
                case 5:
                    // Current version format - no conversion needed.
                    break;
                // An unknown version ends here with null, so such a file is never passed to the
                // repairer below.
                default:
                    Messages.showError("File '" + fileName + "'\n"
                            + "is not a valid " + ProductInfo.getApplicationName() + " project.");
                    return null;

            }
        }
        // Repair is tried only when parsing failed, and only for names ending in .wnw, .wnwx or
        // .snapshot, in any letter case.
        if (root == null && isRepairableFileName(fileName)) {
            FileXmlRepairer repairer = new FileXmlRepairer();
            repairer.setFileName(fileName);
            root = repairer.getRoot();
        }
        return root;
    }

    private boolean isRepairableFileName(String aName) {
        String name = aName.toLowerCase();
        
        boolean result = false;
        if (name.endsWith(".wnw")) {
            result = true;
        } else if (name.endsWith(".wnwx")) {
            result = true;
        } else if (name.endsWith(".snapshot")) {
            result = true;
        }
        return result;
    }

    public DocumentModel getProjectData() {
        return projectData;
    }

    /**
     * Synch new XML project with the modified app Data.
     */
    @Override
    public void setChildText(Element root, String fileName) {
        // Root and file are checked outside the try, so those two failures throw. Anything failing
        // inside the try is only logged, and the remaining steps are skipped.
        checkRootNotNull(root);
        checkFileExists(fileName);
        try {
            projectData.setRoot(root);
            normalizeSections(root);
            Setting.CURRENT_PROJECT.set(fileName);
            projectData.setFileName(fileName);
            projectData.setCheckSum(new TextChecksum().checksumElement(root));
            AppUtils.addToRecentFiles(fileName);
        } catch (Exception ex) {
            Logger.logMessage("Problem updating story details using "
                    + fileName + " " + ex);
        }
    }

    private void setWorkingFolder(String fileName) {
        String folder = new File(fileName).getParent();
        if (folder == null || folder.isEmpty()) {
            folder = FileUtils.getCurrentDirectory();
        }
        FileUtils.setCurrentDirectory(folder);
    }

    /**
     * Sections are published in this fixed order. A section missing from the root is skipped, not
     * created.
     */
    private void normalizeSections(Element root) {
        assert root != null;

        normalizeSection(root, ElementType.chapters.getTagName());
        normalizeSection(root, ElementType.backMatter.getTagName());
        normalizeSection(root, ElementType.frontMatter.getTagName());
        normalizeSection(root, ElementType.events.getTagName());
        normalizeSection(root, ElementType.locations.getTagName());
        normalizeSection(root, ElementType.notes.getTagName());
        normalizeSection(root, ElementType.props.getTagName());
        normalizeSection(root, ElementType.ideas.getTagName());
        normalizeSection(root, ElementType.references.getTagName());
        normalizeSection(root, ElementType.submissions.getTagName());
        normalizeSection(root, ElementType.characters.getTagName());
        normalizeSection(root, ElementType.overview.getTagName());
    }

    private void normalizeSection(Element root, String parentName) {
        Element parent = XmlUtils.getFirstChild(root, parentName);

        if (parent != null) {
            ElementPublisher.publishAttached(parent);
        }
    }        

    /**
     * @return the root element of the project, or null if it cannot be read.
     */
    public Element scanRoot(String fileName) {
        // Only SAXException is caught and turned into null. A missing file raises
        // IllegalArgumentException from checkFileExists.
        Element result = null;

        try {
            checkFileExists(fileName);
            RootElementSource scanner = new XmlDocumentLoader(fileName);
            result = scanner.getRoot();
        } catch (SAXException ex) {
            Logger.logMessage("Cannot get information from file '" + fileName + "'\n"
                    + "\n"
                    + ex,
                    0);
        }
        return result;
    }

    /**
     * Converts in place, since newRoot is the same element as oldRoot. The renamed element is
     * returned, and the caller must use it instead of oldRoot.
     */
    public Element convertOldVersion(Element oldRoot) throws IllegalArgumentException {
        checkRootNotNull(oldRoot);

        // The warning is shown before any change is made to the tree.
        Messages.showWarning(
                ResourceStrings.getString("OPENING OLDER PROJECT"),
                ResourceStrings.getString("CONVERTING OLDER VERSION PROJECT")
                + "\n\n" + ResourceStrings.getString("CANNOT OPEN IN OLDER VERSIONS")
                + "\n\n" + ResourceStrings.getString("TO KEEP THE OLDER PROJECT")
                + "\n\n" + ResourceStrings.getString("SELECT FILE MENU AND SAVE AS")
                + "\n\n" + ResourceStrings.getString("MAKE REGULAR BACK-UPS"));

        Element newRoot = oldRoot;

        // Stamp the current version.
        XmlUtils.setText(newRoot, "version", ProductInfo.getFullVersion());

        // Create an overview
        convertOverview(newRoot);

        convertChapters(newRoot);

        convertCharacters(newRoot);

        convertEventParticipants(newRoot);

        // Create the locations container. 
        // Move the WNLocation elements from the XML root into the container
        // and change their tag to 'location'.
        convertLocations(newRoot);

        // Move the WNNote elements into the notes container.
        convertNotes(newRoot);

        // Move the WNIdea elements into the ideas container.
        convertIdeas(newRoot);

        // The references container is added empty, and nothing is moved into it.
        Element references = XmlUtils.createElement(newRoot, NodeName.references.getNodeName());
        newRoot.appendChild(references);

        // Convert the WNRecords to a Submission
        convertSubmissions(newRoot);

        // Collapse whitespace-only text to a single newline.
        normalizeWhitespace(newRoot, 0);

        // Renamed last, because rename returns the element to use from then on and every step
        // above holds the old reference.
        newRoot = XmlUtils.rename(newRoot, "story");

        return newRoot;
    }

    private void checkFileExists(String fileName) throws IllegalArgumentException {
        if (!FileUtils.exists(fileName)) {
            throw new IllegalArgumentException("Project '" + fileName + "'\n"
                    + "does not exist.");
        }
    }

    private void checkRootNotNull(Element root) throws IllegalArgumentException {
        if (root == null) {
            throw new IllegalArgumentException("Root Element is null.");
        }
    }

    private void convertEventParticipants(Element newRoot) {
        // Create the events element and put it in the XML root.
        Element events = XmlUtils.createElement(newRoot, NodeName.events.getNodeName());
        newRoot.appendChild(events);
        // Move the event elements into it.
        NodeList list = newRoot.getElementsByTagName("WNEvent");
        // The count is taken once because the NodeList is live and shrinks as each WNEvent is
        // renamed.
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            moveAndRenameChild(newRoot, events, "WNEvent", NodeName.event.getNodeName());
        }
        // Find the renamed event elements.
        list = newRoot.getElementsByTagName(NodeName.event.getNodeName());
        // Convert each event into having its own list of participating characters.
        for (int i = 0; i < length; i++) {
            // The renamed events are visited using the WNEvent count taken above.
            Element element = (Element) list.item(i);
            Element participants = XmlUtils.createElement(element, NodeName.participants.getNodeName());
            element.appendChild(participants);
            // Each old characters element becomes one participant that carries its name text.
            NodeList characters = element.getElementsByTagName(NodeName.characters.getNodeName());
            int characterCount = characters.getLength();
            for (int j = 0; j < characterCount; j++) {
                Element character = (Element) characters.item(j);
                Element participant = XmlUtils.createElement(participants, NodeName.participant.getNodeName());
                String oldName = XmlUtils.getText(character, "name");
                XmlUtils.setText(participant, "name", oldName);
                participants.appendChild(participant);
            }
            // Remove the old character elements.
            for (int j = 0; j < characterCount; j++) {
                // Always item(0): the list is live, so each removal shifts the next characters
                // element to the front.
                Element character = (Element) characters.item(0);
                element.removeChild(character);
            }
        }
    }

    /**
     * Each WNRecord gets a random positive id and is moved under submissions with the submission
     * tag.
     */
    private void convertSubmissions(Element newRoot) {
        // Make a container for the submissions.
        Element submissions = XmlUtils.createElement(newRoot, NodeName.submissions.getNodeName());
        newRoot.appendChild(submissions);
        NodeList list = newRoot.getElementsByTagName("WNRecord");
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            Element sub = (Element) list.item(0);
            if (sub != null) {
                XmlUtils.setLong(sub, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());
                moveAndRenameChild(newRoot, submissions, "WNRecord", NodeName.submission.getNodeName());
            }
        }
    }

    private void convertChapters(Element newRoot) {
        // Create the chapters element and put it in the XML root.
        Element chapters = XmlUtils.createElement(newRoot, ElementType.chapters.getTagName());
        newRoot.appendChild(chapters);
        // Move the child elements into it.
        NodeList list = newRoot.getElementsByTagName("WNChapter");
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            moveAndRenameChild(newRoot, chapters, "WNChapter", ElementType.chapter.getTagName());
        }
        // Searches only inside the new container, so only the moved chapters get a scene.
        list = chapters.getElementsByTagName(ElementType.chapter.getTagName());
        // Appending a scene adds no chapter elements, so the live length stays fixed during the
        // loop.
        for (int i = 0; i < list.getLength(); i++) {
            Element chapter = (Element) list.item(i);
            
            Element scene = XmlUtils.createElement(chapter, NodeName.scene.getNodeName());

            // Initialize the scene's title and description with the
            // chapter's old ones.
            XmlUtils.setText(chapter, NodeName.title.getNodeName(), XmlUtils.getText(chapter, NodeName.title.getNodeName()).trim());
            // The chapter keeps its trimmed title and the new scene gets a copy, so each chapter
            // ends with exactly one scene.
            XmlUtils.setText(scene, NodeName.title.getNodeName(), XmlUtils.getText(chapter, NodeName.title.getNodeName()).trim());
            // This must run before the chapter description is replaced below. Otherwise the scene
            // would get the fixed note instead of the old text.
            XmlUtils.setText(scene, NodeName.description.getNodeName(), XmlUtils.getText(chapter, NodeName.description.getNodeName()).trim());
            XmlUtils.setText(chapter, NodeName.description.getNodeName(), "Created from Version 3 format project.");
            // Scene ids are random positive longs and are not derived from the chapter.
            XmlUtils.setLong(scene, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());
            chapter.appendChild(scene);
        }
    }

    private void convertCharacters(Element newRoot) {
        // Create the characters element and put it in the XML root.
        Element characters = XmlUtils.createElement(newRoot, NodeName.characters.getNodeName());
        newRoot.appendChild(characters);
        // Move the child elements into it.
        NodeList list = newRoot.getElementsByTagName("WNCharacter");
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            moveAndRenameChild(newRoot, characters, "WNCharacter", NodeName.character.getNodeName());
        }
        // Fix the tag names under the characters tree.
        convertPersonalityTraits(characters);
        // Like the trait pass above, this searches only inside the characters container, so it
        // must follow the moves.
        convertRelationships(characters);

        addCharacterIcons(characters);
    }

    private void addCharacterIcons(Element characters) {
        NodeList list = characters.getElementsByTagName(NodeName.character.getNodeName());
        for (int i = 0; i < list.getLength(); i++) {
            Element character = (Element) list.item(i);
            // Every converted character gets the same default icon: an empty file name, the
            // default character color and the blue background index.
            Element icon = XmlUtils.createElement(character, "icon");
            XmlUtils.setText(icon, "fileName", "");
            XmlUtils.setColor(icon, "characterColor", CharacterItem.getDefaultColor());
            XmlUtils.setInt(icon, "backgroundIndex", CharacterColor.Blue.getIndex());
            XmlUtils.setInt(icon, "source", 0);
            character.appendChild(icon);

        }

    }

    private void convertRelationships(Element characters) {

        NodeList list = characters.getElementsByTagName(NodeName.character.getNodeName());
        for (int i = 0; i < list.getLength(); i++) {
            Element character = (Element) list.item(i);
            NodeList relationshipsList = character.getElementsByTagName("WNRelationship");
            Element familyRelationships = XmlUtils.createElement(character, "familyRelationships");
            character.appendChild(familyRelationships);

            Element personalRelationships = XmlUtils.createElement(character, "personalRelationships");
            character.appendChild(personalRelationships);

            Element otherRelationships = XmlUtils.createElement(character, "otherRelationships");
            character.appendChild(otherRelationships);

            // Read backwards so as relationship elements are removed, the list isn't re-indexed.
            Element relationship = null;
            for (int j = relationshipsList.getLength(); j > 0;) {
                j--;
                relationship = (Element) relationshipsList.item(j);
                // If the relationship has a title, strip out the word "of"
                // because we do it for new relationships.
                String description = XmlUtils.getText(relationship, NodeName.description.getNodeName()).trim();
                // Removes the last three characters, which matches a space plus a two-letter word.
                // For example, "mother of" becomes "mother" and is stored through
                // TextUtils.upperCaseStart.
                if (description.endsWith(" " + ResourceStrings.getString("OF"))) {
                    description = description.substring(0, description.length() - 3);
                }
                XmlUtils.setText(relationship, NodeName.description.getNodeName(),
                        TextUtils.upperCaseStart(description));
                // The element is detached from the character first, then renamed and appended to
                // the container that matches its type.
                character.removeChild(relationship);

                // Classified after the description was rewritten, so the lookup uses the stripped
                // text.
                int type = classifyRelationship(relationship);

                switch (type) {
                    case 1:
                        relationship = XmlUtils.rename(relationship, "familyRelationship");
                        familyRelationships.appendChild(relationship);
                        break;
                    case 2:
                        relationship = XmlUtils.rename(relationship, "personalRelationship");
                        personalRelationships.appendChild(relationship);
                        break;
                    case 3:
                        relationship = XmlUtils.rename(relationship, "otherRelationship");
                        otherRelationships.appendChild(relationship);
                        break;
                    // Unknown types are reported and filed as family relationships, so no
                    // relationship is dropped.
                    default:
                        Messages.showWarning(ResourceStrings.getString("CANNOT FIND TYPE OF RELATIONSHIP") + "'"
                                + XmlUtils.getText(relationship, NodeName.description.getNodeName()) + "'"
                                + " " + ResourceStrings.getString("ASSUMING ITS A FAMILY RELATIONSHIP"));
                        relationship = XmlUtils.rename(relationship, "familyRelationship");
                        familyRelationships.appendChild(relationship);
                        break;
                }

            }
        }
    }

    /**
     * Lookup order is family, personal, other. The first table that knows the name wins, and
     * UNKNOWN_TYPE means none did.
     */
    public int classifyRelationship(Element relationship) {
        int type = UNKNOWN_TYPE;
        String name = XmlUtils.getText(relationship, NodeName.description.getNodeName());
        // Lowercasing with Locale.ENGLISH keeps the result independent of the default locale. For
        // example, "Aunt Of " becomes "aunt of" and then "aunt".
        name = name.toLowerCase(Locale.ENGLISH).trim();
        if (name.endsWith(" of")) {
            name = name.substring(0, name.length() - 3).trim();
        }
        if (familyRelations.findRelationship(name) != null) {
            type = FAMILY_TYPE;
        } else if (personalRelations.findByName(name) != null) {
            type = PERSONAL_TYPE;
        } else if (otherRelations.findRelationship(name) != null) {
            type = OTHER_TYPE;

        }
        return type;
    }

    private void convertPersonalityTraits(Element characters) throws DOMException {
        // Find each personality tree. 
        NodeList list = characters.getElementsByTagName(NodeName.character.getNodeName());
        for (int i = 0; i < list.getLength(); i++) {
            Element character = (Element) list.item(i);
            Element personality = XmlUtils.getFirstChild(character, "WNPersonality");
            personality = XmlUtils.rename(personality, "personality");

            // Get the trait elements and their values.
            Element traits = XmlUtils.createElement(personality, "traits");
            // The traits container is appended only after the loop, so the new trait elements
            // never join this live list of old traits.
            NodeList oldTraits = personality.getElementsByTagName("trait");
            // The length decreases as we move items into the new container.
            int numberTraits = oldTraits.getLength();
            // Keep each trait that isn't 50% on the slider.
            for (int t = 0; t < numberTraits; t++) {
                // Always the first item, because the old trait is removed below and the next one
                // shifts to index 0.
                Element oldTrait = (Element) oldTraits.item(0);
                String value = oldTrait.getTextContent();

                Element newTrait = XmlUtils.createElement(traits, "trait");
                // removeChild expects the trait to sit directly under personality.
                personality.removeChild(oldTrait);
                // Strip out any spaces, newlines carriage returns.
                value = value.replace("\n", "");
                value = value.replace("\r", "");
                value = value.trim();
                // Only an exact "50" after stripping is dropped: " 50\r\n" is dropped, while
                // "50.0" and "5 0" are kept. The name is taken from the first element inside the
                // old trait. The stored value is the original text trimmed only at its ends.
                if (!value.equals("50")) {
                    // Set the name of the trait.
                    XmlUtils.setText(newTrait, "name", getFirstChildName(oldTrait));
                    // Set the value of the trait.
                    XmlUtils.setText(newTrait, NodeName.value.getNodeName(), oldTrait.getTextContent().trim());
                    // Add the trait to the container element.
                    traits.appendChild(newTrait);
                }
            }
            personality.appendChild(traits);
        }
    }

    /**
     * @return the name of the first descendant element, or an empty string if there is none.
     */
    private String getFirstChildName(Element element) {
        String name = "";

        NodeList list = element.getElementsByTagName("*");
        if (list != null && list.getLength() > 0) {
            Element child = (Element) list.item(0);
            name = child.getNodeName();
        }
        return name;
    }

    private void convertLocations(Element newRoot) {
        Element locations = XmlUtils.createElement(newRoot, NodeName.locations.getNodeName());
        newRoot.appendChild(locations);
        // Move the child elements into it.
        NodeList list = newRoot.getElementsByTagName("WNLocation");
        // The count is taken once because the list is live and shrinks as each WNLocation is
        // renamed.
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            moveAndRenameChild(newRoot, locations, "WNLocation", NodeName.location.getNodeName());
        }
    }

    private void convertNotes(Element newRoot) {
        Element notes = XmlUtils.createElement(newRoot, NodeName.notes.getNodeName());
        newRoot.appendChild(notes);
        // Move the child elements into it.
        NodeList list = newRoot.getElementsByTagName("WNNote");
        // Counted once for the same live-list reason as in convertLocations.
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            moveAndRenameChild(newRoot, notes, "WNNote", NodeName.note.getNodeName());
        }
    }

    private void convertIdeas(Element newRoot) {
        Element ideas = XmlUtils.createElement(newRoot, NodeName.ideas.getNodeName());
        newRoot.appendChild(ideas);
        // Move the child elements into it.
        NodeList list = newRoot.getElementsByTagName("WNIdea");
        // Counted once for the same live-list reason as in convertLocations.
        int length = list.getLength();
        for (int i = 0; i < length; i++) {
            moveAndRenameChild(newRoot, ideas, "WNIdea", NodeName.idea.getNodeName());
        }
    }

    private void convertOverview(Element newRoot) {
        // Create the overview element and put it in the XML root.
        Element overview = XmlUtils.createElement(newRoot, NodeName.overview.getNodeName());
        newRoot.appendChild(overview);

        // Move lots of elements into the overview container.
        moveChildByTag(newRoot, overview, NodeName.title.getNodeName());
        // Each tag is created under the root if missing, so the overview always ends up with all
        // of them. currentEvent is moved under the name currentScene.
        moveChildByTag(newRoot, overview, "author");
        moveChildByTag(newRoot, overview, "summary");
        moveChildByTag(newRoot, overview, "currentNote");
        moveChildByTag(newRoot, overview, "currentIdea");
        moveChildByTag(newRoot, overview, "currentLocation");
        moveChildByTag(newRoot, overview, "currentCharacter");
        moveChildByTag(newRoot, overview, "currentChapter");
        moveAndRenameChild(newRoot, overview, "currentEvent", "currentScene");
        moveChildByTag(newRoot, overview, "storyDate");
        moveChildByTag(newRoot, overview, "textEnd");
        moveChildByTag(newRoot, overview, "textStart");

        // Rename summary to description.
        Element summary = XmlUtils.getFirstChild(overview, "summary");
        // summary is always present here, since moveChildByTag created it if it was missing.
        XmlUtils.rename(summary, NodeName.description.getNodeName());

        // The new counters for references and submissions start at 0.
        Element currentReference = XmlUtils.createElement(overview, "currentReference");
        currentReference.setTextContent("0");
        overview.appendChild(currentReference);

        Element currentSubmission = XmlUtils.createElement(overview, "currentSubmission");
        currentSubmission.setTextContent("0");
        overview.appendChild(currentSubmission);

        // Each lookup returns the element moved in above, or a new one, and resets it to 0.
        // currentEvent was renamed to currentScene, so a new currentEvent is created.
        Element current = XmlUtils.createElementIfMissing(overview, "currentChapter");
        current.setTextContent("0");

        current = XmlUtils.createElementIfMissing(overview, "currentEvent");
        current.setTextContent("0");

        current = XmlUtils.createElementIfMissing(overview, "currentCharacter");
        current.setTextContent("0");

        current = XmlUtils.createElementIfMissing(overview, "currentLocation");
        current.setTextContent("0");

        current = XmlUtils.createElementIfMissing(overview, "currentIdea");
        current.setTextContent("0");

        current = XmlUtils.createElementIfMissing(overview, "currentNote");
        current.setTextContent("0");
    }

    /**
     * Moves the child with the given tag, created if missing, from the source
     * to a child under the destination.
     */
    void moveChildByTag(Element source,
            Element destination,
            String tag) {
        // appendChild detaches the node from its old parent, so this moves rather than copies.
        Element mover = XmlUtils.createElementIfMissing(source, tag);
        destination.appendChild(mover);
    }

    /**
     * Moves the child with the oldTag, created if missing, from the source,
     * renames it with the newTag and inserts it as a child under the destination.
     */
    void moveAndRenameChild(Element source,
            Element destination,
            String oldTag,
            String newTag) {
        // The element returned by rename is the one inserted.
        Element mover = XmlUtils.createElementIfMissing(source, oldTag);
        Element renamedElement = XmlUtils.rename(mover, newTag);
        destination.appendChild(renamedElement);
    }

    /**
     * Every whitespace-only node value that contains a line break becomes a single "\n", at any
     * depth. For example, "\n\t\t" becomes "\n", while "  " without a break is left alone.
     */
    public static void normalizeWhitespace(Node node, int level) {
        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node childNode = list.item(i);
            String text = childNode.getNodeValue();
            if (text != null && text.trim().length() == 0 && (text.indexOf('\n') >= 0)) {
                // change the whitespace text to just one newline
                childNode.setNodeValue("\n");
            }
            normalizeWhitespace(childNode, level + 1); // recursive call
        }
    }

    @Override
    public Element createElement(String fileName) {
        // findElement may already have converted or repaired the tree. Null means the file could
        // not be used, and nothing below runs.
        Element root = findElement(fileName);
        if (root != null) {
            // Convert any anchors in description to hrefs in the HTML description

            fixDescriptionText(root);
            
            // Create any missing elements in the map so that all elements 
            // are found in the root Element of the doc.
            // Create new elements and insert them in the XML tree so that
            // they aren't simply appended to the root when they are initially
            // instantiated by the getter function.
            Element frontMatter = XmlUtils.createElementIfMissing(root, NodeName.frontMatter.getNodeName());
            Element backMatter = XmlUtils.createElementIfMissing(root, NodeName.backMatter.getNodeName());
            Element chapters = XmlUtils.createElementIfMissing(root, NodeName.chapters.getNodeName());
            // insertBefore moves each container to a fixed spot: frontMatter before chapters,
            // backMatter before characters, props before notes. The reference elements are created
            // first so that they exist under root.
            root.insertBefore(frontMatter, chapters);
            Element characters = XmlUtils.createElementIfMissing(root, NodeName.characters.getNodeName());
            root.insertBefore(backMatter, characters);
            Element notes = XmlUtils.createElementIfMissing(root, NodeName.notes.getNodeName());
            Element props = XmlUtils.createElementIfMissing(root, NodeName.props.getNodeName());
            root.insertBefore(props, notes);
            Element locations = XmlUtils.createElementIfMissing(root, NodeName.locations.getNodeName());
            root.insertBefore(locations, props);
            root.insertBefore(XmlUtils.createElementIfMissing(root, NodeName.events.getNodeName()), locations);
            Element submissions = XmlUtils.createElementIfMissing(root, NodeName.submissions.getNodeName());
            Element references = XmlUtils.createElementIfMissing(root, NodeName.references.getNodeName());
            root.insertBefore(references, submissions);
            root.insertBefore(XmlUtils.createElementIfMissing(root, NodeName.ideas.getNodeName()), references);
            // Every section exists now, so the model binds them all and normalizeSections publishes them.
            setChildText(root, fileName);
        }
        return root;

    }

    /**
     * Find the descriptions which have anchors. These need to be converted to
     * hrefs. Replace the existing description Element with a new text content
     * using hrefs for anchors.
     */
    private void fixDescriptionText(Element root) {
        // Only descriptions that contain an anchor are rewritten. The text is read from and
        // written back to the description of the element's parent.
        HrefParser utils = new HrefParser();
        List<Element> elements = StoryXml.getDescriptions(root);
        for (Element element : elements) {
            Element parent = (Element) element.getParentNode();
            String text = XmlUtils.getText(parent, NodeName.description.getNodeName());
            if (utils.hasAnchor(text)) {
                XmlUtils.setText(parent, NodeName.description.getNodeName(), utils.toHrefAnchors(text));
            }
        }
    }
}
