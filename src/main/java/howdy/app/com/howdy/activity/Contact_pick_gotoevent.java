/*
 * Lists the device's contacts, the device's contact groups and the saved server groups in three
 * switchable lists, filters the visible one from the search box, and turns a tap into the extras
 * ContactInvitesActivity expects. showTab is the single switch: it clears the query, shows one
 * list with its underline view and reloads the group lists, tab 1 from the contacts provider and
 * tab 2 from the server. The search listener picks its adapter by which underline is visible, so
 * it depends on showTab leaving exactly one visible. Each tap handler ends in openInvites, which
 * starts the invite screen and closes this one.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import howdy.app.com.howdy.session.SelectUser;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contact picker for inviting people to the event or group passed as event_id. Like Contact_pick
 * it has three tabs: phone contacts, device contact groups and the saved server groups ("do
 * groups"). A pick goes on to ContactInvitesActivity, which confirms and sends the invites.
 */
public class Contact_pick_gotoevent extends Activity {

    /**
     * event_id may be null when the caller passes none; it is forwarded as is, and
     * ContactInvitesActivity then falls back to the session's event. It also goes into the
     * do-groups URL.
     */
    String event_id, event_title;
    ListView listView, group_list, do_group_list;
    TextView txtview_contact, txtview_group, txtview_do_group, txtview_toast_nogroup;
    RelativeLayout rly_contact, rly_group, rly_do_group, rly_back_arrow;
    View view_contact, view_group, view_do_group;
    ImageView img_call;
    SearchView search;
    /**
     * Filled once in onCreate; the contacts tab's click handler reads rows from it by list
     * position.
     */
    ArrayList<SelectUser> selectUsers;
    SelectUserAdapter adapter;
    /**
     * Rebuilt on every visit to the groups tab; the click handler reads a row from it by position
     * and uses that row to look up its id in groupIds.
     */
    ArrayList<GroupContactsItems> itemsArrayList;
    // The device group id of each row; keyed by the row itself, which stays right after filtering.
    HashMap<GroupContactsItems, String> groupIds;
    GroupContactsAdapter itemsAdapter;
    /**
     * Null until the first successful do-groups reply. The same list object becomes
     * DoGroupListAdapter's _data, so its filter narrows this list too, and a clicked position
     * still matches the row shown.
     */
    List<DoGroupObjectclass> dogroupobjectclassArrayList;
    DoGroupListAdapter dogroupListAdapter;
    /**
     * Created on the first do-groups call with the application context, and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_pick_gotoevent);
        event_id = getIntent().getStringExtra("event_id");
        event_title = getIntent().getStringExtra("event_title");

        listView = (ListView) findViewById(R.id.contacts_list);
        group_list = (ListView) findViewById(R.id.group_list);
        do_group_list = (ListView) findViewById(R.id.do_group_list);
        txtview_contact = (TextView) findViewById(R.id.txtview_contact);
        txtview_group = (TextView) findViewById(R.id.txtview_group);
        txtview_do_group = (TextView) findViewById(R.id.txtview_do_group);
        txtview_toast_nogroup = (TextView) findViewById(R.id.txtview_toast_nogroup);
        rly_contact = (RelativeLayout) findViewById(R.id.rly_contact);
        rly_group = (RelativeLayout) findViewById(R.id.rly_group);
        rly_do_group = (RelativeLayout) findViewById(R.id.rly_do_group);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        view_contact = findViewById(R.id.view_contact);
        view_group = findViewById(R.id.view_group);
        view_do_group = findViewById(R.id.view_do_group);
        img_call = (ImageView) findViewById(R.id.img_call);
        search = (SearchView) findViewById(R.id.searchView);
        search.setQueryHint(getString(R.string.contact_pick_goto_event_search_contacts));

        selectUsers = new ArrayList<>();
        // Contacts are loaded before the adapter is built, and showTab(0) then sets the initial
        // tab; tab 0 starts no further loading.
        FreeTicketContactPick.loadContacts(this, selectUsers);
        adapter = new SelectUserAdapter(selectUsers, Contact_pick_gotoevent.this);
        listView.setAdapter(adapter);
        showTab(0);

        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The group adapters are null until their tab has been loaded, hence the checks;
                // the contacts adapter exists from onCreate.
                if (view_contact.getVisibility() == View.VISIBLE) {
                    adapter.filter(newText);
                } else if (view_do_group.getVisibility() == View.VISIBLE) {
                    if (dogroupListAdapter != null) {
                        dogroupListAdapter.filter(newText);
                    }
                } else if (itemsAdapter != null) {
                    itemsAdapter.filter(newText);
                }
                return false;
            }
        });

        rly_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(0);
            }
        });
        rly_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(1);
            }
        });
        rly_do_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(2);
            }
        });
        // Tabs go contacts, groups, do groups: a left swipe moves one tab right, a right swipe one
        // tab left.
        listView.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeLeft() {
                showTab(1);
            }
        });
        group_list.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeLeft() {
                showTab(2);
            }

            @Override
            public void onSwipeRight() {
                showTab(0);
            }
        });
        do_group_list.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
            @Override
            public void onSwipeRight() {
                showTab(1);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The number is stripped before it is passed, so "+1 (555) 123-4567" becomes
                // "+15551234567". The "0" extras mark a single contact: no device group, no count
                // and no saved group.
                String mobileNumber = selectUsers.get(position).getPhone()
                        .replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                openInvites("0", "0", mobileNumber, "0");
            }
        });

        group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Members and their numbers are read from the provider at tap time, not when the
                // list was built. A group whose numbers are "111", "222" and "333" goes as
                // group_count "(3)" and mobileNumber "111,222,333".
                ArrayList<String> numbers = groupNumbers(groupIds.get(itemsArrayList.get(position)));
                if (numbers.isEmpty()) {
                    // The no-group notice stays up until the next showTab hides it.
                    txtview_toast_nogroup.setVisibility(View.VISIBLE);
                } else {
                    // The numbers go as one comma-separated string and the count as "(n)".
                    openInvites("1", "(" + numbers.size() + ")", android.text.TextUtils.join(",", numbers), "0");
                }
            }
        });

        do_group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Usernames are stored as a list's text, such as "[ann, bob]", and stripping the
                // brackets gives "ann, bob". The group's id goes as group_contact_id, which makes
                // the invite screen send it, while is_group "0" keeps that screen's title to a
                // plain "Invite".
                String user_names = dogroupobjectclassArrayList.get(position).getUsernames().replace("[", "").replace("]", "");
                openInvites("0", "0", user_names, dogroupobjectclassArrayList.get(position).getId());
            }
        });

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds the intent from the four values plus the event id and title, starts the invite screen
     * and finishes this picker, so Back from the invite screen does not return here.
     */
    private void openInvites(String is_group, String group_count, String mobileNumber, String group_contact_id) {
        Intent i = new Intent(Contact_pick_gotoevent.this, ContactInvitesActivity.class);
        i.putExtra("verified", "1");
        i.putExtra("is_group", is_group);
        i.putExtra("group_count", group_count);
        i.putExtra("mobileNumber", mobileNumber);
        i.putExtra("group_contact_id", group_contact_id);
        i.putExtra("event_id", event_id);
        i.putExtra("event_title", event_title);
        startActivity(i);
        finish();
    }

    /**
     * Shows tab 0 (contacts), 1 (device groups) or 2 (do groups); the query is cleared so one
     * tab's filter does not carry over. The group tabs are loaded again each time they are shown.
     */
    private void showTab(int tab) {
        search.setQuery("", false);
        search.clearFocus();
        view_contact.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        view_group.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        view_do_group.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        listView.setVisibility(tab == 0 ? View.VISIBLE : View.GONE);
        group_list.setVisibility(tab == 1 ? View.VISIBLE : View.GONE);
        do_group_list.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        // Any no-group notice left from an earlier tap is hidden on every switch.
        txtview_toast_nogroup.setVisibility(View.GONE);
        txtview_contact.setTextColor(Color.parseColor(tab == 0 ? "#A20215" : "#000000"));
        txtview_group.setTextColor(Color.parseColor(tab == 1 ? "#A20215" : "#000000"));
        txtview_do_group.setTextColor(Color.parseColor(tab == 2 ? "#A20215" : "#000000"));
        // Only the groups tab shows the red call icon.
        img_call.setBackgroundResource(tab == 1 ? R.drawable.call_symbol_red : R.drawable.call_symbol);
        // Tab 2 sends a new request and shows a new progress dialog on every visit; tab 0 loads
        // nothing here.
        if (tab == 1) {
            loadContactGroups();
        } else if (tab == 2) {
            DoGroupsCall();
        }
    }

    /** The device's contact groups with their member counts. */
    private void loadContactGroups() {
        // A fresh list and map are made on each load, so groups removed since the last visit do
        // not linger, and the old adapter is replaced.
        itemsArrayList = new ArrayList<>();
        groupIds = new HashMap<>();
        Cursor cursor = getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
                new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE}, null, null, null);
        // A null cursor leaves the list empty, and an empty adapter is still set.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String group_id = cursor.getString(0);
                GroupContactsItems groupContactsItems = new GroupContactsItems();
                groupContactsItems.setGroupTitle(cursor.getString(1));
                groupContactsItems.setGroupId(group_id);
                // The count is the number of membership rows for the group, which costs one extra
                // query per group. It can differ from the "(n)" sent on a tap, which counts
                // distinct phone numbers: a member with two numbers adds two there, and one
                // without a number adds none.
                groupContactsItems.setContactsCount(String.valueOf(groupMemberIds(group_id).size()));
                itemsArrayList.add(groupContactsItems);
                groupIds.put(groupContactsItems, group_id);
            }
            cursor.close();
        }
        itemsAdapter = new GroupContactsAdapter(Contact_pick_gotoevent.this, R.layout.lv_goup_contacts, itemsArrayList);
        group_list.setAdapter(itemsAdapter);
    }

    private ArrayList<String> groupMemberIds(String group_id) {
        ArrayList<String> ids = new ArrayList<>();
        // Membership rows are Data rows of the group-membership MIME type whose DATA1 holds the
        // group's row id; each row yields its contact id.
        Cursor cur = getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID},
                ContactsContract.Data.DATA1 + "=? AND " + ContactsContract.Data.MIMETYPE + "=?",
                new String[]{group_id, ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE}, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                ids.add(cur.getString(0));
            }
            cur.close();
        }
        return ids;
    }

    /** The distinct phone numbers of a device group's members, without spaces, brackets or hyphens. */
    private ArrayList<String> groupNumbers(String group_id) {
        ArrayList<String> numbers = new ArrayList<>();
        for (String contact_id : groupMemberIds(group_id)) {
            // One phone query is made per member contact.
            Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contact_id}, null);
            if (phones != null) {
                while (phones.moveToNext()) {
                    // Numbers are stripped before the duplicate check, so "555-1234" and "555
                    // 1234" on two members count once.
                    String number = phones.getString(0).replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
                    if (!numbers.contains(number)) {
                        numbers.add(number);
                    }
                }
                phones.close();
            }
        }
        return numbers;
    }

    /** The saved server groups, read as Contact_pick reads them; an error reply keeps the old list. */
    private void DoGroupsCall() {
        // The URL carries the access token and this picker's event_id.
        String url = HowdyUtils.Do_Groups_index_call(LoginSessionManagement.getAccessToken(getApplicationContext()), event_id);
        Log.e("do_groups_url", url);
        final ProgressDialog dialog = new ProgressDialog(Contact_pick_gotoevent.this);
        dialog.setMessage("Loading...");
        // Unlike the invite screen's dialog, this one can be cancelled by the user; the request
        // still runs to its reply.
        dialog.setCancelable(true);
        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject_GroupMain = new JSONObject(response);
                    if (jsonObject_GroupMain.getString("Error").equals("false")) {
                        // A new list replaces the old one only on an Error "false" reply. A
                        // JSONException, from bad JSON or any missing key below, aborts the whole
                        // parse and also leaves the old list and adapter in place.
                        dogroupobjectclassArrayList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject_GroupMain.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject group = jsonArray.getJSONObject(i);
                            DoGroupObjectclass doGroupObjectclass = new DoGroupObjectclass();
                            ArrayList<String> usernames_list = new ArrayList<String>();
                            Object o = group.get("usernames");
                            // Only an object of usernames is read, taking its values in the order
                            // keys() yields; any other type leaves the list empty, stored as "[]".
                            // An object {"1":"ann","2":"bob"} gives "[ann, bob]".
                            if (o instanceof JSONObject) {
                                Iterator<String> keys = ((JSONObject) o).keys();
                                while (keys.hasNext()) {
                                    usernames_list.add(((JSONObject) o).getString(keys.next()));
                                }
                            }
                            doGroupObjectclass.setUsernames(usernames_list.toString());
                            doGroupObjectclass.setId(group.getString("id"));
                            doGroupObjectclass.setTitle(group.getString("title"));
                            doGroupObjectclass.setUser_id(group.getString("user_id"));
                            doGroupObjectclass.setInvited(group.getString("invited"));
                            doGroupObjectclass.setMember(group.getString("member"));
                            dogroupobjectclassArrayList.add(doGroupObjectclass);
                        }
                        // The adapter inflates its rows and shows its toasts with the application
                        // context.
                        dogroupListAdapter = new DoGroupListAdapter(getApplicationContext(), dogroupobjectclassArrayList);
                        do_group_list.setAdapter(dogroupListAdapter);
                    } else {
                        Toast.makeText(getApplicationContext(), "No Groups", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only closes the dialog; no message is shown and the previous
                // list stays.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(stringRequest);
        // Drops any cache entry for this URL once the request is queued.
        requestQueue.getCache().remove(url);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops the queue's dispatchers, so queued requests are not processed after the picker
            // closes.
            requestQueue.stop();
        }
        super.onDestroy();
    }
}
