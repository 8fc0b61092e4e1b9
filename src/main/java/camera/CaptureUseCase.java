/*
 * Camera use case fixed to the IMAGE_CAPTURE type.
 */
package camera;

import usecase.UseCaseType;

public class CaptureUseCase extends CameraUseCase {
    public CaptureUseCase() {
        super(UseCaseType.IMAGE_CAPTURE);
    }
}
