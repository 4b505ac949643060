/*
 * Shows an event's venue on a Google map under its title, description and address, for subclasses
 * that call showMap from onCreate with their own layout. Two results arrive independently: the map
 * through onMapReady and the event data through EventEdits.load. Each stores its half in googleMap
 * or venue and calls showVenue, which draws only once both are present, so either order of arrival
 * works. The view fields stay null until showMap has run, so subclasses set their tab listeners
 * after calling it.
 */
package howdy.app.com.howdy.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import howdy.app.com.howdy.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the venue-on-the-map screens share: the extras event_id, event_title, array_room_id, the
 * position from Event_View_list_data, the contacts and agenda tabs' views and the back arrow.
 */
abstract class EventMapActivity extends FragmentActivity implements OnMapReadyCallback {

    private GoogleMap googleMap;
    LatLng venue;
    RelativeLayout rly_back_arrow, rlyout_bottom_contacts, rlyout_bottom_agenda;
    TextView txt_event_title, txt_event_address;
    String event_id, event_title;
    ArrayList<String> array_room_id;

    /**
     * The layout must hold every view looked up here, including a SupportMapFragment with id map;
     * otherwise a lookup returns null and the following setText or getMapAsync call throws.
     */
    void showMap(int layout) {
        setContentView(layout);
        event_id = getIntent().getStringExtra("event_id");
        event_title = getIntent().getStringExtra("event_title");
        array_room_id = getIntent().getStringArrayListExtra("array_room_id");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        rlyout_bottom_contacts = (RelativeLayout) findViewById(R.id.rlyout_bottom_contacts);
        rlyout_bottom_agenda = (RelativeLayout) findViewById(R.id.rlyout_bottom_agenda);
        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_event_address = (TextView) findViewById(R.id.txt_event_address);
        txt_event_title.setText(event_title);

        MapsInitializer.initialize(this);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        EventEdits.load(this, event_id, false, new EventEdits.Loaded() {
            @Override
            public void onData(JSONObject jdata) throws JSONException {
                txt_event_title.setText(jdata.getString("title"));
                txt_event_address.setText(jdata.getString("description") + "\n" + jdata.getString("address"));
                // The text views are filled before venue is set, so the marker title that
                // showVenue reads is already the loaded description and address.
                venue = new LatLng(jdata.getDouble("latitude"), jdata.getDouble("longitude"));
                showVenue();
            }
        });

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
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
            // Clearing first means a repeated call still leaves a single marker; 15 is the camera
            // zoom level.
            googleMap.clear();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(venue, 15));
            googleMap.addMarker(new MarkerOptions().position(venue).title(txt_event_address.getText().toString()));
        }
    }
}
