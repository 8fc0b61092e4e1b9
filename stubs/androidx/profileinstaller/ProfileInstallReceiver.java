package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the profile installer's broadcast receiver. It installs no profile; the diagnostics
 * that report to it set its result code through BroadcastReceiver's own setResultCode.
 */
public class ProfileInstallReceiver extends BroadcastReceiver {
    /**
     * Ignores every intent, unlike the library's receiver.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
