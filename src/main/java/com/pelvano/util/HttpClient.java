package com.pelvano.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * The app's HTTP client: loopj's AsyncHttpClient with the session token and the app version sent
 * on every request; replies reach the caller's callback through JsonResponseHandler.
 */
public class HttpClient {

	private static final String APP_VERSION = "1.3.0";

	private final AsyncHttpClient client = new AsyncHttpClient();

	private String token;

	public HttpClient() {
	}

	public HttpClient(int timeout) {
		setTimeout(timeout);
	}

	public void setTimeout(int timeout) {
		client.setTimeout(timeout);
	}

	public void setToken(String token) {
		this.token = token;
	}

	private void prepare() {
		String accessToken = token != null ? token : AppPrefs.getAccessToken();
		client.removeAllHeaders();
		client.addHeader("access_token", accessToken == null ? "" : accessToken);
		client.addHeader("access_version", APP_VERSION);
		client.addHeader("User-Agent", "android");
	}

	public void get(String url, RequestParams params, ResponseCallback callback) {
		prepare();
		client.get(url, params, new com.pelvano.util.JsonResponseHandler(this, callback));
	}

	public void post(String url, RequestParams params, ResponseCallback callback) {
		prepare();
		client.post(url, params, new com.pelvano.util.JsonResponseHandler(this, callback));
	}

	public void request(String url, RequestParams params, ResponseCallback callback) {
		post(url, params, callback);
	}

	public void sendRequest(String url, RequestParams params, ResponseCallback callback) {
		post(url, params, callback);
	}

	/** Multipart upload: params carry the file. */
	public void upload(String url, RequestParams params, ResponseCallback callback) {
		params.setForceMultipartEntityContentType(true);
		post(url, params, callback);
	}

	public void cancel() {
		client.cancelAllRequests(true);
	}

	public void cancelAll() {
		cancel();
	}

	public void cancelRequests() {
		cancel();
	}

	/** The three roles of a reply: success, failure, and the forced update (code 301). */
	public interface ResponseCallback {

		void onSuccess(int statusCode, Header[] headers, String responseString);

		void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

		default void onForceUpdate(int statusCode, Header[] headers, String responseString) {
		}
	}

	public static abstract class JsonResponseHandler implements ResponseCallback {

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}
	}
}
