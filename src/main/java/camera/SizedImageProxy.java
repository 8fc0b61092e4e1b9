/*
 * Overrides an ImageFrame's reported dimensions and info while sharing its underlying Image.
 */
package camera;

import android.util.Size;

import impl.ImageInfoWrapper;

/**
 * A frame that reports the given size and info; closing it closes the wrapped frame.
 */
public class SizedImageProxy extends ImageFrame {
    private final ImageFrame frame;
    private final Size size;
    private final ImageInfoWrapper info;

    public SizedImageProxy(ImageFrame frame, Size size, ImageInfoWrapper info) {
        // Passes the wrapped frame's own Image up, so both objects refer to one Image and no
        // second one is held.
        super(frame.image);
        this.frame = frame;
        this.size = size;
        this.info = info;
    }

    @Override
    public int getWidth() {
        return size.getWidth();
    }

    @Override
    public int getHeight() {
        return size.getHeight();
    }

    @Override
    public ImageInfoWrapper getImageInfo() {
        return info;
    }

    @Override
    public void close() {
        // Delegates so that closing follows the wrapped frame's own logic. A chain of proxies
        // closes down to the single Image.
        frame.close();
    }
}
