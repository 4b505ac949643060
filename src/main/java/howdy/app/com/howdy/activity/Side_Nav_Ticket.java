/*
 * Lists the tickets the user holds for events they do not run. my_tickets fetches every event with
 * its ticket details, skips any event whose admin flag is not "0" or that has no TicketDetails
 * array, and turns each remaining ticket into one text row. The rows go into a plain list adapter,
 * and an empty-state text shows when no row was built. The Volley queue is created lazily in
 * my_tickets and stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * Drawer "my tickets": every ticket I hold for other people's events (admin "0"), one row each
 * with the event title, the ticket id and its check-in code.
 */
public class Side_Nav_Ticket extends Activity {
    RelativeLayout rly_back_arrow;
    ListView list_my_tickets;
    TextView textView_no_tickets;
    /**
     * One display string per ticket, in the order events and then tickets appear in the response.
     */
    ArrayList<String> ticket_rows = new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_side_nav_ticket);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        list_my_tickets = (ListView) findViewById(R.id.list_my_tickets);
        textView_no_tickets = (TextView) findViewById(R.id.textView_no_tickets);
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        my_tickets();
    }

    private void my_tickets() {
        String event_tickets_data_url = HowdyUtils.Event_Tickets_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("event_tickets_data_url", event_tickets_data_url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, event_tickets_data_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply with Error other than "false" shows the server's message and builds
                    // no rows, so the list ends up empty and the no-tickets text shows.
                    if (jsonObject.getString("Error").equals("false")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject event = jsonArray.getJSONObject(i);
                            // optJSONArray returns null when TicketDetails is absent or not an
                            // array, rather than throwing.
                            JSONArray tickets = event.optJSONArray("TicketDetails");
                            // Events the user administers (admin not "0") and events without a
                            // ticket array add no rows.
                            if (!event.getString("admin").equals("0") || tickets == null) {
                                continue;
                            }
                            for (int t = 0; t < tickets.length(); t++) {
                                JSONObject ticket = tickets.getJSONObject(t);
                                // For an event titled "Gala" with ticket_id 17, ticket_otp 482913
                                // and is_checkin "1", the row reads "Gala", then a new line, then
                                // "Ticket 17   Code 482913   (checked in)".
                                ticket_rows.add(event.getString("title") + "\nTicket " + ticket.getString("ticket_id")
                                        + "   Code " + ticket.getString("ticket_otp")
                                        + (ticket.getString("is_checkin").equals("1") ? "   (checked in)" : ""));
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set after the try, so the rows parsed before any JSON error are still shown.
                list_my_tickets.setAdapter(new ArrayAdapter<String>(Side_Nav_Ticket.this, android.R.layout.simple_list_item_1, ticket_rows));
                textView_no_tickets.setVisibility(ticket_rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        // The queue is created here on first use, not in onCreate, so onDestroy must check it for
        // null.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue rq = requestQueue;
        rq.add(request);
        // Removes any cached response for this URL key, so reopening the screen does not show
        // stale tickets.
        rq.getCache().remove(event_tickets_data_url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
