/*
 * Presents a fixed array of enum constants as a read-only list indexed by position. Lookups do not
 * scan the array. They use the constant's ordinal as the one slot to check, then confirm by
 * identity that the array holds that exact constant there, so the array is expected to be laid out
 * in ordinal order. lastIndexOf reuses indexOf, since a lookup only ever considers one slot.
 */
package collect.enums;

import java.io.Serializable;

import app.common.AppUtils;

import kotlin.collections.AbstractList;

public final class EnumValueSet extends AbstractList implements Serializable
{
    /**
     * Expected in ordinal order, as returned by an enum's values(). The constructor keeps the
     * caller's array as given, so later changes to it show through the list.
     */
    private final Enum[] entries;

    public EnumValueSet(Enum[] entries)
    {
        this.entries = entries;
    }

    @Override
    public final int getSize()
    {
        return entries.length;
    }

    @Override
    public final boolean contains(Object element)
    {
        if (!(element instanceof Enum))
        {
            return false;
        }
        else
        {
            boolean found = false;
            Enum value = (Enum)element;
            AppUtils.checkParameterNotNull(value, "element");
            // The ordinal picks the only slot examined: a constant with ordinal 2 is looked for at
            // index 2 and nowhere else.
            int ordinal = value.ordinal();
            AppUtils.checkParameterNotNull(entries, "<this>");

            // A constant of another enum may share the ordinal, so the entry there must be it.
            if (ordinal >= 0 && ordinal < entries.length)
            {
                found = entries[ordinal] == value;
            }

            return found;
        }
    }

    @Override
    public final int indexOf(Object element)
    {
        if (!(element instanceof Enum))
        {
            return -1;
        }
        else
        {
            Enum value = (Enum)element;
            AppUtils.checkParameterNotNull(value, "element");
            int ordinal = value.ordinal();
            AppUtils.checkParameterNotNull(entries, "<this>");

            // Same rule as contains. A constant of another enum with ordinal 1, whose slot 1 holds
            // a different constant, gives -1.
            if (ordinal >= 0 && ordinal < entries.length && entries[ordinal] == value)
            {
                return ordinal;
            }

            return -1;
        }
    }

    @Override
    public final int lastIndexOf(Object element)
    {
        if (element instanceof Enum)
        {
            Enum value = (Enum)element;
            AppUtils.checkParameterNotNull(value, "element");
            // Each constant is only looked up at its ordinal slot, so its first and last index are
            // the same.
            return indexOf(value);
        }
        else
        {
            return -1;
        }
    }

    @Override
    public final Object get(int index)
    {
        // There is no bounds check here, so an index outside 0..size-1 throws from the array
        // access.
        return entries[index];
    }
}
