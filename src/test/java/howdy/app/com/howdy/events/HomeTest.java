/*
 * Exercises MainActivity's home screen with Robolectric. The tests cover the tab titles for each
 * bottom-bar section, the unread badges, the drawer's items, the + menu and search icon per
 * section, sharing, back and log out, and the photo preview. Most tests log in a fresh number,
 * build MainActivity and drive it by clicks or by calling its handlers directly, then read the
 * screen it started from its shadow. Tapping Events starts a new MainActivity, which next picks
 * up. The group and classes items switch pages in place, so the main looper is idled instead.
 */
package howdy.app.com.howdy.events;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.AddEventActivity;
import howdy.app.com.howdy.activity.ClassSearch;
import howdy.app.com.howdy.activity.EventSearch;
import howdy.app.com.howdy.activity.Event_Buy_Activity;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.MobileNumberRegisterActivity;
import howdy.app.com.howdy.activity.ProfileImageViewData;
import howdy.app.com.howdy.activity.ProfilePageEditActivity;
import howdy.app.com.howdy.activity.Side_Nav;
import howdy.app.com.howdy.activity.Side_Nav_Ticket;
import howdy.app.com.howdy.fragments.ClassInvitedFragment;
import howdy.app.com.howdy.fragments.EventInvitedFragment;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's tabs, badges, drawer, + menu and search, photo preview. */
public class HomeTest extends EventsTestBase {

    private static String tabs(MainActivity main) throws Exception {
        // The tab layout may not exist right after setup, so this waits for it; titles are joined
        // with '/', e.g. "Explore/Invited".
        waitFor("the tab's pages", () -> main.findViewById(R.id.tabLayout) != null);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) titles.append(i > 0 ? "/" : "").append(tabs.getTabAt(i).getText());
        return titles.toString();
    }

    private static String startedClass(MainActivity main) {
        // getNextStartedActivity hands out each started intent once, so two calls read two
        // different starts; when nothing was started it returns null and this throws
        // NullPointerException.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachTabShowsItsPages() throws Exception {
        loginAndStoreSession(newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A freshly built MainActivity opens on the feeds section with two tabs.
        assertEquals("Feeds/Videos", tabs(main));
        main.findViewById(R.id.rlyout_bottom_events1).performClick();
        MainActivity events = next(main);
        assertEquals("Explore/Invited", tabs(events));
        events.findViewById(R.id.rlyout_bottom_group).performClick();
        // The group section swaps pages on the main thread; idling the looper lets that run before
        // the titles are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Explore/Invited/Admin", tabs(events));
        events.findViewById(R.id.rlyout_bottom_classes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Classes show the same three tabs as groups.
        assertEquals("Explore/Invited/Admin", tabs(events));
    }

    private static String badge(MainActivity main, int id) {
        View v = main.findViewById(id);
        // A hidden badge reads as "hidden", so one string comparison checks both visibility and
        // count.
        return v.getVisibility() == View.VISIBLE ? text(v) : "hidden";
    }

    /** The next badge poll (every 30 s). */
    private static void poll() {
        // Advances the main looper's clock by 30 s, running any task posted for that time, such as
        // a repeating badge poll.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void badgesCountWhatIsNewAndClearOnceSeen() throws Exception {
        String organiser = loginUser(newMobile()), mobile = newMobile();
        // The invitee ends up with one new invitation and one class: the organiser makes a
        // group_type 3 group and publishes it with is_active=1, and the invitee joins it.
        // loginAndStoreSession, called inside the join URL, stores the invitee's session for the
        // screens built next.
        invite(organiser, createEvent(organiser, "Board games night", "event_type_id", "2"), mobile);
        String pottery = new JSONObject(post(HowdyUtils.Add_groups(organiser), "title", "Pottery", "group_type", "3")).getString("id");
        http("POST", HowdyUtils.GET_GROUP_PUBLISH(organiser, pottery) + "&is_active=1");
        http("POST", HowdyUtils.public_group_join(loginAndStoreSession(mobile)) + "&group_contact_id=" + pottery); // a class the user joined
        MainActivity feeds = Robolectric.buildActivity(MainActivity.class).setup().get();
        feeds.findViewById(R.id.rlyout_bottom_events1).performClick();
        MainActivity main = next(feeds);
        // Both counts are 1 on first load, and the feed badge is hidden because nothing has been
        // posted yet.
        waitFor("the badges", () -> "1".equals(badge(main, R.id.event_list_badge)) && "1".equals(badge(main, R.id.class_list_badge)));
        assertEquals("hidden", badge(main, R.id.feeds_list_badge));

        // A post by the organiser; the feed badge only changes at the next poll.
        post(HowdyUtils.STATUS_UPDATE(organiser), "subject", "Who is coming tonight?", "privacy", "0");
        poll();
        waitFor("the feed badge", () -> "1".equals(badge(main, R.id.feeds_list_badge)));
        main.findViewById(R.id.rlyout_bottom_social).performClick(); // the feed is seen
        poll();
        waitFor("the feed badge to clear", () -> "hidden".equals(badge(main, R.id.feeds_list_badge)));
        // Seeing the feed clears only its own badge.
        assertEquals("1", badge(main, R.id.event_list_badge));

        main.findViewById(R.id.rlyout_bottom_events1).performClick();
        MainActivity events = next(main);
        // Checks the invited fragment's mAdapter directly, since both the fragment and its rows
        // load asynchronously.
        waitFor("the invitation", () -> page(events, EventInvitedFragment.class) != null
                && page(events, EventInvitedFragment.class).mAdapter.getItemCount() > 0);
        row(page(events, EventInvitedFragment.class).recyclerView, 0).findViewById(R.id.rlyout_parent).performClick();
        Event_Buy_Activity event = next(events); // the event is seen
        waitFor("the event", () -> "Board games night".equals(text(event.findViewById(R.id.txt_adds))));
        // Opening the event marks it seen; its badge clears at the following poll.
        poll();
        waitFor("the event badge to clear", () -> "hidden".equals(badge(events, R.id.event_list_badge)));

        events.findViewById(R.id.rlyout_bottom_classes).performClick();
        waitFor("the class", () -> page(events, ClassInvitedFragment.class) != null
                && page(events, ClassInvitedFragment.class).mAdapter.getItemCount() > 0);
        row(page(events, ClassInvitedFragment.class).recyclerView, 0).findViewById(R.id.rlyout_parent).performClick();
        next(events); // the class's page (Group_Details_View) marks it seen
        // The poll runs inside the wait, so each check moves the clock another 30 s.
        waitFor("the class badge to clear", () -> {
            poll();
            return "hidden".equals(badge(events, R.id.class_list_badge));
        });
    }

    @Test
    public void drawerOpensProfileSupportCheckInAndTickets() throws Exception {
        loginAndStoreSession(newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        List<String> opened = new ArrayList<>();
        // The header tap is read before the loop, because each startedClass call consumes one
        // started intent.
        nav.getHeaderView(0).performClick();
        opened.add(startedClass(main));
        for (int id : new int[]{R.id.avatarprofile, R.id.nav_checkin, R.id.nav_tickets}) {
            // Items are selected by calling the navigation listener directly rather than by
            // opening the drawer, and each selection is followed by reading its one started
            // screen.
            main.onNavigationItemSelected(nav.getMenu().findItem(id));
            opened.add(startedClass(main));
        }
        // After the header's ProfilePageEditActivity, avatarprofile opens ProfileImageViewData,
        // check-in opens Side_Nav and tickets opens Side_Nav_Ticket.
        assertEquals("[" + ProfilePageEditActivity.class.getName() + ", " + ProfileImageViewData.class.getName() + ", "
                + Side_Nav.class.getName() + ", " + Side_Nav_Ticket.class.getName() + "]", opened.toString());
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_contact));
        Intent support = shadowOf(main).getNextStartedActivity();
        // Contact starts a view intent on an external form, checked by its action and data string.
        assertEquals(Intent.ACTION_VIEW + " https://docs.google.com/forms/d/e/FORM_ID/viewform", support.getAction() + " " + support.getDataString());
    }

    @Test
    public void referAndEarnSharesTheServersText() throws Exception {
        String mobile = newMobile();
        loginAndStoreSession(mobile);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_share));
        // The refer dialog's positive button starts fetching the share text, and the share intent
        // is started only after the reply, hence the wait.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] share = new Intent[1];
        waitFor("the share sheet", () -> (share[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_SEND, share[0].getAction());
        // The shared text comes from the server and has the user's number both at its start and at
        // the end of the link.
        assertEquals(mobile + " invites you to Howdy: events, tickets, groups and classes near you. Join with my number and"
                + " we both earn rewards: https://club.playmeet.example/share/" + mobile, share[0].getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFailedShareLeavesNoDialogStuck() throws Exception {
        loginAndStoreSession(newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Replaces only the stored access token and keeps the user name and id, so the share
        // request fails.
        LoginSessionManagement.createOtpSession(context(), "expired-token", LoginSessionManagement.getUserName(context()),
                LoginSessionManagement.getUserId(context()), "0", "", "");
        main.shareapp();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // On failure the loading dialog must be dismissed and no share screen started.
        waitFor("the failure", () -> !loading.isShowing());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void logOutReturnsToLoginAndBackAsksBeforeClosing() throws Exception {
        loginAndStoreSession(newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the home screen asks for confirmation instead of finishing.
        main.onBackPressed();
        assertEquals("Do You Want to Close", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so any work posted by the button runs before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Log out runs on a new activity because the first one is finishing.
        again.onNavigationItemSelected(((NavigationView) again.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_logout));
        assertEquals("Logged Out", ShadowToast.getTextOfLatestToast());
        assertEquals(MobileNumberRegisterActivity.class.getName(), startedClass(again));
        // Log out leaves the stored access token empty.
        assertEquals("", LoginSessionManagement.getAccessToken(context()));
    }

    @Test
    public void plusMenuOpensTheCreateScreensAndSearchIconTheSearches() throws Exception {
        String token = loginAndStoreSession(newMobile());
        MainActivity feeds = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On feeds, + starts the post screen with the statusupdatefirsttime and user_idprofile
        // extras; the regex cuts the class name down to its simple name.
        shadowOf(feeds).clickMenuItem(R.id.action_add);
        Intent post = shadowOf(feeds).getNextStartedActivity();
        assertEquals("FeedAddEdit statusupdatefirsttime 0", post.getComponent().getShortClassName().replaceAll(".*\\.", "")
                + " " + post.getStringExtra("statusupdatefirsttime") + " " + post.getStringExtra("user_idprofile"));
        shadowOf(feeds).clickMenuItem(R.id.action_live);
        Intent live = shadowOf(feeds).getNextStartedActivity();
        // The live item passes the type "live" and the token stored at login.
        assertEquals("live " + token, live.getStringExtra("type") + " " + live.getStringExtra("accesstoken"));

        feeds.findViewById(R.id.rlyout_bottom_events1).performClick();
        MainActivity main = next(feeds);
        shadowOf(main).clickMenuItem(R.id.action_add);
        // On the events section, + opens AddEventActivity and the search icon opens EventSearch.
        assertEquals(AddEventActivity.class.getName(), startedClass(main));
        main.findViewById(R.id.searchIcon).performClick();
        assertEquals(EventSearch.class.getName(), startedClass(main));

        List<String> created = new ArrayList<>();
        // Both the group and classes sections show a dialog before the create screen; their
        // intents differ only in crated_msg and the group int extra, 1 for groups and 0 for
        // classes.
        for (int tab : new int[]{R.id.rlyout_bottom_group, R.id.rlyout_bottom_classes}) {
            main.findViewById(tab).performClick();
            shadowOf(main).clickMenuItem(R.id.action_add);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent create = shadowOf(main).getNextStartedActivity();
            created.add(create.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + create.getStringExtra("free_group")
                    + " " + create.getStringExtra("crated_msg") + " " + create.getIntExtra("group", -1));
        }
        assertEquals("[AddGroupEventActivity free group group_list 1, AddGroupEventActivity free group class_list 0]", created.toString());
        main.findViewById(R.id.searchIcon).performClick();
        // After the classes section was selected, the search icon opens ClassSearch.
        assertEquals(ClassSearch.class.getName(), startedClass(main));
    }

    @Test
    public void photoPreviewClosesWithItsButtonOrBack() throws Exception {
        loginAndStoreSession(newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // photoLayout is a static view on MainActivity, so the preview state is reached by making
        // it visible directly.
        MainActivity.photoLayout.setVisibility(View.VISIBLE);
        main.findViewById(R.id.closePhoto).performClick();
        assertEquals(View.GONE, MainActivity.photoLayout.getVisibility());
        MainActivity.photoLayout.setVisibility(View.VISIBLE);
        // With the preview open, back closes the preview instead of asking to leave, and the
        // activity stays open.
        main.onBackPressed();
        assertEquals(View.GONE, MainActivity.photoLayout.getVisibility());
        assertFalse(main.isFinishing());
    }
}
