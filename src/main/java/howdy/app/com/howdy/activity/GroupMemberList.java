/*
 * Shows a group's members and its feed on one screen. The member half lists invites under three
 * tabs (all invites, coming, not coming) with three counters; onResume and the contacts tab call
 * View_call, which reads the group's settings and starts eventInviteList for the selected tab.
 * Scrolling to the end of the list pulls further pages through eventInviteListWithPagination,
 * gated by restrictPaginationEventInvitePagination so that a new page is asked for only after an
 * accepted response. The feed half, opened by the chat tab, fetches five posts per call through
 * loadfeeds into an autoplay video list. The plus button, the add-contacts button and the
 * empty-state area open MultipleContactActivity, and the plus button first asks for READ_CONTACTS
 * on API 23 and later. Requests go through one lazily built Volley queue that onDestroy stops,
 * except the later member pages, which are handed to CommonUtils.timeOutError.
 */
package howdy.app.com.howdy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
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
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.adapters.FeedsListAdapter;
import howdy.app.com.howdy.adapters.FeedsListModel;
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
 * A plain Activity, so it calls requestPermissions itself and guards that call by API level. Its
 * state lives in instance fields that the Volley response callbacks write on the main thread,
 * while the four public static fields are shared by every instance and can be read from other
 * classes.
 */
public class GroupMemberList extends Activity {
    static final int PICK_CONTACT = 1;
    public static String event = "event";
    /**
     * "1" while the all-invites tab is selected and "0" for the coming and not-coming tabs. Being
     * static, it keeps the value of the last tab chosen, even across instances of this screen.
     */
    public static String invitecount = "1";
    /**
     * Goes into the coming/not-coming URLs: "1" selects the coming list and "0" the not-coming
     * list. The all-invites tab sets it to empty, and the URL for that tab does not take it.
     */
    public static String userComingOrNot = "";
    /**
     * Holds the most recently created instance; onCreate overwrites it, and nothing in this class
     * clears it again.
     */
    public static Activity activity;
    /**
     * event_id identifies the group in every request URL built here. str_title starts from the
     * launching intent and is replaced by the server's title once View_call succeeds.
     */
    String mobileNumber, View_id, str_title, event_id, matrix_room_id, show_id, event_title, attend, alert, total_ticket;

    ProgressDialog dialog;
    RelativeLayout btn_rly_contact_plus;
    TextView txt_inside_contact_green, txt_inside_contact_black, txt_inside_contact_red, txt_event_title;
    ImageView img_inside_title, img_inside_chat_mail, img_inside_chat;
    ListView listview_contacts, listview_tickets_details;
    RelativeLayout rly_btn_add_contacts, rlyout_bottom_contacts, rlyout_bottom_map, rlyout_bottom_agenda, rlyout_bottom_ticket, rlyout_bottom_chat, rly_back_arrow;
    RelativeLayout rly_default_content;
    RelativeLayout rly_default_create_txt;
    TextView txt_create_event, textView_default_msg;
    LinearLayout llyout_default;
    TextView textView_default_msg_add_contacts;
    /**
     * Filled by View_call from is_paid_group, privacy_id and group_type. All three stay 0 until
     * that call succeeds, so until then the ticket tab only shows its "not a Paid Event" toast and
     * the picker receives group_type 0.
     */
    int is_paid, privacy_id, group_type;
    /**
     * Member rows, one map per invite with the keys id, attend, no_people_coming, to_user,
     * first_name, profile_image, organisation and occupation. A tab change assigns a new empty
     * list, a first-page response clears it, and later pages append to it.
     */
    private ArrayList<HashMap<String, String>> contact_array_list;
    /**
     * Ticket rows built by Ticket_array_show and read by EventTicketListAdapter; a new list is
     * created on each successful load, so a dialog never shows rows from an earlier load.
     */
    private ArrayList<HashMap<String, String>> event_ticketarray_list;
    /**
     * Created empty in onCreate and passed to the agenda screen, and to CommonUtils by
     * openContactPicker.
     */
    ArrayList<String> array_room_id;
    RelativeLayout rlInviteSentTo, rlComingUsers, rlNotComingUsers;
    RelativeLayout rlInviteSentToInner, rlComingUsersInner, rlNotComingUsersInner;
    RelativeLayout rly_back_home;
    /**
     * Until View_call succeeds, aDmin stays "0" and privacy_id stays 0. In that window the
     * plus button matches none of its branches, and a tap does nothing.
     */
    String aDmin = "0", home = "";
    /**
     * Replaced each time a page of members is parsed; the tab listeners notify it only if one has
     * been created.
     */
    ContactListAdapter contactListAdapter;
    EventTicketListAdapter eventTicketListAdapter;
    String tickets_array = "0";
    /**
     * Zero-based page of the selected tab. eventInviteList and the tab listeners reset it to 0,
     * and the scroll listener adds 1 just before each further page request, so the second page
     * requested is page 1.
     */
    int pageNumberForEventInviteList = 0;
    /**
     * Paging gate: null means no further page may be requested. An accepted response (Error
     * "false") from either loader sets it to "fulFilled", and the scroll listener clears it before
     * asking for the next page. A response that is not accepted leaves it null, which ends paging
     * until the next accepted response.
     */
    String restrictPaginationEventInvitePagination = null;
    /**
     * List scroll position saved just before a page request and restored after a new adapter has
     * been attached, because attaching an adapter puts the list back at its top.
     */
    Parcelable state = null;
    /**
     * The one permission asked for before the contact picker; with a single entry, only the first
     * grant result matters in onRequestPermissionsResult.
     */
    String[] perms = {
            "android.permission.READ_CONTACTS"
    };
    /**
     * Request code matched in onRequestPermissionsResult; results arriving with any other code are
     * ignored there.
     */
    int permsRequestCode = 200;
    /**
     * Selected member tab: 0 all invites, 1 coming, 2 not coming. Value 0 picks the invite-list
     * URLs, and any other value picks the coming/not-coming URLs built with userComingOrNot.
     */
    int index_segment = 0;
    RelativeLayout feedsLayout;
    private FeedsListAdapter mAdapter;
    Picasso picasso;
    /**
     * Total number of feed items, read from _metadata.total on each feed response and compared
     * against the skip offset to decide whether loading is finished.
     */
    int maxCount;
    /**
     * Feed items shown by mAdapter. The chat tab replaces this list with a new empty one before
     * reloading, and loadfeeds hands the current list to mAdapter.update after each page, so the
     * adapter follows the replacement.
     */
    private ArrayList<FeedsListModel> modelList = new ArrayList<>();
    private boolean isLoadMoreRunning = false;
    private boolean isLoadMoreCompleted = false;
    private AAH_CustomRecyclerView recyclerView;
    LinearLayout loadmoreProgress;
    Thread showUnReadMsgThread;
    /**
     * Built on first use by getRequestQueue and stopped and cleared in onDestroy.
     */
    private RequestQueue requestQueue;
    int add = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_activity_memberlist);
        array_room_id = new ArrayList<>();
        activity = this;
        event_id = getIntent().getStringExtra("event_id");
        // The intent's title is trimmed and shown in the header until View_call writes the
        // server's title over it.
        str_title = getIntent().getStringExtra("str_title").trim();

        btn_rly_contact_plus = findViewById(R.id.btn_rly_contact_plus);
        txt_inside_contact_black = findViewById(R.id.txt_inside_contact_black);
        txt_inside_contact_green = findViewById(R.id.txt_inside_contact_green);
        txt_inside_contact_red = findViewById(R.id.txt_inside_contact_red);
        rly_btn_add_contacts = findViewById(R.id.rly_btn_add_contacts);
        textView_default_msg_add_contacts = findViewById(R.id.textView_default_msg_add_contacts);
        rlyout_bottom_contacts = findViewById(R.id.rlyout_bottom_contacts);
        rlyout_bottom_map = findViewById(R.id.rlyout_bottom_map);
        rlyout_bottom_agenda = findViewById(R.id.rlyout_bottom_agenda);
        rlyout_bottom_ticket = findViewById(R.id.rlyout_bottom_ticket);
        rlyout_bottom_chat = findViewById(R.id.rlyout_bottom_chat);
        feedsLayout = findViewById(R.id.feedsLayout);
        img_inside_chat_mail = findViewById(R.id.img_inside_chat_mail);
        img_inside_chat = findViewById(R.id.img_inside_chat);
        txt_event_title = findViewById(R.id.txt_event_title);
        rly_back_arrow = findViewById(R.id.rly_back_arrow);
        rly_default_content = findViewById(R.id.rly_default_content);
        listview_contacts = findViewById(R.id.listview_contacts);
        contact_array_list = new ArrayList<HashMap<String, String>>();

        rlInviteSentTo = findViewById(R.id.rlyout_contact_black);
        rlInviteSentToInner = findViewById(R.id.rlyout_contact_black_inner);
        rlComingUsers = findViewById(R.id.rlyout_contact_green);
        rlComingUsersInner = findViewById(R.id.rlyout_contact_green_inner);
        rlNotComingUsers = findViewById(R.id.rlyout_contact_red);
        rlNotComingUsersInner = findViewById(R.id.rlyout_contact_red_inner);
        rly_back_home = findViewById(R.id.rly_back_home);

        // The all-invites tab starts highlighted, matching index_segment 0 and the first member
        // load.
        rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_selected_tab));
        rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_selected_tab));

        img_inside_title = findViewById(R.id.img_inside_title);
        // With a partner id set, the header image loads the partner logo URL stored in the login
        // session; otherwise the image is made visible with whatever the layout gives it.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }
        txt_event_title.setText(str_title);
        if (home.equals("1")) {
            rly_back_arrow.setVisibility(View.GONE);
            rly_back_home.setVisibility(View.VISIBLE);
        } else {
            rly_back_arrow.setVisibility(View.VISIBLE);
            rly_back_home.setVisibility(View.GONE);
        }

        recyclerView = (AAH_CustomRecyclerView) findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = findViewById(R.id.rly_default_create_txt);
        txt_create_event = findViewById(R.id.txt_create_event);
        textView_default_msg = findViewById(R.id.textView_default_msg);

        // Opens the contact picker for this group and finishes the screen. The intent itself
        // carries only contact_pick and group_type, so the group id, title and View_id are left in
        // CommonUtils static fields for the next screen.
        rly_btn_add_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupMemberList.this, MultipleContactActivity.class);
                intent.putExtra("contact_pick", "groups");
                intent.putExtra("group_type", group_type);
                CommonUtils.event_id = event_id;
                CommonUtils.event_title = str_title;
                CommonUtils.view_id = View_id;
                startActivity(intent);
                finish();
            }
        });

        // Starts the feed editor in its first-post mode with the profile user id "0" and the
        // private extra set to 1.
        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), FeedAddEdit.class);
                intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                intent.putExtra("user_idprofile", "0");
                intent.putExtra("private", 1);
                startActivity(intent);
            }
        });

        // Shared progress dialog: the chat tab shows it before loadfeeds, and loadfeeds dismisses
        // it on success or error; the other requests build their own dialogs.
        dialog = new ProgressDialog(GroupMemberList.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        // The adapter is created once over modelList; later loads pass it the current list through
        // update instead of creating a new adapter.
        mAdapter = new FeedsListAdapter(modelList, picasso, GroupMemberList.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Autoplay setup: only the first visible video plays, videos are downloaded into a MyVideo
        // folder under the app's files directory, and the visible-percent threshold is set to 50.
        recyclerView.setActivity(this);
        recyclerView.setPlayOnlyFirstVideo(true);
        recyclerView.setCheckForMp4(false);
        recyclerView.setDownloadPath(GroupMemberList.this.getFilesDir() + "/MyVideo");
        recyclerView.setDownloadVideos(true);
        recyclerView.setVisiblePercent(50f);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setDrawingCacheEnabled(true);

        listview_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(GroupMemberList.this);
                // Get the layout inflater
                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_contact, null);
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                builder.setView(dialogView);
                builder.setCancelable(false);

                TextView name_txt, occupation_txt, org_txt;
                ImageView img_contact_profile, img_icon_cancel;
                name_txt = (TextView) dialogView.findViewById(R.id.textView2);
                img_contact_profile = (ImageView) dialogView.findViewById(R.id.img_contact_profile);
                img_icon_cancel = (ImageView) dialogView.findViewById(R.id.img_icon_cancel);
                occupation_txt = (TextView) dialogView.findViewById(R.id.textView3);
                org_txt = (TextView) dialogView.findViewById(R.id.organisation_tv);

                final AlertDialog dialog_normal = builder.create();
                dialog_normal.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));

                if (!contact_array_list.get(position).get("first_name").equals("null") && !(contact_array_list.get(position).get("first_name")).equals(null)) {
                    String names = contact_array_list.get(position).get("first_name");
                    name_txt.setText(names);
                } else name_txt.setText("No name");
                String occ = contact_array_list.get(position).get("occupation");
                occupation_txt.setText(occ);
                String org = contact_array_list.get(position).get("organisation");
                org_txt.setText(org);

                img_icon_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_normal.cancel();
                    }
                });

                dialog_normal.show();
            }
        });

        // The map screen receives the group id, title, home flag and the room ids currently held
        // in CommonUtils.
        rlyout_bottom_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent map_go = new Intent(GroupMemberList.this, Event_goto_map_buyActivity.class);
                map_go.putExtra("event_id", event_id);
                map_go.putExtra("event_title", str_title);
                map_go.putExtra("show_id", show_id);
                map_go.putExtra("str_title", str_title);
                map_go.putExtra("home", home);
                map_go.putStringArrayListExtra("array_room_id", CommonUtils.array_room_id);
                startActivity(map_go);
            }
        });


        // The agenda screen receives the same ids plus is_paid, which is still 0 if View_call has
        // not yet succeeded.
        rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent agenda_goto = new Intent(GroupMemberList.this, Event_buy_ViewAgenda_Activity.class);
                agenda_goto.putExtra("event_id", event_id);
                agenda_goto.putExtra("event_title", str_title);
                agenda_goto.putExtra("show_id", show_id);
                agenda_goto.putExtra("str_title", str_title);
                agenda_goto.putExtra("home", home);
                agenda_goto.putStringArrayListExtra("array_room_id", array_room_id);
                agenda_goto.putExtra("is_paid", is_paid);
                startActivity(agenda_goto);
            }
        });


        // is_paid comes from View_call: 0 gives a toast, and any other value loads and shows the
        // ticket list.
        rlyout_bottom_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_paid == 0) {
                    CommonUtils.toastShort(GroupMemberList.this, "This is not a Paid Event");
                } else {
                    Ticket_array_show();
                }

            }
        });


        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        rly_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Three conditions open the picker: admin flag "1", privacy_id 3 or privacy_id 1, tested
        // in that order with identical bodies. On API 23 and later a tap only asks for
        // READ_CONTACTS, and the picker opens from onRequestPermissionsResult once granted; below
        // that the picker opens at once. Example: aDmin "0" with privacy_id 2 matches no branch.
        btn_rly_contact_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (aDmin.equals("1")) {
                    if (canMakeSmores()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(perms, permsRequestCode);
                        }
                    } else {
                        openContactPicker();
                    }
                } else if (privacy_id == 3) {
                    if (canMakeSmores()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(perms, permsRequestCode);
                        }
                    } else {
                        openContactPicker();
                    }
                } else if (privacy_id == 1) {
                    if (canMakeSmores()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(perms, permsRequestCode);
                        }
                    } else {
                        openContactPicker();
                    }
                }
            }
        });

        // Chat tab: shows the feed panel, starts an empty feed list and loads the first five items
        // from offset 0 with the shared dialog on screen.
        rlyout_bottom_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

        // Contacts tab: hides the feed panel and calls View_call, which reloads the group settings
        // and then the member list of the selected tab.
        rlyout_bottom_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                add = 1;
                feedsLayout.setVisibility(View.GONE);
                rlyout_bottom_contacts.setBackgroundResource(R.color.green_900);
                rlyout_bottom_chat.setBackgroundResource(R.color.black);
                View_call();
            }
        });

        // Tapping a member opens a non-cancelable dialog with that row's name, occupation,
        // organisation and photo; only the cancel icon closes it.
        listview_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v,
                                    final int position, long id) {

                AlertDialog.Builder builder = new AlertDialog.Builder(GroupMemberList.this);
                // Get the layout inflater
                LayoutInflater inflater =
                        (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_contact, null);
                // Inflate and set the layout for the dialog
                // Pass null as the parent view because its going in the dialog layout
                builder.setView(dialogView);
                builder.setCancelable(false);

                TextView name_txt, occupation_txt, org_txt;
                ImageView img_contact_profile, img_icon_cancel;
                name_txt = (TextView) dialogView.findViewById(R.id.textView2);
                img_contact_profile = (ImageView) dialogView.findViewById(R.id.img_contact_profile);
                img_icon_cancel = (ImageView) dialogView.findViewById(R.id.img_icon_cancel);
                occupation_txt = (TextView) dialogView.findViewById(R.id.textView3);
                org_txt = (TextView) dialogView.findViewById(R.id.organisation_tv);

                final AlertDialog dialog_normal = builder.create();
                dialog_normal.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));

                // "No name" covers both a missing first_name and the text "null", which org.json's
                // getString returns for a JSON null value.
                if (contact_array_list.get(position).get("first_name") != null && !contact_array_list.get(position).get("first_name").equals("null")) {
                    String names = contact_array_list.get(position).get("first_name");
                    name_txt.setText(names);
                } else name_txt.setText("No name");
                String occ = contact_array_list.get(position).get("occupation");
                occupation_txt.setText(occ);
                String org = contact_array_list.get(position).get("organisation");
                org_txt.setText(org);
                // A null image value leaves the dialog's image as inflated, an empty string loads
                // the placeholder drawable, and anything else is loaded as a URL.
                if (contact_array_list.get(position).get("profile_image") != null) {
                    if (!(contact_array_list.get(position).get("profile_image")).toString().equals("")) {
                        Picasso.with(getApplicationContext())
                                .load((contact_array_list.get(position).get("profile_image")).toString())
                                .into(img_contact_profile);
                    } else
                        Picasso.with(getApplicationContext())
                                .load(R.drawable.howdy_noimg)
                                .into(img_contact_profile);
                }

                img_icon_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_normal.cancel();
                    }
                });

                dialog_normal.show();
            }
        });

        listview_contacts.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // loads the next page once the last item becomes visible

                if (visibleItemCount == totalItemCount) {
                    // When every row fits on screen the list cannot scroll, so no further page is
                    // requested from here.
                    System.out.println("too little items to use a ScrollView!");

                } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Reached when the last row is on screen, e.g. firstVisibleItem 14 with 6
                    // visible of 20 rows gives 14 + 6 = 20. The position is saved first; a request
                    // goes out only if the gate is set, and the gate is cleared before the call so
                    // that repeated scroll events do not request the same page twice.
                    state = listview_contacts.onSaveInstanceState();
                    if (restrictPaginationEventInvitePagination != null) {
                        restrictPaginationEventInvitePagination = null;
                        pageNumberForEventInviteList = pageNumberForEventInviteList + 1;
                        eventInviteListWithPagination();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {
            }
        });

        // All-invites tab: highlights itself, dims the other two tabs, resets paging and empties
        // the list before loading page 0.
        rlInviteSentTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_selected_tab));
                rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_selected_tab));
                rlComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                invitecount = "1";
                userComingOrNot = "";
                index_segment = 0;
                pageNumberForEventInviteList = 0;
                // A new empty list is assigned; the adapter reads contact_array_list through the
                // field, so the notify call shows the empty list until the load returns.
                contact_array_list = new ArrayList<HashMap<String, String>>();
                if (contactListAdapter != null)
                    contactListAdapter.notifyDataSetChanged();
                eventInviteList();
            }
        });

        rlComingUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_selected_tab));
                rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_selected_tab));
                rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                // invitecount "0" with userComingOrNot "1" selects the coming-members URL.
                invitecount = "0";
                userComingOrNot = "1";
                index_segment = 1;
                pageNumberForEventInviteList = 0;
                contact_array_list = new ArrayList<HashMap<String, String>>();
                if (contactListAdapter != null)
                    contactListAdapter.notifyDataSetChanged();
                eventInviteList();
            }
        });
        // Tapping the empty-state area also opens the picker, but it keeps this screen open and
        // sets none of the CommonUtils values.
        rly_default_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GroupMemberList.this, MultipleContactActivity.class);
                intent.putExtra("contact_pick", "groups");
                intent.putExtra("group_type", group_type);
                startActivity(intent);
            }
        });
        rlNotComingUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_un_selected_tab));
                rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_selected_tab));
                rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMemberList.this, R.color.edit_go_to_event_selected_tab));
                // userComingOrNot "0" selects the not-coming members through the same URL builder
                // as the coming tab.
                invitecount = "0";
                userComingOrNot = "0";
                index_segment = 2;
                pageNumberForEventInviteList = 0;
                contact_array_list = new ArrayList<HashMap<String, String>>();
                if (contactListAdapter != null)
                    contactListAdapter.notifyDataSetChanged();
                eventInviteList();
            }
        });


    }

    /**
     * True when the package manager finds the given package name; NameNotFoundException is its
     * not-installed answer and becomes false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Stores the group's id, title, View_id, show_id, home flag and room ids in CommonUtils static
     * fields, then starts the picker and finishes, so the values outlive this instance. Called
     * from the plus button directly below API 23 and from onRequestPermissionsResult once the
     * permission is granted.
     */
    private void openContactPicker() {
        Intent intent = new Intent(GroupMemberList.this, MultipleContactActivity.class);
        intent.putExtra("contact_pick", "groups");
        intent.putExtra("group_type", group_type);
        CommonUtils.event_id = event_id;
        CommonUtils.event_title = str_title;
        CommonUtils.view_id = View_id;
        CommonUtils.show_id = show_id;
        CommonUtils.home = home;
        CommonUtils.array_room_id = array_room_id;
        startActivity(intent);
        finish();
    }

    /**
     * Creates one queue per instance from the application context on first use; after onDestroy
     * clears the field, a later call would build a fresh queue.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onResume() {
        super.onResume();
        View_call();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (showUnReadMsgThread != null) {
            if (showUnReadMsgThread.isAlive()) {
                showUnReadMsgThread.interrupt();
            }
        }
    }

    /**
     * Loads the user's events with their ticket details and shows the tickets for this group. An
     * entry counts only when admin is "0", its EventInvites array is non-empty and its id equals
     * event_id; each of its TicketDetails becomes a row. No rows gives a "No ticket's" dialog,
     * otherwise a dialog lists the rows.
     */
    private void Ticket_array_show() {
        String Event_tickets_list = HowdyUtils.Event_Tickets_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("event_tickets_data_url", Event_tickets_list);

        final ProgressDialog dialog = new ProgressDialog(GroupMemberList.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.GET, Event_tickets_list,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // A body starting with <HTML> is treated as a failed call, and only the
                        // dialog is dismissed.
                        if (response != null && !response.startsWith("<HTML>")) {

                            Log.e("onResponse", response);
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject object = new JSONObject(response);
                                // A string "false" in Error means success; any other value shows
                                // the server message as a toast. If Error or message is missing,
                                // getString throws and the catch below ends the parse.
                                String resp = object.getString("Error");
                                String message = object.getString("message");
                                if (resp.equals("false")) {
                                    if (object.has("data")) {

                                        event_ticketarray_list = new ArrayList<HashMap<String, String>>();

                                        JSONArray array = object.getJSONArray("data");
                                        for (int i = 0; i < array.length(); i++) {
                                            // Any missing key in this outer part throws and
                                            // abandons the whole list through the outer catch;
                                            // only the TicketDetails block below has its own
                                            // catch, which skips just that entry.
                                            String ids = array.getJSONObject(i).getString("id");
                                            Log.e("ids", ids);
                                            final String title = array.getJSONObject(i).getString("title");
                                            final String description = array.getJSONObject(i).getString("description");
                                            final String address = array.getJSONObject(i).getString("address");
                                            final String is_active = array.getJSONObject(i).getString("is_active");
                                            final String cancel_status = array.getJSONObject(i).getString("guest_invite");
                                            // This local shadows the is_paid field, which keeps
                                            // the value View_call gave it.
                                            final String is_paid = array.getJSONObject(i).getString("is_paid");
                                            final String is_guest = array.getJSONObject(i).getString("is_guest");

                                            final String event_idss = array.getJSONObject(i).getJSONObject("event_type").getString("id");
                                            final String event_names = array.getJSONObject(i).getJSONObject("event_type").getString("name");
                                            final String event_user_id = array.getJSONObject(i).getJSONObject("user").getString("id");
                                            final String event_profile_id = array.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("id");
                                            final String event_profile_first_names = array.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                            String event_date = array.getJSONObject(i).getString("event_date");
                                            String event_month = array.getJSONObject(i).getString("event_month");
                                            String event_time = array.getJSONObject(i).getString("event_time");

                                            String admin = array.getJSONObject(i).getString("admin");
                                            Log.e("admin", admin);
                                            String image_url = array.getJSONObject(i).getString("image_url");
                                            Log.e("image_url", image_url);

                                            // Example: with event_id "42", an entry with id "42",
                                            // admin "0", two EventInvites and three TicketDetails
                                            // adds three rows; the same entry with admin "1" or
                                            // with id "43" adds none.
                                            if (admin.equals("0") && array.getJSONObject(i).getJSONArray("EventInvites").length() != 0) {
                                                try {
                                                    JSONArray ticketDetails = array.getJSONObject(i).getJSONArray("TicketDetails");
                                                    Log.e("image_url", "image_url");

                                                    if (event_id.equals(ids)) {
                                                        for (int k = 0; k < ticketDetails.length(); k++) {
                                                            HashMap<String, String> hashMap = new HashMap<String, String>();

                                                            String tickets_array_id = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getString("id");
                                                            String tickets_array_user_id = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getString("user_id");
                                                            String tickets_array_event_owner_id = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getString("event_owner_id");
                                                            String tickets_array_event_id = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getString("event_id");
                                                            String tickets_array_ticket_otp = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getString("ticket_otp");
                                                            String tickets_array_is_checkin = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getString("is_checkin");
                                                            String tickets_array_ticket_id = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getString("ticket_id");
                                                            String tickets_array_event_ticket = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("id");
                                                            String tickets_array_event_ticket_user_id = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("user_id");
                                                            String tickets_array_event_ticket_event_id = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("event_id");
                                                            String tickets_array_event_ticket_type = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("type");
                                                            String tickets_array_event_ticket_price = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("price");
                                                            String tickets_array_event_ticket_ticket = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("ticket");
                                                            String tickets_array_event_ticket_event_tickets = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("event_tickets");
                                                            String tickets_array_event_ticket_currency_type = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("currency_type");
                                                            String tickets_array_event_ticket_is_buy = array.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(k).getJSONObject("event_ticket").getString("is_buy");

                                                            // Each row keeps the OTP, ticket id, event ticket
                                                            // id, its user id, its event id and its type; the
                                                            // adapter shows only type and OTP.
                                                            hashMap.put("tickets_array_ticket_otp", tickets_array_ticket_otp);
                                                            hashMap.put("tickets_array_ticket_id", tickets_array_ticket_id);
                                                            hashMap.put("tickets_array_event_ticket", tickets_array_event_ticket);
                                                            hashMap.put("tickets_array_event_ticket_user_id", tickets_array_event_ticket_user_id);
                                                            hashMap.put("tickets_array_event_ticket_event_id", tickets_array_event_ticket_event_id);
                                                            hashMap.put("tickets_array_event_ticket_type", tickets_array_event_ticket_type);
                                                            event_ticketarray_list.add(hashMap);

                                                        }
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                        // No row was collected, including when no entry matched
                                        // this group.
                                        if (event_ticketarray_list.size() == 0) {
                                            final Dialog dialog1 = new Dialog(GroupMemberList.this);
                                            dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog1.setContentView(R.layout.cancel_event_dialog);
                                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            dialog1.setCanceledOnTouchOutside(false);


                                            Log.e("image_url1", "image_url");
                                            ImageView imageView = (ImageView) dialog1.findViewById(R.id.imageView_success);
                                            TextView textView = (TextView) dialog1.findViewById(R.id.textView_display_msg);
                                            RelativeLayout rly_button_ok = (RelativeLayout) dialog1.findViewById(R.id.rly_button_ok);
                                            RelativeLayout rly_button_no = (RelativeLayout) dialog1.findViewById(R.id.rly_button_no);

                                            TextView textView_btn_ok = (TextView) dialog1.findViewById(R.id.textView_btn_ok);
                                            TextView textView_btn_no = (TextView) dialog1.findViewById(R.id.textView_btn_no);

                                            textView_btn_ok.setText("Ok !");
                                            textView_btn_no.setText("Cancel");
                                            dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            textView.setText("No ticket's");


                                            // Both buttons of the empty-result dialog only close
                                            // it.
                                            rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog1.cancel();
                                                }
                                            });
                                            rly_button_no.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog1.cancel();
                                                }
                                            });
                                            dialog1.show();
                                        } else {
                                            final Dialog dialog2 = new Dialog(GroupMemberList.this);
                                            dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                            dialog2.setContentView(R.layout.view_tickets);
                                            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            dialog2.setCanceledOnTouchOutside(false);
                                            ImageView imageView_cancel = (ImageView) dialog2.findViewById(R.id.imageView_cancel);
                                            // The field now points at the list inside this dialog,
                                            // and the adapter is attached to it after the dialog
                                            // is shown.
                                            listview_tickets_details = (ListView) dialog2.findViewById(R.id.listview_tickets_details);

                                            dialog2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            imageView_cancel.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog2.cancel();
                                                }
                                            });
                                            dialog2.show();
                                            Log.e("image_url", "image_url");

                                            // A fresh adapter over event_ticketarray_list; each
                                            // row shows the ticket type and its OTP.
                                            eventTicketListAdapter = new EventTicketListAdapter();
                                            listview_tickets_details.setAdapter(eventTicketListAdapter);
                                        }
                                    }
                                } else {
                                    // Any Error other than "false" shows the server message. When
                                    // Error is "false" but data is absent, no dialog appears.
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Log.e("Exception", "" + e);
                                if (!GroupMemberList.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!GroupMemberList.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
        );
        // The screen's shared queue is used. Removing the cache entry for this URL discards
        // any stored copy of the response.
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
        queue.getCache().remove(Event_tickets_list);
    }

    /**
     * Loads the group's details. On error code "0" with data it starts the member list request
     * first, then fills is_paid, privacy_id, group_type, the title and the admin
     * flag.
     */
    private void View_call() {
        // The URL carries the session's access token and the group id.
        String call_url = HowdyUtils.Group_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("event_call_url", call_url);

        final ProgressDialog dialog = new ProgressDialog(GroupMemberList.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.GET, call_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.startsWith("<HTML>")) {

                            // The dialog closes as soon as a usable body arrives, before parsing;
                            // the isFinishing check skips dismissing on a screen that is going
                            // away.
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject object = new JSONObject(response);
                                // This response nests its status as error.code, unlike the member
                                // and ticket lists, which use an Error string; code "0" is
                                // success.
                                JSONObject jsonObject = object.getJSONObject("error");
                                Log.e("error", String.valueOf(jsonObject));
                                String code = jsonObject.getString("code");


                                if (code.equals("0")) {
                                    if (object.has("data")) {
                                        eventInviteList();
                                        JSONObject jsonObject_Data = object.getJSONObject("data");
                                        String id = jsonObject_Data.getString("id");
                                        Log.e("id", id);
                                        str_title = jsonObject_Data.getString("title");
                                        Log.e("str_title", str_title);
                                        String guest_invite = jsonObject_Data.getString("guest_invite");
                                        Log.e("guest_invite", guest_invite);
                                        // getInt throws if a field is missing or cannot be read as
                                        // a number; the catch then leaves the following fields,
                                        // including the title and aDmin, at their earlier values,
                                        // while the member list request is already queued.
                                        is_paid = jsonObject_Data.getInt("is_paid_group");
                                        Log.e("is_paid", String.valueOf(is_paid));

                                        privacy_id = jsonObject_Data.getInt("privacy_id");

                                        Log.e("privacy_id", String.valueOf(privacy_id));

                                        group_type = jsonObject_Data.getInt("group_type");


                                        txt_event_title.setText(str_title);

                                        // The admin flag tested by the plus button is read from
                                        // is_active.
                                        aDmin = jsonObject_Data.getString("is_active");
                                        // "1" shows the plus button, "0" and "2" hide it, and any
                                        // other value leaves its visibility as it was.
                                        if (guest_invite.equals("1")) {
                                            btn_rly_contact_plus.setVisibility(View.VISIBLE);
                                        } else if (guest_invite.equals("2")) {
                                            btn_rly_contact_plus.setVisibility(View.GONE);
                                        } else if (guest_invite.equals("0")) {
                                            btn_rly_contact_plus.setVisibility(View.GONE);
                                        }
                                    }
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!GroupMemberList.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!GroupMemberList.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
        );
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
        queue.getCache().remove(call_url);
    }


    /**
     * Loads the first page of the selected tab, so it replaces the list and updates the three
     * counters.
     */
    private void eventInviteList() {
        // The reset makes the handler below take its first-page path: clearing rows, replacing the
        // empty state and writing the counters.
        pageNumberForEventInviteList = 0;
        String Event_Invite_check_url = null;
        // Tab 0 uses the invite-member URL; tabs 1 and 2 use the coming URL, with userComingOrNot
        // choosing coming ("1") or not coming ("0").
        if (index_segment == 0) {
            Event_Invite_check_url = HowdyUtils.Event_Invite_memlist(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, "group");

            Log.e("event_invite_list_url", Event_Invite_check_url);
        } else {
            Event_Invite_check_url = HowdyUtils.COMING_FOR_EVENT_Mem(event_id, userComingOrNot, "group", LoginSessionManagement.getAccessToken(getApplicationContext()));
            Log.e("userComingOrNot", Event_Invite_check_url);

        }

        ProgressDialog dialog = new ProgressDialog(GroupMemberList.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.GET, Event_Invite_check_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.startsWith("<HTML>")) {
                            Log.e("onResponse", response);
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                                Log.e("event_invite_list_url", response);
                            }
                            try {
                                JSONObject object = new JSONObject(response);
                                Log.e("event_invite_list_url", response);
                                String resp = null;
                                // Some responses name the flag Error and others error, so the
                                // lowercase key is the fallback; if both are missing, the
                                // exception ends the parse in the outer catch.
                                try {
                                    resp = object.getString("Error");
                                } catch (JSONException e) {
                                    resp = object.getString("error");
                                    e.printStackTrace();
                                }
                                Log.e("event_invite_list_url1", response);
                                String message = object.getString("message");
                                Log.e("event_invite_list_url2", message);
                                // Any value other than "false" means no members: on page 0 the
                                // rows are cleared and the empty-state view replaces the list. The
                                // gate is not set, so the scroll listener requests no further
                                // page.
                                if (!resp.equals("false")) {
                                    if (pageNumberForEventInviteList == 0) {
                                        contact_array_list.clear();
                                        rly_default_content.setVisibility(View.VISIBLE);
                                        listview_contacts.setVisibility(View.GONE);
                                    }
                                } else {
                                    Log.e("event_invite_list_url3", response);
                                    restrictPaginationEventInvitePagination = "fulFilled";
                                    // accept and reject are read before data is checked, so a
                                    // response without either count abandons the page.
                                    String accept = object.getString("accept");
                                    String reject = object.getString("reject");

                                    rly_default_content.setVisibility(View.GONE);
                                    listview_contacts.setVisibility(View.VISIBLE);
                                    if (object.has("data")) {
                                        if (pageNumberForEventInviteList == 0) {
                                            contact_array_list.clear();
                                        }
                                        JSONArray jsonArray = object.getJSONArray("data");
                                        // The response-level count, shown in the black counter and
                                        // stored in every row of this page.
                                        String no_people_coming = object.getString("no_people_coming");


                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            HashMap<String, String> hashMap = new HashMap<String, String>();

                                            // id, to_user and image_url are required per entry; a
                                            // missing one throws and drops the rest of the page.
                                            String event_invite_id = jsonArray.getJSONObject(i).getString("id");
                                            String to_user = jsonArray.getJSONObject(i).getString("to_user");
                                            String image_url = jsonArray.getJSONObject(i).getString("image_url");
                                            Log.e("image_url", image_url);
                                            // entries without a user object are skipped
                                            if (!jsonArray.getJSONObject(i).has("user") || !(jsonArray.getJSONObject(i).get("user") instanceof JSONObject)) {
                                                continue;
                                            }
                                            String first_name;
                                            String organisation;
                                            String occupation;
                                            // When user_profile is JSON null, the three fields
                                            // start empty and the retries below throw on
                                            // getJSONObject, keeping those empty values. With a
                                            // profile present, the retries read the same values
                                            // again.
                                            if (jsonArray.getJSONObject(i).getJSONObject("user").isNull("user_profile")) {

                                                first_name = "";
                                                organisation = "";
                                                occupation = "";
                                                Log.e("first_name", "first_name");
                                            } else {
                                                first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                                organisation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                                occupation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                            }
                                            try {
                                                first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                organisation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                occupation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // attend stays null when the entry has no such key.
                                            String attend = null;
                                            try {
                                                attend = jsonArray.getJSONObject(i).getString("attend");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                jsonArray.getJSONObject(i).getString("no_people_coming");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            hashMap.put("id", event_invite_id);
                                            hashMap.put("attend", attend);
                                            // Each row stores the response-level no_people_coming,
                                            // not a per-entry value.
                                            hashMap.put("no_people_coming", no_people_coming);
                                            hashMap.put("to_user", to_user);
                                            hashMap.put("first_name", first_name);
                                            hashMap.put("profile_image", image_url);
                                            hashMap.put("organisation", organisation);
                                            hashMap.put("occupation", occupation);
                                            contact_array_list.add(hashMap);
                                            // If the page has no usable entries, no adapter is
                                            // attached in this pass and the previous one stays on
                                            // the list.
                                            contactListAdapter = new ContactListAdapter();
                                            listview_contacts.setAdapter(contactListAdapter);
                                        }
                                        // Restores the position the scroll listener saved before
                                        // the request, since attaching an adapter resets the list.
                                        if (state != null) {
                                            listview_contacts.onRestoreInstanceState(state);
                                        }
                                        if (contactListAdapter != null)
                                            contactListAdapter.notifyDataSetChanged();

                                        // Counters are written only from the first page: black
                                        // gets no_people_coming, green accept and red reject, and
                                        // both branches give the same three values.
                                        if (pageNumberForEventInviteList == 0) {
                                            if (invitecount.equals("1")) {
                                                txt_inside_contact_black.setText(no_people_coming);
                                                Log.e("accept", "accept");
                                                txt_inside_contact_green.setText(accept);
                                                Log.e("reject", "reject");
                                                txt_inside_contact_red.setText(reject);
                                            } else {
                                                txt_inside_contact_red.setText(reject);
                                                txt_inside_contact_black.setText(no_people_coming);
                                                Log.e("accept", "accept");
                                                txt_inside_contact_green.setText(accept);
                                                Log.e("reject", "reject");
                                                txt_inside_contact_red.setText(reject);

                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!GroupMemberList.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!GroupMemberList.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }

            }
        }
        );
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
        queue.getCache().remove(Event_Invite_check_url);
    }

    /**
     * Requests page pageNumberForEventInviteList of the selected tab and appends its rows. Unlike
     * eventInviteList, it reads each row's own no_people_coming, leaves names null instead of
     * empty when user_profile is missing, and attaches the adapter once after the loop.
     */
    private void eventInviteListWithPagination() {
        Log.e("usercommingornotstage", userComingOrNot);

        try {

            // Nothing is requested once the activity is finishing.
            if (!isFinishing()) {
                String Event_Invite_check_url_pagination = null;
                if (index_segment == 0) {
                    // The page number is sent as its decimal string, e.g. page 2 becomes "2".
                    Event_Invite_check_url_pagination = HowdyUtils.Event_Invite_listWithPagination(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, "group", pageNumberForEventInviteList + "");
                    Log.e("event_invite_list_url", Event_Invite_check_url_pagination);
                } else {
                    Event_Invite_check_url_pagination = HowdyUtils.COMING_FOR_EVENT_OR_NOT(event_id, userComingOrNot, "group", LoginSessionManagement.getAccessToken(getApplicationContext()), pageNumberForEventInviteList + "");

                    Log.e("useComingOrNot", Event_Invite_check_url_pagination);


                }
                final ProgressDialog dialog = new ProgressDialog(GroupMemberList.this);
                dialog.setMessage("Loading...");
                dialog.setCancelable(false);
                dialog.show();

                StringRequest postRequest = new StringRequest(Request.Method.GET, Event_Invite_check_url_pagination,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                                if (response != null && !response.startsWith("<HTML>")) {
                                    if (!GroupMemberList.this.isFinishing()) {
                                        dialog.dismiss();
                                    }

                                    try {
                                        JSONObject object = new JSONObject(response);
                                        // A missing message key throws here and abandons the page.
                                        object.getString("message");

                                        String resp = null;
                                        try {
                                            resp = object.getString("Error");
                                        } catch (JSONException e) {
                                            resp = object.getString("error");
                                            e.printStackTrace();
                                        }
                                        // On a page after the first, a reply other than "false"
                                        // changes nothing and leaves the gate null, which ends
                                        // paging for this tab until an accepted response arrives.
                                        if (!resp.equals("false")) {
                                            if (pageNumberForEventInviteList == 0) {
                                                contact_array_list.clear();
                                                rly_default_content.setVisibility(View.VISIBLE);
                                                listview_contacts.setVisibility(View.GONE);
                                            }
                                        } else {
                                            // accept and reject must be present even on later
                                            // pages, where the counters are not written; a missing
                                            // one throws and drops the page.
                                            String accept = object.getString("accept");
                                            String reject = object.getString("reject");
                                            restrictPaginationEventInvitePagination = "fulFilled";
                                            rly_default_content.setVisibility(View.GONE);
                                            listview_contacts.setVisibility(View.VISIBLE);
                                            if (object.has("data")) {
                                                // From page 1 onward rows are appended to those
                                                // already held; only page 0 clears them.
                                                if (pageNumberForEventInviteList == 0) {
                                                    contact_array_list.clear();
                                                }
                                                JSONArray jsonArray = object.getJSONArray("data");
                                                String no_people_coming = object.getString("no_people_coming");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                                    // id, to_user and image_url are required here too; a
                                                    // missing one throws and drops the rest of the page.
                                                    String sted_user_id = jsonArray.getJSONObject(i).getString("id");
                                                    String to_user = jsonArray.getJSONObject(i).getString("to_user");
                                                    String profile_image = jsonArray.getJSONObject(i).getString("image_url");
                                                    // entries without a user object are skipped
                                                    if (!jsonArray.getJSONObject(i).has("user") || !(jsonArray.getJSONObject(i).get("user") instanceof JSONObject)) {
                                                        continue;
                                                    }

                                                    if (jsonArray.getJSONObject(i).getJSONObject("user").isNull("user_profile")) {
                                                        Log.e("first_name", "first_name");
                                                    } else {
                                                        jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                                        jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                                        jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                                    }

                                                    // These stay null when user_profile is JSON null,
                                                    // because getJSONObject throws before getString is
                                                    // reached.
                                                    String first_name = null;
                                                    String organisation = null;
                                                    String occupation = null;
                                                    try {
                                                        first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        organisation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    try {
                                                        occupation = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    String attend = null;
                                                    try {
                                                        attend = jsonArray.getJSONObject(i).getString("attend");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    // The per-entry count is stored, and stays null when
                                                    // the entry does not carry it.
                                                    String no_people_comings = null;
                                                    try {
                                                        no_people_comings = jsonArray.getJSONObject(i).getString("no_people_coming");
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                    hashMap.put("id", sted_user_id);
                                                    hashMap.put("to_user", to_user);
                                                    hashMap.put("first_name", first_name);
                                                    hashMap.put("organisation", organisation);
                                                    hashMap.put("occupation", occupation);
                                                    hashMap.put("profile_image", profile_image);
                                                    hashMap.put("no_people_coming", no_people_comings);
                                                    hashMap.put("attend", attend);
                                                    contact_array_list.add(hashMap);
                                                }
                                                // Attached once after the loop; then the saved
                                                // position is restored so the list stays where the
                                                // user scrolled.
                                                contactListAdapter = new ContactListAdapter();
                                                listview_contacts.setAdapter(contactListAdapter);
                                                if (state != null) {
                                                    listview_contacts.onRestoreInstanceState(state);
                                                }
                                                contactListAdapter.notifyDataSetChanged();

                                                if (pageNumberForEventInviteList == 0) {
                                                    if (invitecount.equals("1")) {
                                                        txt_inside_contact_black.setText(no_people_coming);
                                                        Log.e("accept", "accept");
                                                        txt_inside_contact_green.setText(accept);
                                                        Log.e("reject", "reject");
                                                        txt_inside_contact_red.setText(reject);
                                                    } else {
                                                        txt_inside_contact_red.setText(reject);
                                                        txt_inside_contact_black.setText(no_people_coming);
                                                        Log.e("accept", "accept");
                                                        txt_inside_contact_green.setText(accept);
                                                        Log.e("reject", "reject");
                                                        txt_inside_contact_red.setText(reject);

                                                    }

                                                }
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        if (!GroupMemberList.this.isFinishing()) {
                                            dialog.dismiss();
                                        }
                                    }
                                } else {
                                    if (!GroupMemberList.this.isFinishing()) {
                                        dialog.dismiss();
                                    }
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }
                );
                // The request goes to CommonUtils.timeOutError together with its URL; this method
                // does not add it to the screen's own queue.
                CommonUtils.timeOutError(GroupMemberList.this, Event_Invite_check_url_pagination, postRequest);
            }

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adapter over contact_array_list, read through the field, so a replaced list shows on the
     * next notify; getItem returns the position rather than the row.
     */
    private class ContactListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contact_array_list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            final ListViewHolder holder;
            // Views are inflated once per recycled row and cached in a ListViewHolder tag, and the
            // remove and question views are hidden when inflated.
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.buy_contact_lst_item, null);
                holder = new ListViewHolder();
                holder.img_contact_profile = (ImageView) v.findViewById(R.id.img_contact_profile);
                holder.contact_name = (TextView) v.findViewById(R.id.contact_name);
                holder.contact_number = (TextView) v.findViewById(R.id.contact_number);
                holder.rly_remove = (RelativeLayout) v.findViewById(R.id.rly_remove);
                holder.icon_question_img = (RelativeLayout) v.findViewById(R.id.icon_question_img);
                holder.img_count = (TextView) v.findViewById(R.id.img_count);
                holder.rly_remove.setVisibility(View.GONE);
                holder.icon_question_img.setVisibility(View.GONE);
                v.setTag(holder);
            } else {
                holder = (ListViewHolder) v.getTag();
            }
            try {
                // A first_name of "null" shows "No Name". A null field makes this block throw, and
                // the catch below ends binding for that row.
                if ((contact_array_list.get(position).get("first_name")).equals("null")) {
                    holder.contact_name.setText("No Name");
                } else
                    holder.contact_name.setText(contact_array_list.get(position).get("first_name"));
                if (contact_array_list.get(position).get("profile_image") != null) {
                    if (!(contact_array_list.get(position).get("profile_image")).equals("")) {
                        Picasso.with(getApplicationContext())
                                .load(contact_array_list.get(position).get("profile_image"))
                                .into(holder.img_contact_profile);
                    } else
                        Picasso.with(getApplicationContext())
                                .load(R.drawable.howdy_noimg)
                                .into(holder.img_contact_profile);
                }
                // only the last five digits of the number are shown
                String toUserNumber = (contact_array_list.get(position).get("to_user"));
                int numberLength = toUserNumber.length();
                // Example: "9876543210" has length 10, so substring(5, 10) gives "43210" and the
                // row shows "********43210"; a three-digit value is shown whole because the start
                // is clamped to 0.
                String lastFiveDigit = toUserNumber.substring(Math.max(0, numberLength - 5), numberLength);
                holder.contact_number.setText("********" + lastFiveDigit);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            // Confirming removal deletes the invite with this row's id through
            // event_invite_delete.
            holder.rly_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog1 = new Dialog(GroupMemberList.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.cancel_event_dialog);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog1.setCanceledOnTouchOutside(false);
                    ImageView imageView = (ImageView) dialog1.findViewById(R.id.imageView_success);
                    TextView textView = (TextView) dialog1.findViewById(R.id.textView_display_msg);
                    RelativeLayout rly_button_ok = (RelativeLayout) dialog1.findViewById(R.id.rly_button_ok);
                    RelativeLayout rly_button_no = (RelativeLayout) dialog1.findViewById(R.id.rly_button_no);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    textView.setText("Are you sure want to remove");


                    rly_button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.cancel();
                            String id = contact_array_list.get(position).get("id").toString();
                            event_invite_delete(id);
                        }
                    });
                    rly_button_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.cancel();
                        }
                    });
                    dialog1.show();

                }
            });
            return v;
        }

    }

    /**
     * Deletes one invite by id. On Error "false" with data it shows a toast, starts a reload of
     * page 0 and writes the row count minus one to the red counter, e.g. 8 loaded rows give 7. The
     * reload is asynchronous, so its first page later overwrites that counter with the server's
     * reject count.
     */
    private void event_invite_delete(String invite_id) {
        String Event_Invite_Delete_url = HowdyUtils.Event_Invite_Delete(LoginSessionManagement.getAccessToken(getApplicationContext()), invite_id);
        final ProgressDialog dialog = new ProgressDialog(GroupMemberList.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest postRequest = new StringRequest(Request.Method.GET, Event_Invite_Delete_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.startsWith("<HTML>")) {
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }

                            try {
                                JSONObject object = new JSONObject(response);
                                String resp = object.getString("Error");
                                String message = object.getString("message");
                                if (resp.equals("false")) {
                                    if (object.has("data")) {
                                        Toast.makeText(getApplicationContext(), "Event invite deleted", Toast.LENGTH_SHORT).show();
                                        eventInviteList();
                                        int value = contact_array_list.size() - 1;
                                        txt_inside_contact_red.setText(String.valueOf(value));
                                    }
                                } else {
                                    // On any other Error the server message is shown, the list
                                    // view is shown and the empty-state view is hidden.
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
                                if (!GroupMemberList.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!GroupMemberList.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
        );
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
        queue.getCache().remove(Event_Invite_Delete_url);
    }

    /**
     * Posts one invite as a form with the cleaned username, the group id as event_id and, unless
     * it is "0", group_contact_id. isMultiple "1" puts the people count in the dialog text and "0"
     * a plain loading text; both outcomes toast the response's group field.
     */
    private void eventInvite(final String mobileNumber, String isMultiple, String peopleCount, final String group_contact_id) {
        final ProgressDialog dialog = new ProgressDialog(GroupMemberList.this);
        if (isMultiple.equals("1")) {
            dialog.setMessage("Sending Invites to " + peopleCount + " people. Please wait.");
        } else if (isMultiple.equals("0")) {
            dialog.setMessage("Loading...");
        }
        dialog.setCancelable(false);
        dialog.show();

        String Event_Invite_url = HowdyUtils.Event_Invite(LoginSessionManagement.getAccessToken(getApplicationContext()));
        StringRequest postRequest = new StringRequest(Request.Method.POST, Event_Invite_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.getString("Error").equals("false")) {
                                    CommonUtils.toastShort(GroupMemberList.this, object.getString("group"));
                                } else {
                                    CommonUtils.toastShort(GroupMemberList.this, object.getString("group"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!GroupMemberList.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    if (!GroupMemberList.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // the number is sent without spaces, brackets or dashes
                params.put("username", mobileNumber.replace(" ", "").replace("(", "").replace(")", "").replace("-", ""));
                params.put("event_id", event_id);
                // group_contact_id "0" means no group contact, so the key is left out of the form.
                if (!group_contact_id.equals("0")) {
                    params.put("group_contact_id", group_contact_id);
                }
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
        queue.getCache().remove(Event_Invite_url);
    }


    /**
     * Shows event_ticketarray_list in the ticket dialog: ticket type in textView_id and OTP in
     * textView_name. No holder is kept, so both views are looked up on each call.
     */
    private class EventTicketListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return event_ticketarray_list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.view_tickets_items, null);
            }
            TextView textView_id = (TextView) v.findViewById(R.id.textView_id);
            TextView textView_name = (TextView) v.findViewById(R.id.textView_name);
            textView_id.setText(event_ticketarray_list.get(position).get("tickets_array_event_ticket_type"));
            textView_name.setText(event_ticketarray_list.get(position).get("tickets_array_ticket_otp"));

            return v;
        }
    }

    /**
     * Holder for the list items.
     */
    private class ListViewHolder {
        ImageView img_contact_profile;
        RelativeLayout rly_remove, icon_question_img;
        TextView contact_name, contact_number, img_count;

    }


    /**
     * True from API 23 on, where contacts access needs a runtime grant; LOLLIPOP_MR1 is API 22.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the first result is read because perms has one entry; an empty result array is
        // ignored.
        if (requestCode == permsRequestCode && grantResults.length > 0) {

            boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;

            if (readAccepted) {
                Log.e("", "");
                openContactPicker();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.due_to_missing_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads five feed items starting at offset totalItemCount, newest first by id. The filter is
     * appended to the URL as written; for totalItemCount 10 it reads {"order":"id
     * desc","limit":"5","skip":" 10"} followed by a newline, with a space before the number.
     */
    public void loadfeeds(int totalItemCount) {
        String filter = "{\"order\":\"id desc\",\"limit\":\"5\",\"skip\":\" " + totalItemCount + "\"}\n";
        String getfeeds_url = HowdyUtils.getEventsFeedslist(event_id, "groups", LoginSessionManagement.getAccessToken(GroupMemberList.this)) + "&filter=" + filter;
        Log.e("getfeeds_url", getfeeds_url);
        StringRequest postRequest = new StringRequest(Request.Method.GET, getfeeds_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The shared dialog from onCreate, which the chat tab shows before calling
                        // here.
                        if (dialog != null)
                            dialog.dismiss();
                        // The load-more footer is hidden on every response, whether usable or not.
                        loadmoreProgress.setVisibility(View.GONE);
                        if (response != null && !response.startsWith("<HTML>")) {
                            Log.e("onResponse--se", response);
                            try {
                                JSONObject object = new JSONObject(response);
                                JSONObject error = object.getJSONObject("error");
                                JSONObject _metadata = object.getJSONObject("_metadata");
                                // _metadata.total is read before the error code is checked, so a
                                // response without _metadata fails the whole parse.
                                maxCount = _metadata.getInt("total");
                                if (error.getInt("code") == 0) {
                                    if (object.has("data")) {

                                        JSONArray jsonArray = object.getJSONArray("data");
                                        // Fewer than five items means the last page has been
                                        // reached.
                                        if (jsonArray.length() < 5) {
                                            isLoadMoreCompleted = true;
                                        }
                                        // An empty first page shows the create-a-feed prompt; any
                                        // non-empty page hides it again below.
                                        if (totalItemCount == 0 && jsonArray.length() == 0) {
                                            rly_default_create_txt.setVisibility(View.VISIBLE);
                                            txt_create_event.setText("Create a Private or Public feed");
                                            textView_default_msg.setText("Let's get started. Create a private feeds or invite the whole world for a public feeds.You can even sell tickets and checkin guests. What are you waiting for?");
                                        }
                                        // The size before appending, used as the start of the
                                        // inserted range.
                                        int currentsize = modelList.size();

                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject status = jsonArray.getJSONObject(i);
                                            String pictureurl = "";

                                            // Each status becomes one of three models: first video
                                            // plus first image (the image may be empty), first
                                            // image only, or the status alone.
                                            if (status.getJSONArray("status_videos").length() > 0) {
                                                String videourl = status.getJSONArray("status_videos").getString(0);
                                                if (status.getJSONArray("status_images").length() > 0)
                                                    pictureurl = status.getJSONArray("status_images").getString(0);
                                                modelList.add(new FeedsListModel(videourl, pictureurl, status));
                                            } else {
                                                if (status.getJSONArray("status_images").length() > 0) {
                                                    pictureurl = status.getJSONArray("status_images").getString(0);

                                                    modelList.add(new FeedsListModel(pictureurl, status));
                                                } else
                                                    modelList.add(new FeedsListModel(status));
                                            }

                                        }
                                        if (jsonArray.length() > 0)
                                            rly_default_create_txt.setVisibility(View.GONE);

                                        // isLoadMoreRunning chooses between an append and a first
                                        // load. The first-load path also scrolls the list one
                                        // pixel down and back, which raises scroll events for the
                                        // autoplay list without moving it, and then calls
                                        // badgeUpdateApi.
                                        if (isLoadMoreRunning) {
                                            mAdapter.update(modelList);
                                            mAdapter.notifyDataSetChanged();
                                            mAdapter.notifyItemRangeInserted(currentsize, jsonArray.length());
                                        } else {
                                            mAdapter.update(modelList);
                                            mAdapter.notifyDataSetChanged();
                                            mAdapter.notifyItemRangeInserted(currentsize, jsonArray.length());
                                            recyclerView.smoothScrollBy(0, 1);
                                            recyclerView.smoothScrollBy(0, -1);
                                            badgeUpdateApi();
                                        }
                                        isLoadMoreRunning = false;
                                        // Example: with maxCount 12, a call with totalItemCount 15
                                        // marks loading complete; so does a first call when
                                        // maxCount is 0.
                                        if (totalItemCount >= maxCount) {
                                            isLoadMoreCompleted = true;
                                        }
                                    }

                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null)
                    dialog.dismiss();
                loadmoreProgress.setVisibility(View.GONE);
            }
        }
        );
        // No caching, no retries and a 30-second timeout; the cache entry stored under the URL is
        // removed as well.
        postRequest.setShouldCache(false);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
        queue.getCache().remove(getfeeds_url);
    }

    /**
     * Sends a PUT to the badge URL built from this group id, the type "event", the partner id and
     * the access token. The response is only logged and errors are ignored, with the same
     * no-cache, no-retry, 30-second policy as loadfeeds.
     */
    public void badgeUpdateApi() {
        String getfeeds_url = HowdyUtils.badgeUpdateApi(event_id, "event", CommonUtils.partner_id, LoginSessionManagement.getAccessToken(GroupMemberList.this));
        Log.e("getfeeds_url", getfeeds_url);
        StringRequest postRequest = new StringRequest(Request.Method.PUT, getfeeds_url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse--se", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
        );
        postRequest.setShouldCache(false);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue queue = getRequestQueue();
        queue.add(postRequest);
        queue.getCache().remove(getfeeds_url);
    }

    @Override
    public void onBackPressed() {
        // When the launching intent has fromPush set to 1, MainActivity is started before this
        // screen finishes, so back leads to MainActivity.
        super.onBackPressed();
        if (getIntent().getIntExtra("fromPush", 0) == 1) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops and drops the shared queue, stops any playing videos and deletes temp files under
        // the cache directory.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        recyclerView.stopVideos();
        Log.e("onDestroy", "");
        LoginSessionManagement.deleteTempFiles(this.getCacheDir());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        recyclerView.stopVideos();
        Log.e("onDestroy", "");
        LoginSessionManagement.deleteTempFiles(this.getCacheDir());
    }
}
