/*
 * Shows an event's question page in a WebView, then routes the user onward once that page moves to
 * the event address. `onCreate` reads the event, count, show and origin values from the Intent. It
 * builds the question address from those values plus the user id and access token, and loads it.
 * The WebViewClient watches page starts, resource loads and links for an address containing the
 * event path. Those cases call `onBackPressed`, while a finished page instead hides the WebView
 * and offers a confirmation dialog. The `from` value decides where the back action and the
 * dialog's OK button lead: the contact page, the buy screen, an accept call to the server, or
 * simply closing. The accept call posts through a Volley queue that is created on first use and
 * stopped in `onDestroy`.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackQuestionStatusWebviewActivity extends Activity {
    RelativeLayout rly_back_arrow;
    ImageView img_inside_title;
    /**
     * All four are filled from Intent extras in `onCreate`; `from` picks the route taken by the
     * back action and the dialog.
     */
    String event_id, count, from, show_id;
    /**
     * Starts empty and is passed on as the `array_room_id` extra to every screen opened from here.
     */
    ArrayList<String> array_room_id;
    WebView webView_question_status;
    /**
     * Null until the first accept call creates it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_questionstatus_webview);

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        webView_question_status = (WebView) findViewById(R.id.webView_question_status);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);

        // A nonzero partner id loads the partner logo stored in the session into the title image;
        // both branches leave the title image visible.
        if (CommonUtils.partner_id != 0) {
            String url_logo = LoginSessionManagement.getLogoUrl(getApplicationContext());
            Picasso.with(getApplicationContext())
                    .load(url_logo)
                    .into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }

        // The Intent must carry all four extras, since each value is trimmed at once.
        event_id = getIntent().getStringExtra("event_id").trim();
        count = getIntent().getStringExtra("count").trim();
        show_id = getIntent().getStringExtra("show_id").trim();
        from = getIntent().getStringExtra("from").trim();

        array_room_id = new ArrayList<String>();

        webView_question_status.getSettings().setJavaScriptEnabled(true);
        webView_question_status.getSettings().setDomStorageEnabled(true);
        final WebViewClient webViewClient = new WebViewClient();
        webView_question_status.setWebViewClient(webViewClient);



        webView_question_status.getSettings().setJavaScriptEnabled(true);
        webView_question_status.getSettings().setDomStorageEnabled(true);
        // Overview mode with a wide viewport fits the page to the screen width; built-in zoom lets
        // the user scale it.
        webView_question_status.getSettings().setLoadWithOverviewMode(true);
        webView_question_status.getSettings().setUseWideViewPort(true);
        webView_question_status.getSettings().setBuiltInZoomControls(true);

        // The current time in milliseconds is sent as the `str` query value, so each load asks for
        // a distinct address.
        String toke=Long.valueOf(System.currentTimeMillis()).toString();
        // For event 12, user 7 and count 3 this gives ATTEND_WEB +
        // "question/12/7/<token>/3?str=<millis>".
        String url=HowdyUtils.ATTEND_WEB() + "question/"+event_id+"/"+LoginSessionManagement.getUserId(TrackQuestionStatusWebviewActivity.this)+"/"+LoginSessionManagement.getAccessToken(TrackQuestionStatusWebviewActivity.this)+"/"+count+"?str="+toke;
        webView_question_status.loadUrl(url);


        // Set in the same `onCreate` pass as `loadUrl`, so this client, not the plain one,
        // receives the first page's callbacks.
        webView_question_status.setWebViewClient(new WebViewClient() {

            @SuppressLint("LongLogTag")
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Logged with the access token masked.
                Log.e("your current url when webpage loading..", withoutToken(url));
                // Reaching the event path leaves the screen through `onBackPressed`, which routes
                // by `from`.
                if(url.contains(HowdyUtils.ATTEND_WEB() + "event/")){
                    onBackPressed();
                }


            }

            // this method is for when webpage finishd loading
            public void onPageFinished(WebView view, String url) {
                System.out.println("your current url when webpage loading.. finish" + withoutToken(url));
                super.onPageFinished(view, url);
                // On finishing an event-path page, the WebView is hidden and a confirmation dialog
                // is offered in its place.
                if(url.contains(HowdyUtils.ATTEND_WEB() + "event/")){
                    webView_question_status.setVisibility(View.INVISIBLE);

                    final Dialog dialog = new Dialog(TrackQuestionStatusWebviewActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_box);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Touches outside the dialog do not close it.
                    dialog.setCanceledOnTouchOutside(false);

                    ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
                    TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                    TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                    RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    textView_display_msg.setText("User information set successfully.");

                    rly_button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            // "home" opens the contact page with alert and home set to "0".
                            // "event_buy" posts the accept call and waits for its reply. Any other
                            // value opens the contact page with both set to "1".
                            if (from.equals("home")) {
                                Intent intent = new Intent(TrackQuestionStatusWebviewActivity.this, Event_Buy_Activity_contactpage.class);
                                intent.putExtra("event_id", event_id);
                                intent.putExtra("show_id", show_id);
                                intent.putExtra("str_title", "");
                                intent.putStringArrayListExtra("array_room_id", array_room_id);
                                intent.putExtra("View_id", "0");
                                intent.putExtra("alert", "0");
                                intent.putExtra("home", "0");
                                startActivity(intent);
                                finish();

                            } else if (from.equals("event_buy")) {
                                Success_Accept_Call();

                            } else {
                                Intent intent = new Intent(TrackQuestionStatusWebviewActivity.this, Event_Buy_Activity_contactpage.class);
                                intent.putExtra("event_id", event_id);
                                intent.putExtra("str_title", "");
                                intent.putExtra("View_id", "0");
                                intent.putExtra("show_id", show_id);
                                intent.putExtra("alert", "1");
                                intent.putExtra("home", "1");
                                intent.putStringArrayListExtra("array_room_id", array_room_id);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });


                    // Skipped once the activity is finishing, for example after an earlier
                    // callback for the same address called `onBackPressed`.
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }

            }




            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

                // Sub-resources are checked too, so an event-path address anywhere in the page
                // triggers the back route.
                if(url.contains(HowdyUtils.ATTEND_WEB() + "event/")){
                    onBackPressed();
                }

            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("when you click on any interlink on webview that time you got url :-" + withoutToken(url));
                if(url.contains(HowdyUtils.ATTEND_WEB() + "event/")){
                    onBackPressed();
                }
                // Returns the default answer, so the link still loads in the WebView even after
                // the back route has started.
                return super.shouldOverrideUrlLoading(view, url);
            }

        });



        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    // hides the access token, which the address carries, before logging
    private String withoutToken(String url) {
        // An empty token is left alone, because replacing an empty string would insert the mask
        // between every character.
        String token = LoginSessionManagement.getAccessToken(this);
        return token.isEmpty() ? url : url.replace(token, "***");
    }

    @Override
    public void onBackPressed() {
        // Several WebView callbacks can call this for one navigation; once the activity is
        // finishing, later calls return at once.
        if (isFinishing()) return;
        // The default back handling closes this activity; for "event_buy" the buy screen is opened
        // as well, and "pay" and "home" only close.
        super.onBackPressed();
        if(from.equals("pay")) {
            finish();

        } else if(from.equals("event_buy")){
            Intent intent = new Intent(TrackQuestionStatusWebviewActivity.this, Event_Buy_Activity.class);
            intent.putExtra("event_id", event_id);
            intent.putExtra("show_id", show_id);
            intent.putStringArrayListExtra("array_room_id", array_room_id);
            startActivity(intent);
            finish();

        } else if (from.equals("home")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A queue exists only after an accept call, so this stops its dispatchers when one was
        // made.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

    private void Success_Accept_Call() {
        // The address carries the token, event id, the fixed "1", count and the user name trimmed
        // with plus signs removed; " +12 " becomes "12".
        String url = HowdyUtils.Event_By_attend_accept_call(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, "1", count, LoginSessionManagement.getUserName(getApplicationContext()).toString().trim().replace("+", ""));
        Log.e("event_by_attend_accept_call", url);

        final ProgressDialog dialog = new ProgressDialog(TrackQuestionStatusWebviewActivity.this);
        dialog.setMessage("Loading...");
        // Cannot be dismissed by the user; it stays until a reply or an error arrives.
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            public void onResponse(String response) {
                if (response != null) {
                    Log.e("event_by_attend_accept_call", response);
                    if (!isFinishing())
                        dialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Success is the string "false" in Error; on success the event id is
                        // recorded in ACCEPTED_OR_DECLINED before data is checked.
                        if (jsonObject.getString("Error").equals("false")) {
                            CommonUtils.ACCEPTED_OR_DECLINED.add(event_id);
                            if (jsonObject.has("data")) {
                                // The result is unused: this only checks that data is a JSON
                                // object, and anything else throws into the catch and its toast.
                                jsonObject.getJSONObject("data");
                                Intent intent = new Intent(TrackQuestionStatusWebviewActivity.this, Event_Buy_Activity_contactpage.class);
                                intent.putExtra("event_id", event_id);
                                intent.putExtra("str_title", "");
                                intent.putExtra("View_id", "0");
                                intent.putExtra("show_id", show_id);
                                intent.putExtra("alert", "1");
                                intent.putExtra("home", "1");
                                intent.putStringArrayListExtra("array_room_id", array_room_id);
                                startActivity(intent);
                                finish();

                            } else {
                                CommonUtils.toastShort(TrackQuestionStatusWebviewActivity.this, "No data");
                            }

                        } else {
                            CommonUtils.toastShort(TrackQuestionStatusWebviewActivity.this, jsonObject.getString("message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.toastShort(TrackQuestionStatusWebviewActivity.this, "Something went wrong, please try again.");
                    }
                } else {
                    // A null reply only closes the progress dialog, with no message.
                    if (!isFinishing())
                        dialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!isFinishing())
                        dialog.dismiss();
                    CommonUtils.toastShort(TrackQuestionStatusWebviewActivity.this, "Something went wrong, please try again.");
                }
            }
        }) {

            // No body fields are sent; every value travels in the address.
            protected Map<String, String> getParams() {
                Map<String, String> map_object = new HashMap<String, String>();
                return map_object;
            }

            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };


        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(TrackQuestionStatusWebviewActivity.this);
        requestQueue.add(request);
        // Drops any cached reply stored for this address.
        requestQueue.getCache().remove(url);
    }
}
