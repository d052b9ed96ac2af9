/*
 * Checks that PathRelativizer turns paths inside its base directory into "."-prefixed relative
 * paths and keeps paths outside it as full canonical paths.
 */
package app.files;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

/** The path stored for a file link, relative to the program folder when it lies inside it. */
class PathRelativizerTest {

    private final PathRelativizer relativizer = new PathRelativizer();

    @Test
    void fileUnderTheProgramFolderBecomesDotRelative() throws Exception {
        String base = new File(relativizer.getBaseDirectory()).getCanonicalPath();
        String sep = File.separator;
        assertEquals("." + sep + "help" + sep + "index.htm",
                relativizer.toRelativePath(base + sep + "help" + sep + "index.htm"));
        assertEquals(".", relativizer.toRelativePath(base));
        // A bare relative name is resolved against the base, so "names" becomes "./names".
        assertEquals("." + sep + "names", relativizer.toRelativePath("names"));
    }

    @Test
    void siblingFolderSharingTheNamePrefixKeepsItsFullPath() throws Exception {
        String base = new File(relativizer.getBaseDirectory()).getCanonicalPath();
        // base + "2" shares the base's text as a prefix but names a different folder, so a plain
        // prefix match would wrongly shorten it.
        String sibling = base + "2" + File.separator + "x.txt";
        assertEquals(new File(sibling).getCanonicalPath(), relativizer.toRelativePath(sibling));
        String parent = new File(base).getParentFile().getCanonicalPath();
        // ".." resolves to the base's parent, which lies outside the base, so the full path is
        // kept.
        assertEquals(parent, relativizer.toRelativePath(".."));
    }
}
