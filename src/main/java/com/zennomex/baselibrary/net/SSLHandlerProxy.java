/*
 * Takes a certificate the WebView rejected for an untrusted issuer and checks it again. It
 * converts the certificate to X.509, then checks its validity dates, its subject alternative names
 * against the page's host, and the platform's default trust managers. Only when all three checks
 * pass does it call `proceed` on the handler and return true. Any other outcome, including an
 * exception, returns false.
 */
package com.zennomex.baselibrary.net;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;

import com.zennomex.baselibrary.utils.LogUtils;

import java.io.ByteArrayInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Second opinion on a certificate the WebView refused: a page goes on only when the app's own
 * trust store (the one its HTTP calls use) accepts the server's certificate.
 */
public class SSLHandlerProxy {
    private static final String TAG = "SSLHandlerProxy";

    /**
     * True when the error was settled here (the page goes on); false leaves the WebView's own
     * handling, which cancels the load.
     */
    public boolean onWebViewSSLError(SslErrorHandler handler, SslError error) {
        // Only errors about an untrusted issuer are re-examined. Expired, mismatched or otherwise
        // invalid certificates are left to the WebView.
        if (handler == null || error == null || error.getPrimaryError() != SslError.SSL_UNTRUSTED) {
            return false;
        }
        try {
            X509Certificate certificate = toX509(error.getCertificate());
            if (certificate == null) {
                return false;
            }
            // Throws for an expired or not-yet-valid certificate; the catch below turns that into
            // false.
            certificate.checkValidity();
            // The host is checked here because trust-store validation alone does not compare the
            // certificate's names with the host.
            if (!matchesHost(certificate, Uri.parse(error.getUrl()).getHost())) {
                return false;
            }
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null `KeyStore` gives the platform's default trust store.
            factory.init((KeyStore) null);
            // The first `X509TrustManager` decides the outcome. `checkServerTrusted` throws if the
            // certificate is not accepted, and only the leaf certificate is passed. The key
            // algorithm (for example `RSA`) is given as the auth type.
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(new X509Certificate[]{certificate},
                            certificate.getPublicKey().getAlgorithm());
                    handler.proceed();
                    return true;
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, error.getUrl() + ": " + e);
        }
        return false;
    }

    /**
     * Matches only subject alternative names: type 2 is a DNS name and type 7 an IP address, as
     * X.509 numbers them. With no SAN entries the result is false, and the subject's common name
     * is never consulted.
     */
    private static boolean matchesHost(X509Certificate certificate, String host) throws Exception {
        if (host == null || host.isEmpty()) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        Collection<List<?>> names = certificate.getSubjectAlternativeNames();
        if (names == null) {
            return false;
        }
        for (List<?> entry : names) {
            // Entries of an unexpected shape, or with non-string values, are skipped rather than
            // failing the check.
            if (entry == null || entry.size() < 2 || !(entry.get(0) instanceof Integer)
                    || !(entry.get(1) instanceof String)) {
                continue;
            }
            int type = (Integer) entry.get(0);
            String name = ((String) entry.get(1)).toLowerCase(Locale.US);
            if ((type == 2 || type == 7) && name.equals(host)) {
                return true;
            }
            // A wildcard stands for exactly one leftmost label. With name `*.example.com` and host
            // `a.example.com`, `dot` = 13 − 13 + 1 = 1, the host's first '.' is at index 1, and it
            // matches. With host `a.b.example.com`, `dot` = 3 but the first '.' is at 1, so it
            // does not match.
            if (type == 2 && name.startsWith("*.") && host.endsWith(name.substring(1))) {
                int dot = host.length() - name.length() + 1;
                if (dot > 0 && host.indexOf('.') == dot) {
                    return true;
                }
            }
        }
        return false;
    }

    private static X509Certificate toX509(SslCertificate sslCertificate) throws Exception {
        if (sslCertificate == null) {
            return null;
        }
        // Reads the encoded certificate stored under `x509-certificate` in the certificate's saved
        // state. Null bytes give a null certificate, which the caller treats as a refusal.
        Bundle bundle = SslCertificate.saveState(sslCertificate);
        byte[] bytes = bundle == null ? null : bundle.getByteArray("x509-certificate");
        if (bytes == null) {
            return null;
        }
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(bytes));
    }
}
