/*
 * Drives the drawer of MainActivity against the test server: checking a ticket in by its code, the
 * holder's list of tickets, and logging out and back in. The tests switch between users by writing
 * a session with storeSession, which reads the user's mobile and id from the server's store by
 * token. drawer builds MainActivity for whichever session is stored and fires a menu item, and the
 * screen that item starts is taken with next. Data is set up through the API with query-string
 * requests, and results are checked both on screen and on the server.
 */
package howdy.app.com.howdy.profile;

import android.content.Context;
import android.support.design.widget.NavigationView;
import android.telephony.TelephonyManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.LoginOtpActivity;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.MobileNumberRegisterActivity;
import howdy.app.com.howdy.activity.ProfilePageEditActivity;
import howdy.app.com.howdy.activity.Side_Nav;
import howdy.app.com.howdy.activity.Side_Nav_Ticket;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer's targets: check a ticket in, my tickets, log out (and in again). */
public class DrawerTest extends HowdyTestBase {

    /** MainActivity of the stored session with the drawer item chosen. */
    private static MainActivity drawer(int item) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears whatever MainActivity started while being built, so next sees only the screen the
        // drawer item starts.
        shadowOf(main).clearNextStartedActivities();
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return main;
    }

    /** The rows of my tickets, as the drawer's "my tickets" shows them. */
    private static ListView myTickets() throws Exception {
        // The list is ready once it has an adapter, and that may be before the rows are filled.
        final ListView list = next(drawer(R.id.nav_tickets), Side_Nav_Ticket.class).findViewById(R.id.list_my_tickets);
        waitFor("my tickets", () -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void organiserChecksInTheTicketItsHolderShows() throws Exception {
        String guest = newMobile();
        String tokenGuest = loginUser(guest);
        String token = loginAndStoreSession(newMobile());
        // The event is made with its fields in the query string, not in a form body.
        String event = new JSONObject(http("POST", HowdyUtils.Event_Add(token) + "&title=" + enc("Harbour Run") + "&description=Pier"
                + "&date_time=" + enc("2031-03-07 07:30") + "&end_date_time=" + enc("2031-03-07 10:00") + "&address=Pier"))
                .getJSONObject("data").getString("event_id");
        HttpURLConnection c = (HttpURLConnection) new URL(HowdyUtils.Event_Ticket_add(token, event)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // A single free type, "Runner", with 50 tickets; its JSON goes out as the raw body
            // with no content type set, and the reply must be 200.
            out.write("{\"ticket\":[{\"type\":\"Runner\",\"price\":\"0\",\"ticket\":\"50\"}]}".getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        // The event has one type only, so the first entry of the index is it.
        String type = new JSONObject(http("GET", HowdyUtils.Event_TicketIndex_call(token, event))).getJSONArray("data").getJSONObject(0).getString("id");
        http("POST", HowdyUtils.OfflineTicket(token) + "&event_id=" + event + "&invite_mobile=" + enc(guest)
                + "&ticket_detail=" + enc("[{\"ticket_id\":\"" + type + "\",\"ticket_count\":\"1\"}]"));

        // The guest's tickets, with the code.
        storeSession(tokenGuest);
        ListView tickets = myTickets();
        assertEquals(1, tickets.getCount());
        String row = (String) tickets.getItemAtPosition(0);
        // A row reads "Harbour Run", a newline, "Ticket HD" and six digits, three spaces and
        // "Code" with six more digits, so the code is the row's last six characters.
        assertTrue(row, row.matches("Harbour Run\nTicket HD\\d{6}   Code \\d{6}"));
        String code = row.substring(row.length() - 6);

        // The organiser checks it in, once.
        storeSession(token);
        final Side_Nav checkin = next(drawer(R.id.nav_checkin), Side_Nav.class);
        final Spinner events = checkin.findViewById(R.id.spinner_my_events);
        waitFor("my events", () -> events.getCount() == 1);
        assertEquals("Harbour Run", events.getSelectedItem());
        ((EditText) checkin.findViewById(R.id.editText_checkin)).setText(code);
        checkin.findViewById(R.id.rly_txt_checkin).performClick();
        // The ticket was given with no first name, so the toast names the guest by its mobile
        // number.
        waitFor("the check-in", () -> ("Checked in: " + guest + " (Runner)").equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) checkin.findViewById(R.id.editText_checkin)).setText(code);
        checkin.findViewById(R.id.rly_txt_checkin).performClick();
        waitFor("the refusal", () -> ("Ticket " + code + " is already checked in").equals(ShadowToast.getTextOfLatestToast()));

        storeSession(tokenGuest);
        // Once checked in, the guest's row keeps its code and gains "   (checked in)" at the end.
        assertTrue(((String) myTickets().getItemAtPosition(0)).endsWith("Code " + code + "   (checked in)"));
    }

    @Test
    public void checkInNeedsSixDigitsAndAnEvent() throws Exception {
        loginAndStoreSession(newMobile());
        final Side_Nav checkin = next(drawer(R.id.nav_checkin), Side_Nav.class);
        // A new user has no events, and the screen shows its no-events text in place of the list.
        waitFor("my events", () -> checkin.findViewById(R.id.textView_no_events).isShown());
        ((EditText) checkin.findViewById(R.id.editText_checkin)).setText("123456");
        checkin.findViewById(R.id.rly_txt_checkin).performClick();
        // The refusal comes at once, with no wait and no server reply.
        assertEquals("You have no events to check in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheSessionAndLoggingInAgainWorks() throws Exception {
        String mobile = newMobile();
        http("POST", HowdyUtils.Profile_update(loginAndStoreSession(mobile)) + "&first_name=Asha&email=" + enc("asha@example.com"));
        // A stored first name gives the log-out something to clear, which the second preference
        // check confirms.
        context().getSharedPreferences("preference", Context.MODE_PRIVATE).edit().putString("firstname", "Asha").apply();
        MainActivity main = drawer(R.id.nav_logout);

        assertEquals("", LoginSessionManagement.getAccessToken(context()));
        assertEquals("", context().getSharedPreferences("preference", Context.MODE_PRIVATE).getString("firstname", ""));
        assertTrue(main.isFinishing());
        // With the network country set to "in", the register screen fills the country code with
        // 91.
        shadowOf((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).setNetworkCountryIso("in");
        final MobileNumberRegisterActivity start = next(main, MobileNumberRegisterActivity.class);
        waitFor("the country code", () -> "91".equals(((TextView) start.findViewById(R.id.otp_phonecode_et)).getText().toString()));
        // Clears the started screens again, so that the wait below only ends when the OTP screen
        // is started.
        shadowOf(start).clearNextStartedActivities();
        ((EditText) start.findViewById(R.id.otp_phoneno_et)).setText(mobile.substring(3));
        ((CheckBox) start.findViewById(R.id.termsaccept_checkBox)).setChecked(true);
        // The first three characters of the number are left out above; the country code comes from
        // its own field, and the terms box must be ticked.
        start.findViewById(R.id.otp_sendtv).performClick();
        waitFor("the OTP screen", () -> shadowOf(start).peekNextStartedActivity() != null);
        LoginOtpActivity otp = next(start, LoginOtpActivity.class);
        // The OTP comes from the test server's record of the code it issued for this number.
        waitFor("the OTP", () -> server.otp(mobile) != null);
        ((EditText) otp.findViewById(R.id.otp_code_et)).setText(server.otp(mobile));
        otp.findViewById(R.id.otp_verifytv).performClick();
        waitFor("the home screen", () -> shadowOf(otp).peekNextStartedActivity() != null);

        MainActivity home = next(otp, MainActivity.class);
        // The new token stored by the app must belong to the same mobile that logged out.
        assertEquals(mobile, server.store.userByToken(LoginSessionManagement.getAccessToken(context())).mobile);

        // The profile editor shows the e-mail the profile holds, and saving it unchanged keeps it.
        ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).performClick();
        final ProfilePageEditActivity edit = next(home, ProfilePageEditActivity.class);
        waitFor("the e-mail", () -> "asha@example.com".equals(((EditText) edit.findViewById(R.id.edt_email)).getText().toString()));
        edit.findViewById(R.id.txt_save_profile).performClick();
        // The editor closes once the save has succeeded, and the server must still hold the
        // unchanged e-mail.
        waitFor("the save", edit::isFinishing);
        assertTrue(http("GET", HowdyUtils.profileviewdata(LoginSessionManagement.getUserId(context()),
                LoginSessionManagement.getAccessToken(context()))).contains("\"email\":\"asha@example.com\""));
    }

    /** Makes the user of this token the one the app is logged in as. */
    private static void storeSession(String token) {
        String mobile = server.store.userByToken(token).mobile, id = String.valueOf(server.store.userByToken(token).id);
        // Replaces the stored session with this user's token, mobile and id, the same way an OTP
        // login stores it.
        LoginSessionManagement.createOtpSession(context(), token, mobile, id, "0", "", "");
    }
}
