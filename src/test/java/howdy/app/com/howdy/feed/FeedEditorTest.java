/*
 * Drives the post editor FeedAddEdit against the test server, from a new post or from an edit, and
 * checks what the server then stores. Each test builds the activity with the intent its caller
 * starts. It waits in loaded until the loading dialog is gone and the pickers have items, then
 * works the form through the pickers' dialogs. Media come in as a gallery result of content Uris:
 * their bytes are files written here and registered with the shadow content resolver, and the
 * Gallery provider answers their MIME types. Setup logs in two users and keeps the session of the
 * poster.
 */
package howdy.app.com.howdy.feed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.FeedAddEdit;
import howdy.app.com.howdy.activity.FeedsDetailView;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.VideoPlayerView;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * FeedAddEdit, opened from the Feeds tab's + menu or a post's edit button: audience,
 * categories, media from the gallery (Robolectric's activity result with content Uris of files
 * this test writes) uploaded to the S3 stand-in, and the checks the form makes.
 */
public class FeedEditorTest extends HowdyTestBase {

    /**
     * URL-encoded filter appended to feed URLs in newest and in restrictedPostNeedsAnAudience;
     * newest reads only the first entry of the data array it brings back.
     */
    private static final String FILTER = "&filter=%7B%22order%22%3A%22id+desc%22%2C%22limit%22%3A%225%22%2C%22skip%22%3A%220%22%7D";
    /**
     * token is the session user who posts; other is a second logged-in user who can be picked as
     * audience and whose feed is read back.
     */
    private String token, other;
    /**
     * The poster's id, mixed into subjects, group titles and file contents so posts from separate
     * tests differ, and used by uploads() to count only this user's rows.
     */
    private int uid;

    /** The gallery's provider: the types of the files this test picks (their content: registerInputStream). */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Only the path's suffix decides the type: a name ending in .mp4 is reported as a
            // video, anything else, such as photo.jpg, as a JPEG image.
            return uri.getPath().endsWith(".mp4") ? "video/mp4" : "image/jpeg";
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            // Returns no cursor; the bytes reach the activity through the streams file()
            // registers, not through this provider.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }

    @Before
    public void user() throws Exception {
        // The other user only logs in, while the next login also stores its session, so the
        // activities built later act as the poster.
        other = loginUser(newMobile());
        token = loginAndStoreSession(newMobile());
        // The id is read from the server's store by token, not from any reply the app parsed.
        uid = server.store.userByToken(token).id;
        Robolectric.setupContentProvider(Gallery.class, "gallery");
    }

    /** The editor with the extras the Feeds tab's + menu gives it, once its lists have loaded. */
    private static FeedAddEdit newPost() throws Exception {
        // The extras the + menu passes for a new post, with a profile user id of 0.
        Intent intent = new Intent(context(), FeedAddEdit.class).putExtra("statusupdatefirsttime", "statusupdatefirsttime")
                .putExtra("user_idprofile", "0");
        // setup runs create, start and resume; loaded then waits for the lists the editor fetches.
        return loaded(Robolectric.buildActivity(FeedAddEdit.class, intent).setup().get());
    }

    private static FeedAddEdit loaded(final FeedAddEdit editor) throws Exception {
        // Both pickers must list at least one item; items() opens and closes each picker on every
        // poll, so a poll leaves no dialog behind.
        waitFor("the lists", () -> !editor.dialog.isShowing() && !items(editor, R.id.searchMultiSpinnerUser).isEmpty()
                && !items(editor, R.id.searchMultiSpinnerLimit).isEmpty());
        return editor;
    }

    /** The items of a picker, as its dialog lists them (the dialog is left open). */
    private static List<KeyPairBoolData> items(Activity a, int spinner) {
        ((MultiSpinnerSearch) a.findViewById(spinner)).performClick();
        // The list is the second child of the dialog's view; items are read from its adapter, not
        // from visible rows, so items scrolled off screen count too.
        ListView list = (ListView) ((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1);
        KeyPairBoolData[] items = new KeyPairBoolData[list.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) items[i] = (KeyPairBoolData) list.getAdapter().getItem(i);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // Idling after the dismissal lets it run before the next picker is opened or the next
        // dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return Arrays.asList(items);
    }

    /** What a picker shows on the form: its ticked items' names ("Select" when none). */
    private static String shown(Activity a, int spinner) {
        // Item 0 of the spinner's own adapter is the summary text shown on the form, not one of
        // the pickable items.
        return String.valueOf(((MultiSpinnerSearch) a.findViewById(spinner)).getAdapter().getItem(0));
    }

    /** Ticks (or unticks) the named items of a picker, or its first n when names is a number, and closes it. */
    private static void pick(Activity a, int spinner, String... names) {
        ((MultiSpinnerSearch) a.findViewById(spinner)).performClick();
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = (ListView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1);
        // When the first name is all digits, e.g. "7", items 0 to 6 are clicked; the digits are
        // still checked as a name but match none. Otherwise first is 0 and only named items are
        // clicked.
        int first = names[0].matches("\\d+") ? Integer.parseInt(names[0]) : 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (i < first || Arrays.asList(names).contains(((KeyPairBoolData) list.getAdapter().getItem(i)).getName())) {
                // A click toggles the item, so a name already ticked gets unticked, as Sports is
                // in the first test.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // The positive button applies the choice; the toasts and the reopened picker that tests
        // check appear after this click.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A file of the gallery, as the picker hands it to the activity. */
    private static Uri file(Activity a, String name, String content) throws Exception {
        // The file goes under the app's files dir by name; a second call with the same name
        // overwrites it.
        File f = new File(context().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        Uri uri = Uri.parse("content://gallery/" + name);
        // Ties the content Uri to the file's stream in the shadow resolver, so the activity
        // reading the Uri gets the bytes written above.
        shadowOf(a.getContentResolver()).registerInputStream(uri, new FileInputStream(f));
        return uri;
    }

    private int uploads() throws Exception {
        // Counts this user's rows in post_media by splitting the dump on the user_id field
        // followed by a comma: a dump with two such rows splits into three pieces, giving 2. The
        // comma keeps user 5 from matching user 50.
        return server.records("post_media").split("\"user_id\":" + uid + ",").length - 1;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void save(FeedAddEdit editor, final String message) throws Exception {
        editor.findViewById(R.id.ssave).performClick();
        // Waits for an AlertDialog that is showing with exactly this message, so an earlier dialog
        // still on top doesn't match.
        waitFor(message, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing() && message.equals(message((AlertDialog) ShadowDialog.getLatestDialog())));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The update dialog closes through its positive button, the new-post dialog through its
        // neutral one; either click must finish the editor.
        done.getButton(message.startsWith("Updated") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());
    }

    private JSONObject newest(String url) throws Exception {
        // The first entry is taken as the post just made, since the test posts right before
        // reading.
        return new JSONObject(http("GET", url + FILTER))
                .getJSONArray("data").getJSONObject(0);
    }

    @Test
    public void postForAGroupAndAUserWithACategoryAnImageAndAVideo() throws Exception {
        // Creates a group whose title carries uid, so pick can find it by name in the group
        // picker.
        String group = new JSONObject(http("POST", HowdyUtils.Add_groups(token) + "&title=" + URLEncoder.encode("Runners " + uid, "UTF-8"))).getString("id");
        String otherName = server.store.userByToken(other).mobile;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_add);
        // The editor is built from the intent MainActivity started when its add item was clicked,
        // so it gets the extras that path really passes.
        final FeedAddEdit editor = loaded(Robolectric.buildActivity(FeedAddEdit.class, shadowOf(main).getNextStartedActivity()).setup().get());
        ((EditText) editor.findViewById(R.id.statuscontent)).setText("F1 " + uid);
        // Makes the post restricted so groups and users count as its audience; without any, the
        // save is stopped by an alert, as restrictedPostNeedsAnAudience shows.
        editor.findViewById(R.id.uprivate).performClick();
        pick(editor, R.id.searchMultiSpinnergroups, "Runners " + uid);
        pick(editor, R.id.searchMultiSpinnerUser, otherName);
        // A new post starts with Sports and its sub-category Running already picked.
        assertEquals("Sports / Running", shown(editor, R.id.searchMultiSpinnercategory) + " / " + shown(editor, R.id.searchMultiSpinnerLimit));
        pick(editor, R.id.searchMultiSpinnercategory, "Sports", "Dance"); // Sports off, Dance on
        // The sub-category list reloads for Dance, so the test waits until the form shows Dance
        // and Salsa instead of failing at once.
        waitFor("Dance's sub-categories", () -> "Dance / Salsa".equals(shown(editor, R.id.searchMultiSpinnercategory) + " / "
                + shown(editor, R.id.searchMultiSpinnerLimit)));

        editor.findViewById(R.id.imagebutton).performClick();
        // The image button must start a GET_CONTENT request for a result; the reply carries both
        // files as ClipData items, typed by Gallery as an image and a video.
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        ClipData picked = ClipData.newRawUri("media", file(editor, "photo.jpg", "JPEG " + uid));
        picked.addItem(new ClipData.Item(file(editor, "clip.mp4", "MP4 " + uid)));
        Intent result = new Intent();
        result.setClipData(picked);
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, result);
        // Reflection reaches a private list with no getter; its size shows when the editor itself
        // has recorded both uploads, not only the server.
        final java.lang.reflect.Field ids = FeedAddEdit.class.getDeclaredField("mobiledataidfunction"); // what POST sends
        ids.setAccessible(true);
        // All three must hold: two server rows for this user, two ids in the editor and its upload
        // progress dialog closed.
        waitFor("both uploads", () -> uploads() == 2 && ((List<?>) ids.get(editor)).size() == 2 && !editor.mediaAddprogress.isShowing());
        // Each of the two preview layouts holds one child after the two uploads.
        assertEquals(1, ((LinearLayout) editor.findViewById(R.id.list_image)).getChildCount());
        assertEquals(1, ((LinearLayout) editor.findViewById(R.id.list_imagee)).getChildCount());
        save(editor, "Successfully posted");

        // The post must reach both audiences picked: the group's feed and the other user's feed.
        for (String feed : new String[]{HowdyUtils.getEventsFeedslist(group, "groups", token), HowdyUtils.getStatusUpdatelistview(other)}) {
            JSONObject post = newest(feed);
            assertEquals("F1 " + uid, post.getString("subject"));
            JSONArray categories = post.getJSONArray("event_categories");
            StringBuilder names = new StringBuilder();
            // Joins the category names in the order the server returns them, so "Dance, Salsa"
            // also checks that order.
            for (int i = 0; i < categories.length(); i++) names.append(i > 0 ? ", " : "").append(categories.getJSONObject(i).getJSONObject("category").getString("name"));
            assertEquals("Dance, Salsa", names.toString()); // as the form showed: not Sports' Running
            // The stored media URLs are fetched and must return the exact bytes the gallery files
            // held.
            assertEquals("JPEG " + uid, http("GET", post.getJSONArray("status_images").getString(0)));
            assertEquals("MP4 " + uid, http("GET", post.getJSONArray("status_videos").getString(0)));
        }
        // A fresh MainActivity must show the post on the first card of the poster's own feed.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.recyclerviewstatus);
        waitFor("the post in the user's feed", () -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0
                && ("F1 " + uid).equals(((TextView) list.getChildAt(0).findViewById(R.id.statusmesssage)).getText().toString()));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.count).getVisibility()); // two media
    }

    @Test
    public void editTheTextAndRemoveTheVideo() throws Exception {
        int otherId = server.store.userByToken(other).id;
        // The video URL is the image URL with its extension swapped, so the two differ only by
        // .jpg and .mp4.
        String image = HowdyUtils.AWS_ENDPOINT + "/" + HowdyUtils.S3_BUCKET + "/Status/f2/" + uid + ".jpg", video = image.replace(".jpg", ".mp4");
        String imageAttachment = new JSONObject(http("POST", HowdyUtils.attachmentviamobile(token) + "&s3_url=" + URLEncoder.encode(image, "UTF-8"))).getString("data");
        String videoAttachment = new JSONObject(http("POST", HowdyUtils.attachmentviamobile(token) + "&s3_url=" + URLEncoder.encode(video, "UTF-8"))).getString("data");
        // The post is made through the API: restricted, for the other user, category 2, with both
        // attachments registered by their S3 URLs.
        String id = new JSONObject(http("POST", HowdyUtils.STATUS_UPDATE(token) + "&privacy=1&subject=F2+" + uid
                + "&select_members_categories=" + URLEncoder.encode("[{\"value\":" + otherId + "}]", "UTF-8")
                + "&select_event_categories=%5B2%5D&attachment_id=" + URLEncoder.encode("[" + imageAttachment + ", " + videoAttachment + "]", "UTF-8"))).getString("id");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView list = main.findViewById(R.id.recyclerviewstatus);
        waitFor("the post", () -> list.getChildCount() > 0 && ("F2 " + uid).equals(((TextView) list.getChildAt(0).findViewById(R.id.statusmesssage)).getText().toString()));
        list.getChildAt(0).findViewById(R.id.layoutmain1).performClick();
        final FeedsDetailView detail = Robolectric.buildActivity(FeedsDetailView.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor("the edit button", () -> detail.findViewById(R.id.editbutton).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.editbutton).performClick();
        // Idles the main looper 100 ms before reading the intent the edit button started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        final FeedAddEdit editor = loaded(Robolectric.buildActivity(FeedAddEdit.class, shadowOf(detail).getNextStartedActivity()).setup().get());
        final EditText text = editor.findViewById(R.id.statuscontent);
        assertEquals("F2 " + uid, text.getText().toString());
        final RecyclerView media = editor.findViewById(R.id.fishPriceListttyy);
        // The editor lists the post's existing media, image and video, as two items.
        assertEquals(2, media.getAdapter().getItemCount());

        // Item 1 is scrolled into view so its view holder exists before its views are clicked.
        media.scrollToPosition(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        media.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.viewClick).performClick();
        Intent player = shadowOf(editor).getNextStartedActivity();
        assertEquals(VideoPlayerView.class.getName(), player.getComponent().getClassName());
        assertEquals(video, player.getStringExtra("url"));
        // Deleting removes the item from the list; the wait lets the adapter catch up before the
        // save.
        media.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.delete).performClick();
        waitFor("the video to go", () -> media.getAdapter().getItemCount() == 1);
        text.setText("F2 edited " + uid);
        save(editor, "Updated Successfully.");

        // Reads the post as the other user, so the update must have kept its audience.
        JSONObject post = new JSONObject(http("GET", HowdyUtils.getStatusUpdateView(other, id))).getJSONArray("data").getJSONObject(0);
        assertEquals("F2 edited " + uid, post.getString("subject"));
        // Only the image stays, and category 2 set through the API comes back as Music, unchanged
        // by the edit.
        assertEquals(new JSONArray().put(image).toString(), post.getJSONArray("status_images").toString());
        assertEquals(0, post.getJSONArray("status_videos").length());
        assertEquals("Music", post.getJSONArray("event_categories").getJSONObject(0).getJSONObject("category").getString("name"));
    }

    @Test
    public void textIsRequired() throws Exception {
        FeedAddEdit editor = newPost();
        editor.findViewById(R.id.ssave).performClick();
        // An empty text sets this error on the field, and the save button stays visible.
        assertEquals("field cannot be empty", String.valueOf(((EditText) editor.findViewById(R.id.statuscontent)).getError()));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ssave).getVisibility());
    }

    @Test
    public void restrictedPostNeedsAnAudience() throws Exception {
        FeedAddEdit editor = newPost();
        ((EditText) editor.findViewById(R.id.statuscontent)).setText("F1 nobody " + uid);
        editor.findViewById(R.id.uprivate).performClick();
        editor.findViewById(R.id.ssave).performClick();
        assertEquals("Should select Users or Events or Groups", message((AlertDialog) ShadowDialog.getLatestDialog()));
        // The feed reply must start with an error object of code 0 and not contain the subject, so
        // nothing was posted.
        String feed = http("GET", HowdyUtils.getStatusUpdatelistview(token) + FILTER);
        assertTrue(feed.startsWith("{\"error\":{\"code\":0}"));
        assertFalse(feed.contains("F1 nobody"));
    }

    @Test
    public void atMostSixUsers() throws Exception {
        // Six more users log in, so with the other user there are at least seven to pick.
        for (int i = 0; i < 6; i++) loginUser(newMobile());
        FeedAddEdit editor = newPost();
        // "7" clicks the first seven items of the user picker.
        pick(editor, R.id.searchMultiSpinnerUser, "7");
        // The seventh tick is refused with this toast, and six items stay ticked.
        assertEquals("Limit exceed ", ShadowToast.getTextOfLatestToast());
        int ticked = 0;
        for (KeyPairBoolData item : items(editor, R.id.searchMultiSpinnerUser)) if (item.isSelected()) ticked++;
        assertEquals(6, ticked);
    }

    @Test
    public void notEverySubCategory() throws Exception {
        FeedAddEdit editor = newPost(); // Sports and its first sub-category, Running, come picked
        // Adding Cycling and Swimming to the already picked Running brings the toast.
        pick(editor, R.id.searchMultiSpinnerLimit, "Cycling", "Swimming");
        assertEquals("Choose one ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCategoryIsRequired() throws Exception {
        FeedAddEdit editor = newPost();
        pick(editor, R.id.searchMultiSpinnercategory, "Sports"); // unticks the only one picked
        assertEquals("Choose one ", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // the picker again
    }
}
