/*
 * Zoomable photo view whose image comes from the Fresco pipeline instead of being set directly. A
 * DraweeHolder, created in the constructor, owns the drawable hierarchy and controller; the view
 * forwards window attach, detach and temporary detach to it so Fresco can start and release the
 * image with the view's lifecycle. loadImage builds a request, gives the holder a new controller
 * and shows the holder's top-level drawable, which Fresco fills in when the image arrives.
 */
package com.pelvano.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import uk.co.senab.photoview.PhotoView;

/**
 * 使用Fresco加载图片的PhotoView
 */
public class MyPhotoView extends PhotoView {

    /**
     * Every constructor chains to the three-argument one, which creates this holder, so the
     * lifecycle and touch methods below can use it without a null check.
     */
    private DraweeHolder<GenericDraweeHierarchy> draweeHolder;

    public MyPhotoView(Context paramContext)
    {
        this(paramContext, null);
    }

    public MyPhotoView(Context paramContext, AttributeSet paramAttributeSet)
    {
        this(paramContext, paramAttributeSet, 0);
    }

    public MyPhotoView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        //初始化Fresco的异步图片加载器
        initDraweeHolder();
    }


    private void initDraweeHolder() {
        if (draweeHolder == null) {
            //Fresco图片加载器的builder
            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(getResources());
            PhotoScaleType myActualImageScaleType = new PhotoScaleType(getContext());
            builder.setActualImageScaleType(myActualImageScaleType);
            draweeHolder = DraweeHolder.create(builder.build(), getContext());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        draweeHolder.onDetach();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        draweeHolder.onAttach();
    }

    @Override
    protected boolean verifyDrawable(Drawable paramDrawable) {
        super.verifyDrawable(paramDrawable);
        // Only the holder's top-level drawable is accepted, so invalidations from it make this
        // view redraw; the result of super is not used.
        return paramDrawable == draweeHolder.getHierarchy().getTopLevelDrawable();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        draweeHolder.onDetach();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        draweeHolder.onAttach();
    }

    @Override
    public boolean onTouchEvent(MotionEvent paramMotionEvent) throws IllegalArgumentException {
        // The holder sees the touch first; PhotoView's zoom and pan handling runs only when the
        // holder does not consume it.
        return  draweeHolder.onTouchEvent(paramMotionEvent)  ||  super.onTouchEvent(paramMotionEvent);
    }

    //监听图片是否加载成功
    public void loadImage(String imageUri, ResizeOptions resizeOptions) {
        Uri uri = Uri.parse(imageUri);
        // Auto-rotation shows the image upright according to its orientation data, and
        // resizeOptions lets the pipeline decode it at a smaller size.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(resizeOptions).setAutoRotateEnabled(true).build();
        DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, this);
        // Passing the old controller lets the builder reuse it; the listener receives this view
        // and the separate data source fetched above.
        AbstractDraweeController controller =((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)((PipelineDraweeControllerBuilder)Fresco.newDraweeControllerBuilder().setOldController(draweeHolder.getController())).setImageRequest(request)).setControllerListener(new PhotoLoadListener(this, dataSource))).build();
        draweeHolder.setController(controller);
        setImageDrawable(draweeHolder.getTopLevelDrawable());
    }
}
