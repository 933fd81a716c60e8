/*
 * Handles the avatar upload response, and every outcome dismisses the loading dialog if one is
 * present. A failure toasts that the upload failed, and a forced-update response only closes the
 * dialog. A successful HTTP call parses the JSON body with Gson and acts on the result code.
 */
package com.pelvano.activity;

import android.widget.Toast;

import com.google.gson.Gson;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ImageUtils;
import com.pelvano.util.ServerConfig;

import org.apache.http.Header;

import java.lang.reflect.Type;

class UserInfoUploadResponseHandler extends HttpClient.JsonResponseHandler {

    final Act_UserInfo activity;

    UserInfoUploadResponseHandler(Act_UserInfo activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
        Toast.makeText(activity.context, "图片上传失败", Toast.LENGTH_SHORT).show();
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onForceUpdate(int statusCode, Header[] headers, String body) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String body) {
        // loading过程移除
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        // The dialog is closed before parsing, so it goes away even when the body is malformed.
        // Parse errors and a non-String data field end in the catch with only a stack trace.
        try {
            Gson gson = new Gson();
            Type objectType = new UserInfoUploadResultToken(this).getType();
            ResponseResult<Object> result = gson.fromJson(body, objectType);

            // 200 stores and shows the new avatar. 302, 303 and 304 open login with request code 0,
            // whose return uploads the photo again.
            // Any other code shows the server's message.
            int code = result.getCode();
            if (code == 200) {
                String avatarUrl = (String) result.getData();
                // This is stored before the empty check, so the preference gets the CDN prefix
                // joined to whatever path came back, empty or not.
                AppPrefs.setUserIcon(ServerConfig.cdnUrl + avatarUrl);
                // An empty path falls back to the bundled up_images drawable; otherwise the full
                // CDN URL is loaded into the icon view.
                if (avatarUrl == null || "".equals(avatarUrl)) {
                    activity.iconView.setImageBitmap(ImageUtils.decodeBitmap(R.drawable.up_images,
                            activity.iconView.getContext()));
                } else {
                    activity.loadImage(ServerConfig.cdnUrl + avatarUrl, activity.iconView, true);
                }
                Toast.makeText(activity.context, "图片上传成功", Toast.LENGTH_SHORT).show();
            } else if (code == 302 || code == 303 || code == 304) {
                activity.openLoginForResult(0);
            } else {
                Toast.makeText(activity.context, result.getCodeInfo(), Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
