package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

/**
 * Stand-in for Android's AndroidHttpClient, removed from the SDK: an Apache HttpClient 4.5
 * client that sends the given user agent.
 */
public final class AndroidHttpClient extends DefaultHttpClient {

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		// Only the user agent is set here; Android's newInstance also sets socket timeouts.
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

}
