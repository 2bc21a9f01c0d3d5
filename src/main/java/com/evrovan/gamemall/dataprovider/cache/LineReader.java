/*
 * Reads lines of text from a byte stream through its own byte buffer, accepting only
 * CacheUtils.CHARSET. pos and end mark the unread part of the buffer, and fill loads the next
 * chunk into it. readLine returns a line found within the buffer straight away; a line that runs
 * past the end of the buffer is built up in a LineBuffer across several fills. Both readLine and
 * close lock on the input stream.
 */
package com.evrovan.gamemall.dataprovider.cache;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 将一行当做buffer读取的读取器
 */
class LineReader implements Closeable {
    private final InputStream inputStream;
    final Charset charset;
    private byte[] buf;
    private int pos;
    private int end;

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            throw new NullPointerException();
        }
        // A capacity of zero passes this check.
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        if (!(charset.equals(CacheUtils.CHARSET))) {
            throw new IllegalArgumentException("Unsupported encoding");
        }
        this.inputStream = in;
        this.charset = charset;
        this.buf = new byte[capacity];
    }

    public LineReader(InputStream in, Charset charset) {
        this(in, 8192, charset);
    }

    /**
     * Replaces the whole buffer content and throws EOFException at the end of the stream instead
     * of returning a count.
     */
    private void fill() throws IOException {
        int result = inputStream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }

            if (pos >= end) {
                fill();
            }
            // Fast path: the whole line is in the buffer; a '\r' right before the '\n' is dropped,
            // so "ab\r\ncd" from pos 0 finds '\n' at 3, returns "ab" and sets pos to 4.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == '\n') {
                    int lineEnd = (i != pos && buf[i - 1] == '\r') ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Slow path: no '\n' is left in the buffer, so the remaining bytes are copied out and
            // more are read until one is found.
            ByteArrayOutputStream out = new LineBuffer(this, (end - pos) + 80);
            while (true) {
                out.write(buf, pos, end - pos);
                // Marks the buffer as empty before filling, so if fill throws, the next readLine
                // sees pos >= end and refills instead of rereading old bytes.
                end = -1;
                // A last line with no '\n' before the end of the stream ends in EOFException, and
                // its bytes are not returned.
                fill();
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == '\n') {
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        // Any '\r' before the '\n' is removed by LineBuffer.toString, even when
                        // the two bytes came from different fills.
                        return out.toString();
                    }
                }
            }
        }
    }

    @Override
    public void close() throws IOException {
        synchronized (inputStream) {
            if (buf != null) {
                buf = null;
                inputStream.close();
            }
        }
    }
}
