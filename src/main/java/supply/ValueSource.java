/*
 * Supplies one value on demand, untyped, so callers must cast the result.
 */
package supply;

public interface ValueSource {
    Object get();
}
