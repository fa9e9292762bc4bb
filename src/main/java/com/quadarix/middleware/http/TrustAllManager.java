/*
 * An X509TrustManager that HttpDownload installs for HTTPS. It passes client and server
 * certificate chains to the platform's default X509 trust manager and accepts only what that
 * manager accepts. It logs each check and lists no accepted issuers.
 */
package com.quadarix.middleware.http;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllManager implements X509TrustManager {
	final HttpDownload owner;

	TrustAllManager(HttpDownload httpDownload) {
		this.owner = httpDownload;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		Log.i("trustAllHosts", "checkClientTrusted");
		// A fresh default manager is looked up on every check; a chain it rejects throws
		// CertificateException, and the handshake then fails.
		systemTrustManager().checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		Log.i("trustAllHosts", "checkServerTrusted");
		systemTrustManager().checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// No issuers are listed; server validation does not use this list, because
		// checkServerTrusted delegates to the default manager.
		return new X509Certificate[0];
	}

	// Certificates are validated against the platform's default trust store.
	private static X509TrustManager systemTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// The first X509 manager the factory offers is used; if there is none, the check fails
			// with CertificateException.
			factory.init((KeyStore) null);
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("No default X509TrustManager");
	}
}
