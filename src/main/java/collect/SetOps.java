/*
 * Set arithmetic that returns new insertion-ordered sets and leaves both arguments unchanged.
 */
package collect;

import java.util.LinkedHashSet;
import java.util.Set;

public final class SetOps {
    private SetOps() {
    }

    /**
     * A new ordered set of the elements of a that are not in b.
     */
    public static <T> Set<T> minus(Set<T> a, Set<?> b) {
        Set<T> result = new LinkedHashSet<>(a);
        // {1, 2, 3} minus {2} gives {1, 3}. Elements of b that are absent from a are ignored.
        result.removeAll(b);
        return result;
    }

    /**
     * A new ordered set of the elements of a, then those of b.
     */
    public static <T> Set<T> plus(Set<T> a, Iterable<? extends T> b) {
        Set<T> result = new LinkedHashSet<>(a);
        // Repeats keep their first position, so {1, 2} plus [2, 3, 1] gives {1, 2, 3}.
        b.forEach(result::add);
        return result;
    }
}
