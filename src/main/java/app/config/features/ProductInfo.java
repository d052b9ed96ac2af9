package app.config.features;

import app.unlock.Unlocker;

/**
 * Features available in this product.
 * 
 */
public class ProductInfo
{
    /**
     * Version code: major, minor and patch digits followed by a suffix.
     */
    private static final String versionCode = "504e";


    /**
     * These thresholds are compared with the major version. With major 5, the features that test
     * them are enabled.
     */
    private static final int MIN_VERSION_A = 5;

    private static final int MIN_VERSION_B = 5;

    private static final int MIN_VERSION_C = 5;


    /**
     * Bit constants
     */
    public static final int FLAG_4 = 1 << 2;

    /**
     * Bit constants
     */
    public static final int FLAG_8 = 1 << 3;

    /**
     * Bit constants
     */
    public static final int FLAG_16 = 1 << 4;

    /**
     * Bit constants
     */
    public static final int FLAG_64 = 1 << 6;
    
    /**
     * Bit constants
     */
    public static final int FLAG_32 = 1 << 5;

    private static final boolean trialMode = false ;
    
    /**
     * Get the version suffix.
     * 
     * @return The suffix character
     */
    public static String getVersionSuffix()
    {
        // versionCode must have at least four characters, or this throws.
        return "" + versionCode.charAt( 3 );
    }

    /**
     * Get Company Name.
     * 
     * @return Company name
     */
    public static String getCompanyName()
    {
        return "Example Publisher Inc" ;
    }

    /**
     * Get Theme Name.
     * 
     * @return The theme name
     */
    public static String getThemeName()
    {
        return "Blue Theme" ;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature1Enabled()
    {
        // Features 1 to 4 share one threshold, so they are switched on or off together.
        return getMajorVersion() >= MIN_VERSION_A;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature2Enabled()
    {
        return getMajorVersion() >= MIN_VERSION_A;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature3Enabled()
    {
        return getMajorVersion() >= MIN_VERSION_A;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature4Enabled()
    {
        return getMajorVersion() >= MIN_VERSION_A;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature5Enabled()
    {
        // Fixed to true whatever the version.
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature6Enabled()
    {
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature7Enabled()
    {
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature8Enabled()
    {
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature9Enabled()
    {
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature10Enabled()
    {
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature11Enabled()
    {
        return true;
    }
    
    /**
     * @return true if feature available
     */
    public static boolean isFeature18Enabled()
    {
        return getMajorVersion() >= MIN_VERSION_C;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature12Enabled()
    {
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature13Enabled()
    {
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature14Enabled()
    {
        return true;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature15Enabled()
    {
        // Fixed to false whatever the version.
        return false;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature16Enabled()
    {
        return false;
    }

    /**
     * @return true if feature available
     */
    public static boolean isFeature17Enabled()
    {
        return false;
    }

    /**
     * The one licence gate: asks the Unlocker.
     *
     * @return true if the program is unlocked with valid codes
     */
    public static boolean isUnlocked()
    {
        return new Unlocker().isUnlocked();
    }

    /**
     * @return true if snapshots (backup copies of the project) can be restored and deleted
     */
    public static boolean isSnapshotsEnabled()
    {
        return isFeature3Enabled();
    }

    /**
     * @return true if downloads are offered
     */
    public static boolean isDownloadsEnabled()
    {
        return isFeature4Enabled();
    }

    /**
     * @return true if web searches are offered
     */
    public static boolean isWebSearchEnabled()
    {
        return isFeature11Enabled();
    }

    /**
     * @return true if the web tools are offered
     */
    public static boolean isWebToolsEnabled()
    {
        return isFeature12Enabled();
    }

    /**
     * @return true if the References section is available
     */
    public static boolean isReferenceFeatureEnabled()
    {
        return isFeature9Enabled();
    }

    /**
     * Return current version as major.minor.patch
     * 
     * @return Version string
     */
    public static String getVersionString()
    {
        // With "504e" this gives "5.0.4".
        return "" + getMajorVersion() + "." + getMinorVersion() + "." + getPatchVersion();
    }

    /**
     * Return major version number
     * 
     * @return major version number
     */
    public static int getMajorVersion()
    {
        // Each character of versionCode is one field. "504e" gives major 5, minor 0, patch 4 and
        // suffix "e". A non-digit in the first three places throws NumberFormatException.
        return Integer.parseInt( "" + versionCode.charAt( 0 ) );
    }

    /**
     * Return minor version number
     * 
     * @return minor version number
     */
    public static int getMinorVersion()
    {
        return Integer.parseInt( "" + versionCode.charAt( 1 ) );
    }

    /**
     * Return patch version number
     * 
     * @return patch version number
     */
    public static int getPatchVersion()
    {
        return Integer.parseInt( "" + versionCode.charAt( 2 ) );
    }

    /**
     * Get compound version.
     * 
     * @return Major, Minor, Patch + Suffix
     */
    public static String getFullVersion()
    {
        // With "504e" this gives "5.0.4e".
        return getVersionString() + getVersionSuffix();
    }

    /**
     * Get the deployment application name.
     * 
     * @return name
     */
    public static String getApplicationName()
    {
        return "WriteItNow" ;
    }

    /**
     * Get the product code.
     * 
     * @return code
     */
    public static String getProductCode()
    {
        return "WIN5" ;
    }

    /**
     * Get URI of product web page.
     * 
     * @return URI
     */
    public static String getURL()
    {
        return "http://www.publisher.example";
    }

    /**
     * Get address.
     * 
     * @return The address
     */
    public static String getAddress()
    {
        // Uses HTML line breaks and non-breaking spaces, so it displays as laid out only where
        // HTML is rendered.
        return "Example Publisher Inc<br>&nbsp;&nbsp;1 Sample Street<br>&nbsp;&nbsp;SAMPLETOWN<br>&nbsp;&nbsp;AB1 2CD<br>&nbsp;&nbsp;Exampleland" ;
    }

    /**
     * Bit flags to control which features this product supports.
     * 
     * @return Bit flag
     */
    public static int getType()
    {
        // Only bit 6 (value 64) is set. Callers that test FLAG_4 to FLAG_32 by masking will find
        // those bits clear.
        return FLAG_64;
    }
}
