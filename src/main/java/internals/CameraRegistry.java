/*
 * A listener that keeps the latest list of camera ids it was sent.
 */
package internals;

import java.util.ArrayList;
import java.util.List;

public class CameraRegistry implements CameraListListener {
    private List<String> cameras = new ArrayList<>();

    public List<String> getCameras() {
        return cameras;
    }

    public void applyCameras(List<String> cameraIds) {
        // Copied, so later edits to the sender's list leave the stored cameras alone. getCameras
        // returns this copy itself.
        cameras = new ArrayList<>(cameraIds);
    }

    @Override
    public void onCamerasChanged(List<String> cameraIds) {
        applyCameras(cameraIds);
    }
}
