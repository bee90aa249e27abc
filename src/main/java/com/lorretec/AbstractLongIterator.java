/*
 * Lets a subclass produce primitive longs, while callers of Iterator<Long> get each one boxed
 * through next().
 */
package com.lorretec;

import java.util.Iterator;

/** An iterator of longs: next() hands out nextLong(). */
public abstract class AbstractLongIterator implements Iterator<Long> {

    public abstract long nextLong();

    /**
     * Final, so next can never disagree with nextLong.
     */
    @Override // java.util.Iterator
    public final Long next() {
        return nextLong();
    }
}
