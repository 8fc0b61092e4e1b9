/*
 * Walks a ListIterator backwards and presents each previous element as next.
 */
package collect;

import java.util.Iterator;
import java.util.ListIterator;

public final class ReversedIterator<T> implements Iterator<T> {
    public final ListIterator<T> delegate;

    public ReversedIterator(ListIterator<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean hasNext() {
        return delegate.hasPrevious();
    }

    @Override
    public T next() {
        // Throws NoSuchElementException past the front. remove is not overridden, so Iterator's
        // default throws UnsupportedOperationException.
        return delegate.previous();
    }
}
