/*
 * Shows the invite list of one event and lets the user invite contacts, view and remove invites,
 * and view tickets. onCreate reads the event extras and, depending on View_id, either loads the
 * event's admin flag and invite list, or posts a new invite for a passed phone number and then
 * reloads. Each server call goes through one lazily built Volley queue and shows a blocking
 * progress dialog. A JSON reply whose Error is "false" updates the shared fields admin,
 * contact_array_list and event_ticketarray_list. ContactListAdapter draws rows from those fields,
 * and its remove action calls event_invite_delete, which reloads the list; EventTicketListAdapter
 * draws the ticket rows that Ticket_array_show builds.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields of the activity. Volley delivers responses on the main thread,
 * and the response listeners below read and write these fields directly, so adapters always see
 * the latest assigned list and flag.
 */
public class GoTo_Event_contact extends Activity {

    /**
     * Counters over the invite list. They keep their layout text until the first successful
     * invite-list response, and the delete response also writes the black one.
     */
    TextView txt_inside_contact_black,txt_inside_contact_green,txt_inside_contact_red,txt_event_title,textView_default_msg_add_contacts;
    /**
     * event_id, event_title, View_id and show_id come from the launching intent and are passed
     * unchanged to the contact picker. event_id also goes into every request that targets this
     * event.
     */
    String mobileNumber,event_id,total_ticket,event_title,attend,View_id,show_id;
    /**
     * Starts as "0", which hides the remove control on every row. Only View_call's response can
     * change it; the row code shows the control only for the string "1".
     */
    String admin = "0";
    RelativeLayout rly_btn_add_contacts,rlyout_bottom_contacts,rlyout_bottom_map,rlyout_bottom_agenda,rlyout_bottom_ticket
            ,rly_back_arrow,rly_default_content;
    LinearLayout llyout_default;
    /**
     * listview_tickets_details is reassigned each time a ticket dialog is built, so it always
     * points at the list inside the newest dialog.
     */
    ListView listview_contacts,listview_tickets_details;
    static final int PICK_CONTACT = 1;
    /**
     * Stays null until the first invite-list response with data, which is why View_call checks it
     * before notifying.
     */
    ContactListAdapter contactListAdapter;
    EventTicketListAdapter eventTicketListAdapter;
    /**
     * Replaced by a new list on each invite-list response rather than cleared in place. The
     * adapter reads this field on every call, so it always sees the newest list.
     */
    private ArrayList<HashMap<String, String>> contact_array_list;
    /**
     * Null until the first ticket response that carries data. EventTicketListAdapter is only
     * created after this list is assigned, so its getCount never sees null.
     */
    private ArrayList<HashMap<String, String>> event_ticketarray_list;
    /**
     * Built on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    ImageView img_inside_title;
    RelativeLayout btn_rly_contact_plus;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goto_event_contact);
        // Every one of the four extras must be present, because trim is called on each value and a
        // missing extra gives null.
        event_id = getIntent().getStringExtra("event_id").trim();
        event_title = getIntent().getStringExtra("event_title").trim();
        View_id = getIntent().getStringExtra("View_id").trim();
        show_id = getIntent().getStringExtra("show_id").trim();
        btn_rly_contact_plus = (RelativeLayout)findViewById(R.id.btn_rly_contact_plus);
        txt_inside_contact_black = (TextView)findViewById(R.id.txt_inside_contact_black);
        txt_inside_contact_green = (TextView)findViewById(R.id.txt_inside_contact_green);
        txt_inside_contact_red = (TextView)findViewById(R.id.txt_inside_contact_red);
        rly_btn_add_contacts = (RelativeLayout)findViewById(R.id.rly_btn_add_contacts);
        textView_default_msg_add_contacts = (TextView)findViewById(R.id.textView_default_msg_add_contacts);
        rlyout_bottom_contacts = (RelativeLayout)findViewById(R.id.rlyout_bottom_contacts);
        rlyout_bottom_map = ( RelativeLayout)findViewById(R.id.rlyout_bottom_map);
        rlyout_bottom_agenda= ( RelativeLayout)findViewById(R.id.rlyout_bottom_agenda);
        rlyout_bottom_ticket = ( RelativeLayout)findViewById(R.id.rlyout_bottom_ticket);
        txt_event_title = (TextView)findViewById(R.id.txt_event_title);
        txt_event_title.setText(event_title);
        rly_back_arrow = (RelativeLayout)findViewById(R.id.rly_back_arrow);
        rly_default_content = (RelativeLayout)findViewById(R.id.rly_default_content);
        listview_contacts = (ListView)findViewById(R.id.listview_contacts) ;
        img_inside_title = (ImageView)findViewById(R.id.img_inside_title);
        // A non-zero partner_id loads the stored logo URL into the title image with Picasso. Both
        // branches leave the image visible.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }
        // Starts empty so that code reading the list before the first invite-list response sees
        // zero rows instead of null.
        contact_array_list = new ArrayList<>();

        // View_id "0" opens an existing event's list, and "1" arrives with a phone number to
        // invite first. Any other value sends no request and leaves the list empty.
        if(View_id.equals("0")) {
            // View_call and eventInviteList can answer in either order. View_call's answer sets
            // admin and redraws the rows, so the remove control shows either way.
            View_call();
            eventInviteList();
        } else if(View_id.equals("1")){
            // The mobileNumber extra is required on this path. View_call is never called here, so
            // admin stays "0" and the remove control stays hidden on every row.
            eventInvite(getIntent().getStringExtra("mobileNumber").toString().trim());
        }

        rlyout_bottom_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        rlyout_bottom_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches tickets on each tap. A new progress dialog and request are made every
                // time, and nothing is reused between taps.
                Ticket_array_show();
            }
        });
       rly_back_arrow.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // The on-screen back arrow behaves exactly like the hardware back key.
               onBackPressed();
           }
       });
        rly_btn_add_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when the permission check returns true. On false, nothing
                // is started from this handler.
                if (CommonUtils.checkAndRequestPermissionForContacts(GoTo_Event_contact.this)) {
                    // The picker gets the same four extras this screen was opened with, so it can
                    // target the same event.
                    Intent intent = new Intent(GoTo_Event_contact.this, GoTo_Event_contactpick.class);
                    intent.putExtra("event_id",event_id);
                    intent.putExtra("event_title",event_title);
                    intent.putExtra("View_id",View_id);
                    intent.putExtra("show_id", show_id);
                    startActivity(intent);
                }
            }
        });
        btn_rly_contact_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the add-contacts button: a second control on the layout that
                // opens the picker with the same extras.
                if (CommonUtils.checkAndRequestPermissionForContacts(GoTo_Event_contact.this)) {
                    Intent intent = new Intent(GoTo_Event_contact.this, GoTo_Event_contactpick.class);
                    intent.putExtra("event_id",event_id);
                    intent.putExtra("event_title",event_title);
                    intent.putExtra("View_id",View_id);
                    intent.putExtra("show_id", show_id);
                    startActivity(intent);
                }
            }
        });
        // Tapping a row opens a read-only detail dialog for that invite. The dialog is built fresh
        // from the row's map on each tap.
        listview_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GoTo_Event_contact.this) ;
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                View convertView = inflater.inflate(R.layout.dialog_contact, null);
                alertDialogBuilder.setView(convertView);
                // Not cancelable by the back key; only the cancel icon closes it.
                alertDialogBuilder.setCancelable(false);
                final TextView contact_name = (TextView)convertView.findViewById(R.id.textView2);
                final ImageView img_contact_profile = (ImageView)convertView.findViewById(R.id.img_contact_profile);
                final ImageView img_icon_cancel = (ImageView)convertView.findViewById(R.id.img_icon_cancel);
                final TextView textView3 = (TextView)convertView.findViewById(R.id.textView3);
                final TextView organisation_tv = (TextView)convertView.findViewById(R.id.organisation_tv);
                final AlertDialog dialog = alertDialogBuilder.create();
                // The transparent window background lets the dialog layout's own shape show
                // without the default frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // org.json's getString returns the text "null" for a JSON null, so that text is
                // treated as a missing name.
                if(!contact_array_list.get(position).get("first_name").equals("null") && !contact_array_list.get(position).get("first_name").equals(null)){
                    contact_name.setText(contact_array_list.get(position).get("first_name"));
                }else{
                    contact_name.setText("No name");
                }
                // textView3 gets the organisation value and organisation_tv gets the occupation
                // value, as the keys are named in eventInviteList.
                textView3.setText(contact_array_list.get(position).get("organisation"));
                organisation_tv.setText(contact_array_list.get(position).get("occupation"));
                img_icon_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();

                    }
                });
                dialog.show();


            }
        });
    }
    /**
     * Loads the details of this screen's event. Only the admin flag is kept; it decides
     * whether the remove control is shown on each contact row.
     */
    private void View_call(){

        // The URL is built from the stored access token and this screen's event_id.
        String url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("event_call_url", url);
        // The non-cancelable progress dialog blocks input until the response or error handler
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A body starting with "<HTML>" (case-sensitive) is taken to be a server
                        // page, not JSON. That path only closes the progress dialog.
                        if (response != null && !response.startsWith("<HTML>")) {
                            Log.e("onResponse", response);
                            // Dismiss is skipped once the activity is finishing, when its window
                            // may already be gone.
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // getString throws if Error or message is missing, which lands in
                                // the catch below. That leaves admin unchanged and dismisses the
                                // dialog again.
                                String Error = jsonObject.getString("Error");
                                String message = jsonObject.getString("message");
                                if (Error.equals("false")) {
                                    // Several fields are parsed into locals, but a missing key
                                    // among them still throws before admin is read, so every
                                    // listed key must be present.
                                    if (jsonObject.has("data")) {
                                        JSONObject dataObject = jsonObject.getJSONObject("data");
                                        String id = dataObject.getString("id");
                                        String title = dataObject.getString("title");
                                        String description = dataObject.getString("description");
                                        String address = dataObject.getString("address");
                                        String is_active = dataObject.getString("is_active");
                                        String guest_invite = dataObject.getString("guest_invite");
                                        String is_paid = dataObject.getString("is_paid");
                                        String is_guest = dataObject.getString("is_guest");
                                        // A value of "1" here makes the remove control appear on
                                        // every row once the rows are redrawn.
                                        admin = dataObject.getString("admin");
                                        // Rows already on screen re-run getView, which reads the
                                        // new admin value.
                                        if (contactListAdapter != null) {
                                            contactListAdapter.notifyDataSetChanged();
                                        }
                                        String image_url = dataObject.getString("image_url");

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!GoTo_Event_contact.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Log.e("error", error.toString());
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });

        // One request queue is shared by every call of this screen and stopped at destroy.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(request);
        // Drops any cache entry stored under this URL, so a later call with the same URL fetches
        // again instead of reusing a stored reply.
        requestQueue.getCache().remove(url);
    }
    /**
     * Loads the ticket data of this user's events and shows the tickets held for this screen's
     * event in a dialog. If that event has none, it shows a "No Tickets" message instead.
     */
    private void Ticket_array_show(){
        // Only the access token goes into this URL. The reply lists many events and is filtered on
        // the client by id.
        String url = HowdyUtils.Event_Tickets_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("event_tickets_data_url", url);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Same HTML guard as in View_call: such a body only dismisses the progress
                        // dialog.
                        if (response != null && !response.startsWith("<HTML>")) {
                            Log.e("onResponse", response);
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                String Error = jsonObject.getString("Error");
                                String message = jsonObject.getString("message");
                                if (Error.equals("false")) {
                                    if (jsonObject.has("data")) {
                                        // The list is rebuilt on each response that has data.
                                        // Without data, the last list stays as it was and no
                                        // dialog opens.
                                        event_ticketarray_list = new ArrayList<>();
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // Each event object must carry every key read below,
                                        // including event_type, user and user_profile; any missing
                                        // key ends the whole loop in the catch.
                                        for (int i = 0; jsonArray.length() > i; i++) {
                                            String id = jsonArray.getJSONObject(i).getString("id");
                                            String title = jsonArray.getJSONObject(i).getString("title");
                                            String description = jsonArray.getJSONObject(i).getString("description");
                                            String address = jsonArray.getJSONObject(i).getString("address");
                                            String is_active = jsonArray.getJSONObject(i).getString("is_active");
                                            String guest_invite = jsonArray.getJSONObject(i).getString("guest_invite");
                                            String is_paid = jsonArray.getJSONObject(i).getString("is_paid");
                                            String is_guest = jsonArray.getJSONObject(i).getString("is_guest");
                                            String event_type_id = jsonArray.getJSONObject(i).getJSONObject("event_type").getString("id");
                                            String event_type_name = jsonArray.getJSONObject(i).getJSONObject("event_type").getString("name");
                                            String users_id = jsonArray.getJSONObject(i).getJSONObject("user").getString("id");
                                            String user_profile_id = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("id");
                                            String first_name = jsonArray.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                            String event_date = jsonArray.getJSONObject(i).getString("event_date");
                                            String event_month = jsonArray.getJSONObject(i).getString("event_month");
                                            String event_time = jsonArray.getJSONObject(i).getString("event_time");
                                            // This local admin belongs to the listed event and
                                            // shadows the screen-wide admin field, which is left
                                            // untouched.
                                            String admin = jsonArray.getJSONObject(i).getString("admin");
                                            String image_url = jsonArray.getJSONObject(i).getString("image_url");
                                            // Example: for events with ids "7" and "9" and an
                                            // event_id of "9", only event 9 can produce a dialog.
                                            // It does so only if its own admin is "0" and its
                                            // EventInvites array has at least one entry.
                                            if(admin.equals("0") &&  !(jsonArray.getJSONObject(i).getJSONArray("EventInvites").length() == 0)){
                                                // Read before the id check, so TicketDetails must
                                                // exist on every event that passes the admin and
                                                // invite test, even one for another event.
                                                JSONArray ticketDetails = jsonArray.getJSONObject(i).getJSONArray("TicketDetails");
                                                // event_id here is the intent extra, as in the
                                                // other requests of this class.
                                                if (event_id.equals(id)) {

                                                    // One map is made per TicketDetails entry. An empty
                                                    // array adds nothing and leads to the "No Tickets"
                                                    // branch below.
                                                    for (int j = 0; j < ticketDetails.length(); j++) {

                                                        HashMap<String, String> hashMap = new HashMap<>();
                                                        String ticketdetail_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("id");
                                                        String ticketdetail_userid = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("user_id");
                                                        String ticketdetail_event_owner_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("event_owner_id");
                                                        String ticketdetail_event_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("event_id");
                                                        String ticketdetail_ticketotp = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("ticket_otp");
                                                        String ticketdetail_is_checkin = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("is_checkin");
                                                        String ticketdetail_ticket_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("ticket_id");
                                                        String event_ticket_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("id");
                                                        String event_ticket_user_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("user_id");
                                                        String event_ticket_event_id = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("event_id");
                                                        String event_ticket_type = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("type");
                                                        String event_ticket_price = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("price");
                                                        String event_ticket_tickets = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("ticket");
                                                        String event_ticket_event_tickets = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("event_tickets");
                                                        String event_ticket_currency_type = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("currency_type");
                                                        String event_ticket_is_buy = jsonArray.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("is_buy");
                                                        // Only six of the parsed values are stored. The
                                                        // adapter reads just the type and the ticket_otp
                                                        // keys.
                                                        hashMap.put("tickets_array_ticket_otp", ticketdetail_ticketotp);
                                                        hashMap.put("tickets_array_ticket_id", ticketdetail_ticket_id);
                                                        hashMap.put("tickets_array_event_ticket", event_ticket_id);
                                                        hashMap.put("tickets_array_event_ticket_user_id", event_ticket_user_id);
                                                        hashMap.put("tickets_array_event_ticket_event_id", event_ticket_event_id);
                                                        hashMap.put("tickets_array_event_ticket_type", event_ticket_type);
                                                        event_ticketarray_list.add(hashMap);
                                                    }
                                                    // The ticket dialog is shown for the matching event
                                                    // even when no rows were added.
                                                    final Dialog dialog1 = new Dialog(GoTo_Event_contact.this);
                                                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog1.setContentView(R.layout.view_tickets);
                                                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    dialog1.setCanceledOnTouchOutside(false);
                                                    final ImageView imageView_cancel = (ImageView) dialog1.findViewById(R.id.imageView_cancel);
                                                    // The list view inside this dialog is kept in the
                                                    // field so the adapter set below binds to this
                                                    // dialog's list.
                                                    listview_tickets_details = (ListView) dialog1.findViewById(R.id.listview_tickets_details);
                                                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    imageView_cancel.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog1.cancel();
                                                        }
                                                    });
                                                    dialog1.show();

                                                    // A new adapter is made per dialog and reads
                                                    // event_ticketarray_list as filled above.
                                                    eventTicketListAdapter = new EventTicketListAdapter();
                                                    listview_tickets_details.setAdapter(eventTicketListAdapter);
                                                }
                                                // With zero ticket rows this opens on top of the
                                                // empty ticket dialog, so two dialogs are open and
                                                // each must be closed on its own.
                                                if (event_id.equals(id) && event_ticketarray_list.size() == 0) {
                                                    final Dialog dialog1 = new Dialog(GoTo_Event_contact.this);
                                                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                    dialog1.setContentView(R.layout.cancel_event_dialog);
                                                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    dialog1.setCanceledOnTouchOutside(false);

                                                    final ImageView imgSuccess = (ImageView) dialog1.findViewById(R.id.imageView_success);
                                                    TextView txtv = (TextView) dialog1.findViewById(R.id.textView_display_msg);
                                                    RelativeLayout btn_ok = (RelativeLayout) dialog1.findViewById(R.id.rly_button_ok);
                                                    RelativeLayout btn_no = (RelativeLayout) dialog1.findViewById(R.id.rly_button_no);
                                                    TextView btn_okTxt = (TextView) dialog1.findViewById(R.id.textView_btn_ok);
                                                    TextView btn_noTxt = (TextView) dialog1.findViewById(R.id.textView_btn_no);

                                                    // Both buttons only close this message dialog;
                                                    // neither sends a request.
                                                    btn_okTxt.setText("OK !");
                                                    btn_noTxt.setText("Cancel");
                                                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                    txtv.setText("No Tickets");
                                                    btn_ok.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog1.cancel();
                                                        }
                                                    });
                                                    btn_no.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog1.cancel();
                                                        }
                                                    });
                                                    dialog1.show();
                                                }

                                            }
                                        }

                                    }
                                } else {
                                    // Any Error other than "false" shows the server's message. The
                                    // progress dialog was already dismissed above.
                                    Toast.makeText(GoTo_Event_contact.this.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!GoTo_Event_contact.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Log.e("error", error.toString());
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(request);
        requestQueue.getCache().remove(url);
    }
    /**
     * Reloads the invite list for this screen's event. On success it rebuilds the rows and sets
     * the counters: black is the number of rows, green and red are the server's accept and reject
     * counts.
     */
    private void eventInviteList() {

        // Same token and event_id pair as View_call, sent to the invite-list endpoint.
        String url = HowdyUtils.Event_Invite_list(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("event_invite_list_url", url);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // An HTML body or a null response only dismisses the dialog, leaving the
                        // current rows and counters as they were.
                        if (response != null && !response.startsWith("<HTML>")) {

                            Log.e("onResponse", response);

                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                String Error = jsonObject.getString("Error");
                                String message = jsonObject.getString("message");
                                // accept and reject are read before Error is checked. A reply
                                // missing either key goes to the catch and changes nothing on
                                // screen, even when Error is "true".
                                String accept = jsonObject.getString("accept");
                                String reject = jsonObject.getString("reject");

                                if (Error.equals("false")) {


                                    // On success the list replaces the empty-state panel, even
                                    // when no data array follows.
                                    rly_default_content.setVisibility(View.GONE);
                                    listview_contacts.setVisibility(View.VISIBLE);

                                    if (jsonObject.has("data")) {

                                        // A fresh list is built. Rows still drawn from the old
                                        // list keep their positions until the new adapter is set
                                        // below.
                                        contact_array_list = new ArrayList<>();
                                        // creating Array for Contact List
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                                        // Each invite must have a user with a user_profile holding
                                        // first_name, organization and occupation. organization is
                                        // stored under the key "organisation".
                                        for (int j = 0; j < jsonArray.length(); j++) {

                                            HashMap<String, String> hashMap = new HashMap<>();

                                            String id = jsonArray.getJSONObject(j).getString("id");
                                            String to_user = jsonArray.getJSONObject(j).getString("to_user");
                                            String image_url = jsonArray.getJSONObject(j).getString("image_url");
                                            String first_name = jsonArray.getJSONObject(j).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                                            String organisation = jsonArray.getJSONObject(j).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                                            String occupation = jsonArray.getJSONObject(j).getJSONObject("user").getJSONObject("user_profile").getString("occupation");
                                            String attend = jsonArray.getJSONObject(j).getString("attend");
                                            String no_people_coming = jsonArray.getJSONObject(j).getString("no_people_coming");

                                            hashMap.put("id", id);
                                            hashMap.put("to_user", to_user);
                                            hashMap.put("first_name", first_name);
                                            hashMap.put("organisation", organisation);
                                            hashMap.put("occupation", occupation);
                                            // The server's image_url is kept as "profile_image".
                                            // No row or dialog shown here loads it.
                                            hashMap.put("profile_image", image_url);
                                            hashMap.put("no_people_coming", no_people_coming);
                                            hashMap.put("attend", attend);

                                            contact_array_list.add(hashMap);

                                        }
                                        // Setting a new adapter redraws every row from the new
                                        // list and the current admin value.
                                        contactListAdapter = new ContactListAdapter();
                                        listview_contacts.setAdapter(contactListAdapter);

                                        // Example: a reply with 5 invites, accept "2" and reject
                                        // "1" shows black 5, green 2 and red 1.
                                        int total_contact = contact_array_list.size();
                                        txt_inside_contact_black.setText(String.valueOf(total_contact));
                                        txt_inside_contact_green.setText(accept);
                                        txt_inside_contact_red.setText(reject);
                                    }
                                } else {
                                    // An Error other than "false" shows the empty-state panel and
                                    // hides the list. The old rows stay in contact_array_list.
                                    rly_default_content.setVisibility(View.VISIBLE);
                                    listview_contacts.setVisibility(View.GONE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!GoTo_Event_contact.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }

                        } else {
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Log.e("error", error.toString());
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(request);
        requestQueue.getCache().remove(url);
    }

    /**
     * Deletes one invite by its row id, then reloads the invite list so rows and counters come
     * from the server again.
     */
    private void event_invite_delete(String contact_id) {

        // contact_id is the invite's "id" from the row map, not the phone number.
        String url = HowdyUtils.Event_Invite_Delete(LoginSessionManagement.getAccessToken(getApplicationContext()), contact_id);
        Log.e("event_invite_list_url", url);

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        // The delete is sent as a GET. The id travels only in the URL built by HowdyUtils.
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response != null && !response.startsWith("<HTML>")) {

                            Log.e("onResponse", response);

                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }

                            try {

                                JSONObject jsonObject = new JSONObject(response);
                                String Error = jsonObject.getString("Error");
                                String message = jsonObject.getString("message");

                                if (Error.equals("false")) {

                                    // A success reply without a data key shows nothing and does
                                    // not reload.
                                    if (jsonObject.has("data")) {
                                        Toast.makeText(getApplicationContext(), "Event invite deleted", Toast.LENGTH_SHORT).show();
                                        eventInviteList();
                                        // eventInviteList only queues a request, so the list here
                                        // still holds the rows from before the delete. With 4
                                        // rows, the black counter shows 3 until the reload's
                                        // response overwrites it with the new row count.
                                        int total_contact = contact_array_list.size() - 1;
                                        txt_inside_contact_black.setText(String.valueOf(total_contact));

                                    }
                                } else {
                                    // The server's message is shown, and the list stays as it was.
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    if (contact_array_list.size() < 0) {
                                        rly_default_content.setVisibility(View.VISIBLE);
                                        listview_contacts.setVisibility(View.GONE);
                                    } else {
                                        rly_default_content.setVisibility(View.GONE);
                                        listview_contacts.setVisibility(View.VISIBLE);
                                    }

                                }
                            } catch (JSONException e) {
                                // A malformed reply leaves the list and counters unchanged. The
                                // delete may still have happened on the server, but no reload is
                                // made.
                                e.printStackTrace();
                                if (!GoTo_Event_contact.this.isFinishing()) {
                                    dialog.dismiss();
                                }

                            }

                        } else {
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error != null) {
                            Log.e("error", error.toString());
                            if (!GoTo_Event_contact.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(request);
        requestQueue.getCache().remove(url);
    }
    /**
     * Posts an invite for one phone number to this screen's event. On both success-with-data and
     * server error, the list is reloaded so the screen shows the server's current invites.
     */
    private void eventInvite(final String mobileNumber) {
        // The progress dialog is shown before the URL is built, unlike the other calls here; its
        // handling is otherwise the same.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        // Only the token is in this URL. The number and event travel in the POST body from
        // getParams.
        String url = HowdyUtils.Event_Invite(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("event_invite__url", url);

        // A POST whose form body comes from getParams and whose headers come from getHeaders
        // below.
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // There is no HTML guard on this path, so an HTML body goes straight to the JSON
                // parser and ends in the catch.
                if (response != null) {
                    Log.e("response", response);
                    if (!GoTo_Event_contact.this.isFinishing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject dataObj = new JSONObject(response);
                        String error = dataObj.getString("Error");
                        if (error.equals("false")) {
                            if (dataObj.has("data")) {
                                eventInviteList();
                            } else {
                                // An Error of "false" with no data key gives a toast and no
                                // reload.
                                CommonUtils.toastShort(GoTo_Event_contact.this, "No data");
                            }
                        }else {
                            CommonUtils.toastShort(GoTo_Event_contact.this, dataObj.getString("message"));
                            eventInviteList();
                        }
                    } catch (JSONException e) {
                        // The progress dialog was already dismissed above, so a parse failure only
                        // logs.
                        e.printStackTrace();
                    }
                } else {
                    if (!GoTo_Event_contact.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", error.toString());
                    if (!GoTo_Event_contact.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The phone number goes out as "username", with this screen's event_id.
                params.put("username", mobileNumber);
                params.put("event_id", event_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Marks the body as form-encoded, matching the map that getParams returns.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(request);
        requestQueue.getCache().remove(url);
    }
    /**
     * Caches one row's child views. It is stored in the row's tag so recycled rows skip the
     * findViewById lookups.
     */
    private class ListViewHolder {
        ImageView img_contact_profile;
        TextView contact_name;
        RelativeLayout rly_remove,icon_question_img;
        TextView contact_number,img_count;
    }
    /**
     * Draws one row per invite in contact_array_list. It reads the admin field on each bind, so a
     * change to admin shows after notifyDataSetChanged.
     */
    private class ContactListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads the field each call, so it always reports the size of the newest list.
            return contact_array_list.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself and not the row map; handlers read the map through
            // contact_array_list.get(position) instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ListViewHolder holder;

            // A new row is inflated only when there is no recycled view. Otherwise the holder
            // saved in the tag is reused, so every child must be reset on each bind.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.buy_contact_lst_item, null);
                holder = new ListViewHolder();
                holder.img_contact_profile = (ImageView)convertView.findViewById(R.id.img_contact_profile);
                holder.contact_name = (TextView)convertView.findViewById(R.id.contact_name);
                holder.contact_number = (TextView)convertView.findViewById(R.id.contact_number);
                holder.rly_remove = (RelativeLayout)convertView.findViewById(R.id.rly_remove);
                holder.icon_question_img = (RelativeLayout)convertView.findViewById(R.id.icon_question_img);
                holder.img_count = (TextView)convertView.findViewById(R.id.img_count);

                convertView.setTag(holder);

            } else {
                holder = (ListViewHolder) convertView.getTag();
            }
            // The same "null" text check as the detail dialog, but here with the label "No Name".
            if(contact_array_list.get(position).get("first_name").equals("null")){
                holder.contact_name.setText("No Name");
            }else{
                holder.contact_name.setText(contact_array_list.get(position).get("first_name"));
            }
            // attend "1" shows a green badge with the number coming, for example "3". "0" shows a
            // red badge with X, and any other value, such as "null", shows a yellow badge with ?.
            if(contact_array_list.get(position).get("attend").equals("1")) {
                holder.icon_question_img.setBackgroundResource(R.drawable.green_color);
                holder.img_count.setText(contact_array_list.get(position).get("no_people_coming"));
            }else if(contact_array_list.get(position).get("attend").equals("0")) {
                holder.icon_question_img.setBackgroundResource(R.drawable.red_round);
                holder.img_count.setText("X");
            }else{
                holder.icon_question_img.setBackgroundResource(R.drawable.yellow_round);
                holder.img_count.setText("?");
            }
            // Values other than "0" and "1" leave the control as it was; for a recycled row, that
            // is whatever the previous bind set.
            if(admin.equals("0")){
                holder.rly_remove.setVisibility(View.GONE);
            }else if(admin.equals("1")){
                holder.rly_remove.setVisibility(View.VISIBLE);
            }

            // only the last five digits of the number are shown
            String number = contact_array_list.get(position).get("to_user");
            // Example: a to_user of "0123456789" has length 10, substring(5, 10) gives "56789",
            // and the row shows "********56789". A value shorter than five characters throws here.
            int phnolength = number.length();
            String lastFiveDigits = number.substring(phnolength - 5, phnolength);
            holder.contact_number.setText("********" + lastFiveDigits);
            // A new listener is set on every bind, replacing the one from the row's earlier
            // position when the view is recycled.
            holder.rly_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog dialog1 = new Dialog(GoTo_Event_contact.this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.cancel_event_dialog);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog1.setCanceledOnTouchOutside(false);

                    final ImageView imgSuccess = (ImageView) dialog1.findViewById(R.id.imageView_success);
                    TextView txtv = (TextView) dialog1.findViewById(R.id.textView_display_msg);
                    RelativeLayout btn_ok = (RelativeLayout) dialog1.findViewById(R.id.rly_button_ok);
                    RelativeLayout btn_no = (RelativeLayout) dialog1.findViewById(R.id.rly_button_no);

                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    txtv.setText("Are you sure want to remove");
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The confirm dialog closes before the request is queued. The progress
                            // dialog from event_invite_delete then takes over.
                            dialog1.cancel();
                            // position is the one captured when the row was bound. The id comes
                            // from whatever list contact_array_list holds when OK is tapped.
                            String contact_id = contact_array_list.get(position).get("id").toString();
                            event_invite_delete(contact_id);
                        }
                    });
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog1.cancel();
                        }
                    });
                    dialog1.show();

                }
            });

            return convertView;
        }
    }
    /**
     * Draws one ticket row per entry of event_ticketarray_list. It has no holder, so both text
     * views are looked up on every bind.
     */
    private class EventTicketListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Safe from null only because this adapter is created after Ticket_array_show assigns
            // the list.
            return event_ticketarray_list.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Recycled views are reused as they are. Both text fields are overwritten below, so no
            // old text stays.
            if (view == null) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.view_tickets_items, null);
            }
            TextView tickets_id = (TextView) view.findViewById(R.id.textView_id);
            TextView tickets_name = (TextView) view.findViewById(R.id.textView_name);

            // textView_id shows the ticket type and textView_name shows the ticket code from
            // ticket_otp, as the keys are named.
            tickets_id.setText(event_ticketarray_list.get(i).get("tickets_array_event_ticket_type"));
            tickets_name.setText(event_ticketarray_list.get(i).get("tickets_array_ticket_otp"));
            return view;
        }
    }
    /**
     * Builds the queue once on the application context and returns the same queue afterwards.
     * Every request in this class goes through it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so queued requests are not sent after the screen is gone.
        // The null check covers a screen that never sent a request.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default back handling closes this activity. No result is returned to the caller.
        super.onBackPressed();
        this.finish();
    }

}
