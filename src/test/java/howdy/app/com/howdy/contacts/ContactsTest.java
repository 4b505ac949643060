/*
 * Drives the app's contact and invitation screens under Robolectric, then asks the API who ended
 * up invited to which events and groups. A fake contacts provider, registered under the
 * ContactsContract authority, keeps the device address book in an in-memory SQLite database.
 * device() fills it with three contacts, two of them in one device group, after logging in a new
 * organiser. API helpers create events and groups and set the CommonUtils statics that the group
 * screens read. Screen helpers click list rows, wait for the app's message dialog and complete the
 * third-party contact picker.
 */
package howdy.app.com.howdy.contacts;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.ContactFromGroupContacts;
import howdy.app.com.howdy.activity.ContactInvitesActivity;
import howdy.app.com.howdy.activity.Contact_pick;
import howdy.app.com.howdy.activity.Contact_pick_gotoevent;
import howdy.app.com.howdy.activity.FromChatGroupContactsPick;
import howdy.app.com.howdy.activity.GoTo_Event_contact;
import howdy.app.com.howdy.activity.GoTo_Event_contactpick;
import howdy.app.com.howdy.activity.Group_Details_View;
import howdy.app.com.howdy.activity.MultipleContactActivity;
import howdy.app.com.howdy.services.MyService;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.store.DatabaseHelper;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;
import mx.com.quiin.contactpicker.ui.ContactPickerActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting the device's contacts to events and groups, and a group's contacts. */
public class ContactsTest extends HowdyTestBase {

    /** The device's contacts: the rows of ContactsContract the screens query (data, data/phones, groups), in SQLite. */
    public static class DeviceContacts extends ContentProvider {
        /**
         * In-memory database made in onCreate with a null path, so nothing is written to disk and
         * all rows live only as long as this provider.
         */
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One data table holds both phone rows and group-membership rows, told apart by
            // mimetype; data1 carries either the number or the group id as text, as contact()
            // writes them.
            db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT, mimetype TEXT,"
                    + " data1 TEXT, data2 TEXT, photo_thumb_uri TEXT)");
            // A group's row id, returned on insert, is the value that membership rows carry in
            // data1.
            db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A URI with more than one path segment, such as data/phones, reads only phone rows.
            // The caller's selection is bracketed after the mimetype filter, e.g. contact_id=?
            // becomes mimetype='…' AND (contact_id=?).
            if (uri.getPathSegments().size() > 1) // data/phones
                selection = "mimetype='" + Phone.CONTENT_ITEM_TYPE + "'" + (selection == null ? "" : " AND (" + selection + ")");
            // The first path segment is used as the table name, so data, data/phones and groups
            // map onto the two tables created above.
            return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sort);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Answers the URI with the new row id appended, which callers read back with
            // ContentUris.parseId; a failed SQLite insert returns -1, and that becomes the
            // appended id.
            return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes and updates change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Session token of the organiser logged in by device(), and the mobile numbers given to the
     * three device contacts.
     */
    private String token, ann, bob, cat;

    /** Logged in as a new organiser; the device holds Ann and Bob (group "Friends") and Cat (a local number). */
    @Before
    public void device() throws Exception {
        // Registers the fake provider under the contacts authority so ContactsContract queries
        // reach it; this must happen before any insert below.
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        // Grants READ_CONTACTS so permission checks for reading contacts succeed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The screens under test act as this newly logged-in organiser.
        token = loginAndStoreSession(newMobile());
        ann = newMobile();
        bob = newMobile();
        cat = newMobile();
        ContentValues group = new ContentValues();
        group.put("title", "Friends");
        // The inserted group's id, parsed from the returned URI, goes into Ann's and Bob's
        // membership rows.
        long friends = ContentUris.parseId(context().getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, group));
        // Numbers are stored formatted. Ann's is split after its third and eighth characters with
        // spaces, e.g. abcdefghijkl becomes abc defgh ijkl; Bob's puts brackets around the middle
        // part.
        contact(1, "Ann", ann.substring(0, 3) + " " + ann.substring(3, 8) + " " + ann.substring(8), friends);
        contact(2, "Bob", bob.substring(0, 3) + " (" + bob.substring(3, 8) + ") " + bob.substring(8), friends);
        // Cat gets a local form: a leading 0, characters 3 to 7, a dash and the rest, dropping the
        // first three characters. Group 0 keeps Cat out of every group.
        contact(3, "Cat", "0" + cat.substring(3, 8) + "-" + cat.substring(8), 0);
    }

    /** A contact of the device (its number a phone row), in the group of that id unless 0. */
    public static void contact(int id, String name, String number, long group) {
        ContentValues row = new ContentValues();
        row.put("contact_id", id);
        row.put("display_name", name);
        row.put("mimetype", Phone.CONTENT_ITEM_TYPE);
        row.put("data1", number);
        // data2 is Phone.TYPE, and 2 is Phone.TYPE_MOBILE.
        row.put("data2", "2");
        context().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
        // With no group, the contact gets only its phone row.
        if (group == 0) return;
        // The same values are reused for the membership row, so it keeps the contact id, name and
        // data2; only mimetype and data1 change, and data1 now holds the group id as text.
        row.put("mimetype", GroupMembership.CONTENT_ITEM_TYPE);
        row.put("data1", String.valueOf(group));
        context().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, row);
    }

    // ---- through the API ----

    private String newEvent(String title) throws Exception {
        // The title is appended to the query as given, and the reply's data.event_id is returned.
        return new JSONObject(http("POST", HowdyUtils.Event_Add(token) + "&title=" + title)).getJSONObject("data").getString("event_id");
    }

    /** An active group of the organiser's, the numbers invited to it. */
    private String newGroup(String title, String... numbers) throws Exception {
        // The new group's id is read from the top-level id field of the reply. Posting is_active=1
        // to the publish call then makes the group active.
        String id = new JSONObject(http("POST", HowdyUtils.Add_groups(token) + "&title=" + title)).getString("id");
        http("POST", HowdyUtils.GET_GROUP_PUBLISH(token, id) + "&is_active=1");
        // All numbers are invited in one call as a comma-joined, URL-encoded username list; with
        // no numbers the call is skipped.
        if (numbers.length > 0) http("POST", HowdyUtils.Group_Event_Invite_call(token) + "&group_contact_id=" + id
                + "&username=" + URLEncoder.encode(String.join(",", numbers), "UTF-8"));
        CommonUtils.groupOrEventId = id; // as the group's screens leave it for ContactFromGroupContacts
        CommonUtils.GROUP_TITLE = CommonUtils.title = title;
        // The room id is built from the group id, e.g. id 42 gives group-42.
        CommonUtils.MATRIX_ROOM_ID = "group-" + id;
        return id;
    }

    private static boolean invitedToEvent(String userToken, String title) throws Exception {
        // Matches "title":"X" as a substring of the user's invitation list, so the closing quote
        // keeps a longer title from matching a shorter one.
        return http("GET", HowdyUtils.Event_invite_to_list_data(userToken)).contains("\"title\":\"" + title + "\"");
    }

    private static boolean invitedToGroup(String number, String title) throws Exception {
        // Logs the number in to get its token, then looks for the title in that user's invited
        // groups in the same way.
        return http("GET", HowdyUtils.Invited_Groups(loginUser(number), "", context())).contains("\"title\":\"" + title + "\"");
    }

    // ---- on the screens ----

    private static void click(ListView list, int position) {
        // Builds the row's view from the adapter and fires the item click, with the position used
        // as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void waitForRows(final ListView list, final int rows) throws Exception {
        // Waits until the list has an adapter holding exactly that many rows; any other count
        // keeps waiting.
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
    }

    /** The app's message dialog once it shows a text starting so. */
    private static Dialog dialogSaying(final String start) throws Exception {
        // A one-element array lets the lambda hand the dialog it found back out.
        final Dialog[] d = new Dialog[1];
        waitFor("a dialog saying " + start, () -> {
            d[0] = ShadowDialog.getLatestDialog();
            // Dialogs without the message view count as not yet shown.
            TextView text = d[0] == null ? null : (TextView) d[0].findViewById(R.id.textView_display_msg);
            // Matching a prefix lets callers leave out a trailing part, such as an event title.
            return text != null && d[0].isShowing() && text.getText().toString().startsWith(start);
        });
        return d[0];
    }

    /** MultipleContactActivity's picker: ticks the rows (Ann 0, Bob 1, Cat 2), Done, and the result back. */
    private static void pick(MultipleContactActivity screen, int... rows) throws Exception {
        // Takes the request that MultipleContactActivity started for a result and builds the
        // picker from that same intent, so the picker gets the same extras.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        ContactPickerActivity picker = Robolectric.buildActivity(ContactPickerActivity.class, request.intent).setup().get();
        // The picker's parts are reached by child index: the root's second child is the contact
        // list and its third is the Done control.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView list = (RecyclerView) root.getChildAt(1);
        // Waits until the third row is bound, since rows 0 to 2 are clicked by position below.
        waitFor("the picker's rows", () -> list.findViewHolderForAdapterPosition(2) != null);
        for (int row : rows) list.findViewHolderForAdapterPosition(row).itemView.performClick();
        root.getChildAt(2).performClick();
        // Hands the picker's result code and intent back to the screen as its activity result.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    // ---- the contact pickers invite to events and groups ----

    @Test
    public void contactPickInvitesADeviceGroupToTheEvent() throws Exception {
        // The new event becomes the session's event id before the screen is built.
        LoginSessionManagement.create_event_id_Session(context(), newEvent("Picnic"));
        Contact_pick pick = Robolectric.buildActivity(Contact_pick.class).setup().get();
        // Three rows, one per device contact, show that the phone query has run.
        waitForRows((ListView) pick.findViewById(R.id.contacts_list), 3);
        pick.findViewById(R.id.rly_group).performClick();
        // Row 0 is Friends, the only device group here.
        click((ListView) pick.findViewById(R.id.group_list), 0);
        dialogSaying("You are about to invite (2) out of 2 contacts from Friends to ") // the event's title as loaded
                .findViewById(R.id.rly_button_ok).performClick();

        ContactInvitesActivity confirm = next(pick, ContactInvitesActivity.class);
        confirm.findViewById(R.id.btn_send_invites).performClick();
        dialogSaying("Invitations sent to ");
        // Ann and Bob are in Friends, so they are invited; Cat, who is in no group, is not.
        assertTrue(invitedToEvent(loginUser(ann), "Picnic"));
        assertTrue(invitedToEvent(loginUser(bob), "Picnic"));
        assertFalse(invitedToEvent(loginUser(cat), "Picnic"));
    }

    @Test
    public void contactPickInvitesTheDeviceGroupFoundBySearch() throws Exception {
        ContentValues group = new ContentValues();
        group.put("title", "Choir");
        long choir = ContentUris.parseId(context().getContentResolver().insert(ContactsContract.Groups.CONTENT_URI, group));
        ContentValues member = new ContentValues(); // Ann is in both groups
        member.put("contact_id", 1);
        member.put("mimetype", GroupMembership.CONTENT_ITEM_TYPE);
        member.put("data1", String.valueOf(choir));
        // Ann's second membership row has only a contact id, a mimetype and Choir's id.
        context().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, member);
        LoginSessionManagement.create_event_id_Session(context(), newEvent("Recital"));
        Contact_pick pick = Robolectric.buildActivity(Contact_pick.class).setup().get();
        waitForRows((ListView) pick.findViewById(R.id.contacts_list), 3);
        pick.findViewById(R.id.rly_group).performClick();
        ListView groups = pick.findViewById(R.id.group_list);
        // Both device groups are listed before the search narrows them.
        waitForRows(groups, 2);
        ((SearchView) pick.findViewById(R.id.searchView)).setQuery("cho", false);
        waitForRows(groups, 1); // Choir, now first
        click(groups, 0);
        dialogSaying("You are about to invite (1) out of 1 contacts from Choir to ")
                .findViewById(R.id.rly_button_ok).performClick();

        next(pick, ContactInvitesActivity.class).findViewById(R.id.btn_send_invites).performClick();
        // Singular wording, since only Ann is in Choir.
        dialogSaying("Invitation sent to ");
        assertTrue(invitedToEvent(loginUser(ann), "Recital"));
        assertFalse(invitedToEvent(loginUser(bob), "Recital"));
    }

    @Test
    public void contactPickInvitesASavedGroupToTheEvent() throws Exception {
        // A saved group whose only invited number is Cat's.
        newGroup("Runners", cat);
        LoginSessionManagement.create_event_id_Session(context(), newEvent("Marathon"));
        Contact_pick pick = Robolectric.buildActivity(Contact_pick.class).setup().get();
        pick.findViewById(R.id.rly_do_group).performClick();
        ListView groups = pick.findViewById(R.id.do_group_list);
        waitForRows(groups, 1);
        View row = groups.getAdapter().getView(0, null, groups);
        assertEquals("Runners", ((TextView) row.findViewById(R.id.txt_do_group_title)).getText().toString());
        // The saved group's row shows one member and none invited.
        assertEquals("Invited: 0   Members: 1", ((TextView) row.findViewById(R.id.txt_do_group_counts)).getText().toString());
        click(groups, 0);

        ContactInvitesActivity confirm = next(pick, ContactInvitesActivity.class);
        // The confirm screen shows Cat's number as newMobile produced it, without the local
        // formatting.
        assertEquals(cat, ((TextView) confirm.findViewById(R.id.txt_invite_numbers)).getText().toString());
        confirm.findViewById(R.id.btn_send_invites).performClick();
        dialogSaying("Invitation sent to " + cat);
        assertTrue(invitedToEvent(loginUser(cat), "Marathon"));
    }

    @Test
    public void goToEventContactPickInvitesTheContactPicked() throws Exception {
        String event = newEvent("Quiz");
        LoginSessionManagement.create_event_id_Session(context(), event);
        GoTo_Event_contactpick pick = Robolectric.buildActivity(GoTo_Event_contactpick.class, new Intent()
                .putExtra("event_id", event).putExtra("event_title", "Quiz").putExtra("View_id", "0").putExtra("show_id", "0")).setup().get();
        ((EditText) pick.findViewById(R.id.edt_search_contacts)).setText("bo");
        click((ListView) pick.findViewById(R.id.contacts_list), 0);
        next(pick, GoTo_Event_contact.class);
        String bobToken = loginUser(bob);
        // Polls the server, because no dialog marks when the invitation has been sent.
        waitFor("Bob's invitation", () -> invitedToEvent(bobToken, "Quiz"));
    }

    @Test
    public void contactPickGotoEventFromAGroupInvitesToTheGroup() throws Exception {
        // A group with nothing invited; its id is passed as the event_id extra.
        String group = newGroup("Choir");
        Contact_pick_gotoevent pick = Robolectric.buildActivity(Contact_pick_gotoevent.class, new Intent() // Group_Details_View's extras
                .putExtra("event_id", group).putExtra("show_id", "0").putExtra("event_title", "Choir").putExtra("matrix_room_id", "")
                .putExtra("admin", "0").putStringArrayListExtra("array_room_id", new ArrayList<String>())).setup().get();
        // Row 0 is Ann.
        click((ListView) pick.findViewById(R.id.contacts_list), 0);
        next(pick, ContactInvitesActivity.class).findViewById(R.id.btn_send_invites).performClick();
        dialogSaying("1 contact invited to Choir");
        assertTrue(invitedToGroup(ann, "Choir"));
    }

    // ---- picking contacts to invite (MultipleContactActivity) ----

    @Test
    public void groupInvitesAPickedContactOnce() throws Exception {
        String group = newGroup("Runners");
        Group_Details_View details = Robolectric.buildActivity(Group_Details_View.class,
                new Intent().putExtra("event_id", group).putExtra("title", "Runners")).setup().get(); // GroupListAdapter's
        // Waits for the invite button to become visible before clicking it.
        waitFor("the invite button", () -> details.findViewById(R.id.invite_btn).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.invite_btn).performClick();
        MultipleContactActivity invite = next(details, MultipleContactActivity.class);
        // Row 2 is Cat, whose number is stored in local form.
        pick(invite, 2);

        dialogSaying("1 contact invited to Runners").findViewById(R.id.rly_button_ok).performClick();
        // OK on the message dialog also closes the invite screen.
        assertTrue(invite.isFinishing());
        assertTrue(invitedToGroup(cat, "Runners")); // the local number, with the organiser's country code
    }

    @Test
    public void eventInvitesThePickedContacts() throws Exception {
        CommonUtils.event_id = newEvent("Gala"); // as the events list leaves it for the organiser
        MultipleContactActivity invite = Robolectric.buildActivity(MultipleContactActivity.class, new Intent() // Edit_GoTo_Event's
                .putExtra("contact_pick", "events").putExtra("event_id", CommonUtils.event_id).putExtra("event_title", "Gala")
                .putExtra("matrix_room_id", "").putExtra("admin", "1").putStringArrayListExtra("array_room_id", new ArrayList<String>()))
                .setup().get();
        // Ann and Bob are rows 0 and 1.
        pick(invite, 0, 1);
        dialogSaying("Invitations sent to ");
        assertTrue(invitedToEvent(loginUser(ann), "Gala"));
        assertTrue(invitedToEvent(loginUser(bob), "Gala"));
    }

    @Test
    public void pickingNobodyShowsTheServersRefusal() throws Exception {
        newGroup("Runners");
        // Puts the group id, as roomId, into the Matrix_Room_Id preferences before the invite
        // screen is built.
        context().getSharedPreferences("Matrix_Room_Id", Context.MODE_PRIVATE).edit().putString("roomId", CommonUtils.groupOrEventId).commit();
        MultipleContactActivity invite = Robolectric.buildActivity(MultipleContactActivity.class,
                new Intent().putExtra("contact_pick", "groups").putExtra("group_type", 1)).setup().get();
        // Done is pressed with no rows ticked.
        pick(invite);
        dialogSaying("Pick at least one contact");
    }

    // ---- a group's contacts ----

    @Test
    public void groupContactsPageSearchAndRemove() throws Exception {
        // Eleven numbers are invited: Ann, Bob and nine new ones.
        List<String> numbers = new ArrayList<>(Arrays.asList(ann, bob));
        for (int i = 0; i < 9; i++) numbers.add(newMobile());
        newGroup("Runners", numbers.toArray(new String[0]));
        ContactFromGroupContacts screen = Robolectric.buildActivity(ContactFromGroupContacts.class,
                new Intent().putExtra("View_id", "0")).setup().get(); // as FromChatGroupContactsPick returns to it
        ListView list = screen.findViewById(R.id.listview_contacts);
        waitForRows(list, 10); // the admin and 9 of 11
        // Selecting row 9, the last one loaded, brings the next page: 12 rows, the admin plus all
        // 11.
        list.setSelection(9);
        waitForRows(list, 12);

        EditText search = screen.findViewById(R.id.edt_search_contact);
        // A number no contact has shows the no-record view and hides the list.
        search.setText("000000000");
        screen.findViewById(R.id.txt_inside_search).performClick();
        waitFor("no record", () -> screen.findViewById(R.id.txt_inside_no_record).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());

        // Searching by Bob's number from index 5 onward leaves one row.
        search.setText(bob.substring(5));
        screen.findViewById(R.id.txt_inside_search).performClick();
        waitForRows(list, 1);
        assertEquals(View.VISIBLE, list.getVisibility());
        list.getAdapter().getView(0, null, list).findViewById(R.id.rly_remove).performClick();
        // OK on the confirmation dialog that the remove control opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        // The toast names Bob's raw number and the group.
        waitFor("the removal", () -> (bob + " removed from Runners").equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
        // Bob loses the invitation and Ann keeps hers.
        assertFalse(invitedToGroup(bob, "Runners"));
        assertTrue(invitedToGroup(ann, "Runners"));
    }

    @Test
    public void groupInvitesAPhoneContact() throws Exception {
        newGroup("Runners");
        FromChatGroupContactsPick pick = Robolectric.buildActivity(FromChatGroupContactsPick.class, new Intent() // ContactFromGroupContacts'
                .putExtra("group_id", CommonUtils.groupOrEventId).putExtra("title", "Runners").putExtra("matrix_room_id", "")).setup().get();
        ListView contacts = pick.findViewById(R.id.contacts_list);
        // Three rows, one per phone contact; row 0 is Ann.
        waitForRows(contacts, 3);
        click(contacts, 0);
        ContactFromGroupContacts screen = next(pick, ContactFromGroupContacts.class);
        waitFor("the message", () -> "1 contact invited to Runners".equals(ShadowToast.getTextOfLatestToast()));
        // Two rows: the admin and Ann, counted as in the paging test.
        waitForRows((ListView) screen.findViewById(R.id.listview_contacts), 2);
        assertTrue(invitedToGroup(ann, "Runners"));
    }

    @Test
    public void groupInvitesADeviceGroupInTheBackground() throws Exception {
        newGroup("Runners");
        FromChatGroupContactsPick pick = Robolectric.buildActivity(FromChatGroupContactsPick.class, new Intent()
                .putExtra("group_id", CommonUtils.groupOrEventId).putExtra("title", "Runners").putExtra("matrix_room_id", "")).setup().get();
        pick.findViewById(R.id.rly_group).performClick();
        click((ListView) pick.findViewById(R.id.group_list), 0);
        dialogSaying("You are about to invite (2) out of 2 contacts from Friends to Runners.")
                .findViewById(R.id.rly_button_ok).performClick();
        ContactFromGroupContacts screen = next(pick, ContactFromGroupContacts.class);
        // The screen finishes at once and leaves the invitations to the service.
        assertTrue(screen.isFinishing());
        // The two Friends numbers are queued in the app's local database.
        assertEquals(2, new DatabaseHelper(context()).getUserContacts().size());

        // The service the screen started is run by hand with start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
        // SERVICE_IS_RUNNING returning to null is taken as the service having finished.
        waitFor("the service", () -> CommonUtils.SERVICE_IS_RUNNING == null);
        // The queue is empty after sending, and both numbers are invited.
        assertTrue(new DatabaseHelper(context()).getUserContacts().isEmpty());
        assertTrue(invitedToGroup(ann, "Runners"));
        assertTrue(invitedToGroup(bob, "Runners"));
    }
}
