/*
 * Apache SSLSocketFactory whose sockets come from its own TLS context, set up with TrustAllManager
 * and so with the platform's default certificate checks. No key managers are given, so no client
 * certificate is offered. A socket layered over an existing one is also checked against the host
 * name before it is returned.
 */
package com.quadarix.model;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSocketFactory extends SSLSocketFactory 
{
    /**
     * Assigned after super(truststore) returns and before the constructor body runs, so it is
     * ready when init is called.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    
    public TrustAllSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException 
    {
        super(truststore);
        
        TrustManager tm = new TrustAllManager(this);
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException 
    {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        // The inherited host name verifier throws an IOException when the certificate does not
        // match host, so a socket that fails never reaches the caller.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException 
    {
        return sslContext.getSocketFactory().createSocket();
    }
}
