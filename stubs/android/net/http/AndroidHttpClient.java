// Stand-in for android.net.http.AndroidHttpClient (gone from the Android SDK): a real HTTP client
// over the served Apache httpclient 4.5, with a pooled connection manager so that several threads
// can share it.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

    private AndroidHttpClient(PoolingClientConnectionManager manager, HttpParams params) {
        super(manager, params);
    }

    /** userAgent may be null (the client's default agent is sent then). */
    public static AndroidHttpClient newInstance(String userAgent) {
        HttpParams params = new BasicHttpParams();
        // Unlike Android's AndroidHttpClient, which sets 60-second timeouts and stops following
        // redirects, this stub keeps Apache's defaults.
        setDefaultHttpParams(params);
        if (userAgent != null) {
            HttpProtocolParams.setUserAgent(params, userAgent);
        }
        return new AndroidHttpClient(new PoolingClientConnectionManager(), params);
    }

    public void close() {
        getConnectionManager().shutdown();
    }
}
