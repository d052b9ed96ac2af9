package app.prompts;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

import text.TextUtils;

import app.swing.factory.ComponentFactory;
import app.resources.ImageUtils;
import app.dialog.HelpDialog;
import app.text.widgets.HtmlTextPane;
import app.settings2.Setting;
import language.ResourceStrings;

/**
 * Provide a panel to respond to a question 
 */
public final class PromptPanel extends JPanel
{
	// Components
	private JButton tipButton; 
	/**
	 * Replacing the prompt later does not change the text already shown. collectText and the tip
	 * dialog read whichever prompt is current.
	 */
	private Prompt prompt = null; 
	private HtmlTextPane promptView = null;
	private JTextArea responseArea;
	private final String title;

	// Constructors
	/**
	 * Constructor to set up the GUI components and events. 
 	 */
	public PromptPanel(String title, Prompt prompt, boolean responseNeeded) 
	{
		TitledBorder border =
			ComponentFactory.createStyledTitledBorder(title);
	    // The title parameter is shown only in the border. This field stays empty, so any prompt
	    // text built from it starts with the two line feeds.
	    this.title = "";
	    border.setTitleColor(Setting.SCREEN_TEXT_COLOR.getColor());
 
		// The prompt must be set before the components are built, because createComponents reads
		// its text and response start, and layoutComponents checks hasHelp().
		setPrompt( prompt );
	    createComponents(responseNeeded);
		layoutComponents(responseNeeded);
		this.setBorder(border);
	} 

	public void select()
	{
		responseArea.requestFocus(true);
		// Move to the start of the text
		responseArea.setCaretPosition(0);
	}
	
	/**
	 * Provide a means to provide the prompt(s) with replies, if required.
	 * @param allReplies true -> all prompts will have the default reply used, 
	 * 			         false -> collect only changed replies
	 * @param includePrompts true -> include the prompt in the text
	 * @param includeResponses true -> include the reply in the text
	 * @return the collected text without trailing line feeds
	 */
	protected String collectText(boolean allReplies, boolean includePrompts, boolean includeResponses)
	{
		String result = "";
		// When not all replies are wanted, a reply still equal to the prompt's response start
		// counts as unanswered, and the result is an empty string.
		if (allReplies)
		{
			if (includePrompts)
				result = prompt.getText() + "\n\n";
			if (includeResponses)
			{
				result += responseArea.getText(); 
			}
			// For example, prompt "Q?" with reply "A\n\n" gives "Q?\n\nA". With includeResponses
			// false it gives "Q?".
			result = TextUtils.removeTrailingLineFeeds(result);
		}
		else
		{
			// If the prompt has been responded to, add to the text area
			if (!prompt.getResponseStart().equals(responseArea.getText()))
			{
				if (includePrompts)
					result = prompt.getText() + "\n\n";
				if (includeResponses)
				{
					result += responseArea.getText(); 
				}
				result = TextUtils.removeTrailingLineFeeds(result);
			} 
		}
		return result;
	}

	void focusPrompt()
	{
		promptView.requestFocus(true);
		// Move to the start of the text
		promptView.setCaretPosition(0);
	}
	
	// PRIVATE METHODS
	
	/**
	 * Set up the GUI components.
	 */
	private void createComponents(boolean needsResponse)
	{
		// Prompt title,text and tip
		promptView = new HtmlTextPane();
		// Response
		responseArea = ComponentFactory.createWrappingTextArea();
		responseArea.setBackground( Setting.SCREEN_BACKGROUND_COLOR.getColor() );
		responseArea.setForeground( Setting.SCREEN_TEXT_COLOR.getColor() );
		
		// Help tip button
		tipButton = ComponentFactory.getButton(); 
		// A fixed 24x24 button. The layout gives it grow 0 so it keeps this size.
		tipButton.setSize(24, 24);
		tipButton.setIconTextGap(0);
		tipButton.setToolTipText(ResourceStrings.getString("CLICK FOR HELP FOR THIS PROMPT"));
		tipButton.setIcon(ImageUtils.getResourceIcon("Tip24"));
		tipButton.setBorderPainted(false);
		tipButton.setContentAreaFilled(false);
		tipButton.setOpaque(false);
		
		this.setBackground( Setting.SCREEN_BACKGROUND_COLOR.getColor() );
		this.setForeground( Setting.SCREEN_TEXT_COLOR.getColor() );
		
		if (needsResponse)
		{
			// The reply area is seeded with the response start. collectText compares against it to
			// tell whether the user changed anything.
			responseArea.setText(prompt.getResponseStart());
			responseArea.setBorder(
					ComponentFactory.createStyledTitledBorder(" [ " + ResourceStrings.getString("TYPE YOUR REPLY HERE") + "] "));
			// The prompt text
			promptView.setText( title + "\n\n" + prompt.getText() + "\n\n" );
		}
		else
		{
			// Without a reply, the area stays empty and is never added to the layout. The four
			// trailing line feeds pad the prompt view instead.
			responseArea.setText("");
			promptView.setText(prompt.getText() + "\n\n\n\n");
		}
		promptView.setBackground( Setting.SCREEN_BACKGROUND_COLOR.getColor() );
		promptView.setForeground( Setting.SCREEN_TEXT_COLOR.getColor() );
		
	    // prepare our actions and listeners
		tipButton.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed( ActionEvent evt )
            {
            	showTipDialog();
            }
        });		
	}
	
	public void setPromptText(String text)
	{
		// Uses the same title-plus-blank-line prefix as the constructor, but without the trailing
		// line feeds.
		promptView.setText( title + "\n\n" + text );
	}
	
	/**
	 * Display the Help dialog for this prompt.
	 */
	private void showTipDialog()
	{
		new HelpDialog("PROMPT_SET_TIP_DIALOG", 
					   ResourceStrings.getString("TIP"), 
					   prompt.getHelp()).setVisible(true);
	}
	
	/**
	 * Set up the layout of the sub-components.
	 */
	private void layoutComponents(boolean needsResponse)
	{
		// The first column grows and fills. The second holds only the tip button, so a prompt
		// without help spans both columns.
		setLayout( ComponentFactory.createMigLayout(
				"insets 5 15 5 15", 
				"[grow, fill][]", 
			    "[grow][grow,fill]"));
		if (prompt.hasHelp())
		{
			// Add the title and prompt text
			this.add( promptView,  "w 150");
			// Button for the help tip, must grow=0 ie fixed size
			this.add( tipButton, "aligny top, grow 0,wrap");
		}
		else
		{
			// Span the Title and Prompt text
			this.add( promptView, "w 150, span 2, wrap");
		}
		// The oversized preferred width lets the reply area take all horizontal space the layout
		// offers. Its height stays at 120.
		if (needsResponse)
		{
			// Response area
			responseArea.setPreferredSize(new Dimension(10000, 120));
			this.add( responseArea, "w 150, span 2, wrap");
		}
	}

	public Prompt getPrompt()
	{
		return prompt;
	}

	public void setPrompt( Prompt prompt )
	{
		this.prompt = prompt;
	}
	
}
