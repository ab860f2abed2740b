/*
 * Fixed-capacity history that keeps the newest items first: add pushes to the front and drops from
 * the back until the size fits, so capacity 3 after adding a, b, c, d holds d, c, b. deque returns
 * a copy, so callers cannot change the buffer through it.
 */
package com.here.odnp.gnss.cep_estimator;

import java.util.ArrayDeque;

public class RingBuffer<T> {
    private final ArrayDeque<T> mDeque;
    private final int mCapacity;

    public RingBuffer(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("Capacity must be greater than 0, got: " + capacity);
        }
        mCapacity = capacity;
        mDeque = new ArrayDeque<>();
    }

    public void add(T t) {
        // ArrayDeque rejects null, so add(null) throws NullPointerException.
        mDeque.addFirst(t);
        while (mDeque.size() > mCapacity) {
            mDeque.removeLast();
        }
    }

    public void clear() {
        mDeque.clear();
    }

    public ArrayDeque<T> deque() {
        return new ArrayDeque<>(mDeque);
    }

    public boolean isEmpty() {
        return mDeque.isEmpty();
    }

    public int size() {
        return mDeque.size();
    }
}
