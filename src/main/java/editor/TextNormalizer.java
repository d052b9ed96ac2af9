/*
 * Single-method contract mapping text to a normalized form; ClipboardTransferHandler implements it
 * to turn &nbsp; into spaces.
 */
package editor;

public interface TextNormalizer {

    String normalizeText(String text);
}
