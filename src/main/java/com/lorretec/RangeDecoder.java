/*
 * Binary range decoder for LZMA. decodeBit reads one bit under an adaptive 11-bit probability and
 * then updates that probability. The caller must prime code and range before the first decodeBit.
 */
package com.lorretec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class RangeDecoder {
    public int code;
    public InputStream inStream;
    public int range;

    public static void initProbs(short[] probs) {
        for (int i = 0; i < probs.length; i++) {
            // 1024 is half of 2048, so every bit starts as equally likely.
            probs[i] = 1024;
        }
    }

    /**
     * Reads the next input byte; a stream that ends while the decoder still needs bytes is an error.
     */
    public int readByte() throws IOException {
        int b = this.inStream.read();
        if (b < 0) {
            throw new EOFException("LZMA input ends too early");
        }
        return b;
    }

    public int decodeBit(short[] probs, int index) throws IOException {
        int prob = probs[index];
        // probs[index] is the chance of a 0 in units of 1/2048; bound splits range in that ratio.
        int bound = (this.range >>> 11) * prob;
        // unsigned comparison of code against bound
        if ((this.code ^ Integer.MIN_VALUE) < (bound ^ Integer.MIN_VALUE)) {
            this.range = bound;
            // After a 0 the probability moves a 32nd of the way toward 2048 (1024 becomes 1056),
            // and input is pulled in once range drops below 2^24.
            probs[index] = (short) (prob + ((2048 - prob) >>> 5));
            if ((bound & (-16777216)) == 0) {
                this.code = (this.code << 8) | readByte();
                this.range <<= 8;
            }
            return 0;
        }
        this.range -= bound;
        this.code -= bound;
        // After a 1 the probability drops by a 32nd: 1024 becomes 992.
        probs[index] = (short) (prob - (prob >>> 5));
        if ((this.range & (-16777216)) == 0) {
            this.code = (this.code << 8) | readByte();
            this.range <<= 8;
        }
        return 1;
    }
}
