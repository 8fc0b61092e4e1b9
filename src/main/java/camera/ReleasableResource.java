/*
 * Anything with a single close step that gives up its resources.
 */
package camera;

public interface ReleasableResource {
    void close();
}
