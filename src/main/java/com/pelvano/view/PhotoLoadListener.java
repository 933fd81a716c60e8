/*
 * Fresco controller listener that, once the final image is set, copies the decoded bitmap from the
 * request's data source into a MyPhotoView.
 */
package com.pelvano.view;

import android.graphics.drawable.Animatable;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * 图片加载完成后，把解码好的Bitmap交给PhotoView，这样才能按图片的真实大小缩放
 */
class PhotoLoadListener extends BaseControllerListener<ImageInfo> {

    final MyPhotoView photoView;
    final DataSource dataSource;

    PhotoLoadListener(MyPhotoView photoView, DataSource dataSource) {
        this.photoView = photoView;
        this.dataSource = dataSource;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        // Reads the data source given at construction. A null or non-reference result is skipped,
        // and only CloseableBitmap content reaches the view, so other image kinds leave it
        // unchanged.
        Object result = dataSource.getResult();
        if (result instanceof CloseableReference) {
            CloseableImage image = (CloseableImage) ((CloseableReference) result).get();
            if (image instanceof CloseableBitmap) {
                photoView.setImageBitmap(((CloseableBitmap) image).getUnderlyingBitmap());
            }
        }
    }
}
