/*
 * Posts a JSON string over HTTPS and returns the response body, or null when no attempt succeeds.
 * postWithRetry loops over up to three attempts. Each attempt calls openPostConnection to
 * configure the connection, send the body and return it for reading. A static hostname verifier,
 * built lazily, delegates to the platform default and is shared by all connections.
 */
package com.umeng.umlink.net;

import com.dynatrace.android.callback.Callback;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

public final class UmlinkJsonPoster {
    private static HostnameVerifier hostnameVerifier = null;

    public static String postWithRetry(String url, String json) {
        String result;
        int i = 0;
        // The counter i only advances in the catch branch, since every other path breaks out. With
        // three failing attempts the loop sleeps 20 s twice and exits when i reaches 2.
        while (true) {
            if (i >= 3) {
                result = null;
                break;
            }
            HttpsURLConnection openPostConnection = null;
            try {
                openPostConnection = openPostConnection(url, json);
                if (openPostConnection != null) {
                    // Any code other than 200 falls through to return null without another
                    // attempt.
                    if (Callback.getResponseCode(openPostConnection) == 200) {
                        // The body is decoded with the platform default charset, one char per read
                        // call, until read returns -1.
                        InputStreamReader inputStreamReader = new InputStreamReader(Callback.getInputStream(openPostConnection));
                        StringBuffer stringBuffer = new StringBuffer();
                        while (true) {
                            int read = inputStreamReader.read();
                            if (read == -1) {
                                break;
                            }
                            stringBuffer.append((char) read);
                        }
                        inputStreamReader.close();
                        result = stringBuffer.toString();
                        break;
                    }
                }
                // only an exception leads to another attempt
                result = null;
                break;
            } catch (Exception e) {
                if (i == 2) {
                    result = null;
                    break;
                }
                try {
                    // An interrupt stops the retries and its status is restored.
                    Thread.sleep(20000);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    result = null;
                    break;
                }
                i++;
            } finally {
                // Runs on every exit from an attempt, including the breaks, so each opened
                // connection is disconnected once.
                if (openPostConnection != null) {
                    openPostConnection.disconnect();
                }
            }
        }
        return result;
    }

    private static HttpsURLConnection openPostConnection(String url, String json) {
        HttpsURLConnection httpsURLConnection = null;
        try {
            URLConnection urlConnection = new URL(url).openConnection();
            Callback.openConnection(urlConnection);
            // If the URL is not HTTPS this cast throws and null is returned, which the caller
            // turns into a null result without retrying.
            httpsURLConnection = (HttpsURLConnection) urlConnection;
            SSLContext instance = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context use the platform's default ones.
            instance.init(null, null, new SecureRandom());
            httpsURLConnection.setSSLSocketFactory(instance.getSocketFactory());
            if (hostnameVerifier == null) {
                hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hostname checks are handed to the platform default verifier, fetched
                        // anew on each call.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                };
            }
            httpsURLConnection.setHostnameVerifier(hostnameVerifier);
            httpsURLConnection.setRequestMethod("POST");
            httpsURLConnection.setConnectTimeout(15000);
            httpsURLConnection.setDoOutput(true);
            httpsURLConnection.setDoInput(true);
            httpsURLConnection.setReadTimeout(15000);
            httpsURLConnection.setRequestProperty("Content-Type", "application/json");
            httpsURLConnection.connect();
            OutputStream outputStream = Callback.getOutputStream(httpsURLConnection);
            // The body is encoded with the platform default charset.
            outputStream.write(json.getBytes());
            outputStream.flush();
            outputStream.close();
            return httpsURLConnection;
        } catch (Exception e) {
            e.printStackTrace();
            // A connection that failed after the cast is still returned; its later getResponseCode
            // call may then throw and cause a retry.
            return httpsURLConnection;
        }
    }
}
