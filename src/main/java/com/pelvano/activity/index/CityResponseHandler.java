/*
 * Handles the reply to the current-city request for the home fragment. On code 200 the city is
 * stored in preferences, shown in the city label, and page 1 is loaded. Any other code shows a
 * fixed fallback name. Failure, forced update and parse errors all end, like success, with
 * showEmptyOrStop on the fragment.
 */
package com.pelvano.activity.index;

import com.google.gson.Gson;
import com.pelvano.activity.location.LocationHolder;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.Logger;

import org.apache.http.Header;

/**
 * 获得当前城市信息
 * 并加载对应的数据
 */
class CityResponseHandler extends HttpClient.JsonResponseHandler {
    final FragmentHome fragment;

    CityResponseHandler(FragmentHome homeNew) {

        this.fragment=homeNew;
    }

    /**
     * A failed request only settles the list; the next refresh asks again.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        fragment.showEmptyOrStop();

    }

    /**
     * A forced-update reply is treated like a failure here.
     */
    @Override
    public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
        fragment.showEmptyOrStop();

    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();

        try {
            ResponseResult<City> responseResult = gson.fromJson(responseString, new CityToken(this).getType());

            if (responseResult.getCode() == 200) {
                City cityBean = responseResult.getData();
                AppPrefs.saveCity(cityBean);
                // The city is read back from preferences, so the logged id is the one just saved.
                Logger.e("从头开始找", String.valueOf(AppPrefs.getCity().getId()));
                fragment.cityText.setText(responseResult.getData().getName());
                fragment.loadPage(1);
            } else {
                // This branch makes no loadPage call, so the list is not reloaded for the fallback
                // name.
                fragment.cityText.setText("合肥市");

            }
        }
         catch (Exception ex) {
            ex.printStackTrace();
        }finally {
            fragment.showEmptyOrStop();
        }

    }
}
