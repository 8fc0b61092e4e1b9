/*
 * Immutable holder of a string-keyed tag map. The constructor is private, so only the shared empty
 * instance exists.
 */
package internals;

import java.util.Collections;
import java.util.Map;

public class Tags {
    public static final Tags EMPTY = new Tags(Collections.emptyMap());

    public final Map<String, Object> tags;

    private Tags(Map<String, Object> tags) {
        this.tags = tags;
    }
}
