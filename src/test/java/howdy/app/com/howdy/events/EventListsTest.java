/*
 * Drives the Events tab's Explore and Invited lists with Robolectric against the live API. Each
 * test first builds its data through the API as an organiser (events, invitations, free tickets, a
 * group), then logs in as another number and opens the tab with eventsTab. Rows are read by
 * binding them through the adapter with row. eventsPage waits until a list has rows or shows its
 * empty state before any assertion runs. scrollToEnd lays the list out tall and fires the idle
 * scroll callback that loads the next page. The fields events and invited are set by
 * openTheOnlyInvitation and read afterwards by the test that called it.
 */
package howdy.app.com.howdy.events;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.ClassSearch;
import howdy.app.com.howdy.activity.EventSearch;
import howdy.app.com.howdy.activity.Event_Buy_Activity;
import howdy.app.com.howdy.activity.Event_Buy_Activity_contactpage;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.SingleEvent_EditActivity;
import howdy.app.com.howdy.fragments.EventExploreFragment;
import howdy.app.com.howdy.fragments.EventInvitedFragment;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The events to explore and I am invited to, opening, reporting, my tickets, search. */
public class EventListsTest extends EventsTestBase {

    /**
     * The date_time given to every event the tests create; with all events at one time, the orders
     * the tests expect are newest-created first.
     */
    private static final String DATE = "2030-03-05 19:30";

    /** The Events tab's page of this kind once it has rows (or its empty state). */
    private static <T extends android.support.v4.app.Fragment> T eventsPage(MainActivity events, Class<T> type) throws Exception {
        // Polls until the fragment is attached and either its adapter holds a row or its
        // empty-state layout is visible; page is looked up again on each poll because the fragment
        // may not exist yet when polling starts.
        waitFor("the events page", () -> page(events, type) != null && (rows(page(events, type)).getAdapter().getItemCount() > 0
                || page(events, type).getView().findViewById(R.id.rly_default_create_txt).getVisibility() == View.VISIBLE));
        return page(events, type);
    }

    private static RecyclerView rows(android.support.v4.app.Fragment page) {
        // Both fragment types expose a public recyclerView field; any other Fragment passed here
        // fails the cast with ClassCastException.
        return page instanceof EventExploreFragment ? ((EventExploreFragment) page).recyclerView : ((EventInvitedFragment) page).recyclerView;
    }

    /**
     * Binds positions 0 to count-1 through the adapter rather than reading on-screen views, so it
     * reaches rows beyond the visible area; count must not exceed the adapter's getItemCount().
     */
    private static List<String> titles(RecyclerView rv, int count) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) titles.add(text(row(rv, i).findViewById(R.id.txt_name)));
        return titles;
    }

    /** The titles of the rows the list has on screen (as laid out for drawing). */
    private static List<String> shown(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        // Unlike titles, this reads only the child views the RecyclerView has laid out, so it
        // reflects what the last layout actually drew.
        for (int i = 0; i < rv.getChildCount(); i++) titles.add(text(rv.getChildAt(i).findViewById(R.id.txt_name)));
        return titles;
    }

    /** Scrolls the list to its end, as the user does (the last rows show, then the scroll stops). */
    private static void scrollToEnd(RecyclerView rv) {
        // An exact 480 by 40000 px measure and layout creates child views for the loaded rows, so
        // the last row is on screen.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 40000);
        // RecyclerView keeps its listeners in the private mScrollListeners list, read here by
        // reflection. Each listener gets an IDLE state change directly, as at the end of a real
        // scroll, and that change is what loads the next page in the tests below.
        for (RecyclerView.OnScrollListener l : ReflectionHelpers.<List<RecyclerView.OnScrollListener>>getField(rv, "mScrollListeners"))
            l.onScrollStateChanged(rv, RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void explorePagesBy15AndRefreshes() throws Exception {
        String organiser = loginUser(newMobile()), mobile = newMobile();
        List<String> newest = new ArrayList<>();
        // 31 events give Explore two full pages of 15 and a last page of 1: 15 + 15 + 1 = 31.
        for (int i = 1; i <= 31; i++) {
            String id = createEvent(organiser, "Meetup " + i, "date_time", DATE);
            if (i <= 16) invite(organiser, id, mobile); // Invited: a page of 15 and a last page of 1
            // Inserted at the front, so newest ends as Meetup 31 down to Meetup 1.
            newest.add(0, "Meetup " + i);
        }
        loginAndStoreSession(mobile);
        MainActivity events = eventsTab();
        EventExploreFragment explore = eventsPage(events, EventExploreFragment.class);
        RecyclerView rv = explore.recyclerView;
        // Before any scroll, only the first page of 15 is loaded.
        assertEquals(15, rv.getAdapter().getItemCount());
        // Page 1 takes the count past 15 (to 30) and page 2 past 30 (to 31); shown is an
        // effectively final copy so the lambda can read it.
        for (int page = 1; page <= 2; page++) {
            scrollToEnd(rv);
            int shown = 15 * page;
            waitFor("page " + page, () -> rv.getAdapter().getItemCount() > shown);
        }
        assertEquals(newest, titles(rv, 31));

        createEvent(organiser, "Fresh meetup", "date_time", DATE);
        pullToRefresh(explore);
        waitFor("the refreshed list", () -> "Fresh meetup".equals(text(row(rv, 0).findViewById(R.id.txt_name))));
        // A refresh replaces the 31 rows with a fresh first page of 15 instead of adding to them.
        assertEquals(15, rv.getAdapter().getItemCount());
        scrollToEnd(rv); // the last page was reached before the refresh: paging starts over
        waitFor("page 1 after the refresh", () -> rv.getAdapter().getItemCount() == 30);
        // 32 events now exist, so the expected 30 rows are Fresh meetup followed by the 29 newest
        // of the original 31 (Meetup 31 down to Meetup 3).
        List<String> refreshed = new ArrayList<>(newest.subList(0, 29));
        refreshed.add(0, "Fresh meetup");
        assertEquals(refreshed, titles(rv, 30));
        scrollToEnd(rv); // page 2 is on its way when the list is refreshed: its rows are not added
        pullToRefresh(explore);
        // The fragment's request queue keeps its in-flight requests in a private set, read here by
        // reflection. Waiting for that set to empty ensures both the page-2 reply and the refresh
        // reply have arrived before the check.
        Set<?> sent = ReflectionHelpers.getField(ReflectionHelpers.getField(explore, "requestQueue"), "mCurrentRequests");
        waitFor("both replies", sent::isEmpty);
        // Only the refreshed first page remains, so the late page-2 reply added none of its rows.
        assertEquals(refreshed.subList(0, 15), titles(rv, rv.getAdapter().getItemCount()));

        // Only i <= 16 were invited, so Invited holds 16 events: a page of 15, then a last page of
        // 1.
        EventInvitedFragment invitedPage = eventsPage(events, EventInvitedFragment.class);
        RecyclerView invited = invitedPage.recyclerView;
        assertEquals(15, invited.getAdapter().getItemCount());
        scrollToEnd(invited);
        waitFor("the invitations' last page", () -> invited.getAdapter().getItemCount() == 16);
        pullToRefresh(invitedPage);
        waitFor("the refreshed invitations", () -> invited.getAdapter().getItemCount() == 15);
        scrollToEnd(invited);
        waitFor("the invitations' page 1 after the refresh", () -> invited.getAdapter().getItemCount() == 16);
        // The 16 invited events are Meetup 16 down to Meetup 1, which are indexes 15 to 30 of
        // newest.
        assertEquals(newest.subList(15, 31), titles(invited, 16));

        comeBack(events); // as from an event's page: the first page again, and paging starts over
        // Coming back reloads the first page, so the count drops from 16 to 15.
        waitFor("the invitations' first page on coming back", () -> invited.getAdapter().getItemCount() == 15);
        scrollToEnd(invited);
        waitFor("the invitations' page 1 on coming back", () -> invited.getAdapter().getItemCount() == 16);
    }

    @Test
    public void anInvitationReachesTheInviteesListsAndOpensByItsAnswer() throws Exception {
        String organiserMobile = newMobile(), organiser = loginUser(organiserMobile), mobile = newMobile();
        createEvent(organiser, "Open air concert", "date_time", DATE);
        // Only this event gets event_type_id 2 and an invitation; Invited is expected to list it
        // alone, while Explore lists both, newest first.
        String id = createEvent(organiser, "Private dinner", "date_time", DATE, "event_type_id", "2");
        invite(organiser, id, mobile);
        loginAndStoreSession(mobile);
        MainActivity events = eventsTab();
        RecyclerView invited = eventsPage(events, EventInvitedFragment.class).recyclerView;
        assertEquals("[Private dinner]", titles(invited, invited.getAdapter().getItemCount()).toString());
        assertEquals("[Private dinner, Open air concert]", titles(eventsPage(events, EventExploreFragment.class).recyclerView, 2).toString());

        row(invited, 0).findViewById(R.id.rlyout_parent).performClick(); // invited, not answered
        // An unanswered invitation opens Event_Buy_Activity, with the event's id and title as the
        // event_id and str_title extras.
        Intent open = shadowOf(events).getNextStartedActivity();
        assertEquals(Event_Buy_Activity.class.getName() + " " + id + " Private dinner", open.getComponent().getClassName() + " "
                + open.getStringExtra("event_id") + " " + open.getStringExtra("str_title"));

        giveFreeTicket(organiser, id, mobile); // now coming, with a ticket
        // A fresh tab, so the lists are fetched again now that the ticket exists.
        MainActivity again = eventsTab();
        RecyclerView rows = eventsPage(again, EventInvitedFragment.class).recyclerView;
        row(rows, 0).findViewById(R.id.rlyout_parent).performClick();
        // Holding a ticket switches the tap target to Event_Buy_Activity_contactpage.
        assertEquals(Event_Buy_Activity_contactpage.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        RecyclerView explore = eventsPage(again, EventExploreFragment.class).recyclerView;
        row(explore, 1).findViewById(R.id.rlyout_parent).performClick(); // the public event: not invited
        assertEquals(Event_Buy_Activity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Back as the organiser, a tap on their own event opens the editor; it also sets the
        // static CommonUtils.event_id to the same id.
        loginAndStoreSession(organiserMobile);
        MainActivity own = eventsTab();
        RecyclerView mine = eventsPage(own, EventExploreFragment.class).recyclerView;
        row(mine, 0).findViewById(R.id.rlyout_parent).performClick();
        Intent edit = shadowOf(own).getNextStartedActivity();
        assertEquals(SingleEvent_EditActivity.class.getName() + " " + id + " " + id, edit.getComponent().getClassName() + " "
                + edit.getStringExtra("event_id") + " " + CommonUtils.event_id);
    }

    /**
     * Set by openTheOnlyInvitation and read afterwards by the calling test, so they only hold
     * values from the latest call of that helper.
     */
    private MainActivity events;
    private RecyclerView invited;

    /** A new invitee to the organiser's private event taps it in their invited list: the event's page, once loaded. */
    private Event_Buy_Activity openTheOnlyInvitation(String title) throws Exception {
        String organiser = loginUser(newMobile()), mobile = newMobile();
        invite(organiser, createEvent(organiser, title, "date_time", DATE, "event_type_id", "2"), mobile);
        loginAndStoreSession(mobile);
        events = eventsTab();
        invited = eventsPage(events, EventInvitedFragment.class).recyclerView;
        row(invited, 0).findViewById(R.id.rlyout_parent).performClick();
        // next builds the started screen from its intent; the wait then holds until the loaded
        // title shows in txt_adds.
        Event_Buy_Activity page = next(events);
        waitFor("the event", () -> title.equals(text(page.findViewById(R.id.txt_adds))));
        return page;
    }

    @Test
    public void anInviteeWhoAnsweredNotGoingOpensTheirAnswer() throws Exception {
        openTheOnlyInvitation("Board games").findViewById(R.id.img_close).performClick(); // not going
        // The answer is confirmed by a dialog that must be dismissed with OK. The expected text,
        // trailing space included, must match exactly.
        ok("Events updated successfully ");

        comeBack(events);
        // After reload, the row's second icon uses the cancel_btn drawable; Robolectric's shadow
        // gives the resource id the background was created from.
        waitFor("the answer on the row", () -> shadowOf(row(invited, 0).findViewById(R.id.img_icon_2).getBackground())
                .getCreatedFromResId() == R.drawable.cancel_btn);
        row(invited, 0).findViewById(R.id.rlyout_parent).performClick();
        // An answered invitation opens Event_Buy_Activity_contactpage, even when the answer is not
        // going, the same screen a held ticket leads to.
        assertEquals(Event_Buy_Activity_contactpage.class.getName(), shadowOf(events).getNextStartedActivity().getComponent().getClassName());
    }

    /** The organiser gives the number a free ticket of a new ticket type (manage area's OfflineTicket). */
    private static void giveFreeTicket(String organiser, String eventId, String mobile) throws Exception {
        // Adds a single ticket type priced 0 with 10 available, in INR, sent as a raw JSON body.
        send(HowdyUtils.Event_Ticket_add(organiser, eventId), "application/json", "{\"ticket\":[{\"type\":\"Guest\",\"price\":\"0\",\"ticket\":\"10\"}],\"currency_type\":\"INR\"}");
        // Takes the id of the first entry in the event's ticket index, which for these freshly
        // made events is the type just added.
        String type = new JSONObject(http("GET", HowdyUtils.Event_ticket_index_view(organiser, eventId))).getJSONArray("data").getJSONObject(0).getString("id");
        // Issues one ticket of that type to the mobile; ticket_detail is a JSON array passed as a
        // single form field.
        post(HowdyUtils.OfflineTicket(organiser), "event_id", eventId, "invite_mobile", mobile, "first_name", "Guest",
                "ticket_detail", "[{\"ticket_id\":\"" + type + "\",\"ticket_count\":\"1\"}]");
    }

    @Test
    public void myTicketsForAnEventShowTheirCodes() throws Exception {
        String organiser = loginUser(newMobile()), mobile = newMobile();
        String id = createEvent(organiser, "Quiz night", "date_time", DATE, "event_type_id", "2");
        giveFreeTicket(organiser, id, mobile);
        loginAndStoreSession(mobile);
        RecyclerView explore = eventsPage(eventsTab(), EventExploreFragment.class).recyclerView;
        View quiz = row(explore, 0);
        // The fourth icon shows on the row once the user holds a ticket; a tap opens a dialog that
        // lists the tickets.
        assertEquals(View.VISIBLE, quiz.findViewById(R.id.img_icon_4).getVisibility());
        quiz.findViewById(R.id.img_icon_4).performClick();
        ListView tickets = ShadowDialog.getLatestDialog().findViewById(R.id.listview_tickets_details);
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.txt_noticket).getVisibility()); // no "No tickets"
        // Reads the first ticket row by asking the adapter for its view rather than depending on
        // the ListView's layout.
        View ticket = tickets.getAdapter().getView(0, null, tickets);
        // The expected id and code come from the server's view of the event as the invitee, using
        // the token loginUser returns for that number.
        JSONObject held = new JSONObject(http("GET", HowdyUtils.Event_View_list_data(loginUser(mobile), id))).getJSONObject("data")
                .getJSONArray("TicketDetails").getJSONObject(0);
        assertEquals(1, tickets.getAdapter().getCount());
        // textView_id must hold ticket_id and textView_name must hold ticket_otp; both sit in one
        // string, so a failure shows both values.
        assertEquals(held.getString("ticket_id") + " " + held.getString("ticket_otp"),
                text(ticket.findViewById(R.id.textView_id)) + " " + text(ticket.findViewById(R.id.textView_name)));
    }

    @Test
    public void reportingAnEventIsRecordedOnce() throws Exception {
        String organiser = loginUser(newMobile()), mobile = newMobile();
        invite(organiser, createEvent(organiser, "Loud party", "date_time", DATE, "event_type_id", "2"), mobile);
        loginAndStoreSession(mobile);
        RecyclerView invited = eventsPage(eventsTab(), EventInvitedFragment.class).recyclerView;
        // Reports twice through the same confirm dialog: only the first report gets the thank-you
        // dialog, and the second ends in the toast waited for below.
        for (int i = 0; i < 2; i++) {
            row(invited, 0).findViewById(R.id.img_icon_5).performClick();
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals("Do you find this event or its content offensive?", text(confirm.findViewById(R.id.textView_display_msg)));
            confirm.findViewById(R.id.rly_button_ok).performClick();
            if (i == 0) ok("Thank you. We will review this event.");
        }
        waitFor("the refusal", () -> "You have already reported this event".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void blockingTheOrganiserEmptiesTheInvitedListOnComingBack() throws Exception {
        // img_icon_6 asks to block the organiser, and OK confirms; the block message then appears
        // in the same dialog text view, which is why the wait checks for it.
        openTheOnlyInvitation("Quiz night").findViewById(R.id.img_icon_6).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        waitFor("the block", () -> ShadowDialog.getLatestDialog().findViewById(R.id.textView_display_msg) != null);
        assertEquals("You will no longer see the events of this user.", text(ShadowDialog.getLatestDialog().findViewById(R.id.textView_display_msg)));

        comeBack(events);
        // Coming back reloads the invited list; with the organiser blocked, their only event is
        // gone.
        waitFor("the emptied list", () -> invited.getAdapter().getItemCount() == 0);
    }

    @Test
    public void anEmptyInvitedListShowsItsCreateLink() throws Exception {
        // A new number with no invitations, so eventsPage returns on the empty state rather than
        // on rows.
        loginAndStoreSession(newMobile());
        EventInvitedFragment invited = eventsPage(eventsTab(), EventInvitedFragment.class);
        assertEquals(0, invited.recyclerView.getAdapter().getItemCount());
        assertEquals("Create a Free or Paid events", text(invited.getView().findViewById(R.id.txt_create_event)));
    }

    @Test
    public void searchByKeywordAndByCategoryNearAPlace() throws Exception {
        String organiser = loginUser(newMobile());
        // Both events are in category 8 but have far-apart coordinates; only the first is expected
        // near the place picked below.
        createEvent(organiser, "Kayak tour", "date_time", DATE, "category_id", "8", "latitude", "40.7812", "longitude", "-73.9665");
        createEvent(organiser, "Harbour kayak race", "date_time", DATE, "category_id", "8", "latitude", "-33.85", "longitude", "151.21");
        loginAndStoreSession(newMobile());
        MainActivity events = eventsTab();
        events.findViewById(R.id.searchIcon).performClick();
        EventSearch search = next(events);
        type(search, R.id.search_edit, "kayak");
        search.findViewById(R.id.search_btn_key).performClick();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        waitFor("the results", () -> results.getAdapter().getItemCount() == 2);
        // The lowercase keyword matches both titles, and Harbour kayak race, the newer one, comes
        // first.
        assertEquals("[Harbour kayak race, Kayak tour]", titles(results, 2).toString());

        AutoCompleteTextView place = search.findViewById(R.id.location_addressatv);
        place.requestFocus();
        place.setText("central park");
        // Suggestions arrive asynchronously, hence the wait. The first one is set with filtering
        // off, so setting it does not start another lookup.
        waitFor("the place suggestions", () -> place.getAdapter().getCount() > 0);
        place.setText((String) place.getAdapter().getItem(0), false);
        GridView categories = search.findViewById(R.id.gridView_category);
        // The category grid fills asynchronously with 8 entries; position 7, the last, is
        // Outdoors.
        waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() == 8);
        View outdoors = categories.getAdapter().getView(7, null, categories);
        assertEquals("Outdoors", text(outdoors.findViewById(R.id.category_name)));
        ((CheckBox) outdoors.findViewById(R.id.checkBox)).setChecked(true);
        // A new search: its own results only, not added to the keyword's (which also held Kayak tour).
        waitFor("the results near the place", () -> results.getAdapter().getItemCount() == 1 && "[Kayak tour]".equals(shown(results).toString()));
        // The adapter holds only that one row, while shown above confirmed it is also what was
        // drawn.
        assertEquals("[Kayak tour]", titles(results, 1).toString());
    }

    @Test
    public void classSearchFindsOneClassOrSaysNone() throws Exception {
        String token = loginAndStoreSession(newMobile());
        // A group_type 3 group, posted with the token that loginAndStoreSession returned for the
        // searching user.
        post(HowdyUtils.Add_groups(token), "title", "Salsa for beginners", "group_type", "3", "description", "Tuesdays");
        MainActivity events = eventsTab();
        events.findViewById(R.id.rlyout_bottom_classes).performClick();
        events.findViewById(R.id.searchIcon).performClick();
        ClassSearch search = next(events);
        type(search, R.id.search_edtxt, "salsa");
        search.findViewById(R.id.search_btn).performClick();
        // The single-result panel becomes visible when a class is found.
        waitFor("the class", () -> search.findViewById(R.id.search_event_details).getVisibility() == View.VISIBLE);
        assertEquals("Salsa for beginners", text(search.findViewById(R.id.txt_name)));

        type(search, R.id.search_edtxt, "tango");
        search.findViewById(R.id.search_btn).performClick();
        waitFor("the answer", () -> search.findViewById(R.id.search_event_details).getVisibility() == View.GONE);
        // When nothing is found, the panel hides and a dialog quotes the search term.
        assertEquals("No event or class found for \"tango\"", text(ShadowDialog.getLatestDialog().findViewById(R.id.textView_display_msg)));
    }
}
