/*
 * Parses the version-check response as JSON into ResponseResult<VersionInfo> and decides whether
 * to show AppUpdater's update dialog. Any exception while parsing or deciding, including a null
 * result, is printed and swallowed.
 */
package com.pelvano.session;

import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelvano.dto.ResponseResult;
import com.pelvano.dto.VersionInfo;
import com.pelvano.util.AppState;
import com.pelvano.util.AppUtils;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

class VersionResponseHandler extends TextHttpResponseHandler {
    final AppUpdater updater;
    final boolean silent;

    VersionResponseHandler(AppUpdater updater, boolean silent) {
        this.updater = updater;
        this.silent = silent;
    }
    
    /**
     * A failed request shows nothing, whether silent or not.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }
    
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        try {
            Gson gson = new Gson();
            ResponseResult<VersionInfo> result = gson.fromJson(response, new VersionResultTypeToken(this).getType());
            // Code 200 carries version data, 301 is ignored without a message, and any other code
            // shows the server's codeInfo text.
            if (result.getCode() == 200) {
                if (!silent) {
                    // Only non-silent checks set AppState to FALSE, and they do so before the
                    // version comparison.
                    AppState.setStatus(AppState.Status.FALSE);
                }
                
                VersionInfo versionInfo = result.getData();
                String versionName = AppUtils.getAppVersionName(updater.activity);
                // Compares the installed version name with the server's code as plain strings, so
                // any difference opens the dialog, whether the server's value is older or newer;
                // for example, 1.2.0 against 1.3.0.
                if (versionInfo != null && !versionName.equals(versionInfo.getCode())) {
                    updater.showUpdateDialog(versionInfo);
                } else {
                    // Only silent checks toast that the app is already current.
                    if (silent) {
                        ToastHelper.show(updater.activity, "已经是最新版本", Toast.LENGTH_SHORT);
                    }
                }
            } else if (result.getCode() != 301) {
                ToastHelper.show(updater.activity, result.getCodeInfo(), Toast.LENGTH_SHORT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
