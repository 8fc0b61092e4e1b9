/*
 * One image plane's bytes together with its row and pixel strides.
 */
package pixels;

import java.nio.ByteBuffer;

public interface PlaneAccess {
    int getRowStride();

    int getPixelStride();

    ByteBuffer getBuffer();
}
