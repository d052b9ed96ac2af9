package app.snapshot.diff;

import java.util.LinkedList;

import name.fraser.neil.plaintext.diff_match_patch;

/**
 * Find differences between sections of text, display result in HTML format.
 */
public class HtmlDiffer extends diff_match_patch
{
    private static final String htmlUnusedA = "";
    private static final String htmlUnusedB = "";

    /**
     * Conversion of LinkedList<Diff> to HTML
     *
     * @param diffs List of diffs.
     * @return Marked up HTML
     */
    @Override
    public String diff_prettyHtml(LinkedList<diff_match_patch.Diff> diffs)
    {
        StringBuilder html = new StringBuilder(1024);

        for (diff_match_patch.Diff aDiff : diffs)
        {
            // strip out any character that may cause the HTML to not format correctly.
            String text = aDiff.text.replace("&", "").replace("<", "").replace(">", "").replace(
                "\n", "");

            switch (aDiff.operation)
            {
                case INSERT:
                    html.append("<u><font color=#008000>").append(text).append("</font></u>");

                    break;
                case DELETE:
                    html.append("<strike><font color=#ff0000>").append(text).append(
                        "</font></strike>");

                    break;
                case EQUAL:
                    html.append("<span>").append(text).append("</span>");

                    break;
            }
        }

        return html.toString();
    }
}
