/*
 * Shows a web page where the user sets permissions for one event, then reports success and leaves.
 * onCreate reads the event id from the launching intent and builds the page URL from it, the
 * stored user id and the access token. It loads that URL in a WebView with JavaScript and DOM
 * storage on. A custom WebViewClient watches each URL for the dashboard route, hides the WebView
 * when it appears, and shows a success dialog once that page finishes loading. URLs are logged
 * only after maskToken hides the access token.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

public class AskQuestionWebviewActivity extends Activity {
	WebView webView_ask_question;
	/**
	 * Trimmed event id from the intent, used as a path segment of the page URL.
	 */
	String event_id;
	RelativeLayout rly_back_arrow;
	ImageView img_inside_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ask_question_webview);
		rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
		webView_ask_question = (WebView) findViewById(R.id.webView_ask_question);
		img_inside_title = (ImageView) findViewById(R.id.img_inside_title);

		// A nonzero partner id loads the stored logo into the title image; both branches leave the
		// image visible.
		if (CommonUtils.partner_id != 0) {
			Picasso.with(getApplicationContext())
					.load(LoginSessionManagement.getLogoUrl(getApplicationContext()))
					.into(img_inside_title);
			img_inside_title.setVisibility(View.VISIBLE);
			Log.e("logo_url", "");

		} else {
			img_inside_title.setVisibility(View.VISIBLE);
		}

		// The intent must carry an "event_id" string; without it trim is called on null and
		// onCreate throws.
		event_id = getIntent().getStringExtra("event_id").trim();
		webView_ask_question.getSettings().setJavaScriptEnabled(true);
		webView_ask_question.getSettings().setDomStorageEnabled(true);
		WebViewClient webViewClient = new WebViewClient();
		webView_ask_question.setWebViewClient(webViewClient);
		webView_ask_question.getSettings()
				.setJavaScriptEnabled(true);
		webView_ask_question.getSettings().setDomStorageEnabled(true);
		webView_ask_question.getSettings().setLoadWithOverviewMode(true);

		webView_ask_question.getSettings().setUseWideViewPort(true);
		webView_ask_question.getSettings().setBuiltInZoomControls(true);

		// The current time in milliseconds fills the str query parameter, so each load's URL
		// differs from the one before.
		Long tsLong = System.currentTimeMillis();
		String ts = tsLong.toString();
		// The event id, user id and access token travel as path segments, which the page's server
		// reads.
		webView_ask_question.loadUrl(HowdyUtils.QUESTION_WEB() + "event_permission/"
				+ event_id + "/" + LoginSessionManagement.getUserId(this) + "/"
				+ LoginSessionManagement.getAccessToken(this) + "?str=" + ts);
		rly_back_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();

			}
		});

		// This client replaces the plain one set above, so these callbacks handle every page of
		// the flow.
		webView_ask_question.setWebViewClient(new WebViewClient() {
			@SuppressLint("LongLogTag")
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Log.e("your current url when webpage loading..", maskToken(url));
				// Reaching the dashboard route hides the page. The flow ends from the success
				// dialog shown once the load finishes.
				if (url.contains(HowdyUtils.QUESTION_WEB() + "dashboard/")) {
					view.setVisibility(View.INVISIBLE);
				}
			}

			public void onPageFinished(WebView view, String url) {
				System.out.println("your current url when webpage loading.. finish"
						+ maskToken(url));
				super.onPageFinished(view, url);
				// The success dialog is built only here, once per finished load of a dashboard
				// URL, over a page already hidden by the other callbacks.
				if (url.contains(HowdyUtils.QUESTION_WEB() + "dashboard/")) {
                   
					    webView_ask_question.setVisibility(View.INVISIBLE);
					    final Dialog dialog = new Dialog(AskQuestionWebviewActivity.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom_dialog_box);
						 dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						// Touches outside the dialog do not dismiss it; OK cancels the dialog and
						// then goes back, which by default finishes this activity.
						dialog.setCanceledOnTouchOutside(false);
						ImageView imageView_success = (ImageView) dialog
								.findViewById(R.id.imageView_success);
						TextView textView_howdy = (TextView) dialog
								.findViewById(R.id.textView_howdy);
						TextView textView_display_msg = (TextView) dialog
								.findViewById(R.id.textView_display_msg);
						RelativeLayout rly_button_ok = (RelativeLayout) dialog
								.findViewById(R.id.rly_button_ok);
						dialog.getWindow().setBackgroundDrawable(
								new ColorDrawable(android.graphics.Color.TRANSPARENT));
						textView_display_msg.setText("Event permissions set successfully.");
						rly_button_ok
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(
											View paramAnonymousView) {
										dialog.cancel();
										onBackPressed();
									}
								});
						dialog.show();
			
				}
			}

			public void onLoadResource(WebView view, String url) {
				super.onLoadResource(view, url);
				// Resources whose URL contains the dashboard route also hide the view, so it stays
				// hidden while that page's parts load.
				if (url.contains(HowdyUtils.QUESTION_WEB() + "dashboard/")) {
					view.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				System.out.println("when you click on any interlink on webview that time you got url :-"
						+ maskToken(url));
				if (url.contains(HowdyUtils.QUESTION_WEB() + "dashboard/")) {
					view.setVisibility(View.INVISIBLE);
				}
				// The default returns false, so the WebView itself loads every link, the dashboard
				// one included.
				return super.shouldOverrideUrlLoading(view, url);

			}

		});
	}

	// Hides the access token before a URL is written to the log
	private String maskToken(String url) {
		String token = LoginSessionManagement.getAccessToken(this);
		// A null URL, or an absent or empty token, returns the URL unchanged.
		if (url == null || token == null || token.isEmpty()) {
			return url;
		}
		return url.replace(token, "***");
	}
}
