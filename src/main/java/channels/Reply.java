/*
 * Two outcomes: send carries a result, and notImplemented marks the call as unhandled.
 */
package channels;

/**
 * Answers a method call; implemented by the caller.
 */
public interface Reply {
    void send(Object result);

    void notImplemented();
}
