// Stand-in for UnifiedContactPicker's mx.com.quiin.contactpicker.ui.ContactPickerActivity (not served
// here). Lists the device's contacts with their phone numbers from the ContactsContract provider
// (asking for READ_CONTACTS first when it is not granted), lets the user tick numbers, and on "Done"
// finishes with RESULT_OK and the extra "CP_SELECTED_CONTACTS": a TreeSet<SimpleContact> of the
// ticked names and numbers. Back finishes with RESULT_CANCELED. Its views are built in code.
package mx.com.quiin.contactpicker.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import mx.com.quiin.contactpicker.Contact;
import mx.com.quiin.contactpicker.SimpleContact;
import mx.com.quiin.contactpicker.adapters.ContactAdapter;
import mx.com.quiin.contactpicker.interfaces.ContactSelectionListener;

public class ContactPickerActivity extends Activity implements ContactSelectionListener {

    private static final String CP_SELECTED_CONTACTS = "CP_SELECTED_CONTACTS";
    private static final int READ_CONTACTS_REQUEST = 1;

    private final TreeSet<SimpleContact> selected = new TreeSet<>();
    private RecyclerView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Pick contacts");
        title.setTextSize(20);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra(CP_SELECTED_CONTACTS, selected);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        root.addView(title);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done);
        setContentView(root);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST);
        } else {
            loadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == READ_CONTACTS_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        }
    }

    private void loadContacts() {
        Map<String, Contact> byId = new LinkedHashMap<>();
        Cursor cursor = getContentResolver().query(Phone.CONTENT_URI,
                new String[]{Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER},
                null, null, Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String id = cursor.getString(0);
                    Contact contact = byId.get(id);
                    if (contact == null) {
                        contact = new Contact(cursor.getString(1), new ArrayList<String>());
                        byId.put(id, contact);
                    }
                    contact.getCommunications().add(cursor.getString(2));
                }
            } finally {
                cursor.close();
            }
        }
        List<Contact> contacts = new ArrayList<>(byId.values());
        list.setAdapter(new ContactAdapter(this, contacts, this, null, null));
    }

    @Override
    public void onContactSelected(Contact contact, String communication) {
        selected.add(new SimpleContact(contact.getDisplayName(), communication));
    }

    @Override
    public void onContactDeselected(Contact contact, String communication) {
        selected.remove(new SimpleContact(contact.getDisplayName(), communication));
    }
}
