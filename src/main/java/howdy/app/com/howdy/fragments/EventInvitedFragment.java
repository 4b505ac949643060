/*
 * Shows the events the user is invited to as a paged list, fetched with Volley GET requests.
 * onResume and pull to refresh start a new list and load page "0", and the scroll listener asks
 * for the next page once the list comes to rest near its end. Each reply is parsed by eventDatas
 * into EventsObject rows appended to eventsObjectArray, and the list is then handed to the
 * adapter. The two load flags and the identity of eventsObjectArray are shared by the scroll
 * listener, the refresh paths and the response callbacks. This keeps page loads from overlapping,
 * stops paging after the last page, and drops replies for a list that has been replaced. A server
 * error on the first page shows a prompt to create an event instead.
 */
package howdy.app.com.howdy.fragments;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.AddEventActivity;
import howdy.app.com.howdy.adapters.EventListAdapter;
import howdy.app.com.howdy.adapters.EventsObject;
import howdy.app.com.howdy.adapters.FeedsListModel;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.util.EventTicketObj;
import howdy.app.com.howdy.util.TcketDetailsEntity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInvitedFragment extends Fragment {
    /**
     * Set from getActivity() in onViewCreated and used afterwards for session lookups, URL
     * building, toasts and the adapter, so loadevents must not run before that.
     */
    private Context contexT;
    ProgressDialog dialog;
    TextView txt_create_event, textView_default_msg;
    RelativeLayout rly_default_create_txt;
    public EventListAdapter mAdapter;
    /**
     * Scratch holder that eventDatas reassigns for each event before appending it to
     * eventsObjectArray.
     */
    EventsObject eventsObject;
    Picasso picasso;
    int maxCount;
    LinearLayout loadmoreProgress;
    SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView recyclerView;
    private int page;
    private final ArrayList<FeedsListModel> modelList = new ArrayList<>();
    /**
     * Set when a scroll stop starts a page load and cleared when that request answers or fails, so
     * a second scroll stop cannot send an overlapping page request. Refresh and resume loads do
     * not set it.
     */
    private boolean isLoadMoreRunning = false;
    /**
     * Set when a page brings fewer than 15 events or the server reports an error, and cleared only
     * by onResume and pull to refresh.
     */
    private boolean isLoadMoreCompleted = false;
    /**
     * Created on the first loadevents call and reused for later ones; onDestroy stops it and sets
     * it back to null.
     */
    private RequestQueue requestQueue;
    /**
     * Replaced rather than cleared on each refresh or resume. loadevents captures the list current
     * when a request is sent and compares it on reply, so the identity of this object matters.
     */
    List<EventsObject> eventsObjectArray = new ArrayList<>();
    /**
     * Per-event scratch values written by eventDatas and copied into each EventsObject. They are
     * overwritten for every event, not accumulated.
     */
    String attend = "0", tickets_array = "0", checkers, loadMore = "0";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout must contain the recycler view, the load-more row, the empty-state views and
        // the swipe container looked up here and in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_recycler_layout, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = (LinearLayout) view.findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = (RelativeLayout) view.findViewById(R.id.rly_default_create_txt);
        txt_create_event = (TextView) view.findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) view.findViewById(R.id.textView_default_msg);
        // The empty-state link opens the event creation screen. On return, onResume reloads the
        // list.
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), AddEventActivity.class);
                startActivity(i);
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contexT = getActivity();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // The adapter starts with the current list object. Because refresh and resume swap in a
        // new list, the adapter only sees later lists through update().
        mAdapter = new EventListAdapter(eventsObjectArray, contexT);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(contexT);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int totalItemCount, findLastVisibleItemPosition, totalCount;

                // The cast throws ClassCastException if the layout manager is ever changed from
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                // The page value below is derived from the item count.
                totalItemCount = linearLayoutManager.getItemCount();
                findLastVisibleItemPosition = linearLayoutManager
                        .findLastVisibleItemPosition();
                totalCount = recyclerView.getAdapter().getItemCount();

                // Paging is checked only when scrolling stops, not on every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Worked case: with 15 rows, totalCount - 3 is 12, so the load starts once row
                    // index 12 or later is visible at rest. With no rows,
                    // findLastVisibleItemPosition returns -1, which is at least -3. Such a stop,
                    // if reported, requests page "0" (0 / 15).
                    if (findLastVisibleItemPosition >= totalCount - 3 && !isLoadMoreRunning && !isLoadMoreCompleted) {
                        isLoadMoreRunning = true;
                        loadmoreProgress.setVisibility(View.VISIBLE);
                        // The next page's number: pages hold 15 events, so 15 items give "1"
                        // and 30 give "2".
                        String valueString = String.valueOf(totalItemCount);

                        // Integer division: 29 rows also give "1". The count includes every parsed
                        // row from all pages so far.
                        String valueString_1 = String.valueOf(totalItemCount / 15);

                        loadevents(valueString_1);

                    }
                }
            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // The earlier list is not cleared here; it is simply replaced, and any reply still coming
        // for it is ignored by onResponse.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The new list is filled by eventDatas. The adapter keeps showing the old one until
            // update() runs on a successful response. Paging starts over: the last page reached
            // before the refresh no longer ends it, so scrolling to the end loads page 1 again.
            eventsObjectArray = new ArrayList<>();
            isLoadMoreCompleted = false;
            mSwipeRefreshLayout.setRefreshing(true);
            loadevents("0");
        });
        // Colors cycle through the refresh spinner's animation.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                android.R.color.holo_red_dark,
                android.R.color.holo_orange_dark,
                android.R.color.black,
                android.R.color.holo_blue_dark);
        // Posting waits until the layout has run so the spinner actually shows. The first load
        // itself is started by onResume.
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(true));
    }

    /**
     * Loads one page of invited events. Any argument other than "0" is passed into the paged URL
     * as the page number. When CommonUtils.partner_id is non-zero, the subdomain variants are
     * used, which also take the domain user ID and domain ID from the session.
     */
    public void loadevents(String currentPageCount) {
        String url;
        if (CommonUtils.partner_id != 0) {
            url = HowdyUtils.Eventinvite_listdata_subdomain(LoginSessionManagement.getAccessToken(contexT), LoginSessionManagement.getDomain_userID(contexT), LoginSessionManagement.getDomainID(contexT));
        } else {
            url = HowdyUtils.Event_invite_to_list_data(LoginSessionManagement.getAccessToken(contexT));
        }
        // Only the string "0" selects the first-page URL; the scroll listener builds page strings
        // from row counts, and refresh and resume pass "0".
        if (!currentPageCount.equalsIgnoreCase("0")) {
            if (CommonUtils.partner_id != 0) {
                url = HowdyUtils.Eventinvitelist_datapagenation_subdomain(LoginSessionManagement.getAccessToken(contexT), currentPageCount, LoginSessionManagement.getDomain_userID(contexT), LoginSessionManagement.getDomainID(contexT));
            } else {
                url = HowdyUtils.Event_invite_to_list_datapagenation(LoginSessionManagement.getAccessToken(contexT), currentPageCount);
            }
        }
        Log.e("myEventsListUrl", "page " + currentPageCount);
        // Captured at send time so the reply can tell whether a refresh or resume has since
        // started a new list.
        final List<EventsObject> requestList = eventsObjectArray;
        StringRequest postRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply for a list that a refresh or resume has since replaced is dropped.
                if (requestList != eventsObjectArray) {
                    return;
                }
                // The refresh spinner is stopped on every accepted reply, even when it was a
                // scroll load that answered.
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
                loadmoreProgress.setVisibility(View.GONE);
                // Both the load-more row and the running flag are reset before any parsing, so an
                // HTML reply or malformed JSON still lets a later scroll stop request again.
                isLoadMoreRunning = false;
                Log.e("myEvents OnResponse", response);
                // An HTML body is treated as a connectivity problem. The list, the adapter and
                // isLoadMoreCompleted stay as they were.
                if (response == null || response.startsWith("<HTML>")) {
                    CommonUtils.toastShort(contexT, CommonUtils.INTERNET_TOAST_MESSAGE);
                    return;
                }
                try {
                    JSONObject jsonObjectMain = new JSONObject(response);
                    // getString throws JSONException if "Error" or "message" is missing; the catch
                    // below then leaves the list unchanged.
                    String Error = jsonObjectMain.getString("Error");
                    String message = jsonObjectMain.getString("message");
                    // The flag is compared as text, so only a value that reads "false" counts as
                    // success.
                    if (Error.equals("false")) {
                        // A success reply without "data" changes nothing, not even
                        // isLoadMoreCompleted.
                        if (jsonObjectMain.has("data")) {
                            JSONArray jsonArray = jsonObjectMain.getJSONArray("data");
                            // A page shorter than 15 items is taken as the last one. After that,
                            // scrolling requests no more until a resume or a pull to refresh
                            // clears isLoadMoreCompleted.
                            if (jsonArray.length() < 15) {
                                isLoadMoreCompleted = true;
                            }
                            if (jsonArray.length() > 0) {
                                rly_default_create_txt.setVisibility(View.GONE);
                                // Stores the number of unread event rooms in shared static state.
                                // The same map decides each row's mail icon in eventDatas.
                                CommonUtils.unReadEventMessagesRoomsSize = CommonUtils.hmShowUnReadImageInEvents.size();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject postsObj = jsonArray.getJSONObject(i);
                                    // An entry that fails to parse is skipped by eventDatas, so a
                                    // page can add fewer rows than its array length.
                                    eventDatas(postsObj);
                                }
                            }
                            // The adapter is handed the list after every page, so an empty first
                            // page clears the rows shown before.
                            mAdapter.update(eventsObjectArray);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // Any error reply ends paging. On a later page, the rows already shown are
                        // left as they are.
                        isLoadMoreCompleted = true;
                        if (currentPageCount.equalsIgnoreCase("0")) {
                            // On the first page, the list given here is the new one started by the
                            // refresh or resume, which no reply has filled, so the old rows
                            // disappear behind the empty-state prompt.
                            mAdapter.update(eventsObjectArray);
                            mAdapter.notifyDataSetChanged();
                            rly_default_create_txt.setVisibility(View.VISIBLE);
                            txt_create_event.setText("Create a Free or Paid events");
                            // The prompt text starts with the domain name from the session.
                            textView_default_msg.setText(LoginSessionManagement.getDomainName(contexT) + " Let's get started. Create a private events or invite the whole world for a public events.You can even sell tickets and checkin guests. What are you waiting for?");
                        }
                    }
                } catch (JSONException e) {
                    // Parsing errors are only printed; the flags were already reset above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The spinner is stopped only when an error object is delivered.
                if (error != null) {
                    if (mSwipeRefreshLayout != null) {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
                loadmoreProgress.setVisibility(View.GONE);
                isLoadMoreRunning = false;
            }
        });
        // One request queue is shared across calls and stopped in onDestroy. The cached copy of
        // this URL is removed and caching is disabled, so every load hits the network.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(contexT);
        }
        requestQueue.getCache().remove(url);
        postRequest.setShouldCache(false);
        // 30 second timeout and zero retries, so each load makes exactly one attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    /**
     * Builds one EventsObject from a server event and appends it to eventsObjectArray. Nested
     * "event_type" and "user.user_profile" objects, plus every top-level key read here, must be
     * present. A missing key or wrong type throws before the append, so a partially filled event
     * is never added.
     */
    public void eventDatas(JSONObject postsObj) {
        try {
            eventsObject = new EventsObject();
            String id = postsObj.getString("id");
            String title = postsObj.getString("title");
            String description = postsObj.getString("description");
            String address = postsObj.getString("address");
            String is_active = postsObj.getString("is_active");
            String guest_invite = postsObj.getString("guest_invite");
            String is_paid = postsObj.getString("is_paid");
            String is_guest = postsObj.getString("is_guest");
            String is_featured_event = postsObj.getString("is_featured_event");

            //event_type
            String event_type_id = postsObj.getJSONObject("event_type").getString("id");
            String event_type_name = postsObj.getJSONObject("event_type").getString("name");
            //user
            String user_id = postsObj.getJSONObject("user").getString("id");
            //user_profile
            String user_user_profile_id = postsObj.getJSONObject("user").getJSONObject("user_profile").getString("id");
            String user_user_profile_first_name = postsObj.getJSONObject("user").getJSONObject("user_profile").getString("first_name");

            String event_date = postsObj.getString("event_date");
            String event_month = postsObj.getString("event_month");
            String event_time = postsObj.getString("event_time");
            String admin = postsObj.getString("admin");
            String image_url = postsObj.getString("image_url");
            String videoUrl = postsObj.getString("video_url");
            String matrixRoomId = postsObj.getString("matrix_room_id");
            String is_draft_value = postsObj.getString("is_draft");
            // Logs the draft flag of each parsed event.
            Log.e("myEvents OnResponse", is_draft_value);
            // "1" only when "user_checkers" exists and is a non-empty array. An absent key keeps
            // "0", but a non-array value throws and drops the event.
            checkers = "0";
            if (postsObj.has("user_checkers")) {
                if (postsObj.getJSONArray("user_checkers").length() > 0) {
                    checkers = "1";
                }

            }
            // For non-admin events (admin "0"), "EventInvites" is required. The first invite's
            // attend value is used, and "1" is recorded when "TicketDetails" is an array. Any
            // other admin value resets both to "0".
            if (admin.equals("0")) {
                JSONArray jsonArray = postsObj.getJSONArray("EventInvites");
                tickets_array = "0";
                attend = "0";
                if (jsonArray.length() != 0) {
                    // attend is a field, not a local. It is reset to "0" above and stays so when
                    // EventInvites is empty.
                    attend = postsObj.getJSONArray("EventInvites").getJSONObject(0).getString("attend");
                }
                if (postsObj.has("TicketDetails")) {
                    // instanceof separates an array from any other JSON value stored under the
                    // key.
                    if (postsObj.get("TicketDetails") instanceof JSONArray) {
                        JSONArray tickets_array_obj = postsObj.getJSONArray("TicketDetails");
                        tickets_array = "1";
                    } else {
                        tickets_array = "0";
                    }
                }
            } else {
                tickets_array = "0";
                attend = "0";
            }
            String mail_icon;
            // Marks the row when its chat room ID is among the rooms with unread messages.
            if (CommonUtils.hmShowUnReadImageInEvents.containsKey(matrixRoomId)) {
                mail_icon = "1";
            } else {
                mail_icon = "0";
            }

            // Ticket Details
            ArrayList<TcketDetailsEntity> tcketDetailsEntities = new ArrayList<>();
            TcketDetailsEntity tcketDetailsEntity;
            EventTicketObj event_ticket_obj;
            // Runs for every event, admin or not. Whenever "TicketDetails" is present,
            // tickets_array ends up "1", overriding the "0" from the branch above. For example, an
            // admin "1" event with two tickets gets "1" and two TcketDetailsEntity entries.
            if (postsObj.has("TicketDetails")) {
                JSONArray TicketDetails = postsObj.getJSONArray("TicketDetails");
                tickets_array = "1";
                // Each entry must hold its own fields plus a nested "event_ticket" object, whose
                // "is_buy" is read as a boolean. One bad entry drops the whole event.
                for (int j = 0; j < TicketDetails.length(); j++) {
                    tcketDetailsEntity = new TcketDetailsEntity();
                    event_ticket_obj = new EventTicketObj();
                    String id_d = TicketDetails.getJSONObject(j).getString("id");
                    String user_id_d = TicketDetails.getJSONObject(j).getString("user_id");
                    String event_owner_id_d = TicketDetails.getJSONObject(j).getString("event_owner_id");
                    String event_id_d = TicketDetails.getJSONObject(j).getString("event_id");
                    String ticket_otp_d = TicketDetails.getJSONObject(j).getString("ticket_otp");
                    String is_checkin_d = TicketDetails.getJSONObject(j).getString("is_checkin");
                    String ticket_id_d = TicketDetails.getJSONObject(j).getString("ticket_id");

                    // Event Ticket
                    String id_d_obj = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getString("id");
                    String user_id_d_obj = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getString("user_id");
                    String event_id_d_obj = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getString("event_id");
                    String type_obj_d = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getString("type");
                    String price_obj_d = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getString("price");
                    String ticket_obj_d = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getString("ticket");
                    String event_tickets_obj_d = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getString("event_tickets");
                    String currency_type_obj_d = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getString("currency_type");
                    // getBoolean accepts a JSON boolean or the strings "true" and "false";
                    // anything else throws.
                    Boolean is_buy_obj_d = TicketDetails.getJSONObject(j).getJSONObject("event_ticket").getBoolean("is_buy");
                    event_ticket_obj.setId(id_d_obj);
                    event_ticket_obj.setUser_id(user_id_d_obj);
                    event_ticket_obj.setEvent_id(event_id_d_obj);
                    event_ticket_obj.setType(type_obj_d);
                    event_ticket_obj.setPrice(price_obj_d);
                    event_ticket_obj.setTicket(price_obj_d);
                    event_ticket_obj.setTicket(ticket_obj_d);
                    event_ticket_obj.setEvent_tickets(event_tickets_obj_d);
                    event_ticket_obj.setCurrency_type(currency_type_obj_d);
                    event_ticket_obj.setIs_buy(is_buy_obj_d);

                    // set values in outer object
                    tcketDetailsEntity.setId(id_d);
                    tcketDetailsEntity.setEvent_id(event_id_d);
                    tcketDetailsEntity.setUser_id(user_id_d);
                    tcketDetailsEntity.setEvent_owner_id(event_owner_id_d);
                    tcketDetailsEntity.setTicket_otp(ticket_otp_d);
                    tcketDetailsEntity.setIs_checkin(is_checkin_d);
                    tcketDetailsEntity.setTicket_id(ticket_id_d);
                    tcketDetailsEntity.setEvent_ticket(event_ticket_obj);
                    tcketDetailsEntities.add(tcketDetailsEntity);
                }
            }
            // The object is filled only after every read has succeeded, which is what keeps
            // partial events out of the list.
            eventsObject.setIs_featured_event(is_featured_event);
            eventsObject.setIs_draft_value(is_draft_value);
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
            eventsObject.setUser_id(user_id);
            eventsObject.setUser_user_profile_id(user_user_profile_id);
            eventsObject.setUser_user_profile_first_name(user_user_profile_first_name);
            eventsObject.setEvent_date(event_date);
            eventsObject.setEvent_month(event_month);
            eventsObject.setEvent_time(event_time);
            eventsObject.setAdmin(admin);
            eventsObject.setImage_url(image_url);
            eventsObject.setCheckers(checkers);
            eventsObject.setVideoUrl(videoUrl);
            eventsObject.setTicketDetails(tcketDetailsEntities);
            // Appends to whatever list eventsObjectArray points to now, which onResponse has just
            // checked is the list this request was sent for.
            eventsObjectArray.add(eventsObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs on the first display and on every return to the fragment, for example after
     * AddEventActivity closes.
     */
    @Override
    public void onResume() {
        // Every resume reloads the first page into a fresh list, with paging started over. This
        // runs after onViewCreated, so mSwipeRefreshLayout and contexT are already set.
        eventsObjectArray = new ArrayList<>();
        isLoadMoreCompleted = false;
        mSwipeRefreshLayout.setRefreshing(true);
        loadevents("0");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Setting the queue to null lets a later loadevents call build a new queue rather than use
        // the stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
