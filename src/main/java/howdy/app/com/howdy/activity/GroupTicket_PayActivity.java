/*
 * Shows a group's ticket or membership options as a list and keeps a running total that promo-code
 * and early-bird percentages can reduce. It then passes the chosen tickets either to a payment
 * screen or, in offline mode, straight to a free-ticket assignment request. onCreate binds the
 * views, starts the currency fetch and the ticket-index fetch, and wires the buttons; every
 * request goes through one lazily built Volley queue owned by the activity. Server replies fill
 * the bean list that ListAdapter renders and set the percentage fields that calculatePromo and
 * calculatePromo1 read when they recompute totals. Totals pass between steps as TextView text, so
 * later steps parse what earlier steps displayed. Offline mode, event id, invitee name and mobile
 * number come from static fields of CommonUtils.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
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
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.BeanListofTickets;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Selection and discount state live in instance fields shared by the click handlers and the
 * network callbacks; Volley delivers its callbacks on the main thread, so all of them run there
 * and no locking is used.
 */
public class GroupTicket_PayActivity extends Activity {
    /**
     * Static reference reassigned to the newest instance on each onCreate, so it keeps pointing at
     * this instance until another one replaces it.
     */
    public static Activity activity;
    ListView listView_tickets_price_listing;
    ListAdapter listadapter;
    String group_id,username,title;
    BeanListofTickets beanListof_Ticket_Object;
    /**
     * Rows behind the list adapter and the Assign handler. Ticket_index_call assigns a fresh list
     * before each fetch, so both always read whichever list was assigned last.
     */
    List<BeanListofTickets> beanListofTickets_lst_array = new ArrayList<BeanListofTickets>();
    RelativeLayout rly_back_arrow,btn_assign,btn_promocode,btn_early_bird_discount;
    TextView txt_ticket_totalamount_int,txt_ticket_nettotal,txt_event_title,txt_assign;
    TextView txt_ticket_scst_int,txt_ticket_nettotal_int,textView_total_ticket;
    LinearLayout lly_btns;
    /**
     * Ticket count that the promo and early-bird click handlers test to choose a branch.
     */
    int total_ticket_count = 0;
    RelativeLayout rlyout_currency_type,rlyout_ticket_txt;
    /**
     * Flags kept as the strings "true" and "false" and compared with equals. ApplyPromoCode sets
     * the promo flag to "true" after an accepted code, after which the promo button opens no
     * dialog. ApplyDiscounts sets discountApplied once it finds a non-zero tier.
     */
    String discountApplied="false", promo_code_applied="false";
    TextView txt_promocode,txt_early_bird_discounts, txt_inr;
    /**
     * Percentage from the last accepted promo code, e.g. 12.5 for a server value "12.5"; 0.0 means
     * no promo and is passed onward as the string "0".
     */
    Double promo_percentage = 0.0;
    /**
     * days_diff is the whole number of days from today to the event date, written by
     * dayCalculation. ebDiscountInfo is the early-bird percentage picked by ApplyDiscounts, and is
     * 0 when none applies.
     */
    int days_diff = 0,ebDiscountInfo = 0;
    DecimalFormat DForm;
    /**
     * Read as decimal strings by calculatePromo1 through Double.valueOf, so each must hold a
     * parseable number before that method runs. They multiply amounts directly, so they act as
     * multipliers, e.g. "0.18" rather than "18".
     */
    String gateway_charge,servie_charge,commission,service_tax;
    /**
     * Base amount that ApplyPromoCode passes to calculatePromo as the figure the discount
     * percentages apply to.
     */
    Double TotalAmount = 0.0;
    ImageView img_inside_title;
    Spinner spinner_currency;
    ArrayList<HashMap<String, String>> ticketsDetailsToSet;
    ArrayList<String> items_currency = new ArrayList<>();

    DecimalFormat DForm2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupticket_pay_activity);
activity = this;
        Intent intent = getIntent();
        // Extras from the launching intent. group_id keys the ticket-index request, the per-row
        // pay screen and the promo request; title fills the header.
        group_id = intent.getStringExtra("group_id");
        title = intent.getStringExtra("title");


        txt_inr =(TextView) findViewById(R.id.txt_inr);
        txt_ticket_nettotal = (TextView) findViewById(R.id.txt_ticket_nettotal);
        // Starts the currency request early; its answer lands in json_curre asynchronously, so
        // rows inflated before it arrives show no currency code.
        Currency();


        username = LoginSessionManagement.getUserName(GroupTicket_PayActivity.this);
        // Label is built once from CommonUtils.currency_type as it stands at creation, e.g. "NET
        // TOTAL[USD]:" when that field holds "USD".
        txt_ticket_nettotal.setText("NET TOTAL[" + CommonUtils.currency_type + "]:");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        listView_tickets_price_listing = (ListView) findViewById(R.id.listView_tickets_price_listing);
        txt_ticket_totalamount_int = (TextView)findViewById(R.id.txt_ticket_totalamount_int);
        txt_ticket_scst_int = (TextView)findViewById(R.id.txt_ticket_scst_int);
        txt_ticket_nettotal_int = (TextView) findViewById(R.id.txt_ticket_nettotal_int);
        textView_total_ticket = (TextView) findViewById(R.id.textView_total_ticket);
        lly_btns = (LinearLayout) findViewById(R.id.lly_btns);
        rlyout_currency_type = (RelativeLayout) findViewById(R.id.rlyout_currency_type);
        rlyout_ticket_txt = (RelativeLayout) findViewById(R.id.rlyout_ticket_txt);
        btn_assign = (RelativeLayout) findViewById(R.id.btn_assign);
        txt_assign = (TextView) findViewById(R.id.txt_assign);
        img_inside_title = (ImageView)findViewById(R.id.img_inside_title);
        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_event_title.setText(title);

        // A non-zero partner id loads the logo from the URL stored in the login session into the
        // header image; both branches leave the image visible.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext()))
                    .into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url","");
        }
        else
        {
            img_inside_title.setVisibility(View.VISIBLE);
        }

        btn_promocode = (RelativeLayout) findViewById(R.id.btn_promocode);
        txt_promocode = (TextView) findViewById(R.id.txt_promocode);
        btn_early_bird_discount = (RelativeLayout) findViewById(R.id.btn_early_bird_discount);
        txt_early_bird_discounts = (TextView) findViewById(R.id.txt_early_bird_discounts);
        btn_promocode.setBackgroundResource(R.drawable.bg_btn);
        txt_promocode.setText("Promo Code");
        btn_early_bird_discount.setBackgroundResource(R.drawable.bg_btn);
        // Buttons start in the neutral style. ApplyPromoCode and ApplyDiscounts later switch them
        // to the bg_g background with white text once a percentage applies.
        txt_early_bird_discounts.setText("EarlyBird 0%");

        // DForm keeps up to three fraction digits and DForm2 up to two, dropping trailing zeros;
        // 12.5 formats as "12.5" under both.
        DForm = new DecimalFormat("##.###");
        DForm2 = new DecimalFormat("##.##");
        // Starting text for the total. ApplyPromoCode later parses this field with Double.valueOf,
        // and "00.00" parses as 0.0.
        txt_ticket_totalamount_int.setText("00.00");


        // Offline mode, flagged by the string "1", turns the action into assigning free tickets:
        // the button reads "Assign", the lly_btns row is hidden, and an information dialog names
        // the invitee.
        if (CommonUtils.offline.equals("1")) {

            txt_assign.setText("Assign");
            lly_btns.setVisibility(View.GONE);

            // Informational only; its OK button just closes it and the screen stays as set up.
            final android.app.Dialog dialog = new android.app.Dialog(GroupTicket_PayActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_box);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
            TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
            TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
            RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // An empty name leaves only the bracketed mobile number in the message.
            if (!CommonUtils.name.equals("")) {
                textView_display_msg.setText("Now choose the number of Free Tickets and Category of Tickets to be sent to " + CommonUtils.name + " [" + CommonUtils.mobile_number + "].");
            } else {
                textView_display_msg.setText("Now choose the number of Free Tickets and Category of Tickets to be sent to " + "[" + CommonUtils.mobile_number + "].");
            }
            rly_button_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        }
        // Loads the ticket rows for group_id. It runs after all views are bound because its
        // callback attaches the adapter to the list view.
        Ticket_index_call();

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed is overridden below to finish this activity directly.
                onBackPressed();
            }
        });

        btn_assign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_id stays "0" unless at least one row has a non-zero count, so "0" is the
                // "nothing chosen" signal checked below. Otherwise it holds the logged-in user's
                // id.
                StringBuilder stringBuilder = new StringBuilder();
                // Each entry is one JSON object rendered to text, so the list prints as a JSON
                // array. For example, one row with id "7" and count 2 gives
                // [{"ticket_id":"7","ticket_count":2}].
                final ArrayList<String> jsaonArray = new ArrayList<>();
                beanListof_Ticket_Object = new BeanListofTickets();
                JSONObject jsonObject;
                String user_id = "0";
                for (int i = 0; i < beanListofTickets_lst_array.size(); i++) {
                    int count = beanListofTickets_lst_array.get(i).getMyCount();
                    if (count != 0) {
                        String ticket_id = beanListofTickets_lst_array.get(i).getId();
                        user_id = LoginSessionManagement.getUserId(getApplicationContext());
                        jsonObject = new JSONObject();
                        try {
                            jsonObject.put("ticket_id", ticket_id);
                            jsonObject.put("ticket_count", count);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jsaonArray.add(String.valueOf(jsonObject));
                    }
                }

                // String.valueOf on an ArrayList joins the entries with ", " inside square
                // brackets. Because each entry is already JSON text, the result is a JSON array
                // string, and it is "[]" when no row was chosen.
                final String jsonarray = String.valueOf(jsaonArray);
                Log.e("jsonarray",jsonarray);

                // Amounts and the ticket count are read back from the on-screen text, so they
                // carry whatever formatting the display last used, such as "0.00".
                final String finalamount = txt_ticket_nettotal_int.getText().toString().trim();
                final String total_ticket = textView_total_ticket.getText().toString().trim();
                final String invite_user_id = user_id;
                final String final_commission = txt_ticket_scst_int.getText().toString().trim();

                // Hand-built JSON string that is only written to the log; the requests below send
                // the pieces separately.
                String s1 = "{\"final_amount\":\"" + finalamount + "\",\"ticket\":\""
                        + total_ticket + "\",\"user_id\":\""
                        + invite_user_id + "\"" + "," +
                        "\"final_commission\":\"" + final_commission + "\"" + "," +
                        "\"event_id\":" + CommonUtils.event_id + "," + jsonarray + "}";
                Log.e("Json Formet", s1);

                // Nothing chosen means no request and no navigation, just a toast.
                if (user_id.equals("0")) {
                    Toast.makeText(getApplicationContext(), "Choose  Tickets", Toast.LENGTH_SHORT).show();
                } else {
                    if (CommonUtils.offline.equals("1")) {

                        // Confirmation step, since the message warns that free tickets cannot be
                        // revoked; only the Send button posts the request.
                        final android.app.Dialog dialog = new android.app.Dialog(GroupTicket_PayActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.alert_box_invite);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
                        TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                        TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);

                        TextView textView_btn_ok = (TextView) dialog.findViewById(R.id.textView_btn_ok);
                        textView_btn_ok.setText("Send");
                        TextView textView_btn_cancel = (TextView) dialog.findViewById(R.id.textView_btn_cancel);

                        textView_btn_cancel.setText("Cancel");

                        RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                        RelativeLayout rly_button_cancel = (RelativeLayout) dialog.findViewById(R.id.rly_button_cancel);

                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        if (!CommonUtils.name.equals("")) {
                            textView_display_msg.setText("You are about to send (" + total_ticket + ") Free Tickets to " +
                                    CommonUtils.name + " [" + CommonUtils.mobile_number + "]. " +
                                    "You cannot revoke these free tickets. Are you sure?");
                        } else {
                            textView_display_msg.setText("You are about to send (" + total_ticket + ") Free Tickets to " + " [" + CommonUtils.mobile_number +
                                    "]. You cannot revoke these free tickets. Are you sure?");
                        }
                        rly_button_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                                // Sends the invitee id and event id held in CommonUtils, not the
                                // invite_user_id built above.
                                postOfflineTicketDetails(finalamount, total_ticket, CommonUtils.invite_user_id, final_commission, CommonUtils.event_id, jsonarray, CommonUtils.invite_id);
                            }
                        });

                        rly_button_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                        dialog.show();
                    } else {
                        // Online path: the selection, the displayed net total and both discount
                        // percentages go to PayActivity as string extras. finish() removes this
                        // screen from the back stack.
                        String total_amount = txt_ticket_nettotal_int.getText().toString().trim();
                        Intent intent = new Intent(GroupTicket_PayActivity.this, PayActivity.class);
                        intent.putExtra("total_ticket", total_ticket);
                        intent.putExtra("user_id", invite_user_id);
                        intent.putExtra("event_id", CommonUtils.event_id);
                        intent.putExtra("ticketa_array", jsonarray);
                        intent.putExtra("show_id", CommonUtils.show_id);
                        intent.putStringArrayListExtra("array_room_id", CommonUtils.array_room_id);
                        intent.putExtra("currency_type", CommonUtils.currency_type);
                        intent.putExtra("net_final_amount", total_amount);
                        intent.putExtra("final_commission", final_commission);

                        intent.putExtra("finalamount", String.valueOf(total_amount));
                        // 0.0 is sent as "0" rather than "0.0"; any other value uses Double's
                        // string form, so 12.5 becomes "12.5".
                        if (promo_percentage == 0.0) {
                            intent.putExtra("promocode_percent", "0");
                        } else {
                            intent.putExtra("promocode_percent", String.valueOf(promo_percentage));

                        }
                        // The early-bird percentage is an int, so it goes as e.g. "10".
                        intent.putExtra("early_bird_discount_percent", String.valueOf(ebDiscountInfo));
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        btn_promocode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches behave alike: once promo_code_applied is "true" a click does
                // nothing, and otherwise a code-entry dialog opens.
                if (total_ticket_count == 0) {
                    if (promo_code_applied.equals("true")) {

                    } else if (promo_code_applied.equals("false")) {
                        final Dialog dialog = new Dialog(GroupTicket_PayActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_promo_code);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        final EditText edittext_promocode = (EditText) dialog.findViewById(R.id.edittext_promocode);
                        RelativeLayout rly_cancel = (RelativeLayout) dialog.findViewById(R.id.rly_cancel);
                        RelativeLayout rly_apply = (RelativeLayout) dialog.findViewById(R.id.rly_apply);
                        rly_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Asks the window to keep the soft keyboard hidden once the dialog
                                // closes.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialog.cancel();
                            }
                        });
                        rly_apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A blank or whitespace-only entry is rejected locally. Anything
                                // else is trimmed and sent, and the entry dialog stays open until
                                // the server accepts the code.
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
                        final Dialog dialog = new Dialog(GroupTicket_PayActivity.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_promo_code);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        final EditText edittext_promocode = (EditText) dialog.findViewById(R.id.edittext_promocode);
                        RelativeLayout rly_cancel = (RelativeLayout) dialog.findViewById(R.id.rly_cancel);
                        RelativeLayout rly_apply = (RelativeLayout) dialog.findViewById(R.id.rly_apply);
                        rly_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                                dialog.cancel();
                            }
                        });
                        rly_apply.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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


        btn_early_bird_discount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (total_ticket_count == 0) {
                } else {
                    if (discountApplied.equals("true")) {
                    } else if (discountApplied.equals("false")) {
                    }
                }
            }
        });
    }


    /**
     * Adapter over beanListofTickets_lst_array. It reads the outer field on every call, so
     * replacing that field changes what the next layout pass shows.
     */
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return (beanListofTickets_lst_array.size());
        }

        @Override
        public Object getItem(int position) {
            return (beanListofTickets_lst_array.get(position));
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, so an id names a different row once the list is replaced.
            return (position);
        }

        /**
         * Caches a row's child views in the row's tag so recycled rows skip findViewById.
         */
        private class ListViewHolder {
            TextView txt_ticket_type, txt_ticket_price, txt_count, txt_ticket_terms, txt_ticket_des,currency_name;
            ImageView img_minus, img_plus;
            RelativeLayout rly_txt_round_count_bg;
            Button pay_btn;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListViewHolder holder;
            // A row is inflated only when no recycled view is offered. Recycled rows reuse the
            // holder, and with it the currency text set when they were first built.
            if (convertView == null) {
                // Inflating with a null parent means the layout parameters of the row's root
                // element are not applied.
                LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                convertView = mInflater.inflate(R.layout.group_pay_ticket_lst_item, null);
                holder = new ListViewHolder();
                holder.txt_ticket_type = (TextView) convertView.findViewById(R.id.event_img1);
                holder.txt_ticket_price = (TextView) convertView.findViewById(R.id.txt_ticket_price1);
                holder.txt_ticket_des = (TextView) convertView.findViewById(R.id.txt_ticket_des);
                holder.txt_ticket_terms = (TextView) convertView.findViewById(R.id.txt_ticket_terms);
                holder.pay_btn = (Button) convertView.findViewById(R.id.pay_btn);
                holder.currency_name = (TextView) convertView.findViewById(R.id.currency_name);
                // The currency list may not have arrived yet
                for (int i = 0; json_curre != null && i<json_curre.length();i++) {

                    try {
                        JSONObject jsonObj = json_curre.getJSONObject(i);
                        country_name = jsonObj.getString("currency_code");

                        currency_id_list = jsonObj.getString("id");
                        Log.e("id", String.valueOf(currency_id));

                        // An entry whose id equals the currency_id from the ticket-index reply
                        // sets the currency code text; with no match the text keeps its layout
                        // value. The loop also leaves the static country_name and currency_id_list
                        // holding the last entry's values.
                        if (currency_id_list.equals(currency_id)){
                            holder.currency_name.setText(country_name);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.e("name",country_name);
                    }
                convertView.setTag(holder);
            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            final BeanListofTickets beanListofTickets = beanListofTickets_lst_array.get(position);
            holder.txt_ticket_type.setText(beanListofTickets.getType());
            Log.e("ticket",beanListofTickets.getType());

            holder.txt_ticket_price.setText(beanListofTickets.getPrice());
            Log.e("txt_ticket_price",String.valueOf(beanListofTickets.getPrice()));



            // Terms are stored in the bean's event_id slot and the description in its user_id slot
            // (see Ticket_index_call). An empty value, or the literal "null" that org.json's
            // getString returns for a JSON null, hides the terms line.
            if (beanListofTickets.getEvent_id().equals("") || beanListofTickets.getEvent_id().equals("null")) {
                holder.txt_ticket_terms.setVisibility(View.GONE);

            } else {
                holder.txt_ticket_terms.setVisibility(View.VISIBLE);
                holder.txt_ticket_terms.setText(beanListofTickets.getEvent_id());
            }

            holder.txt_ticket_des.setText(beanListofTickets.getUser_id());

            // Each row's pay button opens Group_PayActivity for that row's membership id within
            // this group; unlike the Assign path, it does not finish this activity.
            holder.pay_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(GroupTicket_PayActivity.this,Group_PayActivity.class);
                    intent.putExtra("group_contact_membership_id",beanListofTickets.getId());
                    intent.putExtra("group_id",group_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }


    /**
     * Fetches the group's membership options and rebuilds the list. The reply must be JSON with
     * error.code "0" and data.group_contact_memberships; each element's id, name, amount,
     * description and term fill one bean.
     */
    private void Ticket_index_call()
    {
        String url = HowdyUtils.group_TicketIndex_call(LoginSessionManagement.getAccessToken(getApplicationContext()),group_id);
        Log.e("group_ticket_index_url",url);

        // Replaced before the request is sent, so until the reply fills it the Assign handler sees
        // no chosen rows.
        beanListofTickets_lst_array = new ArrayList<BeanListofTickets>();
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response){

                if (response != null) {
                    // A body starting with "<HTML>" is treated as a failed load; the comparison is
                    // case-sensitive.
                    if (!response.startsWith("<HTML>")) {
                        Log.e("onResponse", response);
                        // Skips the dismiss when the activity is already finishing.
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }

                        try {


                            JSONObject jsonobj = new JSONObject(response);
                            Log.e("jsonobj", String.valueOf(jsonobj));


                            JSONObject error = jsonobj.getJSONObject("error");
                            Log.e("error", String.valueOf(error));

                            // Any code other than "0", or a missing data object, leaves the list
                            // empty; the spinner is already dismissed by then.
                            if (error.getString("code").equals("0")) {
                                if (jsonobj.has("data")){
                                    Log.e("jsonobj4", "message");

                                    JSONObject jsonObject2 = jsonobj.getJSONObject("data");
                                    Log.e("jsonObject2",String.valueOf(jsonObject2));

                                    // Stored in the static field that getView matches against each
                                    // currency entry's id.
                                    currency_id = jsonObject2.getString("currency_id");
                                    Log.e("currency_id",currency_id);

                                    JSONArray jsonarray = jsonObject2.getJSONArray("group_contact_memberships");
                                    Log.e("jsonobj5", String.valueOf(jsonarray));

                                    // getJSONObject(0) throws JSONException on an empty array,
                                    // which jumps to the catch block before any row or adapter is
                                    // set.
                                    Log.e("jsonobj7", String.valueOf(jsonarray.getJSONObject(0)));


                                    Log.e("jsonobj11", String.valueOf(jsonarray.length()));
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        Log.e("jsonobj11","test");
                                        beanListof_Ticket_Object = new BeanListofTickets();
                                        JSONObject jsobj2 = jsonarray.getJSONObject(i);
                                        Log.e("jsonobj12",String.valueOf(jsobj2));
                                        final String  id = jsobj2.getString("id");
                                        Log.e("jsonobj13",id);
                                        String name = jsobj2.getString("name");

                                        String amount = jsobj2.getString("amount");
                                        String description = jsobj2.getString("description");
                                        Log.e("price", amount);

                                        String term = jsobj2.getString("term");


                                        // Bean slots are reused: description goes into user_id and
                                        // term into event_id, and getView reads them back as the
                                        // description and terms.
                                        beanListof_Ticket_Object.setId(id);
                                        beanListof_Ticket_Object.setUser_id(description);
                                        beanListof_Ticket_Object.setEvent_id(term);
                                        beanListof_Ticket_Object.setType(name);
                                        beanListof_Ticket_Object.setPrice(amount);
                                        beanListofTickets_lst_array.add(beanListof_Ticket_Object);

                                    }
                                    // An adapter is created and attached only when at least one
                                    // row arrived; otherwise any earlier adapter stays on the list
                                    // view.
                                    if(beanListofTickets_lst_array.size()>0)
                                    {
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

                    } else {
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

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);

        // Drops any cached response for this URL so a later request for it goes to the network.
        requestQueue.getCache().remove(url);
    }

    /**
     * Applies the early-bird and promo percentages to TotalAmount and shows the result as the
     * total. The net total is that result plus the second argument. With both percentages set they
     * are added: 1000 with 10% early-bird and 5% promo loses 1000 × 0.15 = 150, shows 850, and
     * with a second argument of 50 shows a net total of "900.00".
     */
    private void calculatePromo(Double TotalAmount,Double txt_ticket_totalamount )
    {
        Double discount,discount1,total_discount;

        if (ebDiscountInfo!=0){
            if (!(promo_percentage == 0.0)){
                total_discount = Double.valueOf((ebDiscountInfo+promo_percentage)/100);
                Double discount_1 = total_discount*TotalAmount;
                discount = TotalAmount-discount_1;
            }else
                {
                    // Early-bird only: 1000 with 10% loses 100 and leaves 900. Dividing by 100.0
                    // keeps the int percentage from truncating to 0.
                    discount1 = Double.valueOf(ebDiscountInfo/100.0);
                    discount = TotalAmount*discount1;
                    discount = TotalAmount-discount;
                }
        }
        else
            {
                // No early-bird means the promo alone applies. With no promo either, the amount
                // passes through unchanged, so 1000 stays 1000.
                Double discount_1 = TotalAmount*(promo_percentage/100);
                discount = TotalAmount-discount_1;
            }


        // When both percentages are zero, and when the discounted amount is non-zero, the total
        // prints with two decimals, e.g. "1000.00". An exact 0.0 result prints through
        // String.valueOf as "0.0".
        if (promo_percentage==0.0 && ebDiscountInfo == 0.0){
            String amount= String.format("%.2f", discount);
            txt_ticket_totalamount_int.setText(amount);
            Log.e("calculatePromo1",amount);
        }else if (discount==0.0){
            txt_ticket_totalamount_int.setText(String.valueOf(discount));
            Log.e("calculatePromo2",String.valueOf(discount));
        }else {
            String amount= String.format("%.2f", discount);
            txt_ticket_totalamount_int.setText(amount);
            Log.e("calculatePromo3",amount);
        }

        Double total_amount = discount+txt_ticket_totalamount;
        // A zero net total shows the fixed text "0.00".
        if (total_amount==0.0){
            txt_ticket_nettotal_int.setText("0.00");
        }else {
            String amount= String.format("%.2f", total_amount);
            txt_ticket_nettotal_int.setText(amount);
            Log.e("calculatePromo4",amount);
        }

    }

    /**
     * Computes the discounted amount the same way calculatePromo does, then adds charges.
     * Commission and gateway are each their multiplier times the discounted amount. Service tax
     * applies to commission plus the second argument. Those charges plus the second argument fill
     * the tax field, and the net total is the discounted amount plus that sum.
     */
    private void calculatePromo1(Double TotalAmount,Double txt_ticket_totalamount )
    {

        Double discount,discount1,total_discount;

        if (ebDiscountInfo!=0){
            if (!(promo_percentage == 0.0)){
                total_discount = Double.valueOf((ebDiscountInfo+promo_percentage)/100);
                Double discount_1 = total_discount*TotalAmount;
                discount = TotalAmount-discount_1;
            }else
            {
                discount1 = Double.valueOf(ebDiscountInfo/100.0);
                discount = TotalAmount*discount1;
                discount = TotalAmount-discount;
            }
        }
        else
        {
            Double discount_1 = TotalAmount*(promo_percentage/100);
            discount = TotalAmount-discount_1;
        }

        if (promo_percentage==0.0 && ebDiscountInfo == 0.0){
            String amount= String.format("%.2f", discount);
            txt_ticket_totalamount_int.setText(amount);
            Log.e("calculatePromo1",amount);
        }else if (discount==0.0){
            txt_ticket_totalamount_int.setText(String.valueOf(discount));
            Log.e("calculatePromo2",String.valueOf(discount));
        }else {
            String amount= String.format("%.2f", discount);
            txt_ticket_totalamount_int.setText(amount);
            Log.e("calculatePromo3",amount);
        }

        Double edouble=0.0,result;
        // Worked case: discounted 900, commission "0.1", gateway "0.02", service tax "0.18" and
        // second argument 50 give commission 90, gateway 18, tax base 140 and tax 25.2. The
        // charges total 90 + 50 + 25.2 + 18 = 183.2, shown as "183.20", and the net total 1083.2
        // shows as "1083.20". A non-numeric string in any of these fields throws
        // NumberFormatException.
        Double commision = Double.valueOf(commission)*Double.valueOf(discount);
        Log.e("commision",String.valueOf(commision));
        Log.e("beanoftickets",String.valueOf(txt_ticket_totalamount));

        Double gateway= Double.valueOf(gateway_charge)*Double.valueOf(discount);
        Log.e("gateway",String.valueOf(gateway));
        edouble = commision+txt_ticket_totalamount;

        Double servicetax = Double.valueOf(service_tax)*edouble;
        Log.e("servicetax",String.valueOf(servicetax));

        edouble = commision+txt_ticket_totalamount+servicetax+gateway;
        Log.e("edouble",String.valueOf(edouble));


        result = Double.valueOf(edouble);
        String amount= String.format("%.2f", result);
        txt_ticket_scst_int.setText(amount);
        Log.e("result",amount);

        Double total_amount = discount+result;

        if (total_amount==0.0){
            txt_ticket_nettotal_int.setText("0.00");
        }else {
            String amount1= String.format("%.2f", total_amount);
            txt_ticket_nettotal_int.setText(amount1);
            Log.e("calculatePromo4",amount1);
        }

    }

    /**
     * Posts the free-ticket assignment as form fields. Server code "1" shows its message. Code "0"
     * shows a confirmation whose OK button finishes the activity. The progress dialog is dismissed
     * before parsing; a malformed body shows a toast.
     */
    private void postOfflineTicketDetails(final String finalamount, final String total_ticket, final String invite_user_id, final String final_commission, final String event_id, final String jsonarray, String invite_id) {


        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        // The URL is built by HowdyUtils from the session's access token; the ticket details
        // travel in the form body.
        String url = HowdyUtils.OfflineTicket(LoginSessionManagement.getAccessToken(getApplicationContext()));


        Log.e("postOfflineTicket->URL", url);

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                // A null body only dismisses the spinner. The error listener below also only
                // dismisses it, so the user sees no message in either case.
                if (response != null) {

                    Log.e("postOfflineTicket_URL--->Responce", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {

                        JSONObject responceObject = new JSONObject(response);

                        JSONObject error = responceObject.getJSONObject("error");
                        String message = error.getString("message");
                        Log.e("message", message);


                        // Codes other than "1" and "0" produce no feedback.
                        if (error.getString("code").equals("1")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        } else if (error.getString("code").equals("0")) {
                            Log.e("error", "error");

                            // This success dialog shadows the progress dialog, which was dismissed
                            // above.
                            final android.app.Dialog dialog = new android.app.Dialog(GroupTicket_PayActivity.this);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.custom_dialog_box);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            dialog.setCanceledOnTouchOutside(false);
                            ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
                            TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                            TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                            RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            if (!CommonUtils.name.equals("")) {
                                textView_display_msg.setText("Your (" + total_ticket + ") free ticket tickets have been assigned to " + CommonUtils.name + " [" + CommonUtils.mobile_number + "].");
                            } else {
                                textView_display_msg.setText("Your (" + total_ticket + ") free ticket tickets have been assigned to " + "[" + CommonUtils.mobile_number + "].");
                            }
                            rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.cancel();
                                    // Finishing after OK takes the user back to the previous
                                    // screen once the tickets are assigned.
                                    finish();
                                }
                            });
                            dialog.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Could not confirm the ticket assignment", Toast.LENGTH_SHORT).show();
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

            @SuppressLint("LongLogTag")
            @Override
            protected Map<String, String> getParams() {
                // Form fields for the assignment. ticket_detail is the JSON array text built by
                // the Assign handler, invite_email is always empty, and first_name is empty when
                // no invitee name is set.
                Map<String, String> params = new HashMap<String, String>();

                params.put("is_android", "1");
                params.put("final_amount", finalamount);
                params.put("ticket", total_ticket);
                params.put("final_commission", final_commission);
                params.put("event_id", event_id);
                params.put("ticket_detail",jsonarray);
                params.put("invite_mobile", CommonUtils.mobile_number);
                params.put("invite_email", "");
                params.put("first_name",CommonUtils.name);


                Log.e("final_amount", finalamount);
                Log.e("ticket", total_ticket);
                Log.e("final_commission", final_commission);
                Log.e("event_id", event_id);

                Log.e("ticket_detail",jsonarray);
                Log.e("invite_mobile", CommonUtils.mobile_number);

                Log.e("first_name",CommonUtils.name);

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Declares the form encoding of the body Volley builds from getParams.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // 30 second timeout, no retry: the assignment is not idempotent.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(strReq);


    }

    /**
     * Fetches the event's early-bird tiers and picks the one days_diff qualifies for. The reply
     * needs Error "false" and a data array of objects whose days and percentage are numeric
     * strings; Error "true" hides the early-bird button.
     */
    private void ApplyDiscounts() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        String event_id = CommonUtils.event_id;

        String url = HowdyUtils.Apply_discounts(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("apply_discounts--->URL", url);

        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    Log.e("apply_discounts--->Responce", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {

                        JSONObject responceObject = new JSONObject(response);

                        String message = responceObject.getString("message");
                        String error = responceObject.getString("Error");

                        if (error.equals("true")) {
                            btn_early_bird_discount.setVisibility(View.GONE);
                        } else if (error.equals("false")) {

                            JSONArray daysArray = responceObject.getJSONArray("data");
                            if (daysArray.length() > 0) {
                                // max holds the days value of the tier examined just before; 0
                                // means none has been examined yet.
                                int max = 0;
                                // Walk the tiers from the last one and take the first the remaining days qualify for
                                for (int i = daysArray.length() - 1; i >= 0; i--) {
                                    String days = (daysArray.getJSONObject(i).getString("days"));
                                    String percentage = (daysArray.getJSONObject(i).getString("percentage"));
                                    // Example tiers (days, percentage) in order (7,5), (15,10),
                                    // (30,20). With days_diff 20, index 2 is skipped since 20 < 30
                                    // and index 1 gives 10%. With 10 days, both 30 and 15 are
                                    // skipped and 5% applies. With 40 days, index 2 gives 20% at
                                    // once. A negative days_diff skips every positive tier and
                                    // leaves ebDiscountInfo unchanged.
                                    if (((days_diff >= max) && (max != 0)) || (days_diff < Integer.parseInt(days))) {
                                        // Non-numeric days or percentage throws
                                        // NumberFormatException, which the JSONException handler
                                        // below does not catch.
                                        max = Integer.parseInt(days);
                                        continue;
                                    } else {
                                        ebDiscountInfo = Integer.parseInt(percentage);
                                        Log.e("ebDiscountInfo", ebDiscountInfo + "");
                                        // A matched tier with 0% hides the button instead of
                                        // showing "EarlyBird 0%".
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

            @SuppressLint("LongLogTag")
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Volley does not send these params as a body for a GET; the event id was already
                // passed to HowdyUtils when the URL was built.
                params.put("event_id", CommonUtils.event_id);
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
        requestQueue.add(strReq);
        requestQueue.getCache().remove(url);

    }

    /**
     * Posts the group id and trimmed code. On success it stores the percentage, closes the entry
     * dialog, hides the keyboard, marks the promo as applied and recomputes the totals.
     */
    private void ApplyPromoCode(final Dialog dialog_1, final String Code) {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        String url = HowdyUtils.Apply_PromoCode(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("apply_promocode--->URL", url);

        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                if (response != null) {

                    Log.e("apply_promocode--->Responce", response);
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {

                        JSONObject responceObject = new JSONObject(response);

                        String message = responceObject.getString("message");
                        final String Error = responceObject.getString("Error");

                        // Error "true" shows the server's message and leaves the entry dialog open
                        // for another try.
                        if (Error.equals("true")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();

                        } else if (Error.equals("false")) {

                            JSONObject dataObject = responceObject.getJSONObject("data");
                            String percentage = (dataObject.getString("percentage"));

                            // Double.valueOf throws NumberFormatException on a non-numeric
                            // percentage; only JSONException is caught here.
                            promo_percentage = Double.valueOf(percentage);
                            dialog_1.cancel();



                            // Hides the keyboard of whichever view has focus, if any.
                            View view_1 = getCurrentFocus();
                            if (view_1 != null) {
                                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view_1.getWindowToken(), 0);
                            }
                            btn_promocode.setBackgroundResource(R.drawable.bg_g);
                            txt_promocode.setText(Code + " " + promo_percentage + "%");
                            txt_promocode.setTextColor(Color.parseColor("#ffffff"));
                            promo_code_applied = "true";

                            // The displayed total is parsed back into a number, so "00.00" becomes
                            // 0.0. It is passed as calculatePromo's second argument, which is
                            // added to the discounted amount to form the net total.
                            Double TotalAmount_txt_int = Double.valueOf(txt_ticket_totalamount_int.getText().toString().trim());
                            Log.e("total promocode", String.valueOf(TotalAmount_txt_int));
                            calculatePromo(TotalAmount, TotalAmount_txt_int);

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

            @SuppressLint("LongLogTag")
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The group id is sent under the key "event_id".
                params.put("event_id", group_id);
                params.put("code", Code);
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
        requestQueue.add(strReq);
        requestQueue.getCache().remove(url);

    }
    /**
     * Loads the event's details to decide whether early-bird tiers apply. The reply needs error
     * "false" and data.date_time. The date part before "T" is compared with today, and any
     * non-zero day gap, past or future, triggers ApplyDiscounts.
     */
    private void viewEvent_details() {
        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
        Log.e("eventDetailsUrl", url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    if (!response.startsWith("<HTML>")) {
                        Log.e("eventDetailsUrlOnResponse", response);
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject jsonobj = new JSONObject(response);
                            String error = jsonobj.getString("error");
                            String message = jsonobj.getString("message");
                            if (error.equals("false")) {
                                if (jsonobj.has("data")) {
                                    JSONObject data = jsonobj.getJSONObject("data");

                                    String event_id = data.getString("id");
                                    String date_time = data.getString("date_time");
                                    // date_time must contain a "T" between date and time; without
                                    // one, date[1] throws ArrayIndexOutOfBoundsException, which
                                    // neither catch block handles.
                                    String[] date = date_time.split("T");
                                    String date_event = date[0];
                                    String time_event = date[1];

                                    Calendar c = Calendar.getInstance();
                                    // Today is formatted and reparsed with the same pattern, so
                                    // both dates sit at local midnight and their difference is a
                                    // whole number of days apart from daylight-saving shifts.
                                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                                    String formattedDate = df.format(c.getTime());

                                    SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd");
                                    try {
                                        Date date1 = myFormat.parse(date_event);
                                        Date date2 = myFormat.parse(formattedDate);
                                        dayCalculation(date1, date2);
                                        // A same-day event hides the early-bird button unless a
                                        // percentage is already set.
                                        if (days_diff == 0) {
                                            if (ebDiscountInfo == 0) {
                                                btn_early_bird_discount.setVisibility(View.GONE);
                                            }
                                        } else {
                                            ApplyDiscounts();
                                        }
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                                }
                            } else {
                                // Any error value other than "false" shows the server's message.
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
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }
    /**
     * Subtracts endDate from startDate and splits the gap into days, hours, minutes and seconds;
     * only the day count is kept, in days_diff. Long division truncates toward zero, so 2 days and
     * 23 hours gives 2, and a gap of −1.5 days gives −1.
     */
    private void dayCalculation(Date startDate, Date endDate) {
        long different = (startDate.getTime()) - (endDate.getTime());
        System.out.println("startDate : " + startDate);
        System.out.println("endDate : " + endDate);
        System.out.println("different : " + different);
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;
        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;
        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;
        long elapsedSeconds = different / secondsInMilli;
        System.out.printf(
                "%d days, %d hours, %d minutes, %d seconds%n",
                elapsedDays,
                elapsedHours, elapsedMinutes, elapsedSeconds);

        // elapsedDays is converted to an int through its decimal string; a count outside int range
        // would throw NumberFormatException.
        days_diff = Integer.parseInt(String.valueOf(elapsedDays));

        Log.e("elapsedDays", elapsedDays + "");

    }
    @Override
    public void onBackPressed() {
        // Finishes directly; the header's back arrow calls this too.
        finish();
    }

    /**
     * One queue per activity instance, created on first use and shared by every request this
     * screen sends.
     */
    private RequestQueue sharedQueue;

    private RequestQueue getRequestQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedQueue;
    }

    @Override
    protected void onDestroy() {
        // Stopping halts the queue's dispatchers so no further queued requests are processed.
        // Nulling the field lets a later getRequestQueue call build a new queue.
        if (sharedQueue != null) {
            sharedQueue.stop();
            sharedQueue = null;
        }
        super.onDestroy();
    }


    /**
     * Static, so these values are shared by all instances and persist after this activity ends.
     * getView and the currency callback overwrite currency_id_list and country_name as they loop.
     */
    public static  String currency_id,country_name,curr_name,country_code_name,currency_id_list;
    public static String terms_name,recurring_terms_name,country_code;
    /**
     * Currency entries from the last currency reply. It stays null until that reply is parsed,
     * which the row loop in getView checks for.
     */
    JSONArray json_curre;

    /**
     * Fetches the currency list with empty params and headers and keeps its data array in
     * json_curre for the adapter to match against currency_id.
     */
    private void Currency() {

        String url = HowdyUtils.Paid_group_currency(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("currency_api", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    Log.e("response", String.valueOf(response));

                    try {

                        JSONObject jsonobject = new JSONObject(response);

                        json_curre = jsonobject.getJSONArray("data");
                        Log.e("currency", String.valueOf(json_curre));

                        // The loop only logs. It leaves the static fields holding the last entry,
                        // with country_name taken from the "currency" key, whereas getView reads
                        // "currency_code".
                        for (int i = 0; i<json_curre.length();i++)
                        {
                            JSONObject curren_len = json_curre.getJSONObject(i);
                            Log.e("curren_len", String.valueOf(curren_len));

                            country_name = curren_len.getString("currency");
                            Log.e("name",country_name);

                            currency_id_list=   curren_len.getString("id");
                            Log.e("id", String.valueOf(currency_id_list));


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    // Failures are only logged, so json_curre stays null and rows show no currency
                    // code.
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


    }



}
