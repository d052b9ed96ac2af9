package app.stats;

/**
 * Exposes long counts over several scopes: whole project, current text, chapter, scene and
 * selection. StatisticsDialog reads only getProjectWordCount, through ProjectWordCounter.
 */
public interface WordCounter
{
    public long getProjectWordCount();
    public long getProjectCharacterCount();
    public long getProjectSpaceCount();
    public long getProjectPunctuationCount();

    public long getWordCount();
    public long getCharacterCount();
    public long getSentenceCount();
    public long getParagraphCount();
    public long getLineCount();
    public long getPageCount();

    public long getChapterWordCount();
    public long getSceneWordCount();

    public long getSelectedWordCount();
    public long getSelectedCharacterCount();
}
