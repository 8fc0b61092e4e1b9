/*
 * Camera use case fixed to the IMAGE_ANALYSIS type.
 */
package camera;

import usecase.UseCaseType;

public class AnalysisUseCase extends CameraUseCase {
    public AnalysisUseCase() {
        super(UseCaseType.IMAGE_ANALYSIS);
    }
}
