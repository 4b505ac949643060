/*
 * Shows a group's page inside a WebView, signing in through an autologin URL built from the user's
 * access token and the intent's group_id. When CommonUtils.partner_id is nonzero, Picasso loads
 * the partner logo into the title image. The back arrow simply calls onBackPressed. The final
 * WebViewClient only logs page events and keeps link navigation inside the WebView.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class PaymentWebview extends AppCompatActivity {
    WebView webView_ask_question;
    String user_access_token, group_id, group_info;
    RelativeLayout rly_back_arrow;
    ImageView img_inside_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_layout);

        Intent intent = getIntent();
        // Goes straight into the URL; a missing extra becomes the text "null" in the path.
        group_id = intent.getStringExtra("group_id");
        group_info = intent.getStringExtra("group_info_web");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        webView_ask_question = (WebView) findViewById(R.id.webView_ask_question);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);

        // Both branches show the title image, but only a nonzero partner_id loads the stored logo
        // URL into it.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }

        // JavaScript and DOM storage are enabled for the page's scripts. Overview mode and wide
        // viewport fit the page to the screen width, and the built-in zoom controls allow zooming.
        webView_ask_question.getSettings().setJavaScriptEnabled(true);
        webView_ask_question.getSettings().setDomStorageEnabled(true);
        final WebViewClient mywebViewclient = new WebViewClient();
        // Replaced by the client set after the back-arrow listener, so only that later client's
        // callbacks run.
        webView_ask_question.setWebViewClient(mywebViewclient);
        webView_ask_question.getSettings().setJavaScriptEnabled(true);
        webView_ask_question.getSettings().setDomStorageEnabled(true);
        webView_ask_question.getSettings().setLoadWithOverviewMode(true);
        webView_ask_question.getSettings().setUseWideViewPort(true);
        webView_ask_question.getSettings().setBuiltInZoomControls(true);
        String srt = Long.valueOf(System.currentTimeMillis()).toString();
        // Built from the current access token and group_id: token abc and group 42 give a path
        // ending in /autologin/abc/groups/42.
        final String url = "https://partner.service.example/autologin/" + LoginSessionManagement.getAccessToken(getApplicationContext()) + "/groups/" + group_id;
        webView_ask_question.loadUrl(url);

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView_ask_question.setWebViewClient(new WebViewClient()
        {
            @SuppressLint("LongLogTag")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Log.e("your current url when webpage loading..", "page started");
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                System.out.println("your current url when webpage loading.. finish");
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                System.out.println("when you click on any interlink on webview that time you got url :-" + url);
                // The base client returns false, so tapped links load inside this WebView rather
                // than being handed to another app.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
    }
}
