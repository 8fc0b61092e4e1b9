/*
 * Runs the README's three host-side jobs under Robolectric and prints each answer, asserting
 * nothing. All three jobs share one Application context. The connectivity job first gives the
 * active network Wi-Fi and internet capabilities. It then sends a check invocation whose answer
 * arrives through a Reply callback, not a return value. The string job reads greeting twice, and
 * the feature job prints the features of the group it gets back.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import app.runtime.ServiceDelegate;

import camera.PreviewUseCase;
import camera.SessionConfig;

import camerafeature.CameraFeature;

import channels.Reply;

import featurekind.FeatureType;

import internals.CameraInfoSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import localization.LocaleHelper;

import messaging.MethodInvocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import resolution.Supported;

/** The README's example: the host's part for three jobs, printing what each returns. */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {
    @Test
    public void run() {
        Application context = RuntimeEnvironment.getApplication();

        // Connectivity check: the host's ConnectivityManager, on a Wi-Fi network.
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // A fresh capabilities object starts with no capabilities, so the next two calls add
        // internet and the Wi-Fi transport before it is attached.
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // The capabilities are bound to whichever network getActiveNetwork returns, so the check
        // sees an active Wi-Fi network with internet.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), wifi);
        // The invocation carries no arguments, and its outcome is only printed by whichever Reply
        // method is called.
        new ServiceDelegate(0, new ServiceDelegate(0, manager)).onMethodCall(new MethodInvocation("check", null),
            new Reply() {
                @Override
                public void send(Object result) {
                    System.out.println("check: " + result);
                }

                @Override
                public void notImplemented() {
                    System.out.println("check: not implemented");
                }
            });

        // Localized string from the app's resources.
        ServiceDelegate strings = new ServiceDelegate(0, new LocaleHelper(context));
        // Passing null and then fr puts the default lookup and the French lookup on one output
        // line.
        System.out.println("greeting: " + strings.getLocalizedString("greeting", null)
            + " / fr: " + strings.getLocalizedString("greeting", "fr"));

        // Feature resolution: 60 fps is preferred, but the device only does 30 fps with HDR.
        CameraFeature hdr = new CameraFeature(FeatureType.DYNAMIC_RANGE, "HLG10");
        CameraFeature fps60 = new CameraFeature(FeatureType.FPS_RANGE, 60);
        CameraFeature fps30 = new CameraFeature(FeatureType.FPS_RANGE, 30);
        // The source offers HLG10 and 30 fps only, so 60 fps is absent from what it supports.
        ServiceDelegate resolver = new ServiceDelegate(0, new CameraInfoSource(Set.of(hdr, fps30)));
        // The requested features go in preference order, fps60 before fps30. The cast throws
        // ClassCastException if a non-null result of another type comes back.
        Supported result = (Supported) resolver.resolveFeatures(
            new SessionConfig(List.of(new PreviewUseCase()), Set.of(hdr)), new ArrayList<>(List.of(fps60, fps30)), 0,
            List.of());
        System.out.println("features: " + result.group.features);
    }
}
