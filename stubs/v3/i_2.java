package v3;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Stand-in for the billing service's list helpers (not rebuilt): the iterator over one element, e
 * set once it has been returned.
 */
public final class i_2 implements Iterator {
    private final Object element;
    public boolean e;

    public i_2(Object element) {
        this.element = element;
    }

    @Override
    public boolean hasNext() {
        return !e;
    }

    @Override
    public Object next() {
        if (e) {
            throw new NoSuchElementException();
        }
        e = true;
        return element;
    }
}
