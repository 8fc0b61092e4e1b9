/*
 * Wraps many unrelated callback and adapter roles in one final class, where the integer type
 * chosen at construction selects the role and target holds the object that role works on. Most
 * instance methods cast target to the kind their role expects, so calling a method meant for
 * another role fails with a ClassCastException. Some methods branch on type, such as closeOnError,
 * onSuccess, onCamerasUpdated, onError, equals, hashCode and toString, while the rest assume
 * target's kind without checking. The roles include image reader forwarding, camera list
 * reconciliation with rollback, network transport reporting, pointer icon lookup, camera feature
 * resolution, profile install logging, localized string lookup and a gzip JSON POST upload.
 */
package app.runtime;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.Image;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.Log;
import android.util.Size;
import android.view.PointerIcon;
import android.view.Surface;

import androidx.lifecycle.z_2;
import androidx.profileinstaller.ProfileInstallReceiver;

import backend.TransportBackend;

import binder.BinderProxy;
import binder.Parcels;

import camera.AnalysisUseCase;
import camera.CameraIdentifier;
import camera.CameraUseCase;
import camera.CaptureUseCase;
import camera.ForwardingImageReader;
import camera.ImageFrame;
import camera.ImageReaderSource;
import camera.ListenerAdapter;
import camera.PreviewUseCase;
import camera.ReleasableResource;
import camera.ResolutionDetails;
import camera.SessionConfig;
import camera.SizedImageProxy;

import camerafeature.CameraFeature;

import cctmodel.BatchedRequest;
import cctmodel.LogResponse;

import channels.EditTextHelper;
import channels.Reply;

import collect.CollectionOps;
import collect.EmptyListHolder;
import collect.IterableOps;
import collect.ReversedIterator;
import collect.ReversedView;
import collect.SetOps;

import completion.CompletionSource;

import core.CameraSourceFactory;
import core.RefreshTrigger;

import cursor.CursorKindMap;
import cursor.CursorTarget;

import editing.TextInput;

import emoji.EmojiRegistry;

import emojitext.EmojiWatcher;
import emojitext.InitCallback;
import emojitext.KeyListenerWrapper;

import encoding.EncodeFailure;

import failures.Unreachable;

import featurekind.FeatureType;
import featurekind.StabilizationFeature;

import flutterview.RenderView;

import futures.ResultCallback;

import gmsclient.ServiceClient;

import imageinfo.ImmutableInfo;

import impl.CameraAccessFailure;
import impl.ImageInfoWrapper;

import initializer.ValueInitializer;

import inject.ValueProvider;

import internals.CameraInfoSource;
import internals.CameraListListener;
import internals.CameraPresenceProvider;
import internals.CameraRegistry;
import internals.HttpResponse;
import internals.ImageAvailableListener;
import internals.ImageQueue;
import internals.Tags;

import io.flutter.view.w_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.Lock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import jsonencoding.EncoderConfig;
import jsonencoding.JsonStreamEncoder;

import lazyvalue.LazyValue;

import localization.LocaleHelper;

import messaging.CallHandler;
import messaging.MethodInvocation;
import messaging.ResultSink;

import net.zetetic.database.sqlcipher.SQLiteConnection;
import net.zetetic.database.sqlcipher.SQLiteDatabaseHook;

import pixels.PlaneAccess;

import profiles.InstallDiagnostics;

import remote.RemoteTask;

import request.HttpRequest;

import resolution.ResolutionResult;
import resolution.Supported;
import resolution.Unsupported;
import resolution.UseCaseMismatch;

import shared.CursorChannel;
import shared.EventListener;
import shared.ServiceRequest;

import supply.ValueSource;

import support.Checks;
import support.ValueConsumer;

import tasks.PendingTask;

import usecase.FeatureGroup;
import usecase.UseCaseType;

import utils.CameraIdentifiers;
import utils.FeatureGroupValidator;
import utils.Logger;
import utils.TransportLog;
import utils.UseCaseChecks;

/**
 * Multi-purpose delegate: {@code type} selects the behaviour and {@code target} holds the wrapped object.
 */
public final class ServiceDelegate implements ImageReaderSource, PlaneAccess, ResultCallback, SQLiteDatabaseHook,
        InstallDiagnostics, RemoteTask, ImageQueue, ValueProvider, CallHandler, w_2 {
    /**
     * Fixed for the object's life. The switching methods test for values 7, 8, 9, 20 and 21, and
     * the constructors also set 12 and 17; any other value takes those methods' default branches.
     */
    public final int type;
    /**
     * Mutable, unlike type: setProvider fills it once on a delegate built with a null target, and
     * the type 9 constructor stores ResolutionDetails here for equals, hashCode and toString to
     * use.
     */
    public Object target;

    /**
     * Always type 9, so this delegate compares, hashes and prints as the size, rect and number it
     * wraps.
     */
    public ServiceDelegate(Size size, Rect rect, int n) {
        type = 9;
        target = new ResolutionDetails(size, rect, n);
    }

    /**
     * Type 12 gets a lazy value whose initializer is handed this delegate, type 21 gets a z_2, and
     * every other type gets an empty map.
     */
    public ServiceDelegate(int type) {
        this.type = type;
        switch (type) {
            case 12: {
                ValueInitializer initializer = new ValueInitializer(this);
                target = new LazyValue(initializer);
                return;
            }
            case 21:
                target = new z_2();
                return;
            default:
                // access-ordered map
                target = new LinkedHashMap<>(0, 0.75F, true);
                return;
        }
    }

    /**
     * Always type 17; setActive reaches the text watcher through the helper built here.
     */
    public ServiceDelegate(TextInput input) {
        type = 17;
        target = new EditTextHelper(input);
    }

    private void ignoreError(final Throwable t) {
    }

    /**
     * The boolean is ignored and target stays null, which is the state setProvider requires.
     */
    public ServiceDelegate(int type, boolean b) {
        this.type = type;
    }

    /**
     * The caller must pair the type with a target whose kind matches the methods it will call,
     * since nothing here checks them against each other.
     */
    public ServiceDelegate(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Sets the provider once; a second call fails.
     */
    public static void setProvider(ServiceDelegate delegate, ValueProvider provider) {
        // Only a delegate whose target is still null can take a provider, so the provider read by
        // get() cannot be swapped after it is set.
        if (delegate.target != null) {
            throw new IllegalStateException();
        }
        delegate.target = provider;
    }

    @Override
    public void closeOnError(Throwable t) throws Exception {
        // Type 7 closes an ImageFrame and type 8 closes a ReleasableResource; the throwable itself
        // is neither inspected nor rethrown, and other types do nothing.
        switch (type) {
            case 7:
                ((ImageFrame) target).close();
                break;
            case 8:
                ((ReleasableResource) target).close();
            default:
                break;
        }
    }

    public void onCamerasUpdated(Object data) {
        // Type 20 reconciles the camera list held by a CameraPresenceProvider target; any other
        // type just hands data to a ValueConsumer target.
        switch (type) {
            case 20: {
                final List<CameraIdentifier> availableCameras = (List<CameraIdentifier>) data;
                CameraPresenceProvider provider = (CameraPresenceProvider) target;
                // The update is dropped without logging if monitoring is off or the factory,
                // registry or event listener is missing.
                if (!provider.isMonitoring.get())
                    break;
                CameraSourceFactory factory = provider.cameraFactory;
                if (factory == null)
                    break;
                CameraRegistry repository = provider.cameraRegistry;
                if (repository == null)
                    break;
                EventListener eventListener = provider.eventListener;
                if (eventListener == null)
                    break;

                List serverCameras;
                // Reduces the identifiers to plain ids for the factory; a null list counts as no
                // cameras at all.
                if (availableCameras != null) {
                    ArrayList ids = new ArrayList<>(IterableOps.sizeOrDefault(availableCameras));
                    for (CameraIdentifier camera : availableCameras) {
                        ids.add(camera.getCameraId());
                    }
                    serverCameras = ids;
                } else {
                    serverCameras = EmptyListHolder.INSTANCE;
                }

                // A dry run that asks the factory which ids it would expose, so the event listener
                // can veto removals before any state changes. A failure here is only logged, and
                // the real update still goes ahead.
                try {
                    Iterable simulatedIds;
                    // A shut-down factory exposes nothing, so every current camera is treated as
                    // removed.
                    if (factory.isShutdown.get()) {
                        simulatedIds = EmptyListHolder.INSTANCE;
                    } else {
                        simulatedIds = CollectionOps.toList(factory.computeCameraIds(serverCameras));
                    }
                    ArrayList simulated = new ArrayList<>(IterableOps.sizeOrDefault(simulatedIds));
                    for (String id : (Iterable<String>) simulatedIds) {
                        simulated.add(CameraIdentifiers.create(id, null, null));
                    }

                    // Example: current cameras {A, B} and simulated {A} give removedCameras {B},
                    // which the listener may reject.
                    final Set removedCameras = SetOps.minus(CollectionOps.toSet(provider.currentCameras),
                        CollectionOps.toSet(simulated));

                    // A veto aborts the whole update before the factory is touched, so the factory
                    // and every module keep their old lists.
                    if (!removedCameras.isEmpty() && eventListener.rejectsRemoval(repository.getCameras(), removedCameras)) {
                        Logger.warn("CameraPresencePrvdr", "Camera removal update invalid. Aborting.");
                        return;
                    }
                } catch (Exception e) {
                    Logger.warnWithCause("CameraPresencePrvdr", "Failed to interrogate camera factory. Falling back to full update.", e);
                }
                try {
                    // The real update. If it throws, the method returns with no module changed,
                    // and the list stays stale until a later update arrives.
                    factory.updateCameras(serverCameras);
                } catch (Exception e) {
                    Logger.warnWithCause("CameraPresencePrvdr",
                        "CameraFactory failed to update. The camera list may be stale until the next update.", e);
                    return;
                }

                // The ids the factory reports after the update, not the incoming list, become the
                // new truth, so a factory that filters or adds ids decides the result.
                Iterable newFactoryIds = factory.getAvailableIds();
                ArrayList newTruthList = new ArrayList<>(IterableOps.sizeOrDefault(newFactoryIds));
                for (String id : (Iterable<String>) newFactoryIds) {
                    newTruthList.add(CameraIdentifiers.create(id, null, null));
                }
                // An unchanged list ends here, so retries, listeners and the registry are left
                // alone.
                if (newTruthList.equals(provider.currentCameras))
                    return;

                // Snapshot of the old list, used both for the added and dropped diff and as the
                // list restored on rollback.
                Iterable previousCameras = CollectionOps.toList(provider.currentCameras);
                if (newTruthList.equals(previousCameras))
                    return;

                // A fresh list makes any queued retry pointless; cancel(false) stops it without
                // interrupting a run already in progress.
                synchronized (provider.retryLock) {
                    if (provider.pendingRetry != null) {
                        Logger.debug("CameraPresencePrvdr", "Camera list updated. Cancelling any pending retries.");
                        provider.pendingRetry.cancel(false);
                        provider.pendingRetry = null;
                    }
                }

                Set previousSet = CollectionOps.toSet(previousCameras);
                Set currentSet = CollectionOps.toSet(newTruthList);
                // Example: old {A, B} and new {B, C} give addedCameras {C} and droppedCameras {A}.
                Set addedCameras = SetOps.minus(currentSet, previousSet);
                Set droppedCameras = SetOps.minus(previousSet, currentSet);
                // Records each module in the order it accepted the new list, so a failure can
                // restore exactly those modules and no others.
                final List<Object> committedModules = new ArrayList<>();
                ArrayList publicInfos = new ArrayList<>(IterableOps.sizeOrDefault(newTruthList));
                for (Object camera : newTruthList) {
                    publicInfos.add(((CameraIdentifier) camera).getCameraId());
                }
                try {
                    // Commit order: drop removed cameras, update the registry, notify listeners,
                    // store the new list, add new cameras, then publish. An exception at any step
                    // jumps to the rollback below.
                    for (Object removed : droppedCameras) {
                        provider.removeCamera(((CameraIdentifier) removed).getCameraId());
                    }
                    CameraRegistry registry = provider.cameraRegistry;
                    if (registry != null) {
                        Logger.debug("CameraPresencePrvdr", "Updating CameraRepository...");
                        registry.applyCameras(publicInfos);
                        committedModules.add(registry);
                        Logger.debug("CameraPresencePrvdr", "CameraRepository updated successfully.");
                    }
                    // If one listener throws, the listeners before it are already in
                    // committedModules and are rolled back; later ones never saw the change.
                    if (!provider.dependentListeners.isEmpty()) {
                        Logger.debug("CameraPresencePrvdr",
                            "Updating " + provider.dependentListeners.size() + " dependent listeners...");
                        for (CameraListListener listener : provider.dependentListeners) {
                            listener.onCamerasChanged(publicInfos);
                            committedModules.add(listener);
                        }
                    }
                    // The new list is stored only after the registry and all listeners have
                    // accepted it.
                    provider.currentCameras = newTruthList;
                    for (Object added : addedCameras) {
                        provider.addCamera(((CameraIdentifier) added).getCameraId());
                    }
                    provider.publishUpdate(addedCameras, droppedCameras);
                } catch (Exception commitFailure) {
                    Logger.error("CameraPresencePrvdr", "A core module failed to update. Rolling back changes.", commitFailure);

                    // Rebuilds the old id list in the same id form the modules received, so each
                    // one gets back what it had before.
                    ArrayList rollbackInfos = new ArrayList<>(IterableOps.sizeOrDefault(previousCameras));
                    for (CameraIdentifier camera : (Iterable<CameraIdentifier>) previousCameras) {
                        rollbackInfos.add(camera.getCameraId());
                    }
                    // roll back in reverse commit order
                    ReversedIterator reversed = (ReversedIterator) new ReversedView(committedModules).iterator();
                    // Walks the underlying list iterator backwards with hasPrevious and previous,
                    // so the last module to accept the new list is the first to be restored. Each
                    // restore failure is logged and skipped, so the remaining modules still get
                    // restored.
                    while (reversed.delegate.hasPrevious()) {
                        CameraListListener listener = (CameraListListener) reversed.delegate.previous();
                        try {
                            listener.onCamerasChanged(rollbackInfos);
                        } catch (Exception rollbackFailure) {
                            Logger.error("CameraPresencePrvdr", "Failed to rollback listener: " + listener,
                                rollbackFailure);
                        }
                    }

                    // Reverses the per-camera work: dropped cameras are added back and new ones
                    // removed, even if the failure came before they were added.
                    for (Object removed : droppedCameras) {
                        provider.addCamera(((CameraIdentifier) removed).getCameraId());
                    }
                    for (Object added : addedCameras) {
                        provider.removeCamera(((CameraIdentifier) added).getCameraId());
                    }
                    return;
                }
                break;
            }
            default:
                ((ValueConsumer) target).accept(data);
        }
    }

    public void onError(Throwable error) {
        // For type 20, an upstream error triggers a refresh only while monitoring and only if a
        // refresher exists; otherwise it is ignored. Other types only log it.
        switch (type) {
            case 20: {
                CameraPresenceProvider provider = (CameraPresenceProvider) target;
                if (provider.isMonitoring.get()) {
                    Logger.error("CameraPresencePrvdr",
                        "Error from source camera presence observable. Triggering refresh.", error);
                    RefreshTrigger refresher = provider.refresher;
                    if (refresher != null) {
                        refresher.trigger();
                    }
                }
                return;
            }
            default:
                Logger.error("ObserverToConsumerAdapter", "Unexpected error in Observable", error);
        }
    }

    public void setActive(boolean isActive) {
        // Assumes a type 17 delegate. Nothing happens unless the requested state differs from the
        // watcher's current one.
        EmojiWatcher textWatcher = ((EditTextHelper) target).impl.textWatcher;
        if (textWatcher.enabled != isActive) {
            // Before the state flips, the watcher's pending init callback is removed from the
            // shared registry so it no longer fires.
            if (textWatcher.initCallback != null) {
                EmojiRegistry config = EmojiRegistry.get();
                InitCallback initCallback = textWatcher.initCallback;

                Checks.requireNonNull("initCallback cannot be null", initCallback);
                // The write lock keeps other threads from reading or changing the shared callback
                // list while the removal runs.
                final Lock lock = config.lock.writeLock();
                lock.lock();
                try {
                    config.callbacks.remove(initCallback);
                } finally {
                    lock.unlock();
                }

            }
            textWatcher.enabled = isActive;
            if (isActive) {
                // Turning the watcher on reprocesses the existing text against the current load
                // state, so text entered while it was off is handled too.
                EmojiWatcher.process(textWatcher.editText, EmojiRegistry.get().getLoadState());
            }

        }
    }

    @Override
    public void onMethodCall(MethodInvocation methodCall, Reply result) {
        // Here target is another delegate whose own target is the ConnectivityManager. A "check"
        // call replies with the transport list of the active network; any other method is reported
        // as not implemented.
        if ("check".equals(methodCall.method)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) ((ServiceDelegate) target).target;
            result.send(getTransportTypes(
                connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
        } else {
            result.notImplemented();
        }
    }

    /**
     * Can list several transports; for example, a VPN over Wi-Fi gives ["wifi", "vpn"]. Null
     * capabilities, or ones lacking internet capability, give ["none"].
     */
    public static ArrayList getTransportTypes(NetworkCapabilities capabilities) {
        ArrayList list = new ArrayList<>();
        // The list order is fixed: wifi, ethernet, vpn, mobile, bluetooth, satellite. For example,
        // a cellular network running a VPN gives ["vpn", "mobile"].
        if (capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
            // Wi-Fi and Wi-Fi Aware both report as "wifi", which is added only once.
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                list.add("wifi");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                list.add("ethernet");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                list.add("vpn");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                list.add("mobile");
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
                list.add("bluetooth");
            }
            // The satellite transport is only queried on Vanilla Ice Cream or later, so older
            // devices never report "satellite".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM
                && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_SATELLITE)) {
                list.add("satellite");
            }
            // The network has internet capability but no listed transport.
            if (list.isEmpty() && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                list.add("other");
            }
            if (list.isEmpty()) {
                list.add("none");
            }
            return list;
        }
        // Reached when capabilities are null or lack internet capability.
        list.add("none");
        return list;
    }

    @Override
    public void onSuccess(Object res) {
        // Types 7 and 8 ignore success, since their resources are released only through
        // closeOnError; every other type runs its PendingTask target.
        switch (type) {
            case 7:
                break;
            case 8:
                break;
            default:
                ((PendingTask) target).run();
                break;
        }
    }

    @Override
    public void accept(Object t, Object u) {
        try {
            ServiceClient deviceService = (ServiceClient) t;
            CompletionSource taskCompleteSource = (CompletionSource) u;
            BinderProxy proxy = deviceService.getService();
            ServiceRequest request = (ServiceRequest) target;
            // The parcel comes from the shared pool and is recycled in finally even if transact
            // throws; the task result is set only when transact returns normally.
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken(proxy.descriptor);
            Parcels.writeParcelable(parcel, request);
            try {
                proxy.remote.transact(1, parcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                parcel.recycle();
            }
            taskCompleteSource.setResult(null);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public KeyListener wrapKeyListener(KeyListener keyListener) {
        // Number key listeners and existing wrappers come back unchanged, null stays null, and any
        // other listener is wrapped once. For example, wrapping a plain listener and then passing
        // the result back in returns the same wrapper rather than nesting a second one.
        if (!(keyListener instanceof NumberKeyListener)) {
            if (keyListener instanceof KeyListenerWrapper)
                return keyListener;
            if (keyListener == null)
                return null;
            return (keyListener instanceof NumberKeyListener) ? keyListener
                : new KeyListenerWrapper(keyListener);
        }
        return keyListener;
    }

    @Override
    public void setListener(ImageAvailableListener listener, Executor executor) {
        ((ForwardingImageReader) target).setListener(new ListenerAdapter(2, this, listener), executor);
    }

    @Override
    public ImageFrame acquireLatestImage() {
        // Frames pass through wrapImage, so a null from the inner reader stays null.
        return wrapImage(((ForwardingImageReader) target).acquireLatestImage());
    }

    @Override
    public ByteBuffer getBuffer() {
        // Used by delegates whose target is an image plane, as are getRowStride and
        // getPixelStride.
        return ((Image.Plane) target).getBuffer();
    }

    public void setPointerIcon(String kind) {
        // The view must also be a RenderView, because its context is taken from it to load the
        // system icon.
        CursorTarget plugin = ((CursorChannel) target).view;
        // The name-to-icon table is built on the first call and kept in a static field, so later
        // calls only look names up. Several names share an icon: "move" and "allScroll" both give
        // TYPE_ALL_SCROLL, and "forbidden" and "noDrop" both give TYPE_NO_DROP.
        if (CursorChannel.cursorKinds == null) {
            CursorKindMap kinds = new CursorKindMap(0);
            kinds.put("alias", PointerIcon.TYPE_ALIAS);
            kinds.put("allScroll", PointerIcon.TYPE_ALL_SCROLL);
            kinds.put("basic", PointerIcon.TYPE_DEFAULT);
            kinds.put("cell", PointerIcon.TYPE_CELL);
            kinds.put("click", PointerIcon.TYPE_HAND);
            kinds.put("contextMenu", PointerIcon.TYPE_CONTEXT_MENU);
            kinds.put("copy", PointerIcon.TYPE_COPY);
            kinds.put("forbidden", PointerIcon.TYPE_NO_DROP);
            kinds.put("grab", PointerIcon.TYPE_GRAB);
            kinds.put("grabbing", PointerIcon.TYPE_GRABBING);
            kinds.put("help", PointerIcon.TYPE_HELP);
            kinds.put("move", PointerIcon.TYPE_ALL_SCROLL);
            kinds.put("none", PointerIcon.TYPE_NULL);
            kinds.put("noDrop", PointerIcon.TYPE_NO_DROP);
            kinds.put("precise", PointerIcon.TYPE_CROSSHAIR);
            kinds.put("text", PointerIcon.TYPE_TEXT);
            kinds.put("resizeColumn", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            kinds.put("resizeDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            kinds.put("resizeDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            kinds.put("resizeDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            kinds.put("resizeLeft", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            kinds.put("resizeLeftRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            kinds.put("resizeRight", PointerIcon.TYPE_HORIZONTAL_DOUBLE_ARROW);
            kinds.put("resizeRow", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            kinds.put("resizeUp", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            kinds.put("resizeUpDown", PointerIcon.TYPE_VERTICAL_DOUBLE_ARROW);
            kinds.put("resizeUpLeft", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            kinds.put("resizeUpRight", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            kinds.put("resizeUpLeftDownRight", PointerIcon.TYPE_TOP_LEFT_DIAGONAL_DOUBLE_ARROW);
            kinds.put("resizeUpRightDownLeft", PointerIcon.TYPE_TOP_RIGHT_DIAGONAL_DOUBLE_ARROW);
            kinds.put("verticalText", PointerIcon.TYPE_VERTICAL_TEXT);
            kinds.put("wait", PointerIcon.TYPE_WAIT);
            kinds.put("zoomIn", PointerIcon.TYPE_ZOOM_IN);
            kinds.put("zoomOut", PointerIcon.TYPE_ZOOM_OUT);
            // The table is published only after every entry is in it.
            CursorChannel.cursorKinds = kinds;
        }
        // Unknown or null kinds fall back to TYPE_DEFAULT, the same icon as "basic". The table is
        // built once and shared through a static field.
        int icon = CursorChannel.cursorKinds.getOrDefault(kind, PointerIcon.TYPE_DEFAULT);
        plugin.setPointerIcon(PointerIcon.getSystemIcon(((RenderView) plugin).getContext(),
            icon));
    }

    @Override
    public void reportError(String message, Object details) {
        ((ResultSink) target).error("sqlite_error", message, details);
    }

    @Override
    public void onResultCode(int code, Object data) {
        // Unknown codes, including 9, get an empty description. For example, code 2 logs
        // "RESULT_ALREADY_INSTALLED" at debug level.
        String description;
        switch (code) {
            case 3:
                description = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 1:
                description = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                description = "RESULT_ALREADY_INSTALLED";
                break;
            case 4:
                description = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                description = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                description = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                description = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                description = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                description = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                description = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                description = "";
        }
        // Codes 6, 7 and 8 are logged as errors, and for these data must be a Throwable or null,
        // since it is cast before logging. Every code is still passed to the receiver afterwards.
        if (code == 6 || code == 7 || code == 8) {
            Log.e("ProfileInstaller", description, (Throwable) data);
        } else {
            Log.d("ProfileInstaller", description);
        }
        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    @Override
    public void submit(Object value) {
        ((ResultSink) target).success(value);
    }

    /**
     * Tries the optional features in priority order, keeping each one only if the resulting group is supported.
     */
    public ResolutionResult resolveFeatures(final SessionConfig sessionConfig, final ArrayList<CameraFeature> optionalFeatures, int index,
                                           final List<CameraFeature> required) {
        // Each step first tries including the optional feature at index, prepended to the required
        // list, and only when that fails tries without it. The first Supported leaf wins, so
        // earlier optional features take priority. Example: optional [A, B] tries {A, B}, then
        // {A}, then {B}, then {}, up to 2^n leaves for n options.
        if (index >= optionalFeatures.size()) {
            // At a leaf, the candidate set is the session's own features plus the chosen ones.
            Set selectedFeatures = SetOps.plus(sessionConfig.features, required);
            Logger.debug("DefaultFeatureGroupResolver",
                "getFeatureListResolvedByPriority: features = " + selectedFeatures + ", useCases = " + sessionConfig.useCases);
            ArrayList<FeatureType> features = new ArrayList<>(IterableOps.sizeOrDefault(selectedFeatures));
            for (CameraFeature feature : (Set<CameraFeature>) selectedFeatures) {
                features.add(feature.getType());
            }
            // Rejects any set holding two features of the same type; for example, two FPS ranges
            // make the set Unsupported before any device check runs.
            List uniqueFeatures = CollectionOps.toList(CollectionOps.distinct(features));
            for (FeatureType uniqueFeature : (List<FeatureType>) uniqueFeatures) {
                List<CameraFeature> attachedToThisFeature = new ArrayList<>();
                for (CameraFeature feature : (Set<CameraFeature>) selectedFeatures) {
                    if (feature.getType() == uniqueFeature) {
                        attachedToThisFeature.add(feature);
                    }
                }
                if (attachedToThisFeature.size() > 1) {
                    return Unsupported.INSTANCE;
                }
            }
            CameraInfoSource deviceInfoSource = (CameraInfoSource) target;
            final FeatureGroup resolvedGroup = new FeatureGroup(selectedFeatures);
            // Every feature must pass its own support check before the whole group goes to the
            // validator.
            for (CameraFeature feature : (Set<CameraFeature>) selectedFeatures) {
                if (!feature.isSupported(sessionConfig, deviceInfoSource)) {
                    Logger.debug("CameraInfoInternal", feature + " is not supported.");
                    return Unsupported.INSTANCE;
                }
            }
            try {
                FeatureGroupValidator.validate(deviceInfoSource, sessionConfig, resolvedGroup);
            } catch (IllegalArgumentException | CameraAccessFailure e) {
                String tag = Logger.tagFor("CameraInfoInternal");
                if (Logger.isEnabled(Log.DEBUG, tag)) {
                    Log.d(tag, "CameraInfoInternal.isResolvedFeatureGroupSupported failed", e);
                }
                return Unsupported.INSTANCE;
            }
            return new Supported(new FeatureGroup(selectedFeatures));
        }

        int nextIndex = index + 1;
        ResolutionResult strategyResult = resolveFeatures(sessionConfig, optionalFeatures, nextIndex,
            CollectionOps.prepend(optionalFeatures.get(index), required));
        if (strategyResult instanceof Supported)
            return strategyResult;
        else
            return resolveFeatures(sessionConfig, optionalFeatures, nextIndex, required);
    }

    /**
     * Returns the use cases a feature needs when none of them is bound, or null when the feature fits.
     */
    public static UseCaseMismatch validateFeature(CameraFeature feature, List useCases) {
        // The four flags are computed before the switch, each loop stopping at the first matching
        // use case.
        boolean hasImageCapture = false;
        for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
            if (useCase instanceof CaptureUseCase) {
                hasImageCapture = true;
                break;
            }
        }
        boolean hasPreviewOrVideo = false;
        for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
            if (useCase instanceof PreviewUseCase || UseCaseChecks.isVideoCapture(useCase)) {
                hasPreviewOrVideo = true;
                break;
            }
        }
        boolean hasPreviewVideoOrAnalysis = false;
        for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
            if (useCase instanceof PreviewUseCase || useCase instanceof AnalysisUseCase
                || UseCaseChecks.isVideoCapture(useCase)) {
                hasPreviewVideoOrAnalysis = true;
                break;
            }
        }
        boolean hasVideoCapture = false;
        for (CameraUseCase useCase : (List<CameraUseCase>) useCases) {
            if (UseCaseChecks.isVideoCapture(useCase)) {
                hasVideoCapture = true;
                break;
            }
        }

        // Holds the text naming the needed use cases and goes into the mismatch only when no
        // matching use case is bound. Example: DYNAMIC_RANGE with only image capture bound yields
        // a mismatch naming PREVIEW or VIDEO_CAPTURE.
        String requiredUseCases;
        switch (feature.getType()) {
            case IMAGE_FORMAT:
                requiredUseCases = UseCaseType.IMAGE_CAPTURE.toString();
                if (hasImageCapture)
                    return null;
                break;
            case DYNAMIC_RANGE:
                requiredUseCases = UseCaseType.PREVIEW + " or " + UseCaseType.VIDEO_CAPTURE;
                if (hasPreviewOrVideo)
                    return null;
                break;
            case FPS_RANGE:
                requiredUseCases = UseCaseType.PREVIEW + " or " + UseCaseType.VIDEO_CAPTURE + " or "
                    + UseCaseType.IMAGE_ANALYSIS;
                if (hasPreviewVideoOrAnalysis)
                    return null;
                break;
            case VIDEO_STABILIZATION:
                // Stabilization modes other than PREVIEW and ON need no use case and always fit.
                switch (((StabilizationFeature) feature).mode) {
                    case PREVIEW:
                        requiredUseCases = UseCaseType.PREVIEW + " or " + UseCaseType.VIDEO_CAPTURE + " or "
                            + UseCaseType.IMAGE_ANALYSIS;
                        if (hasPreviewVideoOrAnalysis)
                            return null;
                        break;
                    case ON:
                        requiredUseCases = UseCaseType.VIDEO_CAPTURE.toString();
                        if (hasVideoCapture)
                            return null;
                        break;
                    default:
                        return null;
                }
                break;
            case RECORDING_QUALITY:
                requiredUseCases = UseCaseType.VIDEO_CAPTURE.toString();
                if (hasVideoCapture)
                    return null;
                break;
            default:
                // A feature type outside the cases above goes to Unreachable.fail; if that
                // returns, the feature is treated as fitting.
                Unreachable.fail();
                return null;
        }
        return new UseCaseMismatch(requiredUseCases, feature);
    }

    @Override
    public void e(SQLiteConnection db) {
        try {
            // Any nonzero result from k is treated as failure, and the Exception held in target is
            // thrown and then rethrown unchanged through sneakyThrow.
            long result = db.k("PRAGMA cipher_migrate;");
            if (result != 0L) throw ((Exception) target);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public int getRowStride() {
        return ((Image.Plane) target).getRowStride();
    }

    @Override
    public int getPixelStride() {
        return ((Image.Plane) target).getPixelStride();
    }

    @Override
    public Object get() {
        // Each call asks the provider again, with no caching; before setProvider has run, the call
        // throws IllegalStateException.
        ValueSource provider = (ValueProvider) target;
        if (provider == null)
            throw new IllegalStateException();
        return provider.get();
    }

    @Override
    public int getHeight() {
        // Width, height, format, surface and max image count are all read straight from the inner
        // reader.
        return ((ForwardingImageReader) target).getHeight();
    }

    @Override
    public int getMaxImages() {
        return ((ForwardingImageReader) target).getMaxImages();
    }

    @Override
    public ImageFrame acquireNextImage() {
        // Uses the same wrapping as acquireLatestImage, so a null frame stays null.
        return wrapImage(((ForwardingImageReader) target).acquireNextImage());
    }

    @Override
    public Surface getSurface() {
        return ((ForwardingImageReader) target).getSurface();
    }

    @Override
    public int getWidth() {
        return ((ForwardingImageReader) target).getWidth();
    }

    @Override
    public void close() {
        ((ForwardingImageReader) target).close();
    }

    @Override
    public int getFormat() {
        return ((ForwardingImageReader) target).getFormat();
    }

    @Override
    public void logCompressedProfile() {
        // Only logs at debug level and changes no state.
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public void release() {
        ((ForwardingImageReader) target).release();
    }

    public static SizedImageProxy wrapImage(ImageFrame image) {
        // A null frame stays null. Otherwise the proxy takes its size from the frame and gets new
        // image info that keeps only the frame's timestamp, with a null first field and empty
        // tags.
        if (image == null) {
            return null;
        }
        return new SizedImageProxy(image, new Size(image.getWidth(), image.getHeight()),
            new ImageInfoWrapper(new ImmutableInfo(null, Tags.EMPTY, image.getImageInfo().getTimestamp())));
    }

    /**
     * True for the characters 0-9, '#' and '*'.
     */
    public static boolean isDialChar(int ch) {
        // ch is compared as a character code, so '5', '#' and '*' pass while '+' and ' ' do not.
        return ((ch >= '0' && ch <= '9') || ch == '#' || ch == '*');
    }

    public String getLocalizedString(String key, String localeTag) {
        Context baseContext = ((LocaleHelper) target).context;
        Context context;
        // A given locale tag gets a copy of the current configuration with that locale, so the
        // lookup uses it without changing the base context. For example, tag "fr" resolves the key
        // against French resources, falling back to the default ones as Android normally does.
        if (localeTag != null) {
            Locale locale = LocaleHelper.parseLocale(localeTag);
            Configuration configuration = new Configuration(baseContext.getResources().getConfiguration());
            configuration.setLocale(locale);
            context = baseContext.createConfigurationContext(configuration);
        } else {
            context = baseContext;
        }
        String packageName = baseContext.getPackageName();
        // The resource is found by name in the app's package; an unknown key gives identifier 0
        // and a null result.
        int identifier = context.getResources().getIdentifier(key, "string", packageName);
        if (identifier != 0) {
            return context.getResources().getString(identifier);
        }
        return null;
    }

    public HttpResponse send(final HttpRequest request) throws IOException {
        // POSTs the batched request as gzip-compressed JSON. Connection failures become a 500 and
        // write or encoding failures a 400, both with no request completed. A redirect comes back
        // with its Location URL, any other non-200 code comes back bare, and a 200 is parsed for
        // the next wait time.
        TransportBackend backend = (TransportBackend) target;
        URL url = request.url;
        TransportLog.debugFormat("CctTransportBackend", "Making request to: %s", url);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.readTimeout);
        connection.setDoOutput(true);
        // Redirects are not followed here, so the 301, 302 and 307 branch below can return the new
        // location to the caller.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/2.3.3 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        String apiKey = request.apiKey;
        if (apiKey != null)
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);

        try {
            // Resources close in reverse order, so the gzip stream writes its trailer before the
            // connection's stream closes.
            try (OutputStream os = connection.getOutputStream();
                 OutputStream gzipOS = new GZIPOutputStream(os)) {
                ServiceDelegate encoder = backend.encoder;
                BatchedRequest requestBody = request.body;
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(gzipOS));
                EncoderConfig config = (EncoderConfig) encoder.target;
                JsonStreamEncoder jsonWriter =
                    new JsonStreamEncoder(writer, config.objectEncoders, config.valueEncoders, config.fallbackEncoder,
                        config.ignoreNullValues);
                jsonWriter.add(requestBody);
                jsonWriter.finish();
                // Flushing the writer before the gzip stream closes pushes any buffered characters
                // into the compressed body; without it, the tail of the JSON could be lost.
                jsonWriter.jsonWriter.flush();
            }
        } catch (ConnectException | UnknownHostException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't open connection, returning with 500", e);
            return new HttpResponse(500, null, 0L);
        } catch (EncodeFailure | IOException e) {
            Log.e("TransportRuntime.".concat("CctTransportBackend"), "Couldn't encode request, returning with 400",
                e);
            return new HttpResponse(400, null, 0L);
        }

        // Reading the status can still throw IOException, which propagates to the caller rather
        // than becoming a synthetic code.
        int responseCode = connection.getResponseCode();
        Log.i("TransportRuntime.".concat("CctTransportBackend"), "Status Code: " + responseCode);
        Log.i("TransportRuntime.".concat("CctTransportBackend"),
            "Content-Type: " + connection.getHeaderField("Content-Type"));
        Log.i("TransportRuntime.".concat("CctTransportBackend"),
            "Content-Encoding: " + connection.getHeaderField("Content-Encoding"));

        // The Location header becomes the response URL with a zero wait time.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            String location = connection.getHeaderField("Location");
            return new HttpResponse(responseCode, new URL(location), 0L);
        }
        if (responseCode != 200) {
            return new HttpResponse(responseCode, null, 0L);
        }

        try (InputStream inputStream = connection.getInputStream()) {
            // The body is decompressed only when the server declares gzip; otherwise it is read as
            // plain text.
            InputStream gzipInput = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                ? new GZIPInputStream(inputStream)
                : inputStream;
            // The inner try closes the gzip wrapper, and the outer one closes the raw stream.
            try (gzipInput) {
                return new HttpResponse(responseCode, null,
                    LogResponse.parse(new BufferedReader(new InputStreamReader(gzipInput))).nextRequestWaitMillis);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // For type 9, equality, hashing and text all defer to ResolutionDetails, so equals and
        // hashCode stay consistent; another delegate is compared by the details it wraps. Other
        // types keep identity semantics.
        switch (type) {
            case 9:
                return ((ResolutionDetails) target).equals(obj instanceof ServiceDelegate ? ((ServiceDelegate) obj).target : obj);
            default:
                return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        switch (type) {
            case 9:
                return ((ResolutionDetails) target).hashCode();
            default:
                return super.hashCode();
        }
    }

    @Override
    public String toString() {
        switch (type) {
            case 9:
                return ((ResolutionDetails) target).toString();
            default:
                return super.toString();
        }
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) to satisfy flow
        // analysis, even though the method never returns.
        throw (T) thrown;
    }
}
