/*
 * Shows a paged list of events from the server in a RecyclerView, with pull to refresh, loading of
 * further pages on scroll, and an empty-state panel that links to AddEventActivity. The first page
 * is requested from onResume and on each refresh, and scrolling to within three rows of the end
 * while idle requests the next page. loadevents picks the URL and sends a Volley GET, and its
 * reply parses each event through eventDatas into the shared eventsObjectArray, which the adapter
 * is then given. Two flags coordinate paging: isLoadMoreRunning blocks overlapping loads, and
 * isLoadMoreCompleted stops loading once a page returns fewer than 15 events or the server reports
 * an error.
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

public class EventExploreFragment extends Fragment {
    private Context contexT;
    public RecyclerView recyclerView;
    LinearLayout loadmoreProgress;
    public EventListAdapter mAdapter;
    private final ArrayList<FeedsListModel> modelList = new ArrayList<>();
    private int page;
    private String title;
    /**
     * Set when a scroll-triggered load starts, and cleared by any reply for the current list or by
     * any network error; while it is true, scrolling starts no further load.
     */
    private boolean isLoadMoreRunning = false;
    /**
     * Set when a page comes back with fewer than 15 events or the server reports an error, and
     * cleared only by a refresh or resume, which start paging over.
     */
    private boolean isLoadMoreCompleted = false;
    private RequestQueue requestQueue;
    ProgressDialog dialog;
    SwipeRefreshLayout mSwipeRefreshLayout;
    int maxCount;
    /**
     * Rows of the current listing. A refresh or resume puts a new list here instead of clearing
     * this one, which lets loadevents tell stale replies apart by identity; eventDatas appends to
     * whichever list is current.
     */
    List<EventsObject> eventsObjectArray = new ArrayList<>();
    /**
     * Rebuilt by eventDatas for each parsed event, so between calls it holds the last event built.
     */
    EventsObject eventsObject;
    TextView txt_create_event,textView_default_msg;
    RelativeLayout rly_default_create_txt;
    Picasso picasso;
    /**
     * Per-event values that eventDatas resets and fills before copying them into each
     * EventsObject; between calls they keep only the last event's values.
     */
    String attend="0";
    String tickets_array="0";
    String checkers;
    String loadMore = "0";

    public EventExploreFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_recycler_layout, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = (LinearLayout) view.findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = (RelativeLayout) view.findViewById(R.id.rly_default_create_txt);
        txt_create_event = (TextView) view.findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) view.findViewById(R.id.textView_default_msg);
        // Tapping the create-event text in the empty-state panel opens AddEventActivity.
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), AddEventActivity.class);
                startActivity(intent);
            }
        });



        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle
        savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Setup that needs the activity context starts here, after onCreateView has bound the
        // views it uses.
        contexT = getActivity();
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // The adapter starts with the current list object. After each reply it is handed the list
        // again through update, because refresh and resume replace the field.
        mAdapter = new EventListAdapter(eventsObjectArray, contexT );
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(contexT);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                // totalItemCount comes from the layout manager and end from the adapter, and both
                // count rows of the same adapter. With 15 rows, the last visible position must be
                // 12 or higher for endHasBeenReached to be true.
                final LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                final int totalItemCount = layoutManager.getItemCount();
                final int lastVisible = layoutManager.findLastVisibleItemPosition();
                int end = recyclerView.getAdapter().getItemCount();
                boolean endHasBeenReached = lastVisible >= end - 3;
                // the flags keep a load from starting again while one is running or after the last page
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (endHasBeenReached) {
                        if (!isLoadMoreRunning) {
                            if (!isLoadMoreCompleted) {
                                // The flag is set before the request goes out, so another idle
                                // event during the request does nothing.
                                isLoadMoreRunning = true;
                                // The footer stays visible until a reply for this list or an error
                                // hides it.
                                loadmoreProgress.setVisibility(View.VISIBLE);
                                String str= String.valueOf(totalItemCount);
                                // The next page's number: pages hold 15 events, so 15 items give
                                // "1" and 30 give "2".
                                String last_Event =  String.valueOf(totalItemCount / 15);

                                loadevents(last_Event);

                            }

                        }
                    }
                }
            }
        });
        // pull to refresh reloads the event list
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);

        // The list field is replaced with an empty one before the first page is requested, so rows
        // from the earlier fetch are not appended to. Paging starts over too: the last page reached
        // before the refresh no longer ends it, so scrolling to the end loads page 1 again.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            eventsObjectArray = new ArrayList<>();
            isLoadMoreCompleted = false;
            mSwipeRefreshLayout.setRefreshing(true);
            loadevents("0");
        });

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
            android.R.color.holo_red_dark,
            android.R.color.holo_orange_dark,
            android.R.color.black,
            android.R.color.holo_blue_dark);
        // Posted to the view's message queue so the spinner is turned on after the current setup
        // pass; it stays on until the first reply or error arrives.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        });

    }
    /**
     * Builds the list URL and queues a GET for one page. The page string "0" means the first page
     * and selects the plain list endpoint; any other value is passed as the page to the pagination
     * endpoint. A nonzero CommonUtils.partner_id selects the subdomain variants, which also take
     * the domain user ID and domain ID from the login session.
     */
    public void loadevents(String total_count_items) {

        String myEventsListUrl;
        if(CommonUtils.partner_id!=0)
        {


            myEventsListUrl = HowdyUtils.Event_list_data_subdomain( LoginSessionManagement.getAccessToken(contexT),
                LoginSessionManagement.getDomain_userID(contexT),
                    LoginSessionManagement.getDomainID(contexT));


        }
        else
        {
            myEventsListUrl = HowdyUtils.Event_list_data(LoginSessionManagement.getAccessToken(contexT));
        }

        // Any page string other than "0" replaces the first-page URL built above; for example, 30
        // loaded rows give "2" and select the paginated endpoint.
        if (!total_count_items.equalsIgnoreCase("0")) {
            if(CommonUtils.partner_id!=0)
            {

                myEventsListUrl = HowdyUtils.Eventlist_data_pagenation_subdomain(LoginSessionManagement.getAccessToken(contexT),
                    LoginSessionManagement.getDomain_userID(contexT),
                    LoginSessionManagement.getDomainID(contexT),total_count_items);

            }
            else
            {
                myEventsListUrl = HowdyUtils.Event_list_data_pagenation(LoginSessionManagement.getAccessToken(contexT), total_count_items);
            }


        }
        Log.e("myEventsListUrl", "page " + total_count_items);

        // Records which list this request belongs to. The identity check in onResponse relies on
        // refresh and resume assigning a new list rather than clearing the old one.
        final List<EventsObject> requestList = eventsObjectArray;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, myEventsListUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A reply for a list that a refresh or resume has since replaced is dropped.
                if (requestList != eventsObjectArray) {
                    return;
                }

                if (mSwipeRefreshLayout != null) {

                    mSwipeRefreshLayout.setRefreshing(false);
                }

                // The load-more footer is hidden on every reply for this list, before any parsing,
                // so it also disappears when parsing fails.
                loadmoreProgress.setVisibility(View.GONE);
                // Cleared here so the next idle scroll can page again.
                isLoadMoreRunning = false;

                Log.e("myEvents OnResponse", response);
                // A null body, or one starting with <HTML>, is treated as a connectivity problem
                // and only shows a toast; the spinner and footer were already turned off above.
                if (response != null&& !response.startsWith("<HTML>")) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // If "Error" or "message" is missing, getString throws, and the catch
                        // below leaves isLoadMoreCompleted as it was.
                        String error = jsonObject.getString("Error");
                        String message = jsonObject.getString("message");


                        // Error is compared as the string "false", so any other value takes the
                        // error branch.
                        if (error.equals("false")) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // A short page means the server has nothing more. With 15 per
                                // page, a page of 9 events ends paging, while exactly 15 leaves it
                                // open, so a last full page is followed by one more request that
                                // returns fewer events or an error.
                                if (jsonArray.length()< 15) {
                                    isLoadMoreCompleted = true;

                                }

                                if (jsonArray.length() > 0) {

                                    rly_default_create_txt.setVisibility(View.GONE);
                                    // The unread count is taken from the size of the shared
                                    // unread-room map on each non-empty page.
                                    CommonUtils.unReadEventMessagesRoomsSize=CommonUtils.hmShowUnReadImageInEvents.size();

                                    // Each event goes through eventDatas, which appends it to the
                                    // current list or skips it when a required field is missing.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject jsonDataObject = jsonArray.getJSONObject(i);


                                        eventDatas(jsonDataObject);

                                    }

                                }
                                // The adapter is handed the list after every page, so an empty
                                // first page clears the rows shown before.
                                mAdapter.update(eventsObjectArray);
                                mAdapter.notifyDataSetChanged();

                            }
                        } else {
                            // An error reply also ends paging, so later scrolls send nothing until
                            // a refresh or resume.
                            isLoadMoreCompleted = true;
                            // Only the first page shows the empty-state panel, and handing the
                            // adapter the still-empty new list clears the old rows. A failing
                            // later page keeps the rows already shown.
                            if (total_count_items.equalsIgnoreCase("0"))
                            {
                                mAdapter.update(eventsObjectArray);
                                mAdapter.notifyDataSetChanged();
                                rly_default_create_txt.setVisibility(View.VISIBLE);
                                txt_create_event.setText("Create a Free or Paid events");
                                textView_default_msg.setText(LoginSessionManagement.getDomainName(contexT) +" Let's get started. Create a private events or invite the whole world for a public events.You can even sell tickets and checkin guests. What are you waiting for?");
                            }
                        }
                    } catch (JSONException e) {
                        // A parse failure is only logged, and the adapter is not given the list
                        // for this reply.
                        e.printStackTrace();
                    }

                } else {
                    CommonUtils.toastShort(contexT, CommonUtils.INTERNET_TOAST_MESSAGE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Only the refresh spinner depends on a non-null error; the footer and the running
                // flag are reset either way. isLoadMoreCompleted is left unchanged, so scrolling
                // to the end again retries the same page.
                if (error != null)

                {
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
        // Any cached reply for this URL is dropped and this request is not cached, so each load
        // reads from the network.
        requestQueue.getCache().remove(myEventsListUrl);
        stringRequest.setShouldCache(false);
        // Retry Request
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses one event object into a new EventsObject and appends it to eventsObjectArray. The
     * append is the last step inside the try, so a missing or mistyped required field, such as
     * title, user.user_profile.first_name or a ticket's event_ticket, drops the whole event and
     * only logs the exception.
     */
    public void eventDatas(JSONObject jsonEvents) {


        try {
            EventTicketObj eventTicketObj;
            TcketDetailsEntity tcketDetailsEntity;

            eventsObject = new EventsObject();

            String is_active;
            String admin;

            String id = jsonEvents.getString("id");
            String title = jsonEvents.getString("title");
            String description = jsonEvents.getString("description");
            String address = jsonEvents.getString("address");
            is_active = jsonEvents.getString("is_active");
            String guest_invite = jsonEvents.getString("guest_invite");
            String is_paid = jsonEvents.getString("is_paid");
            String is_guest = jsonEvents.getString("is_guest");
            String is_featured_event= jsonEvents.getString("is_featured_event");
                JSONObject event_type = jsonEvents.getJSONObject("event_type");
            String event_type_id = event_type.getString("id");
            String event_type_name = event_type.getString("name");

            JSONObject user = jsonEvents.getJSONObject("user");
            String user_user_id = user.getString("id");
            JSONObject user_user_profile = user.getJSONObject("user_profile");
            String user_user_profile_id = user_user_profile.getString("id");
            String user_user_profile_first_name = user_user_profile.getString("first_name");

            String event_date = jsonEvents.getString("event_date");
            String event_month = jsonEvents.getString("event_month");
            String event_time = jsonEvents.getString("event_time");
            admin = jsonEvents.getString("admin");
            String image_url = jsonEvents.getString("image_url");
            String videoUrl = jsonEvents.getString("video_url");
            String room_id = jsonEvents.getString("matrix_room_id");
            String is_draft= jsonEvents.getString("is_draft");
            Log.e("myEvents OnResponse",is_draft);
            String mail_icon;
            // Reset for each event; it becomes "1" only when user_checkers is a non-empty array.
            checkers="0";

            if (jsonEvents.has("user_checkers")) {
                JSONArray user_checkers = jsonEvents.getJSONArray("user_checkers");
                if (user_checkers.length()>0)
                    checkers="1";
            }

            // When admin is "0", attend comes from the first EventInvites entry, and EventInvites
            // must be present as an array or the event is skipped. Any other admin value leaves
            // attend and tickets_array at "0".
            if (admin.equals("0"))
            {


                JSONArray ary = jsonEvents.getJSONArray("EventInvites");
                tickets_array="0";
                attend="0";
                if (ary.length() != 0)
                { attend = jsonEvents.getJSONArray("EventInvites").getJSONObject(0).getString("attend");}
                if(jsonEvents.has("TicketDetails")) {
                    // tickets_array is set to "1" here only when TicketDetails holds an array, not
                    // an object or another value.
                    Object ticketDetailsValue = jsonEvents.get("TicketDetails");
                    if (ticketDetailsValue instanceof JSONArray) {
                        JSONArray TicketDetails = jsonEvents.getJSONArray("TicketDetails");
                        tickets_array="1";
                        // It's an array

                    } else {
                        tickets_array="0";
                        // It's not
                    }
                }

            }
            else
            {
                tickets_array="0";
                attend="0";
            }



            // mail_icon is "1" when this event's room appears in the shared unread map.
            if (CommonUtils.hmShowUnReadImageInEvents.containsKey(room_id)) {
                mail_icon = "1";
            } else {
                mail_icon = "0";
            }
            ArrayList<TcketDetailsEntity> ticketlist = new ArrayList<>();
            // Whenever TicketDetails is present, tickets_array ends as "1" for the event whatever
            // admin is, overriding the value chosen above.
            if(jsonEvents.has("TicketDetails")) {
                JSONArray detail_list = jsonEvents.getJSONArray("TicketDetails");
                tickets_array="1";
                    // Each entry becomes a TcketDetailsEntity that wraps an EventTicketObj built
                    // from the entry's nested event_ticket object.
                    for (int i = 0; i < detail_list.length(); i++) {
                        tcketDetailsEntity = new TcketDetailsEntity();
                        eventTicketObj = new EventTicketObj();

                        String item_id = detail_list.getJSONObject(i).getString("id");
                        String user_Id = detail_list.getJSONObject(i).getString("user_id");
                        String event_owner_id = detail_list.getJSONObject(i).getString("event_owner_id");
                        String event_id = detail_list.getJSONObject(i).getString("event_id");
                        String ticket_otp = detail_list.getJSONObject(i).getString("ticket_otp");
                        String is_checkin = detail_list.getJSONObject(i).getString("is_checkin");
                        String ticket_id = detail_list.getJSONObject(i).getString("ticket_id");

                        String event_ticket_id = detail_list.getJSONObject(i).getJSONObject("event_ticket").getString("id");
                        String event_ticket_userId = detail_list.getJSONObject(i).getJSONObject("event_ticket").getString("user_id");
                        String event_ticket_eventid = detail_list.getJSONObject(i).getJSONObject("event_ticket").getString("event_id");
                        String type = detail_list.getJSONObject(i).getJSONObject("event_ticket").getString("type");
                        String price = detail_list.getJSONObject(i).getJSONObject("event_ticket").getString("price");
                        String ticket = detail_list.getJSONObject(i).getJSONObject("event_ticket").getString("ticket");
                        String event_tickets = detail_list.getJSONObject(i).getJSONObject("event_ticket").getString("event_tickets");
                        String currency_type = detail_list.getJSONObject(i).getJSONObject("event_ticket").getString("currency_type");
                        boolean is_buy = false;
                        // is_buy is a JSON boolean, as the invited list and the search read it.
                        if (detail_list.getJSONObject(i).getJSONObject("event_ticket").getBoolean("is_buy")) {

                            is_buy = true;
                        }
                        eventTicketObj.setId(event_ticket_id);
                        eventTicketObj.setUser_id(event_ticket_userId);
                        eventTicketObj.setEvent_id(event_ticket_eventid);
                        eventTicketObj.setType(type);
                        eventTicketObj.setPrice(price);
                        eventTicketObj.setTicket(price);
                        eventTicketObj.setTicket(ticket);
                        eventTicketObj.setEvent_tickets(event_tickets);
                        eventTicketObj.setCurrency_type(currency_type);
                        eventTicketObj.setIs_buy(is_buy);

                        tcketDetailsEntity.setId(item_id);
                        tcketDetailsEntity.setEvent_id(event_id);
                        tcketDetailsEntity.setUser_id(user_Id);
                        tcketDetailsEntity.setEvent_owner_id(event_owner_id);
                        tcketDetailsEntity.setTicket_otp(ticket_otp);
                        tcketDetailsEntity.setIs_checkin(is_checkin);
                        tcketDetailsEntity.setTicket_id(ticket_id);
                        tcketDetailsEntity.setEvent_ticket(eventTicketObj);
                        ticketlist.add(tcketDetailsEntity);

                    }

            }

            // All values are copied into the object in one block, only after every field above has
            // parsed.
            eventsObject.setIs_featured_event(is_featured_event);
            eventsObject.setIs_draft_value(is_draft);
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
            eventsObject.setUser_id(user_user_id);
            eventsObject.setUser_user_profile_id(user_user_profile_id);
            eventsObject.setUser_user_profile_first_name(user_user_profile_first_name);
            eventsObject.setEvent_date(event_date);
            eventsObject.setEvent_month(event_month);
            eventsObject.setEvent_time(event_time);
            eventsObject.setAdmin(admin);
            eventsObject.setImage_url(image_url);
            eventsObject.setCheckers(checkers);
            eventsObject.setVideoUrl(videoUrl);
            eventsObject.setTicketDetails(ticketlist);
            // Appended to the field's current list, which is the list of the request being
            // answered, because stale replies return before any parsing.
            eventsObjectArray.add(eventsObject);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        // Every resume, including a return from AddEventActivity, starts from an empty list and
        // reloads the first page, with paging started over as on a pull to refresh.
        eventsObjectArray = new ArrayList<>();
        isLoadMoreCompleted = false;
        // mSwipeRefreshLayout is set in onViewCreated, which runs before onResume. A new
        // fragment's first page is requested only here, since onViewCreated sends no request.
        mSwipeRefreshLayout.setRefreshing(true);

        loadevents("0");
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers, and clearing the field means a later
        // loadevents call builds a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
