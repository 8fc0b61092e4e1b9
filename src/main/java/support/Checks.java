/*
 * Throws NullPointerException with the given message when the value is null; otherwise does
 * nothing.
 */
package support;

public final class Checks {
    private Checks() {
    }

    public static void requireNonNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }
}
