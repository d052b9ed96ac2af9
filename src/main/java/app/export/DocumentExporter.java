package app.export;

import com.aspose.words.BuiltInDocumentProperties;
import com.aspose.words.Document;
import com.aspose.words.HtmlSaveOptions;
import com.aspose.words.SaveFormat;

import app.book.BookDetails;

import dialogs.Dialogs;

import file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.InvalidPathException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import logging.Logger;

import message.Messages;

import app.lifespan.StoryDate;

import utils.Args;

import app.document.StyledDocumentBuilder;
import app.document.ExportFormat;
import app.document.ExportUtils;
import app.headerfooter.HeaderFooterSection;
import app.swing.factory.ComponentFactory;
import app.folders.FolderSettingsImpl;
import app.main.MainWindow;
import app.settings2.Setting;
import util.zip.ZipEditorImpl;

public abstract class DocumentExporter {

	private String defaultName;

	private ExportFormat format = ExportFormat.DOC;

	private String fileName;

	private final StyledDocumentBuilder documentBuilder;

	private ExportUtils outputUtils;
	private final HtmlPartSaveOptions saveOptions;

	public DocumentExporter(StyledDocumentBuilder documentBuilder) {
		this.documentBuilder = documentBuilder;
		this.outputUtils = ComponentFactory.createDocumentFormat();
		this.saveOptions = new HtmlPartSaveOptions();
	}

	public abstract void buildDocument(BaseDocumentWriter writer);

	/**
	 * Set the writer that fills the document and build the document with it.
	 *
	 * @param writer - The writer of the document's content.
	 */
	public void setExportBuilder(BaseDocumentWriter writer) {
		buildDocument(writer);
	}

	public void setFileName(final String aFileName) {
		String name = aFileName.replace("'", "");
		name = FileUtils.getValidFileName(name);
		Args.checkArgument(FileUtils.isValidFileName(name),
				"Filename '" + name + "' is not valid");
		this.fileName = name;
	}

	public void setFormat(final ExportFormat format) {
		Args.checkForNull(format, "format not valid");
		this.format = format;
		checkFormat();
	}

	private Document getDocument() {
		return getBuilder().getDocument();
	}

	public boolean createFile(String defaultFile) {
		boolean result = false;
		fileName = defaultFile;
		if (fileName == null) {
			throw new IllegalStateException("Cannot export. File name is null");
		}
		if (Setting.OUTPUT_FILENAME.getBoolean()) {
			// prompt for a filename and allow user to override it
			File f = new File(fileName);
			boolean gotName = false;
			while (gotName == false) {
				FolderSettingsImpl fm = new FolderSettingsImpl();
				String exportFolder = fm.getExportFolder();
				String aFileName = FileUtils.getFileName(
						MainWindow.getInstance(), "Export File Name",
						describeExtension(getFormat().getExtension()),
						f.getName() + getFormat().getExtension(),
						getFormat().getExtension(), exportFolder, "Export");
				if (aFileName == null || aFileName.length() <= 0) {
					return false;
				}
				fileName = aFileName;
				fileName = fileName.replace("'", "");
				fm.setExportFolder(new File(fileName).getParent());
				gotName = true;
			}
		}

		fileName = withExtension(fileName); // check for missing extension

		// confirm overwriting file
		if (!System.getProperty("os.name").contains("Mac")) {
			if (FileUtils.exists(fileName)) {
				if (Dialogs.yesNoDialog("File '" + fileName
						+ "'\nalready exists. Over write it?", "File Exists") != JOptionPane.YES_OPTION) {
					return false;
				}
			}
		}

		try {
			switch (getFormat()) {
			case TXT:
				writeText();
				result = true;
				break;
			case HTML:
				getDocument().save(fileName, saveOptions);
				updateTitleTag(fileName);
				result = true;
				break;
			case EPUB:
				getDocument().save(fileName, new EpubSaveOptions());
				result = true;
				break;	
			default:
				getDocument().save(fileName);
				result = true;
			}
		} catch (Exception ex) {
			Messages.showError("Cannot create file '" + fileName + "'\n" + ex);
			Messages.showInformation("If the file '" + fileName
					+ "'\n\n is open in another program, then please "
					+ "close it before exporting again.");
		}
		return result;
	}

	
	private void writeText() throws IOException {
		String text = documentBuilder.getDocument().getText();
		//now clean up text
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			if ( ch == '\r' || ch == '\u000B') {
				sb.append('\n');
			} else {
				switch (ch) {
				case '\f':
					sb.append('\n');
					break;
				case (char)160:
					sb.append(" ");
					break;
				default:
					sb.append(ch);
				}
			}
		}
		
		FileUtils.setText(fileName, sb.toString());
	}

	protected String withExtension(String aFileName) {
		String result = aFileName;
		if (!aFileName.toLowerCase().endsWith(getFormat().getExtension())) {
			result = result + getFormat().getExtension();
		}
		return result;
	}

	public void openFile() {
		getOutput().openExportedFile(withExtension(fileName));
	}

	public String getFileName() {
		return fileName;
	}

	public void resetDocument() {
		getBuilder().setDocument(ComponentFactory.createDocument());
		getDocument().removeAllChildren();
	}

	private BuiltInDocumentProperties getBuiltInDocumentProperties() {
		return getBuilder().getDocument().getBuiltInDocumentProperties();
	}

	public void applyMetaData(final BookDetails metaData) {
		Args.checkArgument(metaData != null, "metadata is not valid");
		getBuiltInDocumentProperties().setTitle(metaData.getFileName());
		getBuiltInDocumentProperties().setAuthor(metaData.getAuthor());
		getBuiltInDocumentProperties().setCreatedTime(new Date());
		getBuiltInDocumentProperties().setLastPrinted(
				metaData.getPublished().getDate());
		if (getFormat().isEpub()) {
			HtmlSaveOptions saveOptions = new HtmlSaveOptions();
			saveOptions.setEncoding(Charset.forName("UTF-8"));
			saveOptions.setDocumentSplitCriteria(0);
			saveOptions.setExportDocumentProperties(true);
			saveOptions.setPrettyFormat(true);
			saveOptions.setSaveFormat(SaveFormat.EPUB);
		}
	}

	public void refreshDocument() {
		this.getBuilder().setPageSize();
		this.getBuilder().setPageMargins();
	}

	public void setLineSpacing(int spacing) {
		Args.checkArgument(spacing, fileName);
		Args.checkArgument(spacing >= 0, "spacing " + spacing
				+ " is not allowed");
		getBuilder().setLineSpacing(spacing);
	}

	private void checkFormat() {
		if (getFormat() == null) {
			throw new IllegalStateException(
					"Cannot use a null DocumentFormat. Call setDocumentFormat() first");
		}
	}

	public ExportFormat getFormat() {
		return format;
	}

	protected void init(final String defaultName) {
		setDefaultName(defaultName);
		resetDocument();
	}

	public StyledDocumentBuilder getBuilder() {
		return documentBuilder;
	}

	protected void addHeadersFooters(StyledDocumentBuilder builder,
			String title, final String numberFormat) {
		Args.checkArgument(builder != null,
				"Cannot add headers and footers to blank builder");
		Args.checkArgument(title != null,
				"Cannot add headers and footers with null title");
		if (getFormat().hasPageLayout()) {
			HeaderFooterSection headerFooterBuilder = new HeaderFooterSection();
			headerFooterBuilder.setTitle(title);
			headerFooterBuilder.setPageNumberFormat(numberFormat);
			headerFooterBuilder.buildContent(builder);
		}
	}

	public void updateMetaData(BookDetails metaData) {
		Args.checkArgument(metaData != null, "metadata is not valid");
		metaData.setFileName(getFileName());
		ZipEditorImpl editMetaData = new ZipEditorImpl();
		if (Setting.OUTPUT_TOC_INCLUDE.getBoolean()) {
			addTocTitle(editMetaData, metaData);
		}
		writeOpfMetadata(editMetaData, metaData);
	}

	private void addTocTitle(ZipEditorImpl editMetaData, BookDetails metaData) {
		List<String> text = editMetaData.readZipEntryLines(
				metaData.getFileAbsolutePath(), metaData.getNcxPath());
		int index = indexOfLine(text, "<navLabel>");
		if (index >= 0) {
			if (text.get(index + 1).contains("<text>untitled</text>")) {
				text.remove(index + 1);
				text.add(index + 1, "<text>Contents of " + escapeXml(metaData.getTitle())
						+ "</text>");
				try {
					editMetaData.writeTextToZip(metaData.getFileAbsolutePath(),
							metaData.getNcxPath(), text);
				} catch (InvalidPathException ipex) {
					Logger.logMessage("Problem writing changed data to epub file\n"
							+ ipex);
				}
			}
		}
	}

	private void writeOpfMetadata(ZipEditorImpl editMetaData,
			BookDetails metaData) {
		List<String> text = editMetaData.readZipEntryLines(
				metaData.getFileAbsolutePath(), metaData.getOpfPath());
		removeLine(text, "event=\"publication\"");
		removeLine(text, "dc:title");
		removeLine(text, "event=\"modification\"");

		int index = indexOfLine(text, "event=\"creation\"");
		removeLine(text, "event=\"creation\"");
		if (index > 0) {
			text.add(index++, "<dc:title>" + escapeXml(metaData.getTitle()) + "</dc:title>");
			text.add(index++, "<dc:creator opf:role=\"aut\">"
					+ escapeXml(metaData.getAuthor()) + "</dc:creator>");
			text.add(index++, "<dc:date opf:event=\"creation\">"
					+ formatDate(metaData.getPublished()) + "</dc:date>");
			text.add(index++, "<dc:date opf:event=\"publication\">"
					+ formatDate(metaData.getPublished()) + "</dc:date>");
			text.add(index++, "<meta name=\"cover\" content=\""
					+ metaData.getCoverName() + "\"/>");
		}

		index = indexOfLine(text, "</metadata>");
		if (index > 0) {
			if (metaData.getComments().trim().length() > 0) {
				text.add(index++, "<dc:description>" + escapeXml(metaData.getComments())
						+ "</dc:description>");
			}
			if (metaData.getAmazonId().trim().length() > 0) {
				text.add(index++, "<dc:identifier opf:scheme=\"AMAZON\">"
						+ metaData.getAmazonId() + "</dc:identifier>");
			}
			if (metaData.getIsbnId().trim().length() > 0) {
				text.add(index++, "<dc:identifier opf:scheme=\"ISBN\">"
						+ metaData.getIsbnId() + "</dc:identifier>");
			}
			if (metaData.getDoiId().trim().length() > 0) {
				text.add(index++, "<dc:identifier opf:scheme=\"DOI\">"
						+ metaData.getDoiId() + "</dc:identifier>");
			}
			if (metaData.getPublisher().trim().length() > 0) {
				text.add(index++, "<dc:publisher>" + escapeXml(metaData.getPublisher())
						+ "</dc:publisher>");
			}
			if (metaData.getSeriesName().trim().length() > 0) {
				// Calibre only
				text.add(index++, "<meta content=\"" + escapeXml(metaData.getSeriesName())
						+ "\" name=\"calibre:series\"/>");
				text.add(index++, "<meta content=\""
						+ metaData.getSeriesIndex()
						+ "\" name=\"calibre:series_index\"/>");
			}
			// keywords
			for (int i = 0; i < 5; i++) {
				if (metaData.getKeyword(i).trim().length() > 0) {
					text.add(index++, "<dc:subject>" + escapeXml(metaData.getKeyword(i))
							+ "</dc:subject>");
				}
			}
			editMetaData.writeTextToZip(metaData.getFileAbsolutePath(),
					metaData.getOpfPath(), text);

		}
	}

	private String escapeXml(String value) {
		if (value == null) {
			return value;
		}
		return value.replace("&", "&amp;").replace("<", "&lt;")
				.replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String formatDate(StoryDate date) {
		String result = "";
		if (date.getYear() >= 0) {
			result += date.getYear();
			if (date.getMonth() >= 0) {
				result += "-";
				// add zero
				if (date.getMonth() < 9) {
					result += "0";
				}
				result += (1 + date.getMonth());
			}
			if (date.getDay() > 0) {
				result += "-";
				if (date.getDay() < 10) {
					result += "0";
				}
				result += date.getDay();
			}
		}
		return result;
	}

	private int indexOfLine(List<String> lines, String key) {
		int index = -1;
		int count = 0;
		for (String line : lines) {
			if (line.toLowerCase().contains(key.toLowerCase())) {
				index = count;
				break;
			}
			count++;
		}
		return index;
	}

	private void removeLine(List<String> lines, String text) {
		int index = 0;
		for (String line : lines) {
			if (line.toLowerCase().contains(text.toLowerCase())) {
				lines.remove(index);
				break;
			}
			index++;
		}
	}

	protected boolean isWordProcessing() {
		boolean result = false;
		if (getFormat().equals(ExportFormat.DOC)) {
			result = true;
		} else if (getFormat().equals(ExportFormat.DOCX)) {
			result = true;
		} else if (getFormat().equals(ExportFormat.PDF)) {
			result = true;
		}
		return result;
	}

	public void addCoverPicture(BookDetails metaData) {
		Args.checkArgument(metaData != null,
				"Cannot add cover picture when metaData is null");
		if (FileUtils.exists(metaData.getCoverFileName())) {
			addImageFolder(metaData);
			addCoverPage(metaData);
			addCoverToManifest(metaData);
		}
	}

	private void addImageFolder(BookDetails metaData) {
		ZipEditorImpl editMetaData = new ZipEditorImpl();
		editMetaData.createZipDirectory(metaData.getFileAbsolutePath(),
				"OEBPS/Images");
		editMetaData.addFileToZip(metaData.getFileAbsolutePath(),
				"OEBPS/Images/", new File(metaData.getCoverFileName()));
	}

	private void addCoverPage(BookDetails metaData) {
		String coverFile = "cover.xhtml";
		// create cover.xhtml
		ZipEditorImpl editMetaData = new ZipEditorImpl();
		try {
			FileUtils.setText(coverFile, buildCoverHtml(metaData));
			editMetaData.addFileToZip(metaData.getFileAbsolutePath(),
					"OEBPS/", new File(coverFile));
			FileUtils.deleteFile(coverFile);
		} catch (IOException ex) {
			Messages.showError("Problem add cover picture\n" + ex);
		}
	}

	private String buildCoverHtml(BookDetails metaData) {
		String imageName = "Images/"
				+ new File(metaData.getCoverFileName()).getName();
		String result = "<html xmlns=\"http://www.w3.org/1999/xhtml\">\n"
				+ "<head>\n"
				+ "<title>Cover</title>\n"
				+ "<style type=\"text/css\"> img { max-width: 100%; } </style>\n"
				+ "</head>\n" + "<body>\n" + "<div id=\"cover-image\">\n"
				+ "<img src=\"" + imageName + "\" alt=\""
				+ metaData.getTitle() + "\"/>\n" + "</div>\n" + "</body>\n"
				+ "</html>";
		return result;
	}

	private void addCoverToManifest(BookDetails metaData) {
		ZipEditorImpl editMetaData = new ZipEditorImpl();
		List<String> text = editMetaData.readZipEntryLines(
				metaData.getFileAbsolutePath(), metaData.getOpfPath());
		String imageName = new File(metaData.getCoverFileName()).getName();
		boolean changed = false;
		int index = indexOfLine(text, "<manifest>");
		if (index > 0) {
			index++;
			text.add(
					index,
					"                <item id=\"cover\" href=\"cover.xhtml\" media-type=\"application/xhtml+xml\" />");
			index++;
			text.add(index,
					"                <item id=\""
							+ new File(metaData.getCoverFileName()).getName()
							+ "\" href=\"Images/" + imageName + "\" "
							+ "media-type=\"" + coverMediaType(imageName) + "\" />");
			changed = true;
		}
		index = indexOfLine(text, "<spine ");
		if (index > 0) {
			index++;
			text.add(index,
					"                <itemref idref=\"cover\" linear=\"no\"/>");
		}
		if (changed) {
			// add to manifest
			editMetaData.deleteZipEntry(metaData.getFileAbsolutePath(),
					metaData.getOpfPath());
			editMetaData.writeTextToZip(metaData.getFileAbsolutePath(),
					metaData.getOpfPath(), text);
		}
	}

	private String coverMediaType(String imageName) {
		String name = imageName.toLowerCase();
		String result = "image/jpeg";
		if (name.endsWith(".png")) {
			result = "image/png";
		} else if (name.endsWith(".gif")) {
			result = "image/gif";
		}
		return result;
	}

	protected ExportUtils getOutput() {
		return outputUtils;
	}

	protected void setOutput(ExportUtils utils) {
		this.outputUtils = utils;
	}

	public String getDefaultName() {
		return defaultName;
	}

	protected void setDefaultName(String defaultName) {
		this.defaultName = defaultName;
	}

	private void updateTitleTag(String fileName) {
		try {
			String title = new File(fileName).getName();
			title = FileUtils.removeSuffix(title);
			List<String> newLines = new ArrayList<>();
			List<String> lines = FileUtils.getLines(fileName, "UTF-8");
			for (String line : lines) {
				if (line.toLowerCase().contains("<title>")) {
					int start = line.toLowerCase().indexOf("<title>") + "<title>".length();
					int end = line.toLowerCase().indexOf("</title>", start);
					line = end >= 0 ? line.substring(0, start) + title + line.substring(end) : line + title;
				}
				newLines.add(line);
			}
			FileUtils.setText(fileName, newLines);
		} catch (IOException ex) {
			Messages.showError("Problem updating title tag\n\n"+ex);
		}

	}

	private String describeExtension(String extension) {
		String result;
		if (extension.toUpperCase().contains("DOC")) {
			result = "MS Word (" + extension + ") files";
		} else if (extension.toUpperCase().contains("PDF")) {
			result = "Adobe Acrobat (" + extension + ") files";
		} else if (extension.toUpperCase().contains("EPUB")) {
			result = "Ebook (" + extension + ") files";
		} else  if (extension.toUpperCase().contains("RTF")) {
			result = "Word Processor (" + extension + ") files";
		} else  if (extension.toUpperCase().contains("HTM")) {
			result = "Web Browser (" + extension + ") files";
		} else  if (extension.toUpperCase().contains("TXT")) {
			result = "Text (" + extension + ") files";
		}  else {
			result =  "Files with extension " + extension;
		}
		return result;
	}

}
