/*
 * Decodes a fixed-width number bit by bit through a RangeDecoder, each bit using the probability
 * chosen by the bits already read.
 */
package com.lorretec;

import java.io.IOException;

/**
 * A tree of 2^numBitLevels probabilities indexed from 1. decode reads numBitLevels bits, highest
 * first, and returns the value below 1 << numBitLevels.
 */
public class BitTreeDecoder {
    public short[] probs;
    public int numBitLevels;

    public BitTreeDecoder(int numBitLevels) {
        this.numBitLevels = numBitLevels;
        this.probs = new short[1 << numBitLevels];
    }

    public int decode(RangeDecoder rangeDecoder) throws IOException {
        int index = 1;
        for (int i = 0; i < this.numBitLevels; i++) {
            index = (index << 1) | rangeDecoder.decodeBit(this.probs, index);
        }
        // Index starts at 1 as a sentinel, so it ends at 1 << numBitLevels plus the value; with 3
        // levels and bits 1, 0, 1, index goes 1, 3, 6, 13, and 13 - 8 = 5.
        return index - (1 << this.numBitLevels);
    }
}
