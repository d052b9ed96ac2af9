/*
 * Checks that the dictionary file and the suffix file both exist, then runs LexCompressor over the
 * dictionary and returns the name of the output file. The output name is the dictionary name plus
 * '.compressed'. WordException and IOException from the library are rethrown as
 * IllegalArgumentException with the dictionary name in the message. The missing-file
 * IllegalArgumentException is not caught by either catch block, so it reaches the caller
 * unchanged.
 */
package app.spellcheck.ui;

import com.wintertree.ssce.LexCompressor;
import com.wintertree.ssce.LicenseKey;
import com.wintertree.ssce.WordException;

import file.FileUtils;

import java.io.IOException;

public class DefaultDictionaryCompressor implements DictionaryCompressor
{

    @Override
    public String compressDictionary(String dictionaryName, String suffixName) throws IllegalArgumentException
    {
        String compressedLexFile = "";
        try
        {
            if (!FileUtils.exists(dictionaryName))
            {
                throw new IllegalArgumentException("Dictionary File '" + dictionaryName + "' does not exist");
            }

            if (!FileUtils.exists(suffixName))
            {
                throw new IllegalArgumentException("Suffix File '" + suffixName + "' does not exist");
            }

            LicenseKey.setKey(-598912423);
            // The output sits beside the input; for example 'en.dict' gives 'en.dict.compressed'.
            compressedLexFile = dictionaryName + ".compressed";
            LexCompressor lexCompressor = new LexCompressor(compressedLexFile, suffixName, 24941);
            try
            {
                lexCompressor.compressFile(dictionaryName);
            }
            finally
            {
                // end() is called in finally, so the compressor is ended even when compressFile
                // throws.
                lexCompressor.end();
            }
            return compressedLexFile;

        }
        catch (WordException ex)
        {
            throw new IllegalArgumentException("Problem compressing dictionary '" + dictionaryName + "' " + ex);
        }
        catch (IOException ex)
        {
            throw new IllegalArgumentException("IO Problem compressing dictionary '" + dictionaryName + "' " + ex);
        }

    }

}
