/*
 * Tells whether a use case's type is VIDEO_CAPTURE; a null use case throws NullPointerException.
 */
package utils;

import camera.CameraUseCase;

import usecase.UseCaseType;

public final class UseCaseChecks {
    private UseCaseChecks() {
    }

    public static boolean isVideoCapture(CameraUseCase useCase) {
        return useCase.type == UseCaseType.VIDEO_CAPTURE;
    }
}
