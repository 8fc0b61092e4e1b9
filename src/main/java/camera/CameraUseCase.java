/*
 * Base camera use case whose type each subclass constructor sets once.
 */
package camera;

import usecase.UseCaseType;

public class CameraUseCase {
    public final UseCaseType type;

    public CameraUseCase(UseCaseType type) {
        this.type = type;
    }
}
