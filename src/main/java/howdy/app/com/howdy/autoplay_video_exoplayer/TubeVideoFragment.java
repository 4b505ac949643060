/*
 * Shows a vertically scrolling feed of videos that the custom recycler view plays, loading it page
 * by page from the server and keeping each item's like and comment counts current. onCreateView
 * wires up the list, the adapter, swipe refresh and the scroll listener, then starts the first
 * page. loadfeeds sends a paged GET, and its callback parses the items into videoInfoList, which
 * the adapter and the recycler view both read. While the fragment is resumed, a Handler loop runs
 * every 30 seconds and asks the server for fresh like and comment counts for items around the last
 * visible one, writing them back into that shared list. Playback starts when the page becomes
 * visible or a new page arrives, and pauses on visibility loss, pause, stop, detach and destroy.
 */
package howdy.app.com.howdy.autoplay_video_exoplayer;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.FeedAddEdit;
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
 * isLoadMoreRunning and isLoadMoreCompleted gate paging, while likeCall and commentCall gate the
 * polling requests; each flag is set before its request and reset in that request's callbacks.
 */
public class TubeVideoFragment extends Fragment {
    public RelativeLayout rly_default_create_txt;
    ExoPlayerRecyclerView recyclerViewFeed;
    private VideoRecyclerViewAdapter mAdapter;
    ProgressDialog dialog;
    LinearLayout loadmoreProgress;
    SwipeRefreshLayout mSwipeRefreshLayout;
    NetworkCheck cd;
    TextView txt_create_event, textView_default_msg;
    /**
     * Drives the polling loop from startBackground; because each run reposts itself,
     * removeCallbacksAndMessages(null) is what ends the loop.
     */
    private Handler ha = new Handler();
    /**
     * likeCall and commentCall are true when no request of that kind is waiting for a reply;
     * isLoadMoreCompleted stops further scroll loads once the server total has been reached.
     */
    private boolean likeCall = true, commentCall = true, firstTime = true, isLoadMoreCompleted = false, isRunning = false, paused = false;
    /**
     * The one list that the adapter and the recycler view read and that the polling callbacks
     * update by position; a refresh swaps in a new instance, which is also how replies to older
     * requests are recognised as stale.
     */
    private List<VideoInfo> videoInfoList = new ArrayList<>();
    private boolean isLoadMoreRunning = false;
    private RequestQueue feedQueue;
    /**
     * toCount is the skip offset for the next page, copied from the server's _metadata.to; a
     * refresh sets it back to 0.
     */
    private int toCount = 0, currentReqCount = 0;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tubevideo_layout_exo, container, false);
        ButterKnife.bind(getActivity());
        cd = new NetworkCheck(getActivity());
        recyclerViewFeed = (ExoPlayerRecyclerView) rootView.findViewById(R.id.recyclerViewFeed);
        loadmoreProgress = (LinearLayout) rootView.findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = (RelativeLayout) rootView.findViewById(R.id.rly_default_create_txt);
        txt_create_event = (TextView) rootView.findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) rootView.findViewById(R.id.textView_default_msg);
        // The recycler view and the adapter get the same list object, so items that loadfeeds
        // appends reach both once the adapter is notified.
        recyclerViewFeed.setVideoInfoList(videoInfoList);
        mAdapter = new VideoRecyclerViewAdapter(videoInfoList, getActivity());
        recyclerViewFeed.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        Drawable drawable = ContextCompat.getDrawable(getActivity(), R.drawable.divider_drawable);
        recyclerViewFeed.addItemDecoration(new DividerItemDecoration(drawable));
        recyclerViewFeed.setItemAnimator(new DefaultItemAnimator());
        recyclerViewFeed.setAdapter(mAdapter);
        recyclerViewFeed.scrollToPosition(0);
        // First page; fetchCount 0 tells onResponse to show the empty-state panel if the server
        // returns no items.
        loadfeeds(0);
        recyclerViewFeed.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Example: with 20 items, the next page is requested once scrolling stops with
                    // index 15 or later as the last visible item. The flags stop a second request
                    // while one is running, and stop all further requests after the end.
                    if (((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 5 && !isLoadMoreRunning && !isLoadMoreCompleted) {
                        isLoadMoreRunning = true;
                        loadmoreProgress.setVisibility(View.VISIBLE);
                        // The current item count is passed as fetchCount, which is used only for
                        // the end check and the empty state; the server offset comes from toCount.
                        loadfeeds(((LinearLayoutManager) recyclerView.getLayoutManager()).getItemCount());
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FeedAddEdit.class);
                intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                intent.putExtra("user_idprofile", "0");
                startActivity(intent);
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(
                () -> {
                    // This is a fresh list, so old items are dropped. It reaches the recycler and
                    // the adapter only in onResponse.
                    videoInfoList = new ArrayList<>();
                    isLoadMoreCompleted = false;
                    // Setting this flag makes onResponse hand the new list to the recycler view
                    // and restart playback, and it blocks scroll-triggered loads until the reply
                    // arrives.
                    isLoadMoreRunning = true;
                    mSwipeRefreshLayout.setRefreshing(true);
                    toCount = 0;
                    loadfeeds(0);
                }
        );
        // Colors that the swipe loader uses
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.black,
                android.R.color.holo_blue_dark);
        // Posting defers the call to the view's message queue, so the spinner shows for the first
        // load started above; onResponse or onErrorResponse clears it.
        mSwipeRefreshLayout.post(
                new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(true);
                    }
                }
        );
        return rootView;
    }


    /**
     * Builds the filter for one page of 20 items, newest id first, skipping toCount items, and
     * queues a GET whose callbacks merge the page into videoInfoList. fetchCount is the caller's
     * item count, and 0 marks a first page.
     */
    public void loadfeeds(int fetchCount) {
        String filter;
        // When CommonUtils.partner_id is set, a where clause limits the feed to the subdomain and
        // partner ids stored in the login session.
        if (CommonUtils.partner_id != 0) {
            filter = "{\"order\":\"id desc\",\"limit\":\"20\",\"skip\":\"" + toCount + "\"}&where={\"subdomain\":" + LoginSessionManagement.getDomain_userID(getActivity()) + ",\"partner_id\":" + LoginSessionManagement.getDomainID(getActivity()) + "}";
        } else {
            filter = "{\"order\":\"id desc\",\"limit\":\"20\",\"skip\":\"" + toCount + "\"}\n";
        }
        String getfeeds_url = HowdyUtils.getTubeVideolist(LoginSessionManagement.getAccessToken(getActivity())) + "&filter=" + filter;
        Log.e("getfeeds_url", "skip " + toCount);
        // Captures the list this reply belongs to; the identity check in onResponse detects a
        // refresh that happened while the request was in flight.
        final List<VideoInfo> requestList = videoInfoList;
        StringRequest jsonReq = new StringRequest(Request.Method.GET, getfeeds_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // A reply for a list that a refresh or resume has since replaced is dropped.
                        if (requestList != videoInfoList) {
                            return;
                        }
                        if (mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.setRefreshing(false);
                        loadmoreProgress.setVisibility(View.GONE);
                        // Bodies starting with <HTML> are not parsed, but the spinner and
                        // isLoadMoreRunning are still cleared afterwards.
                        if (s != null && !s.startsWith("<HTML>")) {
                            Log.e("onResponse--se", s);
                            int totalMsgCount;
                            try {
                                JSONObject response = new JSONObject(s);
                                // A missing error or _metadata key throws JSONException, which
                                // skips the rest of this block; toCount is advanced before the
                                // error code is checked.
                                JSONObject error = response.getJSONObject("error");
                                totalMsgCount = response.getJSONObject("_metadata").getInt("total");
                                // Example: a first page of 20 items returns to 20, so the next
                                // request skips 20.
                                toCount = response.getJSONObject("_metadata").getInt("to");
                                if (error.getInt("code") == 0) {
                                    if (response.has("data")) {
                                        JSONArray dataArray = response.getJSONArray("data");
                                        currentReqCount = dataArray.length();
                                        // The empty-state panel appears only for a first page with
                                        // no items; later empty pages leave it unchanged.
                                        if (fetchCount == 0 && dataArray.length() == 0) {
                                            rly_default_create_txt.setVisibility(View.VISIBLE);
                                            txt_create_event.setText("Create a Public or Private feeds");
                                            textView_default_msg.setText(LoginSessionManagement.getDomainName(getActivity()) + "! Let's get started. Create a private feeds or invite the whole world for a public feeds.You can even sell tickets and checkin guests. What are you waiting for?");
                                            mAdapter.update(videoInfoList);
                                            mAdapter.notifyDataSetChanged();
                                        }
                                        for (int i = 0; i < dataArray.length(); ++i) {
                                            JSONObject videoInfoData1 = dataArray.getJSONObject(i);
                                            VideoInfo videoInfoData = new VideoInfo();
                                            videoInfoData.setLikeCount(videoInfoData1.getJSONObject("content").getInt("like_count"));
                                            videoInfoData.setCommentCount(videoInfoData1.getJSONObject("content").getInt("comment_count"));
                                            videoInfoData.setId(videoInfoData1.getJSONObject("content").getInt("id"));
                                            videoInfoData.setUserHandle(videoInfoData1.getJSONObject("user").getString("first_name"));
                                            videoInfoData.setUserId(videoInfoData1.getJSONObject("user").getInt("user_id"));
                                            videoInfoData.setTitle(videoInfoData1.getJSONObject("content").getString("subject"));
                                            // Every item gets the same fixed cover image, while
                                            // the video and profile URLs come from the item
                                            // itself.
                                            videoInfoData.setCoverUrl("https://media.videoapp.example/webimages/client/images/defaultvideo.jpg");
                                            videoInfoData.setUrl(videoInfoData1.getString("s3_url"));
                                            videoInfoData.setLiked(videoInfoData1.getJSONObject("content").getInt("liked_user"));
                                            videoInfoData.setmProfileUrl(videoInfoData1.getString("user_profile_url"));
                                            videoInfoList.add(videoInfoData);
                                        }
                                        if (dataArray.length() > 0) {
                                            rly_default_create_txt.setVisibility(View.GONE);
                                            // Scroll loads and refreshes pass the list to the
                                            // recycler view again and restart playback, which
                                            // matters after a refresh replaced the list object;
                                            // the first load only notifies the adapter.
                                            if (isLoadMoreRunning) {
                                                recyclerViewFeed.setVideoInfoList(videoInfoList);
                                                mAdapter.update(videoInfoList);
                                                mAdapter.notifyDataSetChanged();
                                                // Posted so that playVideo runs in a later
                                                // main-thread message, after the notify above.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    public void run() {
                                                        recyclerViewFeed.playVideo();
                                                    }
                                                });
                                            } else {
                                                mAdapter.update(videoInfoList);
                                                mAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Example: with a total of 45, the loads sent at
                                        // fetchCount 0, 20 and 40 keep paging open; the load sent
                                        // at 45 items sets the flag, and no scroll load starts
                                        // after it.
                                        if (fetchCount >= totalMsgCount) {
                                            isLoadMoreCompleted = true;
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Cleared on every reply that is not stale, including HTML bodies and JSON
                        // failures, so the next idle scroll can try again.
                        isLoadMoreRunning = false;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The swipe spinner and the load-more bar are hidden and the running flag
                        // is cleared, so the next idle scroll near the end retries the same page.
                        if (error != null && mSwipeRefreshLayout != null)
                            mSwipeRefreshLayout.setRefreshing(false);
                        loadmoreProgress.setVisibility(View.GONE);
                        isLoadMoreRunning = false;
                    }
                }
        );
        // One request queue is kept for the fragment and reused by every call.
        if (feedQueue == null) {
            feedQueue = Volley.newRequestQueue(getActivity());
        }
        RequestQueue rq = feedQueue;
        // Removing any cached entry and turning caching off makes each page come from the network.
        rq.getCache().remove(getfeeds_url);
        jsonReq.setShouldCache(false);
        // A 30 second timeout and no retries, so a failed page reaches onErrorResponse once.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        rq.add(jsonReq);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // This hint can arrive before onCreateView, while recyclerViewFeed is still null.
            if (recyclerViewFeed != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        recyclerViewFeed.playVideo();
                    }
                });
            }
            Log.e("UserVisibleHint", "");
        } else {
            Log.e("UserVisibleHint - false", "");
            if (recyclerViewFeed != null) {
                // Losing visibility pauses the player but leaves the polling loop running; only
                // the lifecycle methods below clear the Handler.
                recyclerViewFeed.onPausePlayer();
            }
        }
    }

    @Override
    public void onPause() {
        if (recyclerViewFeed != null) {
            // Pauses playback before the superclass call; the same pause is repeated in onStop,
            // onDetach and onDestroy, so any of them stops the player.
            recyclerViewFeed.onPausePlayer();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Each resume replaces any pending polling loop with a new one. onStop, onDetach and
        // onDestroy remove all pending callbacks.
        ha.removeCallbacksAndMessages(null);
        startBackground();
        super.onResume();
    }

    @Override
    public void onDetach() {
        if (recyclerViewFeed != null) {
            recyclerViewFeed.onPausePlayer();
        }
        // Clearing the Handler here ends polling even if onStop was skipped.
        ha.removeCallbacksAndMessages(null);
        super.onDetach();
        Log.e("onDetach", "");
    }

    @Override
    public void onDestroy() {
        if (recyclerViewFeed != null) {
            recyclerViewFeed.onPausePlayer();
        }
        ha.removeCallbacksAndMessages(null);
        // Stopping the queue halts its dispatchers, so pending feed requests are not processed;
        // setting it to null makes a later loadfeeds build a new queue.
        if (feedQueue != null) {
            feedQueue.stop();
            feedQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        if (recyclerViewFeed != null) {
            recyclerViewFeed.onPausePlayer();
        }
        // Ends the polling loop; onResume starts a new one when the fragment comes back.
        ha.removeCallbacksAndMessages(null);
        super.onStop();
    }

    /**
     * Starts the polling loop with no delay, so counts are requested as soon as the fragment
     * resumes.
     */
    private void startBackground() {
        this.isRunning = true;
        // Both flags are forced true, so a request left waiting when the loop was last cleared
        // cannot keep its kind blocked.
        likeCall = true;
        commentCall = true;
        ha.postDelayed(new Runnable() {
            public void run() {
                // Connectivity is checked on each tick; an offline tick shows a toast and still
                // reschedules itself.
                if (cd.isConnectingToInternet()) {
                    if (likeCall) {
                        like_feeds();
                    }
                    if (commentCall) {
                        comments_feeds();
                    }
                } else {
                    CommonUtils.toastShort(getActivity(), "You don't have internet connection.");
                }
                // Reposting from inside run keeps the loop going every 30 seconds until the
                // Handler is cleared.
                ha.postDelayed(this, 30000);
            }
        }, 0);
    }

    /**
     * Sends the current like counts of up to five items around the last visible one, as
     * comma-separated id-count pairs, and copies the counts the server returns into the matching
     * items.
     */
    private void like_feeds() {
        // Cleared here and set again in both callbacks, so later ticks skip this call until a
        // reply or an error arrives.
        likeCall = false;
        String url = "";
        String newData = "";
        LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerViewFeed.getLayoutManager());
        final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        // The positions tried are the last visible item, the two after it, then the two before it.
        for (int i = 0; i < 5; i++) {
            try {
                VideoInfo object1;
                if (i == 3) {
                    object1 = videoInfoList.get(lastVisibleItemPosition - 1);
                } else if (i == 4) {
                    object1 = videoInfoList.get(lastVisibleItemPosition - 2);
                } else {
                    object1 = videoInfoList.get(lastVisibleItemPosition + i);
                }
                List<String> inStringList1 = new ArrayList<String>();
                inStringList1.add(object1.getId() + "-" + object1.getLikeCount());
                String[] inStringArray = inStringList1.toArray(new String[inStringList1.size()]);
                for (String tempString : inStringArray) {
                    newData = newData + tempString + ",";
                    // newData keeps a trailing comma and url is newData with it stripped. Example:
                    // pairs 12-3 and 15-0 give url "12-3,15-0".
                    url = newData.replaceAll(",$", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An out-of-range index is skipped, and the remaining positions are still tried.
                // Example: with 9 items and the last visible at index 7, indexes 7, 8, 6 and 5 are
                // sent. With an empty list the position is -1, and url stays "".
                continue;
            }
        }
        // creating the url from above method
        String Feeds_url = HowdyUtils.Feeds_like_url(url, LoginSessionManagement.getAccessToken(getActivity()));
        Log.e("Tube----Feeds__url", url);
        StringRequest jsonReq = new StringRequest(Request.Method.GET, Feeds_url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String s) {
                        // Re-armed first, so a JSON error below still lets the next tick send a
                        // like request.
                        likeCall = true;
                        if (s != null) {
                            try {
                                JSONObject object = new JSONObject(s);
                                Log.e("Feeds_pusher_res", String.valueOf(object));
                                int errorCode = object.getJSONObject("error").getInt("code");
                                if (errorCode == 0) {
                                    if (object.has("data")) {
                                        JSONArray countsArray = object.getJSONArray("data");
                                        if (countsArray.length() > 0) {
                                            // Each list item is compared with every returned id
                                            // and count; a match gets its new count in place, and
                                            // the adapter is told the whole list changed.
                                            for (int videoPos = 0; videoPos < videoInfoList.size(); videoPos++) {
                                                VideoInfo object1 = videoInfoList.get(videoPos);
                                                int videoId = object1.getId();
                                                Log.e("data_list", String.valueOf(videoInfoList));
                                                for (int k = 0; k < countsArray.length(); k++) {
                                                    JSONObject jsonObject = countsArray.getJSONObject(k);
                                                    if (videoId == jsonObject.getInt("id")) {
                                                        object1.setLikeCount(jsonObject.getInt("count"));
                                                        Log.e("object1_like_count", String.valueOf(object1.getLikeCount()));
                                                        videoInfoList.set(videoPos, object1);
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (object.has("error")) {
                                        Log.e("error", "error");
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
                        if (error != null) {
                            Log.e("error", String.valueOf(error));
                        }
                        likeCall = true;
                    }
                }
        ) {
            // Empty params and headers; this GET carries all its data in Feeds_url.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // The request is handed to CommonUtils.timeOutError together with its URL instead of being
        // added to feedQueue.
        CommonUtils.timeOutError(getActivity(), Feeds_url, jsonReq);
    }

    /**
     * Mirrors like_feeds but sends comment counts. The same five positions are used, and an index
     * out of range is skipped.
     */
    private void comments_feeds() {
        // Cleared here and set again in both callbacks, so later ticks skip this call until a
        // reply or an error arrives.
        commentCall = false;
        String url = "";
        String newData = "";
        LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerViewFeed.getLayoutManager());
        final int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        for (int i = 0; i < 5; i++) {
            try {
                VideoInfo object1;
                if (i == 3) {
                    object1 = videoInfoList.get(lastVisibleItemPosition - 1);
                } else if (i == 4) {
                    object1 = videoInfoList.get(lastVisibleItemPosition - 2);
                } else {
                    object1 = videoInfoList.get(lastVisibleItemPosition + i);
                }
                List<String> inStringList1 = new ArrayList<String>();
                inStringList1.add(object1.getId() + "-" + object1.getCommentCount());
                String[] inStringArray = inStringList1.toArray(new String[inStringList1.size()]);
                for (String tempString : inStringArray) {
                    newData = newData + tempString + ",";
                    url = newData.replaceAll(",$", "");
                }
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
        }
        // creating the url from above method
        String Feeds_url = HowdyUtils.Feeds_comment_url(url, LoginSessionManagement.getAccessToken(getActivity()));
        Log.e("Tube comment Feeds__url", url);
        StringRequest jsonReq = new StringRequest(Request.Method.GET, Feeds_url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String s) {
                        if (s != null) {
                            try {
                                JSONObject object = new JSONObject(s);
                                Log.e("Feeds_pusher_res", String.valueOf(object));
                                int errorCode = object.getJSONObject("error").getInt("code");
                                if (errorCode == 0) {
                                    if (object.has("data")) {
                                        JSONArray countsArray = object.getJSONArray("data");
                                        if (countsArray.length() > 0) {
                                            // Same matching as in like_feeds, but the returned
                                            // count is written as the comment count.
                                            Log.e("eventsObjectArray3", String.valueOf(videoInfoList));
                                            for (int videoPos = 0; videoPos < videoInfoList.size(); videoPos++) {
                                                VideoInfo object1 = videoInfoList.get(videoPos);
                                                int videoId = object1.getId();
                                                Log.e("data_list", String.valueOf(videoInfoList));
                                                for (int k = 0; k < countsArray.length(); k++) {
                                                    JSONObject jsonObject = countsArray.getJSONObject(k);
                                                    if (videoId == jsonObject.getInt("id")) {
                                                        object1.setCommentCount(jsonObject.getInt("count"));
                                                        Log.e("object1_like_count", String.valueOf(object1.getCommentCount()));
                                                        videoInfoList.set(videoPos, object1);
                                                        Log.e("object1_like_count11", String.valueOf(videoInfoList));
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (object.has("error")) {
                                        Log.e("error", "error");
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Set after the try, so a JSONException still re-arms comment polling;
                        // like_feeds re-arms at the start of its callback instead.
                        commentCall = true;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Log.e("error", String.valueOf(error));
                        }
                        // Re-armed on network errors too, so one failed request does not stop
                        // comment polling.
                        commentCall = true;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                return headers;
            }
        };
        // Like the like request, this one is handed to CommonUtils.timeOutError with its URL
        // rather than to feedQueue.
        CommonUtils.timeOutError(getActivity(), Feeds_url, jsonReq);
    }
}
