/*
 * Sums a text's characters into a long, each XORed with a character from a 64-character key that
 * cycles with position.
 */
package app.story2;

import org.w3c.dom.Element;

public class TextChecksum {

    public static final long INVALID_ID = -1;
    private static final String CHECKSUM_ALPHABET = "#abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ@";

    public long checksumElement(Element element) {
        long checkSum = 0;
        
        checkSum += checksumText(element.getTextContent());

        return checkSum;
    }

    public long checksumText(String text) {
        long checkSum = 0;
        if (text != null) {
            for (int i = 0; i < text.length(); i++) {
                // The index runs from 0 to 63, matching the key's 64 characters; "a" at position 0
                // gives 97 XOR 35 = 66. Null or empty text gives 0.
                int index = i & 0x3F;
                int newValue = text.charAt(i);
                newValue ^= CHECKSUM_ALPHABET.charAt(index);
                checkSum += newValue; 
            }
        }
        return checkSum;
    }

}
