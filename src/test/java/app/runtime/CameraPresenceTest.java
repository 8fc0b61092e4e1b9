/*
 * Drives a CameraPresenceProvider through a ServiceDelegate, and every test starts from cameras A
 * and B. A registry subclass records each change it receives in rollbackLog, and the event
 * listener returns the rejectRemoval flag, so a test can veto removals at will. The tests check
 * that an accepted update reaches the registry, the dependent listeners, currentCameras and
 * presentCameras. They also check that a veto, a shut-down factory or monitoring turned off leaves
 * everything at A and B, and that a throwing listener rolls the state back.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;

import camera.CameraIdentifier;

import core.CameraSourceFactory;

import internals.CameraPresenceProvider;
import internals.CameraRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import support.ValueConsumer;

import utils.CameraIdentifiers;

/** Jobs 1 and 2: camera presence updates and the observer adapter. */
@RunWith(RobolectricTestRunner.class)
public class CameraPresenceTest {
    private final CameraPresenceProvider provider = new CameraPresenceProvider();
    /**
     * Every test sends camera updates through this delegate, then reads the provider's fields
     * directly to see the result.
     */
    private final ServiceDelegate delegate = new ServiceDelegate(20, provider);
    private final List<String> rollbackLog = new ArrayList<>();
    /**
     * Read by the listener lambda at each update, so flipping it mid-test changes whether later
     * removals are vetoed.
     */
    private boolean rejectRemoval;

    private static List<CameraIdentifier> cameras(String... ids) {
        List<CameraIdentifier> list = new ArrayList<>();
        for (String id : ids) {
            // Only the id is set; the other two parts are null in every identifier these tests
            // build.
            list.add(CameraIdentifiers.create(id, null, null));
        }
        return list;
    }

    @Before
    public void startWithAAndB() {
        // @Before runs before each test, so each test gets a fresh factory, registry and listener.
        provider.cameraFactory = new CameraSourceFactory();
        provider.cameraRegistry = new CameraRegistry() {
            @Override
            public void onCamerasChanged(List<String> cameraIds) {
                // Logs before passing the change on, so the log shows every registry call,
                // rollback calls included, in the order they happen.
                rollbackLog.add("registry " + cameraIds);
                super.onCamerasChanged(cameraIds);
            }
        };
        // Ignores both arguments and returns whatever rejectRemoval holds at the moment of the
        // call.
        provider.eventListener = (current, removed) -> rejectRemoval;
        // Monitoring must be on before the seed update; the veto test shows that updates are
        // ignored while it is off.
        provider.isMonitoring.set(true);
        // Seeds the state that assertUnchanged compares against.
        delegate.onCamerasUpdated(cameras("A", "B"));
    }

    private void assertUnchanged() {
        assertEquals(List.of("A", "B"), provider.cameraRegistry.getCameras());
        assertEquals(cameras("A", "B"), provider.currentCameras);
        assertEquals(Set.of("A", "B"), provider.presentCameras);
    }

    @Test
    public void everyPartFollowsTheNewList() {
        List<List<String>> heard = new ArrayList<>();
        // Copies each list it hears, so later changes to the passed list cannot alter what was
        // recorded.
        provider.dependentListeners.add(ids -> heard.add(new ArrayList<>(ids)));
        // Drops A and adds C, a removal the listener allows because rejectRemoval is false.
        delegate.onCamerasUpdated(cameras("B", "C"));
        assertEquals(List.of("B", "C"), provider.cameraRegistry.getCameras());
        assertEquals(List.of(List.of("B", "C")), heard);
        assertEquals(cameras("B", "C"), provider.currentCameras);
        assertEquals(Set.of("B", "C"), provider.presentCameras);
    }

    @Test
    public void vetoedRemovalFailingFactoryAndNoMonitoringChangeNothing() {
        rejectRemoval = true;
        // Dropping A is vetoed here.
        delegate.onCamerasUpdated(cameras("B"));
        assertUnchanged();
        rejectRemoval = false;
        // A shut-down factory also blocks the change to C.
        provider.cameraFactory.isShutdown.set(true);
        delegate.onCamerasUpdated(cameras("C"));
        assertUnchanged();
        // The factory is restored so that the next step tests only monitoring being off.
        provider.cameraFactory.isShutdown.set(false);
        provider.isMonitoring.set(false);
        delegate.onCamerasUpdated(cameras("C"));
        assertUnchanged();
    }

    @Test
    public void failingListenerRollsBackInReverseOrder() {
        provider.dependentListeners.add(ids -> rollbackLog.add("listener " + ids));
        // Throws after the first listener has heard the new list, which forces the rollback.
        provider.dependentListeners.add(ids -> {
            throw new IllegalStateException("listener failed");
        });
        delegate.onCamerasUpdated(cameras("B", "C"));
        // The working listener hears [B, C], then hears the old list again, then the registry is
        // told [A, B].
        assertEquals(List.of("listener [B, C]", "listener [A, B]", "registry [A, B]"), rollbackLog);
        assertUnchanged();
    }

    @Test
    public void errorTriggersRefreshOnlyWhileMonitoring() {
        // An array, because a lambda cannot assign to a captured local int but can change an
        // element of an array.
        int[] refreshes = {0};
        provider.refresher = () -> refreshes[0]++;
        // The first error arrives while monitoring is on and should refresh; the second arrives
        // after monitoring stops and should not, so the count ends at 1.
        delegate.onError(new IllegalStateException("camera service died"));
        provider.isMonitoring.set(false);
        delegate.onError(new IllegalStateException("camera service died"));
        assertEquals(1, refreshes[0]);
    }

    @Test
    public void otherTypesHandValuesToTheConsumerAndLogErrors() {
        List<Object> received = new ArrayList<>();
        // A method reference needs a target type, and the cast supplies ValueConsumer, which picks
        // this constructor.
        ServiceDelegate adapter = new ServiceDelegate(3, (ValueConsumer) received::add);
        adapter.onCamerasUpdated("value");
        adapter.onError(new IllegalStateException("boom"));
        assertEquals(List.of("value"), received);
        // The error never reaches the consumer; the test expects it as the throwable of the first
        // entry ShadowLog captured under this tag.
        assertEquals("boom", ShadowLog.getLogsForTag("ObserverToConsumerAdapter").get(0).throwable.getMessage());
    }
}
