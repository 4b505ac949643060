package howdy.app.com.howdy.groups;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.MainActivity;
import howdy.app.com.howdy.utils.HowdyUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the group tests share: groups made through the API, the home tabs, the app's message dialog. */
abstract class GroupsBase extends HowdyTestBase {

    /** Makes and publishes a group (type 1) or class (3) of the token's user; "3" private, "1" public. Returns its id. */
    static String apiGroup(String token, String title, int type, String privacy, String... prices) throws Exception {
        String id = new JSONObject(http("POST", HowdyUtils.Add_groups(token) + query("title", title, "group_type", "" + type,
                "category_id", "1", "sub_category_id", "11", "privacy_id", privacy, "guest_invite", "1",
                "is_paid_group", prices.length > 0 ? "1" : "0"))).getString("id");
        if (prices.length > 0) {
            StringBuilder rows = new StringBuilder("[");
            for (int i = 0; i < prices.length; i += 2)
                rows.append(i > 0 ? "," : "").append(new JSONObject().put("name", prices[i]).put("amount", prices[i + 1]).put("term", "monthly"));
            http("PUT", HowdyUtils.Paid_groups(token, id) + query("group_contact_memberships", rows + "]", "currency_id", "2"));
        }
        http("POST", HowdyUtils.GET_GROUP_PUBLISH(token, id) + query("is_submit_for_review", "0", "is_active", "1"));
        return id;
    }

    static String query(String... pairs) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) sb.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        return sb.toString();
    }

    /** MainActivity (the user's session stored) on the bottom tab given, showing page 0 Explore, 1 Invited or 2 Admin. */
    static MainActivity home(int tab, int page) throws Exception {
        // The intent a tap on the tab builds on the start page (MainActivity reopened on that tab).
        Intent intent = new Intent(context(), MainActivity.class).putExtra("new", tab == R.id.rlyout_bottom_group ? 2 : 3);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(page);
        idle();
        return main;
    }

    /** The shown page of the home tab. */
    static Fragment page(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        return main.getSupportFragmentManager().findFragmentById(R.id.rootLayout).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem());
    }

    static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recyclerviewstatus);
    }

    /** The titles of a list's rows, once it has at least n. */
    static String titles(final RecyclerView list, final int n) throws Exception {
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idle();
            sb.append(i > 0 ? "," : "").append(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.txt_name)).getText());
        }
        return sb.toString();
    }

    /** Waits for the app's message dialog (custom_dialog_box) with this text, and presses its OK. */
    static void ok(String message) throws Exception {
        waitFor("\"" + message + "\"", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView_display_msg) != null
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textView_display_msg)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.rly_button_ok).performClick();
    }

    /** The next screen the activity started, of the class given. */
    static Intent nextIntent(Activity from, Class<?> type) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(type.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
