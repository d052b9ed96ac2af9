package app.lookup;

/**
 * Defines a callback for results generated as the result of a query.
 */
public interface ResultListener {

   /**
    * Notifies implementers that new search results have been obtained
    */
   public void onUpdate();
}
