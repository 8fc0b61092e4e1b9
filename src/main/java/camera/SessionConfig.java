/*
 * A camera session request holding the use cases to bind and the features asked for. Both
 * collections are stored as given and are not copied.
 */
package camera;

import camerafeature.CameraFeature;

import java.util.List;
import java.util.Set;

public class SessionConfig {
    public final List<CameraUseCase> useCases;
    public final Set<CameraFeature> features;

    public SessionConfig(List<CameraUseCase> useCases, Set<CameraFeature> features) {
        this.useCases = useCases;
        this.features = features;
    }
}
