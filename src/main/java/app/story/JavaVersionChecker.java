package app.story;

public class JavaVersionChecker implements VersionChecker {

    /**
     * Get the Java specification version.
     * @return Double value of the Java version, e.g. 1.5.
     */
    @Override
    public double getJavaVersion() {
        double version = Double.parseDouble(System.getProperty("java.specification.version"));
        return version;
    }

    /**
     * Determine if the given Java version is at least 1.5.
     * @param version The Java version to check.
     * @return True if the given version is 1.5 or later, false otherwise.
     */
    @Override
    public boolean isAtLeast(double version) {
        return version >= 1.5;
    }

    /** Determine if the current Java version is at least 1.5
     * @return True if the current Java version is 1.5 or later
     */
    @Override
    public boolean isJava15OrLater() {
        return getJavaVersion() >= 1.5;
    }

}
