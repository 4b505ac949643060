/*
 * Lets the user pick an event's venue on a map and then uploads the whole event to the server. The
 * point starts from the coordinates in CommonUtils, which GPS replaces when its provider is on.
 * The user can then change it by choosing an autocomplete suggestion, tapping the map or dragging
 * the marker. Each change stores latitude and longitude and runs getLocationAddress, which fills
 * the address fields and rewrites the address box. The next button checks the inputs and starts
 * Addevent_image, which posts those fields with event data from CommonUtils statics. On success it
 * stores the returned event id and goes on to EventTypeActivity.
 */
package howdy.app.com.howdy.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.services.GPSTracker;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The chosen point and its geocoded address parts live in fields shared by the map, marker,
 * suggestion and upload code, so whichever handler ran last decides what is sent.
 */
public class MapActivity extends FragmentActivity implements OnMapReadyCallback{

    /**
     * Set only in onMapReady, so it stays null until the asynchronous map callback has run.
     */
    private GoogleMap googleMap;
    RelativeLayout rly_back_arrow,rlyout_bottom_date_and_time,rlyout_bottom_location,rlyout_bottom_event_type;
    ImageView img_btn_next,imageView_map_autotext_closed,img_inside_title;
    static String API_KEY = "YOUR_PLACES_API_KEY";
    // Google Places: its stand-in answers at the app's server address (the setting HowdyUtils.BASE_URL)
    private static final String PLACES_API_BASE = HowdyUtils.BASE_URL + "place";
    /**
     * Joined with PLACES_API_BASE and OUT_JSON, a request goes to BASE_URL +
     * "place/autocomplete/json?input=...&key=...".
     */
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String OUT_JSON = "/json";
    /**
     * The pair (0,0) counts as "no location": the next button refuses to upload while both are
     * exactly zero.
     */
    private double latitude = 0,longitude = 0;
    LatLng current;
    Marker currentMarker;
    SupportMapFragment mapFragment;
    AutoCompleteTextView location_addressatv;
    Geocoder geoCoder;
    String add_event_address,str_location_addressatv;
    EditText edt_add_event_address;
    /**
     * Nothing is read from this list here; onBackPressed only appends to it.
     */
    ArrayList<String>array_room_id;
    GPSTracker gps;
    /**
     * Start as empty strings, but getLocationAddress can set any of them to null when the geocoder
     * gives no value.
     */
    String adminArea = "", subLocality = "", postalCode = "",locality = "",countryName = "";
    int permsRequestCode = 200;
    /**
     * Kept as the text "false" or "true" rather than a boolean; the success dialog's OK sets
     * "true" and onBackPressed reads it.
     */
    String create_event = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.location_map_layout);

        // Starting values that the GPS block below replaces when the GPS provider is enabled.
        latitude=CommonUtils.CURRENT_LAT;
        longitude=CommonUtils.CURRENT_LONG;

        try {
            rly_back_arrow = findViewById(R.id.rly_back_arrow);
            img_btn_next = findViewById(R.id.img_btn_next);
            rlyout_bottom_date_and_time = findViewById(R.id.rlyout_bottom_date_and_time);
            rlyout_bottom_location = findViewById(R.id.rlyout_bottom_location);
            rlyout_bottom_event_type = findViewById(R.id.rlyout_bottom_event_type);
            imageView_map_autotext_closed = findViewById(R.id.imageView_map_autotext_closed);
            edt_add_event_address = findViewById(R.id.edt_add_event_address);
            img_inside_title=findViewById(R.id.img_inside_title);

            // A nonzero partner id loads the partner logo from the session URL into the title
            // image with Picasso.
            if (CommonUtils.partner_id !=0){
                String logo_url = LoginSessionManagement.getLogoUrl(getApplicationContext());
                Picasso.with(getApplicationContext()).load(logo_url).into(img_inside_title);
                img_inside_title.setVisibility(View.VISIBLE);
                Log.e("logo_url","");
            }else {
                img_inside_title.setVisibility(View.VISIBLE);
            }


            gps = new GPSTracker(MapActivity.this);

            // Maps are initialised before the fragment is asked for its map; getMapAsync answers
            // later through onMapReady.
            MapsInitializer.initialize(this);
            mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);

            //current location
            LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            try {
                // Coordinates come from GPSTracker only when the GPS provider is on; otherwise, or
                // if the check throws, the CommonUtils values stay.
                if(lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
                {
                    latitude = gps.getLatitude();
                    longitude = gps.getLongitude();
                }
            }catch (Exception e){
            }

            array_room_id = new ArrayList<>();


            // Used for forward lookups of the chosen suggestion's text; reverse lookups build
            // their own Geocoder.
            geoCoder = new Geocoder(this);

            location_addressatv =  findViewById(R.id.location_addressatv);
            // Runs on both gaining and losing focus, and each time installs a fresh adapter with
            // an empty suggestion list.
            location_addressatv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    location_addressatv.setAdapter(new GooglePlacesAutocompleteAdapter(MapActivity.this, R.layout.auto_complete_text_layout));
                }
            });

            imageView_map_autotext_closed.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Clears only the text; the coordinates and address fields keep their last
                    // values.
                    location_addressatv.setText("");
                }
            });

            // Checks run in order: venue text, then address box, then coordinates. Example: both
            // texts filled but latitude and longitude exactly 0 gives "Please select the correct
            // address". A zero latitude with a nonzero longitude still passes.
            img_btn_next.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.e("next","next");
                    // Both texts are copied into fields here because the upload task reads them
                    // later on its worker thread.
                    str_location_addressatv = location_addressatv.getText().toString().trim();
                    add_event_address = edt_add_event_address.getText().toString().trim();
                    Log.e("next1","next1");

                    if (edt_add_event_address.getText().toString().trim().equals("")){
                        edt_add_event_address.requestFocus();
                        edt_add_event_address.setError("You must enter the venue address. Since Google maps may not be exact, this will help your attendees");
                        Log.e("next2","next3");
                    }else if(str_location_addressatv.equals("")){
                        CommonUtils.toastShort(MapActivity.this,"Please select an address");
                        Log.e("next3","next3");
                    }else if(!(latitude==0&&longitude==0)){
                        // The endpoint URL is built from the stored access token and reaches
                        // doInBackground as params[0].
                        new Addevent_image().execute(HowdyUtils.Event_Add(LoginSessionManagement.getAccessToken(getApplicationContext())));
                    }else {
                        Log.e("next4","next4");
                        CommonUtils.toastShort(MapActivity.this,"Please select the correct address");
                    }
                }
            });

            // Picking a suggestion is the path that turns its text into coordinates; typing alone
            // never changes latitude or longitude.
            location_addressatv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    List<Address> addressList;
                    try {
                        // Geocodes the text now in the field, which the chosen suggestion has just
                        // filled, and keeps only the first match. No match leaves the map, the
                        // marker and the coordinates as they were. An IOException clears the
                        // coordinates, so saving asks for the correct address.
                        addressList = geoCoder.getFromLocationName(location_addressatv.getText().toString(), 1);

                        if (addressList != null && !addressList.isEmpty()) {
                            // Removes every earlier marker so that only the new one stays on the
                            // map.
                            googleMap.clear();
                            latitude = addressList.get(0).getLatitude();
                            longitude = addressList.get(0).getLongitude();
                            current = (new LatLng(latitude, longitude));
                            // Jumps to zoom 15 at the point, then animates to zoom 15 over 2000
                            // ms.
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 15));
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), 2000, null);

                            // Runs before the marker is built, so the box already holds the
                            // composed address and the marker title takes that text, not the
                            // suggestion's.
                            getLocationAddress(latitude, longitude);
                            currentMarker = googleMap
                                    .addMarker(new MarkerOptions().position(current).title(location_addressatv.getText().toString().trim()).draggable(true));

                            CommonUtils.hideKeyPad(MapActivity.this);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        latitude = 0;
                        longitude = 0;
                    }
                }

            });

            GPSTracker gpsTracker = new GPSTracker(this);
            //current location
            LocationManager lm1 = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // GPS is checked a second time here; the camera and marker setup below runs only when
            // it is enabled.
            boolean checkgps1 = lm1.isProviderEnabled(LocationManager.GPS_PROVIDER);

            if (checkgps1) {

                try {
                    // If onMapReady has not run yet, googleMap is null and these calls throw; the
                    // catch skips them, and onMapReady later does the same camera and marker
                    // setup.
                    current = new LatLng(latitude, longitude);
                    mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
                    mapFragment.getMapAsync(MapActivity.this);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 8));
                    googleMap.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);

                    getLocationAddress(latitude, longitude);
                    currentMarker = googleMap
                            .addMarker(new MarkerOptions().position(current).title(location_addressatv.getText().toString().trim()).draggable(true));
                }catch (Exception e){

                }

                // the map arrives asynchronously; onMapReady sets the listeners once it is there
                if (googleMap != null) {
                    googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

                        @Override
                        public void onMarkerDragStart(Marker marker) {
                            CommonUtils.hideKeyPad(MapActivity.this);
                        }

                        @Override
                        public void onMarkerDragEnd(Marker marker) {
                            // The dropped marker's position becomes the coordinates that the
                            // upload sends.
                            current = marker.getPosition();
                            latitude = current.latitude;
                            longitude = current.longitude;

                            // Centres the camera on the drop point without changing the zoom.
                            googleMap.animateCamera(CameraUpdateFactory
                                    .newLatLng(marker.getPosition()));
                            getLocationAddress(latitude,longitude);

                        }

                        @Override
                        public void onMarkerDrag(Marker marker) {

                        }
                    });
                }

            }

            rly_back_arrow.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onBackPressed();
                }
            });

            rlyout_bottom_date_and_time.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                }
            });

            rlyout_bottom_event_type.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                }
            });

            // Succeeds only when the map has already arrived; otherwise the outer catch ends
            // onCreate here, and onMapReady registers the same tap handler.
            googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng argpoint) {

                    CommonUtils.hideKeyPad(MapActivity.this);
                    // Removes the earlier marker before the tapped point gets a new one.
                    googleMap.clear();
                    current = (new LatLng(argpoint.latitude, argpoint.longitude));
                    // The tapped point becomes the latitude and longitude sent with the event, as
                    // a dropped marker's does.
                    latitude = current.latitude;
                    longitude = current.longitude;
                    // Called before addMarker so that the title reads the freshly composed
                    // address.
                    getLocationAddress(latitude, longitude);

                    googleMap.addMarker(new MarkerOptions().position(argpoint).title(location_addressatv.getText().toString().trim())
                            .draggable(true));
                }
            });

        }catch (Exception e){

        }
    }

    /**
     * Reverse-geocodes one result and writes it into the five address fields and the address box.
     * It returns the locality, or a message text on failure or no match. The callers here ignore
     * the return value, so the side effects are what matter.
     */
    private String getLocationAddress(double lat, double lng) {

        Geocoder geocoder = new Geocoder(this, Locale.getDefault());

        List<Address> list = null;
        try {
            // The geocoder throws IOException when its service cannot be reached; that path and
            // the bad-argument path return a message without touching any field or the box.
            list = geocoder.getFromLocation(lat, lng, 1);
        } catch (final IOException e) {
            e.printStackTrace();
            return "IO Exception trying to get address:" + e;
        } catch (IllegalArgumentException e) {
            String errorString = "Illegal arguments "
                    + Double.toString(lat) + " , "
                    + Double.toString(lng)
                    + " passed to address service";
            e.printStackTrace();
            return errorString;
        }

        // With no result the fields and the box keep the previous lookup's values.
        if (list != null && list.size() > 0) {
            Address address = list.get(0);

            String subLocality = address.getSubLocality();
            String locality = address.getLocality();
            String countryName = address.getCountryName();
            // The upload sends the admin area as "state".
            String adminArea = address.getAdminArea();
            String postalCode = address.getPostalCode();

            // a null value clears the field, an empty one keeps the previous value
            if (postalCode != null){
                // The literal text "null" is treated like an empty string, so it also keeps the
                // earlier value.
                if (!postalCode.equals("null") && !postalCode.equals("")){
                    this.postalCode = postalCode;
                }
            }else {
                this.postalCode = postalCode;
            }

            if (subLocality != null){
                if (!subLocality.equals("null") && !subLocality.equals("")){
                    this.subLocality = subLocality;
                }
            }else {
                this.subLocality = subLocality;
            }

            if (locality != null){
                if (!locality.equals("null") && !locality.equals("")){
                    this.locality = locality;
                }
            }else {
                this.locality = locality;
            }

            if (countryName != null){
                if (!countryName.equals("null") && !countryName.equals("")){
                    this.countryName = countryName;
                }
            }else {
                this.countryName = countryName;
            }

            if (adminArea != null){
                if (!adminArea.equals("null") && !adminArea.equals("")){
                    this.adminArea = adminArea;
                }
            }else {
                this.adminArea = adminArea;
            }

            // Debug print in field order sub-locality, postal code, locality, admin area, country,
            // which differs from the order used to build the text below.
            System.out.println("Address = "+ (this.subLocality) + "," + (this.postalCode)+ "," + (this.locality)+","+ (this.adminArea)+","+ (this.countryName));

            // Built in the order sub-locality, locality, postal code, admin area, country.
            // Example: "A", "B", null, "C", "D" gives "A,B,C,D"; a missing country leaves a
            // trailing comma, as in "A,B,C,".
            String address_result = "";

            if (this.subLocality != null){
                if (!this.subLocality.equals("null") && !this.subLocality.equals("")){
                    address_result = this.subLocality + ",";
                }
            }

            if (this.locality != null){
                if (!this.locality.equals("null") && !this.locality.equals("")){
                    address_result = address_result + this.locality + ",";
                }
            }

            if (this.postalCode != null){
                if (!this.postalCode.equals("null") && !this.postalCode.equals("")){
                    address_result = address_result + this.postalCode + ",";
                }
            }

            if (this.adminArea != null){
                if (!this.adminArea.equals("null") && !this.adminArea.equals("")){
                    address_result = address_result + this.adminArea + ",";
                }
            }

            if (this.countryName != null){
                if (!this.countryName.equals("null") && !this.countryName.equals("")){
                    address_result = address_result + this.countryName;
                }
            }

            // Overwrites whatever the user typed or chose, and this text is what the next button
            // later sends as "address".
            location_addressatv.setText(address_result);

            System.out.println("Address = "+ (this.subLocality) + "," + (this.postalCode)+ "," + (this.locality)+","+ (this.adminArea)+","+ (this.countryName));

            // Because empty values keep old ones, the returned locality can come from an earlier
            // lookup.
            return this.locality;

        }else{
            return "No address found by the service: Note to the developers, If no address is found by google itself, there is nothing you can do about it.";
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {

        try{
        // getMapAsync is requested twice in onCreate, so this callback can arrive twice with the
        // same map; the check stops the setup from running again.
        if (this.googleMap == googleMap) return;
        this.googleMap = googleMap;
        // Uses the CommonUtils or GPS coordinates here, which can be (0,0) when neither supplied a
        // point.
        if (current == null) current = new LatLng(latitude, longitude);
        // Starts at zoom 8, then animates in to zoom 13 over 2000 ms.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(current, 8));
        this.googleMap.animateCamera(CameraUpdateFactory.zoomTo(13), 2000, null);

            this.googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

                @Override
                public void onMapClick(LatLng argpoint) {

                    CommonUtils.hideKeyPad(MapActivity.this);

                    // The name refers to the final parameter, which is the same instance as the
                    // field.
                    googleMap.clear();
                    current = (new LatLng(argpoint.latitude, argpoint.longitude));
                    // The tapped point becomes the latitude and longitude sent with the event, as
                    // a dropped marker's does.
                    latitude = current.latitude;
                    longitude = current.longitude;
                    getLocationAddress(latitude, longitude);

                    googleMap.addMarker(new MarkerOptions().position(argpoint).title(location_addressatv.getText().toString().trim())
                            .draggable(true));
                }
            });

        // Fills the address box first so that the initial marker takes the composed address as its
        // title.
        getLocationAddress(latitude, longitude);
        currentMarker = googleMap
                .addMarker(new MarkerOptions().position(current).title(location_addressatv.getText().toString().trim()).draggable(true));

            this.googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

                @Override
                public void onMarkerDragStart(Marker marker) {
                    CommonUtils.hideKeyPad(MapActivity.this);
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    // As in onCreate, the drop point becomes the upload's coordinates and triggers
                    // a fresh reverse lookup.
                    current = marker.getPosition();
                    latitude = current.latitude;
                    longitude = current.longitude;

                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLng(marker.getPosition()));

                    getLocationAddress(latitude, longitude);
                }

                @Override
                public void onMarkerDrag(Marker marker) {
                }
            });

            this.googleMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

                @Override
                public void onMarkerDragStart(Marker marker) {
                    CommonUtils.hideKeyPad(MapActivity.this);
                }

                @Override
                public void onMarkerDragEnd(Marker marker) {
                    current = marker.getPosition();
                    latitude = current.latitude;
                    longitude = current.longitude;

                    googleMap.animateCamera(CameraUpdateFactory
                            .newLatLng(marker.getPosition()));

                    getLocationAddress(latitude, longitude);
                }

                @Override
                public void onMarkerDrag(Marker marker) {

                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Serves suggestions from its own resultList rather than from ArrayAdapter's storage, so
     * getCount and getItem follow whatever the filter last published.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter  implements Filterable {
        private ArrayList resultList = new ArrayList();


        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        @Override
        public int getCount() {
            // The dropdown shows as many rows as the last published list holds; zero hides it.
            return resultList.size();

        }

        @Override
        public String getItem(int position) {
            try {
                return  (String) resultList.get(position);
            }catch (Exception e){
                e.printStackTrace();
            }
            return (String) resultList.get(position);

        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call, and each one writes into the adapter's
            // resultList.
            Filter filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        ArrayList<String> list = autocomplete(constraint.toString());
                        // Assign the data to the FilterResults
                        filterResults.values = list;
                        // autocomplete returns an empty list rather than null on failure, so the
                        // count here is 0 in that case.
                        filterResults.count = list.size();

                    }
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread. Null values keep the old list, but a count of 0 still
                    // invalidates the dropdown.
                    if (results != null && results.values != null) {
                        resultList = (ArrayList) results.values;
                    }
                    if (results != null && results.count > 0) {

                        notifyDataSetChanged();

                    } else {
                        notifyDataSetInvalidated();

                    }

                }
            };
            return filter;
        }
    }


    /**
     * Fetches suggestions for the typed text and returns the "description" of each entry in the
     * "predictions" array. Example: input "new york" is sent as "input=new+york" because
     * URLEncoder turns spaces into plus signs.
     */
    public static ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = new ArrayList<>();

        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            StringBuilder sb = new StringBuilder(PLACES_API_BASE + TYPE_AUTOCOMPLETE + OUT_JSON);
            sb.append("?input=" + URLEncoder.encode(input, "utf8"));
            sb.append("&" + "key="+API_KEY);

            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            // HttpURLConnection throws IOException here for error statuses, which ends in the
            // empty-list return below.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());

            // Load the results into a StringBuilder
            int read;
            char[] buff = new char[1024];
            // Reads 1024 characters at a time until the stream returns -1, appending exactly the
            // count read each time.
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {

            return resultList;
        } catch (IOException e) {

            return resultList;
        } finally {
            // The finally block also runs on both early returns, so the connection is always
            // released.
            if (conn != null) {
                conn.disconnect();
            }
        }

        try {
            // Create a JSON object hierarchy from the results

            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            // A reply without "predictions" throws before resultList is replaced, so the empty
            // list from the start is returned.
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");

            // Extract the Place descriptions from the results
            resultList = new ArrayList<String>(predsJsonArray.length());
            // If one entry lacks "description" the JSONException ends the loop, and the
            // descriptions added so far are still returned.
            for (int i = 0; i < predsJsonArray.length(); i++) {
                System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============================================================");
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
        }
        return resultList;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (create_event.equals("false")){
            finish();
        }else if (create_event.equals("true")){
            array_room_id.add("1");
            finish();
        }

    }

    /**
     * Posts the event as a multipart form. onPreExecute shows a progress dialog, doInBackground
     * sends and returns the reply body or null, and onPostExecute parses the reply on the UI
     * thread.
     */
    private class Addevent_image extends AsyncTask<String,Void,String> {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MapActivity.this);


            // A path that is the text "null" or empty means no image, and only the dialog message
            // changes.
            if (CommonUtils.picture_filePath.equals("null")) {
                dialog.setMessage("Event Uploading...");
            }else if (CommonUtils.picture_filePath.equals("")){
                dialog.setMessage("Event Uploading...");
            }else {
                dialog.setMessage("Event Uploading with Image...");
            }

            // Not cancelable, so the user waits until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {
            FileBody bin1 = null;
            Log.e("createEventWhenMapUrl", HowdyUtils.Event_Add(LoginSessionManagement.getAccessToken(getApplicationContext())));

            // A file part is built only when a real path is set; the same check guards adding it
            // below.
            if (!CommonUtils.picture_filePath.equals("null") && !CommonUtils.picture_filePath.equals("")) {
                File file = new File(CommonUtils.picture_filePath);
                bin1 = new FileBody(file);
            } else {
                Log.e("createEventWhenMapUrl11", "createEventWhenMapUrl");
            }

            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            HttpClient httpclient;
            try {
                httpclient = new DefaultHttpClient();

                HttpPost httppost = new HttpPost(params[0]);

                entity.addPart("title", new StringBody(CommonUtils.add_event_name, ContentType.TEXT_PLAIN));
                // The venue text goes as "description" only when non-empty, which the next button
                // has already ensured.
                if (add_event_address != null){
                    if (add_event_address.equals("")){
                        Log.e("add_event_address","add_event_address");
                    }else {
                        entity.addPart("description", new StringBody(add_event_address, ContentType.TEXT_PLAIN));
                    }
                }

                entity.addPart("date_time", new StringBody(CommonUtils.event_dateandtime, ContentType.TEXT_PLAIN));
                entity.addPart("end_date_time", new StringBody(CommonUtils.end_date_time, ContentType.TEXT_PLAIN));
                // The address text captured at tap time, which getLocationAddress may have
                // written.
                entity.addPart("address", new StringBody(str_location_addressatv, ContentType.TEXT_PLAIN));
                // Coordinates go as Java's decimal text of the double, for example "12.9716".
                entity.addPart("latitude", new StringBody(String.valueOf(latitude), ContentType.TEXT_PLAIN));
                entity.addPart("longitude", new StringBody(String.valueOf(longitude), ContentType.TEXT_PLAIN));
                // City and country are left out when null, while state and zip code below are sent
                // as empty text in that case.
                if (locality != null){
                    entity.addPart("city", new StringBody(locality, ContentType.TEXT_PLAIN));
                }
                if (countryName != null){
                    entity.addPart("country", new StringBody(countryName, ContentType.TEXT_PLAIN));
                }
                if (adminArea != null){
                    entity.addPart("state", new StringBody(adminArea, ContentType.TEXT_PLAIN));
                }else {
                    entity.addPart("state", new StringBody("", ContentType.TEXT_PLAIN));
                }

                if (postalCode != null){
                    entity.addPart("zip_code", new StringBody(postalCode, ContentType.TEXT_PLAIN));
                }else {
                    entity.addPart("zip_code", new StringBody("", ContentType.TEXT_PLAIN));
                }
                // Fixed values sent with every upload.
                entity.addPart("is_active", new StringBody("1", ContentType.TEXT_PLAIN));
                entity.addPart("event_description", new StringBody(CommonUtils.event_description, ContentType.TEXT_PLAIN));
                entity.addPart("website_url", new StringBody(CommonUtils.event_website_url, ContentType.TEXT_PLAIN));
                entity.addPart("video_url", new StringBody(CommonUtils.videoUrl, ContentType.TEXT_PLAIN));
                entity.addPart("stop_selling_ticket", new StringBody(CommonUtils.stopselling_ticket_hrs, ContentType.TEXT_PLAIN));

                entity.addPart("attachment[class]", new StringBody("EventImages", ContentType.TEXT_PLAIN));
                entity.addPart("is_edit", new StringBody("1", ContentType.TEXT_PLAIN));
                if (!CommonUtils.picture_filePath.equals("null") && !CommonUtils.picture_filePath.equals("")) {
                    entity.addPart("attachment[filename]", bin1);

                }
                // Added only for a nonzero partner id, matching the logo check in onCreate.
                if (CommonUtils.partner_id !=0){
                    entity.addPart("partner_id",new StringBody(String.valueOf(CommonUtils.partner_id), ContentType.TEXT_PLAIN));
                }


                httppost.setEntity(entity);

                // Blocks on this worker thread. Any exception before the body is read is logged
                // and gives null, which onPostExecute reports as an unreachable server.
                HttpResponse response = httpclient.execute(httppost);

                HttpEntity respEntity = response.getEntity();
                return EntityUtils.toString(respEntity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("mapActivityOnResponse",""+result);


            // The progress dialog is dismissed on both paths, but only while the activity is not
            // finishing.
            if (result!=null)
            {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    // Expects "message" and "Error" keys, with "Error" equal to "false" meaning
                    // success; a missing key throws JSONException, which is logged and shows no
                    // toast.
                    JSONObject jsonObject = new JSONObject(result);
                    Log.e("jsonObject", String.valueOf(jsonObject));
                    String message = jsonObject.getString("message");

                    if (jsonObject.getString("Error").equals("false")) {

                        if (jsonObject.has("data")) {
                            Log.e("createEventWhenMapUrl", String.valueOf(jsonObject));
                            // The new event id is kept both in CommonUtils and in the session
                            // store for later screens.
                            JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                            CommonUtils.event_id = jsonObject_data.getString("event_id");
                            LoginSessionManagement.create_event_id_Session(MapActivity.this,CommonUtils.event_id);
                            LoginSessionManagement.printOtpSessionData(MapActivity.this);
                            // This local dialog hides the progress dialog field for the rest of
                            // the block.
                            final Dialog dialog = new Dialog(MapActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_dialog_box);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);

                            ImageView imageView_success = dialog.findViewById(R.id.imageView_success);
                            TextView textView_howdy = dialog.findViewById(R.id.textView_howdy);
                            TextView textView_display_msg = dialog.findViewById(R.id.textView_display_msg);
                            RelativeLayout rly_button_ok = dialog.findViewById(R.id.rly_button_ok);

                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            textView_display_msg.setText(message);

                            // OK marks the event as created, opens EventTypeActivity and closes
                            // this screen.
                            rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {

                                    dialog.cancel();
                                    create_event = "true";
                                    Intent intent =new Intent(MapActivity.this,EventTypeActivity.class);
                                    startActivity(intent);
                                    finish();

                                }
                            });
                            dialog.show();

                        } else {

                            CommonUtils.toastShort(MapActivity.this, "No data");
                        }

                    } else {


                        // The server's own message is shown when "Error" is anything other than
                        // "false".
                        CommonUtils.toastShort(MapActivity.this, jsonObject.getString("message"));
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }else {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                // Reached when doInBackground returned null because the request or reading the
                // reply failed.
                CommonUtils.toastShort(MapActivity.this, "Could Not reach server please try again later ");
            }
        }

    }
}
