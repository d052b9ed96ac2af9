/*
 * Contract for reading the running Java version and testing version thresholds.
 */
package app.story;

public interface VersionChecker {
    double getJavaVersion();
    boolean isAtLeast(double version);
    boolean isJava15OrLater();
}
