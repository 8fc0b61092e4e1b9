/*
 * A process-wide singleton. While it is loading, watchers queue callbacks under the write lock,
 * and load() releases them. After that, process() scans a Spannable code point by code point.
 */
package emoji;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;
import android.text.Annotation;
import android.text.Spannable;

import emojitext.InitCallback;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The app's emoji registry: loading until load() is called, then it marks emoji in text.
 */
public final class EmojiRegistry {
    public static final int LOADING = 0;
    public static final int LOADED = 1;

    private static final EmojiRegistry INSTANCE = new EmojiRegistry();

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    /** The callbacks to call when loading ends; guarded by lock. */
    public final Set<InitCallback> callbacks = new LinkedHashSet<>();
    /**
     * Volatile so getLoadState sees the latest value without taking the lock.
     */
    private volatile int loadState = LOADING;

    private EmojiRegistry() {
    }

    public static EmojiRegistry get() {
        return INSTANCE;
    }

    public int getLoadState() {
        return loadState;
    }

    public void load() {
        List<InitCallback> toCall;
        lock.writeLock().lock();
        try {
            // Flipping the state and draining the set in one lock hold means each callback present
            // at that moment is taken exactly once.
            loadState = LOADED;
            toCall = new ArrayList<>(callbacks);
            callbacks.clear();
        } finally {
            lock.writeLock().unlock();
        }
        // Callbacks run after the lock is released, in registration order, so other threads
        // waiting on the lock are not held up while they run.
        for (InitCallback callback : toCall) {
            callback.onInitialized();
        }
    }

    /**
     * Marks each emoji code point of the text with an Annotation("emoji", …) span.
     */
    public void process(Spannable text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = Character.codePointAt(text, i);
            // charCount is 2 for a supplementary code point. U+1F600 at index 0 spans chars 0 to
            // 2, so the span covers the whole surrogate pair.
            int end = i + Character.charCount(codePoint);
            // Only Emoji_Presentation code points are marked. Text-default symbols such as © get
            // no span, and each code point of a multi-point sequence gets its own span.
            if (UCharacter.hasBinaryProperty(codePoint, UProperty.EMOJI_PRESENTATION)) {
                text.setSpan(new Annotation("emoji", text.subSequence(i, end).toString()), i, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
    }
}
