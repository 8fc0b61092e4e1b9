/*
 * Video stabilization feature whose mode is also its value, so equal modes make equal features.
 */
package featurekind;

import camerafeature.CameraFeature;

public class StabilizationFeature extends CameraFeature {
    public enum Mode {
        OFF, ON, PREVIEW
    }

    public final Mode mode;

    public StabilizationFeature(Mode mode) {
        super(FeatureType.VIDEO_STABILIZATION, mode);
        this.mode = mode;
    }
}
