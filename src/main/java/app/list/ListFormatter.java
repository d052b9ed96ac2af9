package app.list;

import app.document.StyledDocumentBuilder;

import com.aspose.words.List;

/**
 * Starts a bullet list in a document being built. The list runs until the builder's list format
 * is set to null.
 */
public final class ListFormatter {

    /** The library's default bullet list template. */
    private static final int BULLET_DEFAULT = 0;

    private ListFormatter() {
    }

    /**
     * Make the following paragraphs items of a new bullet list.
     *
     * @param builder the builder writing the document
     */
    public static void applyListFormat(StyledDocumentBuilder builder) {
        List list = builder.getDocument().getLists().add(BULLET_DEFAULT);
        builder.getListFormat().setList(list);
    }
}
