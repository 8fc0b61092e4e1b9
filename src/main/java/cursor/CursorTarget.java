/*
 * Anything whose mouse pointer icon can be set.
 */
package cursor;

import android.view.PointerIcon;

public interface CursorTarget {
    void setPointerIcon(PointerIcon icon);
}
