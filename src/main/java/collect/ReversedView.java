/*
 * A live reversed view of a list that never copies the list.
 */
package collect;

import java.util.Iterator;
import java.util.List;

public final class ReversedView<T> implements Iterable<T> {
    private final List<T> list;

    public ReversedView(List<T> list) {
        this.list = list;
    }

    @Override
    public Iterator<T> iterator() {
        // Starting at index size puts the cursor after the last element, so [a, b, c] yields c, b,
        // a.
        return new ReversedIterator<>(list.listIterator(list.size()));
    }
}
