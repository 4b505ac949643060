/*
 * Walks an invited guest through an event an organiser creates over the API: answering with a
 * guest, buying tickets with early-bird and promo discounts, hitting seat limits, paying from
 * abroad, answering the organiser's questions, blocking the organiser and viewing agenda and map.
 * freeEvent runs before each test and sets orgToken and eventId. Tests then call invitee to invite
 * a number and set token to its session, calling tickets or organiserPage first when they need
 * them. Screens are reached by clicking, catching the started intent with next and building that
 * activity from it with open. Server-side effects are checked through the organiser's invitee list
 * and the event API.
 */
package howdy.app.com.howdy.attend;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.Event_Buy_Activity;
import howdy.app.com.howdy.activity.Event_Buy_Activity_contactpage;
import howdy.app.com.howdy.activity.Event_buy_ViewAgenda_Activity;
import howdy.app.com.howdy.activity.Event_goto_map_buyActivity;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.PayActivity;
import howdy.app.com.howdy.activity.Ticket_PayActivity;
import howdy.app.com.howdy.activity.TrackQuestionStatusWebviewActivity;
import howdy.app.com.howdy.activity.ViewAgenda_Activity;
import howdy.app.com.howdy.fragments.EventInvitedFragment;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;
import howdy.server.Attend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An invitee answers, buys, answers the questions, blocks, sees the agenda and the place. */
public class AttendEventTest extends HowdyTestBase {

    private static final String FORM = "application/x-www-form-urlencoded";
    /**
     * token belongs to the invitee and stays null until invitee runs.
     */
    private String orgToken, eventId, token;

    /** The organiser's free public event with guests, made through the API. */
    @Before
    public void freeEvent() throws Exception {
        orgToken = loginUser(newMobile());
        // The new id is read from data.event_id; is_guest 1 lets invitees bring guests, which the
        // accept test counts.
        eventId = new JSONObject(post(HowdyUtils.Event_Add(orgToken), FORM, form("title", "Lake Picnic", "description", "Lake Park",
                "date_time", "2031-05-10 11:00", "end_date_time", "2031-05-10 17:00", "address", "Bengaluru, India", "latitude", "12.97",
                "longitude", "77.59", "is_guest", "1", "event_description", "<p>Games at noon</p>"))).getJSONObject("data").getString("event_id");
    }

    /** The number invited by the organiser, then logged in on this device. */
    private void invitee(String mobile) throws Exception {
        // The invite is sent with the organiser's token, so the event appears in the invitee's
        // invited list.
        post(HowdyUtils.Event_Invite(orgToken), FORM, form("event_id", eventId, "username", mobile));
        // Storing the session makes every screen built afterwards act as the invitee.
        token = loginAndStoreSession(mobile);
    }

    /** Makes the event paid: VIP 500 x 5 and Regular 100 x 2, in INR. */
    private void tickets() throws Exception {
        // Order matters: VIP becomes row 0 and Regular row 1 of the ticket list, and index 1 of
        // the ticket index data is Regular.
        post(HowdyUtils.Event_Ticket_add(orgToken, eventId), "application/json", "{\"ticket\":[{\"type\":\"VIP\",\"price\":\"500\","
                + "\"ticket\":\"5\"},{\"type\":\"Regular\",\"price\":\"100\",\"ticket\":\"2\"}],\"currency_type\":\"INR\"}");
    }

    /** One of the organiser's web pages (promo, discount, question) saved with these fields. */
    private void organiserPage(String page, String fields) throws Exception {
        // The page address is the page base, then the event id, the organiser's user id and token.
        String reply = post(page + "page/" + eventId + "/" + server.store.userByToken(orgToken).id + "/" + orgToken, FORM, fields);
        // A reply starting with a Location line means the page saved and redirected; on failure
        // the reply itself is the assertion message.
        assertTrue(reply, reply.startsWith("Location: "));
    }

    /** The next screen started of this class (others started before it are passed over). */
    private static Intent next(Class<?> screen) throws Exception {
        // A one-element array lets the lambda hand the found intent out.
        final Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent i = shadowOf((Application) context()).getNextStartedActivity();
            // Intents for other screens are taken and dropped, so a later next call can no longer
            // see them.
            while (i != null && !i.getComponent().getClassName().equals(screen.getName()))
                i = shadowOf((Application) context()).getNextStartedActivity();
            // A null ends this poll without success and the wait tries again.
            return (found[0] = i) != null;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the screen begins loading at once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of a view of an activity or dialog, trimmed ("" when it has no such view). */
    private static String text(Object parent, int id) {
        // Any parent that is not an Activity is cast to Dialog.
        View v = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((Dialog) parent).findViewById(id);
        return v == null ? "" : ((TextView) v).getText().toString().trim();
    }

    private static void waitText(final Activity a, final int id, final String expected) throws Exception {
        waitFor(expected, () -> text(a, id).equals(expected));
    }

    /** Event_Buy_Activity as the invited list opens it, once the event is shown. */
    private Event_Buy_Activity buyScreen() throws Exception {
        // The same extras the invited list passes; the title in txt_adds appears only once the
        // event has loaded.
        Event_Buy_Activity a = open(Event_Buy_Activity.class, new Intent().putExtra("event_id", eventId).putExtra("str_title", "Lake Picnic"));
        waitText(a, R.id.txt_adds, "Lake Picnic");
        return a;
    }

    private JSONObject invitees() throws Exception {
        // Read with the organiser's token: it holds accept and reject counts and one data row per
        // invitee.
        return new JSONObject(http("GET", HowdyUtils.Event_Invite_memlist(orgToken, eventId, "event")));
    }

    @Test
    public void invitedEventOpensFromTheInvitedList() throws Exception {
        invitee(newMobile());
        MainActivity main = open(MainActivity.class, new Intent().putExtra("new", 1)); // the Events tab
        final ViewPager[] pager = new ViewPager[1];
        // The pager exists only after MainActivity has built its home fragment.
        waitFor("the events tab", () -> (pager[0] = main.findViewById(R.id.viewPager)) != null);
        pager[0].setCurrentItem(1);
        final RecyclerView[] list = new RecyclerView[1];
        waitFor("the invited list", () -> {
            // EventInvitedFragment is a child of a fragment in the activity's manager, so both
            // levels are searched on each poll.
            for (Fragment home : main.getSupportFragmentManager().getFragments())
                for (Fragment f : home.getChildFragmentManager().getFragments())
                    if (f instanceof EventInvitedFragment) list[0] = ((EventInvitedFragment) f).recyclerView;
            // Rows must be drawn, since the first one is clicked next.
            return list[0] != null && list[0].getChildCount() > 0;
        });
        list[0].getChildAt(0).findViewById(R.id.rlyout_parent).performClick();

        Event_Buy_Activity a = open(Event_Buy_Activity.class, next(Event_Buy_Activity.class));
        waitText(a, R.id.txt_adds, "Lake Picnic");
        assertEquals("Venue: Lake Park", text(a, R.id.txt_address));
        // Only the month name of the date shows in this field.
        assertEquals("May", text(a, R.id.txt_month_and_date));
        // No tickets were added, so the ticket row is hidden while the guest plus stays visible.
        assertEquals(View.GONE, a.findViewById(R.id.rlyout_ticket_txt).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_plus).getVisibility());
    }

    @Test
    public void acceptWithAGuestThenMaybeThenDecline() throws Exception {
        invitee(newMobile());
        Event_Buy_Activity a = buyScreen();
        // One tap on plus adds one guest before the buy button accepts.
        a.findViewById(R.id.img_plus).performClick();
        a.findViewById(R.id.img_buy).performClick();

        Event_Buy_Activity_contactpage page = open(Event_Buy_Activity_contactpage.class, next(Event_Buy_Activity_contactpage.class));
        waitText(page, R.id.txt_my_answer, "Your answer: Going");
        JSONObject counts = invitees();
        assertEquals(1, counts.getInt("accept"));
        // The invitee plus the one guest make 2 people coming.
        assertEquals("2", counts.getJSONArray("data").getJSONObject(0).getString("no_people_coming"));

        page.findViewById(R.id.btn_maybe).performClick();
        waitText(page, R.id.txt_my_answer, "Your answer: Maybe");
        // Maybe takes the invitee out of the accepted count, from 1 to 0.
        assertEquals(0, invitees().getInt("accept"));
        page.findViewById(R.id.btn_not_going).performClick();
        waitText(page, R.id.txt_my_answer, "Your answer: Not going");
        assertEquals(1, invitees().getInt("reject"));
    }

    /** Ticket_PayActivity reached from Event_Buy_Activity's buy button, its rows shown. */
    private Ticket_PayActivity ticketScreen() throws Exception {
        // With tickets on the event the buy button leads to the ticket screen instead of the
        // answer page.
        buyScreen().findViewById(R.id.img_buy).performClick();
        Ticket_PayActivity t = open(Ticket_PayActivity.class, next(Ticket_PayActivity.class));
        final ListView rows = t.findViewById(R.id.listView_tickets_price_listing);
        waitFor("the ticket types", () -> rows.getAdapter() != null);
        // populateItems makes the list create its row views, which plus reaches through
        // getChildAt.
        shadowOf(rows).populateItems();
        return t;
    }

    /** Taps a row's plus as a finger would: not while it is disabled. */
    private static void plus(Ticket_PayActivity t, int row) {
        View plus = ((ListView) t.findViewById(R.id.listView_tickets_price_listing)).getChildAt(row).findViewById(R.id.img_plus);
        // A plus the screen has made unclickable is left alone, as a real touch would be.
        if (plus.isClickable()) plus.performClick();
    }

    private static void promo(Ticket_PayActivity t, String code) {
        t.findViewById(R.id.btn_promocode).performClick();
        // The promo button opens a dialog, so the latest dialog is that one.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext_promocode)).setText(code);
        d.findViewById(R.id.rly_apply).performClick();
    }

    private static PayActivity pay(Ticket_PayActivity t) throws Exception {
        t.findViewById(R.id.btn_assign).performClick();
        PayActivity p = open(PayActivity.class, next(PayActivity.class));
        p.findViewById(R.id.btn_pay).performClick();
        // The status text fills only once the billing service has answered.
        waitFor("the billing service", () -> !text(p, R.id.txt_pay_status).isEmpty());
        return p;
    }

    @Test
    public void buyTwoTicketsWithEarlyBirdAndPromoCodeButPaymentIsNotMade() throws Exception {
        tickets();
        organiserPage(HowdyUtils.PROMO_WEB(), form("code", "PICNIC10", "percentage", "10"));
        organiserPage(HowdyUtils.DISCOUNT_WEB(), form("days", "30", "percentage", "20"));
        invitee(newMobile());
        Ticket_PayActivity t = ticketScreen();
        waitText(t, R.id.txt_early_bird_discounts, "EarlyBird 20%");
        // Two taps on row 0 pick two VIP seats.
        plus(t, 0);
        plus(t, 0);
        assertEquals("2", text(t, R.id.textView_total_ticket));
        // Worked: 2 × 500 = 1000, less the 20 percent early bird, gives 800.00.
        assertEquals("800.00", text(t, R.id.txt_ticket_totalamount_int));

        // Typed in lower case though set in upper case, the code is still accepted.
        promo(t, "picnic10");
        // The promo's 10 percent is taken from the 1000 gross, 100 off, giving 700.00, not from
        // 800, which would give 720.00.
        waitText(t, R.id.txt_ticket_totalamount_int, "700.00");
        assertEquals("picnic10 10.0%", text(t, R.id.txt_promocode));
        // Fees are read off the screen, and the net total must equal 700 plus them to two places.
        double fees = Double.parseDouble(text(t, R.id.txt_ticket_scst_int));
        assertEquals(String.format("%.2f", 700 + fees), text(t, R.id.txt_ticket_nettotal_int));

        PayActivity p = pay(t);
        // The billing service reports no payment, so no tickets are issued.
        assertEquals("The payment was not made, so no tickets were issued.", text(p, R.id.txt_pay_status));
        JSONObject event = new JSONObject(http("GET", HowdyUtils.Event_View_list_data(token, eventId))).getJSONObject("data");
        assertFalse(event.has("TicketDetails")); // only when the user holds tickets
    }

    @Test
    public void promoCodeTheOrganiserDidNotSetIsRefused() throws Exception {
        tickets();
        invitee(newMobile());
        Ticket_PayActivity t = ticketScreen();
        promo(t, "NOSUCH");
        waitFor("the refusal", () -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast()));
        // The button keeps its default label when the code is refused.
        assertEquals("Promo Code", text(t, R.id.txt_promocode));
    }

    @Test
    public void quantityPastTheSeatsLeftIsRefused() throws Exception {
        tickets();
        invitee(newMobile());
        Ticket_PayActivity t = ticketScreen();
        // Three taps on Regular, which has two seats; the third does nothing.
        for (int i = 0; i < 3; i++) plus(t, 1);
        assertEquals("2", text(t, R.id.textView_total_ticket));

        // Meanwhile the organiser gives one of the two Regular seats away.
        String regular = new JSONObject(http("GET", HowdyUtils.Event_TicketIndex_call(orgToken, eventId))).getJSONArray("data").getJSONObject(1).getString("id");
        // One Regular seat goes to another number offline, leaving 1 while the screen still asks
        // for 2.
        post(HowdyUtils.OfflineTicket(orgToken), FORM, form("event_id", eventId, "invite_mobile", newMobile(), "first_name", "",
                "ticket_detail", "[{\"ticket_id\":\"" + regular + "\",\"ticket_count\":1}]"));
        // The seat check happens at payment, and its status names the seats left.
        assertEquals("Only 1 Regular tickets are left", text(pay(t), R.id.txt_pay_status));
    }

    @Test
    public void plusPastTheSeatsOfARowChangesNothing() throws Exception {
        tickets();
        invitee(newMobile());
        Ticket_PayActivity t = ticketScreen();
        plus(t, 1);
        plus(t, 1);
        ListView rows = t.findViewById(R.id.listView_tickets_price_listing);
        ((BaseAdapter) rows.getAdapter()).notifyDataSetChanged(); // the row is drawn again, its plus enabled
        shadowOf(rows).populateItems();
        // Even with the plus enabled again by the redraw, a third tap leaves the count at 2.
        plus(t, 1);
        assertEquals("2", text(t, R.id.textView_total_ticket));
        // 2 × 100 = 200.00, with no discounts set in this test.
        assertEquals("200.00", text(t, R.id.txt_ticket_totalamount_int));
    }

    @Test
    public void buyerOutsideIndiaPaysAnInrEventInUsd() throws Exception {
        tickets();
        // A +1 202 number with nextId padded to seven digits, e.g. id 42 gives +12020000042, so
        // the buyer is outside India.
        invitee(String.format("+1202%07d", server.store.nextId()));
        Ticket_PayActivity t = ticketScreen();
        // Once the buyer is seen as outside India, the ticket screen stores the INR to USD rate as
        // a string.
        assertEquals(String.valueOf(Attend.INR_USD), CommonUtils.converted_decimal);
        plus(t, 0);
        double inr = Double.parseDouble(text(t, R.id.txt_ticket_nettotal_int));

        t.findViewById(R.id.btn_assign).performClick();
        PayActivity p = open(PayActivity.class, next(PayActivity.class));
        // PayActivity multiplies the INR net total by the rate, rounds to two places and labels it
        // USD.
        assertEquals("NET TOTAL[USD] " + String.format("%.2f", inr * Attend.INR_USD), text(p, R.id.txt_pay_amount));
    }

    @Test
    public void questionsAnsweredOnTheirPageThenAttendanceConfirmed() throws Exception {
        // Both fields are asked; the permission key repeats once per question.
        organiserPage(HowdyUtils.QUESTION_WEB(), "permission=organization&permission=occupation");
        invitee(newMobile());
        Event_Buy_Activity a = buyScreen();
        // The buy screen shows a dialog while it checks the question status, and the test waits
        // for it to close.
        waitFor("the question status", () -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.img_buy).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // With questions unanswered, the buy button asks first instead of accepting.
        assertEquals("Event Related Questions", text(ask, R.id.textView_howdy));
        ask.findViewById(R.id.rly_button_ok).performClick();

        TrackQuestionStatusWebviewActivity q = open(TrackQuestionStatusWebviewActivity.class, next(TrackQuestionStatusWebviewActivity.class));
        WebView web = q.findViewById(R.id.webView_question_status);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(http("GET", page).contains("Organization <input name=\"organization\""));
        // A blank answer is refused with the page's message.
        assertTrue(post(page, FORM, form("organization", "Acme", "occupation", "")).contains("Please answer every question."));
        String reply = post(page, FORM, form("organization", "Acme", "occupation", "Engineer"));
        assertTrue(reply, reply.startsWith("Location: "));
        // substring(10) cuts the 10 characters of "Location: " to leave the redirect target,
        // passed to the client callbacks in the order a WebView calls them.
        shadowOf(web).getWebViewClient().onPageStarted(web, reply.substring(10), null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, reply.substring(10));
        shadowOf(web).getWebViewClient().onLoadResource(web, reply.substring(10));

        // The client answers the redirect by starting the buy screen again.
        a = open(Event_Buy_Activity.class, next(Event_Buy_Activity.class));
        assertNull(shadowOf((Application) context()).getNextStartedActivity()); // the buy screen opens once
        waitText(a, R.id.txt_adds, "Lake Picnic");
        waitFor("the question status", () -> !ShadowDialog.getLatestDialog().isShowing());
        a.findViewById(R.id.img_buy).performClick();
        open(Event_Buy_Activity_contactpage.class, next(Event_Buy_Activity_contactpage.class));
        // With the questions answered, the buy tap records attendance as 1.
        assertEquals("1", invitees().getJSONArray("data").getJSONObject(0).getString("attend"));
    }

    @Test
    public void blockedOrganisersEventsLeaveTheLists() throws Exception {
        invitee(newMobile());
        Event_Buy_Activity a = buyScreen();
        // img_icon_6 asks to block the event's organiser, and the dialog's OK confirms.
        a.findViewById(R.id.img_icon_6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        waitFor("the block", () -> "You will no longer see the events of this user.".equals(
                text(ShadowDialog.getLatestDialog(), R.id.textView_display_msg)));

        // With the only inviting organiser blocked, the invited list answers Error true.
        assertEquals("true", new JSONObject(http("GET", HowdyUtils.Event_invite_to_list_data(token))).getString("Error"));
        // The event id is gone from the invitee's event list too.
        assertFalse(http("GET", HowdyUtils.Event_list_data(token)).contains("\"id\":\"" + eventId + "\""));
    }

    @Test
    public void agendaAndPlace() throws Exception {
        invitee(newMobile());
        buyScreen().findViewById(R.id.img_info).performClick();
        ViewAgenda_Activity agenda = open(ViewAgenda_Activity.class, next(ViewAgenda_Activity.class));
        // The agenda shows the description without its HTML tags.
        waitText(agenda, R.id.txt_event_agenda, "Games at noon");

        // Accepting through the API makes the answer page open as Going.
        http("POST", HowdyUtils.Event_By_attend_accept_call(token, eventId, "1", "1", "x"));
        Event_Buy_Activity_contactpage page = open(Event_Buy_Activity_contactpage.class,
                new Intent().putExtra("event_id", eventId).putExtra("str_title", "Lake Picnic"));
        waitText(page, R.id.txt_my_answer, "Your answer: Going");
        page.findViewById(R.id.rlyout_bottom_map).performClick();
        Event_goto_map_buyActivity map = open(Event_goto_map_buyActivity.class, next(Event_goto_map_buyActivity.class));
        // The map screen shows the description and address on two lines.
        waitText(map, R.id.txt_event_address, "Lake Park\nBengaluru, India");
        map.findViewById(R.id.rlyout_bottom_agenda).performClick();
        Event_buy_ViewAgenda_Activity buyAgenda = open(Event_buy_ViewAgenda_Activity.class, next(Event_buy_ViewAgenda_Activity.class));
        // The agenda reached from the map screen shows the same text.
        waitText(buyAgenda, R.id.txt_event_agenda, "Games at noon");
    }
}
