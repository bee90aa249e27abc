/*
 * Round-trips data through the xz library's LZMAOutputStream and back through LzmaDecoder, reusing
 * one decoder across several lc/lp/pb settings, with and without an end marker. It also checks
 * that malformed property bytes are refused, and that a match before any output makes decode
 * return false.
 */
package com.lorretec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;
import org.tukaani.xz.LZMA2Options;
import org.tukaani.xz.LZMAOutputStream;

public class LzmaDecoderTest {

    /** Text with repeats near and far, and stretches of random bytes. */
    static byte[] sample() {
        // A fixed seed keeps the sample identical on every run, so a failure repeats.
        Random random = new Random(7);
        String[] words = {"range ", "coder ", "window ", "literal ", "match ", "distance "};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The loop stops at the first size of at least 60000, far past the 4 KiB dictionary used
        // below, so decoding must follow matches across window wraps.
        while (out.size() < 60000) {
            if (random.nextInt(10) == 0) {
                // The length is 0 to 299; a zero length adds nothing that round.
                byte[] noise = new byte[random.nextInt(300)];
                random.nextBytes(noise);
                out.writeBytes(noise);
            } else {
                out.writeBytes(words[random.nextInt(words.length)].getBytes());
            }
        }
        return out.toByteArray();
    }

    /** An .lzma file: 5 property bytes, the 8-byte size (-1 with an end marker), then the stream. */
    static byte[] compress(byte[] data, int lc, int lp, int pb, boolean endMarker) throws IOException {
        LZMA2Options options = new LZMA2Options();
        options.setDictSize(4096);
        options.setLcLp(lc, lp);
        options.setPb(pb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An expected size of -1 makes the library write -1 into the header and end the stream
        // with a marker; closing finishes the stream.
        try (LZMAOutputStream lzma = new LZMAOutputStream(out, options, endMarker ? -1 : data.length)) {
            lzma.write(data);
        }
        return out.toByteArray();
    }

    static byte[] decode(LzmaDecoder decoder, byte[] file, long outSize) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The first five bytes are the properties, and the stream starts at 13, after the eight
        // size bytes.
        if (!decoder.setDecoderProperties(Arrays.copyOf(file, 5))
                || !decoder.decode(new ByteArrayInputStream(file, 13, file.length - 13), out, outSize)) {
            throw new AssertionError("decoder said false");
        }
        return out.toByteArray();
    }

    @Test
    public void decodesWhatXzPacked() throws IOException {
        byte[] data = sample();
        // One decoder throughout: it must reset between streams, and the 4 KiB window wraps.
        LzmaDecoder decoder = new LzmaDecoder();
        // Each row is lc, lp, pb.
        int[][] settings = {{3, 0, 2}, {0, 2, 0}, {1, 1, 4}};
        for (int[] s : settings) {
            assertArrayEquals(data, decode(decoder, compress(data, s[0], s[1], s[2], true), -1));
            assertArrayEquals(data, decode(decoder, compress(data, s[0], s[1], s[2], false), data.length));
        }
    }

    @Test
    public void refusesBadProperties() {
        LzmaDecoder decoder = new LzmaDecoder();
        // Four bytes, one fewer than the five the properties need.
        assertFalse(decoder.setDecoderProperties(new byte[] {0x5D, 0, 0, 1}));
        // 0xFF gives pb 5.
        assertFalse(decoder.setDecoderProperties(new byte[] {(byte) 0xFF, 0, 0, 1, 0}));
        // A dictionary of 2^31 bytes.
        assertFalse(decoder.setDecoderProperties(new byte[] {0x5D, 0, 0, 0, (byte) 0x80}));
    }

    @Test
    public void refusesADistancePastTheOutput() throws IOException {
        LzmaDecoder decoder = new LzmaDecoder();
        // 0x5D is lc 3, lp 0, pb 2, and the next four bytes give a 65536-byte dictionary, so only
        // the data is bad.
        decoder.setDecoderProperties(new byte[] {0x5D, 0, 0, 1, 0});
        // A code of 0xFF000000 makes the first packet a match, before any byte was written.
        byte[] stream = new byte[64];
        stream[1] = (byte) 0xFF;
        assertFalse(decoder.decode(new ByteArrayInputStream(stream), new ByteArrayOutputStream(), -1));
    }
}
