package com.umeng.socialize.media;

/**
 * Stand-in for Umeng social's UMImage: an image to share. The stand-in shares nothing, so it
 * keeps no image.
 */

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resourceId) {
    }
}
