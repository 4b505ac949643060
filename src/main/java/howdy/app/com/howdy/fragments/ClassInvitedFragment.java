/*
 * Shows the signed-in user's invited classes in a paged list with pull-to-refresh, and offers a
 * dialog for starting to create a free or paid class. onViewCreated sets up the RecyclerView, the
 * scroll listener and the swipe refresh. onResume and refresh start over at offset "0" in a new
 * list, and scrolling near the end asks loadClasses for the next offset. loadClasses fetches JSON
 * through one shared Volley queue and hands each item to eventDatas, which appends to
 * groupObjectArray; the list is then passed to the adapter. Two boolean fields keep page loads
 * from overlapping and stop paging after a short page, and onDestroy stops the queue.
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

public class ClassInvitedFragment extends Fragment {
    public GroupListAdapter mAdapter;
    public RecyclerView recyclerView;
    EventsObject eventsObject;
    /**
     * The list the adapter renders. eventDatas appends to whichever list this field holds at the
     * time, and refresh and resume swap in a new one, which is how loadClasses recognises replies
     * for an old list.
     */
    List<EventsObject> groupObjectArray = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * isLoadMoreRunning blocks a second page load while one is in flight, and both listeners in
     * loadClasses clear it. isLoadMoreCompleted is set after a page with fewer than 20 items, and
     * only refresh and resume clear it.
     */
    private boolean isLoadMoreRunning = false, isLoadMoreCompleted = false;
    LinearLayout loadmoreProgress;
    /**
     * Assigned in onViewCreated. loadClasses builds its URLs and the Volley queue from it, so it
     * must not run before the view exists.
     */
    private Context contexT;
    private RequestQueue requestQueue;
    ProgressDialog dialog;
    TextView textView_default_msg, txt_create_event;
    RelativeLayout rly_default_create_txt;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Finds the list, the bottom progress row and the empty-state placeholder in the inflated
        // layout, for later use by onViewCreated and loadClasses.
        View rootView = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        recyclerView = rootView.findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = rootView.findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = rootView.findViewById(R.id.rly_default_create_txt);
        txt_create_event = rootView.findViewById(R.id.txt_create_event);
        textView_default_msg = rootView.findViewById(R.id.textView_default_msg);
        // The placeholder's create text opens the free/paid choice dialog.
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contexT = getActivity();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        mAdapter = new GroupListAdapter(groupObjectArray, contexT);
        RecyclerView.LayoutManager recyce = new LinearLayoutManager(contexT);
        recyclerView.setLayoutManager(recyce);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        // Acts only when scrolling stops. The threshold is the adapter's row count minus 3.
        // Example: with 20 rows the threshold is 17, so once row 17 or later is visible, and no
        // load is running or finished, the next page is requested with offset "20", the current
        // row count.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The cast holds because a LinearLayoutManager is set a few lines above.
                LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int visibleThreshold = recyclerView.getAdapter().getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    visibleThreshold = visibleThreshold - 3;
                    if (lastVisibleItem >= visibleThreshold) {
                        if (!isLoadMoreRunning && !isLoadMoreCompleted) {
                            // Set before the request so that later idle events cannot start a
                            // second load for the same offset.
                            isLoadMoreRunning = true;
                            loadmoreProgress.setVisibility(View.VISIBLE);
                            String count = String.valueOf(totalItemCount);
                            loadClasses(count);
                        }
                    }
                }
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The list is replaced rather than cleared, so the first page is rebuilt from scratch
            // and handed to the adapter through update(). Paging starts over.
            groupObjectArray = new ArrayList<>();
            isLoadMoreCompleted = false;
            mSwipeRefreshLayout.setRefreshing(true);
            loadClasses("0");
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.black,
                android.R.color.holo_blue_dark);

        // Posted to the view's queue so that the spinner is switched on after the current layout
        // pass, not during it.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
    }

    /**
     * An offset of "0" loads the first page and any other value loads the page starting
     * there. The first-page call shows the placeholder before the request is sent, and a non-empty
     * response hides it again.
     */
    public void loadClasses(String offset) {
        // Starts with the first-page URL. Any offset other than "0" replaces it with the paged URL
        // that carries the offset.
        String myEventsListUrl = HowdyUtils.class_Invited_Groups(
                LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT));

        if (!offset.equalsIgnoreCase("0")) {
            myEventsListUrl = HowdyUtils.class_List_data_pagenation_Invited_Groups(
                    LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT), offset);
        } else {
            rly_default_create_txt.setVisibility(View.VISIBLE);
            txt_create_event.setText("Create a Free or Paid classes");
            textView_default_msg.setText(LoginSessionManagement.getDomainName(contexT) + " Let's get started. Create a private classes or invite the whole world for a public classes.You can even sell tickets and checkin guests. What are you waiting for?");
        }

        // Captured so the reply can tell whether the list it was started for is still current. For
        // a next-page load this is the same list, so the new rows are appended after the existing
        // ones.
        final List<EventsObject> requestList = groupObjectArray;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, myEventsListUrl, new Response.Listener<String>()           {
            @Override
            public void onResponse(String response) {
                // A reply for a list that a refresh or resume has since replaced is dropped.
                if (requestList != groupObjectArray) {
                    return;
                }
                // Both the swipe spinner and the bottom progress row are hidden on any reply that
                // is still current.
                if (mSwipeRefreshLayout != null)
                    mSwipeRefreshLayout.setRefreshing(false);

                loadmoreProgress.setVisibility(View.GONE);
                // Cleared before parsing, so malformed JSON below cannot leave paging blocked.
                isLoadMoreRunning = false;
                Log.e("myEvents OnResponse", response);
                // A null reply or an HTML page is treated as a connection problem. A toast is
                // shown and the list is left as it was.
                if (response != null && !response.startsWith("<HTML>")) {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.has("data")) {
                            JSONArray data_array = obj.getJSONArray("data");
                            // The page size is 20. Example: a page of 13 items sets
                            // isLoadMoreCompleted, so the scroll listener stops asking for more; a
                            // full page of 20 keeps paging open.
                            if (data_array.length() < 20) {
                                isLoadMoreCompleted = true;
                            }

                            // An empty first page keeps the placeholder, this time with a fixed
                            // greeting instead of the domain-name text. Passing the new, empty
                            // list clears any rows shown before.
                            if (offset.equalsIgnoreCase("0") && data_array.length() == 0) {
                                rly_default_create_txt.setVisibility(View.VISIBLE);
                                txt_create_event.setText("Create a Free or Paid classes");
                                textView_default_msg.setText("Howdydo! Let's get started. Create a private classes or invite the whole world for a public classes.You can even sell tickets and checkin guests. What are you waiting for?");
                                mAdapter.update(groupObjectArray);
                                mAdapter.notifyDataSetChanged();
                            }

                            // A non-empty page hides the placeholder and adds each item through
                            // eventDatas. Items that fail to parse are skipped, so fewer rows than
                            // items can appear.
                            if (data_array.length() > 0)
                            {
                                rly_default_create_txt.setVisibility(View.GONE);
                                // Copies the current size of CommonUtils.hmShowUnReadImageInEvents
                                // into CommonUtils.unReadEventMessagesRoomsSize before the items
                                // are added.
                                CommonUtils.unReadEventMessagesRoomsSize = CommonUtils.hmShowUnReadImageInEvents.size();
                                for (int index = 0; index < data_array.length(); index++) {
                                    JSONObject item = data_array.getJSONObject(index);
                                    eventDatas(item);

                                }

                                // The whole accumulated list is handed over, so a later page shows
                                // with every earlier row still above it.
                                mAdapter.update(groupObjectArray);
                                mAdapter.notifyDataSetChanged();
                            }

                        }
                    } catch (JSONException e) {
                        // On a parse failure the list and adapter stay unchanged. The flags were
                        // already reset above, so a later scroll can try again.
                        e.printStackTrace();
                    }
                } else
                    CommonUtils.toastShort(contexT, CommonUtils.INTERNET_TOAST_MESSAGE);


            }

        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Failure clears the same progress state as a reply does, so the scroll
                        // listener can retry once it fires again.
                        if (error != null && mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.setRefreshing(false);

                        loadmoreProgress.setVisibility(View.GONE);
                        isLoadMoreRunning = false;
                    }
                }
        );

        // One Volley queue is shared across calls and stopped in onDestroy. Any cached copy of this
        // URL is dropped, so every load goes to the network.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(contexT);
        }
        RequestQueue mRequestQueue = requestQueue;
        // Volley's DefaultRetryPolicy here means one attempt with a 30-second timeout and no
        // retries, so a slow server shows up as an error instead of a duplicate request.
        mRequestQueue.getCache().remove(myEventsListUrl);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequestQueue.add(stringRequest);
    }

    /**
     * Maps one invited-group item onto EventsObject, which reuses event-named setters. Category
     * goes into address, sub-category into description, created into event_date, and
     * min_age/max_age into event_month/event_time. If any key other than gender_id is missing, the
     * exception is caught and the item is skipped, so the list can end up shorter than the page.
     */
    public void eventDatas(JSONObject obj) {
        try {
            // A new object is created for each item. The field only holds the most recent one.
            eventsObject = new EventsObject();
            String id = obj.getString("group_contact_id");
            Log.e("id", id);
            String title = obj.getJSONObject("group_contact").getString("title");
            Log.e("title", title);

            String is_paid_group = obj.getJSONObject("group_contact").getString("is_paid_group");
            Log.e("is_paid", is_paid_group);

            String created = obj.getString("created");
            Log.e("is_paid", is_paid_group);

            String category = obj.getJSONObject("group_contact").getJSONObject("category").getString("name");
            Log.e("category", category);

            String sub_category = obj.getJSONObject("group_contact").getJSONObject("sub_category").getString("name");
            Log.e("sub_category", sub_category);

            String min_age = obj.getJSONObject("group_contact").getString("min_age");
            Log.e("min_age", min_age);

            String max_age = obj.getJSONObject("group_contact").getString("max_age");
            Log.e("min_age", max_age);

            // gender_id is optional and defaults to 0. Values 1 and 2 become "Male" and "Female",
            // and anything else becomes "Both", stored through setAdmin.
            int genderId = obj.getJSONObject("group_contact").optInt("gender_id", 0);
            Log.e("min_age", max_age);

            String image_url = obj.getJSONObject("group_contact").getString("group_image_url");

            if (genderId == 1)
                eventsObject.setAdmin("Male");
            else if (genderId == 2)
                eventsObject.setAdmin("Female");
            else
                eventsObject.setAdmin("Both");

            eventsObject.setId(id);
            eventsObject.setTitle(title);
            eventsObject.setAddress(category);
            eventsObject.setDescription(sub_category);
            eventsObject.setIs_paid(is_paid_group);
            eventsObject.setEvent_date(created);
            eventsObject.setEvent_month(min_age);
            eventsObject.setEvent_time(max_age);
            eventsObject.setImage_url(image_url);
            // The mail icon is always set to "0" for invited classes.
            eventsObject.setMail_icon("0");

            // The item is appended only after every required read has succeeded, so a half-filled
            // object never reaches the list.
            groupObjectArray.add(eventsObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        // Every resume reloads from offset "0" into a fresh list, with paging started over, so
        // coming back from the create screen shows new classes. This relies on onViewCreated
        // having already set mSwipeRefreshLayout.
        groupObjectArray = new ArrayList<>();
        isLoadMoreCompleted = false;
        // Only the swipe spinner is switched off here. The loadClasses call below still shows the
        // placeholder for the first page until a non-empty reply hides it.
        mSwipeRefreshLayout.setRefreshing(false);
        loadClasses("0");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue and drops the reference, so any later loadClasses call builds a new
            // queue.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    public void dialog() {
        // Builds the choice dialog that the placeholder's create text opens.
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Create");
        // Back and outside touches do not dismiss the dialog. The free and paid buttons both start
        // AddGroupEventActivity with "crated_msg" set to "class_list" and "group" set to 0; only
        // the "free_group" extra differs, "free group" or "paid group".
        dialog.setMessage("What type of classes do you want to create?").setCancelable(false).setPositiveButton(R.string.free,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), AddGroupEventActivity.class);
                        intent.putExtra("free_group", "free group");
                        intent.putExtra("crated_msg", "class_list");
                        intent.putExtra("group", 0);
                        startActivity(intent);
                        dialog.cancel();
                    }
                }).setNegativeButton(R.string.paid,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), AddGroupEventActivity.class);
                        intent.putExtra("free_group", "paid group");
                        intent.putExtra("crated_msg", "class_list");
                        intent.putExtra("group", 0);
                        startActivity(intent);
                        dialog.cancel();
                    }
                }).setNeutralButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel only closes the dialog and starts nothing.
                        dialog.cancel();
                    }
                });

        dialog.create().show();
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        // Adds nothing to the framework behaviour.
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Logs the fragment name each time a child fragment is attached, then defers to the
        // framework.
        Log.e("visible", "ClassInvitedFragment ");
        super.onAttachFragment(childFragment);
    }
}
