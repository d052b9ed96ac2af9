package app.story;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import message.Messages;

import persistence.PersistentSettings;

import app.project.RecentFileList;
import app.context.AppPaths;
import app.settings2.Setting;
import language.ResourceStrings;

/**
 * Application utilities.
 * 
 */
public class AppUtils
{
    /**
     * Name of the modifier key used for keyboard accelerators.
     * @return CMD or CTRL
     */
    public static String getModifierKeyName()
    {
      // Mac keyboards use the Command key for the accelerators that other platforms put on
      // Control.
      return isMac() ? "CMD" : "CTRL";
    }
    
    /**
     * Utility class, so private constructor.
     */
    private AppUtils()
    {
        super();
    }

    /**
     * @return      Java version number.
     */
    public static double getJavaVersion()
    {
        // Returned unchanged when the version text cannot be parsed as a number.
        double version = 1.5;

        final String property = System.getProperty( "java.version" );

        try
        {
            // Only the first three characters are parsed, so "1.8.0_292" gives 1.8.
            version = Double.parseDouble( property.substring( 0, Math.min( 3, property.length() ) ) );
        }
        catch (final NumberFormatException nfe)
        {
            Messages.showError( "Cannot get Java version. Assuming it is " + version + "\n" + nfe );
        }
        return version;
    }
    
    /**
     * Are we running Linux?
     */
    public static boolean isLinux()
    {
        return System.getProperty( "os.name" ).contains("Linux") ;
    }
    
    /**
     * Are we running Windows?
     */
    public static boolean isWindows()
    {
        return System.getProperty( "os.name" ).contains("Windows") ;
    }

    /**
     * Are we running MacOS?
     */
    public static boolean isMac()
    {
        return System.getProperty( "os.name" ).contains("Mac") ;
    }
    
    /**
     * Get the quit actionCommand name.
     * 
     * @return The name
     */
    public static String getQuitName()
    {
        // The action command differs by platform, so handlers must match the value returned here.
        return isMac() ? "quit" : "exit";
    }
    
    /**
     * Get the quit label.
     * 
     * @return The label
     */
    public static String getQuitLabel()
    {
        return isMac() ? ResourceStrings.getString( "QUIT" ) : ResourceStrings.getString( "EXIT" ) ;
    }
    
    /**
     * Get the quit tooltip.
     * 
     * @return The tooltip
     */
    public static String getQuitTooltip()
    {
        return isMac() ? ResourceStrings.getString( "QUIT TOOLTIP" ) : ResourceStrings.getString( "EXIT TOOLTIP" ) ;
    }
    
    /**
     * Get the preferred number of spaces in a tab.
     * 
     * @return                      String of spaces.
     */
    public static String getTabString()
    {
        // The setting is clamped to 0..80. A negative width gives an empty string.
        int tabSize = Setting.DEFAULT_TAB_WIDTH.getInteger();
        if ( tabSize < 0 )
        {
            tabSize = 0;
        }
        // Limit to 80 spaces
        if ( tabSize > 80 )
        {
            tabSize = 80;
        }
        String result = "";
        for (int i = 0; i < tabSize; i++)
        {
            result += " ";
        }
        return result;
    }


    /**
     * Test if text has at least some characters.
     * @param text  The text
     * @return      True if there is some content
     */
    public static boolean textHasContent(final String text)
    {
        // Both null and "" count as having no content.
        return text == null || text.length() <= 0 ? false : true; 
    }
    
    /**
     * Convert the text into lines separated by new line characters.
     * 
     * @param aText An already loaded file.
     * @return      The file structured as a list of lines.
     */
    public static List<String> getTextLines(final String aText)
    {
        if (aText == null)
        {
            throw new IllegalArgumentException( "Text is null" ) ;
        }
        // Windows pairs must be converted before lone carriage returns. Otherwise "a\r\nb" would
        // become "a\n\nb" and gain an empty line.
        String text = aText.replace( "\r\n", "\n" );
        text = text.replace( "\r", "\n" );

        final List<String> result = new ArrayList<String>();
        // Scanner drops a final empty line, so "a\nb\n" gives two lines and "" gives an empty
        // list.
        try (Scanner scanner = new Scanner( text ) )
        {
            while ( scanner.hasNextLine() )
            {
                result.add( scanner.nextLine() );
            }
        }
        return result;
    }

    /**
     * Is the given number in the range given.
     * 
     * @param aNumber       The number to check
     * @param aLow          The lowest possible number
     * @param aHigh         The highest possible number
     * @return              true if the number is in the range
     */
    public static boolean isInRange(final int aNumber, final int aLow, final int aHigh)
    {
        
        // The bounds must be ordered. Both ends are inclusive, so isInRange(5, 1, 5) is true.
        if (aLow > aHigh)
        {
            throw new IllegalArgumentException( "Low  '" + aLow + "' is greater than high '" + aHigh + "'" );
        }
        
        return aNumber >= aLow && aNumber <= aHigh; 
    }

    /**
     * Add single quotes around the text.
     * @param aText value to quote
     * @return      Quoted value
     */
    public static String quote(final String aText)
    {
        return "'" + aText + "'";
    }

    /**
     * Delay a number of milliseconds.
     * @param countMs       Number of milliseconds to delay
     */
    public static void sleep(final long countMs)
    {
        // Zero and negative delays are rejected rather than ignored.
        if ( countMs <= 0 )
        {
            throw new IllegalArgumentException( "Cannot set delay of " + countMs + " mS" );
        }
        
        try
        {
            Thread.sleep( countMs );
        }
        catch ( InterruptedException e )
        {
            // Do nothing
        }
    }
    
    /**
     * @return Total memory of the runtime.
     */
    public static long getTotalMemory()
    {
        return Runtime.getRuntime().totalMemory();
    }

    /**
     * @return Maximum available memory.
     */
    public static long getMaxMemory()
    {
        return Runtime.getRuntime().maxMemory();
    }

    /**
     * @return The memory currently unused.
     */
    public static long getFreeMemory()
    {
        return Runtime.getRuntime().freeMemory();
    }

    /**
     * @return The memory in use.
     */
    public static long getUsedMemory()
    {
        // This is the part of the heap currently reserved and not free, not a share of
        // getMaxMemory().
        return getTotalMemory() - getFreeMemory();
    }
    
    /**
     * Add file to list of recently used files.
     * 
     * @param fileName      Name of project
     */
    public static void addToRecentFiles(final String fileName)
    {
        assert fileName != null;
        
        // Names without a project extension are ignored silently and not added to the list.
        if ( isProjectFile( fileName ) )
        {
            final RecentFileList recentFileList = new RecentFileList(Setting.PROJECTS_RECENT.getRegistryKey());
            recentFileList.addPersistent( fileName );
        }
    }
    
    /**
     * Is the file of a project type supported by this program.
     * @param fileName      Name of file 
     * @return              true if the file has a project extension
     */
    public static boolean isProjectFile(final String fileName)
    {
        assert fileName != null;
        
        boolean result = false;
        // Both sides are lower-cased so the extension match ignores case.
        if ( fileName.toLowerCase().endsWith( AppPaths.getWnwxExtension().toLowerCase() ) )
        {
            result = true;
        }
        else if ( fileName.toLowerCase().endsWith( AppPaths.getWnwExtension().toLowerCase() ) )
        {
            result = true;
        }
        return result;
    }
    
    /**
     * Get row height for lists or trees.
     * @return Row height in pixels.
     */
    public static int getRowHeight()
    {
        final int iconHeight = Setting.ICON_SIZE.getInteger();
        // The row fits the larger of icon and text. With the default font size of 24 the text
        // needs 36, so a 16-pixel icon still gives 36.
        final int textHeight = 12 + PersistentSettings.getInt( "SCREEN_FONT_CONTROL_TEXT_SIZE", 24 );       
  
        return iconHeight > textHeight ? iconHeight : textHeight;
    }
}
