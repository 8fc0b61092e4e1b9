/*
 * Estimates an iterable's size without iterating over it.
 */
package collect;

import java.util.Collection;

public final class IterableOps {
    private IterableOps() {
    }

    /**
     * A collection's size, else 10.
     */
    public static int sizeOrDefault(Iterable<?> iterable) {
        // Non-collections are never counted, so a three-element iterable that is not a Collection
        // still gives 10.
        return iterable instanceof Collection ? ((Collection<?>) iterable).size() : 10;
    }
}
