/*
 * Holds decoded bytes in a circular buffer and writes them to the stream in order; pos is where
 * the next byte goes and streamPos marks what has already been written.
 */
package com.lorretec;

import java.io.IOException;
import java.io.OutputStream;

/** The circular window of decoded bytes; flush writes what is new to the stream. */
public class OutWindow {
    public byte[] buffer;
    public int windowSize;
    public int pos;
    public int streamPos;
    public OutputStream stream;

    /** Writes the bytes from streamPos to pos, and wraps pos to 0 once it reached windowSize. */
    public void flush() throws IOException {
        int size = this.pos - this.streamPos;
        if (size == 0) {
            return;
        }
        this.stream.write(this.buffer, this.streamPos, size);
        // Pos wraps only here, so whoever fills buffer has to flush when pos reaches windowSize,
        // before writing past its end.
        if (this.pos >= this.windowSize) {
            this.pos = 0;
        }
        this.streamPos = this.pos;
    }
}
