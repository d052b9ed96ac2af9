package xmlutils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers for the program's XML (org.w3c.dom): finding child elements, reading and writing the
 * text of a named child as text, numbers, flags, colours and dates, creating and renaming
 * elements.
 * <p>
 * A "child" is always a direct child element; "value of a child" is the text content of the
 * first direct child element with that tag. Readers never change the tree; writers create the
 * child when it is missing and replace its contents.
 * <p>
 * Dates are kept as in {@code app.lifespan.StoryDate}: under a {@code WNDate} element, the children
 * year, month (0-based, as Calendar.MONTH), day, hour, minute, second, era ("AD" or "BC") and
 * format (blank for a date that is not set). Colours are kept as "#rrggbb", or "#aarrggbb" when not
 * opaque; decimal ARGB numbers and "r,g,b" are read too.
 */
public final class XmlUtils {

    /**
     * The element that holds the fields of a date.
     */
    private static final String DATE_TAG = "WNDate";

    /**
     * Utility class, so private constructor.
     */
    private XmlUtils() {
    }

    /**
     * Creates an element in the parent's document WITHOUT adding it to the parent; the caller
     * appends it where it belongs.
     *
     * @param parent an element of the document that the new element is for
     * @param tag the new element's tag
     * @return the new, unattached element
     */
    public static Element createElement(Element parent, String tag) {
        return parent.getOwnerDocument().createElement(tag);
    }

    /**
     * Gives the parent's first child with the tag, creating and appending it when there is none.
     *
     * @param parent the parent element
     * @param tag the child's tag
     * @return the existing or new child
     */
    public static Element createElementIfMissing(Element parent, String tag) {
        Element child = getFirstChild(parent, tag);
        if (child == null) {
            child = parent.getOwnerDocument().createElement(tag);
            parent.appendChild(child);
        }
        return child;
    }

    /**
     * Gives the first direct child element with the tag.
     *
     * @param parent the parent element; null gives null
     * @param tag the tag
     * @return the child, or null when there is none
     */
    public static Element getFirstChild(Element parent, String tag) {
        if (parent == null || tag == null) {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
                return (Element) node;
            }
        }
        return null;
    }

    /**
     * Gives the direct child elements with the tag, in document order.
     *
     * @param parent the parent element; null gives an empty list
     * @param tag the tag
     * @return a new list of the children
     */
    public static List<Element> getChildren(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        if (parent == null || tag == null) {
            return result;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE && tag.equals(node.getNodeName())) {
                result.add((Element) node);
            }
        }
        return result;
    }

    /**
     * Gives every element with the tag below the parent, at any depth, in document order. The
     * parent itself is not part of the result.
     *
     * @param parent the element to search; null gives an empty list
     * @param tag the tag
     * @return a new list of the elements found
     */
    public static List<Element> getAllDescendents(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        if (parent == null || tag == null) {
            return result;
        }
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add((Element) nodes.item(i));
        }
        return result;
    }

    /**
     * Gives the direct child elements with the item tag; the same as
     * {@link #getChildren(Element, String)}.
     *
     * @param parent the parent element; null gives an empty list
     * @param itemTag the tag of the items
     * @return a new list of the items
     */
    public static List<Element> getList(Element parent, String itemTag) {
        return getChildren(parent, itemTag);
    }

    /**
     * Gives the items of a list: the direct children with the item tag of the list elements
     * named listTag. The list elements are looked for level by level starting with the parent
     * itself, and the first level that has any is used (all of that level's lists, in document
     * order). So {@code getList(chapters, "chapters", "chapter")} and
     * {@code getList(root, "chapters", "chapter")} both give the chapters, and
     * {@code getList(root, "chapter", "scene")} gives the scenes of every chapter.
     *
     * @param parent the element at or below which the lists are; null gives an empty list
     * @param listTag the tag of the list elements
     * @param itemTag the tag of the items
     * @return a new list of the items
     */
    public static List<Element> getList(Element parent, String listTag, String itemTag) {
        List<Element> result = new ArrayList<>();
        if (parent == null || listTag == null || itemTag == null) {
            return result;
        }
        List<Element> level = Collections.singletonList(parent);
        while (!level.isEmpty()) {
            List<Element> lists = new ArrayList<>();
            List<Element> next = new ArrayList<>();
            for (Element element : level) {
                if (listTag.equals(element.getNodeName())) {
                    lists.add(element);
                }
                for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        next.add((Element) node);
                    }
                }
            }
            if (!lists.isEmpty()) {
                for (Element list : lists) {
                    result.addAll(getChildren(list, itemTag));
                }
                return result;
            }
            level = next;
        }
        return result;
    }

    /**
     * Gives the text of the first child with the tag.
     *
     * @param element the parent element; null counts as having no child
     * @param tag the child's tag
     * @return the child's text, or "" when there is no such child
     */
    public static String getText(Element element, String tag) {
        return getText(element, tag, "");
    }

    /**
     * Gives the text of the first child with the tag, or a default.
     *
     * @param element the parent element; null counts as having no child
     * @param tag the child's tag
     * @param defaultValue what to give when there is no such child
     * @return the child's text, or defaultValue
     */
    public static String getText(Element element, String tag, String defaultValue) {
        Element child = getFirstChild(element, tag);
        return child == null ? defaultValue : child.getTextContent();
    }

    /**
     * Gives the text of the first child with the tag, or "" when there is none (the model
     * classes pass it straight to setters that refuse null, e.g. the description of a new
     * project's overview).
     *
     * @param element the parent element; null counts as having no child
     * @param tag the child's tag
     * @return the child's text, or ""
     */
    public static String getChildText(Element element, String tag) {
        return getText(element, tag, "");
    }

    /**
     * Gives the text of the first child with the tag on one line: each line break ("\r\n", "\n"
     * or "\r") becomes a space.
     *
     * @param element the parent element; null counts as having no child
     * @param tag the child's tag
     * @return the one-line text, or "" when there is no such child
     */
    public static String getSingleLineText(Element element, String tag) {
        return getText(element, tag).replaceAll("\r\n|\n|\r", " ");
    }

    /**
     * Gives the text of the first child element with the tag.
     *
     * @param element the parent element; null counts as having no child
     * @param tag the child's tag
     * @return the child's text, or "" when there is no such child
     */
    public static String getFirstElementText(Element element, String tag) {
        return getText(element, tag);
    }

    /**
     * Sets the text of the first child with the tag, creating the child when missing. Whatever
     * the child held is replaced. Characters that XML 1.0 cannot hold (control characters other
     * than tab, line feed and carriage return) are left out.
     *
     * @param element the parent element
     * @param tag the child's tag
     * @param text the text; null counts as ""
     */
    public static void setText(Element element, String tag, String text) {
        Element child = createElementIfMissing(element, tag);
        child.setTextContent(toXmlText(text));
    }

    /**
     * Reads a child's text as a whole number.
     *
     * @param element the parent element
     * @param tag the child's tag
     * @return the number, or 0 when the child is missing or holds no whole number
     */
    public static int getInt(Element element, String tag) {
        return getInt(element, tag, 0);
    }

    /**
     * Reads a child's text as a whole number.
     *
     * @param element the parent element
     * @param tag the child's tag
     * @param defaultValue what to give when the child is missing or holds no whole number
     * @return the number, or defaultValue
     */
    public static int getInt(Element element, String tag, int defaultValue) {
        String text = getText(element, tag, null);
        if (text != null) {
            try {
                return Integer.parseInt(text.trim());
            }
            catch (NumberFormatException ex) {
                // Falls through to the default.
            }
        }
        return defaultValue;
    }

    /**
     * Writes a whole number as a child's text.
     *
     * @param element the parent element
     * @param tag the child's tag
     * @param value the number
     */
    public static void setInt(Element element, String tag, int value) {
        setText(element, tag, Integer.toString(value));
    }

    /**
     * Reads a child's text as a long whole number (for example an id).
     *
     * @param element the parent element
     * @param tag the child's tag
     * @return the number, or 0 when the child is missing or holds no whole number
     */
    public static long getLong(Element element, String tag) {
        String text = getText(element, tag, null);
        if (text != null) {
            try {
                return Long.parseLong(text.trim());
            }
            catch (NumberFormatException ex) {
                // Falls through to 0.
            }
        }
        return 0L;
    }

    /**
     * Writes a long whole number as a child's text.
     *
     * @param element the parent element
     * @param tag the child's tag
     * @param value the number
     */
    public static void setLong(Element element, String tag, long value) {
        setText(element, tag, Long.toString(value));
    }

    /**
     * Reads a child's text as a flag: "true" (any case) is true, any other text false.
     *
     * @param element the parent element
     * @param tag the child's tag
     * @return the flag, or null when there is no such child
     */
    public static Boolean getBooleanValue(Element element, String tag) {
        String text = getText(element, tag, null);
        return text == null ? null : Boolean.valueOf(text.trim());
    }

    /**
     * Reads a child's text as a flag.
     *
     * @param element the parent element
     * @param tag the child's tag
     * @param defaultValue what to give when there is no such child
     * @return the flag, or defaultValue
     */
    public static boolean getBooleanValue(Element element, String tag, boolean defaultValue) {
        Boolean value = getBooleanValue(element, tag);
        return value == null ? defaultValue : value.booleanValue();
    }

    /**
     * Writes a flag as a child's text ("true" or "false").
     *
     * @param element the parent element
     * @param tag the child's tag
     * @param value the flag
     */
    public static void setBoolean(Element element, String tag, boolean value) {
        setText(element, tag, Boolean.toString(value));
    }

    /**
     * Reads a colour from a child's text (see the class comment for the forms read).
     *
     * @param element the parent element
     * @param tag the child's tag
     * @return the colour, or null when the child is missing, blank or holds no colour
     */
    public static Color getColor(Element element, String tag) {
        String text = getText(element, tag, null);
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        String value = text.trim();
        try {
            if (value.startsWith("#")) {
                String hex = value.substring(1);
                long argb = Long.parseLong(hex, 16);
                if (hex.length() <= 6) {
                    return new Color((int) argb);
                }
                return new Color((int) argb, true);
            }
            if (value.contains(",")) {
                String[] parts = value.split(",");
                int red = Integer.parseInt(parts[0].trim());
                int green = Integer.parseInt(parts[1].trim());
                int blue = Integer.parseInt(parts[2].trim());
                int alpha = parts.length > 3 ? Integer.parseInt(parts[3].trim()) : 255;
                return new Color(red, green, blue, alpha);
            }
            return new Color((int) Long.parseLong(value), true);
        }
        catch (IllegalArgumentException | ArrayIndexOutOfBoundsException ex) {
            return null;
        }
    }

    /**
     * Writes a colour as a child's text, "#rrggbb" or "#aarrggbb" when not opaque. A null colour
     * removes the child, so that the element has no colour.
     *
     * @param element the parent element
     * @param tag the child's tag
     * @param color the colour, or null
     */
    public static void setColor(Element element, String tag, Color color) {
        if (color == null) {
            Element child = getFirstChild(element, tag);
            if (child != null) {
                element.removeChild(child);
            }
            return;
        }
        String text;
        if (color.getAlpha() == 255) {
            text = String.format(Locale.ROOT, "#%06x", color.getRGB() & 0xFFFFFF);
        }
        else {
            text = String.format(Locale.ROOT, "#%08x", color.getRGB());
        }
        setText(element, tag, text);
    }

    /**
     * Reads a date kept under the given date element (normally "WNDate") of an element.
     *
     * @param element the element that holds the date element, e.g. a storyDate element
     * @param dateTag the date element's tag, normally "WNDate"
     * @return the date, or null when there is no date element or its format is blank (the date
     *         is not set)
     */
    public static Date getDate(Element element, String dateTag) {
        Element date = getFirstChild(element, dateTag);
        if (date == null || getText(date, "format").trim().isEmpty()) {
            return null;
        }
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.set(Calendar.ERA, "BC".equalsIgnoreCase(getText(date, "era").trim())
                ? GregorianCalendar.BC : GregorianCalendar.AD);
        calendar.set(Calendar.YEAR, getInt(date, "year"));
        calendar.set(Calendar.MONTH, getInt(date, "month"));
        calendar.set(Calendar.DAY_OF_MONTH, getInt(date, "day", 1));
        calendar.set(Calendar.HOUR_OF_DAY, getInt(date, "hour"));
        calendar.set(Calendar.MINUTE, getInt(date, "minute"));
        calendar.set(Calendar.SECOND, getInt(date, "second"));
        return calendar.getTime();
    }

    /**
     * Creates, WITHOUT attaching it, an element with the tag that holds a WNDate element. With a
     * blank format the date is not set (its fields are the defaults: year 0, month 0, day 1,
     * 0:00:00, AD); otherwise it holds the current date and time in that format.
     *
     * @param owner an element of the document that the new element is for
     * @param tag the new element's tag, e.g. "startDate"
     * @param format the date format; null or blank for a date that is not set
     * @return the new, unattached element
     */
    public static Element getDateElement(Element owner, String tag, String format) {
        Element result = createElement(owner, tag);
        boolean set = format != null && !format.trim().isEmpty();
        writeDate(createElementIfMissing(result, DATE_TAG), set ? new Date() : null, format);
        return result;
    }

    /**
     * Writes a date into the child with the tag (created when missing), under its WNDate element.
     * A null date writes a date that is not set (blank format, default fields).
     *
     * @param element the parent element
     * @param date the date, or null
     * @param format the date's display format
     * @param tag the tag of the child that holds the date, e.g. "startDate"
     */
    public static void setDate(Element element, Date date, String format, String tag) {
        Element holder = createElementIfMissing(element, tag);
        writeDate(createElementIfMissing(holder, DATE_TAG), date, format);
    }

    /**
     * Renames an element. The element keeps its place, attributes and children; the node that
     * stands in the tree afterwards is returned, which is a new node when the document cannot
     * rename in place, so the caller must go on with the returned node.
     *
     * @param element the element to rename
     * @param newName the new tag
     * @return the renamed element as it now stands in the tree
     */
    public static Element rename(Element element, String newName) {
        Document document = element.getOwnerDocument();
        try {
            return (Element) document.renameNode(element, null, newName);
        }
        catch (DOMException ex) {
            Element replacement = document.createElement(newName);
            NamedNodeMap attributes = element.getAttributes();
            for (int i = 0; i < attributes.getLength(); i++) {
                Attr attribute = (Attr) attributes.item(i);
                replacement.setAttribute(attribute.getName(), attribute.getValue());
            }
            while (element.getFirstChild() != null) {
                replacement.appendChild(element.getFirstChild());
            }
            Node parent = element.getParentNode();
            if (parent != null) {
                parent.replaceChild(replacement, element);
            }
            return replacement;
        }
    }

    /**
     * Writes the fields of a date into a WNDate element.
     */
    private static void writeDate(Element dateElement, Date date, String format) {
        int year = 0;
        int month = 0;
        int day = 1;
        int hour = 0;
        int minute = 0;
        int second = 0;
        int era = GregorianCalendar.AD;
        String dateFormat = "";
        if (date != null) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            second = calendar.get(Calendar.SECOND);
            era = calendar.get(Calendar.ERA);
            dateFormat = format == null ? "" : format;
        }
        setInt(dateElement, "year", year);
        setInt(dateElement, "month", month);
        setInt(dateElement, "day", day);
        setInt(dateElement, "hour", hour);
        setInt(dateElement, "minute", minute);
        setInt(dateElement, "second", second);
        setText(dateElement, "era", era == GregorianCalendar.BC ? "BC" : "AD");
        setText(dateElement, "format", dateFormat);
    }

    /**
     * Leaves out the characters that XML 1.0 cannot hold.
     */
    private static String toXmlText(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder result = null;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            boolean allowed = ch == '\t' || ch == '\n' || ch == '\r'
                    || (ch >= 0x20 && ch <= 0xD7FF) || (ch >= 0xE000 && ch <= 0xFFFD)
                    || Character.isSurrogate(ch);
            if (!allowed && result == null) {
                result = new StringBuilder(text.length());
                result.append(text, 0, i);
            }
            if (result != null && allowed) {
                result.append(ch);
            }
        }
        return result == null ? text : result.toString();
    }
}
