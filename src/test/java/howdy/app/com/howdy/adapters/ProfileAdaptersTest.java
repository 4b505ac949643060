/*
 * Checks that ProfilepersonalAdapter, given a Profilepersonalmodel filled from a profile JSON,
 * binds readable text into its row views, turning the numeric codes for gender, blood group and
 * T-shirt size into labels. The adapter is driven by hand: a holder is created with a FrameLayout
 * parent and bound at position 0, then its views are read.
 */
package howdy.app.com.howdy.adapters;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import howdy.app.com.howdy.R;

@RunWith(RobolectricTestRunner.class)
public class ProfileAdaptersTest {

    /** The personal block turns the profile's codes into the labels the user reads. */
    @Test
    public void personalBlockShowsLabelsForTheProfileCodes() throws Exception {
        // Codes are JSON strings, not numbers; about_me is present but never copied into the
        // model.
        JSONObject profile = new JSONObject("{\"first_name\":\"Asha\",\"gender_id\":\"2\",\"blood_group_type\":\"3\","
                + "\"tshirt_size\":\"3\",\"organization\":\"Acme\",\"occupation\":\"Pilot\",\"address\":\"1 Main St\","
                + "\"zip_code\":\"560001\",\"dobs\":\"1990-01-02\",\"mobile\":\"+15550100\",\"about_me\":\"\","
                + "\"user_avatar\":{\"s3_url\":\"file:///avatar.png\"}}");
        // filled as ProfileImageViewData fills it from data.user_profiles
        Profilepersonalmodel model = new Profilepersonalmodel();
        model.name = profile.getString("first_name");
        model.gender = profile.getString("gender_id");
        model.group = profile.getString("blood_group_type");
        model.organization = profile.getString("organization");
        model.occupation = profile.getString("occupation");
        model.tshirt = profile.getString("tshirt_size");
        model.address = profile.getString("address");
        model.zip = profile.getString("zip_code");
        model.mobile = profile.getString("mobile");
        model.dobs = profile.getString("dobs");
        // The avatar URL sits one level down, under user_avatar.s3_url.
        model.imgg = profile.getJSONObject("user_avatar").getString("s3_url");
        List<Profilepersonalmodel> data = new ArrayList<>();
        data.add(model);

        // A bare Activity gives the adapter a themed context for inflating the row.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProfilepersonalAdapter adapter = new ProfilepersonalAdapter(activity, data);
        // View type 0 and a throwaway parent suffice, as only the holder's own views are
        // inspected.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);

        assertEquals("Asha", text(holder, R.id.titleqq));
        // Each assertion pairs a code with its label: gender_id 2 shows Female, blood_group_type 3
        // shows B+, tshirt_size 3 shows XL - Extra Large.
        assertEquals("Female", text(holder, R.id.detailss));
        assertEquals("B+", text(holder, R.id.bloodgroup));
        assertEquals("XL - Extra Large", text(holder, R.id.tshirts));
        // Date and mobile appear exactly as stored, with no formatting.
        assertEquals("1990-01-02", text(holder, R.id.dob));
        assertEquals("+15550100", text(holder, R.id.mobileno));
    }

    /**
     * Looks the view up inside the bound row, not the activity.
     */
    private static String text(RecyclerView.ViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
