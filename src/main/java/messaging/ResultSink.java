/*
 * Two outcomes: a result, or an error code with a message and details.
 */
package messaging;

/**
 * Takes a call's outcome; implemented by the caller.
 */
public interface ResultSink {
    void success(Object result);

    void error(String code, String message, Object details);
}
