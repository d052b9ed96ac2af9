// Stand-in for name.fraser.neil.plaintext.diff_match_patch (Google's diff-match-patch in its original Java
// package), which no registry serves under that name. Written from the program's calls (app.snapshot.diff
// HtmlDiffer and DiffPanel); an adapter handing on to the served org.bitbucket.cowwoc:diff-match-patch 1.2.
package name.fraser.neil.plaintext;

import java.util.LinkedList;
import java.util.List;

import org.bitbucket.cowwoc.diffmatchpatch.DiffMatchPatch;

/** Text differences, computed by {@link DiffMatchPatch}. Subclasses may override {@link #diff_prettyHtml}. */
public class diff_match_patch {

    private final DiffMatchPatch dmp = new DiffMatchPatch();

    /** The kind of a difference. */
    public enum Operation {
        DELETE, INSERT, EQUAL
    }

    /** One difference: an operation and its text. */
    public static class Diff {

        public Operation operation;
        public String text;

        public Diff(Operation operation, String text) {
            this.operation = operation;
            this.text = text;
        }

        @Override
        public String toString() {
            return "Diff(" + operation + ",\"" + text + "\")";
        }
    }

    /** The differences that turn text1 into text2. */
    public LinkedList<Diff> diff_main(String text1, String text2) {
        return fromLibrary(dmp.diffMain(text1, text2));
    }

    /** Merges small differences into ones easier for people to read; changes the list in place. */
    public void diff_cleanupSemantic(LinkedList<Diff> diffs) {
        LinkedList<DiffMatchPatch.Diff> lib = toLibrary(diffs);
        dmp.diffCleanupSemantic(lib);
        diffs.clear();
        diffs.addAll(fromLibrary(lib));
    }

    /** The differences as HTML (insertions and deletions marked). */
    public String diff_prettyHtml(LinkedList<Diff> diffs) {
        return dmp.diffPrettyHtml(toLibrary(diffs));
    }

    private static LinkedList<Diff> fromLibrary(List<DiffMatchPatch.Diff> lib) {
        LinkedList<Diff> result = new LinkedList<>();
        for (DiffMatchPatch.Diff d : lib) {
            result.add(new Diff(Operation.valueOf(d.operation.name()), d.text));
        }
        return result;
    }

    private static LinkedList<DiffMatchPatch.Diff> toLibrary(List<Diff> diffs) {
        LinkedList<DiffMatchPatch.Diff> result = new LinkedList<>();
        for (Diff d : diffs) {
            result.add(new DiffMatchPatch.Diff(DiffMatchPatch.Operation.valueOf(d.operation.name()), d.text));
        }
        return result;
    }
}
