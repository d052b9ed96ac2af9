package app.relationships;

/**
 * HasDisplayName interface is implemented by all classes which provide a getDisplayName method.
 *
 */
public interface HasDisplayName {

   /**
    * The only member. Each implementer decides how the display name is formed.
    */
   String getDisplayName();

}
