package observer;

/**
 * Receives whatever argument notifyObservers was given, which may be null.
 */
public interface Observer {
  /**
   * Called by an <tt>Observable</tt> when its
   * <code>notifyObservers</code> method is invoked.
   *
   * @param object the argument passed to <code>notifyObservers</code>.
   */
  void update(Object object);
}
