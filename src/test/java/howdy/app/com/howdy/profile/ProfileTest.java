package howdy.app.com.howdy.profile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import howdy.app.com.howdy.HowdyTestBase;
import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.ProfileImageViewData;
import howdy.app.com.howdy.utils.CommonUtils;

import static org.junit.Assert.assertEquals;

/** Jobs M1-M2: a user's profile, mine with its completion; editing mine. */
public class ProfileTest extends HowdyTestBase {

    /** Saves profile fields through the API, as name, value pairs. */
    private static void saveProfile(String token, String... pairs) throws Exception {
        StringBuilder url = new StringBuilder(server.baseUrl() + "Profile_update?access_token=" + token);
        for (int i = 0; i < pairs.length; i += 2)
            url.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        http("POST", url.toString());
    }

    /** The text of one view in each row of a section's list, as its adapter binds them. */
    private static List<String> rows(ProfileImageViewData a, int list, int view) {
        RecyclerView rv = recycler(a.getWindow().getDecorView(), list);
        RecyclerView.Adapter adapter = rv.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(rv, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(view)).getText().toString());
        }
        return texts;
    }

    /** The list with this id (the rows inside other lists reuse some ids for other views). */
    private static RecyclerView recycler(View view, int id) {
        if (view instanceof RecyclerView && view.getId() == id) return (RecyclerView) view;
        if (view instanceof RecyclerView || !(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = recycler(((ViewGroup) view).getChildAt(i), id);
            if (found != null) return found;
        }
        return null;
    }

    /** The own profile, opened as the drawer's avatar item opens it. */
    private static ProfileImageViewData ownProfile() {
        Intent intent = new Intent(context(), ProfileImageViewData.class);
        intent.putExtra("feedstextname", "");
        intent.putExtra("mainProfile", 1);
        return Robolectric.buildActivity(ProfileImageViewData.class, intent).setup().get();
    }

    @Test
    public void eachRowOfASectionShowsItsOwnEntryAndEmptySectionsSaySo() throws Exception {
        String token = loginAndStoreSession(newMobile());
        saveProfile(token, "first_name", "Asha Rao",
                "user_works", "[{\"name\":\"Acme\",\"position\":\"Pilot\"},{\"name\":\"Globex\",\"position\":\"Trainer\"}]",
                "user_educations", "[{\"name\":\"City School\",\"type\":\"1\",\"year\":\"2005\",\"description\":\"Science\"},"
                        + "{\"name\":\"State College\",\"type\":\"2\",\"year\":\"2009\",\"description\":\"\"}]",
                "sports", "[{\"category\":\"1\",\"title\":\"Striker\"},{\"category\":\"3\",\"title\":\"Doubles\"}]");
        final ProfileImageViewData a = ownProfile();
        waitFor("the sports names", () -> recycler(a.getWindow().getDecorView(), R.id.sportsdataa).getAdapter() != null
                && rows(a, R.id.sportsdataa, R.id.category).equals(Arrays.asList("Football", "Tennis")));

        assertEquals(Arrays.asList("Asha Rao"), rows(a, R.id.layoutmain2, R.id.pname));
        assertEquals(Arrays.asList(CommonUtils.profilecomplete + "% Completed"), rows(a, R.id.layoutmain2, R.id.profilecompletepercentage));
        assertEquals("20", CommonUtils.profilecomplete); // name, mobile, works, education, sports: 5 of 24
        assertEquals(Arrays.asList("Acme", "Globex"), rows(a, R.id.fishPriceListt, R.id.textnamed));
        assertEquals(Arrays.asList("Striker", "Doubles"), rows(a, R.id.sportsdataa, R.id.affliations));
        assertEquals(Arrays.asList("City School", "State College"), rows(a, R.id.recycleedu, R.id.edtextnamed));
        assertEquals(Arrays.asList("School", "College"), rows(a, R.id.recycleedu, R.id.edworklocation));
        assertEquals(Arrays.asList("Science", ""), rows(a, R.id.recycleedu, R.id.eddate));
        assertEquals(Arrays.asList("No Information Provided"), rows(a, R.id.dancedataa, R.id.dcatempty));
        assertEquals(Arrays.asList("No Information Provided"), rows(a, R.id.recycleviewerabout, R.id.about));
    }
}
