/*
 * Shared state for tracking camera presence. It holds the factory, registry, listeners and
 * refresher it is wired to, a retry future, and the set of present ids. All of these are public
 * fields set from outside. addCamera and removeCamera edit the present set, and publishUpdate
 * reports a change.
 */
package internals;

import core.CameraSourceFactory;
import core.RefreshTrigger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import shared.EventListener;

import utils.Logger;

/**
 * The state that a type-20 ServiceDelegate keeps in step with the system's camera list.
 */
public class CameraPresenceProvider {
    public final AtomicBoolean isMonitoring = new AtomicBoolean();
    public CameraSourceFactory cameraFactory;
    public CameraRegistry cameraRegistry;
    public EventListener eventListener;
    public RefreshTrigger refresher;
    public List currentCameras = new ArrayList<>();
    public final Object retryLock = new Object();
    public Future<?> pendingRetry;
    /**
     * Copy-on-write, so listeners can be added while another thread iterates the list.
     */
    public final CopyOnWriteArrayList<CameraListListener> dependentListeners = new CopyOnWriteArrayList<>();
    /** The ids of the cameras that are present. */
    public final Set<String> presentCameras = new LinkedHashSet<>();

    public void addCamera(String cameraId) {
        // Set semantics: adding an id that is already present, or removing one that is absent,
        // changes nothing.
        presentCameras.add(cameraId);
    }

    public void removeCamera(String cameraId) {
        presentCameras.remove(cameraId);
    }

    public void publishUpdate(Set added, Set removed) {
        // Only logs the two sets. Nothing is forwarded to the listeners here.
        Logger.debug("CameraPresencePrvdr", "Cameras added: " + added + ", removed: " + removed);
    }
}
