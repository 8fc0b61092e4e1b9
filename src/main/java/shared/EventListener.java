/*
 * Answers whether a camera update that drops some cameras should be refused.
 */
package shared;

import java.util.List;
import java.util.Set;

/**
 * Can veto the removal of cameras; implemented by the caller.
 */
public interface EventListener {
    boolean rejectsRemoval(List<String> currentCameras, Set removedCameras);
}
