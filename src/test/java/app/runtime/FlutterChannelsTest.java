/*
 * Tests four method-channel roles of ServiceDelegate against Robolectric shadows: a connectivity
 * check, the mouse pointer icon on a RenderView, localized string lookup and SQLite result
 * reporting. The inner Answers class records every reply, success, error or notImplemented, into
 * one shared list. Each test therefore reads, in order, what the Flutter side would have received.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.PointerIcon;

import channels.Reply;

import flutterview.RenderView;

import java.util.ArrayList;
import java.util.List;

import localization.LocaleHelper;

import messaging.MethodInvocation;
import messaging.ResultSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import shared.CursorChannel;

/** Jobs 11 to 14: connectivity check, mouse cursor, localized strings and SQLite results. */
@RunWith(RobolectricTestRunner.class)
public class FlutterChannelsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();

    /** Plays the Flutter side that takes the answers. */
    private final class Answers implements Reply, ResultSink {
        @Override
        public void send(Object result) {
            answers.add(result);
        }

        @Override
        public void notImplemented() {
            // Recorded as a marker string so that a missing method shows up in the same list as
            // real results.
            answers.add("notImplemented");
        }

        @Override
        public void success(Object result) {
            answers.add(result);
        }

        @Override
        public void error(String code, String message, Object details) {
            // Stored as a three-element list of code, message and details, which
            // sqliteResultsReachTheSink compares against.
            answers.add(List.of(code, message, details));
        }
    }

    /**
     * Builds shadow capabilities with one capability and the given transports, installs them for
     * the active network, runs "check" and returns its first answer.
     */
    private List<String> checkWith(int capability, int... transports) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(capability);
        for (int transport : transports) {
            shadowOf(capabilities).addTransportType(transport);
        }
        // Ties the fake capabilities to the current active network, which the delegate is expected
        // to query.
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // Cleared so that answers.get(0) is this call's reply and not an earlier one.
        answers.clear();
        // An inner delegate wraps the ConnectivityManager, and an outer one handles the method
        // call on it.
        new ServiceDelegate(3, new ServiceDelegate(3, manager)).onMethodCall(new MethodInvocation("check", null),
            new Answers());
        // An unchecked cast; it fails with ClassCastException if the first answer is not a List.
        return (List<String>) answers.get(0);
    }

    @Test
    public void connectivityCheckListsTransports() {
        // With capability 12, each transport is reported by name in the order wifi then vpn.
        assertEquals(List.of("wifi", "vpn"),
            checkWith(12, NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN));
        // With wifi but without capability 12, the answer is "none", so transports alone are not
        // enough.
        assertEquals(List.of("none"), checkWith(NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
            NetworkCapabilities.TRANSPORT_WIFI));
        // With capability 12 and no transport, the answer is "other".
        assertEquals(List.of("other"), checkWith(12));
        answers.clear();
        // The helper is null here, so an unknown method must be answered with notImplemented
        // without touching it.
        new ServiceDelegate(3, null).onMethodCall(new MethodInvocation("wifiName", null), new Answers());
        assertEquals(List.of("notImplemented"), answers);
    }

    @Test
    public void setsTheSystemPointerIconOfTheKind() {
        RenderView view = new RenderView(context);
        ServiceDelegate cursor = new ServiceDelegate(3, new CursorChannel(view));
        cursor.setPointerIcon("click");
        // Each kind name maps to a system pointer icon id.
        assertEquals(PointerIcon.getSystemIcon(context, 1002), view.getPointerIcon());
        cursor.setPointerIcon("resizeDownLeft");
        assertEquals(PointerIcon.getSystemIcon(context, 1016), view.getPointerIcon());
        cursor.setPointerIcon("noSuchKind");
        // An unknown kind falls back to 1000 rather than keeping the previous icon.
        assertEquals(PointerIcon.getSystemIcon(context, 1000), view.getPointerIcon());
    }

    @Test
    public void localizedStringOfTheLocale() {
        ServiceDelegate strings = new ServiceDelegate(3, new LocaleHelper(context));
        // A null locale gives the default string, and fr_FR selects the French value.
        assertEquals("Hello", strings.getLocalizedString("greeting", null));
        assertEquals("Bonjour", strings.getLocalizedString("greeting", "fr_FR"));
        // A missing key gives null instead of throwing.
        assertNull(strings.getLocalizedString("noSuchKey", "fr"));
    }

    @Test
    public void sqliteResultsReachTheSink() {
        ServiceDelegate results = new ServiceDelegate(3, new Answers());
        results.submit(42);
        results.reportError("no such table: t", "SELECT * FROM t");
        // submit arrives as a success with the value, and reportError as an error coded
        // sqlite_error with the SQL as details.
        assertEquals(List.of(42, List.of("sqlite_error", "no such table: t", "SELECT * FROM t")), answers);
    }
}
