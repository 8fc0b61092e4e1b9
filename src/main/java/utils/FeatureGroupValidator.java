/*
 * Checks every feature of a group against the session's use cases and stops at the first feature
 * that needs a use case the session does not have.
 */
package utils;

import app.runtime.ServiceDelegate;

import camera.SessionConfig;

import camerafeature.CameraFeature;

import internals.CameraInfoSource;

import resolution.UseCaseMismatch;

import usecase.FeatureGroup;

public final class FeatureGroupValidator {
    private FeatureGroupValidator() {
    }

    /**
     * Throws IllegalArgumentException when a feature of the group needs a use case the session lacks.
     */
    public static void validate(CameraInfoSource source, SessionConfig config, FeatureGroup group) {
        // Set iteration order decides which feature is reported when several fail.
        for (CameraFeature feature : group.features) {
            // A null result means the use cases suffice; otherwise requiredUseCases names what is
            // missing, e.g. VIDEO_CAPTURE for stabilization mode ON when the session has only a
            // preview.
            UseCaseMismatch mismatch = ServiceDelegate.validateFeature(feature, config.useCases);
            if (mismatch != null) {
                throw new IllegalArgumentException(feature + " requires " + mismatch.requiredUseCases);
            }
        }
    }
}
