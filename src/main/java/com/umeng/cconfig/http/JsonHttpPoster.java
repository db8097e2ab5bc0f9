/*
 * Sends a JSON string by HTTPS POST and returns the response body as text, or null. postWithRetry
 * drives up to three attempts and calls openPostConnection for each one. That helper builds a TLS
 * connection, writes the body, and returns the connection even when a step inside it failed. The
 * single static hostname verifier is created on first use and then reused by every connection.
 */
package com.umeng.cconfig.http;

import com.dynatrace.android.callback.Callback;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * Posts JSON over HTTPS and returns the response body, retrying on errors.
 */
public final class JsonHttpPoster {

    private static HostnameVerifier hostnameVerifier = null;

    public static String postWithRetry(String url, final String json) {

        String responseContent = null;
        HttpsURLConnection mConnection;
        // Only an exception thrown inside the loop triggers a retry, for example from reading the
        // response code or body. A null connection or a non-200 code ends the loop at once with
        // null. Example: attempts 0 and 1 throw and are each followed by a 20 s sleep, then
        // attempt 2 throws and the loop stops, so the caller waits at least 40 s and gets null.
        for (int index = 0; index < 3; index++) {
            try {
                if ((mConnection = openPostConnection(url, json)) != null
                        && Callback.getResponseCode(mConnection) == HttpURLConnection.HTTP_OK) {
                    // Bytes are decoded with the platform default charset and copied one char at a
                    // time until read returns -1.
                    InputStreamReader in = new InputStreamReader(Callback.getInputStream(mConnection));
                    int ch;
                    StringBuffer sb2 = new StringBuffer();
                    while ((ch = in.read()) != -1) {
                        char c = (char) ch;
                        sb2.append(c);
                    }
                    responseContent = sb2.toString();
                    in.close();
                    mConnection.disconnect();
                }
                // only an exception leads to another attempt
                break;
            } catch (Exception e) {
                if (index == 2) {
                    break;
                }
                try {
                    // An interrupt stops the retries and its status is restored.
                    Thread.sleep(1000 * 20);
                } catch (InterruptedException e1) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return responseContent;
    }

    private static HttpsURLConnection openPostConnection(String url, final String json) {
        /* post data */
        HttpsURLConnection conn = null;
        try {
            URLConnection urlConnection = new URL(url).openConnection();
            Callback.openConnection(urlConnection);
            // A non-HTTPS URL makes this cast throw while conn is still null, so postWithRetry
            // sees null and returns null without retrying.
            conn = (HttpsURLConnection) urlConnection;

            SSLContext context = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context fall back to the platform's default
            // ones.
            context.init(null, null, new SecureRandom());

            conn.setSSLSocketFactory(context.getSocketFactory());
            if (hostnameVerifier == null) {
                hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String string, SSLSession ssls) {
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(string, ssls);
                    }
                };
            }
            conn.setHostnameVerifier(hostnameVerifier);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(15000);
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.connect();
            OutputStream os = Callback.getOutputStream(conn);
            try {
                os.write(json.getBytes());
                os.flush();
            } finally {
                os.close();
            }
        } catch (Exception e) {
            // The exception is only printed. A connection that failed after the cast is still
            // returned, and its later getResponseCode call may throw and so cause a retry.
            e.printStackTrace();
        }
        return conn;
    }
}
