/*
 * Holds a set of camera features, stored exactly as given and not copied.
 */
package usecase;

import camerafeature.CameraFeature;

import java.util.Set;

public class FeatureGroup {
    public final Set<CameraFeature> features;

    public FeatureGroup(Set<CameraFeature> features) {
        this.features = features;
    }
}
