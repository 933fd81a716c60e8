/*
 * Callable that downloads an image URL for a YimiNetWorkImageView, decodes it, stores it in the
 * view's disk and memory caches when those are enabled, and posts the display to the view's
 * handler. Network and disk errors propagate out of call.
 */
package com.pelvano.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/**
 * 从服务器下载图片（在线程池中执行），按设置写入磁盘和内存缓存后显示
 */
class ServerImageCallback implements Callable<Bitmap> {

    final YimiNetWorkImageView view;
    final String url;
    final String defaultPath;

    ServerImageCallback(YimiNetWorkImageView view, String url, String defaultPath) {
        this.view = view;
        this.url = url;
        this.defaultPath = defaultPath;
    }

    @Override
    public Bitmap call() throws Exception {
        byte[] data;
        // Connect and read each time out after 10 seconds. The whole body is buffered in memory in
        // 4 KB reads, and disconnect runs even when reading throws.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            data = out.toByteArray();
        } finally {
            conn.disconnect();
        }

        // Bytes that do not decode give null, and then nothing is cached or shown.
        final Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return null;
        }
        if (view.diskCacheEnabled) {
            // The cache file gets the raw downloaded bytes, not a re-encoded bitmap. A null file
            // skips disk caching.
            File file = NetworkImageCallback.cacheFile(view, url);
            if (file != null) {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    fos.write(data);
                } finally {
                    fos.close();
                }
            }
        }
        if (view.memoryCacheEnabled) {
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
