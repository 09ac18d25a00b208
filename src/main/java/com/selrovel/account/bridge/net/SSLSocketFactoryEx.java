package com.selrovel.account.bridge.net;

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

/**
 * 增强的SSLSocketFacory用于处理HTTPS请求
 */
public class SSLSocketFactoryEx extends SSLSocketFactory {

  /**
   * The overrides below create every socket from this context, not from the truststore passed to
   * super.
   */
  SSLContext sslContext = SSLContext.getInstance("TLS");

  public SSLSocketFactoryEx(KeyStore truststore) throws KeyManagementException,
      KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
    super(truststore);

    // 使用系统默认的证书校验
    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the platform's default trusted certificates.
    tmf.init((KeyStore) null);

    sslContext.init(null, tmf.getTrustManagers(), null);
  }

  @Override
  public Socket createSocket() throws IOException {
    // Both overrides pass socket creation to sslContext. The layered form wraps an existing plain
    // socket in TLS and, as the base factory does, checks the certificate against host.
    return sslContext.getSocketFactory().createSocket();
  }

  @Override
  public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException {
    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;

  }
}
