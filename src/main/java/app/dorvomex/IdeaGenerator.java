package app.dorvomex;

/**
 * This interface is for idea generators.
 *
 */
public interface IdeaGenerator {
    /**
     * Generate and return an idea using all sections.
     *
     * @return result
     */
    public abstract String generateAllIdeas();

    /**
     * Generate and return an idea.
     *
     * @return result
     */
    public abstract String generateIdea(String section);

    /**
     * Generate a title.
     *
     * @return result
     */
    public abstract String generateTitle();
}
