package cliches;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import file.FileUtils;
import match.PositionMatch;
import message.Messages;
import repeat.PhraseHandler;

/**
 * Finds clichés in a text. The clichés are read from a plain text file, one phrase a line.
 */
public class ClicheHandler {

    public ClicheHandler() {
    }

    /**
     * @param fileName the file of clichés, one a line; blank lines are skipped
     * @return the clichés, empty when the file cannot be read
     */
    public List<String> getCliches(String fileName) {
        List<String> result = new ArrayList<>();
        try {
            for (String line : FileUtils.getLines(fileName)) {
                String cliche = line.trim();
                if (cliche.length() > 0) {
                    result.add(cliche);
                }
            }
        } catch (IOException ex) {
            Messages.showError("Cannot read cliches from " + fileName + "\n" + ex);
        }
        return result;
    }

    /**
     * Finds each cliché as whole words, ignoring case.
     *
     * @param cliches the clichés to look for
     * @param text the text to search
     * @return the clichés found, as they stand in the text, in text order
     */
    public List<PositionMatch> getMatches(List<String> cliches, String text) {
        List<PositionMatch> result = new ArrayList<>();
        PhraseHandler handler = new PhraseHandler();
        for (String cliche : cliches) {
            result.addAll(handler.getMatches(text, cliche));
        }
        Collections.sort(result);
        return result;
    }
}
