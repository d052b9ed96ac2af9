/*
 * Lists the kinds of source a reference can cite, each with the label its constructor stores, such
 * as "Chapter in Edited Book". The label can be read with getName and replaced with setName.
 */
package app.reference;

public enum ReferenceType
{
	Book("Book"),
	EditedBook("Edited Book"),
	ChapterInEditedBook("Chapter in Edited Book"),
	EncyclopediaEntry("Encyclopedia Entry"),
	GovernmentPublication("Government Publication"),
	Report("Report"),
	JournalArticle("Journal Article"),
	MagazineArticle("Magazine Article"),
	NewspaperArticle("Newspaper Article"),
	Film("Film"),
	TelevisionProgramme("Television Programme"),
	EpisodeFromSeries("Episode From Series"),
	RadioProgramme("Radio Programme"),
	ArticleInInternetOnlyJournal("Article In Internet-Only Journal"),
	DatabaseArticle("Database Article"),
	Other("Other");

	private String _name = null;
	
	private ReferenceType(final String type)
	{
		setName(type);
	}
	
	public String getName()
	{
		return this._name;
	}
	
	/**
	 * Each enum constant exists only once, so a new name here applies everywhere that constant's
	 * label is read.
	 */
	public void setName(final String name)
	{
		this._name = name;
	}
}
