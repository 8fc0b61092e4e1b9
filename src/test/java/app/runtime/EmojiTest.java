/*
 * Exercises a ServiceDelegate built around a TextInput in two ways: switching emoji processing on
 * and off, and wrapping key listeners. The first test reaches the EmojiWatcher through the
 * delegate's target and checks whether its init callback is registered with the EmojiRegistry
 * singleton. It then counts Annotation spans in the text to see what was marked. The second test
 * checks which listeners get wrapped and that a wrapped one still types.
 */
package app.runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.Annotation;
import android.text.Editable;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;

import channels.EditTextHelper;

import editing.TextInput;

import emoji.EmojiRegistry;

import emojitext.EmojiWatcher;
import emojitext.KeyListenerWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 9 and 10: the emoji processing toggle and key listener wrapping. */
@RunWith(RobolectricTestRunner.class)
public class EmojiTest {
    private final TextInput input = new TextInput(RuntimeEnvironment.getApplication());
    private final ServiceDelegate delegate = new ServiceDelegate(input);

    /**
     * Counts Annotation spans over the whole text, which the test takes as the number of marked
     * characters.
     */
    private int marked() {
        return input.getText().getSpans(0, input.length(), Annotation.class).length;
    }

    /** The registry is a singleton that loads once, so its loading and loaded states are taken in turn. */
    @Test
    public void togglesProcessingWhileLoadingThenLoaded() {
        EmojiRegistry registry = EmojiRegistry.get();
        // The cast assumes the delegate's target is an EditTextHelper.
        EmojiWatcher watcher = ((EditTextHelper) delegate.target).impl.textWatcher;
        input.setText("hi \uD83D\uDE00");
        // While the registry is loading, the callback stays registered after text is set and after
        // processing is turned on.
        assertTrue(registry.callbacks.contains(watcher.initCallback));
        delegate.setActive(true);
        assertTrue(registry.callbacks.contains(watcher.initCallback));
        delegate.setActive(false);
        // Turning processing off unregisters the callback.
        assertFalse(registry.callbacks.contains(watcher.initCallback));
        registry.load();
        // Loading after deactivation must not mark the existing text, because the callback was
        // removed.
        assertEquals(0, marked());

        input.setText("a \uD83D\uDE00 b \uD83C\uDF89");
        // New text set while processing is off stays unmarked.
        assertEquals(0, marked());
        delegate.setActive(true);
        // Turning processing on with the registry loaded marks both escaped characters.
        assertEquals(2, marked());
    }

    @Test
    public void wrapsKeyListenersOnce() {
        // The wrapper must still pass key events through, as the typed "a" shows.
        KeyListener wrapped = delegate.wrapKeyListener(TextKeyListener.getInstance());
        assertTrue(wrapped instanceof KeyListenerWrapper);
        Editable text = Editable.Factory.getInstance().newEditable("");
        wrapped.onKeyDown(input, text, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("a", text.toString());
        // Passing in a wrapper returns it as is, so wrapping twice does not nest.
        assertSame(wrapped, delegate.wrapKeyListener(wrapped));
        DigitsKeyListener digits = DigitsKeyListener.getInstance("0123456789");
        // A DigitsKeyListener comes back unwrapped.
        assertSame(digits, delegate.wrapKeyListener(digits));
        // null maps to null rather than throwing.
        assertNull(delegate.wrapKeyListener(null));
    }
}
