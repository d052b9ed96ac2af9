/*
 * Holds the mutable display style of one card node, with a default for every property and plain
 * getters and setters.
 */
package storyboard;

import java.awt.Color;

import app.screen.EditorColor;
import text.TextUtils;

/**
 * Maintain the style settings for one card node
 * 
 */

public class CardStyle 
{
    private Color titleColor = Color.WHITE;
    /**
     * The editor colour is read once, when each instance is constructed.
     */
    private Color backgroundColor = EditorColor.BackgroundColor.getColor() ;
    private int visibleLabelCount = 3;
    private String name = "Item";
    private String iconName = "chapter16";
    
    public CardStyle()
    {
        
    }

    public Color getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(Color titleColor) {
        this.titleColor = titleColor;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getVisibleLabelCount() {
        return visibleLabelCount;
    }

    public void setVisibleLabelCount(int visibleLabels) {
        this.visibleLabelCount = visibleLabels;
    }
    

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public String getIconName ()
    {
        // Each read passes the stored name through TextUtils.upperCaseStart, while setIconName
        // stores the raw value. The getter therefore need not return exactly what was set.
        return TextUtils.upperCaseStart(iconName);
    }
    
    public void setIconName  (String iconName)
    {
        this.iconName = iconName;
    }
    
}
