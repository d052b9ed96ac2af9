/*
 * Shows eleven check boxes that choose which kinds of story element go into a printed outline of
 * the story tree, and prints that outline when the dialog closes with OK. Each box keeps its state
 * between sessions: createOption loads the stored state, and exit saves all of them after any
 * printing. printTree wraps the tree root in a Story and builds one HTML string, giving each
 * chosen kind an underlined heading followed by its entries, one per indented line. printText then
 * puts that string into a styled document and passes it to DocumentPrinter.
 */
package app.print.tree;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.document.StyledDocumentBuilder;
import app.model.ElementType;
import app.printing.DocumentPrinter;
import app.story2.Story;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;

import org.openide.util.Exceptions;
import org.w3c.dom.Element;

public class PrintTreeDialog extends BaseDialog
{
    /**
     * Line breaks are written as HTML because printText inserts the whole string with insertHtml.
     */
    private final static String NEW_LINE = "<br />";

    /**
     * Wrapped in a new Story only when printing; printTree asserts it is not null.
     */
    private final Element treeRoot;

    private PersistentCheckBox overviewOption;
    private PersistentCheckBox chaptersOption;
    private PersistentCheckBox scenesOption;
    private PersistentCheckBox charactersOption;
    private PersistentCheckBox eventsOption;
    private PersistentCheckBox locationsOption;
    private PersistentCheckBox propsOption;
    private PersistentCheckBox notesOption;
    private PersistentCheckBox ideasOption;
    private PersistentCheckBox referencesOption;
    private PersistentCheckBox submissionsOption;

    /**
     * initLayout must run before attachToDialog, since attachToDialog adds the check box fields
     * and they are null until initLayout creates them.
     */
    public PrintTreeDialog(String title, Element treeRoot)
    {
        super(title, DialogSpec.TreePrintDialog);

        this.treeRoot = treeRoot;

        initLayout();
        attachToDialog();
    }

    private void initLayout()
    {
        overviewOption = createOption("PRINT_TREE_OVERVIEW",
            ElementType.overview.getSentenceCaseName());
        chaptersOption = createOption("PRINT_TREE_CHAPTERS",
            ElementType.chapters.getSentenceCaseName());
        scenesOption = createOption("PRINT_TREE_SCENES",
            ElementType.scenes.getSentenceCaseName());
        charactersOption = createOption("PRINT_TREE_CHARACTERS",
            ElementType.characters.getSentenceCaseName());
        eventsOption = createOption("PRINT_TREE_EVENTS",
            ElementType.events.getSentenceCaseName());
        locationsOption = createOption("PRINT_TREE_LOCATIONS",
            ElementType.locations.getSentenceCaseName());
        propsOption = createOption("PRINT_TREE_PROPS",
            ElementType.props.getSentenceCaseName());
        notesOption = createOption("PRINT_TREE_NOTES",
            ElementType.notes.getSentenceCaseName());
        ideasOption = createOption("PRINT_TREE_IDEAS",
            ElementType.ideas.getSentenceCaseName());
        referencesOption = createOption("PRINT_TREE_REFERENCES",
            ElementType.references.getSentenceCaseName());
        submissionsOption = createOption("PRINT_TREE_SUBMISSIONS",
            ElementType.submissions.getSentenceCaseName());
    }

    /**
     * The section string names where this box's state is stored. init gets that section and true,
     * and loadSettings then reads back the saved state, so the box shows last session's choice
     * before the dialog opens.
     */
    private PersistentCheckBox createOption(String section, String name)
    {
        PersistentCheckBox result = ComponentFactory
            .createPersistentCheckBoxWithTip(name, "If selected then include " + name + " in print out");
        result.init(section, true);
        result.loadSettings();
        return result;
    }

    private void attachToDialog()
    {
        // The layout has three equal growing columns. A "wrap" after every third option gives rows
        // of 3, 3, 3 and 2. The order on screen (props, ideas, notes) differs from the order of
        // the fields.
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill][grow,fill][grow,fill]", ""));

        add(overviewOption);
        add(chaptersOption);
        add(scenesOption, "wrap");
        add(charactersOption);
        add(eventsOption);
        add(locationsOption, "wrap");
        add(propsOption);
        add(ideasOption);
        add(notesOption, "wrap");
        add(referencesOption);
        add(submissionsOption, "wrap");
    }

    @Override
    public boolean exit()
    {
        // super.exit runs first, then printing, then saving. The saves are not conditional, so a
        // cancelled dialog still keeps the user's box choices.
        super.exit();

        // Nothing is printed unless isOkPressed() is true. The settings below are saved in either
        // case.
        if(isOkPressed())
            printTree();

        overviewOption.saveSettings();
        chaptersOption.saveSettings();
        scenesOption.saveSettings();
        charactersOption.saveSettings();
        eventsOption.saveSettings();
        locationsOption.saveSettings();
        propsOption.saveSettings();
        ideasOption.saveSettings();
        notesOption.saveSettings();
        referencesOption.saveSettings();
        submissionsOption.saveSettings();

        return false;
    }

    private void printTree()
    {
        assert treeRoot != null;

        // Each selected section adds an underlined heading and a break, then one indented, escaped
        // line per entry, then a blank line made by one more break.
        String text = "";
        Story project = new Story(treeRoot);

        if(overviewOption.isSelected())
        {
            // The overview adds only its title as an underlined line plus a blank line, with no
            // entries under it.
            text += underline(project.getOverview().getTitle())
                + NEW_LINE + NEW_LINE;
        }

        // Chapters and scenes share one block so scenes can be listed under their chapters. With
        // only scenes selected, there is no heading and no chapter lines, and every scene title of
        // every chapter appears in one flat run at double indent.
        if(chaptersOption.isSelected() || scenesOption.isSelected())
        {
            if(chaptersOption.isSelected())
                text += underline(ElementType.chapters.getSentenceCaseName()) + NEW_LINE;

            for(int i=0; i<project.getChapterCount(); i++)
            {
                if(chaptersOption.isSelected())
                    text += indent() + escape(project.getChapterAt(i).getTitle()) + NEW_LINE;

                // The scene loop runs for every chapter. Whether a line is appended depends only
                // on scenesOption.
                for(int j=0; j<project.getChapterAt(i).getSceneCount(); j++)
                {
                    if(scenesOption.isSelected())
                        text += indent() + indent() + escape(project.getChapterAt(i).getScene(j).getTitle()) + NEW_LINE;
                }
            }

            text += NEW_LINE;
        }

        if(charactersOption.isSelected())
        {
            text += underline(ElementType.characters.getSentenceCaseName()) + NEW_LINE;

            for(int i=0; i<project.getCharacterCount(); i++)
                text += indent() + escape(project.getCharacterAt(i).getName()) + NEW_LINE;

            text += NEW_LINE;
        }

        if(eventsOption.isSelected())
        {
            text += underline(ElementType.events.getSentenceCaseName()) + NEW_LINE;

            for(int i=0; i<project.getEventCount(); i++)
                text += indent() + escape(project.getEventAt(i).getTitle()) + NEW_LINE;

            text += NEW_LINE;
        }

        if(locationsOption.isSelected())
        {
            text += underline(ElementType.locations.getSentenceCaseName()) + NEW_LINE;

            for(int i=0; i<project.getLocationCount(); i++)
                text += indent() + escape(project.getLocationAt(i).getTitle()) + NEW_LINE;

            text += NEW_LINE;
        }

        if(propsOption.isSelected())
        {
            text += underline(ElementType.props.getSentenceCaseName()) + NEW_LINE;

            for(int i=0; i<project.getPropCount(); i++)
                text += indent() + escape(project.getPropAt(i).getTitle()) + NEW_LINE;

            text += NEW_LINE;
        }

        if(notesOption.isSelected())
        {
            text += underline(ElementType.notes.getSentenceCaseName()) + NEW_LINE;

            for(int i=0; i<project.getNoteCount(); i++)
                text += indent() + escape(project.getNoteAt(i).getTitle()) + NEW_LINE;

            text += NEW_LINE;
        }

        if(ideasOption.isSelected())
        {
            text += underline(ElementType.ideas.getSentenceCaseName()) + NEW_LINE;

            for(int i=0; i<project.getIdeaCount(); i++)
                text += indent() + escape(project.getIdeaAt(i).getTitle()) + NEW_LINE;

            text += NEW_LINE;
        }

        if(referencesOption.isSelected())
        {
            text += underline(ElementType.references.getSentenceCaseName()) + NEW_LINE;

            for(int i=0; i<project.getReferenceCount(); i++)
                text += indent() + escape(project.getReferenceAt(i).getTitle()) + NEW_LINE;

            text += NEW_LINE;
        }


        if(submissionsOption.isSelected())
        {
            text += underline(ElementType.submissions.getSentenceCaseName()) + NEW_LINE;

            // Submissions are listed by getSentToSingleLine rather than by a title.
            for(int i=0; i<project.getSubmissionCount(); i++)
                text += indent() + escape(project.getSubmissionAt(i).getSentToSingleLine()) + NEW_LINE;

            text += NEW_LINE;
        }

        printText(text);
    }

    /**
     * The text is escaped before being wrapped in U tags, so a name containing < or & prints as
     * written instead of being read as markup.
     */
    private String underline(String text)
    {
        return "<U>" + escape(text) + "</U>";
    }

    /**
     * Replaces HTML special characters so the text is shown as written.
     */
    private String escape(String text)
    {
        // A null comes back as null, and the caller's string concatenation then turns it into the
        // literal text "null".
        if(text == null)
            return null;

        // & is replaced first. Otherwise the & in the &lt; and &gt; produced next would be escaped
        // again. For example, a<b&c becomes a&lt;b&amp;c.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Returns 4*2 = 8 non-breaking spaces, because HTML collapses ordinary spaces. Scenes use two
     * calls, so they are indented by 16.
     */
    private String indent()
    {
        String result = "";

        for(int i=0; i<4*2; i++)
            result += "&nbsp;";

        return result;
    }

    /**
     * A fresh document is built for each print. Any exception from styling, insertion or printing
     * is reported through Exceptions.printStackTrace and is not passed on, so exit still goes on
     * to save the settings.
     */
    private void printText(String text)
    {
        StyledDocumentBuilder docBuilder = new StyledDocumentBuilder(
            ComponentFactory.createDocument());

        try
        {
            docBuilder.applyStyles();
            docBuilder.insertHtml(text);

            DocumentPrinter printer = new DocumentPrinter();
            printer.print(docBuilder.getDocument(), "Story Tree");
        }

        catch(Exception ex)
        {
            Exceptions.printStackTrace(ex);
        }
    }
}
