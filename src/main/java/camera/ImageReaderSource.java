/*
 * Read side of an image queue: dimensions, format, capacity, input Surface, frame acquisition, and
 * teardown through close or release.
 */
package camera;

import android.view.Surface;

public interface ImageReaderSource {
    int getWidth();

    int getHeight();

    int getFormat();

    int getMaxImages();

    Surface getSurface();

    ImageFrame acquireLatestImage();

    ImageFrame acquireNextImage();

    void close();

    void release();
}
