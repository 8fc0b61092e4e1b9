/*
 * An image reader source that can also report new images to a listener on an executor.
 */
package internals;

import camera.ImageReaderSource;

import java.util.concurrent.Executor;

public interface ImageQueue extends ImageReaderSource {
    void setListener(ImageAvailableListener listener, Executor executor);
}
