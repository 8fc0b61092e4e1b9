/*
 * Wraps one Android Image and exposes its size plus a freshly built info object. close releases
 * the Image, after which its accessors throw.
 */
package camera;

import android.media.Image;

import imageinfo.ImmutableInfo;

import impl.ImageInfoWrapper;

import internals.Tags;

public class ImageFrame {
    public final Image image;

    public ImageFrame(Image image) {
        this.image = image;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public ImageInfoWrapper getImageInfo() {
        // Built anew on each call, with no transform, empty tags and the image's own timestamp.
        return new ImageInfoWrapper(new ImmutableInfo(null, Tags.EMPTY, image.getTimestamp()));
    }

    public void close() {
        image.close();
    }
}
