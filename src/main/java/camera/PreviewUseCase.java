/*
 * Camera use case fixed to the PREVIEW type.
 */
package camera;

import usecase.UseCaseType;

public class PreviewUseCase extends CameraUseCase {
    public PreviewUseCase() {
        super(UseCaseType.PREVIEW);
    }
}
