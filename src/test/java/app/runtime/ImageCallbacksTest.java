/*
 * Tests four ServiceDelegate roles on the camera image path: a forwarding ImageReader, access to
 * one Image.Plane, callbacks that close or run their target when a future ends, and a
 * resolution-details value. The Robolectric ImageReader and Surface produce a real frame, so the
 * listener call and the image wrapping are checked end to end.
 */
package app.runtime;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.media.Image;
import android.media.ImageReader;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import camera.ForwardingImageReader;
import camera.ImageFrame;
import camera.ReleasableResource;
import camera.ResolutionDetails;
import camera.SizedImageProxy;

import internals.ImageQueue;
import internals.Tags;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tasks.PendingTask;

/** Jobs 5 to 8: image reader wrapping, plane access, future callbacks and resolution details. */
@RunWith(RobolectricTestRunner.class)
public class ImageCallbacksTest {
    @Test
    public void wrapsTheReaderAndItsImages() {
        // A 64 by 48 YUV reader holding at most 2 images; the delegate must report these same
        // values.
        ImageReader reader = ImageReader.newInstance(64, 48, ImageFormat.YUV_420_888, 2);
        ServiceDelegate delegate = new ServiceDelegate(5, new ForwardingImageReader(reader));
        assertEquals(List.of(64, 48, ImageFormat.YUV_420_888, 2),
            List.of(delegate.getWidth(), delegate.getHeight(), delegate.getFormat(), delegate.getMaxImages()));
        // Nothing has been posted yet, so acquiring returns null rather than throwing.
        assertNull(delegate.acquireLatestImage());
        List<ImageQueue> heard = new ArrayList<>();
        // Runnable::run as the executor calls the listener directly on the thread that delivers
        // the event.
        delegate.setListener(heard::add, Runnable::run);

        Surface surface = delegate.getSurface();
        // Locking and posting a canvas on the reader's surface queues one frame.
        surface.unlockCanvasAndPost(surface.lockCanvas(null));
        // Runs pending main-looper tasks so that the availability callback fires before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The listener receives the delegate itself, not the raw reader.
        assertEquals(List.of(delegate), heard);
        // The acquired image's size matches the reader, its timestamp comes from the wrapped
        // image, and its tags are the shared Tags.EMPTY instance.
        SizedImageProxy image = (SizedImageProxy) delegate.acquireNextImage();
        assertEquals(List.of(64, 48), List.of(image.getWidth(), image.getHeight()));
        assertEquals(image.image.getTimestamp(), image.getImageInfo().getTimestamp());
        assertSame(Tags.EMPTY, image.getImageInfo().info.tags);

        delegate.close();
        // Closing the delegate closes the underlying reader, so the raw reader then refuses to
        // acquire.
        assertThrows(IllegalStateException.class, reader::acquireNextImage);
    }

    @Test
    public void readsThePlane() {
        // Only the identity of this buffer is checked, never its contents.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        Image.Plane plane = new Image.Plane() {
            @Override
            public int getRowStride() {
                return 64;
            }

            @Override
            public int getPixelStride() {
                return 2;
            }

            @Override
            public ByteBuffer getBuffer() {
                return buffer;
            }
        };
        ServiceDelegate delegate = new ServiceDelegate(6, plane);
        assertEquals(64, delegate.getRowStride());
        assertEquals(2, delegate.getPixelStride());
        // The delegate must return the same buffer object, not a copy.
        assertSame(buffer, delegate.getBuffer());
    }

    /** Each callback's target is only the kind it may touch, so a wrong cast fails the test. */
    @Test
    public void callbacksCloseOrRunByType() throws Exception {
        // Index 0 counts closes of the frame, index 1 releases of the resource, and index 2 runs
        // of the task.
        int[] counts = new int[3];
        ServiceDelegate image = new ServiceDelegate(7, new ImageFrame(null) {
            @Override
            public void close() {
                counts[0]++;
            }
        });
        ServiceDelegate resource = new ServiceDelegate(8, (ReleasableResource) () -> counts[1]++);
        ServiceDelegate task = new ServiceDelegate(3, (PendingTask) () -> counts[2]++);
        // Every callback gets one failure and then one success, yet each count ends at 1, so
        // exactly one of the two calls reaches each target.
        for (ServiceDelegate callback : List.of(image, resource, task)) {
            callback.closeOnError(new RuntimeException());
            callback.onSuccess("done");
        }
        assertArrayEquals(new int[] {1, 1, 1}, counts);
    }

    @Test
    public void resolutionDetailsValue() {
        Size size = new Size(640, 480);
        Rect crop = new Rect(0, 0, 640, 480);
        ServiceDelegate details = new ServiceDelegate(size, crop, 90);
        // The crop is copied into a new Rect, so equality must compare Rect values and not
        // identity.
        ResolutionDetails same = new ResolutionDetails(size, new Rect(crop), 90);
        assertEquals(details, same);
        // Equal values must also give an equal hashCode and the same toString.
        assertEquals(same.hashCode(), details.hashCode());
        assertEquals(same.toString(), details.toString());
        // Changing only the rotation, from 90 to 180, must break equality.
        assertNotEquals(details, new ResolutionDetails(size, crop, 180));
        assertEquals(details, details);
        assertEquals(details, new ServiceDelegate(size, crop, 90));
    }
}
