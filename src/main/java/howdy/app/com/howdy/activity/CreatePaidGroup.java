/*
 * Lets the user set a group's currency, choose between one-time and recurring payment, and enter
 * one or more memberships (name, amount, description, term), then saves them and publishes the
 * group. Each membership row is another inflated copy of the screen's own layout with everything
 * but its entry fields and remove button hidden. The shared fields enter_name, enter_amount,
 * enter_disc and spinner_multi_terms are repointed at each new row. Each add first queues the row
 * being left into list as a JSONObject, and follow_row keeps that entry in step with its row. Next
 * queues the newest row and sends everything in one PUT through paid_group_creation; if that reply
 * parses, Group_publish runs. In edit mode, saved memberships are prefilled as rows, and removing
 * one of them deletes it on the server at once.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity instance owns every row and all shared state; it is also handed to several buttons
 * as their click listener, where its empty onClick makes them inert.
 */
public class CreatePaidGroup extends AppCompatActivity implements View.OnClickListener , AdapterView.OnItemSelectedListener {
    TextView recurring , joining_Date , period ;
    ImageView img_btn_next ;
    Spinner Spinner_terms  , spinner_multi_terms;
    /**
     * Holds the membership rows; every child is a full copy of the paid_group layout with all but
     * the name, amount, description, term spinner and remove button hidden.
     */
    LinearLayout container;
    TextView recurring_calcul , one_time , multi_cate_price;
    ImageView img_inside_title;
    /**
     * These point at the newest row's inputs after any add, because each add repoints them; Next
     * validates and reads through them, and an edit-mode setup without saved memberships leaves
     * them on the top inputs.
     */
    EditText enter_name , enter_amount , enter_disc;
    RelativeLayout rly_back_arrow;
    View addView;
    /**
     * json_curre keeps the currency array from the currency reply; the currency spinner listener
     * searches it to turn a chosen label back into an id.
     */
    JSONArray json_curre , json_terms;
    JSONObject json1 , jss;
    ImageView btn_add , buttonRemove;
    /**
     * The newest row's own remove handler, set again on buttonRemove by remove_list.
     */
    View.OnClickListener row_remove;
    EditText amount;
    /**
     * Static snapshot of the last text read from the shared name field; each queue or remove step
     * overwrites it, as it does the amount and description snapshots.
     */
    public static String enter_name_str;
    public static String enter_amount_str;
    String periodd;
    public static String enter_disc_str;
    String recurssion  , joiningdate;
    public static String currency_id_edit;
    int mDay,mHour,mMinute,mYear,mMonth;
    /**
     * Server ids of the prefilled memberships in edit mode, in row order; each prefilled row's
     * remove button is tagged with its own position in this list.
     */
    ArrayList<String> category_pricing_id;
    EditText txtDate, txtTime,txt_end_Date, txt_end_Time;
    TextView start_date_time , end_date_time;
    int a ;
    Integer index;
    JSONObject js;
    /**
     * Queued membership entries, one JSONObject per row the user has moved past, sent as
     * group_contact_memberships; the newest row only joins it when Next queues it.
     */
    ArrayList<JSONObject> list;
    ArrayList<Array> jsarr;
    ArrayList<JSONObject> list_edit;
    ArrayList<JSONObject> jsoArray;
    public static String terms_name;

    public static String encoded;
    public static String response_name_edit,response_amount_edit,response_description_edit , edit_id_category_price , response_term_edit;
    public static String is_payment_type , matrix_room_id , is_paid_group , is_group ;
    public static int currency_id;
    /**
     * Sent as is_payment_type: 1 after a recurring tap, 3 after a one-time tap, the saved value at
     * the start of edit mode, and empty in create mode until either is tapped.
     */
    String rec_spec_onetime = "" ;

    public static String recurring_terms_name;
    String single_multi ="";
    /**
     * Set to 1 in onCreate and sent as both is_need_membership and is_new_members_needed.
     */
    public static String multi_cate_price_value;
    TextView single_cate_price , specific_period;
    EditText enter_name_edit , enter_amount_edit , enter_disc_edit ,grace_period , enter_id;
    /**
     * Group settings copied from the GET_GROUPS preferences in onCreate and sent with the
     * membership PUT; group_id and privacy_id also shape the publish call.
     */
    public static String guestinvite , title ,adminOnlypost , categ , subcateg , group_id ,privacy_id , group_type , edit_create_group;
    public static String response_description , response_name;
    public static String response_amount , memberships;
    Spinner spinner_currency;
    int remove_btn = 0;
    String is_periodic_membership_fee = "";
    Button btn_add1 , btn_add2;
    TextView text_spinner_currency;
    /**
     * Index of the last term picked, 0 for Monthly up to 4 for Yearly.
     */
    int positionn;
    public static String country_code_name;
    /**
     * Currency labels in server order, so spinner position i matches json_curre index i; the first
     * adapter and the one built on the currency reply share this list.
     */
    ArrayList<String> items_currency = new ArrayList<>();
    public static String curr_name;
    /**
     * curr_id is the selected currency's id, filled only by the currency spinner listener and sent
     * as currency_id; the other three keep values from the last entry a currency loop read.
     */
    public static String curr_idd   , country_name , country_code , curr_id;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout is inflated again for every membership row, so ids such as enter_name
        // occur once at the top and once per row.
        setContentView(R.layout.paid_group);

        // This only starts the request; Volley posts the reply to the main thread, so it cannot
        // run before onCreate returns, by which time spinner_currency and edit_create_group, set
        // further down, are ready for the reply handler.
        Currency();

        category_pricing_id = new ArrayList<>();

        list = new ArrayList<JSONObject>();

        list_edit = new ArrayList<JSONObject>();

        Log.e("list size", String.valueOf(list.size()));
        multi_cate_price_value = "1";
        is_periodic_membership_fee = "0";

        Log.e("ssstttt", String.valueOf(CommonUtils.group_contact_member_list));

        List<EditText> listEditText = new ArrayList<>();
        List<Spinner> liSPinner = new ArrayList<>();

        // Mode switch: paid_group_edit, compared without case, selects edit mode here, in
        // Currency, in name_list and in the Next handler; any other value means create mode.
        edit_create_group = getIntent().getStringExtra("paid_group");

        // Read once here; the group description and age limits are read from the same file again
        // when the PUT body is built.
        SharedPreferences sharedPreferences = getSharedPreferences("GET_GROUPS", MODE_PRIVATE);
        title = sharedPreferences.getString("title", "");
        adminOnlypost = sharedPreferences.getString("adminOnlypost", "");
        categ = sharedPreferences.getString("categ", "");
        subcateg = sharedPreferences.getString("subcateg", "");
        guestinvite = sharedPreferences.getString("guestinvite", "");
        group_id = sharedPreferences.getString("group_id", "");
        privacy_id = sharedPreferences.getString("privacy_id", "");
        group_type = sharedPreferences.getString("group_type", "");
        is_paid_group = sharedPreferences.getString("is_paid_group", "");
        is_group = sharedPreferences.getString("is_group", "");

        SharedPreferences preferences = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE);
        is_payment_type = preferences.getString("is_payment_type", "");
        Log.e("is_payment_type", is_payment_type);

        // Replaces the 0 set above with the saved payment type; the joining-date and period taps
        // later set it to 0 or 1 for is_periodic_membership_fee.
        is_periodic_membership_fee = preferences.getString("is_payment_type", "");
        Log.e("membership_fee_edit", is_periodic_membership_fee);

        rly_back_arrow = findViewById(R.id.rly_back_arrow);
        img_btn_next = findViewById(R.id.img_btn_next);
        text_spinner_currency = findViewById(R.id.text_spinner_currency);
        spinner_currency = findViewById(R.id.spinner_currency);
        recurring = findViewById(R.id.recurring);
        joining_Date = findViewById(R.id.Joining_Date);
        period = findViewById(R.id.Period);
        // Final copies of the top joining-date and period toggles; the fields are repointed at
        // each new row, so the listeners below must hold these to keep acting on the top controls.
        final TextView joining_Date_top = joining_Date;
        final TextView period_top = period;
        recurring_calcul = findViewById(R.id.recurring_calcul);
        spinner_multi_terms = findViewById(R.id.spinner_multi_terms);
        // The recurring sub-options start hidden and appear only after a recurring tap in create
        // mode, or in edit mode when the saved payment type is 1.
        recurring_calcul.setVisibility(View.GONE);
        joining_Date.setVisibility(View.GONE);
        period.setVisibility(View.GONE);
        img_inside_title = findViewById(R.id.img_inside_title);
        // With a nonzero partner id the header image is loaded from the stored logo URL; both
        // branches leave it visible.
        if(CommonUtils.partner_id!=0){
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);

            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        }else {

            img_inside_title.setVisibility(View.VISIBLE);
        }

        one_time = findViewById(R.id.one_time);
        Spinner_terms = findViewById(R.id.Spinner_terms);
        // The older terms spinner stays hidden on every path in this class; terms are chosen
        // through spinner_multi_terms instead.
        Spinner_terms.setVisibility(View.GONE);
        multi_cate_price = findViewById(R.id.multi_cate_price);
        enter_name = findViewById(R.id.enter_name);
        enter_amount = findViewById(R.id.enter_amount);
        enter_disc = findViewById(R.id.enter_disc);
        btn_add = findViewById(R.id.add);
        container = findViewById(R.id.container);
        buttonRemove = findViewById(R.id.remove);
        btn_add1 = findViewById(R.id.add_btn_edit);
        btn_add1.setVisibility(View.GONE);
        btn_add2 = findViewById(R.id.add_btn_edit2);
        btn_add1.setVisibility(View.GONE);
        // The top remove button gets the activity as listener, whose onClick is empty, so tapping
        // it does nothing.
        buttonRemove.setOnClickListener(this);
        btn_add2.setVisibility(View.GONE);
        joining_Date.setOnClickListener(this);
        period.setOnClickListener(this);


        // The currency list is still empty at this point; Currency sets a new adapter once the
        // server reply arrives.
        ArrayAdapter<String> adapter_country = new ArrayAdapter<String>(CreatePaidGroup.this,
                android.R.layout.simple_spinner_item, items_currency);

        spinner_currency.setAdapter(adapter_country);
        Log.e("adapt",String.valueOf(adapter_country));
        Log.e("spinner",String.valueOf(spinner_currency));

        // Maps the chosen label back to an id by rebuilding each label from json_curre and
        // comparing. For a label such as Rupee (INR), the id of the entry whose currency and code
        // form that exact string goes into curr_id; with duplicate labels the last match wins, and
        // with no match curr_id keeps its earlier value.
        spinner_currency.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String type = adapterView.getItemAtPosition(i).toString();
                curr_name = spinner_currency.getItemAtPosition(spinner_currency.getSelectedItemPosition()).toString();

                Log.e("adapt", String.valueOf(curr_name));
                Log.e("spinner", String.valueOf(spinner_currency));
                try {
                    for (int j = 0; j < json_curre.length(); j++) {
                        JSONObject jsonObject = json_curre.getJSONObject(j);
                        country_name = jsonObject.getString("currency");
                        Log.e("name", country_name);
                        country_code = jsonObject.getString("currency_code");
                        country_code_name = country_name +" ("+ country_code+")" ;
                        curr_idd = jsonObject.getString("id");
                        country_code_name = country_name +" ("+ country_code+")" ;
                        Log.e("name", country_code);


                        if(curr_name.equals(country_code_name)){
                            curr_id = jsonObject.getString("id");

                            Log.e("id", String.valueOf(l));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The label is sent as "term", as its code (paid_group_creation maps it). Each row builds
        // its own copy of this array.
        String[] arraySpinner = new String[] {
                "Monthly",
                "Fortnightly",
                "Quarterly",
                "Half Yearly",
                "Yearly"
        };
        // One adapter is shared by the hidden Spinner_terms and the top term spinner.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, arraySpinner);


        Spinner_terms.setAdapter(adapter);
        spinner_multi_terms.setAdapter(adapter);

        spinner_multi_terms.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                String type = adapterView.getItemAtPosition(i).toString();
                // terms_name is one static shared by every row's spinner until that row is queued.
                // It holds whichever such spinner changed last, and the next queued entry takes
                // that value.
                terms_name = spinner_multi_terms.getItemAtPosition(spinner_multi_terms.getSelectedItemPosition()).toString();

                positionn = spinner_multi_terms.getSelectedItemPosition();
                Log.e("adapt", String.valueOf(terms_name));
                Log.e("spinner", String.valueOf(positionn));

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Edit mode highlights recurring and shows its sub-options when the saved payment type is
        // 1; any other saved value, and create mode, highlight one-time. Starting rec_spec_onetime
        // from the saved value means an untouched edit sends it back unchanged.
        if(edit_create_group.equalsIgnoreCase("paid_group_edit")) {

            Log.e("is_payment_type_edit", is_payment_type);
            rec_spec_onetime = is_payment_type;
            if(is_payment_type.equalsIgnoreCase("1")){


                recurring.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                recurring.setTextColor(Color.parseColor("#ffffff"));
                recurring_calcul.setVisibility(View.VISIBLE);
                joining_Date.setVisibility(View.VISIBLE);
                period.setVisibility(View.VISIBLE);

            }else {
                one_time.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                one_time.setTextColor(Color.parseColor("#ffffff"));
            }

        }else {

            one_time.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            one_time.setTextColor(Color.parseColor("#ffffff"));

        }


        if(edit_create_group.equalsIgnoreCase("paid_group_edit")) {

            // In edit mode the top inputs and add button are hidden; memberships come from the
            // prefilled rows and from rows added with btn_add2.
            enter_name.setVisibility(View.GONE);
            enter_amount.setVisibility(View.GONE);
            enter_disc.setVisibility(View.GONE);
            spinner_multi_terms.setVisibility(View.GONE);

            btn_add.setVisibility(View.GONE);
            btn_add1.setVisibility(View.VISIBLE);

            // A Button never equals a Boolean, so the else branch always runs
            if (btn_add1.equals(false)) {
                btn_add1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(enter_name.getText().toString().equals("")) {

                            enter_name.setError("Enter the name");
                        }else if(enter_amount.getText().toString().equals("")){

                            enter_amount.setError("Enter the amount");
                        }else if(enter_disc.getText().toString().equals("")){

                            enter_disc.setError("Enter the discription");
                        }else {
                            enter_name_str = enter_name.getText().toString();
                            Log.e("enter_name_str", enter_name_str);
                            enter_amount_str = enter_amount.getText().toString();
                            Log.e("enter_amount_str", enter_amount_str);
                            enter_disc_str = enter_disc.getText().toString();
                            Log.e("enter_disc_str", enter_disc_str);
                            Spinner_terms.setVisibility(View.GONE);
                            recurring_calcul.setVisibility(View.GONE);
                            joining_Date.setVisibility(View.GONE);
                            period.setVisibility(View.GONE);
                            Log.e("btn1", "btn_add1_false");
                            final View addView = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.paid_group, null);

                            RelativeLayout rly_back_arrow_edit = addView.findViewById(R.id.rly_back_arrow);
                            ImageView img_btn_next_edit = addView.findViewById(R.id.img_btn_next);
                            TextView text_spinner_currency = addView.findViewById(R.id.text_spinner_currency);
                            Spinner spinner_currency = addView.findViewById(R.id.spinner_currency);
                            TextView recurring_edit = addView.findViewById(R.id.recurring);
                            TextView one_time_edit = addView.findViewById(R.id.one_time);
                            Spinner  Spinner_terms_edit = addView.findViewById(R.id.Spinner_terms);
                            spinner_multi_terms =  addView.findViewById(R.id.spinner_multi_terms);


                            String[] arraySpinner = new String[] {
                                    "Monthly",
                                    "Fortnightly",
                                    "Quarterly",
                                    "Half Yearly",
                                    "Yearly"
                            };
                            ArrayAdapter<String> adapter = new ArrayAdapter<>(CreatePaidGroup.this,
                                    android.R.layout.simple_spinner_item, arraySpinner);

                            spinner_multi_terms.setAdapter(adapter);
                            spinner_multi_terms.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                    String type = adapterView.getItemAtPosition(i).toString();
                                    terms_name = spinner_multi_terms.getItemAtPosition(spinner_multi_terms.getSelectedItemPosition()).toString();

                                    positionn = spinner_multi_terms.getSelectedItemPosition();
                                    Log.e("adapt", String.valueOf(terms_name));
                                    Log.e("spinner", String.valueOf(positionn));

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });
                            joining_Date = addView.findViewById(R.id.Joining_Date);
                            period = addView.findViewById(R.id.Period);
                            recurring_calcul = addView.findViewById(R.id.recurring_calcul);
                            multi_cate_price = addView.findViewById(R.id.multi_cate_price);
                            enter_name = addView.findViewById(R.id.enter_name);
                            enter_name_str = enter_name.getText().toString();
                            Log.e("enter_name_str", enter_name_str);
                            enter_amount = addView.findViewById(R.id.enter_amount);
                            enter_amount_str = enter_amount.getText().toString();
                            Log.e("enter_amount_str", enter_amount_str);
                            enter_disc = addView.findViewById(R.id.enter_disc);
                            enter_disc_str = enter_disc.getText().toString();
                            Log.e("enter_disc_str", enter_disc_str);
                            btn_add = addView.findViewById(R.id.add);
                            btn_add1 = addView.findViewById(R.id.add_btn_edit);
                            btn_add2  = addView.findViewById(R.id.add_btn_edit2);
                            joining_Date = addView.findViewById(R.id.Joining_Date);
                            period = addView.findViewById(R.id.Period);
                            periodd = period.getText().toString();
                            period.setText(periodd);
                            recurring_calcul = addView.findViewById(R.id.recurring_calcul);
                            LinearLayout container_edit = addView.findViewById(R.id.container);
                            RelativeLayout rlyout_top = addView.findViewById(R.id.rlyout_top);
                            TextView txt_team = addView.findViewById(R.id.txt_terms);
                            btn_add2.setVisibility(View.GONE);
                            Spinner_terms.setVisibility(View.GONE);
                            btn_add1.setVisibility(View.GONE);
                            txt_team.setVisibility(View.GONE);
                            btn_add.setVisibility(View.GONE);
                            rlyout_top.setVisibility(View.GONE);
                            rly_back_arrow_edit.setVisibility(View.GONE);
                            img_btn_next_edit.setVisibility(View.GONE);
                            text_spinner_currency.setVisibility(View.GONE);
                            spinner_currency.setVisibility(View.GONE);
                            recurring_edit.setVisibility(View.GONE);
                            one_time_edit.setVisibility(View.GONE);
                            Spinner_terms_edit.setVisibility(View.GONE);
                            multi_cate_price.setVisibility(View.GONE);
                            btn_add.setOnClickListener(this);
                            buttonRemove = addView.findViewById(R.id.remove);
                            buttonRemove.setVisibility(View.VISIBLE);
                            recurring_calcul.setVisibility(View.GONE);
                            joining_Date.setVisibility(View.GONE);
                            period.setVisibility(View.GONE);
                            buttonRemove.setOnClickListener(row_remove = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ((LinearLayout) addView.getParent()).removeView(addView);
                                    remove_list();
                                }
                            });
                            container.addView(addView);
                            Log.e("container", String.valueOf(container));
                        }
                    }
                });
            } else {
                // btn_add2 is the add button shown in edit mode.
                btn_add2.setVisibility(View.VISIBLE);
                btn_add1.setVisibility(View.GONE);
                // Queues the row being left, then appends a fresh row and repoints the shared
                // fields at it; unlike the create-mode handler, its remove handler does not take
                // the entry off list.
                btn_add2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.e("remove", "removeremove444");
                        Log.e("add button size", String.valueOf(remove_btn));
                        btn_add1.setVisibility(View.GONE);
                        // Hands whichever add button the field points at to the activity's empty
                        // onClick, so that button does nothing.
                        btn_add.setOnClickListener(CreatePaidGroup.this);
                        recurring_calcul.setVisibility(View.GONE);
                        joining_Date.setVisibility(View.GONE);
                        period.setVisibility(View.GONE);

                        // Must run before the fields are repointed below, because it reads and
                        // queues the row being left and lets follow_row attach to that row.
                        array_name_list();
                        Log.e("remove", "removeremove555");

                        Spinner_terms.setVisibility(View.GONE);
                        final View addView = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.paid_group, null);
                        Log.e("remove", "removeremove333");

                        RelativeLayout rly_back_arrow_edit = addView.findViewById(R.id.rly_back_arrow);
                        ImageView img_btn_next_edit = addView.findViewById(R.id.img_btn_next);
                        TextView text_spinner_currency = addView.findViewById(R.id.text_spinner_currency);
                        Spinner spinner_currency = addView.findViewById(R.id.spinner_currency);
                        TextView recurring_edit = addView.findViewById(R.id.recurring);
                        TextView one_time_edit = addView.findViewById(R.id.one_time);
                        Spinner  Spinner_terms_edit = addView.findViewById(R.id.Spinner_terms);

                        // The shared spinner reference moves to the new row, so the listener below
                        // reads this new spinner when it fires.
                        spinner_multi_terms =  addView.findViewById(R.id.spinner_multi_terms);


                        String[] arraySpinner = new String[] {
                                "Monthly",
                                "Fortnightly",
                                "Quarterly",
                                "Half Yearly",
                                "Yearly"
                        };
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(CreatePaidGroup.this,
                                android.R.layout.simple_spinner_item, arraySpinner);

                        spinner_multi_terms.setAdapter(adapter);
                        spinner_multi_terms.setAdapter(adapter);
                        spinner_multi_terms.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                                String type = adapterView.getItemAtPosition(i).toString();
                                terms_name = spinner_multi_terms.getItemAtPosition(spinner_multi_terms.getSelectedItemPosition()).toString();

                                positionn = spinner_multi_terms.getSelectedItemPosition();
                                Log.e("adapt", String.valueOf(terms_name));
                                Log.e("spinner", String.valueOf(positionn));

                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                        TextView multi_cate_price_edit = addView.findViewById(R.id.multi_cate_price);
                        enter_name = addView.findViewById(R.id.enter_name);
                        enter_amount = addView.findViewById(R.id.enter_amount);
                        enter_disc = addView.findViewById(R.id.enter_disc);
                        btn_add = addView.findViewById(R.id.add);
                        btn_add1 = addView.findViewById(R.id.add_btn_edit);
                        btn_add2  = addView.findViewById(R.id.add_btn_edit2);
                        joining_Date = addView.findViewById(R.id.Joining_Date);
                        period = addView.findViewById(R.id.Period);
                        recurring_calcul = addView.findViewById(R.id.recurring_calcul);
                        LinearLayout container_edit = addView.findViewById(R.id.container);
                        RelativeLayout rlyout_top = addView.findViewById(R.id.rlyout_top);
                        TextView txt_team = addView.findViewById(R.id.txt_terms);
                        // Hides everything in the copy except its name, amount, description, term
                        // spinner and remove button, so it shows as a single membership row.
                        recurring_calcul.setVisibility(View.GONE);
                        joining_Date.setVisibility(View.GONE);
                        period.setVisibility(View.GONE);
                        btn_add1.setVisibility(View.GONE);
                        btn_add2.setVisibility(View.GONE);
                        txt_team.setVisibility(View.GONE);
                        btn_add.setVisibility(View.GONE);
                        rlyout_top.setVisibility(View.GONE);
                        rly_back_arrow_edit.setVisibility(View.GONE);
                        img_btn_next_edit.setVisibility(View.GONE);
                        text_spinner_currency.setVisibility(View.GONE);
                        spinner_currency.setVisibility(View.GONE);
                        recurring_edit.setVisibility(View.GONE);
                        one_time_edit.setVisibility(View.GONE);
                        Spinner_terms_edit.setVisibility(View.GONE);
                        multi_cate_price_edit.setVisibility(View.GONE);


                        // Inside this anonymous listener, this is the listener itself, so the new
                        // row's hidden add button is wired to this same add-row code.
                        btn_add.setOnClickListener(this);
                        buttonRemove = addView.findViewById(R.id.remove);
                        buttonRemove.setVisibility(View.VISIBLE);
                        Log.e("remove", "removeremove6666");
                        // Takes the row off the screen and calls remove_list; neither list nor the
                        // server is touched here.
                        buttonRemove.setOnClickListener(row_remove = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                ((LinearLayout) addView.getParent()).removeView(addView);
                                remove_list();
                                Log.e("remove", "removeremove111");
                                Integer index = (Integer) v.getTag();
                                Log.e("index", String.valueOf(index));
                                Log.e("Delete Id", String.valueOf(index));
                            }
                        });
                        Log.e("remove", "removeremove222");

                        // Appended at the bottom of the container, under any prefilled rows.
                        container.addView(addView);
                    }
                });
                // Snapshot taken once while onCreate runs, before the loop below repoints the
                // fields, so it reads the top inputs.
                enter_name_str = enter_name.getText().toString();
                Log.e("enter_name_str111", enter_name_str);
                enter_amount_str = enter_amount.getText().toString();
                Log.e("enter_amount_str11", enter_amount_str);
                enter_disc_str = enter_disc.getText().toString();
                Log.e("enter_disc_str111", enter_disc_str);
            }


            // Builds one row per membership already saved for the group, in the order of
            // group_contact_member_list; with an empty array no row is built and the fields keep
            // pointing at the top inputs.
            for(int member_len = 0;member_len<CommonUtils.group_contact_member_list.length();member_len++) {

                listEditText.add(enter_name);
                listEditText.add(enter_amount);
                listEditText.add(enter_disc);
                liSPinner.add(spinner_multi_terms);

                Log.e("btn position", String.valueOf(remove_btn));
                Log.e("membership_length", String.valueOf(member_len));
                final View addView = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.paid_group, null);


                RelativeLayout rly_back_arrow_edit = addView.findViewById(R.id.rly_back_arrow);
                ImageView img_btn_next_edit = addView.findViewById(R.id.img_btn_next);
                TextView text_spinner_currency = addView.findViewById(R.id.text_spinner_currency);
                Spinner spinner_currency = addView.findViewById(R.id.spinner_currency);
                TextView recurring_edit = addView.findViewById(R.id.recurring);
                TextView one_time_edit = addView.findViewById(R.id.one_time);
                Spinner  Spinner_terms_edit = addView.findViewById(R.id.Spinner_terms);
                // The listener below reads this field, not its adapterView, when it fires, so it
                // reports the selection of whatever spinner the field points at by then.
                this.spinner_multi_terms =  addView.findViewById(R.id.spinner_multi_terms);


                String[] arraySpinner_edit = new String[] {
                        "Monthly",
                        "Fortnightly",
                        "Quarterly",
                        "Half Yearly",
                        "Yearly"
                };
                ArrayAdapter<String> adapter_edit = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, arraySpinner_edit);


                spinner_multi_terms.setAdapter(adapter_edit);
                spinner_multi_terms.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        String type = adapterView.getItemAtPosition(i).toString();
                        terms_name = spinner_multi_terms.getItemAtPosition(spinner_multi_terms.getSelectedItemPosition()).toString();

                        positionn = spinner_multi_terms.getSelectedItemPosition();
                        Log.e("adapt", String.valueOf(terms_name));
                        Log.e("spinner", String.valueOf(positionn));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                multi_cate_price = addView.findViewById(R.id.multi_cate_price);
                enter_name = addView.findViewById(R.id.enter_name);
                enter_amount = addView.findViewById(R.id.enter_amount);
                enter_disc = addView.findViewById(R.id.enter_disc);
                btn_add = addView.findViewById(R.id.add);
                btn_add1 = addView.findViewById(R.id.add_btn_edit);
                joining_Date = addView.findViewById(R.id.Joining_Date);
                btn_add2  = addView.findViewById(R.id.add_btn_edit2);
                period = addView.findViewById(R.id.Period);
                recurring_calcul = addView.findViewById(R.id.recurring_calcul);
                LinearLayout container_edit = addView.findViewById(R.id.container);
                RelativeLayout rlyout_top = addView.findViewById(R.id.rlyout_top);
                TextView txt_team = addView.findViewById(R.id.txt_terms);
                // Here this is the activity, so the row's hidden add button runs the empty
                // onClick.
                btn_add.setOnClickListener(this);

                btn_add1.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                txt_team.setVisibility(View.GONE);
                btn_add2.setVisibility(View.GONE);
                joining_Date.setVisibility(View.GONE);
                period.setVisibility(View.GONE);
                recurring_calcul.setVisibility(View.GONE);
                rlyout_top.setVisibility(View.GONE);
                rly_back_arrow_edit.setVisibility(View.GONE);
                img_btn_next_edit.setVisibility(View.GONE);
                text_spinner_currency.setVisibility(View.GONE);
                spinner_currency.setVisibility(View.GONE);
                recurring_edit.setVisibility(View.GONE);
                one_time_edit.setVisibility(View.GONE);
                Spinner_terms_edit.setVisibility(View.GONE);
                multi_cate_price.setVisibility(View.GONE);
                recurring_calcul.setVisibility(View.GONE);
                joining_Date.setVisibility(View.GONE);
                period.setVisibility(View.GONE);


                buttonRemove = addView.findViewById(R.id.remove);
                buttonRemove.setVisibility(View.VISIBLE);
                // The tag is this row's position in category_pricing_id, which the remove handler
                // uses to find the server id.
                buttonRemove.setTag(Integer.valueOf(member_len));

                // Removing a prefilled row deletes that membership on the server right away,
                // before Next is pressed. Since category_pricing_id keeps its length, every other
                // row's tag still finds its own id; with ids at positions 0, 1 and 2, removing the
                // row tagged 1 sends the delete for the id at position 1.
                buttonRemove.setOnClickListener(row_remove = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        remove_list();
                        ((LinearLayout) addView.getParent()).removeView(addView);

                        Integer index = (Integer) v.getTag();
                        Log.e("index", String.valueOf(index));
                        String category_id = category_pricing_id.get(index);
                        Log.e("Delete Id", category_id);
                        // Integer argument selects remove(Object), which leaves the id list unchanged
                        category_pricing_id.remove(index);
                        delete_category_pricing(category_id);
                    }
                });

                try {
                    // Each saved membership is read for name, amount, description, id and term; a
                    // missing key throws, the rest of this block is skipped, and the row is still
                    // added with whatever was filled in.
                    json1 = CommonUtils.group_contact_member_list.getJSONObject(member_len);
                    Log.e("membership_length", String.valueOf(json1.length()));
                    Log.e("json_edit_api", String.valueOf(json1));

                    response_name_edit = json1.getString("name");
                    Log.e("response_name_edit", response_name_edit);
                    response_amount_edit = json1.getString("amount");
                    Log.e("response_amount_edit", response_amount_edit);
                    response_description_edit = json1.getString("description");
                    edit_id_category_price = json1.getString("id");
                    Log.e("response_", edit_id_category_price);
                    category_pricing_id.add(json1.getString("id"));
                    Log.e("pricing id", String.valueOf(category_pricing_id));
                    response_term_edit = json1.getString("term");
                    Log.e("disc", response_term_edit);

                    // Only name, amount and description are shown in the row; the saved term is
                    // kept in response_term_edit.
                    enter_name.setText(response_name_edit);
                    enter_amount.setText(response_amount_edit);
                    enter_disc.setText(response_description_edit);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                container.addView(addView);
            }
        }

        // The recurring and one-time handlers read joining_Date, period, recurring_calcul and
        // spinner_multi_terms at tap time. In edit mode the loop above has already pointed those
        // fields at the last prefilled row's hidden widgets. The joining-date and period listeners
        // use the top-level options kept before any row was added.
        recurring.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // 1 marks recurring in is_payment_type.
                rec_spec_onetime = "1";

                recurring.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                recurring.setTextColor(Color.parseColor("#ffffff"));
                one_time.setBackgroundResource(R.drawable.linear_border_grey_curved);
                one_time.setTextColor(Color.parseColor("#B32128"));

                // Edit mode hides the sub-options through the repointed fields; create mode shows
                // the joining-date and period choice and the term spinner the field points at.
                if(edit_create_group.equalsIgnoreCase("paid_group_edit")) {
                    recurring_calcul.setVisibility(View.GONE);
                    joining_Date.setVisibility(View.GONE);
                    period.setVisibility(View.GONE);
                }else {
                    recurring_calcul.setVisibility(View.VISIBLE);
                    joining_Date.setVisibility(View.VISIBLE);
                    period.setVisibility(View.VISIBLE);
                    spinner_multi_terms.setVisibility(View.VISIBLE);
                }


            }
        });

        joining_Date_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A joining-date tap sends is_periodic_membership_fee 0, and the two top toggles
                // swap their highlight.
                is_periodic_membership_fee = "0";

                joining_Date_top.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                joining_Date_top.setTextColor(Color.parseColor("#ffffff"));
                period_top.setBackgroundResource(R.drawable.linear_border_grey_curved);
                period_top.setTextColor(Color.parseColor("#B32128"));
                Spinner_terms.setVisibility(View.GONE);


            }
        });
        period_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A period tap sends 1, with the highlight swapped the other way.
                is_periodic_membership_fee = "1";

                period_top.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                period_top.setTextColor(Color.parseColor("#ffffff"));
                joining_Date_top.setBackgroundResource(R.drawable.linear_border_grey_curved);
                joining_Date_top.setTextColor(Color.parseColor("#B32128"));
                Spinner_terms.setVisibility(View.GONE);

            }
        });

        one_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recurring_calcul.setVisibility(View.GONE);
                joining_Date.setVisibility(View.GONE);
                period.setVisibility(View.GONE);
                // 3 marks one-time; the term spinner is hidden as well, yet each queued entry
                // still carries its term.
                rec_spec_onetime = "3";

                one_time.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                one_time.setTextColor(Color.parseColor("#ffffff"));
                recurring.setBackgroundResource(R.drawable.linear_border_grey_curved);
                recurring.setTextColor(Color.parseColor("#B32128"));
                Spinner_terms.setVisibility(View.GONE);

                recurring_calcul.setVisibility(View.GONE);
                joining_Date.setVisibility(View.GONE);
                period.setVisibility(View.GONE);
                spinner_multi_terms.setVisibility(View.GONE);
            }
        });



        img_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the fields the shared references point at, the newest row's, are checked;
                // rows queued earlier are sent as they stand.
                if(enter_name.getText().toString().equals("")) {

                    enter_name.setError("Enter the name");
                }else if(enter_amount.getText().toString().equals("")){

                    enter_amount.setError("Enter the amount");
                }else if(enter_disc.getText().toString().equals("")){

                    enter_disc.setError("Enter the discription");
                }else {
                    // Queues the newest row, which is not in list before this call.
                    array_name_list();

                    if(edit_create_group.equalsIgnoreCase("paid_group_edit")) {
                        // In edit mode the earliest queued entry is dropped before sending; with
                        // A, B and C queued, only B and C go out.
                        list.remove(0);
                        Log.e("arrray", String.valueOf(list));
                    }




                    // Sends everything; publishing and the success dialog follow from its reply.
                    paid_group_creation();
                }
            }
        });
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // In create mode this is the top add button, and each tap queues the row being left and
        // appends a new one. The listener stays on this button after btn_add is repointed, so
        // later taps on it keep adding rows.
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.e("remove", "removeremove444");
                btn_add1.setVisibility(View.GONE);
                Spinner_terms.setVisibility(View.GONE);
                btn_add2.setVisibility(View.GONE);
                recurring_calcul.setVisibility(View.GONE);
                joining_Date.setVisibility(View.GONE);
                period.setVisibility(View.GONE);

                // Queues the row being left before the references move; on the first add that is
                // the top inputs, which therefore sit at list index 0.
                name_list();
                Log.e("remove", "removeremove555");

                if(Spinner_terms.getVisibility()==View.VISIBLE) {
                    Spinner_terms.setVisibility(View.GONE);

                }
                Spinner_terms.setVisibility(View.GONE);
                final View addView = ((LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.paid_group, null);
                Log.e("remove", "removeremove333");

                RelativeLayout rly_back_arrow_edit = addView.findViewById(R.id.rly_back_arrow);
                ImageView img_btn_next_edit = addView.findViewById(R.id.img_btn_next);
                TextView text_spinner_currency = addView.findViewById(R.id.text_spinner_currency);
                Spinner spinner_currency = addView.findViewById(R.id.spinner_currency);
                TextView recurring_edit = addView.findViewById(R.id.recurring);
                TextView one_time_edit = addView.findViewById(R.id.one_time);
                Spinner  Spinner_terms_edit = addView.findViewById(R.id.Spinner_terms);

                  // The shared spinner reference moves to the new row, as the other fields do
                  // below.
                  spinner_multi_terms =  addView.findViewById(R.id.spinner_multi_terms);


                String[] arraySpinner = new String[] {
                        "Monthly",
                        "Fortnightly",
                        "Quarterly",
                        "Half Yearly",
                        "Yearly"
                };
                ArrayAdapter<String> adapter = new ArrayAdapter<>(CreatePaidGroup.this,
                        android.R.layout.simple_spinner_item, arraySpinner);

                spinner_multi_terms.setAdapter(adapter);
                spinner_multi_terms.setAdapter(adapter);
                spinner_multi_terms.setOnItemSelectedListener (new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        String type = adapterView.getItemAtPosition(i).toString();
                        terms_name = spinner_multi_terms.getItemAtPosition(spinner_multi_terms.getSelectedItemPosition()).toString();

                        positionn = spinner_multi_terms.getSelectedItemPosition();
                        Log.e("adapt", String.valueOf(terms_name));
                        Log.e("spinner", String.valueOf(positionn));

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
                TextView multi_cate_price_edit = addView.findViewById(R.id.multi_cate_price);
                enter_name = addView.findViewById(R.id.enter_name);
                enter_amount = addView.findViewById(R.id.enter_amount);
                enter_disc = addView.findViewById(R.id.enter_disc);
                btn_add = addView.findViewById(R.id.add);
                btn_add1 = addView.findViewById(R.id.add_btn_edit);
                btn_add2  = addView.findViewById(R.id.add_btn_edit2);
                joining_Date = addView.findViewById(R.id.Joining_Date);
                period = addView.findViewById(R.id.Period);
                recurring_calcul = addView.findViewById(R.id.recurring_calcul);
                LinearLayout container_edit = addView.findViewById(R.id.container);
                RelativeLayout rlyout_top = addView.findViewById(R.id.rlyout_top);
                TextView txt_team = addView.findViewById(R.id.txt_terms);
                // Hides everything in the copy except the entry fields, term spinner and remove
                // button.
                recurring_calcul.setVisibility(View.GONE);
                joining_Date.setVisibility(View.GONE);
                period.setVisibility(View.GONE);


                btn_add1.setVisibility(View.GONE);
                txt_team.setVisibility(View.GONE);
                btn_add.setVisibility(View.GONE);
                btn_add2.setVisibility(View.GONE);
                rlyout_top.setVisibility(View.GONE);
                rly_back_arrow_edit.setVisibility(View.GONE);
                img_btn_next_edit.setVisibility(View.GONE);
                text_spinner_currency.setVisibility(View.GONE);
                spinner_currency.setVisibility(View.GONE);
                recurring_edit.setVisibility(View.GONE);
                one_time_edit.setVisibility(View.GONE);
                Spinner_terms_edit.setVisibility(View.GONE);
                multi_cate_price_edit.setVisibility(View.GONE);


                // Inside this anonymous listener, this is the listener itself, so the row's hidden
                // add button is wired to this add-row code.
                btn_add.setOnClickListener(this);
                buttonRemove = addView.findViewById(R.id.remove);
                buttonRemove.setVisibility(View.VISIBLE);
                Log.e("remove", "removeremove6666");
                buttonRemove.setOnClickListener(row_remove = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // A row left by an add is queued at its place in list; the newest row is
                        // not, so the row above it is taken off list and read again by Next.
                        int at = container.indexOfChild(addView) + 1;
                        ((LinearLayout) addView.getParent()).removeView(addView);
                         // remove_list runs while the fields still point at the newest row, or at
                         // the removed row when that row was the newest, so it reads that row's
                         // text.
                         remove_list();
                        // Worked case: with list holding top and row0, and rows row0 and row1 on
                        // screen, removing row0 gives at 1, below the size 2, so row0's entry is
                        // dropped. Removing row1 gives at 2, equal to the size, so the fields move
                        // to row0, now child 0, and row0's entry is popped, with its term put back
                        // in terms_name.
                        if (at < list.size()) {
                            list.remove(at);
                        } else {
                            // With only one row there is no row above, so the fields are looked up
                            // from the window's root view instead.
                            View above = at > 1 ? container.getChildAt(at - 2) : container.getRootView();
                            enter_name = above.findViewById(R.id.enter_name);
                            enter_amount = above.findViewById(R.id.enter_amount);
                            enter_disc = above.findViewById(R.id.enter_disc);
                            spinner_multi_terms = above.findViewById(R.id.spinner_multi_terms);
                            terms_name = list.remove(list.size() - 1).optString("term", terms_name);
                        }
                        Log.e("remove", "removeremove111");
                        Integer index = (Integer) view.getTag();
                        Log.e("index", String.valueOf(index));
                        Log.e("Delete Id", String.valueOf(index));


                        joining_Date.setVisibility(View.GONE);
                        recurring_calcul.setVisibility(View.GONE);
                        // Hands the add button the field points at to the activity's empty
                        // onClick.
                        btn_add.setOnClickListener(CreatePaidGroup.this);

                    }
                });

                container.addView(addView);

            }
        });
    }
    /**
     * Loads the currency list and fills the currency spinner; in edit mode it preselects the
     * currency whose id matches the saved currency_id.
     */
    private void Currency() {

        SharedPreferences pref = getSharedPreferences("Matrix_Room_Id", Context.MODE_PRIVATE);
        // Saved currency id, empty when none is stored; when no entry's id matches, the first
        // currency stays selected.
        currency_id_edit = pref.getString("currency_id", "");
        Log.e("currency_id_edit", currency_id_edit);

            String url = HowdyUtils.Paid_group_currency(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("currency_api", url);
            StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onResponse(String response) {

                    if (response != null) {
                        Log.e("response", String.valueOf(response));
                        try {

                            JSONObject jsonObject1 = new JSONObject(response);

                            json_curre = jsonObject1.getJSONArray("data");
                            Log.e("currency", String.valueOf(json_curre));
                            Log.e("currency_id_edit", String.valueOf(currency_id_edit));
                            // Defaults to the first currency; in edit mode, if several entries
                            // match the saved id, the last one wins.
                            int selectedIndex = 0;
                            for (int i = 0; i < json_curre.length(); i++) {
                                JSONObject jsonObject = json_curre.getJSONObject(i);
                                Log.e("curren_len", String.valueOf(jsonObject));
                                country_name = jsonObject.getString("currency");
                                Log.e("name", country_name);
                                country_code = jsonObject.getString("currency_code");
                                Log.e("name", country_code);
                                String currencyId = jsonObject.getString("id");
                                Log.e("id", String.valueOf(currencyId));

                                 // The label is the currency name followed by its code in
                                 // brackets, for example Rupee (INR); the spinner listener
                                 // rebuilds the same string to find the id again, so both places
                                 // must keep this format.
                                 country_code_name = country_name +" ("+ country_code+")" ;

                                if (edit_create_group.equalsIgnoreCase("paid_group_edit")) {
                                    if (currencyId.equals(currency_id_edit)) {
                                        selectedIndex = i;
                                        Log.e("cateId", String.valueOf(currencyId));
                                        Log.e("currency_id_edit", String.valueOf(currency_id_edit));

                                    }
                                }

                                // Appended for every entry, keeping spinner positions aligned with
                                // json_curre indexes.
                                items_currency.add(country_code_name);
                            }

                            // A new adapter over the same list replaces the empty one set in
                            // onCreate; setSelection then picks the preselected position, and
                            // curr_id is filled by the spinner listener rather than here.
                            ArrayAdapter adapter2 = new ArrayAdapter(CreatePaidGroup.this, android.R.layout.simple_spinner_dropdown_item, items_currency);
                            spinner_currency.setAdapter(adapter2);

                            spinner_currency.setSelection(selectedIndex);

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


                    // The GET carries no body parameters or extra headers; the access token is
                    // passed to the URL builder instead.
                    return new HashMap<>();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {

                    return new HashMap<String, String>();
                }
            };
            RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
            queue.add(stringRequest);
            // Evicts any cached response for this URL so a later request goes to the network. All
            // calls share one RequestQueue.
            queue.getCache().remove(url);

    }

    /**
     * Builds an entry from the three shared fields and terms_name, appends it to list and passes
     * it to follow_row. Both branches build the same entry: Gold, 10, Access and Monthly give name
     * Gold, amount 10, description Access and term Monthly. Empty fields are queued as empty
     * strings.
     */
    private void name_list()  {

        enter_name_str = enter_name.getText().toString();
        Log.e("name", enter_name_str);
        enter_amount_str = enter_amount.getText().toString();
        Log.e("amount", enter_amount_str);
        enter_disc_str = enter_disc.getText().toString();
        Log.e("disc", enter_disc_str);
        js = new JSONObject();

        if(edit_create_group.equalsIgnoreCase("paid_group_edit")){
            try {

                Log.e("testt", "btn_add14");
                js.put("name", enter_name_str);
                js.put("amount", enter_amount_str);
                js.put("description", enter_disc_str);
                js.put("term", terms_name);
                Log.e("jsss", String.valueOf(js));
                list.add(js);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }else {
            try {

                Log.e("testt", "btn_add1798");
                js.put("name", enter_name_str);
                js.put("amount", enter_amount_str);
                js.put("description", enter_disc_str);
                js.put("term", terms_name);
                Log.e("jsss", String.valueOf(js));
                list.add(js);
                Log.e("jsss_list", String.valueOf(list));

            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.e("list", String.valueOf(list));


        }
        follow_row(js);
    }

    /**
     * Builds and queues an entry just as name_list does, without the mode branch; btn_add2 and
     * Next use it.
     */
    private void array_name_list() {


        enter_name_str = enter_name.getText().toString();
        Log.e("name", enter_name_str);
        enter_amount_str = enter_amount.getText().toString();
        Log.e("amount", enter_amount_str);
        enter_disc_str = enter_disc.getText().toString();
        Log.e("disc", enter_disc_str);
        js = new JSONObject();
        Log.e("disc", "array list");

            try {

                Log.e("disc", "array list111");
                js.put("name", enter_name_str);
                js.put("amount", enter_amount_str);
                js.put("description", enter_disc_str);
                js.put("term", terms_name);
                Log.e("jsss", String.valueOf(js));
                Log.e("disc", "array list222");
                list.add(js);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        Log.e("disc", "array list333");
            Log.e("list", String.valueOf(list));
        Log.e("list_remove", String.valueOf(list));
        // follow_row must run before the shared fields are repointed, since it attaches to
        // whatever they point at now.
        follow_row(js);

    }

    /**
     * Keeps a queued entry in step with the row it was read from, so later changes to that row's
     * name, amount, description or term are sent.
     */
    private void follow_row(final JSONObject entry) {
        // The fields here are the ones the shared references point at, the row just queued. Each
        // edit writes that field's full new text into the matching key, so changing an amount of
        // 10 to 15 sets amount to 15 in the queued entry.
        EditText[] fields = {enter_name, enter_amount, enter_disc};
        String[] keys = {"name", "amount", "description"};
        for (int f = 0; f < fields.length; f++) {
            final String key = keys[f];
            fields[f].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        entry.put(key, s.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Replaces the row's earlier listener; while the entry is still queued, a change here
        // updates only the entry's term and leaves terms_name alone.
        spinner_multi_terms.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Once its entry is taken off list, the row is read again by Next with terms_name.
                if (!list.contains(entry)) terms_name = adapterView.getItemAtPosition(i).toString();
                try {
                    entry.put("term", adapterView.getItemAtPosition(i).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Copies the text of the fields the shared references point at into the static snapshots, then
     * only retags and rewires buttonRemove; list itself is left as it was.
     */
    private void remove_list()  {

        enter_name_str = enter_name.getText().toString();
        Log.e("name", enter_name_str);
        enter_amount_str = enter_amount.getText().toString();
        Log.e("amount", enter_amount_str);
        enter_disc_str = enter_disc.getText().toString();
        Log.e("disc", enter_disc_str);
        // Each pass overwrites the previous tag and listener on the same button, so only the last
        // pass takes effect. With 3 queued entries the button ends tagged 2. An empty list leaves
        // the tag untouched. The listener set here is then replaced by the row's own remove
        // handler again.
        for(int r=0;r<list.size();r++){
            buttonRemove.setTag(Integer.valueOf(r));
            buttonRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Integer index = (Integer) v.getTag();
                    Log.e("index_remove_list", String.valueOf(index));

                            // Integer argument selects remove(Object), not removal by position
                            list.remove(index);
                }
            });
        }
        buttonRemove.setOnClickListener(row_remove);

    }

    /**
     * Deletes one saved membership by id right away; the reply is only logged, and the row is
     * already off the screen whatever the outcome.
     */
    private void delete_category_pricing(String category_id) {

        String url = HowdyUtils.Paid_group_category_delete(LoginSessionManagement.getAccessToken(getApplicationContext()), category_id);
        Log.e("OneonOne_Invite_call", url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.DELETE, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                if (response != null) {
                    Log.e("response", String.valueOf(response));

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


                Map<String, String> params = new HashMap<>();

                params.put("is_submit_for_review", "1");

                params.put("is_active", "1");

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return new HashMap<String, String>();
            }
        };
        RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
        queue.add(stringRequest);
        queue.getCache().remove(url);
    }

    /**
     * Sends the whole paid-group setup in one PUT, then publishes the group once a reply with the
     * saved memberships arrives.
     */
    private void paid_group_creation() {

        // Modal, non-cancelable progress dialog; both reply paths dismiss it unless the activity
        // is finishing.
        final ProgressDialog progressBar = new ProgressDialog(this);
        progressBar.setMessage("Loading...");
        progressBar.setCancelable(false);
        progressBar.show();

        String url = HowdyUtils.Paid_groups(LoginSessionManagement.getAccessToken(getApplicationContext()) , group_id);
        Log.e("OneonOne_Invite_call", url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                if(!isFinishing()){
                    progressBar.dismiss();
                }
                if (response != null) {
                    Log.e("response", String.valueOf(response));
                    try {
                    JSONObject jsonObject = new JSONObject(response);
                        // A reply without group_contact_memberships throws here, which skips
                        // publishing and shows the failure toast.
                        JSONArray ja = jsonObject.getJSONArray("group_contact_memberships");
                        Log.e("ja", String.valueOf(ja));

                        // Each pass overwrites the statics, so they end with the last membership's
                        // values; an empty array leaves them as they were, and publishing still
                        // follows.
                        for (int i = 0; i < ja.length(); i++) {

                            JSONObject json = ja.getJSONObject(i);
                            Log.e("json", String.valueOf(json));
                            response_name = json.getString("name");
                            Log.e("name", response_name);
                            response_amount = json.getString("amount");
                            Log.e("amount", response_amount);
                            response_description = json.getString("description");
                            Log.e("description", response_description);



                        }
                        // Publishing follows only when the saved memberships came back.
                        Group_publish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.toastShort(CreatePaidGroup.this, "Group creation failed");
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A failed request is only logged; the user stays on the form without a message.
                if(!isFinishing()){
                    progressBar.dismiss();
                }
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<>();
                SharedPreferences group = getSharedPreferences("GET_GROUPS", MODE_PRIVATE);

                params.put("group_member_paid_from", "android_mobile");

                // The term label goes out as the code the edit screens send and read back:
                // monthly, biweekly, quarterly, halfyearly or yearly.
                for (JSONObject membership : list) {
                    String term = membership.optString("term");
                    try {
                        // Fortnightly becomes biweekly; every other label loses its spaces and is
                        // lower-cased, so Half Yearly gives halfyearly. The entries in list change
                        // in place, and a code maps to itself, so building the body again yields
                        // the same values.
                        membership.put("term", term.equals("Fortnightly") ? "biweekly" : term.replace(" ", "").toLowerCase());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // ArrayList.toString joins each JSONObject's JSON text, giving a JSON array such
                // as [{"name":"Gold","amount":"10","description":"…","term":"monthly"}, {…}]. An
                // empty list sends [].
                params.put("group_contact_memberships", list.toString());
                Log.e("aaaaa", "aaaaa3333");
                params.put("group_type", group_type);
                params.put("title", title);
                params.put("is_group",is_group);
                params.put("admin_only_post", adminOnlypost);
                params.put("level", "6");
                // Read at send time from GET_GROUPS, unlike the other group settings copied in
                // onCreate.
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
                params.put("is_need_membership", multi_cate_price_value);
                // Whatever id the currency spinner listener last set.
                params.put("currency_id", curr_id);
                params.put("every_mentioned_days", "");
                params.put("is_payment_type", rec_spec_onetime);
                params.put("is_new_members_needed", multi_cate_price_value);
                params.put("is_periodic_membership_fee", is_periodic_membership_fee);
                params.put("terms_and_conditions", "");
                params.put("is_active", "1");
                params.put("is_having_meeting_schedule", "0");
                params.put("user_bank_account_id", "");


                Log.e("group", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                return new HashMap<String, String>();
            }
        };
        // 100 s timeout with one retry; with backoff 1.0 Volley grows the timeout for the retry to
        // 100000 + 100000 × 1.0 = 200000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                1, 1.0f));
        RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
        queue.add(stringRequest);
        queue.getCache().remove(url);
    }
    /**
     * Empty, so every view given the activity as listener ignores taps: the top remove button, the
     * prefilled rows' add buttons, and the add buttons handed over by the btn_add2 and remove
     * handlers.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Publishes the group once its memberships are saved; the parameters decide whether it goes
     * live at once or goes to review.
     */
    private void Group_publish() {

        String url = HowdyUtils.GET_GROUP_PUBLISH(LoginSessionManagement.getAccessToken(getApplicationContext()), group_id);
        Log.e("OneonOne_Invite_call", url);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.PUT, url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                if (response != null) {


                    Log.e("response", String.valueOf(response));

                    try {
                        JSONObject jsonObject = new JSONObject(response);



                        // The success dialog is shown only for a JSON response without an
                        // "error" key; a response carrying one is logged, reported, and the user
                        // stays here.
                        if(jsonObject.has("error")){
                            Log.e("error", String.valueOf(jsonObject.opt("error")));
                            CommonUtils.toastShort(CreatePaidGroup.this, "Group could not be published");
                            return;
                        }
                        // Cannot be dismissed by a touch outside; OK opens the group list and
                        // finishes this screen, the only way out after a successful publish.
                        final Dialog dialog = new Dialog(CreatePaidGroup.this);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_dialog_box);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);

                        ImageView imageView_success = dialog.findViewById(R.id.imageView_success);
                        TextView textView_howdy = dialog.findViewById(R.id.textView_howdy);
                        TextView textView_display_msg = dialog.findViewById(R.id.textView_display_msg);
                        RelativeLayout rly_button_ok = dialog.findViewById(R.id.rly_button_ok);

                        Window window = dialog.getWindow();
                        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        textView_display_msg.setText("Group created successfully");

                        rly_button_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                Intent intent = new Intent(CreatePaidGroup.this, GroupViewList.class);
                                startActivity(intent);
                                finish();
                            }
                        });
                        dialog.show();

                    } catch (JSONException e) {
                        // A reply that is not JSON shows nothing and leaves the user on this
                        // screen.
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network errors are only logged; the user gets no message.
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {


                Map<String, String> params = new HashMap<>();


                // privacy_id 3 makes the group active without review; any other value submits it
                // for review and leaves it inactive.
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

                return new HashMap<String, String>();
            }
        };
        RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
        queue.add(stringRequest);
        queue.getCache().remove(url);
    }


    /**
     * Not registered on any spinner in this class; each spinner has its own listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
