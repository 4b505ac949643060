/*
 * Exercises the profile screens through the app's own activities against the test server: the
 * drawer header opens the edit form, and the drawer menu or a post's author name opens
 * ProfileImageViewData. Profile sections are separate RecyclerViews whose rows reuse ids, so list
 * walks the view tree to find a section by id without entering other lists. rows then binds each
 * item of the section in a fresh holder and reports "(not shown)" for views hidden inside the row.
 * profile waits for the started profile to bind its header and, when asked, its sport names in
 * order. The tests fill and save a profile, open another user's profile from the feed, and reject
 * a blank name.
 */
package howdy.app.com.howdy.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.activity.ProfileImageViewData;
import howdy.app.com.howdy.activity.ProfilePageEditActivity;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A user's profile, mine with its completion; editing mine from the drawer. */
public class ProfileTest extends HowdyTestBase {

    /**
     * Both overloads cast to TextView and throw if the id is missing or names another kind of
     * view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The list with this id (the rows of other lists reuse some ids for other views). */
    private static RecyclerView list(View view, int id) {
        // Only a RecyclerView carrying the id is returned, so a plain view in some row that reuses
        // the id is never mistaken for the section.
        if (view instanceof RecyclerView && view.getId() == id) return (RecyclerView) view;
        // The search stops at any other RecyclerView, because its children are rows whose reused
        // ids would give false matches; leaves that are not groups end the search too.
        if (view instanceof RecyclerView || !(view instanceof ViewGroup)) return null;
        // Search is depth-first in child order; the first match wins, and null comes back when no
        // list has the id.
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** Whether the view and its parents up to the row are visible. */
    private static boolean shown(View v, View row) {
        // Walks up through getParent until it reaches the row; v == row is tested first, so the
        // row's own visibility never counts. A View.GONE or INVISIBLE ancestor in between makes
        // the result false. v must lie inside row.
        return v == row || v.getVisibility() == View.VISIBLE && shown((View) v.getParent(), row);
    }

    /** The text of one view in each row of a profile section, as its adapter binds and shows them. */
    private static List<String> rows(Activity a, int id, int view) {
        // The section must exist in the window; a missing id leaves rv null, and the loop then
        // throws.
        RecyclerView rv = list(a.getWindow().getDecorView(), id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            // One holder per position is created and bound off-screen, so rows outside the visible
            // area are read as well.
            RecyclerView.ViewHolder holder = rv.getAdapter().onCreateViewHolder(rv, rv.getAdapter().getItemViewType(i));
            rv.getAdapter().onBindViewHolder(holder, i);
            View v = holder.itemView.findViewById(view);
            // Marking hidden views lets assertions tell a hidden view apart from one showing empty
            // text.
            texts.add(shown(v, holder.itemView) ? ((TextView) v).getText().toString() : "(not shown)");
        }
        return texts;
    }

    /** A profile, once the names of its sports have come from the category catalog. */
    private static ProfileImageViewData profile(Activity from, final String... sports) throws Exception {
        final ProfileImageViewData p = next(from, ProfileImageViewData.class);
        // The profile counts as loaded once the header list has a row; when sports are given, the
        // sport section must also show exactly those category names in that order.
        waitFor("the profile", () -> {
            Thread.sleep(200); // each look binds rows of a large layout: a few looks a second are enough
            return !rows(p, R.id.layoutmain2, R.id.pname).isEmpty()
                    && (sports.length == 0 || rows(p, R.id.sportsdataa, R.id.category).equals(Arrays.asList(sports)));
        });
        return p;
    }

    private static void add(ProfilePageEditActivity e, int button, int field, String text) {
        // The field is filled before the click, so the add button acts on the new text.
        type(e, field, text);
        e.findViewById(button).performClick();
    }

    @Test
    public void newUserFillsTheProfileAndSeesItOnTheProfileAndInTheDrawer() throws Exception {
        loginAndStoreSession(newMobile());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Clicking the navigation header opens the edit form for the logged-in user.
        nav.getHeaderView(0).performClick();
        final ProfilePageEditActivity edit = next(main, ProfilePageEditActivity.class);
        final Spinner sport = edit.findViewById(R.id.spn_sport);
        // The form is ready once the sport spinner has entries and the mobile field has been
        // filled.
        waitFor("the form", () -> sport.getCount() > 0 && !text(edit, R.id.edt_mobile).isEmpty());

        type(edit, R.id.edt_first_name, "Asha Rao");
        type(edit, R.id.edt_email, "asha@example.com");
        type(edit, R.id.edt_about_me, "Weekend pilot");
        // A 40 by 30 PNG in the cache directory serves as the picked picture; its width is checked
        // again after the save.
        File picture = new File(context().getCacheDir(), "asha.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.img_profile_avatar).performClick();
        // The avatar click must start an ACTION_PICK intent, and the file URI is then delivered
        // back to the form as that pick's result.
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Each position is typed before its add, so the works pair as Acme with Pilot and Globex
        // with Trainer, which txt_works lists one per line.
        type(edit, R.id.edt_work_position, "Pilot");
        add(edit, R.id.txt_add_work, R.id.edt_work_name, "Acme");
        type(edit, R.id.edt_work_position, "Trainer");
        add(edit, R.id.txt_add_work, R.id.edt_work_name, "Globex");
        ((Spinner) edit.findViewById(R.id.spn_edu_type)).setSelection(1);
        // The year is typed only before the first education entry; the type spinner is set to
        // position 1, and to 2 before the second entry.
        type(edit, R.id.edt_edu_year, "2005");
        add(edit, R.id.txt_add_edu, R.id.edt_edu_name, "City School");
        ((Spinner) edit.findViewById(R.id.spn_edu_type)).setSelection(2);
        add(edit, R.id.txt_add_edu, R.id.edt_edu_name, "State College");
        sport.setSelection(2); // Tennis
        // Sports are added in the order Tennis then Football, with titles Doubles and Striker, and
        // the profile must list them in that order.
        add(edit, R.id.txt_add_sport, R.id.edt_sport_title, "Doubles");
        sport.setSelection(0); // Football
        add(edit, R.id.txt_add_sport, R.id.edt_sport_title, "Striker");
        assertEquals("Acme - Pilot\nGlobex - Trainer", text(edit, R.id.txt_works));
        edit.findViewById(R.id.txt_save_profile).performClick();
        // The form finishing is taken as the end of the save.
        waitFor("the save", edit::isFinishing);

        // The drawer header, as it shows when opened.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opened without animation, so the header is in its shown state at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals("Asha Rao", text(nav.getHeaderView(0), R.id.nameTxt));
        assertEquals("asha@example.com", text(nav.getHeaderView(0), R.id.mailId));
        SharedPreferences preference = context().getSharedPreferences("preference", Context.MODE_PRIVATE);
        // The avatar preference holds the URL of the uploaded picture; decoding it gives back the
        // width of 40, which shows the server stored the picked file.
        try (InputStream in = new URL(preference.getString("avatar", "")).openStream()) {
            assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        }

        // The drawer's profile item opens the user's own profile.
        nav.getMenu().performIdentifierAction(R.id.avatarprofile, 0);
        ProfileImageViewData own = profile(main, "Tennis", "Football");
        assertEquals(Arrays.asList("Asha Rao"), rows(own, R.id.layoutmain2, R.id.pname));
        // 8 of 24 is 33.3 percent, kept as the whole number 33 in a static string.
        assertEquals("33", CommonUtils.profilecomplete); // 8 of 24: name, e-mail, picture, mobile, about, 3 lists
        // Your own profile shows the figure followed by "% Completed"; another user's shows an
        // empty string, as the next test checks.
        assertEquals(Arrays.asList("33% Completed"), rows(own, R.id.layoutmain2, R.id.profilecompletepercentage));
        assertEquals(Arrays.asList("Weekend pilot"), rows(own, R.id.recycleviewerabout, R.id.about));
        assertEquals(Arrays.asList("Acme", "Globex"), rows(own, R.id.fishPriceListt, R.id.textnamed));
        assertEquals(Arrays.asList("Pilot", "Trainer"), rows(own, R.id.fishPriceListt, R.id.texttypeen));
        assertEquals(Arrays.asList("City School", "State College"), rows(own, R.id.recycleedu, R.id.edtextnamed));
        // Spinner positions 1 and 2 come back as School and College.
        assertEquals(Arrays.asList("School", "College"), rows(own, R.id.recycleedu, R.id.edworklocation));
        assertEquals(Arrays.asList("Doubles", "Striker"), rows(own, R.id.sportsdataa, R.id.affliations));
        // The dancedataa section, with no entries, binds one row whose dcatempty view reads "No
        // Information Provided".
        assertEquals(Arrays.asList("No Information Provided"), rows(own, R.id.dancedataa, R.id.dcatempty));
    }

    @Test
    public void othersSeeTheProfileFromTheAuthorOfAPost() throws Exception {
        // The app then runs as A, the user whose session is stored; B acts only through the API.
        String tokenB = loginUser(newMobile());
        int idB = server.store.userByToken(tokenB).id;
        String tokenA = loginAndStoreSession(newMobile());
        int idA = server.store.userByToken(tokenA).id;
        // B's name and one work entry are set over the API; user_works is a JSON array of objects
        // with name and position.
        http("POST", HowdyUtils.Profile_update(tokenB) + "&first_name=" + enc("Bela Roy") + "&user_works="
                + enc("[{\"name\":\"Initech\",\"position\":\"Coach\"}]"));
        // The post is addressed to A alone, and its subject carries A's id, so row 0 can be
        // matched to this test's post.
        http("POST", HowdyUtils.STATUS_UPDATE(tokenB) + "&privacy=1&subject=" + enc("Hello from Bela " + idA)
                + "&select_members_categories=" + enc("[{\"value\":" + idA + "}]"));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView feed = main.findViewById(R.id.recyclerviewstatus);
        waitFor("the post", () -> feed.getAdapter().getItemCount() > 0 && feed.getLayoutManager().findViewByPosition(0) != null
                && text(feed.getLayoutManager().findViewByPosition(0), R.id.statusmesssage).equals("Hello from Bela " + idA));
        // Clicking the author's title in the row opens B's profile.
        feed.getLayoutManager().findViewByPosition(0).findViewById(R.id.titleTextView).performClick();
        ProfileImageViewData other = profile(main);

        // The author's id reaches the profile as the string extra feedstextname.
        assertEquals(String.valueOf(idB), other.getIntent().getStringExtra("feedstextname"));
        assertEquals(Arrays.asList("Bela Roy"), rows(other, R.id.layoutmain2, R.id.pname));
        // Another user's profile shows no completion text.
        assertEquals(Arrays.asList(""), rows(other, R.id.layoutmain2, R.id.profilecompletepercentage));
        assertEquals(Arrays.asList("Initech"), rows(other, R.id.fishPriceListt, R.id.textnamed));
    }

    @Test
    public void aProfileNeedsAName() throws Exception {
        loginAndStoreSession(newMobile());
        final ProfilePageEditActivity edit = Robolectric.buildActivity(ProfilePageEditActivity.class).setup().get();
        waitFor("the form", () -> !text(edit, R.id.edt_mobile).isEmpty());
        // A single space counts as no name: the save is refused with a toast, and the form stays
        // open.
        type(edit, R.id.edt_first_name, " ");
        edit.findViewById(R.id.txt_save_profile).performClick();

        assertEquals("Enter your name", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }
}
