/*
 * Base for the app's fragments: it runs a subclass's fetchData at most once per instance and loads
 * images into Fresco views. startLoadingData guards fetchData with loadStarted, and if fetchData
 * throws, it starts a DelayedMessageThread for this fragment. The handler field wraps a
 * RefreshHandler built for this fragment.
 */
package com.pelvano.activity.index;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.util.Logger;

/**
 * 所有Fragment的基类
 * 
 */
public abstract class BaseFragment extends Fragment {
	private boolean loadStarted = false;
	Handler handler;

	public BaseFragment() {
		super();
		handler = new Handler(new RefreshHandler(this));

	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.log("BaseFragment", "启动的fragment:" + this.getClass().getSimpleName());

	}

	public void startLoadingData() {
		// The flag is set before fetchData runs, so every later call is ignored, even when the
		// first one threw.
		if (loadStarted == false) {
			Logger.log("BaseFragment", "startLoadingData==" + this);
			loadStarted = true;
			try {
				fetchData();
			} catch (Exception e) {
				new DelayedMessageThread(this).start();
			}
		}
	}

	protected abstract void fetchData();

	public void loadImage(String imageUrl, SimpleDraweeView imageView, boolean isShow) {
		if (!StringUtils.isEmpty(imageUrl)) {
			// A path beginning with / gets ServerConfig.cdnUrl prepended, e.g. /img/a.jpg becomes
			// cdnUrl + /img/a.jpg.
			if (imageUrl.startsWith("/")) {
				imageUrl = normalizeUrl(imageUrl);
				String httpStr = imageUrl.substring(0, 7);
				if (!"http://".equals(httpStr)) {
					imageUrl = ServerConfig.cdnUrl + imageUrl;
				}
			}
			// Any URI not starting with http, file, res or asset is replaced by a bundled drawable
			// resource.
			if (!imageUrl.startsWith("http") && !imageUrl.startsWith("file") && !imageUrl.startsWith("res")
					&& !imageUrl.startsWith("asset")) {
				imageView.setImageURI(Uri.parse("res:///2130837808"));
			} else if (isShow) {
				if (imageUrl.startsWith("http")) {
					imageView.setImageURI(Uri.parse(imageUrl));
				} else {
					imageView.setImageURI(Uri.parse(imageUrl));
				}
			} else {
				// When isShow is false, the image loads through a controller so that
				// AspectRatioListener receives its load events.
				AspectRatioListener aspectRatioListener = new AspectRatioListener(this, imageView);
				DraweeController controller = Fresco.newDraweeControllerBuilder()
						.setControllerListener(aspectRatioListener).setUri(Uri.parse(imageUrl)).build();
				imageView.setController(controller);
			}
		}
	}

	public String normalizeUrl(String path) {
		// Null or empty input yields an empty string; every other path is returned as given.
		if (StringUtils.isEmpty(path)) {
			path = "";
			return path;
		} else {
			int length = path.length();
			if (length > 4) {
				String suffix = path.substring(length - 4, length);
				if (suffix.equals(".jpg")) {
					return path;
				} else if (suffix.equals(".gif")) {
					return path;
				} else if (suffix.equals(".png")) {
					return path;
				}
			}
			return path;
		}
	}

	public void onReload() {
	}

}
