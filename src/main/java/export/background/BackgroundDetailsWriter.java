/*
 * Fills a styled document with the project's background material. After an optional setup dialog
 * and page setup, it writes each section that ColorSettings enables, in a fixed order, then
 * removes empty sections. Most sections share one pattern: a level-one heading cased by the
 * heading-case setting, then a section-specific ElementBuilder for each XML element whose item
 * wrapper reports it edited. That builder gets this writer's document format and the element and
 * writes into the same document builder. Summaries are written only when they have content, and
 * blank-line spacing differs by section.
 */
package export.background;

import app.ui2.ColorSettings;
import app.export.ElementBuilder;
import export.character.CharacterExporter;
import app.document.StyledDocumentBuilder;
import app.idea.IdeaSection;
import ideas.IdeaPage;
import locations.LocationPage;
import notes.NoteSection;
import overview.OverviewSection;
import prop.PropSection;
import reference.ReferenceSection;
import app.export.submission.SubmissionDocumentBuilder;
import app.export.summary.SummaryDocumentBuilder;
import language.ResourceStrings;
import app.model.ElementType;
import app.xml.NodeName;
import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.DocumentModel;
import app.story2.EventItem;
import app.story2.IdeaItem;
import app.story2.LocationItem;
import app.story2.NoteItem;
import app.story2.PropertyItem;
import app.story2.Reference;
import app.story2.Scene2;
import app.story2.Submission;
import app.story2.SummarySection;
import app.story.StoryXml;

import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class BackgroundDetailsWriter extends ElementBuilder {

    /**
     * Project model whose root element supplies the XML for every section. It is fixed at
     * construction.
     */
    private final DocumentModel projectData;

    /**
     * Defaults to true, so the one-argument constructor always shows the setup dialog when content
     * is built.
     */
    private boolean showExportSettingsDialog = true;

    public BackgroundDetailsWriter(DocumentModel projectData) {
        this.projectData = projectData;
    }

    /**
     * Allows the export settings dialog to be skipped.
     */
    public BackgroundDetailsWriter(DocumentModel projectData, boolean showExportSettingsDialogIfRequested) {
        this(projectData);
        showExportSettingsDialog = showExportSettingsDialogIfRequested;
    }

    @Override
    public void buildContent(StyledDocumentBuilder builder) {
        // The dialog runs before any ColorSettings check below, so those settings are read only
        // after it closes.
        if (showExportSettingsDialog) {
            showExportSetup();
        }
        
        startNewSection(builder);
        
        builder.applyStyles();
        builder.setLineSpacing(ColorSettings.getLineSpacing());
        setDifferentFirstPage(true);
        builder.setPageSize();
        builder.setPageMargins();
        
        // Each section is independent and is skipped completely, heading included, when its
        // setting is off. The order of these checks is the order of sections in the output.
        if (ColorSettings.isOverviewIncluded()) {
            writeOverview(builder);
        }
        
        if (ColorSettings.isChapterSummariesIncluded()) {
            writeChapterSummaries(builder);
        }
        
        if (ColorSettings.isSceneSummariesIncluded()) {
            writeSceneSummaries(builder);
        }
        
        if (ColorSettings.isCharactersIncluded()) {
            writeCharacters(builder);
        }
        
        if (ColorSettings.isEventsIncluded()) {
            writeEvents(builder);
        }
        
        if (ColorSettings.isLocationsIncluded()) {
            writeLocations(builder);
        }
        
        if (ColorSettings.isPropsIncluded()) {
            writeProps(builder);
        }
        
        if (ColorSettings.isNotesIncluded()) {
            writeNotes(builder);
        }
        
        if (ColorSettings.isIdeasIncluded()) {
            writeIdeas(builder);
        }
        
        if (ColorSettings.isReferencesIncluded()) {
            writeReferences(builder);
        }
                
        if (ColorSettings.isSubmissionsIncluded()) {
            writeSubmissions(builder);
        }                
        
        // This call comes last because the headings above are written unconditionally, even when
        // no item follows them.
        builder.removeEmptySections();     
    }
        
    private void writeChapterSummaries(StyledDocumentBuilder builder) {
        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ResourceStrings.getString("CHAPTER SUMMARIES")));

        // Chapters are visited in the order StoryXml returns them. Only each chapter's first
        // summary child is considered, and if every summary is empty, the heading stands alone.
        List<Element> elements = StoryXml.getChapters(projectData.getRoot());
        for (Element chapterElement : elements) {
            Chapter chapter = new Chapter(chapterElement);

            Element summaryElement = XmlUtils.getFirstChild(chapter.getElement(), NodeName.summary.getNodeName());
            if (!isSummaryEmpty(summaryElement)) {
                // A fresh builder is made for each summary and given this writer's format. It
                // writes straight into the shared document builder.
                SummaryDocumentBuilder summaryBuilder = new SummaryDocumentBuilder();
                summaryBuilder.setDocumentFormat(getDocumentFormat());
                summaryBuilder.setElement(summaryElement);
                summaryBuilder.buildContent(builder);
            }
        }
    }

    private void writeSceneSummaries(StyledDocumentBuilder builder) {
        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ResourceStrings.getString("SCENE SUMMARIES")));

        List<Element> elements = StoryXml.getChapters(projectData.getRoot());
        for (Element chapterElement : elements) {
            Chapter chapter = new Chapter(chapterElement);

            // Scenes are indexed from 0 to getSceneCount() - 1 within each chapter, so output runs
            // chapter by chapter, then scene by scene.
            for (int i = 0; i < chapter.getSceneCount(); i++) {
                Scene2 scene = chapter.getScene(i);

                Element summaryElement = XmlUtils.getFirstChild(scene.getElement(), NodeName.summary.getNodeName());
                if (!isSummaryEmpty(summaryElement)) {
                    SummaryDocumentBuilder summaryBuilder = new SummaryDocumentBuilder();
                    summaryBuilder.setDocumentFormat(getDocumentFormat());
                    summaryBuilder.setElement(summaryElement);
                    summaryBuilder.buildContent(builder);
                }
            }
        }
    }  

    /**
     * A summary is non-empty if its description has any non-whitespace text or it lists at least
     * one id. Examples: a null element gives true; a description of "  " with no ids gives true;
     * an empty description with one id gives false.
     */
    private boolean isSummaryEmpty(Element element) {
        // Starts as true, so only the two content checks below can make a summary count as
        // non-empty.
        boolean result = true;
        
        if (element == null) {
            result = true;
        } else {
            SummarySection summary = new SummarySection(element);
            if (summary.getDescription().trim().length() > 0) {
                result = false;
            } else if (!summary.getAllIds().isEmpty()) {
                result = false;
            }
        }

        return result;
    }
    
    /**
     * The overview gets no heading and no edited check here. OverviewSection is given the element
     * from StoryXml.findOverview, and two bare writeln calls separate it from the next section.
     */
    private void writeOverview(StyledDocumentBuilder builder) {
        ElementBuilder overviewBuilder =  new OverviewSection();
        overviewBuilder.setDocumentFormat(getDocumentFormat());
        overviewBuilder.setElement(StoryXml.findOverview(projectData.getRoot()));
        overviewBuilder.buildContent(builder);
        builder.writeln();
        builder.writeln();   
    }    
    
    /**
     * Events are rendered by IdeaSection. This is the only list section that writes a blank line
     * directly after its heading.
     */
    private void writeEvents(StyledDocumentBuilder builder) {
        List<Element> elements = StoryXml.getEvents(projectData.getRoot());

        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ElementType.events.getSentenceCaseName()));
        writeEmptyLine(builder);

        // Each edited event is followed by two blank lines; unedited events add nothing, not even
        // spacing.
        for (Element el : elements) {
            if (new EventItem(el).isEdited()) {
                ElementBuilder itemBuilder = new IdeaSection();
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setElement(el);
                itemBuilder.buildContent(builder);

                writeEmptyLine(builder);
                writeEmptyLine(builder);
            }
        }
    }
        
    /**
     * Trailing spacing is written once, after the whole list.
     */
    private void writeReferences(StyledDocumentBuilder builder) {
        List<Element> elements = StoryXml.getReferences(projectData.getRoot());

        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ElementType.references.getSentenceCaseName()));

        for (Element el : elements) {
            if (new Reference(el).isEdited()) { 
                ReferenceSection itemBuilder = new ReferenceSection();
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setElement(el);
                itemBuilder.buildContent(builder);
            }
        }

        // This checks the raw element list, not what was written: two blank lines follow whenever
        // at least one reference element exists, even if none was edited.
        if (!elements.isEmpty()) {
            writeEmptyLine(builder);
            writeEmptyLine(builder);
        }
    }

    /**
     * Submissions use the same spacing rule as references: two blank lines once, whenever at least
     * one submission element exists.
     */
    private void writeSubmissions(StyledDocumentBuilder builder) {
        List<Element> elements = StoryXml.getSubmissions(projectData.getRoot());

        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ElementType.submissions.getSentenceCaseName()));

        for (Element el : elements) {
            if (new Submission(el).isEdited()) {
                SubmissionDocumentBuilder itemBuilder = new SubmissionDocumentBuilder();
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setElement(el);
                itemBuilder.buildContent(builder);
            }
        }

        if (!elements.isEmpty()) {
            writeEmptyLine(builder);
            writeEmptyLine(builder);
        }
    }

    /**
     * Each edited character is written by CharacterExporter and followed by two blank lines.
     * Unedited characters are skipped without spacing.
     */
    private void writeCharacters(StyledDocumentBuilder builder) {
        List<Element> elements = StoryXml.getCharacters(projectData.getRoot());

        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ElementType.characters.getSentenceCaseName()));

        for (Element el : elements) {
            if (new CharacterItem(el).isEdited()) {
                CharacterExporter itemBuilder = new CharacterExporter();
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setElement(el);
                itemBuilder.buildContent(builder);

                writeEmptyLine(builder);
                writeEmptyLine(builder);
            }
        }
    }

    /**
     * Ideas follow the character pattern, using IdeaPage and two blank lines after each edited
     * item.
     */
    private void writeIdeas(StyledDocumentBuilder builder) {
        List<Element> elements = StoryXml.getIdeas(projectData.getRoot());

        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ElementType.ideas.getSentenceCaseName()));

        for (Element el : elements) {
            if (new IdeaItem(el).isEdited()) {
                IdeaPage itemBuilder = new IdeaPage();
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setElement(el);
                itemBuilder.buildContent(builder);

                writeEmptyLine(builder);
                writeEmptyLine(builder);
            }
        }
    }

    private void writeNotes(StyledDocumentBuilder builder) {
        List<Element> elements = StoryXml.getNotes(projectData.getRoot());

        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ElementType.notes.getSentenceCaseName()));

        for (Element el : elements) {
            // Notes get one trailing blank line instead of two.
            if (new NoteItem(el).isEdited()) {
                NoteSection itemBuilder = new NoteSection();
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setElement(el);
                itemBuilder.buildContent(builder);
                writeEmptyLine(builder);
            }
        }
    }
    
    /**
     * Locations follow the character pattern, using LocationPage and two blank lines after each
     * edited item.
     */
    private void writeLocations(StyledDocumentBuilder builder) {
        List<Element> elements = StoryXml.getLocations(projectData.getRoot());
        
        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ElementType.locations.getSentenceCaseName()));
        
        for (Element el : elements) {
            if (new LocationItem(el).isEdited()) {
                LocationPage itemBuilder = new LocationPage();
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setElement(el);
                itemBuilder.buildContent(builder);

                writeEmptyLine(builder);
                writeEmptyLine(builder);
            }
        }        
    }
    
    /**
     * Props follow the character pattern, using PropSection and two blank lines after each edited
     * item.
     */
    private void writeProps(StyledDocumentBuilder builder) {
        List<Element> elements = StoryXml.getProps(projectData.getRoot());
        
        builder.applyHeading1Style();
        builder.writeln(changeCase(ColorSettings.getHeadingCase(), ElementType.props.getSentenceCaseName()));
        
        for (Element el : elements) {
            if (new PropertyItem(el).isEdited()) {
                PropSection itemBuilder = new PropSection();
                itemBuilder.setDocumentFormat(getDocumentFormat());
                itemBuilder.setElement(el);
                itemBuilder.buildContent(builder);

                writeEmptyLine(builder);
                writeEmptyLine(builder);
            }
        }      
    }

    /**
     * Content comes from projectData rather than from a passed element, so a call here changes
     * nothing.
     */
    @Override
    public void setElement(Element element) {
        // not used
    }
    
}
