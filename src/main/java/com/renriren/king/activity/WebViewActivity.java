/*
 * Loads the url from its start intent into a WebView, with scripts enabled only when the caller
 * asks. Web links open inside the view, and other links go to DeepLinkUtils.
 */
package com.renriren.king.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.renriren.king.R;
import com.renriren.king.log.LogUtils;
import com.renriren.king.utils.DeepLinkUtils;

/** Shows a web page (agreement, privacy, help). */
public class WebViewActivity extends AppCompatActivity {
    private static final String TAG = WebViewActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.web_view);
        // Scripts stay off unless the intent carries javaScript true.
        webView.getSettings().setJavaScriptEnabled(getIntent().getBooleanExtra("javaScript", false));
        webView.setWebViewClient(new WebViewClient() {
            /** A deep link opens its app through DeepLinkUtils; web links stay here. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // For http or https urls this returns false, so the WebView loads them. For any
                // other scheme it returns openDeepLink's result, so a link that cannot be opened
                // is left for the WebView to load.
                return !URLUtil.isNetworkUrl(url) && DeepLinkUtils.openDeepLink(WebViewActivity.this, url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * @param javaScript whether the page runs its scripts (the help centre is a script page)
     */
    public static void start(Context context, String url, boolean javaScript) {
        try {
            Intent intent = new Intent(context, WebViewActivity.class);
            // NEW_TASK lets a non-activity context start this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            intent.putExtra("javaScript", javaScript);
            context.startActivity(intent);
            LogUtils.errorWithTag(TAG, "startActivity url = " + url);
        } catch (Exception e) {
            // A failed start is logged, not thrown.
            LogUtils.errorWithTag(TAG, "start Exception: " + e);
        }
    }
}
