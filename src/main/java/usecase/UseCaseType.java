/*
 * Lists the four kinds of camera use case, such as preview or video capture.
 */
package usecase;

public enum UseCaseType {
    PREVIEW, IMAGE_CAPTURE, IMAGE_ANALYSIS, VIDEO_CAPTURE
}
