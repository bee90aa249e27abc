/*
 * Unpacks the .lzma file named by the first argument into the path named by the second. It reads
 * the 13-byte header (five property bytes, then an eight-byte size) from the same buffered stream
 * that then feeds LzmaDecoder. Bad properties, or a decode that reports failure, print a message
 * and exit with status 1.
 */
import com.lorretec.LzmaDecoder;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Unpacks a .lzma file: java -cp target/classes examples/UnLzma.java IN.lzma OUT */
public class UnLzma {
    public static void main(String[] args) throws IOException {
        try (InputStream in = new BufferedInputStream(new FileInputStream(args[0]));
             OutputStream out = new BufferedOutputStream(new FileOutputStream(args[1]))) {
            // Reads through header take their bytes from in, so decode receives the stream
            // starting at byte 13.
            DataInputStream header = new DataInputStream(in);
            byte[] properties = new byte[5];
            header.readFully(properties);
            // The uncompressed size, 8 bytes little-endian; -1 when an end marker ends the stream.
            long size = Long.reverseBytes(header.readLong());
            LzmaDecoder decoder = new LzmaDecoder();
            if (!decoder.setDecoderProperties(properties)) {
                System.err.println("unlzma: " + args[0] + ": bad LZMA properties");
                System.exit(1);
            }
            if (!decoder.decode(in, out, size)) {
                System.err.println("unlzma: " + args[0] + ": corrupt LZMA data");
                System.exit(1);
            }
        }
    }
}
