/*
 * Removes close-then-reopen tag pairs such as </b><b> from HTML, which joins adjacent runs of the
 * same formatting into one. Pairs for a fixed set of elements are left in place.
 */
package text.html;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utils.Args;

public class HtmlTidier {

    /**
     * Matches a closing tag followed directly by an opening tag with the same text, ignoring case:
     * in <b>a</b><b>c</b> it finds </b><b>, and removing it gives <b>ac</b>.
     */
    private static final Pattern repeatedTagPattern
            = Pattern.compile("</(.*)><\\1>", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
    /**
     * The match is lowercased before it is compared with this list, so </Scene><SCENE> is kept as
     * well.
     */
    private static final List<String> allowedRepeatedTags
            = Arrays.asList("</character><character>", "</chapter><chapter>", "</scene><scene>", "</event><event>", "</location><location>", "</note><note>",
                    "</idea><idea>", "</prop><prop>", "</reference><reference>", "</submission><submission>");

    public static String tidy(String htmlText) {
        Args.checkArgument(htmlText, "Cannot tidy null text");

        String text;
        // Text with no '<' cannot hold a tag, so the regex pass is skipped.
        if (htmlText.contains("<")) {
            text = stripRepeatedTags(htmlText);
        } else {
            text = htmlText;
        }

        return text;
    }

    public static String stripRepeatedTags(String htmlText) {
        StringBuffer buf = new StringBuffer("");

        Matcher matcher = repeatedTagPattern.matcher(htmlText);
        String replaceStr = "";
        while (matcher.find()) {
            String lastMatch = matcher.group();
            if (allowedRepeatedTags.contains(lastMatch.toLowerCase())) {
                matcher.appendReplacement(buf, lastMatch);
                continue;
            }
            // A pair that is not on the allowed list is replaced with nothing.
            matcher.appendReplacement(buf, replaceStr);
        }

        matcher.appendTail(buf);

        return buf.toString();
    }

}
