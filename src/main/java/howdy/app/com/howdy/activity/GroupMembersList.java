/*
 * Shows the people invited to one event, named by the event_id extra, as a paged list filtered by
 * reply status, and links to the event's map, agenda, tickets and contact picker. Each network
 * call follows one pattern: show a modal progress dialog, queue a Volley GET or POST on the shared
 * queue, parse the JSON reply on the main thread, then dismiss the dialog unless the activity is
 * finishing. view_call runs on every start. eventInviteList runs when a status tab is tapped, when
 * scrolling reaches the end of the list, and after a delete or an invite. contact_array_list,
 * pageNumberForEventInviteList, userComingOrNot and the pagination flag are state shared by the
 * tabs, the scroll listener and the request callbacks. Leaving through navigation passes the event
 * extras on and finishes this activity.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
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
 * Expects the extras event_id, event_title, View_id and admin. admin must be non-null because the
 * row adapter calls equals on it, and event_id must be non-null because Ticket_array_show calls
 * equals on it.
 */
public class GroupMembersList extends Activity {
   RelativeLayout rly_btn_add_contacts,rly_back_arrow;

   TextView textView_default_msg_add_contacts;

   RelativeLayout rly_default_content;

   LinearLayout llyout_default;

   ListView listview_contacts;

   //contactList
   private ArrayList<HashMap<String,String>> contact_array_list;
   /**
    * A new adapter is created and attached for every row that eventInviteList appends; each one
    * reads contact_array_list directly, so it always shows the list as it currently stands.
    */
   ContactListAdapter contactListAdapter;

   //ticketList
   private ArrayList<HashMap<String,String>> event_ticketarray_list;
   EventTicketListAdapter eventTicketListAdapter;

   /**
    * Bound to the ListView inside the ticket dialog, not to this activity's layout, so it is
    * looked up again each time that dialog is built.
    */
   ListView listview_tickets_details;

   RelativeLayout rlyout_bottom_contacts,rlyout_bottom_map,rlyout_bottom_agenda,rlyout_bottom_ticket,rlyout_bottom_chat,btn_rly_contact_plus;

   static final int PICK_CONTACT=1;

   ImageView img_inside_title,img_inside_chat_mail,img_inside_chat;

   TextView txt_inside_contact_black,txt_inside_contact_green,txt_inside_contact_red;

   Thread showUnReadMsgThread;

   TextView txt_event_title;

   /**
    * event_id, event_title, View_id and admin are read from the launching intent in onCreate;
    * event_type_name is filled in by view_call when the event details arrive.
    */
   String event_type_name,event_id,total_ticket,View_id,event_title,admin,matrix_room_id;

   /**
    * Created empty in onCreate and forwarded unchanged to the map, agenda and contact picker
    * screens, and to the edit screen through CommonUtils.
    */
   ArrayList<String> array_room_id;
   public static String event;
   /**
    * One-based page counter. eventInviteList sends it minus one, so page 1 goes out as "0". Tab
    * taps and deletes reset it to 1, and the scroll listener adds one for each further page.
    */
   int pageNumberForEventInviteList = 1;

   RelativeLayout rlInviteSentTo,rlInviteSentToInner;
   RelativeLayout rlComingUsers,rlComingUsersInner;
   RelativeLayout rlNotComingUsers,rlNotComingUsersInner;

   /**
    * Paging gate. It is set to a non-null marker when a page reply reports no error, and the
    * scroll listener clears it just before asking for the next page, so scrolling cannot start a
    * second page request before the previous one has succeeded.
    */
   String restrictPaginationEventInvitePagination = null;
   /**
    * List scroll position saved when the end of the list is reached and restored after new rows
    * are attached, because setAdapter in eventInviteList would otherwise move the list back to its
    * top. It stays null until the first scroll to the end.
    */
   Parcelable state = null;
   /**
    * Status filter for the invite request. Empty selects the plain invite endpoint; the three tabs
    * set "4", "1" and "0" and use the filtered endpoint.
    */
   String userComingOrNot = "";

   String mobileNumber;
   String attend;

   /**
    * The only permission requested before the contact picker opens; 200 is the request code that
    * onRequestPermissionsResult switches on.
    */
   String [] perms={"android.permission.READ_CONTACTS"};
   int permsRequestCode = 200;



   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.group_members_list);
      Log.d("current class--", "GroupMembersList");

      array_room_id = new ArrayList<String>();
      Intent intent=getIntent();
      event_id = intent.getStringExtra("event_id");
      event_title = intent.getStringExtra("event_title");
      View_id = intent.getStringExtra("View_id");
      admin = intent.getStringExtra("admin");

      btn_rly_contact_plus=(RelativeLayout)findViewById(R.id.btn_rly_contact_plus);
      txt_inside_contact_black=(TextView)findViewById(R.id.txt_inside_contact_black);
      txt_inside_contact_green=(TextView)findViewById(R.id.txt_inside_contact_green);
      txt_inside_contact_red=(TextView)findViewById(R.id.txt_inside_contact_red);
      rly_btn_add_contacts=(RelativeLayout)findViewById(R.id.rly_btn_add_contacts);
      textView_default_msg_add_contacts=(TextView)findViewById(R.id.textView_default_msg_add_contacts);
      rlyout_bottom_contacts=(RelativeLayout)findViewById(R.id.rlyout_bottom_contacts);
      rlyout_bottom_map=(RelativeLayout)findViewById(R.id.rlyout_bottom_map);
      rlyout_bottom_agenda=(RelativeLayout)findViewById(R.id.rlyout_bottom_agenda);
      rlyout_bottom_ticket=(RelativeLayout)findViewById(R.id.rlyout_bottom_ticket);
      img_inside_chat_mail=(ImageView)findViewById(R.id.img_inside_chat_mail);
      img_inside_chat=(ImageView)findViewById(R.id.img_inside_chat);
      rlyout_bottom_chat=(RelativeLayout) findViewById(R.id.rlyout_bottom_chat);
      txt_event_title=(TextView)findViewById(R.id.txt_event_title);
      txt_event_title.setText(event_title);
      rly_back_arrow=(RelativeLayout)findViewById(R.id.rly_back_arrow);
      rly_default_content=(RelativeLayout)findViewById(R.id.rly_default_content);
      listview_contacts=(ListView)findViewById(R.id.listview_contacts);
      contact_array_list = new ArrayList<HashMap<String, String>>();

      rlInviteSentTo = (RelativeLayout) findViewById(R.id.rlyout_contact_black);
      rlInviteSentToInner = (RelativeLayout) findViewById(R.id.rlyout_contact_black_inner);
      rlComingUsers = (RelativeLayout) findViewById(R.id.rlyout_contact_green);
      rlComingUsersInner = (RelativeLayout) findViewById(R.id.rlyout_contact_green_inner);
      rlNotComingUsers = (RelativeLayout) findViewById(R.id.rlyout_contact_red);
      rlNotComingUsersInner = (RelativeLayout) findViewById(R.id.rlyout_contact_red_inner);


      // Only the first status tab starts highlighted. No list request is made in onCreate or
      // onStart, so the list stays empty until a tab is tapped.
      rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_selected_tab));
      rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_selected_tab));

      img_inside_title = (ImageView)findViewById(R.id.img_inside_title);


      // A non-zero partner id loads the logo from the URL stored in the login session; in both
      // branches the title image is made visible.
      if(CommonUtils.partner_id!=0) {
         Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);//load(Url).into(imageView)
         img_inside_title.setVisibility(View.VISIBLE); 
         Log.e("logo_url", ""+"");
      }
      else
      {
         img_inside_title.setVisibility(View.VISIBLE);
      }
      // Forwards the event extras and then finishes, so this screen is removed from the back
      // stack; the agenda button below works the same way.
      rlyout_bottom_map.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            Intent intent = new Intent(GroupMembersList.this,Event_goto_map_Activity.class);
            intent.putExtra("event_id",event_id);
            intent.putExtra("event_title",event_title);
            intent.putExtra("matrix_room_id",matrix_room_id);
            intent.putExtra("admin",admin);
            intent.putStringArrayListExtra("array_room_id", array_room_id);
            startActivity(intent);
            finish();
         }
      });
      rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Intent intent = new Intent(GroupMembersList.this,Event_goto_ViewAgenda_Activity.class);
            intent.putExtra("event_id",event_id);
            intent.putExtra("event_title",event_title);
            intent.putStringArrayListExtra("array_room_id", array_room_id);
            intent.putExtra("matrix_room_id",matrix_room_id);
            intent.putExtra("admin",admin);
            startActivity(intent);
            finish();

         }
      });
      // Tickets open in a dialog over this screen rather than in a new activity.
      rlyout_bottom_ticket.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Ticket_array_show();
         }
      });

      // Goes through onBackPressed so the arrow and the system back key take the same route.
      rly_back_arrow.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            GroupMembersList.this.onBackPressed();
         }
      });
      rly_btn_add_contacts.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // On API 23 and above READ_CONTACTS is requested first, and onRequestPermissionsResult
            // opens the picker once it is granted. On older versions the permission is granted at
            // install time, so the picker opens at once. The inner check repeats the same
            // condition because requestPermissions exists only from API 23.
            if(canMakeSmores()) {
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  requestPermissions(perms , permsRequestCode);
               }

            }else {

               Intent intent_contact = new Intent(GroupMembersList.this, MultipleContactActivity.class);
               intent_contact.putExtra("contact_pick", "events");
               intent_contact.putExtra("event_id", event_id);
               intent_contact.putExtra("event_title", event_title);
               intent_contact.putExtra("matrix_room_id", matrix_room_id);
               intent_contact.putStringArrayListExtra("array_room_id", array_room_id);
               intent_contact.putExtra("admin", admin);
               startActivity(intent_contact);
               finish();
            }

         }
      });
      // Same permission-then-picker flow as the add-contacts button above, with the same extras.
      btn_rly_contact_plus.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            if(canMakeSmores()) {
               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                  requestPermissions(perms , permsRequestCode);
               }

            }else {
               Intent intent_contact = new Intent(GroupMembersList.this, MultipleContactActivity.class);
               intent_contact.putExtra("contact_pick", "events");
               intent_contact.putExtra("event_id", event_id);
               intent_contact.putExtra("event_title", event_title);
               intent_contact.putExtra("matrix_room_id", matrix_room_id);
               intent_contact.putStringArrayListExtra("array_room_id", array_room_id);
               intent_contact.putExtra("admin", admin);
               startActivity(intent_contact);
               finish();
            }
         }
      });

      // Shows the tapped invitee's name, occupation and organization in a dialog.
      // setCancelable(false) also ignores the back key, so only the cross icon closes it.
      listview_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
         @Override
         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // custom dialog
            final AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(GroupMembersList.this);
            LayoutInflater inflater = (LayoutInflater) GroupMembersList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogue = inflater.inflate(R.layout.dialog_contact, null);
            alertdialogbuilder.setView(dialogue);
            alertdialogbuilder.setCancelable(false);


            TextView contactPerson = (TextView) dialogue.findViewById(R.id.textView2);
            ImageView img_contact_profile =(ImageView)dialogue.findViewById(R.id.img_contact_profile);
            ImageView cross_mark =(ImageView)dialogue.findViewById(R.id.img_icon_cancel);
            TextView occupation = (TextView) dialogue.findViewById(R.id.textView3);
            TextView organisation_tv = (TextView) dialogue.findViewById(R.id.organisation_tv);

            final AlertDialog alert = alertdialogbuilder.create();
            // A transparent window background means only the inflated layout is drawn, not the
            // default dialog frame behind it.
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            // getString turns a JSON null into the text "null", which is why that text is tested
            // for; in that case the dialog shows "No name" instead.
            if(contact_array_list.get(position).get("first_name").equals("null") || contact_array_list.get(position).get("first_name").equals(null)) {
               contactPerson.setText("No name");
            } else {
               contactPerson.setText(contact_array_list.get(position).get("first_name"));
            }

            occupation.setText(contact_array_list.get(position).get("occupation"));
            organisation_tv.setText(contact_array_list.get(position).get("organization"));

            // A non-empty URL is loaded over the network into the dialog image; an empty one shows
            // the bundled placeholder.
            if (contact_array_list.get(position).get("image_url") != null) {
               if (!contact_array_list.get(position).get("image_url").toString().equals("")) {
                  Picasso.with(getApplicationContext()).load(contact_array_list.get(position).get("image_url")).into(img_contact_profile);
               } else {
                  Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(img_contact_profile);
               }
            }

            cross_mark.setOnClickListener(new View.OnClickListener() {
               public void onClick(View v) {
                  // Closing dialog
                  alert.cancel();

               }
            });

            alert.show();        	}
      });


      listview_contacts.setOnScrollListener(new AbsListView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(AbsListView view, int scrollState) {
         }

         @Override
         public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // When all rows fit on screen no paging happens. For example, with 6 rows and 6
            // visible, a first page shorter than the screen never leads to a second request.
            if (visibleItemCount == totalItemCount) {
               //content is less then listview
               System.out.println("too little items to use a ScrollView!");
            } else if (firstVisibleItem + visibleItemCount == totalItemCount ) {

               // Reached when the last row is visible, for example first 12 + visible 8 = total
               // 20. The position is saved first so it can be restored after the next page's rows
               // are attached.
               state = listview_contacts.onSaveInstanceState();

               // load the next page once the previous one has arrived
               if(restrictPaginationEventInvitePagination!=null){
                  // Cleared before the request because onScroll fires repeatedly while the end
                  // stays visible; without this, duplicate page requests would be queued.
                  restrictPaginationEventInvitePagination = null;
                  pageNumberForEventInviteList = pageNumberForEventInviteList + 1;
                  eventInviteList();
               }
            }
         }
      });

      // Selecting a tab highlights it, greys the other two, and restarts at page 1 with that tab's
      // filter. Page 1 makes eventInviteList clear the old rows before it sends the request.
      rlInviteSentTo.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_selected_tab));
            rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_selected_tab));

            rlComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));
            rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));

            rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));
            rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));

            pageNumberForEventInviteList = 1;
            userComingOrNot = "4";
            eventInviteList();
         }
      });
      // Same as the first tab, with filter "1" and this tab highlighted.
      rlComingUsers.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {

            rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));
            rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));

            rlComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_selected_tab));
            rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_selected_tab));

            rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));
            rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));

            pageNumberForEventInviteList = 1;
            userComingOrNot = "1";
            eventInviteList();
         }
      });
      // Same as the first tab, with filter "0" and this tab highlighted.
      rlNotComingUsers.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {


            rlInviteSentTo.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));
            rlInviteSentToInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));

            rlComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));
            rlComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_un_selected_tab));

            rlNotComingUsers.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_selected_tab));
            rlNotComingUsersInner.setBackgroundColor(ContextCompat.getColor(GroupMembersList.this, R.color.edit_go_to_event_selected_tab));

            pageNumberForEventInviteList = 1;
            userComingOrNot = "0";
            eventInviteList();
         }
      });

   }//end of onCreate-------------


   @Override
   protected void onStart() {
      super.onStart();
      // Runs on every start, including a return from another activity, so the event details are
      // fetched again each time.
      view_call();
   }//end of onStart---------------

   /**
    * Fetches this event's details with the session access token. Only event_type_name is kept, in
    * a field; the other parsed values stay local. The reply needs lowercase "error" and "message"
    * keys and, inside data, the nested event_type and user.user_profile objects. If any key is
    * missing, a JSONException skips the rest and only the dialog is closed.
    */
   private void view_call() {
      String eventViewUlr = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);//this function is use for get response json objects event list

      final ProgressDialog dialog = new ProgressDialog(GroupMembersList.this);
      dialog.setMessage("Loading...");
      dialog.setCancelable(false);
      dialog.show();

      StringRequest stringRequest = new StringRequest(Request.Method.GET, eventViewUlr, new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
            // A body starting with "<HTML>" is treated as a non-JSON page and only closes the
            // dialog. The test is case-sensitive, so a body starting with "<html>" goes on to the
            // parser and ends in the catch block.
            if (response != null && !response.startsWith("<HTML>")) {
               try {
                  // The dialog is dismissed before parsing, so it closes even if parsing throws
                  // later. The isFinishing check avoids dismissing a dialog whose activity window
                  // is being torn down.
                  if(!isFinishing()) { dialog.dismiss();}
                  JSONObject jsonObject = new JSONObject(response);
                  String Error = jsonObject.getString("error");
                  String message = jsonObject.getString("message");

                  // The flag is compared as the string "false"; any other value shows the server's
                  // message as a toast.
                  if (Error.equals("false")){
                     if (jsonObject.has("data")) {

                        JSONObject jo_inside = jsonObject.getJSONObject("data");
                        String id = jo_inside.getString("id");
                        String title = jo_inside.getString("title");
                        String description = jo_inside.getString("description");
                        String address = jo_inside.getString("address");
                        String is_active = jo_inside.getString("is_active");
                        String guest_invite = jo_inside.getString("guest_invite");
                        String is_guest = jo_inside.getString("is_guest");
                        String event_description = jo_inside.getString("event_description");
                        String website_url = jo_inside.getString("website_url");

                        JSONObject jo_incide_event_type = jo_inside.getJSONObject("event_type");
                        String id_event_type = jo_incide_event_type.getString("id");
                        event_type_name = jo_inside.getJSONObject("event_type").getString("name");

                        JSONObject jo_incide_user = jo_inside.getJSONObject("user");
                        String id_user = jo_incide_user.getString("id");

                        JSONObject jo_incide_user_profile = jo_inside.getJSONObject("user").getJSONObject("user_profile");
                        String id_user_profile = jo_incide_user_profile.getString("id");
                        String first_name = jo_incide_user_profile.getString("first_name");

                        String event_date = jo_inside.getString("event_date");
                        String event_month = jo_inside.getString("event_month");
                        String event_time = jo_inside.getString("event_time");
                        String admin = jo_inside.getString("admin");
                        String image_url = jo_inside.getString("image_url");

                     }
                  }else {
                     Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
                  if(!isFinishing()) { dialog.dismiss();}

               }
            }
            else{
               if(!isFinishing()) { dialog.dismiss();}
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            // Network and HTTP failures only close the dialog; nothing is shown to the user.
            if (error != null) {
               if(!isFinishing()) { dialog.dismiss();}
            }
         }
      });


      // Each call reuses the shared RequestQueue.
      RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
      requestQueue.add(stringRequest);
      // Clears the entry for this URL from the shared queue's cache right after queuing, so a
      // stored copy of this reply is not kept for the same URL.
      requestQueue.getCache().remove(eventViewUlr);

   }//end of view_call----------------


   /**
    * Loads every event visible to the access token, with its ticket details, and keeps only the
    * tickets of this activity's event_id. An event adds rows only when its admin is "0", its
    * EventInvites array is non-empty and its id equals event_id; each of its TicketDetails entries
    * then becomes one map. With no match, a "No ticket's" dialog appears; otherwise a dialog lists
    * the tickets. Here the reply's flag key is "Error" with a capital E.
    */
   private  void Ticket_array_show()
   {

      String eventViewUlr = HowdyUtils.Event_Tickets_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()));//this function is use for get response json objects event list

      final ProgressDialog dialog = new ProgressDialog(GroupMembersList.this);
      dialog.setMessage("Loading...");
      dialog.setCancelable(false);
      dialog.show();

      StringRequest stringRequest = new StringRequest(Request.Method.GET, eventViewUlr, new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
            if (response != null && !response.startsWith("<HTML>")) {
               try {
                  if(!isFinishing()) { dialog.dismiss();}
                  JSONObject jsonObject = new JSONObject(response);
                  String Error = jsonObject.getString("Error");
                  String message = jsonObject.getString("message");

                  if (Error.equals("false")){
                     if (jsonObject.has("data")) {
                        // A new list is made on each successful reply, so the adapter built below
                        // never shows tickets from an earlier call.
                        event_ticketarray_list = new ArrayList<HashMap<String, String>>();

                        JSONArray ja_data= jsonObject.getJSONArray("data");
                        // Every key read below must exist in every event, including events that
                        // are filtered out. Otherwise the JSONException ends the whole parse and
                        // no dialog appears.
                        for(int i=0 ; i<ja_data.length() ; i++)
                        {
                           String id = ja_data.getJSONObject(i).getString("id");
                           String title = ja_data.getJSONObject(i).getString("title");
                           String description = ja_data.getJSONObject(i).getString("description");
                           String address = ja_data.getJSONObject(i).getString("address");
                           String is_active = ja_data.getJSONObject(i).getString("is_active");
                           String guest_invite = ja_data.getJSONObject(i).getString("guest_invite");
                           String is_paid = ja_data.getJSONObject(i).getString("is_paid");
                           String is_guest = ja_data.getJSONObject(i).getString("is_guest");

                           JSONObject jo_incide_event_type = ja_data.getJSONObject(i).getJSONObject("event_type");

                           String id_event_type = ja_data.getJSONObject(i).getJSONObject("event_type").getString("id");
                           String name = ja_data.getJSONObject(i).getJSONObject("event_type").getString("name");
                           String id_user_in_inside_user = ja_data.getJSONObject(i).getJSONObject("user").getString("id");
                           String id_user_profile = ja_data.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("id");
                           String first_name = ja_data.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");

                           String event_date = ja_data.getJSONObject(i).getString("event_date");
                           String event_month = ja_data.getJSONObject(i).getString("event_month");
                           String event_time = ja_data.getJSONObject(i).getString("event_time");
                           String admin = ja_data.getJSONObject(i).getString("admin");
                           String image_url = ja_data.getJSONObject(i).getString("image_url");

                           // Example: with two events, one with admin "1" and one with admin "0"
                           // whose id equals event_id and which has three TicketDetails entries,
                           // the list ends with three rows.
                           if (admin.equals("0")) {
                              if(ja_data.getJSONObject(i).getJSONArray("EventInvites").length() != 0) {
                                 JSONArray jsonArray = ja_data.getJSONObject(i).getJSONArray("EventInvites");

                                 JSONArray jsonArray_ticket = ja_data.getJSONObject(i).getJSONArray("TicketDetails");

                                 if (event_id.equals(id)) {
                                    // Each map keeps six of the parsed ticket fields, but
                                    // EventTicketListAdapter shows only ticket_id and ticket_otp.
                                    for (int j = 0; j < jsonArray_ticket.length(); j++) {

                                       HashMap<String, String> map1 = new HashMap<String, String>();

                                       String tickets_array_id= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("id");
                                       String tickets_array_user_id= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("user_id");
                                       String tickets_array_event_owner_id= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("event_owner_id");
                                       String tickets_array_event_id= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("event_id");

                                       String tickets_array_ticket_otp= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("ticket_otp");
                                       String tickets_array_is_checkin= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("is_checkin");
                                       String tickets_array_ticket_id= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getString("ticket_id");
                                       String tickets_array_event_ticket= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("id");
                                       String tickets_array_event_ticket_user_id= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("user_id");
                                       String tickets_array_event_ticket_event_id= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("event_id");
                                       String tickets_array_event_ticket_type= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("type");
                                       String tickets_array_event_ticket_price= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("price");
                                       String tickets_array_event_ticket_ticket= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("ticket");
                                       String tickets_array_event_ticket_event_tickets= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("event_tickets");
                                       String tickets_array_event_ticket_currency_type= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("currency_type");
                                       String tickets_array_event_ticket_is_buy= ja_data.getJSONObject(i).getJSONArray("TicketDetails").getJSONObject(j).getJSONObject("event_ticket").getString("is_buy");

                                       map1.put("tickets_array_ticket_otp", tickets_array_ticket_otp);
                                       map1.put("tickets_array_ticket_id", tickets_array_ticket_id);
                                       map1.put("tickets_array_event_ticket", tickets_array_event_ticket);
                                       map1.put("tickets_array_event_ticket_user_id", tickets_array_event_ticket_user_id);
                                       map1.put("tickets_array_event_ticket_event_id", tickets_array_event_ticket_event_id);
                                       map1.put("tickets_array_event_ticket_type", tickets_array_event_ticket_type);

                                       event_ticketarray_list.add(map1);

                                    }
                                 }

                              }
                           }
                        }

                        // The empty-result dialog reuses the cancel_event_dialog layout with new
                        // texts, and both of its buttons just close it.
                        if(event_ticketarray_list.size()==0){
                           final Dialog show_dialog = new Dialog(GroupMembersList.this);
                           show_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                           show_dialog.setContentView(R.layout.cancel_event_dialog);
                           show_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                           show_dialog.setCanceledOnTouchOutside(false);

                           ImageView imageView_success = (ImageView) show_dialog.findViewById(R.id.imageView_success);
                           TextView textView_display_msg = (TextView)show_dialog.findViewById(R.id.textView_display_msg);
                           RelativeLayout rly_button_ok = (RelativeLayout) show_dialog.findViewById(R.id.rly_button_ok);
                           RelativeLayout rly_button_no = (RelativeLayout) show_dialog.findViewById(R.id.rly_button_no);
                           TextView btn_ok = (TextView) show_dialog.findViewById(R.id.textView_btn_ok);
                           TextView btn_cancel = (TextView) show_dialog.findViewById(R.id.textView_btn_no);
                           btn_ok.setText("Ok !");
                           btn_cancel.setText("Cancel");
                           show_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                           textView_display_msg.setText("No ticket's");

                           rly_button_ok.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                 show_dialog.cancel();

                              }
                           });
                           rly_button_no.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {

                                 show_dialog.cancel();

                              }
                           });
                           show_dialog.show();

                        }
                        else {

                           // The ticket ListView belongs to this dialog's layout, so
                           // listview_tickets_details is rebound to the new dialog every time this
                           // branch runs.
                           final Dialog show_dialog = new Dialog(GroupMembersList.this);
                           show_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                           show_dialog.setContentView(R.layout.view_tickets);
                           show_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                           show_dialog.setCanceledOnTouchOutside(false);

                           ImageView imageView_cancel = (ImageView) show_dialog.findViewById(R.id.imageView_cancel);
                           listview_tickets_details=(ListView)show_dialog.findViewById(R.id.listview_tickets_details);

                           show_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                           imageView_cancel.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                 show_dialog.cancel();

                              }
                           });


                           show_dialog.show();
                           // A fresh adapter for each dialog reads event_ticketarray_list through
                           // getCount and getView.
                           eventTicketListAdapter = new EventTicketListAdapter();
                           listview_tickets_details.setAdapter(eventTicketListAdapter);


                        }

                     }}
                  else{
                     Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
                  if(!isFinishing()) { dialog.dismiss();}

               }
            }
            else{
               if(!isFinishing()) { dialog.dismiss();}
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            if (error != null) {
               if(!isFinishing()) { dialog.dismiss();}
            }
         }
      });


      RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
      requestQueue.add(stringRequest);
      requestQueue.getCache().remove(eventViewUlr);
   }//end of  Ticket_array_show-------------------


   //load a page of the event invite list
   private  void eventInviteList()
   {
      // The URL depends on userComingOrNot, which starts empty and is replaced by whichever tab is
      // tapped.
      String UrlForEventList = "";
      // An empty filter selects the plain invite list. The tabs set "4", "1" or "0" and use the
      // filtered endpoint. Both pass the page number as a string, counted from 0 as the server does.
      if (userComingOrNot.equals("")) {
         UrlForEventList = HowdyUtils.Group_Invite_listWithPagination(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id, (pageNumberForEventInviteList - 1) + "");//this function is use for get response json objects event list
      }
      else {
         UrlForEventList = HowdyUtils.COMING_FOR_EVENT_OR_NOT(event_id, userComingOrNot, "event", LoginSessionManagement.getAccessToken(getApplicationContext()), (pageNumberForEventInviteList - 1) + "");
      }
      final ProgressDialog dialog = new ProgressDialog(GroupMembersList.this);
      dialog.setMessage("Loading...");
      dialog.setCancelable(false);
      dialog.show();
      // Page 1 clears the rows synchronously, before the request is sent, so a tab switch or a
      // delete empties the list at once. Later pages append to what is already there.
      if(pageNumberForEventInviteList == 1){

         contact_array_list.clear();
      }

      StringRequest stringRequest = new StringRequest(Request.Method.GET, UrlForEventList, new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
            if (response != null && !response.startsWith("<HTML>")) {
               try {
                  if(!isFinishing()) { dialog.dismiss();}
                  JSONObject jsonObject = new JSONObject(response);
                  String Error = jsonObject.getString("Error");
                  String message = jsonObject.getString("message");

                  if (Error.equals("false")){

                     // Re-arms paging for the scroll listener. It is set only on a reply whose
                     // flag is "false", so after a failure scrolling asks for no more pages until
                     // another request succeeds.
                     restrictPaginationEventInvitePagination = "fulFilled";
                     String accept = jsonObject.getString("accept");
                     String reject = jsonObject.getString("reject");

                     // Any successful reply, even one whose data array is empty, shows the list
                     // and hides the default message.
                     rly_default_content.setVisibility(View.GONE);
                     listview_contacts.setVisibility(View.VISIBLE);

                     if (jsonObject.has("data")) {
                        JSONArray ja_data= jsonObject.getJSONArray("data");

                        // Read only when data is present. This top-level count fills the first
                        // counter below, while each row keeps its own no_people_coming for its
                        // badge.
                        String no_people_coming = jsonObject.getString("no_people_coming");

                        for(int i=0 ; i<ja_data.length() ; i++)
                        {
                           HashMap<String, String> map = new HashMap<String, String>();
                           String id = ja_data.getJSONObject(i).getString("id");
                           //the invited user's mobile number
                           String to_user_mobile_number = ja_data.getJSONObject(i).getString("to_user");
                           String attend = ja_data.getJSONObject(i).getString("attend");
                           String no_people_coming_attend = ja_data.getJSONObject(i).getString("no_people_coming");
                           String image_url = ja_data.getJSONObject(i).getString("image_url");

                           // Rows whose user is missing or is not an object, such as a JSON null,
                           // are skipped. The list can therefore hold fewer rows than data has
                           // entries; for example, 10 entries with 2 null users add 8 rows.
                           if (ja_data.getJSONObject(i).has("user") && ja_data.getJSONObject(i).get("user") instanceof JSONObject) {

                              String first_name = ja_data.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("first_name");
                              String organization = ja_data.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("organization");
                              String occupation = ja_data.getJSONObject(i).getJSONObject("user").getJSONObject("user_profile").getString("occupation");

                              map.put("id", id);
                              map.put("attend", attend);
                              map.put("no_people_coming", no_people_coming_attend);
                              map.put("to_user", to_user_mobile_number);
                              map.put("first_name", first_name);
                              map.put("image_url", image_url);
                              map.put("organization", organization);
                              map.put("occupation", occupation);

                              // Each appended row attaches a new adapter bound to the same list.
                              // setAdapter moves the list back to its top, which is why the saved
                              // position is restored below.
                              contact_array_list.add(map);
                              contactListAdapter = new ContactListAdapter();
                              listview_contacts.setAdapter(contactListAdapter);

                           }
                        }

                        // state holds the position saved by the latest scroll to the end. While it
                        // is null, for example before any scroll-triggered page, the list stays at
                        // its top.
                        if(state != null) {
                           listview_contacts.onRestoreInstanceState(state);
                           contactListAdapter.notifyDataSetChanged();
                        }
                        // The three counters are filled from the first page of any tab: the
                        // server's totals cover every invitee. Later pages leave them as they were.
                        if (pageNumberForEventInviteList == 1) {

                           txt_inside_contact_black.setText(no_people_coming);
                           txt_inside_contact_green.setText(accept);
                           txt_inside_contact_red.setText(reject);

                        }
                     }}
                  else{
                     // An error reply on page 1 swaps the list for the default message; on later
                     // pages the rows already shown stay visible.
                     if (pageNumberForEventInviteList == 1) {
                        rly_default_content.setVisibility(View.VISIBLE);
                        listview_contacts.setVisibility(View.GONE);
                     }
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
                  if(!isFinishing()) { dialog.dismiss();}

               }
            }
            else{
               if(!isFinishing()) { dialog.dismiss();}
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            if (error != null) {
               if(!isFinishing()) { dialog.dismiss();}
            }
         }
      });


      RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
      requestQueue.add(stringRequest);
      requestQueue.getCache().remove(UrlForEventList);
   }//end of eventInviteList-----------------


   //delete an event invite and reload the contact list
   private  void event_invite_delete(String invite_id)
   {
      // Sends the invite id to the delete endpoint with a GET. The success path needs both an
      // "Error" of "false" and a data key; a success reply without data only closes the dialog.
      String eventWelcomelUlr = HowdyUtils.Event_Invite_Delete(LoginSessionManagement.getAccessToken(getApplicationContext()), invite_id);

      final ProgressDialog dialog = new ProgressDialog(GroupMembersList.this);
      dialog.setMessage("Loading...");
      dialog.setCancelable(false);
      dialog.show();

      StringRequest stringRequest = new StringRequest(Request.Method.GET, eventWelcomelUlr, new Response.Listener<String>() {
         @Override
         public void onResponse(String response) {
            if (response != null && !response.startsWith("<HTML>")) {
               try {
                  if(!isFinishing()) { dialog.dismiss();}
                  JSONObject jsonObject = new JSONObject(response);
                  String Error = jsonObject.getString("Error");
                  String message = jsonObject.getString("message");

                  if (Error.equals("false")){
                     if (jsonObject.has("data")) {

                        Toast.makeText(getApplicationContext(),"Event invite deleted",Toast.LENGTH_SHORT).show();
                        // eventInviteList works asynchronously. The sizes read below come from
                        // contact_array_list as it stands right after that call (on page 1 it is
                        // cleared at once); the reloaded first page then sets the server's totals.
                        pageNumberForEventInviteList = 1;
                        eventInviteList();
                        // For example, with five rows before the delete, the size read here is
                        // already 0 because page 1 was just cleared, so both counters show "0".
                        // When the reload arrives, its accept, reject and no_people_coming values
                        // overwrite all three counters.
                        if(contact_array_list.size()!=0) {
                           txt_inside_contact_red.setText(String.valueOf(contact_array_list.size() - 1));
                           txt_inside_contact_black.setText(String.valueOf(contact_array_list.size() - 1));
                        }
                        else if(contact_array_list.size()==0) {
                           contact_array_list.size();
                           txt_inside_contact_red.setText("0");
                           txt_inside_contact_black.setText("0");
                        }


                     }}
                  else{
                     Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                     if (contact_array_list.size() < 0) {
                        rly_default_content.setVisibility(View.VISIBLE);
                        listview_contacts.setVisibility(View.GONE);
                     }
                     else {
                        rly_default_content.setVisibility(View.GONE);
                        listview_contacts.setVisibility(View.VISIBLE);
                     }
                  }
               } catch (JSONException e) {
                  e.printStackTrace();
                  if(!isFinishing()) { dialog.dismiss();}

               }
            }
            else{
               if(!isFinishing()) { dialog.dismiss();}
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            if (error != null) {
               if(!isFinishing()) { dialog.dismiss();}
            }
         }
      });


      RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
      requestQueue.add(stringRequest);
      requestQueue.getCache().remove(eventWelcomelUlr);
   }//end of event_invite_delete()-----------------------

   /**
    * Posts one invite for this event as form data. attendType only chooses the dialog text: "1"
    * names the number of people, "0" shows Loading, and any other value leaves the dialog without
    * a message.
    */
   private  void eventInvite(String to_user_mobile, final String attendType, String noOfPeopleComing, String group_contact_id)
   {

      String url = "";
      final ProgressDialog dialog = new ProgressDialog(GroupMembersList.this);
      if (attendType.equals("1")) {
         dialog.setMessage("Sending Invites to "+ noOfPeopleComing +" people. Please wait.");
      }
      else  if (attendType.equals("0")) {
         dialog.setMessage("Loading...");
      }
      dialog.setCancelable(false);
      dialog.show();

      url = HowdyUtils.Event_Invite(LoginSessionManagement.getAccessToken(getApplicationContext()));//this function is use for get response json objects event list
      Log.e("eventInviteUrl", url);
      StringRequest stringRequest = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {
         @Override
         @SuppressLint("LongLogTag")
         public void onResponse(String response) {
            // Unlike the other requests, this one has no HTML check. A non-JSON body goes to the
            // catch block after the dialog has already been closed.
            if (response != null) {
               Log.e("eventInviteUrlOnResponse", response);
               if (!isFinishing()) {
                  dialog.dismiss();
               }
               JSONObject jsonObject = null;
               try {
                  jsonObject = new JSONObject(response);

                  if (jsonObject.getString("Error").equals("false")) {

                     // Reloads the invite list at the current page number. Only page 1 clears the
                     // list first, so a later page is fetched again and appended.
                     eventInviteList();

                  } else if (jsonObject.getString("Error").equals("true")) {

                     // An error reply also reloads the list and then shows the server's message;
                     // flag values other than "true" or "false" do neither.
                     eventInviteList();
                     CommonUtils.toastShort(GroupMembersList.this, jsonObject.getString("message"));
                  }

               } catch (JSONException e) {
                  e.printStackTrace();
               }
            } else {
               if (!GroupMembersList.this.isFinishing()) {
                  dialog.dismiss();
               }
               // A null body is reported with a toast, while network failures in the error
               // listener below only close the dialog.
               CommonUtils.toastShort(GroupMembersList.this, "Couldn't reach please try again later");
            }
         }
      }, new Response.ErrorListener() {
         @Override
         public void onErrorResponse(VolleyError error) {
            if (error != null) {
               if (!GroupMembersList.this.isFinishing()) {
                  dialog.dismiss();
               }
            }
         }
      }) {
         @Override
         protected Map<String, String> getParams() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("username", to_user_mobile.replace(" ", "").replace("(", "").replace(")", "").replace("-",""));
            params.put("event_id", event_id);
            if (group_contact_id.equals("0")) { }
            else{
               params.put("group_contact_id", group_contact_id);
            }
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
      requestQueue.add(stringRequest);
      requestQueue.getCache().remove(url);

   }//end of  eventInvite---------------------




   /**
    * Binds contact_array_list to the invite rows. getItem and getItemId both return the position,
    * so row data is always read from contact_array_list by index.
    */
   private class ContactListAdapter extends BaseAdapter {
      @Override
      public int getCount() {
         return contact_array_list.size();
      }
      @Override
      public Object getItem(int position) {
         return position;
      }
      @Override
      public long getItemId(int position) {
         return position;
      }
      @Override
      public View getView(final int position, View convertView, ViewGroup parent)  {
         final ListViewHolder mholder;
         // A row is inflated only when no recycled view is offered. The holder stored in the tag
         // saves the findViewById lookups when a row is reused.
         if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) GroupMembersList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.buy_contact_lst_item, null);
            mholder = new ListViewHolder();

            mholder.img_contact_profile = (ImageView) convertView.findViewById(R.id.img_contact_profile);
            mholder.contact_name = (TextView) convertView.findViewById(R.id.contact_name);
            mholder.contact_number = (TextView) convertView.findViewById(R.id.contact_number);
            mholder.rly_remove = (RelativeLayout) convertView.findViewById(R.id.rly_remove);
            mholder.icon_question_img = (RelativeLayout) convertView.findViewById(R.id.icon_question_img);
            mholder.img_count = (TextView) convertView.findViewById(R.id.img_count);

            convertView.setTag(mholder);

         } else
            // view already defined, retrieve view holder
            mholder = (ListViewHolder) convertView.getTag();


         // The remove control is shown for admin "1" and hidden for "0". Any other value leaves
         // the visibility the recycled row already had.
         if(admin.equals("1")) {
            mholder.rly_remove.setVisibility(View.VISIBLE);
         } else if(admin.equals("0")) {
            mholder.rly_remove.setVisibility(View.GONE);
         }


         // getString returns the text "null" for a JSON null name, which is shown as "No Name".
         if (contact_array_list.get(position).get("first_name").equals("null")) {

            mholder.contact_name.setText("No Name");

         } else {
            mholder.contact_name.setText(contact_array_list.get(position).get("first_name"));
         }


         // An empty URL shows the bundled placeholder instead of a network image.
         if (contact_array_list.get(position).get("image_url") != null) {

            if (!contact_array_list.get(position).get("image_url").equals("")) {
               Picasso.with(getApplicationContext()).load(contact_array_list.get(position).get("image_url")).into(mholder.img_contact_profile);//load(Url).into(imageView)
            } else {
               Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(mholder.img_contact_profile);//load(Url).into(imageView)
            }

         }

         // attend "1" shows a green badge with the row's no_people_coming, "0" a red badge with X,
         // and any other value a yellow badge with "?".
         if (contact_array_list.get(position).get("attend").equals("1"))
         {
            mholder.icon_question_img.setBackgroundResource(R.drawable.green_color);
            mholder.img_count.setText(contact_array_list.get(position).get("no_people_coming"));
         }
         else if (contact_array_list.get(position).get("attend").equals("0")) {
            mholder.icon_question_img.setBackgroundResource(R.drawable.red_round);
            mholder.img_count.setText("X");
         }
         else
         {
            mholder.icon_question_img.setBackgroundResource(R.drawable.yellow_round);
            mholder.img_count.setText("?");
         }

         //*************number format
         String str_number = contact_array_list.get(position).get("to_user");
         // Masks the number as eight asterisks plus its last five characters. For example,
         // "9876543210" is shown as "********43210". The number must have at least five
         // characters, or substring throws.
         int number_lenhth_max = str_number.length();
         String str_number_last_digits = str_number.substring(number_lenhth_max - 5, number_lenhth_max);
         mholder.contact_number.setText("********" + str_number_last_digits);

        // A new listener is set on every bind so a recycled row acts on its current position. The
        // invite id is read from contact_array_list when OK is tapped, so it comes from the list
        // as it stands at that moment.
        mholder.rly_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

               final Dialog show_dialog = new Dialog(GroupMembersList.this);
               show_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
               show_dialog.setContentView(R.layout.cancel_event_dialog);
               show_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
               show_dialog.setCanceledOnTouchOutside(false);

               ImageView imageView_success = (ImageView) show_dialog.findViewById(R.id.imageView_success);
               TextView textView_display_msg = (TextView)show_dialog.findViewById(R.id.textView_display_msg);
               RelativeLayout rly_button_ok = (RelativeLayout) show_dialog.findViewById(R.id.rly_button_ok);
               RelativeLayout rly_button_no = (RelativeLayout) show_dialog.findViewById(R.id.rly_button_no);
               show_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

               textView_display_msg.setText("Are you sure want to remove");

               rly_button_ok.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                     show_dialog.cancel();
                     // event_invite_delete sends this id and then reloads the list from page 1.
                     String event_id_invite_delete = contact_array_list.get(position).get("id");
                     event_invite_delete(event_id_invite_delete);
                  }
               });
               rly_button_no.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {

                     show_dialog.cancel();

                  }
               });
               show_dialog.show();
            }
         });

         return convertView;

      }
   }

   // holder
   private class ListViewHolder {
      /**
       * Views of one row, looked up once when the row is inflated and kept in its tag for reuse.
       */
      ImageView img_contact_profile;
      TextView contact_name, contact_number;
      RelativeLayout rly_remove;
      RelativeLayout icon_question_img;
      TextView img_count;
   }


   /**
    * Lists event_ticketarray_list in the ticket dialog. getCount reads that list directly, so
    * Ticket_array_show must have created it before this adapter is attached.
    */
   private class EventTicketListAdapter extends BaseAdapter {
      @Override
      public int getCount() {
         return event_ticketarray_list.size();
      }
      @Override
      public Object getItem(int position) {
         return position;
      }
      @Override
      public long getItemId(int position) {
         return position;
      }
      @Override
      public View getView(final int position, View convertView, ViewGroup parent)  {

         if (convertView == null) {

            LayoutInflater vi = (LayoutInflater) GroupMembersList.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.view_tickets_items, null);

         }

         // bind on every call so recycled rows show the current ticket
         TextView textView_id = (TextView) convertView.findViewById(R.id.textView_id);
         TextView textView_name = (TextView) convertView.findViewById(R.id.textView_name);

         // The first field shows ticket_id and the second shows ticket_otp.
         textView_id.setText(event_ticketarray_list.get(position).get("tickets_array_ticket_id"));
         textView_name.setText(event_ticketarray_list.get(position).get("tickets_array_ticket_otp"));


         return convertView;

      }
   }

   /**
    * super.onBackPressed already finishes the activity by default; the code after it decides where
    * the user goes next. A set static flag is cleared, so only this one back press skips the edit
    * screen. Otherwise event_id and array_room_id are handed to SingleEvent_EditActivity through
    * CommonUtils static fields rather than intent extras.
    */
   @Override
   public void onBackPressed() {
      super.onBackPressed();

      if(CommonUtils.NAV_EVENT_BUY_TO_CONTACT_PIC) {
         CommonUtils.NAV_EVENT_BUY_TO_CONTACT_PIC = false;
         finish();
      } else {
      Intent intent = new Intent(GroupMembersList.this, SingleEvent_EditActivity.class);
      CommonUtils.event_id = event_id;
      CommonUtils.array_room_id = array_room_id;
      startActivity(intent);
      finish();
      }

   }


   /**
    * Interrupts the unread-message thread if one was started and is still alive. interrupt only
    * sets the thread's flag, so the thread stops only if its own code checks that flag.
    */
   @Override
   protected void onPause() {
      super.onPause();

      if(showUnReadMsgThread != null) {
         if (showUnReadMsgThread.isAlive()) {
            showUnReadMsgThread.interrupt();
         }
      }
   }

   /**
    * True on API 23 and above, where READ_CONTACTS must be granted at run time; LOLLIPOP_MR1 is
    * API 22.
    */
   private boolean canMakeSmores(){
      return(Build.VERSION.SDK_INT> Build.VERSION_CODES.LOLLIPOP_MR1);
   }

   /**
    * Handles the READ_CONTACTS request made by both add buttons. Only the first result is checked,
    * which matches the single entry in perms. On grant, the picker opens with the same extras as
    * on older versions and this screen finishes; on denial, a toast explains why.
    */
   @TargetApi(Build.VERSION_CODES.M)
   @Override
   public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults){
      switch(permsRequestCode){

         // Matches permsRequestCode; other request codes fall through the switch unhandled.
         case 200:

            // An empty grantResults array, which the platform passes when the request is
            // interrupted, does nothing.
            if (grantResults.length > 0){
               boolean readAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;
            if(readAccepted) {

               Log.e("", "");
               Intent intent_contact = new Intent(GroupMembersList.this, MultipleContactActivity.class);
               intent_contact.putExtra("contact_pick","events");
               intent_contact.putExtra("event_id",event_id);
               intent_contact.putExtra("event_title",event_title);
               intent_contact.putExtra("matrix_room_id",matrix_room_id);
               intent_contact.putStringArrayListExtra("array_room_id", array_room_id);
               intent_contact.putExtra("admin",admin);
               startActivity(intent_contact);
               finish();

            } else {

               Toast.makeText(getApplicationContext(), getString(R.string.due_to_missing_permission), Toast.LENGTH_SHORT).show();

            }

            }
            break;

      }}

}
