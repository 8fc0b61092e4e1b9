/*
 * Ties one render view to a cursor kind map that every instance shares through a static field.
 */
package shared;

import cursor.CursorKindMap;

import flutterview.RenderView;

public class CursorChannel {
    public static CursorKindMap cursorKinds;

    public final RenderView view;

    public CursorChannel(RenderView view) {
        this.view = view;
    }
}
