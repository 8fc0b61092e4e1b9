/*
 * Creates an emoji watcher for an input and registers it as a text listener at once, so each
 * helper adds one more watcher.
 */
package emojihelper;

import editing.TextInput;

import emojitext.EmojiWatcher;

public class EmojiHelperImpl {
    public final EmojiWatcher textWatcher;

    public EmojiHelperImpl(TextInput input) {
        textWatcher = new EmojiWatcher(input);
        input.addTextChangedListener(textWatcher);
    }
}
