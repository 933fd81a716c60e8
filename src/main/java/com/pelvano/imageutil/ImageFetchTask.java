/*
 * A cancellable FutureTask that runs the given Callable to produce a Bitmap for one image load.
 */
package com.pelvano.imageutil;

import android.graphics.Bitmap;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 一次图片加载任务，由ImageLoader的线程池执行，可取消
 */
public class ImageFetchTask extends FutureTask<Bitmap> {

    public ImageFetchTask(Callable<Bitmap> callable) {
        super(callable);
    }
}
