/*
 * Shows the picked numbers or names under an invite title and, when the button is tapped, posts
 * them to the invite endpoint with the event id, then shows the server's message. onCreate reads
 * the picker's extras into fields once, and eventInvite reads those fields when it builds the form
 * body. The reply either opens the OK dialog, whose OK finishes the screen, or shows a toast. One
 * request queue is created on the first send, reused by later sends and stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Confirms the contacts picked in a contact picker and sends their invites to the event. The
 * pickers pass is_group ("1" for a device contact group), group_count ("0" or "(n)"), mobileNumber
 * (one number, a comma-separated list, or a saved group's member names) and group_contact_id (the
 * saved group's id, or "0"). The event is the extra event_id when a picker passes one, otherwise
 * the session's event.
 */
public class ContactInvitesActivity extends Activity {

    /**
     * Set to the running instance in each onCreate, so it holds the most recently created one.
     */
    public static Activity activity;
    String event_id, event_title, mobileNumber, is_group, group_count, group_contact_id;
    TextView txt_invite_title, txt_invite_numbers;
    Button btn_send_invites;
    RelativeLayout rly_back_arrow;
    private RequestQueue rQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_invites);
        activity = this;

        event_id = getIntent().getStringExtra("event_id");
        if (event_id == null) {
            event_id = LoginSessionManagement.getEvent_id(getApplicationContext());
        }
        event_title = getIntent().getStringExtra("event_title");
        // The four extras read here are required: getStringExtra returns null for a missing one,
        // and trim would then throw and end onCreate.
        mobileNumber = getIntent().getStringExtra("mobileNumber").trim();
        is_group = getIntent().getStringExtra("is_group").trim();
        group_count = getIntent().getStringExtra("group_count").trim();
        group_contact_id = getIntent().getStringExtra("group_contact_id").trim();

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_invite_title = (TextView) findViewById(R.id.txt_invite_title);
        txt_invite_numbers = (TextView) findViewById(R.id.txt_invite_numbers);
        btn_send_invites = (Button) findViewById(R.id.btn_send_invites);

        // A device group shows its count, e.g. "Invite (3) contacts"; one contact or a saved group
        // shows only the names or numbers.
        String what = is_group.equals("1") ? "Invite " + group_count + " contacts" : "Invite";
        // An empty or missing title drops the " to " part; with event_title "Party" and a device
        // group of three, the text reads "Invite (3) contacts to Party".
        txt_invite_title.setText(event_title != null && !event_title.equals("") ? what + " to " + event_title : what);
        txt_invite_numbers.setText(mobileNumber);

        btn_send_invites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventInvite();
            }
        });
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Posts the invite the way Edit_GoTo_Event does: username is the number text without spaces,
     * brackets or hyphens (commas kept), and group_contact_id is sent only for a saved group.
     */
    private void eventInvite() {
        final ProgressDialog dialog = new ProgressDialog(this);
        if (is_group.equals("1")) {
            dialog.setMessage("Sending Invites to " + group_count + " people. Please wait.");
        } else {
            dialog.setMessage("Loading...");
        }
        // Not cancelable, so the dialog stays over the screen and the button can't be tapped again
        // until a reply or an error dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        String eventInviteUrl = HowdyUtils.Event_Invite(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("eventInviteUrl", eventInviteUrl);
        StringRequest postRequest = new StringRequest(Request.Method.POST, eventInviteUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only while the activity is not finishing; the error path
                // uses the same check.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                if (response != null) {
                    Log.e("eventInviteOnResponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Error is compared as the string "false"; any other value shows the
                        // server's message as a toast and keeps the screen open. A reply that
                        // isn't JSON, or that lacks Error or message, lands in the catch.
                        if (jsonObject.getString("Error").equals("false")) {
                            showSent(jsonObject.getString("message"));
                        } else {
                            CommonUtils.toastShort(ContactInvitesActivity.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.toastShort(ContactInvitesActivity.this, "Couldn't reach please try again later");
                    }
                } else {
                    CommonUtils.toastShort(ContactInvitesActivity.this, "Couldn't reach please try again later");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                CommonUtils.toastShort(ContactInvitesActivity.this, "Couldn't reach please try again later");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Stripping spaces also removes the blank after each comma, so a saved group's
                // "ann, bob" is sent as "ann,bob", and "(555) 123-4567" is sent as "5551234567".
                params.put("username", mobileNumber.replace(" ", "").replace("(", "").replace(")", "").replace("-", ""));
                params.put("event_id", event_id);
                // The pickers pass "0" for anything but a saved group, so only a saved group adds
                // this field.
                if (!group_contact_id.equals("0")) {
                    params.put("group_contact_id", group_contact_id);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Created on the first tap and kept, so repeated sends share one queue that onDestroy can
        // stop.
        if (rQueue == null) {
            rQueue = Volley.newRequestQueue(this);
        }
        rQueue.add(postRequest);
        // Drops any cache entry for this URL once the request is queued.
        rQueue.getCache().remove(eventInviteUrl);
    }

    @Override
    protected void onDestroy() {
        if (rQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still queued when the screen
            // closes are not processed.
            rQueue.stop();
        }
        super.onDestroy();
    }

    /** The server's message in the app's dialog; OK returns to the event. */
    private void showSent(String message) {
        CommonUtils.okDialog(this, message, new Runnable() {
            @Override
            public void run() {
                // Contact_pick_gotoevent finishes itself as it opens this screen, so when reached
                // from there, finishing here goes back to the screen below the picker.
                finish();
            }
        });
    }
}
