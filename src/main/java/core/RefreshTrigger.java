/*
 * A one-method hook with no arguments and no result.
 */
package core;

/**
 * Asks the camera source for a fresh list; implemented by the caller.
 */
public interface RefreshTrigger {
    void trigger();
}
