package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for Umeng social's UMImage: an image to share, here a drawable resource.
 */
public class UMImage {
    private final int resourceId;

    public UMImage(Context context, int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
