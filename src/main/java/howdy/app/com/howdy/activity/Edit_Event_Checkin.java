/*
 * Provides a screen where a user enters an attendee code for one event and either checks that code
 * in or looks up the matching attendee's profile. onCreate reads the event id, title and a
 * navigation flag from the launching Intent and wires two buttons. Both buttons validate the
 * shared code field, store the trimmed code in str_editText_checkin, then call check_in or
 * checkinview_call. Each of those builds a GET URL from the session access token, event id and
 * code, shows a blocking progress dialog and sends a Volley StringRequest through one lazily
 * created queue that onDestroy stops. Replies are JSON objects with string "Error" and "message"
 * fields, and the profile lookup also fills a dialog from "data".
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Event_Checkin extends Activity {
    String event_id;
    ArrayList<String> array_room_id;
    RelativeLayout rly_back_arrow,rly_txt_checkin,rly_txt_view;
    EditText editText_checkin;
    /**
     * Holds the last trimmed code that passed the length check; both request methods read this
     * field rather than the EditText, so a button handler must set it before calling them.
     */
    String str_editText_checkin;
    TextView textView_event_title;
    ImageView img_inside_title;
    /**
     * from is a navigation flag from the Intent; onBackPressed gives "0" and "1" different
     * behaviour.
     */
    String event_title,from;
    /**
     * Created on the first getRequestQueue call and shared by both request methods; onDestroy
     * stops it and sets it back to null.
     */
    RequestQueue request_queue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_event_checkin);

        array_room_id = new ArrayList<>();

        array_room_id = getIntent().getStringArrayListExtra("array_room_id");
        // getStringExtra returns null when an extra is absent, so calling trim() makes "event_id"
        // and "from" required extras; event_title is not trimmed and may be absent, because
        // setText accepts null.
        event_id = getIntent().getStringExtra("event_id").trim();
        from = getIntent().getStringExtra("from").trim();
        event_title = getIntent().getStringExtra("event_title");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        editText_checkin = (EditText) findViewById(R.id.editText_checkin);
        rly_txt_checkin = (RelativeLayout) findViewById(R.id.rly_txt_checkin);
        rly_txt_view = (RelativeLayout) findViewById(R.id.rly_txt_view);
        textView_event_title = (TextView) findViewById(R.id.textView_event_title);
        textView_event_title.setText(event_title);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
        // A nonzero partner id loads the logo URL stored in the login session into the title
        // image; Picasso fetches it asynchronously, so the image may appear after the screen is
        // shown.
        if ((CommonUtils.partner_id!=0)){
            Picasso.with(getApplicationContext())
                    .load(LoginSessionManagement.getLogoUrl(getApplicationContext()))
                    .into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url","");
        }
        else{
            img_inside_title.setVisibility(View.VISIBLE);
        }
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The check-in button sends the code to the check-in endpoint.
        rly_txt_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_editText_checkin = editText_checkin.getText().toString().trim();
                // The length is measured after trimming, so "  12345 " becomes "12345" with length
                // 5 and is rejected with a toast, while "1234567" passes because only a minimum is
                // enforced.
                if (str_editText_checkin.length() < 6) {
                    Toast.makeText(getApplication(), "Enter 6 digits Valid Number", Toast.LENGTH_SHORT).show();
                } else {
                    check_in();
                }
            }
        });

        // The view button applies the same six-character minimum but looks up the attendee instead
        // of checking them in.
        rly_txt_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_editText_checkin = editText_checkin.getText().toString().trim();
                if (str_editText_checkin.length() < 6) {
                    Toast.makeText(getApplication(), "Enter 6 digits Valid Number", Toast.LENGTH_SHORT).show();
                } else {
                    checkinview_call();
                }
            }
        });



    }

    /**
     * Looks up the attendee for the entered code and shows their profile
     */
    private void checkinview_call() {
        String event_view_checkin_url = HowdyUtils.Event_checking_view_call(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, str_editText_checkin);
        final ProgressDialog dialog = new ProgressDialog(Edit_Event_Checkin.this);
        dialog.setMessage("Loading...");
        // The dialog cannot be dismissed by the user, so every response path below must dismiss it
        // or the screen stays blocked.
        dialog.setCancelable(false);
        dialog.show();
        StringRequest sr_checkinview = new StringRequest(Request.Method.GET, event_view_checkin_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // A reply beginning exactly with "<HTML>" is treated as a non-JSON page: the
                // dialog is closed and nothing else is shown to the user.
                if ( response!=null && response.startsWith("<HTML>")){
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
                else if (response != null) {
                    Log.e("onResponse", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    // getString throws JSONException when "Error" or "message" is missing, so such
                    // replies fall into the catch block and no toast or profile is shown.
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        String Error = jsonObject.getString("Error");
                        String message = jsonObject.getString("message");
                        // "Error" is compared as a string, so only the text "false" counts as
                        // success; any other value shows the server message as a toast.
                        if (Error.equals("false")) {
                            if (jsonObject.has("data")){
                                Log.e("onResponse", String.valueOf(jsonObject));
                                JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                                Log.e("onResponse", String.valueOf(jsonObject_data));

                                String image_url = jsonObject_data.getString("image_url");
                                Log.e("onResponse", image_url);

                                // The name, organisation and occupation come from
                                // data.user.user_profile; if any object or key on that path is
                                // missing, a JSONException skips the whole dialog.
                                String first_name = jsonObject_data.getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                Log.e("onResponse", first_name);
                                String organisation = jsonObject_data.getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                Log.e("onResponse",organisation);
                                String occupation = jsonObject_data.getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                Log.e("onResponse",occupation);

                                // Empty strings mean "no ticket info" for the checks further down;
                                // ticket_details is read from the top-level object, as a sibling
                                // of "data" rather than inside it.
                                String Ticket_type = "";
                                String Ticket_price = "";
                                if (jsonObject.has("ticket_details")) {
                                    JSONObject jsonObject_ticket = jsonObject.getJSONObject("ticket_details");
                                    Ticket_type = jsonObject_ticket.getString("type");
                                    Log.e("onResponse", Ticket_type);

                                    Ticket_price = jsonObject_ticket.getString("price");
                                    Log.e("onResponse", Ticket_price);
                                }else {
                                    Log.e("ticket_details", "ticket_details_not_given");
                                }
                                final android.app.AlertDialog.Builder builder4 = new android.app.AlertDialog.Builder(Edit_Event_Checkin.this);
                                LayoutInflater inflater4 = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                                final View dialogView1 = inflater4.inflate(R.layout.checkin_view_profile, null);
                                builder4.setView(dialogView1);
                                builder4.setCancelable(false);
                                TextView textView2 = (TextView) dialogView1.findViewById(R.id.textView2);
                                ImageView img_contact_profile = (ImageView) dialogView1.findViewById(R.id.img_contact_profile);
                                ImageView img_icon_cancel = (ImageView) dialogView1.findViewById(R.id.img_icon_cancel);
                                TextView textView3  = (TextView) dialogView1.findViewById(R.id.textView3);
                                TextView textView_type = (TextView) dialogView1.findViewById(R.id.textView_type);
                                TextView organisation_tv = (TextView) dialogView1.findViewById(R.id.organisation_tv);
                                TextView textView_type_ans = (TextView) dialogView1.findViewById(R.id.textView_type_ans);

                                TextView textView_price_ans = (TextView) dialogView1.findViewById(R.id.textView_price_ans);
                                LinearLayout lly_type = (LinearLayout) dialogView1.findViewById(R.id.lly_type);

                                LinearLayout llyprice = (LinearLayout) dialogView1.findViewById(R.id.llyprice);
                                // The dialog is created before its views are filled, which works
                                // because the views belong to the inflated layout that the dialog
                                // displays.
                                final AlertDialog alertDialog_checkin = builder4.create();
                                // A transparent window background leaves only the inflated
                                // layout's own background visible around the content.
                                alertDialog_checkin.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // Each ticket row is hidden on its own, so a reply with a type but
                                // an empty price shows the type row and hides only the price row.
                                if (Ticket_type.equals("")) {
                                    lly_type.setVisibility(View.GONE);
                                }
                                else {
                                    textView_type_ans.setText(Ticket_type);
                                }
                                if(Ticket_price.equals("")){
                                    llyprice.setVisibility(View.GONE);
                                }
                                else{
                                    textView_price_ans.setText(Ticket_price);
                                }
                                // org.json's getString turns a JSON null into the text "null", so
                                // a null first_name is displayed as "No name" instead.
                                if (!first_name.equals("null") && !first_name.equals(null)) {
                                    textView2.setText(first_name);
                                }
                                else{
                                    textView2.setText("No name");
                                }
                                // The organisation and occupation rows are hidden only for an
                                // empty string; note that occupation is written into
                                // organisation_tv while organisation goes into textView3.
                                if (!organisation.equals("")) {
                                    textView3.setText(organisation);
                                }
                                else{
                                    textView3.setVisibility(View.GONE);
                                }
                                if (!occupation.equals("")) {
                                    organisation_tv.setText(occupation);
                                }
                                else{
                                    organisation_tv.setVisibility(View.GONE);
                                }
                                // The same drawable serves as the placeholder while loading and as
                                // the fallback when the image fails to load.
                                Picasso.with(getApplicationContext())
                                        .load(image_url)
                                        .placeholder(R.drawable.howdy_noimg)
                                        .error(R.drawable.howdy_noimg)
                                        .into(img_contact_profile);

                                // Because the dialog is not cancelable, this icon is the only way
                                // to close it.
                                img_icon_cancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog_checkin.cancel();
                                    }
                                });





                                alertDialog_checkin.show();
                            }
                            else{
                                // The request succeeded but returned no "data", so only the server
                                // message is shown.
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        },  new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the dialog is closed and the user sees no message.
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // Each call reuses the screen's request queue. The cached response for this URL is removed so
        // that a repeat call with the same code does not reuse an earlier answer.
        RequestQueue rq_event_checking = getRequestQueue();
        rq_event_checking.add(sr_checkinview);
        rq_event_checking.getCache().remove(event_view_checkin_url);

    }

    /**
     * Check in API call
     */
    private void check_in() {
        // This uses the same token, event and code inputs as the view call, but builds the URL
        // with the check-in endpoint builder.
        String event_checkin_url = HowdyUtils.Event_Checkin(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, str_editText_checkin);
        final ProgressDialog dialog = new ProgressDialog(Edit_Event_Checkin.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest sr_checkin = new StringRequest(Request.Method.GET, event_checkin_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if ( response!=null && response.startsWith("<HTML>")){
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
                else if (response != null) {
                    Log.e("onResponse", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        String Error = jsonObject.getString("Error");
                        String message = jsonObject.getString("message");
                        // Success and failure are handled the same way, so the only feedback is
                        // the server's message text.
                        if (Error.equals("false")) {
                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // This shares the screen's queue with the view call, and its cached entry is removed for
        // the same reason.
        RequestQueue rq_checkin = getRequestQueue();
        rq_checkin.add(sr_checkin);
        rq_checkin.getCache().remove(event_checkin_url);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; when from is "0",
        // SingleEvent_EditActivity is started afterwards, and any value other than "0" or "1" gets
        // only the default back behaviour.
        super.onBackPressed();
        if (from.equals("0")){
            startActivity(new Intent(Edit_Event_Checkin.this, SingleEvent_EditActivity.class));
            finish();
        }else  if (from.equals("1")){
            finish();
        }
    }

    /**
     * The queue is built lazily from the application context, so it is not tied to this activity
     * instance and is created only once a request is sent.
     */
    private RequestQueue getRequestQueue() {
        if (request_queue == null) {
            request_queue = Volley.newRequestQueue(getApplicationContext());
        }
        return request_queue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers when the screen closes; setting it to null
        // means a later getRequestQueue call would build a fresh queue. The isFinishing checks in
        // the callbacks guard dismissal on a screen that is closing.
        if (request_queue != null) {
            request_queue.stop();
            request_queue = null;
        }
        super.onDestroy();
    }




}
