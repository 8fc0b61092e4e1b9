/*
 * Adapts an Android ImageReader to ImageQueue. Queries pass straight through, acquired Images come
 * back wrapped as ImageFrame, and availability callbacks are moved onto a caller-chosen executor.
 * close ends the reader, while release only frees buffers.
 */
package camera;

import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import internals.ImageAvailableListener;
import internals.ImageQueue;

import java.util.concurrent.Executor;

public class ForwardingImageReader implements ImageQueue {
    private final ImageReader reader;

    public ForwardingImageReader(ImageReader reader) {
        this.reader = reader;
    }

    @Override
    public int getWidth() {
        return reader.getWidth();
    }

    @Override
    public int getHeight() {
        return reader.getHeight();
    }

    @Override
    public int getFormat() {
        return reader.getImageFormat();
    }

    @Override
    public int getMaxImages() {
        return reader.getMaxImages();
    }

    @Override
    public Surface getSurface() {
        return reader.getSurface();
    }

    @Override
    public ImageFrame acquireLatestImage() {
        // acquireLatestImage drops older queued images and yields null when none is queued.
        // frameOf keeps that null instead of wrapping it.
        return frameOf(reader.acquireLatestImage());
    }

    @Override
    public ImageFrame acquireNextImage() {
        return frameOf(reader.acquireNextImage());
    }

    @Override
    public void close() {
        reader.close();
    }

    @Override
    public void release() {
        // Only buffers not held by an acquired image are discarded, so the reader stays usable.
        reader.discardFreeBuffers();
    }

    /**
     * Runs the listener on the executor, with this reader, when an image is available.
     */
    @Override
    public void setListener(ImageAvailableListener listener, Executor executor) {
        // Each call replaces the previous listener. The ImageReader argument is ignored and this
        // queue is passed instead, so listeners always see the ImageQueue.
        reader.setOnImageAvailableListener(
            imageReader -> executor.execute(() -> listener.onImageAvailable(this)), null);
    }

    private static ImageFrame frameOf(Image image) {
        return image == null ? null : new ImageFrame(image);
    }
}
