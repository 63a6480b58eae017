/*
 * Counts the bytes that would have been written and keeps none of them, so a caller can learn an
 * encoded length before writing the real bytes.
 */
package app.protobuf;

import java.io.OutputStream;

/**
 * An {@link OutputStream} which counts correctly but drops all data.
 */
public final class ByteCountingOutputStream extends OutputStream {

    public long byteCount;

    @Override
    public final void write(int b) {
        this.byteCount++;
    }

    @Override
    public final void write(byte[] b) {
        this.byteCount += (long) b.length;
    }

    @Override
    public final void write(byte[] b, int off, int len) {
        // The off + len < 0 test catches int overflow when off and len are both large.
        if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        }
        this.byteCount += (long) len;
    }
}
