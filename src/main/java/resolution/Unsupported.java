/*
 * The unsupported outcome has one shared instance, because the constructor is private.
 */
package resolution;

public final class Unsupported extends ResolutionResult {
    public static final Unsupported INSTANCE = new Unsupported();

    private Unsupported() {
    }
}
