/*
 * Lets the user pick ticket quantities per category for the event in CommonUtils.event_id and
 * prices them with discounts and fees. It then either hands the selection to PayActivity or, when
 * CommonUtils.offline is "1", posts it as a free-ticket assignment for the contact in
 * CommonUtils.name and CommonUtils.mobile_number. onCreate starts two independent GET requests:
 * Ticket_index_call fills the ticket rows and fee rates, and viewEvent_details works out the days
 * to the event, which may lead to ApplyDiscounts fetching an early-bird percentage. Each plus or
 * minus tap in ListAdapter updates the shared TotalAmount and total_ticket_count and calls
 * calculatePromo1, which writes the subtotal, charges and net total text views. The assign button
 * reads those text views back, so the figures on screen are what gets sent onward, and every
 * request goes through one lazily created Volley queue that onDestroy stops.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.BeanListofTickets;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ticket_PayActivity extends Activity {

    // Ticket view array
    ArrayList<HashMap<String, String>> ticketsDetailsToSet;
    /**
     * Scratch holder, reassigned for each category parsed in Ticket_index_call before that bean is
     * added to the list.
     */
    BeanListofTickets beanListof_Ticket_Object;
    /**
     * Backing list of ListAdapter, replaced by a fresh list at the start of Ticket_index_call.
     * Each bean's MyCount is the quantity picked for that category, which the assign handler reads
     * to build the ticket array.
     */
    List<BeanListofTickets> beanListofTickets_lst_array = new ArrayList<BeanListofTickets>();

    // All Textviews
    TextView textView_total_ticket, txt_ticket_nettotal_int, txt_ticket_totalamount_int, txt_ticket_scst_int, txt_ticket_nettotal, txt_inr;
    TextView txt_promocode,txt_early_bird_discounts,txt_assign;

    // All Relative View
    RelativeLayout btn_promocode,rlyout_currency_type,rlyout_ticket_txt;
    RelativeLayout btn_early_bird_discount,btn_assign;
    RelativeLayout rly_back_arrow;

    // Button bar and toolbar logo
    LinearLayout lly_btns;
    ImageView img_inside_title;
    //Variables
    DecimalFormat DForm,DForm2;
    /**
     * Fee rates kept as strings from site_charge or paypal_charge in the ticket index reply.
     * servie_charge is a flat amount per ticket, commission and gateway_charge are multiplied by
     * the discounted subtotal, and service_tax is multiplied by commission plus service charge.
     * They are parsed with Double.valueOf on every tap, so they must already be set by that reply.
     */
    String service_tax,gateway_charge,commission,servie_charge;
    /**
     * Static handle to the most recently created instance, assigned first thing in onCreate.
     */
    public static Activity activity;
    ListAdapter listadapter;
    ListView listView_tickets_price_listing;
    String username;
    /**
     * Holds the text "true" once ApplyDiscounts finds a non-zero early-bird tier; "false" until
     * then.
     */
    String discountApplied = "false";
    /**
     * Holds the text "true" after ApplyPromoCode succeeds; from then on the promo button ignores
     * taps, so only one code applies per visit.
     */
    String promo_code_applied = "false";
    /**
     * Whole days from today to the event date, set by dayCalculation; 0 for today, negative for a
     * past date.
     */
    int days_diff = 0;
    /**
     * Early-bird percentage as a whole number, e.g. 10 for 10%; it stays 0 unless ApplyDiscounts
     * picks a tier.
     */
    int ebDiscountInfo = 0;

    /**
     * Number of tickets selected across all categories; each accepted plus tap adds one and each
     * accepted minus tap removes one, whichever row was tapped.
     */
    int total_ticket_count = 0;

    /**
     * Running pre-discount sum of unit prices for every selected ticket, e.g. two tickets at 150.5
     * and one at 99 give 400.0. calculatePromo1 applies the discounts to this value each time, so
     * no discounted figure is stored.
     */
    Double TotalAmount = 0.0;
    /**
     * Promo percentage returned by the server, e.g. 5.0; when an early-bird percent also applies,
     * the two are added together.
     */
    Double promo_percentage = 0.0;
    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    RequestQueue volleyQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_pay_activity);
        // Publishes this instance through the static field before any request is started.
        activity = this;

        // Find Id's
        txt_inr = (TextView) findViewById(R.id.txt_inr);
        txt_ticket_nettotal = (TextView) findViewById(R.id.txt_ticket_nettotal);
        username = LoginSessionManagement.getUserName(this);
        // The header uses CommonUtils.currency_type as it stands when the screen opens; the
        // currency read from the ticket data does not change it.
        txt_ticket_nettotal.setText("NET TOTAL[" + CommonUtils.currency_type + "]"+ ":");
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        listView_tickets_price_listing = (ListView) findViewById(R.id.listView_tickets_price_listing);
        txt_ticket_totalamount_int = (TextView) findViewById(R.id.txt_ticket_totalamount_int);
        txt_ticket_scst_int = (TextView) findViewById(R.id.txt_ticket_scst_int);
        txt_ticket_nettotal_int = (TextView) findViewById(R.id.txt_ticket_nettotal_int);
        textView_total_ticket = (TextView) findViewById(R.id.textView_total_ticket);
        lly_btns = (LinearLayout) findViewById(R.id.lly_btns);
        rlyout_currency_type = (RelativeLayout) findViewById(R.id.rlyout_currency_type);
        rlyout_ticket_txt = (RelativeLayout) findViewById(R.id.rlyout_ticket_txt);
        btn_assign = (RelativeLayout)findViewById(R.id.btn_assign);
        txt_assign = (TextView)findViewById(R.id.txt_assign);
        // Toolbar Logo
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
        // A non-zero partner_id loads the stored logo URL into the toolbar image with Picasso;
        // both branches leave the image visible.
        if (CommonUtils.partner_id != 0) {
            String logo_url = LoginSessionManagement.getLogoUrl(getApplicationContext());
            Picasso
                    .with(getApplicationContext())
                    .load(logo_url)
                    .into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
            }else{
            img_inside_title.setVisibility(View.VISIBLE);
        }

        // Promo Code
        btn_promocode = (RelativeLayout) findViewById(R.id.btn_promocode);
        txt_promocode = (TextView) findViewById(R.id.txt_promocode);

        // Early bird Discount
        btn_early_bird_discount = (RelativeLayout) findViewById(R.id.btn_early_bird_discount);
        txt_early_bird_discounts = (TextView) findViewById(R.id.txt_early_bird_discounts);

        // Both discount buttons start with the default background and neutral labels;
        // ApplyPromoCode and ApplyDiscounts restyle them only when a discount is granted.
        btn_promocode.setBackgroundResource(R.drawable.bg_btn);
        txt_promocode.setText("Promo Code");
        btn_early_bird_discount.setBackgroundResource(R.drawable.bg_btn);
        txt_early_bird_discounts.setText("EarlyBird 0%");
        // DForm uses US symbols, so its output always has a '.' decimal point and parses back with
        // Double.valueOf. It keeps at most three fraction digits, e.g. 451.5 stays 451.5 and
        // 10.12345 becomes 10.123.
        DForm = new DecimalFormat("##.###", new DecimalFormatSymbols(Locale.US));
        DForm2 = new DecimalFormat("##.##");
        // Placeholder shown until the first plus or minus tap runs calculatePromo1.
        txt_ticket_totalamount_int.setText("00.00");
        // Offline mode ("1") is the free-ticket flow. lly_btns is hidden, the assign button reads
        // Assign, and an information dialog names the recipient, leaving out the name when
        // CommonUtils.name is empty.
        if(CommonUtils.offline .equals("1")){
            txt_assign.setText("Assign");
            lly_btns.setVisibility(View.GONE);
            Dialog dialog = new Dialog(Ticket_PayActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_box);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView_success);
            TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
            TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
            RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if(!CommonUtils.name.equals("")) {
                textView_display_msg.setText("Now choose the number of Free Tickets and Category of Tickets to be sent to " + CommonUtils.name + " " + "["+CommonUtils.mobile_number +"]"+".");
            }else{
                textView_display_msg.setText("Now choose the number of Free Tickets and Category of Tickets to be sent to " + "["+CommonUtils.mobile_number +"]"+".");
            }
            rly_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
        // Load ticket list and event details
        Ticket_index_call();
        // Both loads run at the same time, each with its own progress dialog. Nothing orders their
        // replies, so the ticket rows may appear before or after the early-bird lookup finishes.
        viewEvent_details();

        // The toolbar back arrow takes the same route as the system back key, including the
        // mode-dependent navigation in onBackPressed.
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Builds one JSON object per category with a non-zero count. It then either asks for
        // confirmation and posts a free assignment (offline mode) or opens PayActivity. user_id
        // stays "0" when every count is zero, and that value is the signal that nothing was
        // selected.
        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder val = new StringBuilder();
                String user_id;
                ArrayList<String> arraylist_tic_val = new ArrayList<>();
                //  Temp array for feeding details.
                beanListof_Ticket_Object = new BeanListofTickets();
                user_id = "0";
                // Only rows whose MyCount is non-zero contribute, and user_id is read from the
                // session only when at least one such row exists.
                for (int i = 0; i < beanListofTickets_lst_array.size(); i++) {

                    int my_count = beanListofTickets_lst_array.get(i).getMyCount();
                    if (my_count != 0) {
                        String ticket_id = beanListofTickets_lst_array.get(i).getId();
                        user_id = LoginSessionManagement.getUserId(getApplicationContext());
                        JSONObject jsonObjectTicket = new JSONObject();
                        try {
                            jsonObjectTicket.put("ticket_id", ticket_id);
                            jsonObjectTicket.put("ticket_count", my_count);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        arraylist_tic_val.add(String.valueOf(jsonObjectTicket));
                    }
                }
                // String.valueOf on the list gives the JSON objects, each with ticket_id and
                // ticket_count, joined by ", " inside square brackets. That text is sent as
                // ticket_detail or passed to PayActivity as ticketa_array.
                String jsonarray = String.valueOf(arraylist_tic_val);
                Log.e("jsonarray",jsonarray);

                // Amounts are read back from the text views, so they carry the two-decimal strings
                // that calculatePromo1 last wrote rather than freshly computed values.
                String finalamount = txt_ticket_nettotal_int.getText().toString().trim();
                String total_ticket = textView_total_ticket.getText().toString().trim();
                String final_commission = txt_ticket_scst_int.getText().toString().trim();
                // Hand-assembled JSON-like text that is only written to the log on the next line.
                String coup_disc = "{"+"\"final_amount\""+":"+"\""+finalamount+"\",\"ticket\":\""+total_ticket+"\",\"user_id\":\""+ user_id +"\",\"final_commission\":\""+final_commission+"\",\"event_id\":"+CommonUtils.event_id+","+jsonarray+"}";
                Log.e("Json Formet",coup_disc);
                if(user_id.equals("0")){
                    Toast.makeText(getApplicationContext(),"Choose  Tickets",Toast.LENGTH_SHORT).show();
                }
                else{


                    // In offline mode only the Send button calls postOfflineTicketDetails, passing
                    // the invite ids from CommonUtils; Cancel just closes the dialog and keeps the
                    // selection.
                    if(CommonUtils.offline .equals("1")){
                    final Dialog dialog = new Dialog(Ticket_PayActivity.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.alert_box_invite);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView_success);
                        TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                      TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                      TextView textView_btn_ok = (TextView) dialog.findViewById(R.id.textView_btn_ok);
                        // The shared alert layout is relabelled Send and Cancel, and the message
                        // states the number of free tickets and that they cannot be revoked.
                        textView_btn_ok.setText("Send");
                    TextView textView_btn_cancel = (TextView) dialog.findViewById(R.id.textView_btn_cancel);
                        textView_btn_cancel.setText("Cancel");
                    RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                    RelativeLayout rly_button_cancel = (RelativeLayout) dialog.findViewById(R.id.rly_button_cancel);

                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        if(!CommonUtils.name.equals("")) {
                            textView_display_msg.setText("You are about to send (" + total_ticket + ")" + " Free Tickets" + " to " + CommonUtils.name + " " + "["+CommonUtils.mobile_number +"]"+". You cannot revoke these free tickets. Are you sure?");
                        }else{
                            textView_display_msg.setText("You are about to send (" + total_ticket + ")" + " Free Tickets to  " + "["+CommonUtils.mobile_number +"]"+". You cannot revoke these free tickets. Are you sure?");
                        }
                    rly_button_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                        // Passes the values captured when assign was tapped, not the view state at
                        // the moment Send is pressed.
                        postOfflineTicketDetails(finalamount, total_ticket, CommonUtils.invite_user_id, final_commission,CommonUtils.event_id, jsonarray,CommonUtils.invite_id);

                    }
                });

                rly_button_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
            else{
                // Online path: the selection and computed figures go to PayActivity and this
                // screen finishes, so it is no longer on the back stack.
                String net_final_amount = txt_ticket_nettotal_int.getText().toString().trim();
                Intent intent = new Intent(Ticket_PayActivity.this, PayActivity.class);
                intent.putExtra("total_ticket", total_ticket);
                intent.putExtra("user_id", user_id);
                intent.putExtra("event_id", CommonUtils.event_id);
                intent.putExtra("ticketa_array",jsonarray);
                intent.putExtra("show_id",CommonUtils.show_id);
                intent.putStringArrayListExtra("array_room_id", CommonUtils.array_room_id);
                intent.putExtra("currency_type", CommonUtils.currency_type);
                intent.putExtra("net_final_amount",  net_final_amount);
                intent.putExtra("final_commission", final_commission);
                // finalamount and net_final_amount carry the same net total text.
                intent.putExtra("finalamount", net_final_amount);
                // The boxed Double is unboxed for this comparison. A value of 0 sends "0", and any
                // other value sends its Double text, e.g. "5.0".
                if (promo_percentage == 0) {
                    intent.putExtra("promocode_percent", "0");
                } else {
                    intent.putExtra("promocode_percent", String.valueOf(promo_percentage));
                }
                // ebDiscountInfo is sent as integer text, e.g. "10", or "0" when no tier applied.
                intent.putExtra("early_bird_discount_percent", String.valueOf(ebDiscountInfo));
                startActivity(intent);
                finish();
        }
                }
            }
        });

        // PROMO CODE CLICK
        btn_promocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Whether or not tickets are selected, a tap opens the same promo dialog. Once
                // promo_code_applied is "true", taps do nothing.
                if (total_ticket_count == 0) {

                    if (promo_code_applied.equals("true")) {

                    } else if (promo_code_applied.equals("false")) {
                        final Dialog dialog = new Dialog(Ticket_PayActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_promo_code);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final EditText edittext_promocode = (EditText) dialog.findViewById(R.id.edittext_promocode);

                        RelativeLayout btncancel = (RelativeLayout) dialog.findViewById(R.id.rly_cancel);
                        RelativeLayout btnapply = (RelativeLayout) dialog.findViewById(R.id.rly_apply);

                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel sets the activity window to keep the soft keyboard hidden
                                // before closing the dialog.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialog.cancel();
                            }
                        });

                        btnapply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Blank or whitespace-only input is rejected here without a
                                // request. Otherwise ApplyPromoCode gets the trimmed code and this
                                // dialog, which it closes only when the code is accepted.
                                if (edittext_promocode.getText().toString().trim().equals("")) {
                                    Toast.makeText(getApplicationContext(), "Enter valid promocode", Toast.LENGTH_SHORT).show();
                                } else {
                                    ApplyPromoCode(dialog, edittext_promocode.getText().toString().trim());
                                }
                            }
                        });
                        dialog.show();
                    }
                } else {

                    if (promo_code_applied.equals("true")) {

                    } else if (promo_code_applied.equals("false")) {
                        final Dialog dialog = new Dialog(Ticket_PayActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_promo_code);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        final EditText edittext_promocode = (EditText) dialog.findViewById(R.id.edittext_promocode);

                        RelativeLayout btncancel = (RelativeLayout) dialog.findViewById(R.id.rly_cancel);
                        RelativeLayout btnapply = (RelativeLayout) dialog.findViewById(R.id.rly_apply);

                        btncancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialog.cancel();
                            }
                        });

                        btnapply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (edittext_promocode.getText().toString().trim().equals("")) {
                                    Toast.makeText(getApplicationContext(), "Enter valid promocode", Toast.LENGTH_SHORT).show();
                                } else {
                                    ApplyPromoCode(dialog, edittext_promocode.getText().toString().trim());
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }
        });

            // EARLYBIRD DISCOUNT CLICK
            btn_early_bird_discount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (total_ticket_count != 0) {
                        if (discountApplied.equals("true")) {

                        } else if (discountApplied.equals("false")) {

                        }
                    }
                }
            });
        }

    /**
     * Fetches the event's ticket categories and fee rates and rebuilds beanListofTickets_lst_array
     * from an empty list. The progress dialog cannot be cancelled by the user, and each callback
     * branch dismisses it behind an isFinishing check so a closing activity's window is not
     * touched.
     */
    private void Ticket_index_call() {
        final String URL = HowdyUtils.Event_TicketIndex_call(LoginSessionManagement.getAccessToken(getApplicationContext()),CommonUtils.event_id);
        Log.e("event_ticket_index_url", URL);
        beanListofTickets_lst_array = new ArrayList<BeanListofTickets>();
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                response -> {
                    // A null body, or one that begins with "<HTML>", counts as a failure and only
                    // closes the dialog.
                    if(response != null && !response.startsWith("<HTML>")) {
                        Log.e("onResponse", response);
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            // Expected reply: Error and message strings, a data array of
                            // categories, merchant_id, and both site_charge and paypal_charge
                            // objects. getString and getJSONObject throw when a key is missing,
                            // which lands in the catch with no adapter set.
                            JSONObject jsonobj = new JSONObject(response);
                            Log.e("jsonobj", String.valueOf(jsonobj));
                            String errormsg = jsonobj.getString("Error");
                            Log.e("jsonobj1", errormsg);
                            String msg = jsonobj.getString("message");
                            Log.e("jsonobj2", msg);
                            if (errormsg.equals("false")) {

                                Log.e("jsonobj3", "message");
                                if (jsonobj.has("data")) {
                                    Log.e("jsonobj4", "message");

                                    JSONArray jsarray = jsonobj.getJSONArray("data");
                                    Log.e("jsonobj5", String.valueOf(jsarray));
                                    String merchant_id = jsonobj.getString("merchant_id");
                                    Log.e("jsonobj6", merchant_id);
                                    // The currency is taken from the first category only. An empty
                                    // data array makes getJSONObject(0) throw, which the catch
                                    // below handles.
                                    JSONObject jObj_curency_type = jsarray.getJSONObject(0);
                                    Log.e("jsonobj7", String.valueOf(jObj_curency_type));

                                    String jObj_curency_type1 = jObj_curency_type.getString("currency_type");
                                    Log.e("jsonobj8", String.valueOf(jObj_curency_type1));
                                    // Rates come from site_charge only when the first category is
                                    // in INR and the logged-in username contains "+91"; every
                                    // other case reads paypal_charge. Either object must supply
                                    // commission, servie_charge, servie_tax and gateway_charge.
                                    if (jObj_curency_type1.equals("INR") && username.contains("+91")) {
                                        Log.e("jsonobj9", "test");
                                        commission = jsonobj.getJSONObject("site_charge").getString("commission");
                                        servie_charge = jsonobj.getJSONObject("site_charge").getString("servie_charge");
                                        service_tax = jsonobj.getJSONObject("site_charge").getString("servie_tax");
                                        gateway_charge = jsonobj.getJSONObject("site_charge").getString("gateway_charge");
                                    } else {
                                        Log.e("jsonobj10", "test");
                                        commission = jsonobj.getJSONObject("paypal_charge").getString("commission");
                                        Log.e("jsonobj10", commission);
                                        servie_charge = jsonobj.getJSONObject("paypal_charge").getString("servie_charge");
                                        Log.e("jsonobj15", servie_charge);
                                        service_tax = jsonobj.getJSONObject("paypal_charge").getString("servie_tax");
                                        Log.e("jsonobj16", service_tax);
                                        gateway_charge = jsonobj.getJSONObject("paypal_charge").getString("gateway_charge");
                                        Log.e("jsonobj14", gateway_charge);
                                    }
                                    Log.e("jsonobj11", String.valueOf(jsarray.length()));

                                    // looping through All noofticket detail
                                    for (int i = 0; i < jsarray.length(); i++) {
                                        // Each category starts with MyCount 0, total "0" and
                                        // t_price "0.00", so rows show an empty selection. price
                                        // and ticket stay strings and are parsed again on each
                                        // tap.
                                        Log.e("jsonobj11", "test");
                                        beanListof_Ticket_Object = new BeanListofTickets();
                                        JSONObject jObj = jsarray.getJSONObject(i);
                                        Log.e("jsonobj12", String.valueOf(jObj));
                                        String id = jObj.getString("id");
                                        Log.e("jsonobj13", id);
                                        String user_id = jObj.getString("user_id");
                                        String event_id = jObj.getString("event_id");
                                        String type = jObj.getString("type");
                                        String price = jObj.getString("price");
                                        // Every field read here must exist in each category
                                        // object. A missing one throws and ends the loop, leaving
                                        // the rows parsed so far in the list but no adapter set.
                                        Log.e("price", price);

                                        String ticket = jObj.getString("ticket");
                                        String event_tickets = jObj.getString("event_tickets");
                                        String currency_type = jObj.getString("currency_type");
                                        String is_buy = jObj.getString("is_buy");
                                        Log.e("jsonobj14", is_buy);

                                        beanListof_Ticket_Object.setId(id);
                                        beanListof_Ticket_Object.setUser_id(user_id);
                                        beanListof_Ticket_Object.setEvent_id(event_id);
                                        beanListof_Ticket_Object.setType(type);
                                        beanListof_Ticket_Object.setPrice(price);
                                        beanListof_Ticket_Object.setTicket(ticket);
                                        beanListof_Ticket_Object.setEvent_tickets(event_tickets);
                                        beanListof_Ticket_Object.setCurrency_type(currency_type);
                                        beanListof_Ticket_Object.setIs_buy(is_buy);
                                        beanListof_Ticket_Object.setMyCount(0);
                                        beanListof_Ticket_Object.setTotal("0");
                                        beanListof_Ticket_Object.setT_price("0.00");
                                        beanListofTickets_lst_array.add(beanListof_Ticket_Object);
                                    }
                                    //List view set adapter
                                    if (beanListofTickets_lst_array.size() > 0) {
                                        // The adapter is attached only when at least one category
                                        // was parsed; it reads the list live rather than a copy.
                                        listadapter = new ListAdapter();
                                        listView_tickets_price_listing.setAdapter(listadapter);
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }else{
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }

                }, error -> {
            if(error != null) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });

        // Queues the request on the shared queue, then removes any entry Volley's cache already
        // holds for this URL.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(URL);

    }

    /**
     * Adapter for the ticket category rows
     *
     */
    public class ListAdapter extends BaseAdapter {

        /**
         * Rows map one-to-one onto beanListofTickets_lst_array, and the item id is just the
         * position.
         */
        @Override
        public int getCount() {
            return beanListofTickets_lst_array.size();
        }

        @Override
        public Object getItem(int arg0) {
            return beanListofTickets_lst_array.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * Reuses a recycled row through the ListViewHolder kept in its tag, then rebinds the texts
         * and replaces both click listeners so they act on the bean at this position. The bean,
         * not the row view, holds the count and line total, so a recycled row shows the values of
         * the category it now represents.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListViewHolder holder;
            final BeanListofTickets beanListofTickets = beanListofTickets_lst_array.get(position);
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.pay_ticket_lst_item, null);
                holder = new ListViewHolder();
                holder.txt_ticket_type = (TextView) convertView.findViewById(R.id.txt_ticket_type);
                holder.txt_ticket_price = (TextView) convertView.findViewById(R.id.txt_ticket_price);
                holder.txt_count = (TextView) convertView.findViewById(R.id.txt_count);
                holder.img_minus = (ImageView) convertView.findViewById(R.id.img_minus);
                holder.img_plus = (ImageView) convertView.findViewById(R.id.img_plus);
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // Label shows the category type and unit price on two lines. The price column shows
            // t_price as stored, which after plus taps is the unrounded product.
            holder.txt_ticket_type.setText(beanListofTickets.getType() + "\n" + "Price "+beanListofTickets.getPrice());

            Log.e("ticket",beanListofTickets.getPrice());

            holder.txt_count.setText(String.valueOf(beanListofTickets.getMyCount()));
            Log.e("txt_count",String.valueOf(beanListofTickets.getMyCount()));

            holder.txt_ticket_price.setText(String.valueOf(beanListofTickets.getT_price()));
            Log.e("txt_count",String.valueOf(beanListofTickets.getT_price()));

            // plus button click
            holder.img_plus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The category's ticket field is its limit. Once MyCount reaches it the tap is
                    // ignored and neither the count nor the totals move. The field must hold
                    // integer text or parseInt throws.
                    if (beanListofTickets.getMyCount() >= Integer.parseInt(beanListofTickets.getTicket())) {
                        return;
                    }

                    // The shared count rises first. setTotal_ticket_count copies the overall count
                    // into this row's bean, and the total label shows it.
                    total_ticket_count++;
                    beanListofTickets.setTotal_ticket_count(total_ticket_count);
                    textView_total_ticket.setText(String.valueOf(beanListofTickets.getTotal_ticket_count()));
                    Log.e("textView_total_ticket",String.valueOf(beanListofTickets.getTotal_ticket_count()));
                    int v2 = beanListofTickets.getMyCount();
                    Log.e("myCount",String.valueOf(v2));

                    // Example with a limit of 5 and MyCount 2: min(2, 4) + 1 = 3. Because the
                    // guard above keeps MyCount below the limit, this always equals MyCount + 1,
                    // and reaching the limit makes the plus button unclickable.
                    int a = Math.min(v2, Integer.parseInt(beanListofTickets.getTicket()) - 1) + 1;
                    if (a == Integer.parseInt(beanListofTickets.getTicket())) {
                        holder.img_plus.setClickable(false);
                    } else {
                        holder.img_plus.setClickable(true);
                    }

                    beanListofTickets.setMyCount(a);
                    holder.txt_count.setText(String.valueOf(beanListofTickets.getMyCount()));
                    String price = beanListofTickets.getPrice();
                    Double aDouble = Double.valueOf(price);
                    Log.e("price",price);
                    Log.e("aDoubleprice",String.valueOf(aDouble));
                    // Line total for price "150.5" and a new count of 3 is 3 × 150.5 = 451.5. The
                    // unrounded product is stored in t_price, and the DForm-rounded value (at most
                    // three decimals) is displayed.
                    Double total_ticket_price = (Double.valueOf(DForm.format(a * aDouble)));
                    Double DoublePrice=  (a*aDouble);
                    Log.e(" Double v2", String.valueOf(DoublePrice));
                    beanListofTickets.setT_price(String.valueOf(DoublePrice));
                    holder.txt_ticket_price.setText(String.valueOf(total_ticket_price));

                    //ADD TOTAL AMOUNT
                    TotalAmount = TotalAmount + aDouble;
                    Log.e("TotalAmount", String.valueOf(TotalAmount));

                    Double bDouble = Double.valueOf(price);
                    String string = txt_ticket_totalamount_int.getText().toString().trim();

                    // TotalAmount has just grown by one unit price; its DForm-rounded copy is the
                    // subtotal passed to calculatePromo1.
                    Double total = Double.valueOf(DForm.format(TotalAmount));
                    Log.e("TotalAmountttotal", String.valueOf(total));
                   // The service charge is flat per ticket across all categories, e.g.
                   // servie_charge "10" with 3 tickets selected overall gives 30.0. servie_charge
                   // must already be set by Ticket_index_call's reply.
                   Double Service_chage_of_tcikets = (Double.valueOf(beanListofTickets.getTotal_ticket_count())*Double.valueOf(servie_charge));
                    Log.e("beanoftickets", String.valueOf(Service_chage_of_tcikets));
                    calculatePromo1(total,Service_chage_of_tcikets);

                }
            });

            // minus button click
            holder.img_minus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh DForm with US symbols is built on each minus tap; it formats exactly
                    // like the one from onCreate.
                    DForm = new DecimalFormat("##.###", new DecimalFormatSymbols(Locale.US));
                    // The displayed count, not MyCount, gates the decrement, so a row showing "0"
                    // cannot go negative and the shared count is left alone.
                    if (!holder.txt_count.getText().toString().equals("0")) {
                        total_ticket_count--;
                        beanListofTickets.setTotal_ticket_count(total_ticket_count);
                        textView_total_ticket.setText(String.valueOf(beanListofTickets.getTotal_ticket_count()));
                        // After a decrement the count is below the limit, so this always reaches
                        // the else branch and re-enables the plus button.
                        int a = beanListofTickets.getMyCount() - 1;
                        if (a == Integer.parseInt(beanListofTickets.getTicket())) {
                            holder.img_plus.setClickable(false);
                        } else {
                            holder.img_plus.setClickable(true);
                        }
                        beanListofTickets.setMyCount(a);
                        holder.txt_count.setText(String.valueOf(beanListofTickets.getMyCount()));
                        Double aDouble1 = Double.valueOf(beanListofTickets.getPrice());
                        // The line total drops by one unit price from the stored unrounded
                        // t_price, e.g. 451.5 − 150.5 = 301.0. The rounded value is shown and the
                        // unrounded one is kept.
                        Double total_ticket_price = (Double.valueOf(beanListofTickets.getT_price()) - aDouble1);
                        Double total_ticket_price_aDouble =  (Double.valueOf(DForm.format(total_ticket_price)));
                        beanListofTickets.setT_price(String.valueOf(total_ticket_price));
                        holder.txt_ticket_price.setText(String.valueOf(total_ticket_price_aDouble));

                        String string = String.valueOf(aDouble1);
                        Double aDouble = TotalAmount;
                        Double bDouble = Double.valueOf(string);
                        Double total;
                        // If TotalAmount is already below one unit price, the subtotal passed on
                        // is 0.0 and TotalAmount is left unchanged. Otherwise both drop by that
                        // price, e.g. 400.0 − 150.5 = 249.5.
                        if (aDouble < bDouble) {
                            total = 0.0;
                        } else {
                            total = aDouble - bDouble;
                            TotalAmount = TotalAmount-bDouble;
                        }
                       // The charge is recomputed from the reduced overall count, e.g. 2 tickets
                       // at "10" give 20.0.
                       Double Service_chage_of_tcikets = (Double.valueOf(beanListofTickets.getTotal_ticket_count())*Double.valueOf(servie_charge));
                      calculatePromo1(total,Service_chage_of_tcikets);
                    }
                }
            });

            return convertView;
        }

        /**
         * View Holder
         */
        private class ListViewHolder {
            TextView txt_ticket_type, txt_ticket_price;
            TextView txt_count;
            ImageView img_minus, img_plus;
        }
    }

    /**
     * Applies the same discount step as calculatePromo1 but computes no fees. The second argument
     * is added straight onto the discounted subtotal to get the net total, and the charges view is
     * left as it was. ApplyPromoCode uses it when no ticket is selected, passing the current
     * charges text.
     */
    private void calculatePromo(Double total,Double beanoftickets) {
        String string;

        Double total_ticke_ = total;
        // The parameter total is reused as scratch: first the early-bird percent, then the
        // combined fraction, then the discount amount. total_ticke_ carries the subtotal
        // throughout.
        total = Double.valueOf(ebDiscountInfo);

        if (ebDiscountInfo != 0) {
            if (promo_percentage != 0) {
                total = (total+promo_percentage) / 100;
                total = total * total_ticke_;
                total_ticke_ = total_ticke_ - total;
            } else {
                total = Double.valueOf(ebDiscountInfo) / 100;
                total = total * total_ticke_;
                total_ticke_ = total_ticke_ - total;
            }
        } else {
            total = promo_percentage / 100;
            total = total * total_ticke_;
            total_ticke_ = total_ticke_ - total;
        }
        if (promo_percentage == 0 && ebDiscountInfo == 0) {
            // With no discount the subtotal is written with two decimals in the device's default
            // locale, whereas the net total below always uses Locale.US.
            string = String.format("%.2f", total_ticke_);

            txt_ticket_totalamount_int.setText(string);
            Log.e("calculatePromo1", string);
        } else {
            if (total_ticke_ == 0) {
                txt_ticket_totalamount_int.setText(String.valueOf(total_ticke_));
                Log.e("calculatePromo2", String.valueOf(total_ticke_));
            } else {
                string = String.format("%.2f", total_ticke_);

                txt_ticket_totalamount_int.setText(string);
                Log.e("calculatePromo3",string);
            }
        }

        // The net total is the discounted subtotal plus the passed charges, e.g. 0 + 12.5 gives
        // "12.50"; an exact zero is written as "0.00".
        Double aDouble1 = total_ticke_ + beanoftickets;
        if (aDouble1 == 0) {
            txt_ticket_nettotal_int.setText("0.00");
        } else {
            String ss = String.format(Locale.US, "%.2f", aDouble1);

            txt_ticket_nettotal_int.setText(ss);
            Log.e("calculatePromo4",ss);
        }
    }

    private void calculatePromo1(Double total,Double beanoftickets) {
        String string;

        Double total_ticke_ = total;
        // Example with subtotal 300, ebDiscountInfo 10 and promo_percentage 5: total becomes 10,
        // then (10 + 5) / 100 = 0.15, the discount is 0.15 × 300 = 45, and total_ticke_ becomes
        // 255. With only an early bird of 10 the result is 270; with neither discount it stays
        // 300.
        total = Double.valueOf(ebDiscountInfo);

        if (ebDiscountInfo != 0) {
            if (promo_percentage != 0) {
                total = (total+promo_percentage) / 100;
                total = total * total_ticke_;
                total_ticke_ = total_ticke_ - total;
            } else {
                total = Double.valueOf(ebDiscountInfo) / 100;
                total = total * total_ticke_;
                total_ticke_ = total_ticke_ - total;
            }
        } else {
            total = promo_percentage / 100;
            total = total * total_ticke_;
            total_ticke_ = total_ticke_ - total;
        }
        // With no discount the subtotal shows two decimals, e.g. "300.00". With a discount, an
        // exact zero shows as "0.0" through String.valueOf, and anything else again shows two
        // decimals.
        if (promo_percentage == 0 && ebDiscountInfo == 0) {
            string = String.format("%.2f", total_ticke_);

            txt_ticket_totalamount_int.setText(string);
            Log.e("calculatePromo1", string);
        } else {
            if (total_ticke_ == 0) {
                txt_ticket_totalamount_int.setText(String.valueOf(total_ticke_));
                Log.e("calculatePromo2", String.valueOf(total_ticke_));
            } else {
                string = String.format("%.2f", total_ticke_);

                txt_ticket_totalamount_int.setText(string);
                Log.e("calculatePromo3",string);
            }
        }

        // Fees on the discounted subtotal, continuing from 255 with commission 0.1, gateway_charge
        // 0.02, service_tax 0.2 and per-ticket charges of 20: commission 25.5, gateway 5.1, tax
        // (25.5 + 20) × 0.2 = 9.1. The charges view then shows "59.70".
        Double aDouble1 = Double.valueOf(commission) * total_ticke_;
        Log.e("commision", String.valueOf(aDouble1));
        Log.e("beanoftickets", String.valueOf(beanoftickets));

        Double bDouble = total_ticke_ * Double.valueOf(gateway_charge);
        Log.e("gateway", String.valueOf(bDouble));

        Double cDouble = (aDouble1+beanoftickets) * Double.valueOf(service_tax);
        Log.e("servicetax", String.valueOf(cDouble));

        Double edouble = aDouble1 + beanoftickets + cDouble + bDouble;
        Log.e("edouble", String.valueOf(edouble));
        String result = String.format(Locale.US, "%.2f",edouble);
        txt_ticket_scst_int.setText(result);
        Log.e("result", result);


        // The net total is the subtotal plus all charges, 255 + 59.7 giving "314.70"; an exact
        // zero is written as "0.00".
        edouble = edouble + total_ticke_;
        if (edouble == 0) {
            txt_ticket_nettotal_int.setText("0.00");
        } else {
          String  ss = String.format(Locale.US, "%.2f",(edouble));

            txt_ticket_nettotal_int.setText(ss);
            Log.e("calculatePromo4",ss);
        }
    }

    /**
     * Posts the free ticket assignment for the invited contact
     */
    private void postOfflineTicketDetails(final String final_amount, final String ticket, final String invite_user_id, final String final_commission, final String event_id, final String ticket_detail, final String invite_id ) {

        // Sends the free-ticket assignment as a form POST. The amounts and the ticket_detail text
        // come from the assign handler, and the recipient's mobile number and first name come from
        // CommonUtils; invite_email is sent empty.
        final ProgressDialog pdialog = new ProgressDialog(this);
        pdialog.setMessage("Loading...");
        pdialog.setCancelable(false);
        pdialog.show();

        String volleyUrl = HowdyUtils.OfflineTicket(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("postOfflineTicket->URL",volleyUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, volleyUrl,
                response -> {
                    // The server reports the outcome in an error object. Code "1" shows its
                    // message as a toast and keeps this screen, code "0" shows the confirmation
                    // dialog, and any other code changes nothing visible.
                    if (response != null) {
                        Log.e("postOfflineTicket_URL--->Responce", response);
                        if (!isFinishing()) {
                            pdialog.dismiss();
                        }

                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject error = json.getJSONObject("error");
                            String message = error.getString("message");
                            Log.e("message", message);
                            String code = error.getString("code");
                            if (code.equals("1")) {
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                            }else if(code.equals("0")){
                                Log.e("error", "error");
                                final Dialog dialog = new Dialog(Ticket_PayActivity.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_dialog_box);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);
                                ImageView imageView = (ImageView) dialog.findViewById(R.id.imageView_success);
                                TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                                TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                                RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                // The confirmation repeats the ticket count sent and names the
                                // recipient, leaving out the name when CommonUtils.name is empty.
                                if(!CommonUtils.name.equals("")) {
                                    textView_display_msg.setText("Your (" + ticket + ") free ticket tickets have been assigned to " + CommonUtils.name + " " + "["+CommonUtils.mobile_number +"]"+".");
                                }else{
                                    textView_display_msg.setText("Your (" + ticket + ") free ticket tickets have been assigned to " + "["+CommonUtils.mobile_number +"]"+".");
                                }
                                // OK closes the dialog and finishes the activity, so after a
                                // confirmed assignment the user leaves without the navigation in
                                // onBackPressed.
                                rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.cancel();
                                        finish();
                                    }
                                });
                                dialog.show();

                            }

                        } catch (JSONException e) {
                            // A body that is not the expected JSON shape still arrives here after
                            // the progress dialog has closed, so a toast tells the user the
                            // assignment could not be confirmed.
                            e.printStackTrace();
                            Toast.makeText(getApplicationContext(), "Could not confirm the ticket assignment", Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        if (!isFinishing()) {
                            pdialog.dismiss();
                        }
                    }
                }, error -> {
            if(error != null) {
                if (!isFinishing()) {
                    pdialog.dismiss();
                }
            }
        }) {

            @SuppressLint("LongLogTag")
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("is_android", "1");
                params.put("final_amount", final_amount);
                params.put("ticket", ticket);
                params.put("final_commission", final_commission);
                params.put("event_id", event_id);
                params.put("ticket_detail", ticket_detail);
                params.put("invite_mobile",  CommonUtils.mobile_number);
                params.put("invite_email", "");
                params.put("first_name", CommonUtils.name);
                Log.e("final_amount",final_amount);
                Log.e("ticket",ticket);
                Log.e("final_commission",final_commission);
                Log.e("event_id",event_id);
                Log.e("ticket_detail",ticket_detail);
                Log.e("invite_mobile",CommonUtils.mobile_number);
                Log.e("first_name",CommonUtils.name);
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Timeout of 30 seconds with zero retries, so Volley sends the POST once. A timeout
        // reaches the error listener, which only closes the progress dialog.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(stringRequest);
    }

    /**
     * Apply Discounts
     *
     */
    private void ApplyDiscounts() {

        // Fetches the early-bird tiers for the event and sets ebDiscountInfo from the tier chosen
        // for days_diff. It runs only from viewEvent_details when days_diff is non-zero, and it
        // does not recompute the totals, so the new percent takes effect on the next plus, minus
        // or promo action.
        final ProgressDialog dialog9 = new ProgressDialog(this);
        dialog9.setMessage("Loading...");
        dialog9.setCancelable(false);
        dialog9.show();
        final String volleyUrl = HowdyUtils.Apply_discounts(LoginSessionManagement.getAccessToken(getApplicationContext()),CommonUtils.event_id);
        Log.e("apply_discounts--->URL", volleyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, volleyUrl,
                response -> {

                    if (response != null) {
                        Log.e("apply_discounts--->Responce", response);
                        if (!isFinishing()) {
                            dialog9.dismiss();
                        }
                        try {

                            JSONObject jObject = new JSONObject(response);
                            jObject.getString("message");
                            String Error = jObject.getString("Error");

                            // Error "true" hides the early-bird button. Error values other than
                            // "true" or "false" change nothing.
                            if (Error.equals("true")) {
                                btn_early_bird_discount.setVisibility(View.GONE);
                            } else if (Error.equals("false")) {
                                JSONArray jarray = jObject.getJSONArray("data");
                                if (jarray.length() > 0) {
                                    int desired_discounts = 0;
                                    // walk the tiers from the last one and take the first that applies
                                    for (int i = jarray.length()-1; i >= 0; i--) {
                                        String days = jarray.getJSONObject(i).getString("days");
                                        String percentage = jarray.getJSONObject(i).getString("percentage");
                                        // Example with tiers ordered days 7, 15, 30 and days_diff
                                        // 20: at i = 2, days 30 makes 20 < 30 true, so
                                        // desired_discounts becomes 30 and the loop continues. At
                                        // i = 1, days 15 fails both tests (20 >= 30 is false and
                                        // 20 < 15 is false), so that tier's percentage is taken.
                                        // If every tier hits continue, ebDiscountInfo keeps its
                                        // old value.
                                        if (days_diff >= desired_discounts && desired_discounts != 0
                                                || days_diff < Integer.parseInt(days)) {
                                            desired_discounts = Integer.parseInt(days);
                                            continue;
                                        }

                                        // percentage must be integer text, since parseInt rejects
                                        // a value such as "7.5".
                                        ebDiscountInfo = Integer.parseInt(percentage);
                                        Log.e("ebDiscountInfo", "" + ebDiscountInfo);

                                        // A chosen tier of 0% hides the button. Any other value
                                        // turns it green with the percent, e.g. "EarlyBird 10%",
                                        // and the break keeps only that first chosen tier.
                                        if (ebDiscountInfo == 0) {
                                            btn_early_bird_discount.setVisibility(View.GONE);
                                        } else {

                                            btn_early_bird_discount.setBackgroundResource(R.drawable.bg_g);
                                            txt_early_bird_discounts.setText("EarlyBird " + ebDiscountInfo + "%");
                                            txt_early_bird_discounts.setTextColor(Color.parseColor("#ffffff"));
                                            discountApplied = "true";
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }else{
                        if (!isFinishing()) {
                            dialog9.dismiss();
                        }
                    }
                }, error -> {
            if(error != null) {
                if (!isFinishing()) {
                    dialog9.dismiss();
                }
            }
        }) {
            @SuppressLint("LongLogTag")
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                params.put("event_id",CommonUtils.event_id);
                return params;
            }
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String,String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(stringRequest);
        mRequestQueue.getCache().remove(volleyUrl);
    }

    /**
     * Apply Promocode
     *
     */
    private void ApplyPromoCode(final Dialog dialog, final String promocode) {

        // Checks a promo code for the event by form POST. On success it stores the percentage,
        // closes the entry dialog, hides the keyboard, marks the promo button as applied and
        // recalculates the totals. On an Error "true" reply it shows the server's message and
        // leaves the entry dialog open for another try.
        final ProgressDialog dialog9 = new ProgressDialog(this);
        dialog9.setMessage("Loading...");
        dialog9.setCancelable(false);
        dialog9.show();
        final String volleyUrl = HowdyUtils.Apply_PromoCode(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("apply_promocode--->URL",volleyUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, volleyUrl,
                response -> {
                    if (response != null) {
                        Log.e("apply_promocode--->Responce", response);
                        if (!isFinishing()) {
                            dialog9.dismiss();
                        }
                        try {
                            JSONObject jObject = new JSONObject(response);
                            String message = jObject.getString("message");
                            String Error = jObject.getString("Error");
                            if (Error.equals("true")) {
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                            } else if(Error.equals("false")){
                                JSONObject data = jObject.getJSONObject("data");
                                String percentage = data.getString("percentage");
                                // Double.valueOf accepts decimal text, e.g. "7.5" becomes 7.5, and
                                // the button then reads the code followed by "7.5%".
                                promo_percentage = Double.valueOf(percentage);
                                dialog.cancel();
                                // Hides the keyboard for whichever view holds focus; with no
                                // focused view this step is skipped.
                                View view = getCurrentFocus();
                                if (view != null) {
                                    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                                btn_promocode.setBackgroundResource(R.drawable.bg_g);
                                txt_promocode.setText(promocode + "" +" "+promo_percentage + "%");
                                txt_promocode.setTextColor(Color.parseColor("#ffffff"));
                                promo_code_applied = "true";
                                // The charges text is parsed before branching but only used in the
                                // branch with no tickets selected.
                                Double v2 = Double.valueOf(txt_ticket_scst_int.getText().toString().trim());
                                Log.e("total promocode", String.valueOf(v2));
                                // With tickets selected, the full fee calculation reruns from
                                // TotalAmount. With none, calculatePromo adds the current charges
                                // text to the discounted TotalAmount, whatever earlier taps left
                                // in it.
                                if (total_ticket_count != 0) {
                                    calculatePromo1(TotalAmount, total_ticket_count * Double.valueOf(servie_charge));
                                } else {
                                    calculatePromo(TotalAmount,v2);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else{
                        if (!isFinishing()) {
                            dialog9.dismiss();
                        }
                    }
                }, error -> {
            if(error != null) {
                if (!isFinishing()) {
                    dialog9.dismiss();
                }
            }
        }) {

            @SuppressLint("LongLogTag")
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                // Sends the event id and the trimmed code as form fields.
                params.put("event_id",CommonUtils.event_id);
                params.put("code",promocode);
                return params;
            }
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<String,String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(stringRequest);
        mRequestQueue.getCache().remove(volleyUrl);
    }

    /**
     * Event Details view
     */
    private void viewEvent_details() {
        // Loads the event to learn its date and derive days_diff. Depending on the result the
        // early-bird button is hidden or ApplyDiscounts is requested, so the early-bird lookup
        // always waits for this reply.
        final String eventDetailsUrl = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()),CommonUtils.event_id);
        Log.e("eventDetailsUrl",eventDetailsUrl);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, eventDetailsUrl,
                response -> {
                    if(response != null && !response.startsWith("<HTML>")) {
                        Log.e("eventDetailsUrlOnResponse", response);
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // This reply is read with the lowercase key "error", unlike the
                            // "Error" key read in the other handlers; a value other than "false"
                            // shows the server message.
                            String error = jsonObject.getString("error");
                            String message = jsonObject.getString("message");
                            if (error.equals("false")) {
                                if (jsonObject.has("data")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    data.getString("id");
                                    String dateTime = data.getString("date_time");
                                    // date_time must be date, then 'T', then time. Only the date
                                    // part before the 'T' is compared.
                                    String[] split1= dateTime.split("T");
                                    String dateT=split1[0];
                                    String time=split1[1];
                                    final Calendar cal = Calendar.getInstance();
                                    // Today and the event day are both formatted and parsed as
                                    // yyyy-MM-dd, so both are midnight in the same time zone and
                                    // the difference is whole days, e.g. an event on the 20th
                                    // viewed on the 18th gives 2.
                                    String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
                                    String sDate1=dateT;
                                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

                                    try
                                    {
                                        Date date1 = sdf1.parse(sDate1);
                                        Date date2 = sdf1.parse(currentDate);
                                        dayCalculation(date1,date2);
                                        // A days_diff of 0 (event today) hides the early-bird
                                        // button while ebDiscountInfo is still 0. Any other value,
                                        // including a negative one for an earlier date, requests
                                        // ApplyDiscounts.
                                        if(days_diff == 0){
                                            if(ebDiscountInfo == 0){
                                                btn_early_bird_discount.setVisibility(View.GONE);
                                            }else{

                                            }
                                        }else{
                                            ApplyDiscounts();
                                        }

                                    }
                                    catch (ParseException e1)
                                    {
                                        e1.printStackTrace();
                                    }
                                }
                            }else{
                                Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }else{
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                    }
                }, error -> {
            if(error != null) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        RequestQueue mRequestQueue = getRequestQueue();
        mRequestQueue.add(stringRequest);
        mRequestQueue.getCache().remove(eventDetailsUrl);
    }

    /**
     *  Difference of two days
     * @param fromDates
     * @param toDates
     */
    private void dayCalculation(Date fromDates, Date toDates)
    {

        // Splits fromDates minus toDates in milliseconds into days, hours, minutes and seconds for
        // console output, but keeps only the day count in days_diff. Long division truncates
        // toward zero, e.g. 2 days 5 hours gives 2 and minus 36 hours gives -1.
        long diff = fromDates.getTime() - toDates.getTime();

        System.out.println("startDate : " + fromDates);
        System.out.println("endDate : "+ toDates);
        System.out.println("different : " + diff);

        long diffSeconds = diff / 1000 % 60;
        long diffMinutes = diff / (60 * 1000) % 60;
        long diffHours = diff / (60 * 60 * 1000) % 24;
        long diffDays = diff / (24 * 60 * 60 * 1000);
        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                diffDays,
                diffHours,
                diffMinutes,
                diffSeconds);
        // The long day count goes through its decimal text into the int field; a count outside int
        // range would make parseInt throw.
        String elapsedDays = String.valueOf(diffDays);
        days_diff  = Integer.parseInt(elapsedDays);
        Log.e("elapsedDays",elapsedDays);

    }
    /**
     * Lazily creates one Volley queue from the application context, and every request in this
     * activity shares it.
     */
    private RequestQueue getRequestQueue() {
        if (volleyQueue == null) {
            volleyQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return volleyQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue halts its cache and network dispatcher threads, so queued requests
        // are not processed after the activity is gone.
        if (volleyQueue != null) {
            volleyQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, then the screen for the current mode
        // is started. Offline mode opens FreeTicketContactList with view_id "0"; otherwise
        // Event_Buy_Activity opens with the event, show and room ids from CommonUtils.
        super.onBackPressed();
        if(CommonUtils.offline .equals("1")){
            Intent freeticket_intent = new Intent(Ticket_PayActivity.this,FreeTicketContactList.class);
            freeticket_intent.putExtra("event_id",CommonUtils.event_id);
            freeticket_intent.putExtra("view_id","0");
            startActivity(freeticket_intent);
            finish();
        }else{
            Intent intent = new Intent(Ticket_PayActivity.this, Event_Buy_Activity.class);
            intent.putExtra("event_id", CommonUtils.event_id);
            intent.putExtra("show_id", CommonUtils.show_id);
            intent.putStringArrayListExtra("array_room_id", CommonUtils.array_room_id);
            startActivity(intent);
            finish();
        }
    }

}
