/*
 * Reads a project file line by line until the first line containing "<version>" and returns a
 * single digit from it as the file's version number. The public getters choose a character
 * encoding from FileUtils.getFileType, mapping type 1 to ISO-8859-1 and type 2 to UTF-16, and pass
 * it to one of two private readers. Any other type returns VERSION_UNKNOWN without opening the
 * file. The dotted reader takes the digit after the first '.' that follows the tag, and the tagged
 * reader takes the digit right after the tag's '>'. Read or parse errors are shown through
 * Messages.showError, and the result stays -1.
 */
package app.config.features;

import file.FileUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import message.Messages;

/**
 * Get the file version.
 * 
 */
public class FileVersionReader
{
    /**
     * Named values for callers to compare with; the readers can return any single digit from 0 to
     * 9, or VERSION_UNKNOWN.
     */
    public final static int VERSION_2 = 2;

    public final static int VERSION_3 = 3;

    public final static int VERSION_4 = 4;

    public final static int VERSION_5 = 5;

    public final static int VERSION_UNKNOWN = -1;

    /**
     * Utility class, so private constructor.
     */
    private FileVersionReader()
    {
        super();
    }

    /**
     * Get project file version number.
     *
     * @param fileName
     *            Name of file
     * @param fileType
     *            specify expected character encoding.
     * @return Version number or -1
     */
    private static int readDottedVersion( final String fileName, final String fileType )
    {
        // Stays -1 when no line matches, the file cannot be read, or the digit does not parse.
        int version = VERSION_UNKNOWN;

        BufferedReader in = null;
        try
        {

            in = new BufferedReader( new InputStreamReader( new FileInputStream( fileName ), fileType ) );
            String str;
            while ( ( str = in.readLine() ) != null )
            {
                final int versionPos = str.indexOf( "<version>" );

                if ( versionPos >= 0 )
                {
                    // The digit after the first dot is used, so "<version>1.4.2</version>" yields
                    // 4, not the major number 1.
                    final int start = str.indexOf( '.', versionPos );
                    // Needs at least one character after the digit; a line ending right at the
                    // digit is skipped and the scan goes on to later lines.
                    if ( str.length() > start + 2 )
                    {
                        final String value = str.substring( start + 1, start + 2 );
                        // A non-digit such as 'x' throws NumberFormatException, which the catch
                        // below reports, leaving version at -1.
                        version = Integer.valueOf( value ).intValue();
                        // Stops at the first line that yields a digit, so any later version tags
                        // are ignored.
                        break;
                    }
                }
            }
        }

        catch ( final IOException e )
        {
            Messages.showError( "Cannot check file " + fileName + "\n" + e );
        }
        catch ( final NumberFormatException e )
        {
            Messages.showError( "Cannot get version number from " + fileName + "\n" + e );
        }
        finally
        {
            // Runs after success or a caught error; in is still null when the file could not be
            // opened, so close is skipped.
            try
            {
                if ( in != null )
                {
                    in.close();
                }
            }
            catch ( IOException ex )
            {
                Messages.showError( "Cannot close " + fileName + "\n" + ex );
            }
        }

        return version;
    }

    /**
     * Get project file version number.
     * 
     * @param fileName
     *            Name of file
     * @param fileType
     *            specify expected character encoding.
     * @return Version number
     */
    private static int readTaggedVersion( final String fileName, final String fileType )
    {
        int version = VERSION_UNKNOWN;

        BufferedReader in = null;
        try
        {
            in = new BufferedReader( new InputStreamReader( new FileInputStream( fileName ), fileType ) );

            // Starts as an empty string rather than null so the loop body runs at least once.
            String str = "";
            while ( str != null )
            {
                str = in.readLine();
                
                if ( str != null )
                {
                    final int versionPos = str.indexOf( "<version>" );
                    if ( versionPos < 0 )
                    {
                        continue;
                    }
                    // Always finds the '>' that closes the "<version>" tag itself, so
                    // "<version>5</version>" yields 5.
                    final int start = str.indexOf( '>', versionPos );
                    // Same length rule as the dotted reader: "<version>5" alone on a line has no
                    // character after the 5 and is skipped.
                    if ( str.length() > start + 2 )
                    {
                        final String value = str.substring( start + 1, start + 2 );
                        version = Integer.valueOf( value ).intValue();
                        break;
                    }
                }
            }
        }

        catch ( final IOException e )
        {
            Messages.showError( "Cannot check file '" + fileName + "'\n" + e );
        }
        catch ( final NumberFormatException e )
        {
            Messages.showError( "Cannot get version number from " + fileName + "\n" + e );
        }
        finally
        {
            try
            {
                if ( in != null )
                {
                    in.close();
                }
            }
            catch ( IOException ex )
            {
                Messages.showError( "Cannot close " + fileName + "\n" + ex );
            }
        }

        return version;
    }

    /**
     * Get the file version if the file is tagged.
     *
     * @param fileName
     *            Name of file
     * @return Version number
     */
    public static int getTaggedFileVersion( final String fileName )
    {
        int version = VERSION_UNKNOWN;

        // The encoding passed on must match how the file was written, or readLine cannot find the
        // tag text.
        switch ( FileUtils.getFileType( fileName ) )
        {
            case 1:
                version = readTaggedVersion( fileName, "ISO-8859-1" );
                break;

            case 2:
                version = readTaggedVersion( fileName, "UTF-16" );
                break;

            default:
                break;
        }
        return version;
    }

    /**
     * Get the version number from a dotted version tag.
     *
     * @param fileName
     *            Name of file
     * @return Version number
     */
    public static int getDottedFileVersion( final String fileName )
    {
        int version = VERSION_UNKNOWN;

        switch ( FileUtils.getFileType( fileName ) )
        {
            case 1:
                version = readDottedVersion( fileName, "ISO-8859-1" );
                break;

            case 2:
                version = readDottedVersion( fileName, "UTF-16" );
                break;

            default:
                break;
        }
        return version;
    }
}
