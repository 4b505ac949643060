/*
 * Builds and sends the create request for a group or class, then stores the server's copy of it
 * for the screens that follow. onCreate labels the screen from the intent extras, wires the paired
 * choice buttons to their string fields, and starts loadSpinnerData, which loads the category list
 * and then getsubcategory for the chosen category. A picked image is shrunk and kept as Base64 in
 * encoded. Save checks the title, guest invite and category ids, then Group_creation posts
 * everything. Its reply picks the next step: Group_publish and showCreated for a free one, or a
 * pricing screen for a paid one.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates a group or a class, free or paid: name, description, image, category and subcategory,
 * privacy, guest invites and who can post. Extras: free_group ("free group" | "paid group"),
 * crated_msg ("group_list" | "class_list") and group (1 group, 0 class). The new group's settings
 * go to the "GET_GROUPS" preferences as EditGroupEventActivity writes them. A free one is then
 * published and the list of the user's groups or classes opens; a paid group goes on to
 * CreatePaidGroup and a paid class to Paid_Group_Activity, which price and publish it.
 */
public class AddGroupEventActivity extends Activity {

    /**
     * Set to this instance in onCreate so later screens can close it; nothing here clears it.
     */
    public static Activity activity;
    public static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Both values come from the intent and may be null; crated_msg is only passed on to
     * GroupViewList after a free creation.
     */
    String free_group, crated_msg;
    /**
     * Defaults to 1 (group) when the extra is missing; only 0 switches the wording to classes and
     * sends group_type "3".
     */
    int group;
    boolean isFree;
    RelativeLayout rly_back_arrow;
    TextView txt_content_top, group_types, public_groups, private_groups, txt_can_invites_other_yes,
            txt_can_invites_other_no, tvAdminOnlyCanPost, tvAllCanPost;
    EditText edt_add_event, edt_group_description;
    ImageView addEventImageiv;
    Button btn_add_group_save;
    Spinner spinner, spinner1;
    /**
     * Names shown by the two spinners; each position matches the same index in
     * jsonArray_categories or jsonArray_subcategories.
     */
    ArrayList<String> CategoryName = new ArrayList<>();
    ArrayList<String> Subcategory = new ArrayList<>();
    /**
     * Replaced by each category or subcategory reply and read by the spinner listeners to turn a
     * position into an id.
     */
    JSONArray jsonArray_categories, jsonArray_subcategories;
    /**
     * categoryid and subcategoryid stay null until their lists arrive, which blocks saving; while
     * encoded is "", no image_data is sent.
     */
    String categoryid, subcategoryid, encoded = "";
    /**
     * Privacy "1" public or "3" private; guest invite "1"/"0" must be chosen before saving (empty
     * blocks it, as in EditGroupEventActivity); admin-only posting "1"/"0".
     */
    String str_group_type = "1", str_can_guest_invite_others = "", adminOnlyCanPost = "0";
    /**
     * Filled from the create reply; Group_publish reads group_id, privacy_id and group_type from
     * these fields.
     */
    String group_id, title, adminOnlypost, categ, subcateg, guestinvite, privacy_id, group_type, is_group, currency_id;
    int is_paid_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_event);
        activity = AddGroupEventActivity.this;

        free_group = getIntent().getStringExtra("free_group");
        crated_msg = getIntent().getStringExtra("crated_msg");
        group = getIntent().getIntExtra("group", 1);
        // Any value other than exactly "paid group", including a missing extra, counts as free.
        isFree = !"paid group".equals(free_group);

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        txt_content_top = (TextView) findViewById(R.id.txt_content_top);
        group_types = (TextView) findViewById(R.id.group_types);
        edt_add_event = (EditText) findViewById(R.id.edt_add_event);
        edt_group_description = (EditText) findViewById(R.id.edt_group_description);
        addEventImageiv = (ImageView) findViewById(R.id.add_event_imageiv);
        spinner = (Spinner) findViewById(R.id.Spinner1);
        spinner1 = (Spinner) findViewById(R.id.Spinner2);
        public_groups = (TextView) findViewById(R.id.public_groups);
        private_groups = (TextView) findViewById(R.id.private_groups);
        txt_can_invites_other_yes = (TextView) findViewById(R.id.txt_can_invites_other_yes);
        txt_can_invites_other_no = (TextView) findViewById(R.id.txt_can_invites_other_no);
        tvAdminOnlyCanPost = (TextView) findViewById(R.id.tv_add_group_event_who_can_post_admin);
        tvAllCanPost = (TextView) findViewById(R.id.tv_add_group_event_who_can_post_all);
        btn_add_group_save = (Button) findViewById(R.id.btn_add_group_save);

        if (group == 0) {
            txt_content_top.setText(isFree ? "FREE CLASS DETAILS" : "PAID CLASS DETAILS");
            edt_add_event.setHint("Enter Class Name");
            group_types.setText("CLASS TYPES");
        } else {
            txt_content_top.setText(isFree ? "FREE GROUP DETAILS" : "PAID GROUP DETAILS");
        }
        // A paid one is only saved here; its prices come on the next screen.
        btn_add_group_save.setText(isFree ? "Create" : "Next");

        // The starting look matches the field defaults: public and everyone-can-post are chosen,
        // while neither guest-invite answer is chosen, so the user must pick one.
        choose(public_groups, private_groups);
        choose(tvAllCanPost, tvAdminOnlyCanPost);
        unchosen(txt_can_invites_other_yes);
        unchosen(txt_can_invites_other_no);

        public_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_group_type = "1";
                choose(public_groups, private_groups);
            }
        });
        private_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_group_type = "3";
                choose(private_groups, public_groups);
            }
        });
        txt_can_invites_other_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_can_guest_invite_others = "1";
                choose(txt_can_invites_other_yes, txt_can_invites_other_no);
            }
        });
        txt_can_invites_other_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_can_guest_invite_others = "0";
                choose(txt_can_invites_other_no, txt_can_invites_other_yes);
            }
        });
        tvAdminOnlyCanPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adminOnlyCanPost = "1";
                choose(tvAdminOnlyCanPost, tvAllCanPost);
            }
        });
        tvAllCanPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adminOnlyCanPost = "0";
                choose(tvAllCanPost, tvAdminOnlyCanPost);
            }
        });

        // The spinners map a position back to the id in the list last loaded for them.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Choosing the category that is already set sends no request, so the first
                    // item's selection event does not repeat the load that loadSpinnerData has
                    // already started.
                    String selected = jsonArray_categories.getJSONObject(position).getString("id");
                    if (!selected.equals(categoryid)) {
                        categoryid = selected;
                        getsubcategory(categoryid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Replaces the first subcategory that getsubcategory picked by default.
                    subcategoryid = jsonArray_subcategories.getJSONObject(position).getString("id");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        addEventImageiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_PICK for images; the reply comes back to onActivityResult under
                // REQUEST_CODE_GALLERY.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        });

        btn_add_group_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in this order and stop at the first one that fails.
                if (edt_add_event.getText().toString().trim().equals("")) {
                    edt_add_event.setError("Title must be filled out");
                } else if (str_can_guest_invite_others.equals("")) {
                    CommonUtils.toastShort(AddGroupEventActivity.this, "CHOOSE GUEST INVITE OTHERS");
                } else if (categoryid == null || subcategoryid == null) {
                    CommonUtils.toastShort(AddGroupEventActivity.this, "CHOOSE A CATEGORY");
                } else {
                    // Every choice field holds a value at this point, so getParams can put them
                    // into the request unchanged.
                    Group_creation();
                }
            }
        });

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        loadSpinnerData();
    }

    /** Marks the first choice of a pair as chosen and the second as not. */
    private void choose(TextView chosen, TextView other) {
        // Changes only colours; the click listeners set the matching string field themselves
        // before they call this.
        chosen.setBackgroundResource(R.drawable.bg_event_type_fill_color);
        chosen.setTextColor(Color.parseColor("#ffffff"));
        unchosen(other);
    }

    private void unchosen(TextView other) {
        other.setBackgroundResource(R.drawable.linear_border_grey_curved);
        other.setTextColor(Color.parseColor("#3e6402"));
    }

    /**
     * The picked image, scaled to at most 612 px wide, is sent as Base64 PNG in image_data as
     * EditGroupEventActivity sends it. A failed read keeps the previous image.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing result leaves the current image and
        // encoded unchanged.
        if (requestCode != REQUEST_CODE_GALLERY || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String picked = pickedImage(this, data, addEventImageiv);
        // A null result keeps the Base64 of the earlier pick, so a failed new pick still uploads
        // the old image.
        if (picked != null) {
            encoded = picked;
        }
    }

    /** The picked image shown in view and returned as Base64 PNG, or null when it can't be read. */
    static String pickedImage(Activity activity, Intent data, ImageView view) {
        try {
            InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            // Only wider images are scaled, keeping the aspect ratio with integer maths: a
            // 1224x918 image becomes 612 x (918*612/1224) = 612x459.
            if (bitmap.getWidth() > 612) {
                bitmap = Bitmap.createScaledBitmap(bitmap, 612, bitmap.getHeight() * 612 / bitmap.getWidth(), true);
            }
            view.setImageBitmap(bitmap);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so Android ignores the quality value of 100 here.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            // Base64.DEFAULT wraps the output in lines, and that wrapped text is what goes into
            // image_data.
            return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Categories; the first is chosen and its subcategories loaded until the user picks another. */
    private void loadSpinnerData() {
        // The category URL carries the session access token.
        final String GET_CATEGORY = HowdyUtils.GET_Cate_INFO(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("category url", GET_CATEGORY);
        StringRequest strReq = new StringRequest(Request.Method.GET, GET_CATEGORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply is expected as an object whose data array holds objects with id
                    // and name; a different shape lands in the JSONException catch and leaves the
                    // spinner empty.
                    jsonArray_categories = new JSONObject(response).getJSONArray("data");
                    CategoryName.clear();
                    for (int i = 0; i < jsonArray_categories.length(); i++) {
                        CategoryName.add(jsonArray_categories.getJSONObject(i).getString("name"));
                    }
                    spinner.setAdapter(new ArrayAdapter<String>(AddGroupEventActivity.this, android.R.layout.simple_spinner_dropdown_item, CategoryName));
                    // An empty list leaves categoryid null, so Save keeps asking for a category.
                    if (jsonArray_categories.length() > 0) {
                        categoryid = jsonArray_categories.getJSONObject(0).getString("id");
                        // categoryid is set before the spinner reports its first selection, so
                        // that event sees the same id and loads nothing more.
                        getsubcategory(categoryid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                CommonUtils.toastShort(AddGroupEventActivity.this, CommonUtils.INTERNET_TOAST_MESSAGE);
            }
        });
        // Allows 30 seconds per attempt, with Volley's default retry count and backoff.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        CommonUtils.requestQueue(getApplicationContext()).add(strReq);
    }

    private void getsubcategory(final String category_id) {
        // Cleared at once so Save can't send a subcategory that belongs to the category chosen
        // before.
        subcategoryid = null;
        final String url = HowdyUtils.Get_Sub_Cat(category_id, LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("subcategory url", url);
        StringRequest strReq = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // A reply for a category no longer chosen is dropped.
                    if (!category_id.equals(categoryid)) {
                        return;
                    }
                    jsonArray_subcategories = new JSONObject(response).getJSONArray("data");
                    Subcategory.clear();
                    for (int i = 0; i < jsonArray_subcategories.length(); i++) {
                        Subcategory.add(jsonArray_subcategories.getJSONObject(i).getString("name"));
                    }
                    spinner1.setAdapter(new ArrayAdapter<String>(AddGroupEventActivity.this, android.R.layout.simple_spinner_dropdown_item, Subcategory));
                    // An empty subcategory list leaves subcategoryid null, so saving stays blocked
                    // for this category.
                    if (jsonArray_subcategories.length() > 0) {
                        subcategoryid = jsonArray_subcategories.getJSONObject(0).getString("id");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only logged; subcategoryid stays null and Save keeps asking for a category.
                Log.e("error", String.valueOf(error));
            }
        });
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(strReq);
        // Drops any cached response stored under this URL.
        requestQueue.getCache().remove(url);
    }

    /**
     * Creates the group with the fields EditGroupEventActivity sends to Edit_groups; the reply is
     * the new group in the same bare shape. Its settings are stored under "GET_GROUPS" for the
     * pricing screens, then a free one is published.
     */
    private void Group_creation() {
        // The dialog can't be cancelled, so Save can't be tapped again until the reply or an error
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(AddGroupEventActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        final String Add_groups_call = HowdyUtils.Add_groups(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("Add_groups_call", Add_groups_call);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Add_groups_call, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissing is skipped once the activity is finishing.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonobj_grp = new JSONObject(response);
                    // getString and getInt throw for a missing key, so a reply without any of
                    // these fields stores nothing and ends in the error toast.
                    group_id = jsonobj_grp.getString("id");
                    title = jsonobj_grp.getString("title");
                    adminOnlypost = jsonobj_grp.getString("admin_only_post");
                    categ = jsonobj_grp.getString("category_id");
                    subcateg = jsonobj_grp.getString("sub_category_id");
                    guestinvite = jsonobj_grp.getString("guest_invite");
                    privacy_id = jsonobj_grp.getString("privacy_id");
                    group_type = jsonobj_grp.getString("group_type");
                    is_paid_group = jsonobj_grp.getInt("is_paid_group");
                    is_group = jsonobj_grp.getString("is_group");
                    currency_id = jsonobj_grp.getString("currency_id");

                    // Paid_Group_Activity reads is_active and is_review as strings.
                    SharedPreferences view = getSharedPreferences("GET_GROUPS", MODE_PRIVATE);
                    SharedPreferences.Editor editor = view.edit();
                    editor.putString("title", title);
                    editor.putString("adminOnlypost", adminOnlypost);
                    editor.putString("categ", categ);
                    editor.putString("subcateg", subcateg);
                    editor.putString("guestinvite", guestinvite);
                    editor.putString("group_id", group_id);
                    editor.putString("privacy_id", privacy_id);
                    editor.putString("group_type", group_type);
                    // is_paid_group is read as an int and stored as a string, like every other
                    // value in this preference file.
                    editor.putString("is_paid_group", String.valueOf(is_paid_group));
                    editor.putString("is_group", is_group);
                    editor.putString("currency_id", currency_id);
                    editor.putString("is_active", jsonobj_grp.getString("is_active"));
                    editor.putString("is_review", jsonobj_grp.getString("is_submit_for_review"));
                    editor.putString("description", jsonobj_grp.getString("description"));
                    editor.putString("min_age", jsonobj_grp.getString("min_age"));
                    editor.putString("max_age", jsonobj_grp.getString("max_age"));
                    // commit writes to disk before returning, so the next screen can read the
                    // values as soon as it opens.
                    editor.commit();

                    // Free goes to publishing; a paid group (group 1) goes to CreatePaidGroup and
                    // this screen closes; a paid class goes to Paid_Group_Activity and this screen
                    // stays open.
                    if (isFree) {
                        Group_publish();
                    } else if (group == 1) {
                        Intent intent = new Intent(AddGroupEventActivity.this, CreatePaidGroup.class);
                        intent.putExtra("paid_group", "paid_group");
                        startActivity(intent);
                        finish();
                    } else {
                        // Paid_Group_Activity finishes this screen once the class is published.
                        startActivity(new Intent(AddGroupEventActivity.this, Paid_Group_Activity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CommonUtils.toastShort(AddGroupEventActivity.this, "Couldn't create, please try again later");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                CommonUtils.toastShort(AddGroupEventActivity.this, CommonUtils.INTERNET_TOAST_MESSAGE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // group_type is "1" for a group and "3" for a class, while is_group is "1" in both
                // cases.
                params.put("group_type", group == 1 ? "1" : "3");
                params.put("title", edt_add_event.getText().toString().trim());
                params.put("description", edt_group_description.getText().toString().trim());
                params.put("is_group", "1");
                params.put("guest_invite", str_can_guest_invite_others);
                params.put("admin_only_post", adminOnlyCanPost);
                params.put("category_id", categoryid);
                params.put("sub_category_id", subcategoryid);
                // The fixed values set level 6, ages 1 to 100, gender_id 3, 100 to 1000000
                // members, no location and no meeting schedule.
                params.put("level", "6");
                params.put("is_location_specific", "0");
                params.put("privacy_id", str_group_type);
                params.put("min_age", "1");
                params.put("max_age", "100");
                params.put("gender_id", "3");
                params.put("min_members", "100");
                params.put("max_members", "1000000");
                // The paid flag follows isFree, so a group sent from here with the Next label is
                // created as paid before any price is set.
                params.put("is_paid_group", isFree ? "0" : "1");
                params.put("latitude", "");
                params.put("longitude", "");
                params.put("address", "");
                params.put("is_having_meeting_schedule", "0");
                // partner_id is added only when CommonUtils.partner_id is non-zero, and its value
                // comes from the session's domain id, not from that field.
                if (CommonUtils.partner_id != 0) {
                    params.put("partner_id", LoginSessionManagement.getDomainID(getApplicationContext()));
                }
                if (!encoded.equals("")) {
                    params.put("image_data", encoded);
                }
                return params;
            }
        };
        // The create request allows 100 seconds per attempt, longer than the 30-second category
        // load, since it may carry a Base64 image.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(Add_groups_call);
    }

    /**
     * Publishes a free group as Paid_Group_Activity publishes a paid one: a private one goes live,
     * a public one waits for review. OK on the message opens the user's list.
     */
    private void Group_publish() {
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Loading...");
        pDialog.setCancelable(false);
        pDialog.show();
        String url = HowdyUtils.GET_GROUP_PUBLISH(LoginSessionManagement.getAccessToken(getApplicationContext()), group_id);
        Log.e("group_publish", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    pDialog.dismiss();
                }
                // The wording comes from the group_type in the reply: "1" means group, and any
                // other value means class.
                String what = group_type.equals("1") ? "group" : "class";
                // Only a private one ("3") shows the short success text; any other privacy value
                // gets the review notice.
                if (privacy_id.equals("3")) {
                    showCreated(group_type.equals("1") ? "Groups created successfully" : "Classes created successfully");
                } else {
                    showCreated("Your public " + what + " creation request has been sent to Super Admin. Your request will be reviewed in 2 working days. This " + what + " will not be visible till this is approved.");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    pDialog.dismiss();
                }
                CommonUtils.toastShort(AddGroupEventActivity.this, CommonUtils.INTERNET_TOAST_MESSAGE);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Private groups go live at once without review; public ones are sent for review
                // and stay inactive until approved.
                if (privacy_id.equals("3")) {
                    params.put("is_submit_for_review", "0");
                    params.put("is_active", "1");
                } else {
                    params.put("is_submit_for_review", "1");
                    params.put("is_active", "0");
                }
                return params;
            }
        };
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }

    private void showCreated(String message) {
        CommonUtils.okDialog(this, message, new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(AddGroupEventActivity.this, GroupViewList.class);
                // Passes on this screen's crated_msg, which is null when the extra was missing.
                intent.putExtra("crated_msg", crated_msg);
                startActivity(intent);
                // This screen closes only when the user confirms the message.
                finish();
            }
        });
    }
}
