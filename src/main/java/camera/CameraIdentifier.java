/*
 * Record of a camera id plus two untyped values, where getCameraId mirrors cameraId().
 */
package camera;

public record CameraIdentifier(String cameraId, Object first, Object second) {
    public String getCameraId() {
        return cameraId;
    }
}
