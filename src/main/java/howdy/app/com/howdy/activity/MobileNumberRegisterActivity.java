/*
 * Runs the phone-number entry screen that comes before OTP login. onCreate starts a token request,
 * and its response triggers two follow-ups: a country-list lookup that prefills the dialing code
 * from the network country ISO, and, when CommonUtils.partner_id is nonzero, a partner lookup that
 * saves branding to the session and shows the partner logo and slogan. The send button checks the
 * dialing code, the number length, connectivity and the terms checkbox. It then writes the number
 * parts into static CommonUtils fields and either runs a group-membership check for partners or
 * opens LoginOtpActivity directly. Every request uses one lazily created Volley queue, which is
 * stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.bumptech.glide.Glide;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.services.NetworkCheck;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileNumberRegisterActivity extends Activity {

    /**
     * otpMobileNumber holds the local number; otp_phonecode_et holds the dialing code, typed with
     * or without a leading plus.
     */
    EditText otpMobileNumber,otp_phonecode_et;
    TextView sendOtpTv,txtview_plus,bg_event_group_hub1;
    ImageView login_logo;
    CheckBox termsaccept_checkBox;
    TextView txt_termsandconditions;
    /**
     * Rebuilt on each send click: countryCodeForVolley always starts with a plus,
     * countrycodeonlyvolley is the raw code text, and mobileNumberFoVolley joins the plus label
     * text, the trimmed code and the number.
     */
    String countryCodeForVolley,mobileNumberFoVolley,countrycodeonlyvolley;
    /**
     * Requested together in onCreate on API 23 and above; onRequestPermissionsResult reads the
     * first three results by position, so the order of this array matters there.
     */
    String perms[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS, "android.permission.REQUEST_ID_MULTIPLE_PERMISSIONS"};
    /**
     * Must equal the case label checked in onRequestPermissionsResult, or the results are ignored.
     */
    int permsRequestCode = 200;
    Boolean isInternetPresent = false;
    int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Network country ISO code, compared against the lowercased iso values of the country list in
     * CodeMethod.
     */
    String countryCode;
    NetworkCheck networkCheck;
    /**
     * Filled from the partner response in subdomain_before_login and loaded into login_logo.
     */
    String logo_url;
    RelativeLayout bg_event_group_hub_cnt;
    /**
     * Created on first use by getRequestQueue and shared by every request in this activity.
     */
    RequestQueue requestQueue;




    /**
     * Binds the views, then starts the asynchronous token request; the dialing code, logo and
     * slogan are filled in later by the chained responses. It also wires the terms link and send
     * button, asks for runtime permissions, and shows the relogin notice after an automatic
     * logout.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_number_registration);

        networkCheck = new NetworkCheck(getApplicationContext());
        otpMobileNumber = (EditText)findViewById(R.id.otp_phoneno_et);
        otp_phonecode_et = (EditText)findViewById(R.id.otp_phonecode_et);
        sendOtpTv = (TextView)findViewById(R.id.otp_sendtv);
        txtview_plus = (TextView)findViewById(R.id.txtview_plus);
        login_logo = (ImageView)findViewById(R.id.login_logo);
        // Volley delivers responses on the main thread, so the token callback cannot run until
        // onCreate returns; by then countryCode below has already been set for CodeMethod to use.
        getToken();
        // The two fixed strings differ, so the else branch always runs and the hint is "Phone
        // Number" rather than a timestamp.
        if("prod".equalsIgnoreCase("dev")){
            Date currentTime = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMM hh:mm aa");
            String currentDateandTime = sdf.format(currentTime);

            otpMobileNumber.setHint(currentDateandTime);
        }else {
        otpMobileNumber.setHint("Phone Number");
    }

        // For partners the slogan text and its container start hidden; subdomain_before_login
        // shows them once a non-empty slogan arrives.
        if(CommonUtils.partner_id != 0) {
            bg_event_group_hub1 = (TextView) findViewById(R.id.bg_event_group_hub1);
            bg_event_group_hub1.setVisibility(View.INVISIBLE);
        }
        if(CommonUtils.partner_id != 0){
            bg_event_group_hub_cnt = (RelativeLayout)findViewById(R.id.bg_event_group_hub_cnt);
            bg_event_group_hub_cnt.setVisibility(View.INVISIBLE);
    }

        termsaccept_checkBox = (CheckBox)findViewById(R.id.termsaccept_checkBox);
        txt_termsandconditions = (TextView)findViewById(R.id.txt_termsandconditions);

        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

        // getNetworkCountryIso gives a lowercase code, or an empty string when no network is
        // registered; an empty value matches no country, so the code field stays blank.
        countryCode = tm.getNetworkCountryIso();
        isInternetPresent = networkCheck.isConnectingToInternet();
        // The returned hash is discarded; the call only writes to the log.
        printKeyHash();

        // Only a warning: the token request above has already been queued regardless.
        if(!isInternetPresent) {
            CommonUtils.toastShort(getApplication(), "You don't have internet connection.");
        }
        txt_termsandconditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Partners open their own terms page; everyone else opens the default one.
                if(CommonUtils.partner_id != 0) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://partner.example/terms"));
                }
                else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms"));
                }
                startActivity(intent);

            }
        });

        // Checks run in a fixed order: code present, then number length (only for codes 1 and 91),
        // then connectivity, then the terms checkbox. The first failure shows a field error or
        // toast and stops there.
        sendOtpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input "+44" is kept as "+44", and "44" becomes "+44"; either way the two lines
                // after this if/else overwrite countrycodeonlyvolley and Countycodeonly again.
                if(otp_phonecode_et.getText().toString().startsWith("+")){
                    countryCodeForVolley = otp_phonecode_et.getText().toString();
                    countrycodeonlyvolley = otp_phonecode_et.getText().toString();
                    CommonUtils.Countycodeonly = countryCodeForVolley;

                }else{
                    countryCodeForVolley = "+"+otp_phonecode_et.getText().toString();

                }
                countrycodeonlyvolley = otp_phonecode_et.getText().toString();
                CommonUtils.Countycodeonly = countryCodeForVolley;
                mobileNumberFoVolley = txtview_plus.getText().toString().trim() + otp_phonecode_et.getText().toString().trim() + otpMobileNumber.getText().toString();
                // Stored for other screens to read; the code field is trimmed here but the number
                // field is not.
                CommonUtils.MOBILE_NUMBER_FOR_YOUR_NUMBER = mobileNumberFoVolley;



                // A blank code is rejected, and the error shows on the number field rather than
                // the code field.
                if(otp_phonecode_et.getText().toString().trim().equals("")) {
                    otpMobileNumber.setError("Please Enter Country Code");
                }
                else if(!otp_phonecode_et.getText().toString().trim().equals("1") && !otp_phonecode_et.getText().toString().trim().equals("91")){
                    // For codes other than 1 and 91, any non-blank number passes with no length
                    // check.
                    if (otpMobileNumber.getText().toString().trim().equals("")) {
                        otpMobileNumber.setError("Please Enter Valid MobileNo");
                    } else {
                        // Connectivity is checked again at click time, since the onCreate result
                        // may be stale.
                        isInternetPresent = networkCheck.isConnectingToInternet();
                        if (isInternetPresent) {

                            if (termsaccept_checkBox.isChecked()) {
                                // A plus-prefixed code followed by the number, for example "+44"
                                // and "7700900123" give "+447700900123"; subdomain_valid_user puts
                                // this value in its URL.
                                CommonUtils.Mobile = countryCodeForVolley + otpMobileNumber.getText().toString();
                                CommonUtils.Mobilenoonly = otpMobileNumber.getText().toString();
                                CommonUtils.Countrycodefromvolley = countryCodeForVolley;
                                // Partners must pass the group-membership check before reaching
                                // the OTP screen; others go straight there.
                                if(CommonUtils.partner_id != 0){
                                    subdomain_valid_user();
                                }
                                else{
                                    loginAsync();
                                }
                            } else {
                                CommonUtils.toastShort(getApplication(), "Please accept the terms & conditions");
                            }
                        } else {
                            CommonUtils.toastShort(getApplication(), "You don't have internet connection.");
                        }
                    }
                }
                // country codes 1 and 91 need a ten-digit number
                else if (otpMobileNumber.getText().toString().length() >= 10 && otpMobileNumber.getText().toString().trim().length() <= 10) {
                    isInternetPresent = networkCheck.isConnectingToInternet();
                    // This value was just refreshed above.
                    if (isInternetPresent) {

                        if (termsaccept_checkBox.isChecked()) {
                            // Both paths set Mobilenoonly and Countrycodefromvolley.
                            CommonUtils.Mobile = countryCodeForVolley + otpMobileNumber.getText().toString();
                            CommonUtils.Mobilenoonly = otpMobileNumber.getText().toString();
                            CommonUtils.Countrycodefromvolley = countryCodeForVolley;
                            if(CommonUtils.partner_id != 0){
                                subdomain_valid_user();
                                // Both log calls run right after the asynchronous call returns,
                                // before any response.
                                Log.e("domain","domain");
                            }
                            else{
                                loginAsync();
                                Log.e("domain11","domain11");
                            }
                        } else {
                            CommonUtils.toastShort(getApplication(), "Please accept the terms & conditions");
                        }
                    } else {
                        CommonUtils.toastShort(getApplication(), "You don't have internet connection.");
                    }
                }
                else {
                    // Reached for code 1 or 91 when the number is not exactly ten characters.
                    otpMobileNumber.setError("Please Enter Valid MobileNo");
                }
            }
        });

        // Runtime permissions exist only from API 23; below that they are granted at install and
        // no request is made.
        if (canMakeSmores()) {
            requestPermissions(perms, permsRequestCode);
        }


        // The flag is cleared before the dialog shows, so the relogin notice appears once per
        // automatic logout.
        if (CommonUtils.loggedOutAutomatically) {

            CommonUtils.loggedOutAutomatically = false;
            showDialogForRelogin();
        }
    }


    /**
     * Any lookup or digest exception is logged and swallowed, leaving the result null; the result
     * is also null when there are no signatures. "SHA" is the standard JCA name for SHA-1.
     */
    private String printKeyHash() {
        // Logs the SHA hash of each signing certificate and returns the last one
        String keyHash = null;
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES);

            Log.e("PackageName", getApplicationContext().getPackageName());

            for (Signature signature : info.signatures) {
                // A new digest for each signature keeps each hash to a single certificate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the encoded string with a line break.
                keyHash = new String(Base64.encode(md.digest(), Base64.DEFAULT));
                Log.e("keyHash=", keyHash);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            Log.e("Name not found", e.toString());
        }
        catch (NoSuchAlgorithmException e) {
            Log.e("No such an algorithm", e.toString());
        }
        catch (Exception e) {
            Log.e("Exception", e.toString());
        }
        return keyHash;
    }


    /**
     * Fetches the country list and puts the phonecode of the entry whose iso matches Code into the
     * code field. It is called only from the token response, after CommonUtils.accessToken is set.
     */
    private void CodeMethod(final String Code) {



        // Uses CommonUtils.accessToken, which getToken sets to the token it fetched.
        String url = HowdyUtils.HOWDY_COUNTRY_CODE_URL(CommonUtils.accessToken);
        Log.e("Country_code_url", url);
        // Not cancelable, so the screen is blocked until one of the branches below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest requests = new StringRequest(com.android.volley.Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {

                // A body starting with "<HTML>" (case-sensitive) is taken as not JSON; it only
                // closes the dialog and leaves the code field as it was.
                if (response != null && !response.startsWith("<HTML>") ) {
                    Log.e("Mobile_number_code_responce", response);
                    // isFinishing guards against dismissing a dialog whose activity is already
                    // closing.
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }


                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("jsonObject", String.valueOf(jsonObject));

                            // With no "countries" key the field stays unchanged and no message is
                            // shown.
                            if (jsonObject.has("countries")) {


                            JSONArray dataArray = jsonObject.getJSONArray("countries");

                                for (int i = 0; i < dataArray.length(); i++) {

                                    // Lowercasing lets an entry with iso "IN" match Code "in",
                                    // which would set the field to that entry's phonecode, for
                                    // example "91".
                                    String cc = dataArray.getJSONObject(i).getString("iso").toLowerCase();
                                    String phoneCode =dataArray.getJSONObject(i).getString("phonecode");

                                    // The loop does not stop at a match; a later entry with the
                                    // same iso would overwrite the field.
                                    if( cc.equals(Code)){
                                        otp_phonecode_et.setText(phoneCode);
                                    }


                                    // This check runs on every pass, so once any code is filled,
                                    // focus moves to the number field.
                                    if(!otp_phonecode_et.getText().toString().trim().equals("")){
                                    otpMobileNumber.requestFocus();
                                }

                            }

                        }


                        }

                    catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed body still closes the dialog but shows no message.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                }

                else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", error.toString());
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // The request is queued first; the cached entry for the same URL is then dropped.
        RequestQueue queues = getRequestQueue();
        queues.add(requests);
        queues.getCache().remove(url);
    }


    /**
     * No network work happens here: it opens the OTP screen and finishes this one, so back does
     * not return to it.
     */
    private void loginAsync() {
            Intent otpIntent = new Intent(MobileNumberRegisterActivity.this, LoginOtpActivity.class);
            startActivity(otpIntent);
            finish();
        }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_otp, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Using the application context keeps the queue from holding this activity.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only if some request was made; stopping it halts its dispatch threads
        // before teardown.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows the custom dialog layout with a fixed relogin message; the OK button and the back key
     * both just dismiss it.
     */
    @SuppressLint("LongLogTag")
    private void showDialogForRelogin() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MobileNumberRegisterActivity.this);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_dialog_box, null);
        builder.setView(dialogView);
        TextView textView_display_msg ;

        textView_display_msg = (TextView) dialogView.findViewById(R.id.textView_display_msg);
        RelativeLayout rly_ok;
        rly_ok = (RelativeLayout) dialogView.findViewById(R.id.rly_button_ok);
        textView_display_msg.setText("Kindly re-login to access");
        final android.app.AlertDialog dialog = builder.create();
        // A transparent window background lets the custom layout's own shape show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Returning true consumes every key event, so back dismisses the dialog and other keys do
        // nothing.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                return true;
            }
        });

        rly_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * GETs a pre-login token with empty params and headers. On success it stores the token in
     * CommonUtils.accessToken and the login session, starts CodeMethod, and for partners starts
     * subdomain_before_login. A parse failure shows a toast.
     */
    private void getToken() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String url = HowdyUtils.GET_TOKEN();
        Log.e("GET_TOKEN", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                // The dialog closes before parsing, so the follow-up requests each show their own
                // progress dialog.
                if (!isFinishing()) {
                    dialog.dismiss();
                }

                if (response != null) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws if "access_token" is missing, so a body with only
                        // "error" goes to the catch and its toast; the "error" check below is
                        // reached only when a token was present.
                        String userAccessToken =jsonObject.getString("access_token");
                        CommonUtils.accessToken = userAccessToken;
                        // Must come after the token is stored, because CodeMethod builds its URL
                        // from CommonUtils.accessToken.
                        CodeMethod(countryCode);

                        // Both subdomain methods read the token back from the session, not from
                        // CommonUtils, so this save must happen before they run.
                        LoginSessionManagement.beforeLoginToken(MobileNumberRegisterActivity.this,userAccessToken);
                        LoginSessionManagement.printOtpSessionData(MobileNumberRegisterActivity.this);
                        if (CommonUtils.partner_id != 0) {
                            subdomain_before_login();
                        }


                        //getting json response for error
                            if (jsonObject.has("error")) {
                            Log.e("error", String.valueOf("error"));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.toastShort(getApplication(), "Unable to load details. Please try again.");
                    }


                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
                // The error listener dismisses without the isFinishing guard the success path
                // uses.
                dialog.dismiss();


            }
        })
            {

            // Volley sends params only as a request body, and GET requests have none.
            @Override
                protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;

            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }

        };
        RequestQueue queue = getRequestQueue();
        queue.add(request);
        queue.getCache().remove(url);

    }


    /**
     * True from API 23 (above LOLLIPOP_MR1, API 22), where runtime permission requests exist.
     */
    private boolean canMakeSmores() {

        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        switch (permsRequestCode) {

            case 200:

                // Only emptiness is checked before indexing the first three entries.
                if (grantResults.length > 0) {
                boolean camera = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (camera) {

                    Log.e("", "");
                }
                boolean writeExternalFile = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                if (writeExternalFile) {

                    Log.e("", "");}

                boolean readExternalFile = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                if (readExternalFile) {

                    Log.e("", "");}
                }

        break;
    }
    }


    /**
     * POSTs country_code and mobile to the preregister URL using the token in
     * CommonUtils.accessToken; the response is only logged.
     */
    private void Preregister() {

        final ProgressDialog dialog = new ProgressDialog(MobileNumberRegisterActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String url = HowdyUtils.Get_preregister(CommonUtils.accessToken);
        Log.e("GET_TOKEN", url);
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                // On success the dialog closes here; the error listener below only logs.
                if (!isFinishing()) {
                    dialog.dismiss();
                }

                        if (response != null) {

                            Log.e("responseofpreregister", String.valueOf(response));

                        }

                    }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }


            }

        })
            {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    // Both values come from static fields set on the last send click;
                    // Countycodeonly is the plus-prefixed code and Mobilenoonly is the number
                    // without it.
                    params.put("country_code", CommonUtils.Countycodeonly);
                    params.put("mobile", CommonUtils.Mobilenoonly);
                    Log.e("mobilenum",String.valueOf(params));
                    return params;

                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

            };
            RequestQueue queue = getRequestQueue();
            queue.add(request);
            queue.getCache().remove(url);

        }



    /**
     * Checks whether the entered number belongs to the partner's group, using the session token,
     * the session domain id and CommonUtils.Mobile. "Error" 1 shows a not-a-member dialog whose OK
     * restarts this screen; any other value opens LoginOtpActivity.
     */
    private void subdomain_valid_user() {

        final ProgressDialog dialog = new ProgressDialog(MobileNumberRegisterActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        // The domain id read here was saved by subdomain_before_login, so this depends on that
        // request having finished earlier.
        String url = HowdyUtils.valid_user_checkgroup(LoginSessionManagement.beforeLogin_getAccessToken(getApplicationContext()), LoginSessionManagement.getDomainID(getApplicationContext()), CommonUtils.Mobile);
        Log.e("valid_user_checkgroup", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                if (!isFinishing()) {
                    dialog.dismiss();
                    Log.e("response", String.valueOf(response));
                }

                if (response != null) {

                    Log.e("valid_user_checkgroup", String.valueOf(response));

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        // getInt throws if "Error" is absent; the catch only prints the trace, so
                        // the user stays on this screen with no message.
                        int errorCode = jsonObject.getInt("Error");
                        // The message value is discarded, but getString still throws when the key
                        // is missing, which ends the handler before any dialog or navigation.
                        jsonObject.getString("message");
                        // This local AlertDialog shadows the progress dialog captured from the
                        // enclosing method.
                        AlertDialog dialog = new AlertDialog.Builder(MobileNumberRegisterActivity.this).create();
                        dialog.setTitle("");
                        Intent intent = null;

                        switch (errorCode) {

                            case 1:

                                dialog.setMessage("You are not a member of this Community,Contact Administrator");
                                dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                dialog.dismiss();
                                                // Relaunching and finishing gives a fresh instance,
                                                // which fetches the token and partner data again
                                                // from the start.
                                                Intent intent = new Intent(MobileNumberRegisterActivity.this,MobileNumberRegisterActivity.class);
                                                startActivity(intent);
                                                finish();

                                            }
                                        });
                                dialog.show();
                                break;

                            default:

                                  // Every code other than 1, including 0 and negatives, is treated
                                  // as a member.
                                  intent = new Intent(MobileNumberRegisterActivity.this, LoginOtpActivity.class);
                                 startActivity(intent);
                                 finish();

                                break;
                        }


                        //getting json response for error
                        if (jsonObject.has("error")) {
                            Log.e("error", String.valueOf("error"));
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
                // The progress dialog closes on error with no message to the user.
                dialog.dismiss();


            }
        })
        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;

            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                return headers;
            }

        };
        RequestQueue queue = getRequestQueue();
        queue.add(request);
        queue.getCache().remove(url);

    }

    /**
     * Called from the token response only when partner_id is nonzero. It fetches the partner
     * record, saves it to the session, and shows the logo and slogan.
     */
    private void subdomain_before_login() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String url = HowdyUtils.subdomain_gettoken(LoginSessionManagement.beforeLogin_getAccessToken(getApplicationContext()));
        Log.e("subdomain_before_login", url);
        // getToken checks the same condition before calling, so for its only caller the request is
        // always built.
        if(CommonUtils.partner_id != 0) {
            StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(String response) {

                    if (!isFinishing()) {
                        dialog.dismiss();
                        Log.e("response", String.valueOf(response));
                    }

                    if (response != null) {

                        Log.e("subdomainresponse", String.valueOf(response));

                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            // Every field is read with getString, so one missing key throws and
                            // skips the session save and all UI updates below.
                            JSONObject dataObject =jsonObject.getJSONObject("data");
                            String domain_id = dataObject.getString("id");
                            String partner_name = dataObject.getString("name");
                            String subdomain = dataObject.getString("subdomain");
                            // These values are read only to require the keys; their results are
                            // discarded.
                            dataObject.getString("group_id");
                            dataObject.getString("username");
                            String partner_type = dataObject.getString("partner_type");
                            logo_url = dataObject.getString("logo_url");
                            String user_id  = dataObject.getString("user_id");
                            String slogan  = dataObject.getString("slogan");
                            Log.e("user_id", user_id );

                            String mobile_modules = dataObject.getString("mobile_modules");
                            Log.e("modules", mobile_modules);
                            final ArrayList<String> dataArray = new ArrayList<>();
                            // Each module string is wrapped in a one-element list, and
                            // String.valueOf then stores it in brackets, for example "a,b" is
                            // saved as "[a,b]".
                            dataArray.add(mobile_modules);

                            String member_post_data_in_modules = dataObject.getString("member_post_data_in_modules");
                            final ArrayList<String> memberdataArray = new ArrayList<>();
                            memberdataArray.add(member_post_data_in_modules);



                            if(CommonUtils.partner_id != 0) {

                                // Loaded with the application context into the logo view, which is
                                // made visible right after.
                                Glide.with(getApplicationContext())
                                        .load(logo_url)
                                        .into(login_logo);




                                login_logo.setVisibility(View.VISIBLE);
                             }
                            // Saved before the slogan handling, so the session keeps the partner
                            // data even though the views are updated afterwards.
                            LoginSessionManagement.subDomain(MobileNumberRegisterActivity.this,domain_id,partner_name,subdomain,user_id,logo_url,partner_type,String.valueOf(dataArray), String.valueOf(memberdataArray));
                            LoginSessionManagement.printOtpSessionData(MobileNumberRegisterActivity.this);

                            if(CommonUtils.partner_id != 0) {
                                bg_event_group_hub1 = (TextView) findViewById(R.id.bg_event_group_hub1);
                                bg_event_group_hub_cnt = (RelativeLayout) findViewById(R.id.bg_event_group_hub_cnt);
                                // The literal "null" is tested because org.json's getString
                                // returns "null" for a JSON null value.
                                if (!slogan.equals("") && !slogan.equals("null")) {
                                    bg_event_group_hub1.setText(slogan);
                                    bg_event_group_hub1.setVisibility(View.VISIBLE);
                                    bg_event_group_hub_cnt.setVisibility(View.VISIBLE);
                                } else {
                                    // The container uses GONE, so it takes no layout space, while
                                    // the text view only becomes INVISIBLE.
                                    bg_event_group_hub1.setText(slogan);
                                    bg_event_group_hub1.setVisibility(View.INVISIBLE);
                                    bg_event_group_hub_cnt.setVisibility(View.GONE);}
                            }

                            //getting json response for error
                            if (jsonObject.has("error")) {
                                Log.e("error", String.valueOf("error"));
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Log.e("error", String.valueOf(error));
                    }
                    // As in getToken, errors dismiss without the isFinishing guard and leave the
                    // logo and slogan hidden.
                    dialog.dismiss();


                }
            })
            {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    return params;

                }


                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    return headers;
                }

            };
            RequestQueue queue = getRequestQueue();
            queue.add(request);
            queue.getCache().remove(url);
        }
    }

}
