/*
 * Drives the app's media screens under Robolectric against the test server: most tests log a fresh
 * mobile number in, seed data over HTTP, build the real activity and click through to the activity
 * it starts. feedPost creates status posts, first registering an attachment by URL when media is
 * given. rows reads list text by creating and binding one holder per adapter position, so rows
 * never laid out are read too. The tests cover the broadcaster's launch extras, playing a stream
 * posted to the feed, the push-token service, the order of the video feed and the question page
 * opened in a web view.
 */
package howdy.app.com.howdy.profile;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.Group_Details_View;
import howdy.app.com.howdy.activity.LiveVideoplayerview;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.SingleEvent_EditActivity;
import howdy.app.com.howdy.activity.WebviewActivity;
import howdy.app.com.howdy.live_video.liveVideoBroadcaster.LiveVideoBroadcasterActivity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Go live and watch a stream, the push token, the video feed, a web page. */
public class MediaTest extends HowdyTestBase {

    /** A post through the API for the user of token only, with a medium of this address when given. */
    private static void feedPost(String token, String subject, String media) throws Exception {
        // With no media, attachment stays empty, so attachment_id= is sent with no value.
        String id = String.valueOf(server.store.userByToken(token).id), attachment = "";
        // The attachment call sends the URL-encoded media address and answers with JSON whose data
        // field is used as the attachment id of the post.
        if (media != null) attachment = new JSONObject(http("POST", HowdyUtils.attachmentviamobile(token) + "&s3_url=" + enc(media))).getString("data");
        // The member list is a JSON array holding one object with the author's own id; for
        // example, id 7 gives [{"value":7}], URL-encoded.
        http("POST", HowdyUtils.STATUS_UPDATE(token) + "&privacy=1&subject=" + enc(subject) + "&attachment_id=" + attachment
                + "&select_members_categories=" + enc("[{\"value\":" + id + "}]"));
    }

    /** The text of a view in each row of a list, as its adapter binds them. */
    private static List<String> rows(RecyclerView list, int view) {
        List<String> texts = new ArrayList<>();
        // The adapter is checked on every pass, so a list with no adapter yields an empty result
        // instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // A holder of the item's view type is created and bound directly, so every position is
            // read whether or not the layout manager has laid it out; the holder is never added to
            // the list.
            RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().onBindViewHolder(holder, i);
            // The view id must exist in every row and be a TextView, or this throws.
            texts.add(((TextView) holder.itemView.findViewById(view)).getText().toString());
        }
        return texts;
    }

    @Test
    public void goLiveFromThePlusMenuAndAGroupPage() throws Exception {
        // The returned access token is what the broadcaster must receive as its accesstoken extra.
        String token = loginAndStoreSession(newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The plus menu opens the broadcaster with type live; the group page further down opens it
        // with type room and the group id.
        shadowOf(main).clickMenuItem(R.id.action_live);
        LiveVideoBroadcasterActivity live = next(main, LiveVideoBroadcasterActivity.class);
        assertEquals("live", live.getIntent().getStringExtra("type"));
        assertEquals(token, live.getIntent().getStringExtra("accesstoken"));

        // The group id is the top-level id field of the creation response and is passed to the
        // page as its event_id extra.
        String group = new JSONObject(http("POST", HowdyUtils.Add_groups(token) + "&title=" + enc("Morning Run"))).getString("id");
        final Group_Details_View page = Robolectric.buildActivity(Group_Details_View.class,
                new Intent().putExtra("event_id", group).putExtra("title", "Morning Run")).setup().get();
        // The header showing the group title marks the page as loaded before the live button is
        // clicked.
        waitFor("the group", () -> "Morning Run".equals(((TextView) page.findViewById(R.id.txt_adds)).getText().toString()));
        page.findViewById(R.id.live_video_layout).performClick();
        live = next(page, LiveVideoBroadcasterActivity.class);
        assertEquals("room", live.getIntent().getStringExtra("type"));
        assertEquals(group, live.getIntent().getStringExtra("grouppesuroomid"));
    }

    @Test
    public void aLiveStreamInTheFeedPlaysFullScreen() throws Exception {
        String token = loginAndStoreSession(newMobile());
        // The stream lives under the server's files path instead of its API path, and nextId keeps
        // the name unique, for example .../files/live42.m3u8.
        String stream = server.baseUrl().replace("/api/", "/files/") + "live" + server.store.nextId() + ".m3u8";
        feedPost(token, "Live now", stream);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView feed = main.findViewById(R.id.recyclerviewstatus);
        // Row 0 must be laid out and show the subject, because the click below goes to a view
        // inside that row.
        waitFor("the post", () -> feed.getLayoutManager().findViewByPosition(0) != null && "Live now".equals(
                ((TextView) feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.statusmesssage)).getText().toString()));
        feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.viewClick).performClick();
        LiveVideoplayerview player = next(main, LiveVideoplayerview.class);

        assertEquals("live", player.getIntent().getStringExtra("type"));
        // The player must hand the posted URL unchanged to its VideoView, whose shadow records the
        // URI it was given.
        assertEquals(stream, shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoURIString());
    }

    @Test
    public void tokenRefreshKeepsThePushToken() throws Exception {
        // The service the manifest registers for the token event, started as the system starts it.
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(context().getPackageName());
        // The service is found by resolving the action, not by naming its class; exactly one
        // service must answer.
        List<ResolveInfo> services = context().getPackageManager().queryIntentServices(event, 0);
        assertEquals(1, services.size());
        Class<? extends Service> service = Class.forName(services.get(0).serviceInfo.name).asSubclass(Service.class);
        // Cleared first, so the assertion shows the service itself stored the token.
        CommonUtils.FirebaseuserdeviceToken = null;
        // create() followed by startCommand with flags 0 and start id 1 runs the service through
        // its normal start sequence.
        Robolectric.buildService(service, event).create().startCommand(0, 1);

        // The stored field must equal the token FirebaseInstanceId reports.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), CommonUtils.FirebaseuserdeviceToken);
    }

    @Test
    public void theVideoFeedListsTheVideoPosts() throws Exception {
        String token = loginAndStoreSession(newMobile());
        String files = server.baseUrl().replace("/api/", "/files/");
        // A .jpg post sits between two .mp4 posts; the first two video rows must be the clips,
        // newest first, so Dance clip comes before Cycling clip.
        feedPost(token, "Cycling clip", files + "clip" + server.store.nextId() + ".mp4");
        feedPost(token, "Just a photo", files + "photo" + server.store.nextId() + ".jpg");
        feedPost(token, "Dance clip", files + "clip" + server.store.nextId() + ".mp4");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView videos = main.findViewById(R.id.recyclerViewFeed);
        // Only the first two rows are checked, so the wait asks for at least two.
        waitFor("the videos", () -> videos.getAdapter().getItemCount() >= 2);

        assertEquals(Arrays.asList("Dance clip", "Cycling clip"), rows(videos, R.id.tvTitle).subList(0, 2));
        // The handle of the first row is the author's mobile number as stored on the server.
        assertEquals(server.store.userByToken(token).mobile, rows(videos, R.id.tvUserHandle).get(0));
    }

    @Test
    public void askQuestionsOpensTheEventsPageOnTheWebsite() throws Exception {
        String token = loginAndStoreSession(newMobile());
        // The event id goes both into the static CommonUtils.event_id and into the activity's
        // event_id extra; the URL check below reads the static field.
        CommonUtils.event_id = new JSONObject(http("POST", HowdyUtils.Event_Add(token) + "&title=" + enc("Book Club")
                + "&date_time=" + enc("2031-05-01 18:00") + "&end_date_time=" + enc("2031-05-01 20:00") + "&address=Library"))
                .getJSONObject("data").getString("event_id");
        SingleEvent_EditActivity hub = Robolectric.buildActivity(SingleEvent_EditActivity.class,
                new Intent().putExtra("event_id", CommonUtils.event_id)).setup().get();
        hub.findViewById(R.id.llyout_ask_question).performClick();
        // Clicking ask-questions shows a dialog instead of navigating; the latest dialog's shadow
        // gives its message.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Use Website to ask questions", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the positive button before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = next(hub, WebviewActivity.class).findViewById(R.id.webView);

        String page = shadowOf(web).getLastLoadedUrl();
        // Expected form: QUESTION_WEB + event_permission/<event id>/<user id>/<token>?str=; for
        // event 5 and user 9 that is .../event_permission/5/9/<token>?str=. Only the prefix is
        // compared, because the str value follows it.
        assertTrue(page, page.startsWith(HowdyUtils.QUESTION_WEB() + "event_permission/" + CommonUtils.event_id + "/"
                + server.store.userByToken(token).id + "/" + token + "?str="));
        // Fetching the same URL from the test server shows the page exists and carries the
        // attendee-question form.
        assertTrue(http("GET", page).contains("Ask each attendee for:"));
    }
}
