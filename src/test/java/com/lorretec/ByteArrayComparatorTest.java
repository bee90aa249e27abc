/*
 * Checks that ByteArrayComparator puts shorter arrays first and breaks ties bytewise, comparing
 * bytes as signed values.
 */
package com.lorretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class ByteArrayComparatorTest {

    @Test
    @SuppressWarnings("unchecked")
    public void ordersByLengthThenBySignedBytes() {
        byte[][] arrays = {{0, 0}, {5}, {1, (byte) 0x80}, {1, 0}};
        Arrays.sort(arrays, ByteArrayComparator.INSTANCE);
        // {5} leads as the only one-byte array; {0, 0} comes next because 0 < 1; {1, 0x80}
        // precedes {1, 0} because 0x80 is -128 as a signed byte.
        assertArrayEquals(new byte[][] {{5}, {0, 0}, {1, (byte) 0x80}, {1, 0}}, arrays);
        assertEquals(0, ByteArrayComparator.INSTANCE.compare(new byte[] {1, 2}, new byte[] {1, 2}));
    }
}
