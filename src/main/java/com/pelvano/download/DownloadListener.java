package com.pelvano.download;

public interface DownloadListener {

	/** size is the number of bytes downloaded so far. */
	void onProgress(long size);

	void onComplete();
}
