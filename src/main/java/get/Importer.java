package get;

import io.documentimport.StorySection;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import file.FileUtils;

import story.importer.WordImporter;

/**
 * Reads a document and splits it into titled blocks of text, one for each section that the
 * Word importer finds.
 */
public class Importer {

    public Importer() {
    }

    /**
     * @param fileName the document to read
     * @return the blocks of text, in document order
     * @throws IOException when the file cannot be found
     */
    public List<SectionItem> importFile(String fileName) throws IOException {
        if (!FileUtils.exists(fileName)) {
            throw new FileNotFoundException(fileName);
        }
        List<SectionItem> result = new ArrayList<>();
        for (StorySection section : new WordImporter().extractSections(fileName)) {
            result.add(new SectionItem(section.getTitle(), section.getText()));
        }
        return result;
    }
}
