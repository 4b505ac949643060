/*
 * Collects the settings for an event that is being edited and posts them to the server. The
 * settings are public or private, whether guests may invite others, whether invitees may bring
 * family guests, whether the event is paid, and who may post on chat. Each setting is a pair of
 * TextViews, and clicking one stores a string code in a field and swaps the filled and outlined
 * looks of the pair. initwidget binds the views and posts delayed clicks that preselect defaults.
 * The next button checks that every code is set, then Event_type sends them. On success, a
 * dialog's OK button opens the pricing screen or the category screen, depending on the paid
 * choice.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the shared click listener for the back, next, bottom-bar and most option views. The
 * two chat-posting views get their own anonymous listeners inside initwidget instead.
 */
public class EventTypeActivity extends Activity implements View.OnClickListener {
    RelativeLayout rly_back_home;
    ImageView img_btn_next, img_inside_title;
    RelativeLayout rlyout_bottom_location, rlyout_bottom_event_type, rlyout_bottom_category;
    TextView txt_choose_event_type_public, txt_choose_event_type_private, txt_can_guest_invite_others_yes,
            txt_can_guest_invite_others_no, txt_can_invites_bring_family_guest_yes, txt_can_invites_bring_family_guest_no,
            txt_paid_event_yes, txt_paid_event_no;


    TextView tvAdminOnlyCanPost, tvAllCanPost;
    /**
     * Each choice is kept as a string code, and "" means not chosen yet. The event type uses "1"
     * for public and "2" for private, and the other four use "1" for yes and "0" for no. These
     * exact strings are what getParams sends.
     */
    String str_choose_event_type = "", str_can_guest_invite_others = "", str_can_invites_bring_family_guest = "",
            str_paid_event = "", adminOnlyCanPost = "";
    ArrayList<String> array_room_id;
    /**
     * Stays null until the first submit in Event_type creates it, so onDestroy must check it
     * before stopping it.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_event_type_layout);

        // Must run after setContentView, because findViewById searches the layout inflated there
        // and would return null before it.
        initwidget();
    }

    private void initwidget() {
        rly_back_home = findViewById(R.id.rly_back_home);
        img_btn_next = findViewById(R.id.img_btn_next);

        rlyout_bottom_location = findViewById(R.id.rlyout_bottom_location);
        rlyout_bottom_event_type = findViewById(R.id.rlyout_bottom_event_type);
        rlyout_bottom_category = findViewById(R.id.rlyout_bottom_category);

        txt_choose_event_type_public = findViewById(R.id.txt_choose_event_type_public);
        txt_choose_event_type_private = findViewById(R.id.txt_choose_event_type_private);

        txt_can_guest_invite_others_yes = findViewById(R.id.txt_can_guest_invite_others_yes);
        txt_can_guest_invite_others_no = findViewById(R.id.txt_can_guest_invite_others_no);

        txt_can_invites_bring_family_guest_yes = findViewById(R.id.txt_can_invites_bring_family_guest_yes);
        txt_can_invites_bring_family_guest_no = findViewById(R.id.txt_can_invites_bring_family_guest_no);

        txt_paid_event_yes = findViewById(R.id.txt_paid_event_yes);
        txt_paid_event_no = findViewById(R.id.txt_paid_event_no);


        tvAdminOnlyCanPost = findViewById(R.id.tv_choose_event_type_who_can_post_admin);
        tvAllCanPost = findViewById(R.id.tv_choose_event_type_who_can_post_all);

        // Both chat-posting options start in the outlined, unselected look, with "#3e6402" as the
        // unselected text color used throughout. The posted click further down then fills one of
        // them.
        tvAdminOnlyCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
        tvAdminOnlyCanPost.setTextColor(Color.parseColor("#3e6402"));
        tvAllCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
        tvAllCanPost.setTextColor(Color.parseColor("#3e6402"));


        img_inside_title = findViewById(R.id.img_inside_title);

        // When a partner id is set, the logo URL kept in the login session is loaded into the
        // title image with Picasso. Both branches make the image visible, but only this branch
        // loads a picture into it.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).
                    load(LoginSessionManagement.getLogoUrl(getApplicationContext())).
                    into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }


        array_room_id = new ArrayList<>();

        // Only the views registered here reach onClick(View); the two chat-posting views are left
        // out because their listeners are set separately below.
        rly_back_home.setOnClickListener(this);
        img_btn_next.setOnClickListener(this);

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

        // event type
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_choose_event_type_private.performClick();
            }
        }, 1);

        // can guest invite others
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_can_guest_invite_others_yes.performClick();
            }
        }, 1);

        // who can post on chat
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                tvAllCanPost.performClick();
            }
        }, 1);

        // can invites bring family guest
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_can_invites_bring_family_guest_no.performClick();
            }
        }, 1);

        // paid event
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txt_paid_event_no.performClick();
            }
        }, 1);

        // who can post on chat
        tvAdminOnlyCanPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adminOnlyCanPost = "1";

                tvAdminOnlyCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                tvAdminOnlyCanPost.setTextColor(Color.parseColor("#FFFFFF"));
                tvAllCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
                tvAllCanPost.setTextColor(Color.parseColor("#3e6402"));
            }
        });

        // who can post on chat
        tvAllCanPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adminOnlyCanPost = "0";

                tvAdminOnlyCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
                tvAdminOnlyCanPost.setTextColor(Color.parseColor("#3e6402"));
                tvAllCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                tvAllCanPost.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });


    }


    @Override
    public void onClick(View v) {
        // Back-home hides the keyboard, closes this screen, and also finishes the earlier event
        // screens through their static activity fields. Each of those finish calls is wrapped, so
        // a null or failing reference is only logged and the others still run.
        if (v.getId() == R.id.rly_back_home) {
            View view = this.getCurrentFocus();
            // getCurrentFocus returns null when no view has focus, and then there is no window
            // token to pass, so the keyboard step is skipped.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            array_room_id.add("1");
            finish();

            try {
                AddEventActivity.activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                EventStartEndDateActivity.activity.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.rlyout_bottom_location) {

        } else if (v.getId() == R.id.img_btn_next) {

            // The checks run in order and stop at the first unset field, so at most one toast
            // shows. Because the delayed defaults fill all five codes, a tap on next normally goes
            // straight to Event_type.
            if (str_choose_event_type.equals("")) {
                Toast.makeText(this, "Choose Event Type", Toast.LENGTH_SHORT).show();
            } else if (str_can_guest_invite_others.equals("")) {
                Toast.makeText(this, "Choose Yes or No for Can Guest Invite Others", Toast.LENGTH_SHORT).show();
            } else if (str_can_invites_bring_family_guest.equals("")) {
                Toast.makeText(this, "Choose Invites Bring Family Guest", Toast.LENGTH_SHORT).show();
            } else if (str_paid_event.equals("")) {
                Toast.makeText(this, "Choose Paid Event", Toast.LENGTH_SHORT).show();
            } else if (adminOnlyCanPost.equals("")) {
                CommonUtils.toastLong(this, "Choose who can post on chat - Members or Admin Only");
            } else {
                Event_type();
            }

        } else if (v.getId() == R.id.rlyout_bottom_category || v.getId() == R.id.rlyout_bottom_event_type) {


        } else if (v.getId() == R.id.txt_choose_event_type_public) {
            // Public maps to event_type_id "1" and private to "2", unlike the yes/no pairs, which
            // use "1" and "0".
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
            // The same pattern repeats for every pair: the tapped view gets the fill drawable and
            // white text, and its partner gets the outline drawable and the unselected color.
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

        } else if (v.getId() == R.id.txt_paid_event_yes) {
            // This code is later read in the success dialog, where "1" sends the user to ticket
            // pricing instead of category selection.
            str_paid_event = "1";

            txt_paid_event_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_paid_event_yes.setTextColor(Color.parseColor("#ffffff"));

            txt_paid_event_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_paid_event_no.setTextColor(Color.parseColor("#3e6402"));


        } else if (v.getId() == R.id.txt_paid_event_no) {
            str_paid_event = "0";

            txt_paid_event_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_paid_event_no.setTextColor(Color.parseColor("#ffffff"));

            txt_paid_event_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_paid_event_yes.setTextColor(Color.parseColor("#3e6402"));
        }
    }

    /**
     * Shows a blocking progress dialog and builds a form POST from the five codes. It then queues
     * the request and handles three outcomes: a server success, a server-reported error, and a
     * network failure.
     */
    private void Event_type() {
        final ProgressDialog dialog = new ProgressDialog(EventTypeActivity.this);
        dialog.setMessage("Loading...");
        // A non-cancelable dialog keeps the user from tapping next again while a request is in
        // flight. Every response path dismisses it first.
        dialog.setCancelable(false);
        dialog.show();

        // The access token and the event id both come from the login session and go into the URL.
        // The chosen codes travel in the request body.
        String url = HowdyUtils.Event_Edit_add(LoginSessionManagement.getAccessToken(getApplicationContext()),
                LoginSessionManagement.getEvent_id(getApplicationContext()));


        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();

                // "Error" must be the string "false" for success. Given
                // {"Error":"false","data":{"event_id":...},"message":"Saved"}, the dialog shows
                // "Saved". Given {"Error":"true","message":"X"}, the user sees a toast with X. A
                // missing key makes getString throw, and that is only logged, with no toast.
                if (response != null) {
                    try {
                        JSONObject jobject = new JSONObject(response);

                        if (jobject.getString("Error").equals("false")) {
                            if (jobject.has("data")) {
                                String event_id = jobject.getJSONObject("data").getString("event_id");

                                // The dialog has no title and a transparent window, and ignores
                                // touches outside it, so the only way forward is the OK button.
                                final Dialog successDialog = new Dialog(EventTypeActivity.this);
                                successDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                successDialog.setContentView(R.layout.custom_dialog_box);
                                successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                successDialog.setCanceledOnTouchOutside(false);

                                ImageView imageView_success = (ImageView) successDialog.findViewById(R.id.imageView_success);
                                TextView textView_howdy = (TextView) successDialog.findViewById(R.id.textView_howdy);
                                TextView textView_display_msg = (TextView) successDialog.findViewById(R.id.textView_display_msg);
                                RelativeLayout rly_button_ok = (RelativeLayout) successDialog.findViewById(R.id.rly_button_ok);
                                successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textView_display_msg.setText(jobject.getString("message"));
                                rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        successDialog.cancel();

                                        // A paid event sets the shared CommonUtils flag and opens
                                        // TicketPricingActivity. An unpaid one clears the flag to
                                        // null and opens ChooseEventCategoryActivity. Any other
                                        // code starts nothing and leaves this screen open, though
                                        // the earlier screens below still close.
                                        if (str_paid_event.equals("1")) {
                                            CommonUtils.PAID_OR_UN_PAID_EVENT = "paidEvent";

                                            Intent intent2 = new Intent(EventTypeActivity.this, TicketPricingActivity.class);
                                            startActivity(intent2);
                                            finish();
                                        } else if (str_paid_event.equals("0")) {
                                            CommonUtils.PAID_OR_UN_PAID_EVENT = null;

                                            Intent intent = new Intent(EventTypeActivity.this, ChooseEventCategoryActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }


                                        // The earlier event screens are finished after the next
                                        // screen starts, so the new screen sits on top and back
                                        // does not return to them.
                                        try {
                                            AddEventActivity.activity.finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }


                                        try {
                                            EventStartEndDateActivity.activity.finish();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                                successDialog.show();
                            } else {
                                CommonUtils.toastShort(EventTypeActivity.this, "No data");
                            }
                        } else {
                            CommonUtils.toastShort(EventTypeActivity.this, jobject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers network failures and error statuses. The selections stay in their fields,
                // so the user can simply tap next again.
                dialog.dismiss();
                CommonUtils.toastShort(EventTypeActivity.this, "Could not save event. Please try again.");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the request body, so it reads the field values
                // at send time rather than when the request object was made.
                Map<String, String> params = new HashMap<>();
                params.put("event_type_id", str_choose_event_type);
                params.put("guest_invite", str_can_guest_invite_others);
                params.put("is_guest", str_can_invites_bring_family_guest);
                params.put("is_paid", str_paid_event);
                params.put("admin_only_post", adminOnlyCanPost);

                // is_edit is always sent as "1", so every submit from this screen is sent as an
                // edit of the session's event.
                params.put("is_edit", "1");
                Log.e("edit_event_urlParams", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // Declares the body as form-url-encoded, which matches how the params map returned
                // above is encoded.
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        // The queue is created lazily here, so later submits from this screen reuse the same
        // queue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(EventTypeActivity.this);
        }
        requestQueue.add(stringRequest);
        // The queue is created on the first submit and reused after that. Any cached entry for this URL is dropped so
        // a stored response is not reused for the next edit.
        requestQueue.getCache().remove(url);
    }

    @Override
    public void onBackPressed() {
        // The system back only closes this screen. Unlike back-home, it leaves AddEventActivity
        // and EventStartEndDateActivity open.
        super.onBackPressed();
        array_room_id.add("1");

        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue keeps pending requests from being dispatched after the activity is
        // gone. The queue is null if the user never submitted.
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }
}
