/*
 * Static helpers that copy iterables into new lists and sets. They only read their inputs and
 * never modify them.
 */
package collect;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CollectionOps {
    private CollectionOps() {
    }

    public static <T> List<T> toList(Iterable<T> iterable) {
        // Copies in iteration order and keeps duplicates. A null iterable throws
        // NullPointerException.
        List<T> list = new ArrayList<>();
        iterable.forEach(list::add);
        return list;
    }

    /**
     * The distinct elements, in insertion order.
     */
    public static <T> Set<T> toSet(Iterable<T> iterable) {
        // LinkedHashSet drops repeats but keeps the first position, so [b, a, b] gives [b, a].
        Set<T> set = new LinkedHashSet<>();
        iterable.forEach(set::add);
        return set;
    }

    /**
     * The distinct elements, in first-seen order.
     */
    public static <T> Iterable<T> distinct(Iterable<T> iterable) {
        // The returned object is the new set itself, typed as an Iterable.
        return toSet(iterable);
    }

    public static <T> List<T> prepend(T item, List<T> list) {
        // Sized exactly for the result. prepend(0, [1, 2]) gives a fresh [0, 1, 2] and leaves the
        // input list alone.
        List<T> result = new ArrayList<>(list.size() + 1);
        result.add(item);
        result.addAll(list);
        return result;
    }
}
