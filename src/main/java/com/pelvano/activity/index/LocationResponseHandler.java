/*
 * Shows the located city in the job fragment's hint text. A 200 reply shows its city name.
 * Failure, forced update, any other code or a parse error all show the same failure hint. Every
 * path ends by stopping the loading animation.
 */
package com.pelvano.activity.index;

import com.google.gson.Gson;
import com.pelvano.dto.City;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;

import org.apache.http.Header;

class LocationResponseHandler extends HttpClient.JsonResponseHandler {
    final FragmentJob fragment;

    LocationResponseHandler(FragmentJob jobNew) {

        this.fragment=jobNew;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        fragment.setHintText("当前：定位失败");

        fragment.stopLoadingAnimation();

    }

    @Override
    public void onForceUpdate(int statusCode, Header[] headers, String responseString) {

        fragment.setHintText("当前：定位失败");

        fragment.stopLoadingAnimation();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        Gson gson = new Gson();

        try {
            // Any exception here lands in the catch and shows the failure hint. That includes a
            // null data object when its name is read.
            ResponseResult<City> responseResult = gson.fromJson(responseString,
                    new LocationCityToken(this).getType());

            if (responseResult.getCode() == 200) {

                String cityName = responseResult.getData().getName();

            fragment.setHintText("当前: " + cityName);


            } else {
                fragment.setHintText("当前：定位失败");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
            fragment.setHintText("当前：定位失败");

        }finally {
            // Runs on every outcome of the parse, so the animation stops even after an exception.
            fragment.stopLoadingAnimation();
        }

    }
}
