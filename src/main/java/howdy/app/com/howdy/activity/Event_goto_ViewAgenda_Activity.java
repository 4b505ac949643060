package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Agenda of an event, organiser side (opened by the agenda tab of Edit_GoTo_Event and
 * GroupMembersList with event_id, event_title, matrix_room_id, admin, array_room_id, which finish).
 * The contacts tab opens GroupMembersList (the invitees by status); back reopens Edit_GoTo_Event;
 * the map tab opens Event_goto_map_Activity.
 */
public class Event_goto_ViewAgenda_Activity extends Activity {

    RelativeLayout rly_back_arrow, rlyout_bottom_contacts, rlyout_bottom_map;
    TextView txt_event_title, txt_event_date_time, txt_event_venue, txt_event_agenda, txt_event_website;
    String event_id, event_title, matrix_room_id, admin;
    ArrayList<String> array_room_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_goto_view_agenda);
        event_id = getIntent().getStringExtra("event_id");
        event_title = getIntent().getStringExtra("event_title");
        matrix_room_id = getIntent().getStringExtra("matrix_room_id");
        admin = getIntent().getStringExtra("admin");
        array_room_id = getIntent().getStringArrayListExtra("array_room_id");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        rlyout_bottom_contacts = (RelativeLayout) findViewById(R.id.rlyout_bottom_contacts);
        rlyout_bottom_map = (RelativeLayout) findViewById(R.id.rlyout_bottom_map);
        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_event_date_time = (TextView) findViewById(R.id.txt_event_date_time);
        txt_event_venue = (TextView) findViewById(R.id.txt_event_venue);
        txt_event_agenda = (TextView) findViewById(R.id.txt_event_agenda);
        txt_event_website = (TextView) findViewById(R.id.txt_event_website);
        txt_event_title.setText(event_title);

        viewEvent_details();

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rlyout_bottom_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Event_goto_ViewAgenda_Activity.this, GroupMembersList.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("event_title", event_title);
                intent.putExtra("View_id", "0");
                intent.putExtra("admin", admin);
                startActivity(intent);
                finish();
            }
        });
        rlyout_bottom_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_goto = new Intent(Event_goto_ViewAgenda_Activity.this, Event_goto_map_Activity.class);
                intent_goto.putExtra("event_id", event_id);
                intent_goto.putExtra("event_title", event_title);
                intent_goto.putExtra("matrix_room_id", matrix_room_id);
                intent_goto.putExtra("admin", admin);
                intent_goto.putStringArrayListExtra("array_room_id", array_room_id);
                startActivity(intent_goto);
                finish();
            }
        });
    }

    private void viewEvent_details() {
        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("error").equals("false")) {
                        JSONObject jdata = jobj.getJSONObject("data");
                        String agenda = jdata.getString("event_description");
                        String website = jdata.getString("website_url");
                        txt_event_title.setText(jdata.getString("title"));
                        txt_event_date_time.setText(jdata.getString("event_month") + " " + jdata.getString("event_date") + ", " + jdata.getString("event_time"));
                        txt_event_venue.setText("Venue: " + jdata.getString("description") + "\n" + jdata.getString("address"));
                        txt_event_agenda.setText(agenda.equals("null") || agenda.equals("") ? "No agenda yet" : Html.fromHtml(agenda));
                        txt_event_website.setText(website.equals("null") ? "" : website);
                    } else {
                        CommonUtils.toastShort(Event_goto_ViewAgenda_Activity.this, jobj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(request);
        queue.getCache().remove(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Event_goto_ViewAgenda_Activity.this, Edit_GoTo_Event.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("event_title", event_title);
        intent.putExtra("View_id", "0");
        intent.putExtra("admin", admin);
        intent.putExtra("matrix_room_id", matrix_room_id);
        intent.putStringArrayListExtra("array_room_id", array_room_id);
        startActivity(intent);
        finish();
    }
}
