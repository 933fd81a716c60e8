/*
 * WebView client for the HTML screen that logs every navigation and takes over all of them. Links
 * outside the page's base URL are parsed: plain HTTP ones load back into the same WebView, and
 * other protocols are routed to app screens.
 */
package com.pelvano.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelvano.protocol.ProtocolRouter;
import com.pelvano.protocol.ProtocolType;
import com.pelvano.protocol.YimiProtocolEntity;
import com.pelvano.util.Logger;

class ShowHtmlWebViewClient extends WebViewClient {

    final Act_ShowHtml html;


    ShowHtmlWebViewClient(Act_ShowHtml html) {
        this.html = html;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.e("yimi", "url:" + url);
        if (!url.contains(html.url)) {
            YimiProtocolEntity en = ProtocolRouter.parse(url);
            if (en.getProtocolType() == ProtocolType.YIMI_HTTP) {
                html.webView.loadUrl(url);
            } else {
                ProtocolRouter.route(html, en);
            }
            // Both branches return true, so the WebView never loads a link on its own.
            return true;
        }
        return true;
    }
}
