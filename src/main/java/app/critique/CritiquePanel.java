package app.critique;

import app.context.AppPaths;
import app.events.FoundElementHolder;
import app.find.FindResult;
import app.swing.factory.ComponentFactory;

import editor.DocumentEditorPanel;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import language.ResourceStrings;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import widgets.table.PersistentTable;

/**
 * Panel holding the document text to critique and a scroll pane
 * showing the matches found.
 * 
 * @see CritiqueDialog
 * @see CritiqueAction
 * @see DocumentEditorPanel
 */
public class CritiquePanel extends JPanel implements EventSubscriber
{
	/** Editor panel holding the text to critique. */
	private DocumentEditorPanel analyzer;
	/** Scroll pane to show matches found. */
	private JScrollPane matchesScroll;

	/**
	 * Create document critique panel with specified element text to critique.
	 * @param element element to critique.
	 */
	public CritiquePanel(Element element)
	{
		// init must run first, because setElement uses the editor panel it creates.
		init();
		setElement(element);
		layoutPanel();
	}
	
	/**
	 * Set element to show in panel.
	 * @param element
	 */
	public final void setElement(Element element)
	{
	    analyzer.setElement(element);
	}

	/**
	 * Initialise critique panel.
	 */
	private void init()
	{
		analyzer = new DocumentEditorPanel();
		createMatchesList();
		// PaddingTableModel publishes MatchEvent when a row is selected; onEvent turns it into a
		// FoundElementHolder.
		EventBus.subscribe(MatchEvent.class, this);
	}
	
	/**
	 * Layout critique panel.
	 */
	private void layoutPanel()
	{
		// The matches row grows and the label row keeps its size, with no gap below it.
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]0"));
		// The matches pane is at least 150 pixels high and prefers 300, with no upper limit.
		add(matchesScroll,"height 150:300:,wrap");
		add(ComponentFactory.getLabel(), "wrap");
	}

	/**
	 * Create matches list panel.
	 */
	private void createMatchesList()
	{
		matchesScroll = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("MATCHES"));
	}

	/**
	 * Get path to file of cliches.
	 * @return cliches file path.
	 */
	public static String clichesFilePath()
	{
		// The dictionary path is joined directly, so it has to end with a separator.
		return AppPaths.getDictionaryPath() + "cliches.txt";
	}

	/**
	 * Get path to file of padding.
	 * @return padding file path.
	 */
	public static String paddingFilePath()
	{
		return AppPaths.getDictionaryPath() + "padding.txt";
	}

	/**
	 * Get text from panel to critique.
	 * @return text from panel.
	 */
	public String getText()
	{
		String result = analyzer.getPlainText();
		// Each CRLF becomes one newline, and a hyphen becomes a space so hyphenated words match as
		// separate words; for example, "a-b\r\n" becomes "a b\n".
		result = result.replace("\r\n", "\n");
		result = result.replace("-", " ");
		return result;
	}
	
	/**
	 * Set scroll pane title to show match type and document.
	 * @param title matches title text.
	 */
	public void setTitle(String title)
	{
	    matchesScroll.setBorder(ComponentFactory.createTitledBorder(title));
	}

	/**
	 * Set table of matches.
	 * @param table matches table.
	 */
	public void setMatchesTable(PersistentTable table)
	{
	    matchesScroll.setViewportView(table);
	}

    @Override
    public void onEvent(Object event)
    {
        if(event instanceof MatchEvent)
        {
            String text = ((MatchEvent)event).getText();
            int start = ((MatchEvent)event).getStart();
            Element element = ((MatchEvent)event).getElement();
            // Matched text and position come from the event; the element identifies where to show
            // the find result.
            FindResult found = new FindResult(element, start, 
                    text, text);
            EventBus.publish(new FoundElementHolder(found));
        }
    }
}
