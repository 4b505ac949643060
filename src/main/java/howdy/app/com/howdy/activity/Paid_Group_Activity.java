/*
 * Collects the price rows for a paid group whose basic settings were saved under the GET_GROUPS
 * preferences, then creates and publishes that group through HTTP calls on one Volley queue.
 * onCreate restores the settings, wires toggles for one-time versus recurring payment, fee start
 * and currency, queues clicks that set the defaults, and starts the currency-list and email-status
 * requests. The Next button runs display, which turns the rows into JSON memberships; when the
 * currency is not INR it first requires a verified email through the address and code dialogs, and
 * a correct code calls display again. A complete pass stores the rows in json_ticket_array and
 * calls paid_group_creation, whose success calls Group_publish, whose success dialog closes this
 * screen and the one before it. Listeners and callbacks share state through fields such as
 * rec_spec_onetime, currency_type, email_verification_message and curr_id.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by click listeners and Volley callbacks, which Volley
 * delivers on the main thread, so they never run at the same time. Many fields are public static,
 * so their values outlive this instance and other classes can read them.
 */
public class Paid_Group_Activity extends Activity {

    RelativeLayout rly_back_home,rlyout_bottom_event_type, rlyout_bottom_ticket_add;
    ArrayList<String> array_room_id;
    EditText edt_txt_type, edt_txt_price;
    TextView txt_inr, txt_usd, txt_edit;
    /**
     * Group settings copied from the GET_GROUPS preferences in onCreate. paid_group_creation sends
     * most of them unchanged, and Group_publish and its success dialog branch on privacy_id and
     * group_type.
     */
    public static String  title, categ, subcateg, adminOnlypost, guestinvite,
            is_paid_group, group_id, matrix_room_id, privacy_id,  group_type, is_review, is_active;
    RelativeLayout btn_usd, btn_inr, btn_edit;
    RelativeLayout email_edit_field;
    /**
     * Label of the currency button clicked last. display compares it with "INR" to decide whether
     * email verification is needed, and emailverification_call sends it as is_currency.
     */
    String currency_type = "";
    public static  String is_group;
    ImageView img_btn_next, img_btn_add,img_btn_add1;
    public static String currency_id_edit;
    String user_email_id = "";
    /**
     * Verification state: "Email_verfied" or "Email_not_verfied" from Email_verfication, or
     * "Email_verfied" after a correct code in otp_verification_call. It stays empty until one of
     * them answers, and only the non-INR path of display reads it.
     */
    String email_verification_message = "";
    /**
     * Address filled by viewEvent_details; Email_verfication checks each currency's country name
     * against it to choose the label of the second currency button.
     */
    String ev_address = "";
    Spinner edt_txt_seats;
    String str_txt_type, str_txt_price, str_txt_seats;
    RelativeLayout rlyout_bottom_category;
    ArrayList<String> items_currency = new ArrayList<>();
    /**
     * Scratch values rewritten on each pass over a currency list, so after a loop they hold the
     * last entry's values. curr_id is the one that matters later: it keeps the id of the selected
     * currency and is sent as currency_id.
     */
    public static String country_name, country_code,country_code_name,curr_name,curr_id,curr_idd;
    Spinner spinner_currency;
    TextView text_spinner_currency;
    TextView txt_terms;
    /**
     * Term labels shown in the recurring spinners. display maps each label to the lowercase value
     * the server receives, for example "Half Yearly" becomes "halfyearly" and "Fortnightly"
     * becomes "biweekly".
     */
    String[] items = {"Monthly", "Fortnightly", "Quarterly", "Half Yearly", "Yearly"};
    /**
     * Last term picked in any term spinner. display reads each row's own spinner, so this value
     * does not decide what is sent.
     */
    public static String terms_name;
    public static String is_payment_type;
    /**
     * Currency list from the Currency response. The currency spinner's listener looks ids up in
     * it, which works because that listener first fires after Currency has set this field and
     * installed the filled adapter.
     */
    JSONArray json_curre;
    TextView recurring,one_time;
    /**
     * Payment mode, sent as is_payment_type: "1" after the recurring button, "3" after the
     * one-time button, and empty until the one-time click queued in onCreate has run.
     */
    String rec_spec_onetime="";
    String single_multi="";
    int positionn;
    private static Pattern EMAIL_PATTERN = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    /**
     * multi_cate_price_value is set to "1" in onCreate and sent as is_need_membership.
     */
    public static String multi_cate_price_value, recurring_terms_name, enter_name_str,
            enter_amount_str, enter_disc_str;
    TextView recurring_calcul, Joining_Date, Period;
    /**
     * Fee start, sent as is_periodic_membership_fee: "0" when counted from the joining date, "1"
     * for the period toggle.
     */
    String is_periodic_membership_fee="";
    ImageView img_inside_title;
    JSONObject js;
    /**
     * Membership rows as a JSON array string built by display. paid_group_creation sends it as
     * group_contact_memberships and eventTicket_add sends it as its raw body. It stays null until
     * display completes a full pass.
     */
    String json_ticket_array;
    String finalJsonObjectForVol;
    LinearLayout linearLayoutForm, scrollview_llayout;
    /**
     * After paid_group_creation's response is parsed these hold the name, amount and description
     * of the last membership it returned.
     */
    String response_name,response_amount,response_description;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_group_activity);
        array_room_id = new ArrayList<>();

        // Values written by the earlier group setup screen are read once here. Missing keys become
        // empty strings, and those empty strings then go to the server unchanged as parameters.
        SharedPreferences pref = getSharedPreferences("GET_GROUPS", MODE_PRIVATE);
        title = pref.getString("title", ""); // getting String
        adminOnlypost = pref.getString("adminOnlypost", "");
        categ = pref.getString("categ", "");
        subcateg = pref.getString("subcateg", "");
        guestinvite = pref.getString("guestinvite", "");
        group_id = pref.getString("group_id", "");
        privacy_id = pref.getString("privacy_id", "");
        group_type = pref.getString("group_type", "");
        is_paid_group = pref.getString("is_paid_group", "");
        is_group = pref.getString("is_group", "");
        is_review = pref.getString("is_review", "");
        is_active = pref.getString("is_active", "");
        // Defaults before any toggle: membership is required and the fee counts from the joining
        // date. The queued Joining_Date click below sets the same fee start again.
        multi_cate_price_value = "1";
        is_periodic_membership_fee="0";

        rly_back_home = (RelativeLayout) findViewById(R.id.rly_back_home);
        img_btn_next=(ImageView)findViewById(R.id.img_btn_next);
        rlyout_bottom_event_type = (RelativeLayout) findViewById(R.id.rlyout_bottom_event_type);
        rlyout_bottom_ticket_add=(RelativeLayout)findViewById(R.id.rlyout_bottom_ticket_add);
        rlyout_bottom_category = (RelativeLayout) findViewById(R.id.rlyout_bottom_category);
        edt_txt_type = (EditText) findViewById(R.id.edt_txt_type);
        edt_txt_price = (EditText) findViewById(R.id.edt_txt_price);
        edt_txt_seats = (Spinner) findViewById(R.id.edt_txt_seats);
        img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
        img_btn_add1 = (ImageView) findViewById(R.id.img_btn_add1);
        btn_usd = (RelativeLayout) findViewById(R.id.btn_usd);
        btn_inr = (RelativeLayout) findViewById(R.id.btn_inr);
        btn_edit = (RelativeLayout) findViewById(R.id.btn_edit);
        email_edit_field = (RelativeLayout) findViewById(R.id.email_edit_field);
        edittext_email_editfield = (EditText) findViewById(R.id.edittext_email_editfield);
        txt_inr = (TextView) findViewById(R.id.txt_inr);
        txt_usd = (TextView) findViewById(R.id.txt_usd);
        txt_edit = (TextView) findViewById(R.id.txt_edit);
        text_spinner_currency = (TextView) findViewById(R.id.text_spinner_currency);
        spinner_currency = (Spinner) findViewById(R.id.spinner_currency);
        txt_terms = (TextView) findViewById(R.id.txt_terms);
        recurring=(TextView)findViewById(R.id.recurring);
        one_time=(TextView)findViewById(R.id.one_time);
        recurring_calcul=(TextView)findViewById(R.id.recurring_calcul);
        Joining_Date=(TextView)findViewById(R.id.Joining_Date);
        Period=(TextView)findViewById(R.id.Period);
        rly_back_arrow=(RelativeLayout)findViewById(R.id.rly_back_arrow);
        img_inside_title=(ImageView)findViewById(R.id.img_inside_title);

        // Both branches show the title image; only a nonzero partner_id replaces its content with
        // the logo loaded by Picasso from the session's logo URL.
        if (CommonUtils.partner_id!=0){
            Picasso.with(getApplicationContext())
                    .load(LoginSessionManagement.getLogoUrl(getApplicationContext()))
                    .into(img_inside_title);

            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url","");
        }else {
            img_inside_title.setVisibility(View.VISIBLE);
        }

        // The click is posted rather than called because the click listeners are attached further
        // down in onCreate. A posted runnable runs on the main thread only after onCreate returns,
        // when the listener exists; a direct performClick here would find none. This one selects
        // one-time payment, setting rec_spec_onetime to "3".
        new Handler().postDelayed(new Runnable(){
                                      @Override
                                      public void run() {

                                          one_time.performClick();
                                      }}, 0);

        // Queued after the one-time click, so the two run in that order; it selects the
        // joining-date fee start and styles the pair of toggles.
        new Handler().postDelayed(new Runnable(){
                                      @Override
                                      public void run() {

                                          Joining_Date.performClick();
                                      }}, 0);

        // Both plus buttons append rows to scrollview_llayout. add also stores that layout in
        // linearLayoutForm, which the payment-mode listeners below use when they trim the rows, so
        // add must run before any mode click.
        add(this,img_btn_add);
        add(this,img_btn_add1);
        // Both requests start now and answer later on the main thread. Until Email_verfication
        // answers, email_verification_message stays empty and display's non-INR path sends
        // nothing.
        Currency();
        Email_verfication();
        // The session currency is only a starting value: the btn_inr click queued below replaces
        // it with txt_inr's label before the user can act.
        currency_type = LoginSessionManagement.getcurrency(getApplicationContext()).toString().trim();

        new Handler().postDelayed(new Runnable(){
                                      @Override
                                      public void run() {
                                          btn_inr.performClick();
                                      }}, 0);

        // The currency list is still empty here. Currency's response fills it and installs a new
        // dropdown adapter, so this adapter only occupies the spinner until then.
        ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, items_currency);
        spinner_currency.setAdapter(spinnerArrayAdapter);
        Log.e("adapt", String.valueOf(spinnerArrayAdapter));
        Log.e("spinner", String.valueOf(spinner_currency));

        // Finds the id of the chosen currency by rebuilding each entry's label exactly as Currency
        // built it and comparing it with the selected text.
        spinner_currency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String item = parent.getItemAtPosition(position).toString();

                curr_name = spinner_currency.getItemAtPosition(spinner_currency.getSelectedItemPosition()).toString();
                Log.e("adapt", String.valueOf(curr_name));
                Log.e("spinner", String.valueOf(spinner_currency));
                // Example: an entry with currency Euro, code EUR and id 7 yields the label "Euro
                // (EUR)"; selecting that label sets curr_id to 7. When two entries produce the
                // same label, the later entry's id wins. The other statics end with the last
                // entry's values.
                try {
                    for (int i = 0; i < json_curre.length(); i++) {
                        JSONObject json_data = json_curre.getJSONObject(i);
                        country_name = json_data.getString("currency");
                        Log.e("name", country_name);
                        country_code = json_data.getString("currency_code");
                        country_code_name=country_name + " " + "("+country_code+")";
                        curr_idd = json_data.getString("id");
                        country_code_name=country_name + " " + "("+country_code+")";
                        Log.e("name", country_code);
                        if(curr_name.equals(country_code_name)){
                            curr_id = json_data.getString("id");
                            Log.e("id", String.valueOf(id));
                        }

                    }
                } catch (JSONException e){  e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Compares the two currency labels once, using the texts the layout starts with;
        // Email_verfication can change txt_usd, but its answer arrives only after onCreate
        // returns. Equal labels hide the second currency button.
        if(txt_inr.getText().toString().trim().equals(txt_usd.getText().toString().trim())){

            btn_inr.setVisibility(View.VISIBLE);
            btn_usd.setVisibility(View.GONE);
        } else {
            btn_inr.setVisibility(View.VISIBLE);
            btn_usd.setVisibility(View.VISIBLE);
        }

        // Recurring mode installs the term list on the first row's spinner, clears the first row's
        // type and price, and shows the fee-start toggles.
        recurring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rec_spec_onetime="1";
                ArrayAdapter itemsAdapter = new ArrayAdapter(Paid_Group_Activity.this, android.R.layout.simple_spinner_item, items);
                edt_txt_seats.setAdapter(itemsAdapter);
                edt_txt_type.setText("");
                edt_txt_price.setText("");
                // Records the chosen term in the shared statics terms_name and positionn when the
                // user picks one.
                edt_txt_seats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String item = parent.getItemAtPosition(position).toString();

                        terms_name = String.valueOf(edt_txt_seats.getItemAtPosition(position));
                        positionn = edt_txt_seats.getSelectedItemPosition();
                        Log.e("adapt", String.valueOf(terms_name));
                        Log.e("spinner", String.valueOf(positionn));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });


                recurring.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                recurring.setTextColor(Color.parseColor("#ffffff"));
                one_time.setBackgroundResource(R.drawable.linear_border_grey_curved);
                one_time.setTextColor(Color.parseColor("#3e6402"));
                recurring_calcul.setVisibility(View.VISIBLE);
                Joining_Date.setVisibility(View.VISIBLE);
                Period.setVisibility(View.VISIBLE);
                // rec_spec_onetime was set to "1" at the start of this handler, so the term
                // spinner is shown here.
                if (rec_spec_onetime.equalsIgnoreCase("1")) {
                    edt_txt_seats.setVisibility(View.VISIBLE);
                    Log.e("rec_spec_onetime", "rec_spec_onetime");
                } else {
                    edt_txt_seats.setVisibility(View.GONE);
                    Log.e("rec_spec_onetime_GONE", "rec_spec_onetime");
                }
                // Keeps only the first child of the row list. Added rows were built for the mode
                // active when they were created, with or without a term spinner, so dropping them
                // keeps every remaining row in step with the new mode.
                while (linearLayoutForm.getChildCount() > 1)
                    linearLayoutForm.removeView(linearLayoutForm.getChildAt(linearLayoutForm.getChildCount() - 1));

            }
        });

        // One-time mode hides the term spinner and the fee-start toggles, clears the first row's
        // fields and sets is_payment_type to "3".
        one_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recurring_calcul.setVisibility(View.GONE);
                Joining_Date.setVisibility(View.GONE);
                Period.setVisibility(View.GONE);
                rec_spec_onetime="3";
                one_time.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                one_time.setTextColor(Color.parseColor("#ffffff"));
                recurring.setBackgroundResource(R.drawable.linear_border_grey_curved);
                recurring.setTextColor(Color.parseColor("#3e6402"));
                edt_txt_type.setText("");
                edt_txt_price.setText("");
                // rec_spec_onetime is "3" at this point, so the term spinner is hidden.
                if(rec_spec_onetime.equalsIgnoreCase("1")) {
                    edt_txt_seats.setVisibility(View.VISIBLE);
                    Log.e("rec_spec_onetime", "rec_spec_onetime");
                }else {
                    edt_txt_seats.setVisibility(View.GONE);
                    Log.e("rec_spec_onetime_GONE", "rec_spec_onetime");
                }
                // Same trimming as in the recurring handler: rows built for the other mode are
                // removed and the first row stays.
                while (linearLayoutForm.getChildCount() > 1)
                    linearLayoutForm.removeView(linearLayoutForm.getChildAt(linearLayoutForm.getChildCount() - 1));

            }
        });
        // Fee counted from the joining date; the filled style marks the chosen toggle and the
        // border style marks the other.
        Joining_Date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_periodic_membership_fee="0";
                Joining_Date.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                Joining_Date.setTextColor(Color.parseColor("#ffffff"));
                Period.setBackgroundResource(R.drawable.linear_border_grey_curved);
                Period.setTextColor(Color.parseColor("#3e6402"));
            }
        });
        // Fee counted per period; paid_group_creation sends is_periodic_membership_fee as "1".
        Period.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                is_periodic_membership_fee="1";
                Period.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                Period.setTextColor(Color.parseColor("#ffffff"));
                Joining_Date.setBackgroundResource(R.drawable.linear_border_grey_curved);
                Joining_Date.setTextColor(Color.parseColor("#3e6402"));
            }
        });
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Selecting the second currency shows the email section and takes this button's label as
        // currency_type. Any label other than INR makes display require a verified email before
        // sending.
        btn_usd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_usd.setBackgroundColor(Color.parseColor("#04B431"));
                btn_inr.setBackgroundColor(Color.parseColor("#BDBDBD"));
                email_edit_field.setVisibility(View.VISIBLE);
                currency_type=txt_usd.getText().toString();
                Log.e("currency_type",currency_type);

            }
        });
        // Hides the email section and takes txt_inr's label as currency_type. When that label
        // reads INR, display sends the rows with no email checks.
        btn_inr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_usd.setBackgroundColor(Color.parseColor("#BDBDBD"));
                btn_inr.setBackgroundColor(Color.parseColor("#04B431"));
                email_edit_field.setVisibility(View.GONE);
                currency_type=txt_inr.getText().toString();
                Log.e("currency_type1",currency_type);
            }
        });
        // Opens a dialog to enter the payment email, prefilled from edittext_email_editfield,
        // which holds the current address. A valid entry starts emailverification_call, which
        // sends a code and then opens the code dialog.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(Paid_Group_Activity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_enter_paypal_emailid);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                // Taps outside the dialog are ignored; the cancel icon or a valid submit closes
                // it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                ImageView img_icon_cancel = (ImageView) dialog.findViewById(R.id.img_icon_cancel);

                final EditText edit_text_email_editfield = (EditText) dialog.findViewById(R.id.edittext_email_editfield);
                RelativeLayout btn_email_submit = (RelativeLayout) dialog.findViewById(R.id.btn_email_submit);

                edit_text_email_editfield.setText(edittext_email_editfield.getText().toString().trim());

                img_icon_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                btn_email_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // validateEmailAddress shows its own toast when the pattern fails. On any
                        // failure the dialog stays open for another try; on success it closes
                        // before the request is sent.
                        if (validateEmailAddress(edit_text_email_editfield.getText().toString().trim())
                                && !edit_text_email_editfield.getText().toString().trim().equals("")) {
                            dialog.cancel();
                            final String email = edit_text_email_editfield.getText().toString().trim();
                            emailverification_call(email);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "Please enter Valid Email", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                });
                dialog.show();
            }
        });
        // Hides the soft keyboard for whichever view holds focus, then closes this screen without
        // sending anything.
        rly_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                array_room_id.add("1");
                finish();
            }

        });
        rlyout_bottom_event_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Starts validation and submission. For a currency other than INR, display may instead
        // show the email confirmation dialog and send nothing yet.
        img_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                display(Paid_Group_Activity.this,img_btn_next);
            }

        });
        rlyout_bottom_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Loads the currency list with a GET whose URL is built from the access token. Each entry
     * becomes a label such as "Euro (EUR)" appended to items_currency, and the spinner gets a new
     * dropdown adapter with its first item selected, which fires the selection listener and sets
     * curr_id.
     */
    private void Currency() {
        String Url_Currency = HowdyUtils.Paid_group_currency(LoginSessionManagement.getAccessToken(
                getApplicationContext()));
        Log.e("currency_api",Url_Currency);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url_Currency,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("response",String.valueOf(response));
                            JSONObject json_data = null;
                            try {
                                json_data = new JSONObject(response);
                                // The response must have a data array; if it is missing or the
                                // body is not JSON, the catch only prints the stack trace and the
                                // spinner stays empty.
                                json_curre = json_data.getJSONArray("data");

                                Log.e("currency",String.valueOf(json_curre));

                                for (int i = 0; i < json_curre.length(); i++) {
                                    JSONObject jsongroup_interest = json_curre.getJSONObject(i);
                                    Log.e("curren_len",String.valueOf(jsongroup_interest));
                                    country_name = jsongroup_interest.getString("currency");
                                    Log.e("name", country_name);
                                    country_code = jsongroup_interest.getString("currency_code");
                                    Log.e("name", country_code);
                                    String curr_id=jsongroup_interest.getString("id");
                                    Log.e("id", String.valueOf(curr_id));
                                    country_code_name=country_name + " " + "("+country_code+")";
                                    // items_currency is only appended to. Currency is called once
                                    // from onCreate, so the list holds one label per entry of this
                                    // response.
                                    items_currency.add(country_code_name);
                                }
                                ArrayAdapter spinnerArrayAdapter = new ArrayAdapter(Paid_Group_Activity.this, android.R.layout.simple_spinner_dropdown_item, items_currency);
                                spinner_currency.setAdapter(spinnerArrayAdapter);
                                // Selecting position 0 makes the spinner report a selection, so
                                // curr_id gets the first currency's id even if the user never
                                // touches the spinner.
                                spinner_currency.setSelection(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError volleyError){
                if (volleyError != null) {
                    Log.e("error", String.valueOf(volleyError));}
                // On failure curr_id is cleared, so an id from an earlier selection cannot be
                // reused, and the user is told the list did not load.
                curr_id = null;
                CommonUtils.toastShort(Paid_Group_Activity.this, "Unable to load currencies");
            }
        })
        {
            // These empty maps add no parameters or headers; the access token travels only in the
            // URL.
            @Override
            protected Map<String, String> getParams(){
                Map<String, String>  params = new HashMap<String, String>();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        // Uses the queue shared by all requests of this screen. Removing the cache entry under the
        // URL right after queuing discards any stored copy of this response.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(Url_Currency);
    }

    /**
     * Creates the paid group with the membership rows and group settings, then calls Group_publish
     * once the memberships parse.
     */
    private void paid_group_creation() {
        // The progress dialog cannot be cancelled by the user and is closed by either callback.
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        // The URL is built from the access token and the group_id loaded in onCreate.
        String get_group_paid_url = HowdyUtils.Paid_groups(LoginSessionManagement.getAccessToken(getApplicationContext()),group_id);
        Log.e("OneonOne_Invite_call", get_group_paid_url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, get_group_paid_url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {

                        // Dismiss is skipped once the activity is finishing, so a dialog whose
                        // window is going away is not touched.
                        if (!Paid_Group_Activity.this.isFinishing()) {
                            pDialog.dismiss();
                        }
                        if (response != null) {
                            Log.e("response", String.valueOf(response));
                            JSONObject json_Admin_Create = null;
                            try {
                                json_Admin_Create = new JSONObject(response);
                                // The response must carry group_contact_memberships; without it
                                // the JSONException path shows the failure toast and no publish
                                // request is made.
                                JSONArray ja=json_Admin_Create.getJSONArray("group_contact_memberships");
                                Log.e("ja", String.valueOf(ja));
                                // Each entry must have name, amount and description, or the catch
                                // stops the loop and publishing.
                                for(int i=0;i<ja.length();i++){
                                    JSONObject group_json= ja.getJSONObject(i);
                                    Log.e("json",String.valueOf(group_json));
                                    response_name=group_json.getString("name");
                                    Log.e("name", response_name);
                                    response_amount=group_json.getString("amount");
                                    Log.e("amount", response_amount);
                                    response_description=group_json.getString("description");
                                    Log.e("description", response_description);
                                }
                                // Publishing follows only when the memberships parsed.
                                Group_publish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Group creation failed", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only log the error; no toast appears and no publish request
                // follows.
                if (!Paid_Group_Activity.this.isFinishing()) {
                    pDialog.dismiss();
                }
                if (error != null) {
                    Log.e("error", String.valueOf(error));

                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences group = getSharedPreferences("GET_GROUPS", MODE_PRIVATE);
                params.put("group_member_paid_from", "android_mobile");
                params.put("group_contact_memberships", json_ticket_array);
                Log.e("aaaaa", "aaaaa3333");
                params.put("group_type",group_type);
                params.put("title", title);
                params.put("is_group", is_group);
                params.put("admin_only_post", adminOnlypost);
                // Fixed values: level 6, no location, gender id 3 and between 100 and 1000000
                // members; latitude, longitude and address go out empty.
                params.put("level", "6");
                params.put("description", group.getString("description", ""));
                params.put("is_location_specific", "0");
                params.put("privacy_id", privacy_id);
                params.put("min_age", group.getString("min_age", ""));
                params.put("max_age", group.getString("max_age", ""));
                params.put("gender_id", "3");
                params.put("min_members", "100");
                params.put("max_members", "1000000");
                params.put("is_paid_group", is_paid_group);
                params.put("latitude", "");
                params.put("longitude", "");
                params.put("address", "");
                // is_need_membership is "1" from onCreate; currency_id is the id the currency
                // spinner matched, or null after a failed currency load.
                params.put("is_need_membership",multi_cate_price_value);
                params.put("currency_id",curr_id);
                params.put("every_mentioned_days","");
                // Payment mode is "1" for recurring or "3" for one-time, and fee start is "0" for
                // joining date or "1" for period, as toggled on this screen.
                params.put("is_payment_type",rec_spec_onetime);
                params.put("is_periodic_membership_fee", is_periodic_membership_fee);
                params.put("terms_and_conditions", "");
                params.put("is_active", is_active);
                params.put("is_submit_for_review", is_review);
                params.put("is_having_meeting_schedule", "0");
                params.put("user_bank_account_id", "");
                // The partner's domain id is added only when CommonUtils.partner_id is nonzero,
                // the same test that loads the partner logo.
                if (CommonUtils.partner_id!=0){
                    params.put("partner_id", LoginSessionManagement.getDomainID(getApplicationContext()));
                }
                Log.e("group",String.valueOf(params));
                return params;
            }
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };
        // Each attempt may take up to 100000 ms, that is 100 seconds, with Volley's default retry
        // count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(get_group_paid_url);
    }

    /**
     * Publishes the group created by paid_group_creation. Which review flags are sent and which
     * success text is shown both depend on privacy_id.
     */
    private void Group_publish() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        String publish_url = HowdyUtils.GET_GROUP_PUBLISH(LoginSessionManagement.getAccessToken(getApplicationContext()),group_id);
        Log.e("OneonOne_Invite_call", publish_url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, publish_url,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("response", String.valueOf(response));

                            // The progress dialog is closed here only when a response body is
                            // present; error responses close it in the error listener.
                            if (!Paid_Group_Activity.this.isFinishing()) {
                                pDialog.dismiss();
                            }
                            JSONObject json_Admin_Create = null;
                            final Dialog dialog_my;
                            try {
                                json_Admin_Create = new JSONObject(response);
                                // has tests only that the key is present, so a response with any
                                // error field, whatever its value, stops here with a toast and
                                // shows no dialog.
                                if(json_Admin_Create.has("error")) {
                                    Log.e("error", String.valueOf("error"));
                                    Toast.makeText(getApplicationContext(), "Group could not be published", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                dialog_my = new Dialog(Paid_Group_Activity.this);
                                dialog_my.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog_my.setContentView(R.layout.custom_dialog_box);
                                dialog_my.getWindow().setBackgroundDrawable(new ColorDrawable(
                                        Color.TRANSPARENT));
                                dialog_my.setCanceledOnTouchOutside(false);
                                ImageView imageView_success = (ImageView) dialog_my.findViewById(R.id.imageView_success);
                                TextView textView_howdy = (TextView) dialog_my.findViewById(R.id.textView_howdy);
                                TextView textView_displayMessage = (TextView) dialog_my.findViewById(R.id.textView_display_msg);
                                RelativeLayout rly_ok = (RelativeLayout) dialog_my.findViewById(R.id.rly_button_ok);
                                dialog_my.getWindow().setBackgroundDrawable(new ColorDrawable(
                                        Color.TRANSPARENT));
                                // privacy_id "3" publishes at once, as getParams requests, and
                                // reports success; any other value submits for review and explains
                                // the wait. In both cases group_type "1" selects group wording and
                                // any other value class wording.
                                if (privacy_id.equalsIgnoreCase("3")) {

                                    if(group_type.equalsIgnoreCase("1")){
                                        textView_displayMessage.setText("Groups created successfully");
                                        rly_ok.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                dialog_my.cancel();
                                                try {
                                                    // Also closes the earlier screen held in
                                                    // AddGroupEventActivity.activity. If that reference
                                                    // is null or the call throws, the exception is
                                                    // logged and this screen still finishes.
                                                    AddGroupEventActivity.activity.finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                finish();
                                            }
                                        });
                                    }else {
                                        textView_displayMessage.setText("Classes created successfully");
                                        rly_ok.setOnClickListener(new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                dialog_my.cancel();
                                                try {
                                                    AddGroupEventActivity.activity.finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                finish();
                                            }
                                        });
                                    }
                                    dialog_my.show();

                                } else {

                                    if(group_type.equalsIgnoreCase("1")) {
                                        textView_displayMessage.setText("Your public group creation request has been sent to Super Admin. Your request will be reviewed in 2 working days. This group will not be visible till this is approved.");
                                        rly_ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog_my.cancel();
                                                try {
                                                    AddGroupEventActivity.activity.finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                finish();
                                            }
                                        });
                                    }else {
                                        textView_displayMessage.setText("Your public class creation request has been sent to Super Admin. Your request will be reviewed in 2 working days. This class will not be visible till this is approved.");
                                        rly_ok.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                dialog_my.cancel();
                                                try {
                                                    AddGroupEventActivity.activity.finish();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                finish();
                                            }
                                        });
                                    }
                                    dialog_my.show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!Paid_Group_Activity.this.isFinishing()) {
                    pDialog.dismiss();
                }
                if (error != null) {

                    Log.e("error", String.valueOf(error));

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                // Review flags follow privacy_id: "3" gives is_submit_for_review 0 and is_active
                // 1, any other value gives 1 and 0. The is_review and is_active values loaded in
                // onCreate go only to the creation request.
                if (privacy_id.equalsIgnoreCase("3")) {
                    params.put("is_submit_for_review", "0");
                    params.put("is_active", "1");
                } else {
                    params.put("is_submit_for_review", "1");
                    params.put("is_active", "0");
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(publish_url);
    }

    /**
     * Holds the email address being verified. The edit dialog prefills from it,
     * emailverification_call and viewEvent_details write to it, and the resend button and the
     * confirmation dialog in display read its text.
     */
    EditText edittext_email_editfield;

    /**
     * Asks the server to send a verification code to email_id, sending the address as
     * paypal_email_id and the current currency label as is_currency. On success it opens the code
     * dialog; otherwise it shows the server's message.
     */
    private void emailverification_call(final String email_id) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        String Url_EmailVerification = HowdyUtils.Email_Verification(
                LoginSessionManagement.getAccessToken(getApplicationContext()), LoginSessionManagement.getUserId(getApplicationContext()));
        Log.e("emailverification_url", Url_EmailVerification);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_EmailVerification,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (response != null) {

                            JSONObject json_data = null;
                            String str_error, str_message;

                            try {

                                json_data = new JSONObject(response);

                                str_error = json_data.getString("Error");
                                str_message = json_data.getString("message");

                                // getString returns a JSON boolean false as the text "false", so a
                                // boolean and a string both match. A missing Error or message key
                                // throws, and the catch only prints the stack trace.
                                if (json_data.getString("Error").equals("false")) {
                                    // The address is stored on both outcomes, so a later resend or
                                    // retry starts from what the user entered.
                                    edittext_email_editfield.setText(email_id);
                                    optMethod_call();
                                } else {
                                    edittext_email_editfield.setText(email_id);
                                    CommonUtils.toastShort(Paid_Group_Activity.this, json_data.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Any network failure shows one fixed message; the email dialog has already
                // closed, so the user reopens it to retry.
                CommonUtils.toastShort(Paid_Group_Activity.this, "Unable to send verification email. Please try again");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("paypal_email_id", email_id);
                params.put("is_currency", currency_type);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // States the form encoding Volley uses for the fields from getParams.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(Url_EmailVerification);
    }


    /**
     * Shows the code entry dialog. Submitting passes the trimmed code to otp_verification_call;
     * resending calls emailverification_call again with the stored address, which reopens this
     * dialog when it succeeds.
     */
    private void optMethod_call() {
        final Dialog dialog = new Dialog(Paid_Group_Activity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_enter_paypal_otp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // Taps outside are ignored so a half-typed code is not lost; the cancel icon closes the
        // dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        ImageView img_icon_cancel = (ImageView) dialog.findViewById(R.id.img_icon_cancel);
        final EditText edit_text_otp_editfield = (EditText) dialog.findViewById(R.id.edittext_otp_editfield);
        RelativeLayout btn_otp_submit = (RelativeLayout) dialog.findViewById(R.id.btn_otp_submit);
        RelativeLayout btn_otp_resend = (RelativeLayout) dialog.findViewById(R.id.btn_otp_resend);
        img_icon_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        btn_otp_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String OTP = edit_text_otp_editfield.getText().toString().trim();
                // An empty code keeps the dialog open with a toast; any other text is sent as
                // typed and checked by the server.
                if (OTP.equals("")) {
                    Toast.makeText(getApplicationContext(),
                            "Enter Valid OTP", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.cancel();
                    otp_verification_call(OTP);
                }
            }
        });
        btn_otp_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Reads the address stored by the last emailverification_call response, not the
                // text of a dialog.
                final String email = edittext_email_editfield.getText().toString().trim();
                emailverification_call(email);
            }
        });
        dialog.show();
    }

    /**
     * Checks the code the user typed. A correct code marks the email as verified and reruns
     * display, so the rows entered earlier are sent without pressing Next again.
     */
    private void otp_verification_call(final String OTP) {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        String Url_OtpVerification = HowdyUtils.Otp_Verification(
                LoginSessionManagement.getAccessToken(
                        getApplicationContext()),
                LoginSessionManagement.getUserId(
                        getApplicationContext()));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url_OtpVerification,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            if (!Paid_Group_Activity.this.isFinishing()) {
                                pDialog.dismiss();
                            }

                            JSONObject json_data = null;
                            String str_error, str_message;

                            try {
                                json_data = new JSONObject(response);

                                str_error = json_data.getString("Error");
                                str_message = json_data.getString("message");

                                // Success sets email_verification_message to "Email_verfied"
                                // before calling display, so display's non-INR path now builds and
                                // sends the rows.
                                if (json_data.getString("Error").equals("false")) {
                                    CommonUtils.toastShort(Paid_Group_Activity.this, json_data.getString("message"));
                                    email_verification_message="Email_verfied";
                                    display(Paid_Group_Activity.this,img_btn_next);

                                } else {
                                    CommonUtils.toastShort(Paid_Group_Activity.this, json_data.getString("message"));
                                   // A wrong code shows the server's message and reopens the code
                                   // dialog; this repeats until the code is accepted or the user
                                   // cancels.
                                   optMethod_call();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            if (!Paid_Group_Activity.this.isFinishing()) {
                                pDialog.dismiss();
                            }
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network failures only close the progress dialog. The code dialog is not
                // reopened, so a retry starts again from the Next button.
                if (volleyError != null) {
                    if (!Paid_Group_Activity.this.isFinishing()) {
                        pDialog.dismiss();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("paypal_otp", OTP);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }

        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(Url_OtpVerification);

    }

    /**
     * Returns whether the whole string matches EMAIL_PATTERN and shows a toast when it does not.
     * The empty string fails, because the pattern needs at least one character before the @.
     */
    private boolean validateEmailAddress(String email_id) {
        Matcher matcher = EMAIL_PATTERN.matcher(email_id);
        if (!matcher.matches()) {
            Toast.makeText(getApplicationContext(),
                    "Please enter Valid Email", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }


    RelativeLayout rly_back_arrow;

    private RequestQueue sharedRequestQueue;

    /**
     * Creates one queue per activity on first use and reuses it for every request. onDestroy stops
     * it and clears this field, so a call after that would build a new queue.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    /**
     * Loads the event named by the session's event id. A successful answer sets ev_address and the
     * stored email, then reruns Email_verfication so the currency check can use the address.
     */
    private void viewEvent_details() {

        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(
                getApplicationContext()), LoginSessionManagement.getEvent_id(
                getApplicationContext()));

        Log.e("event_viewlist_data_url", url);

        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (response != null) {

                    // Bodies beginning with <HTML> are skipped with no message, and bodies that
                    // are not JSON end in the catch, so ev_address and the email stay unchanged.
                    if (!response.startsWith("<HTML>")) {

                        try {
                            JSONObject sys = new JSONObject(response);
                            // This endpoint's flag is read from the lowercase key error, while the
                            // verification endpoints use Error.
                            String str_error = sys.getString("error");
                            String str_message = sys.getString("message");
                            if (str_error.equals("false")) {
                                if (sys.has("data")) {
                                    JSONObject jo_data = sys.getJSONObject("data");

                                    // Every getString here needs its key. If any one is missing,
                                    // the JSONException skips the rest, including the address,
                                    // email and rerun below.
                                    String Get_id = jo_data.getString("id");
                                    String title = jo_data.getString("title");
                                    String description = jo_data.getString("description");
                                    ev_address = jo_data.getString("address");
                                    String is_active = jo_data.getString("is_active");
                                    String guest_invite = jo_data.getString("guest_invite");
                                    String is_paid = jo_data.getString("is_paid");
                                    String is_guest = jo_data.getString("is_guest");
                                    String event_description = jo_data.getString("event_description");
                                    String website_url = jo_data.getString("website_url");
                                    JSONObject user = jo_data.getJSONObject("user");
                                    user_email_id = user.getString("email");
                                    edittext_email_editfield.setText(user_email_id);
                                    // Rerunning the check now that ev_address is known lets the
                                    // currency loop match countries against the event's address.
                                    Email_verfication();
                                }


                            } else {
                                Toast.makeText(getApplicationContext(), str_message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {

            // Failures here are ignored, so the screen keeps its earlier address and email.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }

    /**
     * Fetches whether the user's payment email is verified, along with a currency list. It sets
     * email_verification_message for display's non-INR path and, from the currency entries, the
     * second button's label and, when verified, its enabled state.
     */
    private void Email_verfication() {
        String Url_Email = HowdyUtils.Verification_email(
                LoginSessionManagement.getAccessToken(getApplicationContext()), LoginSessionManagement.getUserId(getApplicationContext()));
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, Url_Email, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The progress dialog is closed on every outcome: before parsing here, in the
                // catch, in the else for empty or HTML bodies, and in the error listener.
                if (response != null && !response.startsWith("<HTML>")) {

                        if (!Paid_Group_Activity.this.isFinishing()) {
                            pDialog.dismiss();
                        }
                        JSONObject json_email_verfication = null;

                        String str_error, str_message;


                        try {
                            json_email_verfication = new JSONObject(response);
                            str_error = json_email_verfication.getString("Error");
                            str_message = json_email_verfication.getString("message");


                            // Error "false" means the email is verified; "true" means it is not.
                            // Any other value leaves email_verification_message unchanged, and
                            // display's non-INR path then sends nothing.
                            if (str_error.equals("false")) {
                                email_verification_message="Email_verfied";

                                if (json_email_verfication.has("currency")) {
                                    final JSONArray jsonArray = json_email_verfication.getJSONArray("currency");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        final String id = jsonArray.getJSONObject(i).getString("id");
                                        final String created = jsonArray.getJSONObject(i).getString("created");
                                        final String modified = jsonArray.getJSONObject(i).getString("modified");
                                        final String country = jsonArray.getJSONObject(i).getString("country");
                                        final String currency = jsonArray.getJSONObject(i).getString("currency");
                                        final String currency_code = jsonArray.getJSONObject(i).getString("currency_code");
                                        final String is_active = jsonArray.getJSONObject(i).getString("is_active");

                                        // The address test disables btn_usd on every pass but
                                        // enables it only on the first. An address containing
                                        // "India" therefore always leaves it disabled, and a
                                        // session-currency match on any entry leaves it disabled.
                                        if (ev_address.contains("India")) {
                                            btn_usd.setFocusableInTouchMode(false);
                                            btn_usd.setFocusable(false);
                                            btn_usd.setClickable(false);
                                            btn_usd.setEnabled(false);
                                        } else if (i == 0) {
                                            btn_usd.setFocusableInTouchMode(true);
                                            btn_usd.setFocusable(true);
                                            btn_usd.setClickable(true);
                                            btn_usd.setEnabled(true);
                                        }
                                        if (LoginSessionManagement.getcurrency(getApplicationContext()).toString().trim().equals(currency_code)) {
                                            btn_usd.setFocusableInTouchMode(false);
                                            btn_usd.setFocusable(false);
                                            btn_usd.setClickable(false);
                                            btn_usd.setEnabled(false);
                                        }
                                        // txt_usd takes the code of the last entry whose country
                                        // name appears in ev_address. That label becomes
                                        // currency_type when the second currency button is
                                        // clicked, and so reaches is_currency in
                                        // emailverification_call.
                                        if (ev_address.contains(country)) {
                                            txt_usd.setText(currency_code);
                                        }
                                    }
                                }
                            } else if (str_error.equals("true")) {
                                // Unverified answers still update the second button's label, but
                                // leave its enabled state as it was.
                                email_verification_message="Email_not_verfied";
                                if (json_email_verfication.has("currency")) {
                                    final JSONArray jsonArray = json_email_verfication.getJSONArray("currency");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        final String id = jsonArray.getJSONObject(i).getString("id");
                                        final String created = jsonArray.getJSONObject(i).getString("created");
                                        final String modified = jsonArray.getJSONObject(i).getString("modified");
                                        final String country = jsonArray.getJSONObject(i).getString("country");
                                        final String currency = jsonArray.getJSONObject(i).getString("currency");

                                        final String currency_code = jsonArray.getJSONObject(i).getString("currency_code");
                                        final String is_active = jsonArray.getJSONObject(i).getString("is_active");


                                        // Same country match as in the verified branch; the last
                                        // matching entry sets the label.
                                        if (ev_address.contains(country)) {
                                            txt_usd.setText(currency_code);
                                        }

                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The dialog was already closed before parsing; dismissing again here
                            // keeps it closed.
                            if (!Paid_Group_Activity.this.isFinishing()) {
                                pDialog.dismiss();
                            }
                        }

                } else {
                    // Empty or HTML answers change no state; only the progress dialog is closed.
                    if (!Paid_Group_Activity.this.isFinishing()) {
                        pDialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    if (!Paid_Group_Activity.this.isFinishing()) {
                        pDialog.dismiss();
                    }
                }
            }
        });

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(Url_Email);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Reads each row of scrollview_llayout in order, checks that it has a type and price, and
     * converts it into a membership object. When the last row has been converted it stores the
     * array in json_ticket_array and starts paid_group_creation. For a currency other than INR,
     * rows are converted only after the email is verified. The local views declared here shadow
     * the fields of the same names, so only rows found in the layout are read.
     */
    public void display(Activity activity, ImageView img_btn_next) {
            Log.e("currency_type21", currency_type);
            LinearLayout scrollview_llayout = (LinearLayout) activity.findViewById(R.id.scrollview_llayout);

            ArrayList membershipRows = new ArrayList();
            String term ="";
            for (int i = 0; i < scrollview_llayout.getChildCount(); i++) {
                // Every child of the row list must be a LinearLayout holding views with the three
                // row ids; the first row and the rows added by add both do.
                final LinearLayout childLayout = (LinearLayout) scrollview_llayout.getChildAt(i);
                final EditText edt_txt_type = (EditText) childLayout.findViewById(R.id.edt_txt_type);
                final EditText edt_txt_price = (EditText) childLayout.findViewById(R.id.edt_txt_price);
                final Spinner edt_txt_seats = (Spinner) childLayout.findViewById(R.id.edt_txt_seats);
                String str_type = edt_txt_type.getText().toString();
                String str_price = edt_txt_price.getText().toString();
                // Terms are read only in recurring mode, from this row's own spinner; one-time
                // rows send an empty term. Example: a row showing "Quarterly" sends term
                // "quarterly".
                if(rec_spec_onetime.equalsIgnoreCase("1")) {
                    term = edt_txt_seats.getSelectedItem().toString();
                    if (term.equals("Monthly")) {
                        term = "monthly";
                    } else if (term.equals("Fortnightly")) {
                        term = "biweekly";
                    } else if (term.equals("Quarterly")) {
                        term = "quarterly";
                    } else if (term.equals("Half Yearly")) {
                        term = "halfyearly";
                    } else if (term.equals("Yearly")) {
                        term = "yearly";
                    }
                }
                Log.e("name", str_type);
                Log.e("amount", str_price);

                // Validation stops at the first incomplete row
                if (str_type.equals("")) {
                    // The toast uses a custom layout centred vertically and names the first
                    // missing field, here the type.
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast,
                            (ViewGroup) findViewById(R.id.toast_layout_root));
                    TextView textView_display_toast = (TextView) layout.findViewById(R.id.text);
                    textView_display_toast.setText("Enter Type");
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                    break;
                } else if(str_price.equals("")){
                    // A filled type with an empty price shows "Enter Price" and likewise stops the
                    // loop.
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.toast,
                            (ViewGroup) findViewById(R.id.toast_layout_root));
                    TextView textView_display_toast = (TextView) layout.findViewById(R.id.text);
                    textView_display_toast.setText("Enter Price");
                    Toast toast = new Toast(getApplicationContext());
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setDuration(Toast.LENGTH_SHORT);
                    toast.setView(layout);
                    toast.show();
                    break;
                }
                else if (currency_type.equals("INR")) {
                    Log.e("currency_type11", currency_type);
                    // INR rows need no email check. Each complete row becomes an object with name,
                    // amount, an empty description and the term, added to membershipRows as its
                    // JSON text.
                    js = new JSONObject();

                    try {
                        js.put("name",str_type);
                        js.put("amount",str_price);
                        js.put("description","");
                        if(rec_spec_onetime.equalsIgnoreCase("1")){
                            js.put("term",term);
                        }else {
                            js.put("term","");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    membershipRows.add(String.valueOf(js));
                    // Sending waits for the last index. Rows that fail validation break out of the
                    // loop earlier, so a request goes out only after every row passes; with no
                    // rows the loop never runs and nothing is sent.
                    if (scrollview_llayout.getChildCount()-1 == i)
                    {
                        // ArrayList's text form joins the row texts with ", " inside brackets,
                        // which forms a JSON array. Example: rows Gold at 10 and Silver at 5,
                        // one-time, give [{"name":"Gold",...}, {"name":"Silver",...}] with empty
                        // descriptions and terms.
                        json_ticket_array=String.valueOf(membershipRows);
                         paid_group_creation();


                    }
                } else if (currency_type.equals(currency_type)) {

                    // This check runs inside the row loop; the first row that reaches it shows the
                    // dialog and ends the loop. Pressing OK restarts verification with the stored
                    // email.
                    if(email_verification_message.equals("Email_not_verfied")) {
                        final Dialog dialog_email_verfication = new Dialog(Paid_Group_Activity.this);
                        dialog_email_verfication.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog_email_verfication.setContentView(R.layout.dialog_paypal_verified);
                        dialog_email_verfication.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        dialog_email_verfication.setCanceledOnTouchOutside(false);
                        ImageView imageView_success = (ImageView) dialog_email_verfication.findViewById(R.id.imageView_success);
                        TextView textView_displayMessage = (TextView) dialog_email_verfication.findViewById(R.id.textView_display_msg);
                        RelativeLayout rly_ok = (RelativeLayout) dialog_email_verfication.findViewById(R.id.rly_button_ok);
                        dialog_email_verfication.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));

                        textView_displayMessage.setText("Confirm your Email-ID by submitting the OTP recieved in your Email");
                        rly_ok.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                dialog_email_verfication.cancel();
                                emailverification_call(edittext_email_editfield.getText().toString().trim());
                            }
                        });

                        dialog_email_verfication.show();
                        break;

                    }else if (email_verification_message.equals("Email_verfied")){
                        // With a verified email, rows are built and sent exactly as on the INR
                        // path. If email_verification_message is still empty, neither branch runs,
                        // the row is not added, and nothing is sent.
                        js = new JSONObject();

                        try {
                            js.put("name",str_type);
                            js.put("amount",str_price);
                            js.put("description","");
                            if(rec_spec_onetime.equalsIgnoreCase("1")){
                                js.put("term",term);
                            }else {
                                js.put("term","");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        membershipRows.add(String.valueOf(js));
                        if (scrollview_llayout.getChildCount()-1 == i)
                        {
                            Log.e("msg",""+membershipRows);
                            json_ticket_array=String.valueOf(membershipRows);
                            Log.e("json_ticket_array", json_ticket_array);
                            paid_group_creation();

                        }
                    }
                }
            }
    }

    /**
     * Posts json_ticket_array as a raw JSON body to the ticket endpoint of the session's event. On
     * Error "false" it shows the server's message; pressing OK opens ChooseEventCategoryActivity
     * and closes this screen and the earlier one.
     */
    private void eventTicket_add() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();

        RequestQueue requestQueue = getRequestQueue();

        String URL_EventTicketAdd = HowdyUtils.Event_Ticket_add(LoginSessionManagement.getAccessToken(
                getApplicationContext()), LoginSessionManagement.getEvent_id(
                getApplicationContext()));
        Log.e("event_ticket_add_url", URL_EventTicketAdd);
        StringRequest jsonObjReq = new StringRequest(
                Request.Method.POST, URL_EventTicketAdd, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!Paid_Group_Activity.this.isFinishing()) {
                    pDialog.dismiss();
                }
                Log.e("updateProfileUrlResponse", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    Log.e("updateProfileUrlResponse1", String.valueOf(jsonObject));
                    final JSONObject json_status = new JSONObject(response);
                    Log.e("updateProfileUrlResponse2", String.valueOf(json_status));
                    String message = jsonObject.getString("message");
                    Log.e("updateProfileUrlResponse3", message);
                    // Any Error value other than "false" shows "No Data"; a body that is not JSON,
                    // or that lacks message or Error, ends in the catch with nothing shown.
                    if (json_status.getString("Error").equals("false")) {
                        Log.e("updateProfileUrlResponse4", " message");

                        final Dialog dialog_my = new Dialog(Paid_Group_Activity.this);
                        dialog_my.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog_my.setContentView(R.layout.custom_dialog_box);
                        dialog_my.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        dialog_my.setCanceledOnTouchOutside(false);
                        ImageView imageView_success = (ImageView) dialog_my.findViewById(R.id.imageView_success);
                        TextView textView_howdy = (TextView) dialog_my.findViewById(R.id.textView_howdy);
                        TextView textView_displayMessage = (TextView) dialog_my.findViewById(R.id.textView_display_msg);
                        RelativeLayout rly_ok = (RelativeLayout) dialog_my.findViewById(R.id.rly_button_ok);
                        dialog_my.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));

                        textView_displayMessage.setText(message);
                        rly_ok.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                dialog_my.cancel();
                                // The next screen is started before this one finishes, then the
                                // earlier screen held in AddGroupEventActivity.activity is closed,
                                // with any exception only logged.
                                Intent goNext = new Intent(Paid_Group_Activity.this, ChooseEventCategoryActivity.class);
                                startActivity(goNext);
                                finish();
                                try {
                                    AddGroupEventActivity.activity.finish();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        dialog_my.show();

                    } else {
                        Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures only close the progress dialog, with no message.
                        if (error != null) {
                            if (!Paid_Group_Activity.this.isFinishing()) {
                                pDialog.dismiss();
                            }
                        }
                    }
                }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    finalJsonObjectForVol = json_ticket_array;
                    return finalJsonObjectForVol == null ? null : json_ticket_array.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json; charset=UTF-8");
                return params;
            }

            // Declares the body as JSON, matching the Content-Type header set above.
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };
        requestQueue.add(jsonObjReq);
    }


    /**
     * Stores the row list in linearLayoutForm and makes img_btn_add append a new row each time it
     * is clicked. The new row's term spinner follows the payment mode current at the moment of
     * that click.
     */
    public void add(final Activity activity, final ImageView img_btn_add) {

        linearLayoutForm = (LinearLayout) activity.findViewById(R.id.scrollview_llayout);
        img_btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                // Rows are inflated from llyout_minus_group and reuse the ids of the first row,
                // which is how display finds their fields.
                final LinearLayout newView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.llyout_minus_group, null);
                ImageView imageView_remove = (ImageView) newView.findViewById(R.id.img_btn_minus);
                final EditText edit_type=(EditText)newView.findViewById(R.id.edt_txt_type);
                final EditText edit_price=(EditText)newView.findViewById(R.id.edt_txt_price);
                final Spinner edit_seats=(Spinner)newView.findViewById(R.id.edt_txt_seats);
                // One-time mode hides the term spinner. Recurring mode, and the empty mode before
                // the first queued click runs, give the row the term list.
                if(rec_spec_onetime.equalsIgnoreCase("3")){
                    edit_seats.setVisibility(View.GONE);
                    Log.e("edt_txt_seats","edt_txt_seats");
                }else {
                    ArrayAdapter itemsAdapter = new ArrayAdapter(Paid_Group_Activity.this, android.R.layout.simple_spinner_item, items);
                    edit_seats.setAdapter(itemsAdapter);
                    // Like the first row's spinner, this one only records the pick in terms_name
                    // and positionn; display reads the row's selected item itself.
                    edit_seats.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            String item = parent.getItemAtPosition(position).toString();

                            terms_name = String.valueOf(edit_seats.getItemAtPosition(position));
                            positionn = edit_seats.getSelectedItemPosition();
                            Log.e("adapt", String.valueOf(terms_name));
                            Log.e("spinner", String.valueOf(positionn));
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                    edit_seats.setVisibility(View.VISIBLE);
                }

                imageView_remove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        View view = getCurrentFocus();
                        if (view != null) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        }
                        // Removes only this row; its fields are not read again, because display
                        // reads only the rows left in the layout.
                        linearLayoutForm.removeView(newView);
                    }
                });
                // Rows are appended at the end, after the first row, so the mode handlers'
                // trimming removes them and keeps the first.
                linearLayoutForm.addView(newView);
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers and drops the reference, so a later getRequestQueue builds
        // a new queue.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
            sharedRequestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The soft keyboard is hidden for the focused view after the default back handling, and
        // the screen then finishes.
        super.onBackPressed();
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
    }

    private void spinner_multi_terms() {

    }

}
