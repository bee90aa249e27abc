/*
 * Decodes an LZMA stream. setDecoderProperties must run first: it reads the five-byte header to
 * size the literal tables, the length coders and the sliding window. decode then resets every
 * adaptive probability, primes the shared RangeDecoder, and loops choosing per step between a
 * literal byte and a match. A match copies earlier window bytes at a distance that is either newly
 * decoded or taken from the four most recent distances, rep0 to rep3. Every tree reads through the
 * one range decoder, so the order of decodeBit calls must mirror the encoder exactly.
 */
package com.lorretec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class LzmaDecoder {
    /**
     * Decodes a match length minus 2 using two choice bits: 0 to 7 from a 3-bit tree per position
     * state, 8 to 15 from a second 3-bit tree per position state, and 16 to 271 from one shared
     * 8-bit tree.
     */
    public class LenDecoder {
        public short[] choice = new short[2];
        public BitTreeDecoder[] lowCoder = new BitTreeDecoder[16];
        public BitTreeDecoder[] midCoder = new BitTreeDecoder[16];
        public BitTreeDecoder highCoder = new BitTreeDecoder(8);
        public int numPosStates = 0;

        /**
         * Adds trees only from numPosStates up to posStates and never removes any, so a later
         * smaller pb keeps the larger set; posStates must not exceed 16.
         */
        public void create(int posStates) {
            while (this.numPosStates < posStates) {
                this.lowCoder[this.numPosStates] = new BitTreeDecoder(3);
                this.midCoder[this.numPosStates] = new BitTreeDecoder(3);
                this.numPosStates++;
            }
        }

        public int decode(RangeDecoder rangeDecoder, int posState) throws IOException {
            if (rangeDecoder.decodeBit(this.choice, 0) == 0) {
                return this.lowCoder[posState].decode(rangeDecoder);
            }
            if (rangeDecoder.decodeBit(this.choice, 1) == 0) {
                return 8 + this.midCoder[posState].decode(rangeDecoder);
            }
            // Example: the high tree decoding 5 gives 5 + 16 = 21, which the caller's + 2 turns
            // into a length of 23.
            return this.highCoder.decode(rangeDecoder) + 8 + 8;
        }

        /**
         * Resets only the trees created so far, so create must have covered every position state
         * that decode will use.
         */
        public void init() {
            RangeDecoder.initProbs(this.choice);
            for (int i = 0; i < this.numPosStates; i++) {
                RangeDecoder.initProbs(this.lowCoder[i].probs);
                RangeDecoder.initProbs(this.midCoder[i].probs);
            }
            RangeDecoder.initProbs(this.highCoder.probs);
        }
    }

    /**
     * One 768-entry table per literal context. lc is how many top bits of the previous byte select
     * it, lp how many low bits of the position, and lpMask is 2^lp - 1.
     */
    public class LiteralCoder {
        public LiteralProbs[] coders;
        public int lc;
        public int lp;
        public int lpMask;

        public class LiteralProbs {
            /**
             * Entries 1 to 255 form the plain 8-level bit tree. Matched literals use 256 + symbol
             * when the match bit is 0 and 512 + symbol when it is 1.
             */
            public short[] probs = new short[768];
        }
    }

    /**
     * One 6-bit slot tree per length class: lengths 2, 3, 4, and 5 or more.
     */
    public LzmaDecoder() {
        for (int i = 0; i < 4; i++) {
            this.posSlotDecoders[i] = new BitTreeDecoder(6);
        }
    }

    /**
     * Returns false on an invalid distance, and true once nowPos reaches outSize or the end marker
     * is read. Input that ends too early surfaces as the EOFException from RangeDecoder.readByte.
     */
    public boolean decode(InputStream inputStream, OutputStream outputStream, long outSize) throws IOException {
        RangeDecoder rangeDecoder = this.rangeDecoder;
        rangeDecoder.inStream = inputStream;
        OutWindow outWindow = this.outWindow;
        // flush is called while the previous stream is still attached, before it is replaced; pos
        // and streamPos then restart at 0.
        outWindow.flush();
        outWindow.stream = outputStream;
        outWindow.streamPos = 0;
        outWindow.pos = 0;
        // All probabilities restart at the midpoint on every call, so no adaptation carries over
        // between streams even though the arrays are reused.
        RangeDecoder.initProbs(this.isMatch);
        RangeDecoder.initProbs(this.isRep0Long);
        RangeDecoder.initProbs(this.isRep);
        RangeDecoder.initProbs(this.isRepG0);
        RangeDecoder.initProbs(this.isRepG1);
        RangeDecoder.initProbs(this.isRepG2);
        RangeDecoder.initProbs(this.posDecoders);
        LiteralCoder literalCoder = this.literalCoder;
        // Only the 2^(lc+lp) tables allocated by setDecoderProperties are reset, which is why that
        // call must come first.
        int numCoders = 1 << (literalCoder.lc + literalCoder.lp);
        for (int i = 0; i < numCoders; i++) {
            RangeDecoder.initProbs(literalCoder.coders[i].probs);
        }
        for (int i = 0; i < 4; i++) {
            RangeDecoder.initProbs(this.posSlotDecoders[i].probs);
        }
        this.lenDecoder.init();
        this.repLenDecoder.init();
        RangeDecoder.initProbs(this.posAlignDecoder.probs);
        // prime the range decoder with the first five input bytes
        rangeDecoder.code = 0;
        // -1 sets range to 0xFFFFFFFF. Five 8-bit shifts through a 32-bit code push the first byte
        // out entirely, leaving bytes two to five.
        rangeDecoder.range = -1;
        for (int i = 0; i < 5; i++) {
            rangeDecoder.code = (rangeDecoder.code << 8) | rangeDecoder.readByte();
        }
        long nowPos = 0;
        // state runs from 0 to 11. Below 7 means the previous step was a literal, 7 and up means
        // it was a match; this choice selects the probabilities used next.
        int state = 0;
        byte prevByte = 0;
        // The four most recent distances, each stored as distance minus 1 (0 means the previous
        // byte). All start at 0.
        int rep0 = 0;
        int rep3 = 0;
        int rep2 = 0;
        int rep1 = 0;
        // a negative outSize means: decode until the end marker
        while (outSize < 0 || nowPos < outSize) {
            int position = (int) nowPos;
            // Example: with pb = 2, posMask is 3, so output position 13 gives posState 1.
            int posState = position & this.posMask;
            // The largest index, 11 * 16 + 15 = 191, fits the 192-entry isMatch and isRep0Long
            // tables.
            int stateIndex = (state << 4) + posState;
            int matchState = 7;
            if (rangeDecoder.decodeBit(this.isMatch, stateIndex) == 0) {
                int lc = literalCoder.lc;
                // Example: lc = 3, lp = 0 and previous byte 0xE5 select table 229 >>> 5 = 7. With
                // lc = 0 the shift by 8 makes the previous byte irrelevant.
                LiteralCoder.LiteralProbs literalProbs = literalCoder.coders[((position & literalCoder.lpMask) << lc) + ((prevByte & 255) >>> (8 - lc))];
                int symbol = 1;
                if (state >= 7) {
                    // after a match the byte at distance rep0 guides the literal decoding
                    int matchPos = outWindow.pos - rep0 - 1;
                    // The byte rep0 + 1 back may lie before index 0, so the index wraps to the end
                    // of the circular buffer.
                    if (matchPos < 0) {
                        matchPos += outWindow.windowSize;
                    }
                    byte matchByte = outWindow.buffer[matchPos];
                    while (true) {
                        int matchBit = (matchByte >> 7) & 1;
                        matchByte = (byte) (matchByte << 1);
                        // Match-byte bits are consumed top bit first, each choosing which matched
                        // sub-table gives the probability.
                        int bit = rangeDecoder.decodeBit(literalProbs.probs, ((matchBit + 1) << 8) + symbol);
                        symbol = (symbol << 1) | bit;
                        // Once a decoded bit disagrees with the match byte, that byte stops
                        // guiding, and the remaining bits use the plain tree.
                        if (matchBit != bit) {
                            while (symbol < 256) {
                                symbol = (symbol << 1) | rangeDecoder.decodeBit(literalProbs.probs, symbol);
                            }
                            break;
                        }
                        // symbol starts at 1 and gains one bit per step, so reaching 256 means all
                        // eight bits are in.
                        if (symbol >= 256) {
                            break;
                        }
                    }
                } else {
                    do {
                        symbol = (symbol << 1) | rangeDecoder.decodeBit(literalProbs.probs, symbol);
                    } while (symbol < 256);
                }
                // The cast drops the leading marker bit: symbol 0x1E5 becomes byte 0xE5.
                prevByte = (byte) symbol;
                outWindow.buffer[outWindow.pos++] = prevByte;
                if (outWindow.pos >= outWindow.windowSize) {
                    outWindow.flush();
                }
                // Example: a literal moves state 2 to 0, 7 to 4 and 11 to 5; every result is below
                // 7.
                if (state < 4) {
                    state = 0;
                } else if (state < 10) {
                    state -= 3;
                } else {
                    state -= 6;
                }
                nowPos++;
            } else {
                int len;
                // A 1 means the distance is reused from rep0 to rep3 rather than decoded.
                if (rangeDecoder.decodeBit(this.isRep, state) == 1) {
                    if (rangeDecoder.decodeBit(this.isRepG0, state) == 0) {
                        // A 0 here is a one-byte copy from rep0 with no length to decode.
                        if (rangeDecoder.decodeBit(this.isRep0Long, stateIndex) == 0) {
                            // single byte repeated from rep0
                            state = state < 7 ? 9 : 11;
                            len = 1;
                        } else {
                            // 0 marks that the length still has to be read from repLenDecoder
                            // below.
                            len = 0;
                        }
                    } else {
                        // move the chosen earlier distance to rep0
                        if (rangeDecoder.decodeBit(this.isRepG1, state) != 0) {
                            // isRepG1 = 1 with isRepG2 = 0 selects rep2. This swap plus the
                            // rotation below moves it into rep1, and the final swap then moves it
                            // into rep0.
                            if (rangeDecoder.decodeBit(this.isRepG2, state) == 0) {
                                int swap = rep2;
                                rep2 = rep3;
                                rep3 = swap;
                            }
                            // Example, rep3 chosen: rep1, rep2, rep3 become old rep3, old rep1,
                            // old rep2.
                            int swap = rep1;
                            rep1 = rep3;
                            rep3 = rep2;
                            rep2 = swap;
                        }
                        len = 0;
                        // The chosen distance becomes rep0 and the old rep0 drops to rep1, keeping
                        // the rest in recency order.
                        int swap = rep1;
                        rep1 = rep0;
                        rep0 = swap;
                    }
                    if (len == 0) {
                        len = this.repLenDecoder.decode(rangeDecoder, posState) + 2;
                        // Long rep matches use state 8 after a literal and 11 after a match.
                        state = state < 7 ? 8 : 11;
                    }
                } else {
                    // Lengths run from 2 to 273.
                    len = this.lenDecoder.decode(rangeDecoder, posState) + 2;
                    if (state >= 7) {
                        matchState = 10;
                    }
                    // Example: len 2 uses slot tree 0, and any len of 5 or more shares tree 3.
                    int lenState = len - 2;
                    if (lenState >= 4) {
                        lenState = 3;
                    }
                    int posSlot = this.posSlotDecoders[lenState].decode(rangeDecoder);
                    int distance;
                    // Slots 0 to 3 are the distances themselves. Higher slots give a base from two
                    // top bits plus numDirectBits extra bits.
                    if (posSlot >= 4) {
                        int numDirectBits = (posSlot >> 1) - 1;
                        // Example: posSlot 9 gives numDirectBits 3 and base 3 << 3 = 24, covering
                        // distances 24 to 31.
                        int base = ((posSlot & 1) | 2) << numDirectBits;
                        if (posSlot < 14) {
                            // reverse bit tree over posDecoders
                            short[] probs = this.posDecoders;
                            // Each slot's reverse tree starts at index offset + 1 in posDecoders:
                            // slot 4 starts at 0, and slot 13 (base 96, offset 82) ends at 82 + 31
                            // = 113, the last entry.
                            int offset = base - posSlot - 1;
                            int reversed = 0;
                            int treeIndex = 1;
                            for (int bitIndex = 0; bitIndex < numDirectBits; bitIndex++) {
                                int bit = rangeDecoder.decodeBit(probs, offset + treeIndex);
                                treeIndex = (treeIndex << 1) + bit;
                                reversed |= bit << bitIndex;
                            }
                            distance = base + reversed;
                        } else {
                            // direct bits are decoded without probabilities
                            int directBits = 0;
                            // Slots 14 and up read all but the low four extra bits at even odds.
                            // Example: slot 14 has base 128, 2 direct bits and 4 align bits,
                            // covering 128 to 191.
                            for (int count = numDirectBits - 4; count != 0; count--) {
                                int range = rangeDecoder.range >>> 1;
                                rangeDecoder.range = range;
                                int code = rangeDecoder.code;
                                // Branch-free even-odds step. carry is 1 when code is below the
                                // halved range, giving bit 0 with code unchanged; otherwise range
                                // is subtracted and the bit is 1.
                                int carry = (code - range) >>> 31;
                                rangeDecoder.code = code - ((carry - 1) & range);
                                directBits = (directBits << 1) | (1 - carry);
                                // Same normalization as in RangeDecoder.decodeBit: when range's
                                // top byte is zero, another input byte is shifted in.
                                if ((range & (-16777216)) == 0) {
                                    rangeDecoder.code = (rangeDecoder.code << 8) | rangeDecoder.readByte();
                                    rangeDecoder.range <<= 8;
                                }
                            }
                            // The low four bits come from the shared align tree, read least
                            // significant bit first.
                            BitTreeDecoder bitTreeDecoder = this.posAlignDecoder;
                            int alignBits = 0;
                            int treeIndex = 1;
                            for (int bitIndex = 0; bitIndex < bitTreeDecoder.numBitLevels; bitIndex++) {
                                int bit = rangeDecoder.decodeBit(bitTreeDecoder.probs, treeIndex);
                                treeIndex = (treeIndex << 1) + bit;
                                alignBits |= bit << bitIndex;
                            }
                            // For slots 62 and 63, base already overflows int, so the sum can be
                            // negative. All ones (-1) is the end marker; other negative values are
                            // rejected.
                            distance = base + (directBits << 4) + alignBits;
                            if (distance < 0) {
                                if (distance == -1) {
                                    // end marker
                                    break;
                                }
                                return false;
                            }
                        }
                    } else {
                        distance = posSlot;
                    }
                    // A new distance pushes the older ones down, and the old rep3 is discarded.
                    state = matchState;
                    rep3 = rep2;
                    rep2 = rep1;
                    rep1 = rep0;
                    rep0 = distance;
                }
                // The distance must reach only bytes already produced and inside the dictionary.
                // rep0 counts from 0, so rep0 = nowPos would point before the first byte.
                if (rep0 >= nowPos || rep0 >= this.dictSize) {
                    return false;
                }
                int copyPos = outWindow.pos - rep0 - 1;
                if (copyPos < 0) {
                    copyPos += outWindow.windowSize;
                }
                // Copies one byte at a time so an overlapping source works. With rep0 = 0 and len
                // 4, the last byte is repeated four times.
                for (int remaining = len; remaining != 0; remaining--) {
                    int windowSize = outWindow.windowSize;
                    if (copyPos >= windowSize) {
                        copyPos = 0;
                    }
                    outWindow.buffer[outWindow.pos++] = outWindow.buffer[copyPos++];
                    if (outWindow.pos >= windowSize) {
                        outWindow.flush();
                    }
                }
                // A match is copied whole, so nowPos can step past outSize; the loop condition
                // then ends decoding.
                nowPos += len;
                int lastPos = outWindow.pos - 1;
                if (lastPos < 0) {
                    lastPos += outWindow.windowSize;
                }
                // The last written byte becomes the literal context for the next step.
                prevByte = outWindow.buffer[lastPos];
            }
        }
        outWindow.flush();
        outWindow.stream = null;
        this.rangeDecoder.inStream = null;
        return true;
    }

    /**
     * Must run before decode. Returns false for fewer than five bytes, for pb above 4, or for a
     * dictionary size with the top bit set.
     */
    public boolean setDecoderProperties(byte[] properties) {
        if (properties.length < 5) {
            return false;
        }
        // The first byte packs (pb * 5 + lp) * 9 + lc. Example: 0x5D = 93 gives lc 3, lp 0, pb 2.
        int props = properties[0] & 255;
        int lc = props % 9;
        int rest = props / 9;
        int pb = rest / 5;
        int lp = rest % 5;
        int dictionarySize = 0;
        // Bytes 1 to 4 give the dictionary size, least significant byte first: 00 00 01 00 gives
        // 65536.
        for (int i = 0; i < 4; i++) {
            dictionarySize += (properties[i + 1] & 255) << (i * 8);
        }
        // lc and lp come from remainders, so they stay within 8 and 4; pb reaches 5 for first
        // bytes of 225 and up.
        if (lc > 8 || lp > 4 || pb > 4) {
            return false;
        }
        // Tables are reallocated only when none exist or lc or lp changed; otherwise the arrays
        // are kept, and decode resets them.
        if (this.literalCoder.coders == null || this.literalCoder.lc != lc || this.literalCoder.lp != lp) {
            LiteralCoder literalCoder = this.literalCoder;
            int lpStates = 1 << lp;
            literalCoder.lp = lp;
            literalCoder.lpMask = lpStates - 1;
            literalCoder.lc = lc;
            int numCoders = 1 << (lc + lp);
            literalCoder.coders = new LiteralCoder.LiteralProbs[numCoders];
            for (int i = 0; i < numCoders; i++) {
                literalCoder.coders[i] = literalCoder.new LiteralProbs();
            }
        }
        int numPosStates = 1 << pb;
        this.lenDecoder.create(numPosStates);
        this.repLenDecoder.create(numPosStates);
        this.posMask = numPosStates - 1;
        // By this point the literal and length coders already reflect the new header, even when
        // false is returned.
        if (dictionarySize < 0) {
            return false;
        }
        // prevDictSize starts at -1, so the first successful call always sets up the window.
        // Repeating the same size leaves the buffer and positions untouched.
        if (this.prevDictSize != dictionarySize) {
            this.prevDictSize = dictionarySize;
            // A size of 0 in the header still gives a dictionary of 1.
            this.dictSize = Math.max(dictionarySize, 1);
            OutWindow outWindow = this.outWindow;
            // The window is never smaller than 4096 bytes, and an existing buffer of that exact
            // length is reused.
            int windowSize = Math.max(this.dictSize, 4096);
            if (outWindow.buffer == null || outWindow.windowSize != windowSize) {
                outWindow.buffer = new byte[windowSize];
            }
            outWindow.windowSize = windowSize;
            outWindow.pos = 0;
            outWindow.streamPos = 0;
        }
        return true;
    }

    public LiteralCoder literalCoder = new LiteralCoder();
    public LenDecoder lenDecoder = new LenDecoder();
    public RangeDecoder rangeDecoder = new RangeDecoder();
    public LenDecoder repLenDecoder = new LenDecoder();
    public OutWindow outWindow = new OutWindow();
    /**
     * One probability per state and position state, 12 * 16; isRep to isRepG2 below are indexed by
     * state alone.
     */
    public short[] isMatch = new short[192];
    public short[] isRep = new short[12];
    public short[] isRepG0 = new short[12];
    public short[] isRepG1 = new short[12];
    public short[] isRepG2 = new short[12];
    public short[] isRep0Long = new short[192];
    public BitTreeDecoder[] posSlotDecoders = new BitTreeDecoder[4];
    public short[] posDecoders = new short[114];
    public BitTreeDecoder posAlignDecoder = new BitTreeDecoder(4);
    public int posMask = 0;
    public int prevDictSize = -1;
    /**
     * dictSize is the checked limit for decoded distances, at least 1 once the header has been
     * read.
     */
    public int dictSize = -1;
}
