/*
 * Drives one event's screen: an invitee list with three tabs (invited, coming, not coming) that
 * pages as it scrolls and lets admins remove invites, a feed of the event's posts fetched five at
 * a time into a video list, and buttons to map, agenda, tickets, live broadcast, post creation and
 * a contact picker. Intent extras name the event; View_id "0" loads the invitee list at once and
 * "1" first posts an invite. onResume reloads the feed and calls view_call, whose event data the
 * ticket button reads later. All requests share one Volley queue whose callbacks update shared
 * list and paging fields.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.adapters.FeedsListAdapter;
import howdy.app.com.howdy.adapters.FeedsListModel;
import howdy.app.com.howdy.live_video.liveVideoBroadcaster.LiveVideoBroadcasterActivity;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields plus a few static ones. Click handlers and Volley
 * callbacks read and write these fields, and Volley delivers responses on the main thread. The
 * order in which replies arrive therefore decides what the lists and counters show.
 */
public class Edit_GoTo_Event extends Activity {
    private Context contexT;
    Picasso p;
    private AAH_CustomRecyclerView recyclerView;
    String attend;
    static final int PICK_CONTACT = 1;
    /**
     * Filter passed to the coming/not-coming URL builders: the invited tab sets it to "", the
     * coming tab to "1" and the not-coming tab to "0". Because it is static, the value is shared
     * by every instance of this activity.
     */
    public static String userComingOrNot = "";
    /**
     * Set to "1" by the invited tab and to "0" by the other two. The invite-list parsers test it
     * before writing the three counters for page 0.
     */
    public static String invitecount = "1";
    RelativeLayout rly_back_arrow, feedsLayout;
    TextView txt_inside_contact_black, txt_inside_contact_green, txt_inside_contact_red;
    TextView textView_default_msg_add_contacts;
    /**
     * The EventInvites array from the last view_call success. The ticket button treats the attend
     * value of its first element as the record of a bought ticket.
     */
    JSONArray Event_invite_array;
    /**
     * The event "data" object from the last successful view_call, and null until then. loadfeeds
     * declares a local variable with the same name, so feed replies never touch this field.
     */
    JSONObject jsonObject1;
    LinearLayout loadmoreProgress, llyout_default;
    RelativeLayout btn_rly_contact_live, btn_rly_contact_plus_live, rlyout_bottom_contacts, rlyout_bottom_agenda, rlyout_bottom_map, rlyout_bottom_chat, rly_btn_add_contacts, rlyout_bottom_ticket, btn_rly_contact_plus;
    RelativeLayout rly_default_create_txt;
    TextView txt_create_event;
    TextView textView_default_msg;
    TextView txt_event_title;
    RelativeLayout rly_default_content;
    ListView listview_contacts, listview_tickets_details;
    /**
     * event_id, event_title, View_id, admin and is_paid are read from the intent in onCreate.
     * matrix_room_id is read only when View_id is "0" or "1". admin also decides whether invitee
     * rows show a remove control.
     */
    String event_id, event_title, View_id, admin, mobileNumber, matrix_room_id, is_paid, total_ticket;
    public static String event = "event";
    /**
     * contact_array_list holds one map per listed invitee, keyed id, attend, no_people_coming,
     * to_user, first_name, image_url, organization and occupation. event_ticketarray_list is
     * rebuilt by every ticket reply.
     */
    private ArrayList<HashMap<String, String>> contact_array_list, event_ticketarray_list;
    ArrayList<String> array_room_id;
    RelativeLayout rlInviteSentTo, rlInviteSentToInner, rlComingUsers, rlComingUsersInner, rlNotComingUsers, rlNotComingUsersInner;
    String event_type_name;
    /**
     * Total post count taken from the feed reply's _metadata. loadfeeds stops paging once the skip
     * offset reaches it.
     */
    int maxCount;
    private FeedsListAdapter mAdapter;
    /**
     * ListView state that the contacts scroll listener captures when the last row comes into view.
     * It is reapplied after invite replies and reset to null after a delete.
     */
    Parcelable state = null;
    private ArrayList<FeedsListModel> modelList = new ArrayList<>();
    /**
     * Zero-based page index for the invite list. Tab clicks and deletes reset it to 0, and the
     * scroll listener increments it before each eventInviteList_Page call. Replies for page 0
     * replace the list instead of appending to it.
     */
    int pageNumberForEventInviteList = 0;
    /**
     * Paging gate. Each successful invite-list reply sets it to "fulFilled", and the scroll
     * listener clears it as it fires a page request, so at most one page request starts per reply.
     * A network error or an error=true reply leaves it null, which halts paging until another load
     * succeeds.
     */
    String restrictPaginationEventInvitePagination = null;
    /**
     * Shared progress dialog for feed loads. The chat tab shows it, and every loadfeeds reply or
     * error dismisses it, whichever request started it.
     */
    ProgressDialog dialog;
    /**
     * isLoadMoreRunning blocks a second scroll-triggered feed request while one is pending.
     * isLoadMoreCompleted stops scroll paging once a short page or the total count shows that
     * nothing is left. It is reset to false wherever the feed restarts from skip 0.
     */
    private boolean isLoadMoreRunning = false;
    private boolean isLoadMoreCompleted = false;
    /**
     * The icon-refresh thread started by runUnreadMsgThread. It is kept so that a new start,
     * onPause and onDestroy can interrupt it.
     */
    Thread showUnReadMsgThread;
    /**
     * Selected invite tab: 0 for invited, 1 for coming, 2 for not coming. The URL builders only
     * tell 0 apart from the other two; the split between coming and not coming comes from
     * userComingOrNot.
     */
    int index_segment = 0;
    private RequestQueue requestQueue;

    /**
     * Builds the queue on first use with the application context, so the queue does not hold this
     * activity. Every request in this class goes through it, and onDestroy stops it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_goto_event);

        // contexT keeps the application context, which is later used to fetch the access token for
        // the live broadcast. The static activity field is pointed at this instance.
        contexT = getApplicationContext();
        activity = this;
        Log.d("current class--", "Edit_GoTo_Event");

        array_room_id = new ArrayList<String>();

        // These four extras must be present. getStringExtra returns null for a missing key, and
        // trim() would then throw. is_paid is read without trim, so it may be null.
        event_id = getIntent().getStringExtra("event_id").trim();
        event_title = getIntent().getStringExtra("event_title").trim();
        View_id = getIntent().getStringExtra("View_id").trim();
        admin = getIntent().getStringExtra("admin").trim();
        is_paid = getIntent().getStringExtra("is_paid");

        btn_rly_contact_plus = (RelativeLayout) findViewById(R.id.btn_rly_contact_plus);
        txt_inside_contact_black = (TextView) findViewById(R.id.txt_inside_contact_black);
        txt_inside_contact_green = (TextView) findViewById(R.id.txt_inside_contact_green);
        txt_inside_contact_red = (TextView) findViewById(R.id.txt_inside_contact_red);

        rly_btn_add_contacts = (RelativeLayout) findViewById(R.id.rly_btn_add_contacts);
        textView_default_msg_add_contacts = (TextView) findViewById(R.id.textView_default_msg_add_contacts);

        btn_rly_contact_live = (RelativeLayout) findViewById(R.id.btn_rly_contact_live);
        btn_rly_contact_plus_live = (RelativeLayout) findViewById(R.id.btn_rly_contact_plus_live);

        rlyout_bottom_contacts = (RelativeLayout) findViewById(R.id.rlyout_bottom_contacts);
        rlyout_bottom_map = (RelativeLayout) findViewById(R.id.rlyout_bottom_map);
        rlyout_bottom_agenda = (RelativeLayout) findViewById(R.id.rlyout_bottom_agenda);
        rlyout_bottom_ticket = (RelativeLayout) findViewById(R.id.rlyout_bottom_ticket);
        img_inside_chat_mail = (ImageView) findViewById(R.id.img_inside_chat_mail);
        img_inside_chat = (ImageView) findViewById(R.id.img_inside_chat);
        rlyout_bottom_chat = (RelativeLayout) findViewById(R.id.rlyout_bottom_chat);

        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_event_title.setText(event_title);

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        rly_default_content = (RelativeLayout) findViewById(R.id.rly_default_content);
        listview_contacts = (ListView) findViewById(R.id.listview_contacts);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);

        // A non-zero partner id loads the partner's logo into the title image through Picasso.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }

        contact_array_list = new ArrayList<HashMap<String, String>>();

        rlInviteSentTo = (RelativeLayout) findViewById(R.id.rlyout_contact_black);
        rlInviteSentToInner = (RelativeLayout) findViewById(R.id.rlyout_contact_black_inner);

        rlComingUsers = (RelativeLayout) findViewById(R.id.rlyout_contact_green);
        rlComingUsersInner = (RelativeLayout) findViewById(R.id.rlyout_contact_green_inner);

        rlNotComingUsers = (RelativeLayout) findViewById(R.id.rlyout_contact_red);
        rlNotComingUsersInner = (RelativeLayout) findViewById(R.id.rlyout_contact_red_inner);

        // The invited tab starts highlighted, matching index_segment 0 and invitecount "1".
        rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(this, R.color.edit_go_to_event_selected_tab));
        rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(this, R.color.edit_go_to_event_selected_tab));

        feedsLayout = (RelativeLayout) findViewById(R.id.feedsLayout);
        recyclerView = findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = (LinearLayout) findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = (RelativeLayout) findViewById(R.id.rly_default_create_txt);

        txt_create_event = (TextView) findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) findViewById(R.id.textView_default_msg);

        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens post creation for this event. Integer.parseInt throws
                // NumberFormatException unless event_id is a decimal integer.
                Intent intent = new Intent(getApplicationContext(), FeedAddEdit.class);
                intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                intent.putExtra("user_idprofile", "0");
                intent.putExtra("private", 1);
                intent.putExtra("event_id", Integer.parseInt(event_id));
                startActivity(intent);
            }
        });
        // The dialog cannot be cancelled by the user, so it stays up until a loadfeeds reply or
        // error dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        // The adapter starts on modelList. Since modelList is later replaced by new lists,
        // loadfeeds passes the current list in through update() before notifying.
        mAdapter = new FeedsListAdapter(modelList, p, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Autoplay settings for the video recycler. Only the first qualifying video plays, and
        // videos are downloaded into a MyVideo folder under the app's files directory.
        recyclerView.setActivity(this);
        recyclerView.setPlayOnlyFirstVideo(true);
        recyclerView.setCheckForMp4(false);
        recyclerView.setDownloadPath(getFilesDir() + "/MyVideo");

        recyclerView.setDownloadVideos(true);
        recyclerView.setVisiblePercent(50); // percentage of View that needs to be visible to start playing
        recyclerView.setAdapter(mAdapter);
        recyclerView.setDrawingCacheEnabled(true);
        // Feed paging starts only when scrolling settles, not on every scroll step. It also needs
        // no request to be pending and the end not to have been reached.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Loading starts when scrolling settles with the
                // last visible row among the final three. Example: 10 items give a cursor of 7, so
                // stopping with row 7, 8 or 9 visible requests the next five with skip 10.
                int loadMoreCursor = recyclerView.getAdapter().getItemCount() - 3;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastVisibleItem >= loadMoreCursor) {
                        if (!isLoadMoreRunning && !isLoadMoreCompleted) {
                            isLoadMoreRunning = true;
                            loadmoreProgress.setVisibility(View.VISIBLE);
                            // The current item count becomes the skip offset, so rows already
                            // shown are not fetched again.
                            loadfeeds(totalItemCount);
                        }
                    }
                }
            }

        });
        // View_id "0" shows the invitee list straight away. array_room_id is replaced by the
        // intent's list, and getStringArrayListExtra returns null when that extra is absent.
        if (View_id.equals("0")) {
            matrix_room_id = getIntent().getStringExtra("matrix_room_id").trim();
            array_room_id = getIntent().getStringArrayListExtra("array_room_id");
            eventInviteList();

        } else if (View_id.equals("1")) {
            matrix_room_id = getIntent().getStringExtra("matrix_room_id").trim();
            array_room_id = getIntent().getStringArrayListExtra("array_room_id");
            if (event_type_name != null) {
                if (event_type_name.equals("Private")) {
                    if (array_room_id.contains(matrix_room_id)) {
                        img_inside_chat_mail.setVisibility(View.GONE);
                        img_inside_chat.setVisibility(View.VISIBLE);
                    } else {
                        img_inside_chat_mail.setVisibility(View.GONE);
                        img_inside_chat.setVisibility(View.VISIBLE);
                    }
                } else if (event_type_name.equals("Public")) {
                    if (array_room_id.contains(matrix_room_id)) {
                        img_inside_chat_mail.setVisibility(View.GONE);
                        img_inside_chat.setVisibility(View.VISIBLE);
                    } else {
                        img_inside_chat_mail.setVisibility(View.GONE);
                        img_inside_chat.setVisibility(View.VISIBLE);
                    }

                }
            }
            // The invite is posted only on a fresh start. When the activity is recreated with
            // saved state, for example after rotation, it is not sent again. mobileNumber,
            // is_group, group_count and group_contact_id must all be present, since each is
            // trimmed.
            if (savedInstanceState == null) {
                eventInvite(getIntent().getStringExtra("mobileNumber").trim(),
                getIntent().getStringExtra("is_group").trim(),
                getIntent().getStringExtra("group_count").trim(),
                getIntent().getStringExtra("group_contact_id").trim());
            }
        }

        rlyout_bottom_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add = 0 makes the plus button open post creation. The feed restarts from skip 0
                // with a fresh list and the completed flag cleared. The shared dialog stays up
                // until loadfeeds answers.
                add = 0;
                rlyout_bottom_contacts.setBackgroundResource(R.color.black);
                rlyout_bottom_chat.setBackgroundResource(R.color.green_900);

                feedsLayout.setVisibility(View.VISIBLE);
                modelList = new ArrayList<>();
                isLoadMoreCompleted = false;
                dialog.show();

                loadfeeds(0);
            }
        });

        rlyout_bottom_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add = 1 makes the plus button open the contact picker. The feed is hidden and
                // the event details are fetched again through view_call, which refreshes
                // jsonObject1 for the ticket button.
                add = 1;
                feedsLayout.setVisibility(View.GONE);

                rlyout_bottom_contacts.setBackgroundResource(R.color.green_900);
                rlyout_bottom_chat.setBackgroundResource(R.color.black);

                view_call();

            }
        });

        rlyout_bottom_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This activity finishes right after starting the map screen, so the event
                // identifiers travel in extras for that screen to use.
                Intent intent_goto = new Intent(Edit_GoTo_Event.this, Event_goto_map_Activity.class);
                intent_goto.putExtra("event_id", event_id);
                intent_goto.putExtra("event_title", event_title);
                intent_goto.putExtra("matrix_room_id", matrix_room_id);
                intent_goto.putExtra("admin", admin);
                intent_goto.putStringArrayListExtra("array_room_id", array_room_id);
                startActivity(intent_goto);
                finish();
            }
        });

        rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same hand-off as the map button: the event data goes in extras and this activity
                // finishes.
                Intent intent_goto = new Intent(Edit_GoTo_Event.this, Event_goto_ViewAgenda_Activity.class);
                intent_goto.putExtra("event_id", event_id);
                intent_goto.putExtra("event_title", event_title);
                intent_goto.putStringArrayListExtra("array_room_id", array_room_id);
                intent_goto.putExtra("matrix_room_id", matrix_room_id);
                intent_goto.putExtra("admin", admin);
                startActivity(intent_goto);
                finish();
            }
        });


        // Depends on view_call having succeeded, since jsonObject1 and Event_invite_array are only
        // set there; the click does nothing while jsonObject1 is null. The local is_paid and admin come
        // from the server data and shadow the fields read from the intent.
        rlyout_bottom_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (jsonObject1 == null) {
                    return;
                }
                try {

                    String is_paid = jsonObject1.getString("is_paid");
                    String admin = jsonObject1.getString("admin");
                    // The server sends the flags as strings, so they are compared with "1". An
                    // admin of a paid event only gets a notice. For anyone else, a paid event
                    // depends on the first invite record. Every other case is reported as not
                    // paid.
                    if (admin.equals("1") && is_paid.equals("1")) {
                        AlertDialog alertDialog = new AlertDialog.Builder(Edit_GoTo_Event.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("You are admin of this event");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    } else if (is_paid.equals("1")) {
                        // Only the first element of EventInvites is checked. For example, attend
                        // "1" there fetches and lists the tickets. attend "0", any other value, or
                        // an empty array shows the not-bought message instead.
                        if (Event_invite_array.length() > 0) {

                            try {
                                String paid = Event_invite_array.getJSONObject(0).getString("attend");

                                if (paid.equals("1")) {
                                    Ticket_array_show();
                                } else {

                                    AlertDialog alertDialog = new AlertDialog.Builder(Edit_GoTo_Event.this).create();
                                    alertDialog.setTitle("Alert");
                                    alertDialog.setMessage("You have not brought ticket for this event");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    alertDialog.show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {

                            AlertDialog alertDialog = new AlertDialog.Builder(Edit_GoTo_Event.this).create();
                            alertDialog.setTitle("Alert");
                            alertDialog.setMessage("You have not brought ticket for this event");
                            alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            alertDialog.show();
                        }

                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(Edit_GoTo_Event.this).create();
                        alertDialog.setTitle("Alert");
                        alertDialog.setMessage("This is not a paid event");
                        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        alertDialog.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routed through onBackPressed so that the back arrow and the system back key
                // follow the same navigation.
                Edit_GoTo_Event.this.onBackPressed();
            }
        });

        rly_btn_add_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canMakeSmores is true on API 23 and later. There, READ_CONTACTS is requested at
                // run time, and the picker opens from onRequestPermissionsResult once the
                // permission is granted. On older versions the picker opens directly. The request
                // is made on every click, whether or not the permission is already granted.
                if (canMakeSmores()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(perms, permsRequestCode);
                    }
                } else {
                    Intent call_add_contact = new Intent(Edit_GoTo_Event.this, MultipleContactActivity.class);
                    call_add_contact.putExtra("contact_pick", "events");
                    call_add_contact.putExtra("event_id", event_id);
                    call_add_contact.putExtra("event_title", event_title);
                    call_add_contact.putExtra("matrix_room_id", matrix_room_id);
                    call_add_contact.putStringArrayListExtra("array_room_id", array_room_id);
                    call_add_contact.putExtra("admin", admin);
                    startActivity(call_add_contact);
                    finish();
                }
            }
        });


        btn_rly_contact_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts a live broadcast of type "event" for this event and passes the stored
                // access token. This activity stays in the back stack.
                Intent intent_goto = new Intent(Edit_GoTo_Event.this, LiveVideoBroadcasterActivity.class);
                intent_goto.putExtra("type", "event");
                intent_goto.putExtra("event_id", event_id);
                intent_goto.putExtra("accesstoken", LoginSessionManagement.getAccessToken(contexT));
                startActivity(intent_goto);
            }
        });


        btn_rly_contact_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // add is 0 until the contacts tab is chosen, so before any tab click the plus
                // button opens post creation. With add = 1 it follows the same permission path as
                // the add-contacts button.
                if (add == 0) {
                    Context mContext = getApplicationContext();
                    Intent intent = new Intent(mContext, FeedAddEdit.class);
                    intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                    intent.putExtra("user_idprofile", "0");
                    intent.putExtra("private", 1);
                    intent.putExtra("event_id", Integer.parseInt(event_id));
                    startActivity(intent);
                } else {
                    if (canMakeSmores()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(perms, permsRequestCode);
                        }
                    } else {
                        Intent call_add_contact = new Intent(Edit_GoTo_Event.this, MultipleContactActivity.class);
                        call_add_contact.putExtra("contact_pick", "events");
                        call_add_contact.putExtra("event_id", event_id);
                        call_add_contact.putExtra("event_title", event_title);
                        call_add_contact.putExtra("matrix_room_id", matrix_room_id);
                        call_add_contact.putStringArrayListExtra("array_room_id", array_room_id);
                        call_add_contact.putExtra("admin", admin);
                        startActivity(call_add_contact);
                        finish();
                    }
                }
            }
        });


        listview_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Builds a profile dialog for the tapped invitee from that row's map: name,
                // occupation, organization and photo. A placeholder image shows while the photo
                // loads and if it fails. The back key and outside taps do not close the dialog;
                // only its cancel icon does.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Edit_GoTo_Event.this);
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View inf_view = inflater.inflate(R.layout.dialog_contact, null);
                alertDialog.setView(inf_view);
                alertDialog.setCancelable(false);
                final TextView contact_name_txt = (TextView) inf_view.findViewById(R.id.textView2);
                final ImageView img_contact_profile = (ImageView) inf_view.findViewById(R.id.img_contact_profile);
                final ImageView img_icon_cancel = (ImageView) inf_view.findViewById(R.id.img_icon_cancel);
                final TextView textView3 = (TextView) inf_view.findViewById(R.id.textView3);
                final TextView organisation_tv = (TextView) inf_view.findViewById(R.id.organisation_tv);
                final AlertDialog alertDialog1 = alertDialog.create();
                alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                // A name stored as the text "null" shows as "No name". That text is what
                // org.json's getString returns for a JSON null.
                if (!contact_array_list.get(position).get("first_name").equals("null") && !contact_array_list.get(position).get("first_name").equals(null)) {
                    contact_name_txt.setText(contact_array_list.get(position).get("first_name"));
                } else {
                    contact_name_txt.setText("No name");
                }
                textView3.setText(contact_array_list.get(position).get("occupation"));
                organisation_tv.setText(contact_array_list.get(position).get("organization"));

                Glide.with(getApplicationContext()).load(contact_array_list.get(position).get("image_url")).apply(new RequestOptions().error(R.drawable.howdy_noimg).placeholder(R.drawable.howdy_noimg)).into(img_contact_profile);

                img_icon_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        alertDialog1.cancel();
                    }
                });

                alertDialog1.show();
            }

        });

        listview_contacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int visibleItemPosition, int visibleItemCount, int totalItemCount) {
                // onScroll is called repeatedly, and nothing happens while every row fits on
                // screen. Paging fires when the last row is visible: for example, first visible
                // 10, 6 visible and 16 total gives 10 + 6 = 16. The gate must still hold
                // "fulFilled" from the previous reply. Clearing it before the request stops the
                // next onScroll call from asking for the same page twice.
                if (visibleItemCount == totalItemCount) {
                    System.out.println("too little items to use a ScrollView!");
                } else if (visibleItemPosition + visibleItemCount == totalItemCount) {
                    state = listview_contacts.onSaveInstanceState();
                    if (restrictPaginationEventInvitePagination != null) {
                        restrictPaginationEventInvitePagination = null;
                        pageNumberForEventInviteList++;
                        eventInviteList_Page();
                    }
                }
            }
        });


        // Switching tabs resets the filter and the paging. The adapter reads the list field each
        // time, so notifying it after the field is replaced blanks the list; page 0 for the chosen
        // tab is then loaded. The highlight colors mark the chosen tab.
        rlInviteSentTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                contact_array_list.clear();

                rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_selected_tab));
                rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_selected_tab));

                rlComingUsers.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));

                rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                invitecount = "1";
                userComingOrNot = "";
                index_segment = 0;
                pageNumberForEventInviteList = 0;
                contact_array_list = new ArrayList<HashMap<String, String>>();
                if (contactListAdapter != null) {
                    contactListAdapter.notifyDataSetChanged();
                }
                eventInviteList();

            }
        });

        // Coming tab: userComingOrNot "1" with index_segment 1 selects the coming/not-coming URL.
        // Otherwise it resets everything the same way as the invited tab.
        rlComingUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_array_list.clear();
                rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                rlComingUsers.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_selected_tab));
                rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_selected_tab));

                rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                invitecount = "0";
                userComingOrNot = "1";
                index_segment = 1;
                pageNumberForEventInviteList = 0;
                contact_array_list = new ArrayList<HashMap<String, String>>();
                if (contactListAdapter != null) {
                    contactListAdapter.notifyDataSetChanged();
                }
                eventInviteList();


            }
        });

        // Not-coming tab: the same as the coming tab, but with userComingOrNot "0".
        rlNotComingUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                contact_array_list.clear();
                rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                rlComingUsers.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));
                rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_un_selected_tab));

                rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_selected_tab));
                rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(Edit_GoTo_Event.this, R.color.edit_go_to_event_selected_tab));

                invitecount = "0";
                userComingOrNot = "0";
                index_segment = 2;
                pageNumberForEventInviteList = 0;
                contact_array_list = new ArrayList<HashMap<String, String>>();
                if (contactListAdapter != null) {
                    contactListAdapter.notifyDataSetChanged();
                }
                eventInviteList();
            }
        });
    }

    /**
     * Fetches the event's details with a GET and shows its own progress dialog. An error=false
     * reply with data stores the data object, event_type_name and the EventInvites array in
     * fields, then starts the icon-refresh thread. An error=true reply shows the server's message.
     * getString and getJSONObject throw JSONException for a missing key, which ends parsing at
     * that point.
     */
    private void view_call() {
        final String event_viewlist_data_url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("event_viewlist_data_url", event_viewlist_data_url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, event_viewlist_data_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body that begins with "<HTML>" is treated as a failed call, and only the
                // dialog is dismissed.
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("onResponse", response);
                    // Dismissal is skipped once the activity is finishing, since its window is
                    // being taken down.
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("onResponse1", response);
                        String error = jsonObject.getString("error");
                        String message = jsonObject.getString("message");

                        if (error.equals("false")) {

                            if (jsonObject.has("data")) {
                                // jsonObject1 is assigned before the remaining keys are read. A
                                // reply that lacks a later key still updates it, while
                                // Event_invite_array keeps its earlier value.
                                jsonObject1 = jsonObject.getJSONObject("data");
                                Log.e("onResponse1", jsonObject1.getString("id"));
                                String invite_id = jsonObject1.getString("id");
                                String event_title = jsonObject1.getString("title");
                                String event_invitation_text = jsonObject1.getString("description");
                                String event_venue = jsonObject1.getString("address");
                                String is_active = jsonObject1.getString("is_active");
                                String guest_invite = jsonObject1.getString("guest_invite");
                                String is_guest = jsonObject1.getString("is_guest");
                                Log.e("onResponse2", jsonObject1.getString("event_description"));
                                Log.e("onResponse3", jsonObject1.getString("website_url"));
                                String event_type_id = jsonObject1.getJSONObject("event_type").getString("id");
                                // event_type_name is the only event-type value kept, and it also
                                // gates the icon thread below.
                                event_type_name = jsonObject1.getJSONObject("event_type").getString("name");
                                Log.e("onResponse4", event_type_name);
                                String user_id = jsonObject1.getJSONObject("user").getString("id");
                                String user_profile_id = jsonObject1.getJSONObject("user").getJSONObject("user_profile").getString("id");
                                String user_first_name = jsonObject1.getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                String event_startdate = jsonObject1.getString("event_date");
                                String event_startmonth = jsonObject1.getString("event_month");
                                String time = jsonObject1.getString("event_time");
                                jsonObject1.getString("admin");
                                String event_image_url = jsonObject1.getString("image_url");
                                Event_invite_array = jsonObject1.getJSONArray("EventInvites");
                                if (event_type_name != null) {
                                    // Passes matrix_room_id from the intent, which stays null
                                    // unless View_id was "0" or "1".
                                    runUnreadMsgThread(matrix_room_id);
                                }

                            }

                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                }
            }
        });

        // Requests share one RequestQueue. Removing the cached entry for the URL just after
        // queuing keeps an earlier stored response for this URL from being served.
        RequestQueue rQueue = getRequestQueue();
        rQueue.add(postRequest);
        rQueue.getCache().remove(event_viewlist_data_url);
    }

    /**
     * Fetches the user's ticket list and shows this event's tickets in a dialog. This reply uses
     * the key "Error" rather than "error". An entry contributes only if its admin is "0", it has
     * at least one EventInvites record, and its id equals event_id. Each of its TicketDetails
     * elements becomes one map with keys prefixed tickets_array_. An empty result shows a "No
     * ticket's" dialog; otherwise a list dialog opens.
     */
    private void Ticket_array_show() {

        String event_tickets_data_url = HowdyUtils.Event_Tickets_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("event_tickets_data_url", event_tickets_data_url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, event_tickets_data_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.getString("Error");
                        String message = jsonObject.getString("message");

                        if (error.equals("false")) {

                            if (jsonObject.has("data")) {
                                // The list is rebuilt for every reply, so tickets from an earlier
                                // opening are not kept.
                                event_ticketarray_list = new ArrayList<HashMap<String, String>>();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Each entry's fields from id to image_url are read before the
                                // admin test. A missing one throws and ends the whole reply in the
                                // outer catch, so no dialog appears.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONArray ticket_jsonArray = null;
                                    String event_invite_id = jsonArray.getJSONObject(i).getString("id");
                                    String event_invite_title = jsonArray.getJSONObject(i).getString("title");
                                    String event_invitation_text = jsonArray.getJSONObject(i).getString("description");
                                    String event_venue = jsonArray.getJSONObject(i).getString("address");
                                    String is_active = jsonArray.getJSONObject(i).getString("is_active");
                                    String guest_invite = jsonArray.getJSONObject(i).getString("guest_invite");
                                    String is_paid = jsonArray.getJSONObject(i).getString("is_paid");
                                    String is_guest = jsonArray.getJSONObject(i).getString("is_guest");
                                    String event_type_id = jsonArray.getJSONObject(i).getJSONObject("event_type").getString("id");
                                    String event_type_name = jsonArray.getJSONObject(i).getJSONObject("event_type").getString("name");
                                    String user_id = jsonArray.getJSONObject(i).getJSONObject("user").getString("id");
                                    String user_profile_id = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("id");
                                    String user_first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                    String event_startdate = jsonArray.getJSONObject(i).getString("event_date");
                                    String event_startmonth = jsonArray.getJSONObject(i).getString("event_month");
                                    String time = jsonArray.getJSONObject(i).getString("event_time");
                                    String admin = jsonArray.getJSONObject(i).getString("admin");
                                    Log.e("admin", admin);
                                    String event_image_url = jsonArray.getJSONObject(i).getString("image_url");
                                    if (admin.equals("0")) {
                                        Log.e("admin1", admin);
                                        JSONArray invite_array = jsonArray.getJSONObject(i).getJSONArray("EventInvites");
                                        if (invite_array.length() != 0) {
                                            Log.e("admin2", String.valueOf(invite_array));
                                            try {
                                                ticket_jsonArray = jsonArray.getJSONObject(i).getJSONArray("TicketDetails");
                                                // ids are compared as strings. For example, event_id
                                                // "42" matches an entry whose id is "42" but not one
                                                // whose id is "042".
                                                if (event_id.equals(event_invite_id)) {
                                                    // TicketDetails is fetched again by index for every
                                                    // field. A missing field or event_ticket object
                                                    // throws, and the catch below ends this entry's loop
                                                    // while keeping the maps already added.
                                                    for (int tickets = 0; tickets < ticket_jsonArray.length(); tickets++) {
                                                        HashMap<String, String> map = new HashMap<String, String>();
                                                        String ticket_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getString("id");
                                                        String ticket_user_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getString("user_id");
                                                        String ticket_event_owner_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getString("event_owner_id");
                                                        String ticket_event_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getString("event_id");
                                                        String ticket_otp = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getString("ticket_otp");
                                                        String ticket_is_checkin = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getString("is_checkin");
                                                        String ticket_ticket_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getString("ticket_id");
                                                        String ticket_ticket_id_ticket_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("id");
                                                        String ticket_ticket_id_user_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("user_id");
                                                        String ticket_ticket_id_event_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("event_id");
                                                        String ticket_ticket_id_type = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("type");
                                                        String ticket_ticket_id_price = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("price");
                                                        Log.e("admin223", String.valueOf(ticket_ticket_id_type));
                                                        String ticket_ticket_id_ticket = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("ticket");
                                                        String ticket_ticket_id_event_tickets = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("event_tickets");
                                                        String ticket_ticket_id_currency_type = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("currency_type");
                                                        String ticket_ticket_id_is_buy = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(tickets).getJSONObject("event_ticket").getString("is_buy");


                                                        map.put("tickets_array_ticket_otp", ticket_otp);
                                                        map.put("tickets_array_ticket_id", ticket_ticket_id);
                                                        map.put("tickets_array_event_ticket", ticket_ticket_id_ticket_id);
                                                        map.put("tickets_array_event_ticket_user_id", ticket_ticket_id_user_id);
                                                        map.put("tickets_array_event_ticket_event_id", ticket_ticket_id_event_id);
                                                        map.put("tickets_array_event_ticket_type", ticket_ticket_id_type);
                                                        event_ticketarray_list.add(map);

                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            Log.e("admin22", String.valueOf(ticket_jsonArray));
                                        }
                                    }
                                }

                                // Both outcomes use a plain Dialog with no title, and taps outside
                                // the dialog do not close it.
                                if (event_ticketarray_list.size() == 0) {

                                    final Dialog dialog = new Dialog(Edit_GoTo_Event.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.cancel_event_dialog);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCanceledOnTouchOutside(false);

                                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView_success);
                                    final TextView textView_dispString = (TextView) dialog.findViewById(R.id.textView_display_msg);
                                    final RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                                    final RelativeLayout rly_button_no = (RelativeLayout) dialog.findViewById(R.id.rly_button_no);
                                    final TextView textView_btn_ok = (TextView) dialog.findViewById(R.id.textView_btn_ok);
                                    final TextView textView_btn_no = (TextView) dialog.findViewById(R.id.textView_btn_no);
                                    textView_btn_ok.setText("Ok !");
                                    textView_btn_no.setText("Cancel");
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    textView_dispString.setText("No ticket's");
                                    rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();

                                        }
                                    });


                                    rly_button_no.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();

                                } else {


                                    // listview_tickets_details is reassigned to the new dialog's
                                    // list, and the adapter is attached after show().
                                    final Dialog dialog = new Dialog(Edit_GoTo_Event.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.view_tickets);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    dialog.setCanceledOnTouchOutside(false);

                                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView_cancel);
                                    listview_tickets_details = (ListView) dialog.findViewById(R.id.listview_tickets_details);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();

                                        }
                                    });
                                    dialog.show();

                                    eventTicketListAdapter = new EventTicketListAdapter();
                                    listview_tickets_details.setAdapter(eventTicketListAdapter);
                                }


                            }
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                }
            }
        });

        RequestQueue rQueue = getRequestQueue();
        rQueue.add(postRequest);
        rQueue.getCache().remove(event_tickets_data_url);
    }

    /**
     * Loads page 0 of the invite list for the selected tab. The invited tab uses
     * Event_Invite_memlist; the other two use COMING_FOR_EVENT_Mem with userComingOrNot. A success
     * sets the paging gate, fills contact_array_list and writes the three counters. An error reply
     * shows the empty-state panel instead.
     */
    private void eventInviteList() {
        final String event_invite_list_url;
        if (index_segment == 0) {
            event_invite_list_url = HowdyUtils.Event_Invite_memlist(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, "event");
            Log.e("event_invite_list_url", event_invite_list_url);
        } else {
            event_invite_list_url = HowdyUtils.COMING_FOR_EVENT_Mem(event_id, userComingOrNot, "event", LoginSessionManagement.getAccessToken(getApplicationContext()));
            Log.e("userComingOrNot", event_invite_list_url);
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest inviteListRequest = new StringRequest(com.android.volley.Request.Method.GET, event_invite_list_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("onResponse", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                        Log.e("event_invite_list_url", response);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("event_invite_list_url", response);
                        String error;
                        // Replies carry either "Error" or "error", and the capitalized key is
                        // tried first. If neither exists, the second getString throws to the outer
                        // catch.
                        try {
                            error = jsonObject.getString("Error");
                        } catch (JSONException e) {
                            error = jsonObject.getString("error");
                            e.printStackTrace();
                        }
                        Log.e("event_invite_list_url1", response);
                        String message = jsonObject.getString("message");
                        Log.e("event_invite_list_url2", message);
                        if (error.equals("false")) {

                            Log.e("event_invite_list_url3", response);
                            restrictPaginationEventInvitePagination = "fulFilled";
                            // accept and reject must be present in every success reply, even when
                            // it has no data.
                            String accept_ppl_count = jsonObject.getString("accept");
                            String reject_ppl_count = jsonObject.getString("reject");
                            if (pageNumberForEventInviteList == 0) {
                                contact_array_list.clear();
                            }
                            rly_default_content.setVisibility(View.GONE);
                            listview_contacts.setVisibility(View.VISIBLE);
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // The top-level no_people_coming value fills the invited counter,
                                // and it is required whenever data is present.
                                String total_ppl_count = jsonObject.getString("no_people_coming");

                                // The five fields read first are required for every element. A
                                // missing one ends the loop but keeps the rows already added.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    String id = jsonArray.getJSONObject(i).getString("id");
                                    String contact_me_or_not = jsonArray.getJSONObject(i).getString("to_user");
                                    String paid_or_free = jsonArray.getJSONObject(i).getString("attend");
                                    String no_people_coming = jsonArray.getJSONObject(i).getString("no_people_coming");
                                    String image_url = jsonArray.getJSONObject(i).getString("image_url");

                                    // Invites without a user object are not listed
                                    if (jsonArray.getJSONObject(i).has("user") && (jsonArray.getJSONObject(i).get("user") instanceof JSONObject)) {
                                        String first_name;
                                        // A null user_profile leaves first_name empty. The retry
                                        // below then throws and is caught, and organization and
                                        // occupation stay null. When a profile is present,
                                        // first_name, organization and occupation must exist,
                                        // because the reads before the try blocks are not guarded.
                                        if (jsonArray.getJSONObject(i).getJSONObject("user").isNull("user_profile")) {
                                            Log.e("first_name", "first_name");
                                            first_name = "";
                                        } else {
                                            first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                            jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                            jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                        }
                                        try {
                                            first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String organisation = null;
                                        try {
                                            organisation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String occupation = null;
                                        try {
                                            occupation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String contact_coming = null;
                                        try {
                                            // attend and no_people_coming were already read
                                            // without a guard above, so these reads repeat them
                                            // for the map.
                                            contact_coming = jsonArray.getJSONObject(i).getString("attend");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String contact_coming_count = null;
                                        try {
                                            contact_coming_count = jsonArray.getJSONObject(i).getString("no_people_coming");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        map.put("id", id);
                                        map.put("attend", contact_coming);
                                        map.put("no_people_coming", contact_coming_count);
                                        map.put("to_user", contact_me_or_not);
                                        map.put("first_name", first_name);
                                        map.put("image_url", image_url);
                                        map.put("organization", organisation);
                                        map.put("occupation", occupation);
                                        contact_array_list.add(map);
                                        // Setting a new adapter after each added row returns the
                                        // ListView to its top. The restore below undoes that once
                                        // a saved state exists.
                                        contactListAdapter = new ContactListAdapter();
                                        listview_contacts.setAdapter(contactListAdapter);
                                    }
                                }
                                // state is only set by the scroll listener, so the list keeps its
                                // position until paging has happened once. After that the same
                                // saved state is reapplied on every later response, including tab
                                // switches, until a remove clears it.
                                if (state != null) {
                                    listview_contacts.onRestoreInstanceState(state);
                                    contactListAdapter.notifyDataSetChanged();
                                }
                                // Counters are written only for page 0. For example, a reply with
                                // accept "5" and reject "3" sets green to 5, red to 3, and black
                                // to the top-level no_people_coming value.
                                if (pageNumberForEventInviteList == 0) {

                                    if (invitecount.equals("1")) {
                                        txt_inside_contact_black.setText(total_ppl_count);
                                        Log.e("accept", "accept");
                                        txt_inside_contact_green.setText(accept_ppl_count);
                                        Log.e("reject", "reject");
                                        txt_inside_contact_red.setText(reject_ppl_count);
                                    } else {
                                        txt_inside_contact_black.setText(total_ppl_count);
                                        Log.e("accept", "accept");
                                        txt_inside_contact_green.setText(accept_ppl_count);
                                        txt_inside_contact_red.setText(reject_ppl_count);
                                    }
                                }
                            }

                        } else {
                            // An error=true reply on page 0 empties the list and shows the default
                            // panel. On later pages the list is left as it is. Either way the gate
                            // stays null.
                            try {
                                if (pageNumberForEventInviteList == 0) {
                                    contact_array_list.clear();
                                    rly_default_content.setVisibility(View.VISIBLE);
                                    listview_contacts.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        RequestQueue rQueue = getRequestQueue();
        rQueue.add(inviteListRequest);
        rQueue.getCache().remove(event_invite_list_url);
    }

    /**
     * Works like eventInviteList, but fetches the page held in pageNumberForEventInviteList
     * through the paginated URL builders. The reply follows the same parsing rules, and its rows
     * are appended to contact_array_list.
     */
    private void eventInviteList_Page() {
        final String event_invite_listWithPagination_url;
        if (index_segment == 0) {
            // The page number is sent as a decimal string, so page 2 becomes "2".
            event_invite_listWithPagination_url = HowdyUtils.Event_Invite_listWithPagination(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, "event", pageNumberForEventInviteList + "");
            Log.e("event_invite_list_url", event_invite_listWithPagination_url);
        } else {
            event_invite_listWithPagination_url = HowdyUtils.COMING_FOR_EVENT_OR_NOT(event_id, userComingOrNot, "event", LoginSessionManagement.getAccessToken(getApplicationContext()), pageNumberForEventInviteList + "");
            Log.e("userComingOrNot", event_invite_listWithPagination_url);
        }
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest inviteListRequest = new StringRequest(com.android.volley.Request.Method.GET, event_invite_listWithPagination_url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("onResponse", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                        Log.e("event_invite_list_url", response);
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        Log.e("event_invite_list_url", response);
                        String error;
                        try {
                            error = jsonObject.getString("Error");
                        } catch (JSONException e) {
                            error = jsonObject.getString("error");
                            e.printStackTrace();
                        }
                        Log.e("event_invite_list_url1", response);
                        String message = jsonObject.getString("message");
                        Log.e("event_invite_list_url2", message);
                        if (error.equals("false")) {

                            Log.e("event_invite_list_url3", response);
                            restrictPaginationEventInvitePagination = "fulFilled";
                            String accept_ppl_count = jsonObject.getString("accept");
                            String reject_ppl_count = jsonObject.getString("reject");
                            // Unlike eventInviteList, the list is made visible before the page-0
                            // clear; the visible result is the same.
                            rly_default_content.setVisibility(View.GONE);
                            listview_contacts.setVisibility(View.VISIBLE);
                            if (pageNumberForEventInviteList == 0) {
                                contact_array_list.clear();
                            }
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                String total_ppl_count = jsonObject.getString("no_people_coming");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    HashMap<String, String> map = new HashMap<String, String>();
                                    String id = jsonArray.getJSONObject(i).getString("id");
                                    String contact_me_or_not = jsonArray.getJSONObject(i).getString("to_user");
                                    String paid_or_free = jsonArray.getJSONObject(i).getString("attend");
                                    String no_people_coming = jsonArray.getJSONObject(i).getString("no_people_coming");
                                    String image_url = jsonArray.getJSONObject(i).getString("image_url");

                                    // Invites without a user object are not listed
                                    if (jsonArray.getJSONObject(i).has("user") && (jsonArray.getJSONObject(i).get("user") instanceof JSONObject)) {
                                        String first_name;
                                        if (jsonArray.getJSONObject(i).getJSONObject("user").isNull("user_profile")) {
                                            Log.e("first_name", "first_name");
                                            first_name = "";
                                        } else {
                                            first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                            jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                            jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                        }
                                        try {
                                            first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String organisation = null;
                                        try {
                                            organisation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        String occupation = null;
                                        try {
                                            occupation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String contact_coming = null;
                                        try {
                                            contact_coming = jsonArray.getJSONObject(i).getString("attend");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String contact_coming_count = null;
                                        try {
                                            contact_coming_count = jsonArray.getJSONObject(i).getString("no_people_coming");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        map.put("id", id);
                                        map.put("attend", contact_coming);
                                        map.put("no_people_coming", contact_coming_count);
                                        map.put("to_user", contact_me_or_not);
                                        map.put("first_name", first_name);
                                        map.put("image_url", image_url);
                                        map.put("organization", organisation);
                                        map.put("occupation", occupation);
                                        contact_array_list.add(map);
                                        contactListAdapter = new ContactListAdapter();
                                        listview_contacts.setAdapter(contactListAdapter);
                                    }
                                }
                                if (state != null) {
                                    listview_contacts.onRestoreInstanceState(state);
                                    contactListAdapter.notifyDataSetChanged();
                                }
                                if (pageNumberForEventInviteList == 0) {
                                    if (invitecount.equals("1")) {
                                        txt_inside_contact_black.setText(total_ppl_count);
                                        Log.e("accept", "accept");
                                        txt_inside_contact_green.setText(accept_ppl_count);
                                        Log.e("reject", "reject");
                                        txt_inside_contact_red.setText(reject_ppl_count);
                                    } else {
                                        txt_inside_contact_red.setText(reject_ppl_count);
                                        txt_inside_contact_black.setText(total_ppl_count);
                                        Log.e("accept", "accept");
                                        txt_inside_contact_green.setText(accept_ppl_count);
                                    }
                                }
                            }

                        } else {
                            try {
                                if (pageNumberForEventInviteList == 0) {
                                    contact_array_list.clear();
                                    rly_default_content.setVisibility(View.VISIBLE);
                                    listview_contacts.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        RequestQueue rQueue = getRequestQueue();
        rQueue.add(inviteListRequest);
        rQueue.getCache().remove(event_invite_listWithPagination_url);
    }

    /**
     * Deletes one invite by id with a GET. A success reply with data reloads page 0 of the current
     * tab. An error=true reply shows the server's message.
     */
    private void event_invite_delete(String invit_id) {
        String invite_Delete_url = HowdyUtils.Event_Invite_Delete(LoginSessionManagement.getAccessToken(getApplicationContext()), invit_id);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, invite_Delete_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String error = jsonObject.getString("Error");
                        String message = jsonObject.getString("message");
                        if (error.equals("false")) {

                            if (jsonObject.has("data")) {
                                Toast.makeText(getApplicationContext(), "Event invite deleted", Toast.LENGTH_SHORT).show();
                                // eventInviteList runs asynchronously, so the counts below come
                                // from the list as it stands before the reload. Example: 8 rows
                                // set both the black and red counters to 7. The reload starts
                                // again from the first page and, while invitees remain, rewrites
                                // all three counters.
                                pageNumberForEventInviteList = 0;
                                state = null;
                                eventInviteList();

                                int contact_black = contact_array_list.size() - 1;
                                int contact_red = contact_array_list.size() - 1;
                                if (contact_array_list.size() != 0) {
                                    txt_inside_contact_red.setText(String.valueOf(contact_red));
                                    txt_inside_contact_black.setText(String.valueOf(contact_black));
                                } else if (contact_array_list.size() == 0) {
                                    txt_inside_contact_red.setText("0");
                                    txt_inside_contact_black.setText("0");
                                }
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            if (contact_array_list.size() < 0) {
                                rly_default_content.setVisibility(View.VISIBLE);
                                listview_contacts.setVisibility(View.GONE);

                            } else {
                                rly_default_content.setVisibility(View.GONE);
                                listview_contacts.setVisibility(View.VISIBLE);

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                }
            }
        });
        RequestQueue rQueue = getRequestQueue();
        rQueue.add(postRequest);
        rQueue.getCache().remove(invite_Delete_url);
    }

    /**
     * Posts an invite to the event for one contact or a contact group, sent as form fields. The
     * dialog text depends on is_group: "1" names the group size, "0" shows Loading, and any other
     * value leaves no message. A success is silent and does not reload the list here.
     */
    private void eventInvite(final String mobileNumber, String is_group, String group_count, final String group_contact_id) {
        final ProgressDialog dialog = new ProgressDialog(this);
        if (is_group.equals("1")) {
            dialog.setMessage("Sending Invites to " + group_count + " people. Please wait.");
        } else if (is_group.equals("0")) {
            dialog.setMessage("Loading...");
        }
        dialog.setCancelable(false);
        dialog.show();
        // The URL carries only the access token; the event and the contact travel in the form
        // body.
        String eventInviteUrl = HowdyUtils.Event_Invite(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("eventInviteUrl", eventInviteUrl);
        StringRequest postRequest = new StringRequest(Request.Method.POST, eventInviteUrl, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                // A null body gets a generic toast. A body that is not JSON ends in the catch with
                // no message.
                if (response != null) {
                    Log.e("eventInviteUrlOnResponse", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The toast appears only when Error is "true"; "false" and any other value
                        // show nothing.
                        if (!jsonObject.getString("Error").equals("false") && jsonObject.getString("Error").equals("true")) {
                            CommonUtils.toastShort(Edit_GoTo_Event.this, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    CommonUtils.toastShort(Edit_GoTo_Event.this, "Couldn't reach please try again later");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the captured
                // mobileNumber and group_contact_id are used then. For example, "(012) 345-6789"
                // is sent as "0123456789". A group_contact_id of "0" leaves that field out.
                Map<String, String> params = new HashMap<String, String>();
                // Strip phone number formatting characters
                params.put("username", mobileNumber.replace(" ", "").replace("(", "").replace(")", "").replace("-", ""));
                params.put("event_id", event_id);
                if (!group_contact_id.equals("0")) {
                    params.put("group_contact_id", group_contact_id);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The Content-Type header tells the server the body is URL-encoded form data.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue rQueue = getRequestQueue();
        rQueue.add(postRequest);
        rQueue.getCache().remove(eventInviteUrl);
    }

    /**
     * Binds contact_array_list rows to buy_contact_lst_item views. getCount and getView read the
     * field on each call, so the adapter follows whichever list the field currently holds. getItem
     * returns the position itself, not the row's map.
     */
    private class ContactListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contact_array_list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListViewHolder holder;
            View row = convertView;
            // Rows are recycled. A new row gets a ListViewHolder stored as its tag, and a reused
            // row takes its holder back from the tag.
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.buy_contact_lst_item, null);
                holder = new ListViewHolder();
                holder.img_contact_profile = (ImageView) row.findViewById(R.id.img_contact_profile);
                holder.contact_name = (TextView) row.findViewById(R.id.contact_name);
                holder.contact_number = (TextView) row.findViewById(R.id.contact_number);
                holder.rly_remove = (RelativeLayout) row.findViewById(R.id.rly_remove);
                holder.icon_question_img = (RelativeLayout) row.findViewById(R.id.icon_question_img);
                holder.img_count = (TextView) row.findViewById(R.id.img_count);
                row.setTag(holder);
            } else {
                holder = (ListViewHolder) row.getTag();
            }


            // The remove control shows only when the intent's admin is "1", and "0" hides it. Any
            // other value leaves a recycled row's visibility as it was.
            if (admin.equals("1")) {
                holder.rly_remove.setVisibility(View.VISIBLE);
            } else if (admin.equals("0")) {
                holder.rly_remove.setVisibility(View.GONE);
            }

            // A name stored as the text "null" shows as "No Name". An empty name, set when the
            // profile is null, shows blank.
            if (contact_array_list.get(position).get("first_name").equals("null")) {
                holder.contact_name.setText("No Name");
            } else {
                holder.contact_name.setText(contact_array_list.get(position).get("first_name"));
            }
            Glide.with(getApplicationContext()).load(contact_array_list.get(position).get("image_url")).apply(new RequestOptions().error(R.drawable.howdy_noimg).placeholder(R.drawable.howdy_noimg)).into(holder.img_contact_profile);


            // attend picks the badge: "1" gives green with the number of people coming, "0" gives
            // red with X, and any other value gives yellow with ?. For example, attend "1" with
            // no_people_coming "3" shows a green 3.
            if (contact_array_list.get(position).get("attend").equals("1")) {
                holder.icon_question_img.setBackgroundResource(R.drawable.green_color);
                holder.img_count.setText(contact_array_list.get(position).get("no_people_coming"));
            } else if (contact_array_list.get(position).get("attend").equals("0")) {
                holder.icon_question_img.setBackgroundResource(R.drawable.red_round);
                holder.img_count.setText("X");
            } else {
                holder.icon_question_img.setBackgroundResource(R.drawable.yellow_round);
                holder.img_count.setText("?");
            }
            // Show only the last five characters of the number
            String get_value = contact_array_list.get(position).get("to_user");
            int numberLength = get_value.length();
            // For example, to_user "9876543210" has length 10, so substring(5, 10) gives "43210",
            // which is shown as "********43210".
            String lastFive = get_value.substring(numberLength - 5, numberLength);
            holder.contact_number.setText("********" + lastFive);


            // Asks for confirmation first. OK closes the dialog and deletes the invite whose id
            // sits at this row's bound position.
            holder.rly_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog = new Dialog(Edit_GoTo_Event.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.cancel_event_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);

                    final ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView_success);
                    final TextView textView_dispString = (TextView) dialog.findViewById(R.id.textView_display_msg);
                    final RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                    final RelativeLayout rly_button_no = (RelativeLayout) dialog.findViewById(R.id.rly_button_no);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    textView_dispString.setText("Are you sure want to remove");
                    rly_button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            dialog.cancel();
                            String id = contact_array_list.get(position).get("id");
                            event_invite_delete(id);
                        }
                    });
                    rly_button_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });
            return row;
        }

        private class ListViewHolder {
            ImageView img_contact_profile;
            TextView contact_name;
            TextView contact_number;
            RelativeLayout rly_remove;
            RelativeLayout icon_question_img;
            TextView img_count;

        }
    }

    /**
     * Lists the collected tickets in the ticket dialog, one row per ticket with its ticket id and
     * OTP text. Rows are reused, but their views are looked up on every bind.
     */
    private class EventTicketListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return event_ticketarray_list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;
            if (row == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(R.layout.view_tickets_items, null);
            }

            TextView textView_id = (TextView) row.findViewById(R.id.textView_id);
            TextView textView_name = (TextView) row.findViewById(R.id.textView_name);
            textView_id.setText(event_ticketarray_list.get(position).get("tickets_array_ticket_id"));
            textView_name.setText(event_ticketarray_list.get(position).get("tickets_array_ticket_otp"));
            return row;
        }

    }

    /**
     * Points to the most recently created instance of this activity. onCreate sets it, and
     * onDestroy does not clear it.
     */
    public static Activity activity;

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first. If
        // CommonUtils.NAV_EVENT_BUY_TO_CONTACT_PIC is set, the flag is cleared and no other screen
        // opens. Otherwise SingleEvent_EditActivity starts, with the event id and room list handed
        // over through CommonUtils static fields instead of extras.
        super.onBackPressed();
        if (CommonUtils.NAV_EVENT_BUY_TO_CONTACT_PIC) {
            CommonUtils.NAV_EVENT_BUY_TO_CONTACT_PIC = false;
            finish();
        } else {
            Intent intent = new Intent(this, SingleEvent_EditActivity.class);
            CommonUtils.event_id = event_id;
            CommonUtils.array_room_id = array_room_id;
            startActivity(intent);
            finish();
        }

    }

    ImageView img_inside_chat_mail, img_inside_chat, img_inside_title;
    /**
     * Replaces any running refresh thread with a new one that wakes every second and posts a
     * chat-icon visibility update to the UI thread. It runs until interrupted. An interrupt during
     * sleep throws InterruptedException and ends run(); an interrupt at any other moment is caught
     * by the while test. onPause, onDestroy and the next call to this method all interrupt it.
     */
    private void runUnreadMsgThread(final String matrixRoomId) {
        if (showUnReadMsgThread != null) {
            showUnReadMsgThread.interrupt();
        }
        showUnReadMsgThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(matrixRoomId!=null) {
                                    if (matrixRoomId.length() != 0) {
                                        img_inside_chat_mail.setVisibility(View.GONE);
                                        img_inside_chat.setVisibility(View.VISIBLE);
                                    } else {
                                        img_inside_chat_mail.setVisibility(View.GONE);
                                        img_inside_chat.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    img_inside_chat_mail.setVisibility(View.GONE);
                                    img_inside_chat.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        showUnReadMsgThread.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The thread restarts only through view_call, which onResume calls, and only when
        // event_type_name is non-null.
        if(showUnReadMsgThread!=null) {
            if(showUnReadMsgThread.isAlive()) {
                showUnReadMsgThread.interrupt();
            }
        }
    }

    /**
     * Plus-button mode: 0 opens post creation and 1 opens the contact picker. It starts at 0, and
     * the chat and contacts tabs set it.
     */
    int add = 0;
    /**
     * The one permission requested at run time, with permsRequestCode as its request code.
     * onRequestPermissionsResult matches the same value in its switch.
     */
    String[] perms = {"android.permission.READ_CONTACTS"};

    int permsRequestCode = 200;

    /**
     * True on API 23 (M) and later, since LOLLIPOP_MR1 is API 22. Those versions grant
     * READ_CONTACTS at run time.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {

        // The parameter shadows the field of the same name. Only the first result is checked,
        // matching the single permission requested. An empty result array, as a cancelled request
        // produces, does nothing. A grant opens the contact picker and finishes this activity; a
        // denial shows a toast.
        switch (permsRequestCode) {

            case 200:

                if (grantResults.length > 0) {
                    boolean readAccepted = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
                    if (readAccepted) {
                        Log.e("", "");
                        Intent call_add_contact = new Intent(Edit_GoTo_Event.this, MultipleContactActivity.class);
                        call_add_contact.putExtra("contact_pick", "events");
                        call_add_contact.putExtra("event_id", event_id);
                        call_add_contact.putExtra("event_title", event_title);
                        call_add_contact.putExtra("matrix_room_id", matrix_room_id);
                        call_add_contact.putStringArrayListExtra("array_room_id", array_room_id);
                        call_add_contact.putExtra("admin", admin);
                        startActivity(call_add_contact);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.due_to_missing_permission), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Requests up to five of the event's posts, newest id first, after skipping total_count posts,
     * and appends them to modelList. The scroll listener passes the current item count. The chat
     * tab and onResume pass 0 after resetting modelList.
     */
    public void loadfeeds(final int total_count) {

        // For example, total_count 10 yields {"order":"id desc","limit":"5","skip":" 10"} followed
        // by a newline, which is appended as is after &filter=.
        String filter = "{\"order\":\"id desc\",\"limit\":\"5\",\"skip\":\" " + total_count + "\"}\n";
        // The feed URL names the event by id with the "events" type, and the paging filter is
        // added as a query parameter.
        String getfeeds_url = HowdyUtils.getEventsFeedslist(event_id, "events", LoginSessionManagement.getAccessToken(Edit_GoTo_Event.this));
        getfeeds_url = getfeeds_url + "&filter=" + filter;

        Log.e("getfeeds_url", getfeeds_url);
        StringRequest reg = new StringRequest(StringRequest.Method.GET, getfeeds_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The shared dialog and the load-more spinner are dismissed for every reply,
                // whichever request started them.
                if (dialog != null) {
                    dialog.dismiss();
                }
                loadmoreProgress.setVisibility(View.GONE);
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("onResponse--se", response);
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        // Success means an error object whose code is 0. _metadata.total is read
                        // before that test, so a reply without _metadata ends in the catch with
                        // nothing added.
                        JSONObject jsonObject = jsonObject1.getJSONObject("error");
                        JSONObject jsonObject2 = jsonObject1.getJSONObject("_metadata");
                        maxCount = jsonObject2.getInt("total");
                        if (jsonObject.getInt("code") == 0) {
                            if (jsonObject1.has("data")) {
                                JSONArray jArray = jsonObject1.getJSONArray("data");
                                // A page shorter than five rows means no more posts remain. For
                                // example, three rows mark the feed completed, and scrolling to
                                // the end then requests nothing more.
                                if (jArray.length() < 5) {
                                    isLoadMoreCompleted = true;
                                }
                                // An empty first page shows the create-post prompt; an empty later
                                // page does not.
                                if (total_count == 0 && jArray.length() == 0) {
                                    rly_default_create_txt.setVisibility(View.VISIBLE);
                                    txt_create_event.setText("Create a Private or Public feed");
                                    textView_default_msg.setText("Let's get started. Create a private feeds or invite the whole world for a public feeds.You can even sell tickets and checkin guests. What are you waiting for?");
                                }

                                int currentSize = modelList.size();
                                for (int i = 0; i < jArray.length(); i++) {

                                    // Every post's status_videos and status_images arrays must
                                    // exist. A video post uses its first video plus its first
                                    // image if there is one. An image-only post uses its first
                                    // image, and any other post is text only.
                                    JSONObject jsonObject4 = jArray.getJSONObject(i);

                                    if (jsonObject4.getJSONArray("status_videos").length() > 0) {
                                        String statusVideo = jsonObject4.getJSONArray("status_videos").getString(0);
                                        String statusImage = "";
                                        if (jsonObject4.getJSONArray("status_images").length() > 0) {
                                            statusImage = jsonObject4.getJSONArray("status_images").getString(0);
                                        }
                                        modelList.add(new FeedsListModel(statusVideo, statusImage, jsonObject4));
                                    } else if (jsonObject4.getJSONArray("status_images").length() > 0) {
                                        String statusImage = jsonObject4.getJSONArray("status_images").getString(0);
                                        modelList.add(new FeedsListModel(statusImage, jsonObject4));
                                    } else {
                                        modelList.add(new FeedsListModel(jsonObject4));
                                    }
                                }

                                if (jArray.length() > 0) {
                                    rly_default_create_txt.setVisibility(View.GONE);
                                }

                                // Both branches hand the list to the adapter and notify it. For a
                                // load not started by scrolling, the recycler is scrolled one
                                // pixel down and back, which leaves the position unchanged but
                                // produces scroll events, and the event's badge is updated.
                                if (isLoadMoreRunning) {
                                    mAdapter.update(modelList);
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.notifyItemRangeInserted(currentSize, jArray.length());
                                } else {
                                    mAdapter.update(modelList);
                                    mAdapter.notifyDataSetChanged();
                                    mAdapter.notifyItemRangeInserted(currentSize, jArray.length());
                                    recyclerView.smoothScrollBy(0, 1);
                                    recyclerView.smoothScrollBy(0, -1);
                                    badgeUpdateApi();
                                }
                                // isLoadMoreRunning is cleared here, and again once any response
                                // or error has been handled.
                                isLoadMoreRunning = false;
                                // Paging also ends once the offset reaches the total. For example,
                                // with maxCount 12, a load at skip 10 passes this test, but its
                                // two-row page has already marked the feed completed above.
                                if (total_count >= maxCount) {
                                    isLoadMoreCompleted = true;
                                }
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                isLoadMoreRunning = false;
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // An error hides the spinner and clears the running flag but leaves
                // isLoadMoreCompleted unchanged, so the next settled scroll at the end tries
                // again.
                if (error != null) {
                    dialog.dismiss();
                }
                loadmoreProgress.setVisibility(View.GONE);
                isLoadMoreRunning = false;
            }
        }

        );

        RequestQueue rQueue = getRequestQueue();
        rQueue.add(reg);
        rQueue.getCache().remove(getfeeds_url);
        // Responses are not cached. The retry policy sets a 30 second timeout and zero retries.
        reg.setShouldCache(false);
        reg.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Sends a PUT carrying the event id, the "event" type, the partner id and the access token.
     * The reply is only logged, and errors are ignored. loadfeeds calls it after loads not started
     * by scrolling, with the same no-cache, 30-second, no-retry settings.
     */
    public void badgeUpdateApi() {
        String notification_update = HowdyUtils.badgeUpdateApi(event_id, "event", CommonUtils.partner_id, LoginSessionManagement.getAccessToken(Edit_GoTo_Event.this));

        Log.e("getfeeds_url", notification_update);
        StringRequest badgeRequest = new StringRequest(com.android.volley.Request.Method.PUT, notification_update, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("onResponse--se", response);

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        RequestQueue rQueue = getRequestQueue();
        rQueue.add(badgeRequest);
        rQueue.getCache().remove(notification_update);
        badgeRequest.setShouldCache(false);
        badgeRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatchers, ends the icon thread, stops video playback in the
        // recycler and deletes temporary files under the cache directory.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
        if (showUnReadMsgThread != null) {
            showUnReadMsgThread.interrupt();
        }
        recyclerView.stopVideos();
        Log.e("onDestroy", "");
        LoginSessionManagement.deleteTempFiles(getCacheDir());
    }

    @Override
    public void onLowMemory() {
        // Frees the same video and temporary-file resources as onDestroy, while leaving the queue
        // and the icon thread running.
        super.onLowMemory();
        recyclerView.stopVideos();
        Log.e("onDestroy", "");
        LoginSessionManagement.deleteTempFiles(getCacheDir());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Null until the first invitee row is added, which is why the tab handlers check it before
     * notifying.
     */
    ContactListAdapter contactListAdapter;

    EventTicketListAdapter eventTicketListAdapter;

    @Override
    protected void onResume() {
        // Runs after onCreate and again on every return to the screen. The feed restarts from skip
        // 0 with a new list. view_call refreshes the event details and restarts the icon thread
        // that onPause stopped.
        modelList = new ArrayList<>();
        isLoadMoreCompleted = false;
        loadfeeds(0);
        view_call();
        super.onResume();

    }

    /**
     * Returns true when getPackageInfo finds the package.
     */
    private boolean appInstalledOrNot(String packageName) {
        // GET_ACTIVITIES asks for activity details as well, but only whether the lookup throws
        // NameNotFoundException decides the result.
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

}
