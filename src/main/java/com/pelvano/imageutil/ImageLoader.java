/*
 * Lazily created shared thread pool for image loads. Its three fixed threads take tasks from an
 * unbounded queue, so extra tasks wait rather than being rejected. remove drops a task that is
 * still waiting in the queue.
 */
package com.pelvano.imageutil;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 图片加载线程池（单例）
 */
public class ImageLoader {

    private static ImageLoader instance;

    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30,
            TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    /**
     * synchronized so that two threads calling at the same time cannot each create a pool.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public boolean remove(Runnable task) {
        return executor.remove(task);
    }
}
