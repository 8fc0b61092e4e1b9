/*
 * Receives values one at a time as untyped Objects.
 */
package support;

/**
 * Takes the values that an observer adapter hands on; implemented by the caller.
 */
public interface ValueConsumer {
    void accept(Object value);
}
