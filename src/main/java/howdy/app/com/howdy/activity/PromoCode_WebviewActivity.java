/*
 * Opens an event's promo page in a WebView and closes itself once navigation finishes on an event
 * page. The URL is built from HowdyUtils.PROMO_WEB(), the intent's event_id, the user id, the
 * access token and a timestamp query value. Logo handling and WebView settings match
 * PaymentWebview. The WebViewClient logs navigation, and when a finished page's URL contains
 * PROMO_WEB() plus "event/", it calls onBackPressed to return to the caller.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

public class PromoCode_WebviewActivity extends Activity {
    WebView webView_promocode;
    RelativeLayout rly_back_arrow;
    String event_id;
    ImageView img_inside_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promocode_webview);

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        webView_promocode = (WebView) findViewById(R.id.webView_promocode);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);

        // Both branches make the title image visible, but only a nonzero partner_id loads the
        // stored logo URL into it.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }

        Intent intent = getIntent();
        // The extra is required, because trim() on a missing event_id throws. Trimming keeps stray
        // spaces out of the URL path.
        event_id = intent.getStringExtra("event_id").trim();

        webView_promocode.getSettings().setJavaScriptEnabled(true);
        webView_promocode.getSettings().setDomStorageEnabled(true);
        final WebViewClient mywebViewclient = new WebViewClient();
        // Replaced by the client set after the back-arrow listener, so only that later client's
        // callbacks run.
        webView_promocode.setWebViewClient(mywebViewclient);
        webView_promocode.getSettings().setJavaScriptEnabled(true);
        webView_promocode.getSettings().setDomStorageEnabled(true);
        webView_promocode.getSettings().setLoadWithOverviewMode(true);
        webView_promocode.getSettings().setUseWideViewPort(true);
        webView_promocode.getSettings().setBuiltInZoomControls(true);
        String srt = Long.valueOf(System.currentTimeMillis()).toString();

        // The path order is promo/eventId/userId/token, followed by ?str= and the current time in
        // milliseconds. For example, event 7, user 3, token t and time 1000 give
        // PROMO_WEB()+"promo/7/3/t?str=1000". The timestamp makes each launch's URL different.
        final String url = HowdyUtils.PROMO_WEB() + "promo/" + event_id + "/" + LoginSessionManagement.getUserId(PromoCode_WebviewActivity.this) + "/" + LoginSessionManagement.getAccessToken(PromoCode_WebviewActivity.this)+ "?" + "str=" + srt;
        webView_promocode.loadUrl(url);

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView_promocode.setWebViewClient(new WebViewClient() {
            @SuppressLint("LongLogTag")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("your current url when webpage loading..", "started");
                if (url.contains("https://site.service.example/#/dashboard/")) {
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("your current url when webpage loading.. finish");
                super.onPageFinished(view, url);
                // The dashboard test runs first, so a URL containing the dashboard address never
                // triggers the back navigation, even if it also contains the event path. A
                // finished event page ends this screen through onBackPressed.
                if (url.contains("https://site.service.example/#/dashboard/")) {
                } else if (url.contains(HowdyUtils.PROMO_WEB() + "event/")) {
                    onBackPressed();
                }
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if (url.contains("https://site.service.example/#/dashboard/")) {
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                if (url.contains("https://site.service.example/#/dashboard/")) {
                }
                // Returning the base result keeps tapped links inside this WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
