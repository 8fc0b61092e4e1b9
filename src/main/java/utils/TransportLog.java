/*
 * Writes a debug line under the tag prefixed with "TransportRuntime.", formatting the message only
 * when that full tag is loggable.
 */
package utils;

import android.util.Log;

public final class TransportLog {
    private TransportLog() {
    }

    public static void debugFormat(String tag, String format, Object arg) {
        String fullTag = "TransportRuntime." + tag;
        if (Log.isLoggable(fullTag, Log.DEBUG)) {
            Log.d(fullTag, String.format(format, arg));
        }
    }
}
