/*
 * Shows an event's early-bird discount page from the web server inside a WebView, and closes
 * itself once the web flow reaches an event page. onCreate reads the event ID from the launching
 * intent and configures the WebView. It then shows the header logo and loads a URL built from the
 * event ID, the stored user ID, the access token and a timestamp. A WebViewClient watches page
 * loads and logs each URL through maskToken, so the access token is not written out. When a
 * finished page's URL contains the event path, the client calls onBackPressed.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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

public class EarlyBirdDiscount_WebviewActivity extends Activity {
    WebView webView_early_bird_discount;
    RelativeLayout rly_back_arrow;
    String event_id;
    ImageView img_inside_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.early_bird_discount_webview);

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        webView_early_bird_discount = (WebView)findViewById(R.id.webView_early_bird_discount);
        // The launching intent must carry an "event_id" string extra, because trim is called on it
        // directly; surrounding whitespace is removed before the ID goes into the URL path.
        event_id=getIntent().getStringExtra("event_id").trim();
        webView_early_bird_discount.getSettings().setJavaScriptEnabled(true);
        webView_early_bird_discount.getSettings().setDomStorageEnabled(true);
        WebViewClient WebClient = new WebViewClient();
        webView_early_bird_discount.setWebViewClient(WebClient);
        webView_early_bird_discount.getSettings().setJavaScriptEnabled(true);
        webView_early_bird_discount.getSettings().setDomStorageEnabled(true);
        webView_early_bird_discount.getSettings().setLoadWithOverviewMode(true);
        webView_early_bird_discount.getSettings().setUseWideViewPort (true);
        webView_early_bird_discount.getSettings().setBuiltInZoomControls(true);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
        // A nonzero partner ID loads the partner logo URL from the session into the header image;
        // both branches leave the image visible.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }
        // Milliseconds since the epoch, appended as the str query value so each load requests a
        // different URL.
        String str= Long.valueOf(System.currentTimeMillis()).toString();
        // Example: with DISCOUNT_WEB() returning base B, event 42, user 7 and token T, the loaded
        // URL is B + "discount/42/7/T?str=" followed by the timestamp.
        webView_early_bird_discount.loadUrl(HowdyUtils.DISCOUNT_WEB() + "discount/"+event_id+"/"+ LoginSessionManagement.getUserId(this)+"/"+LoginSessionManagement.getAccessToken(this)+"?str="+str);
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // This client replaces the plain WebViewClient set earlier, so from here on these
        // overrides receive the page events.
        webView_early_bird_discount.setWebViewClient(new WebViewClient() {
            @SuppressLint("LongLogTag")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("your current url when webpage loading..",maskToken(url));
                if(url.contains("http://app.example/#/dashboard/")){


                }
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                System.out.println("your current url when webpage loading.. finish" + maskToken(url));
                super.onPageFinished(view, url);
                if(url.contains("http://app.example/#/dashboard/")){


                }else if(url.contains(HowdyUtils.DISCOUNT_WEB() + "event/")){
                    onBackPressed();
                }
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                if(url.contains("http://app.example/#/dashboard/")){
                }
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                System.out.println("when you click on any interlink on webview that time you got url :-" + maskToken(url));
                if(url.contains("http://app.example/#/dashboard/")){


                }
                // The base implementation returns false, so the WebView follows each link itself
                // instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    // Hides the access token before a URL is logged
    private String maskToken(String url) {
        // The token is read from the session on every call, so the mask always matches the
        // currently stored token.
        String token = LoginSessionManagement.getAccessToken(this);
        // With no URL, or no non-empty token, there is nothing to mask, and the URL is returned as
        // given.
        if (url == null || token == null || token.isEmpty()) {
            return url;
        }
        return url.replace(token, "***");
    }
}
