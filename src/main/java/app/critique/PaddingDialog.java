package app.critique;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.events.SelectionChangedEvent;
import app.swing.factory.ComponentFactory;
import app.tree.events.MoveNodeEvent;

import app.settings2.Setting;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JTextPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import match.PositionMatch;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import padding.PaddingHandler;

import repeat.PhraseHandler;

import utils.StringPair;

import widgets.table.PersistentTable;

/**
 * Dialog to show prose comments and advice on edit pane text.
 * 
 * @see CritiquePanel
 * @see CritiquesMenu
 * @see CritiqueAction
 */
public class PaddingDialog extends BaseDialog implements EventSubscriber
{
    /** Prose critique panel. */
    private CritiquePanel critiquePanel;
    /** Table to list padding suggestions. */
    private PersistentTable matchTable;
    /** Table model for padding table. */
    private PaddingTableModel matchTableModel;
    /** Element for padding critique. */
    private final Element element;
    /** Padding handler to find padding */
    private final PaddingHandler paddingHandler;
    /** List of padding phrases. */
    private final List<StringPair> paddingList;
    /** List of matches. */
    private List<PositionMatch> matches;
    /** Pane to show padding advice. */
    private JTextPane adviceTextPane;

    /**
     * Create critique dialog with default size and specified title.
     * @param element element to critique.
     * @param screenInfo dialog location and size details.
     * @param title dialog title.
     */ 
    public PaddingDialog(Element element, DialogSpec screenInfo, String title)
    {
        super(title, screenInfo);
        this.element = element;
        paddingHandler = new PaddingHandler();
        // The padding phrases and their advice are loaded once per dialog from the dictionary
        // file.
        paddingList = paddingHandler.getPadding(CritiquePanel.paddingFilePath());
        // setup creates the critique panel and the table model that findMatches needs, so it runs
        // before the search.
        setup(element);
        // A modeless dialog lets the user keep working in the editor, and APPLICATION_EXCLUDE
        // keeps it usable while other modal dialogs are open.
        getDialog().setModalityType(Dialog.ModalityType.MODELESS);
        getDialog().setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        attachToDialog();
        // The search runs here, so matchCount is valid as soon as construction returns, and an
        // empty result exits the dialog at once.
        findMatches();
    }

    /**
     * Find padding in document.
     */
    private void findMatches()
    {
        // The element is reloaded so the search sees its current text.
        critiquePanel.setElement(element);
        PhraseHandler handler = new PhraseHandler();
        matches = new ArrayList<>();
        String text = critiquePanel.getText();
        for(StringPair p : paddingList)
        {
            matches.addAll(handler.getMatches(text, p.getFirst()));
        }
        // Duplicates, as PositionMatch equality defines them, are removed; the set loses the
        // order, and the sort below restores it.
        Set<PositionMatch> set = new HashSet<>();
        set.addAll(matches);
        matches.clear();
        matches.addAll(set);
        for(PositionMatch match : matches)
        {
            // Advice is looked up from each match's text after duplicates are gone, so each row is
            // filled once.
            match.setAdvice(paddingHandler.getAdviceForText(match.getText()));
        }
        // Rows follow PositionMatch's natural ordering.
        Collections.sort(matches);
        matchTableModel.setMatches(matches);
        // The selected row is reset after the list is replaced, so an old index cannot point past
        // the new rows.
        matchTableModel.setSelectedRow(0);
        // The check comes after the model update, so an empty result leaves matches empty and
        // matchCount at 0.
        closeIfEmpty();
    }
    
    /**
     * Inform user and close if no padding found.
     */
    private void closeIfEmpty()
    {
        if(matches.isEmpty())
        {
            Messages.showInformation("No padding found in section");
            setVisible(false);
            super.exit();
        }
    }

    /**
     * Setup components and events.
     * @param element current element to critique.
     */
    private void setup(Element element)
    {
        createComponents(element);
        hideCancelButton();
        critiquePanel.setMatchesTable(matchTable);
        // These events let the dialog close itself when the editor moves away from the critiqued
        // element.
        EventBus.subscribe(ElementAttachedEvent.class, this);
        EventBus.subscribe(SelectionChangedEvent.class, this);
        EventBus.subscribe(ElementRemovedEvent.class, this);
        EventBus.subscribe(MoveNodeEvent.class, this);
    }

    @Override
    public boolean exit()
    {
        return false;
    }

    /**
     * Create components for padding dialog.
     * @param element current element to critique.
     */
    private void createComponents(Element element)
    {
        adviceTextPane = ComponentFactory.createMarginTextPane();
        adviceTextPane.setEditable(false);
        adviceTextPane.setMargin(ComponentFactory.createInsets(20, 20, 20, 20));
        adviceTextPane.setContentType("text/html");

        matchTable = ComponentFactory.createGridTable();
        matchTable.getSelectionModel().addListSelectionListener(new PaddingSelectionListener());
        
        matchTableModel = new PaddingTableModel();
        matchTable.setModel(matchTableModel);
        // The second column is hidden from view, but the model keeps it, so the advice text is
        // still read through the model.
        matchTable.setTableHeader(null);
        TableColumn col = matchTable.getColumnModel().getColumn(PaddingTableModel.SUGGESTION_COLUMN);
        col.setWidth(0);
        col.setMaxWidth(0);
        col.setPreferredWidth(0);
        // Only the view column is removed; model index 1 (SUGGESTION_COLUMN) stays available to
        // getValueAt.
        matchTable.removeColumn(matchTable.getColumnModel().getColumn(PaddingTableModel.SUGGESTION_COLUMN));
        critiquePanel = new CritiquePanel(element);
        matchTable.addFocusListener(new FocusAdapter()
        {
            @Override
            public void focusGained(FocusEvent e)
            {
                Cursor cursor = getDialog().getCursor();
                getDialog().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Matches are searched again each time the table gains focus, picking up edits
                // made in the editor meanwhile.
                findMatches();
                getDialog().setCursor(cursor);
            }
        });
    }


    /**
     * List selection listener to handle selection of matches.
     */
    private class PaddingSelectionListener implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent e)
        {
            int row = matchTable.getSelectedRow();
            // The row is -1 when the selection is cleared, for example after the model fires a
            // data change.
            if(row >= 0)
            {
                // The model's selected row is set before publishing, because publishSelection only
                // publishes for that row.
                matchTableModel.setSelectedRow(row);
                matchTableModel.publishSelection(element, row);
                matchTable.requestFocus();
                showAdvice((String)matchTableModel.getValueAt(row, PaddingTableModel.PHRASE_COLUMN), 
                        (String)matchTableModel.getValueAt(row, PaddingTableModel.SUGGESTION_COLUMN));
            }
        }
    }

    /**
     * Show advice for specified table row.
     * @param aText text of passage.
     * @param aAdvice suggestion for passage.
     */
    private void showAdvice(String aText, String aAdvice)
    {
        int row = matchTable.getSelectedRow();
        if (row >= 0)
        {
            // This closes the div opened by fontStyle; the phrase is shown on a yellow background,
            // with the advice below it.
            adviceTextPane.setText("<HTML>" + fontStyle() + "<u>Padding</u> <font bgcolor=#FFFF00>"
                    + aText + "</font>" 
                    + "<br><br><u>Advice</u> " + aAdvice + "</div>" + "</HTML>");
        }
    }
    
    /**
     * Get style information to show text in advice pane.
     * @return HTML style for advice pane.
     */
    private String fontStyle()
    {
        int pointSize = Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getInteger();
        String fontName = Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString();
        // For example, size 12 and font "Serif" give "<div style='font-family: Serif; font-size:
        // 12.0pt;'>".
        return "<div style='font-family: " + fontName + "; font-size: " 
                + pointSize + ".0pt;'>";
    }


    /**
     * Set up dialog with critique panel and advice pane.
     */
    private void attachToDialog()
    {
        setLayout(new BorderLayout());
        add(critiquePanel, BorderLayout.CENTER);
        // The advice pane sits above the critique panel.
        add(adviceTextPane, BorderLayout.NORTH);
    }

    
    @Override
    public void onEvent(Object event)
    {
        // Attaching an element other than the critiqued one closes the dialog.
        if(event instanceof ElementAttachedEvent)
        {
            Element el = ((ElementAttachedEvent)event).getElement();
            if(!el.equals(element))
            {
                setVisible(false);
                // super.exit is called directly because this class's own exit only returns false.
                super.exit();
            }
        }
        else if(event instanceof SelectionChangedEvent)
        {
            Element el = ((SelectionChangedEvent)event).getElement();
            // Selecting an element other than the critiqued one closes the dialog.
            if(!el.equals(element))
            {
                setVisible(false);
                super.exit();
            }
        }
        else if(event instanceof MoveNodeEvent)
        {
            Element el = ((MoveNodeEvent)event).getElement();
            // Moving a node other than the critiqued element closes the dialog.
            if(!el.equals(element))
            {
                setVisible(false);
                super.exit();
            }
        }
        
    }

    int matchCount()
    {
        // This is valid right after construction, because the constructor has already searched.
        return matches.size();
    }
}
