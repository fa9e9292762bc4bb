/*
 * Checks certificate chains for the SSLContext that SubtitleManager.trustAllHosts installs. Each
 * check logs the call, then builds the platform's default trust manager afresh and passes the
 * chain to it. A chain the platform rejects therefore raises CertificateException here too.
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

class TrustAllManager implements X509TrustManager
{
	final SubtitleManager owner;

    TrustAllManager(SubtitleManager m){
            this.owner = m;
    }

    //the platform's trust manager, which does the actual chain validation
    private static X509TrustManager platformTrustManager() throws CertificateException {
            try {
                    // Initialising with a null KeyStore makes the factory use the platform's
                    // default trust store.
                    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                    factory.init((KeyStore) null);
                    // The first X509TrustManager the factory offers is used for validation.
                    for (TrustManager manager : factory.getTrustManagers()) {
                            if (manager instanceof X509TrustManager) {
                                    return (X509TrustManager) manager;
                            }
                    }
            } catch (GeneralSecurityException e) {
                    // Security setup failures are wrapped as CertificateException, so the caller
                    // sees them as a rejected chain.
                    throw new CertificateException(e);
            }
            // Reached only when the factory offers no X509TrustManager; every check then fails.
            throw new CertificateException("no X509TrustManager available");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain,String authType) throws CertificateException {  
            Log.i("trustAllHosts", "checkClientTrusted");  
            platformTrustManager().checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain,String authType) throws CertificateException {  
            Log.i("trustAllHosts", "checkServerTrusted");  
            platformTrustManager().checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {  
            return new X509Certificate[]{};  
    }  

}
