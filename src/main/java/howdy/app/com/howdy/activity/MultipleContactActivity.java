/*
 * Lets the user pick several phone contacts and invites them to a group or event. onCreate reads
 * the "contact_pick" mode and group_type from the intent and opens the contact picker at once.
 * When the picker returns, onActivityResult appends each chosen number to the numbers string and
 * to jsonArray, lists the contacts in the RecyclerView and starts HttpAsyncTaskq. That task calls
 * POST on a background thread, which sends the invite as an HTTP PUT, reads error.message and
 * error.code from the reply into message and Astatus, and queues a Volley notification through
 * loadnotification. onPostExecute shows a result dialog whose OK button closes this screen and
 * ContactInvitesActivity.
 */
package howdy.app.com.howdy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import mx.com.quiin.contactpicker.Contact;
import mx.com.quiin.contactpicker.SimpleContact;
import mx.com.quiin.contactpicker.adapters.ContactAdapter;
import mx.com.quiin.contactpicker.interfaces.ContactSelectionListener;
import mx.com.quiin.contactpicker.ui.ContactPickerActivity;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultipleContactActivity extends AppCompatActivity implements ContactSelectionListener {


    /**
     * Request codes that let the permission callback and the activity-result callback tell these
     * requests apart from others.
     */
    private static final int READ_CONTACT_REQUEST = 1;
    private static final int CONTACT_PICKER_REQUEST = 2;
    SimpleContact selectedContact;
    /**
     * Contacts shown in the list. Only onActivityResult fills it, so it is empty on every fresh
     * instance.
     */
    private List<Contact> mContacts = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private TextView mTextView;
    /**
     * numbers holds the chosen phone numbers joined by commas, and loadnotification sends it.
     * group_event_contact is the intent's mode string ("groups" or "events"), which selects the
     * room id and the request types. Astatus holds the error code parsed from the invite reply.
     */
    String selected_contect, Astatus, url, pushType, moduletype, json, group_event_contact,roomId,numbers;
    /**
     * Static, so the last parsed server message outlives this activity instance and is shown by
     * the result dialog.
     */
    public static String message;
    int group_type;
    /**
     * jsonArray collects one {"number": ...} object per selected contact and becomes the "mobiles"
     * array of the invite body.
     */
    JSONArray jso, jsonArray;
    ArrayList<JSONObject> ja;
    JSONObject Jss, contactObject;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplerow);
        // One Volley queue per activity, used by loadnotification and stopped in onDestroy.
        requestQueue = Volley.newRequestQueue(MultipleContactActivity.this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mTextView = (TextView) findViewById(R.id.textView);

        Intent intent_event_group_contact = getIntent();
        // Must be non-null, because POST and loadnotification call equalsIgnoreCase on it.
        group_event_contact = intent_event_group_contact.getStringExtra("contact_pick");
        // Defaults to 0. The value 3 switches the success text and the notification module to
        // class.
        group_type = intent_event_group_contact.getIntExtra("group_type", 0);

        Log.e("group_event_contact", group_event_contact);

        // mContacts was just created empty, so this always opens the picker as the screen starts.
        // The answer arrives in onActivityResult under CONTACT_PICKER_REQUEST.
        if (mContacts.isEmpty()) {
            Intent intent = new Intent(MultipleContactActivity.this, ContactPickerActivity.class);
            startActivityForResult(intent, CONTACT_PICKER_REQUEST);
        }

        jso = new JSONArray();
        Jss = new JSONObject();
        ja = new ArrayList<>();
        jsonArray = new JSONArray();
        Log.e("mcontactts", String.valueOf(mContacts));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            // Stopping the queue halts dispatch of any notification request still pending when the
            // screen closes.
            requestQueue.stop();
        }
    }

    /**
     * Checks READ_CONTACTS first. Without it, the answer to the permission request comes back
     * through onRequestPermissionsResult, which calls this method again once permission is
     * granted. The view argument is not read, so null is accepted.
     */
    public void launchContactPicker(View view) {

        //First, ask for permission
        if (ContextCompat.checkSelfPermission(MultipleContactActivity.this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            //If we have permission, simply start the Contact Picker
            Intent intent = new Intent(MultipleContactActivity.this, ContactPickerActivity.class);
            startActivityForResult(intent, CONTACT_PICKER_REQUEST);
        } else {
            //If we don't, then ask for permission
            ActivityCompat.requestPermissions(MultipleContactActivity.this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACT_REQUEST);
        }
    }

    /**
     * Picker selection callbacks required by ContactSelectionListener; selections are taken from
     * the picker's result extra instead.
     */
    @Override
    public void onContactSelected(Contact contact, String communication) {

    }

    @Override
    public void onContactDeselected(Contact contact, String communication) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CONTACT_PICKER_REQUEST:
                // A cancelled picker, or any other result code, leaves the list and all state
                // unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {

                        // The picker returns its choices as a serialized TreeSet, so contacts are
                        // processed in that set's sort order, and numbers and jsonArray share the
                        // same order.
                        TreeSet<SimpleContact> selectedContacts = (TreeSet<SimpleContact>)
                                data.getSerializableExtra("CP_SELECTED_CONTACTS");
                        if (selectedContacts != null) {
                            for (SimpleContact contact : selectedContacts) {
                                Log.e("aaa", "aaaa");
                                selected_contect = contact.getCommunication();
                                // The first number starts the string and later ones are appended
                                // after a comma: picking "111" then "222" gives "111,222". Neither
                                // numbers nor jsonArray is reset, so a later pick result adds to
                                // what earlier ones collected.
                                numbers = numbers == null ? selected_contect : numbers + "," + selected_contect;

                                JSONObject jj = new JSONObject();
                                try {
                                    jj.put("number", selected_contect);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                jsonArray.put(jj);
                                Log.e("jsonarray", String.valueOf(jsonArray));
                                List<String> contactNumbers = new ArrayList<>();
                                contactNumbers.add(contact.getCommunication());
                                Log.e("addd", contact.getCommunication());
                                Log.e("addd", selected_contect);
                                // Each list row carries only the one communication value that was
                                // selected, not every number the contact may have.
                                Contact mContact = new Contact(contact.getDisplayName(), contactNumbers);
                                mContacts.add(mContact);
                                Log.e("number", String.valueOf(contact));
                                Log.e("mcontact", String.valueOf(contactNumbers));
                                Log.e("selectedContacts", String.valueOf(selectedContacts));
                            }
                            // One invite request per picker result. It is sent after the loop so
                            // it carries every collected number, and it is skipped when the extra
                            // is missing.
                            new HttpAsyncTaskq().execute();
                        }

                    }
                    // Runs for every OK result, even when there is no data, and rebuilds the
                    // adapter from the whole mContacts list.
                    setRecyclerView();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void setRecyclerView() {
        // A fresh adapter over the full mContacts list, with this activity as its selection
        // listener.
        ContactAdapter mContactAdapter = new ContactAdapter(MultipleContactActivity.this, mContacts, this, null, null);
        mRecyclerView.setAdapter(mContactAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(MultipleContactActivity.this, DividerItemDecoration.VERTICAL));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(MultipleContactActivity.this));
        toggleViews();
    }

    private void toggleViews() {

        mTextView.setText("Contacts selected: ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] grantResults) {
        //Verify that permission was granted
        if (requestCode == READ_CONTACT_REQUEST) {
            // An empty result array means the request was interrupted. Only a grant of the single
            // requested permission reopens the picker.
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //Permission granted, start Contact Picker
                    launchContactPicker(null);
                }
            }
        }
    }


    /**
     * Runs POST off the main thread, since POST makes a blocking HTTP call, then reports the
     * outcome in a dialog on the main thread.
     */
    private class HttpAsyncTaskq extends AsyncTask<String, Void, String> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(MultipleContactActivity.this);
            dialog.setMessage("Loading...");
            // Not cancelable, so the user cannot leave while the invite is in flight. It is
            // dismissed in onPostExecute.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The returned value is the raw reply body, or "" when the request failed.
            return POST(url, "");
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e("postexecute output ", result);
            dialog.dismiss();
            // This local dialog shadows the progress dialog field, which was dismissed on the line
            // above.
            final Dialog dialog = new Dialog(MultipleContactActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custom_dialog_box);
            dialog.getWindow().setBackgroundDrawable
                    (new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            ImageView img_success = (ImageView) dialog.findViewById(R.id.imageView_success);
            TextView text_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
            TextView text_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
            RelativeLayout rly_ok_btn = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
            dialog.getWindow().setBackgroundDrawable
                    (new ColorDrawable(Color.TRANSPARENT));
            // A class (group_type 3) with code "0" shows a fixed success line. Otherwise, a null
            // Astatus, left that way when the reply was missing or had no error object, shows the
            // retry text, and any other code shows the server's message.
            if (group_type == 3 && "0".equals(Astatus)) {
                text_display_msg.setText("Class Contact Invited");
            } else{
                text_display_msg.setText(Astatus == null ? "Couldn't reach please try again later" : message);
            }
            rly_ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.cancel();
                    finish();
                    // Also finishes the screen held in the static ContactInvitesActivity.activity.
                    // If that reference is null, the resulting exception is caught and logged, and
                    // this screen still closes.
                    try {
                        ContactInvitesActivity.activity.finish();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Sends the invite and returns the reply body, or "" when the request throws. The body has the
     * shape {"group_invite":[{"mobiles":[{"number":"111"},{"number":"222"}]}],"types":"group"}.
     * "types" is "event" for events, "group" for groups, and absent for any other mode.
     */
    public String POST(String url, String json) {
        String result = "";
        // Groups take the room id saved in the "Matrix_Room_Id" preferences, or an empty string if
        // none is saved. Any other mode uses the shared CommonUtils.event_id.
        if (group_event_contact.equalsIgnoreCase("groups")) {
            SharedPreferences pref_room_id = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE);
            roomId = pref_room_id.getString("roomId", "");
        } else
        {
            roomId = CommonUtils.event_id;
        }
        String url_invite =  HowdyUtils.Invite_group(LoginSessionManagement.getAccessToken(getApplicationContext()), roomId);
        Log.e("CONTACT",url_invite);
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPut httpPut = new HttpPut(url_invite);
            JSONObject js_main = new JSONObject();
            js_main.put("mobiles", jsonArray);
            JSONArray contactnumvber_forsending = new JSONArray();
            contactnumvber_forsending.put(js_main);
            JSONObject invite_body = new JSONObject();
            invite_body.put("group_invite", contactnumvber_forsending);
            if (group_event_contact.equalsIgnoreCase("events")) {
                invite_body.put("types", "event");
            } else if (group_event_contact.equalsIgnoreCase("groups")) {
                invite_body.put("types", "group");
            }
            Log.e("js ", String.valueOf(invite_body));
            // Set json to StringEntity
            StringEntity se = new StringEntity(String.valueOf(invite_body));
            // Set request entity
            httpPut.setEntity(se);
            // Set some headers to inform server about the type of the content
            httpPut.setHeader("Accept", "application/json");
            httpPut.setHeader("Content-Type", "application/json");

            // Execute PUT request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPut);

            // Receive response as inputStream
            InputStream inputStream = httpResponse.getEntity().getContent();

            // Convert inputstream to string
            if (inputStream != null) {
                // The converter joins lines without separators, which JSON parsing tolerates.
                result = convertInputStreamToString(inputStream);
            } else
                result = "Did not work!";

        } catch (Exception e) {
            // On any failure, result stays "", so the parse below fails and no notification is
            // sent.
            Log.e("POST", "invite request failed", e);
        }

        try {

            // An empty or non-JSON reply throws here, leaving message and Astatus unchanged.
            JSONObject json_forgrom_admin = new JSONObject(result);
            Log.e("result ", String.valueOf(json_forgrom_admin));

            // The reply is read only through its error object. Both code and message must be
            // present for loadnotification to run, since the call follows both lookups.
            message = json_forgrom_admin.getJSONObject("error").getString("message");
            Astatus = json_forgrom_admin.getJSONObject("error").getString("code");
            loadnotification();
            Log.e("message ", message);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * True only when an active network exists and reports itself connected. A missing network
     * (null info) gives false.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
            return true;
        else return false;
    }

    /**
     * Concatenates lines and drops their line breaks. The reader, and with it the stream, is
     * closed in finally even if reading fails.
     */
    private String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null)
                result += line;
            Log.e("result", result);
        } finally {
            bufferedReader.close();
        }
        return result;
    }

    /**
     * Queues a POST that tells the server about the invite, using the same room id rule as POST.
     * It is called from POST, so it runs on the AsyncTask's background thread.
     */
    private void loadnotification() {

        if (group_event_contact.equalsIgnoreCase("groups")) {
            SharedPreferences pref_room_id = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE);
            roomId = pref_room_id.getString("roomId", "");
        } else
        {
            roomId = CommonUtils.event_id;
        }

        pushType = "invite";
        // Events are checked first, so an event stays "event" whatever group_type is. Otherwise
        // group_type 3 gives "class" and anything else gives "group".
        if (group_event_contact.equalsIgnoreCase("events")) {
            moduletype = "event";
        } else if (group_type == 3) {
            moduletype = "class";
        } else
        {
            moduletype = "group";
        }

        String url = HowdyUtils.notificationload(roomId, moduletype, pushType, LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("GET_TOKEN", url);

        // The response and any error are only logged; the user sees nothing from this request.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>()
                {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        // response
                        if (response != null) {
                            Log.e("responseofpreregister", String.valueOf(response));

                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // error
                        if (volleyError != null) {
                            Log.e("error", String.valueOf(volleyError));

                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams()
            {
                // Sent as a form field: invite_user carries the comma-joined numbers, for example
                // "111,222".
                Map<String, String>  params = new HashMap<String, String>();
                params.put("invite_user", numbers);
                Log.e("mobilenum", String.valueOf(params));

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are added; the access token is passed into the URL built above
                // instead.
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        RequestQueue queue = requestQueue;
        // With caching off, a 30000 ms timeout and zero retries, the notification is sent once and
        // never repeated.
        postRequest.setShouldCache(false);
        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
        queue.getCache().remove(url);
    }
}
