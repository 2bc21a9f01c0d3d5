package com.evrovan.gamemall.dataprovider.cache;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 *  cache editor中的输出流
 */
class FaultHidingOutputStream extends FilterOutputStream {

    final CacheEditor editor;

    /**
     * Wraps a stream so that write, flush and close never throw. Any IOException from the inner
     * stream is swallowed and recorded by setting editor.hasErrors to true.
     */
    FaultHidingOutputStream(CacheEditor editor, OutputStream out) {
        super(out);
        this.editor = editor;
    }

    @Override
    public void close() {
        // A failed close is recorded the same way as a failed write, so the editor sees it too.
        try {
            out.close();

        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void flush() {
        try {
            out.flush();
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(int oneByte) {
        try {
            out.write(oneByte);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        try {
            out.write(buffer, offset, length);
        } catch (IOException e) {
            editor.hasErrors = true;
        }
    }
}
