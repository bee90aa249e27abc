/*
 * Iterates longs from start to end in increments of step, counting down when step is negative,
 * with end as the last value returned. hasRemaining drives hasNext, and nextValue holds what
 * nextLong returns next.
 */
package com.lorretec;

import java.util.NoSuchElementException;

public final class LongRangeIterator extends AbstractLongIterator {
    public final long end;
    public boolean hasRemaining;
    public long nextValue;
    public final long step;

    public LongRangeIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        boolean nonEmpty = true;
        // An empty range, such as start 5, end 1, step 1, sets nextValue to end with hasRemaining
        // false, so the first nextLong throws.
        if (step > 0 ? start > end : start < end) {
            nonEmpty = false;
        }
        this.hasRemaining = nonEmpty;
        this.nextValue = !nonEmpty ? end : start;
    }

    @Override
    public long nextLong() {
        long value = this.nextValue;
        // Stopping happens only on reaching end exactly. Example: start 1, end 7, step 3 yields 1,
        // 4, 7, then hasNext is false.
        if (value == this.end) {
            if (this.hasRemaining) {
                this.hasRemaining = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.nextValue = this.step + value;
        }
        return value;
    }

    @Override // java.util.Iterator
    public boolean hasNext() {
        return this.hasRemaining;
    }
}
