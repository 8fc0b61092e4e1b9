/*
 * Holds the current list of camera ids and replaces it on each update until the factory is shut
 * down.
 */
package core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class CameraSourceFactory {
    public final AtomicBoolean isShutdown = new AtomicBoolean();
    private List<String> availableIds = new ArrayList<>();

    public List<String> computeCameraIds(List<String> systemIds) {
        // A copy, so later changes to the caller's list don't reach availableIds.
        return new ArrayList<>(systemIds);
    }

    public void updateCameras(List<String> systemIds) {
        // Once isShutdown is set, updates are refused and the last list stays in place.
        if (isShutdown.get()) {
            throw new IllegalStateException("CameraSourceFactory is shut down");
        }
        availableIds = computeCameraIds(systemIds);
    }

    public List<String> getAvailableIds() {
        // Returns the stored list itself rather than a copy.
        return availableIds;
    }
}
