/*
 * Supplies HTTPS sockets to the Apache client from a TLS context that trusts the platform's
 * default certificate authorities. Hostnames are checked with whatever verifier the caller sets on
 * the factory.
 */
package com.selrovel.opensdk.net;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class SSLSocketFactoryEx extends SSLSocketFactory {

	/**
	 * Runs after the superclass constructor but before the constructor body; its
	 * NoSuchAlgorithmException surfaces through the constructor's throws clause.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		// platform default trust managers
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null key store makes the factory use the platform's default trust store, so the trust
		// store passed to super plays no part in the sockets created here.
		tmf.init((KeyStore) null);

		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// This layered form wraps an already-connected socket with TLS for the given host.
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		// A host that does not match the server certificate makes verify throw, so no unverified
		// socket is returned.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}

}
