/*
 * Shows the event's details and the user's answer, and sends a changed answer to the server.
 * onCreate reads the extras and wires the buttons and tabs, then viewEvent_details loads the
 * event, sets is_paid and passes the first invite's attend value to showAnswer. The answer buttons
 * call attendCall, whose success reloads the details, so the label and the enabled buttons follow
 * the new answer. For a paid event Going leaves this screen for the purchase screen instead. The
 * tab intents come from the static tab method, which the map and agenda screens reuse to move
 * between each other.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The event page of an invitee who has answered: the event's details, the answer given (the
 * attend value of the first EventInvites entry, which is the user's own), buttons to change it and
 * the map and agenda tabs (Event_goto_map_buyActivity, Event_buy_ViewAgenda_Activity). Callers pass
 * event_id and usually str_title; show_id, home and array_room_id go on to the screens it opens.
 */
public class Event_Buy_Activity_contactpage extends Activity {

    /**
     * is_paid starts empty, so a Going tap before the details have loaded takes the free path and
     * calls attendCall.
     */
    String event_id, str_title, show_id, home, is_paid = "";
    ArrayList<String> array_room_id;
    TextView txt_event_title, txt_event_when, txt_event_address, txt_my_answer;
    Button btn_going, btn_maybe, btn_not_going;
    RelativeLayout rly_back_arrow, rlyout_bottom_map, rlyout_bottom_agenda;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_buy_contactpage);

        // event_id is required; a missing extra makes trim throw and the screen fails to open.
        event_id = getIntent().getStringExtra("event_id").trim();
        str_title = getIntent().getStringExtra("str_title");
        array_room_id = getIntent().getStringArrayListExtra("array_room_id");
        show_id = getIntent().getStringExtra("show_id");
        home = getIntent().getStringExtra("home");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_event_when = (TextView) findViewById(R.id.txt_event_when);
        txt_event_address = (TextView) findViewById(R.id.txt_event_address);
        txt_my_answer = (TextView) findViewById(R.id.txt_my_answer);
        btn_going = (Button) findViewById(R.id.btn_going);
        btn_maybe = (Button) findViewById(R.id.btn_maybe);
        btn_not_going = (Button) findViewById(R.id.btn_not_going);
        // Until the details load, the passed title is shown; without one the title view keeps its
        // layout text.
        if (str_title != null) {
            txt_event_title.setText(str_title);
        }

        btn_going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A paid event is joined by buying a ticket, which Event_Buy_Activity offers.
                if (is_paid.equals("1")) {
                    Intent intent = new Intent(Event_Buy_Activity_contactpage.this, Event_Buy_Activity.class);
                    intent.putExtra("event_id", event_id);
                    intent.putStringArrayListExtra("array_room_id", array_room_id);
                    startActivity(intent);
                    finish();
                } else {
                    // Going sends status "1" with a count of one person; maybe and not going below
                    // send a count of "0".
                    attendCall("1", "1");
                }
            }
        });
        btn_maybe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendCall("2", "0");
            }
        });
        btn_not_going.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attendCall("0", "0");
            }
        });
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rlyout_bottom_map = (RelativeLayout) findViewById(R.id.rlyout_bottom_map);
        rlyout_bottom_agenda = (RelativeLayout) findViewById(R.id.rlyout_bottom_agenda);
        rlyout_bottom_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(Event_goto_map_buyActivity.class);
            }
        });
        rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTab(Event_buy_ViewAgenda_Activity.class);
            }
        });

        viewEvent_details();
    }

    /** The map or agenda of the event, with the extras GroupMemberList gives them. */
    private void openTab(Class<?> screen) {
        // The displayed title is passed both as event_title and as str_title, so after loading the
        // tabs get the server's title rather than the extra.
        startActivity(tab(this, screen, event_id, txt_event_title.getText().toString(), show_id,
                txt_event_title.getText().toString(), home, array_room_id));
    }

    /** The intent of an attendee-side tab of the event (map, agenda), with the extras they read. */
    static Intent tab(Activity from, Class<?> screen, String event_id, String event_title, String show_id, String str_title,
                      String home, ArrayList<String> array_room_id) {
        Intent intent = new Intent(from, screen);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_title", event_title);
        intent.putExtra("show_id", show_id);
        intent.putExtra("str_title", str_title);
        intent.putExtra("home", home);
        intent.putStringArrayListExtra("array_room_id", array_room_id);
        return intent;
    }

    /** Loads the event (EventEdits.load). */
    private void viewEvent_details() {
        EventEdits.load(this, event_id, true, new EventEdits.Loaded() {
            @Override
            public void onData(JSONObject object) throws JSONException {
                is_paid = object.getString("is_paid");
                txt_event_title.setText(object.getString("title"));
                txt_event_when.setText(object.getString("event_month") + " " + object.getString("event_date") + "  " + object.getString("event_time"));
                txt_event_address.setText(object.getString("address"));
                // attend stays empty when the response has no EventInvites or an empty array,
                // which showAnswer turns into "none yet" with all three buttons enabled.
                String attend = "";
                if (object.has("EventInvites")) {
                    JSONArray invites = object.getJSONArray("EventInvites");
                    if (invites.length() > 0) {
                        attend = invites.getJSONObject(0).getString("attend");
                    }
                }
                showAnswer(attend);
            }
        });
    }

    /**
     * "1" going (for a paid event: holds a ticket), "3" going, "2" maybe, "0" not going; the
     * button of the current answer is disabled.
     */
    private void showAnswer(String attend) {
        // Any value outside the four listed, such as an empty string, falls to the last branch.
        // For example "3" shows Going and disables only btn_going.
        if (attend.equals("1") || attend.equals("3")) {
            txt_my_answer.setText("Your answer: Going");
        } else if (attend.equals("2")) {
            txt_my_answer.setText("Your answer: Maybe");
        } else if (attend.equals("0")) {
            txt_my_answer.setText("Your answer: Not going");
        } else {
            txt_my_answer.setText("Your answer: none yet");
        }
        btn_going.setEnabled(!(attend.equals("1") || attend.equals("3")));
        btn_maybe.setEnabled(!attend.equals("2"));
        btn_not_going.setEnabled(!attend.equals("0"));
    }

    /**
     * Changes the answer the way Event_Buy_Activity sends it: status "1" going with the count of
     * people coming, "2" maybe, "0" not going; everything travels in the URL.
     */
    private void attendCall(String status, String count) {
        // Every value goes into the URL: the access token, the event, the status, the count, and
        // the user name trimmed and stripped of "+" ("+123" becomes "123").
        String url = HowdyUtils.Event_By_attend_accept_call(LoginSessionManagement.getAccessToken(getApplicationContext()),
                event_id, status, count,
                LoginSessionManagement.getUserName(getApplicationContext()).trim().replace("+", ""));
        final ProgressDialog dialog = new ProgressDialog(Event_Buy_Activity_contactpage.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing only while the activity is not finishing avoids touching a dialog
                // whose window is being torn down; the response is still parsed either way.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject login_obj = new JSONObject(response);
                    // The server reports success as the string "false" under Error. The event id
                    // is then recorded in the shared CommonUtils.ACCEPTED_OR_DECLINED, a
                    // confirmation is shown and the details reload so showAnswer reflects the
                    // change.
                    if (login_obj.getString("Error").equals("false")) {
                        CommonUtils.ACCEPTED_OR_DECLINED.add(event_id);
                        CommonUtils.okDialog(Event_Buy_Activity_contactpage.this, "Events updated successfully", null);
                        viewEvent_details();
                    } else {
                        CommonUtils.toastShort(Event_Buy_Activity_contactpage.this, login_obj.getString("message"));
                    }
                } catch (JSONException e) {
                    // An unparsable response only prints a stack trace; the shown answer stays as
                    // it was.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (!isFinishing()) {
                    dialog.dismiss();
                    // The failure toast appears only while the screen is still active.
                    CommonUtils.toastShort(Event_Buy_Activity_contactpage.this, "Could not update your answer, please try again");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The form body is empty, since attendCall has already put every value into the
                // URL.
                return new HashMap<String, String>();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The queue is created on the first answer change and reused for later ones; onDestroy
        // stops it.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Event_Buy_Activity_contactpage.this);
        }
        requestQueue.add(stringRequest);
        // Removes any cached entry under this URL, so a repeated identical request cannot be
        // answered from the cache.
        requestQueue.getCache().remove(url);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatchers, so requests still waiting are not sent
            // after the screen is gone.
            requestQueue.stop();
        }
        super.onDestroy();
    }

}
