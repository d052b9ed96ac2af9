/*
 * Maps twelve character colour slots between integer indices, enum constants, display names and
 * AWT colours. fromIndex and toColor both switch on the same 0–11 index and throw
 * IllegalArgumentException for anything else. A stored index can therefore become either a
 * constant or a paintable Color, and a new constant needs a case in both switches.
 */
package character;

import java.awt.Color;

public enum CharacterColor {
    Clear(0, "Clear"),
    Gray(1, "Gray"),
    Yellow(2, "Yellow"),
    Green(3, "Green"),
    Orange(4, "Orange"),
    Red(5, "Red"),
    Pink(6, "Pink"),
    Purple(7, "Purple"),
    Blue(8, "Blue"),
    Cyan(9, "Cyan"),
    Brown(10, "Brown"),
    Black(11, "Black");
    
    /**
     * The -1 and empty-string defaults are always replaced, because every constant passes both
     * values to the constructor.
     */
    private int _index = -1;
    private String _name = "";
    
    private CharacterColor(int index, String name) {
        _index = index;
        _name = name;
    }
    
    public int getIndex() {
        return _index;
    }
    
    /**
     * The index matches the declaration position, so for example fromIndex(8) returns Blue, and
     * fromIndex(12) or fromIndex(-1) throws.
     */
    public static CharacterColor fromIndex(int index) {
        CharacterColor result;
        
        switch (index) {
        case 0: result = Clear; break;
        case 1: result = Gray; break;
        case 2: result = Yellow; break;
        case 3: result = Green; break;
        case 4: result = Orange; break;
        case 5: result = Red; break;
        case 6: result = Pink; break;
        case 7: result = Purple; break;
        case 8: result = Blue; break;
        case 9: result = Cyan; break;
        case 10: result = Brown; break;
        case 11: result = Black; break;
        
        default:
            throw new IllegalArgumentException("Invalid background Color " + index);
        }
        
        return result;
    }

    public String getName() {
        return _name;
    }
    
    /**
     * Takes a raw int rather than a constant, so callers pass getIndex(). Clear maps to
     * Color.lightGray and Purple maps to Color.magenta.
     */
    public static Color toColor(int index) {
        Color result;
        
        switch (index) {
        case 0: result = Color.lightGray; break;
        case 1: result = Color.gray; break;
        case 2: result = Color.yellow; break;
        case 3: result = Color.green; break;
        case 4: result = Color.orange; break;
        case 5: result = Color.red; break;
        case 6: result = Color.pink; break;
        case 7: result = Color.magenta; break;
        case 8: result = Color.blue; break;
        case 9: result = Color.cyan; break;
        // AWT has no brown constant, so the colour is built from explicit RGB components.
        case 10: result = new Color(160, 139, 113); break; // Brown
        case 11: result = Color.black; break;
        
        default:
            throw new IllegalArgumentException("Invalid background Color " + index);
        } 
        
        return result;
    }
    
}
