package impl;

/**
 * A camera that can't be queried.
 */
public class CameraAccessFailure extends RuntimeException {
}
