package howdy.app.com.howdy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Venue of an event on the map, organiser side (opened by the map tab of Edit_GoTo_Event and
 * GroupMembersList with event_id, event_title, matrix_room_id, admin, array_room_id, which finish).
 * The position comes from Event_View_list_data. The contacts tab opens GroupMembersList (the
 * invitees by status); back reopens Edit_GoTo_Event;
 * the agenda tab opens Event_goto_ViewAgenda_Activity.
 */
public class Event_goto_map_Activity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    LatLng venue;
    RelativeLayout rly_back_arrow, rlyout_bottom_contacts, rlyout_bottom_agenda;
    TextView txt_event_title, txt_event_address;
    String event_id, event_title, matrix_room_id, admin;
    ArrayList<String> array_room_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_goto_map);
        event_id = getIntent().getStringExtra("event_id");
        event_title = getIntent().getStringExtra("event_title");
        matrix_room_id = getIntent().getStringExtra("matrix_room_id");
        admin = getIntent().getStringExtra("admin");
        array_room_id = getIntent().getStringArrayListExtra("array_room_id");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        rlyout_bottom_contacts = (RelativeLayout) findViewById(R.id.rlyout_bottom_contacts);
        rlyout_bottom_agenda = (RelativeLayout) findViewById(R.id.rlyout_bottom_agenda);
        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_event_address = (TextView) findViewById(R.id.txt_event_address);
        txt_event_title.setText(event_title);

        MapsInitializer.initialize(this);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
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
                Intent intent = new Intent(Event_goto_map_Activity.this, GroupMembersList.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("event_title", event_title);
                intent.putExtra("View_id", "0");
                intent.putExtra("admin", admin);
                startActivity(intent);
                finish();
            }
        });
        rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_goto = new Intent(Event_goto_map_Activity.this, Event_goto_ViewAgenda_Activity.class);
                intent_goto.putExtra("event_id", event_id);
                intent_goto.putExtra("event_title", event_title);
                intent_goto.putStringArrayListExtra("array_room_id", array_room_id);
                intent_goto.putExtra("matrix_room_id", matrix_room_id);
                intent_goto.putExtra("admin", admin);
                startActivity(intent_goto);
                finish();
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        showVenue();
    }

    private void showVenue() {
        if (googleMap != null && venue != null) {
            googleMap.clear();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(venue, 15));
            googleMap.addMarker(new MarkerOptions().position(venue).title(txt_event_address.getText().toString()));
        }
    }

    private void viewEvent_details() {
        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    if (jobj.getString("error").equals("false")) {
                        JSONObject jdata = jobj.getJSONObject("data");
                        txt_event_title.setText(jdata.getString("title"));
                        txt_event_address.setText(jdata.getString("description") + "\n" + jdata.getString("address"));
                        venue = new LatLng(jdata.getDouble("latitude"), jdata.getDouble("longitude"));
                        showVenue();
                    } else {
                        CommonUtils.toastShort(Event_goto_map_Activity.this, jobj.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        queue.add(request);
        queue.getCache().remove(url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(Event_goto_map_Activity.this, Edit_GoTo_Event.class);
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
