/*
 * Drives the organiser's screens through Robolectric against the test server, each test starting
 * from the paid event and session made before it. Most tests open the hub, click a row and pick up
 * the screen it starts with next, then wait for server replies before asserting on dialogs, toasts
 * or list rows. Outcomes are confirmed by reading the server back through the API, mostly via
 * codesOf, which turns a holder's tickets into "code type" strings. The web-page tests skip the
 * hub and build their screens with the event id, then fill the page through submit.
 */
package howdy.app.com.howdy.manage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.AskQuestionWebviewActivity;
import howdy.app.com.howdy.activity.Edit_Event_Checkin;
import howdy.app.com.howdy.activity.Edit_Event_SalesReport;
import howdy.app.com.howdy.activity.EarlyBirdDiscount_WebviewActivity;
import howdy.app.com.howdy.activity.FreeTicketContactList;
import howdy.app.com.howdy.activity.FreeTicketContactPick;
import howdy.app.com.howdy.activity.PromoCode_WebviewActivity;
import howdy.app.com.howdy.activity.SingleEvent_EditActivity;
import howdy.app.com.howdy.activity.Ticket_PayActivity;
import howdy.app.com.howdy.activity.WebviewActivity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Check-in, the sales report, free tickets, and the questions, early-bird and promo code pages. */
public class ManageTicketsTest extends ManageTestBase {

    /** The organiser's hub with the editor or screen a row opens (a row that opens no box). */
    private static <T extends android.app.Activity> T fromHub(int row, Class<T> type) throws Exception {
        // A fresh hub is built for each call, after the event has loaded.
        SingleEvent_EditActivity hub = hub();
        hub.findViewById(row).performClick();
        return next(hub, type);
    }

    /** The codes of the tickets the number holds for the event, as its Event_Tickets_list_data lists them. */
    private List<String> codesOf(String mobile) throws Exception {
        // The list is fetched with the holder's own login, so it shows what that number holds
        // across all events; rows of other events are skipped.
        JSONArray events = new JSONObject(http("GET", HowdyUtils.Event_Tickets_list_data(loginUser(mobile)))).getJSONArray("data");
        List<String> codes = new ArrayList<>();
        for (int i = 0; i < events.length(); i++) {
            if (!events.getJSONObject(i).getString("id").equals(eventId)) continue;
            JSONArray held = events.getJSONObject(i).getJSONArray("TicketDetails");
            // Each entry becomes the six-digit code, a space and the type name, e.g. "123456 VIP",
            // so callers can split on the space or match both parts at once.
            for (int j = 0; j < held.length(); j++)
                codes.add(held.getJSONObject(j).getString("ticket_otp") + " " + held.getJSONObject(j).getJSONObject("event_ticket").getString("type"));
        }
        return codes;
    }

    @Test
    public void freeTicketsGoToAPhoneContact() throws Exception {
        String mobile = newMobile();
        // The contact is stored with spaces in the number (three, five, then the rest), while the
        // invite message below expects the number back without them.
        contact("Meera Iyer", mobile.substring(0, 3) + " " + mobile.substring(3, 8) + " " + mobile.substring(8));

        SingleEvent_EditActivity hub = hub();
        hub.findViewById(R.id.llyout_free_tickets).performClick();
        // The free-tickets row first shows a message box, and its OK is what starts the contact
        // list.
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        FreeTicketContactList list = next(hub, FreeTicketContactList.class);
        settled();
        list.findViewById(R.id.btn_rly_contact_plus_img).performClick();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        // The grant is delivered by calling the result method directly, and the contact picker
        // only opens after it.
        list.onRequestPermissionsResult(200, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        FreeTicketContactPick pick = next(list, FreeTicketContactPick.class);
        ListView contacts = (ListView) pick.findViewById(R.id.contacts_list);
        // Picking the only contact in the address book returns to a new contact list, which asks
        // for the invite's confirmation.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        FreeTicketContactList chosen = next(pick, FreeTicketContactList.class);
        assertEquals("You are about to invite Meera Iyer with [" + mobile + "]\n", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();

        Ticket_PayActivity pay = next(chosen, Ticket_PayActivity.class);
        final ListView types = (ListView) pay.findViewById(R.id.listView_tickets_price_listing);
        // The list is ready once the adapter holds both types the event was made with, VIP and
        // Regular.
        waitFor("the ticket types", () -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        settled(); // the early-bird check runs last, under its own "Loading..." box
        View vip = types.getAdapter().getView(0, null, types);
        vip.findViewById(R.id.img_plus).performClick();
        // Two presses of plus on the VIP row (position 0) make the count of two that the next
        // message and the held tickets show.
        vip.findViewById(R.id.img_plus).performClick();
        pay.findViewById(R.id.btn_assign).performClick();
        assertTrue(message().startsWith("You are about to send (2) Free Tickets to Meera Iyer [" + mobile + "]"));
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        waitFor("the confirmation", () -> message().equals("Your (2) free ticket tickets have been assigned to Meera Iyer [" + mobile + "]."));

        List<String> held = codesOf(mobile);
        assertEquals(2, held.size());
        // Both free tickets are VIP, each with its own six-digit code.
        assertTrue(held.get(0).matches("\\d{6} VIP") && held.get(1).matches("\\d{6} VIP"));
    }

    @Test
    public void attendeeIsCheckedInOnceByTicketCode() throws Exception {
        String mobile = newMobile();
        // The last digits of the number name the guest, so the ticket dialog and toasts can be
        // checked against "Guest " plus mobile.substring(9).
        giveTickets(mobile, "Regular", 1);
        String code = codesOf(mobile).get(0).split(" ")[0];
        final Edit_Event_Checkin checkin = fromHub(R.id.llyout_checkin, Edit_Event_Checkin.class);
        EditText field = (EditText) checkin.findViewById(R.id.editText_checkin);

        field.setText(code);
        // The search button only shows the ticket, in an alert dialog, and does not check it in.
        checkin.findViewById(R.id.rly_txt_view).performClick();
        waitFor("the ticket", () -> ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.textView2) != null);
        AlertDialog found = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Guest " + mobile.substring(9), ((android.widget.TextView) found.findViewById(R.id.textView2)).getText().toString());
        assertEquals("Regular", ((android.widget.TextView) found.findViewById(R.id.textView_type_ans)).getText().toString());
        found.findViewById(R.id.img_icon_cancel).performClick();

        checkin.findViewById(R.id.rly_txt_checkin).performClick();
        // The first check-in succeeds, and the same code given again is refused.
        waitFor("the check-in", () -> ("Checked in: Guest " + mobile.substring(9) + " (Regular)").equals(ShadowToast.getTextOfLatestToast()));
        checkin.findViewById(R.id.rly_txt_checkin).performClick();
        waitFor("the refusal", () -> ("Ticket " + code + " is already checked in").equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code the guest does not hold: 000000, or 000001 when the real code happens to be
        // 000000.
        String unknown = code.equals("000000") ? "000001" : "000000";
        field.setText(unknown);
        checkin.findViewById(R.id.rly_txt_checkin).performClick();
        waitFor("the refusal", () -> ("No ticket of this event has the code " + unknown).equals(ShadowToast.getTextOfLatestToast()));
        field.setText("12345");
        checkin.findViewById(R.id.rly_txt_checkin).performClick();
        // Five digits are refused at once without any wait, so this check runs on the screen
        // before any call to the server.
        assertEquals("Enter 6 digits Valid Number", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void salesReportCountsTheTicketsPerType() throws Exception {
        giveTickets(newMobile(), "VIP", 2);
        // Three grants give VIP 2 + 1 = 3 and Regular 3, six tickets in all; free tickets add no
        // money, hence 0.00 INR on both rows.
        giveTickets(newMobile(), "Regular", 3);
        giveTickets(newMobile(), "VIP", 1);
        final Edit_Event_SalesReport report = fromHub(R.id.llyout_sales_report, Edit_Event_SalesReport.class);
        // The total text stays empty until the report has loaded, so it serves as the signal that
        // the report's rows are filled.
        waitFor("the report", () -> !text(report, R.id.txt_total_tickets).isEmpty());

        ListView rows = (ListView) report.findViewById(R.id.listview_sales_report);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("VIP: 3 sold, 0.00 INR", rows.getAdapter().getItem(0));
        assertEquals("Regular: 3 sold, 0.00 INR", rows.getAdapter().getItem(1));
        assertEquals("Tickets sold: 6", text(report, R.id.txt_total_tickets));
    }

    @Test
    public void questionsAskedOnTheWebsiteReachTheEvent() throws Exception {
        SingleEvent_EditActivity hub = hub();
        hub.findViewById(R.id.llyout_ask_question).performClick();
        // The question row asks first in an alert dialog, and its positive button leads on to the
        // web view.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted to the main looper, so the screen started by the button exists
        // before next looks for it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebviewActivity web = next(hub, WebviewActivity.class);
        assertTrue(http("GET", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl()).contains("Attendee questions: Harbour Gala"));
        android.app.Activity ask = Robolectric.buildActivity(AskQuestionWebviewActivity.class,
                new Intent().putExtra("event_id", eventId)).setup().get();
        // The same field name given twice sends both permissions in one form, and the server keeps
        // them in that order.
        submit((WebView) ask.findViewById(R.id.webView_ask_question), "permission=email&permission=occupation");
        assertEquals("Event permissions set successfully.", message());

        JSONObject event = new JSONObject(http("GET", HowdyUtils.Event_View_list_data(token, eventId))).getJSONObject("data");
        assertEquals("[\"email\",\"occupation\"]", event.getJSONArray("event_permissions").toString());
        // Setting permissions also marks the event as having them, which the server reports as
        // "1".
        assertEquals("1", event.getString("is_set_permission"));
    }

    @Test
    public void earlyBirdAndPromoCodeSavedOnTheirPagesApplyToTickets() throws Exception {
        android.app.Activity early = Robolectric.buildActivity(EarlyBirdDiscount_WebviewActivity.class,
                new Intent().putExtra("event_id", eventId)).setup().get();
        submit((WebView) early.findViewById(R.id.webView_early_bird_discount), form("days", "30", "percentage", "20"));
        // Saving the early-bird page closes its screen once the redirect has loaded.
        assertTrue(early.isFinishing());
        android.app.Activity promo = Robolectric.buildActivity(PromoCode_WebviewActivity.class,
                new Intent().putExtra("event_id", eventId)).setup().get();
        submit((WebView) promo.findViewById(R.id.webView_promocode), form("code", "HARBOUR15", "percentage", "15"));
        assertTrue(promo.isFinishing());

        // An invitee buys tickets: Ticket_PayActivity as Event_Buy_Activity opens it.
        String guest = newMobile();
        // The guest must be invited before it can buy; its number is URL-encoded because it goes
        // into the query string.
        http("POST", HowdyUtils.Event_Invite(token) + "&username=" + java.net.URLEncoder.encode(guest, "UTF-8") + "&event_id=" + eventId);
        loginAndStoreSession(guest);
        // These statics are read by Ticket_PayActivity in place of extras, so they must be set
        // before the screen is built.
        CommonUtils.offline = "0";
        CommonUtils.show_id = "0";
        CommonUtils.currency_type = "INR";
        final Ticket_PayActivity pay = Robolectric.buildActivity(Ticket_PayActivity.class).setup().get();
        waitFor("the early-bird discount", () -> text(pay, R.id.txt_early_bird_discounts).equals("EarlyBird 20%"));
        pay.findViewById(R.id.btn_promocode).performClick();
        android.app.Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edittext_promocode)).setText("harbour15");
        box.findViewById(R.id.rly_apply).performClick();
        // The code was saved as "HARBOUR15" but typed in lower case, and the assertion expects it
        // accepted and shown as typed with 15.0%.
        waitFor("the promo code", () -> text(pay, R.id.txt_promocode).equals("harbour15 15.0%"));
    }
}
