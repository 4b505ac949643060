/*
 * Lets the user edit one event's settings: public or private, whether guests may invite others,
 * whether invitees may bring family, whether the event is paid, and whether only admins may post
 * in chat. onCreate first looks up the views and attaches the click handlers, then loads the event
 * with a GET request whose response pre-selects each pair of buttons and fills the matching string
 * fields. Taps overwrite those same fields, and save checks that none is empty before POSTing them
 * as form parameters. On success, a dialog leads to SingleEvent_EditActivity, and this screen
 * finishes. One lazily created Volley queue carries both requests and is stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Edit_Event_Type extends Activity implements View.OnClickListener {

    /**
     * Three of these bottom layouts get the shared click listener, but onClick has empty branches
     * for them, so tapping them does nothing here.
     */
    RelativeLayout rlyout_bottom_location, rlyout_bottom_event_type, rlyout_bottom_category, rly_back_arrow;
    ImageView img_btn_save;
    TextView txt_choose_event_type_public, txt_choose_event_type_private;
    TextView txt_can_guest_invite_others_yes, txt_can_guest_invite_others_no;
    TextView txt_can_invites_bring_family_guest_yes, txt_can_invites_bring_family_guest_no;
    TextView txt_paid_event_yes, txt_paid_event_no;
    ImageView img_inside_title;
    /**
     * Each selection stays "" until the load response or a tap sets it, and save refuses to submit
     * while any is "". Yes/No pairs use "1"/"0", while event type uses "1" for public and "2" for
     * private. The values are sent as-is in the POST body.
     */
    String str_choose_event_type = "", str_can_guest_invite_others = "", str_can_invites_bring_family_guest = "", str_paid_event = "";
    /**
     * "1" means only admins may post in chat and "0" means everyone may; it is sent as
     * admin_only_post.
     */
    String adminOnlyCanPost = "" ;
    TextView tvAdminOnlyCanPost  , tvAllCanPost ;
    /**
     * Created on first use by getRequestQueue and stopped and cleared in onDestroy, so both
     * requests share one queue.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initwidget must run before viewEvent_details, because the load response writes into the
        // views and fields that initwidget looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_event_type);
        initwidget();
        viewEvent_details();
    }

    /**
     * Looks up every view and wires the handlers. Most option buttons go to this activity's
     * onClick, but the paid pair and the chat-post pair end up with their own anonymous listeners.
     */
    private void initwidget() {
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
        rlyout_bottom_location = (RelativeLayout) findViewById(R.id.rlyout_bottom_location);
        rlyout_bottom_event_type = (RelativeLayout) findViewById(R.id.rlyout_bottom_event_type);
        rlyout_bottom_category = (RelativeLayout) findViewById(R.id.rlyout_bottom_category);

        txt_choose_event_type_public = (TextView) findViewById(R.id.txt_choose_event_type_public);
        txt_choose_event_type_private = (TextView) findViewById(R.id.txt_choose_event_type_private);

        txt_can_guest_invite_others_yes = (TextView) findViewById(R.id.txt_can_guest_invite_others_yes);
        txt_can_guest_invite_others_no = (TextView) findViewById(R.id.txt_can_guest_invite_others_no);

        txt_can_invites_bring_family_guest_yes = (TextView) findViewById(R.id.txt_can_invites_bring_family_guest_yes);
        txt_can_invites_bring_family_guest_no = (TextView) findViewById(R.id.txt_can_invites_bring_family_guest_no);

        txt_paid_event_yes = (TextView) findViewById(R.id.txt_paid_event_yes);
        txt_paid_event_no = (TextView) findViewById(R.id.txt_paid_event_no);

        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
        // A non-zero partner_id loads the session's logo URL into the title image through Picasso.
        // Both branches leave the image visible.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }


        rly_back_arrow.setOnClickListener(this);
        img_btn_save.setOnClickListener(this);

        rlyout_bottom_location.setOnClickListener(this);
        rlyout_bottom_event_type.setOnClickListener(this);
        rlyout_bottom_category.setOnClickListener(this);

        txt_choose_event_type_public.setOnClickListener(this);
        txt_choose_event_type_private.setOnClickListener(this);

        txt_can_guest_invite_others_yes.setOnClickListener(this);
        txt_can_guest_invite_others_no.setOnClickListener(this);

        txt_can_invites_bring_family_guest_yes.setOnClickListener(this);
        txt_can_invites_bring_family_guest_no.setOnClickListener(this);

        txt_paid_event_yes.setOnClickListener(this);
        txt_paid_event_no.setOnClickListener(this);

        // The chat-post views are never passed to setOnClickListener(this), so the anonymous
        // listeners below are their only handlers.
        tvAdminOnlyCanPost = (TextView) findViewById(R.id.tv_edit_event_type_who_can_post_admin);
        tvAllCanPost = (TextView) findViewById(R.id.tv_edit_event_type_who_can_post_all);

        // A view holds a single click listener, so this replaces the activity listener set on
        // txt_paid_event_yes above, and the paid pair is handled here rather than in onClick.
        txt_paid_event_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_paid_event = "1";
                txt_paid_event_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                txt_paid_event_yes.setTextColor(Color.parseColor("#FFFFFF"));
                txt_paid_event_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
                txt_paid_event_no.setTextColor(Color.parseColor("#3e6402"));
            }
        });
        txt_paid_event_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_paid_event = "0";
                txt_paid_event_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
                txt_paid_event_yes.setTextColor(Color.parseColor("#3e6402"));
                txt_paid_event_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                txt_paid_event_no.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });

        // Selecting one button of a pair fills it and sets white text, and resets its partner to
        // the grey border and #3e6402 text, so only one of the pair ever looks selected.
        tvAdminOnlyCanPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminOnlyCanPost = "1" ;
                tvAdminOnlyCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                tvAdminOnlyCanPost.setTextColor(Color.parseColor("#FFFFFF"));
                tvAllCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
                tvAllCanPost.setTextColor(Color.parseColor("#3e6402"));
            }
        });

        tvAllCanPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adminOnlyCanPost = "0" ;
                tvAdminOnlyCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
                tvAdminOnlyCanPost.setTextColor(Color.parseColor("#3e6402"));
                tvAllCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                tvAllCanPost.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });
    }

    /**
     * Dispatches by view id: back, save, and the event-type, guest-invite and family-guest pairs.
     * The three bottom layouts fall into empty branches.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rly_back_arrow) {
            onBackPressed();

        } else if (v.getId() == R.id.rlyout_bottom_location) {
        } else if (v.getId() == R.id.img_btn_save) {
            Log.e("Event type", str_choose_event_type);
            Log.e("Guest Invite Other", str_can_guest_invite_others);
            Log.e("Paid Event", str_paid_event);
            // The checks run in a fixed order and only the first empty value is reported. For
            // example, with an event type chosen but guest invite still "", the toast asks about
            // inviting others and no request is sent. Only when all five are set does Event_type
            // run.
            if (str_choose_event_type.equals("")) {
                Toast.makeText(Edit_Event_Type.this, "Choose Event Type", Toast.LENGTH_SHORT).show();
            } else if (str_can_guest_invite_others.equals("")) {
                Toast.makeText(Edit_Event_Type.this, "Choose Yes or No for Can Members Invite Others", Toast.LENGTH_SHORT).show();
            } else if (str_can_invites_bring_family_guest.equals("")) {
                Toast.makeText(Edit_Event_Type.this, "Choose Invites Bring Family Guest", Toast.LENGTH_SHORT).show();
            } else if (str_paid_event.equals("")) {
                Toast.makeText(Edit_Event_Type.this, "Choose Paid Event", Toast.LENGTH_SHORT).show();
            }else if(adminOnlyCanPost.equals("")){
                CommonUtils.toastLong(Edit_Event_Type.this, "Choose who can post on chat - Members or Admin Only");
            }
            else {
                Event_type();
            }
        } else if (v.getId() == R.id.rlyout_bottom_category) {
        } else if (v.getId() == R.id.rlyout_bottom_event_type) {
        } else if (v.getId() == R.id.txt_choose_event_type_public) {
            // Public is stored as "1" and private as "2", the same codes the load response uses
            // for event_type.id.
            str_choose_event_type = "1";
            txt_choose_event_type_public.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_choose_event_type_public.setTextColor(Color.parseColor("#ffffff"));
            txt_choose_event_type_private.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_choose_event_type_private.setTextColor(Color.parseColor("#3e6402"));
        } else if (v.getId() == R.id.txt_choose_event_type_private) {
            str_choose_event_type = "2";
            txt_choose_event_type_public.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_choose_event_type_public.setTextColor(Color.parseColor("#3e6402"));
            txt_choose_event_type_private.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_choose_event_type_private.setTextColor(Color.parseColor("#ffffff"));

        } else if (v.getId() == R.id.txt_can_guest_invite_others_yes) {
            // Guest invite Yes is "1" and No is "0". The partner's style is reset, so the pair
            // keeps a single highlighted button.
            str_can_guest_invite_others = "1";
            txt_can_guest_invite_others_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_can_guest_invite_others_yes.setTextColor(Color.parseColor("#ffffff"));
            txt_can_guest_invite_others_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_can_guest_invite_others_no.setTextColor(Color.parseColor("#3e6402"));
        } else if (v.getId() == R.id.txt_can_guest_invite_others_no) {
            str_can_guest_invite_others = "0";
            txt_can_guest_invite_others_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_can_guest_invite_others_no.setTextColor(Color.parseColor("#ffffff"));
            txt_can_guest_invite_others_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_can_guest_invite_others_yes.setTextColor(Color.parseColor("#3e6402"));

        } else if (v.getId() == R.id.txt_can_invites_bring_family_guest_yes) {
            // Family guest follows the same "1"/"0" rule and is sent as is_guest.
            str_can_invites_bring_family_guest = "1";
            txt_can_invites_bring_family_guest_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_can_invites_bring_family_guest_yes.setTextColor(Color.parseColor("#ffffff"));
            txt_can_invites_bring_family_guest_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_can_invites_bring_family_guest_no.setTextColor(Color.parseColor("#3e6402"));
        } else if (v.getId() == R.id.txt_can_invites_bring_family_guest_no) {
            str_can_invites_bring_family_guest = "0";
            txt_can_invites_bring_family_guest_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_can_invites_bring_family_guest_no.setTextColor(Color.parseColor("#ffffff"));
            txt_can_invites_bring_family_guest_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_can_invites_bring_family_guest_yes.setTextColor(Color.parseColor("#3e6402"));

        }
    }

    //-----view event details----
    private void viewEvent_details() {
        // The URL is built from the session access token and the static CommonUtils.event_id, so
        // that id must already hold the event being edited.
        String event_viewlist_data_url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
        Log.e("event_viewlist_data_url", event_viewlist_data_url);

        // The dialog cannot be cancelled, so the screen stays blocked until one of the callbacks
        // below dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest viewEventRequest = new StringRequest(Request.Method.GET, event_viewlist_data_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // An HTML body, or a null response, is not parsed and only closes the progress
                // dialog.
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("onResponse", response);
                    // Dismissing is skipped once the activity is finishing, since its window may
                    // already be going away.
                    if (!Edit_Event_Type.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getString throws JSONException when a key is missing, which jumps to the
                        // catch and leaves every selection as it was.
                        String error = jsonObject.getString("error");
                        String message = jsonObject.getString("message");

                        if (error.equals("false")) {
                            if (jsonObject.has("data")) {
                                JSONObject data_jsonObject = jsonObject.getJSONObject("data");

                                // These results are unused, but each getString still throws when
                                // its key is absent, so a response missing id, is_active or
                                // website_url applies none of the selections.
                                data_jsonObject.getString("id");
                                data_jsonObject.getString("is_active");
                                String guest_invite = data_jsonObject.getString("guest_invite");
                                String is_paid = data_jsonObject.getString("is_paid");
                                String is_guest = data_jsonObject.getString("is_guest");
                                String admin_only_post = data_jsonObject.getString("admin_only_post");
                                data_jsonObject.getString("website_url");

                                JSONObject eventtype_jsonObject = data_jsonObject.getJSONObject("event_type");
                                String event_type_id = eventtype_jsonObject.getString("id");


                                // Only "1" and "2" are recognised. Any other id leaves
                                // str_choose_event_type as "", so save will ask for an event type.
                                if (event_type_id.equals("1")) {
                                    str_choose_event_type = "1";
                                    txt_choose_event_type_public.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_choose_event_type_public.setTextColor(Color.parseColor("#ffffff"));
                                    txt_choose_event_type_private.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_choose_event_type_private.setTextColor(Color.parseColor("#3e6402"));
                                } else if (event_type_id.equals("2")) {
                                    str_choose_event_type = "2";
                                    txt_choose_event_type_public.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_choose_event_type_public.setTextColor(Color.parseColor("#3e6402"));
                                    txt_choose_event_type_private.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_choose_event_type_private.setTextColor(Color.parseColor("#ffffff"));

                                }
                                if (guest_invite.equals("1")) {
                                    str_can_guest_invite_others = "1";
                                    txt_can_guest_invite_others_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_can_guest_invite_others_yes.setTextColor(Color.parseColor("#ffffff"));
                                    txt_can_guest_invite_others_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_can_guest_invite_others_no.setTextColor(Color.parseColor("#3e6402"));
                                } else if (guest_invite.equals("0")) {
                                    str_can_guest_invite_others = "0";
                                    txt_can_guest_invite_others_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_can_guest_invite_others_no.setTextColor(Color.parseColor("#ffffff"));
                                    txt_can_guest_invite_others_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_can_guest_invite_others_yes.setTextColor(Color.parseColor("#3e6402"));
                                } else if (guest_invite.equals("2")) {
                                    str_can_guest_invite_others = "0";
                                    txt_can_guest_invite_others_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_can_guest_invite_others_no.setTextColor(Color.parseColor("#ffffff"));
                                    txt_can_guest_invite_others_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_can_guest_invite_others_yes.setTextColor(Color.parseColor("#3e6402"));
                                }

                                // is_guest values other than "1" or "0" leave the family-guest
                                // field empty, which blocks save until the user picks one.
                                if (is_guest.equals("1")) {
                                    str_can_invites_bring_family_guest = "1";
                                    txt_can_invites_bring_family_guest_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_can_invites_bring_family_guest_yes.setTextColor(Color.parseColor("#ffffff"));
                                    txt_can_invites_bring_family_guest_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_can_invites_bring_family_guest_no.setTextColor(Color.parseColor("#3e6402"));
                                } else if (is_guest.equals("0")) {
                                    str_can_invites_bring_family_guest = "0";
                                    txt_can_invites_bring_family_guest_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_can_invites_bring_family_guest_no.setTextColor(Color.parseColor("#ffffff"));
                                    txt_can_invites_bring_family_guest_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_can_invites_bring_family_guest_yes.setTextColor(Color.parseColor("#3e6402"));
                                }

                                // Same mapping for is_paid. It writes the field the anonymous paid
                                // listeners also write, so a later tap overrides it.
                                if (is_paid.equals("1")) {
                                    str_paid_event = "1";
                                    txt_paid_event_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_paid_event_yes.setTextColor(Color.parseColor("#ffffff"));
                                    txt_paid_event_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_paid_event_no.setTextColor(Color.parseColor("#3e6402"));
                                } else if (is_paid.equals("0")) {
                                    str_paid_event = "0";
                                    txt_paid_event_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    txt_paid_event_no.setTextColor(Color.parseColor("#ffffff"));
                                    txt_paid_event_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    txt_paid_event_yes.setTextColor(Color.parseColor("#3e6402"));
                                }

                                // Only the exact text "true" selects Admin Only. Any other text,
                                // including "1" or "false", selects everyone and stores "0", so
                                // this field is never left empty after a successful load.
                                if (admin_only_post.equals("true")) {
                                    adminOnlyCanPost = "1" ;
                                    tvAdminOnlyCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    tvAdminOnlyCanPost.setTextColor(Color.parseColor("#FFFFFF"));
                                    tvAllCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    tvAllCanPost.setTextColor(Color.parseColor("#3e6402"));
                                }
                                else {
                                    adminOnlyCanPost ="0" ;
                                    tvAdminOnlyCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
                                    tvAdminOnlyCanPost.setTextColor(Color.parseColor("#3e6402"));
                                    tvAllCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                                    tvAllCanPost.setTextColor(Color.parseColor("#FFFFFF"));

                                }
                            }
                        } else {
                            // When error is not "false", the server's message is shown and no
                            // selection is applied.
                            Toast.makeText(Edit_Event_Type.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The dialog was already dismissed before parsing, so this second check
                        // only matters if parsing is reached another way.
                        if (!Edit_Event_Type.this.isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                } else {
                    if (!Edit_Event_Type.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley passes the failure here for network errors and non-success HTTP statuses.
                // The dialog is closed so the screen does not stay blocked.
                if (error != null) {
                    Log.e("error", error.toString());
                    if (!Edit_Event_Type.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });

        // Requests share one queue for this screen. The cache entry keyed by this URL is removed
        // after the request is queued.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(viewEventRequest);
        requestQueue.getCache().remove(event_viewlist_data_url);
    }

    /**
     * POSTs the five validated selections for CommonUtils.event_id. On a success response it shows
     * a confirmation dialog whose OK button opens SingleEvent_EditActivity and finishes this
     * screen.
     */
    private void Event_type() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        // Uses the same access token and event id as the load request, so both requests address
        // the same event.
        String edit_event_url = HowdyUtils.Event_Edit_add(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
        Log.e("edit_event_url", edit_event_url);

        StringRequest editEventRequest = new StringRequest(Request.Method.POST, edit_event_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Unlike the load request, there is no HTML check here. A non-JSON body makes the
                // JSONObject constructor throw, and the error is only printed after the dialog is
                // already gone.
                if (response != null) {
                    Log.e("response", response);
                    if (!Edit_Event_Type.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // This response is read with the key "Error" (capital E). If that key is
                        // absent, getString throws and nothing is shown to the user.
                        String Error = jsonObject.getString("Error");

                        if (Error.equals("false")) {
                            if (jsonObject.has("data")) {
                                // The result is discarded, but getJSONObject throws when "data" is
                                // not an object, which skips the success dialog.
                                jsonObject.getJSONObject("data");

                                // This local dialog shadows the outer ProgressDialog, so inside
                                // this block, including the OK handler, dialog refers to the
                                // confirmation box.
                                final Dialog dialog = new Dialog(Edit_Event_Type.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_dialog_box);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // A touch outside does not close the box. The back key still can,
                                // and that path skips the navigation in the OK handler.
                                dialog.setCanceledOnTouchOutside(false);
                                ImageView img_success = (ImageView) dialog.findViewById(R.id.imageView_success);
                                TextView txt_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                                TextView txt_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                                RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);

                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                                txt_display_msg.setText("Event updated successfully");
                                rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Cancels the confirmation, opens the event edit screen,
                                        // and finishes this one so back does not return here.
                                        dialog.cancel();
                                        Intent intent = new Intent(Edit_Event_Type.this, SingleEvent_EditActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                                dialog.show();

                            } else {
                                CommonUtils.toastShort(Edit_Event_Type.this, "No data");
                            }
                        } else {
                            // On failure the server's message is shown. A missing "message" key
                            // throws and ends in the catch instead.
                            String message = jsonObject.getString("message");
                            CommonUtils.toastShort(Edit_Event_Type.this, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!Edit_Event_Type.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", error.toString());
                    if (!Edit_Event_Type.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("event_type_id", str_choose_event_type);
                params.put("guest_invite", str_can_guest_invite_others);
                params.put("is_guest", str_can_invites_bring_family_guest);
                params.put("is_paid", str_paid_event);
                params.put("admin_only_post", adminOnlyCanPost);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Adding request to request queue
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(editEventRequest);
        requestQueue.getCache().remove(edit_event_url);
    }

    /**
     * Builds the queue on first use with the application context and reuses it for every later
     * request from this screen.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its dispatchers, so queued requests are not processed after the
        // screen is gone. Clearing the field makes getRequestQueue build a new queue if it is
        // called again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The back arrow also comes here through onClick. Either path starts
        // SingleEvent_EditActivity and finishes this screen, so leaving always goes to the event
        // edit screen.
        super.onBackPressed();
        startActivity(new Intent(Edit_Event_Type.this, SingleEvent_EditActivity.class));
        finish();
    }
}
