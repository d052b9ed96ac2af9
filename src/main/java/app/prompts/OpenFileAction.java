package app.prompts;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import app.context.AppPaths;
import app.main.MainWindow;

/**
 * Open an existing prompt set in the PromptSetViewer.
 * <p>The viewer is not modal.
 */
@SuppressWarnings("serial")
public class OpenFileAction extends AbstractAction
{
	private final PromptSetLoader infoHelper;
	private final JFrame parentFrame = MainWindow.getInstance();
	
	public OpenFileAction()
	{
		this.infoHelper = new PromptSetLoader();
	}
		
	/**
	 * Open the select Prompt Set Viewer.
	 */
	@Override
	public void actionPerformed( ActionEvent event )
	{
		// Display the list of Prompt Sets
		PromptSetPicker dlg = new PromptSetPicker();
		// Determine the files to be listed and append to an empty list
		dlg.setFiles(collectFileNames());
		dlg.setVisible(true);
		// Open the file
		String fileName = dlg.getSelectedFileName();
		// Only a name that resolves to an existing file under the prompts path opens the viewer.
		// Otherwise the action does nothing.
		if (FileUtils.exists(AppPaths.getPromptsPath() +  fileName))
		{
			PromptSetViewerDialog prompts = new PromptSetViewerDialog(parentFrame);
			prompts.openFile(AppPaths.getPromptsPath() + fileName);
			prompts.setModal(false);
			prompts.setVisible(true);
			// Make the window bigger and smaller to force a new layout
			prompts.updateUI();
			// The two resizes cancel out, so the dialog ends at the size it was shown with.
			prompts.setSize(prompts.getWidth() + 1, prompts.getHeight() + 1);
			prompts.updateUI();
			prompts.setSize(prompts.getWidth() - 1, prompts.getHeight() - 1);
			prompts.updateUI();
		}
	}

	/**
	 * Extract a list of file names associated with each segment and append to an empty
	 * list.
	 * @return a list by name
	 */
	private List<String> collectFileNames()
	{
		String name;
		List<String> result = new ArrayList<String>();
		
		// Lists are appended in PromptType declaration order. A name returned for more than one
		// type appears more than once.
		for ( ElementType promptInfo : ElementType.values() )
        {
            name = promptInfo.name();
            result.addAll(infoHelper.listFiles(name));
        }
		return result;
	}
}
