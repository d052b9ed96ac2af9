package app.storyline.export;

import app.story2.DocumentModel;
import app.story2.Scene2;

import app.storyline.model.StorylineItem;

import java.util.ArrayList;
import java.util.List;

import text.TextUtils;

import utils.Args;

/**
 * Find items in scenes or storylines
 * 
 */
public class StorylineSearcher {

	/**
	 * Find the storylines in the story data.
	 * 
	 * @param storyData
	 * @return List
	 */
	public List<StorylineItem> getStorylines(
			DocumentModel storyData) {
		checkStoryData(storyData);
		// Returns a new list holding the same item objects. Changing the list does not change the
		// story data's list.
		List<StorylineItem> result = new ArrayList<StorylineItem>();

		List<StorylineItem> items = storyData.getSourceItems();

		for (StorylineItem item : items) {
			result.add(item);
		}

		return result;
	}

	private void checkStoryData(DocumentModel storyData) {
		Args.checkArgument(storyData,
				"Cannot get storylines from null story data");
	}

	/**
	 * Match the storylines in a piece of text. For this search to work, the
	 * names of the storyline items have to appear in the text (case and
	 * punctuation insensitive).
	 * 
	 * @param storyData
	 * @param aText
	 * @return List
	 */
	public List<StorylineItem> findStorylinesMentioned(
			DocumentModel storyData,
			String aText) {
		checkStoryData(storyData);
		List<StorylineItem> list = getStorylines(storyData);
		List<StorylineItem> result = new ArrayList<StorylineItem>();
		// Text and names are normalised by the same function, so case and punctuation are ignored.
		// Matching is by substring: a name "Ann" becomes "ann" and matches the text "Hannah".
		String text1 = TextUtils.getLowerCaseAlphaNumericText(aText);

		for (StorylineItem item : list) {
			// If the other item is mentioned and not a duplicate, add it.
			String search = TextUtils.getLowerCaseAlphaNumericText(item
					.getDisplayName());
			// Empty names are skipped because every string contains "". Duplicates are detected by
			// id, not by name.
			if (search.length() > 0
					&& text1.contains(search)
					&& !containsStoryline(result, item.getId())) {

				result.add(item);
			}
		}

		return result;
	}

	/**
	 * Find the storyline items used in scenes.
	 * 
	 * @param storyData
	 * @return List
	 */
	public List<StorylineItem> findStorylinesInScenes(
			DocumentModel storyData) {
		checkStoryData(storyData);
		List<StorylineItem> result = new ArrayList<StorylineItem>();

		List<Scene2> scenes = storyData.getStory()
				.getAllScenes();
		// Items are kept in first-seen order across scenes. An item found in several scenes
		// appears once.
		for (Scene2 scene : scenes) {
			List<StorylineItem> referenced = findStorylinesMentioned(
					storyData,
					scene.getDescription());

			for (StorylineItem item : referenced) {
				if (!containsStoryline(result,
						item.getId())) {
					result.add(item);
				}
			}
		}

		return result;
	}

	/**
	 * Indicate if the storyline items list contains the item with the given id.
	 * 
	 * @param storylines
	 * @param id
	 * @return boolean
	 */
	private boolean containsStoryline(
			List<StorylineItem> storylines, long id) {
		boolean result = false;
		// Linear scan, so each check costs the length of the list.
		for (StorylineItem item : storylines) {
			if (item.getId() == id) {
				result = true;
				break;
			}
		}
		return result;
	}
}
