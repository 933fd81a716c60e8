/*
 * Resizes a drawee view to the proportions of each image the pipeline delivers, both the
 * intermediate and the final one, so the view's height follows its width.
 */
package com.pelvano.activity.index;

import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

class AspectRatioListener extends BaseControllerListener<ImageInfo> {

    final BaseFragment fragment;
    final SimpleDraweeView view ;

    AspectRatioListener(BaseFragment baseFragment,SimpleDraweeView simpleDraweeView){
        this.fragment=baseFragment;
        this.view=simpleDraweeView;
    }

    @Override
    public void onFinalImageSet(
            String id,
            ImageInfo imageInfo,
            Animatable animatable) {
        updateAspectRatio(id,imageInfo,animatable);
    }

    @Override
    public void onIntermediateImageSet(
            String id,
            ImageInfo imageInfo) {
        updateAspectRatio(id,imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {}


    public void updateAspectRatio(
            String id, ImageInfo imageInfo, Animatable anim) {
        // Width is cast to float first so the division keeps its fraction: an 800 by 600 image
        // gives 1.333. A height of 0 yields Infinity or NaN here rather than an exception.
        float aspectRatio = ((float) imageInfo.getWidth()) / imageInfo.getHeight();
        view.setAspectRatio(aspectRatio);
    }
    public void updateAspectRatio(
            String id, ImageInfo imageInfo) {
        float aspectRatio = ((float) imageInfo.getWidth()) / imageInfo.getHeight();
        view.setAspectRatio(aspectRatio);
    }
}
