/*
 * Builds a CameraIdentifier from an id and two untyped values, which are passed on unchanged and
 * in order.
 */
package utils;

import camera.CameraIdentifier;

public final class CameraIdentifiers {
    private CameraIdentifiers() {
    }

    public static CameraIdentifier create(String cameraId, Object first, Object second) {
        return new CameraIdentifier(cameraId, first, second);
    }
}
