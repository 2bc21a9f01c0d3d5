package com.evrovan.gamemall.dataprovider.cache;

import java.io.OutputStream;

/** Discards everything written to it. */
class NullOutputStream extends OutputStream {
	/**
	 * Every byte is dropped. This lets edits go on when no cache file can be opened.
	 */
	@Override
	public void write(int oneByte) {
	}
}
