/*
 * Lets the user move an event's venue and pin. The position starts from the intent extras, or from
 * the device position when those are missing or unparsable; in that fallback case the saved event
 * data replaces it once Event_View_list_data answers. latitude and longitude are shared state: a
 * suggestion pick, a map tap and the load write them, and showMarker and the save read them. The
 * map arrives asynchronously, so showMarker draws nothing until onMapReady stores it. Save checks
 * the venue text, the address text and a non-zero position before posting through EventEdits.save.
 */
package howdy.app.com.howdy.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.utils.CommonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the venue and map position of an event (extras event_id, latitude, longitude). Address search, marker and map taps work as in MapActivity. Save posts address,
 * description (venue text), latitude and longitude to Event_Edit_add and returns to
 * SingleEvent_EditActivity.
 */
public class Edit_Event_Location extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs; showMarker checks for that and skips drawing until then.
     */
    private GoogleMap googleMap;
    RelativeLayout rly_back_arrow;
    ImageView img_btn_save, imageView_map_autotext_closed;
    AutoCompleteTextView location_addressatv;
    EditText edt_add_event_address;
    SupportMapFragment mapFragment;
    Geocoder geoCoder;
    String event_id;
    /**
     * The pair 0,0 doubles as "no position": a failed geocode resets both to 0, and the save click
     * refuses while both are 0.
     */
    private double latitude = 0, longitude = 0;
    /**
     * True only when the device position was used because the extras could not be parsed; it lets
     * the loaded event data overwrite that fallback.
     */
    private boolean coordinatesFromDevice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event_location);

        event_id = getIntent().getStringExtra("event_id");
        // The caller passes the server's strings, or null while its details were still loading.
        String str_latitude = getIntent().getStringExtra("latitude");
        String str_longitude = getIntent().getStringExtra("longitude");
        // Double.parseDouble throws NullPointerException on a null extra and NumberFormatException
        // on text such as "abc", and the catch takes both. If only longitude fails, latitude is
        // replaced as well, so the pair never mixes two sources.
        try {
            latitude = Double.parseDouble(str_latitude);
            longitude = Double.parseDouble(str_longitude);
        } catch (Exception e) {
            latitude = CommonUtils.CURRENT_LAT;
            longitude = CommonUtils.CURRENT_LONG;
            coordinatesFromDevice = true;
        }

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
        imageView_map_autotext_closed = (ImageView) findViewById(R.id.imageView_map_autotext_closed);
        location_addressatv = (AutoCompleteTextView) findViewById(R.id.location_addressatv);
        edt_add_event_address = (EditText) findViewById(R.id.edt_add_event_address);
        geoCoder = new Geocoder(this);

        // Initializes the Maps API so that CameraUpdateFactory and the marker options can be used
        // before the map is drawn.
        MapsInitializer.initialize(this);
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady is called later with the map, independently of the event load started below.
        mapFragment.getMapAsync(this);

        // The load and the map may finish in either order. Both end in showMarker, so whichever
        // comes last draws the marker at the current coordinates.
        viewEvent_details();

        location_addressatv.setAdapter(new PlacesAutocompleteAdapter(this, R.layout.auto_complete_text_layout));
        location_addressatv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Geocodes the chosen suggestion text and asks for at most one match.
                    List<Address> addressList = geoCoder.getFromLocationName(location_addressatv.getText().toString(), 1);
                    // With no match the previous coordinates stay and the marker does not move.
                    if (addressList != null && !addressList.isEmpty()) {
                        latitude = addressList.get(0).getLatitude();
                        longitude = addressList.get(0).getLongitude();
                        showMarker(15);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // After a geocoder failure the position is 0,0, so save shows "Please select
                    // the correct address" until another pick or map tap.
                    latitude = 0;
                    longitude = 0;
                }
                CommonUtils.hideKeyPad(Edit_Event_Location.this);
            }
        });
        imageView_map_autotext_closed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                location_addressatv.setText("");
            }
        });
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        img_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order: venue text first, then address text, then position, and
                // only the first failure is reported.
                if (edt_add_event_address.getText().toString().trim().equals("")) {
                    edt_add_event_address.requestFocus();
                    edt_add_event_address.setError("You must enter the venue address. Since Google maps may not be exact, this will help your attendees");
                } else if (location_addressatv.getText().toString().trim().equals("")) {
                    CommonUtils.toastShort(Edit_Event_Location.this, "Please select an address");
                } else if (latitude == 0 && longitude == 0) {
                    CommonUtils.toastShort(Edit_Event_Location.this, "Please select the correct address");
                } else {
                    Event_location();
                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // A tap sets the coordinates first, then tries to fill the address text by reverse
        // geocoding. The false argument to setText stops the suggestion filter from running for
        // the filled-in text.
        googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {
                CommonUtils.hideKeyPad(Edit_Event_Location.this);
                latitude = point.latitude;
                longitude = point.longitude;
                try {
                    List<Address> list = geoCoder.getFromLocation(latitude, longitude, 1);
                    // If reverse geocoding finds nothing or fails, the address text keeps its old
                    // value while the marker still moves to the tapped point.
                    if (list != null && !list.isEmpty() && list.get(0).getAddressLine(0) != null) {
                        location_addressatv.setText(list.get(0).getAddressLine(0), false);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                showMarker(15);
            }
        });
        // Zoom 13 is used for the first view and after loading; picks and taps use the closer zoom
        // 15.
        showMarker(13);
    }

    private void showMarker(int zoom) {
        if (googleMap != null) {
            LatLng current = new LatLng(latitude, longitude);
            // Clearing first keeps a single marker on the map.
            googleMap.clear();
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, zoom));
            // The marker title is the address text as it stands when the marker is drawn.
            googleMap.addMarker(new MarkerOptions().position(current).title(location_addressatv.getText().toString().trim()));
        }
    }

    private void viewEvent_details() {
        EventEdits.load(this, event_id, false, new EventEdits.Loaded() {
            @Override
            public void onData(JSONObject jdata) throws JSONException {
                // setText with false fills the address without opening suggestions; "description"
                // is the venue text the user types below.
                location_addressatv.setText(jdata.getString("address"), false);
                edt_add_event_address.setText(jdata.getString("description"));
                // optDouble keeps the current device value when the key is missing or not a
                // number. For example, with no extras and a server latitude of "12.5", latitude
                // becomes 12.5.
                if (coordinatesFromDevice) {
                    latitude = jdata.optDouble("latitude", latitude);
                    longitude = jdata.optDouble("longitude", longitude);
                    // Cleared so that the server coordinates replace the fallback only once.
                    coordinatesFromDevice = false;
                }
                showMarker(13);
            }
        });
    }

    private void Event_location() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("address", location_addressatv.getText().toString().trim());
        params.put("description", edt_add_event_address.getText().toString().trim());
        // String.valueOf gives the plain double text, for example 12.5 becomes "12.5".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        // EventEdits.save shows the success dialog, and its OK returns to
        // SingleEvent_EditActivity.
        EventEdits.save(this, event_id, params);
    }

    /**
     * super closes this screen, and a new SingleEvent_EditActivity is started instead of relying
     * on whatever lies below in the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Edit_Event_Location.this, SingleEvent_EditActivity.class));
        finish();
    }

    /** Suggestions from the same place search MapActivity uses (MapActivity.autocomplete). */
    class PlacesAutocompleteAdapter extends ArrayAdapter<String> implements Filterable {
        /**
         * The adapter serves suggestions from this list, not from ArrayAdapter's own storage,
         * because getCount and getItem are overridden.
         */
        private ArrayList<String> resultList = new ArrayList<String>();

        PlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            return resultList.size();
        }

        @Override
        public String getItem(int position) {
            return resultList.get(position);
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        ArrayList<String> found = MapActivity.autocomplete(constraint.toString());
                        filterResults.values = found;
                        filterResults.count = found.size();
                    }
                    return filterResults;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        // The suggestion list is swapped in on the UI thread, where publishResults
                        // runs.
                        resultList = (ArrayList<String>) results.values;
                        notifyDataSetChanged();
                    } else {
                        // With no results the old list stays in resultList but the view is told
                        // the data is invalid.
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }
}
