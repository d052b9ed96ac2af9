package app.export.action;

import app.book.BookDetails;
import app.document.ExportFormat;
import app.document.FileExportAction;
import app.story2.DocumentModel;
import app.swing.factory.ComponentFactory;

import file.FileUtils;

import java.awt.event.ActionEvent;

/**
 * Exports the whole book in the format that the subclass gives, then opens the file. An EPUB
 * file also gets the book's metadata and its cover picture.
 */
public abstract class BookExportBaseAction extends FileExportAction {

	private final DocumentModel storyData;

	public BookExportBaseAction(DocumentModel storyData) {
		this.storyData = storyData;
	}

	/**
	 * @return the format of the exported file
	 */
	protected abstract ExportFormat getDocumentFormat();

	@Override
	public void actionPerformed(ActionEvent e) {
		BookExportBuilder director = new BookExportBuilder(ComponentFactory.createDocumentWriter(), storyData);
		director.setFileName(storyData.getStory().getTitle());
		director.setFormat(getDocumentFormat());
		director.buildDocument(new BookDocumentBuilder(storyData));

		String defaultName = FileUtils.getValidFileName(director.getBookFileName().replace("'", ""));
		if (director.createFile(defaultName)) {
			if (getDocumentFormat().isEpub()) {
				BookDetails metaData = new BookDetails(storyData.getStory().getOverview());
				metaData.setDocumentFormat(ExportFormat.EPUB);
				metaData.setFileName(director.getFileName());
				director.updateMetaData(metaData);
				director.addCoverPicture(metaData);
			}
			director.openFile();
		}
	}
}
