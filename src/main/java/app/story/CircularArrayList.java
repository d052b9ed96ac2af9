/*
 * Fixed-capacity list kept in a ring of slots running from head to tail, so removing near the
 * front or appending at the end moves few elements. A list position i maps to slot wrapIndex(head
 * + i). add advances tail and shifts later elements right, while remove shifts earlier elements
 * right and advances head.
 */
package app.story;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public class CircularArrayList<E> extends AbstractList<E>
        implements RandomAccess {

    private final int slots;
    private final List<E> items;

    private int head = 0;
    private int tail = 0;

    @SuppressWarnings("unchecked")
    public CircularArrayList(int capacity) {
        // One slot stays unused so that head equal to tail means empty rather than full; a
        // capacity of 3 uses 4 slots.
        this.slots = capacity + 1;
        this.items = new ArrayList<>(Collections.nCopies(slots, (E) null));
    }

    public int capacity() {
        return slots - 1;
    }

    /**
     * Java's % keeps the sign of the dividend, so -1 % 4 is -1 and is moved to 3.
     */
    private int wrapIndex(int i) {
        int m = i % slots;
        if (m < 0) { // check for negative indices
            m += slots;
        }
        return m;
    }

    private void shiftRight(int start, int end) {
        assert (end > start);
        for (int i = end - 1; i >= start; i--) {
            set(i + 1, get(i));
        }
    }

    @Override
    public int size() {
        // When tail has wrapped behind head, one full lap is added: with 4 slots, head 3 and tail
        // 1 gives 1 - 3 + 4 = 2.
        return tail - head + (tail < head ? slots : 0);
    }

    @Override
    public E get(int i) {
        if (i < 0 || i >= size()) {
            throw new IndexOutOfBoundsException();
        }
        return items.get(wrapIndex(head + i));
    }

    // change an element
    @Override
    public E set(int i, E e) {
        if (i < 0 || i >= size()) {
            throw new IndexOutOfBoundsException();
        }

        return items.set(wrapIndex(head + i), e);
    }

    @Override
    public void add(int i, E e) {
        int size = size();

        if (size == slots - 1) {
            throw new IllegalStateException("Cannot add element. CircularArrayList is full");
        }
        if (i < 0 || i > size) {
            throw new IndexOutOfBoundsException();
        }

        // tail must advance first so that size() already covers the new last position when
        // shiftRight and set check their bounds.
        tail = wrapIndex(tail + 1);
        if (i < size) {
            shiftRight(i, size);
        }
        set(i, e);
    }

    @Override
    public E remove(int i) {
        final int size = size();
        if (i < 0 || i >= size) {
            throw new IndexOutOfBoundsException();
        }

        // remember element
        E val = get(i);

        // move all elements between 0..i-1 up one slot (overwriting at i)
        if (i > 0) {
            shiftRight(0, i);
        }

        // advance head position
        head = wrapIndex(head + 1);

        return val;
    }
}
