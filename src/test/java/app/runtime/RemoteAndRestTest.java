/*
 * Covers five more ServiceDelegate roles: a remote call over a Binder, profile-installer
 * diagnostics inside a broadcast receiver, a SQLCipher migration hook, a provider that can be set
 * once, and a dial-character check. Binder subclasses and an ordered broadcast run on the main
 * looper supply the system side. Each test checks what the delegate hands back: transaction
 * contents, result codes and log entries, a thrown exception, or returned values.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.profileinstaller.ProfileInstallReceiver;

import completion.CompletionSource;

import gmsclient.ServiceClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.zetetic.database.sqlcipher.SQLiteConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import shared.ServiceRequest;

/** Jobs 16 to 20: remote service call, profile diagnostics, SQLCipher hook, deferred provider, dial check. */
@RunWith(RobolectricTestRunner.class)
public class RemoteAndRestTest {
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void remoteCallReachesTheServiceBinder() throws Exception {
        List<Object> transaction = new ArrayList<>();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // enforceInterface throws if the caller wrote a different descriptor, so the token
                // is checked as well.
                data.enforceInterface("app.runtime.IRemoteService");
                // Records the code, the flags, an int and then the string, in the order they were
                // read.
                transaction.addAll(List.of(code, flags, data.readInt(), data.readString()));
                return true;
            }
        };
        CompletionSource completion = new CompletionSource();
        ServiceDelegate call = new ServiceDelegate(16, new ServiceRequest("sync now"));
        call.accept(new ServiceClient(service, "app.runtime.IRemoteService"), completion);
        // The request string arrives last, after the int.
        assertEquals(List.of(1, 1, 1, "sync now"), transaction);
        // After a successful transaction the completion is done, with a null result.
        assertTrue(completion.future.isDone());
        assertNull(completion.future.get());

        Binder failing = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                throw new RemoteException("service died");
            }
        };
        CompletionSource notCompleted = new CompletionSource();
        // The RemoteException must reach the caller of accept.
        assertThrows(RemoteException.class,
            () -> call.accept(new ServiceClient(failing, "app.runtime.IRemoteService"), notCompleted));
        // A failed call must leave the completion not done.
        assertFalse(notCompleted.future.isDone());
    }

    @Test
    public void profileDiagnosticsLogAndSetTheResultCode() {
        IOException failure = new IOException("profile unreadable");
        List<Integer> resultCodes = new ArrayList<>();
        context.registerReceiver(new ProfileInstallReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ServiceDelegate diagnostics = new ServiceDelegate(17, this);
                // Each call sets the receiver's result code to the number passed, which
                // getResultCode then reads back.
                diagnostics.onResultCode(1, null);
                resultCodes.add(getResultCode());
                diagnostics.onResultCode(7, failure);
                resultCodes.add(getResultCode());
            }
        }, new IntentFilter("app.runtime.INSTALL_PROFILE"), Context.RECEIVER_NOT_EXPORTED);
        // Sent ordered so that the receiver has a result code to set.
        context.sendOrderedBroadcast(new Intent("app.runtime.INSTALL_PROFILE"), null);
        // Delivers the broadcast, which runs onReceive before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(1, 7), resultCodes);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ProfileInstaller");
        // Code 1 is logged at DEBUG as RESULT_INSTALL_SUCCESS.
        assertEquals(List.of("RESULT_INSTALL_SUCCESS", Log.DEBUG), List.of(logs.get(0).msg, logs.get(0).type));
        assertEquals(List.of("RESULT_IO_EXCEPTION", Log.ERROR), List.of(logs.get(1).msg, logs.get(1).type));
        // Code 7 is logged at ERROR with the very exception that was passed in.
        assertSame(failure, logs.get(1).throwable);
    }

    @Test
    public void cipherMigrateHookThrowsOnlyOnFailure() {
        IllegalStateException migrationFailed = new IllegalStateException("migration failed");
        ServiceDelegate hook = new ServiceDelegate(18, migrationFailed);
        // No exception is expected with an unmodified connection.
        hook.e(new SQLiteConnection(SQLiteDatabase.create(null)));
        // A SQLCipher database whose migration fails answers the pragma with 1.
        SQLiteConnection failing = new SQLiteConnection(SQLiteDatabase.create(null)) {
            @Override
            public long k(String sql) {
                return sql.equals("PRAGMA cipher_migrate;") ? 1L : super.k(sql);
            }
        };
        // assertSame requires the thrown exception to be the instance given to the constructor,
        // not a new one.
        assertSame(migrationFailed, assertThrows(IllegalStateException.class, () -> hook.e(failing)));
    }

    @Test
    public void deferredProviderIsSetOnce() {
        ServiceDelegate deferred = new ServiceDelegate(19, true);
        // get throws IllegalStateException until a provider is set.
        assertThrows(IllegalStateException.class, deferred::get);
        ServiceDelegate.setProvider(deferred, () -> "config");
        assertEquals("config", deferred.get());
        // A second setProvider throws rather than replacing the first.
        assertThrows(IllegalStateException.class, () -> ServiceDelegate.setProvider(deferred, () -> "other"));
    }

    @Test
    public void dialCharacters() {
        // Digits, # and * count as dial characters; a letter does not.
        assertEquals(List.of(true, true, true, false),
            List.of(ServiceDelegate.isDialChar('5'), ServiceDelegate.isDialChar('#'), ServiceDelegate.isDialChar('*'),
                ServiceDelegate.isDialChar('a')));
    }
}
