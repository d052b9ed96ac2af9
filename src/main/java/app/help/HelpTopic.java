/*
 * Holds one help search hit: the folder and section stored in the index, its score, a display
 * label built from them and the relative path of the help page they name.
 */
package app.help;

import text.TextUtils;

/**
 * An entry in the help search results. Its `toString` value is the text
 * displayed in the search results list.
 */
public class HelpTopic {

    private String folder;
    private String section;
    private double score;

    @Override
    public String toString() {

        String result = getFolder() + " :: " + getSection();

        // Lower-casing first means the only capitals in the label come from titleCase and the two
        // replacements below.
        result = result.toLowerCase();
        result = TextUtils.titleCase(result);

        result = result.replace("Don T ", "Don't ");
        result = result.replace("Faq", "FAQ");

        return result;
    }

    protected String getFolder() {
        return folder;
    }

    protected void setFolder(String folder) {
        this.folder = folder;
    }

    protected String getSection() {
        return section;
    }

    protected void setSection(String section) {
        this.section = section;
    }

    protected double getScore() {
        return score;
    }

    protected void setScore(double score) {
        this.score = score;
    }

    public String getHtmlPath() {
        String result = getFolder();
        // Example: folder "tips" and section "Story Board" give "tips/story_board.htm"; only the
        // section is lower-cased and has its spaces replaced, the folder is kept as it is.
        result = result + "/" + getSection().toLowerCase().replace(" ", "_");
        result = result + ".htm";
        return result;
    }
}
