/*
 * Checks how a word count and the words-per-page setting give a page count, using a
 * ProjectWordCounter subclass that returns a fixed number of words. The setting is global, so its
 * old value is saved and put back in finally.
 */
package app.pages;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.settings2.Setting;
import app.stats.ProjectWordCounter;

import org.junit.jupiter.api.Test;

/** Page count: words per page from the setting, a part page counts as a page. */
class PageCounterTest {

    private static PageCounter counting(long words) {
        return new PageCounter(null, new ProjectWordCounter(null) {
            @Override
            public long getProjectWordCount() {
                return words;
            }
        });
    }

    @Test
    void partPagesRoundUpAndNoWordsPerPageGivesNoPages() {
        long old = Setting.WORDS_PER_PAGE.getLong();
        try {
            // The test builds each counter after this call and expects 250 words per page, so the
            // value must be kept in the shared setting rather than in this one counter.
            counting(0).setWordsPerPage(250);
            assertEquals(2, counting(500).getPageCount());
            // 500 / 250 is exactly 2 pages, while 501 / 250 is 2.004, which rounds up to 3 pages.
            assertEquals(3, counting(501).getPageCount());
            assertEquals(0, counting(0).getPageCount());
            counting(0).setWordsPerPage(0);
            // With 0 words per page the expected count is 0 pages, not a division error.
            assertEquals(0, counting(501).getPageCount());
        } finally {
            Setting.WORDS_PER_PAGE.setLong(old);
        }
    }
}
