/*
 * Aspose HTML save options preset for HTML output; the constructor calls configure once, which
 * fixes UTF-8 encoding, pretty formatting, embedded CSS and document-property export, and
 * registers an inner callback that the library invokes as it saves each document part.
 */
package app.export;

import com.aspose.words.CssStyleSheetType;
import com.aspose.words.DocumentPartSavingArgs;
import com.aspose.words.HtmlSaveOptions;
import com.aspose.words.IDocumentPartSavingCallback;
import com.aspose.words.SaveFormat;

import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class HtmlPartSaveOptions  extends HtmlSaveOptions {

	public HtmlPartSaveOptions() {
	    
		configure();
	}

	private void configure() {
		setUseHighQualityRendering(true);
		setEncoding(Charset.forName("UTF-8"));
		setExportDocumentProperties(true);
		setPrettyFormat(true);
		setCssStyleSheetFileName("writeitnow.css");
		// Embedded type puts the styles inside the saved HTML page rather than in a linked file.
		setCssStyleSheetType(CssStyleSheetType.EMBEDDED);
		setSaveFormat(SaveFormat.HTML);
		setDocumentPartSavingCallback(new PartSavingCallback());
	}
	
	 private class PartSavingCallback implements IDocumentPartSavingCallback
	 {
	        /**
	         * occurs when saving each part of a multi-part document.
	         */
	        @Override
			public void documentPartSaving(final DocumentPartSavingArgs arg)  throws Exception {
	            PrintWriter writer = new PrintWriter(arg.getDocumentPartStream());
	            
	            List<String> lines = readLines(arg.getDocumentPartFileName());
	            writer.write("some text");
	        }

	        
	        /**
	         * Reads the whole named file into memory as UTF-8 lines; an IOException propagates out
	         * of documentPartSaving to the library.
	         */
	        List<String> readLines(String aFileName) throws IOException  {
				  Path path = Paths.get(aFileName);
				  return Files.readAllLines(path, StandardCharsets.UTF_8);
			  }
		}
}
