/*
 * Shows the groups the signed-in user has been invited to, in a paged list fed by Volley GET
 * requests. Both onResume and swipe-to-refresh swap in a new empty groupObjectArray, clear the
 * end-of-paging flag and request the first page. Scrolling near the end asks for the next page,
 * using the current row count as the offset. loadGroups parses each reply, eventDatas turns every
 * entry into a row appended to groupObjectArray, and the adapter then receives that list. A reply
 * is ignored if groupObjectArray was replaced after its request, and an empty first page shows a
 * prompt whose button opens a free-or-paid creation dialog.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class GroupInvitedFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Scratch holder that eventDatas overwrites for each entry; after a load it refers to the last
     * row built.
     */
    EventsObject eventsObject;
    public GroupListAdapter mAdapter;
    LinearLayout loadmoreProgress;
    /**
     * The list being filled by the current load. Its identity matters: refresh and resume replace
     * it, and loadGroups compares against it to drop late replies.
     */
    List<EventsObject> groupObjectArray = new ArrayList<EventsObject>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    private boolean isLoadMoreRunning = false;
    /**
     * Set once a page returns fewer than 20 rows, which stops further scroll loads. Only refresh
     * and onResume clear it.
     */
    private boolean isLoadMoreCompleted = false;
    private Context contexT;
    /**
     * Created lazily by the first loadGroups call and reused by later calls until onDestroy.
     */
    private RequestQueue requestQueue;
    ProgressDialog dialog;
    RelativeLayout rly_default_create_txt;
    TextView txt_create_event,textView_default_msg;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the list and the load-more footer are looked up here; the remaining views are found
        // in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = (LinearLayout) view.findViewById(R.id.loadmoreProgress);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadGroups reads contexT for the URL and the queue. onResume calls loadGroups, and it
        // runs after onViewCreated, so this is already set.
        contexT = getActivity();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // The adapter starts on the initial list; lists built later reach it through update.
        mAdapter = new GroupListAdapter(groupObjectArray, contexT);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contexT);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        rly_default_create_txt = (RelativeLayout) view.findViewById(R.id.rly_default_create_txt);
        txt_create_event = (TextView) view.findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) view.findViewById(R.id.textView_default_msg);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {

                // The threshold is the adapter's row count. With 20 rows the threshold is 20, so
                // once scrolling settles with position 17 or later visible, a next-page load
                // starts.
                LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = linearLayoutManager.getItemCount();
                int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int loadingTreshold = recyclerView.getAdapter().getItemCount();
                // The check is made only when scrolling comes to rest, not on every scroll
                // movement.
                if (i == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem >= loadingTreshold - 3) {
                        // This flag stops a second page request while one is still in flight. It
                        // is cleared when the response or error arrives.
                        if (!isLoadMoreRunning) {
                            if (!isLoadMoreCompleted) {
                                isLoadMoreRunning = true;
                                loadmoreProgress.setVisibility(View.VISIBLE);
                                // The offset is the row count so far. With 40 rows loaded, "40" is
                                // sent and the paginated URL is used. Those rows are appended to
                                // the same list, so the reply is not treated as stale.
                                String doc_count = String.valueOf(totalItemCount);
                                loadGroups(doc_count);
                            }
                        }
                    }
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh starts from an empty list so eventDatas appends only the reloaded rows, and
            // paging starts over. The adapter receives the new list through update when the
            // response arrives.
            groupObjectArray = new ArrayList<EventsObject>();
            isLoadMoreCompleted = false;
            mSwipeRefreshLayout.setRefreshing(true);
            loadGroups("0");
        });
        // Colours for the refresh ring
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_dark, android.R.color.holo_orange_dark,
                android.R.color.black, android.R.color.holo_blue_dark);
        // Posted to the view's message queue, so the spinner is switched on after this method
        // returns rather than inline.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog();
            }
        });

    }


    /**
     * Any doc_count other than "0" (compared ignoring case) selects the paginated URL carrying
     * that offset. "0" selects the plain first-page URL.
     */
    public void loadGroups(String doc_count) {
        String myEventsListUrl = HowdyUtils.Invited_Groups(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT), contexT);
        if (!doc_count.equalsIgnoreCase("0")) {
            myEventsListUrl = HowdyUtils.Groups_List_data_pagenation_Invited_Groups(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getUserId(contexT), doc_count, contexT);
        }
        // Captures which list this request fills. The reply handler compares it with the field to
        // detect a newer refresh.
        final List<EventsObject> requestList = groupObjectArray;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                myEventsListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply for a list that a refresh or resume has since replaced is dropped.
                if (requestList != groupObjectArray) {
                    return;
                }
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                // The footer and the in-flight flag are cleared before parsing. A malformed reply
                // therefore still lets a later scroll try again.
                loadmoreProgress.setVisibility(View.GONE);
                isLoadMoreRunning = false;
                Log.e("myEvents OnResponse", response);

                // A null reply, or one starting with the exact text "<HTML>", is treated as a
                // connection problem: a toast is shown and no rows change.
                if (response == null || response.startsWith("<HTML>")) {
                    CommonUtils.toastShort(contexT, CommonUtils.INTERNET_TOAST_MESSAGE);
                } else {

                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        //Check if data object is present in json
                        if (jsonObject.has("data")) {

                            JSONArray data_array = jsonObject.getJSONArray("data");
                            // A short page ends paging. A page of exactly 20 leaves paging open,
                            // so the next scroll asks again; if that page is empty, paging ends
                            // with nothing appended.
                            if (data_array.length() < 20) {
                                isLoadMoreCompleted = true;
                            }
                            // Only an empty first page shows the prompt. Pushing the empty list
                            // also clears any rows the adapter still showed from before.
                            if (doc_count.equalsIgnoreCase("0") && data_array.length() == 0) {
                                rly_default_create_txt.setVisibility(View.VISIBLE);
                                txt_create_event.setText("Create a Free or Paid groups");
                                textView_default_msg.setText(LoginSessionManagement.getDomainName(contexT) + " Let's get started. Create a private groups or invite the whole world for a public groups.You can even sell tickets and checkin guests. What are you waiting for?");
                                mAdapter.update(groupObjectArray);
                                mAdapter.notifyDataSetChanged();
                            }
                            // Rows from any page hide the prompt and are appended in reply order.
                            if (data_array.length() > 0) {
                                rly_default_create_txt.setVisibility(View.GONE);
                                // Copies the current size of a shared map into a shared static
                                // counter each time rows arrive.
                                CommonUtils.unReadEventMessagesRoomsSize = CommonUtils.hmShowUnReadImageInEvents.size();
                                for (int i = 0; i < data_array.length(); i++) {
                                    JSONObject object = data_array.getJSONObject(i);
                                    eventDatas(object);
                                }
                                mAdapter.update(groupObjectArray);
                                mAdapter.notifyDataSetChanged();
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The refresh spinner is stopped only for a non-null error. The footer and flag
                // are cleared in every case, so a later scroll can retry.
                if (volleyError != null) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                loadmoreProgress.setVisibility(View.GONE);
                isLoadMoreRunning = false;

            }
        });
        // One request queue is shared across calls and stopped in onDestroy.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(contexT);
        }
        // Dropping the cached entry and turning caching off makes every load go to the network.
        requestQueue.getCache().remove(myEventsListUrl);
        stringRequest.setShouldCache(false);
        int socketTimeout = 30000;//30 seconds
        // Thirty-second timeout with zero retries, so a failed request reaches the error listener
        // after a single attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    /**
     * Builds one EventsObject from an invitation entry and appends it to groupObjectArray. Group
     * fields are kept in setters named for events: category goes to address, sub-category to
     * description, creation time to event date, minimum age to event month and maximum age to
     * event time. If a key other than gender_id is missing, the exception is caught and that entry
     * is skipped.
     */
    public void eventDatas(JSONObject object) {
        try {
            // A fresh object per entry, so rows already added are not changed by later entries.
            eventsObject = new EventsObject();

            String id = object.getString("group_contact_id");
            Log.e("id", id);
            String title = object.getJSONObject("group_contact").getString("title");
            Log.e("title", title);
            String is_paid_group = object.getJSONObject("group_contact").getString("is_paid_group");
            Log.e("is_paid", is_paid_group);
            String created = object.getString("created");
            Log.e("is_paid", is_paid_group);
            String category_name = object.getJSONObject("group_contact").getJSONObject("category").getString("name");
            Log.e("category", category_name);
            String sub_category_name = object.getJSONObject("group_contact").getJSONObject("sub_category").getString("name");
            Log.e("sub_category", sub_category_name);
            String min_age = object.getJSONObject("group_contact").getString("min_age");
            Log.e("min_age", min_age);
            String max_age = object.getJSONObject("group_contact").getString("max_age");
            Log.e("min_age", max_age);
            // gender_id is optional and defaults to 0. That value, or anything other than 1 or 2,
            // is stored as "Both".
            int gender_id = object.getJSONObject("group_contact").optInt("gender_id", 0);
            Log.e("min_age", max_age);
            String group_image_url = object.getJSONObject("group_contact").getString("group_image_url");
            if (gender_id == 1) {
                eventsObject.setAdmin("Male");
            } else if (gender_id == 2) {
                eventsObject.setAdmin("Female");
            } else {
                eventsObject.setAdmin("Both");
            }
            eventsObject.setId(id);
            eventsObject.setTitle(title);
            eventsObject.setAddress(category_name);
            eventsObject.setDescription(sub_category_name);
            eventsObject.setIs_paid(is_paid_group);
            eventsObject.setEvent_date(created);
            eventsObject.setEvent_month(min_age);
            eventsObject.setEvent_time(max_age);
            eventsObject.setImage_url(group_image_url);
            eventsObject.setMail_icon("0");
            // The append comes after every lookup, so an entry that throws adds no row.
            groupObjectArray.add(eventsObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Every resume, including the first showing, discards the held rows and loads again from
        // the first page, with paging started over.
        groupObjectArray = new ArrayList<EventsObject>();
        isLoadMoreCompleted = false;
        // mSwipeRefreshLayout is assigned in onViewCreated, which runs before onResume. The first
        // showing of the fragment therefore loads through this path.
        mSwipeRefreshLayout.setRefreshing(true);
        loadGroups("0");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue and nulling the field means a later loadGroups call would build a new
        // queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
    /**
     * Asks whether to create a free or paid group and opens AddGroupEventActivity for the choice.
     * Inside this method the local builder named dialog hides the ProgressDialog field.
     */
    public void dialog() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("Create");
        // Not cancelable, so only one of the three buttons can close it.
        dialog.setMessage("What type of group do you want to create?")
                .setCancelable(false)
                .setPositiveButton(R.string.free,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The free and paid choices send the same extras, except for the
                                // "free_group" text: "free group" here and "paid group" for the
                                // other button.
                                Intent intent = new Intent(getActivity(), AddGroupEventActivity.class);
                                intent.putExtra("free_group", "free group");
                                intent.putExtra("crated_msg", "group_list");
                                intent.putExtra("group", 1);
                                startActivity(intent);
                                dialog.cancel();

                            }
                        }).setNegativeButton(R.string.paid,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent intent = new Intent(getActivity(), AddGroupEventActivity.class);
                        intent.putExtra("free_group", "paid group");
                        intent.putExtra("crated_msg", "group_list");
                        intent.putExtra("group", 1);
                        startActivity(intent);
                        dialog.cancel();
                    }
                });
        // Cancel only closes the dialog and starts nothing.
        dialog.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        dialog.create().show();
    }
}
