/*
 * Lists the device's phone contacts, narrows them as the user types, and hands the tapped
 * contact's number and name to onContactPicked. onCreate fills selectUsers once through
 * loadContacts and gives that same list to the adapter, so search and tap both work on one shared
 * list. Subclasses change the layout through layoutId and the destination through onContactPicked
 * and onBackPressed. loadContacts takes the Activity as a parameter and touches no instance state.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.SelectUser;

import java.util.ArrayList;

/**
 * Picks one device contact to give free tickets to. The pick goes back to FreeTicketContactList,
 * which finished when it opened this screen, with view_id "1", the number and the name.
 */
public class FreeTicketContactPick extends Activity {

    /**
     * Read from the launching intent and passed back unchanged on both exits, pick or back, so the
     * list screen reopens for the same event.
     */
    String event_id;
    ListView listView;
    EditText edt_search_contacts;
    RelativeLayout rly_back_arrow;
    /**
     * Shared with the adapter; loadContacts fills it before the adapter is built around it.
     */
    ArrayList<SelectUser> selectUsers;
    SelectUserAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // layoutId is called before any findViewById, so a subclass layout must define
        // contacts_list, edt_search_contacts and rly_back_arrow as well.
        setContentView(layoutId());
        event_id = getIntent().getStringExtra("event_id");

        listView = (ListView) findViewById(R.id.contacts_list);
        edt_search_contacts = (EditText) findViewById(R.id.edt_search_contacts);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);

        selectUsers = new ArrayList<>();
        // A null cursor from the contacts provider returns early and leaves selectUsers empty.
        loadContacts(this, selectUsers);
        adapter = new SelectUserAdapter(selectUsers, FreeTicketContactPick.this);
        listView.setAdapter(adapter);

        edt_search_contacts.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Called on every keystroke with the whole field text, not just the change, so the
                // adapter always gets the full query.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter filters selectUsers in place, so the position indexes it directly.
                String mobileNumber = selectUsers.get(position).getPhone()
                        .replace(" ", "").replace("-", "").replace("(", "").replace(")", "");
                // The number is stripped of spaces, hyphens and brackets, e.g. "(555) 123-4567"
                // becomes "5551234567"; the name is passed as stored, "" when the contact had
                // none.
                onContactPicked(mobileNumber, selectUsers.get(position).getName());
            }
        });

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow goes through the same method as the system back key, so a subclass
                // that overrides onBackPressed changes both.
                onBackPressed();
            }
        });
    }

    /**
     * Hook for subclasses: the layout that onCreate inflates.
     */
    protected int layoutId() {
        return R.layout.activity_free_ticket_contact_pick;
    }

    /**
     * Default destination for a pick; finishing keeps this picker off the back stack, so back from
     * the list does not return here.
     */
    protected void onContactPicked(String mobileNumber, String name) {
        Intent intent = new Intent(FreeTicketContactPick.this, FreeTicketContactList.class);
        intent.putExtra("event_id", event_id);
        intent.putExtra("view_id", "1");
        intent.putExtra("mobileNumber", mobileNumber);
        intent.putExtra("name", name);
        startActivity(intent);
        finish();
    }

    /** The list screen finished when it opened this one, so back reopens it without a contact. */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(FreeTicketContactPick.this, FreeTicketContactList.class);
        intent.putExtra("event_id", event_id);
        // View_id "0" marks a return with no contact, so no mobileNumber or name extra is sent.
        intent.putExtra("view_id", "0");
        startActivity(intent);
        finish();
    }

    /** One row per distinct number (spaces, brackets and hyphens ignored), sorted by name. */
    static void loadContacts(Activity activity, ArrayList<SelectUser> selectUsers) {
        // Normalised numbers already listed; a later row with the same digits, even under another
        // name, is dropped, so the first name in DISPLAY_NAME order wins.
        ArrayList<String> numbers = new ArrayList<>();
        Cursor phones = activity.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (phones == null) {
            return;
        }
        while (phones.moveToNext()) {
            // A contact with no display name is listed with an empty name rather than null.
            String name = phones.getString(0) == null ? "" : phones.getString(0);
            String phone = phones.getString(1);
            // The duplicate key ignores spaces, brackets and hyphens, so "+1 (555) 123-4567" and
            // "+15551234567" count as one contact.
            String number = phone.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
            if (!numbers.contains(number)) {
                numbers.add(number);
                SelectUser selectUser = new SelectUser();
                selectUser.setName(name);
                // The stored phone loses only spaces; hyphens and brackets stay, which is why the
                // click handler strips them again.
                selectUser.setPhone(phone.replace(" ", ""));
                selectUser.setCheckedBox(false);
                selectUsers.add(selectUser);
            }
        }
        phones.close();
    }
}
