/*
 * Adapter placed between an inner image queue and a listener that was registered on the outer
 * queue holding it.
 */
package camera;

import internals.ImageAvailableListener;
import internals.ImageQueue;

/**
 * Tells the listener about its owner rather than about the queue that reported the image.
 */
public class ListenerAdapter implements ImageAvailableListener {
    private final ImageQueue owner;
    private final ImageAvailableListener listener;

    public ListenerAdapter(int type, ImageQueue owner, ImageAvailableListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onImageAvailable(ImageQueue queue) {
        // The reporting queue is dropped. If an inner reader fires with itself, the listener still
        // receives owner and so acquires through the wrapper.
        listener.onImageAvailable(owner);
    }
}
