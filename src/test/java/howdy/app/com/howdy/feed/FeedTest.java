/*
 * Checks the Feeds tab and the screens it opens, with user A in the app while B posts and reacts
 * through the API. Posts go through post(), addressed to both users in category 1 with
 * sub-category 11. feed() builds MainActivity and waits for the given subject on the first card
 * and for the counts poll to settle. card() scrolls a position into view and text() reads a view's
 * text, so assertions read what is drawn. partner_id is static and set by one test, so the After
 * hook puts it back to 0.
 */
package howdy.app.com.howdy.feed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.FeedAddEdit;
import howdy.app.com.howdy.activity.FeedComments;
import howdy.app.com.howdy.activity.FeedsDetailView;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.ProfileImageViewData;
import howdy.app.com.howdy.activity.VideoPlayerView;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Feeds tab of MainActivity (SocialFeedsFragment, FeedsListAdapter), counts, like,
 * delete, a post's detail and comments. User A uses the app; B posts and reacts through the API.
 * Posts are for A and B only, so other tests' posts stay out of their feeds' first cards.
 */
public class FeedTest extends HowdyTestBase {

    private String mobileA, mobileB, tokenA, tokenB;
    private int idA, idB;
    /**
     * Set by feed() and by tests that build MainActivity themselves; started activities are read
     * from it.
     */
    private MainActivity main;

    @Before
    public void twoUsers() throws Exception {
        // B is logged in first and A's login stores its session, so the app acts as A.
        tokenB = loginUser(mobileB = newMobile());
        tokenA = loginAndStoreSession(mobileA = newMobile());
        idA = server.store.userByToken(tokenA).id;
        idB = server.store.userByToken(tokenB).id;
    }

    @After
    public void noPartner() {
        // partner_id is static; resetting it keeps the partner feed of
        // emptyFeedShowsItsCreatePanel out of later tests, and post() sends partner_id only when
        // it is nonzero.
        CommonUtils.partner_id = 0;
    }

    /** A post through the API for A and B, in category Sports / Running; returns its id. */
    private String post(String token, String subject, String... attachments) throws Exception {
        // Both users are in the audience, so the post shows in both feeds.
        String audience = "[{\"display\":\"A\",\"value\":" + idA + "}, {\"display\":\"B\",\"value\":" + idB + "}]";
        // Attachment ids are joined with ", " into one attachment_id value; with none the value is
        // empty.
        String reply = http("POST", HowdyUtils.STATUS_UPDATE(token) + "&privacy=1&subject=" + enc(subject)
                + "&select_members_categories=" + enc(audience) + "&select_event_categories=" + enc("[1]")
                + "&sub_event_categories_id=" + enc("[11]") + "&attachment_id=" + enc(String.join(", ", attachments))
                + (CommonUtils.partner_id != 0 ? "&partner_id=1" : ""));
        return new JSONObject(reply).getString("id");
    }

    /** Puts a file to the S3 stand-in and registers it as B's upload; returns [attachment id, URL]. */
    private String[] upload(String name, byte[] data) throws Exception {
        String url = HowdyUtils.AWS_ENDPOINT + "/" + HowdyUtils.S3_BUCKET + "/Status/feedtest/" + name;
        // The file is written with an HTTP PUT to its bucket URL and must answer 200 before the
        // URL is registered as B's attachment, whose id comes back in data.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("PUT");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        assertEquals(200, c.getResponseCode());
        String id = new JSONObject(http("POST", HowdyUtils.attachmentviamobile(tokenB) + "&s3_url=" + enc(url))).getString("data");
        return new String[]{id, url};
    }

    /**
     * MainActivity as after login (the Feeds tab), once the feed's first card shows this subject and
     * the counts poll it starts has answered (a late answer puts back the counts read before a tap).
     */
    private RecyclerView feed(final String first) throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.recyclerviewstatus);
        waitFor("the feed", () -> list.getAdapter().getItemCount() > 0 && first.equals(text(card(list, 0), R.id.statusmesssage)));
        settle();
        return list;
    }

    /** The card at a position, scrolled into view. */
    private static View card(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A position with no view holder after scrolling gives a detached empty View, so text()
        // returns null and waits keep polling instead of throwing.
        return holder == null ? new View(list.getContext()) : holder.itemView;
    }

    private static String text(View view, int id) {
        View v = view.findViewById(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tick30s() {
        // Advances the main looper clock 30 seconds, so timed work due within that span, such as
        // the counts poll, runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    @Test
    public void bothUsersSeeBothUsersPostsNewestFirstFiveAPage() throws Exception {
        String[] subjects = new String[6];
        // Even i posts as A, odd as B, so post 5 is B's and post 4 is A's.
        for (int i = 0; i < 6; i++) post(i % 2 == 0 ? tokenA : tokenB, subjects[i] = "E1 " + idA + " post " + i);
        final RecyclerView list = feed(subjects[5]);
        assertEquals(5, list.getAdapter().getItemCount());
        // The first page holds the five newest: card i shows subject 5 - i, e.g. card 0 shows post
        // 5 and card 4 post 1.
        for (int i = 0; i < 5; i++) assertEquals(subjects[5 - i], text(card(list, i), R.id.statusmesssage));
        assertEquals(mobileB, text(card(list, 0), R.id.titleTextView));
        assertEquals("Sports", text(card(list, 0), R.id.catText));

        // Scrolling to the last card loads the next page; each poll idles the looper 100 ms so the
        // scroll and the request can run.
        list.smoothScrollToPosition(4);
        waitFor("the next page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return list.getAdapter().getItemCount() > 5;
        });
        // The sixth card is the oldest, post 0.
        assertEquals(subjects[0], text(card(list, 5), R.id.statusmesssage));

        // Storing B's session switches the app to B; B's feed has the same order, with A's post 4
        // on card 1 under A's mobile.
        loginAndStoreSession(mobileB);
        RecyclerView theirs = feed(subjects[5]);
        assertEquals(subjects[4], text(card(theirs, 1), R.id.statusmesssage));
        assertEquals(mobileA, text(card(theirs, 1), R.id.titleTextView));
    }

    @Test
    public void likeAndCommentCountsFollowThroughThePoll() throws Exception {
        String id = post(tokenA, "E2 " + idA);
        final RecyclerView list = feed("E2 " + idA);
        assertEquals("0 likes", text(card(list, 0), R.id.likeCounterTextView));
        // A post with no media shows the like bar but not the media frame.
        assertTrue(card(list, 0).findViewById(R.id.likeshareLinBtm).isShown()); // text only: the bar, no media
        assertFalse(card(list, 0).findViewById(R.id.frame).isShown());

        // B likes and comments through the API; the card shows the new counts only after 30
        // seconds of looper time.
        http("PUT", HowdyUtils.apilike(tokenB, id));
        http("POST", HowdyUtils.Feeds_comment_add(tokenB) + "&status_update_id=" + id + "&comment=Nice");
        tick30s();
        waitFor("the new counts", () -> "1 likes".equals(text(card(list, 0), R.id.likeCounterTextView))
                && "1 comments".equals(text(card(list, 0), R.id.commtTextView)));

        // Back on the Feeds tab, the user leaves before the feed answers: that answer starts no poll.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        final RecyclerView late = again.get().findViewById(R.id.recyclerviewstatus);
        ViewPager tabs = again.get().findViewById(R.id.viewPager);
        tabs.setCurrentItem(1);
        tabs.setCurrentItem(0);
        // The second activity switches tabs away and back, then is paused and stopped; the wait
        // needs the server quiet for 300 ms and the late page drawn.
        again.pause().stop();
        waitFor("the late page", () -> server.quietFor(300) && "1 likes".equals(text(card(late, 0), R.id.likeCounterTextView)));
        // A's like would raise the count to 2, but the stopped activity started no poll, so its
        // card stays at 1 like.
        http("PUT", HowdyUtils.apilike(tokenA, id));
        tick30s();
        settle();
        assertEquals("1 likes", text(card(late, 0), R.id.likeCounterTextView));
    }

    @Test
    public void likeAndUnlikeKeepOneLikePerUser() throws Exception {
        final String id = post(tokenB, "E3 " + idA);
        final RecyclerView list = feed("E3 " + idA);

        // Tapping the icon likes the post: the count goes to 1 and the icon becomes qlike.
        card(list, 0).findViewById(R.id.likesImageView).performClick();
        waitFor("the like", () -> "1 likes".equals(text(card(list, 0), R.id.likeCounterTextView)));
        ImageView icon = card(list, 0).findViewById(R.id.likesImageView);
        assertEquals(R.drawable.qlike, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The server must also record a like notification with this module, post id and push type
        // for user idA.
        waitFor("the like notification", () -> server.records("notifications")
                .contains("\"user_id\":" + idA + ",\"module\":\"feed\",\"module_id\":\"" + id + "\",\"push_type\":\"like\""));
        // B's count query reads 1 after the like and 0 after the unlike.
        assertTrue(http("GET", HowdyUtils.Feeds_like_url(id + "-0", tokenB)).contains("\"count\":1"));

        card(list, 0).findViewById(R.id.likesImageView).performClick();
        waitFor("the unlike", () -> "0 likes".equals(text(card(list, 0), R.id.likeCounterTextView)));
        icon = card(list, 0).findViewById(R.id.likesImageView);
        assertEquals(R.drawable.ashlike, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(http("GET", HowdyUtils.Feeds_like_url(id + "-1", tokenB)).contains("\"count\":0"));
    }

    @Test
    public void deleteOwnPostOnlyAndItLeavesBothFeeds() throws Exception {
        post(tokenB, "E4 theirs " + idA);
        String mine = post(tokenA, "E4 mine " + idA);
        final RecyclerView list = feed("E4 mine " + idA);
        // Only A's own card shows the edit image; B's card hides it.
        assertEquals(View.VISIBLE, card(list, 0).findViewById(R.id.editImageView).getVisibility());
        assertEquals(View.GONE, card(list, 1).findViewById(R.id.editImageView).getVisibility());

        card(list, 0).findViewById(R.id.editImageView).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete the post ?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Once A's card is gone, B's post moves to position 0.
        waitFor("the card to go", () -> ("E4 theirs " + idA).equals(text(card(list, 0), R.id.statusmesssage)));

        // Orders by id descending, five per page, as the feed asks.
        String filter = "&filter=" + enc("{\"order\":\"id desc\",\"limit\":\"5\",\"skip\":\" 0\"}");
        // The post leaves B's feed, and A's view of it returns an empty data array.
        assertFalse(http("GET", HowdyUtils.getStatusUpdatelistview(tokenB) + filter).contains("E4 mine"));
        assertTrue(http("GET", HowdyUtils.getStatusUpdateView(tokenA, mine)).contains("\"data\":[]"));
    }

    @Test
    public void postDetailWithMediaCommentsProfileShareAndFullScreenVideo() throws Exception {
        String[] image = upload("photo.png", new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        String[] video = upload("clip.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // Both attachment ids go into the post, one image and one video.
        String id = post(tokenB, "E5 " + idA, image[0], video[0]);
        RecyclerView list = feed("E5 " + idA);
        View card = card(list, 0);
        assertEquals(View.VISIBLE, card.findViewById(R.id.count).getVisibility()); // "More": two media

        // Tapping the poster's name opens ProfileImageViewData with B's id as a string in
        // feedstextname.
        card.findViewById(R.id.titleTextView).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileImageViewData.class.getName(), profile.getComponent().getClassName());
        assertEquals(String.valueOf(idB), profile.getStringExtra("feedstextname"));

        // The date image starts a chooser whose wrapped intent carries the share link ending in
        // the post's id.
        card.findViewById(R.id.dateImageView).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://feeds.example/feeds/viewstatus/" + id, share.getStringExtra(Intent.EXTRA_TEXT));

        // viewClick opens the player on the video's URL; building the player checks that it
        // starts.
        card.findViewById(R.id.viewClick).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPlayerView.class.getName(), player.getComponent().getClassName());
        assertEquals(video[1], player.getStringExtra("url"));
        Robolectric.buildActivity(VideoPlayerView.class, player).setup();

        card.findViewById(R.id.layoutmain1).performClick();
        final FeedsDetailView detail = Robolectric.buildActivity(FeedsDetailView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The detail shows the subject, B's mobile, zero comments and both media.
        waitFor("the detail", () -> ("E5 " + idA).equals(text(detail, R.id.detailssubject)));
        assertEquals(mobileB, text(detail, R.id.titleq));
        assertEquals("0 comments", text(detail, R.id.commtTextView));
        RecyclerView media = detail.findViewById(R.id.rv_home);
        assertEquals(2, media.getAdapter().getItemCount());

        detail.findViewById(R.id.commentsCountImageView).performClick();
        Intent toComments = shadowOf(detail).getNextStartedActivity();
        // The comments icon passes the post id as statusidpost.
        assertEquals(id, toComments.getStringExtra("statusidpost"));
        final FeedComments comments = Robolectric.buildActivity(FeedComments.class, toComments).setup().get();
        ((EditText) comments.findViewById(R.id.edt_comment)).setText("Great run");
        comments.findViewById(R.id.txt_send_comment).performClick();
        final ListView rows = comments.findViewById(R.id.list_comments);
        waitFor("the comment", () -> rows.getAdapter().getCount() == 1);
        assertEquals("Great run", text(rows.getAdapter().getView(0, null, rows), R.id.txt_comment_content));

        // The detail's comment count follows only after the poll's 30 seconds.
        tick30s();
        waitFor("the comment count", () -> "1 comments".equals(text(detail, R.id.commtTextView)));
    }

    @Test
    public void emptyFeedShowsItsCreatePanel() throws Exception {
        post(tokenB, "E1 not the partner's " + idA);
        // B's post was made before partner_id was set, so it carries no partner and the partner
        // feed is empty.
        CommonUtils.partner_id = 1; // a partner's feed: only its posts, none yet
        LoginSessionManagement.subDomain(context(), "1", "Riverside Runners", "riverside", String.valueOf(idA), "",
                "community", "[feeds,events,groups,classes]", "[feeds,events,groups,classes]");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final View panel = main.findViewById(R.id.rly_default_create_txt);
        waitFor("the create panel", () -> panel.getVisibility() == View.VISIBLE);
        assertEquals("Create a Public or Private feeds", text(main, R.id.txt_create_event));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recyclerviewstatus)).getAdapter().getItemCount());

        // The panel's text starts the editor with the same extra the + menu passes.
        main.findViewById(R.id.txt_create_event).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(FeedAddEdit.class.getName(), create.getComponent().getClassName());
        assertEquals("statusupdatefirsttime", create.getStringExtra("statusupdatefirsttime"));
    }

    @Test
    public void failedRepliesLeaveNoDialogUp() throws Exception {
        String id = post(tokenB, "E5 gone " + idA);
        // A session with the token "stale" replaces A's, so the feed and detail requests fail.
        LoginSessionManagement.createOtpSession(context(), "stale", mobileA, String.valueOf(idA), "0", "", "");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, FeedsDetailView.class).putExtra("statusupdateiddetails", id);
        Robolectric.buildActivity(FeedsDetailView.class, intent).setup();
        final SwipeRefreshLayout refresh = main.findViewById(R.id.swipe_container);
        waitFor("the feed's spinner to stop", () -> !refresh.isRefreshing());
        assertTrue(ShadowDialog.getShownDialogs().size() > 0); // the detail's "Loading..."
        // Every shown dialog must close after the failed replies, not only the feed's spinner.
        waitFor("every dialog to close", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return false;
            return true;
        });
    }
}
