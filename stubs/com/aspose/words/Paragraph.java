// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.List;

/** A paragraph: its format and its inline nodes (runs, field marks, shapes). */
public class Paragraph extends CompositeNode {
    private final ParagraphFormat format;

    Paragraph() {
        format = new ParagraphFormat(null);
    }

    @Override
    int nodeType() {
        return PARAGRAPH;
    }

    public ParagraphFormat getParagraphFormat() {
        return format;
    }

    public RunCollection getRuns() {
        return new RunCollection(this);
    }

    /** The visible text (field codes left out) followed by the paragraph mark "\r". */
    @Override
    public String getText() {
        return visibleText() + "\r";
    }

    String visibleText() {
        StringBuilder sb = new StringBuilder();
        int inCode = 0;
        for (Node child : children) {
            if (child instanceof FieldStart) {
                inCode++;
            } else if (child instanceof FieldSeparator || child instanceof FieldEnd) {
                inCode = Math.max(0, inCode - 1);
            } else if (inCode == 0) {
                sb.append(child.getText());
            }
        }
        return sb.toString();
    }

    List<Node> nodes() {
        return children;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        if (!go(visitor.visitParagraphStart(this))) {
            return true;
        }
        for (int i = 0; i < children.size(); i++) {
            Node child = children.get(i);
            if (child instanceof FieldStart) {
                if (!go(visitor.visitFieldStart((FieldStart) child))) {
                    // skip the whole field, up to its matching end
                    int depth = 0;
                    for (i++; i < children.size(); i++) {
                        if (children.get(i) instanceof FieldStart) {
                            depth++;
                        } else if (children.get(i) instanceof FieldEnd && depth-- == 0) {
                            break;
                        }
                    }
                }
            } else if (!child.accept(visitor)) {
                return false;
            }
        }
        go(visitor.visitParagraphEnd(this));
        return true;
    }
}
