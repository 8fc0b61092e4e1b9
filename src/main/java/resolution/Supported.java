/*
 * Resolution outcome that carries the feature group found to be supported.
 */
package resolution;

import usecase.FeatureGroup;

public class Supported extends ResolutionResult {
    public final FeatureGroup group;

    public Supported(FeatureGroup group) {
        this.group = group;
    }
}
