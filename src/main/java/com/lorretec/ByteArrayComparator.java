/*
 * Shared comparator for byte[] keys passed as plain Objects; both arguments must be byte arrays or
 * the casts throw ClassCastException.
 */
package com.lorretec;

import java.util.Comparator;

/** Orders byte arrays by length first, then by the first differing byte. */
public final class ByteArrayComparator implements Comparator {

    public static final ByteArrayComparator INSTANCE = new ByteArrayComparator();

    @Override // java.util.Comparator
    public final int compare(Object o1, Object o2) {
        byte[] first = (byte[]) o1;
        byte[] second = (byte[]) o2;
        if (first.length == second.length) {
            for (int index = 0; index < first.length; index++) {
                if (first[index] != second[index]) {
                    // Bytes compare as signed Java values, so 0x80 (-128) sorts before 0x01; a
                    // difference of two bytes always fits in an int.
                    return first[index] - second[index];
                }
            }
        } else {
            // Lengths are never negative, so this subtraction can't overflow; the shorter array
            // sorts first.
            return first.length - second.length;
        }
        return 0;
    }
}
