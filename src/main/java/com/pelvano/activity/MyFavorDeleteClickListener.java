/*
 * Handles a tap on one favourite's delete button. It records the item on Act_MyFavor. Then, only
 * when the network is available, it shows the progress dialog and posts the user id, item id and
 * item type to the favourite-delete endpoint. Act_MyFavor.DeleteFavorHandler receives the reply.
 */
package com.pelvano.activity;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.pelvano.dto.ItemFavorResult;
import com.pelvano.util.AppPrefs;
import com.pelvano.util.HttpClient;
import com.pelvano.util.NetworkUtil;
import com.pelvano.util.ServerConfig;
import com.pelvano.util.StringUtils;
import com.pelvano.util.Logger;

/** 删除按钮点击响应器 */
class MyFavorDeleteClickListener implements View.OnClickListener {

	/** 拥有此响应器的 Act_MyFavor */
	final Act_MyFavor activity;

	/** 相应的项 */
	final ItemFavorResult item;

	/**
	 * 构造点击响应器
	 *
	 * @param myFavor 拥有此响应器的 Act_MyFavor
	 * @param result 相应的项
	 */
	MyFavorDeleteClickListener(Act_MyFavor myFavor, ItemFavorResult result) {
		activity = myFavor;
		item = result;
	}

	/** 点击删除按钮，网络可用时发出删除请求 */
	@Override
	public void onClick(View view) {
		int userId;
		HttpClient client;
		RequestParams params;

		// This is stored before the network check, so selectedItem changes even when no request is
		// sent.
		activity.selectedItem = item;

		userId = AppPrefs.getUserId();

		// With no network nothing is sent, nothing is shown and the progress dialog stays hidden.
		if (NetworkUtil.isNetworkAvailable(activity.activity)) {
			activity.progressDialog.show();
			client = new HttpClient();
			params = new RequestParams();
			// RequestParams takes strings, so each number is converted first; ids carries this
			// single item's id.
			params.add("stuId", String.valueOf(userId));
			params.add("ids", String.valueOf(item.getId()));
			params.add("type", String.valueOf(item.getType()));

			Logger.log("删除 收藏：：：", ServerConfig.favorDeletePath + params);
			// The activity.new call binds the inner handler to this Act_MyFavor instance.
			client.post(ServerConfig.buildUrl(ServerConfig.favorDeletePath),
					params, activity.new DeleteFavorHandler());
		}
	}

}
