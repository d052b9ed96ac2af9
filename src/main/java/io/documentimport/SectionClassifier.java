package io.documentimport;

import app.model.ElementType;
import story.importer.SectionType;

/**
 * Helper routines to segregate the source documents into Chapters and Scenes.
 */

public final class SectionClassifier {

    
    
    /**
     * Removes the known section prefixes (chapter, scene, front matter and so on) from text.
     * 
     * @param text
     * @return 
     */
    static String stripPrefix(String text) {
        // Order matters: each group removes at most one prefix, and only in this sequence.
        // "Chapter Scene 3" becomes "3", but "Scene Chapter 3" becomes "Chapter 3" because the
        // chapter pass has already run.
        String result = removePrefix(text.trim(), chapterPrefixes);
        result = removePrefix(result, scenePrefixes);
        result = removePrefix(result, frontMatterPrefixes);
        result = removePrefix(result, backMatterPrefixes);
        result = removePrefix(result, characterPrefixes);
        result = removePrefix(result, eventPrefixes);
        result = removePrefix(result, locationPrefixes);
        result = removePrefix(result, ideaPrefixes);
        result = removePrefix(result, notePrefixes);
        result = removePrefix(result, propPrefixes);

        // nothing left after stripping
        if (result.trim().length() == 0) {
            // If stripping leaves only whitespace, the original untrimmed text is returned.
            result = text; // reset back to the default, something is better than nothing.
        }
        
        return result;
    }
    
    
    
    /**
     * Expects text already trimmed, because a leading space would stop any prefix from matching.
     */
    static String removePrefix(String text, String[] prefixes) {
        String result = text;
        for (String prefix : prefixes) {
            // Prefixes and text are compared in lower case, so mixed-case entries like "Foreword "
            // still match.
            prefix = prefix.toLowerCase();
            if (result.toLowerCase().startsWith(prefix)) {
                result = result.substring(prefix.length()).trim();
                // Only the first matching prefix in the array is removed, and the remainder is
                // trimmed.
                break;
            }
        }
        return result;
    }
    
    
    
    /**
     * Every prefix ends with a space so that only a whole word matches: "Chapters 1" does not
     * match "chapter ". Prefixes may be written in any case.
     */
    private static final String[] chapterPrefixes = {  
        "chapter ", ElementType.chapter.getTagName().toLowerCase() + " ", "ch ", "ch. "    
    };
    
    private static final String[] scenePrefixes = {
        ElementType.scene.getTagName().toLowerCase() + " ", "sc ", "sc. ", "act ", "act. ", "scene "
    };
    
    private static final String[] frontMatterPrefixes = {
        ElementType.frontMatter.getTagName().toLowerCase() + " ", "Foreword ", "Introduction ", "Intro. ", "Intro ", "Preface ",
        "Acknowledgement ", "Acknowledgements ", "Title Page ", "Contents ", "Dedication ", "Dedications ", "Epigraphs ", "Disclaimer ", "Disclaimers ",
        "Half title ", "Epigraph ", "Prologue ", "Front Cover Text ", "TOC ", "Table of Contents ", "front matter "
    };    
    
    private static final String[] backMatterPrefixes = {
        ElementType.backMatter.getTagName().toLowerCase() + " ", "Epilogue ", "Extro ", "Outro ", "Afterword ",
        "Conclusion ", "Postscript ", "Appendix ", "Addendum ", "Glossary ", "Bibliography ", "Index ", "Publisher ", "Back Cover Text ",
        "back matter "
    };
    
    private static final String[] characterPrefixes = {
        ElementType.character.getTagName().toLowerCase() + " ", "player ", "person ", "actor ", "character "
    };
    
    private static final String[] eventPrefixes = {
        ElementType.event.getTagName().toLowerCase() + " ", "incident ", "event ", "happening "
    };
    
    private static final String[] locationPrefixes = {
        ElementType.location.getTagName().toLowerCase() + " ", "place ", "location "
    };
    
    private static final String[] notePrefixes = {
        ElementType.note.getTagName().toLowerCase() + " ", "jotting ", "note ", "sketch "
    };
    
    private static final String[] ideaPrefixes = {
        ElementType.idea.getTagName().toLowerCase() + " ", "brainwave ", "brain-wave ", "brain wave ", "inspiration ", "idea ", "thought "
    };
    
    private static final String[] propPrefixes = {
        ElementType.prop.getTagName().toLowerCase() + " ", "thing ", "prop ", "item "
    };


    /**
     * True if the text starts with any known section prefix.
     * 
     * @param aText
     * @return 
     */
    public boolean isSectionHeading(String aText) {
        // The result is true if any group matches, so the order of checks here does not change it.
        SectionClassifier sectionID = new SectionClassifier();
        boolean result = false;
        if (sectionID.isFrontMatter(aText)) {
            result = true;
        } else if (sectionID.isChapter(aText)) {
            result = true;
        } else if (sectionID.isScene(aText)) {
            result = true;
        } else if (sectionID.isEvent(aText)) {
            result = true;
        } else if (sectionID.isCharacter(aText)) {
            result = true;
        } else if (sectionID.isLocation(aText)) {
            result = true;
        } else if (sectionID.isNote(aText)) {
            result = true;
        } else if (sectionID.isIdea(aText)) {
            result = true;
        } else if (sectionID.isProp(aText)) {
            result = true;
        } else if (sectionID.isBackMatter(aText)) {
            result = true;
        }
        return result;
    }
    
    
    /**
     * Does the text start with a chapter prefix?
     * 
     * @param aText
     * @return 
     */
    public boolean isChapter(String aText) {
        return startsWithAny(aText, chapterPrefixes);
    }
    
    
    
    /**
     * Does the text start with a scene prefix?
     * 
     * @param aText
     * @return 
     */
    public boolean isScene(String aText) {
        return startsWithAny(aText, scenePrefixes);
    }
    
    
    /**
     * Does the text start with a front matter prefix?
     * 
     * @param aText
     * @return 
     */
    public boolean isFrontMatter(String aText) {
        return startsWithAny(aText, frontMatterPrefixes);
    }
    
    
    /**
     * Does the text start with a back matter prefix?
     * 
     * @param aText
     * @return 
     */
    public boolean isBackMatter(String aText) {
        return startsWithAny(aText, backMatterPrefixes);
    }
    
    
    /**
     * Has user created a character outline?
     * 
     * @param aText
     * @return 
     */
    public boolean isCharacter(String aText) {
        return startsWithAny(aText, characterPrefixes);
    }

    
    /**
     * Has user created an event outline?
     * 
     * @param aText
     * @return 
     */
    public boolean isEvent(String aText) {
        return startsWithAny(aText, eventPrefixes);
    }

    
    /**
     * Has user created a location outline?
     * 
     * @param aText
     * @return 
     */
    public boolean isLocation(String aText) {
        return startsWithAny(aText, locationPrefixes);
    }

    
    /**
     * Has user created a note outline?
     * 
     * @param aText
     * @return 
     */
    public boolean isNote(String aText) {
        return startsWithAny(aText, notePrefixes);
    }

    
    /**
     * Has user created an idea outline?
     * 
     * @param aText
     * @return 
     */
    public boolean isIdea(String aText) {
        return startsWithAny(aText, ideaPrefixes);
    }

    
    /**
     * Has user created a prop outline?
     * 
     * @param aText
     * @return 
     */
    public boolean isProp(String aText) {
        return startsWithAny(aText, propPrefixes);
    }

    
    /**
     * Does incoming text start with any of the keys? Both are compared in lowercase.
     * 
     * @param text not null
     * @param keys not null
     * @return true if the text starts with one of the keys
     */
    private boolean startsWithAny(String text, String[] keys) {
        assert keys != null;
        boolean result = false;

        // A space is appended so that a heading made only of the keyword still matches. For
        // example, "Chapter" becomes "chapter ", which matches the "chapter " prefix.
        String lowerText = text.toLowerCase().trim() + " ";
        for (String key : keys) {
            // An empty key would match every text.
            assert key.length() > 0;
            if (lowerText.startsWith(key.toLowerCase())) {
                result = true;
                break;
            }
        }

        return result;
    }


    /**
     * Returns the section type matching the text's prefix, or Unknown.
     * 
     * @param aText
     * @return 
     */
    public SectionType getSectionType(String aText) {
        // The first match wins, so front matter is tested before chapter. For example, "Prologue
        // chapter 1" is FrontMatter. Reordering these checks changes how headings are classified.
        SectionType result = SectionType.Unknown;
        if (isFrontMatter(aText)) {
            result = SectionType.FrontMatter;
        } else if (isChapter(aText)) {
            result = SectionType.Chapter;
        } else if (isScene(aText)) {
            result = SectionType.Scene;
        } else if (isCharacter(aText)) {
            result = SectionType.Character;
        } else if (isEvent(aText)) {
            result = SectionType.Event;
        } else if (isLocation(aText)) {
            result = SectionType.Location;
        } else if (isNote(aText)) {
            result = SectionType.Note;
        } else if (isIdea(aText)) {
            result = SectionType.Idea;
        } else if (isProp(aText)) {
            result = SectionType.Prop;
        } else if (isBackMatter(aText)) {
            result = SectionType.BackMatter;
        }
        return result;
    }

}
