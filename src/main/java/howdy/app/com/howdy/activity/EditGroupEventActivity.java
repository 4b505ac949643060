/*
 * Edits an existing group or class. onCreate reads the group's stored values from the
 * "Matrix_Room_Id" preferences, marks the matching privacy, guest-invite and who-can-post choices,
 * and fills both category spinners from Volley requests, preselecting the stored names. A new
 * picture from camera or gallery passes through mFileTemp and a crop step and ends as a base64 PNG
 * in encoded. Save and Next both validate the form and call Group_creation, which posts it to the
 * edit endpoint. Only when that answer parses does Group_publish post the active and review flags,
 * report the outcome and store the edited values in the "GET_GROUPS" preferences.
 */
package howdy.app.com.howdy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.util.LruCache;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditGroupEventActivity extends Activity implements AdapterView.OnItemSelectedListener {

    public static final String JSON_ARRAY = "data";
    public static final String TAG = "LiveActivity";
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Shared work file for a new picture: the camera writes into it, a gallery pick is copied into
     * it, and the crop request reads it. onCreate points it at external storage when that is
     * mounted, else at the app's files directory; being static, the last activity instance to run
     * onCreate decides the path.
     */
    public static File mFileTemp;
    /**
     * REQUEST_CODE_TAKE_PICTURE, REQUEST_CODE_CROP_IMAGE and REQUEST_CODE_GALLERY are the three
     * codes onActivityResult switches on; a picture goes from camera or gallery to the crop step.
     */
    public static final int REQUEST_CODE_TAKE_PICTURE = 2;
    public static final int REQUEST_CODE_CROP_IMAGE = 3;
    public static final int REQUEST_CODE_GALLERY = 1;
    private static final int SELECT_FILE = 1;
    private static final int REQUEST_CAMERA = 0;
    /**
     * Room ids passed in by the starting intent; onCreate replaces its empty list with the extra,
     * which is null when the intent carries none.
     */
    ArrayList<String> array_room_id;
    /**
     * These public static strings, from matrix_room_id to is_periodic_membership_fee, are filled
     * from the edit response in Group_creation, so the latest edit stays readable from other
     * classes after this screen closes.
     */
    public static String matrix_room_id;
    public static String group_id;
    /**
     * Starts as the stored "privacyid" preference and is then overwritten with the server's
     * privacy_id from the edit response; Group_publish compares it with the stored value it reads
     * into group_privacy_id.
     */
    public static String privacy_id;
    /**
     * Stored picture URL; when it is not empty, onCreate loads it into the picture view.
     */
    public static String image;
    public static String is_payment_type;
    public static String currency_id;
    public static String group_contact_member_list;
    public static String is_periodic_membership_fee;
    /**
     * Stored category and subcategory names; the spinner loaders select the entry whose name
     * equals them, so a name no longer on the server falls back to position 0.
     */
    public static String edt_cate;
    public static String edt_subcat;
    public static String edit_create_group;
    ArrayList<String> CategoryName;
    ArrayList<String> Subcategory;
    ArrayList Categoryid;
    /**
     * Set to this instance in onCreate; the private-group success dialog finishes the screen
     * through it.
     */
    public static Activity activity;
    Spinner spinner, spinner1;
    private ArrayList<String> categry;
    public static String Categoryname;
    private JSONArray data;
    Spinner msubcategory, mcategory, mySpinner2, mySpinner;
    public static String categ, subcateg, guestinvite;
    JSONObject jsonoo;
    String subcategry;
    public static String cat_id;
    public static String subcategrya;
    /**
     * group_type string from the edit response; after a non-private edit, "1" gives the group
     * wording and any other value the class wording.
     */
    public String group_type;
    String[] img, vid, yy;
    String[] subcategory;
    /**
     * Latest category and subcategory arrays from the server; each spinner listener looks up the
     * id whose "name" equals the selected text in these. Each array is assigned before its spinner
     * gets an adapter, so its listener only runs once the array is set.
     */
    JSONArray jsonArray, jsonArray_categories, jsonArray_subcategories;
    JSONObject jsonObject1;
    /**
     * Set when Save or Next passes validation; onBackPressed then skips its own finish call.
     */
    boolean editedTheValues;
    String streamapp,streamappname;
    AdapterView<?> adapterView, adapterViewa;
    String AccessToken;
    ImageView img_btn_next, img_btn_save;
    RelativeLayout rly_back_arrow, rlyout_bottom_date_and_time, rlyout_bottom_events, rlyout_bottom_title;
    TextView private_groups, public_groups, txt_can_invites_other_yes, txt_can_invites_other_no,
            tvAdminOnlyCanPost, tvAllCanPost, txt_content_top, group_types;
    EditText edt_add_event;
    ImageView addEventImageiv, addEventChooseImageIv, img_inside_title;
    Bitmap bm;
    public static String text, text_sub, str_title;
    String mStreamNamefinal, title, str_edt_add_groupevent, mSelectedItem;
    public String str_guest_invite, str_image_url, adminCanPostInChat;
    /**
     * Stored "group_type" preference: 3 switches the labels to class wording, and Group_creation
     * sends "1" for 1 and "3" for any other value.
     */
    int group_type_get;
    String cate, subcate;
    /**
     * Form values sent with the edit; an empty string means no choice was made, which Save and
     * Next reject for the guest and posting options.
     */
    String str_can_guest_invite_others = "", str_group_type = "", adminOnlyCanPost = "";
    /**
     * Category and subcategory text last chosen in the spinners, and the privacy id Group_publish
     * reads from preferences, which still holds the value from before the edit.
     */
    public String categoryadded,subcategoryadded,group_privacy_id;
    /**
     * filename is "" until compressImage writes a file, and then holds that JPEG's path; the
     * multipart task uploads the file when the path is not empty.
     */
    String mspecificgroup, mspecificevents, player_hls_playback_url, is_group,  str_filePath = "null",
            filename = "", statusupdate_url, mstreamname;
    /**
     * categoryid and subcategoryid are set by the spinner listeners and sent as category_id and
     * sub_category_id; encoded holds the base64 PNG of the latest crop and is cleared in onCreate,
     * so a static value left by an earlier screen is not sent again.
     */
    public static String categoryid, subcategoryid, encoded, class_group,free_group, adminOnlypost;
    String url = "http://api-sandbox.cloud.wowza.com/api/v1.1/live_streams";
    /**
     * is_paid_group picks the Save (0) or Next (1) button and, after the edit, whether the
     * paid-group screen opens; is_active and is_review start from preferences and are replaced by
     * each server response.
     */
    int is_paid_group,is_active,is_review,i;
    String comma = ",";
    /**
     * Bitmap cache bounded by total bytes, not by entry count; sizeOf supplies each bitmap's
     * weight.
     */
    private LruCache<String, Bitmap> memoryCache;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy; every Volley request in this
     * screen goes through it.
     */
    private RequestQueue mRequestQueue;

    ArrayList<String> list = new ArrayList<String>();
    /**
     * Asked for together; onRequestPermissionsResult reads the grant results by index in this same
     * order: camera 0, write 1, read 2.
     */
    String[] perms = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request code of the permission prompt; onRequestPermissionsResult handles only the case 200.
     */
    int permsRequestCode = 200;

    /**
     * Builds the form from stored values and wires every control. Volley answers are delivered on
     * the main thread, so none can be handled before onCreate returns, and the lists created after
     * loadSpinnerData is called already exist when its response fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_groupevent);

        activity = EditGroupEventActivity.this;
        encoded = "";
        edit_create_group = getIntent().getStringExtra("paid_group");

        // All stored group values come from the "Matrix_Room_Id" file; missing strings default to
        // "" and missing ints to 0, which the code below reads as no choice, a free group, and a
        // group neither active nor under review.
        SharedPreferences Set_Detail = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE);
        str_title = Set_Detail.getString("title", "");
        Log.e("titleedt", str_title);
        adminCanPostInChat = Set_Detail.getString("adminCanPostInChat", "");
        Log.e("adminonlyedt", adminCanPostInChat);
        edt_cate = Set_Detail.getString("category", "");
        Log.e("cateedt", String.valueOf(edt_cate));
        edt_subcat = Set_Detail.getString("sub_category", "");
        Log.e("subcatedt", String.valueOf(edt_subcat));
        str_guest_invite = Set_Detail.getString("guestInvite", "");
        Log.e("guestedt", str_guest_invite);
        privacy_id = Set_Detail.getString("privacyid", "");
        image = Set_Detail.getString("imageUrl", "");
        Log.e("imageegg", image);

        is_paid_group = Set_Detail.getInt("is_paid_group", 0);
        Log.e("is_paid_grouppp", String.valueOf(is_paid_group));

        group_type_get = Set_Detail.getInt("group_type", 0);
        Log.e("group_type_get", String.valueOf(group_type_get));

        is_review = Set_Detail.getInt("is_review", 0);
        Log.e("is_review", String.valueOf(is_review));

        is_active = Set_Detail.getInt("is_active", 0);

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        array_room_id = new ArrayList<>();
        array_room_id = getIntent().getStringArrayListExtra("array_room_id");

        rly_back_arrow =  findViewById(R.id.rly_back_arrow);
        img_btn_save = findViewById(R.id.img_btn_save);
        img_btn_save.setVisibility(View.GONE);
        img_btn_next = findViewById(R.id.img_btn_next);
        img_btn_next.setVisibility(View.GONE);
        img_inside_title =findViewById(R.id.img_inside_title);
        group_types =findViewById(R.id.group_types);

        edt_add_event=findViewById(R.id.edt_add_event);

        // A non-zero partner id loads that partner's logo into the title image; both branches
        // leave the title image visible.
        if (CommonUtils.partner_id!=0){

            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url","");

        }else {
            img_inside_title.setVisibility(View.VISIBLE);
        }

        // Type 3 is shown with class wording; every other type keeps the group labels from the
        // layout.
        if (group_type_get==3){
            txt_content_top = findViewById(R.id.txt_content_top);
            txt_content_top.setText("CLASS DETAILS");
            edt_add_event.setHint("Enter Class Name");
            group_types.setText("CLASS TYPES");

        }

        // Only one of the two hidden buttons is shown: Save for a free group, Next for a paid one;
        // any other value leaves both hidden. The repeated lookup returns the same view.
        if (is_paid_group==0) {
            img_btn_save.setVisibility(View.VISIBLE);
            img_btn_save = findViewById(R.id.img_btn_save);
        }else if (is_paid_group==1){
            img_btn_next.setVisibility(View.VISIBLE);
            img_btn_next = findViewById(R.id.img_btn_next);
        }


        addEventChooseImageIv = findViewById(R.id.add_event_chooseImageiv);
        addEventImageiv = findViewById(R.id.add_event_imageiv);
        public_groups = findViewById(R.id.public_groups);
        private_groups = findViewById(R.id.private_groups);
        txt_can_invites_other_yes = findViewById(R.id.txt_can_invites_other_yes);
        txt_can_invites_other_no = findViewById(R.id.txt_can_invites_other_no);
        tvAdminOnlyCanPost = findViewById(R.id.tv_add_group_event_who_can_post_admin);
        tvAllCanPost =findViewById(R.id.tv_add_group_event_who_can_post_all);
        // Neutral defaults: both posting buttons outlined, "0" for posting and "1" for privacy;
        // the blocks after the spinner setup replace them with the stored choices.
        adminOnlyCanPost = "0";
        tvAdminOnlyCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
        tvAdminOnlyCanPost.setTextColor(Color.parseColor("#3e6402"));
        tvAllCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
        tvAllCanPost.setTextColor(Color.parseColor("#3e6402"));
        str_group_type = "1";

        // The title field starts with the stored title.
        edt_add_event.setText(str_title);

        // The listeners set on both spinners here are replaced by the anonymous ones further down,
        // which do the id lookups.
        spinner = findViewById(R.id.Spinner1);
        spinner.setOnItemSelectedListener(this);

        spinner1 = findViewById(R.id.Spinner2);
        spinner1.setOnItemSelectedListener(this);


        // image defaults to "" when nothing is stored, so the comparison never meets null and no
        // load starts without a URL.
        if (!image.equals("")){

            Picasso.with(getApplicationContext()).load(image).into(addEventImageiv);

        }
        /**categories from api**/
        loadSpinnerData();


        // Created after loadSpinnerData has queued its request; that response reaches the main
        // thread only after onCreate returns, so this list is ready in time.
        CategoryName = new ArrayList<String>();
        Subcategory = new ArrayList<String>();


//************************** CATEGORY SPINNER*******************************//
        int[] id = {0};

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(EditGroupEventActivity.this, android.R.layout.simple_spinner_item);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setOnItemSelectedListener(this);

        // On each category choice, find the entry with the same name, keep its id in categoryid
        // and load that category's subcategories. Example: selecting "Music" when the array holds
        // {"id":"4","name":"Music"} sets categoryid to "4" and calls getsubcategory("4"). The
        // selection made in loadSpinnerData also reaches this listener, which loads the stored
        // category's subcategories.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The text is read from the spinner's current position rather than from arg2; both
                // name the same row here.
                categoryadded = spinner.getItemAtPosition(spinner.getSelectedItemPosition()).toString();

                try {
                    for (int i = 0; i < jsonArray_categories.length(); i++) {
                        JSONObject category11 = jsonArray_categories.getJSONObject(i);
                        // attributes to be parsed
                        String catename = category11.getString("name");
                        // The return leaves the listener at the first name match, so the
                        // performClick below runs only when no name matched or parsing threw.
                        if (categoryadded.equals(catename)) {
                            categoryid = category11.getString("id");
                            Log.e("categoryidd", categoryid);
                            String categoryid2 = category11.getString("name");
                            Log.e("category", catename);
                            getsubcategory(categoryid);
                            return;
                        } else
                            ((BaseAdapter) spinner.getAdapter()).notifyDataSetChanged();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // no category matched: open the subcategory list
                spinner1.performClick();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                // With nothing selected, the first category is chosen again.
                spinner.setSelection(0);
            }

        });
//*************************** SUBCATEGORY SPINNER*****************************//

        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Subcategory choice: the matching entry's id becomes subcategoryid, the value
                // Group_creation sends as sub_category_id; a name with no match leaves the
                // previous id in place.
                subcategoryadded = spinner1.getItemAtPosition(spinner1.getSelectedItemPosition()).toString();
                Log.e("subcategory", subcategoryadded);
                try {
                    for (int i = 0; i < jsonArray_subcategories.length(); i++) {
                        JSONObject subcat_details = jsonArray_subcategories.getJSONObject(i);
                        // to be parsed attributes
                        String catename = subcat_details.getString("name");
                        if (subcategoryadded.equals(catename)) {

                            subcategoryid = subcat_details.getString("id");

                            String categoryid2 = subcat_details.getString("name");
                            Log.e("category", catename);
                            Log.e("categoryidd", subcategoryid);

                            // Returning at the first match skips the notifyDataSetChanged below,
                            // which runs only when no name matched.
                            return;
                        }
                    }
                    ((BaseAdapter) spinner1.getAdapter()).notifyDataSetChanged();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Marks the stored privacy: "1" fills the public button and "3" the private one; any other
        // value keeps str_group_type "1" and the layout's own styling.
        if (privacy_id.equals("1")) {
            Log.e("grouptype", "aaaaaaaaaa");

            str_group_type = "1";
            private_groups.setBackgroundResource(R.drawable.linear_border_grey_curved);
            private_groups.setTextColor(Color.parseColor("#3e6402"));
            public_groups.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            public_groups.setTextColor(Color.parseColor("#ffffff"));

        } else if (privacy_id.equals("3")) {
            Log.e("grouptype", "aaaaaaaaaa111");

            str_group_type = "3";

            public_groups.setBackgroundResource(R.drawable.linear_border_grey_curved);
            public_groups.setTextColor(Color.parseColor("#3e6402"));

            private_groups.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            private_groups.setTextColor(Color.parseColor("#ffffff"));


        }

        // Marks the stored guest-invite choice; a stored value other than "0" or "1" leaves
        // str_can_guest_invite_others empty, and Save then asks for a choice.
        if (str_guest_invite.equals("0")) {
            str_can_guest_invite_others = "0";
            txt_can_invites_other_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_can_invites_other_no.setTextColor(Color.parseColor("#ffffff"));

            txt_can_invites_other_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_can_invites_other_yes.setTextColor(Color.parseColor("#3e6402"));
        } else if (str_guest_invite.equals("1")) {
            str_can_guest_invite_others = "1";
            txt_can_invites_other_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
            txt_can_invites_other_yes.setTextColor(Color.parseColor("#ffffff"));

            txt_can_invites_other_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
            txt_can_invites_other_no.setTextColor(Color.parseColor("#3e6402"));
        }

      // Only "1" means admins alone may post; any other stored value, including "", marks the
      // all-can-post button and stores "0".
      if (adminCanPostInChat.equals("1")) {
        adminOnlyCanPost = "1";
          tvAdminOnlyCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
          tvAdminOnlyCanPost.setTextColor(Color.parseColor("#FFFFFF"));
          tvAllCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
          tvAllCanPost.setTextColor(Color.parseColor("#3e6402"));


      } else {
          adminOnlyCanPost = "0";
          tvAdminOnlyCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
          tvAdminOnlyCanPost.setTextColor(Color.parseColor("#3e6402"));
          tvAllCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
          tvAllCanPost.setTextColor(Color.parseColor("#FFFFFF"));
     }
        /* For display image */
        if (str_image_url != null) {
            if (!str_image_url.equals("")) {
                Picasso.with(getApplicationContext()).load(str_image_url).into(addEventImageiv);
            } else {
                Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(addEventImageiv);
            }
        }

        // The two privacy buttons are exclusive: each click sets str_group_type ("1" for
        // public_groups, "3" for private_groups), fills its own button and outlines the other.
        public_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                str_group_type = "1";
                Log.e("group_type", "group_type");

                public_groups.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                public_groups.setTextColor(Color.parseColor("#ffffff"));

                private_groups.setBackgroundResource(R.drawable.linear_border_grey_curved);
                private_groups.setTextColor(Color.parseColor("#3e6402"));
            }


        });


        private_groups.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                str_group_type = "3";
                Log.e("group_type", "group_type11");

                private_groups.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                private_groups.setTextColor(Color.parseColor("#ffffff"));

                public_groups.setBackgroundResource(R.drawable.linear_border_grey_curved);
                public_groups.setTextColor(Color.parseColor("#3e6402"));
            }
        });

        /* can invite others */

        txt_can_invites_other_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The guest-invite pair works like the privacy pair: yes stores "1", no stores
                // "0", and the clicked button is filled while the other is outlined.
                str_can_guest_invite_others = "1";
                txt_can_invites_other_yes.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                txt_can_invites_other_yes.setTextColor(Color.parseColor("#ffffff"));

                txt_can_invites_other_no.setBackgroundResource(R.drawable.linear_border_grey_curved);
                txt_can_invites_other_no.setTextColor(Color.parseColor("#3e6402"));
            }
        });

        txt_can_invites_other_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                str_can_guest_invite_others = "0";
                txt_can_invites_other_no.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                txt_can_invites_other_no.setTextColor(Color.parseColor("#ffffff"));

                txt_can_invites_other_yes.setBackgroundResource(R.drawable.linear_border_grey_curved);
                txt_can_invites_other_yes.setTextColor(Color.parseColor("#3e6402"));

            }
        });

        // Cache size in bytes (60 MB)
        memoryCache = new LruCache<String, Bitmap>(62914560) {

            // Weight of a bitmap in bytes; a 100 x 100 ARGB_8888 bitmap weighs 100 x 100 x 4 =
            // 40000. Before API 12 the same figure comes from row bytes times height.
            @SuppressLint("NewApi")
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in bytes rather than number
                // of items.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    return bitmap.getByteCount();
                } else {
                    return bitmap.getRowBytes() * bitmap.getHeight();
                }
            }
        };
        // The back arrow takes the same path as the system back key.
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Save checks the title, the guest-invite choice and the posting choice in that order and
        // reports only the first problem; a valid form freezes the trimmed title and starts the
        // edit request.
        img_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edt_add_event.getText().toString().equals("")){
                    edt_add_event.setError("Title must be filled out");
                }else if (str_can_guest_invite_others.equals("")) {
                    Toast.makeText(EditGroupEventActivity.this, "CHOOSE GUEST INVITE OTHERS", Toast.LENGTH_SHORT).show();
                }else if (adminOnlyCanPost.equals("")) {
                    CommonUtils.toastLong(EditGroupEventActivity.this, "CHOOSE WHO CAN POST ON CHAT");
                }else {
                    // compressImage runs only when filename already holds a path, and it replaces
                    // filename with the path of a new scaled JPEG; the edit request itself sends
                    // the base64 crop in encoded, not this file.
                    if (!filename.equals("")) {
                        compressImage(filename);
                    }
                    str_edt_add_groupevent=edt_add_event.getText().toString().trim();
                    editedTheValues = true;
                    // Both branches start the same request; the paid or free difference is handled
                    // later in Group_publish.
                    if (is_paid_group==0) {
                        Group_creation();
                        Log.e("groupid", "aaaaaaa");
                    }else{
                        Log.e("groupid", "aaaaaaa11");
                        Group_creation();
                        Log.e("groupid", "aaaaaaa22");
                    }

                }
            }
        });

        // Next runs the same checks and the same request as Save; it is the button shown for a
        // paid group.
        img_btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(edt_add_event.getText().toString().equals("")){
                    edt_add_event.setError("Title must be filled out");
                }else if (str_can_guest_invite_others.equals("")){
                    Toast.makeText(EditGroupEventActivity.this, "CHOOSE GUEST INVITE OTHERS", Toast.LENGTH_SHORT).show();
                }else if (adminOnlyCanPost.equals("")) {
                    CommonUtils.toastLong(EditGroupEventActivity.this, "CHOOSE WHO CAN POST ON CHAT");
                }else {
                    if (!filename.equals("")) {
                        compressImage(filename);
                    }
                    str_edt_add_groupevent=edt_add_event.getText().toString().trim();
                    editedTheValues = true;
                    if (is_paid_group==0) {
                        Group_creation();
                        Log.e("groupid", "aaaaaaa");
                    }else{
                        Log.e("groupid", "aaaaaaa11");
                        Group_creation();
                        Log.e("groupid", "aaaaaaa22");
                    }
                }
            }
        });

        // From API 23 a tap asks for the three permissions, and the picture dialog opens from
        // onRequestPermissionsResult once reading storage is granted; older releases open the
        // dialog at once. The inner version check repeats canMakeSmores, so requestPermissions is
        // reached only where it exists.
        addEventChooseImageIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canMakeSmores()){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requestPermissions(perms, permsRequestCode);
                    }
                }else {
                    selectImage();
                }
            }
        });

        // Tapping the current picture behaves like the choose-image button.
        addEventImageiv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canMakeSmores()){
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                        requestPermissions(perms, permsRequestCode);
                    }
                }else
                    selectImage();
            }
        });
        // The temp file lives on external storage when it is mounted, else in the app's files
        // directory, which takePicture pairs with a content Uri instead of a file Uri.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        // Posting choice: the admin button stores "1", the all button "0", and each fills itself
        // while outlining the other.
        tvAdminOnlyCanPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adminOnlyCanPost = "1";

                tvAdminOnlyCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                tvAdminOnlyCanPost.setTextColor(Color.parseColor("#FFFFFF"));

                tvAllCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
                tvAllCanPost.setTextColor(Color.parseColor("#3e6402"));
            }
        });

        tvAllCanPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                adminOnlyCanPost = "0";

                tvAdminOnlyCanPost.setBackgroundResource(R.drawable.linear_border_grey_curved);
                tvAdminOnlyCanPost.setTextColor(Color.parseColor("#3e6402"));

                tvAllCanPost.setBackgroundResource(R.drawable.bg_event_type_fill_color);
                tvAllCanPost.setTextColor(Color.parseColor("#FFFFFF"));
            }
        });


    }

    /**
     * Offers Camera, Gallery or Cancel; the choice is matched by its label text, so changing a
     * label means changing the matching branch too.
     */
    private void selectImage() {
        final CharSequence[] items = {"Camera", "Gallery",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(EditGroupEventActivity.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int item){
                if (items[item].equals("Camera")) {

                    takePicture();

                } else if (items[item].equals("Gallery")) {
                    openGallery();

                } else if (items[item].equals("Cancel")) {

                    dialog.dismiss();

                }
            }
        });
        builder.show();
    }
    /**
     * Asks a camera app to write the full picture into mFileTemp through EXTRA_OUTPUT;
     * onActivityResult then sends that file to cropping. With external storage unmounted, the
     * output Uri is InternalStorageContentProvider.CONTENT_URI instead. When no app handles the
     * intent, the exception is only printed.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Log.e("eeeee1111","ssssss111");


        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state))
            {
                mImageCaptureUri = Uri.fromFile(mFileTemp);
                Log.e("eeeee222","ssssss2222");
            }
            else {
                Log.e("eeeee333","ssssss333");
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
        }
    }
    /**
     * Starts an image pick; onActivityResult copies the picked content into mFileTemp before
     * cropping.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }
   /**
    * Asks one specific package for a 2:1 crop of mFileTemp, answered with REQUEST_CODE_CROP_IMAGE;
    * when nothing handles the intent, a toast reports it and the picture stays unchanged.
    */
   private void startCropImage() {

       try
       {
           Intent intent = new Intent("com.android.camera.action.CROP");
           intent.setDataAndType(Uri.fromFile(mFileTemp), "image/*");
           intent.putExtra("crop", true);

           // Set aspect ratio
           intent.putExtra("aspectX", 2);
           intent.putExtra("aspectY", 1);

           intent.putExtra("return-data", true);

           // setPackage limits the intent to that one app, so a device without it gets the toast
           // below.
           intent.setPackage("com.google.android.apps.photos");

           startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
       }
       catch(ActivityNotFoundException e)
       {
           Toast.makeText(EditGroupEventActivity.this, "Whoops - your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
       }

    }


    /**
     * Steps of the picture flow: a cancelled or failed result stops it; camera and gallery results
     * lead to a crop of mFileTemp, and the crop result is decoded, shown, and stored in encoded
     * for the next edit request.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK)
        {
            Log.e("eeeee44","ssssss4444");
            return;
        }

        switch (requestCode)
        {
            // The camera already wrote into mFileTemp, so cropping can start directly.
            case REQUEST_CODE_TAKE_PICTURE:
                Log.e("eeeee6666666","ssssss");
                startCropImage();

                break;

            case REQUEST_CODE_GALLERY:
                try
                {
                    Log.e("eeeee555","ssssss");
                    // data.getData() is the picked item's content Uri; a null data or any read
                    // failure lands in the catch below, and no crop starts.
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());

                    // copyStream closes neither stream, so both are closed here, also when the
                    // copy fails.
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        try {
                            copyStream(inputStream, fileOutputStream);
                        } finally {
                            fileOutputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }

                    // Cropping starts only after both streams are closed, so the file is complete
                    // when the crop app reads it.
                    startCropImage();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;

            // The crop result's Uri path is decoded from disk; PNG ignores the quality value and
            // is lossless, and its base64 text replaces encoded, which Group_creation sends as
            // image_data.
            case REQUEST_CODE_CROP_IMAGE:
                try{
                    // With no data Intent or no Uri this line throws, and the catch below stops at
                    // its null check.
                    Log.e("data ",data.getDataString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf(data.getData().getPath()));
                    addEventImageiv.setImageBitmap(bitmap);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                    byte[] byteArray = byteArrayOutputStream .toByteArray();
                    encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    Log.e("encode",encoded);
                }catch (Exception e){
                    // fall back to decoding the uri string itself
                    if (data == null || data.getData() == null) {
                        break;
                    }
                    Log.e("catch e data ",data.getDataString());
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // This retry passes the whole Uri string, scheme included, as the file path; a
                    // null decode ends the step without touching the picture.
                    Bitmap bitmap = BitmapFactory.decodeFile(String.valueOf( data.getData()));
                    if (bitmap == null) {
                        break;
                    }
                    addEventImageiv.setImageBitmap(bitmap);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);

                    byte[] byteArray = byteArrayOutputStream .toByteArray();
                    encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

                    Log.e("encode",encoded);
                }
                break;
        }
    }


    /**
     * Copies until read returns -1, writing only the bytes each read returned; a 2500-byte stream
     * becomes writes of 1024, 1024 and 452 bytes. Neither stream is flushed or closed here.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        // Read 1KB at a time
        byte[] buffer = new byte[1024];
        int byteCount;
        while ((byteCount = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, byteCount);
        }
    }


    /**
     * Writes a smaller, upright JPEG copy of the file at imageUri and returns its path, also
     * stored in filename. The first decode reads only the size; the target keeps the aspect ratio
     * within 612 x 816; the full image is drawn scaled into a bitmap of that size, rotated by its
     * EXIF orientation and saved at JPEG quality 80.
     */
    public String compressImage(String imageUri) {

        Bitmap scaledBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

//      by setting this field as true, the actual bitmap pixels are not loaded in the memory. Just the bounds are loaded. If
//      you try the use the bitmap here, you will get null.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(imageUri, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        // Aspect ratios are compared as width over height; maxRatio is 612 / 816 = 0.75.
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

//      width and height values are set maintaining the aspect ratio of the image
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            // Examples: 1000 x 3000 (ratio 0.33, taller) scales by 816 / 3000 = 0.272 to 272 x
            // 816; 4000 x 3000 (ratio 1.33, wider) scales by 612 / 4000 = 0.153 to 612 x 459; 3000
            // x 4000 matches 0.75 and becomes 612 x 816. An image already within both limits keeps
            // its size.
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;

            }
        }

//      inJustDecodeBounds set to false to load the actual bitmap
        options.inJustDecodeBounds = false;
        options.inDither = false;

//      this options allow android to claim the bitmap memory if it runs low on memory
        options.inPurgeable = true;
        options.inInputShareable = true;
        // A 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16 * 1024];

        try {
//          load the bitmap from its path
            bmp = BitmapFactory.decodeFile(imageUri, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }


        // Scale factors from the full decode to the target; options.outWidth and outHeight now
        // hold the fully decoded size, the same as the file's since no sample size is set. For
        // 4000 x 3000 into 612 x 459 both are 0.153.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;


        Matrix matrix = new Matrix();
        // The bitmap is drawn centred on the target's middle and then scaled about that middle, so
        // the whole image shrinks to fill the target exactly: 4000 x 3000 is placed at (-1694,
        // -1270.5), and scaling by 0.153 about (306, 229.5) brings its corners to (0, 0) and (612,
        // 459).
        matrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

//      used to check the exif interface of the image
        ExifInterface exif;
        try {
            exif = new ExifInterface(imageUri);

            // EXIF orientation codes 6, 3 and 8 mean the stored pixels are turned; the matrix
            // rotates by 90, 180 or 270 degrees so the saved copy is upright. Other codes,
            // including the default 0 for a missing tag, leave an identity matrix, and the new
            // bitmap keeps the same pixels.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Matrix matrix1 = new Matrix();
            if (orientation == 6) {
                matrix1.postRotate(90);
            } else if (orientation == 3) {
                matrix1.postRotate(180);
            } else if (orientation == 8) {
                matrix1.postRotate(270);
            }


            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix1, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The output path is new on each call; see getFilename.
        filename = getFilename();

        try {
            FileOutputStream out = new FileOutputStream(filename);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return filename;
    }

    /**
     * Builds a JPEG path named by the current milliseconds inside a folder under external storage,
     * creating the folder when it is missing; two calls in the same millisecond give the same
     * path.
     */
    public String getFilename() {
        File file = new File(Environment.getExternalStorageDirectory().getPath(), "storage/emulate/0");
        if (!file.exists()) {
            file.mkdirs();
        }

        return (file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
    }


    /**
     * Sends the edited form to the edit endpoint for the stored "roomId" behind a non-cancelable
     * progress dialog. A parsed answer fills the static group fields and starts Group_publish with
     * the returned id; a parse failure or network error only dismisses the dialog and logs, so the
     * screen stays open for another try.
     */
    private void Group_creation(){
        final ProgressDialog dialog = new ProgressDialog(EditGroupEventActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();


        SharedPreferences titledit = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE);
        String room_id=titledit.getString("roomId","");
        // HowdyUtils builds the URL from the access token and room id; the same string is used
        // below to drop any cached answer.
        final String Edit_groups_call = HowdyUtils.Edit_groups(LoginSessionManagement.getAccessToken(getApplicationContext()),room_id);

        Log.e("OneonOne_Invite_call", Edit_groups_call);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Edit_groups_call, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
              Log.e("response_edit_group", String.valueOf(response));
                // Skipped once the activity is finishing, when its window may already be gone.
                if(!EditGroupEventActivity.this.isFinishing()){
                    dialog.dismiss();
                }
                try {

                    if (response != null) {
                        Log.e("response", String.valueOf(response));
                        JSONObject jsonobj_edit_grp = new JSONObject(response);

                        // Each getString or getInt throws when its key is missing, so an answer
                        // lacking any of these keys stops here, before Group_publish.
                        group_id = jsonobj_edit_grp.getString("id");
                        Log.e ("groupid",group_id);
                        matrix_room_id = jsonobj_edit_grp.getString("matrix_room_id");
                        title = jsonobj_edit_grp.getString("title");
                        adminOnlypost = jsonobj_edit_grp.getString("admin_only_post");
                        categ = jsonobj_edit_grp.getString("category_id");
                        subcateg = jsonobj_edit_grp.getString("sub_category_id");
                        guestinvite = jsonobj_edit_grp.getString("guest_invite");
                        // privacy_id now holds the server's value while the stored preference
                        // keeps the old one; Group_publish uses the difference.
                        privacy_id = jsonobj_edit_grp.getString("privacy_id");
                        group_type = jsonobj_edit_grp.getString("group_type");
                        is_paid_group = jsonobj_edit_grp.getInt("is_paid_group");
                        is_group = jsonobj_edit_grp.getString("is_group");
                        is_active = jsonobj_edit_grp.getInt("is_active");
                        is_review=jsonobj_edit_grp.getInt("is_submit_for_review");
                        currency_id = jsonobj_edit_grp.getString("currency_id");
                        Log.e("currency_id", String.valueOf(currency_id));
                        is_payment_type=jsonobj_edit_grp.getString("is_payment_type");
                        Log.e("is_payment_type", is_payment_type);

                        is_periodic_membership_fee=jsonobj_edit_grp.getString("is_periodic_membership_fee");
                        Log.e("is_periodic_mem_fee", is_periodic_membership_fee);

                        // The membership array is kept as its JSON text.
                        JSONArray ja = jsonobj_edit_grp.getJSONArray("group_contact_memberships");
                        group_contact_member_list = String.valueOf(ja);
                        Log.e("ja", String.valueOf(group_contact_member_list));




                        Log.e("privacy_id","privacy_id11");


                        // Publishing follows only a fully parsed edit answer and uses the id the
                        // server returned.
                        Group_publish(group_id);



                    }

                }//end if(response!=null)
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if(!EditGroupEventActivity.this.isFinishing()){
                    dialog.dismiss();
                }
                if (error != null) {
                    Log.e("editttt", String.valueOf(error));
                    Log.e("error", String.valueOf(error));
                }
            }
        })
        {
            // Form fields of the edit; Volley reads them when the request is sent, so they carry
            // the values current at that moment.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                SharedPreferences group = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE);
                // group_type_get 1 sends "1"; any other stored value, 0 or 3 for example, sends
                // "3".
                params.put("group_type", group_type_get==1? "1":"3");
                params.put("title", str_edt_add_groupevent);
                params.put("is_group", "1");
                params.put("guest_invite", str_can_guest_invite_others);
                params.put("admin_only_post", adminOnlyCanPost);
                // These stay as the spinners last set them; a spinner whose name found no match
                // leaves its earlier id.
                params.put("category_id", categoryid);
                params.put("sub_category_id", subcategoryid);
                // These values are sent unchanged with every edit; description and ages are the
                // group's own, as its page stored them.
                params.put("level", "6");
                params.put("description", group.getString("description", ""));
                params.put("is_location_specific", "0");
                params.put("privacy_id", str_group_type);
                params.put("min_age", group.getString("min_age", ""));
                params.put("max_age", group.getString("max_age", ""));
                params.put("gender_id", "3");
                params.put("min_members", "100");
                params.put("max_members", "1000000");
                params.put("is_paid_group",String.valueOf(is_paid_group));
                params.put("latitude", "");
                params.put("longitude", "");
                params.put("address", "");
                params.put("is_class", "");
                params.put("is_need_membership", "");

                params.put("currency_id", "");
                params.put("term", "");
                params.put("every_mentioned_days", "");
                params.put("meeting_schedule_url", "");
                params.put("terms_and_conditions", "");
                params.put("additional_informations", "");
                params.put("is_having_meeting_schedule", "0");
                // partner_id is added only when CommonUtils.partner_id is non-zero, the same test
                // onCreate uses for the logo.
                if (CommonUtils.partner_id!=0) {
                    params.put("partner_id", LoginSessionManagement.getDomainID(getApplicationContext()));
                }
                // image_data appears only after a crop in this screen produced encoded; otherwise
                // the server gets no image field.
                if (encoded != null &&!encoded.equals("")) {
                    params.put("image_data", encoded);
                    Log.e("reqentttt", encoded );

                }

                Log.e("group", String.valueOf(params));
                return params;
            }
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }


        };
        // The timeout is 100000 ms, that is 100 s per attempt, with Volley's default retry count
        // and backoff.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        // Drops any cached answer stored under this URL.
        requestQueue.getCache().remove(Edit_groups_call);

    }


    /**
     * Second step of an edit: posts the active and review flags for group_id, then answers the
     * user. The flags depend on the old and new privacy; the reply selects a success dialog with
     * group or class wording, a review notice, or Edit_Paid_Group_Activity for paid groups. After
     * a non-null reply, the edited values are written to the "GET_GROUPS" preferences.
     */
    private void Group_publish(String group_id) {

        // The stored privacy from before this edit; privacy_id already holds the server's new
        // value.
        group_privacy_id = getSharedPreferences("Matrix_Room_Id", MODE_PRIVATE).getString("privacyid", "");
        Log.e("privacyid", group_type);
        final ProgressDialog dialog = new ProgressDialog(EditGroupEventActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        final String GET_GROUP_PUBLISH = HowdyUtils.GET_GROUP_PUBLISH(LoginSessionManagement.getAccessToken(getApplicationContext()),group_id);

        Log.e("group_publish_edit", GET_GROUP_PUBLISH);

        StringRequest strReq = new StringRequest(Request.Method.POST,
                GET_GROUP_PUBLISH, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                Log.e("response", String.valueOf(response));
                if (!isFinishing()) {
                    dialog.dismiss();
                }

                if (response != null) {
                    try {
                        JSONObject jsonobj = new JSONObject(response);
                        // The publish answer's flags replace those from the edit answer and select
                        // the message below.
                        is_active = jsonobj.getInt("is_active");
                        is_review=jsonobj.getInt("is_submit_for_review");


                        Log.e("response_success", String.valueOf(response));

                        // use confirm dialog
                        AlertDialog alertdialogbuilder = new AlertDialog.Builder(EditGroupEventActivity.this).create();
                        alertdialogbuilder.setTitle("");



                        // Private ("3") edits report success at once: group_type_get 1 uses group
                        // wording and any other type class wording, while paid groups go to
                        // Edit_Paid_Group_Activity instead of a dialog.
                        if (privacy_id.equalsIgnoreCase("3")) {
                            Log.e("privacy_id","privacy_id");
                            if (group_type_get==1) {
                                if (is_paid_group==0) {
                                    Log.e("privacy_id", "privacy_id");
                                    alertdialogbuilder.setMessage("Groups updated successfully");

                                    alertdialogbuilder.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            try {
                                                // Sets a flag read by Group_Details_View; any
                                                // exception here is printed and the remaining steps
                                                // still run.
                                                Group_Details_View.reloaddetail = true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {

                                                // activity is this screen itself, set in onCreate,
                                                // so this call and the finish() below close the same
                                                // activity.
                                                activity.finish();

                                            } catch (Exception a) {
                                                a.printStackTrace();

                                            }
                                            finish();

                                        }
                                    });

                                    alertdialogbuilder.show();
                                }else {
                                    Intent intent_paid = new Intent(EditGroupEventActivity.this, Edit_Paid_Group_Activity.class);
                                    startActivity(intent_paid);
                                    finish();

                                }

                            }else {
                                if (is_paid_group==0) {
                                    alertdialogbuilder.setMessage("Class updated successfully");

                                    alertdialogbuilder.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            try {
                                                Group_Details_View.reloaddetail = true;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            try {

                                                // An unset static activity in
                                                // Edit_Paid_Group_Activity raises a
                                                // NullPointerException that the catch absorbs, and
                                                // finish() below still closes this screen.
                                                Edit_Paid_Group_Activity.activity.finish();

                                            } catch (Exception a) {
                                                a.printStackTrace();

                                            }
                                            finish();

                                        }
                                    });

                                    alertdialogbuilder.show();
                                }else {
                                    Intent intent_paid = new Intent(EditGroupEventActivity.this, Edit_Paid_Group_Activity.class);
                                    startActivity(intent_paid);
                                    finish();

                                }

                            }

                        } else {
                            Log.e("public_free1","public_free");

                            // Non-private edits: a group that is active and not under review gets
                            // a success message, any other state the review notice; group_type "1"
                            // picks group wording and other values class wording, and paid groups
                            // open Edit_Paid_Group_Activity.
                            if (is_active==1&&is_review==0){

                                if (is_paid_group==0){
                                    if (group_type.equalsIgnoreCase("1")) {

                                        Log.e("public_free","public_free");
                                        alertdialogbuilder.setMessage("Groups updated successfully");

                                        alertdialogbuilder.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                Log.e("public_free2","public_free");
                                                try {
                                                    Group_Details_View.reloaddetail = true;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {

                                                    Edit_Paid_Group_Activity.activity.finish();

                                                } catch (Exception a) {
                                                    a.printStackTrace();

                                                }
                                                finish();

                                            }
                                        });

                                        alertdialogbuilder.show();

                                    }else {
                                        alertdialogbuilder.setMessage("Classes updated successfully");

                                        alertdialogbuilder.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                try {
                                                    Group_Details_View.reloaddetail = true;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {

                                                    Edit_Paid_Group_Activity.activity.finish();

                                                } catch (Exception a) {
                                                    a.printStackTrace();

                                                }
                                                finish();

                                            }
                                        });

                                        alertdialogbuilder.show();

                                    }

                                }else {
                                    Intent intent_paid = new Intent(EditGroupEventActivity.this, Edit_Paid_Group_Activity.class);
                                    startActivity(intent_paid);
                                    finish();

                                }

                            }else {
                                if (is_paid_group==0){
                                    if (group_type.equalsIgnoreCase("1")) {
                                        alertdialogbuilder.setMessage("Your public group creation request has been sent to Super Admin. Your request will be reviewed in 2 working days. This group will not be visible till this is approved.");

                                        alertdialogbuilder.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                try {
                                                    Group_Details_View.reloaddetail = true;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {

                                                    Edit_Paid_Group_Activity.activity.finish();

                                                } catch (Exception a) {
                                                    a.printStackTrace();

                                                }
                                                finish();

                                            }
                                        });

                                        alertdialogbuilder.show();

                                    }else {
                                        alertdialogbuilder.setMessage("Your public class creation request has been sent to Super Admin. Your request will be reviewed in 2 working days. This class will not be visible till this is approved.");

                                        alertdialogbuilder.setButton(AlertDialog.BUTTON_NEUTRAL, "OK", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                try {
                                                    Group_Details_View.reloaddetail = true;
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {

                                                    Edit_Paid_Group_Activity.activity.finish();

                                                } catch (Exception a) {
                                                    a.printStackTrace();

                                                }
                                                finish();

                                            }
                                        });

                                        alertdialogbuilder.show();

                                    }
                                }else {
                                    Intent intent_paid = new Intent(EditGroupEventActivity.this, Edit_Paid_Group_Activity.class);
                                    startActivity(intent_paid);
                                    finish();

                                }




                            }
                            // The dialog was already shown in the branches above; in the paid
                            // branches finish() has run, isFinishing is true and nothing is shown.
                            if (!isFinishing()) {
                                alertdialogbuilder.show();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Stores the values parsed from the edit answer, plus the publish flags, in
                    // "GET_GROUPS"; this runs whenever the answer is not null, also when its JSON
                    // failed to parse.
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
                    editor.putString("is_paid_group", String.valueOf(is_paid_group));
                    editor.putString("is_group", is_group);
                    editor.putString("currency_id", currency_id);
                    editor.putInt("is_active", is_active);
                    editor.putInt("is_review", is_review);
                    editor.putString("is_payment_type", is_payment_type);

                    editor.putString("is_periodic_membership_fee",is_periodic_membership_fee);
                    editor.apply();

                    editor.commit();
                    Log.e("editor", String.valueOf(editor));
                }
            }
        },


                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        if (error != null)
                            Log.e("error", String.valueOf(error));
                    }
                }
        ) {


            // Flags sent with the publish request; the first rule that fits wins. A new privacy
            // "3" is sent as active and not for review; an old stored "3" turning into another
            // value is sent for review and inactive; a group the edit answer reports inactive and
            // in review stays so; anything else becomes active. Example: stored "3" edited to "1"
            // sends is_submit_for_review 1 and is_active 0.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                if (privacy_id.equalsIgnoreCase("3")) {
                    params.put("is_submit_for_review", "0");
                    params.put("is_active", "1");
                }else if (group_privacy_id.equalsIgnoreCase("3")){
                    params.put("is_submit_for_review", "1");
                    params.put("is_active", "0");
                }else if (is_active==0&&is_review==1){
                    params.put("is_submit_for_review", "1");
                    params.put("is_active", "0");
                }else {

                    params.put("is_submit_for_review", "0");
                    params.put("is_active", "1");

                }
                Log.e("pubish_params", String.valueOf(params));
                return params;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return new HashMap<String, String>();
            }

        };
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(strReq);
        requestQueue.getCache().remove(GET_GROUP_PUBLISH); 
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops this screen's queue so no further requests are dispatched, and clears the
        // reference so getRequestQueue would build a new one.
        if (mRequestQueue != null) {
            mRequestQueue.stop();
            mRequestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * One queue per activity, built on first use with the application context.
     */
    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }


    //  API level Marshmallow or above
    private boolean canMakeSmores(){
        // True from API 23 (M) on, the releases where permissions are requested at run time.
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }
    //code on button click permission
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions,int[] grantResults){

        // grantResults follow the order of perms: index 0 camera, 1 write, 2 read. Only the read
        // grant opens the picture dialog; a denied read leaves the screen as it was.
        switch(permsRequestCode){

            case 200:

                if (grantResults.length > 0) {
                    boolean cameraAccepted = grantResults[0]==PackageManager.PERMISSION_GRANTED;
                    if (cameraAccepted){
                        Log.e("","");
                    }
                    boolean writeExternalFile = grantResults[1]==PackageManager.PERMISSION_GRANTED;
                    if (writeExternalFile){
                        Log.e("","");

                    }
                    boolean readExternalFile = grantResults[2]==PackageManager.PERMISSION_GRANTED;
                    if (readExternalFile){
                        Log.e("","");
                        selectImage();
                    }
                }

                break;
        }

    }
    /**
     * The base class handles the back press first; the keyboard is then hidden for the focused
     * view, and finish is called again only when no edit was submitted.
     */
    public void onBackPressed() {
        super.onBackPressed();
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        if(!editedTheValues){
            finish();
        }

    }

    /**
     * Fetches all categories, lists their names in the category spinner and selects the stored
     * one. Example: names "Art", "Music", "Sport" with stored "Music" select position 1; no match
     * selects 0, and with duplicate names the last match wins. The selection reaches the category
     * listener, which loads the subcategories. A failed request or parse leaves the spinner
     * without an adapter.
     */
    private void loadSpinnerData() {

        final String  GET_CATEGORY = HowdyUtils.GET_Cate_INFO(LoginSessionManagement.getAccessToken(getApplicationContext()));

        Log.e("category url", GET_CATEGORY);

        // Creating volley request obj
        RequestQueue reqQueue = getRequestQueue();

        final StringRequest strReq = new StringRequest(Request.Method.GET,
                GET_CATEGORY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject jsonobj= new JSONObject(response);
                    Log.e("response",response);
                    // Kept in the field the category listener searches; it is set before the
                    // adapter, so that listener only runs once it exists.
                    jsonArray_categories = jsonobj.getJSONArray("data");
                    Log.e("jsoonn",String.valueOf(jsonArray_categories));
                    JSONArray category = jsonobj.getJSONArray("data");
                    int selectedPosition = 0;
                    for (int i = 0; i < category.length(); i++) {

                        JSONObject category77 = category.getJSONObject(i);
                        // to be parsed attributes
                        String categoryname = category77.getString("name");
                        String categoryid = category77.getString("id");

                        Log.e("category",categoryname);


                    if (categoryname.equals(edt_cate)){

                        Log.e("cateId", categoryid);
                        Log.e("cateIdd", edt_cate);
                        selectedPosition = i;
                    }
                    CategoryName.add(categoryname);

                    }
                    Log.e("selectedcid", String.valueOf(selectedPosition));

                    spinner.setAdapter(new ArrayAdapter<String>(EditGroupEventActivity.this, android.R.layout.simple_spinner_dropdown_item, CategoryName));
                    spinner.setSelection(selectedPosition);


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        },  new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError e) {
                e.printStackTrace();

            }
        });
        // 30000 ms timeout per attempt with Volley's default retries.
        strReq.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        reqQueue.add(strReq);

    }

    /* get subcategorylist */
    private void getsubcategory(final String category_id) {

        // A new list: the shown adapter keeps the old one until the answer brings its own.
        Subcategory = new ArrayList<String>();
        // The subcategory spinner is shown as soon as a category is chosen, before its list
        // arrives.
        spinner1.setVisibility(View.VISIBLE);
        // HowdyUtils builds the URL from this category id and the access token.
        final String subcategoryUrl = HowdyUtils.Get_Sub_Cat(category_id,LoginSessionManagement.getAccessToken(getApplicationContext()));

        Log.e("phooo",subcategoryUrl);

        final StringRequest strReq = new StringRequest(Request.Method.GET,
                subcategoryUrl, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {

                try {
                    if (response != null) {
                        Log.e("response", String.valueOf(response));

                        JSONObject lsjob = new JSONObject(response);
                        jsonArray_subcategories = lsjob.getJSONArray("data");
                        int selectedPosition = 0;
                        for (int i = 0; i < jsonArray_subcategories.length(); i++) {

                            JSONObject subcat_details = jsonArray_subcategories.getJSONObject(i);
                            // to be parsed attributes
                            String catename = subcat_details.getString("name");
                            String categoryid2 = subcat_details.getString("id");
                            Log.e("aaaaa_edit", categoryid2);
                            Log.e("matrix user id", catename);
                            // Marks the row whose name equals the stored subcategory; when the
                            // category changed and nothing matches, position 0 is selected and its
                            // id becomes subcategoryid through the listener.
                            if (catename.equals(edt_subcat)) {

                                Log.e("subcatetexxt", categoryid2);

                                Log.e("cate_edit_sub", edt_subcat);
                                selectedPosition=i;
                            }

                            Subcategory.add(catename);

                        }
                        // A fresh adapter over the new list replaces the old one, and the
                        // selection then reaches the subcategory listener.
                        spinner1.setAdapter(new ArrayAdapter<String>(EditGroupEventActivity.this,android.R.layout.simple_spinner_dropdown_item, Subcategory));
                        spinner1.setSelection(selectedPosition);
                        spinner1.refreshDrawableState();

                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }

            }
        },  new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null)
                    Log.e("error", String.valueOf(error));
            }
        }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();

                Log.e("params", String.valueOf(params));
                return params;
            }
            @Override
            public Map<String,String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
              headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        RequestQueue  requestQueue = getRequestQueue();
        requestQueue.add(strReq);

        // Drops any cached answer stored under this URL.
        requestQueue.getCache().remove(subcategoryUrl);
    }

    /**
     * Multipart upload of the title, flags and the compressed image file, run off the main thread
     * with the target URL as its first argument. The answer is a JSON object: an "Error" string of
     * "false" shows a custom success dialog, and any other value shows "message" as a toast.
     */
    private class AddEditEventGroup_Details extends AsyncTask<String, Void, String> {

        ProgressDialog dialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The message tells whether a file will be uploaded.
            dialog = new ProgressDialog(EditGroupEventActivity.this);

            if (filename != null && !filename.equals("")){
                dialog.setMessage("Image Uploading...");

            }else {
                dialog.setMessage("Loading...");
            }

            dialog.setCancelable(false);
            dialog.show();

        }

        @Override
        protected String doInBackground(String... params) {

            // we pass the image path to the file constructor:
            File upload_file = null;
            // The file part is added only when compressImage has produced a path in filename.
            if(filename != null && !filename.equals("")){
                upload_file = new File(filename);
            }

            try {
                HttpClient client = new DefaultHttpClient();
                String postURL = params[0];
                HttpPost post = new HttpPost(postURL);

                // now we encode the file into the request:
                FileBody fileBody = null;
                if(filename != null && !filename.equals("")){
                    fileBody = new FileBody(upload_file);
                }


                MultipartEntity entity = new MultipartEntity(
                        HttpMultipartMode.BROWSER_COMPATIBLE);

                // Fields come from the activity's form state: the trimmed title and the guest and
                // posting choices; is_active and is_group are sent as "1".
                entity.addPart("title", new StringBody(str_edt_add_groupevent, ContentType.TEXT_PLAIN));
                entity.addPart("is_active", new StringBody("1", ContentType.TEXT_PLAIN));
                entity.addPart("is_group", new StringBody("1", ContentType.TEXT_PLAIN));
                entity.addPart("guest_invite", new StringBody(str_can_guest_invite_others, ContentType.TEXT_PLAIN));
                entity.addPart("admin_only_post", new StringBody(adminOnlyCanPost, ContentType.TEXT_PLAIN));
                if(filename != null && !filename.equals("")){
                    entity.addPart("attachment[filename]", fileBody);
                }



                post.setEntity(entity);

                // Getting result after hitting API
                HttpResponse response = client.execute(post);
                // Reads the whole response body as text, whatever the status code; any exception
                // returns null instead.
                HttpEntity httpEntity = response.getEntity();
                String result = EntityUtils.toString(httpEntity);

                Log.e("file name sorage path",result);
                return result;

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A null result, from any failure in doInBackground, skips all handling below.
            if (result != null) {

                if(!EditGroupEventActivity.this.isFinishing()){
                    dialog.dismiss();
                }

                try {
                    JSONObject jobj = new JSONObject(result);

                    // Both "Error" and "message" must be present; a missing key goes to the catch,
                    // which only dismisses the progress dialog.
                    String is_error = jobj.getString("Error");
                    String message = jobj.getString("message");
                    if (is_error.equals("false")){

                        final Dialog dialog = new Dialog(EditGroupEventActivity.this);
                        // A dialog without a title bar and with a transparent window background,
                        // so only the custom layout is visible.
                        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.custom_dialog_box);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);

                        ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
                        TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                        TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                        RelativeLayout btn_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);


                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        textView_display_msg.setText(message);

                        btn_ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                dialog.cancel();
                                // OK closes the dialog and leaves the screen through
                                // onBackPressed.
                                onBackPressed();
                            }
                        });

                        if(!EditGroupEventActivity.this.isFinishing()){
                            dialog.show();
                        }
                        
                    }else {
                        // error
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                    // The success Dialog is scoped to the try block, so dialog here is the
                    // progress dialog field.
                    if(!EditGroupEventActivity.this.isFinishing()){
                        dialog.dismiss();
                    }
                }

            }

        }

    }


    /**
     * Empty: each spinner gets its own anonymous listener in onCreate, which replaces this
     * activity as listener.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    public void onNothingSelected(AdapterView<?> parent) {
        // Another interface callback
    }


}
