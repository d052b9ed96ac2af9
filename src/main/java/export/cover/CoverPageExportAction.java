/*
 * Exports a cover page for the project's story. A format subclass sets the format, then this
 * action builds the document through CoverPageDirector and CoverPageWriter. It writes the result
 * to a file named after the story title and opens that file.
 */
package export.cover;

import app.export.DocumentExporter;
import app.document.ExportFormat;
import app.document.FileExportAction;
import app.document.StyledDocumentBuilder;
import app.swing.factory.ComponentFactory;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

public class CoverPageExportAction extends FileExportAction {

	/**
	 * Stays null until a subclass or caller sets it; actionPerformed refuses to run while it is
	 * null.
	 */
	private ExportFormat documentFormat;
	private final DocumentModel project;

	public CoverPageExportAction(DocumentModel storyData) {
		this.project = storyData;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// setDocumentFormat must run first. Each format subclass does this before calling this
		// method.
		if (getDocumentFormat() == null)
			throw new IllegalStateException("Call setDocumentFormat() first");
		StyledDocumentBuilder builder = ComponentFactory.createDocumentWriter();
		DocumentExporter director = new CoverPageDirector(builder);
		director.setFileName("Cover Page for " + project.getStory().getTitle());
		// The format is set before the content is built.
		director.setFormat(getDocumentFormat());
		director.buildDocument(new CoverPageWriter(project));
		// The file is opened only when createFile reports that the file was written.
		if (director.createFile(director.getFileName())) {
			director.openFile();
		}
	}

	private ExportFormat getDocumentFormat() {
		return documentFormat;
	}

	public void setDocumentFormat(ExportFormat documentFormat) {
		this.documentFormat = documentFormat;
	}

}
