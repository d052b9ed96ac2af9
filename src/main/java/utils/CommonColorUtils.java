package utils;

import java.awt.Color;

/**
 * Conversions of colours to and from hexadecimal text such as "FF8000", as used in HTML and in the
 * stored settings, and the reverse of a colour.
 */
public final class CommonColorUtils {

    private CommonColorUtils() {
    }

    /**
     * Returns the red, green and blue parts of a colour as six hexadecimal digits without a
     * leading '#', e.g. "FF8000" for orange.
     *
     * @param color the colour
     * @return six upper-case hexadecimal digits
     */
    public static String getHexColor(Color color) {
        return String.format("%06X", color.getRGB() & 0xFFFFFF);
    }

    /**
     * Reads a colour from hexadecimal digits, e.g. "ff8000" or the short form "f80". A leading
     * '#' is skipped; anything after the digits (such as "; font-weight:bold") is ignored.
     *
     * @param hex the text
     * @return the colour, or null when the text does not start with 3 or 6 hexadecimal digits
     */
    public static Color getColor(String hex) {
        Color result = null;
        if (hex != null) {
            String text = hex.trim();
            if (text.startsWith("#")) {
                text = text.substring(1);
            }
            int digits = 0;
            while (digits < text.length() && digits < 6 && Character.digit(text.charAt(digits), 16) >= 0) {
                digits++;
            }
            if (digits == 6) {
                result = new Color(Integer.parseInt(text.substring(0, 6), 16));
            } else if (digits == 3) {
                int red = Character.digit(text.charAt(0), 16) * 17;
                int green = Character.digit(text.charAt(1), 16) * 17;
                int blue = Character.digit(text.charAt(2), 16) * 17;
                result = new Color(red, green, blue);
            }
        }
        return result;
    }

    /**
     * Returns the reverse of a colour: each of red, green and blue replaced by 255 minus its value,
     * so that text in the one colour stands out on the other. The alpha value is kept.
     *
     * @param color the colour
     * @return the reverse colour
     */
    public static Color getReverseColor(Color color) {
        return new Color(255 - color.getRed(), 255 - color.getGreen(), 255 - color.getBlue(), color.getAlpha());
    }
}
