/*
 * Loads a group's saved membership prices into editable rows, lets the user change currency,
 * payment type and fee basis, and saves the rows back to the server. onCreate reads saved
 * preferences, binds views and starts several Volley requests; their callbacks fill the first
 * fixed row, append further rows, fill the currency spinner and record whether the payout email is
 * verified. Rows live as children of scrollview_llayout: add, add_data and the recurring/one-time
 * switches add or trim them, and display walks them to build the JSON list that
 * paid_group_creation sends before Group_publish. Fields such as rec_spec_onetime, currency_type,
 * curr_id and email_verification_message carry choices between listeners and callbacks, and many
 * are static, so they outlive one instance. A save in a currency other than INR goes ahead only
 * after the email check has marked the address verified, possibly through the OTP dialogs.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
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
 * Edits the membership price rows of a paid group and saves them. Group fields come from the
 * "GET_GROUPS" preferences; payment settings, description and ages from "Matrix_Room_Id". Saving
 * sends one PUT with all rows, then a publish PUT.
 */
public class Edit_Paid_Group_Activity extends Activity {

	/**
	 * Set to this instance in onCreate; the OK buttons of the publish result dialog call finish()
	 * on it. Because it is static, it points at whichever instance ran onCreate last.
	 */
	public static Activity activity;
	RelativeLayout rly_back_arrow, btn_edit ,
			rlyout_bottom_event_type, rlyout_bottom_ticket_add, btn_inr,
			btn_usd, rlyout_bottom_category, email_edit_field;

	ImageView img_btn_save;
	/**
	 * Filled from the user object in the group details reply and copied into
	 * edittext_email_editfield.
	 */
	String user_email_id = "";
	public static String email_id;
	/**
	 * Holds "" until Email_verfication answers, then "Email_verfied" or "Email_not_verfied";
	 * emailverification_call and otp_verification_call can also set "Email_verfied". For non-INR
	 * rows, display builds rows only on "Email_verfied" and shows the OTP prompt only on
	 * "Email_not_verfied", so while it is "" a save sends nothing.
	 */
	String email_verification_message = "";
	/**
	 * Label of the chosen currency button. It starts as txt_inr's layout text and is replaced on
	 * each button tap. display compares it with "INR" to pick the save path, and
	 * emailverification_call sends it as is_currency.
	 */
	String currency_type = "";
	ImageView img_inside_title;
	ImageView img_btn_add, img_btn_add1;

	/**
	 * Each removed saved row appends its id and a comma, so removing ids 12 and 15 leaves
	 * "12,15,".
	 */
	StringBuilder builder_delete_ids;
	Spinner edt_txt_seats, spinner_currency;
	EditText edt_txt_type, edt_txt_price, edittext_email_editfield;
	TextView txt_terms, textView_ticket_id, txt_inr, txt_usd,
			text_spinner_currency, recurring, one_time,Joining_Date,
			Period,recurring_calcul;

	JSONObject js;
	/**
	 * Text of the JSON array of rows built by display. paid_group_creation's params read it as
	 * group_contact_memberships, and eventEdit_Ticket_add sends it as its body.
	 */
	String json_ticket_array;

	ArrayList<String> CategoryName;

	/**
	 * Currency id saved under "currency_id" in Matrix_Room_Id; Currency preselects the spinner
	 * entry whose id equals it.
	 */
	public static String currency_id_edit;
	String event_id;

	String delete, ev_address;
	/**
	 * Holds the body text last produced by eventEdit_Ticket_add's getBody.
	 */
	String finalJsonObjectForVol;
	LinearLayout linearLayoutForm, scrollview_llayout;
	/**
	 * terms_name is overwritten by every period spinner listener with the selected label. display
	 * uses its own local variable of the same name instead.
	 */
	public static String recurring_terms_name, terms_name;
	/**
	 * Selected period index, written by the same listeners as terms_name.
	 */
	int positionn;
	/**
	 * Reassigned both by group_invite_contact (invite list) and by view_ticket_data (memberships),
	 * so it holds whichever reply was handled last.
	 */
	JSONArray jsonArray;
	/**
	 * jsonObject holds the details reply's data object and jsonObject2 the membership entry being
	 * read; view_ticket_data sets both.
	 */
	JSONObject jsonObject,jsonObject2;
	/**
	 * Currency list from the Currency reply, null until that reply. The currency spinner listener
	 * scans it to turn a selected label into an id.
	 */
	JSONArray json_curre;
	/**
	 * Copied from the GET_GROUPS preferences in onCreate (is_payment_type from Matrix_Room_Id),
	 * and paid_group_creation sends them back unchanged. Being static, they keep the values loaded
	 * last.
	 */
	public static String title, adminOnlypost, categ, subcateg,
			guestinvite, group_id, privacy_id, is_payment_type, is_group,group_type,is_paid_group;
	public static String enter_amount_str, enter_disc_str, enter_name_str;
	/**
	 * Integer flags from GET_GROUPS. Group_publish sends them for groups whose privacy_id is not
	 * "3" and uses them to pick the result message.
	 */
	int is_active,is_review;

	private static Pattern EMAIL_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
					+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
	public static String matrix_room_id;
	/**
	 * curr_id is the id sent as currency_id. The spinner listener sets it only when a list label
	 * matches the selection; otherwise it keeps its earlier static value. The other fields are
	 * scratch values overwritten while the list is scanned.
	 */
	public static String curr_name, curr_id, country_code,
			country_name, country_code_name, curr_idd;

	/**
	 * Payment type: "1" is recurring and "3" is one-time. It starts from the saved is_payment_type
	 * and changes with the recurring and one_time buttons. It decides whether rows show a period
	 * spinner and whether display sends a term, and it is sent as is_payment_type.
	 */
	String rec_spec_onetime = "";
	String single_multi = "";
	/**
	 * "0" selects Joining_Date and "1" Period. Loaded from preferences, toggled by those buttons
	 * and sent as is_periodic_membership_fee.
	 */
	String is_periodic_membership_fee = "";
	/**
	 * Spinner labels of the form "currency (code)", appended by Currency in reply order.
	 */
	ArrayList<String> items_currency = new ArrayList<String>();
	/**
	 * Period labels shown in every row spinner. display maps them to monthly, biweekly, quarterly,
	 * halfyearly and yearly. view_ticket_data renames biweekly to Fortnightly, and the other terms
	 * match case-insensitively, so "halfyearly" selects index 3.
	 */
	String itemsWeek[] = { "Monthly", "Fortnightly", "Quarterly", "HalfYearly", "Yearly"};
	/**
	 * Set to "1" in onCreate and sent as is_need_membership.
	 */
	String multi_cate_price_value = "";


	/**
	 * Binds views, loads saved group fields and starts the invite, details, currency and
	 * membership requests. Volley delivers their replies later on the main thread, after onCreate
	 * has returned, and those replies fill the form.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_paid_group);
		group_invite_contact();
		activity = this;

		// Starts empty for each instance; the minus buttons of rows built by add_data append
		// removed ids to it.
		builder_delete_ids = new StringBuilder();
		// Keys missing from GET_GROUPS give "" for strings and 0 for ints, and paid_group_creation
		// sends those values as they are.
		SharedPreferences preferences = getSharedPreferences("GET_GROUPS",
				MODE_PRIVATE);
		title = preferences.getString("title", "");
		adminOnlypost = preferences.getString("adminOnlypost", "");
		categ = preferences.getString("categ", "");
		subcateg = preferences.getString("subcateg", "");
		guestinvite = preferences.getString("guestinvite", "");
		group_id = preferences.getString("group_id", "");
		privacy_id = preferences.getString("privacy_id", "");
		group_type = preferences.getString("group_type", "");
		is_paid_group = preferences.getString("is_paid_group", "");
		is_group = preferences.getString("is_group", "");
		// Read as an int, unlike the string fields. A missing key gives 0, which leads
		// Group_publish to the review-request message unless privacy_id is "3".
		is_active = preferences.getInt("is_active", 0);
		Log.e("is_active", String.valueOf(is_active));
		is_review = preferences.getInt("is_review", 0);
		Log.e("is_review", String.valueOf(is_review));

		// The second preference file supplies the payment settings; paid_group_creation reads
		// description and age limits from it again when it builds the PUT.
		SharedPreferences preferences1 = getSharedPreferences(
				"Matrix_Room_Id", MODE_PRIVATE);
		is_payment_type = preferences1.getString("is_payment_type", "");
		is_periodic_membership_fee = preferences1.getString("is_periodic_membership_fee", "");
		Log.e("membership_fee_edit", is_periodic_membership_fee);
		// The saved type becomes the working choice; the recurring and one-time buttons can change
		// it before saving.
		rec_spec_onetime = is_payment_type;
		multi_cate_price_value  ="1";

		img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
		// With a partner id, Picasso loads the session logo URL into the title image; both
		// branches leave the image visible.
		if (CommonUtils.partner_id != 0) {
			Picasso.with(getApplicationContext())
					.load(LoginSessionManagement.getLogoUrl(getApplicationContext()))
					.into(img_inside_title);
			img_inside_title.setVisibility(View.VISIBLE);
			Log.e("logo_url", "");
		} else {
			img_inside_title.setVisibility(View.VISIBLE);
		}
		// The click is posted to the main looper instead of made now, because recurring, one_time
		// and their listeners are assigned further down. The runnable runs after onCreate returns,
		// so the listener applies the saved type as if the user had tapped it.
		if (rec_spec_onetime.equalsIgnoreCase("1")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					recurring.performClick();
				}
			}, 0);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					one_time.performClick();
				}
			}, 0);
		}
		// Same deferred click for the fee basis: "0" picks Joining_Date, and any other value,
		// including "", picks Period.
		if (is_periodic_membership_fee.equalsIgnoreCase("0")) {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Joining_Date.performClick();
				}
			}, 0);
		} else {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					Period.performClick();
				}
			}, 0);
		}
		rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
		img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
		rlyout_bottom_event_type = (RelativeLayout) findViewById(R.id.rlyout_bottom_event_type);
		rlyout_bottom_ticket_add = (RelativeLayout) findViewById(R.id.rlyout_bottom_ticket_add);
		rlyout_bottom_category = (RelativeLayout) findViewById(R.id.rlyout_bottom_category);
        edt_txt_type = (EditText) findViewById(R.id.edt_txt_type);
		edt_txt_price = (EditText) findViewById(R.id.edt_txt_price);
		edt_txt_seats = (Spinner) findViewById(R.id.edt_txt_seats);
		img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
		img_btn_add1 = (ImageView) findViewById(R.id.img_btn_add1);
		textView_ticket_id = (TextView) findViewById(R.id.textView_ticket_id);
		btn_inr = (RelativeLayout) findViewById(R.id.btn_inr);
		btn_usd = (RelativeLayout) findViewById(R.id.btn_usd);
		email_edit_field = (RelativeLayout) findViewById(R.id.email_edit_field);
		edittext_email_editfield = (EditText) findViewById(R.id.edittext_email_editfield);
		btn_edit = (RelativeLayout) findViewById(R.id.btn_edit);
		// The dialog that edits the payout email is built in this button's listener, and the
		// button starts hidden.
		btn_edit.setVisibility(View.GONE);
		txt_inr = (TextView) findViewById(R.id.txt_inr);
		txt_usd = (TextView) findViewById(R.id.txt_usd);
		text_spinner_currency = (TextView) findViewById(R.id.text_spinner_currency);
		spinner_currency = (Spinner) findViewById(R.id.spinner_currency);
		txt_terms = (TextView) findViewById(R.id.txt_terms);
		recurring = (TextView) findViewById(R.id.recurring);
		one_time = (TextView) findViewById(R.id.one_time);
		recurring_calcul = (TextView) findViewById(R.id.recurring_calcul);
		Joining_Date = (TextView) findViewById(R.id.Joining_Date);
		Period = (TextView) findViewById(R.id.Period);

		// Both calls only enqueue requests. Their replies later set the email, the USD lock, the
		// verification state and the currency spinner.
		viewEvent_details();
		Currency();
		// No reply has arrived yet, so txt_inr still shows its layout text and currency_type
		// starts as that label.
		currency_type = txt_inr.getText().toString().trim();
		// Equal labels show only the INR button; different labels show both buttons.
		if (txt_inr.getText().toString().trim()
				.equals(txt_usd.getText().toString().trim())) {
			btn_inr.setVisibility(View.VISIBLE);
			btn_usd.setVisibility(View.GONE);
		} else {
			btn_inr.setVisibility(View.VISIBLE);
			btn_usd.setVisibility(View.VISIBLE);
		}
		// If the session's stored currency equals the starting label, the USD button is made
		// unclickable and disabled. viewEvent_details can enable it again when the group address
		// does not contain "India".
		if (LoginSessionManagement.getcurrency(getApplicationContext())
				.toString().trim().equals(currency_type)) {
			btn_usd.setFocusableInTouchMode(false);
			btn_usd.setFocusable(false);
			btn_usd.setClickable(false);
			btn_usd.setEnabled(false);
		}
		// Starts with the still-empty items_currency list; Currency replaces this adapter once the
		// labels arrive.
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayAdapter adapter = new ArrayAdapter(this,
			    android.R.layout.simple_spinner_item, items_currency);
		spinner_currency.setAdapter(adapter);
		Log.e("adapt", String.valueOf(adapter));
		Log.e("spinner", String.valueOf(spinner_currency));
		// The listener belongs to the spinner, not the adapter, so it survives Currency's adapter
		// swap and handles the selection Currency sets.
		spinner_currency
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						String selectedItemText = (String) parent
								.getItemAtPosition(position);
						curr_name = (String) spinner_currency
								.getItemAtPosition(spinner_currency
										.getSelectedItemPosition());
						Log.e("adapt", String.valueOf(curr_name));
						Log.e("spinner", String.valueOf(spinner_currency));
						try {
							// Scans every entry, rebuilding the label "currency (code)" and
							// comparing it with the selection. For an entry with currency "Euro",
							// code "EUR" and id "2", selecting "Euro (EUR)" sets curr_id to "2". A
							// JSON error stops the scan, and the stack trace is printed.
							for (int i = 0; i < json_curre.length(); i++) {
								JSONObject jsonObj = json_curre.getJSONObject(i);
								country_name = jsonObj.getString("currency");
								Log.e("name", country_name);
								country_code = jsonObj.getString("currency_code");
								country_code_name = country_name + " "
										+ "(" + country_code + ")";
								curr_idd = jsonObj.getString("id");
								country_code_name = country_name + " " + "("
										+ country_code + ")";
								Log.e("name", country_code);
								if (curr_name.equalsIgnoreCase(country_code_name)) {
									curr_id = jsonObj.getString("id");
                                    Log.e("curr_idid", String.valueOf(id));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

		// Switching to recurring gives the first row's spinner the period labels, shows the period
		// controls and removes every row after the first child, so rows built under the other type
		// are discarded.
		recurring.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				spinner_multi_terms();
				rec_spec_onetime = "1";
				recurring.setBackgroundResource(R.drawable.bg_event_type_fill_color);
				recurring.setTextColor(Color.parseColor("#ffffff"));
				one_time.setBackgroundResource(R.drawable.linear_border_grey_curved);
				one_time.setTextColor(Color.parseColor("#3e6402"));
				recurring_calcul.setVisibility(View.VISIBLE);
				Joining_Date.setVisibility(View.VISIBLE);
				Period.setVisibility(View.VISIBLE);
				edt_txt_seats.setVisibility(View.VISIBLE);
				// Keeps only the first child, removing from the end so the remaining indexes do
				// not shift. linearLayoutForm is assigned by add, which runs before any deferred
				// click.
				while (linearLayoutForm.getChildCount() > 1) {
					linearLayoutForm.removeView(linearLayoutForm
							.getChildAt(linearLayoutForm.getChildCount() - 1));
				}
			}
		});
		// One-time hides the period controls and the first row's spinner and sets type "3".
		// display then sends an empty term for every row.
		one_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recurring_calcul.setVisibility(View.GONE);
				Joining_Date.setVisibility(View.GONE);
				Period.setVisibility(View.GONE);

				rec_spec_onetime = "3";
				one_time.setBackgroundResource(R.drawable.bg_event_type_fill_color);
				one_time.setTextColor(Color.parseColor("#ffffff"));
				recurring.setBackgroundResource(R.drawable.linear_border_grey_curved);
				recurring.setTextColor(Color.parseColor("#3e6402"));
				edt_txt_seats.setVisibility(View.GONE);
				while (linearLayoutForm.getChildCount() > 1) {
					linearLayoutForm.removeView(linearLayoutForm
							.getChildAt(linearLayoutForm.getChildCount() - 1));
				}
			}
		});

		// The fee-basis buttons only record the choice and swap styles; nothing is sent until
		// paid_group_creation reads is_periodic_membership_fee.
		Joining_Date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_periodic_membership_fee = "0";
				Joining_Date.setBackgroundResource(R.drawable.bg_event_type_fill_color);
				Joining_Date.setTextColor(Color.parseColor("#ffffff"));
				Period.setBackgroundResource(R.drawable.linear_border_grey_curved);
				Period.setTextColor(Color.parseColor("#3e6402"));

			}
		});
		Period.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				is_periodic_membership_fee = "1";
				Period.setBackgroundResource(R.drawable.bg_event_type_fill_color);
				Period.setTextColor(Color.parseColor("#ffffff"));
				Joining_Date.setBackgroundResource(R.drawable.linear_border_grey_curved);
				Joining_Date.setTextColor(Color.parseColor("#3e6402"));

			}
		});
		// The USD button shows the email row, since display lets non-INR saves through only once
		// the email is verified, and it takes its label as currency_type.
		btn_usd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_usd.setBackgroundColor(Color.parseColor("#04B431"));
				btn_inr.setBackgroundColor(Color.parseColor("#BDBDBD"));
				email_edit_field.setVisibility(View.VISIBLE);
				currency_type = txt_usd.getText().toString().trim();

			}
		});
		// INR hides the email row; display builds INR rows without looking at the email state.
		btn_inr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_usd.setBackgroundColor(Color.parseColor("#BDBDBD"));
				btn_inr.setBackgroundColor(Color.parseColor("#04B431"));
				email_edit_field.setVisibility(View.GONE);
				currency_type = txt_inr.getText().toString().trim();

			}
		});

		// The dialog starts with the activity's current email text. Submit checks the address
		// against EMAIL_PATTERN and, if it matches, posts it through emailverification_call.
		btn_edit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// custom dialog
				final Dialog dialog = new Dialog(Edit_Paid_Group_Activity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_enter_paypal_emailid);
				// set the custom dialog components - text, image and button
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				ImageView img_icon_cancel = (ImageView) dialog
						.findViewById(R.id.img_icon_cancel);
				final EditText edittext_email_editfield = (EditText) dialog
						.findViewById(R.id.edittext_email_editfield);
				RelativeLayout btn_email_submit = (RelativeLayout) dialog
						.findViewById(R.id.btn_email_submit);
				edittext_email_editfield.setText(Edit_Paid_Group_Activity.this.edittext_email_editfield
						.getText().toString().trim());

				img_icon_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.cancel();
					}
				});
				btn_email_submit.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (validateEmailAddress(edittext_email_editfield
								.getText().toString().trim())
								&& !edittext_email_editfield.getText()
										.toString().trim().equals("")) {
							dialog.cancel();
							String email_id = edittext_email_editfield.getText().toString().trim();
							emailverification_call(email_id);

						} else {
							Toast.makeText(getApplicationContext(),
									"Please enter Valid Email",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
				dialog.show();
			}
		});

		// Both add buttons get the same behavior. add also assigns linearLayoutForm, which the
		// recurring and one-time listeners use when their deferred clicks run.
		add(Edit_Paid_Group_Activity.this, img_btn_add);
		add(Edit_Paid_Group_Activity.this, img_btn_add1);
		// Fetches saved memberships. The reply fills the first row and appends one removable row
		// for each further membership.
		view_ticket_data();
		rlyout_bottom_event_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});



		// Back arrow click listener
		rly_back_arrow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Save button click listener
		img_btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// otp_verification_call makes the same call after a successful OTP, so a save
				// stopped for email verification continues from the start.
				display(Edit_Paid_Group_Activity.this, img_btn_save);
			}
		});

		rlyout_bottom_category.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
	
	}

	/**
	 * Returns whether the whole string matches EMAIL_PATTERN, and shows a toast itself when it
	 * does not.
	 */
	private boolean validateEmailAddress(String emailAddress) {
		Matcher matcher = EMAIL_PATTERN.matcher(emailAddress);
		boolean is_email = matcher.matches();
		if (is_email) {
			return true;
		} else {
			Toast.makeText(getApplicationContext(),
					"Please enter Valid Email", Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	/**
	 * POSTs the address and currency. "Error" equal to "false" opens the OTP dialog. Any other
	 * value marks the email as "Email_verfied" without an OTP. Network errors show a short
	 * toast.
	 */
	private void emailverification_call(final String email_id1) {
		// Stores the address in the static email_id before the request; the reply callbacks use
		// the final parameter instead.
		email_id = email_id1;
		String url = HowdyUtils
				.Email_Verification(
						LoginSessionManagement
								.getAccessToken(getApplicationContext()),
						LoginSessionManagement.getUserId(getApplicationContext()));
		// Posted as the form fields paypal_email_id and is_currency. A reply that is not JSON, or
		// lacks Error or message, throws inside the try; the stack trace is printed and nothing
		// else happens.
		StringRequest request = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(String response) {
						if (response != null) {
							try {
								JSONObject json = new JSONObject(response);
								String Error = json.getString("Error");
								String message = json.getString("message");
								// Error "false" opens the OTP dialog. The email field is refilled
								// first, so that dialog's Resend button can read the same address
								// back.
								if (json.getString("Error").equals("false")) {
									CommonUtils.toastShort(
											Edit_Paid_Group_Activity.this,
											json.getString("message"));
									edittext_email_editfield
											.setText(email_id1);
									optMethod_call();

								} else {
									edittext_email_editfield
											.setText(email_id1);
									email_verification_message = "Email_verfied";
									CommonUtils.toastShort(
											Edit_Paid_Group_Activity.this,
											json.getString("message"));
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						CommonUtils.toastShort(Edit_Paid_Group_Activity.this,
								"Unable to verify email. Please try again");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("paypal_email_id", email_id1);
				parms.put("is_currency", currency_type);
				return parms;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		// Enqueued on the shared queue from CommonUtils. Any cached entry under this URL is
		// removed right after, and every request in this class does the same.
		RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
		queue.add(request);
		queue.getCache().remove(url);
	}

	/**
	 * OTP dialog. Submit checks a non-empty code (otp_verification_call). Resend closes it and reruns
	 * emailverification_call with the address the success branch wrote into
	 * edittext_email_editfield.
	 */
	private void optMethod_call() {
		// custom dialog
		final Dialog dialog = new Dialog(Edit_Paid_Group_Activity.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_enter_paypal_otp);
		// set the custom dialog components - text, image and button
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		ImageView img_icon_cancel = (ImageView) dialog
				.findViewById(R.id.img_icon_cancel);
		final EditText edittext_otp_editfield = (EditText) dialog
				.findViewById(R.id.edittext_otp_editfield);
		RelativeLayout btn_otp_submit = (RelativeLayout) dialog
				.findViewById(R.id.btn_otp_submit);
		RelativeLayout btn_otp_resend = (RelativeLayout) dialog
				.findViewById(R.id.btn_otp_resend);

		img_icon_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		btn_otp_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank code keeps the dialog open. Otherwise the dialog closes before the
				// check, so a failed check can open a fresh one.
				if (edittext_otp_editfield.getText().toString().trim().equals("")) {
					Toast.makeText(getApplicationContext(),"Enter Valid OTP",Toast.LENGTH_SHORT).show();
				} else {
					dialog.cancel();
					otp_verification_call(edittext_otp_editfield.getText().toString().trim());
				}

			}
		});
		btn_otp_resend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				String email_id = edittext_email_editfield
						.getText().toString().trim();
				emailverification_call(email_id);

			}
		});
		dialog.show();
	}

	/**
	 * Looks up invites for the saved roomId. If the reply's data array holds any entry, the
	 * recurring and one-time buttons stop responding to taps; an empty array leaves them as they
	 * are.
	 */
	private void group_invite_contact() {
		SharedPreferences settings55 = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE);
		String room_id = settings55.getString("roomId", "");

		String groupInvitesUrl = HowdyUtils.group_contact_invites(LoginSessionManagement.getAccessToken(getApplicationContext()),room_id);
		Log.e("group_contact_invites", groupInvitesUrl);
		final ProgressDialog dialog;
		dialog = new ProgressDialog(Edit_Paid_Group_Activity.this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		StringRequest request55 = new StringRequest(Request.Method.GET, groupInvitesUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A reply starting with "<HTML>" is not parsed; only the progress dialog
						// is dismissed.
						if (response != null && !response.startsWith("<HTML>")) {
							Log.e("group_con_invites_res", response);
							if (!isFinishing()) {
								dialog.dismiss();
							}
							Log.e("eventBuyUrl1", response);
							try {
								JSONObject jsonResponse = new JSONObject(response);
								Log.e("eventBuyUrl2", String.valueOf(jsonResponse));
								// getJSONObject throws when "error" is absent, which jumps to the
								// catch before "data" is checked, so the buttons are locked only
								// for replies that carry both keys.
								JSONObject error = jsonResponse
										.getJSONObject("error");
								Log.e("error", "error");

								if (jsonResponse.has("data")) {
									Log.e("eventBuyUrl3", "eventBuyUrl3");
									jsonArray = jsonResponse.getJSONArray("data");
									Log.e("eventBuyUrl3", String.valueOf(jsonArray));
									if (jsonArray.length()==0) {
										Log.e("eventBuyUrl3", String.valueOf(jsonArray.length()));
									} else {
										recurring.setClickable(false);
										one_time.setClickable(false);
									}


								}

								if (error.getString("code").equals("0")) {

									Log.e("eventBuyUrl3", String.valueOf(jsonResponse));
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
				// Network failures only dismiss the progress dialog.
				if (error != null) {
					if (!isFinishing()) {
						dialog.dismiss();
					}

				}
			}
		});

		RequestQueue requestQueue55 = CommonUtils.requestQueue(getApplicationContext());
		requestQueue55.add(request55);
		requestQueue55.getCache().remove(groupInvitesUrl);
	}

	/**
	 * Posts the code as paypal_otp. Error "false" marks the email verified and runs display again;
	 * any other value shows the server message and opens a new OTP dialog.
	 */
	private void otp_verification_call(final String otp) {
		final ProgressDialog dialog;
		dialog = new ProgressDialog(Edit_Paid_Group_Activity.this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		String url = HowdyUtils
				.Otp_Verification(
						LoginSessionManagement
								.getAccessToken(getApplicationContext()),
						LoginSessionManagement.getUserId(getApplicationContext()));
		StringRequest request = new StringRequest(Method.POST, url,
				new Response.Listener<String>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(String response) {
						if (response != null) {
							if (!isFinishing()) {
								dialog.dismiss();
							}
							try {
								JSONObject json = new JSONObject(response);
								String Error = json.getString("Error");
								String message = json.getString("message");
								if (json.getString("Error").equals("false")) {
									CommonUtils.toastShort(
											Edit_Paid_Group_Activity.this,
											json.getString("message"));
									// This must be set before display runs, because display reads
									// this value for each non-INR row.
									email_verification_message = "Email_verfied";
									display(Edit_Paid_Group_Activity.this,
											img_btn_save);
								} else {
									CommonUtils.toastShort(
											Edit_Paid_Group_Activity.this,
											json.getString("message"));
									optMethod_call();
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
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("paypal_otp", otp);
				return parms;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
		queue.add(request);
		queue.getCache().remove(url);
	}


	/**
	 * Fetches the currency list and preselects the entry whose id equals the saved currency_id.
	 */
	private void Currency() {
		SharedPreferences settings = getSharedPreferences("Matrix_Room_Id",
				MODE_PRIVATE);
		currency_id_edit = settings.getString("currency_id", "");
		Log.e("currency_id_edit", currency_id_edit);
		String currency_url = HowdyUtils.Paid_group_currency(LoginSessionManagement
				.getAccessToken(getApplicationContext()));
		Log.e("currency_api", currency_url);
		StringRequest currency = new StringRequest(Method.GET, currency_url,
				new Response.Listener<String>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(String response) {
						if (response != null) {
							Log.e("response", String.valueOf(response));
							try {
								JSONObject jsonObj = new JSONObject(response);
								json_curre = jsonObj.getJSONArray("data");
								Log.e("currency", String.valueOf(json_curre));
								// Stays 0 when no id matches, so the first entry is then selected.
								int SelectedIndex = 0;

								for (int i = 0; i < json_curre.length(); i++) {
									JSONObject obj = json_curre.getJSONObject(i);
									Log.e("curren_len", String.valueOf(obj));
									country_name = obj.getString("currency");
									Log.e("name", country_name);
									String id = obj.getString("id");
									Log.e("id", String.valueOf(id));
									country_code = obj.getString("currency_code");
									Log.e("name", country_code);
									// Built the same way as in the spinner listener, and the two
									// must match for the id lookup to work; currency "Euro" with
									// code "EUR" gives "Euro (EUR)".
									country_code_name = country_name + " " + "("+ country_code + ")";
									if (id.equals(currency_id_edit)) {
										Log.e("cateId", String.valueOf(id));
										Log.e("currency_id_edit",
												String.valueOf(currency_id_edit));
										SelectedIndex = i;
									}
									// Appended in reply order, so spinner position i matches entry
									// i as long as the list started empty.
									items_currency.add(country_code_name);
								}
								spinner_currency
										.setAdapter(new ArrayAdapter<String>(
												Edit_Paid_Group_Activity.this,
												android.R.layout.simple_spinner_dropdown_item,
												items_currency));
								// The spinner listener then handles the selection and resolves
								// curr_id from json_curre, which was set just above.
								spinner_currency.setSelection(SelectedIndex);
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
			// No params and no extra headers are added to this GET.
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<String, String>();
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
		queue.add(currency);
		queue.getCache().remove(currency_url);
	}

	/**
	 * Gives the first row's spinner a fresh period adapter and listener; the recurring button
	 * calls it on every tap.
	 */
	private void spinner_multi_terms() {

		ArrayAdapter<Object> Ad = new ArrayAdapter(Edit_Paid_Group_Activity.this,
				android.R.layout.simple_spinner_item, itemsWeek);
		edt_txt_seats.setAdapter(Ad);
		Log.e("itemfffs", String.valueOf(itemsWeek.length));
		edt_txt_seats.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
					// Writes the static terms_name and positionn; display reads each row's spinner
					// directly instead.
					terms_name = String.valueOf(edt_txt_seats.getItemAtPosition(position));
					positionn = edt_txt_seats.getSelectedItemPosition();
					Log.e("edt_txt_seatsadapt", String.valueOf(terms_name));
					Log.e("spinner", String.valueOf(positionn));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	/**
	 * Reads the group details for the saved roomId. When the error code is "0" and data is
	 * present, it prefills the email field, sets the USD button by whether the address contains
	 * "India", and then starts Email_verfication.
	 */
	private void viewEvent_details() {
		SharedPreferences preferences = getSharedPreferences("Matrix_Room_Id",MODE_PRIVATE);
		String ViewListUrl = HowdyUtils.Group_View_list_data(
				LoginSessionManagement.getAccessToken(getApplicationContext()),
				preferences.getString("roomId",""));
		Log.e("event_viewlist_data_url", ViewListUrl);
		final ProgressDialog dialog;
		dialog = new ProgressDialog(Edit_Paid_Group_Activity.this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		StringRequest viewListRequest;
		viewListRequest = new StringRequest(Method.GET, ViewListUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null && !response.startsWith("<HTML>")) {
							Log.e("onResponse", response);
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Each getString throws when its key is missing, which abandons
								// the whole parse. Email_verfication is then not started, and
								// email_verification_message stays "".
								String error = jsonObject.getJSONObject("error").getString("code");
								String message = jsonObject.getJSONObject("error").getString("message");
								if (error.equals("0")) {
									if (jsonObject.has("data")) {
										JSONObject json_data = jsonObject.getJSONObject("data");
										String id = json_data.getString("id");
										String title = json_data.getString("title");
										String desp = json_data.getString("description");
										ev_address = json_data.getString("address");
										String is_active = json_data.getString("is_active");
										String guest_invite = json_data.getString("guest_invite");
										String is_paid = json_data.getString("is_paid");
										String is_guest = json_data.getString("is_guest");
										String event_desc = json_data.getString("event_description");
										String event_web_url = json_data.getString("website_url");

										// The owner's email from the nested user object prefills
										// the payout email field that the OTP prompt later
										// resends.
										JSONObject user_data = json_data.getJSONObject("user");
										user_email_id = user_data.getString("email");
										edittext_email_editfield.setText(user_email_id);

										if (Edit_Paid_Group_Activity.this.ev_address.contains("India")) {
											btn_usd.setFocusableInTouchMode(false);
											btn_usd.setFocusable(false);
											btn_usd.setClickable(false);
											btn_usd.setEnabled(false);
										} else {
											btn_usd.setFocusableInTouchMode(true);
											btn_usd.setFocusable(true);
											btn_usd.setClickable(true);
											btn_usd.setEnabled(true);
										}
										Email_verfication();
									}
								} else {
									Toast.makeText(getApplicationContext(), message,
											Toast.LENGTH_SHORT).show();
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
		RequestQueue requestQueue5 = CommonUtils.requestQueue(getApplicationContext());
		requestQueue5.add(viewListRequest);
		requestQueue5.getCache().remove(ViewListUrl);
	}


	/**
	 * GETs the verification state for CommonUtils.event_id. It stores "Email_verfied" when Error
	 * is "false" and "Email_not_verfied" otherwise; network failures and unparsable replies leave
	 * the value unchanged.
	 */
	private void Email_verfication() {
		String emailveri = HowdyUtils
				.Verification_email(
						LoginSessionManagement
								.getAccessToken(getApplicationContext()),
						CommonUtils.event_id);
		final ProgressDialog dialog;
		dialog = new ProgressDialog(Edit_Paid_Group_Activity.this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		StringRequest email_verification = new StringRequest(Method.GET,
				emailveri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (response != null && !response.startsWith("<HTML>")) {
					if (!isFinishing()) {
						dialog.dismiss();
					}
					try {
						JSONObject jsonObj = new JSONObject(response);
						String Error = jsonObj.getString("Error");
						String message = jsonObj.getString("message");

						if (Error.equals("false")) {
							email_verification_message = "Email_verfied";
						} else {
							email_verification_message = "Email_not_verfied";
						}

					} catch (JSONException e1) {
						e1.printStackTrace();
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
		RequestQueue requestQueue5 = CommonUtils.requestQueue(getApplicationContext());
		requestQueue5.add(email_verification);
		requestQueue5.getCache().remove(emailveri);
	}

	/**
	 * Binds an add button so that each tap appends a blank row to scrollview_llayout. The row's
	 * spinner follows rec_spec_onetime at the moment of the tap. Its minus button only removes the
	 * view and sends nothing to the server, unlike rows built by add_data.
	 */
	public void add(final Activity activity, ImageView addBtn) {

		linearLayoutForm = (LinearLayout) activity
				.findViewById(R.id.scrollview_llayout);
		addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Hides the keyboard of the focused view before the layout changes.
				View view = Edit_Paid_Group_Activity.this.getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				// Inflated without a parent; addView below attaches it.
				final LinearLayout newView = (LinearLayout) activity
						.getLayoutInflater().inflate(R.layout.llyout_minus_group, null);
				ImageView img_btn_minus = (ImageView) newView
						.findViewById(R.id.img_btn_minus);
				final EditText edt_txt_type = (EditText) newView
						.findViewById(R.id.edt_txt_type);
				final EditText edt_txt_price = (EditText) newView
						.findViewById(R.id.edt_txt_price);
				final Spinner edt_txt_seats = (Spinner) newView
						.findViewById(R.id.edt_txt_seats);
				// One-time hides this row's spinner and the first row's spinner. Recurring gives
				// the row its own period adapter and a listener that writes the shared terms_name
				// and positionn.
				if (rec_spec_onetime.equalsIgnoreCase("3")) {
					edt_txt_seats.setVisibility(View.GONE);
					Edit_Paid_Group_Activity.this.edt_txt_seats.setVisibility(View.GONE);
					Log.e("edt_txt_seats", "edt_txt_seats");
				} else {
					edt_txt_seats.setAdapter(new ArrayAdapter(activity,
							android.R.layout.simple_spinner_item, itemsWeek));
					Log.e("itemfffs", String.valueOf(itemsWeek.length));
					edt_txt_seats.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent, View view,
												   int position, long id) {
							String selectedItemText = (String) parent.getItemAtPosition(position);
							terms_name = String.valueOf(edt_txt_seats.getItemAtPosition(position));
							positionn = edt_txt_seats.getSelectedItemPosition();
							Log.e("edt_txt_seatsadapt", String.valueOf(terms_name));
							Log.e("spinner", String.valueOf(positionn));

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
					edt_txt_seats.setVisibility(View.VISIBLE);
				}



				img_btn_minus.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						View view = Edit_Paid_Group_Activity.this.getCurrentFocus();
						if (view != null) {
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}

						linearLayoutForm.removeView(newView);
					}
				});
				// Appended last, so display validates it after all existing rows.
				linearLayoutForm.addView(newView);
			}
		});
	}

	/**
	 * Loads the same details URL as viewEvent_details but reads group_contact_memberships. Entry 0
	 * goes into the fixed first-row views, each later entry becomes a removable row, and then the
	 * currency buttons are styled from currency_type.
	 */
	private void view_ticket_data() {
		SharedPreferences preferences = getSharedPreferences("Matrix_Room_Id",
				MODE_PRIVATE);
		String responseListUrl = HowdyUtils.Group_View_list_data(LoginSessionManagement
				.getAccessToken(getApplicationContext()),preferences.getString("roomId", ""));
		Log.e("event_ticket_view_list", responseListUrl);
		final ProgressDialog dialog;
		dialog = new ProgressDialog(Edit_Paid_Group_Activity.this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		StringRequest responseListRequest;
		responseListRequest = new StringRequest(Method.GET, responseListUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (response != null && !response.startsWith("<HTML>")) {
							Log.e("onResponse", response);
							if (!isFinishing()) {
								dialog.dismiss();
							}
							try {
								JSONObject jsonResponse = new JSONObject(response);
								// getJSONObject throws when "data" is missing, so the has check
								// below runs only when "data" is present.
								jsonObject = jsonResponse.getJSONObject("data");
								Log.e("data", String.valueOf(jsonObject));
								if (jsonResponse.has("data")) {
									jsonArray = jsonObject.getJSONArray("group_contact_memberships");
									Log.e("jsonArray", String.valueOf(jsonArray));
									for (int i = 0; i < jsonArray.length(); i++) {

										Log.e("jsonArray1", String.valueOf(jsonArray));
										jsonObject2 = jsonArray.getJSONObject(i);
										Log.e("jsonArray1", String.valueOf(jsonObject2));
										String id = jsonObject2.getString("id");
										Log.e("id", id);
										String type = jsonObject2.getString("name");
										Log.e("type", type);
										String price = jsonObject2.getString("amount");
										Log.e("price", price);
										// A JSON null reads as the string "null" and hides the
										// first row's spinner. "biweekly" is renamed to its label
										// so add_data can match it against itemsWeek.
										String term = jsonObject2.getString("term");
										if(term.equals("null")){
											edt_txt_seats.setVisibility(View.GONE);
										}else if(term.equals("biweekly")){
											term="Fortnightly";
										}
										Log.e("is_buy", term);
										// The loop index decides whether the values go into the
										// fixed first row (0) or a new row.
										add_data(Edit_Paid_Group_Activity.this, i, type, price, id, term);
									}
									// currency_type still holds the label from onCreate or from
									// the last button tap. A non-INR label highlights USD, shows
									// the email row and goes on txt_usd. If both buttons then read
									// the same, txt_inr becomes "USD", INR is disabled and the
									// email row is hidden again.
									if (!currency_type.equals("INR")) {
										btn_usd.setBackgroundColor(Color
												.parseColor("#04B431"));
										btn_inr.setBackgroundColor(Color
												.parseColor("#BDBDBD"));
										email_edit_field.setVisibility(View.VISIBLE);
										currency_type = currency_type;
										txt_usd.setText(currency_type);
										if (txt_usd.getText().toString().trim()
												.equals(txt_inr.getText().toString().trim())) {
											txt_inr.setText("USD");
											btn_inr.setFocusable(false);
											btn_inr.setFocusableInTouchMode(false);
											btn_inr.setEnabled(false);
											email_edit_field.setVisibility(View.GONE);
										}
									} else {
										btn_usd.setBackgroundColor(Color
												.parseColor("#BDBDBD"));
										btn_inr.setBackgroundColor(Color
												.parseColor("#04B431"));
										email_edit_field.setVisibility(View.GONE);
										currency_type = "INR";
										txt_inr.setText("INR");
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
		RequestQueue requestQueue5 = CommonUtils.requestQueue(getApplicationContext());
		requestQueue5.add(responseListRequest);
		requestQueue5.getCache().remove(responseListUrl);
	}

	/**
	 * Places one saved membership. Index 0 writes into the fixed first-row views; any other index
	 * inflates a row that keeps the id in textView_ticket_id, where display reads it back. Either
	 * way the period spinner selects the label that matches term case-insensitively and stays at
	 * position 0 when none does, as with "null".
	 */
	private void add_data(Activity activity, final int index, final String type,
			final String price, final String id,  final String term) {
		if (index == 0) {
			Log.e("id_edit",   id);
			edt_txt_type.setText(type);
			edt_txt_price.setText(price);
			textView_ticket_id.setText(id);
			 // Once at least one saved membership exists, both currency buttons stop taking taps,
			 // so the currency of an existing price list stays fixed.
			 btn_inr.setFocusable(false);
			 btn_inr.setFocusableInTouchMode(false);
			 btn_inr.setClickable(false);
			btn_usd.setFocusable(false);
			btn_usd.setFocusableInTouchMode(false);
			btn_usd.setClickable(false);

			@SuppressWarnings({ "rawtypes", "unchecked" })
			ArrayAdapter adapter1 = new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, itemsWeek);
			edt_txt_seats.setAdapter(adapter1);
			Log.e("itemfffs", String.valueOf(itemsWeek.length));
			// The labels are distinct, so at most one index matches.
			for (int i = 0; i < itemsWeek.length; i++) {
				Log.e("items", String.valueOf(index));
				if (itemsWeek[i].equalsIgnoreCase(term)) {
					edt_txt_seats.setSelection(i);
				}
			}
			edt_txt_seats.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id_) {
					String selectedItemText = (String) parent.getItemAtPosition(position);
					terms_name = String.valueOf(edt_txt_seats.getItemAtPosition(position));
					positionn = edt_txt_seats.getSelectedItemPosition();
					Log.e("edt_txt_seatsadapt", String.valueOf(terms_name));
					Log.e("spinner", String.valueOf(positionn));

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		} else {

			Log.e("ticket", term);
			// A local lookup from the passed activity, independent of the linearLayoutForm field.
			final LinearLayout linearLayoutForm = (LinearLayout) activity
					.findViewById(R.id.scrollview_llayout);
			final LinearLayout newView = (LinearLayout) activity
					.getLayoutInflater().inflate(R.layout.llyout_minus_group, null);
			ImageView img_btn_minus = (ImageView) newView
					.findViewById(R.id.img_btn_minus);
			final EditText edt_txt_type1 = (EditText) newView
					.findViewById(R.id.edt_txt_type);
			final EditText edt_txt_price1 = (EditText) newView
					.findViewById(R.id.edt_txt_price);
			final TextView textView_ticket_id1 = (TextView) newView
					.findViewById(R.id.textView_ticket_id);
			final Spinner edt_txt_seats = (Spinner) newView
					.findViewById(R.id.edt_txt_seats);
			// Spinner visibility follows the payment type at load time.
			if (rec_spec_onetime.equalsIgnoreCase("1")) {
				edt_txt_seats.setVisibility(View.VISIBLE);
			} else {
				edt_txt_seats.setVisibility(View.GONE);
			}
			edt_txt_seats.setAdapter(new ArrayAdapter(this,
					android.R.layout.simple_spinner_item, itemsWeek));
			Log.e("itemfffs", String.valueOf(itemsWeek.length));
			for (int i = 0; i < itemsWeek.length; i++) {
				Log.e("items", String.valueOf(index));
				if (itemsWeek[i].equalsIgnoreCase(term)) {
					edt_txt_seats.setSelection(i);
				}
			}
			edt_txt_seats.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
										   int position, long id) {
					String selectedItemText = (String) parent.getItemAtPosition(position);
					terms_name = String.valueOf(edt_txt_seats.getItemAtPosition(position));
					positionn = edt_txt_seats.getSelectedItemPosition();
					Log.e("edt_txt_seatsadapt", String.valueOf(terms_name));
					Log.e("spinner", String.valueOf(positionn));
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			Log.e("type_edt", type);
			Log.e("price_edt", price);
			edt_txt_type1.setText(type);
			edt_txt_price1.setText(price);
			textView_ticket_id1.setText(id);


			// Removing a saved row deletes it on the server at once, before any save, and records
			// its id in builder_delete_ids. The screen row is gone whatever the DELETE returns.
			img_btn_minus.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String ticket_id = textView_ticket_id1.getText().toString()
							.trim();
					builder_delete_ids.append(ticket_id + ",");
					linearLayoutForm.removeView(newView);
					delete_category_pricing(ticket_id);
				}
			});
			linearLayoutForm.addView(newView);
		}
	}


	/**
	 * Inflates R.menu.main; returning true shows it.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Walks every row of scrollview_llayout in order. A row without a name or price shows a
	 * centered toast and stops the walk. Valid rows become JSON objects with id, name, amount, an
	 * empty description and a term. Only when the last row is reached are they joined and sent
	 * through paid_group_creation, so one bad row means nothing is sent.
	 */
	@SuppressWarnings("unused")
	public void display(final Activity activity, ImageView img_btn_save2) {
		ArrayList<String> membershipRows;

		final LinearLayout llayout = (LinearLayout) activity
				.findViewById(R.id.scrollview_llayout);
		membershipRows = new ArrayList<String>();
		// Each child is cast to LinearLayout and searched for edt_txt_type, edt_txt_price,
		// edt_txt_seats and textView_ticket_id, with no checks before use.
		for (int p = 0; p < llayout.getChildCount(); p++) {
			LinearLayout ltrl = (LinearLayout) llayout.getChildAt(p);
			EditText edittext = (EditText) ltrl
					.findViewById(R.id.edt_txt_type);
			EditText edt_txt_price = (EditText) ltrl
					.findViewById(R.id.edt_txt_price);
			Spinner edt_txt_seats = (Spinner) ltrl
					.findViewById(R.id.edt_txt_seats);
			TextView textView_ticket_id = (TextView) ltrl.findViewById(R.id.textView_ticket_id);

			String name = edittext.getText().toString().trim();
			String amount = edt_txt_price.getText().toString().trim();
			String membershipId = textView_ticket_id.getText().toString().trim();
			String terms_name = "";
			// For a recurring group the spinner label is mapped to the API term, e.g.
			// "Fortnightly" becomes "biweekly"; a one-time group gets an empty term.
			if (rec_spec_onetime.equalsIgnoreCase("1")) {
				terms_name = edt_txt_seats.getSelectedItem().toString();
				if (terms_name.equals("Monthly")) {
					terms_name = "monthly";
				} else if (terms_name.equals("Fortnightly")) {
					terms_name = "biweekly";
				} else if (terms_name.equals("Quarterly")) {
					terms_name = "quarterly";
				} else if (terms_name.equals("HalfYearly")) {
					terms_name = "halfyearly";
				} else if (terms_name.equals("Yearly")) {
					terms_name = "yearly";
				}
			} else {
				terms_name = "";
			}

			// The name is checked before the price, so a row missing both reports only "Enter
			// Type".
			if (name.equals("")) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast,
						(ViewGroup) findViewById(R.id.toast_layout_root));
				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText("Enter Type");
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				// validation stops at the first incomplete row
				break;
			} else if (amount.equals("")) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast,
						(ViewGroup) findViewById(R.id.toast_layout_root));
				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText("Enter Price");
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				break;

			} else if (currency_type.equals("INR")) {
				js = new JSONObject();
				try {
					js.put("id", membershipId);
					js.put("name", name);
					js.put("amount", amount);
					js.put("description", "");
					if (rec_spec_onetime.equalsIgnoreCase("1")) {
						js.put("term", terms_name);
					} else {
						js.put("term", "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Stored as the object's JSON text.
				membershipRows.add(String.valueOf(js));

				// Runs only at the last child. With two valid rows, json_ticket_array becomes "[A,
				// B]", where A and B are the rows' JSON texts joined by ArrayList.toString with ",
				// ", which parses as a JSON array.
				if (llayout.getChildCount() - 1 == p) {
					json_ticket_array = String.valueOf(membershipRows);
					paid_group_creation();
				}
			} else if (currency_type.equals(currency_type)) {
				// The prompt appears on the first row and stops the walk. Its OK button sends a
				// new email code, and a correct OTP then runs display again.
				if (email_verification_message
						.equals("Email_not_verfied")) {
					// custom dialog
					final Dialog dialog = new Dialog(
							Edit_Paid_Group_Activity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_paypal_verified);
					// set the custom dialog components - text, image and button
					dialog.getWindow()
							.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setCanceledOnTouchOutside(false);
					ImageView imageView_success = (ImageView) dialog
							.findViewById(R.id.imageView_success);
					TextView textView_display_msg = (TextView) dialog
							.findViewById(R.id.textView_display_msg);
					RelativeLayout rly_button_ok = (RelativeLayout) dialog
							.findViewById(R.id.rly_button_ok);
					dialog.getWindow()
							.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					textView_display_msg.setText("Confirm your Email-ID by submitting the OTP recieved in your Email");
					rly_button_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							emailverification_call(edittext_email_editfield.getText().toString().trim());
						}
					});
					dialog.show();
					break;
				}
				else if (email_verification_message.equals("Email_verfied")) {
					// Builds the row the same way as the INR path, but only once the email is
					// marked verified.
					js = new JSONObject();
					try {
						js.put("id", membershipId);
						js.put("name", name);
						js.put("amount", amount);
						js.put("description", "");
						if (rec_spec_onetime.equalsIgnoreCase("1")) {
							js.put("term", terms_name);
						} else {
							js.put("term", "");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					membershipRows.add(String.valueOf(js));
					if (llayout.getChildCount() - 1 == p) {
						Log.e("msg",""+membershipRows);
						json_ticket_array = String.valueOf(membershipRows);
						Log.e("json_ticket_array", json_ticket_array);
						paid_group_creation();
					}
				}
			}
		}

	}




	/**
	 * Sends a DELETE for one membership id. The reply and any error are only logged.
	 */
	private void delete_category_pricing(String ticket_id) {
		String url = HowdyUtils.Paid_group_category_delete(
				LoginSessionManagement
						.getAccessToken(getApplicationContext()), ticket_id);
		Log.e("OneonOne_Invite_call", url);
		StringRequest request = new StringRequest(Method.DELETE, url,
				new Response.Listener<String>() {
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
				HashMap<String, String> params = new HashMap<String, String>();
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
		queue.add(request);
		queue.getCache().remove(url);
	}

	/**
	 * PUTs the group with all membership rows plus fixed defaults. A reply carrying the saved
	 * memberships leads to Group_publish.
	 */
	private void paid_group_creation() {
		final ProgressDialog dialog1;
		dialog1 = new ProgressDialog(Edit_Paid_Group_Activity.this);
		dialog1.setMessage("Loading...");
		dialog1.setCancelable(false);
		dialog1.show();
		String url = HowdyUtils.Paid_groups(LoginSessionManagement
				.getAccessToken(getApplicationContext()), group_id);
		Log.e("OneonOne_Invite_call", url);
		StringRequest request = new StringRequest(Method.PUT, url,
				new Response.Listener<String>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(String response) {
						if (!isFinishing()) {
							dialog1.dismiss();
						}
						if (response != null) {
							Log.e("response", String.valueOf(response));
							try {
								JSONObject jsonObject = new JSONObject(response);
								// A reply without group_contact_memberships throws here, so
								// Group_publish runs only when that array is present; otherwise a
								// toast reports that the group was not saved.
								JSONArray jsonArray = jsonObject.getJSONArray("group_contact_memberships");
								Log.e("ja", String.valueOf(jsonArray));
								for (int i = 0; i < jsonArray.length(); i++) {
								}
								Group_publish();
							} catch (JSONException e) {
								e.printStackTrace();
								CommonUtils.toastShort(Edit_Paid_Group_Activity.this, "Group could not be saved");
							}
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isFinishing()) {
					dialog1.dismiss();
				}
				if (error != null) {
					Log.e("error", String.valueOf(error));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley builds these params when it sends the request, so json_ticket_array and
				// the other fields are read at that moment, not when this method ran.
				HashMap<String, String> params = new HashMap<String, String>();
				// Description and age limits come from Matrix_Room_Id; missing keys are sent as
				// empty strings.
				SharedPreferences group = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE);
				params.put("group_member_paid_from", "android_mobile");
				params.put("group_contact_memberships", json_ticket_array);
				Log.e("aaaaa", "aaaaa3333");
				params.put("group_type", group_type);
				params.put("title", title);
				params.put("is_group", is_group);
				params.put("guest_invite", guestinvite);
				params.put("admin_only_post", adminOnlypost);
				params.put("category_id", categ);
				params.put("sub_category_id", subcateg);
				// Level, location flag, gender, member limits and the empty location fields are
				// fixed values sent on every edit, whatever the form shows.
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
				params.put("is_need_membership", multi_cate_price_value);
				// curr_id comes from the currency spinner listener.
				params.put("currency_id", curr_id);
				params.put("every_mentioned_days", "");
				params.put("is_payment_type", rec_spec_onetime);
				params.put("is_periodic_membership_fee", is_periodic_membership_fee);
				params.put("terms_and_conditions", "");
				params.put("is_having_meeting_schedule", "0");
				params.put("user_bank_account_id", "");
				// partner_id is sent only when CommonUtils.partner_id is nonzero, the same test
				// onCreate uses for the logo.
				if (CommonUtils.partner_id != 0) {
					params.put("partner_id", LoginSessionManagement.getDomainID(getApplicationContext()));
				}
				Log.e("group",String.valueOf(params));
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		// First timeout of 100000 ms (100 s), with Volley's default retry count and backoff
		// multiplier.
		request.setRetryPolicy(new DefaultRetryPolicy(100000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
		queue.add(request);
		queue.getCache().remove(url);
	}

	/**
	 * PUTs the publish flags, then shows a result dialog (a reply carrying "error" only shows a
	 * toast). Its OK button sets Group_Details_View.reloaddetail and finishes both the static
	 * activity and this instance.
	 */
	private void Group_publish() {
		String url = HowdyUtils.GET_GROUP_PUBLISH(
				LoginSessionManagement.getAccessToken(getApplicationContext()),
				group_id);
		Log.e("OneonOne_Invite_call", url);
		StringRequest request = new StringRequest(Method.PUT, url,
				new Response.Listener<String>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onResponse(String response) {
						if (response != null) {
							Log.e("response", String.valueOf(response));
							try {
								JSONObject jsonObject = new JSONObject(response);
								// Any "error" key counts as failure: a toast is shown and no
								// dialog.
								if (jsonObject.has("error")) {
									CommonUtils.toastShort(Edit_Paid_Group_Activity.this, "Group could not be published");
									return;
								}
								final Dialog dialog = new Dialog(
										Edit_Paid_Group_Activity.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.custom_dialog_box);
								// set the custom dialog components - text,image and button
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog.setCanceledOnTouchOutside(false);
								ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
								TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
								TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
								RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								// privacy_id "3", or an active group not under review, gets the
								// updated text; any other case gets the review-request text.
								// group_type "1" picks the group wording and any other value the
								// class wording. Every OK button does the same thing.
								if (privacy_id.equalsIgnoreCase("3")) {
									if (group_type.equalsIgnoreCase("1")) {
										textView_display_msg.setText("Groups updated successfully");
										rly_button_ok.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.cancel();
												try {
													// Each step is wrapped in its own try, so a failure
													// in one still lets the finish calls run.
													Group_Details_View.reloaddetail = true;
												} catch (Exception e) {
													e.printStackTrace();
												}
												try {
													activity.finish();
												} catch (Exception e) {
													e.printStackTrace();
												}
												finish();
											}
										});
									} else {
										textView_display_msg.setText("Classes updated successfully");
										rly_button_ok.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.cancel();
												try {
													Group_Details_View.reloaddetail = true;
												} catch (Exception e) {
													e.printStackTrace();
												}
												try {
													activity.finish();
												} catch (Exception e) {
													e.printStackTrace();
												}
												finish();
											}
										});
									}
									dialog.show();
								} else if (is_active == 1
										&& is_review == 0) {
									if (group_type.equalsIgnoreCase("1")) {
										textView_display_msg.setText("Groups updated successfully");
										rly_button_ok.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.cancel();
												try {
													Group_Details_View.reloaddetail = true;
												} catch (Exception e) {
													e.printStackTrace();
												}
												try {
													activity.finish();
												} catch (Exception e) {
													e.printStackTrace();
												}
												finish();
											}
										});
									} else {
										textView_display_msg.setText("Classes updated successfully");
										rly_button_ok.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.cancel();
												try {
													Group_Details_View.reloaddetail = true;
												} catch (Exception e) {
													e.printStackTrace();
												}
												try {
													activity.finish();
												} catch (Exception e) {
													e.printStackTrace();
												}
												finish();
											}
										});
									}
									dialog.show();
								} else {
									if (group_type.equalsIgnoreCase("1")) {
										textView_display_msg.setText("Your public group creation request has been sent to Super Admin. Your request will be reviewed in 2 working days. This group will not be visible till this is approved.");
										rly_button_ok.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.cancel();
												try {
													Group_Details_View.reloaddetail = true;
												} catch (Exception e) {
													e.printStackTrace();
												}
												try {
													activity.finish();
												} catch (Exception e) {
													e.printStackTrace();
												}
												finish();
											}
										});
									} else {
										textView_display_msg.setText("Your public class creation request has been sent to Super Admin. Your request will be reviewed in 2 working days. This class will not be visible till this is approved.");
										rly_button_ok.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View v) {
												dialog.cancel();
												try {
													Group_Details_View.reloaddetail = true;
												} catch (Exception e) {
													e.printStackTrace();
												}
												try {
													activity.finish();
												} catch (Exception e) {
													e.printStackTrace();
												}
												finish();
											}
										});
									}
									dialog.show();

								}

								if (jsonObject.has("error")) {
									Log.e("error", String.valueOf("error"));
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
					Log.e("error", String.valueOf(error));
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> params = new HashMap<String, String>();
				// privacy_id "3" always publishes as active and not for review. Other groups
				// resend the saved flags, e.g. is_active 1 and is_review 0 give is_active "1" and
				// is_submit_for_review "0".
				if (privacy_id.equalsIgnoreCase("3")) {
					params.put("is_submit_for_review", "0");
					params.put("is_active", "1");
					Log.e("param_is_act", "param_is_act");
				} else {
					params.put("is_submit_for_review", String.valueOf(is_review));
					params.put("is_active", String.valueOf(is_active));
					Log.e("param_is_act", "param_is_act11");
				}
				Log.e("param_is_act", String.valueOf(params));
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				return headers;
			}
		};
		RequestQueue queue = CommonUtils.requestQueue(getApplicationContext());
		queue.add(request);
		queue.getCache().remove(url);
	}

	/**
	 * POSTs json_ticket_array as a raw JSON body to the event ticket URL for CommonUtils.event_id.
	 * Error "false" with data shows a success dialog whose OK opens SingleEvent_EditActivity and
	 * finishes this activity; any other reply toasts the server message.
	 */
	private void eventEdit_Ticket_add() {
		final ProgressDialog dialog;
		String eventTicketUrl;
		dialog = new ProgressDialog(Edit_Paid_Group_Activity.this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		RequestQueue MyRequestQueue = CommonUtils.requestQueue(getApplicationContext());

		eventTicketUrl = HowdyUtils.Event_ticket(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
		Log.e("event_ticket_edit_url", eventTicketUrl);
		StringRequest MyStringRequest = new StringRequest(Method.POST, eventTicketUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
				} else {
					dialog.dismiss();
				}
				Log.e("updateProfileUrlResponse", response);
				try {
					JSONObject jsonObject1 = new JSONObject(response);
					JSONObject jsonobj = new JSONObject(response);
					if (jsonobj.getString("Error").equals("false")) {
						if (jsonobj.has("data")) {
							final Dialog dialog = new Dialog(Edit_Paid_Group_Activity.this);
							dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
							dialog.setContentView(R.layout.custom_dialog_box);
							// set the custom dialog components - text, image and button
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							dialog.setCanceledOnTouchOutside(false);
							ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
							TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
							TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
							RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
							dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
							textView_display_msg.setText("Event ticket edited successfully");
							rly_button_ok.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.cancel();
									Intent intent = new Intent(Edit_Paid_Group_Activity.this, SingleEvent_EditActivity.class);
									startActivity(intent);
									Edit_Paid_Group_Activity.this.finish();
								}
							});
							dialog.show();
						} else {
							Toast.makeText(Edit_Paid_Group_Activity.this.getApplicationContext(), jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(Edit_Paid_Group_Activity.this.getApplicationContext(), jsonobj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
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
		})

		{
			@Override
			public byte[] getBody() throws AuthFailureError {
				try {
					// A null array text gives a null body; otherwise the text is encoded as UTF-8.
					finalJsonObjectForVol = json_ticket_array;
					return finalJsonObjectForVol == null ? null : json_ticket_array.getBytes("utf-8");
				} catch (UnsupportedEncodingException uee) {
					VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", json_ticket_array, "charset=UTF-8");
					return null;
				}
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

			// Reports the content type of the raw body that getBody returns.
			@Override
			public  String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

		};
		MyRequestQueue.add(MyStringRequest);
	}


	/**
	 * After the default handling, back opens EditGroupEventActivity and finishes this activity;
	 * the rly_back_arrow button also comes through here.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(Edit_Paid_Group_Activity.this, EditGroupEventActivity.class));
		finish();
	}

}
