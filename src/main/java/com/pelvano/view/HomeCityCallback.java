/*
 * Parses a city response on HTTP success and stores the city in app preferences when the response
 * code is 200; failure and force-update responses are ignored.
 */
package com.pelvano.view;

import com.google.gson.Gson;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;

import org.apache.http.Header;

/**
 * 解析城市信息并保存的回调处理类
 */
class HomeCityCallback extends HttpClient.JsonResponseHandler {

    final HomeHeaderLayout header;

    HomeCityCallback(HomeHeaderLayout header) {
        this.header = header;
    }



    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();
        // Malformed JSON, or the null result Gson returns for an empty body, ends in the catch, so
        // nothing is saved and whatever city was stored before stays.
        try {
            ResponseResult<City> result = gson.fromJson(responseString,
                    new CityResultTypeToken(this).getType());
            if (result.getCode() == 200) {
                AppPrefs.saveCity(result.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onForceUpdate(int statusCode, Header[] headers, String responseString) {
    }

}
