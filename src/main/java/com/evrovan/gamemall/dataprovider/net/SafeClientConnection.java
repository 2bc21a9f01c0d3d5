package com.evrovan.gamemall.dataprovider.net;

import java.io.IOException;
import java.net.Socket;

import org.apache.http.impl.conn.DefaultClientConnection;

class SafeClientConnection extends DefaultClientConnection
{
	
	public SafeClientConnection() {}
	
	/* Shuts down input and output separately; if the socket does not support it, falls back to the default shutdown. */
	@Override
	public void shutdown() throws IOException {
		Socket socket = getSocket();
		// Shut down or aborted before its socket was opened: only the default shutdown applies.
		if (socket == null) {
			super.shutdown();
			return;
		}
		
		// Input is shut first; an IOException here still lets output and the default shutdown run.
		try { 
			socket.shutdownInput();
		} catch (IOException ignore) {
		} catch (UnsupportedOperationException ignore) {
			// Half-close is unsupported, as on SSL sockets, so only the default shutdown applies.
			super.shutdown();
			return;
		}

		try {
			socket.shutdownOutput();
		} catch (IOException ignore) {
		} catch (UnsupportedOperationException ignore) {
		}
		super.shutdown();
	}
}
