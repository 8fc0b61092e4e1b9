/*
 * A callback that is handed a list of camera ids.
 */
package internals;

import java.util.List;

public interface CameraListListener {
    void onCamerasChanged(List<String> cameraIds);
}
