/*
 * Runs an event search screen that finds events in three ways: by a typed keyword, by a tapped
 * category combined with a place, or, in search_admin_list_data, as a single event shown in a
 * detail panel. On start it reads the device position when the GPS provider is on and
 * reverse-geocodes it into the place field. It then loads the category grid from the server. A
 * keyword search sends the key alone to explore_call. A checkbox tap in the grid forward-geocodes
 * the place text, saves the category id and coordinates in the login session, and calls
 * explore_call. explore_call empties the shared eventsObjectArray, parses the server's event array
 * into EventsObject rows, and shows them in the RecyclerView. Network calls go through Volley,
 * except place suggestions, which the autocomplete adapter fetches with a blocking
 * HttpURLConnection on the filter's worker thread.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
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
import howdy.app.com.howdy.adapters.EventListAdapter;
import howdy.app.com.howdy.adapters.EventsObject;
import howdy.app.com.howdy.services.GPSTracker;
import howdy.app.com.howdy.session.BeanListofCategory;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.util.EventTicketObj;
import howdy.app.com.howdy.util.TcketDetailsEntity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the search views, the category list and the event rows; every server callback
 * below is a Volley listener and so runs on the main thread, which lets them touch views directly.
 */
public class EventSearch extends AppCompatActivity {

    ImageView search_img_icon_1, search_img_icon_2, search_img_icon_3, search_img_icon_4,search_event_img;
    GridView gridView_category;
    RecyclerView recyclerView;
    RelativeLayout rlyout_click_explore, rly_search_event_detail;
    LinearLayout search_linear_layouts;
    TextView search_btn, searchDeleteEvent, searchBlockUser, search_txt_by_name,search_txt_name,search_txt_address,search_txt_month_and_date,search_txt_time;
    EditText search_edtxt;
    AutoCompleteTextView location_addressatv;
    /**
     * Scratch reference reused by getEventCategory's parse loop; each pass points it at a new bean
     * before that bean is added to the list.
     */
    BeanListofCategory beanListofCategory_Obj;
    /**
     * Replaced with a new list by each getEventCategory call; Category_ListAdapter reads this
     * field on every getCount and getView, so it always sees the current list.
     */
    List<BeanListofCategory> beanListofCategoryList_Array = new ArrayList<BeanListofCategory>();
    EventListAdapter eventtListAdapter;
    /**
     * Stay 0.0 unless the GPS provider is enabled in onCreate; only onCreate writes them, and they
     * serve only to prefill the place field.
     */
    private double latitude = 0.0;
    private double longitude = 0.0;
    /**
     * Shared row list: explore_call clears it at the start of a search and appends to it while
     * parsing, then hands it to eventtListAdapter.update.
     */
    List<EventsObject> eventsObjectArray = new ArrayList<>();
    /**
     * Set only by search_admin_list_data from the returned event's id and user_id; they keep the
     * last searched event until the next such search.
     */
    String search_get_user_id,searched_id;
    private ArrayList<HashMap<String, String>> search_event_array_list;
    /**
     * Created lazily by the first explore_call and reused by later ones; onDestroy stops it and
     * sets it to null.
     */
    private RequestQueue exploreRequestQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_search_layout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        gridView_category = (GridView) findViewById(R.id.gridView_category);
        rlyout_click_explore = (RelativeLayout) findViewById(R.id.rlyout_click_explore);
        search_btn = (TextView) findViewById(R.id.search_btn_key);
        search_edtxt = (EditText) findViewById(R.id.search_edit);
        location_addressatv = (AutoCompleteTextView) findViewById(R.id.location_addressatv);
        // Suggestions for the place field come from GooglePlacesAutocompleteAdapter, whose filter
        // queries the place service as the user types.
        location_addressatv.setAdapter(new GooglePlacesAutocompleteAdapter(EventSearch.this, R.layout.auto_complete_text_layout));
        rly_search_event_detail = (RelativeLayout) findViewById(R.id.search_event_details);
        search_linear_layouts = (LinearLayout) findViewById(R.id.search_linear_layouts);
        search_event_img = (ImageView) findViewById(R.id.event_img);
        search_txt_by_name = (TextView) findViewById(R.id.txt_by_name);
        search_txt_name = (TextView) findViewById(R.id.txt_name);
        search_txt_address = (TextView) findViewById(R.id.txt_address);
        search_txt_month_and_date = (TextView) findViewById(R.id.txt_month_and_date);
        search_txt_time = (TextView) findViewById(R.id.txt_time);
        search_img_icon_1 = (ImageView) findViewById(R.id.img_icon_1);
        search_img_icon_2 = (ImageView) findViewById(R.id.img_icon_2);
        search_img_icon_3 = (ImageView) findViewById(R.id.img_icon_3);
        search_img_icon_4 = (ImageView) findViewById(R.id.img_icon_4);

        // Keyword search: a blank trimmed entry puts an error on the field; any other text starts
        // a keyword-only explore_call with empty category and coordinates.
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (search_edtxt.getText().toString().trim().equals("")) {
                    search_edtxt.setError("Enter Search Value");
                } else {
                    String searchKey = search_edtxt.getText().toString().trim();
                    Log.e("searchKey", searchKey);
                    if (searchKey != null && !searchKey.isEmpty()) {
                        // Three empty strings select the keyword-only URL in explore_call; passing
                        // null here would throw on category_id.equals.
                        explore_call("", "", "", searchKey);
                    } else {
                        showDialogPopup(getString(R.string.type_keywords));
                    }
                }
            }
        });
        // The device position is read only when the GPS provider is on; any exception is swallowed
        // so the screen still opens, leaving the place field empty and the coordinates at 0.0.
        LocationManager service = (LocationManager) getSystemService(LOCATION_SERVICE);
        try {
            boolean enabled = service
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            if (enabled) {
                GPSTracker tracker = new GPSTracker(EventSearch.this);
                latitude = tracker.getLatitude();
                longitude = tracker.getLongitude();
                // The returned city name is ignored here; the call is made for its side effect of
                // filling location_addressatv with the joined address.
                getLocationAddress(latitude, longitude);
            }
        } catch (Exception e) {
        }

        // The adapter shares eventsObjectArray, the list that explore_call empties and fills.
        eventtListAdapter = new EventListAdapter(eventsObjectArray, this);
        // A vertical linear list with default item animations shows one row per EventsObject.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(eventtListAdapter);
        // The categories load last, after the RecyclerView and its adapter are set up, so a
        // checkbox tap can never reach explore_call before eventtListAdapter exists.
        getEventCategory();

    }

    @Override
    protected void onDestroy() {
        // Stopping the reused queue halts its dispatchers; clearing the field means any
        // explore_call after this point would build a fresh queue.
        if (exploreRequestQueue != null) {
            exploreRequestQueue.stop();
            exploreRequestQueue = null;
        }
        super.onDestroy();
    }
    /**
     * Fetches a single event for the trimmed search text and shows it in the detail panel, hiding
     * the explore and list layouts, or shows the server message in a dialog when Error is not
     * "false".
     */
    private void search_admin_list_data(){
        // The URL is built from the session access token and the trimmed search text, so the field
        // must still hold the key when this method is called.
        String url = HowdyUtils.Search_event_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()),search_edtxt.getText().toString().trim());
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(EventSearch.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        // The dialog cannot be cancelled by the user; only the success or error listener dismisses
        // it.
        progressDialog.show();
        StringRequest searchRequest = new StringRequest(Request.Method.GET,url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // A null body or one beginning with the exact upper-case prefix "<HTML>" is
                // ignored, and the views keep their previous content.
                if (response != null && !response.startsWith("<HTML>")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String Error = jsonObject.getString("Error");
                        String Message = jsonObject.getString("message");

                        // Error is compared as a string, so only the literal "false" counts as
                        // success; for example, a body with Error "false" and a data object fills
                        // the detail panel.
                        if (Error.equals("false")) {
                            rlyout_click_explore.setVisibility(View.GONE);
                            rly_search_event_detail.setVisibility(View.VISIBLE);
                            search_linear_layouts.setVisibility(View.GONE);

                            // On success without a data key the panel is made visible but keeps
                            // the previous event's text.
                            if (jsonObject.has("data")) {

                                HashMap<String, String> map = new HashMap<String, String>();
                                search_event_array_list = new ArrayList<HashMap<String, String>>();

                                // Here data is a single object, not an array as in explore_call;
                                // any missing key throws JSONException, which is printed, and the
                                // panel stays as far as it was filled.
                                JSONObject event = jsonObject.getJSONObject("data");
                                searched_id=event.getString("id");
                                search_get_user_id = event.getString("user_id");
                                String title = event.getString("title");
                                String description = event.getString("description");
                                String address = event.getString("address");
                                String latitude = event.getString("latitude");
                                String longitude = event.getString("longitude");
                                String event_type_id = event.getString("event_type_id");
                                String is_active = event.getString("is_active");
                                String chatroom_id = event.getString("chatroom_id");
                                String guest_invite = event.getString("guest_invite");
                                String is_paid = event.getString("is_paid");
                                String is_guest = event.getString("is_guest");
                                // event_type and user.user_profile must be nested objects; if
                                // either is absent or not an object, the parse stops here.
                                String event_type_id_details = event.getJSONObject("event_type").getString("id");
                                String event_type_name = event.getJSONObject("event_type").getString("name");

                                String user_id = event.getJSONObject("user").getString("id");
                                String event_user_user_profile_id = event.getJSONObject("user").getJSONObject("user_profile").getString("id");
                                String user_user_profile_first_name = event.getJSONObject("user").getJSONObject("user_profile").getString("first_name");

                                String event_date = event.getString("event_date");
                                String event_month = event.getString("event_month");
                                String event_time = event.getString("event_time");
                                String image_url = event.getString("image_url");

                                search_txt_name.setText(title);
                                search_txt_address.setText(address);
                                search_txt_by_name.setText(user_user_profile_first_name);
                                // Month and day are joined with one space, for example "Mar" and
                                // "14" become "Mar 14".
                                search_txt_month_and_date.setText(event_month + " " + event_date);
                                search_txt_time.setText(event_time);
                                // An empty image_url loads the howdy_noimg placeholder, so a
                                // recycled panel never keeps the previous event's picture.
                                if (image_url != null) {
                                    if (!image_url.equals("")) {
                                        Picasso.with(getApplicationContext()).load(image_url).into(search_event_img);
                                    } else {
                                        Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(search_event_img);
                                    }
                                }

                                if (event_type_name!= null) {
                                    // Only the exact names "Public" and "Private" pick a lock
                                    // icon. Any other type hides the icon; it is made visible
                                    // again first on every search.
                                    search_img_icon_1.setVisibility(View.VISIBLE);
                                    if (event_type_name.equals("Public")) {
                                        search_img_icon_1.setBackgroundResource(R.drawable.icon_unlock);
                                    } else if (event_type_name.equals("Private")) {
                                        search_img_icon_1.setBackgroundResource(R.drawable.icon_lock);
                                    } else {
                                        search_img_icon_1.setVisibility(View.GONE);
                                    }
                                }
                                // Only "0" hides and only "1" shows the paid icon; any other value
                                // leaves it as the previous search left it.
                                if (is_paid != null) {
                                    if (is_paid.equals("0")) {
                                        search_img_icon_3.setVisibility(View.GONE);

                                    } else if (is_paid.equals("1")) {
                                        search_img_icon_3.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } else {
                            // On a failed search the detail panel is hidden and the server's
                            // message appears in a dialog without a title.
                            rly_search_event_detail.setVisibility(View.GONE);

                            // Both dialog buttons only cancel it; touching outside does not close
                            // it, so the user has to press one.
                            final Dialog alertDialog = new Dialog(EventSearch.this);
                            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            alertDialog.setContentView(R.layout.custom_dialog_nobtn_layout);
                            alertDialog.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(
                                            android.graphics.Color.TRANSPARENT));
                            alertDialog.setCanceledOnTouchOutside(false);
                            ImageView imageViewIcon = (ImageView) alertDialog.findViewById(R.id.imageView_success);
                            TextView textViewHowdy = (TextView) alertDialog.findViewById(R.id.textView_howdy);
                            TextView textViewNObtn_dialog_Display_msg = (TextView) alertDialog.findViewById(R.id.textView_display_msg);

                            RelativeLayout relativeLayoutButton_ok = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_ok);
                            RelativeLayout relativeLayoutButton_cancel = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_cancel);

                            textViewNObtn_dialog_Display_msg.setText(Message);
                            relativeLayoutButton_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();

                                }
                            });
                            relativeLayoutButton_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.cancel();
                                }
                            });

                            alertDialog.show();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        } ,new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        // This method builds a new request queue on every call rather than reusing
        // exploreRequestQueue.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(searchRequest);
        // Removes any response cached under this URL right after enqueuing, so a later identical
        // search is not served from the cache.
        requestQueue.getCache().remove(url);
    }

    /**
     * Loads the category list for the grid; when the server returns at least one category, it
     * installs a Category_ListAdapter over beanListofCategoryList_Array.
     */
    private void getEventCategory() {
        String url = HowdyUtils.Event_Category(LoginSessionManagement.getAccessToken(getApplicationContext()));
        // The list is replaced before the request goes out, so a grid adapter from an earlier load
        // counts zero items until the new one is installed.
        beanListofCategoryList_Array = new ArrayList<BeanListofCategory>();
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(EventSearch.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // A null or "<HTML>"-prefixed body shows the internet toast from CommonUtils
                // instead of a category list.
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("Expolre_category _onResponse", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.getString("Error");
                        String message = jsonObject.getString("message");
                        // Only the string "false" in Error is success; any other value or a
                        // missing data key leaves the grid empty without a message.
                        if (error.equals("false")) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonarray_data = jsonObject.getJSONArray("data");
                                // Each array entry must have id, name and image_url; a missing key
                                // throws and aborts the loop, and beans added before it stay in
                                // the list but no adapter is set.
                                for (int i = 0; i < jsonarray_data.length(); i++) {
                                    beanListofCategory_Obj = new BeanListofCategory();
                                    JSONObject first_level_jsonObj = jsonarray_data.getJSONObject(i);
                                    String id = first_level_jsonObj.getString("id");
                                    String name = first_level_jsonObj.getString("name");
                                    String image_url = first_level_jsonObj.getString("image_url");

                                    beanListofCategory_Obj.setId(id);
                                    beanListofCategory_Obj.setName(name);
                                    beanListofCategory_Obj.setImage_url(image_url);

                                    beanListofCategoryList_Array.add(beanListofCategory_Obj);
                                }
                                // With an empty data array no adapter is created, so the grid
                                // stays blank.
                                if (beanListofCategoryList_Array.size() > 0) {
                                    Category_ListAdapter category_listAdapter = new Category_ListAdapter();
                                    gridView_category.setAdapter(category_listAdapter);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // The same toast is shown for a null body and for an HTML page, so both cases
                    // look like a connection problem to the user.
                    CommonUtils.toastShort(EventSearch.this, CommonUtils.INTERNET_TOAST_MESSAGE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });

        // The request and its URL are passed to CommonUtils.timeOutError; this method does not add
        // the request to any queue itself.
        CommonUtils.timeOutError(getApplicationContext(), url, stringRequest);

        stringRequest.setShouldCache(false);
    }

    /**
     * Reverse-geocodes one position into a comma-joined address for the place field and returns
     * the city name, or an explanatory string when no address or an error comes back.
     */
    private String getLocationAddress(double lat, double lng) {
        Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        try {
            // At most one result is asked for; a null or empty list takes the "No address found"
            // branch and leaves the place field untouched.
            List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                String subLocality = address.getSubLocality();
                String pin = address.getPostalCode();
                String cit_name = address.getLocality();
                String country_name = address.getCountryName();
                String state_name = address.getAdminArea();
                // Parts are joined in the order sublocality, city, postal code, state, country; a
                // null part becomes the text "null" here.
                String add = subLocality + "," + cit_name + "," + pin + "," + state_name + "," + country_name;
                // Removing every "null," drops the missing parts; for example
                // "null,Pune,411001,Maharashtra,India" becomes "Pune,411001,Maharashtra,India".
                add = add.replace("null,", "");
                location_addressatv.setText(add);

                System.out.println("Address = " + subLocality + "," + pin + "," + cit_name + "," + state_name + "," + country_name);
                // Only the city is returned, and it may be null if the geocoder gave no locality.
                return cit_name;
            } else

            {
                // The message string itself is the return value, so a caller cannot tell it apart
                // from a city name by type.
                return "No address found by the service: Note to the developers, If no address is found by google itself, there is nothing you can do about it.";
            }

        } catch (
                IOException e
                )

        {
            e.printStackTrace();

            // An IOException, such as a geocoder with no network, yields a message string that
            // includes the exception text.
            return "IO Exception trying to get address:" + e;
        } catch (IllegalArgumentException e) {

            // Geocoder rejects latitudes outside -90..90 and longitudes outside -180..180 with
            // IllegalArgumentException; the message echoes both values.
            String errorString = "Illegal arguments " +
                    Double.toString(lat) +
                    " , " +
                    Double.toString(lng) +
                    " passed to address service";
            e.printStackTrace();
            return errorString;
        }

    }

    /**
     * Blocking call that fetches place suggestions for the typed text and returns their
     * description strings; it must not run on the main thread, and the adapter's filter calls it
     * from its worker thread.
     */
    public static ArrayList<String> autocomplete(String input) {
        ArrayList<String> resultList = null;
        HttpURLConnection conn = null;
        StringBuilder jsonResults = new StringBuilder();
        try {
            // The request URL is HowdyUtils.BASE_URL followed by place/autocomplete/json, with the
            // UTF-8 encoded input and the key from CommonUtils as query parameters.
            StringBuilder sb = new StringBuilder(HowdyUtils.BASE_URL + "place");
            sb.append("/autocomplete");
            sb.append("/json");
            sb.append("?input=" + URLEncoder.encode(input, "utf8"));
            sb.append("&key=" + CommonUtils.GOOGLE_PLACES_API_KEY);
            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            // The body is read in 1024-char chunks until read returns -1; the reader uses the
            // platform default charset.
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            int read;
            char[] buff = new char[1024];
            while ((read = in.read(buff)) != -1) {
                jsonResults.append(buff, 0, read);
            }
        } catch (MalformedURLException e) {
            // A malformed URL or any I/O failure returns null; the finally block still disconnects
            // the connection first.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The JSON must hold a predictions array; if it does not, or an entry lacks description,
        // the JSONException is swallowed.
        try {
            JSONObject jsonObj = new JSONObject(jsonResults.toString());
            JSONArray predsJsonArray = jsonObj.getJSONArray("predictions");
            // Extract the Place descriptions from the results
            resultList = new ArrayList<String>(predsJsonArray.length());
            for (int i = 0; i < predsJsonArray.length(); i++) {
                System.out.println(predsJsonArray.getJSONObject(i).getString("description"));
                System.out.println("============");
                resultList.add(predsJsonArray.getJSONObject(i).getString("description"));
            }
        } catch (JSONException e) {
        }
        // The result is null if parsing failed before the list was created, or holds only the
        // descriptions read before the failure; for example, three predictions give three strings.
        return resultList;
    }

    /**
     * Adapter for the place field whose filter replaces the whole suggestion list with the results
     * of autocomplete for each constraint, instead of filtering local items.
     */
    class GooglePlacesAutocompleteAdapter extends ArrayAdapter implements Filterable {
        /**
         * Starts null, so getCount reports 0 until the first non-empty result set is published.
         */
        private ArrayList resultList;

        public GooglePlacesAutocompleteAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
        }

        /**
         * The count comes from resultList, not from the ArrayAdapter's own storage, which this
         * adapter never fills.
         */
        public int getCount() {
            return resultList == null ? 0 : resultList.size();
        }

        public String getItem(int index) {
            return (String) resultList.get(index);
        }

        /**
         * A new Filter is returned on each call; AutoCompleteTextView runs performFiltering on a
         * worker thread and publishResults on the main thread.
         */
        public Filter getFilter() {
            return new Filter() {
                // A null constraint returns empty results with count 0, so no network call is
                // made.
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults filterResults = new FilterResults();
                    if (constraint != null) {
                        // Retrieve the autocomplete results.
                        ArrayList<String> list = autocomplete(constraint.toString());
                        // Assign the data to the FilterResults
                        filterResults.values = list;
                        filterResults.count = list.size();
                    }
                    return filterResults;
                }

                // Only a non-empty result set replaces resultList; an empty or missing set keeps
                // the old list and invalidates the adapter.
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    if (results != null && results.count > 0) {
                        resultList = (ArrayList) results.values;
                        notifyDataSetChanged();
                    } else {
                        // Invalidation asks the dropdown to drop its data, although getCount still
                        // reports the last non-empty list.
                        notifyDataSetInvalidated();
                    }
                }
            };
        }
    }

    /**
     * Grid adapter over beanListofCategoryList_Array; each cell shows a category's name and image
     * and has a checkbox whose taps start a category search.
     */
    private class Category_ListAdapter extends BaseAdapter {
        ListHolder holder;
        boolean isclick = false;

        public int getCount() {
            return beanListofCategoryList_Array.size();
        }

        public Object getItem(int position) {
            return beanListofCategoryList_Array.get(position);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * Recycles convertView when possible: a new cell is inflated and its views are cached in a
         * ListHolder tag, while a recycled cell reuses the tag.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            View vi = convertView;
            // The inflated view is not attached to parent, since inflate is given null as the
            // root.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                vi = inflater.inflate(R.layout.choose_category_gridview_item, null);
                holder = new ListHolder();
                holder.category_rlyout_bg = (RelativeLayout) vi.findViewById(R.id.category_rlyout_bg);
                holder.category_name = (TextView) vi.findViewById(R.id.category_name);
                holder.category_imageView = (ImageView) vi.findViewById(R.id.category_imageView);
                holder.checkBox = (CheckBox) vi.findViewById(R.id.checkBox);
                vi.setTag(holder);
            } else {
                holder = (ListHolder) vi.getTag();
            }
            // The bean is looked up by position each time, so the cell always reflects the list's
            // current entry.
            final BeanListofCategory bean = beanListofCategoryList_Array.get(position);

            holder.category_name.setText(bean.getName());
            // An empty image URL loads the launcher icon; a null URL loads nothing, so a recycled
            // cell keeps the previous image.
            if (bean.getImage_url() != null) {
                if (!bean.getImage_url().equals("")) {
                    Picasso.with(getApplicationContext()).load(bean.getImage_url()).into(holder.category_imageView);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.ic_launcher).into(holder.category_imageView);
                }
            }
            // The previous listener is removed and the state restored before the listener is
            // attached, so restoring a recycled checkbox does not run it.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(beanListofCategoryList_Array.get(position).isChecked());
            // The listener runs on both check and uncheck, so unchecking a category also starts a
            // search.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new state is stored on the bean first, so a later rebind of this cell
                    // restores it even if the search below fails.
                    beanListofCategoryList_Array.get(position).setChecked(buttonView.isChecked());
                    String originLocation = location_addressatv.getText().toString().trim();
                    // With an empty place field no search is made and the user is asked to choose
                    // a place.
                    if (originLocation.equals("")) {
                        showDialogPopup("Choose place");
                    } else {
                        if (!originLocation.equals("")) {
                            try {
                                Geocoder geo = new Geocoder(EventSearch.this);
                                // Forward-geocodes the raw place text to its first match; no match
                                // does nothing, and an IOException is printed.
                                List<Address> address = geo.getFromLocationName(location_addressatv.getText().toString(), 1);
                                if (address != null && !address.isEmpty()) {
                                    // Coordinates are passed on as strings, for example 18.52
                                    // becomes "18.52", and those strings are sent to explore_call.
                                    String event_lat = String.valueOf(address.get(0).getLatitude());
                                    String event_lon = String.valueOf(address.get(0).getLongitude());

                                    String event_cetegory_id = bean.getId();
                                    // The category id, latitude and longitude are each stored in
                                    // the login session before the search; the session state is
                                    // printed after every write.
                                    LoginSessionManagement.create_event_cetegory_id_Session(EventSearch.this, event_cetegory_id);
                                    LoginSessionManagement.printOtpSessionData(EventSearch.this);
                                    LoginSessionManagement.create_event_cetegory_id__lat_Session(EventSearch.this, event_lat);
                                    LoginSessionManagement.printOtpSessionData(EventSearch.this);
                                    LoginSessionManagement.create_event_cetegory_id__lon_Session(EventSearch.this, event_lon);
                                    LoginSessionManagement.printOtpSessionData(EventSearch.this);
                                    // The keyword field is cleared by every explore_call, so after
                                    // any earlier search this key is usually empty and the
                                    // category search runs without a keyword.
                                    String searchKey = search_edtxt.getText().toString().trim();
                                    if (searchKey != null && !searchKey.isEmpty()) {
                                        explore_call(event_cetegory_id, event_lat, event_lon, searchKey);
                                    } else {
                                        explore_call(event_cetegory_id, event_lat, event_lon, "");
                                    }
                                    // The keypad is hidden again after explore_call, which hides
                                    // it as well.
                                    CommonUtils.hideKeyPad(EventSearch.this);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

            });

            // The bean goes on the checkbox tag, while the cell view's tag holds the ListHolder.
            holder.checkBox.setTag(bean);
            return vi;
        }
    }

    /**
     * Holds one grid cell's child views so getView does not look them up again on each rebind.
     */
    private class ListHolder {
        TextView category_name;
        ImageView category_imageView;
        RelativeLayout category_rlyout_bg;
        CheckBox checkBox;
    }

    /**
     * Runs an explore search: empties eventsObjectArray, then fills it with the parsed events. With
     * no category and no coordinates it searches by keyword only. Otherwise it uses category,
     * coordinates and the key, which may be empty.
     */
    private void explore_call(String category_id, String latitude, String longitude, String searchKey) {

        // The URL builder takes either the key alone or category, latitude, longitude and the key;
        // which one is used depends on whether all three location arguments are empty.
        String url;
        // All three arguments must be non-null; equals is called on each of them.
        if (category_id.equals("") && latitude.equals("") && longitude.equals("")) {
            url = HowdyUtils.Event_Search_expolre(LoginSessionManagement.getAccessToken(getApplicationContext()), searchKey);
        } else if (searchKey.equals("")) {
            url = HowdyUtils.Event_Search_expolre(LoginSessionManagement.getAccessToken(getApplicationContext()), category_id, latitude, longitude, searchKey);
        } else {
            url = HowdyUtils.Event_Search_expolre(LoginSessionManagement.getAccessToken(getApplicationContext()), category_id, latitude, longitude, searchKey);
        }
        // The field is cleared after the URL is built, so the next keyword search or category tap
        // starts with no key unless the user types again.
        search_edtxt.setText("");
        // A new search starts here (the search has no further pages), so the rows of the previous
        // one go: the list shows only this search's results, or none when it finds nothing.
        eventsObjectArray.clear();
        eventtListAdapter.notifyDataSetChanged();

        Log.e("edtSerch", "edtSerch");
        // The keypad is hidden and a non-cancelable progress dialog covers the screen until a
        // listener dismisses it.
        CommonUtils.hideKeyPad(EventSearch.this);
        final ProgressDialog progressDialog;
        progressDialog = new ProgressDialog(EventSearch.this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        Log.e("edtSerch_values", "edtSerch_values");

        StringRequest explore_call_request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                // A null or "<HTML>" body only logs; the list cleared above stays empty.
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("Expolre_call_onResponse", "response");
                    try {
                        JSONObject mainObject = new JSONObject(response);
                        String Error = mainObject.getString("Error");
                        String Message = mainObject.getString("message");

                        // Success requires the literal "false"; a success body without a data key
                        // leaves the list empty and the explore panel visible.
                        if (Error.equals("false")) {
                            if (mainObject.has("data")) {
                                JSONArray dataArray = mainObject.getJSONArray("data");
                                // Reset for each event, so no event keeps the previous one's value
                                String tickets_array = null;
                                // Each array entry must have all the keys read below; the first
                                // missing one throws, which ends the loop, and the rows added
                                // before it stay in eventsObjectArray while update and the
                                // visibility changes are skipped.
                                for (int i = 0; i < dataArray.length(); i++) {
                                    tickets_array = null;
                                    String is_featured_event, mail_icon, id, title, description, address, is_active, guest_invite, is_paid, is_guest, event_type_id, event_type_name, checkers,
                                            event_user_id, event_user_user_profile_id, user_user_profile_first_name,
                                            attend, matrix_room_id, is_draft, event_date, event_month, event_time, admin, image_url;
                                    EventsObject eventsObject = new EventsObject();
                                    id = dataArray.getJSONObject(i).getString("id");
                                    title = dataArray.getJSONObject(i).getString("title");

                                    description = dataArray.getJSONObject(i).getString("description");
                                    address = dataArray.getJSONObject(i).getString("address");
                                    is_active = dataArray.getJSONObject(i).getString("is_active");
                                    guest_invite = dataArray.getJSONObject(i).getString("guest_invite");
                                    is_paid = dataArray.getJSONObject(i).getString("is_paid");
                                    is_guest = dataArray.getJSONObject(i).getString("is_guest");
                                    is_featured_event = dataArray.getJSONObject(i).getString("is_featured_event");
                                    event_type_id = dataArray.getJSONObject(i).getJSONObject("event_type").getString("id");
                                    event_type_name = dataArray.getJSONObject(i).getJSONObject("event_type").getString("name");
                                    matrix_room_id = dataArray.getJSONObject(i).getString("matrix_room_id");

                                    is_draft = dataArray.getJSONObject(i).getString("is_draft");
                                    // checkers is "1" only when user_checkers exists and is a
                                    // non-empty array, and "0" otherwise, including when the key
                                    // is absent.
                                    checkers = dataArray.getJSONObject(i).has("user_checkers") ? dataArray.getJSONObject(i).getJSONArray("user_checkers").length() > 0 ? "1" : "0" : "0";
                                    // mail_icon is "1" for the exact type names "Private" and
                                    // "Public" and "0" for any other name.
                                    mail_icon = event_type_name.equals("Private") || event_type_name.equals("Public") ? "1" : "0";

                                    // When user is not an object, such as a JSON null, the three
                                    // user fields become empty strings instead of throwing.
                                    if (dataArray.getJSONObject(i).get("user") instanceof JSONObject) {
                                        event_user_id = dataArray.getJSONObject(i).getJSONObject("user").getString("id");
                                        event_user_user_profile_id = dataArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("id");
                                        user_user_profile_first_name = dataArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                    } else {
                                        event_user_id = "";
                                        event_user_user_profile_id = "";
                                        user_user_profile_first_name = "";
                                    }

                                    event_date = dataArray.getJSONObject(i).getString("event_date");
                                    event_month = dataArray.getJSONObject(i).getString("event_month");
                                    event_time = dataArray.getJSONObject(i).getString("event_time");
                                    admin = dataArray.getJSONObject(i).getString("admin");
                                    image_url = dataArray.getJSONObject(i).getString("image_url");
                                    // attend: for admin "0", the first EventInvites entry's attend
                                    // is used if the array is non-empty, otherwise "2"; for any
                                    // other admin value it is "0". For example, admin "0" with an
                                    // empty EventInvites array gives "2".
                                    if (admin.equals("0")) {
                                        if (dataArray.getJSONObject(i).has("EventInvites")) {
                                            if (dataArray.getJSONObject(i).getJSONArray("EventInvites").length() != 0) {
                                                attend = dataArray.getJSONObject(i).getJSONArray("EventInvites").getJSONObject(0).getString("attend");
                                            } else {
                                                attend = "2";
                                            }
                                            tickets_array = "0";
                                        } else {
                                            attend = "2";
                                        }
                                    } else {
                                        attend = "0";
                                        tickets_array = "0";
                                    }
                                    // A fresh ticket list per event, so an event without
                                    // TicketDetails gets an empty list, not the previous event's
                                    // tickets.
                                    ArrayList<TcketDetailsEntity> tcketDetailsEntityArrayList = new ArrayList<>();
                                    // Any TicketDetails key, even with an empty array, sets
                                    // tickets_array to "1" after the loop, overriding the "0"
                                    // chosen above; without it the value stays "0", or null for
                                    // admin "0" without EventInvites.
                                    if (dataArray.getJSONObject(i).has("TicketDetails")) {

                                        String id_tick, event_id_tick, user_id_tick, event_owner_id_tick, ticket_otp_tick, is_checkin_tick, ticket_id_tick;
                                        JSONArray ticketDetails_jsonarray = dataArray.getJSONObject(i).getJSONArray("TicketDetails");
                                        for (int m = 0; m < ticketDetails_jsonarray.length(); m++) {
                                            TcketDetailsEntity tcketDetailsEntity = new TcketDetailsEntity();
                                            EventTicketObj eventTicketObj=new EventTicketObj();

                                            // Each ticket entry's own fields are read as strings;
                                            // an entry missing one of them throws and ends the
                                            // parse of the whole response.
                                            id_tick = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getString("id");
                                            user_id_tick = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getString("user_id");
                                            event_owner_id_tick = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getString("event_owner_id");
                                            event_id_tick = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getString("event_id");
                                            ticket_otp_tick = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getString("ticket_otp");
                                            is_checkin_tick = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getString("is_checkin");
                                            ticket_id_tick = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getString("ticket_id");



                                                String event_id_eventTicket, user_id_eventTicket, type_eventTicket, price_eventTicket, ticket_eventTicket, event_tickets_eventTicket, currency_type_eventTicket,id_eventTicket;
                                                Boolean is_buy_eventTicket;

                                                // Each ticket entry must hold an event_ticket
                                                // object; its fields fill an EventTicketObj that is
                                                // attached to the entry's TcketDetailsEntity.
                                                id_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getString("id");
                                                user_id_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getString("user_id");
                                                event_id_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getString("event_id");
                                                type_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getString("type");
                                                price_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getString("price");
                                                ticket_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getString("ticket");
                                                event_tickets_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getString("event_tickets");
                                                currency_type_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getString("currency_type");
                                                // getBoolean accepts a JSON boolean or the strings
                                                // "true" and "false"; any other value throws
                                                // JSONException.
                                                is_buy_eventTicket = dataArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(m).getJSONObject("event_ticket").getBoolean("is_buy");

                                                eventTicketObj.setId(id_eventTicket);
                                                eventTicketObj.setUser_id(user_id_eventTicket);
                                                eventTicketObj.setEvent_id(event_id_eventTicket);
                                                eventTicketObj.setType(type_eventTicket);
                                                eventTicketObj.setPrice(price_eventTicket);
                                                eventTicketObj.setTicket(price_eventTicket);
                                                eventTicketObj.setTicket(ticket_eventTicket);
                                                eventTicketObj.setEvent_tickets(event_tickets_eventTicket);
                                                eventTicketObj.setCurrency_type(currency_type_eventTicket);
                                                eventTicketObj.setIs_buy(is_buy_eventTicket);

                                            tcketDetailsEntity.setId(id_tick);
                                            tcketDetailsEntity.setEvent_id(event_id_tick);
                                            tcketDetailsEntity.setUser_id(user_id_tick);
                                            tcketDetailsEntity.setEvent_owner_id(event_owner_id_tick);
                                            tcketDetailsEntity.setTicket_otp(ticket_otp_tick);
                                            tcketDetailsEntity.setIs_checkin(is_checkin_tick);
                                            tcketDetailsEntity.setTicket_id(ticket_id_tick);
                                            // The ticket object is attached before the entity is
                                            // added, so every entity in the list carries its
                                            // event_ticket.
                                            tcketDetailsEntity.setEvent_ticket(eventTicketObj);
                                            tcketDetailsEntityArrayList.add(tcketDetailsEntity);
                                        }
                                        tickets_array = "1";

                                    }
                                    // All parsed values, including derived ones such as mail_icon,
                                    // attend, checkers and tickets_array, are copied onto the row
                                    // object.
                                    eventsObject.setIs_draft_value(is_draft);
                                    eventsObject.setIs_featured_event(is_featured_event);
                                    eventsObject.setMail_icon(mail_icon);
                                    eventsObject.setTickets_array(tickets_array);
                                    eventsObject.setAttend(attend);
                                    eventsObject.setId(id);
                                    eventsObject.setTitle(title);
                                    eventsObject.setDescription(description);
                                    eventsObject.setAddress(address);
                                    eventsObject.setIs_active(is_active);
                                    eventsObject.setGuest_invite(guest_invite);
                                    eventsObject.setIs_paid(is_paid);
                                    eventsObject.setIs_guest(is_guest);
                                    eventsObject.setEvent_type_id(event_type_id);
                                    eventsObject.setEvent_type_name(event_type_name);
                                    eventsObject.setUser_id(event_user_id);
                                    eventsObject.setUser_user_profile_id(event_user_user_profile_id);
                                    eventsObject.setUser_user_profile_first_name(user_user_profile_first_name);
                                    eventsObject.setEvent_date(event_date);
                                    eventsObject.setEvent_month(event_month);
                                    eventsObject.setEvent_time(event_time);
                                    eventsObject.setAdmin(admin);
                                    eventsObject.setImage_url(image_url);
                                    eventsObject.setCheckers(checkers);
                                    eventsObject.setTicketDetails(tcketDetailsEntityArrayList);
                                    // Events are appended to the shared list, which the start
                                    // of this search emptied.
                                    eventsObjectArray.add(eventsObject);

                                }
                                // The adapter is given the same list it was built with, then told
                                // to redraw; the list becomes visible and the explore panel is
                                // hidden only on this path.
                                eventtListAdapter.update(eventsObjectArray);
                                eventtListAdapter.notifyDataSetChanged();
                                recyclerView.setVisibility(View.VISIBLE);
                                rlyout_click_explore.setVisibility(View.GONE);
                            }
                        }else {
                            Log.e("search_else","else");
                            // Any Error value other than "false" shows a toast; the list, emptied
                            // when this search started, stays empty.
                            Toast.makeText(getApplicationContext(),"No Events",Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only logged: no toast or dialog tells the user about an HTML or null
                    // response.
                    Log.e("search_data", "search error");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the progress dialog; the list keeps the empty state
                // set at the start of the search.
                progressDialog.dismiss();
            }
        });
        // The queue is reused across searches, so onDestroy can stop every pending explore request
        // through this one field.
        if (exploreRequestQueue == null) {
            exploreRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        RequestQueue requestQueue = exploreRequestQueue;
        requestQueue.add(explore_call_request);
        // The cached entry for this URL is removed so a repeated search with the same parameters
        // goes back to the server.
        requestQueue.getCache().remove(url);
    }

    /**
     * Shows msg in a dialog without a title, with a transparent background and Ok and Cancel
     * buttons; the dialog ignores outside touches, and both buttons only close it.
     */
    private void showDialogPopup(String msg) {

        final Dialog alertDialog = new Dialog(EventSearch.this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.setContentView(R.layout.cancel_event_dialog);
        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(
                        Color.TRANSPARENT));
        alertDialog.setCanceledOnTouchOutside(false);
        ImageView imageViewIcon = (ImageView) alertDialog.findViewById(R.id.imageView_success);
        TextView textViewHowdy = (TextView) alertDialog.findViewById(R.id.textView_howdy);
        TextView textViewYes_msg = (TextView) alertDialog.findViewById(R.id.textView_btn_ok);
        textViewYes_msg.setText("Ok");
        TextView textViewNo_msg = (TextView) alertDialog.findViewById(R.id.textView_btn_no);
        textViewNo_msg.setText("Cancel");
        TextView textViewNObtn_dialog_Display_msg = (TextView) alertDialog.findViewById(R.id.textView_display_msg);

        final RelativeLayout relativeLayoutButton_ok = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_ok);
        final RelativeLayout relativeLayoutButton_no = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_no);

        alertDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(
                        Color.TRANSPARENT));
        textViewNObtn_dialog_Display_msg.setText(msg);
        // Neither button runs any action besides cancel, so the dialog is purely informational.
        relativeLayoutButton_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        relativeLayoutButton_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        alertDialog.show();
    }
}
