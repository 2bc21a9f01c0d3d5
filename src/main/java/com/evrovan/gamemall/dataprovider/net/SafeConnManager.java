/*
 * Builds a thread-safe connection manager whose operator creates SafeClientConnection instances.
 * Its connections therefore shut down socket input and output separately before the default
 * shutdown runs.
 */
package com.evrovan.gamemall.dataprovider.net;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

@SuppressWarnings("deprecation")
public class SafeConnManager extends ThreadSafeClientConnManager
{

	public SafeConnManager(HttpParams params, SchemeRegistry schreg) {
		super(params, schreg);
	}

	@Override
	protected ClientConnectionOperator createConnectionOperator(SchemeRegistry sr) {
		return new SafeConnOperator(sr);
	}
	
}
