/*
 * Immutable record of an output size, a crop rectangle and a rotation in degrees.
 */
package camera;

import android.graphics.Rect;
import android.util.Size;

public record ResolutionDetails(Size size, Rect cropRect, int rotationDegrees) {
}
