/*
 * Told which queue has an image ready to acquire.
 */
package internals;

public interface ImageAvailableListener {
    void onImageAvailable(ImageQueue queue);
}
