package com.pelvano.download;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an APK into dir under the last path segment of its URL, e.g.
 * http://host/apk/app-1.3.apk becomes dir/app-1.3.apk.
 */
public class ApkDownloader {

	private final String url;
	private final File file;
	private HttpURLConnection connection;
	private long contentLength;
	private boolean completed;
	private DownloadListener listener;

	/**
	 * threadCount is how many parts the caller asks for; the file is fetched over one connection.
	 */
	public ApkDownloader(Context context, String url, File dir, int threadCount) {
		this.url = url;
		this.file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}

	/**
	 * Opens the connection and reads the content length.
	 */
	public void connect() throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(10000);
		contentLength = connection.getContentLength();
	}

	public long getContentLength() {
		return contentLength;
	}

	public boolean isCompleted() {
		return completed;
	}

	/**
	 * Reports a finished download to the listener again.
	 */
	public void onAlreadyDownloaded() {
		if (listener != null) {
			listener.onComplete();
		}
	}

	/**
	 * Runs the download on the calling thread after connect, reporting progress to the listener
	 * and onComplete at the end.
	 */
	public void setDownloadListener(DownloadListener listener) throws IOException {
		this.listener = listener;
		InputStream in = null;
		FileOutputStream out = null;
		try {
			in = connection.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			long size = 0;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				size += n;
				listener.onProgress(size);
			}
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			connection.disconnect();
		}
		completed = true;
		listener.onComplete();
	}
}
