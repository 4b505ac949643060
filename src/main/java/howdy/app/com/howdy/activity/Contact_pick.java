/*
 * Lets the user choose whom to invite to the current event, from one of three tabs: phone contacts
 * read from the device, device contact groups, and groups returned by a server call for the event.
 * onCreate starts a background read of phone rows into selectUsers and requests the event details
 * so event_title is ready for the group dialog. It also wires tab clicks, swipes, and a search box
 * whose text goes to the visible tab's adapter filter. Every tab's selection flattens numbers or
 * names into the "mobileNumber" extra, starts ContactInvitesActivity and then finishes this
 * activity. The two server calls share one lazily created Volley queue, which onDestroy stops.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.adapters.GroupContactsAdapter;
import howdy.app.com.howdy.adapters.GroupContactsItems;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.session.SelectGroupUser;
import howdy.app.com.howdy.session.SelectUser;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Contact_pick extends Activity {

    ListView listView,group_list,do_group_list;
    /**
     * The phones cursor is opened in onCreate and read to the end and closed by LoadContact; it is
     * not reopened, so the contacts tab is loaded once per activity instance.
     */
    Cursor phones,email;
    ContentResolver resolver;
    StringBuilder builder;
    /**
     * Holds the normalized form (spaces, brackets and dashes removed) of every number already
     * turned into a SelectUser, so LoadContact can skip repeats.
     */
    ArrayList<String> array_phone_no;
    ArrayList<String> arrayList_strings;
    ArrayList<SelectUser> selectUsers;
    ArrayList<SelectGroupUser> selectGroupUsers;
    SelectUserAdapter adapter;
    SelectUserGroupAdapter groupadapter;
    DoGroupListAdapter dogroupListAdapter;
    TextView txtview_contact,txtview_group,txtview_do_group,txtview_toast_nogroup;
    /**
     * event_title starts as "" so the group invite dialog can still build its text if the event
     * request has not answered yet; showNoGroupsAvailable stays null until some group click finds
     * member rows.
     */
    String mobileNumber,event_title="",page="",restrictHandler,showNoGroupsAvailable;
    RelativeLayout rly_do_group,rly_contact,rly_group,rly_back_arrow;
    SearchView search;
    ImageView img_call,img_do_group;
    View view_contact,view_group,view_do_group;
    ArrayList<String> usernames_list;
    List<DoGroupObjectclass> dogroupobjectclassArrayList;
    List<SelectUser> temp;
    DoGroupObjectclass doGroupObjectclass;
    ProgressDialog dialog;
    GroupContactsAdapter itemsAdapter;
    ArrayList<GroupContactsItems> itemsArrayList;
    Handler handler;
    Runnable runnable;
    Thread primeThread;
    ProgressDialog groupContactsReadingDialog;
    /**
     * Scratch set used only by the group-reading thread to remove duplicate numbers; it is emptied
     * after each use.
     */
    Set<String> hs;
    /**
     * Maps a device group id to its title; filled by loadContactGroups and read by the group
     * dialog. It is not cleared between loads, so entries accumulate.
     */
    HashMap<String,String> hmGroupIdTitle = new HashMap<>();

    /**
     * Maps each group list item to its group id; loadContactGroups replaces the whole map on each
     * load, and the group click reads it by the item at the clicked position.
     */
    HashMap<GroupContactsItems,String> groupIds = new HashMap<>();


    /**
     * Numbers collected for one group click; it is replaced at the start of each click and filled
     * on the worker thread.
     */
    ArrayList<String> alContactNumbers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        runnable=null;
        setContentView(R.layout.contact_pick_gotoevent);
        arrayList_strings=new ArrayList<>();
        array_phone_no=new ArrayList<>();
        hs = new HashSet<>();
        selectUsers = new ArrayList<>();
        selectGroupUsers = new ArrayList<>();
        resolver=getContentResolver();
        listView= (ListView) findViewById(R.id.contacts_list);
        group_list= (ListView) findViewById(R.id.group_list);
        // The query must run before LoadContact starts, because the task reads this field; rows
        // come sorted by display name, so the contact list is alphabetical.
        phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,null,null,"display_name ASC");
        new LoadContact().execute();
        txtview_contact= (TextView) findViewById(R.id.txtview_contact);
        txtview_group= (TextView) findViewById(R.id.txtview_group);
        txtview_toast_nogroup= (TextView) findViewById(R.id.txtview_toast_nogroup);
        rly_contact= (RelativeLayout) findViewById(R.id.rly_contact);
        rly_group= (RelativeLayout) findViewById(R.id.rly_group);
        img_call= (ImageView) findViewById(R.id.img_call);
        img_call.setBackgroundResource(R.drawable.call_symbol);
        rly_do_group= (RelativeLayout) findViewById(R.id.rly_do_group);
        img_do_group= (ImageView) findViewById(R.id.img_do_group);
        txtview_do_group= (TextView) findViewById(R.id.txtview_do_group);
        view_do_group= (View) findViewById(R.id.view_do_group);
        do_group_list= (ListView) findViewById(R.id.do_group_list);

        // Starting the event request early gives event_title time to arrive before the user opens
        // a group dialog.
        viewEvent_details();
        view_contact=(View)findViewById(R.id.view_contact);
        view_group=(View)findViewById(R.id.view_group);
        rly_back_arrow= (RelativeLayout) findViewById(R.id.rly_back_arrow);

        search = (SearchView) findViewById(R.id.searchView);
        search.setQueryHint(getString(R.string.contact_pick_goto_event_search_contacts) );
        // getIdentifier finds the SearchView's internal text field so its text color can be set;
        // the same id is reused below to reach it as an AutoCompleteTextView.
        int id = search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) search.findViewById(id);
        textView.setTextColor(Color.WHITE);

        int search_id = search.getContext().getResources().getIdentifier("android:id/search_button", null, null);
        final ImageView searchIcon = (ImageView) search.findViewById(search_id);
        searchIcon.setImageResource(R.drawable.search_view_search_icon);
        final AutoCompleteTextView textView2 = (AutoCompleteTextView) search.findViewById(id);
        // Reflection sets the text cursor drawable resource to 0 and collapses the hint icon to
        // zero bounds; if a field is missing on the running platform, the exception is caught and
        // printed and the search box keeps its default look.
        try {
            final Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(textView2, 0);
            Field f = SearchView.class.getDeclaredField("mSearchHintIcon");
            f.setAccessible(true);
            Drawable img = (Drawable) f.get(search);
            img.setBounds(0, 0, 0, 0);
        } catch (Exception e) {

            e.printStackTrace();
        }
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Which tab is active is read from the indicator views under the tab labels, so
                // the query filters only the adapter of the tab whose indicator is visible; a null
                // adapter (data not loaded yet) is skipped.
                if(view_contact.getVisibility()==View.VISIBLE){
                    if (adapter != null) {
                        adapter.filter(newText);
                    }
                }else if(view_do_group.getVisibility()==View.VISIBLE){
                    if(dogroupListAdapter!=null){
                        dogroupListAdapter.filter(newText);
                    }
                }else {
                    if(itemsAdapter!=null){
                        itemsAdapter.filter(newText);
                    }
                }
                return false;
            }
        });

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Swiping left on the phone contact list moves to the device groups tab and reloads the
        // groups from the contacts provider.
        listView.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeLeft() {
                // Clearing the query while the old indicator is still visible sends the empty text
                // to the old tab's filter, so that tab is unfiltered when the user returns.
                search.setQuery("", false);
                search.clearFocus();
                view_contact.setVisibility(View.GONE);
                view_group.setVisibility(View.VISIBLE);
                view_do_group.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                group_list.setVisibility(View.VISIBLE);
                do_group_list.setVisibility(View.GONE);
                txtview_toast_nogroup.setVisibility(View.GONE);

                // The active tab's label gets the highlight color and the other labels get black;
                // the call icon switches to its red variant only on the groups tab.
                txtview_contact.setTextColor(Color.parseColor("#000000"));
                txtview_group.setTextColor(Color.parseColor("#A20215"));
                txtview_do_group.setTextColor(Color.parseColor("#000000"));
                img_call.setBackgroundResource(R.drawable.call_symbol_red);
                loadContactGroups();
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void onSwipeRight() {
            }

            @Override
            public void onSwipeTop() {
            }
        });

        // On the groups list, a left swipe moves to the server groups tab and fetches them again,
        // and a right swipe goes back to phone contacts without reloading.
        group_list.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeLeft() {
                search.setQuery("", false);
                search.clearFocus();
                view_contact.setVisibility(View.GONE);
                view_group.setVisibility(View.GONE);
                view_do_group.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                group_list.setVisibility(View.GONE);
                do_group_list.setVisibility(View.VISIBLE);
                txtview_toast_nogroup.setVisibility(View.GONE);

                txtview_contact.setTextColor(Color.parseColor("#000000"));
                txtview_group.setTextColor(Color.parseColor("#000000"));
                img_call.setBackgroundResource(R.drawable.call_symbol);
                txtview_do_group.setTextColor(Color.parseColor("#A20215"));
                DoGroupsCall();
            }
            @Override
            public void onSwipeRight() {
                search.setQuery("", false);
                search.clearFocus();
                view_contact.setVisibility(View.VISIBLE);
                view_group.setVisibility(View.GONE);
                view_do_group.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                group_list.setVisibility(View.GONE);
                do_group_list.setVisibility(View.GONE);
                txtview_toast_nogroup.setVisibility(View.GONE);

                txtview_contact.setTextColor(Color.parseColor("#A20215"));
                txtview_group.setTextColor(Color.parseColor("#000000"));
                txtview_do_group.setTextColor(Color.parseColor("#000000"));
                img_call.setBackgroundResource(R.drawable.call_symbol);
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void onSwipeTop() {
            }
        });

        // On the server groups list, only a right swipe does anything: it returns to the device
        // groups tab and reloads it.
        do_group_list.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeRight() {
                search.setQuery("", false);
                search.clearFocus();
                view_contact.setVisibility(View.GONE);
                view_group.setVisibility(View.VISIBLE);
                view_do_group.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                group_list.setVisibility(View.VISIBLE);
                do_group_list.setVisibility(View.GONE);
                txtview_toast_nogroup.setVisibility(View.GONE);

                txtview_contact.setTextColor(Color.parseColor("#000000"));
                txtview_group.setTextColor(Color.parseColor("#A20215"));
                img_call.setBackgroundResource(R.drawable.call_symbol_red);
                txtview_do_group.setTextColor(Color.parseColor("#000000"));
                loadContactGroups();
            }

            @Override
            public void onSwipeBottom() {
            }

            @Override
            public void onSwipeLeft() {
            }

            @Override
            public void onSwipeTop() {
            }
        });



        // The three tab headers repeat the swipe transitions: the contacts header only switches
        // views, while the groups and server groups headers also reload their data on each click.
        rly_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setQuery("", false);
                search.clearFocus();
                view_contact.setVisibility(View.VISIBLE);
                view_group.setVisibility(View.GONE);
                view_do_group.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                group_list.setVisibility(View.GONE);
                do_group_list.setVisibility(View.GONE);
                txtview_toast_nogroup.setVisibility(View.GONE);

                txtview_contact.setTextColor(Color.parseColor("#A20215"));
                txtview_group.setTextColor(Color.parseColor("#000000"));
                img_call.setBackgroundResource(R.drawable.call_symbol);
                txtview_do_group.setTextColor(Color.parseColor("#000000"));
            }
        });

        rly_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setQuery("", false);
                search.clearFocus();
                view_contact.setVisibility(View.GONE);
                view_group.setVisibility(View.VISIBLE);
                view_do_group.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                group_list.setVisibility(View.VISIBLE);
                do_group_list.setVisibility(View.GONE);
                txtview_toast_nogroup.setVisibility(View.GONE);

                txtview_contact.setTextColor(Color.parseColor("#000000"));
                txtview_group.setTextColor(Color.parseColor("#A20215"));
                img_call.setBackgroundResource(R.drawable.call_symbol_red);
                txtview_do_group.setTextColor(Color.parseColor("#000000"));
                loadContactGroups();
            }
        });

        rly_do_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search.setQuery("", false);
                search.clearFocus();
                view_contact.setVisibility(View.GONE);
                view_group.setVisibility(View.GONE);
                view_do_group.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                group_list.setVisibility(View.GONE);
                do_group_list.setVisibility(View.VISIBLE);
                txtview_toast_nogroup.setVisibility(View.GONE);

                txtview_contact.setTextColor(Color.parseColor("#000000"));
                txtview_group.setTextColor(Color.parseColor("#000000"));
                img_call.setBackgroundResource(R.drawable.call_symbol);
                txtview_do_group.setTextColor(Color.parseColor("#A20215"));
                DoGroupsCall();
            }
        });

        // Picking a server group sends its member names rather than phone numbers; for example a
        // stored "[Ann, Bob]" becomes "Ann, Bob". The group's server id goes in group_contact_id,
        // while is_group stays "0".
        do_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String user_names = dogroupobjectclassArrayList.get(position).getUsernames();
                String str = user_names.replace("[", "");
                String new_str = str.replace("]", "");
                String group_id        = dogroupobjectclassArrayList.get(position).getId();

                Intent i = new Intent(Contact_pick.this,ContactInvitesActivity.class);
                i.putExtra("verified", "1");
                i.putExtra("is_group","0");
                i.putExtra("group_count","0");
                i.putExtra("mobileNumber",new_str);
                i.putExtra("group_contact_id",group_id);
                startActivity(i);
                finish();
            }
        });

        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The id is looked up through the item object stored at the clicked position, so
                // itemsArrayList and groupIds must come from the same loadContactGroups call.
                final String groupId = groupIds.get(itemsArrayList.get(position));
                alContactNumbers = new ArrayList<String>();
                // The dialog cannot be cancelled; only the worker thread's UI callbacks dismiss
                // it, on both the members and no-members branches.
                groupContactsReadingDialog = new ProgressDialog(Contact_pick.this);
                groupContactsReadingDialog.setMessage("Syncing your contact groups. Please wait...");
                groupContactsReadingDialog.setCancelable(false);
                groupContactsReadingDialog.show();
                // Provider queries for the members and their numbers run on this thread so the UI
                // stays responsive; all view work is posted back with runOnUiThread.
                primeThread = new Thread() {
                    public void run() {
                        String columns[] = {
                                ContactsContract.Data.DISPLAY_NAME,
                                ContactsContract.Data.CONTACT_ID};
                        // Our "where" clause, filters the query to return only the Contacts we want
                        String whereClause = "data1= ? AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
                        ContentResolver contentResolver = Contact_pick.this.getContentResolver();
                        // A "projection" defines the columns that will be returned for each row
                        Cursor cur = contentResolver.query(
                                ContactsContract.Data.CONTENT_URI, // Uri
                                columns, // Projection
                                whereClause, // Selection
                                new String[]{String.valueOf(groupId)}, // SelectionArgs
                                null);
                        if (cur != null && cur.moveToFirst()) {
                            // Marks that some group click found members; the no-members branch
                            // then no longer shows the "no group" message.
                            showNoGroupsAvailable="fulFilled";
                            int noPhoneCount = 0;
                            do {
                                long contactId = cur.getLong(cur.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                                // One phone query per member contact; a contact with several
                                // numbers adds each of them.
                                Cursor phones = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER}, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                                if (phones != null && phones.moveToFirst()) {
                                    final int contactNumberColumnIndex = phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                    do {
                                        String number = phones.getString(contactNumberColumnIndex);
                                        alContactNumbers.add(number);

                                        // drop duplicate numbers
                                        hs.addAll(alContactNumbers);
                                        alContactNumbers.clear();
                                        alContactNumbers.addAll(hs);
                                        hs.clear();
                                        Log.e("running","running");

                                    } while (phones.moveToNext());
                                    phones.close();
                                } else {
                                    // Counts members without any phone row; the dialog reports
                                    // this total as contacts without a phone number.
                                    noPhoneCount++;
                                    if (phones != null) {
                                        phones.close();
                                    }
                                }
                            } while (cur.moveToNext());
                            cur.close();
                            // The list is turned into a string and the count copied into final
                            // locals before posting to the UI thread, so the dialog works from a
                            // fixed snapshot.
                            final String alContactNumbersString = alContactNumbers.toString();
                            final int noPhoneTotal = noPhoneCount;
                            Contact_pick.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    groupContactsReadingDialog.dismiss();
                                    String group_name = hmGroupIdTitle.get(groupId);

                                    // contactsCount is the number of membership rows counted by
                                    // loadContactGroups for this group, not the number of phone
                                    // numbers found.
                                    String contactsCount = String.valueOf(itemsArrayList.get(position).getContactsCount());
                                    // Strips list brackets, spaces, parentheses and dashes; for
                                    // example "[(555) 123-4567, 555 0000]" becomes
                                    // "5551234567,5550000". The removed space after each comma
                                    // leaves a plain comma-separated list.
                                    String contactsList2=alContactNumbersString.replace("[", "").replace("]", "").replace(" ", "")
                                            .replace("(", "").replace(")", "").replace("-","");
                                    ArrayList<String>contactsList1 = new ArrayList<String>(Arrays.asList(contactsList2.split(",")));
                                    // The set removes numbers that become equal only once
                                    // formatting is stripped, and removing "" handles an empty
                                    // list: "[]" becomes "", which split turns into one empty
                                    // element.
                                    final Set<String> contacts = new HashSet<>(contactsList1);
                                    contacts.remove("");
                                    Log.e("contactsList-befor",""+contactsList2);

                                    final Dialog dialog = new Dialog(Contact_pick.this);
                                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    dialog.setContentView(R.layout.dialog_box_in_contact_page);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                    TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                                    RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                                    RelativeLayout rly_button_cancel = (RelativeLayout) dialog.findViewById(R.id.rly_button_cancel);
                                    TextView textViewBtnDone = (TextView) dialog.findViewById(R.id.textView_btn_ok);
                                    textViewBtnDone.setText("Invite");

                                    // This is the number of group members for whom no phone row
                                    // was found.
                                    String invitesLess = String.valueOf(noPhoneTotal);
                                    // The invite count in the message is the size of the set,
                                    // while the total is the group's membership row count.
                                    textView_display_msg.setText("You are about to invite (" + contacts.size() + ") out of " + contactsCount + " contacts from " + group_name + " to " + event_title +". ("+invitesLess+") don't have phone number.");

                                    rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                            // No member has a phone number, so there is nobody to invite.
                                            if (contacts.isEmpty()) {
                                                return;
                                            }
                                            Intent i = new Intent(Contact_pick.this,ContactInvitesActivity.class);
                                            i.putExtra("verified", "1");
                                            i.putExtra("is_group","1");
                                            i.putExtra("group_count","("+contacts.size()+")");
                                            // The comma-separated string, not the set, is what
                                            // ContactInvitesActivity receives; is_group "1" and
                                            // the count in brackets mark it as a group invite.
                                            i.putExtra("mobileNumber",contactsList2);
                                            i.putExtra("group_contact_id","0");
                                            startActivity(i);
                                            finish();
                                        }
                                    });

                                    rly_button_cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.cancel();
                                        }
                                    });
                                    dialog.show();


                                }
                            });
                        }else{
                            // Reached when the group has no membership rows or the query returned
                            // null.
                            if (cur != null) {
                                cur.close();
                            }
                            Contact_pick.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    // The "no group" message and hidden list appear only if no
                                    // earlier group click in this activity found members.
                                    if(showNoGroupsAvailable==null){
                                        txtview_toast_nogroup.setVisibility(View.VISIBLE);
                                        group_list.setVisibility(View.GONE);
                                    }

                                    String contactsList2 = alContactNumbers.toString();
                                    groupContactsReadingDialog.dismiss();
                                }
                            });
                        }
                        Contact_pick.this.primeThread.interrupt();
                    }
                };
                Contact_pick.this.primeThread.start();

            }
        });
    }


    private RequestQueue sharedRequestQueue;

    /**
     * Creates the Volley queue on first use and reuses it for every later request in this
     * activity.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers when the activity goes away; if no request was
        // made, there is nothing to stop.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Fetches the current event's details using the stored access token and event id; of the
     * parsed fields only the title is kept, in event_title.
     */
    private void viewEvent_details() {
        String event_view_url = HowdyUtils.Event_View_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()),LoginSessionManagement.getEvent_id(getApplicationContext()));
        Log.e("event_viewlist_data_url",event_view_url);
        final ProgressDialog dialog = new ProgressDialog(Contact_pick.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, event_view_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // A body that starts with "<HTML>" is treated as a non-JSON page and ignored.
                    if (response.startsWith("<HTML>")) {
                    } else {
                        Log.e("onResponse", response);
                        try {
                            JSONObject jsonObject_GroupMain = new JSONObject(response);
                            // getString throws JSONException if "Error" or "message" is missing;
                            // the catch below prints it and leaves event_title unchanged.
                            String strError = jsonObject_GroupMain.getString("Error");
                            String strMessage = jsonObject_GroupMain.getString("message");
                            if (strError.equals("false")) {
                                if (jsonObject_GroupMain.has("data")) {
                                    JSONObject jsonObject_data = jsonObject_GroupMain.getJSONObject("data");
                                    String str_id = jsonObject_data.getString("id");
                                    event_title = jsonObject_data.getString("title");
                                    String str_description = jsonObject_data.getString("description");
                                    String str_address = jsonObject_data.getString("address");
                                    String str_is_active = jsonObject_data.getString("is_active");
                                    String str_guest_invite = jsonObject_data.getString("guest_invite");
                                    String str_is_paid = jsonObject_data.getString("is_paid");
                                    String str_is_guest = jsonObject_data.getString("is_guest");
                                    String str_event_description = jsonObject_data.getString("event_description");
                                    String str_website_url = jsonObject_data.getString("website_url");
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), strMessage, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", error.toString());

                }
            }
        });
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        // Removing the cached entry for this URL after queuing the request keeps a stored copy of
        // the response from being reused later.
        requestQueue.getCache().remove(event_view_url);
    }



    /**
     * Fetches the event's server groups and rebuilds dogroupobjectclassArrayList and its adapter
     * from scratch on every call.
     */
    private void DoGroupsCall() {
        String do_groups_url = HowdyUtils.Do_Groups_index_call(LoginSessionManagement.getAccessToken(getApplicationContext()),LoginSessionManagement.getEvent_id(getApplicationContext()));
        Log.e("do_groups_url",do_groups_url);
        final ProgressDialog dialog = new ProgressDialog(Contact_pick.this);
        dialog.setMessage("Loading...");
        // The dialog can be cancelled by the user; every response path below also dismisses it
        // unless the activity is already finishing, since dismissing a dialog of a finishing
        // activity can fail.
        dialog.setCancelable(true);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, do_groups_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    if (response.startsWith("<HTML>")) {
                        if (!Contact_pick.this.isFinishing()) {
                            dialog.dismiss();
                        }
                    } else {
                        Log.e("onResponse", response);
                        if (!Contact_pick.this.isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject jsonObject_GroupMain = new JSONObject(response);
                            String strError = jsonObject_GroupMain.getString("Error");
                            String strMessage = jsonObject_GroupMain.getString("message");
                            if (strError.equals("false")) {
                                // A successful response always gets a new list and adapter, so an
                                // empty or missing "data" shows an empty list rather than the
                                // previous groups.
                                page = jsonObject_GroupMain.getString("page");
                                dogroupobjectclassArrayList = new ArrayList<>();
                                if (jsonObject_GroupMain.has("data")) {
                                    JSONArray jsonArray = jsonObject_GroupMain.getJSONArray("data");
                                    // With an empty data array, the adapter set below shows an
                                    // empty list.
                                    if (jsonArray.length() > 0) {
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            doGroupObjectclass = new DoGroupObjectclass();
                                            usernames_list = new ArrayList<String>();
                                            String id = jsonArray.getJSONObject(i).getString("id");
                                            String title = jsonArray.getJSONObject(i).getString("title");
                                            String user_id = jsonArray.getJSONObject(i).getString("user_id");
                                            String invited = jsonArray.getJSONObject(i).getString("invited");
                                            String member = jsonArray.getJSONObject(i).getString("member");
                                            // usernames is read only when it is a JSON object; its
                                            // values (not its keys) become the member names. Any
                                            // other type leaves the list empty, stored as "[]".
                                            Object o = jsonArray.getJSONObject(i).get("usernames");
                                            if (o instanceof JSONObject) {
                                                JSONObject jsonObject_2 = jsonArray.getJSONObject(i).getJSONObject("usernames");
                                                Log.e("userNameObj", "" + jsonObject_2);
                                                Iterator keys = jsonObject_2.keys();
                                                while (keys.hasNext()) {
                                                    Object keyValue = keys.next();
                                                    String key = (String) keyValue;
                                                    String value = jsonObject_2.getString(key);
                                                    usernames_list.add(value);
                                                }
                                            }
                                            // The names are stored as the list's string form, for
                                            // example "[Ann, Bob]"; the item click strips the
                                            // brackets.
                                            doGroupObjectclass.setUsernames(usernames_list.toString());
                                            doGroupObjectclass.setId(id);
                                            doGroupObjectclass.setTitle(title);
                                            doGroupObjectclass.setUser_id(user_id);
                                            doGroupObjectclass.setInvited(invited);
                                            doGroupObjectclass.setMember(member);
                                            dogroupobjectclassArrayList.add(doGroupObjectclass);
                                        }
                                    }
                                }
                                dogroupListAdapter = new DoGroupListAdapter(getApplicationContext(), dogroupobjectclassArrayList);
                                do_group_list.setAdapter(dogroupListAdapter);
                            } else {
                                // Any "Error" value other than "false" shows this toast and leaves
                                // the previous list on screen.
                                Toast.makeText(getApplicationContext(), "No Groups", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!Contact_pick.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                } else {
                    if (!Contact_pick.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    // The dialog is dismissed only when a non-null error is delivered.
                    Log.e("error", error.toString());
                    if (!Contact_pick.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(do_groups_url);
    }


    /**
     * Reads the phone cursor opened in onCreate on a background thread and builds one SelectUser
     * per distinct normalized number; the adapter and click handling are set up on the UI thread
     * afterwards.
     */
    class LoadContact extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            String phone = "";
            if (phones != null) {
                Log.e("count", "" + phones.getCount());
                // A freshly queried cursor sits before its first row, so moveToNext visits every
                // row starting with the first.
                while (phones.moveToNext()) {
                    String contact_id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    phone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    String type = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    String imageUri = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                    Bitmap bitmap = null;

                    try {
                        if (imageUri != null) {
                            // Loads the contact's thumbnail from its URI; contacts without a
                            // thumbnail or with an unreadable one keep a null bitmap.
                            bitmap = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(imageUri));
                        } else {
                            Log.e("No Image Thumb", "--------------");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Normalization for duplicate checks; for example "(555) 123-4567" and
                    // "555-123-4567" both become "5551234567", so only the first row is kept.
                    String str = phone.replace(" ", "");
                    String replaced_no = str.replace("(", "").replace(")","");
                    replaced_no = replaced_no.replace("-","");
                    int mobile_length = replaced_no.length();
                    // The check is a linear search of the list, so loading cost grows with the
                    // square of the number of phone rows.
                    if (!array_phone_no.contains(replaced_no)) {
                        array_phone_no.add(replaced_no);
                        SelectUser selectUser = new SelectUser();
                        selectUser.setThumb(bitmap);
                        selectUser.setName(name);
                        // The stored phone only has spaces removed, keeping brackets and dashes;
                        // the item click strips the rest. The contact id is kept through setEmail.
                        selectUser.setPhone(phone.replace(" ", ""));
                        selectUser.setEmail(contact_id);
                        selectUser.setCheckedBox(false);
                        selectUsers.add(selectUser);
                    }
                }
                phones.close();
            } else {
                Log.e("Cursor close 1", "----------------");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the UI thread after the background read, so selectUsers is complete before
            // the adapter sees it.
            adapter = new SelectUserAdapter(selectUsers, Contact_pick.this);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Log.e("search", "here---------------- listener");
                    // The position indexes selectUsers directly, which holds every loaded contact
                    // in load order.
                    SelectUser model = selectUsers.get(position);
                    mobileNumber = selectUsers.get(position).getPhone();

                    // A null number shows "No Contact" instead of opening the invite screen.
                    if (mobileNumber != null) {
                        mobileNumber = mobileNumber.replace(" ", "");
                        mobileNumber = mobileNumber.replace("-", "");
                        mobileNumber = mobileNumber.replace("(", "");
                        mobileNumber = mobileNumber.replace(")", "");
                        Log.e("name", mobileNumber);
                        Intent i = new Intent(Contact_pick.this,ContactInvitesActivity.class);
                        i.putExtra("verified", "1");
                        i.putExtra("is_group","0");
                        i.putExtra("group_count","0");
                        i.putExtra("mobileNumber",mobileNumber);
                        i.putExtra("group_contact_id","0");
                        startActivity(i);
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "No Contact", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            listView.setFastScrollEnabled(true);
        }
    }

/**
 * Rebuilds the device groups tab on the UI thread: it lists every contacts-provider group, counts
 * each group's membership rows with one extra query per group, and records id-to-title and
 * item-to-id mappings for the click handler.
 */
private void loadContactGroups()
{

          itemsArrayList = new ArrayList<>();
          groupIds = new HashMap<>();
           String[] projection    = new String[] {
                ContactsContract.Groups._ID,
                   ContactsContract.Groups.TITLE};
        Cursor cursor;
        // cur2Json turns the groups cursor into a JSON array whose objects are read below by the
        // column names "_id" and "title".
        JSONArray jsonArray = CommonUtils.cur2Json(cursor = getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection, null, null, null));
               if (jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    final JSONObject json_data = jsonArray.getJSONObject(i);
                    String group_id = json_data.getString("_id");
                    String group_name = json_data.getString("title");
                    // Titles are looked up by id, so a repeated id simply overwrites its title.
                    hmGroupIdTitle.put(group_id,group_name);
                    String columns[] = {
                            ContactsContract.Data.DISPLAY_NAME,
                            ContactsContract.Data.CONTACT_ID};
                    String whereClause = "data1= ? AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
                    ContentResolver contentResolver = Contact_pick.this.getContentResolver();
                    Cursor cur = contentResolver.query(
                            ContactsContract.Data.CONTENT_URI, // Uri
                            columns, // Projection
                            whereClause, // Selection
                            new String[]{String.valueOf(group_id)}, // SelectionArgs
                            null);
                   // The count is the number of membership rows, i.e. contacts in the group,
                   // whether or not they have phone numbers.
                   int count = cur.getCount();
                   cur.close();
                    GroupContactsItems groupContactsItems = new GroupContactsItems();
                    groupContactsItems.setGroupTitle(group_name);
                    groupContactsItems.setContactsCount(String.valueOf(count));
                    groupContactsItems.setGroupId(group_id);
                    itemsArrayList.add(groupContactsItems);
                    // The item object itself is the key, so the click handler must look up the
                    // same instance that is stored in itemsArrayList.
                    groupIds.put(groupContactsItems, group_id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is rebuilt after each group, so after the last pass it holds every
                // group; with no groups at all, the list keeps whatever adapter it had before.
                itemsAdapter = new GroupContactsAdapter(Contact_pick.this, R.layout.lv_goup_contacts, itemsArrayList);
                group_list.setAdapter(itemsAdapter);
            }
        }

}
}
