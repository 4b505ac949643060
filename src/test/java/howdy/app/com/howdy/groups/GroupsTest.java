/*
 * Robolectric tests that drive the app's group and class screens against `server`: each test first
 * sets up users, groups, posts, joins or promo codes over HTTP, then opens a home tab or builds an
 * activity and checks its views, toasts, dialogs and the intents it starts. The server-side setup
 * always comes before the screen is opened, because the screens read their data as they load.
 * Checks that hang on a network answer go through waitFor with a predicate rather than a direct
 * assert. The open, plans and promo helpers are chained: open builds a group's page, plans taps
 * its Buy button to reach the paid plans, and promo applies a code there through the latest
 * dialog.
 */
package howdy.app.com.howdy.groups;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.AddGroupEventActivity;
import howdy.app.com.howdy.activity.EditGroupEventActivity;
import howdy.app.com.howdy.activity.FeedAddEdit;
import howdy.app.com.howdy.activity.GroupMemberList;
import howdy.app.com.howdy.activity.GroupTicket_PayActivity;
import howdy.app.com.howdy.activity.Group_Details_View;
import howdy.app.com.howdy.activity.Group_PayActivity;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.PaymentWebview;
import howdy.app.com.howdy.live_video.liveVideoBroadcaster.LiveVideoBroadcasterActivity;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group and class lists, a group's page, joining, leaving, buying a membership. */
public class GroupsTest extends GroupsBase {

    /** Scrolls a list to its end and lets it settle, as a user's fling does. */
    private static void scrollToEnd(RecyclerView list) {
        // Targets the last adapter position, so a list of n items scrolls to n - 1; the adapter
        // must already be set, and an empty list would ask for position -1.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The scroll is posted to the main looper, so idling it for two seconds of its clock runs
        // the scroll and anything it triggers, such as loading the next page, before the caller's
        // next check.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Twenty-one groups give a first page of 20 rows, and scrolling to the end brings in the 21st.
     * The same 20-then-21 pattern is checked after coming back and after a pull-to-refresh, so
     * each reload must start from the first page again instead of appending to the rows already
     * shown.
     */
    @Test
    public void adminPageShowsTwentyGroupsAPageAndTheirDetails() throws Exception {
        String token = loginAndStoreSession(newMobile());
        // The groups are created in order 1 to 21, so Group 21 at position 0 below shows the
        // newest comes first.
        for (int i = 1; i <= 21; i++) apiGroup(token, "Group " + i, 1, "3");
        MainActivity main = home(R.id.rlyout_bottom_group, 2);
        RecyclerView list = list(page(main));
        waitFor("20 rows", () -> list.getAdapter().getItemCount() == 20);
        // Position 0 must be laid out at this point, or findViewHolderForAdapterPosition returns
        // null and the chained call throws.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Group 21", ((android.widget.TextView) first.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Age :1- 100", ((android.widget.TextView) first.findViewById(R.id.txt_address)).getText().toString());
        assertEquals("Sports", ((android.widget.TextView) first.findViewById(R.id.img_icon_5)).getText().toString());
        scrollToEnd(list);
        waitFor("the next page", () -> list.getAdapter().getItemCount() == 21);

        comeBack(main); // as from a group's page: the first page again, and paging starts over
        waitFor("the first page on coming back", () -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        waitFor("the next page on coming back", () -> list.getAdapter().getItemCount() == 21);
        // A refresh has to fall back to the 20-row first page rather than add more rows to the 21
        // already loaded.
        pullToRefresh(page(main));
        waitFor("the refreshed first page", () -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        waitFor("the next page after the refresh", () -> list.getAdapter().getItemCount() == 21);
    }

    /**
     * Another user's class is expected under tab 0 of the classes home. Once this user joins it
     * over HTTP, it appears under tab 1, and tapping its row starts Group_Details_View with the
     * group's id as event_id.
     */
    @Test
    public void classesOfOthersUnderExploreAndJoinedOnesUnderInvited() throws Exception {
        String other = loginUser(newMobile());
        String id = apiGroup(other, "Pottery " + server.store.nextId(), 3, "1");
        // The title is read back from the server rather than reused from the create call, so the
        // list is compared with the form the server returns.
        String title = new JSONObject(http("GET", HowdyUtils.Group_View_list_data(other, id))).getJSONObject("data").getString("title");
        String token = loginAndStoreSession(newMobile());
        Fragment explore = page(home(R.id.rlyout_bottom_classes, 0));
        assertTrue(titles(list(explore), 1).contains(title));

        // Joining goes through the API, not the screen, so only the listing under tab 1 is being
        // tested here.
        http("POST", HowdyUtils.public_group_join(token) + query("group_contact_id", id));
        Fragment invitedPage = page(home(R.id.rlyout_bottom_classes, 1));
        RecyclerView invited = list(invitedPage);
        assertEquals(title, titles(invited, 1));
        invited.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlyout_parent).performClick();
        assertEquals(id, nextIntent(invitedPage.getActivity(), Group_Details_View.class).getStringExtra("event_id"));
    }

    /**
     * A new user with no classes sees the empty-state view on tab 1. Tapping create opens a
     * dialog, and its negative button leads to AddGroupEventActivity with free_group "paid group",
     * crated_msg "class_list" and group 0.
     */
    @Test
    public void anEmptyPageOffersToCreateAFreeOrPaidOne() throws Exception {
        loginAndStoreSession(newMobile());
        Fragment invited = page(home(R.id.rlyout_bottom_classes, 1));
        View empty = invited.getView().findViewById(R.id.rly_default_create_txt);
        waitFor("the empty page", () -> empty.getVisibility() == View.VISIBLE);
        invited.getView().findViewById(R.id.txt_create_event).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent add = nextIntent(invited.getActivity(), AddGroupEventActivity.class);
        assertEquals("paid group", add.getStringExtra("free_group"));
        assertEquals("class_list", add.getStringExtra("crated_msg"));
        // The default of 1 makes this check fail when the extra is absent; only a stored 0 passes.
        assertEquals(0, add.getIntExtra("group", 1));
    }

    /** A group's page as a user opens it from a list row (extras event_id and title), once loaded. */
    private static ActivityController<Group_Details_View> open(String id) throws Exception {
        // setup() takes the activity through create, start and resume. The title extra is empty,
        // so the wait below on txt_adds is waiting for text that the intent did not supply. Every
        // caller in this class calls get() on the returned controller straight away.
        ActivityController<Group_Details_View> c = Robolectric.buildActivity(Group_Details_View.class,
                new Intent(context(), Group_Details_View.class).putExtra("event_id", id).putExtra("title", "")).setup();
        waitFor("the group", () -> !text(c.get(), R.id.txt_adds).isEmpty());
        return c;
    }

    /**
     * The post uses the given token, so it belongs to that user, and select_groups_categories
     * carries the group id it is posted into.
     */
    private static void postInGroup(String token, String groupId, String text) throws Exception {
        http("POST", HowdyUtils.STATUS_UPDATE(token) + query("subject", text, "privacy", "1", "select_groups_categories", groupId));
    }

    /**
     * Six posts come back as a first feed page of 5, and a scroll brings the sixth. With one
     * joined user, the member list shows one row and counters 1, 1 and 0, and its chat tab shows
     * the group's first 5 posts again.
     */
    @Test
    public void aGroupsPageItsFeedPageByPageAndItsMembers() throws Exception {
        String owner = loginUser(newMobile());
        String id = apiGroup(owner, "Birdwatchers", 1, "1");
        for (int i = 1; i <= 6; i++) postInGroup(owner, id, "Sighting " + i);
        String mobile = newMobile();
        String token = loginAndStoreSession(mobile);
        // The user joins before the page opens, so the page is expected to show Leave rather than
        // join.
        http("POST", HowdyUtils.public_group_join(token) + query("group_contact_id", id));

        Group_Details_View page = open(id).get();
        assertEquals("Birdwatchers", text(page, R.id.txt_adds));
        assertEquals("Sports, Running", text(page, R.id.txt_address));
        assertEquals("Both", text(page, R.id.txt_gender_value));
        waitFor("leave", () -> page.findViewById(R.id.leave_btn).getVisibility() == View.VISIBLE);
        RecyclerView feed = page.findViewById(R.id.recyclerviewstatus);
        waitFor("the first page", () -> feed.getAdapter().getItemCount() == 5);
        scrollToEnd(feed);
        waitFor("the second page", () -> feed.getAdapter().getItemCount() == 6);

        page.findViewById(R.id.detail_btn).performClick();
        page.findViewById(R.id.members_btn).performClick();
        // The activity is built from the exact intent the page started, so GroupMemberList
        // receives the extras the page put on it.
        GroupMemberList members = Robolectric.buildActivity(GroupMemberList.class, nextIntent(page, GroupMemberList.class)).setup().get();
        waitFor("the members", () -> ((ListView) members.findViewById(R.id.listview_contacts)).getCount() == 1);
        assertEquals("1", text(members, R.id.txt_inside_contact_black));
        assertEquals("1", text(members, R.id.txt_inside_contact_green));
        assertEquals("0", text(members, R.id.txt_inside_contact_red));
        members.findViewById(R.id.rlyout_bottom_chat).performClick();
        RecyclerView feeds = members.findViewById(R.id.recyclerviewstatus);
        waitFor("the group's feed", () -> feeds.getAdapter().getItemCount() == 5);
    }

    /**
     * On a free group the join button reads "join". Tapping it, then handling "Joined
     * Successfully", leaves the page finishing, and the server's invited list then names the
     * group. A new page shows Leave, and leaving removes the group from that list.
     */
    @Test
    public void joinAFreeGroupThenLeaveIt() throws Exception {
        String owner = loginUser(newMobile());
        String id = apiGroup(owner, "Knitting circle", 1, "1");
        String token = loginAndStoreSession(newMobile());
        Group_Details_View page = open(id).get();
        Button join = page.findViewById(R.id.join_btn);
        waitFor("join", () -> "join".equals(join.getText().toString()));
        join.performClick();
        ok("Joined Successfully");
        assertTrue(page.isFinishing());
        // The join is confirmed on the server rather than on the screen, so the tap must have
        // reached the API.
        String invited = http("GET", HowdyUtils.Invited_Groups(token, "", context()));
        assertTrue(invited, invited.contains("Knitting circle"));

        // A new activity is built because the first one is already finishing.
        Group_Details_View again = open(id).get();
        waitFor("leave", () -> again.findViewById(R.id.leave_btn).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.leave_btn).performClick();
        ok("Leaved Successfully");
        assertFalse(http("GET", HowdyUtils.Invited_Groups(token, "", context())).contains("Knitting circle"));
    }

    /**
     * The membership is deleted over HTTP after the page has loaded, so the page still offers
     * Leave. Tapping it then must show the server's "No such membership" toast, leave no dialog
     * showing and keep the page open.
     */
    @Test
    public void leavingAGroupLeftElsewhereShowsTheServersMessage() throws Exception {
        String owner = loginUser(newMobile());
        String id = apiGroup(owner, "Knitting circle", 1, "1");
        String token = loginAndStoreSession(newMobile());
        // The id in the join answer is the membership id that leave_group takes below.
        int member = new JSONObject(http("POST", HowdyUtils.public_group_join(token) + query("group_contact_id", id))).getInt("id");
        Group_Details_View page = open(id).get();
        waitFor("leave", () -> page.findViewById(R.id.leave_btn).getVisibility() == View.VISIBLE);
        http("DELETE", HowdyUtils.leave_group(token, member)); // left on another device
        page.findViewById(R.id.leave_btn).performClick();
        waitFor("the message", () -> "No such membership".equals(ShadowToast.getTextOfLatestToast()));
        // This passes if no dialog was ever shown or if the latest one has been dismissed.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
    }

    /** The plans of a paid group as a visitor reaches them: its page's Buy button. */
    private static GroupTicket_PayActivity plans(String id) throws Exception {
        // On a paid group join_btn reads "Buy", and waiting for that text ensures the group has
        // loaded before the tap.
        Group_Details_View page = open(id).get();
        Button buy = page.findViewById(R.id.join_btn);
        waitFor("buy", () -> "Buy".equals(buy.getText().toString()));
        buy.performClick();
        GroupTicket_PayActivity plans = Robolectric.buildActivity(GroupTicket_PayActivity.class,
                nextIntent(page, GroupTicket_PayActivity.class)).setup().get();
        // Two plans are expected, matching the two name and price pairs the tests pass to
        // apiGroup.
        waitFor("the plans", () -> ((ListView) plans.findViewById(R.id.listView_tickets_price_listing)).getCount() == 2);
        return plans;
    }

    private static void promo(GroupTicket_PayActivity plans, String code) {
        // The promo dialog is looked up right after the tap with no wait, so this relies on the
        // tap showing the dialog at once.
        plans.findViewById(R.id.btn_promocode).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittext_promocode)).setText(code);
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_apply).performClick();
    }

    /**
     * The organiser adds code ROW20 at 20 percent through the promo web form, and the visitor
     * applies it. The visitor picks the first plan, Season at 120, and paying reports that no
     * payment was made. The web option starts PaymentWebview with the group id, and the visitor is
     * still not a member afterwards.
     */
    @Test
    public void buyingAMembershipWithAPromoCodeIsNotPaid() throws Exception {
        String owner = loginUser(newMobile());
        // The plans are passed as name and price pairs: Season 120 and Month 15.
        String id = apiGroup(owner, "Rowing club", 1, "1", "Season", "120", "Month", "15");
        // The form's path is built from the group id, the owner's user id looked up in the server
        // store, and the owner's token.
        post(HowdyUtils.PROMO_WEB() + "promo/" + id + "/" + server.store.userByToken(owner).id + "/" + owner, // the organiser's page
                "application/x-www-form-urlencoded", form("code", "ROW20", "percentage", "20"));
        String token = loginAndStoreSession(newMobile());
        GroupTicket_PayActivity plans = plans(id);
        promo(plans, "ROW20");
        // The percentage is sent as "20" and shown as "20.0", so the screen shows it as a decimal
        // after the code.
        waitFor("the promo", () -> "ROW20 20.0%".equals(text(plans, R.id.txt_promocode)));

        ListView rows = plans.findViewById(R.id.listView_tickets_price_listing);
        // With a null convertView the adapter builds a new row, so the row can be read and tapped
        // without the ListView laying it out.
        View season = rows.getAdapter().getView(0, null, rows);
        assertEquals("Season", ((android.widget.TextView) season.findViewById(R.id.event_img1)).getText().toString());
        assertEquals("120", ((android.widget.TextView) season.findViewById(R.id.txt_ticket_price1)).getText().toString());
        season.findViewById(R.id.pay_btn).performClick();
        Group_PayActivity pay = Robolectric.buildActivity(Group_PayActivity.class, nextIntent(plans, Group_PayActivity.class)).setup().get();
        waitFor("the plan", () -> "Season".equals(text(pay, R.id.txt_membership_name)));
        pay.findViewById(R.id.btn_pay).performClick();
        // Only the start of the status text is checked.
        waitFor("the answer", () -> text(pay, R.id.txt_pay_status).startsWith("The payment was not made."));
        pay.findViewById(R.id.btn_pay_web).performClick();
        assertEquals(id, nextIntent(pay, PaymentWebview.class).getStringExtra("group_id"));
        // A purchase that was not paid must not add the group to the visitor's invited list.
        assertFalse(http("GET", HowdyUtils.Invited_Groups(token, "", context())).contains("Rowing club"));
    }

    /**
     * An unknown code gives the "Invalid promo code" toast and leaves the label at its default
     * "Promo Code".
     */
    @Test
    public void anUnknownPromoCodeIsRefused() throws Exception {
        String owner = loginUser(newMobile());
        String id = apiGroup(owner, "Fencing", 1, "1", "Season", "90", "Month", "10");
        loginAndStoreSession(newMobile());
        GroupTicket_PayActivity plans = plans(id);
        promo(plans, "NOPE");
        waitFor("the refusal", () -> "Invalid promo code".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Promo Code", text(plans, R.id.txt_promocode));
    }

    /**
     * On their own group's page the creator's buttons share a group link, open a store page, start
     * a live room for the group and add a post. After detail_btn is tapped, the same
     * event_add_image view opens the group editor instead of the post screen.
     */
    @Test
    public void theCreatorSharesChatsGoesLivePostsAndEdits() throws Exception {
        String token = loginAndStoreSession(newMobile());
        String id = apiGroup(token, "Cyclists", 1, "1");
        Group_Details_View page = open(id).get();
        page.findViewById(R.id.share_btn).performClick();
        // The started activity is a wrapper whose EXTRA_INTENT holds the share intent that carries
        // the text.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://share.example/group/" + id, share.getStringExtra(Intent.EXTRA_TEXT));
        page.findViewById(R.id.startchat_btn).performClick();
        assertEquals("market://details?id=com.howdy.messenger", shadowOf(page).getNextStartedActivity().getDataString());
        page.findViewById(R.id.live_video_layout).performClick();
        Intent live = nextIntent(page, LiveVideoBroadcasterActivity.class);
        assertEquals("room", live.getStringExtra("type"));
        assertEquals(id, live.getStringExtra("grouppesuroomid"));
        page.findViewById(R.id.event_add_image).performClick(); // the feed's "+"
        // group_id travels as an int, so the string id is parsed before comparing; the default of
        // 0 makes a missing extra fail.
        assertEquals(Integer.parseInt(id), nextIntent(page, FeedAddEdit.class).getIntExtra("group_id", 0));
        page.findViewById(R.id.detail_btn).performClick();
        page.findViewById(R.id.event_add_image).performClick();
        assertEquals("paid_group_edit", nextIntent(page, EditGroupEventActivity.class).getStringExtra("paid_group"));
    }
}
