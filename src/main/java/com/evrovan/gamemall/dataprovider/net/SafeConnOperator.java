/*
 * Connection operator that hands out SafeClientConnection objects in place of the default
 * connection type; SafeConnManager installs it.
 */
package com.evrovan.gamemall.dataprovider.net;

import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;

@SuppressWarnings("deprecation")
class SafeConnOperator extends DefaultClientConnectionOperator
{

	public SafeConnOperator(SchemeRegistry sr) {
		super(sr);
	}
	
	public OperatedClientConnection createConnection() {
		return new SafeClientConnection();
	}

}
