/*
 * Stand-in for the platform's legacy android.net.http.AndroidHttpClient, which android-all
 * does not carry: a DefaultHttpClient with close().
 */
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;

public class AndroidHttpClient extends DefaultHttpClient {
    public void close() {
        getConnectionManager().shutdown();
    }
}
