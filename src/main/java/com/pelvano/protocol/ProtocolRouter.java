package com.pelvano.protocol;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.pelvano.activity.Act_Corp;
import com.pelvano.activity.Act_PtJobDetail;
import com.pelvano.activity.BannerWebView;

/**
 * Parses the links the server sends (banners, hot jobs, pushes, web pages) and opens their
 * screens.
 */
public class ProtocolRouter {

	/**
	 * yimi://jobdetail?id=12 and yimi://corpdetail?id=3 give a job or company link, http:// and
	 * https:// a web page. Anything else, or an id that is not a number, gives YIMI_NONE.
	 */
	public static YimiProtocolEntity parse(String url) {
		YimiProtocolEntity entity = new YimiProtocolEntity();
		entity.url = url;
		if (url == null) {
			return entity;
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			entity.protocolType = ProtocolType.YIMI_HTTP;
		} else if (url.startsWith("yimi://jobdetail") || url.startsWith("yimi://corpdetail")) {
			try {
				entity.id = Integer.parseInt(Uri.parse(url).getQueryParameter("id"));
				entity.protocolType = url.startsWith("yimi://jobdetail") ? ProtocolType.YIMI_JOB_DETAIL
						: ProtocolType.YIMI_CORP_DETAIL;
			} catch (NumberFormatException e) {
				entity.protocolType = ProtocolType.YIMI_NONE;
			}
		}
		return entity;
	}

	/**
	 * Job links open the job detail, company links the company page and web links BannerWebView
	 * with the entity's title. YIMI_NONE opens nothing.
	 */
	public static void route(Activity activity, YimiProtocolEntity entity) {
		Intent intent;
		switch (entity.protocolType) {
		case YIMI_HTTP:
			intent = new Intent(activity, BannerWebView.class);
			intent.putExtra("url", entity.url);
			intent.putExtra("title", entity.title);
			break;
		case YIMI_JOB_DETAIL:
			intent = new Intent(activity, Act_PtJobDetail.class);
			intent.putExtra("jobId", entity.id);
			break;
		case YIMI_CORP_DETAIL:
			intent = new Intent(activity, Act_Corp.class);
			intent.putExtra("corpId", entity.id);
			break;
		default:
			return;
		}
		activity.startActivity(intent);
	}
}
