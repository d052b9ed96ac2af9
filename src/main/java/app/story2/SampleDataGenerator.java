/*
 * Builds blank or randomly filled projects by creating a root through ProjectXmlBuilder and making
 * it the current project. Every sample item is first obtained from the shared project field
 * through an addNew method, then filled with random text. createSampleProject then passes each
 * item to the matching add method. The project field must be set before any create method runs;
 * the constructor sets it. The shared name generator is reset for each character.
 */
package app.story2;

import java.util.Date;

import org.w3c.dom.Element;

import app.addon.RandomCharacterGenerator;
import app.story.StoryXml;
import character.Gender;
import story.session.CurrentProject;
import submissions.SubmissionResult;
import text.TextUtils;
import utils.RandomUtils;

/**
 * Class to create sample project structure for testing.
 * <p>
 * TODO Sample data is hardwired. Should be pulled from an InputStream,
 * read from resources.
 */
public class SampleDataGenerator {
	/**
	 * Replaced each time a new root is installed. All create methods add their items to whichever
	 * project was installed last.
	 */
	private Story project = null;
	/**
	 * Reused for every character, which is why createSampleCharacter clears it first.
	 */
	private final RandomCharacterGenerator nameSource;

	/**
	 * Create an empty project from scratch.
	 */
	public SampleDataGenerator() {
		// Only the constructor installs a new StoryDocument. loadProject and createSampleProject
		// just install a new root in whatever project data is already set.
		StoryXml.setProjectData(new StoryDocument());

		// Populate data with a new, blank project
		ProjectXmlBuilder newProject = new ProjectXmlBuilder();
		Element root = newProject.getRootElement();

		CurrentProject.setProjectRoot(root);
		project = CurrentProject.getProject();

		nameSource = new RandomCharacterGenerator();
	}

	/**
	 * Create a new, blank project and make it the current project.
	 */
	public Story loadProject() {
		ProjectXmlBuilder newProject = new ProjectXmlBuilder();
		Element root = newProject.getRootElement();

		CurrentProject.setProjectRoot(root);
		project = CurrentProject.getProject();
		return project;
	}

	/**
	 * Create a new project and fill it with random characters, chapters,
	 * references, submissions and other items.
	 */
	public Story createSampleProject() {
		ProjectXmlBuilder newProject = new ProjectXmlBuilder();
		Element root = newProject.getRootElement();

		CurrentProject.setProjectRoot(root);
		project = CurrentProject.getProject();

		// Each kind of item gets its own count of 1 plus RandomUtils.nextInt(20); a draw of 7
		// gives 8 characters.
		int count = 1 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			project.addCharacter(createSampleCharacter());
		}

		count = 1 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			project.addChapter(createSampleChapter());
		}

		count = 1 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			// createSampleBook makes event items, createSampleWebsite location items,
			// createSampleMagazine idea items and createSampleArticle note items; those names are
			// used as they stand.
			project.addEvent(createSampleBook());
		}

		count = 1 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			project.addLocation(createSampleWebsite());
		}

		count = 1 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			project.addIdea(createSampleMagazine());
		}

		count = 1 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			project.addNote(createSampleArticle());
		}

		count = 1 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			project.addReference(createSampleReference());
		}

		count = 1 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			project.addSubmission(createSampleSubmission());
		}

		return project;
	}

	/**
	 * Fills in the item returned by addNewLocation rather than making its own. The description
	 * starts with the title, e.g. "Red Town" plus " was older than Big Day. ".
	 */
	public LocationItem createSampleWebsite() {
		LocationItem result = project.addNewLocation();

		result.setTitle(randomTitle());
		result.setDescription(result.getTitle() + randomSentence());
		return result;
	}

	public NoteItem createSampleArticle() {
		NoteItem result = project.addNewNote();

		result.setTitle(randomTitle());
		result.setDescription(result.getTitle() + randomSentence());
		return result;
	}

	public IdeaItem createSampleMagazine() {
		IdeaItem result = project.addNewIdea();

		result.setTitle(randomTitle());
		result.setDescription(result.getTitle() + randomSentence());
		return result;
	}

	public EventItem createSampleBook() {
		EventItem result = project.addNewEvent();

		result.setTitle(randomTitle());
		result.setDescription(result.getTitle() + randomSentence());
		return result;
	}

	public Scene2 createSampleScene(Chapter chapter) {
		// The scene comes from the chapter passed in, so callers choose the target chapter.
		Scene2 result = chapter.createBlankScene();

		result.setTitle(randomTitle());

		StringBuilder description = new StringBuilder(1024);
		// The description repeats the title plus a random sentence 5 plus nextInt(20) times. A
		// draw of 0 gives five sentences such as "Red Town was older than Big Day. ".
		int count = 5 + RandomUtils.nextInt(20);
		for (int i = 0; i < count; i++) {
			description.append(result.getTitle()).append(randomSentence());
		}

		result.setDescription(description.toString());
		return result;
	}

	/**
	 * Makes a new chapter for each call, so repeated calls never share a chapter.
	 */
	public Scene2 createSampleSceneInChapter() {
		Chapter chapter = project.addNewChapter();
		return createSampleScene(chapter);
	}

	public Chapter createSampleChapter() {
		Chapter result = project.addNewChapter();
		result.setTitle(randomTitle());
		result.setDescription(result.getTitle() + randomSentence());
		// Each chapter gets 1 plus RandomUtils.nextInt(10) scenes. Each scene is created from the
		// chapter and then passed to addScene.
		int sceneCount = 1 + RandomUtils.nextInt(10);
		for (int i = 0; i < sceneCount; i++) {
			Scene2 scene = createSampleScene(result);
			result.addScene(scene);
		}

		return result;
	}

	public Submission createSampleSubmission() {
		Submission result = project.addNewSubmission();

		result.setSentTo(randomTitle());
		result.setAmountDue(randomAmountDue());
		// Each of the four cases maps one draw to a result, and any other value falls to Accepted.
		// Only the result day is set, so the sent, published and paid dates stay as created.
		switch (RandomUtils.nextInt(4)) {
		case 0:
			result.setResult(SubmissionResult.Accepted);
			break;
		case 1:
			result.setResult(SubmissionResult.Ignored);
			break;
		case 2:
			result.setResult(SubmissionResult.Rejected);
			break;
		case 3:
			result.setResult(SubmissionResult.RewriteRequested);
			break;

		default:
			result.setResult(SubmissionResult.Accepted);
			break;
		}
		result.setResultDay(new Date());


		return result;
	}

	public Reference createSampleReference() {
		Reference result = project.addNewReference();

		result.setPages(randomPageRange());
		result.setOther(getRandomEntry(new String[] { "First Edition", //$NON-NLS-1$
				"Very Rare", "Unreliable" })); //$NON-NLS-1$ //$NON-NLS-2$
		result.setTitle(randomTitle());
		// setDate changes the existing publication StoryDate in place rather than replacing it.
		result.setDate(new Date());

		return result;
	}

	private String randomAmountDue() {
		String result = "$"; //$NON-NLS-1$
		// The amount is a whole multiple of 100; a draw of 7 gives "$700".
		result += 100 * RandomUtils.nextInt(20);
		return result;
	}

	private String randomSentence() {
		// Each sentence starts with a space and ends with ". ", so sentences can be appended
		// straight after a title.
		String result = " " + getRandomEntry(new String[] { "is", "has been", //$NON-NLS-1$ //$NON-NLS-2$
				"was", "may be", "could be", "ought to be" }); //$NON-NLS-1$ //$NON-NLS-2$

		result += " " + getRandomEntry(new String[] { "compared to", //$NON-NLS-1$
				"better than", "dearer than", "richer than", "older than", //$NON-NLS-1$ //$NON-NLS-2$
				"smaller than", "bigger than" }); //$NON-NLS-1$ //$NON-NLS-2$
		result += " " + randomTitle() + ". "; //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	private String randomPageRange() {
		int startPage = RandomUtils.nextInt(300);
		// The end page is always past the start page: a start of 42 with a second draw of 3 gives
		// "pp42-46".
		String result = "pp" + startPage + "-" + (1 + startPage + RandomUtils.nextInt(10)); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	private String randomTitle() {
		String result = getRandomEntry(new String[] { "Good", "Great", "Red", //$NON-NLS-1$ //$NON-NLS-2$
				"Green", "Grey", "Happy", "Rock", "New", "Little", "Big", //$NON-NLS-1$ //$NON-NLS-2$
				"Great", "Old" }); //$NON-NLS-1$ //$NON-NLS-2$

		result += " " + getRandomEntry(new String[] { "Village", "Gulch", //$NON-NLS-1$ //$NON-NLS-2$
				"Brook", "Valley", "Town", "Day", "Inspiration" }); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}

	private String getRandomEntry(String[] data) {
		return RandomUtils.getRandomEntry(data);
	}

	public CharacterItem createSampleCharacter() {
		// The shared generator is cleared first. First, last and usual name are read
		// before chooseRandomPersonalitySource() runs; the description is built only after
		// chooseRandomPersonalitySource() and chooseRandomAppearanceSource().
		nameSource.clear();

		// A character whose gender is neither Male nor Female gets no title.
		CharacterItem character = project.addNewCharacter();
		character.setGender(nameSource.getGender());
		if (character.getGender().equals(Gender.Male)) {
			character.setTitle("Mr"); //$NON-NLS-1$
		} else if (character.getGender().equals(Gender.Female)) {
			character.setTitle("Ms"); //$NON-NLS-1$
		}

		character.setFirstName(nameSource.getFirstName());
		character.setLastName(nameSource.getLastName());
		// getFirstName is read a second time for the usual name, after the first and last names.
		character.setUsualName(nameSource.getFirstName());

		nameSource.chooseRandomPersonalitySource();
		nameSource.chooseRandomAppearanceSource();

		character.setDescription(
				nameSource.getAppearanceDescription() + TextUtils.NEW_LINE + TextUtils.NEW_LINE + nameSource.getPersonalityDescription());

		return character;
	}

}
