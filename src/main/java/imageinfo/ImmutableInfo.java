/*
 * Fixed image metadata: a transform matrix, tags and a timestamp. ImageFrame builds one with a
 * null transform and empty tags.
 */
package imageinfo;

import android.graphics.Matrix;

import internals.Tags;

public class ImmutableInfo {
    public final Matrix transform;
    public final Tags tags;
    public final long timestamp;

    public ImmutableInfo(Matrix transform, Tags tags, long timestamp) {
        this.transform = transform;
        this.tags = tags;
        this.timestamp = timestamp;
    }
}
