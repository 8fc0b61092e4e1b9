/*
 * A camera feature identified by a FeatureType and a value. Equality and hashing use both, so
 * features can be looked up in sets such as a camera's supported list.
 */
package camerafeature;

import camera.SessionConfig;

import featurekind.FeatureType;

import internals.CameraInfoSource;

import java.util.Objects;

public class CameraFeature {
    private final FeatureType type;
    private final Object value;

    public CameraFeature(FeatureType type, Object value) {
        this.type = type;
        this.value = value;
    }

    public FeatureType getType() {
        return type;
    }

    public boolean isSupported(SessionConfig config, CameraInfoSource source) {
        // Support is set membership by equals. A feature of type T with value ON matches only an
        // entry that has both T and ON.
        return source.supportedFeatures.contains(this);
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof lets a subclass equal a plain CameraFeature that has the same type and value.
        return obj instanceof CameraFeature && type == ((CameraFeature) obj).type
            && Objects.equals(value, ((CameraFeature) obj).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public String toString() {
        return type + "(" + value + ")";
    }
}
