/*
 * Wraps image metadata and reads the timestamp straight from the held info.
 */
package impl;

import imageinfo.ImmutableInfo;

public class ImageInfoWrapper {
    public final ImmutableInfo info;

    public ImageInfoWrapper(ImmutableInfo info) {
        this.info = info;
    }

    public long getTimestamp() {
        return info.timestamp;
    }
}
