/*
 * Handles the server's reply to a complaint. A parsed code of 200 shows a success toast and closes
 * the complaint screen. Any other code shows the server's code info as a toast. A forced-update
 * reply shows a failure toast.
 */
package com.pelvano.activity;

import com.google.gson.Gson;
import com.pelvano.dto.ResponseResult;
import com.pelvano.util.HttpClient;
import com.pelvano.util.ToastHelper;

import org.apache.http.Header;

/**
 * 异步网络回调
 * 
 */
class ComplainResponseHandler extends HttpClient.JsonResponseHandler {
    	
    	final Act_Complain complain;
    	
    	ComplainResponseHandler(final Act_Complain complain) {
    		this.complain = complain;
    	}
    	
    	@Override
    	public void onSuccess(int statusCode, Header[] headers, String response) {
    		// A parse failure is printed, and the user then sees a failure toast.
    		try {
        		Gson gson = new Gson();
        		// Gson cannot get a generic type from a class literal, so the token's getType()
        		// supplies ResponseResult<Object>; a body that parses to null makes the next line
        		// throw, which leads to the failure toast.
        		ResponseResult<Object> result = gson.fromJson(
        				response, new ObjectResultToken(this).getType());

        		if (result.getCode() == 200) {
        			ToastHelper.show(complain.getApplicationContext(), "投诉成功");
					this.complain.finish();
        		} else {
        			ToastHelper.show(complain.getApplicationContext(), "" + result.getCodeInfo());
        		}
    		} catch (Exception e) {
    			e.printStackTrace();
    			ToastHelper.show(complain.getApplicationContext(), "投诉失败");
    		}
    	}

		/**
		 * A transport failure does nothing: no toast is shown and the complaint screen stays open.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			
		}

		@Override
		public void onForceUpdate(int statusCode, Header[] headers,
				String response) {
			ToastHelper.show(complain.getApplicationContext(), "投诉失败");
		}

	}
