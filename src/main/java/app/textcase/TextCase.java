/*
 * Lists the four text case choices. Each carries a fixed number and a display label made of a
 * localized name plus a sample title. getLabels returns those labels in declaration order.
 */
package app.textcase;

import java.util.ArrayList;
import java.util.List;

import language.ResourceStrings;

public enum TextCase {
    Unchanged(0, ResourceStrings.getString("UNCHANGED") + "  \"A tale of two cities\""), 
    LowerCase(1, ResourceStrings.getString("LOWER CASE") + "  \"a tale of two cities\""), 
    UpperCase(2, ResourceStrings.getString("UPPER CASE") + "  \"A TALE OF TWO CITIES\""), 
    TitleCase(3, ResourceStrings.getString("TITLE CASE") + "  \"A Tale Of Two Cities\"");
    
    private int value;
    private String text;
    
    /**
     * Labels are looked up through ResourceStrings once, when the enum initializes. The public
     * setters change the shared constant for every caller.
     */
    TextCase(int value, String text) {
        setValue(value);
        setText(text);
    }
    
    public int getValue() {
        return value;
    }
    
    public void setValue(int value) {
        this.value = value;
    }
    
    public static List<String> getLabels() {
        List<String> result = new ArrayList<>();
        for (TextCase aCase : TextCase.values()) {
            result.add(aCase.getText());
        }
        return result;
    }
    
    public String getText() {
        return text;
    }
    
    public void setText(String text) {
        this.text = text;
    }
}
