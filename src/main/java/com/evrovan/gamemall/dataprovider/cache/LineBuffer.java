/*
 * A byte buffer that LineReader uses to build up a line that runs across more than one buffer
 * fill. It turns its bytes into text with the reader's charset and drops one trailing carriage
 * return.
 */
package com.evrovan.gamemall.dataprovider.cache;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

class LineBuffer extends ByteArrayOutputStream {
    final LineReader reader;

    LineBuffer(LineReader reader, int i) {
        super(i);
        this.reader = reader;
    }

    @Override
    public String toString() {
        int length;
        // A '\r' that ended up before the '\n' is removed; for example the bytes "ab\r" with count
        // 3 give length 2 and the text "ab".
        if (count > 0 && buf[count - 1] == '\r') {
            length = count - 1;
        } else {
            length = count;
        }
        try {
            return new String(buf, 0, length, reader.charset.name());
        } catch (UnsupportedEncodingException e) {
            // The charset was already checked against CacheUtils.CHARSET by LineReader, so an
            // unsupported encoding cannot be expected here.
            throw new AssertionError(e);
        }
    }
}
