/*
 * Shows the signed-in user's admin classes in a paged, pull-to-refresh list, with a prompt to
 * create a free or paid class when the first page comes back empty. onResume and a swipe both
 * replace groupObjectArray with a new list and call loadClasses with offset "0". Scrolling near
 * the end calls loadClasses again with the current item count as the offset. Each reply is checked
 * against the list it was issued for, parsed row by row by eventDatas into groupObjectArray, and
 * handed to GroupListAdapter through update. Two flags stop the scroll trigger from starting a
 * second page while one is pending, and end paging once a short page arrives.
 */
package howdy.app.com.howdy.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.AddGroupEventActivity;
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

public class ClassAdminFragment extends Fragment {
    /**
     * True from the moment the scroll listener starts a page until a current reply or an error
     * callback clears it; while set, further scrolling starts no load.
     */
    private boolean isLoadMoreRunning = false;
    /**
     * Set once a page returns fewer than 20 rows; only onResume and swipe refresh reset it, and
     * both restart at offset zero.
     */
    private boolean isLoadMoreCompleted = false;
    LinearLayout loadmoreProgress;
    /**
     * Backing list for the adapter. Refresh and resume replace it rather than clear it, and
     * loadClasses compares references against it to spot replies meant for an older list.
     */
    List<EventsObject> groupObjectArray = new ArrayList<>();
    /**
     * Holds the row most recently built by eventDatas; each call assigns a new instance before
     * filling it.
     */
    EventsObject eventsObject;

    SwipeRefreshLayout mSwipeRefreshLayout;
    ProgressDialog dialog;
    RelativeLayout rly_default_create_txt;
    TextView txt_create_event,textView_default_msg;
    public GroupListAdapter mAdapter;
    public RecyclerView recyclerView;
    private Context contexT;
    /**
     * Created by the first loadClasses call and released in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here become fields that the loadClasses callbacks use, so they exist
        // before onResume starts the first load.
        View rootView = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = (LinearLayout) rootView.findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = (RelativeLayout) rootView.findViewById(R.id.rly_default_create_txt);
        txt_create_event = (TextView) rootView.findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) rootView.findViewById(R.id.textView_default_msg);

        // Tapping the create prompt opens the free/paid chooser built in dialog().
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();

            }
        });

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Set here before any load runs. loadClasses and the adapter both depend on this context.
        contexT = getActivity();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // The adapter starts on the current list. Later lists reach it only through update(),
        // because refresh and resume replace the reference.
        mAdapter = new GroupListAdapter(groupObjectArray, contexT);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(contexT);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int itemCount = recyclerView.getAdapter().getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires when the last visible row is within three of the end. Example: with 20
                    // rows loaded and row 17 visible, 17 >= 20 - 3, so the next page is requested
                    // with offset "20".
                    if (lastVisibleItem >= itemCount - 3 && !isLoadMoreRunning && !isLoadMoreCompleted) {
                        isLoadMoreRunning = true;
                        loadmoreProgress.setVisibility(View.VISIBLE);
                        // The layout manager's item count becomes the offset, so the server skips
                        // rows already shown.
                        String count = String.valueOf(totalItemCount);
                        loadClasses(count);
                    }
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // Same reset as onResume: a fresh list and paging, then the first page again.
                    groupObjectArray = new ArrayList<>();
                    isLoadMoreCompleted = false;
                    mSwipeRefreshLayout.setRefreshing(true);
                    loadClasses("0");
                }
        );

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.black,
                android.R.color.holo_blue_dark);
        // Posted to the view's queue so the spinner is set after this method returns; onResume
        // then starts the actual load.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
    }


    //********************Event Details**************************************
    public void loadClasses(String totalItemCount) {
        // Both URLs carry the stored access token. Offset "0" keeps the first-page URL, and any
        // other value, compared as text, switches to the pagination URL carrying that offset.
        String myEventsListUrl = HowdyUtils.myAdminclass(LoginSessionManagement.getAccessToken(contexT));
        if (!totalItemCount.equalsIgnoreCase("0")) {
            myEventsListUrl = HowdyUtils.myAdminclass_pagination(LoginSessionManagement.getAccessToken(contexT), totalItemCount);
        }

        Log.e("myEventsListUrl", "offset " + totalItemCount);
        // Captured so the callback can tell whether the list this request was made for is still
        // the current one.
        final List<EventsObject> requestList = groupObjectArray;
        StringRequest getRequest = new StringRequest(Request.Method.GET,
                myEventsListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply for a list that a refresh or resume has since replaced is dropped.
                        if (requestList != groupObjectArray) {
                            return;
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        loadmoreProgress.setVisibility(View.GONE);
                        // Cleared on every current reply, including HTML and malformed ones, so
                        // scrolling can request again.
                        isLoadMoreRunning = false;
                        // finish load
                        Log.e("myEvents OnResponse", response);
                        // An HTML body is treated as a connectivity failure. The list and
                        // adapter stay untouched.
                        if (response == null || response.startsWith("<HTML>")) {
                            CommonUtils.toastShort(contexT, CommonUtils.INTERNET_TOAST_MESSAGE);
                            return;
                        }
                        // display response
                        try {
                            JSONObject obj = new JSONObject(response);
                            // Without a data key the list is left as it was, and only the spinners
                            // stop.
                            if (obj.has("data")) {
                                JSONArray jsonArray = obj.getJSONArray("data");
                                // 20 is treated as the page size, and a shorter page ends paging.
                                // Example: 7 rows at offset "20" set the flag, so no scroll loads
                                // run until a reset.
                                if (jsonArray.length() < 20) {
                                    isLoadMoreCompleted = true;
                                }
                                // Only an empty first page shows the create prompt; an empty later
                                // page just ends paging. The adapter is handed the new empty list
                                // so rows from before the reset disappear.
                                if (totalItemCount.equalsIgnoreCase("0") && jsonArray.length() == 0) {
                                    rly_default_create_txt.setVisibility(View.VISIBLE);

                                    txt_create_event.setText("Create a Free or Paid classes");

                                    textView_default_msg.setText(LoginSessionManagement.getDomainName(contexT)+" Let's get started. Create a private classes or invite the whole world for a public classes.You can even sell tickets and checkin guests. What are you waiting for?");
                                    mAdapter.update(groupObjectArray);
                                    mAdapter.notifyDataSetChanged();
                                }
                                if (jsonArray.length() > 0) {
                                    rly_default_create_txt.setVisibility(View.GONE);
                                    // Copies the current size of hmShowUnReadImageInEvents into
                                    // unReadEventMessagesRoomsSize before the rows are parsed.
                                    CommonUtils.unReadEventMessagesRoomsSize = CommonUtils.hmShowUnReadImageInEvents.size();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        // Rows are appended to groupObjectArray, so a later page
                                        // lands after the earlier ones.
                                        eventDatas(object);
                                    }
                                    // update passes the current list reference, which matters
                                    // after a reset has replaced it.
                                    mAdapter.update(groupObjectArray);
                                    mAdapter.notifyDataSetChanged();

                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The pull spinner stops only for a non-null error; the footer and the
                        // running flag are reset either way. No staleness check is made here.
                        if (error != null && mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        loadmoreProgress.setVisibility(View.GONE);
                        isLoadMoreRunning = false;
                    }
                }

        );
        // One request queue is shared across calls and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(contexT);
        }
        RequestQueue queue = requestQueue;
        // Removing the cached entry and turning caching off make each load go to the network, so a
        // refresh never shows an old page.
        queue.getCache().remove(myEventsListUrl);
        getRequest.setShouldCache(false);
        // 30 second timeout, no retries
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(getRequest);

    }

    /**
     * Maps one JSON row onto a new EventsObject using the adapter's event-style setters: category
     * as address, sub-category as description, min and max age as month and time, created as event
     * date. Every exception is caught here, so a bad row never breaks the loop in loadClasses.
     */
    public void eventDatas(JSONObject object) {
        String id, title, is_paid, created, category, sub_category, image_url, min_age, max_age;

        try {
            // One shared object is refilled for each row. It is appended only after every key has
            // parsed, so any missing key other than gender_id drops just that row.
            eventsObject = new EventsObject();
            id = object.getString("id");
            Log.e("id", id);

            title = object.getString("title");
            Log.e("title", title);

            is_paid = object.getString("is_paid_group");
            Log.e("is_paid", is_paid);

            created = object.getString("created");
            Log.e("is_paid", is_paid);


            // Category and sub-category must be nested objects with a name; a missing or
            // non-object value throws, and the row is dropped.
            JSONObject jsonObjectCategory = object.getJSONObject("category");
            category = jsonObjectCategory.getString("name");
            Log.e("category", category);

            JSONObject jsonObjectSubCategory = object.getJSONObject("sub_category");
            sub_category = jsonObjectSubCategory.getString("name");
            Log.e("sub_category", sub_category);

            min_age = object.getString("min_age");
            Log.e("min_age", min_age);

            max_age = object.getString("max_age");
            Log.e("min_age", max_age);

            // optInt yields 0 for a missing, null or non-numeric gender_id, which is shown as
            // "Both" below.
            int genderId = object.optInt("gender_id", 0);
            Log.e("min_age", max_age);

            image_url = object.getString("group_image_url");



            // Gender 1 shows Male, 2 shows Female, and any other value, including the default 0,
            // shows Both.
            if (String.valueOf(genderId).equalsIgnoreCase("null")) {
                Log.e("null", "null");
                eventsObject.setAdmin("Both");
            } else if(genderId==1){
                eventsObject.setAdmin("Male");

            }else if(genderId==2){
                eventsObject.setAdmin("Female");

            }
            else{
                eventsObject.setAdmin("Both");
            }

            // The text "null" in an age field becomes "Any"; any other string is shown as given.
            if (min_age.equalsIgnoreCase("null")) {
                eventsObject.setEvent_month("Any");
            } else {
                eventsObject.setEvent_month(min_age);
            }

            if (max_age.equalsIgnoreCase("null")) {
                eventsObject.setEvent_time("Any");
            } else {
                eventsObject.setEvent_time(max_age);
            }

            // An empty category or sub-category name shows as "Any".
            if (category.equalsIgnoreCase("")) {
                Log.e("category", "category");
                eventsObject.setAddress("Any");
            } else {
                Log.e("category1", "category");

                eventsObject.setAddress(category);
            }


            if (sub_category.equalsIgnoreCase("")) {
                eventsObject.setDescription("Any");
            } else {
                eventsObject.setDescription(sub_category);
            }

            eventsObject.setId(id);
            eventsObject.setTitle(title);
            eventsObject.setIs_paid(is_paid);
            eventsObject.setEvent_date(created);
            eventsObject.setImage_url(image_url);
            // Every parsed row starts with mail icon "0".
            eventsObject.setMail_icon("0");
            // Appended last, so a row is added only when every earlier step succeeded.
            groupObjectArray.add(eventsObject);
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    @Override
    public void onResume() {
        // Every resume drops the old rows and reloads from the first page, with paging started
        // over. The new list reaches the adapter through update() once rows arrive.
        groupObjectArray = new ArrayList<>();
        isLoadMoreCompleted = false;
        mSwipeRefreshLayout.setRefreshing(true);
        loadClasses("0");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stopping and dropping the queue means a later loadClasses on this instance builds a new
        // one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Only logs; attaching a child fragment changes no list state.
        Log.e("visible", "ClassAdinFragment ");

        super.onAttachFragment(childFragment);

    }

    /**
     * Both create buttons open AddGroupEventActivity with the same extras except free_group, which
     * is "free group" or "paid group". setCancelable(false) makes the three buttons the only way
     * to close the chooser.
     */
    public void dialog() {

        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(getActivity());
        builder1.setTitle("Create");
        builder1.setMessage("What type of classes do you want to create?")
                .setCancelable(false)
                .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i_events = new Intent(getActivity(), AddGroupEventActivity.class);
                        i_events.putExtra("free_group", "free group");
                        i_events.putExtra("crated_msg", "class_list");
                        i_events.putExtra("group", 0);
                        startActivity(i_events);
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i_events = new Intent(getActivity(), AddGroupEventActivity.class);
                        i_events.putExtra("free_group", "paid group");
                        i_events.putExtra("crated_msg", "class_list");
                        i_events.putExtra("group", 0);
                        startActivity(i_events);
                        dialog.cancel();
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int id) {
                        dialog.cancel();

                    }
                });

        builder1.create().show();

    }
}
