/*
 * Wraps a cursor that must also be a CrossProcessCursor, so that the window calls fillWindow,
 * getWindow and onMove reach the base cursor directly. Every other Cursor call goes through
 * CursorWrapper.
 */
package com.evrovan.gamemall.dataprovider.download;

import android.database.CrossProcessCursor;
import android.database.Cursor;
import android.database.CursorWindow;
import android.database.CursorWrapper;

/**
 * Cursor wrapper allowing the client to move the base cursor.
 */
class CrossProcessCursorWrapper extends CursorWrapper implements CrossProcessCursor {

    final DownloadProvider provider;

	private CrossProcessCursor cursor;

    public CrossProcessCursorWrapper(DownloadProvider provider, final Cursor cursor) {
        super(cursor);
        this.provider = provider;

        // The cast throws ClassCastException when the given cursor is not a CrossProcessCursor, so
        // callers must pass one.
        this.cursor = (CrossProcessCursor) cursor;
    }

    @Override
    public void fillWindow(final int position, final CursorWindow window) {
        this.cursor.fillWindow(position, window);
    }

    @Override
    public CursorWindow getWindow() {
        return this.cursor.getWindow();
    }

    @Override
    public boolean onMove(final int oldPosition, final int newPosition) {
        return this.cursor.onMove(oldPosition, newPosition);
    }
}
