/*
 * Shows an organiser's summary of one event and sends them to the screens that edit each part of
 * it. onCreate binds the views and takes the event id and room id list from static fields in
 * CommonUtils. It then starts a Volley GET for the event details and wires the click handlers. The
 * response handler fills the header views and stores is_paid, matrix_room_id, category_id, the
 * coordinates, the event type and videoUrl in fields that the handlers read only when tapped, so a
 * tap before the reply arrives sees null values. Other methods post a date-time change, check
 * sales before a cancel, confirm the cancel and delete the event, each through the one request
 * queue built on first use and stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleEvent_EditActivity extends Activity {

    RelativeLayout rly_back_arrow,
            rlyout_row_promocode_early_dis,
            is_featured;
    /**
     * event_date and event_month start as empty strings and stay that way, because the details
     * response declares locals with the same names. event_time is overwritten by that response.
     * EventMonth and EventDate hold the month number and the day taken from it.
     */
    String event_id, event_date = "",
            event_month = "", event_time = "",
            event_type_name, EventMonth, EventDate,
            category_id, matrix_room_id;
    TextView txt_name, txt_address, txt_month_and_date,
            txt_time, txt_by_name;
    ImageView event_img, img_icon_1, img_icon_2,
            img_icon_4, img_icon_5, img_icon_6,
            img_go_to_event, img_icon_checkers,
            img_icon_mail, draft_img, ivVideoIcon,
            img_inside_title;
    /**
     * img_icon_3 is a TextView, unlike the other icon fields. The cast in onCreate must match the
     * view type in the layout, or findViewById's result fails the cast at runtime.
     */
    TextView img_icon_3;
    LinearLayout llyout_goto_event,
            llyout_checkin,
            llyout_edit_title,
            llyout_edit_date,
            llyout_edit_agenda,
            llyout_edit_location,
            llyout_edit_event_type,
            llyout_edit_category,
            llyout_ticket_pricing,
            llyout_cancel_event,
            llyout_sales_report,
            llyout_checker,
            llyout_free_tickets,
            llyout_ask_question,
            llyout_early_bird_discounts,
            llyout_promo_code;

    private int minHour = -1, minMinute = -1;

    int pickerHour, pickerMinute, event_pickermonth;
    /**
     * latitude and longitude keep the server's strings unparsed and go to the location editor as
     * extras. hourForTimePicker and minForTimePicker are filled only by converting12HrsTo24Hrs.
     * str_date and str_time are read when DateandTime_edit builds its form body.
     */
    String latitude, longitude, eventTimeForTimePicker,
            hourForTimePicker, minForTimePicker, dateString = "", is_paid,
            str_date, str_time, videoUrl;
    Date d, date, mDate;
    long timeInMilliseconds;
    /**
     * After onCreate this field refers to the same list object as CommonUtils.array_room_id, so
     * both see the same contents. It is forwarded as a string-list extra to the go-to-event,
     * check-in and location screens.
     */
    ArrayList<String> array_room_id;
    /**
     * Only onPause touches this thread: it interrupts it if it is alive and tolerates a null
     * reference.
     */
    Thread showUnReadMsgThread;
    /**
     * Null until getRequestQueue first builds it. onDestroy stops it only if it was ever created.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.singleevent_editlayout);
        // This empty list is replaced a few steps later by the list held in CommonUtils, so items
        // added here before that assignment would be lost.
        array_room_id = new ArrayList<>();
        //Title Bar

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);

        img_icon_checkers = (ImageView) findViewById(R.id.img_icon_checkers);
        img_icon_1 = (ImageView) findViewById(R.id.img_icon_1);
        img_icon_2 = (ImageView) findViewById(R.id.img_icon_2);
        img_icon_3 = (TextView) findViewById(R.id.img_icon_3);
        img_icon_4 = (ImageView) findViewById(R.id.img_icon_4);
        img_icon_5 = (ImageView) findViewById(R.id.img_icon_5);
        img_icon_6 = (ImageView) findViewById(R.id.img_icon_6);
        img_icon_mail = (ImageView) findViewById(R.id.img_icon_mail);
        draft_img = (ImageView) findViewById(R.id.draft_img);


        img_go_to_event = (ImageView) findViewById(R.id.img_go_to_event);

        event_img = (ImageView) findViewById(R.id.event_img);
        ivVideoIcon = (ImageView) findViewById(R.id.iv_event_detail_play_button);

        txt_by_name = (TextView) findViewById(R.id.txt_by_name);
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_address = (TextView) findViewById(R.id.txt_address);
        txt_month_and_date = (TextView) findViewById(R.id.txt_month_and_date);
        txt_time = (TextView) findViewById(R.id.txt_time);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
        // A nonzero partner_id makes Picasso load the logo URL kept in the login session into the
        // title image. Picasso fetches asynchronously, so the image appears after onCreate
        // returns.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext())
                    .load(LoginSessionManagement.getLogoUrl(getApplicationContext()))
                    .into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "" + "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }


        //going to Edit Event
        llyout_goto_event = (LinearLayout) findViewById(R.id.llyout_goto_event);
        llyout_checkin = (LinearLayout) findViewById(R.id.llyout_checkin);
        llyout_edit_title = (LinearLayout) findViewById(R.id.llyout_edit_title);
        llyout_edit_date = (LinearLayout) findViewById(R.id.llyout_edit_date);
        llyout_edit_agenda = (LinearLayout) findViewById(R.id.llyout_edit_agenda);
        llyout_edit_location = (LinearLayout) findViewById(R.id.llyout_edit_location);
        llyout_edit_event_type = (LinearLayout) findViewById(R.id.llyout_edit_event_type);
        llyout_edit_category = (LinearLayout) findViewById(R.id.llyout_edit_category);
        llyout_ticket_pricing = (LinearLayout) findViewById(R.id.llyout_ticket_pricing);
        llyout_cancel_event = (LinearLayout) findViewById(R.id.llyout_cancel_event);
        llyout_sales_report = (LinearLayout) findViewById(R.id.llyout_sales_report);

        llyout_checker = (LinearLayout) findViewById(R.id.llyout_checker);
        llyout_free_tickets = (LinearLayout) findViewById(R.id.llyout_free_tickets);
        llyout_ask_question = (LinearLayout) findViewById(R.id.llyout_ask_question);
        llyout_early_bird_discounts = (LinearLayout) findViewById(R.id.llyout_early_bird_discounts);
        llyout_promo_code = (LinearLayout) findViewById(R.id.llyout_promo_code);
        rlyout_row_promocode_early_dis = (RelativeLayout) findViewById(R.id.rlyout_row_promocode_early_dis);
        is_featured = (RelativeLayout) findViewById(R.id.is_featured);


        // The event id comes from the static CommonUtils.event_id and not from the Intent, so
        // whatever starts this screen must set that field first. Every request URL built below and
        // most outgoing extras depend on it.
        event_id = CommonUtils.event_id;

        // The room id list is also read from a static field. It is passed on unchanged to the
        // screens opened from here.
        array_room_id = CommonUtils.array_room_id;


        // The details request is queued before any listener is attached. Volley delivers the reply
        // later on the main thread, after onCreate has returned, so the handlers below are always
        // in place by then. The handlers read the fields this call fills only when they are
        // tapped.
        viewEvent_details();
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through onBackPressed keeps the fromPush handling in one place for both
                // the arrow and the system back key.
                SingleEvent_EditActivity.this.onBackPressed();
            }
        });

        event_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the same editor as the go-to-event row, except that is_paid is not sent
                // from here.
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_GoTo_Event.class);
                intent.putExtra("page_type", "edit");
                intent.putExtra("event_id", event_id);
                intent.putExtra("event_title", txt_name.getText().toString().trim());
                // A null matrix_room_id, as seen before the details reply arrives, becomes an
                // empty string, so the receiving screen always gets a String extra.
                if (matrix_room_id != null) {
                    intent.putExtra("matrix_room_id", matrix_room_id);
                } else {
                    intent.putExtra("matrix_room_id", "");
                }
                // View_id is the string "0" and admin is the literal string "1", so this screen
                // always opens the editor in admin mode.
                intent.putExtra("View_id", "0");
                intent.putExtra("admin", "1");
                intent.putStringArrayListExtra("array_room_id", array_room_id);
                startActivity(intent);
                // finish() removes this summary from the back stack. Coming back from the editor
                // means reopening the screen, which refetches the details.
                finish();
            }
        });


        llyout_checker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a placeholder message. Because setCancelable(false) is set, neither the
                // back key nor an outside tap closes it; only OK does.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleEvent_EditActivity.this);
                alertDialogBuilder.setTitle("Ask Questions");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Coming Soon")
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();

            }
        });

        llyout_free_tickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing until the details reply has set is_paid. "0" shows a toast, "1"
                // asks for confirmation, and any other value is ignored.
                if (is_paid != null) {
                    if (is_paid.equals("0")) {
                        CommonUtils.toastLong(SingleEvent_EditActivity.this, "This is not a paid event");
                    } else if (is_paid.equals("1")) {
                        final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
                        // Window features have to be requested before setContentView, so the
                        // no-title request must come first. Swapping the two calls throws at
                        // runtime.
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.alert_box);
                        // A transparent window background lets the rounded shape in the alert_box
                        // layout show without the default dialog frame.
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
                        TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                        TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                        TextView textBtnOk = (TextView) dialog.findViewById(R.id.textView_btn_ok);
                        TextView textBtnNo = (TextView) dialog.findViewById(R.id.textView_btn_cancel);
                        RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                        final RelativeLayout relButtonNo = (RelativeLayout) dialog.findViewById(R.id.rly_button_cancel);
                        textBtnOk.setText("Ok");
                        textBtnNo.setText("Cancel");
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        textDisplayMsg.setText("You are about to give away (Assign) Free Tickets to your event. No payment received from the user to whom Free Tickets are assigned. On assigning \u00a0free tickets, that person will get a ticket number by SMS and via HowdyDo. No need to send paper tickets. This is irreversible. Shall we start?");
                        relButtonOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The confirmation is closed before the contact list starts so it
                                // is not left over the screen on return.
                                dialog.cancel();
                                Intent intent = new Intent(SingleEvent_EditActivity.this, FreeTicketContactList.class);
                                intent.putExtra("event_id", event_id);
                                intent.putExtra("view_id", "0");
                                // This handler does not call finish(), unlike most navigation
                                // handlers here, so backing out of the contact list returns to
                                // this summary.
                                startActivity(intent);

                            }
                        });
                        relButtonNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();

                            }
                        });
                        dialog.show();

                    }
                }
            }
        });
        llyout_ask_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleEvent_EditActivity.this);
                alertDialogBuilder.setTitle("Ask Questions");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Use Website to ask questions")
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // OK opens WebviewActivity with no extras and then closes the
                                // dialog. This summary stays on the back stack.
                                Intent intent = new Intent(SingleEvent_EditActivity.this, WebviewActivity.class);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });
        llyout_early_bird_discounts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Another placeholder dialog. Only its OK button closes it, because it is not
                // cancelable.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleEvent_EditActivity.this);
                alertDialogBuilder.setTitle("Ask Questions");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Coming Soon")
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });
        llyout_promo_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same placeholder dialog pattern, used for the promo code row.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleEvent_EditActivity.this);
                alertDialogBuilder.setTitle("Ask Questions");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Coming Soon")
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });
        img_icon_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Explains the lock icon with the custom_dialog_box layout. The text is chosen
                // when the icon is tapped, from the event type saved by the last details reply.
                final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
                TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The literal comes first in each comparison, so a null event_type_name does not
                // throw. Null or any name other than "Public" or "Private" leaves the text the
                // layout defines.
                if ("Public".equals(event_type_name)) {
                    textDisplayMsg.setText("Public Event");
                } else if ("Private".equals(event_type_name)) {
                    textDisplayMsg.setText("Private Event");
                }


                relButtonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();

                    }
                });

                dialog.show();
            }
        });
        /* on click of admin icon*/
        img_icon_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a fixed explanation of the admin icon. The details reply makes this icon
                // visible only when the server marks the user as admin "1".
                final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
                TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                textDisplayMsg.setText("This Shows you are the admin of this event");


                relButtonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();

                    }
                });

                dialog.show();
            }
        });
        /*If paid Event(on Click)*/
        img_icon_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
                dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.custom_dialog_box);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCanceledOnTouchOutside(false);
                ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
                TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);

                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Comparing from the literal side keeps a null is_paid safe. Before the details
                // load, or for a value other than "0" or "1", the dialog keeps the layout's
                // default text.
                if ("0".equals(is_paid)) {
                    textDisplayMsg.setText("UnPaid Event");
                } else if ("1".equals(is_paid)) {
                    textDisplayMsg.setText("Paid Event");
                }


                relButtonOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();

                    }
                });

                dialog.show();
            }
        });
        llyout_goto_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same navigation as the event image, plus is_paid. is_paid may be null if the
                // details reply has not arrived yet or failed to parse.
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_GoTo_Event.class);
                intent.putExtra("page_type", "edit");
                intent.putExtra("event_id", event_id);
                intent.putExtra("event_title", txt_name.getText().toString().trim());
                if (matrix_room_id != null) {
                    intent.putExtra("matrix_room_id", matrix_room_id);
                } else {
                    intent.putExtra("matrix_room_id", "");
                }

                intent.putExtra("View_id", "0");
                intent.putExtra("admin", "1");
                intent.putStringArrayListExtra("array_room_id", array_room_id);
                intent.putExtra("is_paid", is_paid);
                startActivity(intent);
                finish();
            }
        });

        llyout_checkin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check-in screen gets the event id, the title currently shown in the header,
                // the room id list and a from value of "0".
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_Checkin.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("event_title", txt_name.getText().toString().trim());
                intent.putStringArrayListExtra("array_room_id", array_room_id);
                intent.putExtra("from", "0");
                startActivity(intent);
                finish();
            }
        });
        llyout_edit_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title, date, agenda and type editors are started with no extras. Any data
                // they need has to reach them some other way than this Intent.
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_Title.class);
                startActivity(intent);
                finish();
            }
        });
        llyout_edit_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_datatime.class);
                startActivity(intent);
                finish();
            }
        });

        llyout_edit_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_Agenda.class);
                startActivity(intent);
                finish();
            }
        });

        llyout_edit_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Latitude and longitude are passed as the raw strings from the details reply, or
                // null if it has not been received.
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_Location.class);
                intent.putExtra("event_id", event_id);
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putStringArrayListExtra("array_room_id", array_room_id);
                startActivity(intent);
                finish();
            }
        });


        llyout_edit_event_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_Type.class);
                startActivity(intent);
                finish();
            }
        });
        llyout_edit_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_Category.class);
                // The current category is handed over through the static CommonUtils.category_id,
                // which must be set before the editor starts reading it.
                CommonUtils.category_id = category_id;
                startActivity(intent);
                finish();

            }
        });
        llyout_ticket_pricing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Behaves as a three-way switch on is_paid. "0" shows a not-paid notice and stays
                // on this screen, "1" opens the pricing editor and finishes, and null or any other
                // value does nothing.
                if (is_paid != null) {
                    if (is_paid.equals("0")) {
                        final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        // Reuses the cancel_event_dialog layout with its buttons relabelled Ok and
                        // Cancel. Both buttons only close the notice.
                        dialog.setContentView(R.layout.cancel_event_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
                        TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                        TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                        final RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                        final RelativeLayout relButtonNo = (RelativeLayout) dialog.findViewById(R.id.rly_button_no);
                        TextView textBtnOk = (TextView) dialog.findViewById(R.id.textView_btn_ok);
                        TextView textBtnNo = (TextView) dialog.findViewById(R.id.textView_btn_no);
                        textBtnOk.setText("Ok");
                        textBtnNo.setText("Cancel");
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        textDisplayMsg.setText("This Event Not a Paid Event");


                        relButtonOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();

                            }
                        });
                        relButtonNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();

                            }
                        });


                        dialog.show();
                    } else if (is_paid.equals("1")) {
                        Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_Ticketpricing.class);
                        startActivity(intent);
                        finish();


                    }
                }
            }
        });
        llyout_cancel_event.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows only a placeholder message; no request is sent from this handler.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SingleEvent_EditActivity.this);
                alertDialogBuilder.setTitle("Ask Questions");
                // set dialog message
                alertDialogBuilder
                        .setMessage("Coming Soon")
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show it
                alertDialog.show();
            }
        });
        llyout_sales_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Follows the same is_paid switch as ticket pricing. Only "1" opens the sales
                // report.
                if (is_paid != null) {
                    if (is_paid.equals("0")) {
                        final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.cancel_event_dialog);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
                        TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                        TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                        final RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                        final RelativeLayout relButtonNo = (RelativeLayout) dialog.findViewById(R.id.rly_button_no);
                        TextView textBtnOk = (TextView) dialog.findViewById(R.id.textView_btn_ok);
                        TextView textBtnNo = (TextView) dialog.findViewById(R.id.textView_btn_no);
                        textBtnOk.setText("Ok");
                        textBtnNo.setText("Cancel");
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        textDisplayMsg.setText("This Event Not a Paid Event");

                        relButtonOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();

                            }
                        });
                        relButtonNo.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();

                            }
                        });

                        dialog.show();
                    } else if (is_paid.equals("1")) {
                        Intent intent = new Intent(SingleEvent_EditActivity.this, Edit_Event_SalesReport.class);
                        // The report screen receives the title through the static
                        // CommonUtils.event_title, set here from the header text just before the
                        // screen starts.
                        CommonUtils.event_title = txt_name.getText().toString().trim();
                        startActivity(intent);
                        finish();

                    }
                }

            }
        });
        ivVideoIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details reply hides this play icon unless videoUrl is longer than five
                // characters. The URL string is passed as-is to the web view screen.
                Intent intent = new Intent(SingleEvent_EditActivity.this, VideoWebViewActivity.class);
                intent.putExtra("videoUrl", videoUrl);
                startActivity(intent);

            }
        });
    }

    /**
     * Deletes the event with a GET whose URL HowdyUtils builds from the access token and event_id,
     * behind a non-cancelable progress dialog. A JSON reply with Error equal to "false" and a data
     * key shows a success dialog whose OK closes this screen, opening MainActivity first when the
     * screen came from a push. Any other Error value shows the server's message in a toast.
     */
    private void Cancel_Event() {

        String url = HowdyUtils.Event_delete(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("event_delete_url", url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // A reply starting with the exact text "<HTML>" is treated as a page
                            // rather than JSON. Only the progress dialog is closed, with no
                            // message. The match is case-sensitive, so a lowercase "<html>"
                            // reaches the JSON parser and ends in the catch.
                            if (response.startsWith("<HTML>")) {
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }

                            } else {
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }
                                try {
                                    JSONObject jobj = new JSONObject(response);
                                    // This handler reads the capitalised key "Error". getString
                                    // throws JSONException if Error or message is missing, which
                                    // skips to the catch without any toast.
                                    String isError = jobj.getString("Error");
                                    String message = jobj.getString("message");
                                    if (isError.equals("false")) {
                                        if (jobj.has("data")) {
                                            JSONArray jdata = jobj.getJSONArray("data");
                                            // This Dialog shadows the progress dialog only inside
                                            // the try block. The catch below still refers to the
                                            // ProgressDialog captured from the enclosing method.
                                            final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
                                            dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                                            dialog.setContentView(R.layout.custom_dialog_box);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialog.setCanceledOnTouchOutside(false);
                                            ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
                                            TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                                            TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                                            RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            textDisplayMsg.setText("Event deleted successfully");
                                            relButtonOk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    dialog.cancel();
                                                    // fromPush is read from the Intent that started this
                                                    // screen. The default of 0 covers launches that
                                                    // never set the extra, which just finish.
                                                    int fromPush = getIntent().getIntExtra("fromPush", 0);
                                                    if (fromPush == 1) {


                                                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                                        startActivity(intent);
                                                    }
                                                    finish();
                                                }
                                            });
                                            dialog.show();
                                        }
                                    } else {
                                        // The application context is used for the toast, so it
                                        // still shows even if this activity is finishing.
                                        Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                    }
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
                // On a network or server error the only visible effect is that the progress dialog
                // closes. Nothing tells the user the delete failed.
                if (error != null) {
                    // The dismiss is skipped once the activity is finishing, so the dialog is not
                    // touched while its window is going away.
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        RequestQueue queue = getRequestQueue();
        queue.add(request);
        // Removes whatever the queue's cache holds under this URL string, so an earlier reply for
        // the same URL is not kept in the cache.
        queue.getCache().remove(url);
    }

    /**
     * Fetches the event with a GET built from the access token and event_id. It runs from onCreate
     * and again after a successful date-time update. When the lowercase error key equals "false",
     * it fills the header views and stores the values the click handlers read. A key missing from
     * data throws JSONException, which stops the fill part way, leaving the views and fields set
     * before that point and keeping older values for the rest.
     */
    private void viewEvent_details() {

        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("eventDetailsUrl", url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // Same "<HTML>" guard as in Cancel_Event: the progress dialog closes
                            // and the screen keeps whatever it showed before.
                            if (response.startsWith("<HTML>")) {
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }

                            } else {
                                Log.e("eventDetailsUrlOnResponse", response);
                                if (!isFinishing()) {
                                    dialog.dismiss();
                                }
                                try {
                                    JSONObject jobj = new JSONObject(response);
                                    // Unlike the other requests here, this reply's flag is read
                                    // from the lowercase key "error". A reply that only has
                                    // "Error" throws and ends in the catch.
                                    String isError = jobj.getString("error");
                                    String message = jobj.getString("message");
                                    if (isError.equals("false")) {
                                        if (jobj.has("data")) {
                                            JSONObject jdata = jobj.getJSONObject("data");
                                            // The locals event_id, event_date and event_month
                                            // shadow the fields with the same names, so those
                                            // fields are not changed by this reply. The values
                                            // assigned without a type keep their effect after the
                                            // method returns: is_paid, videoUrl, latitude,
                                            // longitude, category_id, matrix_room_id,
                                            // event_type_name, event_time, eventTimeForTimePicker,
                                            // EventDate and EventMonth.
                                            String event_id = jdata.getString("id");
                                            String title = jdata.getString("title");
                                            String description = jdata.getString("description");
                                            String address = jdata.getString("address");
                                            String is_active = jdata.getString("is_active");
                                            String guest_invite = jdata.getString("guest_invite");
                                            // is_paid is kept as the raw string. The handlers
                                            // treat "0" as free and "1" as paid and ignore any
                                            // other value.
                                            is_paid = jdata.getString("is_paid");
                                            String is_guests = jdata.getString("is_guest");
                                            String about_event = jdata.getString("event_description");
                                            String website = jdata.getString("website_url");
                                            videoUrl = jdata.getString("video_url");
                                            String is_featured_event = jdata.getString("is_featured_event");
                                            // Both "1" and "2" show the featured badge. Any other
                                            // value, for example "0", hides it.
                                            if (is_featured_event.equals("1") || is_featured_event.equals("2")) {
                                                is_featured.setVisibility(View.VISIBLE);
                                            } else {
                                                is_featured.setVisibility(View.GONE);
                                            }
                                            String is_draft = jdata.getString("is_draft");
                                            latitude = jdata.getString("latitude");
                                            longitude = jdata.getString("longitude");
                                            category_id = jdata.getString("category_id");
                                            // matrix_room_id is stored as returned. With Android's
                                            // org.json, a JSON null becomes the text "null" rather
                                            // than a Java null, so the handlers' empty-string
                                            // fallback covers only the time before a reply is
                                            // stored.
                                            matrix_room_id = jdata.getString("matrix_room_id");
                                            JSONObject jEventtype = jdata.getJSONObject("event_type");
                                            String event_type_id = jEventtype.getString("id");
                                            event_type_name = jEventtype.getString("name");
                                            JSONObject jUser = jdata.getJSONObject("user");
                                            String user_id = jUser.getString("id");
                                            JSONObject jUserProfile = jUser.getJSONObject("user_profile");
                                            String user_profile_id = jUserProfile.getString("id");
                                            String first_name = jUserProfile.getString("first_name");

                                            String event_date = jdata.getString("event_date");
                                            String event_month = jdata.getString("event_month");
                                            EventDate = event_date;
                                            // Maps the three-letter English month name to a
                                            // two-digit string; for example "Mar" gives "03". The
                                            // match is exact and case-sensitive, so "MAR" or
                                            // "March" matches no branch and EventMonth keeps its
                                            // previous value, which is null on the first load.
                                            if (event_month.equals("Jan")) {
                                                EventMonth = "01";
                                            } else if (event_month.equals("Feb")) {
                                                EventMonth = "02";
                                            } else if (event_month.equals("Mar")) {
                                                EventMonth = "03";
                                            } else if (event_month.equals("Apr")) {
                                                EventMonth = "04";
                                            } else if (event_month.equals("May")) {
                                                EventMonth = "05";
                                            } else if (event_month.equals("Jun")) {
                                                EventMonth = "06";
                                            } else if (event_month.equals("Jul")) {
                                                EventMonth = "07";
                                            } else if (event_month.equals("Aug")) {
                                                EventMonth = "08";
                                            } else if (event_month.equals("Sep")) {
                                                EventMonth = "09";
                                            } else if (event_month.equals("Oct")) {
                                                EventMonth = "10";
                                            } else if (event_month.equals("Nov")) {
                                                EventMonth = "11";
                                            } else if (event_month.equals("Dec")) {
                                                EventMonth = "12";
                                            }
                                            event_time = jdata.getString("event_time");
                                            // A second copy of the raw time string, kept for
                                            // time-picker use, for example by
                                            // converting12HrsTo24Hrs.
                                            eventTimeForTimePicker = jdata.getString("event_time");
                                            String admin = jdata.getString("admin");
                                            String event_image_url = jdata.getString("image_url");
                                            event_time.split(" ")[0].split(":");

                                            // The header shows the organiser's first name after
                                            // "By ". The venue line shows the description field,
                                            // not the address field, after the "Venue: " prefix.
                                            txt_by_name.setText("By " + first_name);
                                            txt_name.setText(title);
                                            txt_address.setText("Venue: " + description);
                                            // The month text is shown exactly as received,
                                            // followed by a space and the day string.
                                            txt_month_and_date.setText(event_month + " " + event_date);
                                            txt_time.setText(event_time);
                                            // Glide loads the image off the main thread and shows
                                            // howdy_noimg both while loading and if the load
                                            // fails. It is given the application context rather
                                            // than the activity.
                                            Glide.with(SingleEvent_EditActivity.this.getApplicationContext())
                                                    .load(event_image_url)
                                                    .apply(new RequestOptions().error(R.drawable.howdy_noimg)
                                                            .placeholder(R.drawable.howdy_noimg))
                                                    .into(event_img);
                                            // "Public" shows the unlock icon and "Private" the
                                            // lock icon. Any other non-null name hides the icon,
                                            // and a null name leaves it as it was.
                                            if (event_type_name != null) {
                                                if (event_type_name.equals("Public")) {
                                                    img_icon_1.setBackgroundResource(R.drawable.icon_unlock);
                                                } else if (event_type_name.equals("Private")) {
                                                    img_icon_1.setBackgroundResource(R.drawable.icon_lock);
                                                } else {
                                                    img_icon_1.setVisibility(View.GONE);
                                                }
                                            }
                                            // For admin "1", the draft marker shows unless
                                            // is_draft is exactly "0", the admin icon shows, and
                                            // icons 5 and 6 hide. For "0", the admin icon hides
                                            // and icon 6 shows. Any other value leaves all of
                                            // these unchanged.
                                            if (admin != null) {
                                                if (admin.equals("1")) {
                                                    if (is_draft.equals("0")) {
                                                        draft_img.setVisibility(View.GONE);
                                                    } else {
                                                        draft_img.setVisibility(View.VISIBLE);
                                                    }
                                                    img_icon_2.setVisibility(View.VISIBLE);
                                                    img_icon_5.setVisibility(View.GONE);
                                                    img_icon_6.setVisibility(View.GONE);
                                                } else if (admin.equals("0")) {
                                                    img_icon_2.setVisibility(View.GONE);
                                                    img_icon_6.setVisibility(View.VISIBLE);
                                                }
                                            }

                                            // "0" hides icons 3 and 4 and the promo code and
                                            // early-bird row. "1" shows icon 3 and that row but
                                            // leaves icon 4 as the layout set it.
                                            if (is_paid != null) {
                                                if (is_paid.equals("0")) {
                                                    img_icon_3.setVisibility(View.GONE);
                                                    img_icon_4.setVisibility(View.GONE);
                                                    rlyout_row_promocode_early_dis.setVisibility(View.GONE);
                                                    // UnPaid Event;
                                                } else if (is_paid.equals("1")) {
                                                    img_icon_3.setVisibility(View.VISIBLE);
                                                    rlyout_row_promocode_early_dis.setVisibility(View.VISIBLE);
                                                    // Paid Event;
                                                }
                                            }
                                            // The length test rejects short placeholders. An empty
                                            // string, or the four-character text "null" that a
                                            // JSON null becomes, hides the play icon, while any
                                            // real URL shows it.
                                            if (videoUrl.length() > 5) {
                                                ivVideoIcon.setVisibility(View.VISIBLE);
                                            } else {
                                                ivVideoIcon.setVisibility(View.GONE);
                                            }

                                        }
                                    } else {
                                        // A false-flagged reply shows the server's message. The
                                        // progress dialog was already closed above.
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // Parsing stops at the first missing key. Views and fields
                                    // filled before that point keep their new values, and the rest
                                    // keep their old ones.
                                    e.printStackTrace();
                                    if (!isFinishing()) {
                                        dialog.dismiss();
                                    }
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
                // A network or server error only closes the progress dialog. The header keeps the
                // layout's defaults or the previous load's values.
                if (error != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // All calls share one RequestQueue per screen, created on first use. Volley.newRequestQueue
        // starts that queue's dispatcher threads, and the response arrives on the main thread.
        RequestQueue queue = getRequestQueue();
        queue.add(request);
        queue.getCache().remove(url);
    }

    /**
     * Posts the event's new date and time as a form field behind a progress dialog. On success it
     * shows a confirmation whose OK reloads the details through viewEvent_details. str_date and
     * str_time must be set before this is called, because getParams reads them only when Volley
     * builds the body.
     */
    private void DateandTime_edit() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        String url = HowdyUtils.Event_Edit_add(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            // The progress dialog is closed before parsing, so the catch below
                            // needs no dismiss of its own.
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }

                            try {
                                JSONObject jobj = new JSONObject(response);
                                // This reply uses the capitalised "Error" key. A missing key lands
                                // in the catch, which only prints the trace and shows nothing to
                                // the user.
                                String isError = jobj.getString("Error");
                                if (isError.equals("false")) {
                                    if (jobj.has("data")) {
                                        JSONObject jdata = jobj.getJSONObject("data");
                                        final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
                                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                                        dialog.setContentView(R.layout.custom_dialog_box);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        dialog.setCanceledOnTouchOutside(false);
                                        ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
                                        TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                                        TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                                        RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                        textDisplayMsg.setText("Event updated successfully");
                                        relButtonOk.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog.cancel();
                                                // Reloading after OK refreshes the date and time
                                                // shown in the header, and every other field the
                                                // details reply sets.
                                                viewEvent_details();
                                            }
                                        });


                                        dialog.show();


                                    } else {
                                        // A success flag without a data object shows "No data". A
                                        // false flag shows the server's message instead.
                                        CommonUtils.toastShort(SingleEvent_EditActivity.this, "No data");
                                    }
                                } else {
                                    CommonUtils.toastShort(SingleEvent_EditActivity.this, jobj.getString("message"));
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
                // Date and time are joined with a single space. If either field is still null,
                // string concatenation writes the word null in its place; for example, a time of
                // "10:30" with no date sends "null 10:30".
                params.put("date_time", str_date + " " + str_time);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Declares the form-urlencoded format that the getParams map is encoded in for the
                // POST body.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        RequestQueue queue = getRequestQueue();
        queue.add(request);
        queue.getCache().remove(url);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. A screen opened from a push (fromPush 1) then
        // starts MainActivity before finishing, while any other launch just finishes.
        super.onBackPressed();
        int fromPush = getIntent().getIntExtra("fromPush", 0);
        if (fromPush == 1) {


            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // interrupt only sets the thread's interrupt flag. The thread stops only if its own code
        // checks that flag or is blocked in an interruptible call.
        if (showUnReadMsgThread != null) {
            if (showUnReadMsgThread.isAlive()) {
                showUnReadMsgThread.interrupt();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // stop() halts the queue's dispatcher threads, so requests still queued are not processed
        // after the screen is destroyed.
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    /**
     * The queue is built with the application context, so it does not hold a reference to this
     * activity. Every request method in this class goes through here and so shares the one queue
     * and its cache.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Parses eventTime with the caller's pattern and reformats it in 24-hour HH:mm. For example,
     * the pattern "hh:mm a" with "07:30 PM" gives "19:30", so the hour becomes "19" and the minute
     * "30". Locale.US keeps AM and PM parsing independent of the device language. If parsing
     * fails, the trace is printed and both picker fields keep their previous values.
     */
    private void converting12HrsTo24Hrs(String dateFormat, String eventTime) {
        SimpleDateFormat parseFormat = new SimpleDateFormat(dateFormat, Locale.US);
        SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            Date date = parseFormat.parse(eventTime);
            String time24 = displayFormat.format(date);
            // HH:mm always produces exactly five characters, so characters 0 to 2 are the hour and
            // 3 to 5 the minute, on either side of the colon.
            hourForTimePicker = time24.substring(0, 2);
            minForTimePicker = time24.substring(3, 5);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Checks the event's sales before a cancel, with no progress dialog. Error "false" with a
     * non-empty purchase_detail array shows the cannot-cancel notice, and Error "true" opens the
     * cancel confirmation that leads to Cancel_Event. Error "false" with no or an empty
     * purchase_detail, an "<HTML>" reply, a parse failure or a network error shows nothing at all.
     */
    private void sales_report_viewcall() {
        String url = HowdyUtils.Event_sales_report(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (response.startsWith("<HTML>")) {

                            } else {
                                Log.e("inCancel_onResponse", response);
                                try {
                                    JSONObject jobj = new JSONObject(response);
                                    String isError = jobj.getString("Error");
                                    String error_message = jobj.getString("message");
                                    if (isError.equals("false")) {

                                        if (jobj.has("purchase_detail")) {
                                            JSONArray jPurchaseDetail = jobj.getJSONArray("purchase_detail");
                                            if (jPurchaseDetail.length() > 0) {
                                                notableto_Cancel_Event();
                                            }

                                        }

                                    } else if (isError.equals("true")) {
                                        // Here a true error flag, not a success flag, is what
                                        // allows the cancel confirmation to open.
                                        cancel_event();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestQueue queue = getRequestQueue();
        queue.add(request);
        queue.getCache().remove(url);
    }

    /**
     * Asks the organiser to confirm the cancel using the cancel_event_dialog layout. OK starts the
     * delete request and No only closes the question. Tapping outside does not close it.
     */
    private void cancel_event() {
        final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_event_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
        TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
        TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
        RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
        RelativeLayout relButtonNo = (RelativeLayout) dialog.findViewById(R.id.rly_button_no);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDisplayMsg.setText("Are you sure want to cancel this event.");
        relButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel_Event queues the request and shows its own progress dialog. This
                // confirmation closes right after, and the delete result arrives later in
                // Cancel_Event's listener.
                Cancel_Event();
                dialog.cancel();

            }
        });
        relButtonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Tells the organiser the event cannot be cancelled because tickets have been bought, using
     * the cancel_event_ok layout. It sends no request, and its OK button only closes the dialog.
     */
    private void notableto_Cancel_Event() {
        final Dialog dialog = new Dialog(SingleEvent_EditActivity.this);
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.cancel_event_ok);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        ImageView imageSuccess = (ImageView) dialog.findViewById(R.id.imageView_success);
        TextView textHowdy = (TextView) dialog.findViewById(R.id.textView_howdy);
        TextView textDisplayMsg = (TextView) dialog.findViewById(R.id.textView_display_msg);
        RelativeLayout relButtonOk = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
        RelativeLayout relButtonNo = (RelativeLayout) dialog.findViewById(R.id.rly_button_no);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        textDisplayMsg.setText("Event tickets are puchased by user.So,you are not allow to cancel this event");
        relButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });

        dialog.show();
    }
}
