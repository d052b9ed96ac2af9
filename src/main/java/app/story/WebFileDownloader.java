package app.story;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.List;

import message.Messages;

import text.TextUtils;

/**
 * Download files from a web location.
 * 
 */
public class WebFileDownloader implements TextMatcher
{

    /**
     * Download and save the file to the destination directory.
     * 
     * @param fileName
     *            URL of file
     * @param destDir
     *            Local directory to save the file into
     * @return success of operation
     */
    @Override
    public boolean matches(final String fileName, final String destDir)
    {
        // Stays false on any IOException, which includes a malformed URL, after the error has been
        // shown.
        boolean result = false;
        try
        {
            saveUrlToFile( new URL( fileName.replace( " ", "%20" ) ), destDir + new File( fileName ).getName() );
            result = true;
        }
        catch ( IOException ex )
        {
            Messages.showError( "Cannot download " + fileName + "\nPlease try again later\n\n" + ex );

        }

        return result;
    }

    /**
     * The method takes a URL and the name of a local file. It will copy the contents of the URL
     * into the local file.
     * 
     * @param url
     *            page to be read
     * @param outputFile
     *            saved file
     * @throws IOException
     *             if anything goes wrong e.g. the page is unavailable
     */
    public void saveUrlToFile( final URL url,
            final String outputFile ) throws IOException
    {
        URL website = url;
        try (ReadableByteChannel rbc = Channels.newChannel( website.openStream() );
                FileOutputStream fos = new FileOutputStream( outputFile ))
        {
            // Writing starts at position 0, and a count of Long.MAX_VALUE puts no size limit on the
            // copy.
            fos.getChannel().transferFrom( rbc, 0, Long.MAX_VALUE );
        }
    }

    /**
     * Get links to files listed on a remote directory page.
     *
     * @param aDirName Remote location of the listing.
     * @param template Text a line must contain to be considered
     * @return List of file names.
     */
    @Override
    public List<String> findAll( final String aDirName, String template )
    {
        final List<String> result = new ArrayList<>();

        try
        {
            String dirName = aDirName;
            URL url = new URL( dirName );
            URLConnection urlConnection = url.openConnection();
            try (BufferedReader in = new BufferedReader( new InputStreamReader( urlConnection.getInputStream() ) ))
            {
                String line = "";
                // Starts non-null so the loop runs at least once. A null from readLine ends it.
                while ( line != null )
                {
                    line = in.readLine();
                    // Only lines containing the template are parsed, and only the first link on
                    // each line is taken.
                    if ( line != null && line.contains( template ) )
                    {
                        String fileName = parseFileLink( line );
                        if ( TextUtils.valid( fileName ) )
                        {
                            result.add( fileName );
                        }
                    }
                }
            }
        }
        catch ( MalformedURLException ex )
        {
            Messages.showError( "Problem with  '" + aDirName + "' " + ex );
        }
        catch ( IOException ex )
        {
            Messages.showError( "Cannot get list of files. " + ex );
        }
        return result;
    }

    private String parseFileLink( final String line )
    {
        String result = "";
        // The match is case-sensitive, so lowercase "a href" links are not found.
        String prefix = "A HREF=\"";
        int start = line.indexOf( prefix );
        if ( start >= 0 )
        {
            int end = line.indexOf( '>', start );
            if ( end > start + prefix.length() )
            {
                // Ending at end - 1 drops the closing quote. For example, <A HREF="a%20b.txt">
                // gives "a b.txt" after decoding.
                result = line.substring( start + prefix.length(), end - 1 );
                result = decode( result );
            }
        }
        return result;
    }

    /**
     * Only %20 and &amp; are decoded. Any other escape stays as it is.
     */
    private String decode( final String text )
    {
        // %20 is a space = " "
        String result = text.replace( "%20", " " );
        result = result.replace( "&amp;", "&" );
        return result;
    }

}
