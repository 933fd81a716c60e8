/*
 * Fresco controller listener that sets the bound SimpleDraweeView's aspect ratio to the image's
 * width over height whenever an intermediate or final image arrives, so the view's other dimension
 * follows the picture. Failures leave the view as it was.
 */
package com.pelvano.activity;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

// Sizes the drawee view to the aspect ratio of the loaded image
class AspectRatioControllerListener extends BaseControllerListener {

    final BaseActivity activity;
    final SimpleDraweeView view;


    AspectRatioControllerListener(BaseActivity activity, SimpleDraweeView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
        applyAspectRatio(id, (ImageInfo) imageInfo, anim);
    }

    @Override
    public void onIntermediateImageSet(String id, Object imageInfo) {
        applyAspectRatio(id, (ImageInfo) imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    /**
     * Float division keeps the fraction: an 800 by 600 image gives 1.333 rather than the integer
     * 1.
     */
    public void applyAspectRatio(String id, ImageInfo imageInfo, Animatable anim) {
        view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
    }

    /**
     * Same ratio for a progressive frame, so the layout settles before the final image lands.
     */
    public void applyAspectRatio(String id, ImageInfo imageInfo) {
        view.setAspectRatio((float) imageInfo.getWidth() / imageInfo.getHeight());
    }

}
