/*
 * Image view that loads a picture by URL, first from a shared in-memory LRU cache and otherwise
 * through a background fetch task run by the shared ImageLoader. setImageUrl cancels any earlier
 * task, may show a placeholder, tags the view with defaultPath and starts the lookup; showBitmap
 * applies a result only if that tag still matches. The current task is cancelled again when the
 * view leaves the window.
 */
package com.pelvano.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvano.imageutil.ImageFetchTask;
import com.pelvano.imageutil.ImageLoader;
import com.pelvano.imageutil.YimiLruCache;
import com.pelvano.util.ImageUtils;

public class YimiNetWorkImageView extends ImageView {
    private ImageLoader imageLoader;
    /**
     * At most one fetch is tracked per view; starting a new load or detaching cancels it.
     */
    private ImageFetchTask currentTask = null;

    Handler handler;
    boolean memoryCacheEnabled = true; //内存缓存
    boolean diskCacheEnabled = true;   //磁盘缓存
    private boolean showDefaultImage = true; //加载前显示默认图片

    YimiLruCache lruCache;

    public YimiNetWorkImageView(Context context) {
        super(context);
        initComponents();
    }

    public YimiNetWorkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initComponents();
    }

    public YimiNetWorkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initComponents();
    }


    /**
     * 初始化各组件
     */
    private void initComponents() {
        imageLoader = ImageLoader.getInstance();
        lruCache = YimiLruCache.getInstance();
        handler = new Handler();
    }

    /**
     * 设置默认图片
     *
     * @param url
     */
    private void setBitmapUrl(String url) {
        try {
            // URLs containing /upload/banner get the banner placeholder; null, empty or any other
            // URL gets the general one.
            if (url != null && !"".equals(url) && (url.indexOf("/upload/banner") >= 0)) {
                this.setImageBitmap(ImageUtils.getBannerDefaultBitmap(getContext()));
            } else {
                this.setImageBitmap(ImageUtils.getDefaultBitmap(getContext()));
            }
        } catch (OutOfMemoryError e) {
            // On out-of-memory the same choice is retried once after requesting garbage
            // collection; a second error propagates to the caller.
            System.gc();
            if (url != null && !"".equals(url) && (url.indexOf("/upload/banner") >= 0)) {
                this.setImageBitmap(ImageUtils.getBannerDefaultBitmap(getContext()));
            } else {
                this.setImageBitmap(ImageUtils.getDefaultBitmap(getContext()));
            }
        }
    }


    public void setImageUrl(String url, String defaultPath) {
        cancelPendingTask();

        if (showDefaultImage) {
            setBitmapUrl(url);
        }

        // For a null or empty URL the placeholder, if enabled, stays, no fetch starts and the tag
        // is left as it was.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        setTag(defaultPath);

        // A cache hit is shown at once on the calling thread; a miss starts a network task.
        Bitmap bitmap = (Bitmap) lruCache.get(url);

        if (bitmap == null) {
            loadFromNetwork(url, defaultPath);
        } else {
            showBitmap(url, defaultPath, bitmap);
        }
    }

    /**
     * 提交图片加载任务
     *
     * @param url
     * @param defaultPath
     */
    private void loadFromNetwork(final String url, final String defaultPath) {
        currentTask = new ImageFetchTask(new NetworkImageCallback(this, url, defaultPath));
        imageLoader.execute(currentTask);
    }

    /**
     * 再次提交图片加载任务
     *
     * @param defaultPath
     */
    final void loadFromServer(final String url, final String defaultPath) {
        currentTask = new ImageFetchTask(new ServerImageCallback(this, url, defaultPath));
        imageLoader.execute(currentTask);
    }

    /**
     * 取消任务
     */
    private void cancelPendingTask() {
        if (currentTask != null) {
            // The loader holds the task as a Runnable, so it is removed by that type before being
            // cancelled; clearing the field makes a repeated call do nothing.
            imageLoader.remove((Runnable) currentTask);
            currentTask.cancel(true);
            currentTask = null;
        }
    }

    /**
     * @param defaultPath
     * @param bitmap
     */
    final void showBitmap(String url, final String defaultPath, Bitmap bitmap) {
        // A result whose defaultPath no longer equals the tag belongs to an earlier setImageUrl
        // call and is dropped, which matters when views are reused; a null defaultPath skips the
        // check, and a null bitmap only makes the view visible.
        if (defaultPath == null || defaultPath.equals(getTag())) {
            setVisibility(VISIBLE);

            if (bitmap != null) {
                this.setImageBitmap(bitmap);
            }
        }
    }

    final boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Read-only media report a different state, so this is true only when external storage is
        // mounted read-write.
        return state.equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * 加载前是否先显示默认图片,默认为true
     */
    public void setShowDefaultImage(boolean b) {
        this.showDefaultImage = b;
    }

    /**
     * 是否开启磁盘缓存,默认为true打开
     */
    public void setDiskCache(boolean b) {
        this.diskCacheEnabled = b;
    }

    /**
     * 是否开启内存缓存,默认为true打开
     *
     * @param b
     */
    public void setMemoryCache(boolean b) {
        this.memoryCacheEnabled = b;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelPendingTask();
    }
}
