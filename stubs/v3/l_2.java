package v3;

import java.util.AbstractList;

/**
 * Stand-in for the billing service's list helpers (not rebuilt): an unmodifiable list of one
 * element, f_3() its iterator.
 */
public final class l_2 extends AbstractList {
    private final Object element;

    public l_2(Object element) {
        this.element = element;
    }

    @Override
    public Object get(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("Index: " + index);
        }
        return element;
    }

    @Override
    public int size() {
        return 1;
    }

    public i_2 f_3() {
        return new i_2(element);
    }
}
