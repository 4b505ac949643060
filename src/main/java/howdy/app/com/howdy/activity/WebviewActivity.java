/*
 * Shows the website's question page for the event in CommonUtils.event_id inside a WebView. The
 * URL is built from the event id, the logged-in user's id and access token, plus a timestamp
 * query. JavaScript and DOM storage are on so the page can run. Back steps through the WebView's
 * own history before leaving the activity.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

/**
 * The website's ask-questions page of the event in CommonUtils.event_id, in a WebView. Opened by
 * SingleEvent_EditActivity ("Use Website to ask questions") without extras, so the page is the one
 * AskQuestionWebviewActivity opens for that event.
 */
public class WebviewActivity extends Activity {

    WebView webView;
    RelativeLayout rly_back_arrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        webView = (WebView) findViewById(R.id.webView);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Overview mode with a wide viewport fits a desktop-width page to the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // With a WebViewClient set, links on the page open in this WebView instead of an outside
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // The path is event_permission/<event id>/<user id>/<token>, and the str query carries the
        // current time in milliseconds, so the URL differs on each load.
        webView.loadUrl(HowdyUtils.QUESTION_WEB() + "event_permission/"
                + CommonUtils.event_id + "/" + LoginSessionManagement.getUserId(this) + "/"
                + LoginSessionManagement.getAccessToken(this) + "?str=" + System.currentTimeMillis());

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Pages visited inside the WebView are unwound one at a time; only with no history left
        // does the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
