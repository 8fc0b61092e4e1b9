/*
 * A View offered as a cursor target. View's own setPointerIcon fulfils the interface.
 */
package flutterview;

import android.content.Context;
import android.view.View;

import cursor.CursorTarget;

public class RenderView extends View implements CursorTarget {
    public RenderView(Context context) {
        super(context);
    }
}
