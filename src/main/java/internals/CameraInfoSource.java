/*
 * A camera's supported features. CameraFeature.isSupported tests membership in this set by equals.
 */
package internals;

import camerafeature.CameraFeature;

import java.util.Set;

public class CameraInfoSource {
    public final Set<CameraFeature> supportedFeatures;

    public CameraInfoSource(Set<CameraFeature> supportedFeatures) {
        this.supportedFeatures = supportedFeatures;
    }
}
