/*
 * Fetches the current user's groups or classes from the server once in onCreate and shows them in
 * a RecyclerView. The crated_msg extra sets the classes flag, which picks both the title and which
 * of two endpoints is called. Each element of the reply's data array is turned into an
 * EventsObject by eventDatas and appended to groupObjectArray; the adapter is then handed that
 * list and redrawn, and an empty-state label shows when no row parsed. The request queue is
 * created on first use and stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import howdy.app.com.howdy.adapters.EventsObject;
import howdy.app.com.howdy.adapters.GroupListAdapter;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's own groups, or own classes when crated_msg is "class_list", shown after one is
 * created. Rows are read as GroupAdminFragment reads them and open the group on a tap.
 */
public class GroupViewList extends Activity {

    RecyclerView recyclerView;
    TextView txt_group_list_title, txt_group_list_empty;
    RelativeLayout rly_back_arrow;
    GroupListAdapter mAdapter;
    /**
     * Starts empty so the adapter can be built before any reply; each reply swaps in a new list
     * and passes it to the adapter through update.
     */
    List<EventsObject> groupObjectArray = new ArrayList<>();
    boolean classes;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_view_list);
        // True only for the exact text "class_list"; a missing or different extra shows groups.
        classes = "class_list".equals(getIntent().getStringExtra("crated_msg"));

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_group_list_title = (TextView) findViewById(R.id.txt_group_list_title);
        txt_group_list_empty = (TextView) findViewById(R.id.txt_group_list_empty);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_groups);
        txt_group_list_title.setText(classes ? "My Classes" : "My Groups");
        mAdapter = new GroupListAdapter(groupObjectArray, GroupViewList.this);
        recyclerView.setLayoutManager(new LinearLayoutManager(GroupViewList.this));
        recyclerView.setAdapter(mAdapter);

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        loadGroups();
    }

    private void loadGroups() {
        // Both URLs are built from the same access token; only the classes flag chooses between
        // them.
        String url = classes ? HowdyUtils.myAdminclass(LoginSessionManagement.getAccessToken(getApplicationContext()))
                : HowdyUtils.myAdminGroups(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("group_view_list_url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply without a data array throws here, before the list is replaced, so
                    // the old list and the empty label stay as they were.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    // eventDatas appends to this field, so it must be reset before the loop or
                    // rows would pile up.
                    groupObjectArray = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        eventDatas(jsonArray.getJSONObject(i));
                    }
                    // Rows that failed to parse are skipped, so a non-empty data array can still
                    // show the empty label.
                    txt_group_list_empty.setVisibility(groupObjectArray.isEmpty() ? View.VISIBLE : View.GONE);
                    mAdapter.update(groupObjectArray);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only shows a toast; the list stays as it was and nothing is retried.
                CommonUtils.toastShort(GroupViewList.this, CommonUtils.INTERNET_TOAST_MESSAGE);
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
        // Dropping the cached entry for this URL right after queueing keeps a later call from
        // being answered from Volley's cache.
        requestQueue.getCache().remove(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * One row, with the event fields carrying group data as in GroupAdminFragment.eventDatas; a
     * row that does not parse is skipped.
     */
    private void eventDatas(JSONObject response) {
        try {
            EventsObject eventsObject = new EventsObject();
            // gender_id 1 gives Male, 2 gives Female and any other value Both, e.g. 0 or 3 shows
            // Both; the text is carried in the admin field.
            int gender = response.getInt("gender_id");
            eventsObject.setAdmin(gender == 1 ? "Male" : gender == 2 ? "Female" : "Both");
            eventsObject.setId(response.getString("id"));
            eventsObject.setTitle(response.getString("title"));
            // Category and subcategory names ride in the address and description fields; a row
            // missing either object throws and is skipped whole.
            eventsObject.setAddress(response.getJSONObject("category").getString("name"));
            eventsObject.setDescription(response.getJSONObject("sub_category").getString("name"));
            eventsObject.setIs_paid(response.getString("is_paid_group"));
            eventsObject.setEvent_date(response.getString("created"));
            // min_age and max_age are kept in the month and time fields.
            eventsObject.setEvent_month(response.getString("min_age"));
            eventsObject.setEvent_time(response.getString("max_age"));
            eventsObject.setImage_url(response.getString("group_image_url"));
            eventsObject.setMail_icon("0");
            // Added only after every field parsed, so a half-filled row never reaches the list.
            groupObjectArray.add(eventsObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
