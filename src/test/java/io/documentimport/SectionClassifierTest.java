/*
 * Checks SectionClassifier's title rules: prefixes match only as whole words in any case, front
 * matter takes priority over a chapter prefix, and stripPrefix removes at most one prefix from
 * each group. The ExportKit project is set up once before all tests.
 */
package io.documentimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import app.export.ExportKit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import story.importer.SectionType;

/** The title-prefix rules by which automatic and interactive import classify sections. */
class SectionClassifierTest {

    private final SectionClassifier classifier = new SectionClassifier();

    @BeforeAll
    static void project() {
        ExportKit.project();
    }

    @Test
    void prefixesMatchWholeWordsInAnyCase() {
        assertEquals(SectionType.Chapter, classifier.getSectionType("CHAPTER 3: The Fall"));
        assertEquals(SectionType.Chapter, classifier.getSectionType("Ch. 4"));
        assertEquals(SectionType.Scene, classifier.getSectionType("scene"));
        assertEquals(SectionType.Character, classifier.getSectionType("Character Nell"));
        assertEquals(SectionType.BackMatter, classifier.getSectionType("Epilogue"));
        // "Chapters" and "Scenery" start with a prefix that does not end at a word boundary, so
        // both stay Unknown.
        assertEquals(SectionType.Unknown, classifier.getSectionType("Chapters of my life"));
        assertEquals(SectionType.Unknown, classifier.getSectionType("Scenery"));
        assertFalse(classifier.isSectionHeading("Ideally, nothing"));
    }

    @Test
    void frontMatterWinsOverChapter() {
        assertEquals(SectionType.FrontMatter, classifier.getSectionType("Prologue chapter 1"));
    }

    @Test
    void stripPrefixRemovesOnePrefixPerGroupAndKeepsABarePrefix() {
        // With chapter first, the Chapter and Scene prefixes are both stripped; in the reverse
        // order "Chapter 3" survives, so the groups are checked in a fixed order.
        assertEquals("3", SectionClassifier.stripPrefix("Chapter Scene 3"));
        assertEquals("Chapter 3", SectionClassifier.stripPrefix("Scene Chapter 3"));
        // Leading spaces are dropped along with the prefix.
        assertEquals("The Wreck", SectionClassifier.stripPrefix("  chapter The Wreck"));
        // A title that is only a prefix comes back unchanged rather than empty.
        assertEquals("Prologue", SectionClassifier.stripPrefix("Prologue"));
    }
}
