/*
 * Pairs a feature with text naming the use cases it requires, both fixed at construction.
 */
package resolution;

import camerafeature.CameraFeature;

public class UseCaseMismatch {
    public final String requiredUseCases;
    public final CameraFeature feature;

    public UseCaseMismatch(String requiredUseCases, CameraFeature feature) {
        this.requiredUseCases = requiredUseCases;
        this.feature = feature;
    }
}
