/*
 * Lets the user choose who receives a free ticket for an event and then passes that person on to
 * Ticket_PayActivity. The person can come from the intent, from a contact picker, or from a typed
 * country code, number and name. onCreate reads event_id and view_id from the launching intent.
 * When view_id is "1" the number and name also arrive in the intent and a confirmation dialog
 * opens at once; for any other value CodeMethod fetches country codes to prefill the code box.
 * Every confirmation writes the recipient and event into static CommonUtils fields, then starts
 * Ticket_PayActivity and finishes, so the next screen reads that shared state instead of intent
 * extras. Contact picking first asks for READ_CONTACTS on API 23 and up, and
 * onRequestPermissionsResult handles the answer; inviteCall posts an invite and routes on the
 * server's attend value.
 */
package howdy.app.com.howdy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import howdy.app.com.howdy.services.NetworkCheck;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeTicketContactList extends Activity {
	/**
	 * This is the only permission requested, which is why onRequestPermissionsResult checks only
	 * grantResults[0].
	 */
	String perms[] = { Manifest.permission.READ_CONTACTS };
	/**
	 * onRequestPermissionsResult matches the literal 200, so changing this value alone would leave
	 * the permission result unhandled.
	 */
	int permsRequestCode = 200;
	ListView listview_contacts;
	EditText edt_textcontent,edt_contact,etContryCode;
	RelativeLayout rlyout_btn_contact_add;
	/**
	 * name starts as "" so the view_id "1" branch can choose its message without a null check; the
	 * add button later overwrites name and fills strContactNo.
	 */
	String mobileNumber, name = "", view_id, event_id, strContactNo;
	/**
	 * Starts empty and is handed by reference to CommonUtils.array_room_id on each confirmation;
	 * onBackPressed appends "1" to this same list.
	 */
	ArrayList<String> array_room_id;
	RelativeLayout rly_btn_default_add_contacts, rly_default_content,
			btn_rly_back, btn_rly_contact_plus_img;

	ImageView img_inside_title;

	/** internet connection*/
	NetworkCheck cd;
	Boolean isInternetPresent = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freeticket_contactlist);

		// Created before any listener is set, because the confirm handlers and onBackPressed all
		// use this list.
		array_room_id = new ArrayList<String>();

		/** internet connection*/
		cd = new NetworkCheck(getApplicationContext());

		// Both extras are required: getStringExtra returns null for a missing key, and trim()
		// would then throw and end onCreate.
		event_id = getIntent().getStringExtra("event_id").trim();
		view_id = getIntent().getStringExtra("view_id").trim();

		CommonUtils.hideKeyPad(FreeTicketContactList.this);

		btn_rly_back = (RelativeLayout) findViewById(R.id.btn_rly_back);

		btn_rly_contact_plus_img = (RelativeLayout) findViewById(R.id.btn_rly_contact_plus_img);

		rly_default_content = (RelativeLayout) findViewById(R.id.rly_default_content);
		rly_btn_default_add_contacts = (RelativeLayout) findViewById(R.id.rly_btn_default_add_contacts);

		 etContryCode=(EditText)findViewById(R.id.edt_country_code);
		edt_contact = (EditText)findViewById(R.id.edt_contact);

		rlyout_btn_contact_add = (RelativeLayout) findViewById(R.id.rlyout_btn_contact_add);

		edt_textcontent = (EditText) findViewById(R.id.edt_textcontent);
		listview_contacts = (ListView) findViewById(R.id.listview_contacts);

		/** get country code*/
		TelephonyManager telManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// Gives the lowercase ISO code of the current network, e.g. "in"; CodeMethod compares it
		// with the server's iso values after lowercasing them.
		String countryCode = telManager.getNetworkCountryIso();

		/** host inside image*/
		img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
		// A nonzero partner_id loads the partner logo from the session URL; Picasso fills the view
		// asynchronously, after onCreate returns.
		if (CommonUtils.partner_id != 0) {
			Picasso.with(getApplicationContext())
					.load(LoginSessionManagement.getLogoUrl(getApplicationContext()))
					.into(img_inside_title);
			img_inside_title.setVisibility(View.VISIBLE);
			Log.e("logo_url", "");
		} else {
			img_inside_title.setVisibility(View.VISIBLE);
		}

		/** code for internet connection*/
		isInternetPresent = cd.isConnectingToInternet();
		// Only a warning: execution goes on and the network requests below are still made.
		if (!isInternetPresent) {
			CommonUtils.toastShort(getApplication(), "You don't have internet connection.");
		}

		/** contact number passed in: ask to confirm the invite*/
		if (view_id.equals("1")) {
			// In this branch the mobileNumber and name extras are required as well, for the same
			// trim reason as above.
			mobileNumber = getIntent().getStringExtra("mobileNumber").trim();
			name = getIntent().getStringExtra("name").trim();
			CommonUtils.hideKeyPad(FreeTicketContactList.this);
			final Dialog dialog = new Dialog(FreeTicketContactList.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.alert_box_invite);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// The dialog is not closed by outside touches, so the user has to press Invite or
			// Cancel.
			dialog.setCanceledOnTouchOutside(false);

			ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);

			TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);

			TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);

			TextView textView_btn_ok = (TextView) dialog.findViewById(R.id.textView_btn_ok);
			textView_btn_ok.setText("Invite");

			TextView textView_btn_cancel = (TextView) dialog.findViewById(R.id.textView_btn_cancel);
			textView_btn_cancel.setText("Cancel");

			RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
			RelativeLayout rly_button_cancel = (RelativeLayout) dialog.findViewById(R.id.rly_button_cancel);

			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

			// With an empty name and number "+15551234567", the message reads "You are about to
			// invite [+15551234567]".
			if (!name.equals("")) {
				textView_display_msg.setText("You are about to invite " + name + " with ["
						+mobileNumber+ "]\n");
			} else {
				textView_display_msg.setText("You are about to invite [" + mobileNumber
						+ "]\n");
			}

			rly_button_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The dialog is cancelled before the activity finishes so it does not outlive
					// its window.
					dialog.cancel();
					Intent intent_ticket = new Intent(FreeTicketContactList.this, Ticket_PayActivity.class);
					// show_id "0", offline "1" and an empty currency_type are fixed for this
					// free-ticket path; Ticket_PayActivity reads these static fields rather than
					// intent extras.
					CommonUtils.event_id = event_id;
					CommonUtils.show_id = "0";
					CommonUtils.offline="1";
					CommonUtils.name =name;
					CommonUtils.mobile_number =mobileNumber;
					CommonUtils.currency_type = "";
					CommonUtils.array_room_id = array_room_id;
					startActivity(intent_ticket);
					// Finishing removes this screen, so going back from Ticket_PayActivity does
					// not return here.
					finish();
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
			// Only the non-"1" path prefills the country code; in the view_id "1" path
			// etContryCode keeps its layout default.
			CodeMethod(countryCode);


		}

		btn_rly_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				CommonUtils.hideKeyPad(FreeTicketContactList.this);
				onBackPressed();
			}
		});

		btn_rly_contact_plus_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// canMakeSmores is true from API 23, where the grant arrives later in
				// onRequestPermissionsResult; below that, permissions come with the install and
				// the picker opens directly.
				if (canMakeSmores()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(perms, permsRequestCode);
					}
				}else{

					Intent intent = new Intent(FreeTicketContactList.this, FreeTicketContactPick.class);
					intent.putExtra("event_id", event_id);
					startActivity(intent);
					finish();
				}

			}
		});

		rly_btn_default_add_contacts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (canMakeSmores()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(perms, permsRequestCode);
					}
				}else{

					// Like the plus button, this goes to FreeTicketContactPick on older devices. On
					// API 23 and up, both buttons share request code 200, so after a grant both
					// land on FreeTicketContactPick.
					Intent intent = new Intent(FreeTicketContactList.this, FreeTicketContactPick.class);
					intent.putExtra("event_id", event_id);
					startActivity(intent);
					finish();
				}
			}
		});

		rlyout_btn_contact_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The number is built before validation. For example, code "+91" (as prefilled) or "91" and number
				// "9876543210" give "+919876543210".
				strContactNo ="+"+etContryCode.getText().toString().trim().replace("+", "")+ edt_contact.getText().toString().trim();
				name = edt_textcontent.getText().toString().trim();

				// Checks run in order: empty number, empty name, empty country code, then number
				// length, so only the first failure gets an error.
				if(edt_contact.getText().toString().trim().equals("")){
                    edt_contact.setError("Please Enter Valid MobileNo");

				}else if(edt_textcontent.getText().toString().equals("")){
                    edt_textcontent.requestFocus();
					edt_textcontent.setError("Please Enter name");
				}else if(etContryCode.getText().toString().equals("")){
					etContryCode.requestFocus();
					etContryCode.setError("Please Enter Country Code");
				}else if((edt_contact.getText().toString().trim().length()!=10)){
                    edt_contact.requestFocus();
                    edt_contact.setError("Please Enter Valid MobileNo");

				} else {

					CommonUtils.hideKeyPad(FreeTicketContactList.this);
					final Dialog dialog = new Dialog(FreeTicketContactList.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.alert_box_invite);
					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
					dialog.setCanceledOnTouchOutside(false);

					ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);

					TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);

					TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);

					TextView textView_btn_ok = (TextView) dialog.findViewById(R.id.textView_btn_ok);
					textView_btn_ok.setText("Invite");

					TextView textView_btn_cancel = (TextView) dialog.findViewById(R.id.textView_btn_cancel);
					textView_btn_cancel.setText("Cancel");

					RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
					RelativeLayout rly_button_cancel = (RelativeLayout) dialog.findViewById(R.id.rly_button_cancel);

					dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

					// Only the full number is shown here, even though a name was typed; name still
					// goes to CommonUtils on confirm.
					textView_display_msg.setText("You are about to invite [" + strContactNo + "]\n");
					rly_button_ok.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.cancel();

							Intent intent_ticket = new Intent(FreeTicketContactList.this, Ticket_PayActivity.class);
							CommonUtils.event_id = event_id;
							CommonUtils.show_id = "0";
							CommonUtils.offline="1";
							CommonUtils.name =name;
							// strContactNo and name are fields read when the button is clicked,
							// which matches what was validated because the dialog blocks further
							// edits.
							CommonUtils.mobile_number =strContactNo;
							CommonUtils.currency_type = "";
							CommonUtils.array_room_id = array_room_id;
							startActivity(intent_ticket);
							finish();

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
			}
		});
	}

	/**
	 * Shows a blocking progress dialog and posts username, event_id and offline_purchase to the
	 * invite URL built with the access token. The reply decides whether to go on to
	 * Ticket_PayActivity or show the server message.
	 */
	@SuppressLint("LongLogTag")
	private void inviteCall(final String strContactNo, final String event_id, final String name) {

		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();

		String Event_Invite_api = HowdyUtils.Event_Invite(LoginSessionManagement.getAccessToken(getApplicationContext()));
		Log.e("postInviteContact--->URL", Event_Invite_api);

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Event_Invite_api, new Response.Listener<String>() {
			@SuppressLint("LongLogTag")
			@Override
			public void onResponse(String response) {

				if (response != null) {
					Log.e("postInviteContact__URL--->Responce", response);

					// Dismiss is skipped while the activity is finishing, since its window may
					// already be gone.
					if (!FreeTicketContactList.this.isFinishing()) {
						dialog.dismiss();
					}

					try {

						JSONObject jsonObject = new JSONObject(response);
						// getString throws JSONException for a missing key; the catch below only
						// prints it, and the progress dialog was already dismissed, so the screen
						// just stays as it is.
						String error = jsonObject.getString("Error");
						String message = jsonObject.getString("message");

						// For "true", attend decides the outcome: "2" or "4" goes on to payment,
						// while "0", "1" or "3" shows the server message. Any other attend value,
						// or any Error value other than "true" or "false", does nothing.
						if (error.equals("true")) {


							JSONObject json_event_invite_status = jsonObject.getJSONObject("event_invite_status");
							String id = json_event_invite_status.getString("id");
							String from_user = json_event_invite_status.getString("from_user");
							String to_user = json_event_invite_status.getString("to_user");
							// This local event_id hides the parameter, so CommonUtils gets the
							// server's event_id rather than the one sent.
							String event_id = json_event_invite_status.getString("event_id");
							String attend = json_event_invite_status.getString("attend");

							JSONArray jsonArray_User = jsonObject.getJSONArray("data");
							String user_id = "";


							// Each pass overwrites user_id, so the last element wins: ids "5" then
							// "9" give "9", and an empty array leaves "".
							if (jsonArray_User.length() > 0) {
								for (int i_m = 0; i_m < jsonArray_User.length(); i_m++) {
									JSONObject  object = jsonArray_User.getJSONObject(i_m);
									user_id = object.getString("id");
								}
							}

							if (attend.equals("2") || attend.equals("4")) {

								Intent intent_ticket = new Intent(FreeTicketContactList.this, Ticket_PayActivity.class);
								CommonUtils.event_id = event_id;
								CommonUtils.show_id = "0";
								CommonUtils.offline="1";
								CommonUtils.invite_user_id =user_id;
								CommonUtils.invite_id =id;
								CommonUtils.name =name;
								CommonUtils.mobile_number =strContactNo;
								CommonUtils.currency_type = "";
								CommonUtils.array_room_id = array_room_id;
								startActivity(intent_ticket);
								finish();

							} else if (attend.equals("0") || attend.equals("1") || attend.equals("3")) {

								// This Dialog hides the outer progress dialog's name; that
								// progress dialog was already dismissed above.
								final Dialog dialog = new Dialog(FreeTicketContactList.this);
								dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog.setContentView(R.layout.custom_dialog_box);
								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
								dialog.setCanceledOnTouchOutside(false);

								ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);

								TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);

								TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);

								RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);

								dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

								textView_display_msg.setText(message);

								rly_button_ok.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View view) {

										// Clearing the number lets the user type another recipient
										// after reading the message.
										edt_contact.setText("");
										dialog.cancel();
									}
								});

								dialog.show();

							}

						} else if (error.equals("false")) {

							// The "false" branch goes on to payment whatever attend is, after
							// clearing the number field.
							edt_contact.setText("");

							JSONObject json_event_invite_status = jsonObject.getJSONObject("event_invite_status");
							String id = json_event_invite_status.getString("id");
							String from_user = json_event_invite_status.getString("from_user");
							String to_user = json_event_invite_status.getString("to_user");
							String event_id = json_event_invite_status.getString("event_id");
							String attend = json_event_invite_status.getString("attend");

							JSONArray jsonArray_User = jsonObject.getJSONArray("data");
							String user_id = "";


							if (jsonArray_User.length() > 0) {
								for (int i_m = 0; i_m < jsonArray_User.length(); i_m++) {
									JSONObject  jsonObject11 = jsonArray_User.getJSONObject(i_m);
									user_id = jsonObject11.getString("id");
								}
							}

							Intent intent_ticket = new Intent(FreeTicketContactList.this, Ticket_PayActivity.class);
							CommonUtils.event_id = event_id;
							CommonUtils.show_id = "0";
							CommonUtils.offline="1";
							// invite_user_id and invite_id are set only on the invite paths, not
							// by the confirm dialogs in onCreate.
							CommonUtils.invite_user_id =user_id;
							CommonUtils.invite_id =id;
							CommonUtils.name =name;
							CommonUtils.mobile_number =strContactNo;
							CommonUtils.currency_type = "";
							CommonUtils.array_room_id = array_room_id;
							startActivity(intent_ticket);
							finish();

						}


					} catch (Exception e) {
						e.printStackTrace();

					}

				} else {
					if (!FreeTicketContactList.this.isFinishing()) {
						dialog.dismiss();
					}

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// The error path only hides the progress dialog and shows the user nothing.
				if (volleyError != null) {
					if (!FreeTicketContactList.this.isFinishing()) {
						dialog.dismiss();
					}
				}
			}
		}) {
			// Post parameters
			@SuppressLint("LongLogTag")
			@Override
			protected Map<String, String> getParams() {
				// Creating Map String Params.
				Map<String, String> params = new HashMap<String, String>();

				//Add the parameters in post method
				params.put("username", strContactNo);
				// username carries the full number with plus sign and country code, e.g.
				// "+919876543210"; offline_purchase is always "1".
				params.put("event_id", event_id);
				params.put("offline_purchase", "1");
				Log.e("username", strContactNo);
				Log.e("event_id", event_id);
				Log.e("offline_purchase", "1");

				// Returning Parameters
				return params;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				// Only Content-Type is set here; the access token goes to the URL builder rather
				// than into a header.
				Map<String, String> paramsHeader = new HashMap<String, String>();

                // with content type
                paramsHeader.put("Content-Type", "application/x-www-form-urlencoded");

				return paramsHeader;
			}
		};

		// Adding request to requestqueue
		RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
		// A new queue is made for each call, whereas CodeMethod uses the queue from
		// CommonUtils.requestQueue.
		requestQueue.add(stringRequest);
		// Removes any cached entry for this URL right after queuing, so a stored copy is not
		// reused for it.
		requestQueue.getCache().remove(Event_Invite_api);

	}

	/**
	 * Sends a GET for the country list, finds each entry whose lowercased iso equals code, and
	 * writes "+" plus its phonecode into etContryCode. For example, iso "IN" with phonecode "91"
	 * and network code "in" gives "+91".
	 */
	private void CodeMethod(String code) {
		String countryCodeurl= HowdyUtils.HOWDY_COUNTRY_CODE_URL(LoginSessionManagement.getAccessToken(getApplicationContext()));
		Log.e("Country_code_url",countryCodeurl);
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Loading...");
		dialog.setCancelable(false);
		dialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				countryCodeurl, new Response.Listener<String>() {
			@SuppressLint("LongLogTag")
			@Override
			public void onResponse(String response) {

				// An HTML page is not parsed and only closes the dialog; the prefix test is
				// case-sensitive, so only "<HTML>" in capitals is caught.
				if ((response != null)&& !response.startsWith("<HTML>")) {
					Log.e("Mobile_number_code_responce",response);

					if (!FreeTicketContactList.this.isFinishing()) {
						dialog.dismiss();
					}
					try {
						JSONObject  jsonObject=new JSONObject(response);
						if(jsonObject.has("countries")){
							JSONArray jsonArray=jsonObject.getJSONArray("countries");
							// There is no break, so if several entries match, the last one sets
							// the field; with no match the field keeps its previous text.
							for(int i =0; i<jsonArray.length();i++){
								String iso=jsonArray.getJSONObject(i).getString("iso").toLowerCase();
								String phonecode=jsonArray.getJSONObject(i).getString("phonecode");
								String length=jsonArray.getJSONObject(i).getString("length");
								if(iso.equals(code)){
									etContryCode.setText("+"+phonecode);
								}

							}
						}

					}catch (JSONException  e){
						e.printStackTrace();

						// On a parse error the dialog was already dismissed above; the isFinishing
						// guard makes the repeat call harmless.
						if(!FreeTicketContactList.this.isFinishing()){
							dialog.dismiss();
						}
					}

				} else {
					if (!FreeTicketContactList.this.isFinishing()) {
						dialog.dismiss();
					}

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				if (volleyError != null) {
					if (!FreeTicketContactList.this.isFinishing()) {
						dialog.dismiss();
					}

				}
			}
		});// Adding request to requestque
		// Uses the queue from CommonUtils instead of a new one, then drops any cached copy so the
		// list is fetched again.
		RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
		requestQueue.add(stringRequest);
		requestQueue.getCache().remove(countryCodeurl);



	}
	@Override
	public void onBackPressed() {
		// The base class already finishes the activity; both branches call finish again, and they
		// differ only in clearing the static flag and appending "1".
		super.onBackPressed();
		if (CommonUtils.NAV_CHECKERS_TO_HOME != null) {
			CommonUtils.NAV_CHECKERS_TO_HOME = null;
			// The "1" lands in CommonUtils.array_room_id too, but only if a confirmation already
			// assigned this same list there.
			array_room_id.add("1");
			finish();
		} else {
			finish();
		}

	}

	private boolean canMakeSmores(){
		// True from API 23 (M), the first level where dangerous permissions must be requested at
		// runtime.
		return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
		// This parameter hides the field of the same name; the case label uses the literal 200,
		// not the field.
		switch(permsRequestCode){

			case 200:

				// An empty grantResults, as when the request is interrupted, does nothing and
				// leaves the user on this screen.
				if(grantResults.length > 0){

					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

						Log.e("", "");
						Intent intent = new Intent(FreeTicketContactList.this, FreeTicketContactPick.class);
						intent.putExtra("event_id", event_id);
						startActivity(intent);
						finish();

					}
					else {
						// On denial only a toast appears; the activity stays open so the user can
						// still type a number by hand.
						Toast.makeText(getApplicationContext(), getString(R.string.due_to_missing_permission), Toast.LENGTH_SHORT).show();
					}
				}

				break;
		}
	}


}
