/*
 * Lets the user enter ticket rows (type, price, seats) for the event stored in the session, pick
 * one of two currencies, and post the rows as JSON. Start-up loads the event details to get the
 * address and the user's email, and that response triggers an email-status request. That request
 * sets email_verification_message and relabels the second currency button from country matches.
 * Choosing the second currency shows an email row, which leads through an emailed OTP dialog to
 * OTP verification. The next button runs display, which checks every row, builds json_ticket_array
 * and hands it to eventTicket_add; all requests share one lazily created Volley queue that is
 * stopped in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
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
 * Keeps its form state in instance fields shared by click listeners and Volley callbacks. All of
 * them run on the main thread, so the fields are read and written without locking.
 */
public class TicketPricingActivity extends Activity{
	RelativeLayout rly_back_home,rlyout_bottom_ticket_add,rlyout_bottom_event_type,rlyout_bottom_category,btn_usd,email_edit_field,btn_inr,btn_edit;
	ImageView img_btn_next,img_btn_add,img_btn_add1,img_inside_title;
	/**
	 * currency_type starts empty, takes the session currency in onCreate, then the text of
	 * whichever currency button was last clicked; display compares it with "INR" and with
	 * txt_usd's label. json_ticket_array is written by display and read by eventTicket_add's
	 * request body.
	 */
	String str_txt_type,str_txt_price,str_txt_seats,json_ticket_array,currency_type="",ev_address,user_email_id="";
	EditText edt_txt_type,edt_txt_price,edt_txt_seats,edittext_email_editfield;
	LinearLayout scrollview_llayout;
	ArrayList<String> array_room_id;
	TextView txt_inr,txt_usd,txt_edit;
	/**
	 * Receives a copy of json_ticket_array each time the ticket request body is built.
	 */
	String finalJsonObjectForVol;
	/**
	 * Null until getRequestQueue first creates it; onDestroy stops it if it exists.
	 */
	RequestQueue requestQueue;
	/**
	 * Empty until Email_verfication or a successful OTP check sets "Email_verfied" or
	 * "Email_not_verfied". display matches these exact spellings, and while the value is empty a
	 * second-currency submission builds nothing.
	 */
	String email_verification_message = "";
	private static Pattern EMAIL_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
					+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ticket_and_price);
		
		/**
		 * Initialize the widgets
		 * */
		
		array_room_id = new ArrayList<String>();
		rly_back_home = (RelativeLayout)findViewById(R.id.rly_back_home);
		img_btn_next = (ImageView)findViewById(R.id.img_btn_next);
		rlyout_bottom_event_type = (RelativeLayout)findViewById(R.id.rlyout_bottom_event_type);
		rlyout_bottom_ticket_add = (RelativeLayout)findViewById(R.id.rlyout_bottom_ticket_add);
		rlyout_bottom_category = (RelativeLayout)findViewById(R.id.rlyout_bottom_category);
		edt_txt_type = (EditText)findViewById(R.id.edt_txt_type);
		edt_txt_price = (EditText)findViewById(R.id.edt_txt_price);
		edt_txt_seats = (EditText)findViewById(R.id.edt_txt_seats);
		img_btn_add = (ImageView)findViewById(R.id.img_btn_add);
		img_btn_add1 = (ImageView)findViewById(R.id.img_btn_add1);
		btn_usd = (RelativeLayout)findViewById(R.id.btn_usd);
		btn_inr = (RelativeLayout)findViewById(R.id.btn_inr);
		btn_edit = (RelativeLayout)findViewById(R.id.btn_edit);
		email_edit_field = (RelativeLayout)findViewById(R.id.email_edit_field);
		edittext_email_editfield = (EditText)findViewById(R.id.edittext_email_editfield);
		txt_inr = (TextView)findViewById(R.id.txt_inr);
		txt_usd = (TextView)findViewById(R.id.txt_usd);
		txt_edit = (TextView)findViewById(R.id.txt_edit);
		img_inside_title = (ImageView)findViewById(R.id.img_inside_title);
		// With a non-zero partner_id the logo is loaded from the session URL by Picasso. Both
		// branches leave the title image visible.
		if(CommonUtils.partner_id !=0){
			Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
			img_inside_title.setVisibility(View.VISIBLE);
			Log.e("logo_url", "");
		}else {
			img_inside_title.setVisibility(View.VISIBLE);
		}
		// Both add icons are wired to append new editable rows to scrollview_llayout.
		add(TicketPricingActivity.this, img_btn_add);
		add(TicketPricingActivity.this, img_btn_add1);
		// Starts the request chain that later fills ev_address, user_email_id and the email field;
		// none of these are set when onCreate returns.
		viewEvent_details();

		// This session value is overwritten almost at once by the posted INR click below, which
		// stores txt_inr's label instead.
		currency_type=LoginSessionManagement.getcurrency(getApplicationContext()).toString().trim();
		// Posting with zero delay runs the click after onCreate returns, when btn_inr's listener
		// (set further down) exists; performClick called here would find no listener and change
		// nothing.
		new Handler().postDelayed(new Runnable() //do sthg with delay
		{
			@Override
			public void run()
			{
				btn_inr.performClick();
			}
		}, 0);

			// Runs once, against the labels as laid out; later relabelling of txt_usd by
			// Email_verfication does not repeat this check.
			if (txt_inr.getText().toString().trim().equals(txt_usd.getText().toString().trim())) {
				btn_inr.setVisibility(View.VISIBLE);
				btn_usd.setVisibility(View.GONE);
			}else {
				btn_inr.setVisibility(View.VISIBLE);
				btn_usd.setVisibility(View.VISIBLE);
			}

		// Selecting the second currency highlights it, shows the email row and takes txt_usd's
		// current label, which may be a country code set by Email_verfication.
		btn_usd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_usd.setBackgroundColor(Color.parseColor("#04B431"));
				btn_inr.setBackgroundColor(Color.parseColor("#BDBDBD"));
				email_edit_field.setVisibility(View.VISIBLE);
				currency_type=txt_usd.getText().toString();
				Log.e("currency_type", currency_type);
			}
		});

		// Selecting INR hides the email row, so the verification flow is reachable only from the
		// second currency.
		btn_inr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_usd.setBackgroundColor(Color.parseColor("#BDBDBD"));
				btn_inr.setBackgroundColor(Color.parseColor("#04B431"));
				email_edit_field.setVisibility(View.GONE);
				currency_type=txt_inr.getText().toString();
				Log.e("currency_type1", currency_type);

			}
		});

		// Opens a dialog prefilled with the current email; an accepted address closes it and sends
		// the verification request.
		btn_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog;
				dialog = new Dialog(TicketPricingActivity.this );
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_enter_paypal_emailid);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(android.graphics.Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
				ImageView img_icon_cancel = (ImageView) dialog.
						findViewById(R.id.img_icon_cancel);
				final EditText edit_text_email_editfield = (EditText) dialog.
						findViewById(R.id.edittext_email_editfield);
				RelativeLayout btn_email_submit = (RelativeLayout) dialog.
						findViewById(R.id.btn_email_submit);
				edit_text_email_editfield.setText(edittext_email_editfield.getText().toString().trim());

				img_icon_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.cancel();

					}
				});

				btn_email_submit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						// The pattern check runs first. The dialog stays open on failure, so the
						// user can correct the address in place.
						if(validateEmailAddress(edit_text_email_editfield.getText().toString().trim())&&!edit_text_email_editfield.getText().toString().trim().equals("")){

							dialog.cancel();
							String email_id = edit_text_email_editfield.getText().toString().trim();
							emailverification_call(email_id);
						}else {
							Toast.makeText(getApplicationContext(), "Please enter Valid Email", Toast.LENGTH_SHORT).show();
						}

					}
				});
				dialog.show();
			}
		});

		// Hides the keyboard for the focused view before leaving so it does not stay on screen
		// after finish.
		rly_back_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View view = TicketPricingActivity.this.getCurrentFocus();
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
		// All validation and submission happen in display; the same call is repeated after a
		// successful OTP check.
		img_btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				display(TicketPricingActivity.this,img_btn_next);
			}
		});
		rlyout_bottom_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

	}
	/**
	 * Posts the address and current currency as form fields to a URL built from the session token
	 * and user id. When "Error" is "false", the address is written back to the email row and the
	 * OTP dialog opens. Otherwise the address is still written back and the server message is
	 * shown. A network failure shows a retry toast.
	 */
	private void emailverification_call(final String email_id) {

		ProgressDialog dialog2 = new ProgressDialog(TicketPricingActivity.this);
		dialog2.setMessage("Loading...");
		dialog2.setCancelable(false);

		String emailverification_url = HowdyUtils.Email_Verification
				(
						LoginSessionManagement.getAccessToken(getApplicationContext()),
						LoginSessionManagement.getUserId(getApplicationContext()));

		Log.e("emailverification_url", emailverification_url);

		StringRequest stringRequest =
				new StringRequest
						(Request.Method.POST, emailverification_url,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										if (response != null) {
											try {
												JSONObject object = new JSONObject(response);
												// getString throws JSONException if either key is
												// absent; the catch below only prints the trace, so
												// the user then sees no dialog or toast.
												String Error = object.getString("Error");
												String message = object.getString("message");

												if(object.getString("Error").equals("false")){

													edittext_email_editfield.setText(email_id);
													optMethod_call();


												}else {
													edittext_email_editfield.setText(email_id);
													CommonUtils.toastShort(TicketPricingActivity.this,object.getString("message"));

												}
											}
											catch (JSONException e1)
											{
												e1.printStackTrace();
											}
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								CommonUtils.toastShort(TicketPricingActivity.this, "Unable to verify email. Please try again");
							}
						})
				{
					@Override
					protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();

						params.put("paypal_email_id", email_id);
						// Read when Volley builds the body, so it carries the currency selected at
						// that moment.
						params.put("is_currency", currency_type);

						return params;
					}
					@Override
					public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						// Declares the form encoding that matches the key/value body produced by
						// getParams.
						params.put("Content-Type","application/x-www-form-urlencoded");
						return params;
					}

				};

		// The screen's one request queue is reused. Removing the cache entry for this URL keeps an
		// earlier cached response from being reused.
		RequestQueue requestQueue = getRequestQueue();
		requestQueue.add(stringRequest);
		requestQueue.getCache().remove(emailverification_url);

	}
	/**
	 * Shows the OTP dialog. Submit with a non-empty code closes it and verifies the code. Resend
	 * closes it and repeats the email request, using the address the email response wrote into
	 * edittext_email_editfield. Cancel only closes it.
	 */
	private void optMethod_call() {
		final Dialog dialog;
		dialog = new Dialog(TicketPricingActivity.this );
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_enter_paypal_otp);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));

		ImageView img_icon_cancel = (ImageView) dialog.
				findViewById(R.id.img_icon_cancel);
		final EditText edittext_otp_editfield = (EditText) dialog.
				findViewById(R.id.edittext_otp_editfield);
		RelativeLayout btn_otp_submit = (RelativeLayout) dialog.
				findViewById(R.id.btn_otp_submit);
		RelativeLayout btn_otp_resend = (RelativeLayout) dialog.
				findViewById(R.id.btn_otp_resend);


		img_icon_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});
		btn_otp_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String otp = edittext_otp_editfield.getText().toString().trim();
				if(otp.equals("")){
					Toast.makeText(getApplicationContext(), "Enter Valid OTP", Toast.LENGTH_SHORT).show();
				}else {
					dialog.cancel();
					/*optverification*/
					otp_verification_call(otp);
				}

			}
		});
		btn_otp_resend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
				/*emailverification*/
				String email_id = edittext_email_editfield.getText().toString().trim();
				emailverification_call(email_id);

			}
		});

		dialog.show();

	}
	/**
	 * Shows a progress dialog and posts the code as paypal_otp. When "Error" is "false", it marks
	 * the email verified and runs display again so the pending submission continues. Any other
	 * value toasts the server message and reopens the OTP dialog.
	 */
	private void otp_verification_call(final String enterotp) {

		final ProgressDialog dialog2 = new ProgressDialog(TicketPricingActivity.this);
		dialog2.setMessage("Loading...");
		dialog2.setCancelable(false);
		dialog2.show();

		final String url = HowdyUtils.Otp_Verification
				(
						LoginSessionManagement.getAccessToken(getApplicationContext()),
						LoginSessionManagement.getUserId(getApplicationContext()));
		StringRequest stringRequest =
				new StringRequest
						(Request.Method.POST, url,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										if (response != null) {
											// Dismissing before parsing means a JSONException
											// below still leaves no progress dialog on screen;
											// isFinishing avoids touching the dialog while the
											// screen is closing.
											if (!isFinishing()) {
												dialog2.dismiss();
											}
											try {
												JSONObject object = new JSONObject(response);
												String Error = object.getString("Error");
												String message = object.getString("message");

												if (object.getString("Error").equals("false"))
												{
													CommonUtils.toastShort(TicketPricingActivity.this,object.getString("message"));
													email_verification_message = "Email_verfied";
													// display re-reads every row, so edits made while
													// the OTP dialog was open are included in what it
													// submits.
													display(TicketPricingActivity.this,img_btn_next);
													
								
												}
												else {
													CommonUtils.toastShort(TicketPricingActivity.this,object.getString("message"));
													optMethod_call();
												}
											}
											catch (JSONException e)
											{
												e.printStackTrace();
											}
										}
										else if (!isFinishing()) {
											dialog2.dismiss();
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								if (error != null && !isFinishing()) {
									dialog2.dismiss();
								}
							}
						})
				{
					@Override
					protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();

						params.put("paypal_otp", enterotp);

						return params;
					}
					@Override
					public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						params.put("Content-Type","application/x-www-form-urlencoded");
						return params;
					}
				};
		RequestQueue requestQueue = getRequestQueue();
		requestQueue.add(stringRequest);
		requestQueue.getCache().remove(url);

	}
	/**
	 * matches() must cover the whole string, so trailing text fails. On failure this method shows
	 * its own toast before returning false.
	 */
	private boolean validateEmailAddress(String emailAddress) {

		Matcher matcher = EMAIL_PATTERN.matcher(emailAddress);

		if (matcher.matches()) {
			return true;
		} else {
			Toast.makeText(getApplicationContext(), "Please enter Valid Email", Toast.LENGTH_SHORT).show();
			return false;
		}

	}
	/**
	 * Fetches the session event with a GET request and skips bodies beginning with "<HTML>"
	 * (case-sensitive). This response uses a lowercase "error" key. On "false" with a "data"
	 * object, it stores the address and the owner's email, prefills the email row and starts
	 * Email_verfication.
	 */
	private void viewEvent_details() {

		String event_viewlist_data_url = HowdyUtils.Event_View_list_data
				(LoginSessionManagement.getAccessToken(getApplicationContext()),
				 LoginSessionManagement.getEvent_id(getApplicationContext()));

		Log.e("event_viewlist_data_url", event_viewlist_data_url);

		final ProgressDialog dialog2 = new ProgressDialog(TicketPricingActivity.this);
		dialog2.setMessage("Loading...");
		dialog2.setCancelable(false);

		StringRequest stringRequest =
				new StringRequest
						(Request.Method.GET, event_viewlist_data_url,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										if (response != null && !response.startsWith("<HTML>")) {
											try {
												JSONObject object = new JSONObject(response);
												String error = object.getString("error");
												String message = object.getString("message");

												if(error.equals("false"))
												{
													if(object.has("data")){

														JSONObject data2 = object.getJSONObject("data");
														// Every key read here must exist, because getString
														// throws. A missing "title", for example, aborts
														// before ev_address is assigned and
														// Email_verfication is never called.
														String id = data2.getString("id");
														String title = data2.getString("title");
														String description = data2.getString("description");
														 ev_address = data2.getString("address");
														String is_active = data2.getString("is_active");
														String guest_invite = data2.getString("guest_invite");
														String is_paid = data2.getString("is_paid");
														String is_guest = data2.getString("is_guest");
														String event_description = data2.getString("event_description");
														String website_url = data2.getString("website_url");

														JSONObject user = data2.getJSONObject("user");
														user_email_id = user.getString("email");

														edittext_email_editfield.setText(user_email_id);
														// Email_verfication is called only from here, after
														// ev_address has been assigned, so its contains
														// checks never see a null address.
														Email_verfication();


													}

												}
												else
												{
													Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
												}
											}
											catch (JSONException e1)
											{
												e1.printStackTrace();
											}
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
							}
						});

		RequestQueue requestQueue = getRequestQueue();
		requestQueue.add(stringRequest);
		requestQueue.getCache().remove(event_viewlist_data_url);

	}
	/**
	 * Loads the user's email status and the currency list with a GET request. "Error" "false"
	 * marks the email verified and also toggles the second currency button. "Error" "true" marks
	 * it not verified and only relabels. Any other value leaves email_verification_message
	 * unchanged.
	 */
	private void Email_verfication() {

		final String url = HowdyUtils.Verification_email(LoginSessionManagement.getAccessToken(getApplicationContext()),
				LoginSessionManagement.getUserId(getApplicationContext()));

		final ProgressDialog dialog2 = new ProgressDialog(TicketPricingActivity.this);
		dialog2.setMessage("Loading...");
		dialog2.setCancelable(false);
		dialog2.show();

		StringRequest stringRequest =
				new StringRequest
						(Request.Method.GET, url,
								new Response.Listener<String>() {
									@Override
									public void onResponse(String response) {
										if (response != null && !response.startsWith("<HTML>")) {
											if (!isFinishing()) {
												dialog2.dismiss();
											}
											try {
												JSONObject object = new JSONObject(response);
												String Error = object.getString("Error");
												String message = object.getString("message");
												if (Error.equals("false"))
												{
													email_verification_message = "Email_verfied";

													if(object.has("currency")){

														JSONArray data2 = object.getJSONArray("currency");
														// Only the first pass re-enables the USD button. For an
														// address without "India", any entry whose code
														// matches the stored currency disables it.
														for(int i=0;i<data2.length();i++)
														{
															String id1 = data2.getJSONObject(i).getString("id");
															String created1 = data2.getJSONObject(i).getString("created");
															String modified1 = data2.getJSONObject(i).getString("modified");
															String country = data2.getJSONObject(i).getString("country");
															String currency = data2.getJSONObject(i).getString("currency");
															String currency_code = data2.getJSONObject(i).getString("currency_code");
															String is_active1 = data2.getJSONObject(i).getString("is_active");
                                                            if(ev_address.contains("India")){
																btn_usd.setFocusableInTouchMode(false);
																btn_usd.setFocusable(false);
																btn_usd.setClickable(false);
																btn_usd.setEnabled(false);
															}
															else if (i == 0) {

																btn_usd.setFocusableInTouchMode(true);
																btn_usd.setFocusable(true);
																btn_usd.setClickable(true);
																btn_usd.setEnabled(true);
															}
															// This check comes after the address checks, so it
															// wins. For example, with stored currency "INR" and
															// an entry whose code is "INR", the button ends
															// disabled even if the i == 0 pass had just enabled
															// it.
															if(LoginSessionManagement.getcurrency(getApplicationContext()).toString().trim().equals(currency_code)){
																btn_usd.setFocusableInTouchMode(false);
																btn_usd.setFocusable(false);
																btn_usd.setClickable(false);
																btn_usd.setEnabled(false);
															}
															// Substring test on the address. For example, the
															// address "Austin, USA" and an entry with country
															// "USA" and code "USD" set the label to "USD"; when
															// several entries match, the last one decides.
															if(ev_address.contains(country)) {
																txt_usd.setText(currency_code);
															}

														}

													}
												}
												else if (Error.equals("true"))
												{
													email_verification_message = "Email_not_verfied";

													if(object.has("currency")){

														JSONArray data2 = object.getJSONArray("currency");
														for(int i=0;i<data2.length();i++)
														{
															String id1 = data2.getJSONObject(i).getString("id");
															String created1 = data2.getJSONObject(i).getString("created");
															String modified1 = data2.getJSONObject(i).getString("modified");
															String country = data2.getJSONObject(i).getString("country");
															String currency = data2.getJSONObject(i).getString("currency");
															String currency_code = data2.getJSONObject(i).getString("currency_code");
															String is_active1 = data2.getJSONObject(i).getString("is_active");

															// Same relabelling as in the verified branch, but
															// the button's enabled state is left as it was.
															if(ev_address.contains(country)) {
																txt_usd.setText(currency_code);
															}
			
														}

													}
												}
											}
											catch (JSONException e1)
											{
												e1.printStackTrace();
												if (!isFinishing()) {
													dialog2.dismiss();
												}
											}
										}
										else if (!isFinishing()){
											dialog2.dismiss();
										}
									}
								}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								if (error != null && !isFinishing()) {
									dialog2.dismiss();
								}
							}
						});

		RequestQueue requestQueue = getRequestQueue();
		requestQueue.add(stringRequest);
		requestQueue.getCache().remove(url);

	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	/**
	 * Reads every child of scrollview_llayout as a row holding type, price and seats fields. The
	 * first empty field, checked in that order, shows a centred custom toast and ends the walk by
	 * setting i to 1000. Complete rows become JSON object strings in msg, and only the last row's
	 * pass builds json_ticket_array and submits it. With no rows, nothing is shown or sent.
	 */
	public void display(final Activity activity,final ImageView iv_nextimg) {
		Log.e("currency_type21", currency_type);

		LinearLayout llayout = (LinearLayout) activity.findViewById(R.id.scrollview_llayout);
		   final ArrayList<String> msg=new ArrayList<String>();
		   for(int i=0; i<llayout.getChildCount();i++)
			{
				// Each child must be a LinearLayout, as the rows inflated by add are; another view
				// type here would throw a ClassCastException.
				LinearLayout nestedLayout = (LinearLayout) llayout.getChildAt(i);
				EditText edt_txt_type = (EditText) nestedLayout.findViewById(R.id.edt_txt_type);
				EditText edt_txt_price = (EditText) nestedLayout.findViewById(R.id.edt_txt_price);
				EditText edt_txt_seats = (EditText) nestedLayout.findViewById(R.id.edt_txt_seats);

				String str1=edt_txt_type.getText().toString();
				String str2=edt_txt_price.getText().toString();
				String str3=edt_txt_seats.getText().toString();
				Log.e("Type",str1);
				Log.e("Price",str2);
				Log.e("Seats",str3);
			if (str1.equals(""))
			{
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
				// an incomplete row ends the loop
				i = 1000;
			}
			else if (str2.equals("")){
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
				i = 1000;
			}
			else if (str3.equals("")){
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast,
						(ViewGroup) findViewById(R.id.toast_layout_root));
				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText("Enter Seats");
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				i = 1000;

            }else if (currency_type.equals("INR")) {
					// The submit test compares i with the last index, so it fires only when every
					// earlier row has added its entry. Any earlier failure has already pushed i
					// past the end of the loop.
					Log.e("seatssss", str3);
					Log.e("currency_type11", currency_type);
                /*add json*/
					msg.add("{\"type\":" + "\"" + str1 + "\"" + "," + "\"price\":"
							+ "\"" + str2 + "\"" + "," + "\"ticket\":" + "\"" + str3 + "\"" + "}");
					/*json_array_submit*/
					if (llayout.getChildCount()-1==i) {
						Log.e("json_ticket_array","{\"type\":" + "\"" + str1 + "\"" + "," + "\"price\":"
								+ "\"" + str2 + "\"" + "," + "\"ticket\":" + "\"" + str3 + "\"" + "}");
						Log.e("msg11111", ""+msg);
						// msg prints as "[a, b]", so two rows ("Gold","500","10") and
						// ("Silver","200","50") give
						// {"ticket":[{"type":"Gold","price":"500","ticket":"10"},
						// {"type":"Silver",...}],"currency_type":"INR"}.
						json_ticket_array = "{" + "\"ticket\":" + msg + "," + "\"" + "currency_type" + "\":" + "\"INR" + "\""+"}";

						Log.e("json_ticket_array", json_ticket_array);
						/*ticket_add*/
						eventTicket_add();
					}
				}else if(currency_type.equals(txt_usd.getText().toString())){
				// A not-verified email opens this prompt once, for the first row that passes the
				// field checks, and ends the loop. No ticket JSON is built on this path.
				if(email_verification_message.equals("Email_not_verfied")){

					final Dialog dialog_paypal_verified;
					dialog_paypal_verified = new Dialog(TicketPricingActivity.this);
					dialog_paypal_verified.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog_paypal_verified.setContentView(R.layout.dialog_paypal_verified);
					dialog_paypal_verified.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog_paypal_verified.setCanceledOnTouchOutside(false);

					ImageView img_success = (ImageView) dialog_paypal_verified.
							findViewById(R.id.imageView_success);
					TextView textView_display_msg = (TextView) dialog_paypal_verified.
							findViewById(R.id.textView_display_msg);
					RelativeLayout rly_button_ok = (RelativeLayout) dialog_paypal_verified.
							findViewById(R.id.rly_button_ok);
					dialog_paypal_verified.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					// OK on this prompt resends the email verification request for the address
					// currently in the email row, which then leads to the OTP dialog.
					textView_display_msg.setText("Confirm your Email-ID by submitting the OTP recieved in your Email");

					rly_button_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog_paypal_verified.cancel();
							String email_id = edittext_email_editfield.getText().toString().trim();
							emailverification_call(email_id);

						}
					});


					dialog_paypal_verified.show();
					i = 1000;


				}else if(email_verification_message.equals("Email_verfied")){

					msg.add("{\"type\":" + "\"" + str1 + "\"" + "," + "\"price\":"
							+ "\"" + str2 + "\"" + "," + "\"ticket\":" + "\"" + str3 + "\"" + "}");
					/*json_array_submit*/
					if (llayout.getChildCount() - 1==i) {
						Log.e("msg", ""+msg);
						// Unlike the INR path, this one sends whatever currency_type holds, such
						// as a code that Email_verfication placed on txt_usd.
						json_ticket_array = "{" + "\"ticket\":" + msg + "," + "\"" + "currency_type" + "\":" + "\"" + currency_type + "\""+"}";

						Log.e("json_ticket_array", json_ticket_array);
						/*ticket_add*/
						eventTicket_add();
					}

				}
					Log.e("json_ticket_array", "{\"ticket\":" + msg + "," + "\"" + "currency_type" + "\":" + "\"INR" + "\""+"}");
				}
			}
		}

	/**
	 * Shows a progress dialog and posts json_ticket_array as a raw JSON body to the ticket URL for
	 * the session event. When "Error" is "false", the server message appears in a dialog whose OK
	 * button opens ChooseEventCategoryActivity and finishes this screen; any other value shows "No
	 * Data".
	 */
	private void eventTicket_add() {

		final ProgressDialog progDialog = new ProgressDialog(TicketPricingActivity.this);
		progDialog.setMessage("Loading...");
		progDialog.setCancelable(false);
		progDialog.show();

		RequestQueue requestQueue = getRequestQueue();
		String url = HowdyUtils.Event_Ticket_add(LoginSessionManagement.getAccessToken(getApplicationContext()),
				LoginSessionManagement.getEvent_id(getApplicationContext()));
		Log.e("event_ticket_add_url", url);

		StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Dismissed before parsing, so a malformed response still clears the progress
				// dialog.
				if (!isFinishing()) {
					progDialog.dismiss();
				}
				Log.e("updateProfileUrlResponse",response);
				try {

					JSONObject json= new JSONObject(response);
					Log.e("updateProfileUrlResponse1", String.valueOf(json));

					JSONObject json2 = new JSONObject(response);
					Log.e("updateProfileUrlResponse2", String.valueOf(json2));

					String message = json.getString("message");
					Log.e("updateProfileUrlResponse3", message);
					// Both parsed objects come from the same response; "message" is read first, so
					// a missing "message" key skips the result dialog through the catch.
					String error = json2.getString("Error");

					if(error.equals("false"))
					{
						Log.e("updateProfileUrlResponse4", " message");

						final Dialog dialog1;
						dialog1 = new Dialog(TicketPricingActivity.this);
						dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog1.setContentView(R.layout.custom_dialog_box);
						dialog1.getWindow().
								setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
						dialog1.setCanceledOnTouchOutside(false);
						ImageView img_success = (ImageView) dialog1.
								findViewById(R.id.imageView_success);
						TextView text_tv = (TextView) dialog1.
								findViewById(R.id.textView_howdy);
						TextView textview_display_msg = (TextView) dialog1.
								findViewById(R.id.textView_display_msg);
						RelativeLayout rly_button_ok = (RelativeLayout) dialog1.
								findViewById(R.id.rly_button_ok);
						dialog1.getWindow().
								setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						textview_display_msg.setText(message);

						rly_button_ok.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								dialog1.cancel();
								Intent i = new Intent(TicketPricingActivity.this,ChooseEventCategoryActivity.class);
								startActivity(i);
								finish();
							}
						});


						dialog1.show();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No Data", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		} , new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && !isFinishing()) {
					progDialog.dismiss();
				}
			}
		}) {
			@Override
			public byte[] getBody() throws com.android.volley.AuthFailureError {
				// Runs when Volley sends the request rather than when it is queued, so the body is
				// whatever json_ticket_array holds at that moment.
				try {

					finalJsonObjectForVol = json_ticket_array;

					// A null array yields a null body, meaning the request is sent without
					// content.
					if(finalJsonObjectForVol != null){
						return json_ticket_array.getBytes("utf-8");
					}else{
						return null;
					}
				} catch (UnsupportedEncodingException e) {
					return null;
				}
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/json; charset=UTF-8");
				return params;
			}

			// Declares the body as JSON, matching the bytes returned by getBody.
			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};

		requestQueue.add(request);
	}

	/**
	 * Each tap inflates a new row, appends it to scrollview_llayout and points the edt_txt_*
	 * fields at that newest row. display does not use those fields; it reads every row directly.
	 */
	public void add(final Activity activity,ImageView addbtn) {
			final LinearLayout lnr=(LinearLayout)activity.findViewById(R.id.scrollview_llayout);
			
			addbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View view = TicketPricingActivity.this.getCurrentFocus();
					if (view != null) {
			        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			        	imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			    	}

					// Inflated without a parent, so the row's root layout parameters are dropped
					// and addView applies the container's defaults.
					final LinearLayout linearLayout=(LinearLayout)activity.getLayoutInflater().inflate(R.layout.llyout_minus, null);
			        final ImageView minusbtn = (ImageView) (linearLayout.findViewById(R.id.img_btn_minus));
			        edt_txt_type = (EditText)(linearLayout.findViewById(R.id.edt_txt_type));
			        edt_txt_price = (EditText)(linearLayout.findViewById(R.id.edt_txt_price));
			        edt_txt_seats = (EditText)(linearLayout.findViewById(R.id.edt_txt_seats));
			        minusbtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							View view = TicketPricingActivity.this.getCurrentFocus();
							if (view != null) {
					        	InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					        	imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					    	}
							// Removes only the row this listener was created with, leaving the
							// other rows and their order unchanged.
							lnr.removeView(linearLayout);
						}
					});
					lnr.addView(linearLayout);
				}
			});
	}
	/**
	 * Does the same as the back icon: it adds "1" to array_room_id and closes the screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		array_room_id.add("1");
		finish();
	}

	/**
	 * One queue serves all four request methods. Callers run on the main thread, so the null check
	 * needs no synchronisation.
	 */
	private RequestQueue getRequestQueue() {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(TicketPricingActivity.this);
		}
		return requestQueue;
	}

	/**
	 * Stopping the queue halts its dispatcher threads, so requests still waiting in it are not
	 * sent after the screen is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}
}
