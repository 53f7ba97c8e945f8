package com.renriren.king.utils;

import android.content.Context;
import android.webkit.URLUtil;

import com.renriren.king.activity.WebViewActivity;

/** Opens a url: a deep link (any non-http url) through DeepLinkUtils, a web page in WebViewActivity. */
public class UrlOpener {

    public static void openUrl(Context context, String url) {
        if (!URLUtil.isNetworkUrl(url) && DeepLinkUtils.openDeepLink(context, url)) {
            return;
        }
        WebViewActivity.start(context, url, true);
    }
}
