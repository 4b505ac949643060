/*
 * Shows a paged list of classes fetched over HTTP and lets the user start creating a free or paid
 * class. On resume or swipe-to-refresh the fragment swaps in a fresh groupObjectArray and asks for
 * offset "0". Scrolling near the end asks for the next page, with the current item count as the
 * offset. loadClasses builds the URL from session values and queues a GET on one shared Volley
 * queue; its reply handler feeds each entry of the "data" array to eventDatas, which appends to
 * groupObjectArray before the adapter is refreshed. Two flags guard paging, and an empty first
 * page shows a prompt that opens the create dialog.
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

public class ClassExploreFragment extends Fragment {
    public RecyclerView recyclerView;
    public GroupListAdapter mAdapter;
    private Context contexT;
    SwipeRefreshLayout mSwipeRefreshLayout;
    LinearLayout loadmoreProgress;
    ProgressDialog dialog;
    EventsObject eventsObject;
    RelativeLayout rly_default_create_txt;
    TextView txt_create_event, textView_default_msg;
    /**
     * The list being filled. Reloads replace it with a new list instead of clearing it, so a reply
     * can tell by reference whether its list is still current.
     */
    List<EventsObject> groupObjectArray = new ArrayList<EventsObject>();
    /**
     * Set only by the scroll path before a page request, and cleared by every reply or error, so
     * idle events during a load don't send a duplicate request.
     */
    private boolean iseventsAPILoadingRunning = false;
    /**
     * Set when a page returns fewer than 20 items. Cleared only by refresh and resume.
     */
    private boolean iseventsAPILoadingCompleted = false;
    /**
     * Created lazily by the first loadClasses call and released in onDestroy.
     */
    private RequestQueue requestQueue;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only views are looked up here; contexT and the adapter are set later in onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = (LinearLayout) rootView.findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = (RelativeLayout) rootView.findViewById(R.id.rly_default_create_txt);
        txt_create_event = (TextView) rootView.findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) rootView.findViewById(R.id.textView_default_msg);


        // The prompt's link opens the free/paid choice dialog.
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
        // loadClasses reads the session through contexT, so it must not run before this assignment.
        contexT = getActivity();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // The adapter starts with the initial list; later update calls pass whatever list is
        // current at reply time.
        mAdapter = new GroupListAdapter(groupObjectArray, contexT);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(contexT);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //ScrollListener
                LinearLayoutManager layoutManager = LinearLayoutManager.class
                        .cast(recyclerView.getLayoutManager());
                // The layout manager's count becomes the next offset, so the offset equals the
                // number of rows already loaded.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int end = recyclerView.getAdapter().getItemCount();
                // Paging only fires once scrolling comes to rest, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Worked case: with 20 rows, end becomes 17, so once position 17 or later is
                    // visible the next page is requested with offset "20".
                    end = end - 3;
                    if (lastVisible >= end
                            && iseventsAPILoadingRunning == false
                            && iseventsAPILoadingCompleted == false) {
                        iseventsAPILoadingRunning = true;
                        loadmoreProgress.setVisibility(View.VISIBLE);
                        String offset = String.valueOf(totalItemCount);
                        loadClasses(offset);
                    }


                }


            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Starts over from the first page with a fresh list, and paging starts over. The
            // adapter is handed the new list once a page with items arrives.
            groupObjectArray = new ArrayList<>();
            iseventsAPILoadingCompleted = false;
            // The spinner is hidden again by the reply or error handler of this request.
            mSwipeRefreshLayout.setRefreshing(true);
            loadClasses("0");
        });

        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.black,
                android.R.color.holo_blue_dark);

        // Posting defers the call to the UI thread's queue, after the current work. The spinner
        // stays until the first reply or error clears it.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
    }

    /**
     * Picks one of four URLs. A nonzero partner_id selects the subdomain variants, which also pass
     * the domain user id and domain id. An offset other than "0" selects the pagination variant
     * with that offset. The offset is compared as text, so "0" and any other string take different
     * branches.
     */
    public void loadClasses(String offset) {
        String url;
        if (CommonUtils.partner_id != 0) {
            url = HowdyUtils.class_List_Explore_subdomain(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT),
                    LoginSessionManagement.getDomain_userID(contexT), LoginSessionManagement.getDomainID(contexT));

        } else {
            url = HowdyUtils.class_List_Explore(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT));

        }
        if (!offset.equalsIgnoreCase("0")) {
            if (CommonUtils.partner_id != 0) {
                url = HowdyUtils.classlist_data_pagenation_explore(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT),
                        LoginSessionManagement.getDomain_userID(contexT), LoginSessionManagement.getDomainID(contexT), offset);

            } else {
                url = HowdyUtils.class_list_data_pagenation_explore(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT), offset);

            }
        }

        // Captures the list that is current when the request is sent; the reply compares it by
        // reference.
        final List<EventsObject> requestList = groupObjectArray;
        StringRequest createEventsLoad = new StringRequest(Request.Method.GET, url,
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
                        // The load-more row and the running flag are reset before parsing, so a
                        // parse failure still leaves paging able to retry.
                        loadmoreProgress.setVisibility(View.GONE);
                        iseventsAPILoadingRunning = false;
                        Log.e("myEvents OnResponse", response);
                        // A null body, or one that starts with "<HTML>" (case-sensitive), is not
                        // parsed; the user only sees the connection toast.
                        if (response != null && !response.startsWith("<HTML>")) {
                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // A JSON object without "data" changes nothing beyond the resets
                                // above.
                                if (jsonObj.has("data")) {
                                    JSONArray dataArray = jsonObj.getJSONArray("data");
                                    // A page shorter than 20 items is taken as the last one. Once
                                    // this is set, scrolling requests no other page until the
                                    // first page is loaded again.
                                    if (dataArray.length() < 20) {
                                        iseventsAPILoadingCompleted = true;
                                    }
                                    /*no classes on the first page: show the create prompt*/
                                    if (offset.equalsIgnoreCase("0") && dataArray.length() == 0) {
                                            rly_default_create_txt.setVisibility(View.VISIBLE);
                                            txt_create_event.setText("Create a Free or Paid classes");

                                            textView_default_msg.setText(LoginSessionManagement.getDomainName
                                                    (contexT) + " Let's get started. Create a private classes or invite the whole world for a public classes.You can even sell tickets and checkin guests. What are you waiting for?");
                                            // Handing the adapter the new empty list removes rows
                                            // shown from an earlier load.
                                            mAdapter.update(groupObjectArray);
                                            mAdapter.notifyDataSetChanged();
                                    }

                                    if (dataArray.length() > 0) {
                                        rly_default_create_txt.setVisibility(View.GONE);
                                        // Each non-empty page copies the size of the shared unread
                                        // map into the shared counter.
                                        CommonUtils.unReadEventMessagesRoomsSize = CommonUtils.hmShowUnReadImageInEvents.size();
                                        // An entry that eventDatas cannot parse is skipped, so
                                        // fewer rows than dataArray.length() may be added.
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject eventsObj = dataArray.getJSONObject(i);
                                            eventDatas(eventsObj);
                                        }
                                        // The adapter is given the current list reference. After a
                                        // refresh this is the new list built by this reply.
                                        mAdapter.update(groupObjectArray);
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Uses contexT, so this also relies on onViewCreated having run.
                            CommonUtils.toastShort(contexT, CommonUtils.INTERNET_TOAST_MESSAGE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError response) {
                // The swipe spinner is cleared only for a non-null error, while the load-more row
                // and running flag are always reset.
                if (response != null) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                loadmoreProgress.setVisibility(View.GONE);
                iseventsAPILoadingRunning = false;
            }
        });
        // One request queue is shared across calls and stopped in onDestroy.
        if (requestQueue == null) {
            // Volley.newRequestQueue creates and starts a queue bound to the activity context.
            requestQueue = Volley.newRequestQueue(contexT);
        }
        RequestQueue rQueue = requestQueue;
        // Removing any cached entry for the URL and disabling caching below means each load
        // reaches the network.
        rQueue.getCache().remove(url);

        // Request Cache Handle
        createEventsLoad.setShouldCache(false);
        //Time Out
        int socketTimeout = 30 * 1000; // 30 seconds
        // A 30 s timeout with zero retries: a request that times out goes straight to the error
        // listener.
        createEventsLoad.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rQueue.add(createEventsLoad);
    }

    /**
     * Turns one class entry into an EventsObject and appends it to groupObjectArray. Several
     * setters hold other data here: admin holds the gender label, event_month the minimum age,
     * event_time the maximum age, address the category and description the sub-category. Any
     * missing key other than gender_id throws, and that entry is skipped while the rest of the page
     * is still added.
     */
    public void eventDatas(JSONObject responseObj) {
        try {
            // A new object per entry. It is kept in a field, but only this method's flow reads it
            // before adding it to the list.
            eventsObject = new EventsObject();

            String group_id = responseObj.getString("id");
            Log.e("id", group_id);

            String title = responseObj.getString("title");
            Log.e("title", title);

            String is_paid = responseObj.getString("is_paid_group");
            Log.e("is_paid", is_paid);

            String created = responseObj.getString("created");
            Log.e("is_paid", is_paid);

            // category and sub_category must be objects with a "name" key; otherwise getJSONObject
            // throws and the entry is skipped.
            String category = responseObj.getJSONObject("category").getString("name");
            Log.e("category", category);

            String sub_category = responseObj.getJSONObject("sub_category").getString("name");
            Log.e("sub_category", sub_category);

            // Android's org.json getString turns a JSON null into the text "null", which is what
            // the checks below compare against.
            String min_age = responseObj.getString("min_age");
            Log.e("min_age", min_age);

            String max_age = responseObj.getString("max_age");
            Log.e("min_age", max_age);

            // optInt yields 0 for an absent, null or non-numeric gender_id, which is shown as
            // "Both".
            int gender = responseObj.optInt("gender_id", 0);
            Log.e("min_age", max_age);

            String image_url = responseObj.getString("group_image_url");

            if (String.valueOf(gender).equalsIgnoreCase("null")) {
                Log.e("null", "null");
                eventsObject.setAdmin("Both");
            } else {
                // Worked case: gender_id 1 gives "Male", 2 gives "Female", and 0 or any other
                // value gives "Both".
                if (gender == 1) {
                    eventsObject.setAdmin("Male");
                } else if (gender == 2) {
                    eventsObject.setAdmin("Female");
                } else {
                    eventsObject.setAdmin("Both");
                }
            }

            // A min_age of "18" is stored as is, while a JSON null (text "null") becomes "Any";
            // max_age below follows the same rule.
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


            // An empty category name becomes "Any"; the sub-category below follows the same rule.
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


            eventsObject.setId(group_id);
            eventsObject.setTitle(title);
            eventsObject.setIs_paid(is_paid);
            eventsObject.setEvent_date(created);
            eventsObject.setImage_url(image_url);
            // Every entry built here gets "0" for the mail icon.
            eventsObject.setMail_icon("0");
            // Appends to whichever list is current. The only caller is the reply handler, after
            // its check that the list is still current.
            groupObjectArray.add(eventsObject);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Reloads the first page on every resume, including the first time the fragment is shown,
        // so the list is rebuilt after returning from the create screen. Paging starts over.
        groupObjectArray = new ArrayList<>();
        iseventsAPILoadingCompleted = false;
        // onViewCreated runs before onResume, so the swipe layout and contexT are already set.
        mSwipeRefreshLayout.setRefreshing(true);
        loadClasses("0");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            // Stopping halts dispatch of queued requests. Clearing the field makes any later
            // loadClasses build a fresh queue.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Shows a non-cancelable dialog with three buttons. Free and Paid both open
     * AddGroupEventActivity with the same extras, except for the "free_group" value; Cancel only
     * closes the dialog.
     */
    public void dialog() {
        //AlertDialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Create");
        builder.setMessage("What type of classes do you want to create?")
                .setCancelable(false)
                .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent createauser = new Intent(getActivity(), AddGroupEventActivity.class);
                        // Only this extra differs between the two buttons: "free group" here,
                        // "paid group" for Paid.
                        createauser.putExtra("free_group", "free group");
                        createauser.putExtra("crated_msg", "class_list");
                        createauser.putExtra("group", 0);
                        startActivity(createauser);
                        // The activity is started before the dialog is cancelled.
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent createauser = new Intent(getActivity(), AddGroupEventActivity.class);
                        // Mirrors the Free button apart from the "paid group" value.
                        createauser.putExtra("free_group", "paid group");
                        createauser.putExtra("crated_msg", "class_list");
                        createauser.putExtra("group", 0);
                        startActivity(createauser);
                        dialog.cancel();
                    }
                })
                .setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        // The dialog uses getActivity(), so it is only shown while the fragment is attached.
        builder.create().show();

    }


    @Override
    public void onAttachFragment(Fragment childFragment) {
        // Only logs, then defers to the base class.
        Log.e("visible", "ClassExploreFragment ");
        super.onAttachFragment(childFragment);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only logs, then defers to the base class; visibility changes do not trigger loading
        // here.
        Log.e("visible", "  e");
        super.setUserVisibleHint(isVisibleToUser);
    }
}
