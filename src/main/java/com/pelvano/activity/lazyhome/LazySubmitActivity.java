/*
 * Lets a user read a task's instructions and sample photos, choose screenshots, and upload them
 * for that task. onCreate reads the LazyHomeDetail passed as "lhd" and requests the submission
 * detail. DetailResponseHandler passes that detail to showDetail, which fills the instruction
 * text, a row of sample images and any earlier screenshots, and sets a button whose label and
 * clickability follow submitDetail.status. Images chosen later arrive through onActivityResult, go
 * into imageAdapter, and setGridHeight resizes the grid to fit them. Tapping the button with at
 * least one image calls uploadImages, and UploadResponseHandler closes the screen on success.
 */
package com.pelvano.activity.lazyhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.activity.BaseActivity;
import com.pelvano.activity.R;
import com.pelvano.activity.index.TitleBar;
import com.pelvano.activity.share.ShareHelper;
import com.pelvano.adapter.SquareImageAdapter;
import com.pelvano.database.ShareTitleDb;
import com.pelvano.dialog.LoadingDialog;
import com.pelvano.dto.LazyHomeDetail;
import com.pelvano.dto.LazySubmitDetail;
import com.pelvano.dto.ResponseResult;
import com.pelvano.reg.LoginActivity;
import com.pelvano.util.DensityUtil;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ImageUtils;
import com.pelvano.util.ScreenUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.view.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.Header;

/**
 * 任务详情
 */
public class LazySubmitActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout listContainer;
    LinearLayout textContainer;
    LinearLayout imageContainer;
    /**
     * Read from the "lhd" extra; its id goes into the detail request, the upload and the share
     * link.
     */
    LazyHomeDetail jobDetail;
    LazySubmitDetail submitDetail;
    TextView stepText;
    private RelativeLayout shareLayout;
    private Button signupButton;

    SquareImageAdapter imageAdapter;
    GridView imageGrid;
    /**
     * Upper bound for the numbered images that onDestroy deletes, indices 0 to imageCount − 1.
     */
    int imageCount;

    /**
     * Starts empty and is filled by splitting samplePhoto, so code that reads it before the detail
     * arrives finds no entries.
     */
    String[] samplePhotos = {};
    String[] screenshots = {};
    CustomDialog dialog;
    private String shareTitle;
    private String shareContent;

    private LoadingDialog progressDialog;

    private View.OnClickListener clickListener = new SubmitClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lazyhome_submit);
        // The caller must put a LazyHomeDetail under "lhd"; the jobId read below uses it with no
        // null check.
        jobDetail = (LazyHomeDetail) getIntent().getSerializableExtra("lhd");
        progressDialog = new LoadingDialog(this);
        // Views are looked up before the request is sent, so they exist when the reply reaches
        // showDetail.
        initViews();

        // 请求数据
        RequestParams params = new RequestParams();
        params.put("jobId", jobDetail.id);
        Log.e("获取上传图片说明和示例", "获取上传图片说明和示例");
        // Shown before the asynchronous request; every DetailResponseHandler callback dismisses
        // it.
        progressDialog.show();
        httpClient.get(ServerConfig.buildUrl(ServerConfig.microjobRegiDetailPath2), params, new DetailResponseHandler());

    }

    private void initViews() {

        titleBar = new TitleBar(activity);
        titleBar.showTitle().setLeftVisible(true).setTitle("上传图片");

        shareLayout = (RelativeLayout) findViewById(R.id.rLShare);
        signupButton = (Button) findViewById(R.id.rLSignup);
        imageGrid = (GridView) findViewById(R.id.gridView);
        stepText = (TextView) findViewById(R.id.tvStep);
        listContainer = (LinearLayout) findViewById(R.id.listView);
        textContainer = (LinearLayout) findViewById(R.id.llText);
        imageContainer = (LinearLayout) findViewById(R.id.llImg);

        shareLayout.setOnClickListener(this);

        // ShareHelper gets this activity before shareLink below. The link text joins the job name,
        // the amount followed by 元, and shareContent.
        ShareHelper.getInstance().init(this);

        shareTitle = ShareTitleDb.getShareTitleName(4);
        shareContent = ShareTitleDb.getShareTitleName(5);

        shareTitle = "这几天我都在忙这个了，你也来";
        shareContent = "有手机就能做哦";

        Log.e("str_title", shareTitle);
        Log.e("str_content", shareContent);
        // 设置分享内容
        ShareHelper.getInstance().shareLink(getApplicationContext(), jobDetail.id, shareTitle,
                jobDetail.name + " " + jobDetail.postMoney + "元" + "  " + shareContent, ShareHelper.ShareType.ShareLazyJob);

    }

    /**
     * 显示具体内容
     *
     * @param submitDetail
     */
    private void showDetail(LazySubmitDetail submitDetail) {
        // The adapter takes the status, so a new one is built for each detail and not in
        // initViews.
        imageAdapter = new SquareImageAdapter(this, submitDetail.status);
        imageGrid.setAdapter(imageAdapter);

        // 隐藏没有东西的条目
        textContainer.setVisibility(StringUtils.isEmpty(submitDetail.carePoint) ? View.GONE : View.VISIBLE);
        imageContainer.setVisibility(StringUtils.isEmpty(submitDetail.samplePhoto) ? View.GONE : View.VISIBLE);

        stepText.setText(submitDetail.carePoint);

        // 示例图片
        if (!StringUtils.isEmpty(submitDetail.samplePhoto)) {
            // split takes a regex, so the pipe is escaped; "a|b" gives two URLs.
            samplePhotos = submitDetail.samplePhoto.split("\\|");
            for (int ii = 0; ii < samplePhotos.length; ii++) {
                String imgurl = samplePhotos[ii];
                Log.e("横向的图片", imgurl);
                SimpleDraweeView image = new SimpleDraweeView(this);
                // Each sample is 90dp square with 10dp padding on every side, which leaves a 70dp
                // image area.
                image.setLayoutParams(new ViewGroup.LayoutParams(DensityUtil.dpToPx(90f),
                        DensityUtil.dpToPx(90f)));
                image.setPadding(DensityUtil.dpToPx(10f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(10f), DensityUtil.dpToPx(10f));
                loadImage(imgurl, image, true);
                // The listener gets both the URL and its index ii in samplePhotos.
                image.setOnClickListener(new SubmitImageClickListener(this, imgurl, ii));
                listContainer.addView(image);
            }
        }

        // 已领取的图片
        if (!StringUtils.isEmpty(submitDetail.screenshot) && submitDetail.status != 0 && submitDetail.status != 2) {
            screenshots = submitDetail.screenshot.split("\\|");
            imageAdapter.addImages(screenshots);
            setGridHeight(imageGrid);
        }

        // 按钮
        if (submitDetail.status == 0) {
            signupButton.setText("提交");
            signupButton.setBackgroundColor(getResources().getColor(R.color.red));
            signupButton.setOnClickListener(this);
        } else if (submitDetail.status == 2) {
            signupButton.setText("重新提交");
            signupButton.setBackgroundColor(getResources().getColor(R.color.red));
            signupButton.setOnClickListener(this);
        } else if (submitDetail.status == 1) {
            signupButton.setText("待审核");
            signupButton.setBackgroundColor(getResources().getColor(R.color.focus_gray_color));
            signupButton.setOnClickListener(null);
        } else if (submitDetail.status == 3) {
            signupButton.setText("待支付");
            signupButton.setBackgroundColor(getResources().getColor(R.color.focus_gray_color));
            signupButton.setOnClickListener(null);
        } else if (submitDetail.status == 4) {
            signupButton.setText("已支付");
            signupButton.setBackgroundColor(getResources().getColor(R.color.focus_gray_color));
            signupButton.setOnClickListener(null);
        } else if (submitDetail.status == 9) {
            signupButton.setText("已结束");
            signupButton.setBackgroundColor(getResources().getColor(R.color.focus_gray_color));
            signupButton.setOnClickListener(null);
        }

    }

    @Override
    public void onClick(View v) {
        // Both shareLayout and signupButton (for statuses 0 and 2) send their clicks here, and the
        // case is chosen by view id.
        switch (v.getId()) {
            case R.id.rLShare://分享
                // Sharing needs a non-empty job name, and each share also logs the
                // "jobdetail_share" analytics event.
                if (!StringUtils.isEmpty(jobDetail.name)) {
                    ShareHelper.shareDirectly(this);
                    MobclickAgent.onEvent(this, "jobdetail_share");
                    Log.e("mobClickAgent", "jobdetail_share");
                }
                break;
            case R.id.rLSignup://提交
                // imageAdapter is created in showDetail, the same place that makes this button
                // clickable, so it exists whenever this case runs.
                if (imageAdapter.getImages().size() > 0) {
                    progressDialog.show();
                    uploadImages(imageAdapter.getImages());
                } else {
                    Toast.makeText(this, "至少选择一张图片", Toast.LENGTH_LONG).show();
                }

                break;
        }
    }

    /**
     * Opens the gallery to pick an image; onActivityResult handles the result under request code
     * 1.
     */
    public void pickImage() {
        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes: 1 is a gallery pick, 2 a bitmap in the "data" extra, and 4 a photo written to
        // `ImageUtils.getTempImageFile()`. Code 3 is used for login and has no case here.
        switch (requestCode) {
            case 1:
                // 从相册获得图片
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        Log.e("getImgPathByUri", ImageUtils.getPathFromUri(this, uri));
                        // A URI path that ends in .jpg is used as the file path directly; any
                        // other path is turned into a file path through getPathFromUri.
                        if (uri.getPath().endsWith(".jpg")) {
                            imageAdapter.addImage(uri.getPath());
                        } else {
                            imageAdapter.addImage(ImageUtils.getPathFromUri(this, uri));
                        }
                        setGridHeight(imageGrid);
                    } else {
                        Log.e("uri", "null");
                    }
                } else {
                    Log.e("data", "null");
                }
                break;

            case 2:
                // 从崭新的照相返回得到图片
                if (data != null) {
                    handleCropResult(data);
                }
                break;

            case 4:
                // 保存图片
                if (resultCode == Activity.RESULT_OK) {
                    imageAdapter.addImage(ImageUtils.getTempImageFile().getPath());
                    setGridHeight(imageGrid);
                }
                break;
        }
    }

    /**
     * Names the saved image after the current time in whole seconds (for example 12,345,678 ms
     * gives 12,345), stores the "data" bitmap under ImageUtils.imageFile of that number, and only
     * after a successful save adds its path and resizes the grid. A missing extras bundle, a null
     * bitmap or a failed save returns early, with a toast for the last two.
     */
    private void handleCropResult(Intent result) {
        int i;
        i = (int) (System.currentTimeMillis() / 1000);
        Bundle extras = result.getExtras();
        if (extras != null) {
            Bitmap bitmap = extras.getParcelable("data");
            if (bitmap != null && saveBitmap(bitmap, i)) {
                Log.e("保存成功", i + "");
            } else {
                Toast.makeText(this, "SD卡不可用", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            Log.e("extras为空", "extras为空");
            return;
        }

        imageAdapter.addImage(ImageUtils.imageFile(i).getPath());
        setGridHeight(imageGrid);
    }

    /**
     * Returns true only when the file opened and the stream closed without an exception. PNG is
     * lossless, so compress ignores the quality value 50.
     */
    private boolean saveBitmap(Bitmap bitmap, int i) {
        boolean rs = false;
        FileOutputStream out = null;
        File saveFile = ImageUtils.imageFile(i);

        try {
            out = new FileOutputStream(saveFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, out);
            out.close();
            rs = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rs;
    }

    /**
     * @param imageUris
     * @Title: uploadImages
     * @Description: 上传提交图片
     */
    private void uploadImages(List<String> imageUris) {
        // A separate client built with 100 * 1000 = 100000, unlike the shared httpClient used for
        // the detail request.
        HttpClient client = new HttpClient(100 * 1000);
        RequestParams params = new RequestParams();
        try {
            File file = null;
            for (int ii = 0; ii < imageUris.size(); ii++) {
                // Paths that start with /upload are not attached. Every other path is read as a
                // local file and sent under "fileName" plus its list index, so the names can skip
                // numbers: [/upload/a, /sd/b] sends only fileName1.
                if (!imageUris.get(ii).startsWith("/upload")) {
                    file = ImageUtils.fileFromPath(imageUris.get(ii));
                    params.put("fileName" + ii, file);
                }
            }
            // jobId is added only when the last local file read exists and is not empty.
            if (file.exists() && file.length() > 0) {
                params.put("jobId", jobDetail.id);
            }
        } catch (FileNotFoundException e) {
            Toast.makeText(this, "图片上传失败", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
            e.printStackTrace();
            return;
        }

        client.post(ServerConfig.buildUrl(ServerConfig.microjobRegiSubmitPhotoPath), params,
                new UploadResponseHandler());
    }

    /**
     * @ClassName: UploadResponseHandler
     * @Description: 处理上传返回信息的类
     */
    class UploadResponseHandler extends HttpClient.JsonResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, String errorStr, Throwable throwable) {
            progressDialog.dismiss();

        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String errorStr) {
            progressDialog.dismiss();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            // Dismissed first, so the dialog closes before the reply is parsed, whatever the reply
            // holds.
            progressDialog.dismiss();
            Log.e("上传成功", response);
            try {
                Gson gson = new Gson();

                Type ObjectResultType = new SubmitObjectResultType(this).getType();
                ResponseResult result = gson.fromJson(response, ObjectResultType);
                int status = result.getCode();
                // 200 shows a toast and finishes the activity; 302, 303 and 304 open login with
                // request code 3; any other code shows codeInfo. Parse errors are only printed.
                if (status == 200) {// 正确返回
                    Toast.makeText(LazySubmitActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                    LazySubmitActivity.this.finish();
                } else if (status == 302 || status == 303 || status == 304) {// 报名，验证时未登录
                    Intent i = new Intent(LazySubmitActivity.this, LoginActivity.class);
                    i.putExtra("returnActivity", "Act_JobDetail.class");
                    startActivityForResult(i, 3);
                } else {
                    Toast.makeText(LazySubmitActivity.this, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @ClassName: DetailResponseHandler
     * @Description: 详情请求处理
     */
    class DetailResponseHandler extends HttpClient.JsonResponseHandler {

        @Override
        public void onFailure(int statusCode, Header[] headers, String errorStr,
                              Throwable throwable) {
            progressDialog.dismiss();

        }

        @Override
        public void onForceUpdate(int statusCode, Header[] headers, String errorStr) {
            progressDialog.dismiss();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            progressDialog.dismiss();
            Log.e("这里边有返回的截图", response);
            try {
                Gson gson = new Gson();

                // LazySubmitDetailType tells Gson to build LazySubmitDetail as the data, which the
                // cast below depends on.
                Type ObjectResultType = new LazySubmitDetailType(this).getType();
                ResponseResult result = gson.fromJson(response, ObjectResultType);
                int status = result.getCode();
                if (status == 200) {// 正确返回
                    submitDetail = (LazySubmitDetail) result.getData();
                    // When data is null, showDetail is skipped and the layout stays as initViews
                    // left it, with no button listener.
                    if (submitDetail != null) {
                        showDetail(submitDetail);
                    }

                } else if (status == 302 || status == 303 || status == 304) {// 报名，验证时未登录
                    Intent i = new Intent(LazySubmitActivity.this, LoginActivity.class);
                    i.putExtra("returnActivity", "Act_JobDetail.class");
                    startActivityForResult(i, 3);
                } else {
                    Toast.makeText(LazySubmitActivity.this, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 动态设置GridView的高度
     *
     * @param gridView
     */
    public void setGridHeight(GridView gridView) {
        // Sets the grid height to 10dp plus one square row per numColumns items, each row
        // screenWidth / numColumns pixels tall. Example: 5 images in 3 columns on a
        // 1080-pixel-wide screen visit i = 0 and 3, so the height is 10dp + 2 × 360. With no
        // adapter the height is left unchanged.
        int totalHeight = 0;
        ListAdapter menuAdapter = gridView.getAdapter();
        if (menuAdapter != null) {
            int menuCount = menuAdapter.getCount();
            int numColumns = gridView.getNumColumns();
            totalHeight += DensityUtil.dpToPx(10f);
            for (int i = 0; i < menuCount; i += numColumns) {
                View listItem = menuAdapter.getView(i, null, gridView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += ScreenUtil.getScreenWidth() / numColumns;
            }

            Log.e("totalHeight", totalHeight + "");

            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            layoutParams.height = totalHeight;
            gridView.setLayoutParams(layoutParams);
        }

    }

    @Override
    protected void onDestroy() {
        // Deletes the numbered images 0 to imageCount − 1 through ImageUtils before the base
        // teardown runs.
        for (int ii = 0; ii < imageCount; ii++) {
            ImageUtils.deleteImage(ii);
        }
        super.onDestroy();
    }

}
