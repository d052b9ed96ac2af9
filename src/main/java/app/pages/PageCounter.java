package app.pages;

import app.pages.api.PageCounting;

import app.stats.ProjectWordCounter;
import app.stats.WordCounter;

import app.story2.Story;

import app.settings2.Setting;

/**
 * Counting Story content pages.
 * This class provides details of the number of pages in a
 * Story, using the number of words in that story
 * and the current configuration of words-per-pages.
 *
 */
public class PageCounter implements PageCounting {
	private final WordCounter wordCounter;

	public PageCounter(Story story, ProjectWordCounter wordCounter) {
		this.wordCounter = wordCounter;
	}

	public PageCounter(Story story){
		wordCounter = new ProjectWordCounter(story);
	}

	@Override
	public long getPageCount() {
		long result = 0;
		// A zero or negative words-per-page setting gives 0 pages instead of dividing by zero.
		if (getWordsPerPage() > 0){
			// Ceiling division: adding wordsPerPage - 1 rounds any partial page up, e.g. 501 words
			// at 250 per page gives (501 + 249) / 250 = 3 pages.
			result = (wordCounter.getProjectWordCount() + (getWordsPerPage() - 1))/ getWordsPerPage();
		}
		return result;
	}

	@Override
	public long getWordsPerPage() {
		return Setting.WORDS_PER_PAGE.getLong();
	}

	@Override
	public void setWordsPerPage(long value) {
		Setting.WORDS_PER_PAGE.setLong(value);
	}
}
