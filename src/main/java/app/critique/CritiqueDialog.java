package app.critique;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import java.awt.BorderLayout;


import observer.Observer;

import org.w3c.dom.Element;

/**
 * Dialog to show prose comments and advice on edit pane text.
 * 
 * @see CritiquePanel
 * @see CritiquesMenu
 * @see CritiqueAction
 */
public class CritiqueDialog extends BaseDialog implements Observer
{
	/** Critique panel. */
	private CritiquePanel critiquePanel;

	/**
	 * Create critique dialog with default size and specified title.
	 * @param element element to critique.
	 * @param screenInfo dialog location and size details.
	 * @param title dialog title.
	 * @see Observer
	 */	
	public CritiqueDialog(Element element, DialogSpec screenInfo, String title)
	{
		// This fixed title is replaced by the given one, already "Critiques for '...'", after packing.
		super("Critique", screenInfo);
		createPanel(element);
		// The BorderLayout has to be set before the panel is added to its CENTER.
		attachToDialog();
		add(critiquePanel, BorderLayout.CENTER);
		hideCancelButton();
		setTitle(title);
		// Modality is set last; it takes effect when the caller shows the dialog.
		setModal(true);
	}

	@Override
    public boolean exit()
	{
	    return false;
	}

	/**
	 * Create critique panel from element.
	 * @param element element to critique.
	 */
	private void createPanel(Element element)
	{
		critiquePanel = new CritiquePanel(element);
	}
	
	/**
	 * Set dialog layout.
	 */
	private void attachToDialog()
	{
		setLayout(new BorderLayout());
	}

	/* (non-Javadoc)
     * @see observer.Observer#update(java.lang.Object)
     */
    @Override
    public void update(Object object)
    {
        
    }
}
