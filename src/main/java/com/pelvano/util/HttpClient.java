package com.pelvano.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's HTTP client: loopj's AsyncHttpClient with the session token and the app version sent
 * on every request; replies reach the caller's callback through JsonResponseHandler.
 */
public class HttpClient {

	private static final String APP_VERSION = "1.3.0";

	/** One loopj client for the app, so its connection pool lives as long as the app. */
	private static final AsyncHttpClient sharedClient = newClient();

	private AsyncHttpClient client = sharedClient;

	/** This instance's requests, which cancel() stops. */
	private final List<RequestHandle> requests = new ArrayList<RequestHandle>();

	private String token;

	public HttpClient() {
	}

	public HttpClient(int timeout) {
		setTimeout(timeout);
	}

	/** A timeout of its own gives this instance a loopj client of its own. */
	public void setTimeout(int timeout) {
		client = newClient();
		client.setTimeout(timeout);
	}

	/**
	 * loopj runs all of a client's requests in one HttpContext, so requests running at once read
	 * each other's connection from it; each request gets a context of its own here.
	 */
	private static AsyncHttpClient newClient() {
		return new AsyncHttpClient() {
			@Override
			protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client,
					HttpContext httpContext, HttpUriRequest uriRequest, String contentType,
					ResponseHandlerInterface responseHandler, Context context) {
				return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext),
						uriRequest, contentType, responseHandler, context);
			}
		};
	}

	public void setToken(String token) {
		this.token = token;
	}

	private Header[] headers() {
		String accessToken = token != null ? token : AppPrefs.getAccessToken();
		return new Header[] {
				new BasicHeader("access_token", accessToken == null ? "" : accessToken),
				new BasicHeader("access_version", APP_VERSION),
				new BasicHeader("User-Agent", "android") };
	}

	public void get(String url, RequestParams params, ResponseCallback callback) {
		requests.add(client.get(null, url, headers(), params,
				new com.pelvano.util.JsonResponseHandler(this, callback)));
	}

	public void post(String url, RequestParams params, ResponseCallback callback) {
		requests.add(client.post(null, url, headers(), params, null,
				new com.pelvano.util.JsonResponseHandler(this, callback)));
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
		for (RequestHandle request : requests) {
			request.cancel(true);
		}
		requests.clear();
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
