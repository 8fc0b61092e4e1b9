/*
 * Thin wrappers over android.util.Log that ask Log.isLoggable for the tag and level before
 * writing, so a disabled level costs only that check.
 */
package utils;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void debug(String tag, String msg) {
        if (isEnabled(Log.DEBUG, tagFor(tag))) {
            Log.d(tagFor(tag), msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (isEnabled(Log.WARN, tagFor(tag))) {
            Log.w(tagFor(tag), msg);
        }
    }

    public static void warnWithCause(String tag, String msg, Throwable cause) {
        if (isEnabled(Log.WARN, tagFor(tag))) {
            Log.w(tagFor(tag), msg, cause);
        }
    }

    public static void error(String tag, String msg, Throwable cause) {
        if (isEnabled(Log.ERROR, tagFor(tag))) {
            Log.e(tagFor(tag), msg, cause);
        }
    }

    /**
     * Takes the level before the tag, while Log.isLoggable takes the tag first; the call swaps
     * them.
     */
    public static boolean isEnabled(int level, String tag) {
        return Log.isLoggable(tag, level);
    }

    /**
     * Returns the tag unchanged, so entries appear under exactly the caller's tag.
     */
    public static String tagFor(String tag) {
        return tag;
    }
}
