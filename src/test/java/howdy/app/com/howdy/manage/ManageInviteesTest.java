/*
 * Robolectric tests for an event's invitee screens. Invitees and ticket holders are set up over
 * HTTP with invite() and giveTickets(). The event page is then reached from the hub or built with
 * contactPage(), and the list, its three counters and the server's records are checked. rows() and
 * row() read the contacts ListView through its adapter, so they count and read every loaded row
 * whether or not it is on screen. Paging is driven by calling the list's scroll listener directly,
 * and token and eventId tie each invite to the organiser and the event.
 */
package howdy.app.com.howdy.manage;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.Edit_GoTo_Event;
import howdy.app.com.howdy.activity.Event_goto_map_Activity;
import howdy.app.com.howdy.activity.GoTo_Event_contact;
import howdy.app.com.howdy.activity.GoTo_Event_contactpick;
import howdy.app.com.howdy.activity.GroupMembersList;
import howdy.app.com.howdy.activity.SingleEvent_EditActivity;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The event page's invitees (by status, counts, pages), inviting a number, removing an invitee, my tickets. */
public class ManageInviteesTest extends ManageTestBase {

    /**
     * The number is URL-encoded because it goes into the query string, and it is returned so a
     * loop can keep the last one invited.
     */
    private String invite(String mobile) throws Exception {
        http("POST", HowdyUtils.Event_Invite(token) + "&username=" + URLEncoder.encode(mobile, "UTF-8") + "&event_id=" + eventId);
        return mobile;
    }

    /**
     * Returns 0 while no adapter is set, so a wait can call this before the list has loaded.
     */
    private static int rows(android.app.Activity a) {
        ListView list = (ListView) a.findViewById(R.id.listview_contacts);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    /**
     * A null convertView makes the adapter bind a new row for the position, and one text view's
     * text is read from it.
     */
    private static String row(android.app.Activity a, int position, int view) {
        ListView list = (ListView) a.findViewById(R.id.listview_contacts);
        return ((android.widget.TextView) list.getAdapter().getView(position, null, list).findViewById(view)).getText().toString();
    }

    /** The event page with the given extras, as the screens of the app open it. */
    private GoTo_Event_contact contactPage(String viewId) {
        // The screen receives event_id and event_title, View_id taken from the argument, and
        // show_id always "0".
        return Robolectric.buildActivity(GoTo_Event_contact.class, new Intent().putExtra("event_id", eventId)
                .putExtra("event_title", "Harbour Gala").putExtra("View_id", viewId).putExtra("show_id", "0")).setup().get();
    }

    /**
     * Eleven invites and one ticket holder make 12 invitees: the first page shows 10, and a scroll
     * loads the other 2. The last number invited is at row 10 with count "?", and the holder of 2
     * VIP tickets is at row 11. Removing row 10 brings the counter to 11 and reloads the first
     * page, after which a scroll gives 11 rows with the holder at row 10. The removed number's own
     * invite list then answers with Error "true".
     */
    @Test
    public void eventPageListsInviteesByStatusPageByPageAndRemovesOne() throws Exception {
        String removed = null;
        // removed ends as the eleventh number invited, which the list shows at position 10.
        for (int i = 0; i < 11; i++) removed = invite(newMobile());
        giveTickets(newMobile(), "VIP", 2);
        SingleEvent_EditActivity hub = hub();
        hub.findViewById(R.id.llyout_goto_event).performClick();
        final Edit_GoTo_Event page = next(hub, Edit_GoTo_Event.class);
        waitFor("the invitees", () -> rows(page) == 10);
        assertEquals("12", text(page, R.id.txt_inside_contact_black));
        assertEquals("1", text(page, R.id.txt_inside_contact_green));
        assertEquals("0", text(page, R.id.txt_inside_contact_red));
        ListView list = (ListView) page.findViewById(R.id.listview_contacts);
        // First visible 5 plus 5 visible equals a total of 10, so the last loaded row counts as on
        // screen, which is the case that asks for the next page.
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        waitFor("the second page", () -> rows(page) == 12);
        // An invitee without tickets shows "?", and the VIP holder shows their 2 tickets.
        assertEquals("?", row(page, 10, R.id.img_count));
        assertEquals("2", row(page, 11, R.id.img_count));

        page.findViewById(R.id.rlyout_contact_green).performClick();
        waitFor("those coming", () -> rows(page) == 1);
        // Going back to all invitees shows only the first page again, so a scroll is needed to see
        // rows 10 and 11.
        page.findViewById(R.id.rlyout_contact_black).performClick();
        waitFor("all invitees", () -> rows(page) == 10);
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        waitFor("the second page", () -> rows(page) == 12);
        // Numbers are shown as eight asterisks followed by their last five digits.
        assertEquals("********" + removed.substring(removed.length() - 5), row(page, 10, R.id.contact_number));
        list.getAdapter().getView(10, null, list).findViewById(R.id.rly_remove).performClick();
        assertEquals("Are you sure want to remove", message());
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        waitFor("the removal", () -> "Event invite deleted".equals(ShadowToast.getTextOfLatestToast())
                && text(page, R.id.txt_inside_contact_black).equals("11"));
        // After a removal the list reloads from its first page, so the remaining row needs another
        // scroll.
        waitFor("the reloaded first page", () -> rows(page) == 10 && text(page, R.id.txt_inside_contact_red).equals("0"));
        assertEquals("1", text(page, R.id.txt_inside_contact_green));
        shadowOf(list).getOnScrollListener().onScroll(list, 5, 5, 10);
        waitFor("the second page", () -> rows(page) == 11);
        assertEquals("2", row(page, 10, R.id.img_count));
        assertEquals("true", new JSONObject(http("GET", HowdyUtils.Event_invite_to_list_data(loginUser(removed)))).getString("Error"));
    }

    /**
     * A phone contact is added and contacts permission is granted. The plus button opens the
     * picker, and tapping its first row invites that number and starts a new event page listing it
     * with the masked number and a counter of 1. The invitee's own list then holds Harbour Gala.
     */
    @Test
    public void numberPickedFromContactsIsInvitedAndFindsTheEvent() throws Exception {
        String mobile = newMobile();
        contact("Arjun Rao", mobile);
        shadowOf((android.app.Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS);
        GoTo_Event_contact page = contactPage("0");
        settled();
        page.findViewById(R.id.btn_rly_contact_plus).performClick();
        GoTo_Event_contactpick pick = next(page, GoTo_Event_contactpick.class);
        ListView contacts = (ListView) pick.findViewById(R.id.contacts_list);
        // performItemClick with a freshly bound row, position 0 and id 0 runs the list's
        // item-click listener as a tap on that row would.
        contacts.performItemClick(contacts.getAdapter().getView(0, null, contacts), 0, 0);
        final GoTo_Event_contact invited = next(pick, GoTo_Event_contact.class);
        waitFor("the invitee", () -> rows(invited) == 1);
        assertEquals("********" + mobile.substring(mobile.length() - 5), row(invited, 0, R.id.contact_number));
        assertEquals("1", text(invited, R.id.txt_inside_contact_black));

        JSONObject list = new JSONObject(http("GET", HowdyUtils.Event_invite_to_list_data(loginUser(mobile))));
        assertEquals("Harbour Gala", list.getJSONArray("data").getJSONObject(0).getString("title"));
    }

    /**
     * A user holding 2 Regular tickets opens the event page; the ticket button shows a dialog
     * whose list has 2 rows.
     */
    @Test
    public void ticketHolderSeesTheirTicketsOnTheEventPage() throws Exception {
        String mobile = newMobile();
        giveTickets(mobile, "Regular", 2);
        loginAndStoreSession(mobile);
        GoTo_Event_contact page = contactPage("0");
        settled();
        page.findViewById(R.id.rlyout_bottom_ticket).performClick();
        waitFor("the tickets", () -> ShadowDialog.getLatestDialog().findViewById(R.id.listview_tickets_details) != null);

        Dialog tickets = ShadowDialog.getLatestDialog();
        assertEquals(2, ((ListView) tickets.findViewById(R.id.listview_tickets_details)).getAdapter().getCount());
    }

    /**
     * BASE_URL is pointed at a port that refuses connections before the event page opens, so the
     * page cannot load. The test passes as long as the tap on tickets throws nothing.
     */
    @Test
    public void ticketButtonTappedWhenTheEventFailedToLoadDoesNothing() throws Exception {
        SingleEvent_EditActivity hub = hub();
        HowdyUtils.BASE_URL = "http://localhost:1/api/"; // the phone goes offline
        hub.findViewById(R.id.llyout_goto_event).performClick();
        Edit_GoTo_Event page = next(hub, Edit_GoTo_Event.class);
        settled();
        page.findViewById(R.id.rlyout_bottom_ticket).performClick(); // no crash
    }

    /**
     * Two invited numbers and two holders of one VIP ticket each are set up, then the members list
     * is reached through the event and map screens. The black and green tabs each show 2 rows.
     * Removing one of those coming leaves 1 row, and the counters read 3, 1 and 0.
     */
    @Test
    public void membersListShowsInviteesByStatusTab() throws Exception {
        invite(newMobile());
        invite(newMobile());
        giveTickets(newMobile(), "VIP", 1);
        giveTickets(newMobile(), "VIP", 1);
        SingleEvent_EditActivity hub = hub();
        hub.findViewById(R.id.llyout_goto_event).performClick();
        Edit_GoTo_Event page = next(hub, Edit_GoTo_Event.class);
        page.findViewById(R.id.rlyout_bottom_map).performClick();
        Event_goto_map_Activity map = next(page, Event_goto_map_Activity.class);
        map.findViewById(R.id.rlyout_bottom_contacts).performClick();
        final GroupMembersList members = next(map, GroupMembersList.class);
        settled();
        members.findViewById(R.id.rlyout_contact_black).performClick();
        waitFor("those invited", () -> rows(members) == 2);
        members.findViewById(R.id.rlyout_contact_green).performClick();
        waitFor("those coming", () -> rows(members) == 2);

        // Removing one of those coming: the counters show the server's new totals.
        ListView list = (ListView) members.findViewById(R.id.listview_contacts);
        // The first green row is bound afresh and its remove button tapped; the confirm dialog's
        // ok runs the removal.
        list.getAdapter().getView(0, null, list).findViewById(R.id.rly_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
        waitFor("the removal", () -> rows(members) == 1 && "1".equals(text(members, R.id.txt_inside_contact_green)));
        assertEquals("3", text(members, R.id.txt_inside_contact_black));
        assertEquals("0", text(members, R.id.txt_inside_contact_red));
    }
}
