/*
 * Submission outcomes, each with a display name and a numeric value from 0 to 4 that fromValue
 * converts back to the constant.
 */
package submissions;

public enum SubmissionResult {
  None("", 0),
  Accepted("Accepted", 1),
  Rejected("Rejected", 2),
  RewriteRequested("Rewrite Requested", 3),
  Ignored("Ignored", 4);
  private String _name = null;
  private int value = 0;

  SubmissionResult(String name, int value) {
    setName(name);
    setValue(value);
  }

  public static SubmissionResult fromValue(int value) {
    SubmissionResult result;
    // Any value outside 1 to 4, negatives included, maps to None: fromValue(7) gives None, so an
    // unknown stored code reads as no result.
    switch (value) {
      case 1:
        result = Accepted;
        break;
      case 2:
        result = Rejected;
        break;
      case 3:
        result = RewriteRequested;
        break;
      case 4:
        result = Ignored;
        break;
      default:
        result = None;
        break;
    }
    return result;
  }

  public String getName() {
    return _name;
  }

  private void setName(String name) {
    this._name = name;
  }

  public int getValue() {
    return value;
  }

  private void setValue(int value) {
    this.value = value;
  }
}
