/*
 * Computes per-category word counts for a Story and their sum. Each category is gated by its own
 * boolean Setting, which is read on every call, so results follow the latest saved options with
 * nothing cached. Item categories walk a store by index, convert each HTML description to plain
 * text and, when WORD_COUNT_INCLUDE_TITLES is on, append the item's title after a space before
 * counting. Chapter text, chapter summaries, scene text and scene summaries instead come straight
 * from counts the Story computes itself. getProjectWordCount adds all thirteen category methods,
 * so an unchecked category adds nothing.
 */
package app.stats;

import app.settings2.Setting;

import app.events2.EventList;
import app.html.HtmlText;
import app.story2.BackMatter;
import app.story2.BackMatterSet;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.FrontMatterItem;
import app.story2.FrontMatterSet;
import app.story2.IdeaItem;
import app.story2.IdeaSet;
import app.story2.LocationItem;
import app.story2.LocationSet;
import app.story2.NoteItem;
import app.story2.NoteList;
import app.story2.PropertyItem;
import app.story2.PropertySet;
import app.story2.Story;
import character.CharacterSet;

import text.TextUtils;

/**
 * Obtains word counts for elements of a project.
 * 
 */
public class ProjectWordCounter implements WordCounter
{
  
  /**
   * The story that every count method reads from; it is fixed at construction, so counting a
   * different story needs a new counter.
   */
  private final Story project;

  /**
   * Initializes state.
   * 
   * @param project contains the words to count
   */
  public ProjectWordCounter(Story project)
  {
    this.project = project;
  }

  @Override
  public long getProjectWordCount()
  {
    // This is the sum of all thirteen categories, and an excluded category contributes 0. Example:
    // overview 120 words and scene text 3,000, with everything else unchecked, gives 3,120.
    return getProjectCharacterCount() + getSelectedWordCount() + getProjectSpaceCount()
        + getProjectPunctuationCount() + getCharacterCount() + getWordCount() + getSelectedCharacterCount()
        + getSentenceCount() + getParagraphCount() + getLineCount() + getPageCount()
        + getChapterWordCount() + getSceneWordCount();
  }

  @Override
  public long getProjectCharacterCount()
  {
    // Stays 0 when the overview setting is off; the title setting alone has no effect then.
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_OVERVIEW.getBoolean())
    {
      String title = ""; //$NON-NLS-1$
      if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
      {
        // Only the title is conditional: once the overview setting is on, the description is
        // always counted, and the title's words are added to it only when titles are on.
        title = project.getOverview().getTitle();
      }
      result = TextUtils.getWordCount(
          HtmlText.toPlainText(project.getOverview().getDescription()) + " " + title); //$NON-NLS-1$
    }

    return result;
  }

  @Override
  public long getProjectSpaceCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_CHAPTERS.getBoolean())
    {
      // Chapter text is not walked item by item here; the Story supplies the figure itself.
      result = project.getOwnWordCount();
    }

    return result;
  }

  @Override
  public long getCharacterCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_CHAPTER_SUMMARY.getBoolean())
    {
      // The chapter-summary figure also comes from the Story rather than from a loop here.
      result = project.getSummaryWordCount();
    }

    return result;
  }

  @Override
  public long getWordCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_SCENE_SUMMARY.getBoolean())
    {
      // The scene-summary figure is taken from the Story's secondary scene count.
      result = project.getScenesSecondaryCount();
    }

    return result;
  }

  @Override
  public long getProjectPunctuationCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_SCENES.getBoolean())
    {
      // The scene-text figure is taken directly from the Story.
      result = project.getScenesWordCount();
    }

    return result;
  }

  @Override
  public long getSentenceCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_CHARACTERS.getBoolean())
    {
      // The loop visits every character by index and casts it to CharacterItem, so three
      // characters add three summed terms; an empty set leaves the result at 0.
      CharacterSet set = project.getCharacterStore();
      for (int i = 0; i < set.size(); i++)
      {
        CharacterItem character = (CharacterItem) set.getItem(i);
        String title = ""; //$NON-NLS-1$
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
          // Characters contribute their full name as the title, where the other item types use
          // getTitle.
          title = character.getFullName();
        }
        // The description is stripped of HTML before counting, so markup tags add no words.
        String text = HtmlText.toPlainText(character.getDescription());
        result += TextUtils.getWordCount(text + " " + title); //$NON-NLS-1$
      }
    }

    return result;
  }

  @Override
  public long getParagraphCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_EVENTS.getBoolean())
    {
      // Each event adds its plain-text description plus, optionally, its title.
      EventList set = project.getEventStore();
      for (int i = 0; i < set.size(); i++)
      {
        EventItem event = (EventItem) set.getItem(i);
        String title = ""; //$NON-NLS-1$
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
          title = event.getTitle();
        }
        result += TextUtils
            .getWordCount(HtmlText.toPlainText(event.getDescription()) + " " + title); //$NON-NLS-1$
      }
    }

    return result;
  }

  @Override
  public long getLineCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_LOCATIONS.getBoolean())
    {
      // Locations follow the same per-item pattern: plain-text description, then the optional
      // title after a space.
      LocationSet set = project.getLocationStore();
      for (int i = 0; i < set.size(); i++)
      {
        LocationItem location = (LocationItem) set.getItem(i);
        String text = location.getDescription();
        String title = ""; //$NON-NLS-1$
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
          title = location.getTitle();
        }
        result += TextUtils.getWordCount(HtmlText.toPlainText(text) + " " + title); //$NON-NLS-1$
      }
    }

    return result;
  }

  @Override
  public long getPageCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_PROPS.getBoolean())
    {
      // Props are counted the same way as locations.
      PropertySet set = project.getPropStore();

      for (int i = 0; i < set.size(); i++)
      {
        PropertyItem item = (PropertyItem) set.getItem(i);
        String text = item.getDescription();
        String title = ""; //$NON-NLS-1$
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
          title = item.getTitle();
        }
        result += TextUtils.getWordCount(HtmlText.toPlainText(text) + " " + title); //$NON-NLS-1$
      }
    }

    return result;
  }

  @Override
  public long getChapterWordCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_NOTES.getBoolean())
    {
      // Notes are counted per item like the other stores.
      NoteList set = project.getNoteStore();

      for (int i = 0; i < set.size(); i++)
      {
        NoteItem note = (NoteItem) set.getItem(i);
        String text = note.getDescription();
        String title = ""; //$NON-NLS-1$
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
          title = note.getTitle();
        }
        result += TextUtils.getWordCount(HtmlText.toPlainText(text) + " " + title); //$NON-NLS-1$
      }
    }

    return result;
  }

  @Override
  public long getSceneWordCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_IDEAS.getBoolean())
    {
      // Ideas are counted per item like the other stores.
      IdeaSet set = project.getIdeaStore();

      for (int i = 0; i < set.size(); i++)
      {
        IdeaItem idea = (IdeaItem) set.getItem(i);
        String text = idea.getDescription();
        String title = ""; //$NON-NLS-1$
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
          title = idea.getTitle();
        }
        result += TextUtils.getWordCount(HtmlText.toPlainText(text) + " " + title); //$NON-NLS-1$
      }
    }

    return result;
  }

  @Override
  public long getSelectedWordCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_FRONT_MATTER.getBoolean())
    {
      // Front matter items add their description and optional title.
      FrontMatterSet set = project.getFrontMatterStore();

      for (int i = 0; i < set.size(); i++)
      {
        FrontMatterItem item = (FrontMatterItem) set.getItem(i);
        String text = item.getDescription();
        String title = ""; //$NON-NLS-1$
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
          title = item.getTitle();
        }
        result += TextUtils.getWordCount(HtmlText.toPlainText(text) + " " + title); //$NON-NLS-1$
      }
    }

    return result;
  }

  @Override
  public long getSelectedCharacterCount()
  {
    long result = 0;

    if (Setting.WORD_COUNT_INCLUDE_BACK_MATTER.getBoolean())
    {
      // Back matter items are cast to BackMatter and counted like front matter.
      BackMatterSet set = project.getBackMatterStore();

      for (int i = 0; i < set.size(); i++)
      {
        BackMatter item = (BackMatter) set.getItem(i);
        String text = item.getDescription();
        String title = ""; //$NON-NLS-1$
        if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
        {
          title = item.getTitle();
        }
        result += TextUtils.getWordCount(HtmlText.toPlainText(text) + " " + title); //$NON-NLS-1$
      }
    }

    return result;
  }
}
