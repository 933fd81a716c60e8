/*
 * call() runs on a pool thread and touches the view only through view.handler, so showBitmap and
 * loadFromServer run on that handler's thread. A disk hit also fills lruCache when memory caching
 * is on. Every miss posts loadFromServer and returns null.
 */
package com.pelvano.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * 图片加载任务的第一步（在线程池中执行）：先读磁盘缓存，没有时再提交从服务器下载的任务
 */
class NetworkImageCallback implements Callable<Bitmap> {

    final YimiNetWorkImageView view;
    final String url;
    final String defaultPath;

    NetworkImageCallback(YimiNetWorkImageView view, String url, String defaultPath) {
        this.view = view;
        this.url = url;
        this.defaultPath = defaultPath;
    }

    /**
     * 磁盘缓存文件：外部存储的缓存目录下，以url的hash命名；外部存储不可用时为null
     */
    static File cacheFile(YimiNetWorkImageView view, String url) {
        File dir = view.getContext().getExternalCacheDir();
        // null means no disk cache for this call: no external cache directory, or storage is not
        // mounted.
        if (dir == null || !view.isExternalStorageMounted()) {
            return null;
        }
        // The file name depends only on the url's hashCode, so the same url always maps to the
        // same file.
        return new File(dir, "img_" + url.hashCode());
    }

    @Override
    public Bitmap call() throws Exception {
        if (view.diskCacheEnabled) {
            File file = cacheFile(view, url);
            if (file != null && file.exists()) {
                // decodeFile gives null for an unreadable file, which falls through to the server
                // download.
                final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                if (bitmap != null) {
                    if (view.memoryCacheEnabled) {
                        // The bitmap goes into the memory cache before the post, so it is cached
                        // when showBitmap runs.
                        view.lruCache.put(url, bitmap);
                    }
                    view.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            view.showBitmap(url, defaultPath, bitmap);
                        }
                    });
                    return bitmap;
                }
            }
        }
        // Reached when disk caching is off, the file is missing, or decoding failed.
        view.handler.post(new Runnable() {
            @Override
            public void run() {
                view.loadFromServer(url, defaultPath);
            }
        });
        return null;
    }
}
