package app.export.action;

import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;
import app.story2.DocumentModel;

/**
 * Builds the whole book (cover page, front matter, chapters with their scenes, back matter and
 * background details, as the book export settings say) into one document.
 */
public class BookExportBuilder extends DocumentExporter {

	private final DocumentModel storyData;

	public BookExportBuilder(StyledDocumentBuilder documentBuilder, DocumentModel storyData) {
		super(documentBuilder);
		this.storyData = storyData;
	}

	/**
	 * The format is handed to the writer before it builds. Images are wrapped and the default
	 * layout applied after all parts are written.
	 */
	@Override
	public void buildDocument(BaseDocumentWriter exportBuilder) {
		exportBuilder.setDocumentFormat(getFormat());
		init("");
		exportBuilder.buildContent(getBuilder());
		if (getFormat().allowsSectionBreak()) {
			getBuilder().wrapAllImages();
		}
		exportBuilder.applyDefaultLayout(getBuilder());
	}

	/**
	 * @return the name of the exported book file: the story's title
	 */
	public String getBookFileName() {
		return getDefaultName() + storyData.getStory().getTitle();
	}
}
