/*
 * Bridges text edits to the emoji registry. Once the registry has loaded, an edit processes the
 * text directly; before that, the work is deferred through the registry's callback set.
 */
package emojitext;

import android.text.Editable;
import android.text.TextWatcher;

import editing.TextInput;

import emoji.EmojiRegistry;

import java.util.concurrent.locks.Lock;

/**
 * Marks the emoji of the input's text whenever it changes, while enabled. While the registry is still
 * loading, it registers one init callback that processes the text when loading ends.
 */
public class EmojiWatcher implements TextWatcher {
    public final TextInput editText;
    public boolean enabled = true;
    public InitCallback initCallback;

    public EmojiWatcher(TextInput editText) {
        this.editText = editText;
    }

    public static void process(TextInput input, int loadState) {
        if (loadState == EmojiRegistry.LOADED) {
            // Does nothing unless the given state is LOADED. It scans the input's whole current
            // text, not only the changed range.
            EmojiRegistry.get().process(input.getText());
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!enabled) {
            return;
        }
        EmojiRegistry registry = EmojiRegistry.get();
        if (registry.getLoadState() == EmojiRegistry.LOADING) {
            // Created once and then reused, so the registry's set holds it at most once however
            // many edits arrive while loading.
            if (initCallback == null) {
                // Reads the text and the state only when invoked, so it processes the text as it
                // stands when loading ends.
                initCallback = () -> process(editText, EmojiRegistry.get().getLoadState());
            }
            // The write lock is needed because load drains this same set while holding it.
            Lock lock = registry.lock.writeLock();
            lock.lock();
            try {
                registry.callbacks.add(initCallback);
            } finally {
                lock.unlock();
            }
        } else {
            process(editText, registry.getLoadState());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
