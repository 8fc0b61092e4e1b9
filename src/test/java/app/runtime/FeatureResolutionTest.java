/*
 * Tests feature-group resolution and the use-case check through a ServiceDelegate resolver. The
 * resolver's camera info offers only hdr, fps30, fps60 and jpegR, and every session has one
 * preview use case with hdr already required. resolveFeatures answers with either Supported,
 * holding the chosen group, or the shared Unsupported instance. validateFeature answers with null
 * or with a mismatch naming the missing use cases.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import camera.CameraUseCase;
import camera.CaptureUseCase;
import camera.PreviewUseCase;
import camera.SessionConfig;

import camerafeature.CameraFeature;

import featurekind.FeatureType;
import featurekind.StabilizationFeature;

import internals.CameraInfoSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import resolution.ResolutionResult;
import resolution.Supported;
import resolution.Unsupported;

import usecase.UseCaseType;

/** Jobs 3 and 4: feature-group resolution and the use-case check. */
@RunWith(RobolectricTestRunner.class)
public class FeatureResolutionTest {
    private final CameraFeature hdr = new CameraFeature(FeatureType.DYNAMIC_RANGE, "HLG10");
    private final CameraFeature fps30 = new CameraFeature(FeatureType.FPS_RANGE, 30);
    private final CameraFeature fps60 = new CameraFeature(FeatureType.FPS_RANGE, 60);
    private final CameraFeature jpegR = new CameraFeature(FeatureType.IMAGE_FORMAT, "JPEG_R");
    /**
     * Any feature outside these four, such as the stabilization feature, counts as not available.
     */
    private final ServiceDelegate resolver =
        new ServiceDelegate(4, new CameraInfoSource(Set.of(hdr, fps30, fps60, jpegR)));
    private final SessionConfig previewWithHdr = new SessionConfig(List.of(new PreviewUseCase()), Set.of(hdr));

    /**
     * List.of lists are immutable, so the optional list is copied into an ArrayList before it is
     * handed over.
     */
    private ResolutionResult resolve(List<CameraFeature> optional, List<CameraFeature> required) {
        return resolver.resolveFeatures(previewWithHdr, new ArrayList<>(optional), 0, required);
    }

    @Test
    public void firstSupportedSetInPriorityOrder() {
        CameraFeature stabilization = new StabilizationFeature(StabilizationFeature.Mode.PREVIEW);
        // Optional features are given in priority order; fps30 is kept, the unavailable
        // stabilization feature is not, and the session's hdr joins it, giving {hdr, fps30}.
        ResolutionResult result = resolve(List.of(fps30, stabilization), List.of());
        assertEquals(Set.of(hdr, fps30), ((Supported) result).group.features);
    }

    @Test
    public void duplicateTypeMissingFeatureAndUnboundUseCaseAreUnsupported() {
        // Two FPS_RANGE features in one required list cannot both hold, so resolution fails.
        assertSame(Unsupported.INSTANCE, resolve(List.of(), List.of(fps30, fps60)));
        assertSame(Unsupported.INSTANCE,
            resolve(List.of(), List.of(new StabilizationFeature(StabilizationFeature.Mode.PREVIEW))));
        // The camera offers jpegR, but jpegR needs IMAGE_CAPTURE, which this preview-only session
        // lacks.
        assertSame(Unsupported.INSTANCE, resolve(List.of(), List.of(jpegR)));
    }

    @Test
    public void validateFeatureNamesTheMissingUseCases() {
        StabilizationFeature on = new StabilizationFeature(StabilizationFeature.Mode.ON);
        // With the use case each feature needs, the result is null.
        assertNull(ServiceDelegate.validateFeature(jpegR, List.of(new CaptureUseCase())));
        assertNull(ServiceDelegate.validateFeature(on, List.of(new CameraUseCase(UseCaseType.VIDEO_CAPTURE))));
        // With only a preview, the mismatch names the missing kind as a string.
        assertEquals("VIDEO_CAPTURE", ServiceDelegate.validateFeature(on, List.of(new PreviewUseCase())).requiredUseCases);
        assertEquals("IMAGE_CAPTURE", ServiceDelegate.validateFeature(jpegR, List.of(new PreviewUseCase())).requiredUseCases);
        // Mode OFF needs no use case, so even an empty list passes.
        assertNull(ServiceDelegate.validateFeature(new StabilizationFeature(StabilizationFeature.Mode.OFF), List.of()));
    }
}
