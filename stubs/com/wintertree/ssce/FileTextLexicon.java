// Stand-in for com.wintertree.ssce.FileTextLexicon of the Wintertree spelling library, which no registry serves.
// Written from the program's calls (SpellChecker.findLexiconByFile, DictionaryEditorDialog), not from the library.
package com.wintertree.ssce;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;

/**
 * A lexicon loaded from a plain word list: one word a line, blank lines and lines starting with
 * '#' skipped. The encoding is found from the bytes: a byte-order mark, else UTF-16 without mark
 * (many zero bytes), else UTF-8, else ISO-8859-1. Changes are written through to the file in the
 * file's own encoding: an added word is appended as a line, a deleted word's lines are removed.
 */
public class FileTextLexicon extends MemTextLexicon {

    private final String fileName;

    /** Loads the word list; a missing file gives an empty lexicon that is created on the first add. */
    public FileTextLexicon(String fileName) throws IOException {
        this.fileName = fileName;
        File file = new File(fileName);
        if (file.exists()) {
            putAll(readWords(file));
        }
    }

    /** The file name as given. */
    public String getFileName() {
        return fileName;
    }

    @Override
    public void addWord(String word) throws LexiconUpdateException {
        String w = word == null ? "" : word.trim();
        if (w.isEmpty()) {
            throw new LexiconUpdateException("Cannot add a blank word");
        }
        if (put(w)) {
            try {
                appendLine(new File(fileName), w);
            } catch (IOException ex) {
                throw new LexiconUpdateException("Cannot write '" + fileName + "'", ex);
            }
        }
    }

    @Override
    public void deleteWord(String word) throws WordException, LexiconUpdateException {
        super.deleteWord(word);
        try {
            removeLines(new File(fileName), word.trim());
        } catch (IOException ex) {
            throw new LexiconUpdateException("Cannot write '" + fileName + "'", ex);
        }
    }

    // ---- word-list files ------------------------------------------------------------------

    /** The words of a word-list file. */
    static List<String> readWords(File file) throws IOException {
        List<String> words = new ArrayList<>();
        for (String line : decode(Files.readAllBytes(file.toPath())).split("\r\n|\r|\n")) {
            String w = line.trim();
            if (!w.isEmpty() && !w.startsWith("#")) {
                words.add(w);
            }
        }
        return words;
    }

    /** Decodes a word-list file's bytes, dropping a byte-order mark. */
    static String decode(byte[] bytes) {
        Charset cs = charsetOf(bytes);
        String text = new String(bytes, bomLength(bytes), bytes.length - bomLength(bytes), cs);
        return text.startsWith("\uFEFF") ? text.substring(1) : text;
    }

    /** The encoding of a word-list file's bytes (UTF-8 for an empty file). */
    static Charset charsetOf(byte[] b) {
        if (b.length >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            return StandardCharsets.UTF_8;
        }
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF) {
            return StandardCharsets.UTF_16BE;
        }
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE) {
            return StandardCharsets.UTF_16LE;
        }
        int n = Math.min(b.length, 4096) & ~1;
        int evenZeros = 0;
        int oddZeros = 0;
        for (int i = 0; i < n; i += 2) {
            evenZeros += b[i] == 0 ? 1 : 0;
            oddZeros += b[i + 1] == 0 ? 1 : 0;
        }
        if (n > 0 && evenZeros > n / 4 && oddZeros < evenZeros / 4) {
            return StandardCharsets.UTF_16BE;
        }
        if (n > 0 && oddZeros > n / 4 && evenZeros < oddZeros / 4) {
            return StandardCharsets.UTF_16LE;
        }
        try {
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(b));
            return StandardCharsets.UTF_8;
        } catch (CharacterCodingException ex) {
            return StandardCharsets.ISO_8859_1;
        }
    }

    private static int bomLength(byte[] b) {
        if (b.length >= 3 && (b[0] & 0xFF) == 0xEF && (b[1] & 0xFF) == 0xBB && (b[2] & 0xFF) == 0xBF) {
            return 3;
        }
        boolean utf16Bom = b.length >= 2 && (((b[0] & 0xFF) == 0xFE && (b[1] & 0xFF) == 0xFF)
                || ((b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xFE));
        return utf16Bom ? 2 : 0;
    }

    /** Appends a word as a line, in the file's encoding, starting a new line if needed. */
    static void appendLine(File file, String word) throws IOException {
        byte[] old = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
        Charset cs = charsetOf(old);
        String text = decode(old);
        String eol = text.contains("\r\n") ? "\r\n" : "\n";
        String add = (text.isEmpty() || text.endsWith("\n") || text.endsWith("\r") ? "" : eol) + word + eol;
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Files.write(file.toPath(), add.getBytes(cs), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Rewrites the file without the lines that hold exactly the word, keeping its encoding and mark. */
    static void removeLines(File file, String word) throws IOException {
        if (!file.exists()) {
            return;
        }
        byte[] old = Files.readAllBytes(file.toPath());
        String text = decode(old);
        String eol = text.contains("\r\n") ? "\r\n" : "\n";
        StringBuilder kept = new StringBuilder(text.length());
        boolean removed = false;
        for (String line : text.split("\r\n|\r|\n")) {
            if (line.trim().equals(word)) {
                removed = true;
            } else if (!line.isEmpty()) {
                kept.append(line).append(eol);
            }
        }
        if (removed) {
            byte[] body = kept.toString().getBytes(charsetOf(old));
            byte[] out = new byte[bomLength(old) + body.length];
            System.arraycopy(old, 0, out, 0, bomLength(old));
            System.arraycopy(body, 0, out, bomLength(old), body.length);
            Files.write(file.toPath(), out);
        }
    }
}
