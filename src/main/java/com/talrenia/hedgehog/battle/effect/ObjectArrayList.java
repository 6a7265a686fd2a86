/*
 * Growable list backed by an object array. Appends and inserts first make room, and growth is
 * about 1.5 times the current capacity. count tracks the size, while the array may hold spare
 * slots. get and set check the index only against the array length, not against the size.
 */
package com.talrenia.hedgehog.battle.effect;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.List;
import java.util.RandomAccess;

public final class ObjectArrayList extends AbstractList implements Serializable, Cloneable, List, RandomAccess
{
    private static final Object[] EMPTY_ELEMENTS = new Object[0];
    private transient Object[] elements;
    private int count;

    public ObjectArrayList(final int capacity)
    {
        super();
        if (capacity < 0)
        {
            throw new IllegalArgumentException("Illegal Capacity: " + capacity);
        }
        this.elements = new Object[capacity];
    }

    public final int size()
    {
        return this.count;
    }

    public final Object get(final int index)
    {
        return this.elements[index];
    }

    /**
     * Returns the backing array itself, including the unused slots past the size.
     */
    public final Object[] getElements()
    {
        return this.elements;
    }

    public final Object set(final int index, final Object element)
    {
        final Object o = this.elements[index];
        this.elements[index] = element;
        return o;
    }

    public final boolean add(final Object element)
    {
        this.ensureCapacity(this.count + 1);
        this.elements[this.count++] = element;
        return true;
    }

    /**
     * Shifts the count minus index elements up by one. For example, inserting at 1 into [a, b, c]
     * gives [a, x, b, c].
     */
    public final void add(final int index, final Object element)
    {
        this.ensureCapacity(this.count + 1);
        System.arraycopy(this.elements, index, this.elements, index + 1, this.count - index);
        this.elements[index] = element;
        ++this.count;
    }

    /**
     * Nulls the used slots so the list stops referencing the old elements. The capacity is kept.
     */
    public final void clear()
    {
        ++super.modCount;
        for (int i = 0; i < this.count; ++i)
        {
            this.elements[i] = null;
        }
        this.count = 0;
    }

    private void ensureCapacity(final int minCapacity)
    {
        // An array that is the shared empty one asks for at least 10 slots.
        this.ensureCapacityInternal((this.elements == EMPTY_ELEMENTS) ? Math.max(10, minCapacity) : minCapacity);
    }

    private void ensureCapacityInternal(final int minCapacity)
    {
        ++super.modCount;
        if (minCapacity - this.elements.length > 0)
        {
            this.grow(minCapacity);
        }
    }

    /**
     * The new capacity is old plus half of old. For example, 10 becomes 15, and if that is still
     * below the request, the request is used, so 0 grows to 1.
     */
    private void grow(final int minCapacity)
    {
        final int length = this.elements.length;
        int i = length + (length >> 1);
        // Comparing by subtraction stays correct when the 1.5 times value overflows to a negative
        // number.
        if (i - minCapacity < 0)
        {
            i = minCapacity;
        }
        if (i - 2147483639 > 0)
        {
            i = hugeCapacity(minCapacity);
        }
        this.elements = Arrays.copyOf(this.elements, i);
    }

    /**
     * A negative request means the size overflowed int, which raises OutOfMemoryError. Requests
     * above the soft limit get Integer.MAX_VALUE.
     */
    private static int hugeCapacity(final int minCapacity)
    {
        int capacity = 2147483639;
        if (minCapacity < 0)
        {
            throw new OutOfMemoryError();
        }
        if (minCapacity > 2147483639)
        {
            capacity = Integer.MAX_VALUE;
        }
        return capacity;
    }
}
