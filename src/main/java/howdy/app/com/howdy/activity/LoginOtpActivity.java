/*
 * Runs the OTP step of login: an OTP request goes out as soon as the screen opens and again on
 * each resend tap, and the verify tap posts the typed code. sendOtp and verifyOtp only build their
 * URLs, from the pre-login access token and CommonUtils.Mobile, and hand them to call, whose
 * verify flag decides whether a successful reply is simply accepted or turned into a session. A
 * verified reply stores the session fields and replaces this screen with MainActivity.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONException;
import org.json.JSONObject;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

/**
 * Login step 2: sends an OTP to the number MobileNumberRegisterActivity left in CommonUtils.Mobile,
 * checks the code typed, stores the session and opens MainActivity.
 */
public class LoginOtpActivity extends Activity {

    EditText otp_code_et;
    TextView otp_number_tv, otp_verifytv, otp_resendtv;
    /**
     * Built on the first call and reused by every later one; stopped in onDestroy.
     */
    RequestQueue queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_otp);

        otp_code_et = (EditText) findViewById(R.id.otp_code_et);
        otp_number_tv = (TextView) findViewById(R.id.otp_number_tv);
        otp_verifytv = (TextView) findViewById(R.id.otp_verifytv);
        otp_resendtv = (TextView) findViewById(R.id.otp_resendtv);
        // CommonUtils.Mobile is read here and in each URL, so it must be set before this screen
        // starts.
        otp_number_tv.setText("Enter the OTP sent to " + CommonUtils.Mobile);

        otp_verifytv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked, so a code of only spaces counts as empty and sends
                // no request.
                if (otp_code_et.getText().toString().trim().equals("")) {
                    otp_code_et.setError("Please Enter OTP");
                } else {
                    verifyOtp(otp_code_et.getText().toString().trim());
                }
            }
        });
        otp_resendtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendOtp();
            }
        });
        // The first OTP is requested without a tap; the resend button repeats this same call.
        sendOtp();
    }

    @Override
    protected void onDestroy() {
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    private void sendOtp() {
        String url = HowdyUtils.login_otp_send(LoginSessionManagement.beforeLogin_getAccessToken(getApplicationContext()), CommonUtils.Mobile);
        Log.e("login_otp_send", url);
        // false: a successful send reply shows nothing and leaves the screen as it is.
        call(url, false);
    }

    private void verifyOtp(String otp) {
        String url = HowdyUtils.login_otp_verify(LoginSessionManagement.beforeLogin_getAccessToken(getApplicationContext()), CommonUtils.Mobile, otp);
        Log.e("login_otp_verify", url);
        // true: only this path can create the session and open MainActivity.
        call(url, true);
    }

    /** Posts a call; a reply with "Error" other than false shows its message. */
    private void call(String url, final boolean verify) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any value other than the exact text "false", e.g. "true", is a failure; a
                    // missing Error field throws and gives the retry toast instead.
                    if (!jsonObject.getString("Error").equals("false")) {
                        CommonUtils.toastShort(getApplicationContext(), jsonObject.getString("message"));
                    } else if (verify) {
                        // All six data fields must be present: one missing throws before
                        // createOtpSession, so no session is stored and the retry toast shows.
                        JSONObject data = jsonObject.getJSONObject("data");
                        LoginSessionManagement.createOtpSession(getApplicationContext(), data.getString("access_token"),
                                data.getString("username"), data.getString("user_id"), data.getString("login_as_admin"),
                                data.getString("matrix_user_id"), data.getString("matrix_access_token"));
                        Intent intent = new Intent(LoginOtpActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing keeps back from MainActivity from returning to the OTP screen.
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.toastShort(getApplicationContext(), "Please try again");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", String.valueOf(error));
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                CommonUtils.toastShort(getApplicationContext(), "Please try again");
            }
        });
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(request);
        // Removing the cache entry keeps a repeated send or verify from being answered from
        // Volley's cache.
        queue.getCache().remove(url);
    }
}
