/*
 * Checks that LongRangeIterator counts from the start by the step up to the end, and yields
 * nothing when the step points away from the end.
 */
package com.lorretec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class LongRangeIteratorTest {

    @Test
    public void stepsToTheEndThenStops() {
        // This gives 1, 4, 7: the end itself is included when a step lands on it.
        LongRangeIterator iterator = new LongRangeIterator(1, 7, 3);
        List<Long> values = new ArrayList<>();
        iterator.forEachRemaining(values::add);
        assertEquals(List.of(1L, 4L, 7L), values);
        // Once exhausted, next throws NoSuchElementException rather than returning a value.
        assertThrows(NoSuchElementException.class, iterator::next);
    }

    @Test
    public void aStepPointingAwayGivesNothing() {
        assertFalse(new LongRangeIterator(7, 1, 3).hasNext());
        LongRangeIterator down = new LongRangeIterator(1, 7, -3);
        assertFalse(down.hasNext());
        assertThrows(NoSuchElementException.class, down::next);
    }
}
