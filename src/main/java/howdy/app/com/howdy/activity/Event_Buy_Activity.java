package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Screen for one event: shows its details and lets the user buy a ticket (paid event) or accept,
 * decline or set an alert (free event). It also offers inviting contacts, blocking the organiser's
 * events, reporting content and playing the event video. Most state comes from the details request
 * started in onCreate.
 */
public class Event_Buy_Activity extends Activity {

    /**
     * Set to the live instance in onCreate so other screens can reach this activity, for example
     * to finish it.
     */
    public static Activity eventBuyActivityObject;
    RelativeLayout rly_back_arrow, rlInviteContacts, is_featured;
    TextView txt_adds, txt_address, txt_month_and_date, txt_month_date, txt_time, txt_ticket_price_start_end, tvDescriptionTitle,
            txt_description, txt_guests;
    ArrayList<String> array_room_id;

    ImageView event_img, img_info, img_close, img_buy, img_alert, img_icon_6, img_icon_5, img_plus, img_minus;
    ImageView img_info_icon, img_inside_title, ivVideo;
    String title, show_id;
    RelativeLayout rlyout_ticket_txt, rly_txt_round_bg;
    /**
     * Empty until the details response arrives. Only the exact value "1" blocks buy, reject and
     * alert, so missing or any other value leaves them enabled.
     */
    String stop_selling = "";
    String is_paid, currency_type;
    String eventTitleForInviteContacts, event_type_name, matrix_room_id, user_id;
    JSONArray jsonArrayOfEventPermission;
    String[] perms = {"android.permission.READ_CONTACTS"};
    int permsRequestCode = 200;
    TextView txt_count;
    ImageView img_me;
    /**
     * Number of extra guests picked with the plus and minus buttons. Accepting sends count + 1
     * (the user plus guests). For example, "2" on screen sends 3.
     */
    int count = 0;
    String videoUrl;

    /**
     * Holds "0", "1" or "2" once Question_track gets that value from the server; stays ""
     * otherwise.
     */
    String Question_track_status = "";
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.event_buy);

        eventBuyActivityObject = this;

        array_room_id = new ArrayList<String>();

        // The launching intent must carry an "event_id" extra. It is stored in CommonUtils so
        // every later screen and request in this flow reads the same id.
        CommonUtils.event_id = (getIntent().getStringExtra("event_id")).trim();
        array_room_id = getIntent().getStringArrayListExtra("array_room_id");
        show_id = getIntent().getExtras().getString("show_id", "");


        rly_back_arrow = findViewById(R.id.rly_back_arrow);
        event_img = findViewById(R.id.event_img);
        ivVideo = findViewById(R.id.iv_home_event_list_video);
        txt_adds = findViewById(R.id.txt_adds);
        txt_address = findViewById(R.id.txt_address);
        txt_month_and_date = findViewById(R.id.txt_month_and_date);
        txt_month_date = findViewById(R.id.txt_month_date);
        txt_time = findViewById(R.id.txt_time);
        rlyout_ticket_txt = findViewById(R.id.rlyout_ticket_txt);
        img_me = findViewById(R.id.img_me);
        txt_ticket_price_start_end = findViewById(R.id.txt_ticket_price_start_end);
        tvDescriptionTitle = findViewById(R.id.txt_description_title);
        txt_description = findViewById(R.id.txt_description);
        rlInviteContacts = findViewById(R.id.rl_event_buy_invite_contacts);

        img_info = findViewById(R.id.img_info);
        img_close = findViewById(R.id.img_close);
        img_buy = findViewById(R.id.img_buy);
        img_alert = findViewById(R.id.img_alert);
        img_icon_6 = findViewById(R.id.img_icon_6);
        img_icon_5 = findViewById(R.id.img_icon_5);
        txt_guests = findViewById(R.id.txt_guests);
        img_plus = findViewById(R.id.img_plus);
        txt_count = findViewById(R.id.txt_count);
        rly_txt_round_bg = findViewById(R.id.rly_txt_round_bg);
        img_minus = findViewById(R.id.img_minus);
        img_info_icon = findViewById(R.id.img_info_icon);
        is_featured = findViewById(R.id.is_featured);


        img_inside_title = findViewById(R.id.img_inside_title);
        // A non-zero partner id shows the partner logo from the login session in the title bar.
        // Both branches leave the title image visible.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);

            String logo_url = "";
            Log.e("logo_url", logo_url);
        } else {
            img_inside_title.setVisibility(View.VISIBLE);

        }


        // Fills is_paid, currency_type, stop_selling, user_id, matrix_room_id, videoUrl and title
        // asynchronously. The click handlers below read these fields, so before the response they
        // still hold their initial values.
        viewEvent_details();
        // Asks for confirmation before blocking, because the message warns the block cannot be
        // undone. blockUser targets user_id from the details response.
        img_icon_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Event_Buy_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.cancel_event_dialog);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                final ImageView imageSuccess = dialog.findViewById(R.id.imageView_success);
                TextView textDisplayMsg = dialog.findViewById(R.id.textView_display_msg);
                RelativeLayout rlyButtonOk = dialog.findViewById(R.id.rly_button_ok);
                RelativeLayout rlyButtonNo = dialog.findViewById(R.id.rly_button_no);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textDisplayMsg.setText("Are you sure want to block this user events? you can't unblock it again.");

                rlyButtonOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                        blockUser();
                    }
                });

                rlyButtonNo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });
        // The report prompt only shows the question. Its single button just closes the dialog and
        // sends nothing.
        img_icon_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(Event_Buy_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                final ImageView imageSuccess = dialog.findViewById(R.id.imageView_success);
                TextView textHowdy = dialog.findViewById(R.id.textView_howdy);
                TextView textDisplayMsg = dialog.findViewById(R.id.textView_display_msg);
                RelativeLayout rlyButtonOk = dialog.findViewById(R.id.rly_button_ok);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textDisplayMsg.setText("Do you find this event or its content offensive?");

                rlyButtonOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Opens the agenda with the same event and room ids, then finishes this screen.
        img_info.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                Intent i = new Intent(Event_Buy_Activity.this, ViewAgenda_Activity.class);
                i.putExtra("event_id", CommonUtils.event_id);
                i.putExtra("event_title", title);
                i.putExtra("show_id", show_id);
                i.putStringArrayListExtra("array_room_id", array_room_id);
                startActivity(i);
                finish();
            }
        });
        img_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A stop_selling value of "1" means the event no longer accepts status changes.
                // Reject is refused with a toast instead of calling the server.
                if (stop_selling.equals("1")) {
                    Log.e("stop_selling_ticket", "stop_selling_ticket = " + "1");
                    Toast.makeText(getApplicationContext(), "You are not allowed to change the status of this event." + "Event Opening time was closed", Toast.LENGTH_SHORT).show();
                } else {
                    Reject_call();
                }

            }
        });
        // Buy button routing. Selling stopped gives a toast. A paid event goes to payment, and a
        // free event is accepted directly, once the organiser's questions are answered. Any
        // is_paid other than "0" or "1" does nothing.
        img_buy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Log.e("img_buy", "img_buy");
                if (stop_selling.equals("1")) {
                    Log.e("selling", stop_selling);
                    Log.e("stop_selling_ticket", "stop_selling_ticket = " + "1");
                    Toast.makeText(getApplicationContext(), "You are not allowed to change the status of this event." + "Event Opening time was closed", Toast.LENGTH_SHORT).show();
                } else if (is_paid.equals("1")) {
                    Log.e("is_paid", is_paid);

                    String strUserNumber = LoginSessionManagement.getUserName(Event_Buy_Activity.this);
                    // An INR-priced event goes straight to payment only for a user name containing
                    // "+91". Every other user first has 1 INR converted to USD, and payment opens
                    // from that response. Non-INR currencies go straight to payment.
                    if (currency_type.equals("INR")) {
                        if (strUserNumber.contains("+91")) {
                            callTicketPayActivity();
                            Log.e("is_paid", "is_paid");
                        } else {
                            // Amount "1" with path "/INR/USD" asks the server for the rate of one
                            // rupee in dollars. The result reaches Ticket_PayActivity through
                            // CommonUtils.converted_decimal.
                            String url = HowdyUtils.covert_inr_usd(LoginSessionManagement.getAccessToken(getApplicationContext()), "1", "/INR/USD");
                            covert_int_to_usd(url);
                            Log.e("is_paid1", "is_paid");
                        }
                    } else {
                        callTicketPayActivity();
                        Log.e("is_paid2", "is_paid");
                    }
                } else if (is_paid.equals("0") && Question_track_status.equals("0")) {
                    webViewAlert();
                } else if (is_paid.equals("0")) {
                    Success_Accept_Call();
                }
            }
        });
        img_alert.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (stop_selling.equals("1")) {
                    Log.e("stop_selling_ticket", "stop_selling_ticket = " + "1");
                    Toast.makeText(getApplicationContext(), "You are not allowed to change the status of this event." + "Event Opening time was closed", Toast.LENGTH_SHORT).show();
                } else {
                    Alert();
                }

            }
        });
        // Each tap adds one guest with no upper bound.
        img_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                count++;
                txt_count.setText(String.valueOf(count));

            }
        });
        img_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Stops at "0", so this button never takes the guest count below zero. The count
                // is re-read from the text so field and display stay in step.
                if (!txt_count.getText().toString().trim().equals("0")) {
                    count = Integer.parseInt(txt_count.getText().toString().trim());
                    count--;
                    txt_count.setText(String.valueOf(count));
                }


            }
        });

        // On API 23+ the contact picker opens only after the permission result arrives (see
        // onRequestPermissionsResult). On older devices it opens directly. The navigation flag is
        // set on both paths.
        rlInviteContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.NAV_EVENT_BUY_TO_CONTACT_PIC = true;
                // canMakeSmores is true exactly when SDK > 22, so the inner version check always
                // holds here.
                if (canMakeSmores()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(perms, permsRequestCode);
                    }
                } else {
                    Intent intent = new Intent(Event_Buy_Activity.this, MultipleContactActivity.class);
                    intent.putExtra("event_id", CommonUtils.event_id);
                    intent.putExtra("contact_pick", "events");
                    intent.putExtra("show_id", show_id);
                    intent.putExtra("event_title", eventTitleForInviteContacts);
                    intent.putExtra("matrix_room_id", matrix_room_id);
                    intent.putExtra("admin", "0");
                    intent.putStringArrayListExtra("array_room_id", array_room_id);
                    startActivity(intent);
                }
            }


        });
        // videoUrl comes from the details response. The icon is only made visible when that URL is
        // non-empty and not "null".
        ivVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Event_Buy_Activity.this, VideoWebViewActivity.class);
                intent.putExtra("videoUrl", videoUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Hands event data to the payment screen through CommonUtils statics rather than intent
     * extras. offline "0" marks this as the online purchase path. The screen then finishes, so
     * back does not return here.
     */
    private void callTicketPayActivity() {
        Intent i = new Intent(Event_Buy_Activity.this, Ticket_PayActivity.class);
        CommonUtils.event_id = CommonUtils.event_id;
        CommonUtils.show_id = show_id;
        CommonUtils.currency_type = currency_type;
        CommonUtils.array_room_id = array_room_id;
        CommonUtils.offline = "0";
        startActivity(i);
        finish();
    }


    /**
     * Sends a GET that blocks the event's creator (user_id from the details response). The
     * server's message is shown in a dialog on success or a toast on failure.
     */
    private void blockUser() {
        String url = HowdyUtils.Search_block_user(LoginSessionManagement.getAccessToken(getApplicationContext()), user_id);

        final ProgressDialog dialog = new ProgressDialog(Event_Buy_Activity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A body starting with "<HTML>" is treated as a non-JSON server page. It is not
                // parsed and only the progress dialog is dismissed.
                if (response != null && !response.startsWith("<HTML>")) {

                    // Dismissing is skipped while the activity is finishing, since the dialog's
                    // window may already be going away.
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject login_obj = new JSONObject(response);
                        // This endpoint reports failure under the key "Error", with a capital E.
                        // The details endpoint uses lowercase "error".
                        String Error_obj = login_obj.getString("Error");
                        final String message_obj = login_obj.getString("message");
                        if (Error_obj.equals("false")) {

                            // This dialog shadows the progress dialog of the same name, which was
                            // already dismissed above.
                            final Dialog dialog = new Dialog(Event_Buy_Activity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_dialog_box);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            final ImageView imageSuccess = dialog.findViewById(R.id.imageView_success);
                            TextView textHowdy = dialog.findViewById(R.id.textView_howdy);
                            TextView textDisplayMsg = dialog.findViewById(R.id.textView_display_msg);
                            RelativeLayout rlyButtonOk = dialog.findViewById(R.id.rly_button_ok);

                            textDisplayMsg.setText(message_obj);

                            rlyButtonOk.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View arg0) {
                                    dialog.cancel();
                                }
                            });
                            dialog.show();

                        } else {
                            Toast.makeText(getApplicationContext(), message_obj, Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError volleyError) {
                // A request failure only closes the progress dialog. The user gets no message.
                if (volleyError != null && !isFinishing()) {

                    dialog.dismiss();
                }
            }
        });
        // The screen's one request queue is reused. Removing the cache entry for the URL drops any
        // stored response for it.
        RequestQueue send_data = getRequestQueue();
        send_data.add(stringRequest);
        send_data.getCache().remove(url);

    }

    /**
     * Loads the event and fills every view. It also sets the fields the buttons depend on:
     * is_paid, currency_type, stop_selling, user_id, matrix_room_id, videoUrl and the permission
     * list. A paid event also triggers the question-status check; a free one triggers
     * loadnotification.
     */
    private void viewEvent_details() {

        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
        Log.e("eventBuyUrl", url);

        final ProgressDialog dialog = new ProgressDialog(Event_Buy_Activity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {
                    Log.e("eventBuyUrlOnResponse", response);


                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject json = new JSONObject(response);
                        // The details endpoint uses lowercase "error". The other endpoints in this
                        // class use "Error".
                        String error = json.getString("error");
                        final String msg = json.getString("message");
                        if (error.equals("false")) {
                            if (json.has("data")) {
                                JSONObject object = json.getJSONObject("data");
                                final String id = object.getString("id");
                                Log.e("id", id);
                                title = object.getString("title");
                                Log.e("title", title);
                                final String desc = object.getString("description");

                                Log.e("description", desc);
                                String address = object.getString("address");
                                Log.e("address", address);


                                String is_active = object.getString("is_active");
                                Log.e("is_active", is_active);
                                String guest_invite = object.getString("guest_invite");
                                Log.e("guest_invite", guest_invite);
                                is_paid = object.getString("is_paid");

                                Log.e("is_paid", is_paid);
                                String isGuest = object.getString("is_guest");


                                String event_description = object.getString("event_description");
                                final String website_url = object.getString("website_url");
                                final String feature_status = object.getString("is_featured_event");
                                // Both "1" and "2" count as featured. Any other value hides the
                                // badge.
                                if (feature_status.equals("1") || feature_status.equals("2")) {
                                    is_featured.setVisibility(View.VISIBLE);
                                } else {
                                    is_featured.setVisibility(View.GONE);
                                }
                                // stop_selling is optional in the response. When absent it is
                                // reset to "", which keeps selling allowed.
                                if (object.has("stop_selling")) {
                                    stop_selling = object.getString("stop_selling");
                                } else {
                                    stop_selling = "";
                                }

                                matrix_room_id = object.getString("matrix_room_id");


                                String latitude = object.getString("latitude");
                                String longitude = object.getString("longitude");
                                String category_id = object.getString("category_id");
                                String event_type_id = object.getJSONObject("event_type").getString("id");
                                event_type_name = object.getJSONObject("event_type").getString("name");
                                user_id = object.getJSONObject("user").getString("id");
                                String user_profile_id = object.getJSONObject("user").getJSONObject("user_profile").getString("id");
                                String user_profile_name = object.getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                String event_date = object.getString("event_date");
                                String event_month = object.getString("event_month");
                                String event_time = object.getString("event_time");
                                String user_id_admin = object.getString("admin");
                                final String image_url = object.getString("image_url");
                                videoUrl = object.getString("video_url");
                                // The ticket bounds and currency sit at the top level of the
                                // response, not inside "data".
                                String ticket_result_min = json.getString("ticket_lower");
                                String ticket_result_max = json.getString("ticket_higher");
                                currency_type = json.getString("currency_type");

                                // The permission list is kept only when the field parses to a JSON
                                // array. An empty string, a non-array value or a missing key
                                // leaves jsonArrayOfEventPermission as it was.
                                if (object.has("event_permissions")) {
                                    String eventPermissions = object.optString("event_permissions");

                                    if (!eventPermissions.equals("")) {
                                        Object json2 = new JSONTokener(eventPermissions).nextValue();
                                        if (json2 instanceof JSONArray) {
                                            jsonArrayOfEventPermission = object.getJSONArray("event_permissions");
                                        }
                                    }
                                }

                                String is_set_permission = object.getString("is_set_permission");

                                // Only "1" starts the question-status request. Its result lands in
                                // Question_track_status after this method returns.
                                if (is_set_permission.equals("1")) {
                                    Question_track();
                                }


                                txt_ticket_price_start_end.setText("Ticket Price Starts From " + ticket_result_min + " to " + ticket_result_max + " " + currency_type);
                                // The two-argument Html.fromHtml exists from API 24 (N). Older
                                // devices use the one-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    if (event_description != null) {
                                        // The literal "null" is checked too, because org.json's
                                        // getString turns a JSON null into the string "null".
                                        if (event_description.equals("") || event_description.equals("null")) {
                                            tvDescriptionTitle.setVisibility(View.GONE);
                                        } else {
                                            tvDescriptionTitle.setVisibility(View.VISIBLE);
                                            txt_description.setText(Html.fromHtml(event_description, Html.FROM_HTML_MODE_LEGACY));
                                        }
                                    }
                                } else {
                                    if (event_description != null) {
                                        if (event_description.equals("") || event_description.equals("null")) {
                                            tvDescriptionTitle.setVisibility(View.GONE);
                                        } else {
                                            tvDescriptionTitle.setVisibility(View.VISIBLE);
                                            txt_description.setText(Html.fromHtml(event_description));
                                        }
                                    }
                                }

                                if (guest_invite.equals("1")) {
                                    rlInviteContacts.setVisibility(View.VISIBLE);
                                } else {
                                    rlInviteContacts.setVisibility(View.GONE);
                                }
                                eventTitleForInviteContacts = title;

                                txt_adds.setText(title);
                                txt_address.setText("Venue: " + desc);
                                txt_month_and_date.setText(event_month);
                                txt_month_date.setText(event_date);
                                txt_time.setText(event_time);
                                Glide.with(getApplicationContext()).load(image_url).apply(new RequestOptions().error(R.drawable.howdy_noimg).placeholder(R.drawable.howdy_noimg)).into(event_img);
                                // Paid events hide the guest counter with INVISIBLE, so its layout
                                // space is kept. Free events hide it with GONE when is_guest is
                                // "0". An is_paid other than "0" or "1" leaves the default layout.
                                if (is_paid.equals("1")) {
                                    rlyout_ticket_txt.setVisibility(View.VISIBLE);
                                    img_buy.setBackgroundResource(R.drawable.buy);
                                    txt_guests.setVisibility(View.INVISIBLE);
                                    img_plus.setVisibility(View.INVISIBLE);
                                    txt_count.setVisibility(View.INVISIBLE);
                                    rly_txt_round_bg.setVisibility(View.INVISIBLE);
                                    img_minus.setVisibility(View.INVISIBLE);
                                } else if (is_paid.equals("0")) {
                                    rlyout_ticket_txt.setVisibility(View.GONE);
                                    img_buy.setBackgroundResource(R.drawable.success_white);
                                    // Free events register the user for "going" notifications as
                                    // soon as details load, before any button is pressed.
                                    loadnotification();
                                    if (isGuest.equals("1")) {
                                        img_plus.setVisibility(View.VISIBLE);
                                        txt_count.setVisibility(View.VISIBLE);
                                        img_minus.setVisibility(View.VISIBLE);
                                        txt_guests.setVisibility(View.VISIBLE);
                                        rly_txt_round_bg.setVisibility(View.VISIBLE);
                                    } else if (isGuest.equals("0")) {
                                        img_plus.setVisibility(View.GONE);
                                        txt_count.setVisibility(View.GONE);
                                        img_minus.setVisibility(View.GONE);
                                        txt_guests.setVisibility(View.GONE);
                                        rly_txt_round_bg.setVisibility(View.GONE);
                                    }
                                }

                                // As with the description, the string "null" counts as having no
                                // video.
                                if (!videoUrl.equals("") && !videoUrl.equals("null")) {
                                    ivVideo.setVisibility(View.VISIBLE);
                                } else {
                                    ivVideo.setVisibility(View.GONE);
                                }

                            }

                        } else {
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null && !isFinishing()) {

                    dialog.dismiss();
                }
            }
        });
        RequestQueue send_data = getRequestQueue();
        send_data.add(stringRequest);
        send_data.getCache().remove(url);

    }

    /**
     * Accepts a free event (status "1"). It sends the guest count plus one for the user, e.g. "0"
     * on screen sends 1. The count text is always numeric, because only plus and minus change it.
     */
    @SuppressLint("LongLogTag")
    private void Success_Accept_Call() {
        int getTicketVal = Integer.valueOf(txt_count.getText().toString().trim());
        int value = getTicketVal + 1;

        String url = HowdyUtils.Event_By_attend_accept_call(LoginSessionManagement.getAccessToken(getApplicationContext()),
                CommonUtils.event_id, "1",
                String.valueOf(value),
                LoginSessionManagement.getUserName(getApplicationContext()).toString().trim().replace("+", ""));
        Log.e("event_by_attend_accept_call", url);
        final ProgressDialog dialog = new ProgressDialog(Event_Buy_Activity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.e("response", response);

                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject login_obj = new JSONObject(response);
                        Log.e("login_obj", String.valueOf(login_obj));
                        // On success the event id is recorded in CommonUtils.ACCEPTED_OR_DECLINED
                        // before moving on. Success without "data" only shows "No data" and stays
                        // on this screen.
                        if (login_obj.getString("Error").equals("false")) {
                            Log.e("response", "response");
                            CommonUtils.ACCEPTED_OR_DECLINED.add(CommonUtils.event_id);
                            if (login_obj.has("data")) {
                                JSONObject attend_data = login_obj.getJSONObject("data");
                                // is_paid comes from this response as an int and is passed on as
                                // an int extra. The screen's own is_paid is a string.
                                int is_paid = attend_data.getInt("is_paid");
                                Log.e("login_user_otp_obj", String.valueOf(attend_data));
                                Intent intent = new Intent(Event_Buy_Activity.this, Event_Buy_Activity_contactpage.class);
                                intent.putExtra("event_id", CommonUtils.event_id);
                                intent.putExtra("show_id", show_id);
                                intent.putExtra("str_title", title);
                                intent.putExtra("View_id", "0");
                                intent.putExtra("alert", "1");
                                intent.putExtra("home", "1");
                                intent.putExtra("is_paid", is_paid);
                                intent.putStringArrayListExtra("array_room_id", array_room_id);
                                startActivity(intent);
                                finish();
                            } else {
                                CommonUtils.toastShort(Event_Buy_Activity.this, "No data");
                            }
                        } else {
                            CommonUtils.toastShort(Event_Buy_Activity.this, login_obj.getString("message"));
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
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null && !isFinishing()) {

                    dialog.dismiss();
                    CommonUtils.toastShort(Event_Buy_Activity.this, "Could not update your answer, please try again");
                }
            }
        }) {
            // All values travel in the URL. The form body is empty.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);

    }


    /**
     * Declines the event (status "0"). It sends the guest count as shown, without the +1 used when
     * accepting.
     */
    private void Reject_call() {
        String text = txt_count.getText().toString().trim();
        String url = HowdyUtils.Event_By_attend_accept_call(LoginSessionManagement.getAccessToken(getApplicationContext()),
                CommonUtils.event_id, "0",
                text,
                LoginSessionManagement.getUserName(getApplicationContext()).toString().trim().replace("+", ""));
        final ProgressDialog dialog = new ProgressDialog(Event_Buy_Activity.this);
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
                        JSONObject login_obj = new JSONObject(response);
                        if (login_obj.getString("Error").equals("false")) {
                            CommonUtils.ACCEPTED_OR_DECLINED.add(CommonUtils.event_id);
                            if (login_obj.has("data")) {


                                final Dialog dialog = new Dialog(Event_Buy_Activity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_dialog_box);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);
                                final ImageView imageSuccess = dialog.findViewById(R.id.imageView_success);
                                TextView textHowdy = dialog.findViewById(R.id.textView_howdy);
                                TextView textDisplayMsg = dialog.findViewById(R.id.textView_display_msg);
                                RelativeLayout rlyButtonOk = dialog.findViewById(R.id.rly_button_ok);

                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textDisplayMsg.setText("Events updated successfully ");

                                rlyButtonOk.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        dialog.cancel();
                                        // A screen opened from a push notification has no home
                                        // screen beneath it, so MainActivity is started before
                                        // finishing.
                                        if (getIntent().getIntExtra("fromPush", 0) == 1) {

                                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(i);
                                        }
                                        finish();
                                    }
                                });
                                dialog.show();
                            } else {
                                CommonUtils.toastShort(Event_Buy_Activity.this, "No data");
                            }
                        } else {
                            CommonUtils.toastShort(Event_Buy_Activity.this, login_obj.getString("message"));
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
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null && !isFinishing()) {

                    dialog.dismiss();
                    CommonUtils.toastShort(Event_Buy_Activity.this, "Could not update your answer, please try again");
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);

    }


    /**
     * Sets an alert for the event (status "2") with a fixed count of "0". Unlike accept and
     * reject, success does not add the event to ACCEPTED_OR_DECLINED.
     */
    private void Alert() {


        String url = HowdyUtils.Event_By_attend_accept_call(LoginSessionManagement.getAccessToken(getApplicationContext()),
                CommonUtils.event_id,
                "2", "0",
                LoginSessionManagement.getUserName(getApplicationContext()).toString().trim().replace("+", ""));
        final ProgressDialog dialog = new ProgressDialog(Event_Buy_Activity.this);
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
                        JSONObject login_obj = new JSONObject(response);
                        if (login_obj.getString("Error").equals("false")) {
                            if (login_obj.has("data")) {


                                final Dialog dialog = new Dialog(Event_Buy_Activity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_dialog_box);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);
                                final ImageView imageSuccess = dialog.findViewById(R.id.imageView_success);
                                TextView textHowdy = dialog.findViewById(R.id.textView_howdy);
                                TextView textDisplayMsg = dialog.findViewById(R.id.textView_display_msg);
                                RelativeLayout rlyButtonOk = dialog.findViewById(R.id.rly_button_ok);

                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                textDisplayMsg.setText("Events updated successfully ");

                                rlyButtonOk.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        dialog.cancel();
                                        if (getIntent().getIntExtra("fromPush", 0) == 1) {

                                            Intent i = new Intent(getApplicationContext(), MainActivity.class);
                                            startActivity(i);
                                        }
                                        finish();
                                    }
                                });
                                dialog.show();


                            } else {


                                CommonUtils.toastShort(Event_Buy_Activity.this, "No data");
                            }
                        } else {

                            CommonUtils.toastShort(Event_Buy_Activity.this, login_obj.getString("message"));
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
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null && !isFinishing()) {

                    dialog.dismiss();
                    CommonUtils.toastShort(Event_Buy_Activity.this, "Could not update your answer, please try again");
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
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);

    }


    /**
     * Loads the current user's profile and reads one profile field for each event permission name.
     * jsonArrayOfEventPermission must be set first, or the loop has nothing to iterate.
     */
    private void getUserProfile() {
        String strUserId = LoginSessionManagement.getUserId(getApplicationContext());
        String url = HowdyUtils.HOWDY_Profile_View(LoginSessionManagement.getAccessToken(getApplicationContext()), strUserId);
        Log.e("user_profile_view", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null && !response.startsWith("<HTML>")) {

                            @SuppressLint("LongLogTag") String message = "onResponse------>Profile Response";
                            Log.e(message, response);

                            try {
                                JSONObject Login_obj = new JSONObject(response);
                                String Error_obj = Login_obj.getString("Error");
                                String message_obj = Login_obj.getString("message");
                                if (Error_obj.equals("false")) {
                                    if (Login_obj.has("data")) {

                                        JSONObject data_obj = Login_obj.getJSONObject("data");


                                        String email_obj = data_obj.getString("email");
                                        String first_name = data_obj.getJSONObject("user_profile").getString("first_name");
                                        String organization_obj = data_obj.getJSONObject("user_profile").getString("organization");
                                        String occupation_obj = data_obj.getJSONObject("user_profile").getString("occupation");
                                        String contact_obj = data_obj.getJSONObject("user_profile").getString("mobile");

                                        // Two permission names differ from their profile keys:
                                        // "gender" is read as "gender_id" and "organ_donor" as
                                        // "organ_donor_type". All other names are used as given.
                                        for (int i = 0; i < jsonArrayOfEventPermission.length(); i++) {
                                            String strPermission = jsonArrayOfEventPermission.get(i).toString();
                                            if (strPermission.equals("gender")) {
                                                strPermission = "gender_id";
                                            } else if (strPermission.equals("organ_donor")) {
                                                strPermission = "organ_donor_type";
                                            }
                                            // A permission with no matching profile key throws
                                            // JSONException, which ends the loop at that entry.
                                            String strPermissionData = data_obj.getJSONObject("user_profile").getString(strPermission);
                                            Log.e("strPermission", strPermissionData);
                                        }

                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }


                        }

                    }

                }, new Response.ErrorListener() {
            // Failures are ignored here: no dialog is shown, so none has to be closed.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);

    }

    /**
     * Asks the user to answer the organiser's questions. OK opens the question web view with the
     * current guest count and finishes this screen. Cancel leaves the screen as back would.
     */
    private void webViewAlert() {

        final Dialog dialog = new Dialog(Event_Buy_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.waring_alert_box);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        final ImageView imageSuccess = dialog.findViewById(R.id.imageView_success);
        TextView textHowdy = dialog.findViewById(R.id.textView_howdy);
        TextView textDisplayMsg = dialog.findViewById(R.id.textView_display_msg);
        TextView textView_btn_ok = dialog.findViewById(R.id.textView_btn_ok);
        TextView textView_btn_cancel = dialog.findViewById(R.id.textView_btn_cancel);
        textView_btn_ok.setText("Ok");
        textView_btn_cancel.setText("Cancel");
        RelativeLayout rlyButtonOk = dialog.findViewById(R.id.rly_button_ok);
        RelativeLayout rlyButtonCancel = dialog.findViewById(R.id.rly_button_cancel);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textHowdy.setText("Event Related Questions");
        textDisplayMsg.setText("The event organizer wants some information about you. Please answer them to get a valid entry.");

        rlyButtonOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();


                String textCount = txt_count.getText().toString().trim();
                Intent intent = new Intent(Event_Buy_Activity.this, TrackQuestionStatusWebviewActivity.class);
                intent.putExtra("event_id", CommonUtils.event_id);
                intent.putExtra("count", textCount);
                intent.putExtra("show_id", show_id);
                intent.putExtra("from", "event_buy");
                startActivity(intent);

                finish();

            }
        });

        rlyButtonCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                onBackPressed();

            }
        });
        dialog.show();
    }

    /**
     * Fetches whether the user has answered this event's questions. Only "0", "1" or "2" are
     * stored in Question_track_status; any other value leaves it unchanged.
     */
    @SuppressLint("LongLogTag")
    private void Question_track() {


        String url = HowdyUtils.Question_track_status(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("event_question_track URL", url);
        final ProgressDialog dialog = new ProgressDialog(Event_Buy_Activity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        // POST carrying event_id and username as form parameters, unlike the accept, reject and
        // alert calls, which put everything in the URL.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {


            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    Log.e("event_question_trackresponse", response);

                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                    try {
                        JSONObject login_obj = new JSONObject(response);
                        if (login_obj.getString("Error").equals("false")) {
                            String track_status = login_obj.getString("track_status");
                            if (track_status.equals("0")) {
                                Question_track_status = "0";

                            } else if (track_status.equals("1")) {
                                Question_track_status = "1";
                            } else if (track_status.equals("2")) {
                                Question_track_status = "2";
                            }
                        } else {
                            CommonUtils.toastShort(Event_Buy_Activity.this, login_obj.getString("message"));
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
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null && !isFinishing()) {

                    dialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("event_id", CommonUtils.event_id);
                // Here the user name is sent as stored, "+" included. The URL-based calls strip
                // it.
                params.put("username", LoginSessionManagement.getUserName(Event_Buy_Activity.this));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);

    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(Event_Buy_Activity.this);
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Back also returns to MainActivity when the screen was opened from a push notification
     * (fromPush == 1).
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (getIntent().getIntExtra("fromPush", 0) == 1) {

            Intent i = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(i);
        }
        finish();
    }

    /**
     * ****************************************PERMISSION CHECKING ***************************************************
     */

    private boolean canMakeSmores() {
        // True on API 23 and above, where contacts access has to be requested at runtime.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        switch (requestCode) {
            // 200 matches permsRequestCode, the only code this screen uses.
            case 200:
                // An empty result, as when the request is interrupted, does nothing. The user has
                // to tap invite again.
                if (grantResults.length > 0) {
                    // Only the first result is checked, because READ_CONTACTS is the only
                    // permission requested.
                    boolean contactsAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (contactsAccepted) {

                        Log.e("", "");
                        Intent intent = new Intent(Event_Buy_Activity.this, MultipleContactActivity.class);
                        intent.putExtra("contact_pick", "events");
                        intent.putExtra("event_id", CommonUtils.event_id);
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
                break;

        }

    }

    /**
     * Converts the INR price for users whose number lacks "+91", then opens payment with the rate
     * in CommonUtils.converted_decimal. It needs both Error "false" and the exact message
     * "Successfully converted". Any other success message closes the dialog and stays here.
     */
    private void covert_int_to_usd(String url) {

        final ProgressDialog dialog = new ProgressDialog(Event_Buy_Activity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null && !response.startsWith("<HTML>")) {

                    dialog.dismiss();


                    try {
                        JSONObject login_obj = new JSONObject(response);
                        String Error_obj = login_obj.getString("Error");
                        final String message_obj = login_obj.getString("message");
                        // "data" is read before the error check, so a failed response without
                        // "data" lands in the JSON catch instead of the toast.
                        final String value_obj = login_obj.getString("data");

                        if (Error_obj.equals("false")) {

                            if (message_obj.equals("Successfully converted")) {

                                Intent i = new Intent(Event_Buy_Activity.this, Ticket_PayActivity.class);
                                CommonUtils.event_id = CommonUtils.event_id;
                                CommonUtils.show_id = show_id;
                                CommonUtils.currency_type = currency_type;
                                CommonUtils.array_room_id = array_room_id;
                                CommonUtils.offline = "0";
                                CommonUtils.converted_decimal = value_obj;
                                startActivity(i);
                                finish();

                            }


                        } else {

                            Toast.makeText(getApplicationContext(), message_obj, Toast.LENGTH_SHORT).show();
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
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    dialog.dismiss();
                }
            }
        });
        RequestQueue send_data = getRequestQueue();
        send_data.add(stringRequest);
        send_data.getCache().remove(url);

        // 30000 ms timeout, 0 retries, and response caching disabled for this request.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Registers the user as "going" for this event's notifications. The response is only logged,
     * and failure leaves the screen unchanged. It sends no extra headers and an empty body.
     */
    private void loadnotification() {

        String url = HowdyUtils.notificationload(CommonUtils.event_id, "event", "going", LoginSessionManagement.getAccessToken(getApplicationContext()));

        Log.e("GET_TOKEN", url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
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
                HashMap<String, String> headers = new HashMap<String, String>();

                return headers;
            }
        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
        // Same 30000 ms timeout with no retries and no caching as the conversion request.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

}
