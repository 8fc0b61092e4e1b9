/*
 * A single notification with no arguments and no result.
 */
package emojitext;

/**
 * What the emoji registry calls when loading ends.
 */
public interface InitCallback {
    void onInitialized();
}
