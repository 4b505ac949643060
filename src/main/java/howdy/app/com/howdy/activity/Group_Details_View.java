/*
 * Shows one group or class, chosen by the "event_id" intent extra, with a details tab and a paged
 * feed tab. Each onResume fetches the details, copies them into fields and views, and saves a
 * snapshot to the "Matrix_Room_Id" preferences. For a viewer who is not the owner, it then fetches
 * that viewer's invite record, which decides the join, buy, leave, chat and members buttons and
 * whether the feed loads. Join, leave and feed calls are Volley string requests whose callbacks
 * run on the main thread and fill the same shared fields, so later actions rely on earlier
 * replies, such as invited_id for leaving and group_contacts_id for posting.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * The state fields below are written by the response callbacks and read by the click handlers set
 * up in onCreate. A tap that comes before the relevant reply sees the Java defaults: null for
 * strings and 0 for ints.
 */
public class Group_Details_View extends Activity {
    /**
     * Only Question_track sets this, to "0", "1" or "2" from the reply's track_status. Any other
     * status keeps the previous value, which starts as the empty string.
     */
    String Question_track_status = "";
    int isAdmin;
    JSONArray jsonArrayOfEventPermission;
    String eventTitleForInviteContacts;
    TextView additional_info, description_txt, terms_conditions, addinfo, tems, txt_count,
            txt_month_and_date, txt_month_date, txt_time, txt_description, txt_age, txt_gender,
            txt_guests, txt_ticket_price_start_end, txt_address, transaction_id, textView_default_msg, txt_create_event, txt_adds;
    ImageView img_alert, img_me, img_plus, img_minus, img_icon_5, img_icon_6, event_img, live_video, edit_image, img_info, img_close,
            img_inside_title, img_buy, img_info_icon, ivVideo;
    LinearLayout terms, addin, tabBar;
    RelativeLayout rly_txt_round_bg, rlyout_ticket_txt, rly_default_create_txt,
            rly_back_arrow, live_video_layout, is_featured, feedsLayout;
    ProgressDialog dialog;
    Button startchat_btn, join, share, invite, members_btn, leave;
    LinearLayout loadmoreProgress;
    View termsline, addinn;
    TextView tvDescriptionTitle, detail_btn, feed_btn;
    /**
     * The contact permission is asked for under request code 200. onRequestPermissionsResult
     * matches that code before it opens the contact picker.
     */
    String[] perms = {"android.permission.READ_CONTACTS"};
    int permsRequestCode = 200;
    Picasso picasso;
    int count = 0;
    /**
     * event_id comes from the launching intent and keys every request, the share text and the
     * live-video room. The other strings are copied from the details or invite responses, so they
     * stay null until one of those arrives.
     */
    String event_id, show_id, type_users, user_id_group,
            min_age, max_age, matrix_room_id,
            category, sub_category, image, title, description, additional_information,
            terms_condition, imageUrl, videoUrl, matrixRoomId, adminCanPostInChat, currency_id, event_type_name;
    /**
     * Numeric flags parsed by viewEvent_details. Before its first reply they are 0, and the
     * handlers treat 0 like any other value: group_type 0 makes the live-video tile do nothing,
     * and the share button uses the class path.
     */
    int group_type, gender_id, is_paid_group, guestInvite, is_active, group_contact_invites,
            isGroup;
    /**
     * A value of 1 or 2 lets a non-owner invite when the group is active and not under review. A
     * value of 3 also needs guestInvite == 1. Any other value hides the invite button for
     * non-owners.
     */
    int privacy_id;
    /**
     * Tab selector read by the edit icon's click handler. It is 1 after the feed tab is shown, and
     * the icon then opens the new-post screen. It is 0 after the detail tab is shown, and the icon
     * then opens the group editor.
     */
    int add = 0;
    int is_review;
    String currency_type, stop_selling = "", user_id_login, user_login_id;
    /**
     * Created empty in onCreate and never filled here. It is passed on to the ticket, accept and
     * contact-picker screens, either as an intent extra or through CommonUtils.
     */
    ArrayList<String> array_room_id;
    /**
     * Membership record id placed in the leave URL. It stays 0 until group_invite_contact sees
     * is_joined == 1, or until Group_Detail reads it after a join. A leave request sent before
     * either reply is built with 0.
     */
    int invited_id;
    String room_Id;
    String id;
    /**
     * The adapter is built around modelList, and loadfeeds hands it the current list through
     * update(). That matters because a first-page load replaces modelList with a new list object.
     */
    private FeedsListAdapter mAdapter;
    /**
     * Feed items in display order. Pages are appended to the end, and the list is swapped for a
     * fresh one before each first-page load.
     */
    private ArrayList<FeedsListModel> modelList = new ArrayList<>();
    /**
     * isLoadMoreRunning blocks a second page request while one is in flight. It also tells
     * loadfeeds whether the reply answers a scroll request. isLoadMoreCompleted stops paging once
     * a short page arrives or the skip value reaches the server total, and is cleared only before
     * a first-page load.
     */
    private boolean isLoadMoreRunning = false, isLoadMoreCompleted = false;

    private AAH_CustomRecyclerView recyclerView;

    private Context contexT;
    /**
     * Total feed count from the last reply's _metadata. loadfeeds compares it with the skip value
     * it sent to decide when paging ends.
     */
    int maxCount;
    String user_name, userid, user, user_id, is_payment_type, is_periodic_membership_fee;
    /**
     * Static references to the running instance, set in onCreate and overwritten by each new
     * instance, so that other classes can reach this screen without a reference being passed to
     * them.
     */
    public static Activity activity;
    public static Activity eventBuyActivityObject;
    public static boolean reloaddetail = false;
    private RelativeLayout rlInviteContacts;

    /** Shows the server's message and answers true when the reply carries a non-zero error code. */
    private boolean refused(String response) {
        // A reply such as {"error":{"code":3,"message":"Full"}} toasts "Full" and returns true.
        // Code 0 returns false. So does a body that is not JSON or has no error object, because
        // the JSONException is caught, and callers then go on as if the request had succeeded.
        try {
            JSONObject errorObj = new JSONObject(response).getJSONObject("error");
            if (errorObj.getInt("code") != 0) {
                CommonUtils.toastShort(Group_Details_View.this, errorObj.getString("message"));
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_details_view);
        // The application context, used when reading the access token for the live-video intents.
        // It outlives this activity.
        contexT = getApplicationContext();
        activity = this;
        eventBuyActivityObject = this;
        array_room_id = new ArrayList<>();
        // Read before any request is built. If the extra is missing, every later request and the
        // share text are built with null.
        event_id = getIntent().getStringExtra("event_id");
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        event_img = (ImageView) findViewById(R.id.event_img);
        ivVideo = (ImageView) findViewById(R.id.iv_home_event_list_video);
        txt_adds = (TextView) findViewById(R.id.txt_adds);//title
        txt_address = (TextView) findViewById(R.id.txt_address);//category,subcategory
        txt_age = (TextView) findViewById(R.id.txt_age_values);
        txt_gender = (TextView) findViewById(R.id.txt_gender_value);
        edit_image = (ImageView) findViewById(R.id.event_add_image);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
        live_video_layout = (RelativeLayout) findViewById(R.id.live_video_layout);

        // A non-zero partner id loads the partner logo URL from the session into the title image.
        // Without a partner, the image keeps whatever its layout sets. Both branches make it
        // visible.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }
        // The edit icon stays hidden until the details reply shows that the viewer owns the group,
        // or until the feed tab is chosen.
        edit_image.setVisibility(View.GONE);
        addin = (LinearLayout) findViewById(R.id.addin);
        terms = (LinearLayout) findViewById(R.id.terms);
        tems = (TextView) findViewById(R.id.tems);

        addinfo = (TextView) findViewById(R.id.addinfo);
        addinn = (View) findViewById(R.id.addinn);
        termsline = (View) findViewById(R.id.termsline);
        transaction_id = (TextView) findViewById(R.id.transaction_id);
        // Shown only for a paid group whose invite record is joined and approved, where it carries
        // the payment reference number.
        transaction_id.setVisibility(View.GONE);
        Intent getIntent = getIntent();
        share = (Button) findViewById(R.id.share_btn);
        invite = (Button) findViewById(R.id.invite_btn);
        leave = (Button) findViewById(R.id.leave_btn);

        startchat_btn = (Button) findViewById(R.id.startchat_btn);
        img_info_icon = (ImageView) findViewById(R.id.img_info_icon);
        is_featured = (RelativeLayout) findViewById(R.id.is_featured);
        description_txt = (TextView) findViewById(R.id.description_txt);
        additional_info = (TextView) findViewById(R.id.additional_info);
        terms_conditions = (TextView) findViewById(R.id.terms_conditions);
        join = (Button) findViewById(R.id.join_btn);
        // The logged-in user id. It is compared case-insensitively with the owner id from each
        // reply to decide which controls only the owner gets.
        user_login_id = LoginSessionManagement.getUserId(getApplicationContext());

        tabBar = (LinearLayout) findViewById(R.id.tabBar);
        feedsLayout = (RelativeLayout) findViewById(R.id.feedsLayout);
        recyclerView = (AAH_CustomRecyclerView) findViewById(R.id.recyclerviewstatus);
        loadmoreProgress = (LinearLayout) findViewById(R.id.loadmoreProgress);
        rly_default_create_txt = (RelativeLayout) findViewById(R.id.rly_default_create_txt);
        txt_create_event = (TextView) findViewById(R.id.txt_create_event);
        textView_default_msg = (TextView) findViewById(R.id.textView_default_msg);
        feed_btn = (TextView) findViewById(R.id.feed_btn);
        detail_btn = (TextView) findViewById(R.id.detail_btn);
        members_btn = (Button) findViewById(R.id.members_btn);
        // Opens the member list with the group id and title. The title is null if the button is
        // pressed before the details reply arrives.
        members_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), GroupMemberList.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("str_title", title);
                startActivity(intent);
            }
        });
        detail_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops any playing feed video before the feed layout is hidden, so playback does
                // not continue off screen.
                if (recyclerView != null) {
                    recyclerView.stopVideos();
                }
                feed_btn.setBackgroundResource(R.color.grey_600);
                detail_btn.setBackgroundResource(R.color.green_900);
                feedsLayout.setVisibility(View.GONE);
                members_btn.setVisibility(View.VISIBLE);
                // Returning to details switches the edit icon back to its edit drawable. It also
                // switches its click back to the group-edit branch.
                add = 0;
                edit_image.setImageDrawable(getResources().getDrawable(R.drawable.addicon_edit));
                // Until a details or invite response fills in user_id_group, the edit icon stays hidden.
                if (user_id_group != null && user_id_group.equalsIgnoreCase(user_login_id)) {
                    edit_image.setVisibility(View.VISIBLE);
                    live_video_layout.setVisibility(View.GONE);
                } else {
                    edit_image.setVisibility(View.GONE);
                    live_video_layout.setVisibility(View.GONE);
                }

            }
        });
        feed_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Switches views only and fetches nothing. The feed itself is requested by the
                // detail and invite replies, and loadfeeds sets this same tab state itself.
                feed_btn.setBackgroundResource(R.color.green_900);
                detail_btn.setBackgroundResource(R.color.grey_600);
                add = 1;
                feedsLayout.setVisibility(View.VISIBLE);
                members_btn.setVisibility(View.GONE);
                live_video_layout.setVisibility(View.VISIBLE);
                // The plus icon is shown here for every viewer, not only the owner, because add ==
                // 1 sends its click to the new-post screen.
                edit_image.setVisibility(View.VISIBLE);
                edit_image.setImageDrawable(getResources().getDrawable(R.drawable.plus_icon));
            }
        });
        // Visible from the start. The detail tab hides it and the feed tab shows it again.
        live_video_layout.setVisibility(View.VISIBLE);
        live_video_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Group types 1 and 3 open the broadcaster with the same extras, using the group
                // id as the room id. Any other type, including 0 before details load, makes the
                // tap do nothing.
                if (group_type == 1) {
                    Log.e("entering groups", event_id);
                    Intent intent = new Intent(Group_Details_View.this, LiveVideoBroadcasterActivity.class);
                    intent.putExtra("type", "room");
                    intent.putExtra("grouppesuroomid", event_id);
                    intent.putExtra("accesstoken", LoginSessionManagement.getAccessToken(contexT));
                    startActivity(intent);
                } else if (group_type == 3) {
                    Log.e("entering classes", event_id);
                    Intent intent = new Intent(Group_Details_View.this, LiveVideoBroadcasterActivity.class);
                    intent.putExtra("type", "room");
                    intent.putExtra("grouppesuroomid", event_id);
                    intent.putExtra("accesstoken", LoginSessionManagement.getAccessToken(contexT));
                    startActivity(intent);
                }

            }
        });

        txt_create_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same screen and extras as the edit icon's post branch. group_contacts_id is the
                // CommonUtils static set by the details reply, so a tap before that reply sends
                // whatever the static held before.
                Intent intent = new Intent(getApplicationContext(), FeedAddEdit.class);
                intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                intent.putExtra("user_idprofile", "0");
                intent.putExtra("private", 1);
                intent.putExtra("group_id", CommonUtils.group_contacts_id);
                startActivity(intent);
            }
        });

        // Activity-level progress dialog. loadfeeds dismisses this one on every reply. Dismissing
        // a dialog that is not showing has no effect.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        mAdapter = new FeedsListAdapter(modelList, picasso, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setActivity(this);

        // Auto-play setup. Only the first qualifying video plays, the library's mp4-extension
        // check is off, and videos are downloaded before playing, into the path set below.
        recyclerView.setPlayOnlyFirstVideo(true);

        recyclerView.setCheckForMp4(false);

        recyclerView.setDownloadPath(getFilesDir() + "/" + "MyVideo"); //storing / caching the video in internal directory

        recyclerView.setDownloadVideos(true);

        recyclerView.setVisiblePercent(50f); // percentage of View that needs to be visible to start playing

        recyclerView.setAdapter(mAdapter);
        recyclerView.setDrawingCacheEnabled(true);
        // Paging trigger. It is checked only when scrolling comes to rest, not on every scrolled
        // pixel.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView pRecyclerView, int pNewState) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) pRecyclerView.getLayoutManager();
                // Despite its name, this is the layout manager's total item count, and it becomes
                // the skip value. With 10 items loaded, loadfeeds(10) asks for items 11 to 15.
                int visibleItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                int itemSize = pRecyclerView.getAdapter().getItemCount();
                switch (pNewState) {
                    case RecyclerView.SCROLL_STATE_IDLE: {
                        // load the next page once the last visible item is within 3 of the end
                        if (pastVisibleItem >= (itemSize - 3)) {
                            // With 10 items and the last visible position at 7, 7 >= 10 - 3 holds,
                            // so a page is requested unless one is already running or paging has
                            // ended. The flag is set before the call, so further idle events wait
                            // for the reply.
                            if (!isLoadMoreRunning && !isLoadMoreCompleted) {
                                isLoadMoreRunning = true;
                                loadmoreProgress.setVisibility(View.VISIBLE);
                                loadfeeds(visibleItemCount);
                            }
                        }
                    }
                }
            }
        });
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed, so opening from a push notification still leads to
                // the main screen.
                onBackPressed();
            }
        });
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses invited_id, which is only filled after a joined invite record or a
                // completed join has been read.
                leave_groups();

            }
        });
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the contact picker in "groups" mode with the current group_type, which is
                // 0 if the details have not arrived.
                Intent intent = new Intent(Group_Details_View.this, MultipleContactActivity.class);
                intent.putExtra("contact_pick", "groups");
                intent.putExtra("group_type", group_type);
                startActivity(intent);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String shareBody;
                // Type 1 shares the group path and every other type shares the class path. Each
                // ends in event_id.
                if (group_type == 1) {
                    shareBody = "https://share.example/group/" + event_id;
                } else {
                    shareBody = "https://share.example/class/" + event_id;
                }
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            }
        });
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The label decides the action. "Buy", in any letter case, opens the group payment
                // screen. Any other label, including "join" and the "Rejected" set by
                // group_invite_contact, sends a join request.
                if (join.getText().toString().equalsIgnoreCase("Buy")) {

                    Intent intent = new Intent(Group_Details_View.this, GroupTicket_PayActivity.class);
                    intent.putExtra("group_id", event_id);
                    intent.putExtra("title", title);
                    startActivity(intent);


                } else {
                    public_groups_join();
                }
            }
        });
        startchat_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PackageManager manager = getPackageManager();
                // Launches the companion chat app when the package manager has a launch intent for
                // it. Otherwise it opens that app's store listing through a market URI.
                Intent intent = manager.getLaunchIntentForPackage("com.howdy.messenger");
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.howdy.messenger"));
                }
                startActivity(intent);
            }
        });
        edit_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // add == 1 means the feed tab is active, so the icon posts a new feed item to the
                // group held in group_contacts_id.
                if (add == 1) {
                    Intent intent = new Intent(getApplicationContext(), FeedAddEdit.class);
                    intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                    intent.putExtra("user_idprofile", "0");
                    intent.putExtra("private", 1);
                    intent.putExtra("group_id", CommonUtils.group_contacts_id);
                    startActivity(intent);

                } else {
                    edit_image.setVisibility(View.VISIBLE);
                    Log.e("user_id_nammr_id", String.valueOf(user_login_id));
                    // Editing is offered only when is_group is 1 and the viewer owns the group. A
                    // non-owner's tap hides the icon. For any other isGroup value the tap does
                    // nothing.
                    if (isGroup == 1) {
                        Log.e("user_id", String.valueOf(user_id_group));
                        Log.e("user_id_nammr", String.valueOf(user_login_id));
                        if (user_id_group.equalsIgnoreCase(user_login_id)) {
                            Intent intent = new Intent(Group_Details_View.this, EditGroupEventActivity.class);
                            intent.putExtra("paid_group", "paid_group_edit");
                            startActivity(intent);
                        } else {
                            edit_image.setVisibility(View.GONE);
                        }
                    }
                }
            }

        });


    }

    /**
     * Sends a join request for this group as a POST with group_contact_id in the form body, then
     * shows a success dialog. Its OK button posts the join notification, switches the buttons to
     * member state, closes this screen and asks for the new membership id.
     */
    private void public_groups_join() {


        final ProgressDialog dialog = new ProgressDialog(Group_Details_View.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        // The access token is part of the URL, and the header map stays empty.
        String url = HowdyUtils.public_group_join(LoginSessionManagement.getAccessToken(getApplication()));
        Log.e("join group", url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                // The dialog is closed before any checks, so every reply, good or refused, clears
                // it.
                dialog.dismiss();

                // A body starting with "<HTML>" is treated as a server error page and ignored once
                // the dialog is closed. A refused reply shows the server's message and stops here.
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("eventBuyUrlOnResponse", response);
                    if (refused(response)) {
                        return;
                    }

                    Log.e("eventBuyUrl1", response);
                    Log.e("response", String.valueOf(response));
                    final Dialog messageDialog = new Dialog(Group_Details_View.this);
                    messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    messageDialog.setContentView(R.layout.custom_dialog_box);
                    messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    messageDialog.setCanceledOnTouchOutside(false);

                    ImageView imageSuccess = (ImageView) messageDialog.findViewById(R.id.imageView_success);
                    TextView textHowdy = (TextView) messageDialog.findViewById(R.id.textView_howdy);
                    TextView textDisplayMsg = (TextView) messageDialog.findViewById(R.id.textView_display_msg);
                    RelativeLayout buttonOk = (RelativeLayout) messageDialog.findViewById(R.id.rly_button_ok);

                    messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    textDisplayMsg.setText("Joined Successfully");

                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finish() only schedules the close, so the loadnotification and
                            // Group_Detail requests queued on either side of it are still sent,
                            // and their callbacks may run while the screen is closing.
                            messageDialog.cancel();
                            loadnotification();
                            startchat_btn.setVisibility(View.VISIBLE);
                            join.setVisibility(View.GONE);
                            leave.setVisibility(View.VISIBLE);
                            finish();
                            Group_Detail();


                        }

                    });
                    messageDialog.show();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed only when Volley passes an error object, and the failure
                // is only logged.
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The group id travels in the POST form body, not in the URL.
                params.put("group_contact_id", event_id);
                Log.e("room_Id", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        RequestQueue requestQueue = CommonUtils.requestQueue(Group_Details_View.this);
        requestQueue.add(stringRequest);
        // Drops any cached entry for this URL, turns caching off and sets a 30-second timeout with
        // zero retries, so a slow join is not sent a second time.
        requestQueue.getCache().remove(url);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

    /**
     * Posts a "join" notification for this group. The type word is "group" for group_type 1 and
     * "class" for any other value. The form body and headers are empty, and the reply is only
     * logged.
     */
    private void loadnotification() {
        String group_type_temp;
        if (group_type == 1) {
            group_type_temp = "group";
        } else {
            group_type_temp = "class";
        }
        String url = HowdyUtils.notificationload(event_id, group_type_temp, "join", LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("GET_TOKEN", url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (response != null) {


                    Log.e("responseofpreregister", String.valueOf(response));

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
            }
        }) {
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
        RequestQueue requestQueue = CommonUtils.requestQueue(Group_Details_View.this);
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Deletes the viewer's membership record, named by invited_id, with a DELETE request. After
     * the success dialog's OK button, it sets the buttons to non-member state and closes the
     * screen without reloading details.
     */
    private void leave_groups() {

        final ProgressDialog dialog = new ProgressDialog(Group_Details_View.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        // The URL carries both the access token and invited_id. With invited_id still 0 the
        // request targets record 0.
        String url = HowdyUtils.leave_group(LoginSessionManagement.getAccessToken(getApplication()), invited_id);
        Log.e("leave", url);

        StringRequest stringRequest = new StringRequest(Request.Method.DELETE, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    Log.e("response", String.valueOf(response));

                    // Dismissing is skipped while the activity is finishing, because its window
                    // may already be gone.
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    // The server's refusal message is shown as a toast. The member buttons stay as
                    // they were.
                    if (refused(response)) {
                        return;
                    }
                    final Dialog messageDialog = new Dialog(Group_Details_View.this);
                    messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    messageDialog.setContentView(R.layout.custom_dialog_box);
                    messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    messageDialog.setCanceledOnTouchOutside(false);

                    ImageView imageSuccess = (ImageView) messageDialog.findViewById(R.id.imageView_success);
                    TextView textHowdy = (TextView) messageDialog.findViewById(R.id.textView_howdy);
                    TextView textDisplayMsg = (TextView) messageDialog.findViewById(R.id.textView_display_msg);
                    RelativeLayout buttonOk = (RelativeLayout) messageDialog.findViewById(R.id.rly_button_ok);

                    messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    textDisplayMsg.setText("Leaved Successfully");

                    buttonOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messageDialog.cancel();
                            startchat_btn.setVisibility(View.GONE);
                            join.setVisibility(View.VISIBLE);
                            leave.setVisibility(View.GONE);
                            finish();

                        }

                    });

                    messageDialog.show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Two form fields sent with the leave request, each with the value "1".
                params.put("is_submit_for_review", "1");
                params.put("is_active", "1");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();


                return headers;
            }
        };
        RequestQueue requestQueue = CommonUtils.requestQueue(Group_Details_View.this);
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Fetches the membership record for the user id in the session and stores its id in
     * invited_id, so a later leave request can address it. A reply without an integer "id" goes to
     * the catch and leaves invited_id unchanged.
     */
    private void Group_Detail() {

        String url = HowdyUtils.get_invited_id(LoginSessionManagement.getAccessToken(getApplication()), LoginSessionManagement.getUserId(getApplicationContext()
        ));

        Log.e("get_invited_id", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (response != null) {


                    Log.e("response", String.valueOf(response));

                    try {
                        JSONObject obj = new JSONObject(response);
                        invited_id = obj.getInt("id");
                        Log.e("invited_id", String.valueOf(invited_id));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
            }
        }) {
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
        // Only the cache entry for this URL is removed. This request keeps Volley's default
        // caching and retry settings.
        RequestQueue requestQueue = CommonUtils.requestQueue(Group_Details_View.this);
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }

    /**
     * Passes the ticket state to the payment screen through CommonUtils static fields instead of
     * intent extras, sets offline to "0", then closes this screen.
     */
    private void callTicketPayActivity() {
        Intent intent = new Intent(Group_Details_View.this, Ticket_PayActivity.class);

        CommonUtils.event_id = event_id;
        CommonUtils.show_id = show_id;
        CommonUtils.currency_type = currency_type;
        CommonUtils.array_room_id = array_room_id;
        CommonUtils.offline = "0";
        startActivity(intent);
        finish();
    }

    /**
     * Blocks the user held in user_id with a GET. When "Error" is the string "false", the server
     * message is shown in a dialog. Any other value shows it as a toast.
     */
    private void blockUser() {
        String url = HowdyUtils.Search_block_user(LoginSessionManagement.getAccessToken(getApplicationContext()), user_id);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {

                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {

                        final JSONObject jsonObj = new JSONObject(response);
                        // Both keys are read before the check, so a reply missing either one goes
                        // to the catch and only closes the progress dialog.
                        String Error = jsonObj.getString("Error");
                        String message = jsonObj.getString("message");

                        if (Error.equals("false")) {
                            final Dialog messageDialog = new Dialog(Group_Details_View.this);
                            messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            messageDialog.setContentView(R.layout.custom_dialog_box);
                            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            messageDialog.setCanceledOnTouchOutside(false);


                            ImageView imageSuccess = (ImageView) messageDialog.findViewById(R.id.imageView_success);
                            TextView textHowdy = (TextView) messageDialog.findViewById(R.id.textView_howdy);
                            TextView textDisplayMsg = (TextView) messageDialog.findViewById(R.id.textView_display_msg);
                            RelativeLayout buttonOk = (RelativeLayout) messageDialog.findViewById(R.id.rly_button_ok);
                            textDisplayMsg.setText(message);


                            buttonOk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    messageDialog.cancel();

                                }
                            });

                            messageDialog.show();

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

        // Builds a new request queue for this call instead of using the shared queue from
        // CommonUtils.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);

    }

    /**
     * Loads the group details, copies them into fields and views, picks owner or visitor controls
     * and saves a preference snapshot. It is called from onResume, so it runs on the first show
     * and again on every return to this screen.
     */
    private void viewEvent_details() {

        String eventBuyUrl = HowdyUtils.Group_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("eventBuyUrl", eventBuyUrl);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.GET, eventBuyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("eventBuyUrlOnResponse", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }


                    Log.e("eventBuyUrl1", response);


                    try {
                        JSONObject obj = new JSONObject(response);
                        Log.e("eventBuyUrl2", String.valueOf(obj));
                        JSONObject errorObj = obj.getJSONObject("error");
                        Log.e("error", "error");

                        // The code is compared as text, so a numeric 0 and the string "0" both
                        // pass. A missing error object throws into the catch, which dismisses the
                        // dialog again.
                        if ((errorObj.getString("code").equals("0"))) {
                            Log.e("eventBuyUrl3", String.valueOf(errorObj));
                            if (obj.has("data")) {
                                Log.e("eventBuyUrl3", "eventBuyUrl3");
                                JSONObject json_data = obj.getJSONObject("data");
                                Log.e("eventBuyUrl3", String.valueOf(json_data));
                                // Each getter throws when its key is missing or has the wrong
                                // type, which skips all later lines. One absent field therefore
                                // leaves the fields after it and every view unchanged from the
                                // previous load.
                                title = json_data.getString("title");
                                // group_contacts_id is a static shared with the post screens and
                                // with group_invite_contact. That is why group_invite_contact must
                                // run after this assignment.
                                CommonUtils.group_contacts_id = json_data.getInt("id");
                                Log.e("user_id_group", String.valueOf(CommonUtils.group_contacts_id));
                                user_id_group = json_data.getString("user_id");
                                Log.e("user_id_group", String.valueOf(user_id_group));
                                category = json_data.getJSONObject("category").getString("name");
                                sub_category = json_data.getJSONObject("sub_category").getString("name");
                                gender_id = json_data.getInt("gender_id");
                                min_age = json_data.getString("min_age");
                                max_age = json_data.getString("max_age");
                                description = json_data.getString("description");
                                additional_information = json_data.getString("additional_informations");
                                terms_condition = json_data.getString("terms_and_conditions");
                                is_paid_group = json_data.getInt("is_paid_group");
                                matrixRoomId = json_data.getString("matrix_room_id");
                                isGroup = json_data.getInt("is_group");
                                is_active = json_data.getInt("is_active");
                                guestInvite = json_data.getInt("guest_invite");
                                is_review = json_data.getInt("is_submit_for_review");
                                group_type = json_data.getInt("group_type");
                                adminCanPostInChat = json_data.getString("admin_only_post");

                                privacy_id = json_data.getInt("privacy_id");
                                Log.e("privacy_id", String.valueOf(privacy_id));
                                currency_id = json_data.getString("currency_id");
                                Log.e("currency_id", String.valueOf(currency_id));
                                is_payment_type = json_data.getString("is_payment_type");
                                Log.e("is_payment_type", String.valueOf(is_payment_type));
                                is_periodic_membership_fee = json_data.getString("is_periodic_membership_fee");
                                // The member list array is kept in a CommonUtils static. It is
                                // also saved as text in the preference snapshot below.
                                CommonUtils.group_contact_member_list = json_data.getJSONArray("group_contact_memberships");

                                CommonUtils.group_contact_member_list = json_data.getJSONArray("group_contact_memberships");

                                String current_user_id = LoginSessionManagement.getUserName(getApplicationContext());
                                Log.e("current_user_id", current_user_id);
                                // Paid groups relabel the join button "Buy", and free groups keep
                                // the current label. For owners the button is hidden again further
                                // down.
                                if (is_paid_group == 0) {
                                    join.setVisibility(View.VISIBLE);

                                } else {
                                    join.setVisibility(View.VISIBLE);
                                    join.setText("Buy");
                                }

                                Log.e("is_payment_type", String.valueOf(CommonUtils.group_contact_member_list));

                                image = json_data.getString("images");
                                Log.e("images", String.valueOf(image));
                                txt_adds.setText(title);
                                txt_age.setText(min_age + "-" + max_age);
                                txt_address.setText(category + ", " + sub_category);
                                // gender_id 1 shows Male, 2 shows Female, and any other value,
                                // including 0, shows Both.
                                if (gender_id == 1) {
                                    txt_gender.setText("Male");
                                } else if (gender_id == 2) {
                                    txt_gender.setText("Female");
                                } else {
                                    txt_gender.setText("Both");
                                }

                                // API 24 and up use the Html.fromHtml overload that takes flags,
                                // and older versions use the one-argument form. Both branches hide
                                // a section when its text is empty or the literal "null", which is
                                // what JSONObject.getString returns for a JSON null.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    description_txt.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
                                    if (additional_information.equals("") || additional_information.equals("null")) {
                                        additional_info.setVisibility(View.GONE);
                                        addin.setVisibility(View.GONE);
                                        addinfo.setVisibility(View.GONE);
                                        addinn.setVisibility(View.GONE);
                                    } else {


                                        additional_info.setText(Html.fromHtml(additional_information, Html.FROM_HTML_MODE_COMPACT));

                                    }

                                    if (terms_condition.equals("") || terms_condition.equalsIgnoreCase("null")) {
                                        terms_conditions.setVisibility(View.GONE);
                                        terms.setVisibility(View.GONE);
                                        tems.setVisibility(View.GONE);
                                        termsline.setVisibility(View.GONE);
                                    } else {
                                        terms_conditions.setText(Html.fromHtml(terms_condition, Html.FROM_HTML_MODE_COMPACT));

                                    }

                                } else {

                                    description_txt.setText(Html.fromHtml(description));
                                    if (additional_information.equals("") || additional_information.equals("null")) {
                                        additional_info.setVisibility(View.GONE);
                                        addin.setVisibility(View.GONE);
                                        addinfo.setVisibility(View.GONE);
                                        addinn.setVisibility(View.GONE);
                                    } else {


                                        additional_info.setText(Html.fromHtml(additional_information));

                                    }

                                    if (terms_condition.equals("") || terms_condition.equalsIgnoreCase("null")) {
                                        terms_conditions.setVisibility(View.GONE);
                                        terms.setVisibility(View.GONE);
                                        tems.setVisibility(View.GONE);
                                        termsline.setVisibility(View.GONE);
                                    } else {
                                        terms_conditions.setText(Html.fromHtml(terms_condition));

                                    }
                                }

                                // For the owner, edit, members and chat are shown and join is
                                // hidden whatever the price. Unlike visitors, owners never fetch
                                // an invite record.
                                if (user_id_group.equalsIgnoreCase(user_login_id)) {
                                    Log.e("admin", "admin");

                                    if (is_paid_group == 0) {
                                        edit_image.setVisibility(View.VISIBLE);
                                        members_btn.setVisibility(View.VISIBLE);
                                    } else {
                                        edit_image.setVisibility(View.VISIBLE);
                                        members_btn.setVisibility(View.VISIBLE);
                                    }
                                    startchat_btn.setVisibility(View.VISIBLE);
                                    join.setVisibility(View.GONE);
                                    // Invites need an active group that is not under review, that
                                    // is, is_active 1 and is_submit_for_review 0. Any other pair
                                    // hides the button.
                                    if (is_active == 1 && is_review == 0) {
                                        invite.setVisibility(View.VISIBLE);
                                    } else {
                                        invite.setVisibility(View.GONE);
                                    }

                                    // The list is replaced and the end flag cleared before the
                                    // first page is requested. So each resume reloads the feed
                                    // from the top instead of appending to the old items, and
                                    // inactive groups show no feed.
                                    if (is_active == 1) {
                                        modelList = new ArrayList<>();
                                        isLoadMoreCompleted = false;
                                        loadfeeds(0);
                                    }

                                } else {
                                    Log.e("not admin", "admin");
                                    // Visitors get the same active-and-not-reviewed rule, limited
                                    // further by privacy. For example, privacy 3 with guest_invite
                                    // 0 hides the button even in an active group.
                                    if (privacy_id == 1 || privacy_id == 2) {
                                        Log.e("admin,privacy_id", "admin");
                                        if (is_active == 1 && is_review == 0) {
                                            Log.e("not admin11", "admin");
                                            invite.setVisibility(View.VISIBLE);
                                        } else {
                                            Log.e("not admin22", "admin");
                                            invite.setVisibility(View.GONE);
                                        }
                                    } else if (privacy_id == 3 && guestInvite == 1) {

                                        if (is_active == 1 && is_review == 0) {
                                            Log.e("not admin255", "admin");
                                            invite.setVisibility(View.VISIBLE);
                                        } else {
                                            Log.e("not admin2266", "admin");
                                            invite.setVisibility(View.GONE);
                                        }
                                    } else {
                                        Log.e("not admin2266", "admin");
                                        invite.setVisibility(View.GONE);
                                    }

                                    // A visitor's join, leave, chat and feed state comes from
                                    // their invite record. group_invite_contact reads
                                    // is_paid_group and group_contacts_id, set above, so the call
                                    // has to come after them.
                                    group_invite_contact();
                                }

                                image = json_data.getString("images");
                                // "images" is read twice: once as text for the empty check, and
                                // once as an array whose third element becomes imageUrl. A value
                                // that is not an array, or one with fewer than three entries,
                                // throws into the catch and leaves the picture unchanged.
                                JSONArray array = json_data.getJSONArray("images");
                                if (image == null) {
                                    imageUrl = "";
                                    Log.e("Image Array Length", "array empty");

                                } else {
                                    imageUrl = array.getString(2);
                                }

                                if (image != null) {
                                    if (image.equals("")) {
                                        Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(event_img);
                                    } else {
                                        Picasso.with(getApplicationContext()).load(imageUrl).into(event_img);
                                    }

                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                    // This block runs after the try, so it also runs when parsing stopped
                    // part-way, and it saves whatever the fields hold at that point. Most ids are
                    // stored as strings, but isGroup, isAdmin, is_paid_group, group_type,
                    // is_active and is_review are stored as ints, so readers must use the matching
                    // getter.
                    SharedPreferences.Editor editor = Group_Details_View.this.getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE).edit();
                    editor.putString("roomId", String.valueOf(CommonUtils.group_contacts_id));
                    editor.putString("matrixRoomId", matrixRoomId);
                    editor.putInt("isGroup", isGroup);
                    editor.putString("title", title);
                    editor.putInt("isAdmin", isAdmin);
                    editor.putString("privacyid", String.valueOf(privacy_id));
                    editor.putString("imageUrl", imageUrl);
                    editor.putString("adminCanPostInChat", adminCanPostInChat);
                    editor.putString("category", category);
                    editor.putString("sub_category", sub_category);
                    editor.putString("user_id", user_id_group);
                    editor.putString("guestInvite", String.valueOf(guestInvite));
                    editor.putInt("is_paid_group", is_paid_group);
                    editor.putString("currency_id", currency_id);
                    editor.putInt("group_type",group_type);
                    editor.putInt("is_active", is_active);
                    editor.putInt("is_review", is_review);
                    editor.putString("group_contact_member_list", String.valueOf(CommonUtils.group_contact_member_list));
                    editor.putString("is_payment_type", is_payment_type);
                    editor.putString("is_periodic_membership_fee",is_periodic_membership_fee);
                    editor.putString("description", description);
                    editor.putString("min_age", min_age);
                    editor.putString("max_age", max_age);
                    editor.apply();
                    editor.commit();


                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is closed only when an error object is passed, and the failure is not
                // reported to the user.
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        // Uses the shared queue from CommonUtils and removes only the cache entry for this URL.
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(eventBuyUrl);
    }

    /**
     * Fetches the viewer's invite record for the current group and maps is_joined, is_approved and
     * the group's price flag onto the join, leave, chat, members and transaction views. It loads
     * the feed for approved members of free groups.
     */
    private void group_invite_contact() {


        // Built from the group id that viewEvent_details stored in the CommonUtils static and the
        // user id from the session.
        String eventBuyUrl = HowdyUtils.Group_View_group_contact_invite(LoginSessionManagement.getAccessToken(getApplicationContext()), String.valueOf(CommonUtils.group_contacts_id), LoginSessionManagement.getUserId(getApplicationContext()));
        Log.e("eventBuyUrl", eventBuyUrl);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();


        StringRequest stringRequest = new StringRequest(Request.Method.GET, eventBuyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("eventBuyUrlOnResponse", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }


                    Log.e("eventBuyUrl1", response);


                    try {
                        JSONObject obj = new JSONObject(response);
                        Log.e("eventBuyUrl2", String.valueOf(obj));


                        JSONObject errorObj = obj.getJSONObject("error");
                        Log.e("error", "error");

                        if ((errorObj.getString("code").equals("0"))) {
                            Log.e("eventBuyUrl3", String.valueOf(errorObj));
                            if (obj.has("data")) {
                                Log.e("eventBuyUrl3", "eventBuyUrl3");
                                JSONArray coursesArray = obj.getJSONArray("data");

                                // Only the first record is used. An empty data array throws into
                                // the catch and leaves the buttons as viewEvent_details set them.
                                JSONObject json_data = coursesArray.getJSONObject(0);
                                Log.e("json_object", String.valueOf(json_data));


                                // This overwrites user_id_group with the record's user_id. The
                                // detail tab and the edit icon then use that value for their owner
                                // check.
                                user_id_group = json_data.getString("user_id");
                                Log.e("user_id_group", String.valueOf(user_id_group));
                                String current_user_id = LoginSessionManagement.getUserName(getApplicationContext());
                                Log.e("current_user_id", current_user_id);
                                if (user_id_group.equalsIgnoreCase(user_login_id)) {
                                    members_btn.setVisibility(View.VISIBLE);
                                    Log.e("admin", "admin");

                                } else {

                                    String invite_id = json_data.getString("to_user");
                                    Log.e("invite_id", String.valueOf(invite_id));
                                    Log.e("getUserName", String.valueOf(current_user_id));
                                    int is_joined = json_data.getInt("is_joined");
                                    int statusforaccept = json_data.getInt("is_approved");
                                    // For a joined free group, is_approved 1 loads the feed and
                                    // shows leave and chat. A value of 2 hides the tabs and labels
                                    // the button "Rejected", and tapping it still sends a join
                                    // request. Any other value changes nothing.
                                    if (is_joined == 1) {
                                        // Saved here so a later leave_groups call can address this
                                        // membership.
                                        invited_id = json_data.getInt("id");
                                        members_btn.setVisibility(View.VISIBLE);
                                        if (is_paid_group == 0) {
                                            if (statusforaccept == 1) {

                                                modelList = new ArrayList<>();
                                                isLoadMoreCompleted = false;
                                                loadfeeds(0);

                                                join.setVisibility(View.GONE);
                                                leave.setVisibility(View.VISIBLE);
                                                startchat_btn.setVisibility(View.VISIBLE);

                                            } else if (statusforaccept == 2) {
                                                tabBar.setVisibility(View.GONE);
                                                feedsLayout.setVisibility(View.GONE);
                                                join.setVisibility(View.VISIBLE);
                                                join.setText("Rejected");

                                            }

                                        } else if (is_paid_group == 1) {
                                            // For a joined paid group, chat is always shown. Once
                                            // approved, the tabs, join and leave are hidden and
                                            // the payment reference appears. An unapproved paid
                                            // member keeps the "Buy" label that viewEvent_details
                                            // set.
                                            startchat_btn.setVisibility(View.VISIBLE);

                                            if (statusforaccept == 1) {

                                                tabBar.setVisibility(View.GONE);
                                                feedsLayout.setVisibility(View.GONE);
                                                join.setVisibility(View.GONE);
                                                leave.setVisibility(View.GONE);

                                                transaction_id.setVisibility(View.VISIBLE);
                                                String transaction = json_data.getString("reference_no");
                                                transaction_id.setText("TRANSACTION REF.NO: " + transaction);
                                                startchat_btn.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    } else {

                                        // Not joined: the tabs, feed and members button are
                                        // hidden. The button then offers a join for free groups
                                        // ("join") or a purchase for paid ones ("Buy"). Other
                                        // price flags leave the label untouched.
                                        tabBar.setVisibility(View.GONE);
                                        feedsLayout.setVisibility(View.GONE);
                                        members_btn.setVisibility(View.GONE);
                                        if (is_paid_group == 0) {
                                            join.setVisibility(View.VISIBLE);
                                            join.setText("join");
                                            Log.e("join3", "join3");
                                        } else if (is_paid_group == 1) {
                                            join.setVisibility(View.VISIBLE);
                                            join.setText("Buy");
                                        }
                                    }

                                }

                                // Same picture handling as in viewEvent_details, taken from this
                                // record. Fewer than three images throws into the catch.
                                image = json_data.getString("images");
                                JSONArray array = json_data.getJSONArray("images");
                                if (image == null) {
                                    imageUrl = "";
                                    Log.e("Image Array Length", "array empty");

                                } else {
                                    imageUrl = array.getString(2);
                                }

                                if (image != null) {
                                    if (image.equals("")) {
                                        Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(event_img);
                                    } else {
                                        Picasso.with(getApplicationContext()).load(imageUrl).into(event_img);
                                    }

                                }
                            }
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                    // The same snapshot as in viewEvent_details, minus the active, review,
                    // member-list, description and age keys. The editor changes only the keys put
                    // here, so those keep the values saved moments earlier.
                    SharedPreferences.Editor editor = Group_Details_View.this.getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE).edit();
                    editor.putString("roomId", String.valueOf(CommonUtils.group_contacts_id));
                    editor.putString("matrixRoomId", matrixRoomId);
                    editor.putInt("isGroup", isGroup);
                    editor.putString("title", title);
                    editor.putInt("isAdmin", isAdmin);
                    editor.putString("privacyid", String.valueOf(privacy_id));
                    editor.putString("imageUrl", imageUrl);
                    editor.putString("adminCanPostInChat", adminCanPostInChat);
                    editor.putString("category", category);
                    editor.putString("sub_category", sub_category);
                    editor.putString("user_id", user_id_group);
                    editor.putString("guestInvite", String.valueOf(guestInvite));
                    editor.putInt("is_paid_group", is_paid_group);
                    editor.putString("currency_id", currency_id);
                    editor.putInt("group_type",group_type);
                    editor.putString("is_payment_type", is_payment_type);
                    editor.putString("is_periodic_membership_fee",is_periodic_membership_fee);
                    editor.apply();
                    editor.commit();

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

        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(eventBuyUrl);
    }

    /**
     * Accepts an event invitation with status "1" and the shown count plus one, then opens the
     * contact page for the event and closes this screen. For example, txt_count showing "4" sends
     * 5. A label that is not an integer makes Integer.valueOf throw before any request is sent.
     */
    @SuppressLint("LongLogTag")
    private void Success_Accept_Call() {

        String tempValue = txt_count.getText().toString().trim();
        int attendCount = Integer.valueOf(tempValue);
        attendCount = attendCount + 1;
        // The user name is trimmed and every "+" is removed before it goes into the URL, so "+123"
        // becomes "123". The POST body stays empty.
        String attend_url = HowdyUtils.Event_By_attend_accept_call(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, "1", String.valueOf(attendCount), LoginSessionManagement.getUserName(getApplicationContext()).toString().trim().replace("+", ""));

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, attend_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String Error = jsonObj.getString("Error");

                        if (Error.equals("false")) {
                            // The event id is added to the shared accepted-or-declined collection
                            // before the data check, so it is added even when the reply carries no
                            // data.
                            CommonUtils.ACCEPTED_OR_DECLINED.add(event_id);
                            if (jsonObj.has("data")) {
                                JSONObject json_obj = jsonObj.getJSONObject("data");
                                // The event, show, title and room ids travel as extras, with the
                                // fixed flags View_id "0", alert "1" and home "1".
                                Intent intent = new Intent(Group_Details_View.this, Event_Buy_Activity_contactpage.class);

                                intent.putExtra("event_id", event_id);
                                intent.putExtra("show_id", show_id);
                                intent.putExtra("str_title", title);
                                intent.putExtra("View_id", "0");
                                intent.putExtra("alert", "1");
                                intent.putExtra("home", "1");
                                intent.putStringArrayListExtra("array_room_id", array_room_id);
                                startActivity(intent);
                                finish();

                            } else {
                                CommonUtils.toastShort(Group_Details_View.this, "No data");

                            }

                        } else {
                            String message = jsonObj.getString("message");
                            CommonUtils.toastShort(Group_Details_View.this, message);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Group_Details_View.this);
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(attend_url);

    }

    /**
     * Declines the invitation with status "0" and the count exactly as shown. No integer parsing
     * happens, so any label text is sent unchanged.
     */
    private void Reject_call() {
        String event_count = txt_count.getText().toString().trim();


        String eventBuy_url = HowdyUtils.Event_By_attend_accept_call(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, "0", event_count, LoginSessionManagement.getUserName(getApplicationContext()).toString().trim().replace("+", ""));

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, eventBuy_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String Error = jsonObj.getString("Error");

                        if (Error.equals("false")) {
                            CommonUtils.ACCEPTED_OR_DECLINED.add(event_id);

                            if (jsonObj.has("data")) {

                                final Dialog messageDialog = new Dialog(Group_Details_View.this);
                                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                messageDialog.setContentView(R.layout.custom_dialog_box);
                                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                messageDialog.setCanceledOnTouchOutside(false);

                                ImageView imageSuccess = (ImageView) messageDialog.findViewById(R.id.imageView_success);
                                TextView textHowdy = (TextView) messageDialog.findViewById(R.id.textView_howdy);
                                TextView textDisplayMsg = (TextView) messageDialog.findViewById(R.id.textView_display_msg);
                                RelativeLayout buttonOk = (RelativeLayout) messageDialog.findViewById(R.id.rly_button_ok);

                                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textDisplayMsg.setText("Events updated successfully ");

                                buttonOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        messageDialog.cancel();

                                        // When the screen was opened with fromPush 1, MainActivity
                                        // is started before this screen closes. Otherwise closing
                                        // returns to whatever screen was underneath.
                                        int fromPush = getIntent().getIntExtra("fromPush", 0);
                                        if (fromPush == 1) {
                                            Intent intent = new Intent(
                                                    getApplicationContext(),
                                                    MainActivity.class);

                                            startActivity(intent);
                                        }

                                        finish();
                                    }

                                });

                                messageDialog.show();
                            } else {
                                CommonUtils.toastShort(Group_Details_View.this, "No data");

                            }

                        } else {
                            String message = jsonObj.getString("message");
                            CommonUtils.toastShort(Group_Details_View.this, message);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Group_Details_View.this);
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(eventBuy_url);
    }

    /**
     * Sends status "2" with count "0" through the same accept endpoint. The dialog flow matches
     * Reject_call, but the event id is not added to the accepted-or-declined collection.
     */
    private void Alert() {

        String url = HowdyUtils.Event_By_attend_accept_call(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, "2", "0", LoginSessionManagement.getUserName(getApplicationContext()).toString().trim().replace("+", ""));

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String Error = jsonObj.getString("Error");

                        if (Error.equals("false")) {
                            if (jsonObj.has("data")) {

                                final Dialog messageDialog = new Dialog(Group_Details_View.this);
                                messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                messageDialog.setContentView(R.layout.custom_dialog_box);
                                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                messageDialog.setCanceledOnTouchOutside(false);

                                ImageView imageSuccess = (ImageView) messageDialog.findViewById(R.id.imageView_success);
                                TextView textHowdy = (TextView) messageDialog.findViewById(R.id.textView_howdy);
                                TextView textDisplayMsg = (TextView) messageDialog.findViewById(R.id.textView_display_msg);
                                RelativeLayout buttonOk = (RelativeLayout) messageDialog.findViewById(R.id.rly_button_ok);

                                messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textDisplayMsg.setText("Events updated successfully ");

                                buttonOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        messageDialog.cancel();

                                        int fromPush = getIntent().getIntExtra("fromPush", 0);
                                        if (fromPush == 1) {
                                            Intent intent = new Intent(
                                                    getApplicationContext(),
                                                    MainActivity.class);

                                            startActivity(intent);
                                        }

                                        finish();
                                    }

                                });

                                messageDialog.show();


                            } else {
                                CommonUtils.toastShort(Group_Details_View.this, "No data");

                            }

                        } else {
                            String message = jsonObj.getString("message");
                            CommonUtils.toastShort(Group_Details_View.this, message);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Group_Details_View.this);
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);

    }

    /**
     * Fetches the viewer's profile. For each name in jsonArrayOfEventPermission it reads the
     * matching user_profile field, after first mapping "gender" to gender_id and "organ_donor" to
     * organ_donor_type. A name with no matching field throws and ends the loop through the catch.
     */
    private void getUserProfile() {
        String profileViewUrl = HowdyUtils.HOWDY_Profile_View(LoginSessionManagement.getAccessToken(getApplicationContext()), LoginSessionManagement.getUserId(getApplicationContext()));
        Log.e("user_profile_view", profileViewUrl);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, profileViewUrl,
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.startsWith("<HTML>")) {
                            Log.e("onResponse------>Profile Response", response);

                            try {
                                JSONObject obj = new JSONObject(response);
                                // "Error" and "message" must both be present. Otherwise the catch
                                // ends processing before any profile field is read.
                                String Error = obj.getString("Error");
                                String message = obj.getString("message");
                                if (Error.equals("false")) {
                                    if (obj.has("data")) {
                                        JSONObject json_data = obj.getJSONObject("data");
                                        String email = json_data.getString("email");
                                        JSONObject json_userprofile = json_data.getJSONObject("user_profile");
                                        String firstName = json_userprofile.getString("first_name");
                                        String company_name = json_userprofile.getString("organization");
                                        String job_title = json_userprofile.getString("occupation");
                                        String mobile = json_userprofile.getString("mobile");

                                        for (int f = 0; f <  jsonArrayOfEventPermission.length(); f++) {
                                            String strPermission = jsonArrayOfEventPermission.get(f).toString();
                                            if(strPermission.equals("gender")){
                                                strPermission = "gender_id";
                                            }else if(strPermission.equals("organ_donor")){
                                                strPermission = "organ_donor_type";
                                            }
                                            strPermission = json_userprofile.getString(strPermission);
                                            Log.e("strPermission",strPermission);
                                            if (!strPermission.equals("")){
                                                if (!strPermission.equals("null")){

                                                }
                                            }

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
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(profileViewUrl);
    }

    /**
     * Tells the user the organiser's questions must be answered. OK opens the question web view
     * for this event and closes the screen. Cancel closes the dialog and leaves through
     * onBackPressed.
     */
    private void webViewAlert() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.waring_alert_box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);

        ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
        TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
        TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
        TextView textView_btn_ok = (TextView) dialog.findViewById(R.id.textView_btn_ok);
        textView_btn_ok.setText("Ok");
        TextView textView_btn_cancel = (TextView) dialog.findViewById(R.id.textView_btn_cancel);
        textView_btn_cancel.setText("Cancel");
        RelativeLayout buttonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
        RelativeLayout buttonCancel = (RelativeLayout) dialog.findViewById(R.id.rly_button_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        textHowdy.setText("Event Related Questions");
        textDisplayMsg.setText("The event organizer wants some information about you. Please answer them to get a valid entry.");

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                // The count is read from txt_count when OK is tapped, not when the dialog is
                // built.
                String event_count = txt_count.getText().toString().trim();

                Intent intent = new Intent(Group_Details_View.this, TrackQuestionStatusWebviewActivity.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("count", event_count);
                intent.putExtra("show_id", show_id);
                intent.putExtra("from", "event_buy");

                startActivity(intent);
                finish();
            }
        });

        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                onBackPressed();
            }
        });

        dialog.show();

    }


    /**
     * Posts the event id and user name as a form, then stores the reply's track_status in
     * Question_track_status for later checks.
     */
    @SuppressLint("LongLogTag")
    private void Question_track() {
        String web_url = HowdyUtils.Question_track_status(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("event_question_track URL", web_url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, web_url, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.e("event_question_trackresponse", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        String Error = jsonObj.getString("Error");

                        if (Error.equals("false")) {
                            String track_status = jsonObj.getString("track_status");
                            // Only "0", "1" and "2" are copied over. Any other status leaves the
                            // previous value in place without a message.
                            if (track_status.equals("0")) {
                                Question_track_status = "0";

                            } else if (track_status.equals("1")) {
                                Question_track_status = "1";


                            } else if (track_status.equals("2")) {
                                Question_track_status = "2";
                            }


                        } else {
                            String message = jsonObj.getString("message");
                            CommonUtils.toastShort(Group_Details_View.this, message);


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                // These form fields are sent with the explicit urlencoded Content-Type header set
                // below.
                params.put("event_id", event_id);
                params.put("username", LoginSessionManagement.getUserName(Group_Details_View.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(Group_Details_View.this);
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(web_url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default is 0, so a normal launch just closes. With fromPush 1 the main screen is
        // started as this one closes.
        int fromPush = getIntent().getIntExtra("fromPush", 0);
        if (fromPush == 1) {
            Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(mainIntent);
        }
        finish();


    }

    /**
     * True on API 23 and above, the levels where dangerous permissions are granted at runtime.
     */
    private boolean canMakeSmores() {
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 200 with at least one result is handled. An empty result array, which
        // the platform delivers when the request is interrupted, is ignored.
        if (requestCode == permsRequestCode && grantResults.length > 0) {
            boolean readAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (readAccepted) {
                Log.e("", "");
                Intent intent = new Intent(Group_Details_View.this, Contact_pick_gotoevent.class);

                intent.putExtra("event_id", event_id);
                intent.putExtra("show_id", show_id);
                intent.putExtra("event_title", eventTitleForInviteContacts);
                intent.putExtra("matrix_room_id", matrix_room_id);
                intent.putExtra("admin", "0");
                intent.putStringArrayListExtra("array_room_id", array_room_id);
                startActivity(intent);
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.due_to_missing_permission), Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Fetches a currency conversion from the given URL. A successful reply stores the converted
     * amount in CommonUtils.converted_decimal, together with the other ticket statics, then opens
     * the payment screen and closes this one.
     */
    private void covert_int_to_usd(String url) {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {
                    dialog.dismiss();

                    try {

                        final JSONObject decimalobj = new JSONObject(response);
                        String Error = decimalobj.getString("Error");
                        String message = decimalobj.getString("message");
                        // "data" is read before Error is checked, so an error reply without data
                        // goes to the catch and only closes the dialog, with no toast.
                        String decimal_value = decimalobj.getString("data");

                        if (Error.equals("false")) {

                            // Only this exact message moves on. Any other text with Error "false"
                            // closes the dialog and keeps the user here.
                            if (message.equals("Successfully converted")) {

                                Intent intent = new Intent(Group_Details_View.this, Ticket_PayActivity.class);

                                CommonUtils.event_id = event_id;
                                CommonUtils.show_id = show_id;
                                CommonUtils.currency_type = currency_type;
                                CommonUtils.array_room_id = array_room_id;
                                CommonUtils.offline = "0";
                                CommonUtils.converted_decimal = decimal_value;
                                startActivity(intent);
                                finish();



                            }


                        } else {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        dialog.dismiss();

                    }
                } else {
                    dialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    dialog.dismiss();

                }
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }

    @Override
    public void onResume() {
        // Details are requested before super.onResume. Every return to this screen, for example
        // from the editor or the member list, therefore refetches them and may reset the feed.
        viewEvent_details();

        super.onResume();
    }

    /**
     * skipCount is the number of feed items to skip. Pass 0 for the first page and
     * the current item count for each later page.
     */
    public void loadfeeds(int skipCount) {
        // Every call forces the feed tab on, including the first-page calls made from the detail
        // and invite replies. Whenever a feed loads, the view leaves the detail tab.
        feed_btn.setBackgroundResource(R.color.green_900);
        detail_btn.setBackgroundResource(R.color.grey_600);
        feedsLayout.setVisibility(View.VISIBLE);
        tabBar.setVisibility(View.VISIBLE);
        add = 1;
        edit_image.setVisibility(View.VISIBLE);
        edit_image.setImageDrawable(getResources().getDrawable(R.drawable.plus_icon));


        // The page filter asks for 5 items, newest id first, after skipping skipCount items. The
        // skip value is sent as a quoted string with a leading space, so loadfeeds(10) sends
        // {"order":"id desc","limit":"5","skip":" 10"} followed by a newline.
        String filterBuilder = "{\"order\":\"id desc\",\"limit\":\"5\",\"skip\":\" " + skipCount + "\"}\n";

        // The feed URL is built for type "groups" and this group's id. The page filter is then
        // appended as the filter query parameter.
        String url = HowdyUtils.getEventsFeedslist(event_id, "groups", LoginSessionManagement.getAccessToken(
                this));
        url = url + "&filter=" + filterBuilder;
        Log.e("getfeeds_url", url);

        StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closes the activity-level dialog from onCreate. The load-more spinner is
                        // hidden for every reply, whether or not it parses.
                        if (null != dialog) {
                            dialog.dismiss();
                        }


                        loadmoreProgress.setVisibility(View.GONE);
                        if (response != null && !response.startsWith("<HTML>")) {
                            Log.e("onResponse--se", response);
                            try {
                                JSONObject valObj = new JSONObject(response);
                                JSONObject errorObj = valObj.getJSONObject("error");

                                // _metadata is read before the error code, so maxCount changes
                                // even on an error reply, and a reply without _metadata goes
                                // straight to the catch.
                                JSONObject metaObj = valObj.getJSONObject("_metadata");
                                maxCount = metaObj.getInt("total");
                                if (errorObj.getInt("code") == 0) {
                                    if (valObj.has("data")) {
                                        JSONArray dataArray = valObj.getJSONArray("data");

                                        // A short page ends paging. For example, a total of 12
                                        // gives pages of 5, 5 and 2, and the 2-item page at skip
                                        // 10 sets the flag.
                                        if (dataArray.length() < 5) {
                                            isLoadMoreCompleted = true;
                                        }

                                        // An empty first page shows the create-feed prompt. Empty
                                        // later pages leave the existing items as they are.
                                        if (skipCount == 0) {
                                            if (dataArray.length() == 0) {
                                                rly_default_create_txt.setVisibility(View.VISIBLE);

                                                txt_create_event.setText("Create a Private or Public feed");
                                                textView_default_msg.setText("Let's get started. Create a private feeds or invite the whole world for a public feeds.You can even sell tickets and checkin guests. What are you waiting for?");

                                            }
                                        }
                                        int currentSize = modelList.size();

                                        // Each item becomes one of three model shapes. A video
                                        // item uses its first video URL, with the first image as
                                        // poster or "" when there is none. An image item uses its
                                        // first image URL. Anything else is text only.
                                        for (int i = 0; i < dataArray.length(); i++) {
                                            JSONObject dataObj = dataArray.getJSONObject(i);
                                            if (dataObj.getJSONArray("status_videos").length() > 0) {
                                                String video_url = dataObj.getJSONArray("status_videos").getString(0);
                                                String image_url = "";
                                                if (dataObj.getJSONArray("status_images").length() > 0) {
                                                    image_url = dataObj.getJSONArray("status_images").getString(0);
                                                }

                                                modelList.add(new FeedsListModel(video_url, image_url, dataObj));

                                            } else if (dataObj.getJSONArray("status_images").length() > 0) {
                                                String url = dataObj.getJSONArray("status_images").getString(0);
                                                modelList.add(new FeedsListModel(url, dataObj));
                                            } else {

                                                modelList.add(new FeedsListModel(dataObj));
                                            }
                                        }


                                        // Any non-empty page hides the create prompt, including
                                        // one that follows an empty first page.
                                        if (dataArray.length() > 0) {
                                            rly_default_create_txt.setVisibility(View.GONE);
                                        }


                                        // Both branches hand the list to the adapter the same way.
                                        // Only replies not started by the scroll listener also
                                        // nudge the list and call badgeUpdateApi.
                                        if (isLoadMoreRunning) {

                                            mAdapter.update(modelList);
                                            mAdapter.notifyDataSetChanged();
                                            mAdapter.notifyItemRangeInserted(currentSize, dataArray.length());

                                        } else {
                                            mAdapter.update(modelList);
                                            mAdapter.notifyDataSetChanged();
                                            mAdapter.notifyItemRangeInserted(currentSize, dataArray.length());

                                            // Scrolls one pixel down and back. This net-zero move
                                            // runs the list's scroll callbacks without changing
                                            // its position.
                                            recyclerView.smoothScrollBy(0, 1);
                                            recyclerView.smoothScrollBy(0, -1);
                                            badgeUpdateApi();
                                        }
                                        isLoadMoreRunning = false;
                                        // This uses the skip that was sent, not the new size. With
                                        // a total of 10, the page at skip 5 returns five items and
                                        // paging stays open until the empty page at skip 10.
                                        if (skipCount >= maxCount) {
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
                if (null != error) {
                    // Closes the activity-level dialog. It only runs when Volley passes an error
                    // object.
                    dialog.dismiss();
                }
                loadmoreProgress.setVisibility(View.GONE);
                // Clears the in-flight flag so the next idle scroll can ask for the same page
                // again.
                isLoadMoreRunning = false;
            }
        });

        RequestQueue requestQueue = CommonUtils.requestQueue(Group_Details_View.this);
        requestQueue.add(strRequest);
        requestQueue.getCache().remove(url);
        // Caching is turned off, with a 30-second timeout and zero retries, matching the join and
        // notification requests.
        strRequest.setShouldCache(false);
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Sends a PUT to the badge endpoint built for this group, with the partner id and access
     * token. The reply is only logged, and errors are dropped without any message.
     */
    public void badgeUpdateApi() {

        String url;
        // The type word here follows isGroup, whereas loadnotification picks its word from
        // group_type.
        if (isGroup == 1) {
            url = HowdyUtils.badgeUpdateApi(event_id, "group", CommonUtils.partner_id,LoginSessionManagement.getAccessToken(
                    this));
        } else {
            url = HowdyUtils.badgeUpdateApi(event_id, "class", CommonUtils.partner_id,LoginSessionManagement.getAccessToken(
                    this));
        }
        Log.e("getfeeds_url", url);

        StringRequest strRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("onResponse--se", response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = CommonUtils.requestQueue(Group_Details_View.this);
        requestQueue.add(strRequest);
        requestQueue.getCache().remove(url);
        strRequest.setShouldCache(false);
        strRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops video playback and deletes the temporary files in the cache directory once the
        // screen is destroyed.
        recyclerView.stopVideos();
        Log.e("onDestroy", "");
        LoginSessionManagement.deleteTempFiles(this.getCacheDir());
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Does the same cleanup as onDestroy while the screen stays alive, so videos stop and
        // cached temporary files go whenever memory runs low.
        recyclerView.stopVideos();
        Log.e("onDestroy", "");
        LoginSessionManagement.deleteTempFiles(this.getCacheDir());
    }


}
