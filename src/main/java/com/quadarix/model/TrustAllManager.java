/*
 * Implements X509TrustManager by passing every client and server check to the platform's default
 * X509 trust manager, found once at construction. When no such manager exists, every check throws
 * CertificateException and no issuers are accepted. TrustAllSocketFactory builds one of these for
 * its TLS context.
 */
package com.quadarix.model;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager 
{
    /**
     * Reference back to the socket factory that created this manager.
     */
    final TrustAllSocketFactory factory;
    // platform trust manager that performs the actual certificate validation
    private final X509TrustManager defaultManager;

    TrustAllManager(TrustAllSocketFactory sslSocketFactory) throws NoSuchAlgorithmException, KeyStoreException
    {
    	factory = sslSocketFactory;
    	defaultManager = findDefaultManager();
    }

    /**
     * A TrustManagerFactory initialised with a null KeyStore uses the platform's default trust
     * store; the first X509TrustManager it offers is taken, and null is returned if it offers
     * none.
     */
    private static X509TrustManager findDefaultManager() throws NoSuchAlgorithmException, KeyStoreException
    {
    	TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    	tmf.init((KeyStore) null);
    	for (TrustManager tm : tmf.getTrustManagers()) {
    		if (tm instanceof X509TrustManager) {
    			return (X509TrustManager) tm;
    		}
    	}
    	return null;
    }

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Throwing when no platform manager was found means a chain is never accepted without a
		// check.
		if (defaultManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultManager.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		if (defaultManager == null) {
			throw new CertificateException("No default trust manager available");
		}
		defaultManager.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns an empty array rather than null when no platform manager exists.
		return defaultManager != null ? defaultManager.getAcceptedIssuers() : new X509Certificate[0];
	}
}
