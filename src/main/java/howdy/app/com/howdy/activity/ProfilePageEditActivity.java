/*
 * Fills a profile form from the server, lets the user change it and sends it all back as one form
 * post. onCreate starts loadProfile and loadSports side by side: the first fills the fields,
 * spinners and the three JSON lists, the second fills sport_ids and sport_names. Each redraws the
 * lists through showLists, so sport names appear whichever answer comes last. The add buttons
 * change the lists only in memory, and nothing reaches the server until saveProfile. A picture
 * picked from the gallery is held as Base64 text in image_data and sent with the rest.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the own profile: the picture, the personal data, about text, blood group, organ donor
 * choice, the privacy flags and the works, education and sports lists that ProfileImageViewData
 * shows. Saving sends them to the server and then updates the "preference" file (firstname, email,
 * avatar) that the drawer header of MainActivity reads. Spinner position n stands for code "n";
 * position 0 means not set ("").
 */
public class ProfilePageEditActivity extends Activity {
    RelativeLayout rly_back_arrow;
    ImageView img_profile_avatar;
    EditText edt_first_name, edt_email, edt_mobile, edt_address, edt_zip, edt_dob, edt_organization, edt_occupation, edt_about_me;
    Spinner spn_gender, spn_blood_group, spn_tshirt, spn_organ_donor;
    CheckBox chk_no_sms, chk_no_mail;
    TextView txt_save_profile;
    /**
     * URL from the loaded profile, used only to load the picture; after saving, the URL the server
     * returns is stored instead.
     */
    String avatar = "";
    SharedPreferences preference;
    /**
     * Matched in onActivityResult to recognise the gallery pick.
     */
    public static final int REQUEST_CODE_GALLERY = 1;
    /** The picked picture as Base64 PNG, sent as image_data; "" keeps the current one. */
    String image_data = "";
    EditText edt_work_name, edt_work_position, edt_edu_name, edt_edu_year, edt_sport_title;
    Spinner spn_edu_type, spn_sport;
    TextView txt_works, txt_educations, txt_sports;
    /**
     * Working copies of the three lists: the loaded profile's arrays replace them, add appends to
     * them, and saveProfile sends them as JSON text.
     */
    JSONArray user_works = new JSONArray(), user_educations = new JSONArray(), sports = new JSONArray();
    /** Ids and names of the sports of the category catalog, in the spinner's order. */
    ArrayList<String> sport_ids = new ArrayList<>(), sport_names = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_page_edit);
        preference = getSharedPreferences("preference", Context.MODE_PRIVATE);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_profile_avatar = (ImageView) findViewById(R.id.img_profile_avatar);
        edt_first_name = (EditText) findViewById(R.id.edt_first_name);
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_address = (EditText) findViewById(R.id.edt_address);
        edt_zip = (EditText) findViewById(R.id.edt_zip);
        edt_dob = (EditText) findViewById(R.id.edt_dob);
        edt_organization = (EditText) findViewById(R.id.edt_organization);
        edt_occupation = (EditText) findViewById(R.id.edt_occupation);
        edt_about_me = (EditText) findViewById(R.id.edt_about_me);
        // The first label of each spinner is a placeholder at position 0, so real choices start at
        // 1 and their positions are the codes sent to the server; reordering labels changes what
        // stored codes mean.
        spn_gender = spinner(R.id.spn_gender, "Gender", "Male", "Female");
        spn_blood_group = spinner(R.id.spn_blood_group, "Blood group", "A+", "A-", "B+", "B-", "O+", "O-", "AB+", "AB-");
        spn_tshirt = spinner(R.id.spn_tshirt, "T-shirt size", "XXXL - Triple Extra Large", "XXL - Double Extra Large",
                "XL - Extra Large", "Large", "Medium", "Small", "Extra Small");
        spn_organ_donor = spinner(R.id.spn_organ_donor, "Organ donor", "Liver - When Alive", "Kidney - When Alive", "Other",
                "Pancreas - When Alive", "Lung - When Alive", "Intestine - When Alive", "Blood Stem Cells - When Alive",
                "Cord Blood - When Alive", "Bone Marrow - When Alive", "Eye Donor - When I am Dead",
                "I do not want to be a Organ Donor", "Cadaver when I am dead", "My Organs When I am Dead");
        chk_no_sms = (CheckBox) findViewById(R.id.chk_no_sms);
        chk_no_mail = (CheckBox) findViewById(R.id.chk_no_mail);
        txt_save_profile = (TextView) findViewById(R.id.txt_save_profile);
        edt_work_name = (EditText) findViewById(R.id.edt_work_name);
        edt_work_position = (EditText) findViewById(R.id.edt_work_position);
        edt_edu_name = (EditText) findViewById(R.id.edt_edu_name);
        edt_edu_year = (EditText) findViewById(R.id.edt_edu_year);
        edt_sport_title = (EditText) findViewById(R.id.edt_sport_title);
        spn_edu_type = spinner(R.id.spn_edu_type, "Type", "School", "College", "Institute", "Other");
        // Gets its adapter only when loadSports answers; until then it is empty.
        spn_sport = (Spinner) findViewById(R.id.spn_sport);
        txt_works = (TextView) findViewById(R.id.txt_works);
        txt_educations = (TextView) findViewById(R.id.txt_educations);
        txt_sports = (TextView) findViewById(R.id.txt_sports);

        img_profile_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        });
        findViewById(R.id.txt_add_work).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The work name is required and the position optional; the position is cleared
                // here because add clears only the field it is given.
                if (edt_work_name.getText().toString().trim().length() == 0) {
                    CommonUtils.toastShort(ProfilePageEditActivity.this, "Enter where you work");
                } else {
                    add(user_works, edt_work_name, "name", edt_work_name.getText().toString().trim(), "position", edt_work_position.getText().toString().trim());
                    edt_work_position.setText("");
                }
            }
        });
        findViewById(R.id.txt_add_edu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_edu_name.getText().toString().trim().length() == 0) {
                    CommonUtils.toastShort(ProfilePageEditActivity.this, "Enter your school or college");
                } else {
                    // The type is sent as the spinner code, "" when the placeholder is selected.
                    // add clears the name, and the year is cleared here.
                    add(user_educations, edt_edu_name, "name", edt_edu_name.getText().toString().trim(), "type", code(spn_edu_type), "year", edt_edu_year.getText().toString().trim());
                    edt_edu_year.setText("");
                }
            }
        });
        findViewById(R.id.txt_add_sport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty sport_ids means the catalog has not loaded or failed, so there is no
                // category id to store.
                if (sport_ids.isEmpty()) {
                    CommonUtils.toastShort(ProfilePageEditActivity.this, CommonUtils.INTERNET_TOAST_MESSAGE);
                } else {
                    // Indexing sport_ids by the spinner position works because both lists were
                    // filled in the same loop and the adapter shows sport_names in that order. The
                    // title may be empty.
                    add(sports, edt_sport_title, "category", sport_ids.get(spn_sport.getSelectedItemPosition()), "title", edt_sport_title.getText().toString().trim());
                }
            }
        });

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_save_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is the only field checked before saving.
                if (edt_first_name.getText().toString().trim().length() == 0) {
                    CommonUtils.toastShort(ProfilePageEditActivity.this, "Enter your name");
                } else {
                    saveProfile();
                }
            }
        });
        // Both requests run independently; their order of arrival does not matter because each one
        // redraws the lists.
        loadProfile();
        loadSports();
    }

    /** Adds an entry (name, value pairs) to a list, shows the lists and clears the field. */
    private void add(JSONArray list, EditText field, String... pairs) {
        JSONObject entry = new JSONObject();
        try {
            // pairs alternate key and value, e.g. ("name", "City Library", "position", "Clerk")
            // becomes {"name":"City Library","position":"Clerk"}.
            for (int i = 0; i < pairs.length; i += 2) {
                entry.put(pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Appended at the end, so each list keeps the order in which entries were added.
        list.put(entry);
        field.setText("");
        showLists();
    }

    /** One line per entry of the works, education and sports lists. */
    private void showLists() {
        StringBuilder works = new StringBuilder(), educations = new StringBuilder(), sport = new StringBuilder();
        for (int i = 0; i < user_works.length(); i++) {
            // One "name - position" line per work; a missing key reads as "" through optString.
            works.append(user_works.optJSONObject(i).optString("name")).append(" - ").append(user_works.optJSONObject(i).optString("position")).append("\n");
        }
        for (int i = 0; i < user_educations.length(); i++) {
            educations.append(user_educations.optJSONObject(i).optString("name")).append(" ").append(user_educations.optJSONObject(i).optString("year")).append("\n");
        }
        for (int i = 0; i < sports.length(); i++) {
            // -1 when the catalog has not arrived or lacks this id; the name stays blank until
            // loadSports calls showLists again.
            int at = sport_ids.indexOf(sports.optJSONObject(i).optString("category"));
            sport.append(at < 0 ? "" : sport_names.get(at)).append(" - ").append(sports.optJSONObject(i).optString("title")).append("\n");
        }
        // trim drops the trailing newline, and an empty list shows empty text.
        txt_works.setText(works.toString().trim());
        txt_educations.setText(educations.toString().trim());
        txt_sports.setText(sport.toString().trim());
    }

    /**
     * The picked picture, scaled to at most 612 px wide, kept as Base64 PNG as AddGroupEventActivity
     * does. A failed read keeps the previous picture.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code returns here and leaves image_data as it was.
        if (requestCode != REQUEST_CODE_GALLERY || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String picked = AddGroupEventActivity.pickedImage(this, data, img_profile_avatar);
        // null means the picture could not be read; the previous value stays, and "" still means
        // no new picture.
        if (picked != null) {
            image_data = picked;
        }
    }

    /** The sports of the category catalog, for the sports list's spinner. */
    private void loadSports() {
        String url = HowdyUtils.SubCategoryData(LoginSessionManagement.getAccessToken(getApplicationContext()));
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The catalog sits at data.sports as an object keyed by sport id.
                    JSONObject catalog = new JSONObject(response).getJSONObject("data").getJSONObject("sports");
                    // The id and its name are appended together, so index i of both lists
                    // describes the same sport; the order follows the key iterator of the
                    // JSONObject.
                    for (Iterator<String> ids = catalog.keys(); ids.hasNext(); ) {
                        String id = ids.next();
                        sport_ids.add(id);
                        sport_names.add(catalog.getJSONObject(id).getString("display_name"));
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ProfilePageEditActivity.this, android.R.layout.simple_spinner_item, sport_names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn_sport.setAdapter(adapter);
                    // Redraws the lists now that category ids can be turned into names.
                    showLists();
                } catch (JSONException e) {
                    // On a malformed catalog the lists stay empty, and adding a sport shows the
                    // internet message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtils.toastShort(ProfilePageEditActivity.this, CommonUtils.INTERNET_TOAST_MESSAGE);
            }
        });
        RequestQueue rq = CommonUtils.requestQueue(getApplicationContext());
        rq.add(request);
        // Drops any cached entry for this URL.
        rq.getCache().remove(url);
    }

    private Spinner spinner(int id, String... labels) {
        Spinner spinner = (Spinner) findViewById(id);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        return spinner;
    }

    private static String code(Spinner spinner) {
        // Example: in the blood group spinner, "O+" sits at position 5 after the placeholder and
        // four other groups, so it is sent as "5"; the placeholder is sent as "".
        return spinner.getSelectedItemPosition() == 0 ? "" : String.valueOf(spinner.getSelectedItemPosition());
    }

    private static void select(Spinner spinner, String code) {
        try {
            // Example: "3" on the T-shirt spinner selects "XL - Extra Large". "0", an out-of-range
            // "9" (the spinner has 8 items) and a non-numeric "" all select the placeholder.
            int position = Integer.parseInt(code);
            spinner.setSelection(position > 0 && position < spinner.getCount() ? position : 0);
        } catch (NumberFormatException e) {
            spinner.setSelection(0);
        }
    }

    private static String text(JSONObject object, String key) throws JSONException {
        // A missing key throws JSONException. A JSON null arrives as the text "null" and becomes
        // "", so the fields and spinners show nothing instead of the word.
        String value = object.getString(key);
        return value.equals("null") ? "" : value;
    }

    /**
     * Fills the form from the own profile.
     */
    private void loadProfile() {
        // Asks for the logged-in user's own profile, identified by the session's user id and
        // access token.
        String profile_url = HowdyUtils.profileviewdata(LoginSessionManagement.getUserId(getApplicationContext()), LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("profile_url", profile_url);
        final ProgressDialog dialog = new ProgressDialog(ProfilePageEditActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, profile_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A nonzero code leaves the form blank and open; only a parse error closes the
                    // screen.
                    if (jsonObject.getJSONObject("error").getInt("code") == 0) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject profile = data.getJSONObject("user_profiles");
                        // The picture URL is read from data, not from user_profiles.
                        avatar = text(data, "profile_url");
                        edt_first_name.setText(text(profile, "first_name"));
                        edt_email.setText(text(profile, "email"));
                        edt_mobile.setText(text(profile, "mobile"));
                        edt_address.setText(text(profile, "address"));
                        edt_zip.setText(text(profile, "zip_code"));
                        edt_dob.setText(text(profile, "dobs"));
                        edt_organization.setText(text(profile, "organization"));
                        edt_occupation.setText(text(profile, "occupation"));
                        edt_about_me.setText(text(profile, "about_me"));
                        select(spn_gender, text(profile, "gender_id"));
                        select(spn_blood_group, text(profile, "blood_group_type"));
                        select(spn_tshirt, text(profile, "tshirt_size"));
                        select(spn_organ_donor, text(profile, "organ_donor_type"));
                        // Only "1" checks a box; any other value, including "", leaves it
                        // unchecked.
                        chk_no_sms.setChecked(text(data, "do_not_send_sms").equals("1"));
                        chk_no_mail.setChecked(text(data, "do_not_send_mail").equals("1"));
                        // An empty list comes as "".
                        user_works = data.optJSONArray("user_works") == null ? new JSONArray() : data.getJSONArray("user_works");
                        user_educations = data.optJSONArray("user_educations") == null ? new JSONArray() : data.getJSONArray("user_educations");
                        sports = data.optJSONArray("sports") == null ? new JSONArray() : data.getJSONArray("sports");
                        // Sport lines lack their names here if the catalog has not arrived yet.
                        showLists();
                        RequestOptions options = new RequestOptions();
                        options.placeholder(R.drawable.user_default_img).error(R.drawable.user_default_img);
                        // The default image shows while loading and whenever loading fails,
                        // including an empty avatar URL.
                        Glide.with(ProfilePageEditActivity.this).load(avatar).apply(options).into(img_profile_avatar);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.toastShort(ProfilePageEditActivity.this, "Could not load your profile");
                    // A missing key or malformed response closes the screen, so a partly filled
                    // form cannot be saved over the profile.
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                // A network failure only shows a message; the form stays open with whatever it
                // already holds.
                CommonUtils.toastShort(ProfilePageEditActivity.this, "Could not load your profile");
            }
        });
        RequestQueue rq = CommonUtils.requestQueue(getApplicationContext());
        rq.add(request);
        rq.getCache().remove(profile_url);
    }

    /**
     * Sends the form; on success stores name, email and avatar for the drawer header and closes.
     */
    private void saveProfile() {
        // Declared final so getParams and the response listener can both read it; the listener
        // uses the name and email that were sent.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("first_name", edt_first_name.getText().toString().trim());
        params.put("email", edt_email.getText().toString().trim());
        params.put("mobile", edt_mobile.getText().toString().trim());
        params.put("address", edt_address.getText().toString().trim());
        params.put("zip_code", edt_zip.getText().toString().trim());
        params.put("dobs", edt_dob.getText().toString().trim());
        params.put("organization", edt_organization.getText().toString().trim());
        params.put("occupation", edt_occupation.getText().toString().trim());
        params.put("about_me", edt_about_me.getText().toString().trim());
        params.put("gender_id", code(spn_gender));
        params.put("blood_group_type", code(spn_blood_group));
        params.put("tshirt_size", code(spn_tshirt));
        params.put("organ_donor_type", code(spn_organ_donor));
        params.put("do_not_send_sms", chk_no_sms.isChecked() ? "1" : "0");
        params.put("do_not_send_mail", chk_no_mail.isChecked() ? "1" : "0");
        // Each list goes as JSON array text, e.g. [{"name":"City Library","position":"Clerk"}].
        params.put("user_works", user_works.toString());
        params.put("user_educations", user_educations.toString());
        params.put("sports", sports.toString());
        // Left out when no new picture was picked, so the server keeps the current one.
        if (!image_data.isEmpty()) {
            params.put("image_data", image_data);
        }
        String update_url = HowdyUtils.Profile_update(LoginSessionManagement.getAccessToken(getApplicationContext()));
        final ProgressDialog dialog = new ProgressDialog(ProfilePageEditActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, update_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getJSONObject("error").getInt("code") == 0) {
                        SharedPreferences.Editor editor = preference.edit();
                        // Name and email are stored as they were sent. The avatar comes from the
                        // response's data.profile_url, so the drawer header gets the server's URL
                        // for the picture.
                        editor.putString("firstname", params.get("first_name"));
                        editor.putString("email", params.get("email"));
                        editor.putString("avatar", jsonObject.getJSONObject("data").getString("profile_url"));
                        editor.apply();
                        CommonUtils.toastShort(ProfilePageEditActivity.this, "Profile updated");
                        // The screen closes only on success; on failure the form stays so the user
                        // can try again.
                        finish();
                    } else {
                        CommonUtils.toastShort(ProfilePageEditActivity.this, "Profile not updated");
                    }
                } catch (JSONException e) {
                    // A malformed success response shows no message and leaves the screen open;
                    // the dialog has already been dismissed above.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                CommonUtils.toastShort(ProfilePageEditActivity.this, "Profile not updated");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Returns the map built before the request, so the form is read once, at the time
                // Save is tapped.
                return params;
            }
        };
        // Posted through the queue CommonUtils returns for the application context.
        RequestQueue rq = CommonUtils.requestQueue(getApplicationContext());
        rq.add(request);
    }
}
