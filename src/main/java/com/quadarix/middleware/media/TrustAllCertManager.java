/*
 * Checks certificate chains by handing each check to the platform's default X509 trust manager,
 * looked up afresh on every call. Client and server checks both follow that path, while the
 * accepted issuers list is always empty.
 */
package com.quadarix.middleware.media;

import android.util.Log;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class TrustAllCertManager implements X509TrustManager {

	final HttpClientHolder client;
	
	TrustAllCertManager(HttpClientHolder client) {
		this.client = client;
	}

	// the platform's default trust manager, used to verify certificate chains
	private static X509TrustManager defaultTrustManager() throws CertificateException {
		try {
			TrustManagerFactory factory = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the system's default trust store.
			factory.init((KeyStore) null);
			// The first X509TrustManager found is used; lookup errors are rethrown as
			// CertificateException, as is finding none, so a check fails rather than passing.
			for (TrustManager manager : factory.getTrustManagers()) {
				if (manager instanceof X509TrustManager) {
					return (X509TrustManager) manager;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("no default X509TrustManager");
	}
	
	@Override
	public void checkClientTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		Log.i("trustAllHosts", "checkClientTrusted");
		defaultTrustManager().checkClientTrusted(cert, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] cert, String authType)
			throws CertificateException {
		Log.i("trustAllHosts", "checkServerTrusted");
		defaultTrustManager().checkServerTrusted(cert, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return new X509Certificate[0];
	}

}
