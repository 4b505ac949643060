package howdy.app.com.howdy.manage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.contacts.ContactsTest;
import howdy.app.com.howdy.activity.SingleEvent_EditActivity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The organiser of a paid event (made through the API) and the steps of the organiser's screens. */
public abstract class ManageTestBase extends HowdyTestBase {

    /** The phone's address book holds this one contact. */
    protected static void contact(String name, String number) {
        Robolectric.setupContentProvider(ContactsTest.DeviceContacts.class, ContactsContract.AUTHORITY);
        ContactsTest.contact(1, name, number, 0);
    }

    protected String token, eventId;

    /** The organiser (session stored) with a paid event made through the API: VIP 500 x 5, Regular 100 x 20. */
    @Before
    public void paidEvent() throws Exception {
        token = loginAndStoreSession(newMobile());
        eventId = new JSONObject(post(HowdyUtils.Event_Add(token), "application/x-www-form-urlencoded", form("title", "Harbour Gala",
                "description", "Sea Hall", "date_time", "2031-03-07 19:30", "end_date_time", "2031-03-07 23:00", "address", "Marina Bay, Singapore",
                "latitude", "1.28", "longitude", "103.86", "event_description", "Doors at 19:00",
                "video_url", "https://www.youtube.com/watch?v=abcDEF12345"))).getJSONObject("data").getString("event_id");
        post(HowdyUtils.Event_Ticket_add(token, eventId), "application/json", "{\"ticket\":[{\"type\":\"VIP\",\"price\":\"500\",\"ticket\":\"5\"},"
                + "{\"type\":\"Regular\",\"price\":\"100\",\"ticket\":\"20\"}],\"currency_type\":\"INR\"}");
        CommonUtils.event_id = eventId; // as EventListAdapter sets it before opening SingleEvent_EditActivity
    }

    /** Fills and saves a web page shown in a WebView, as its user would; the WebView then lands where the server sent it. */
    protected static String submit(WebView web, String fields) throws Exception {
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(http("GET", page).contains("<form method=\"post\">"));
        String reply = post(page, "application/x-www-form-urlencoded", fields);
        assertTrue(reply, reply.startsWith("Location: "));
        String next = reply.substring(10);
        shadowOf(web).getWebViewClient().onPageStarted(web, next, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, next);
        return next;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The organiser's hub of the event, as EventListAdapter opens it, once the event has loaded. */
    protected static SingleEvent_EditActivity hub() throws Exception {
        final SingleEvent_EditActivity a = Robolectric.buildActivity(SingleEvent_EditActivity.class,
                new Intent().putExtra("event_id", CommonUtils.event_id)).setup().get();
        waitFor("the event", () -> !text(a, R.id.txt_name).isEmpty());
        return a;
    }

    /** The message of the app's message box shown last ("" if none). */
    protected static String message() {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d == null ? null : d.findViewById(R.id.textView_display_msg);
        return v == null || !d.isShowing() ? "" : ((TextView) v).getText().toString();
    }

    /** Waits for the message box, presses its OK and answers the screen it opened. */
    protected static <T extends Activity> T okThen(Activity a, String message, Class<T> type) throws Exception {
        waitFor(message, () -> message.equals(message()));
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        return next(a, type);
    }

    /** Opens an editor from its row of the hub, once it has loaded what it edits. */
    protected static <T extends Activity> T editor(SingleEvent_EditActivity hub, int row, Class<T> type, int loaded) throws Exception {
        hub.findViewById(row).performClick();
        final T e = next(hub, type);
        waitFor("the editor's values", () -> !text(e, loaded).isEmpty());
        return e;
    }

    /**
     * Idles until the server has been quiet for 300 ms (calls a reply starts have been made too) and no
     * dialog of the app is up (the screens show one while they load or save).
     */
    protected static void settled() throws Exception {
        waitFor("the screen to settle", () -> server.quietFor(300)
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }
    /** The organiser gives free tickets of a type to a number through the API (OfflineTicket), named "Guest" and its last digits. */
    protected void giveTickets(String mobile, String type, int count) throws Exception {
        org.json.JSONArray types = new JSONObject(http("GET", HowdyUtils.Event_TicketIndex_call(token, eventId))).getJSONArray("data");
        String id = null;
        for (int i = 0; i < types.length(); i++) if (types.getJSONObject(i).getString("type").equals(type)) id = types.getJSONObject(i).getString("id");
        String reply = post(HowdyUtils.OfflineTicket(token), "application/x-www-form-urlencoded", form("event_id", eventId,
                "ticket_detail", "[{\"ticket_id\":\"" + id + "\",\"ticket_count\":" + count + "}]", "invite_mobile", mobile,
                "first_name", "Guest " + mobile.substring(9)));
        assertEquals("0", new JSONObject(reply).getJSONObject("error").getString("code"));
    }
}
