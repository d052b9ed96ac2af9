package observer;

import java.util.ArrayList;
import java.util.List;

/**
 * This class represents an observable object, or "data" in the model-view paradigm. It can be subclassed to represent
 * an object that the application wants to have observed.
 * 
 * An observable object can have one or more observers. An observer may be any object that implements interface
 * <tt>Observer</tt>. Calling the <code>Observable</code>'s <code>notifyObservers</code> method causes all of its
 * observers to be notified by a call to their <code>update</code> method.
 * 
 * Observers are notified in the order in which they were registered.
 */
public class Observable {
  /**
   * Kept in registration order, which is the order notifyObservers calls them in.
   */
  private final List<Observer> observers = new ArrayList<Observer>();

  /**
   * Adds the specified Observer to the list of observers. If it is already registered, it is ignored.
   * 
   * @param observer an observer to be added.
   * @throws IllegalArgumentException if the observer is null.
   */
  public void addObserver(Observer observer) {
    if (observer == null)
      throw new IllegalArgumentException("Cannot add null BasicObserver");
    // contains uses equals, so an observer equal to a registered one is not added again.
    if (!observers.contains(observer))
      observers.add(observer);
  }

  /**
   * Returns the number of observers of this <tt>Observable</tt> object.
   * 
   * @return the number of observers of this object.
   */
  public int countObservers() {
    return observers.size();
  }

  /**
   * Deletes an Observer from the set of observers of this object.
   * 
   * @param observer the observer to be deleted.
   * @throws IllegalArgumentException if the observer is null.
   */
  public void removeObserver(Observer observer) {
    if (observer == null)
      throw new IllegalArgumentException("Cannot add null BasicObserver");
    // Removing an observer that is not registered does nothing.
    observers.remove(observer);
  }

  /**
   * Calls the <tt>update</tt> method of each registered observer with the given argument.
   */
  public void notifyObservers(Object argument) {
    // update must not add or remove observers: the list is iterated directly, and ArrayList's
    // iterator fails on changes made during iteration.
    for (Observer observer : observers)
      observer.update(argument);
  }
}
