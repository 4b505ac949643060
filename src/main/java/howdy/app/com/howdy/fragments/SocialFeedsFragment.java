/*
 * Shows a paged feed list with auto-playing videos and keeps the like and comment counts of the
 * rows near the screen up to date. loadfeeds fetches pages of five: at offset 0 from onResume,
 * pull-to-refresh or becoming the visible page, then at the current item count when scrolling
 * nears the end. Each reply becomes FeedsListModel rows in modelList, and its raw JSON objects are
 * kept in feedJsonList. A non-empty page starts a Handler loop that sends like and comment count
 * requests every 30 seconds, built from rows around the last visible position, and writes the
 * returned counts back into feedJsonList before redrawing. All requests share one lazily created
 * Volley queue that onDestroy stops, while onStop ends the loop, stops videos and clears temporary
 * cache files.
 */
package howdy.app.com.howdy.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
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

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.FeedAddEdit;
import howdy.app.com.howdy.adapters.FeedsListAdapter;
import howdy.app.com.howdy.adapters.FeedsListModel;
import howdy.app.com.howdy.services.NetworkCheck;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields below are state shared between the page loader, the scroll listener, the swipe
 * refresh and the poll loop, so a change to one of them affects all of these paths.
 */
public class SocialFeedsFragment extends Fragment {
    /**
     * The empty-state layout, shown when a first page comes back with no feeds and hidden again
     * when any page has rows.
     */
    public static RelativeLayout rly_default_create_txt;
    NetworkCheck cd;
    ProgressDialog dialog;
    int feedlist_id;
    LinearLayout loadmoreProgress;
    /**
     * The "total" from the _metadata of the latest page reply; load-more stops once a request's
     * skip offset reaches it.
     */
    int maxCount;
    TextView textView_default_msg;
    TextView txt_create_event;
    private AAH_CustomRecyclerView recyclerView;
    /**
     * Set when a page has fewer than 5 items or the offset reaches maxCount; every reload from
     * offset 0 resets it to false.
     */
    private boolean isLoadMoreCompleted = false;
    /**
     * Set by the scroll listener before it requests a page and cleared when that reply or its
     * error arrives.
     */
    private boolean isLoadMoreRunning = false;
    /**
     * The hosting activity, captured in onCreateView; session reads, queue creation and the cache
     * and files directories all go through it.
     */
    private Context contexT;
    private RequestQueue requestQueue;
    Picasso p;
    private FeedsListAdapter mAdapter;
    /**
     * The rows the adapter displays. Each reload assigns a new instance, and loadfeeds compares
     * instances by reference to tell current replies from stale ones.
     */
    public ArrayList<FeedsListModel> modelList = new ArrayList<>();
    SwipeRefreshLayout mSwipeRefreshLayout;
    String like_res = "";
    String listString1 = "";
    String listString2 = "";
    String comment_res = "";
    /**
     * Set true by start and false by onStop.
     */
    private boolean isRunning = false;
    /**
     * The one Handler shared by start and onStop; removeCallbacksAndMessages(null) on it drops
     * every pending poll tick.
     */
    Handler ha = new Handler();
    /**
     * likeCall and commentCall let the loop send a new request only after the previous one of that
     * kind has answered. Each is cleared when its request is built and set again on its reply or
     * error.
     */
    private boolean likeCall = true;
    private boolean commentCall = true;
    /**
     * Raw feed objects in the order they were appended, so index n matches adapter row n after a
     * reload from offset 0. The polls look rows up here by adapter position and write updated
     * counts back into these objects.
     */
    ArrayList<JSONObject> feedJsonList = new ArrayList<>();


    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // The view is inflated without attaching it to the container; the fragment manager
        // attaches the returned view.
        View view = layoutInflater.inflate(R.layout.first_fragment_layout, viewGroup, false);
        // Only the poll loop uses this, to check connectivity before each tick.
        cd = new NetworkCheck(getActivity());
        recyclerView = view.findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = view.findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = view.findViewById(R.id.rly_default_create_txt);
        txt_create_event = view.findViewById(R.id.txt_create_event);
        textView_default_msg = view.findViewById(R.id.textView_default_msg);

        // The empty-state button opens FeedAddEdit with two fixed extras for that activity to
        // read.
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedAddEdit.class);
                intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                intent.putExtra("user_idprofile", "0");
                startActivity(intent);
            }
        });
        contexT = getActivity();
        //loading progressbar
        dialog = new ProgressDialog(getActivity());
        // The dialog is not cancellable, and only the like and comment error listeners dismiss it.
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // The adapter gets the current modelList instance. After a reload replaces modelList, the
        // new list reaches the adapter through update.
        mAdapter = new FeedsListAdapter(modelList, p, contexT);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(contexT);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());


        // Video playback setup: only the first visible video plays, URLs are not filtered for mp4,
        // and videos are downloaded into the app's files directory. Playback starts once half of a
        // row is visible.
        recyclerView
                .setActivity(getActivity());
        recyclerView.setPlayOnlyFirstVideo(true);
        recyclerView.setCheckForMp4(false);

        String downloadPath = contexT.getFilesDir() + "/MyVideo";

        recyclerView.setDownloadPath(downloadPath);
        recyclerView.setDownloadVideos(true);
        recyclerView.setVisiblePercent(50); // percentage of View that needs to be visible to start playing
        recyclerView.setAdapter(mAdapter);
        recyclerView.setDrawingCacheEnabled(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // The cast throws ClassCastException if the layout manager is not a
                // LinearLayoutManager; the one set above is.
                LinearLayoutManager manager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                // totalItemCount is the number of rows already loaded and becomes the skip offset.
                // With 10 rows loaded, the next request skips 10 and asks for rows 11 to 15.
                int totalItemCount = manager.getItemCount();
                int lastVisibleItem = manager.findLastVisibleItemPosition();
                int adapterItemCount = recyclerView.getAdapter().getItemCount();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Fires only once scrolling has settled and the last visible
                    // row is within three rows of the end. isLoadMoreRunning blocks a second page
                    // request while one is in flight, and isLoadMoreCompleted stops requests after
                    // the last page.
                    if ((lastVisibleItem >= adapterItemCount - 3)
                            && !isLoadMoreRunning && !isLoadMoreCompleted) {
                        isLoadMoreRunning = true;
                        loadmoreProgress.setVisibility(View.VISIBLE);
                        // With 10 rows and the last visible row at index 7, 7 >= 10 - 3 holds, so
                        // loadfeeds(10) runs unless a page is in flight or paging has ended.
                        loadfeeds(totalItemCount);
                    }
                }
            }
        });


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Pulling down reloads from the first page with a new list.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // A new list is assigned instead of clearing the old one, and paging restarts from
            // offset 0. feedJsonList is reset when the first page arrives.
            modelList = new ArrayList<>();
            isLoadMoreCompleted = false;
            mSwipeRefreshLayout.setRefreshing(true);
            loadfeeds(0);
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, android.R.color.holo_red_dark, android.R.color.holo_orange_dark, android.R.color.black, android.R.color.holo_blue_dark);
        // Posting the call makes the spinner appear once the layout is attached; the first page
        // reply turns it off.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

        return view;
    }

    /**
     * Requests one page of 5 feeds, newest id first, starting at skipCount. On success it appends
     * the page to modelList and to feedJsonList, then starts the like and comment polling.
     */
    public void loadfeeds(int skipCount) {


        // With a partner id set, a where clause limits results to the session's subdomain and
        // partner id; otherwise the filter has only order, limit and skip. For skipCount 10 it
        // asks for 5 feeds by id descending, skipping 10.
        String filter;
        if (CommonUtils.partner_id != 0) {
            filter = "{\"order\":\"id desc\",\"limit\":\"" +
                    "5\",\"skip\":\" "
                    + skipCount + "\"}&where={\"subdomain\":" +
                    LoginSessionManagement.getDomain_userID(contexT)+ ",\"partner_id\":" + LoginSessionManagement.getDomainID(contexT)+ "}";
        } else {
            filter = "{\"order\":\"id desc\",\"limit\":\"" +
                    "5\",\"skip\":\" "
                    + skipCount + "\"}\n";
        }
        // The base list URL comes from HowdyUtils with the session's access token, and the JSON
        // filter is appended as a query parameter.
        String getfeeds_url = HowdyUtils.getStatusUpdatelistview(LoginSessionManagement.getAccessToken(contexT))
                + "&filter=" + filter;
        // Captures which list this request belongs to. A refresh, resume or visibility change
        // assigns a new modelList, and the reply check below then no longer matches.
        final ArrayList<FeedsListModel> requestList = modelList;
        StringRequest postRequest = new StringRequest(Request.Method.GET, getfeeds_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String responses) {
                        // A reply for a list that a refresh or resume has since replaced is dropped.
                        if (requestList != modelList) {
                            return;
                        }
                        if (mSwipeRefreshLayout != null) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        loadmoreProgress.setVisibility(View.GONE);
                        // A reply beginning with "<HTML>" is not parsed as JSON; control falls
                        // through to clearing isLoadMoreRunning.
                        if (responses != null && !responses.startsWith("<HTML>")) {

                            Log.e("onResponse--se", responses);
                            try {
                                JSONObject response = new JSONObject(responses);
                                // getJSONObject and getInt throw JSONException when "error",
                                // "_metadata" or their fields are absent. The catch below then
                                // skips the rest of the page.
                                JSONObject errorJsonObject = response.getJSONObject("error");
                                JSONObject metaJsonObject = response.getJSONObject("_metadata");
                                // maxCount is updated before the error code is checked, so it
                                // changes even for replies with a nonzero code.
                                maxCount = metaJsonObject.getInt("total");
                                int code = errorJsonObject.getInt("code");
                                if (code == 0) {

                                    if (response.has("data")) {
                                        JSONArray feedsJsonArray = response.getJSONArray("data");
                                        // A short page means there is nothing after it: a page of
                                        // 3 marks paging complete, a page of exactly 5 does not.
                                        if (feedsJsonArray.length() < 5) {
                                            isLoadMoreCompleted = true;
                                        }
                                        // A first-page reply empties feedJsonList so its indices
                                        // line up again with the new modelList from 0.
                                        if (skipCount == 0) {
                                            feedJsonList.clear();
                                            // An empty first page shows the empty-state text. The
                                            // adapter gets the new empty list, so rows from before
                                            // the reload disappear.
                                            if (feedsJsonArray.length() == 0) {
                                                rly_default_create_txt.setVisibility(View.VISIBLE);
                                                txt_create_event.setText("Create a Public or Private feeds");
                                                textView_default_msg.setText(LoginSessionManagement.getDomainName(contexT) + "! Let's get started. Create a private feeds or invite the whole world for a public feeds.You can even sell tickets and checkin guests. What are you waiting for?");
                                                mAdapter.update(modelList);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // The start of the inserted range: with 10 rows already
                                        // present and a page of 5, the new rows are 10 to 14.
                                        int previous_size = modelList.size();
                                        for (int i = 0; i < feedsJsonArray.length(); i++) {

                                            JSONObject jsonObject = feedsJsonArray.getJSONObject(i);
                                            feedJsonList.add(jsonObject);

                                            // Each item picks its row kind. With a video, the
                                            // first video plays and the first image, or "" without
                                            // one, is the thumbnail. Otherwise the first image is
                                            // used, and with neither the row is text only.
                                            if (jsonObject.getJSONArray("status_videos").length() > 0) {
                                                String video_url = jsonObject.getJSONArray("status_videos").getString(0);
                                                String video_thumb = "";
                                                if (jsonObject.getJSONArray("status_images").length() > 0) {
                                                    video_thumb = jsonObject.getJSONArray("status_images").getString(0);
                                                }
                                                modelList.add(new FeedsListModel(video_url, video_thumb, jsonObject));
                                            } else {
                                                if (jsonObject.getJSONArray("status_images").length() > 0) {
                                                    String image_url = jsonObject.getJSONArray("status_images").getString(0);
                                                    modelList.add(new FeedsListModel(image_url, jsonObject));
                                                } else {
                                                    modelList.add(new FeedsListModel(jsonObject));
                                                }
                                            }
                                        }
                                        if (feedsJsonArray.length() > 0) {
                                            rly_default_create_txt.setVisibility(View.GONE);
                                            // Both branches hand the whole list to the adapter. A
                                            // non-load-more reply also scrolls 1 pixel down and
                                            // back up, which raises scroll events without moving
                                            // the list.
                                            if (isLoadMoreRunning) {
                                                mAdapter.update(modelList);
                                                mAdapter.notifyDataSetChanged();
                                                mAdapter.notifyItemRangeInserted(previous_size, feedsJsonArray.length());

                                            } else {
                                                mAdapter.update(modelList);
                                                mAdapter.notifyDataSetChanged();
                                                mAdapter.notifyItemRangeInserted(previous_size, feedsJsonArray.length());
                                                recyclerView.smoothScrollBy(0, 1);
                                                recyclerView.smoothScrollBy(0, -1);
                                            }

                                            // Only a non-empty page starts the 30-second like and
                                            // comment polling, and only while the feed is on
                                            // screen; onResume loads again after a stop.
                                            if (isResumed()) start();


                                        }

                                        // A request made at skip 10 when the server reports a
                                        // total of 10 marks paging complete even if the page was
                                        // not short.
                                        if (skipCount >= maxCount) {
                                            isLoadMoreCompleted = true;

                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached for every reply not dropped as stale, whether or not it parsed,
                        // so the scroll listener can request again.
                        isLoadMoreRunning = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed page hides the spinners and lets load-more run again.
                        if (error != null) {
                            if (mSwipeRefreshLayout != null) {
                                mSwipeRefreshLayout.setRefreshing(false);
                            }

                        }
                        loadmoreProgress.setVisibility(View.GONE);
                        isLoadMoreRunning = false;
                    }

                });
        // The page loads share the polls' queue. The cached entry for this URL is removed so the
        // page comes from the network.
        RequestQueue queue = getRequestQueue();
        // Removes any cached response for this exact URL before queuing. Together with
        // setShouldCache(false), this means the page is fetched from the network.
        queue.getCache().remove(getfeeds_url);
        postRequest.setShouldCache(false);
        // A 30-second timeout with 0 retries: a slow or failed page goes straight to the error
        // listener.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * This is called with true when the fragment becomes the visible page, and with false when it
     * stops being visible. The recyclerView null check skips both cases before onCreateView has
     * run.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (recyclerView != null) {
                recyclerView.setPlayOnlyFirstVideo(true);
                modelList = new ArrayList<>();
                isLoadMoreCompleted = false;
                // mSwipeRefreshLayout is set in the same onCreateView as recyclerView, so it is
                // non-null whenever this branch runs.
                mSwipeRefreshLayout.setRefreshing(true);
                loadfeeds(0);
            }

        } else {
            if (recyclerView != null) {
                recyclerView.stopVideos();
                // Hiding the page empties the list shown by the adapter and deletes temporary
                // files from the cache directory.
                modelList = new ArrayList<>();
                mAdapter.update(modelList);
                mAdapter.notifyDataSetChanged();
                LoginSessionManagement.deleteTempFiles(contexT.getCacheDir());
                // Calling onDestroy here stops and drops requestQueue, so the next load creates a
                // new queue through getRequestQueue.
                onDestroy();

            }
        }
    }


    @Override
    public void onResume() {
        // Every resume reloads from offset 0 with a new list. onCreateView runs before onResume,
        // so mSwipeRefreshLayout is already set.
        modelList = new ArrayList<>();
        isLoadMoreCompleted = false;
        mSwipeRefreshLayout.setRefreshing(true);
        loadfeeds(0);
        super.onResume();
    }

    /**
     * Creates the queue on first use and again after onDestroy has set it to null.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(contexT);
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers, and clearing the field makes a later
        // getRequestQueue build a new one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
        // Videos are stopped after super.onDestroy returns. Temporary cache files are deleted here
        // as well as in onStop and setUserVisibleHint.
        recyclerView.stopVideos();

        Log.e("onDestroy", "");
        LoginSessionManagement.deleteTempFiles(contexT.getCacheDir());
    }

    @Override
    public void onDetach() {

        // Playback is stopped before the fragment leaves its activity.
        recyclerView.stopVideos();
        super.onDetach();

        Log.e("onDetach", "");
    }

    @Override
    public void onLowMemory() {
        // Stopping videos is this fragment's only response to low memory.
        recyclerView.stopVideos();
        super.onLowMemory();
        Log.e("Low MEM", "");
    }

    /**
     * Polls likes and comments right away (delay 0), then the runnable re-posts itself every 30000
     * ms until onStop removes all callbacks on ha. ha is created with the fragment, so the
     * runnable runs on that thread's looper. A loop already running is replaced, not added to.
     */
    private void start() {
        isRunning = true;
        ha.removeCallbacksAndMessages(null);
        likeCall = true;
        commentCall = true;
        ha.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Connectivity is checked on every tick. When offline the tick shows a toast and
                // sends nothing, but the loop keeps running.
                if (cd.isConnectingToInternet()) {
                    // A poll is skipped while the previous request of the same kind has not
                    // answered, so slow replies do not pile up.
                    if (likeCall) {
                        like_feeds();
                    }
                    if (commentCall) {
                        comments_feeds();
                    }


                } else {
                    CommonUtils.toastShort(getActivity(), "You don't have internet connection.");
                }
                // The tick is always rescheduled, whatever the connectivity or the outcome of the
                // requests.
                ha.postDelayed(this, 30000);
            }
        }, 0);
    }

    @Override
    public void onStop() {
        // Stopping ends the poll loop. Because loadfeeds starts polling only when isResumed() is
        // true, a page reply that arrives while stopped does not restart it.
        super.onStop();
        recyclerView.stopVideos();
        Log.e("onStop", "");
        isRunning = false;
        ha.removeCallbacksAndMessages(null);
        LoginSessionManagement.deleteTempFiles(contexT.getCacheDir());
    }

    private void like_feeds() {
        // Clearing the gate before building the request keeps the next tick from sending another
        // like request until this one answers.
        likeCall = false;
        List<String> list = new ArrayList<String>();
        String listString = "";
        String Feeds_pusher_ids = "";
        LinearLayoutManager llm = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
        // findLastVisibleItemPosition returns -1 when no row is visible. The indices are then -1,
        // 0, 1, -2 and -3, so only rows 0 and 1 are sent.
        int lastVisibleItem = llm.findLastVisibleItemPosition();
        // The indices are last, last+1, last+2, last-1 and last-2. With the last visible row at 6
        // they are 6, 7, 8, 5, 4. An index out of range is skipped, so near the end of the list
        // fewer than five pairs are sent.
        for (int i = 0; i < 5; ++i) {
            try {
                JSONObject vv = null;
                if (i == 3) {
                    vv = feedJsonList.get((lastVisibleItem) - 1);
                } else if (i == 4) {
                    vv = feedJsonList.get((lastVisibleItem) - 2);
                } else {
                    vv = feedJsonList.get(lastVisibleItem + i);
                }
                int idv = vv.getInt("id");
                int cc = vv.getInt("like_count");
                // Each entry pairs the feed id with the like count stored for it, such as "42-3".
                list.add(idv + "-" + cc);

            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

        }

        // The pairs are joined with commas and the trailing comma is removed: ["42-3", "41-0"]
        // becomes "42-3,41-0". Only the value after the last item is kept.
        String[] items = list.toArray(new String[list.size()]);
        for (String item : items) {
            listString += item + ",";

            Feeds_pusher_ids = listString.replaceAll(",$", "");
        }
        // HowdyUtils builds the like request URL from the joined pairs and the access token.
        Feeds_pusher_ids = HowdyUtils.Feeds_like_url(Feeds_pusher_ids, LoginSessionManagement.getAccessToken(contexT));
        StringRequest postRequest = new StringRequest(Request.Method.GET, Feeds_pusher_ids,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String responses) {
                        // The gate reopens as soon as any reply arrives, even one that does not
                        // parse.
                        likeCall = true;
                        if (responses != null) {
                            try {
                                JSONObject response = new JSONObject(responses);
                                Log.e("Feeds_pusher_res", String.valueOf(response));
                                JSONObject jsonObject = response.getJSONObject("error");
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    if (response.has("data")) {
                                        JSONArray jsonArray = response.getJSONArray("data");

                                        // For each stored feed, every reply row is scanned for a
                                        // matching id, and that row's "count" overwrites
                                        // like_count. The adapter is redrawn after each match.
                                        if (jsonArray.length() > 0) {
                                            Log.e("eventsObjectArray3", String.valueOf(feedJsonList));
                                            for (int a = 0; a < feedJsonList.size(); a++) {

                                                JSONObject jsonObjectvv = feedJsonList.get(a);
                                                int vv_id = jsonObjectvv.getInt("id");
                                                Log.e("data_list", String.valueOf(feedJsonList));
                                                for (int i = 0; i < jsonArray.length(); ++i) {
                                                    JSONObject list = jsonArray.getJSONObject(i);
                                                    int rowID = list.getInt("id");
                                                    if (vv_id == (rowID)) {
                                                        int likeC = list.getInt("count");
                                                        jsonObjectvv.put("like_count", likeC);
                                                        Log.e("object1_like_count", String.valueOf(jsonObjectvv.getInt("like_count")));
                                                        feedJsonList.set(a, jsonObjectvv);
                                                        mAdapter.notifyDataSetChanged();

                                                    }
                                                }

                                            }

                                        }

                                    }
                                    if (response.has("error")) {
                                        Log.e("error", String.valueOf("error"));

                                    }


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On an error the dialog is dismissed and the gate reopens; with a null
                        // error the gate stays closed.
                        if (error != null) {
                            Log.e("error", String.valueOf(error));
                            dialog.dismiss();
                            likeCall = true;
                        }
                    }

                }) {
            // For a GET request Volley does not send getParams as a body, and the empty header map
            // adds no headers beyond Volley's own.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();


                return headers;
            }
        };

        // The 30-second polls share one queue, stopped in onDestroy.
        RequestQueue queue = getRequestQueue();
        // The request joins the shared queue. Its cached entry for this URL is removed after it is
        // added.
        queue.add(postRequest);
        queue.getCache().remove(Feeds_pusher_ids);
    }

    /**
     * Works like like_feeds but reads and writes comment_count, builds its URL with
     * Feeds_comment_url and uses the commentCall gate.
     */
    private void comments_feeds() {
        // Clearing the gate before building the request keeps the next tick from sending another
        // comment request until this one answers.
        commentCall = false;
        String listString = "";
        String Feeds_pusher_ids = "";
        List<String> list = new ArrayList<String>();
        LinearLayoutManager llm = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
        int lastVisibleItem = llm.findLastVisibleItemPosition();
        // The five indices are the same as in like_feeds: last, last+1, last+2, last-1, last-2.
        // An out-of-range index is skipped.
        for (int i = 0; i < 5; ++i) {
            try {
                JSONObject vv = null;
                if (i == 3) {
                    vv = feedJsonList.get((lastVisibleItem) - 1);
                } else if (i == 4) {
                    vv = feedJsonList.get((lastVisibleItem) - 2);
                } else {
                    vv = feedJsonList.get(lastVisibleItem + i);
                }
                int idv = vv.getInt("id");
                int cc = vv.getInt("comment_count");
                // Each entry pairs the feed id with the comment count stored for it, such as
                // "42-5".
                list.add(idv + "-" + cc);

            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }

        }

        // The pairs are joined with commas and the trailing comma removed, as in like_feeds.
        String[] items = list.toArray(new String[list.size()]);
        for (String item : items) {
            listString += item + ",";

            Feeds_pusher_ids = listString.replaceAll(",$", "");
        }
        Feeds_pusher_ids = HowdyUtils.Feeds_comment_url(Feeds_pusher_ids, LoginSessionManagement.getAccessToken(contexT));
        StringRequest postRequest = new StringRequest(Request.Method.GET, Feeds_pusher_ids,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String responses) {
                        // The gate reopens as soon as any reply arrives, even one that does not
                        // parse.
                        commentCall = true;
                        if (responses != null) {
                            try {
                                JSONObject response = new JSONObject(responses);
                                Log.e("Feeds_pusher_res", String.valueOf(response));
                                JSONObject jsonObject = response.getJSONObject("error");
                                int code = jsonObject.getInt("code");
                                if (code == 0) {
                                    if (response.has("data")) {
                                        JSONArray jsonArray = response.getJSONArray("data");
                                        // For each stored feed, every reply row is scanned for a
                                        // matching id, and its "count" overwrites comment_count.
                                        // The adapter is redrawn after each match.
                                        if (jsonArray.length() > 0) {
                                            Log.e("eventsObjectArray3", String.valueOf(feedJsonList));
                                            for (int a = 0; a < feedJsonList.size(); a++) {
                                                JSONObject jsonObjectvd = feedJsonList.get(a);
                                                int vd_id = jsonObjectvd.getInt("id");
                                                Log.e("data_list", String.valueOf(feedJsonList));
                                                for (int i = 0; i < jsonArray.length(); ++i) {
                                                    JSONObject list = jsonArray.getJSONObject(i);
                                                    int rowID = list.getInt("id");
                                                    if (vd_id == (rowID)) {
                                                        int commentCount = list.getInt("count");
                                                        jsonObjectvd.put("comment_count", commentCount);
                                                        Log.e("object1_like_count", String.valueOf(jsonObjectvd.getInt("comment_count")));
                                                        feedJsonList.set(a, jsonObjectvd);
                                                        Log.e("object1_like_count11", String.valueOf(feedJsonList));
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }

                                        }

                                    }
                                    if (response.has("error")) {
                                        Log.e("error", String.valueOf("error"));

                                    }


                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On an error the dialog is dismissed and the comment gate reopens; with a
                        // null error the gate stays closed.
                        if (error != null) {
                            Log.e("error", String.valueOf(error));
                            dialog.dismiss();
                            commentCall = true;
                        }
                    }

                }) {
            // For a GET request Volley does not send getParams as a body, and the empty header map
            // adds no headers beyond Volley's own.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();


                return headers;
            }
        };

        // The 30-second polls share one queue, stopped in onDestroy.
        RequestQueue queue = getRequestQueue();
        // The request joins the shared queue. Its cached entry for this URL is removed after it is
        // added.
        queue.add(postRequest);
        queue.getCache().remove(Feeds_pusher_ids);
    }

}
