/*
 * Lets the user check a guest into one of their own events by entering the guest's ticket code.
 * onCreate wires the views, creates the Volley queue and calls my_events, which fills two parallel
 * lists (ids and titles) and binds the titles to the spinner. The check-in button reads the
 * spinner position and uses it to pick the id from event_ids, so both lists must stay aligned
 * index for index. check_in sends the id and code and shows the server's message. onDestroy stops
 * the shared queue.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drawer check-in: pick one of my events that has not ended (the list FeedAddEdit offers as "my
 * events") and check a guest in by the ticket code, as Edit_Event_Checkin does.
 */
public class Side_Nav extends Activity {
    RelativeLayout rly_back_arrow, rly_txt_checkin;
    Spinner spinner_my_events;
    EditText editText_checkin;
    TextView textView_no_events;
    /**
     * event_ids and event_titles are filled together in one loop, so index i of each describes the
     * same event; the spinner shows titles and the click handler maps its position back to the id.
     */
    ArrayList<String> event_ids = new ArrayList<>();
    ArrayList<String> event_titles = new ArrayList<>();
    /**
     * Created once in onCreate and shared by my_events and check_in; it must exist before
     * my_events runs.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_nav);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        rly_txt_checkin = (RelativeLayout) findViewById(R.id.rly_txt_checkin);
        spinner_my_events = (Spinner) findViewById(R.id.spinner_my_events);
        editText_checkin = (EditText) findViewById(R.id.editText_checkin);
        textView_no_events = (TextView) findViewById(R.id.textView_no_events);
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        rly_txt_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = editText_checkin.getText().toString().trim();
                // Checks run in order: no events first, then code length. Any trimmed code of six
                // or more characters passes, so "ABC123" is sent and "12345" is refused.
                if (event_ids.isEmpty()) {
                    Toast.makeText(getApplication(), "You have no events to check in", Toast.LENGTH_SHORT).show();
                } else if (code.length() < 6) {
                    Toast.makeText(getApplication(), "Enter 6 digits Valid Number", Toast.LENGTH_SHORT).show();
                } else {
                    // The spinner position indexes event_ids directly, which holds because the
                    // adapter is built on event_titles in the same order.
                    check_in(event_ids.get(spinner_my_events.getSelectedItemPosition()), code);
                }
            }
        });
        // Must come before my_events() below, which adds its request to this queue.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        my_events();
    }

    /**
     * Lists the events I own.
     */
    private void my_events() {
        String my_events_url = HowdyUtils.status_eventsownurl(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("status_eventsownurl", my_events_url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, my_events_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed only while the activity is alive; dismissing a dialog of
                // a finishing activity can fail on a detached window.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    // If parsing fails partway, the events read so far stay in both lists, because
                    // each loop pass adds to both before the next read.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        event_ids.add(jsonArray.getJSONObject(i).getString("id"));
                        event_titles.add(jsonArray.getJSONObject(i).getString("title"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is built outside the try, so the spinner and the empty-state text
                // are updated even when the response could not be parsed.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(Side_Nav.this, android.R.layout.simple_spinner_item, event_titles);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner_my_events.setAdapter(adapter);
                // With zero events, the no-events text shows, and the click handler refuses to
                // check in.
                textView_no_events.setVisibility(event_ids.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), "Could not load your events", Toast.LENGTH_SHORT).show();
            }
        });
        RequestQueue rq = requestQueue;
        rq.add(request);
        // Drops any stored cache entry under this URL key, so a later load of the list does not
        // reuse an old response.
        rq.getCache().remove(my_events_url);
    }

    /**
     * Check in API call; the server's message is shown either way.
     */
    private void check_in(String event_id, String code) {
        // The token, event id and ticket code all go into the URL of a GET request; no body is
        // sent.
        String event_checkin_url = HowdyUtils.Event_Checkin(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, code);
        final ProgressDialog dialog = new ProgressDialog(Side_Nav.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, event_checkin_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // The field is cleared only on success, so after a failed check-in the user
                    // can correct the code and retry.
                    if (jsonObject.getString("Error").equals("false")) {
                        editText_checkin.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only closes the dialog; no message is shown.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        RequestQueue rq = requestQueue;
        rq.add(request);
        rq.getCache().remove(event_checkin_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatcher threads when the screen closes, so requests still waiting
        // are not sent.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
