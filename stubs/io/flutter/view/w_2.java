package io.flutter.view;

/**
 * Stand-in for the Flutter plug-in interface of this name that reports a database call's outcome.
 */
public interface w_2 {
    void reportError(String message, Object details);

    void submit(Object value);
}
