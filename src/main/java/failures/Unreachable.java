/*
 * fail always throws IllegalStateException and never returns normally.
 */
package failures;

public final class Unreachable {
    private Unreachable() {
    }

    public static void fail() {
        throw new IllegalStateException("Unreachable");
    }
}
