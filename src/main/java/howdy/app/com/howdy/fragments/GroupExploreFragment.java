/*
 * Shows a paged list of groups in a RecyclerView with pull-to-refresh, built from JSON that Volley
 * GETs from one of two sets of HowdyUtils URLs, chosen by CommonUtils.partner_id. loadGroups picks
 * the URL for the requested offset and sends the request. Its reply handler passes each item of
 * "data" to eventDatas, which appends a row to groupObjectArray, and then refreshes the adapter
 * with that list. The scroll listener asks for further pages using the row count as offset, and
 * refresh and onResume start over from "0" with a new list. isLoadMoreRunning and
 * isLoadMoreCompleted, shared between the listener and the reply handlers, decide when another
 * page may be asked for.
 */
package howdy.app.com.howdy.fragments;

import android.app.AlertDialog;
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

public class GroupExploreFragment extends Fragment {

    /**
     * Set to the hosting activity in onViewCreated; loadGroups reads the session and creates its
     * queue through it, so it runs only after that step.
     */
    private Context contexT;
    public GroupListAdapter mAdapter;
    ProgressDialog dialog;
    EventsObject eventsObject;
    RelativeLayout rly_default_create_txt;
    TextView txt_create_event, textView_default_msg;
    public RecyclerView recyclerView;
    LinearLayout loadmoreProgress;
    /**
     * The list rows are appended to. It is replaced, not cleared, on refresh and resume, and
     * loadGroups compares instances to recognise a reply meant for an earlier list.
     */
    List<EventsObject> groupObjectArray = new ArrayList<>();
    /**
     * Set when a scroll-started load begins and cleared by its reply or error, so idle scroll
     * events in between don't ask for the same page again.
     */
    private boolean isLoadMoreRunning = false;
    /**
     * Becomes true when a page has fewer than 20 items and ends scroll paging until a refresh or
     * resume clears it.
     */
    private boolean isLoadMoreCompleted = false;
    SwipeRefreshLayout mSwipeRefreshLayout;
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = (LinearLayout) rootView.findViewById(R.id.loadmoreProgress);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contexT = this.getActivity();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        mAdapter = new GroupListAdapter(groupObjectArray, contexT);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(contexT);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        rly_default_create_txt = (RelativeLayout) view.findViewById(R.id.rly_default_create_txt);
        txt_create_event = (TextView) view.findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) view.findViewById(R.id.textView_default_msg);
        recyclerView.setAdapter(mAdapter);

        // Only SCROLL_STATE_IDLE is checked, so a scroll gesture gives one chance to load, once it
        // comes to rest.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int adapterItemCount = recyclerView.getAdapter().getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loading starts when the last visible row is three or fewer from the end.
                    // Example: 40 rows with position 37 visible gives 37 + 3 = 40 >= 40, so the
                    // next page is requested; position 36 gives 39 and waits.
                    boolean endHasBeenReached = lastVisible + 3 >= adapterItemCount;
                    if (endHasBeenReached && !isLoadMoreRunning && !isLoadMoreCompleted) {
                        isLoadMoreRunning = true;
                        loadmoreProgress.setVisibility(View.VISIBLE);
                        // The count of rows held is sent as the offset, so after two full pages
                        // the next request asks from "40".
                        String totalItemCounts = String.valueOf(totalItemCount);
                        loadGroups(totalItemCounts);
                    }
                }
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Pull-to-refresh resets the list and paging and reloads offset "0". The first page's rows
        // then replace the current ones rather than being added below them.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            groupObjectArray = new ArrayList<>();
            isLoadMoreCompleted = false;
            mSwipeRefreshLayout.setRefreshing(true);
            loadGroups("0");
        });
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.black,
                android.R.color.holo_blue_dark);

        // Posted so the spinner starts once the layout is ready; the first load, started by
        // onResume, switches it off.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });
    }

    public void loadGroups(final String totalItemCount) {
        String eventsListUrl;
        // A non-zero partner_id selects the subdomain URL, which also carries the domain user id
        // and domain id from the session; zero uses the URL built from the access token and user
        // id alone.
        if (CommonUtils.partner_id != 0) {
            eventsListUrl = HowdyUtils.Groups_List_Explore_subdomain(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT),
                    LoginSessionManagement.getDomain_userID(contexT), LoginSessionManagement.getDomainID(contexT));
        } else {
            eventsListUrl = HowdyUtils.Groups_List_Explore(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT));
        }
        // Any offset other than "0" replaces the first-page URL with the matching pagination URL,
        // still chosen by partner_id. Example: partner_id 0 and offset "20" uses
        // Group_list_data_pagenation_explore with "20".
        if (!totalItemCount.equalsIgnoreCase("0")) {
            if (CommonUtils.partner_id != 0) {
                eventsListUrl = HowdyUtils.Grouplist_datapagenation_explore(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT),
                        LoginSessionManagement.getDomain_userID(contexT), LoginSessionManagement.getDomainID(contexT), totalItemCount);
            } else {
                eventsListUrl = HowdyUtils.Group_list_data_pagenation_explore(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT), totalItemCount);
            }
        }
        // Remembers which list this request was made for, for the check at the top of the reply.
        final List<EventsObject> requestList = groupObjectArray;
        StringRequest stringRequest = new StringRequest(
                Request.Method.GET, eventsListUrl,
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
                        isLoadMoreRunning = false;
                        Log.e("myEvents OnResponse", response);
                        // A null body, or one starting with "<HTML>" (matched case-sensitively),
                        // gives no rows and only the internet toast; the current list stays on
                        // screen.
                        if (response != null && !response.startsWith("<HTML>")) {
                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                if (jsonObject.has("data")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    // A full page holds 20 items, so a shorter page is treated as
                                    // the last one. Example: 12 items in reply to offset "40" set
                                    // the flag, and later scrolls no longer request anything.
                                    if (jsonArray.length() < 20) {
                                        isLoadMoreCompleted = true;
                                    }
                                    // The create prompt appears only when the first page is empty;
                                    // an empty later page only ends paging. Passing the new empty
                                    // list to the adapter clears rows left from before the
                                    // refresh.
                                    if (totalItemCount.equalsIgnoreCase("0")) {
                                        if (jsonArray.length() == 0) {
                                            rly_default_create_txt.setVisibility(View.VISIBLE);
                                            txt_create_event.setText("Create a " + "Free or Paid groups");
                                            textView_default_msg.setText(LoginSessionManagement.getDomainName(contexT) + " Let's get started. Create a private groups or invite the whole world for a public groups." + "You can even sell tickets and checkin guests. What are you waiting for?");
                                            mAdapter.update(groupObjectArray);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // Any non-empty page hides the prompt again, so a refresh that
                                    // finds groups removes a prompt shown earlier.
                                    if (jsonArray.length() > 0) {
                                        rly_default_create_txt.setVisibility(View.GONE);
                                        // Copies the current size of the unread map in CommonUtils
                                        // into the shared counter before the page's rows are
                                        // built.
                                        CommonUtils.unReadEventMessagesRoomsSize = CommonUtils.hmShowUnReadImageInEvents.size();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            eventDatas(jsonArray.getJSONObject(i));
                                        }
                                        // The adapter is given the current list instance on each
                                        // update, because refresh and resume swap in new ones.
                                        mAdapter.update(groupObjectArray);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            CommonUtils.toastShort(contexT, CommonUtils.INTERNET_TOAST_MESSAGE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The refresh spinner is turned off only for a non-null error, but the
                        // load-more bar and running flag are always reset, so scrolling can retry
                        // the same page.
                        if (error != null) {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }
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
        // The stored entry is removed and caching is off, so each load reaches the server and a
        // refresh never shows a stored page.
        requestQueue.getCache().remove(eventsListUrl);
        stringRequest.setShouldCache(false);
        // A 30-second timeout and zero retries mean one attempt per call; a timeout goes straight
        // to the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Turns one group object into a row and appends it to groupObjectArray. Any absent key or
     * mismatched type, other than for gender_id, throws inside the try, so that group is logged
     * and dropped while the other groups in the page are kept.
     */
    public void eventDatas(JSONObject response) {
        try {

            // A fresh holder per item means an item that throws part way is never added and rows
            // already in the list are untouched.
            eventsObject = new EventsObject();

            String id = response.getString("id");
            Log.e("id", id);
            String title = response.getString("title");
            Log.e("title", title);
            String is_paid = response.getString("is_paid_group");
            Log.e("is_paid", is_paid);
            String start_date = response.getString("created");
            Log.e("is_paid", is_paid);

            JSONObject jsonObject = response.getJSONObject("category");
            String name = jsonObject.getString("name");
            Log.e("category", name);

            JSONObject jsonObject_sub = response.getJSONObject("sub_category");
            String names = jsonObject_sub.getString("name");
            Log.e("sub_category", names);

            String min_age = response.getString("min_age");
            Log.e("min_age", min_age);

            String max_age = response.getString("max_age");
            Log.e("min_age", max_age);

            // optInt returns 0 for a missing or non-numeric gender_id, and 0 maps to "Both" below,
            // so this key never drops the item.
            int genderId = response.optInt("gender_id", 0);
            Log.e("min_age", max_age);

            String image = response.getString("group_image_url");

            // Example: gender_id 2 stores "Female", 1 stores "Male", and 0, 3 or any other value
            // stores "Both".
            if (genderId == 1) {
                eventsObject.setAdmin("Male");
            } else if (genderId == 2) {
                eventsObject.setAdmin("Female");
            } else {
                eventsObject.setAdmin("Both");
            }
            eventsObject.setId(id);
            eventsObject.setTitle(title);
            // Group fields are stored in the event-shaped holder: category name as address,
            // sub-category name as description, created as event date, min age as event month and
            // max age as event time.
            eventsObject.setAddress(name);
            eventsObject.setDescription(names);
            eventsObject.setIs_paid(is_paid);
            eventsObject.setEvent_date(start_date);
            eventsObject.setEvent_month(min_age);
            eventsObject.setEvent_time(max_age);
            eventsObject.setImage_url(image);
            eventsObject.setMail_icon("0");
            // Rows keep the order of the "data" array and follow any rows from earlier pages.
            groupObjectArray.add(eventsObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onResume() {
        // Every resume drops the rows and reloads from offset "0", so coming back from
        // AddGroupEventActivity shows a fresh first page; a reply for the old list is then ignored
        // by the check in loadGroups.
        groupObjectArray = new ArrayList<>();
        isLoadMoreCompleted = false;
        mSwipeRefreshLayout.setRefreshing(true);
        loadGroups("0");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // After the queue is stopped and the field cleared, a later loadGroups call builds a new
        // queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a choice that can't be dismissed by tapping outside. Free and paid both open
     * AddGroupEventActivity with identical "crated_msg" and "group" extras and differ only in the
     * "free_group" value; Cancel only closes the dialog.
     */
    public void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Create");
        builder.setMessage("What type of group do you want to create?").setCancelable(false).setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent Eventintent = new Intent(getActivity(), AddGroupEventActivity.class);
                Eventintent.putExtra("free_group", "free group");
                Eventintent.putExtra("crated_msg", "group_list");
                Eventintent.putExtra("group", 1);
                startActivity(Eventintent);
                dialog.cancel();
            }
        }).setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent Eventintent = new Intent(getActivity(), AddGroupEventActivity.class);
                Eventintent.putExtra("free_group", "paid group");
                Eventintent.putExtra("crated_msg", "group_list");
                Eventintent.putExtra("group", 1);
                startActivity(Eventintent);
                dialog.cancel();
            }
        })   .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

}
