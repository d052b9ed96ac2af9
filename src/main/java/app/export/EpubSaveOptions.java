/*
 * Aspose HTML save options preset for EPUB output; the constructor applies one fixed setup: split
 * at heading paragraphs, UTF-8, document properties, and an external stylesheet.
 */
package app.export;

import com.aspose.words.CssStyleSheetType;
import com.aspose.words.DocumentSplitCriteria;
import com.aspose.words.HtmlSaveOptions;
import com.aspose.words.SaveFormat;

import java.nio.charset.Charset;

public class EpubSaveOptions  extends HtmlSaveOptions {

	public EpubSaveOptions() {
	    
		configure();
	}

	private void configure() {
		setUseHighQualityRendering(true);
		setExportDocumentProperties(true);
		setDocumentSplitCriteria(DocumentSplitCriteria.HEADING_PARAGRAPH);
		setEncoding(Charset.forName("UTF-8"));
		setPrettyFormat(true);
		setCssStyleSheetFileName("writeitnow.css");
		// External type writes the named stylesheet as a separate linked file, not inline.
		setCssStyleSheetType(CssStyleSheetType.EXTERNAL);
		setSaveFormat(SaveFormat.EPUB);
	}
	
	
}
