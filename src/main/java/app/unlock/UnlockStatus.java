package app.unlock;

/**
 * Interface for determining if the application features are unlocked.
 */
public interface UnlockStatus {

  /**
   * Checks if the application features are unlocked.
   *
   * @return true if the features are unlocked, false otherwise
   */
  boolean isUnlocked();

  /**
   * Checks if the current first code is valid.
   *
   * @return true the code is valid, false otherwise
   */
  boolean isFirstCodeValid();

  /**
   * Checks if the current second code is valid.
   *
   * @return true the code is valid, false otherwise
   */
  boolean isSecondCodeValid();

  /**
   * Checks if the current first and second codes are valid.
   *
   * @return true if all well, false otherwise
   */
  boolean isAllCodesValid();
}
