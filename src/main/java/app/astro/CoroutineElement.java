package app.astro;

/**
 * Element that links to another element of the same kind.
 */
public interface CoroutineElement {
    /**
     * Returns the linked element.
     */
    CoroutineElement getParent();
}
