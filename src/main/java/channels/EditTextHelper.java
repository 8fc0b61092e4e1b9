/*
 * Building it creates an emoji helper for the input, which attaches its watcher at once.
 */
package channels;

import editing.TextInput;

import emojihelper.EmojiHelperImpl;

public class EditTextHelper {
    public final EmojiHelperImpl impl;

    public EditTextHelper(TextInput input) {
        impl = new EmojiHelperImpl(input);
    }
}
