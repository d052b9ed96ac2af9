/*
 * Declares reading a page count and reading or writing words per page.
 */
package app.pages.api;

/**
 * API for PageCounter.
 */
public interface PageCounting {
	long getPageCount();
	long getWordsPerPage();
	void setWordsPerPage(long value);
}
