/*
 * Holds one shared raw-typed empty list, which rejects add and remove with
 * UnsupportedOperationException.
 */
package collect;

import java.util.Collections;
import java.util.List;

public final class EmptyListHolder {
    /** The shared immutable empty list. */
    public static final List INSTANCE = Collections.emptyList();

    private EmptyListHolder() {
    }
}
