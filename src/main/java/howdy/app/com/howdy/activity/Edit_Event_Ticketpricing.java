/*
 * Edits the ticket rows and the currency of one event, then posts them as a single JSON body.
 * onCreate wires the views and starts asynchronous loads. viewEvent_details reads the event's
 * address and user email, then calls Email_verfication, which sets email_verification_message.
 * view_ticket_data fills the first static row and inflates one extra row per further ticket
 * through add_data. Every row is a child of scrollview_llayout: add appends blank rows, and minus
 * buttons remove rows, recording server ids in builder_delete_ids. display validates the rows,
 * builds json_ticket_array and calls eventEdit_Ticket_add. For a non-INR currency it first needs a
 * verified email, through emailverification_call, optMethod_call and otp_verification_call, which
 * calls display again. currency_type and email_verification_message are written by both clicks and
 * network callbacks, so their values depend on which of these runs last.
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
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * this class is used for editing the ticket pricing of an event
 * */

public class Edit_Event_Ticketpricing extends Activity {
	RelativeLayout rly_back_arrow;
	LinearLayout scrollview_llayout;
	ImageView img_btn_add, img_btn_add1, img_btn_save, img_inside_title;
	RelativeLayout rlyout_bottom_event_type, rlyout_bottom_ticket_add, rlyout_bottom_category, email_edit_field, btn_edit;
	/**
	 * These three fields are repointed to the most recently filled or inflated row by add and
	 * add_data, so after loading they no longer refer to the static row in the layout.
	 */
	EditText edt_txt_type, edt_txt_price, edt_txt_seats;
	/**
	 * Holds the server id of a ticket row; display reads each row's copy of this view to send the
	 * id back with the row.
	 */
	TextView textView_ticket_id;
	RelativeLayout btn_inr, btn_usd;
	TextView txt_inr, txt_usd;
	EditText edittext_email_editfield;
	/**
	 * Filled from the event's user email in viewEvent_details and shown in the email field.
	 */
	String user_email_id = "";
	/**
	 * Starts as an empty string; set to "Email_verfied" or "Email_not_verfied" by the verification
	 * calls, and display only builds non-INR rows when it equals "Email_verfied".
	 */
	String email_verification_message = "";
	/**
	 * Static, so the last email passed to emailverification_call is shared by every instance of
	 * this activity.
	 */
	public static String email_id;
	/**
	 * Currency code sent to the server; starts as the txt_inr label and is overwritten by the
	 * currency buttons, by loaded tickets and by the INR reset after loading.
	 */
	String currency_type = "";

	/**
	 * Copy of json_ticket_array taken when the request body is produced.
	 */
	String finalJsonObjectForVol;
	
	/**
	 * Complete request body built by display just before eventEdit_Ticket_add is called.
	 */
	String json_ticket_array;
	/**
	 * Comma-separated ids of removed server rows, or "0" when none were removed.
	 */
	String delete;
	/**
	 * Gets "id," appended for each loaded row the user removes; nothing here clears it, so ids
	 * collected before a failed save are sent again on the next attempt.
	 */
	StringBuilder builder_delete_ids;

	/**
	 * Event address from the details call; an address containing "India" keeps the USD button
	 * disabled.
	 */
	String ev_address;
	String event_id;
/**for email validation**/
	private static Pattern EMAIL_PATTERN = Pattern
			.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
					+ "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before any findViewById call below, or every lookup returns
		// nothing.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_event_ticketpricing);
/**
 * String Builder is used for delete ticket ids
 * */
		builder_delete_ids = new StringBuilder();
		
/**
 * here we are getting ids
 * */

		rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
		img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
		rlyout_bottom_event_type = (RelativeLayout) findViewById(R.id.rlyout_bottom_event_type);
		rlyout_bottom_ticket_add = (RelativeLayout) findViewById(R.id.rlyout_bottom_ticket_add);
		rlyout_bottom_category = (RelativeLayout) findViewById(R.id.rlyout_bottom_category);
		edt_txt_type = (EditText) findViewById(R.id.edt_txt_type);
		edt_txt_price = (EditText) findViewById(R.id.edt_txt_price);
		edt_txt_seats = (EditText) findViewById(R.id.edt_txt_seats);
		img_btn_add = (ImageView) findViewById(R.id.img_btn_add);
		img_btn_add1 = (ImageView) findViewById(R.id.img_btn_add1);
		textView_ticket_id = (TextView) findViewById(R.id.textView_ticket_id);
		btn_inr = (RelativeLayout) findViewById(R.id.btn_inr);
		btn_usd = (RelativeLayout) findViewById(R.id.btn_usd);
		
		email_edit_field = (RelativeLayout) findViewById(R.id.email_edit_field);
		edittext_email_editfield = (EditText) findViewById(R.id.edittext_email_editfield);
		
		
		btn_edit = (RelativeLayout) findViewById(R.id.btn_edit);
		// The edit button starts hidden; its listener below opens the email dialog whenever it is
		// shown.
		btn_edit.setVisibility(View.GONE);
		
		txt_inr = (TextView) findViewById(R.id.txt_inr);
		txt_usd = (TextView) findViewById(R.id.txt_usd);
		
		img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
		
		// A non-zero partner id loads the session logo into the title image; both branches leave
		// the image visible.
		if(CommonUtils.partner_id !=0){
			Picasso.with(getApplicationContext())
			.load(LoginSessionManagement.getLogoUrl(getApplicationContext()))
			.into(img_inside_title);
			img_inside_title.setVisibility(View.VISIBLE);
			String logo_url  = "";
			Log.e("logo_url", ""+logo_url);
		} else {
			img_inside_title.setVisibility(View.VISIBLE);
		}
		
/**
 * here we are calling event details using event id
 * */

		viewEvent_details();
		
/**
 * here we are checking currency currency is inr and usd
 * */

		currency_type  = txt_inr.getText().toString().trim();
		// When the two currency labels read the same, only the INR button is offered; otherwise
		// both are shown.
		if (txt_inr.getText().toString().trim()
				.equals(txt_usd.getText().toString().trim())) {
			btn_inr.setVisibility(View.VISIBLE);
			btn_usd.setVisibility(View.GONE);
		} else {
			btn_inr.setVisibility(View.VISIBLE);
			btn_usd.setVisibility(View.VISIBLE);
		}
		// If the session currency equals the starting INR label, the USD button is disabled so it
		// cannot be chosen.
		if ((LoginSessionManagement.getcurrency(getApplicationContext()))
				.toString().trim().equals(currency_type)) {
			btn_usd.setFocusableInTouchMode(false);
			btn_usd.setFocusable(false);
			btn_usd.setClickable(false);
			btn_usd.setEnabled(false);
		}
		
/**
 * here we are changing colors usd and inr
 * */

		btn_usd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Highlights USD, greys INR and shows the email field, which the non-INR save path
				// relies on.
				btn_usd.setBackgroundColor(Color.parseColor("#04B431"));
				btn_inr.setBackgroundColor(Color.parseColor("#BDBDBD"));
				email_edit_field.setVisibility(View.VISIBLE);
/**
 * USD IS FOREIGN currency(OTHER COUNTRIES)
 * INR Indian currency
 * */
				currency_type = txt_usd.getText().toString().trim();
			}
		});
	
		btn_inr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Reverses the highlighting and hides the email field because INR saves need no
				// email check.
				btn_usd.setBackgroundColor(Color.parseColor("#BDBDBD"));
				btn_inr.setBackgroundColor(Color.parseColor("#04B431"));
				email_edit_field.setVisibility(View.GONE);
/**
 * here we are sending currency
 * */
				currency_type = txt_inr.getText().toString().trim();
			}
		});
		
		
/**
 * here we are click to paypal id when user change it 
 * here we are using dialog for change and validating paypal email id
 * */
		
		btn_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opens a dialog prefilled with the current email; a valid entry closes it and
				// starts server verification, and an invalid one keeps the dialog open with a
				// toast.
				final Dialog dialog = new Dialog(Edit_Event_Ticketpricing.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_enter_paypal_emailid);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
				dialog.setCanceledOnTouchOutside(false);

				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				ImageView img_icon_cancel = (ImageView) dialog
						.findViewById(R.id.img_icon_cancel);
				final EditText edit_text_email_editfield = (EditText) dialog
						.findViewById(R.id.edittext_email_editfield);
				RelativeLayout btn_email_submit = (RelativeLayout) dialog
						.findViewById(R.id.btn_email_submit);

				edit_text_email_editfield.setText(edittext_email_editfield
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
						if (validateEmailAddress(edit_text_email_editfield
								.getText().toString().trim())
								&& !edit_text_email_editfield.getText()
										.toString().trim().equals("")) {

							dialog.cancel();
							String email = edit_text_email_editfield.getText()
									.toString().trim();
/**
 * here we are verifying the entered paypal email id
 * */
							emailverification_call(email);
						} else {
							Toast.makeText(getApplicationContext(),
									"Please enter Valid Email", Toast.LENGTH_SHORT).show();
						}

					}
				});

				dialog.show();

			}
		});

/**
 * here we are adding ticket rows to form dynamically
 * and loading the existing tickets
 * */
		
		add(this, img_btn_add);
		// Both add images get the same handler, so either one appends a blank ticket row.
		add(this, img_btn_add1);
		// Loads existing tickets after the details call is queued; the two responses can arrive in
		// either order.
		view_ticket_data();

/**
 * on BACK button
 * */
		
		rly_back_arrow.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Goes through onBackPressed so the back arrow and the system back key lead to the
				// same screen.
				onBackPressed();
			}
		});

		rlyout_bottom_event_type.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

			}
		});

/**
 * on save button
 * */
		
		img_btn_save.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
/**
 * here we have after check validation we are calling api
 * */
				display(Edit_Event_Ticketpricing.this,img_btn_save);
			}
		});

		rlyout_bottom_category.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

			}
		});
		
	
		
	}
	/**
	 * THIS METHOD IS USED FOR VALIDATING EMAIL(USING PATTERN MATCHER)
	 * @param email
	 */

	private boolean validateEmailAddress(String email) {
		boolean isValidEmail = false;
		if (EMAIL_PATTERN.matcher(email).matches()) {
			isValidEmail = true;
		} else {
			Toast.makeText(getApplicationContext(), "Please enter Valid Email",
					Toast.LENGTH_SHORT).show();
		}
		return isValidEmail;
	}

	/**
	 * here we are using api to validate paypal email id
	 * @param email_id
	 * */
	private void emailverification_call(final String email_id) {
		// Stores the address in the static field; the request below reads the final parameter,
		// which has the same name.
		this.email_id = email_id;

		// Posts the address and the current currency_type as form fields to a URL built from the
		// access token and user id.
		String Url = HowdyUtils.Email_Verification(
				LoginSessionManagement.getAccessToken(getApplicationContext()),
				LoginSessionManagement.getUserId(getApplicationContext()));
		StringRequest getRequest = new StringRequest(Request.Method.POST, Url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						if (response != null) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								String error_flag = jsonObject
										.getString("Error");
								String message = jsonObject
										.getString("message");
								// On "false" the server message is shown, the email is kept and
								// the OTP dialog opens. Any other value also keeps the email but
								// marks it "Email_verfied" without an OTP step.
								if (jsonObject.getString("Error").equals(
										"false")) {
									CommonUtils.toastShort(
											Edit_Event_Ticketpricing.this,
											jsonObject.getString("message"));
									edittext_email_editfield.setText(email_id);
									optMethod_call();
								} else {
									edittext_email_editfield.setText(email_id);
									email_verification_message = "Email_verfied";
									CommonUtils.toastShort(
											Edit_Event_Ticketpricing.this,
											jsonObject.getString("message"));

								}
							} catch (JSONException e) {
								// A malformed response is only logged, so the email field and
								// verification state stay unchanged.
								e.printStackTrace();
							}
						}

					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						// Network failures leave email_verification_message as it was, so a later
						// save asks again.
						CommonUtils.toastShort(Edit_Event_Ticketpricing.this,
								"Unable to verify email. Please try again");
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// Volley reads these parameters when the request is sent, so currency_type is
				// taken at that moment, not when the request is created.
				params.put("paypal_email_id", email_id);
				params.put("is_currency", currency_type);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

		};
		RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
		requestQueue.add(getRequest);
		// Removes any cache entry stored under this URL string so a later call is not answered
		// from the cache.
		requestQueue.getCache().remove(Url);
	}
	/**
	 * here we are using dialog for otp 
	 */

	private void optMethod_call() {
		// Builds the OTP dialog; it can only be closed by its cancel icon or buttons, not by
		// touching outside.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_enter_paypal_otp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCanceledOnTouchOutside(false);

		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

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
				// A blank OTP is rejected here and the dialog stays open; any non-blank text goes
				// to the server unchecked.
				String otp = edittext_otp_editfield.getText().toString().trim();
				if (otp.equals("")) {
					Toast.makeText(getApplicationContext(), "Enter Valid OTP",
							Toast.LENGTH_SHORT).show();
				} else {
					// The dialog closes before the request starts; a wrong OTP reopens it from the
					// response handler.
					dialog.cancel();
					otp_verification_call(otp);

				}

			}
		});
		btn_otp_resend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resend reads the email that emailverification_call placed in the field and
				// repeats that call, which opens a fresh OTP dialog on success.
				dialog.cancel();
				String email = edittext_email_editfield.getText().toString()
						.trim();
				emailverification_call(email);

			}
		});

		dialog.show();
	}
	
/**
 * here we are using api to verfy OTP
 * @param otp 
 * */
	
	private void otp_verification_call(final String otp) {
		// A non-cancelable progress dialog blocks input until the response or error handler
		// dismisses it.
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		String Url = HowdyUtils.Otp_Verification(
				LoginSessionManagement.getAccessToken(getApplicationContext()),
				LoginSessionManagement.getUserId(getApplicationContext()));
		StringRequest getRequest = new StringRequest(Request.Method.POST, Url,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						if (response != null) {
							// Dismissal is skipped once the activity is finishing, so no dialog is
							// dismissed on a closing window.
							if (!isFinishing()) {
								dialog.dismiss();
							}
							try {
								JSONObject jsonObject = new JSONObject(response);
								String error_flag = jsonObject
										.getString("Error");
								String message = jsonObject
										.getString("message");
								// A correct OTP marks the email verified and re-runs display, so
								// the pending save continues with the rows currently on screen. A
								// wrong one reopens the OTP dialog, which repeats until success or
								// cancel.
								if (jsonObject.getString("Error").equals(
										"false")) {
									CommonUtils.toastShort(
											Edit_Event_Ticketpricing.this,
											jsonObject.getString("message"));
									email_verification_message = "Email_verfied";
									display(Edit_Event_Ticketpricing.this,
											img_btn_save);
								} else {
									CommonUtils.toastShort(
											Edit_Event_Ticketpricing.this,
											jsonObject.getString("message"));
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
					public void onErrorResponse(VolleyError error) {
						// Only the progress dialog is dismissed on failure; no message is shown,
						// and the verification state is unchanged.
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
				params.put("paypal_otp", otp);
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("Content-Type", "application/x-www-form-urlencoded");
				return headers;
			}

		};
		RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
		requestQueue.add(getRequest);
		requestQueue.getCache().remove(Url);
	}
	/**
	 * here we are getting details using event id
	 * */
	private void viewEvent_details() {
		// GET request keyed by the access token and CommonUtils.event_id; this event id is shared
		// with the other loaders in this screen.
		String event_viewlist_data_url = HowdyUtils.Event_View_list_data(
				LoginSessionManagement.getAccessToken(getApplicationContext()),
				CommonUtils.event_id);
		Log.e("event_viewlist_data_url", event_viewlist_data_url);
		final ProgressDialog pd = new ProgressDialog(this);
		pd.setMessage("Loading...");
		pd.setCancelable(false);
		StringRequest getRequest = new StringRequest(Request.Method.GET,
				event_viewlist_data_url, new Response.Listener<String>() {
					public void onResponse(String response) {
						if (response != null) {
							// Responses starting with "<HTML>" (case-sensitive) are ignored and
							// leave the address and email unset.
							if (response.startsWith("<HTML>")) {

							} else {
								Log.e("onResponse", "" + response);
								try {
									JSONObject jsonObject = new JSONObject(
											response);
									// This response uses the lowercase "error" key, unlike the
									// other calls here, which read "Error".
									String error_flag = jsonObject
											.getString("error");
									String message = jsonObject
											.getString("message");
									if (error_flag.equals("false")) {
										if (jsonObject.has("data")) {
											JSONObject jsonObject1 = jsonObject
													.getJSONObject("data");

											// getString throws JSONException when a key is absent,
											// so every key read here must be present or the email,
											// currency lock and verification check below are all
											// skipped.
											String id = jsonObject1
													.getString("id");
											String title = jsonObject1
													.getString("title");
											String description = jsonObject1
													.getString("description");
											ev_address = jsonObject1
													.getString("address");
											String is_active = jsonObject1
													.getString("is_active");
											String guest_invite = jsonObject1
													.getString("guest_invite");
											String is_paid = jsonObject1
													.getString("is_paid");
											String is_guest = jsonObject1
													.getString("is_guest");
											String event_description = jsonObject1
													.getString("event_description");
											String website_url = jsonObject1
													.getString("website_url");
											JSONObject json_user_details = jsonObject1
													.getJSONObject("user");
											user_email_id = json_user_details
													.getString("email");
											edittext_email_editfield
													.setText(user_email_id);
											// Events whose address mentions India cannot switch to
											// USD. Any other address enables USD again unless sold
											// tickets have locked the currency buttons.
											if(ev_address.contains("India"))
											{
												btn_usd.setFocusableInTouchMode(false);
												btn_usd.setFocusable(false);
												btn_usd.setClickable(false);
												btn_usd.setEnabled(false);
											}
											else if (btn_inr.isClickable()) {
												btn_usd.setFocusableInTouchMode(true);
												btn_usd.setFocusable(true);
												btn_usd.setClickable(true);
												btn_usd.setEnabled(true);												
											}

											// The verification check runs only after the details
											// parse fully, so email_verification_message stays
											// empty if the details call fails.
											Email_verfication();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

					}
				}, new Response.ErrorListener() {
					// Failures here are silent; the address lock and email prefill simply do not
					// happen.
					public void onErrorResponse(VolleyError error) {

					}
				});
		RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
		requestQueue.add(getRequest);
		requestQueue.getCache().remove(event_viewlist_data_url);
	}
	/**
	 * here we are checking email verification value that is T/F
	 * */
	private void Email_verfication() {
		// GET request with the access token and event id; its "Error" flag decides whether the
		// stored email counts as verified.
		String email_verficaton_url = HowdyUtils.Verification_email(
				 LoginSessionManagement.getAccessToken(getApplicationContext()),
				 CommonUtils.event_id);
		 
		final ProgressDialog pd = new ProgressDialog(this);
		 pd.setMessage("Loading...");
		 pd.setCancelable(false);
		 pd.show();
	        StringRequest getRequest = new StringRequest(Request.Method.GET,email_verficaton_url,
	                new Response.Listener<String>()
	                {
	                    public void onResponse(String response) {
							if(response != null){
								if (response.startsWith("<HTML>")) {
									if(!isFinishing()){
										pd.dismiss();
									}
								} else {
									if(!isFinishing()){
										pd.dismiss();
									}
									try {
									 JSONObject jsonObject = new JSONObject(response);
									 String error_flag   = jsonObject.getString("Error");
									 String message  = jsonObject.getString("message");
										 // "false" means verified; any other value forces the OTP
										 // path on the next non-INR save.
										 if(error_flag.equals("false")){
											 email_verification_message = "Email_verfied";
										 } else {
											 email_verification_message = "Email_not_verfied";
										 }
										
									} catch (JSONException e) {
										e.printStackTrace();
										if(!isFinishing()){
											pd.dismiss();
										}
									}
								}

							} else {
								if(!isFinishing()){
									pd.dismiss();
								}
							}

	                    }
	                },
	                new Response.ErrorListener()
	                {
	                    public void onErrorResponse(VolleyError error){
							if(error != null){
								if(!isFinishing()){
									pd.dismiss();
								}
							}

	                    }
	                }
	        );
	 
	        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
	        requestQueue.add(getRequest);
	        requestQueue.getCache().remove(email_verficaton_url);
	}

/**
 * adds an empty ticket row to the form when the given image is clicked
 * @param activity
 * @param img_btn_add
 */
	public void add(final Activity activity,
			final ImageView img_btn_add){
		// The form container is looked up once and captured by the click handlers below.
		final LinearLayout linearLayoutForm = (LinearLayout)activity.findViewById(R.id.scrollview_llayout);
		img_btn_add.setOnClickListener(new View.OnClickListener() {

@Override
public void onClick(View v) {

// Hides the soft keyboard of whichever view has focus before the new row appears.
InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	View view = getCurrentFocus();
		if (view != null) {  
	   imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
}
	    // Inflated with no parent, so the row's root layout size attributes are not applied until
	    // it is added to the form.
	    final LinearLayout linearLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.llyout_minus, null);
		final ImageView img_btn_minus = (ImageView) linearLayout.findViewById(R.id.img_btn_minus);
		// The shared row fields now point at this blank row.
		edt_txt_type = (EditText) linearLayout.findViewById(R.id.edt_txt_type);
		edt_txt_price = (EditText) linearLayout.findViewById(R.id.edt_txt_price);
		edt_txt_seats = (EditText) linearLayout.findViewById(R.id.edt_txt_seats);
		img_btn_minus.setOnClickListener(new View.OnClickListener()
		{

		@Override
		public void onClick(View v11) {
			// Hides the keyboard again before the row disappears, so focus is not left on a
			// removed view.
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			View view = getCurrentFocus();
			if (view != null) {
	                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			// Blank rows have no server id, so removing one records nothing in builder_delete_ids.
			linearLayoutForm.removeView(linearLayout);

			}
		});
		// New rows go at the end of the form, and display treats the last child as the signal to
		// send.
		linearLayoutForm.addView(linearLayout);

		}
		});
		}

/***
 * here we are loading the event's existing tickets into the form
 */
		
		private void view_ticket_data () {
	        // GET request for the event's tickets using the access token and event id.
	        String event_ticket_view_list = HowdyUtils.Event_ticket_index_view(LoginSessionManagement.getAccessToken(getApplicationContext()),
	        		CommonUtils.event_id);
	        Log.e("event_ticket_view_list", event_ticket_view_list);
	        final ProgressDialog pd = new ProgressDialog(this);
			 pd.setMessage("Loading...");
			 pd.setCancelable(false);
			 pd.show();
	        StringRequest getRequest = new StringRequest(Request.Method.GET,event_ticket_view_list,
	                new Response.Listener<String>()
	                {
	                    public void onResponse(String response) {
							if(response != null){
								if (response.startsWith("<HTML>")) {
									if(!isFinishing()){
										pd.dismiss();
									}
								} else {
									Log.e("onResponse",""+response);
									if(!isFinishing()){
										pd.dismiss();
									}
									try {
									 JSONObject jsonObject = new JSONObject(response);
									 // Success needs "Error" equal to "false" and a "data" key;
									 // otherwise no rows are filled and the currency buttons keep
									 // their onCreate state.
									 String error_flag   = jsonObject.getString("Error");
									 String message  = jsonObject.getString("message");
										 if(error_flag.equals("false")){
										 	if(jsonObject.has("data")) {
												// merchant_id and site_charge must be present even
												// though they are unused here; a missing key throws
												// and skips every row.
												String merchant_id  = jsonObject.getString("merchant_id");
												JSONObject json_site_charge = jsonObject.getJSONObject("site_charge");
												String commission = json_site_charge.getString("commission");
												String servie_charge = json_site_charge.getString("servie_charge");
												JSONArray array_data  = jsonObject.getJSONArray("data");
												// Index 0 fills the static row in the layout and
												// every later index inflates a new row, so the form
												// order matches the server order.
												for (int i = 0; i < array_data.length(); i++) {
													JSONObject json_data = array_data.getJSONObject(i);
													String id  = json_data.getString("id");
													String user_id   = json_data.getString("user_id");
													String event_id    = json_data.getString("event_id");
													String type  = json_data.getString("type");
													String price  = json_data.getString("price");
													String ticket  = json_data.getString("ticket");
													Log.e("is_buy", ticket);
													String event_tickets  = json_data.getString("event_tickets");
													// Each ticket overwrites currency_type, so the last
													// ticket decides; tickets in "USD" then "INR" leave
													// "INR". With an empty array, currency_type keeps
													// the txt_inr label and the INR branch below runs.
													currency_type  = json_data.getString("currency_type");
													String is_buy  = json_data.getString("is_buy");
													Log.e("is_buy",""+is_buy);
													add_data(Edit_Event_Ticketpricing.this,i,type,price,ticket,id,is_buy);
												}

												// A loaded currency other than the INR label selects
												// the USD button, shows the email field and puts the
												// loaded code on the USD label.
												if (!currency_type
														.equals(txt_inr.getText().toString().trim())) {

													btn_usd.setBackgroundColor(Color
															.parseColor("#04B431"));
													btn_inr.setBackgroundColor(Color
															.parseColor("#BDBDBD"));
													email_edit_field.setVisibility(View.VISIBLE);
													currency_type = currency_type;
													txt_usd.setText(currency_type);
													if (txt_usd
															.getText()
															.toString()
															.trim()
															.equals(txt_inr
																	.getText()
																	.toString()
																	.trim())) {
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
													// Otherwise the currency is reset to the literal
													// "INR", which is the value display compares
													// against.
													currency_type = "INR";
													txt_inr.setText(currency_type);
												}
										}

										}
									} catch (JSONException e) {
										e.printStackTrace();
										if(!isFinishing()){
											pd.dismiss();
										}
									}
								}

							} else {
								if(!isFinishing()){
									pd.dismiss();
								}
							}

	                    }
	                },
	                new Response.ErrorListener()
	                {
	                    public void onErrorResponse(VolleyError error){
							if(error != null){
								if(!isFinishing()){
									pd.dismiss();
								}
							}

	                    }
	                }
	        );
	 
	        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
	        requestQueue.add(getRequest);
	        requestQueue.getCache().remove(event_ticket_view_list);
	}

		private void add_data(final Edit_Event_Ticketpricing activity,
							  final int no_of_ticketPrices, String ticket_type,
							  String ticket_price, String ticket_no_Of_Seats, String ticketPriceId, String is_buy) {

		// The first ticket reuses the static row views, so loading never adds a duplicate first
		// row.
		if(no_of_ticketPrices == 0) {
			edt_txt_type = (EditText) activity
					.findViewById(R.id.edt_txt_type);
			edt_txt_price = (EditText) activity
					.findViewById(R.id.edt_txt_price);
			edt_txt_seats = (EditText) activity
					.findViewById(R.id.edt_txt_seats);
			textView_ticket_id  = (TextView) activity
					.findViewById(R.id.textView_ticket_id);

				// is_buy "0" leaves the row editable; any other value makes its fields
				// non-focusable and non-clickable.
				if(is_buy.equals("0")){
					edt_txt_type.setText(ticket_type);
					edt_txt_price.setText(ticket_price);
					edt_txt_seats.setText(ticket_no_Of_Seats);
					textView_ticket_id.setText(ticketPriceId);
					edt_txt_type.setFocusable(true);
					edt_txt_type.setFocusableInTouchMode(true);
					edt_txt_type.setClickable(true);
					edt_txt_price.setFocusable(true);
					edt_txt_price.setFocusableInTouchMode(true);
					edt_txt_price.setClickable(true);
					edt_txt_seats.setFocusable(true);
					edt_txt_seats.setFocusableInTouchMode(true);
					edt_txt_seats.setClickable(true);

					// Each row also sets the currency buttons, so the last row processed decides;
					// rows with is_buy "0" then "1" leave both buttons unclickable, and "1" then
					// "0" make them clickable again.
					btn_inr.setFocusable(true);
					btn_inr.setFocusableInTouchMode(true);
					btn_inr.setClickable(true);
					btn_usd.setFocusable(true);
					btn_usd.setFocusableInTouchMode(true);
					btn_usd.setClickable(true);

				} else {
					edt_txt_type.setText(ticket_type);
					edt_txt_price.setText(ticket_price);
					edt_txt_seats.setText(ticket_no_Of_Seats);
					textView_ticket_id.setText(ticketPriceId);
					edt_txt_type.setFocusable(false);
					edt_txt_type.setFocusableInTouchMode(false);
					edt_txt_type.setClickable(false);
					edt_txt_price.setFocusable(false);
					edt_txt_price.setFocusableInTouchMode(false);
					edt_txt_price.setClickable(false);
					edt_txt_seats.setFocusable(false);
					edt_txt_seats.setFocusableInTouchMode(false);
					edt_txt_seats.setClickable(false);
					btn_inr.setFocusable(false);
					btn_inr.setFocusableInTouchMode(false);
					btn_inr.setClickable(false);
					btn_usd.setFocusable(false);
					btn_usd.setFocusableInTouchMode(false);
					btn_usd.setClickable(false);
				}



		} else {
			// Rows after the first use the same row layout as the add button, so display reads
			// them the same way.
			final LinearLayout linearLayoutForm = (LinearLayout) activity
					.findViewById(R.id.scrollview_llayout);
			final LinearLayout linearLayout = (LinearLayout) activity
					.getLayoutInflater().inflate(R.layout.llyout_minus, null);
			final ImageView img_btn_minus = (ImageView) linearLayout
					.findViewById(R.id.img_btn_minus);
			edt_txt_type = (EditText) linearLayout
					.findViewById(R.id.edt_txt_type);
			edt_txt_price = (EditText) linearLayout
					.findViewById(R.id.edt_txt_price);
			edt_txt_seats = (EditText) linearLayout
					.findViewById(R.id.edt_txt_seats);
			// A local view, not the field, so the minus handler below reads this row's own id even
			// after more rows are inflated.
			final TextView textView_ticket_id = (TextView)linearLayout
					.findViewById(R.id.textView_ticket_id);

			// Later rows are editable and removable only when is_buy is "0", as for the first row.
			// Any other value locks them and leaves the minus button without a handler.
			if(is_buy.equals("0")) {
				edt_txt_type.setText(ticket_type);
				edt_txt_price.setText(ticket_price);
				edt_txt_seats.setText(ticket_no_Of_Seats);
				textView_ticket_id.setText(ticketPriceId);
				edt_txt_type.setFocusable(true);
				edt_txt_type.setFocusableInTouchMode(true);
				edt_txt_type.setClickable(true);
				edt_txt_price.setFocusable(true);
				edt_txt_price.setFocusableInTouchMode(true);
				edt_txt_price.setClickable(true);
				edt_txt_seats.setFocusable(true);
				edt_txt_seats.setFocusableInTouchMode(true);
				edt_txt_seats.setClickable(true);

				btn_inr.setFocusable(true);
				btn_inr.setFocusableInTouchMode(true);
				btn_inr.setClickable(true);
				btn_usd.setFocusable(true);
				btn_usd.setFocusableInTouchMode(true);
				btn_usd.setClickable(true);

				img_btn_minus
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v11) {
								String tciket_price_id_ = textView_ticket_id
										.getText().toString().trim();
								// Records the removed row's id before dropping the row; removing
								// ids 12 and then 15 builds "12,15,", and display trims the last
								// comma.
								builder_delete_ids.append(tciket_price_id_ + ",");
								linearLayoutForm.removeView(linearLayout);

							}
						});

			} else {
				edt_txt_type.setText(ticket_type);
				edt_txt_price.setText(ticket_price);
				edt_txt_seats.setText(ticket_no_Of_Seats);
				textView_ticket_id.setText(ticketPriceId);
				edt_txt_type.setFocusable(false);
				edt_txt_type.setFocusableInTouchMode(false);
				edt_txt_type.setClickable(false);
				edt_txt_price.setFocusable(false);
				edt_txt_price.setFocusableInTouchMode(false);
				edt_txt_price.setClickable(false);
				edt_txt_seats.setFocusable(false);
				edt_txt_seats.setFocusableInTouchMode(false);
				edt_txt_seats.setClickable(false);
				btn_inr.setFocusable(false);
				btn_inr.setFocusableInTouchMode(false);
				btn_inr.setClickable(false);
				btn_usd.setFocusable(false);
				btn_usd.setFocusableInTouchMode(false);
				btn_usd.setClickable(false);
			}

			// Rows are appended in server order after the static first row.
			linearLayoutForm.addView(linearLayout);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * here we will take data from the dynamic ticket rows, validate it and
	 * send it when the last row is reached; the loop stops at the first
	 * invalid row
	 * 
	 * @param activity
	 * @param imageButton
	 */
	public void display(final Activity activity,
			final ImageView imageButton) {
		// Every child of this container must be a LinearLayout holding the type, price, seats and
		// id views, because each child is cast and searched for them.
		final LinearLayout linearLayoutForm = (LinearLayout) activity
				.findViewById(R.id.scrollview_llayout);

		// Holds one JSON object string per valid row; List.toString later joins them as "[{...},
		// {...}]", which is a valid JSON array.
		List<String> textlist = new ArrayList<String>();

		// Rows are checked in order and the send happens only while handling the last child, so a
		// single incomplete row stops the whole save.
		for (int i = 0; i < linearLayoutForm.getChildCount(); i++) {

			LinearLayout linearLayout;
			linearLayout = (LinearLayout) linearLayoutForm.getChildAt(i);

			EditText edt_ticket_type = (EditText) linearLayout
					.findViewById(R.id.edt_txt_type);
			EditText edt_ticket_price = (EditText) linearLayout
					.findViewById(R.id.edt_txt_price);
			EditText edt_ticket_seats = (EditText) linearLayout
					.findViewById(R.id.edt_txt_seats);
			TextView textView_ticket_id  = (TextView)linearLayout
					.findViewById(R.id.textView_ticket_id);

			String ticketTypeGst = edt_ticket_type.getText().toString()
					.trim();
			String ticketPrice = edt_ticket_price.getText().toString()
					.trim();
			String ticketNoOfSeats = edt_ticket_seats.getText().toString()
					.trim();
			String ticketPriceId = textView_ticket_id.getText().toString().trim();

			// Checks type, then price, then seats; only the first empty field of the first bad row
			// is reported, and rows after it are not checked.
			if (ticketTypeGst.equals("")) {
				// The toast uses a custom layout from R.layout.toast, centered vertically.
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(
								R.layout.toast,
								(ViewGroup) findViewById(R.id.toast_layout_root));

				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText("Enter Type");

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				// Setting the index to 1000 ends the loop on the next check for any form of up to
				// 1001 rows.
				i = 1000;

			} else if (ticketPrice.equals("")) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(
								R.layout.toast,
								(ViewGroup) findViewById(R.id.toast_layout_root));

				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText("Enter Price");

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				i = 1000;

			} else if (ticketNoOfSeats.equals("")) {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater
						.inflate(
								R.layout.toast,
								(ViewGroup) findViewById(R.id.toast_layout_root));

				TextView text = (TextView) layout.findViewById(R.id.text);
				text.setText("Enter Seats");

				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.setDuration(Toast.LENGTH_SHORT);
				toast.setView(layout);
				toast.show();
				i = 1000;

			} else {
				// Only the exact string "INR" takes this branch; every other currency goes through
				// email verification.
				if(currency_type.equals("INR")){
					// Each value is escaped with JSONObject.quote and sent as a string, so a type
					// typed as Gold "A" becomes "Gold \"A\"", and price and seats are not parsed
					// as numbers.
					String text = "{\"id\":"+ JSONObject.quote(ticketPriceId) +",\"type\":"
					+ JSONObject.quote(ticketTypeGst)
					+ ",\"price\":"
					+ JSONObject.quote(ticketPrice)
					+ ",\"ticket\":"
					+ JSONObject.quote(ticketNoOfSeats)
					+ "}";
					textlist.add(text);
				// Sends only when this is the last child; for example, with three rows the send
				// fires while handling the third, after all three passed.
				if (linearLayoutForm.getChildCount() - 1 == i) {

					// "0" tells the server that nothing was deleted.
					if (builder_delete_ids.length() == 0) {
						delete = "0";

					} else {
						// drop the trailing comma without changing the collected ids
						delete = builder_delete_ids
								.substring(0, builder_delete_ids.length() - 1);
					}
					// With one row the body reads
					// {"ticket":[{"id":"5","type":"Gold","price":"100","ticket":"50"}],"currency_type":"INR","deleted_ids":"0"}.
					json_ticket_array = "{\"ticket\"" + ":" + textlist
							+ "," + "\"currency_type\":\"" + "INR" + "\","
							+ "\"deleted_ids\":\"" + delete + "\"}";
					eventEdit_Ticket_add();
				}
		}	else {
			if (currency_type.equals(currency_type)) {

				// An unverified email opens a prompt whose OK button restarts email verification,
				// and the save stops. If the flag is still empty, neither branch runs, no row is
				// collected and nothing is sent.
				if (email_verification_message.equals("Email_not_verfied")) {

					final Dialog dialog = new Dialog(Edit_Event_Ticketpricing.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_paypal_verified);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(Color.TRANSPARENT));
					dialog.setCanceledOnTouchOutside(false);

					ImageView imageView_success = (ImageView) dialog
							.findViewById(R.id.imageView_success);
					TextView textView_display_msg = (TextView) dialog
							.findViewById(R.id.textView_display_msg);
					RelativeLayout rly_button_ok = (RelativeLayout) dialog
							.findViewById(R.id.rly_button_ok);

					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					String msg = "Confirm your Email-ID by submitting the OTP recieved in your Email";
					textView_display_msg.setText(msg);

					rly_button_ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							String email = edittext_email_editfield.getText()
									.toString().trim();
							emailverification_call(email);

						}
					});

					dialog.show();
					// Ends the row loop so the prompt is shown only once.
					i = 1000;

				} else if (email_verification_message.equals("Email_verfied")) {
					// Same row encoding as the INR branch, used only after the email is verified.
					String text = "{\"id\":"+ JSONObject.quote(ticketPriceId) +",\"type\":"
							+ JSONObject.quote(ticketTypeGst)
							+ ",\"price\":"
							+ JSONObject.quote(ticketPrice)
							+ ",\"ticket\":"
							+ JSONObject.quote(ticketNoOfSeats)
							+ "}";
					textlist.add(text);

				// As in the INR branch, the request goes out only when the last row has been
				// handled.
				if (linearLayoutForm.getChildCount() - 1 == i) {

						if (builder_delete_ids.length() == 0) {
							delete = "0";

						} else {
							// drop the trailing comma without changing the collected ids
							delete = builder_delete_ids
									.substring(0, builder_delete_ids.length() - 1);
						}
						// The chosen currency_type goes into the body as stored, for example
						// "USD".
						json_ticket_array = "{\"ticket\"" + ":" + textlist
								+ "," + "\"currency_type\":\"" + currency_type + "\","
								+ "\"deleted_ids\":\"" + delete + "\"}";
						eventEdit_Ticket_add();
					}

				}
			}

		}

		}
		}
	}

	/**
	 * Posts json_ticket_array as JSON to a URL built from the access token and event id, showing a
	 * blocking progress dialog until a response arrives.
	 */
	private void eventEdit_Ticket_add() {
		StringRequest stringRequest;
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
		String event_edit_ticket_url = HowdyUtils.Event_ticket(
				LoginSessionManagement.getAccessToken(getApplicationContext()),
				CommonUtils.event_id);
		Log.e("event_ticket_edit_url", event_edit_ticket_url);

		stringRequest = new StringRequest(Request.Method.POST,
				event_edit_ticket_url, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The progress dialog is dismissed before parsing, so a malformed response
						// leaves no dialog open but shows no message either.
						if (!isFinishing()) {
							dialog.dismiss();
						}
						Log.e("updateProfileUrlResponse", "" + response);

						try {
							JSONObject jsonResponse = new JSONObject(response);
							JSONObject jsonObject = new JSONObject(response);
							String error_flag = jsonObject.getString("Error");
							// Success needs "Error" equal to "false" and a "data" key; otherwise
							// the server message is shown and the screen stays open for another
							// try.
							if (error_flag.equals("false")) {
								if (jsonObject.has("data")) {

									// This dialog shadows the progress dialog's name; its OK
									// button opens SingleEvent_EditActivity and finishes this
									// screen.
									final Dialog dialog = new Dialog(
											Edit_Event_Ticketpricing.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.custom_dialog_box);
									dialog.getWindow().setBackgroundDrawable(
											new ColorDrawable(Color.TRANSPARENT));
									dialog.setCanceledOnTouchOutside(false);

									ImageView imageView_success = (ImageView) dialog
											.findViewById(R.id.imageView_success);
									TextView textView_howdy = (TextView) dialog
											.findViewById(R.id.textView_howdy);
									TextView textView_display_msg = (TextView) dialog
											.findViewById(R.id.textView_display_msg);
									RelativeLayout rly_button_ok = (RelativeLayout) dialog
											.findViewById(R.id.rly_button_ok);

									dialog.getWindow().setBackgroundDrawable(
											new ColorDrawable(Color.TRANSPARENT));
									String msg = "Event ticket edited successfully";
									textView_display_msg.setText(msg);

									rly_button_ok
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View v) {
													dialog.cancel();
													Intent owner_page = new Intent(
															Edit_Event_Ticketpricing.this,
															SingleEvent_EditActivity.class);
													startActivity(owner_page);
													finish();

												}
											});

									dialog.show();

								} else {

									Toast.makeText(getApplicationContext(),
											jsonObject.getString("message"), Toast.LENGTH_SHORT)
											.show();

								}

							} else {
								Toast.makeText(getApplicationContext(),
										jsonObject.getString("message"), Toast.LENGTH_SHORT)
										.show();

							}
						} catch (JSONException e) {
							e.printStackTrace();

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Dismisses the progress dialog and always tells the user the tickets were
						// not saved.
						if (error != null) {
							if (!isFinishing()) {
								dialog.dismiss();
							}
						}
						CommonUtils.toastShort(Edit_Event_Ticketpricing.this,
								"Tickets not saved. Please try again");
					}
				}) {

			@Override
			public byte[] getBody() throws AuthFailureError {
				// The body is read at send time from json_ticket_array, encoded as UTF-8; a null
				// body string gives a null body.
				byte[] Var = null;
				finalJsonObjectForVol = json_ticket_array;
				try {
					Var = finalJsonObjectForVol == null ? null
							: json_ticket_array.toString().getBytes("utf-8");
				} catch (UnsupportedEncodingException e) {
					VolleyLog.wtf(
							"Unsupported Encoding while trying to get the bytes of %s using %s",
							json_ticket_array, "charset=UTF-8");
					return null;
				}
				return Var;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				// Both the header and getBodyContentType declare JSON so the server parses the
				// body as JSON, not form fields.
				headers.put("Content-Type", "application/json; charset=UTF-8");
				return headers;
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}
		};

		requestQueue.add(stringRequest);
	}

	@Override
	public void onBackPressed() {
		// After the default back handling, SingleEvent_EditActivity is always started, so leaving
		// this screen returns to the event editor.
		super.onBackPressed();
		Intent new_intent = new Intent(Edit_Event_Ticketpricing.this,
				SingleEvent_EditActivity.class);
		startActivity(new_intent);
		finish();
	}

}
