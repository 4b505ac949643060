/*
 * Lets the user write a feed status, choose its categories, subcategories and recipients, attach
 * photos and videos, and then either create it or, in edit mode, update an existing one. The
 * statusupdatefirsttime or statusupdateedittime intent extra sets the mode. Edit mode first
 * fetches the stored status, fills in the text, privacy, media list and the ids to preselect, and
 * only then starts the list loaders, which fill the multi-select spinners using those ids. Each
 * picked file is copied into the cache directory, shown as a preview, compressed when large,
 * uploaded to S3 with the client that InitTask builds, and registered with the server; the
 * attachment id that comes back is appended to mobiledataidfunction. All requests share one Volley
 * queue and answer on the main thread, where they write shared selection lists that the create and
 * update requests later read back as form parameters.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.frantic.kplcompressor.KplCompressor;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.cognitoidentity.AmazonCognitoIdentityClient;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.S3ClientOptions;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.androidbuts.multispinnerfilter.KeyPairBoolData;
import com.androidbuts.multispinnerfilter.MultiSpinnerSearch;
import com.androidbuts.multispinnerfilter.SpinnerListener;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the image and video buttons. Nearly all state lives
 * in fields that the Volley callbacks write and the two submit requests read, so a change to the
 * entry format one loader produces shows up directly in what gets posted.
 */
public class FeedAddEdit extends AppCompatActivity implements View.OnClickListener {

    private static final int REQUEST_MEDIA = 100;
    /**
     * editstatusid is the status to edit, statusupdate is the mode string tested in initwidgets,
     * loadsubcategory, LoadcategoryTask and the save handler, and user_idprof is the profile owner
     * id as text, parsed in onCreate.
     */
    public String editstatusid, statusupdate, user_idprof;
    /**
     * Name of the category row parsed last in LoadcategoryTask; every row overwrites it, as it
     * does categoryid below.
     */
    public String categry;
    public String categoryid;
    public String subcategory,subject;
    /**
     * Name of the subcategory row parsed last in loadsubcategory; every row overwrites it, as it
     * does subcategoryid below.
     */
    String subcategry;
    public String subcategoryid;
    /**
     * statussubject is the editor text read just before a submit, and both getParams send it as
     * subject. videovie is the media URL read last from a stored status.
     */
    public String statussubject,videovie;
    public String AccessToken;
    public Uri uri;
    public String Astatus;
    public String image;
    /**
     * Id returned by the latest create or update response; the create path passes it to
     * NewPostpush.
     */
    public String statusupdateid;
    public String user_idprofile,first_nameprofile;
    public String module_id,moduleidgroups,moduleidusers;
    public String title_own,title_group,title_id_group,title_id;
    public String mobiledataid;
    /**
     * user_loginid is the signed-in user and user_idprofilee the profile owner; initwidgets shows
     * the existing-media list when they are equal. If the first parse in onCreate throws, both
     * keep 0 and so compare equal.
     */
    public int user_loginid,user_idprofilee;
    int privateP;
    /**
     * Privacy from the radio group, 0 for its first button and 1 for its second, or read from the
     * stored status in edit mode. It is sent as privacy, and with 1 the save handler demands at
     * least one chosen user, event or group.
     */
    public int publicdata;
    /**
     * Running count of preview rows that addImages has added across every pick of this screen; it
     * is never reset. A row's count minus one is the slot its close button marks in
     * mobiledataidfunction: after a pick of two and then a pick of three, the fifth row has
     * imagePosition 5 and marks slot 4.
     */
    public int imageVideo;
    /**
     * Blocking loading dialog shown in onCreate; it is closed only through dismissProgressDialog,
     * which the group-invite and stored-status responses call.
     */
    public ProgressDialog dialog;
    Context context;
    /**
     * Auto-playing list of the media already attached to an edited status, bound by ButterKnife in
     * onCreate and filled by callviewvideoadapter.
     */
    @BindView(R.id.fishPriceListttyy)
    AAH_CustomRecyclerView recyclerVieww;
    public VideoListViewAdapter mAdapter;
    /**
     * Media of the stored status in the order the response lists them, each tagged 1 when its URL
     * ends in mp4 and 0 otherwise.
     */
    final List<VideoListViewr> modelListt = new ArrayList<>();
    Picasso picasso;
    RadioGroup radio;
    Button savestatus, videobutton, imagebutton;
    ImageView imageview;
    public String info;
    JSONObject jsst;
    ArrayList<String> UserName,EventName,GroupName,CategoryName,SubcategoryName,GroupNamee,GroupNameList,EventNamee,CategoryViewId,statusmodule_id,viewimage;
    /**
     * CategoryViewName holds the top-level category names of a stored status, which
     * LoadcategoryTask matches by name; SubCategoryViewId holds its subcategory ids, which
     * loadsubcategory matches by id. Both stay empty in create mode.
     */
    ArrayList<String>CategoryViewName,SubCategoryViewId;
    EditText whatsonmin;
    /**
     * Category holds categories, Limit holds subcategories, User holds users, and the Events and
     * Groups spinners hold events and groups. Each is filled by one loader and writes its own
     * selection list whenever its picks change.
     */
    MultiSpinnerSearch  searchMultiSpinnerLimit, searchMultiSpinnerUser, searchMultipleEvents, searchMultipleGroups, searchMultiSpinnerCategory;

    JSONObject jsonObject1;
    JSONObject jsonObject1113;
    LinearLayout recycleviewerr;
    RelativeLayout rlyout_top, recycleviewerrr;
    RelativeLayout rly_back_arrow;
    /**
     * Each loader is created once in onCreate because an AsyncTask instance may be executed only
     * once. The group loaders put a fresh instance in their field before running again, and
     * cancelTask cancels whichever instance each field holds at that moment.
     */
    LoadcategoryTask loadcategoryTask;
    EventstatusupdateapiTask eventstatusupdateapiTask;
    EventspaststatusupdateapiTask eventspaststatusupdateapiTask;
    UserstatusupdateapiTask  userstatusupdateapiTask;
    GetapiviewstatusupdateTask getapiviewstatusupdateTask;
    GroupcontactinviteTask groupcontactinviteTask;
    GroupscontactstatusupdateapiTask groupscontactstatusupdateapiTask;
    /**
     * Cache-file paths of the most recent pick only. onActivityResult replaces the list on each
     * pick, and PostTask compares an item's index with its size to find the last upload of that
     * pick.
     */
    List<String> imageVideoPathList;
    private LinearLayout mvideoLinearLayout;
    private final String VIDEO_DIRECTORY = "/howdydo";
    private LinearLayout mLinearLayout;
    private final String TAG = "Videoactivity";
    /**
     * Appended to the folder name so that the empty object createFolder writes has a key ending in
     * a slash.
     */
    private static final String SUFFIX = "/";
    /**
     * Built by InitTask and used by PostTask for every upload and for the object URL. It stays
     * null when initwidgets never ran because the device was offline.
     */
    AmazonS3Client s3client;
    JSONArray vieweventcategory;
    public JSONArray jsonArrayusers;
    String viewcategoryname;
    JSONArray event_categorydata;
    public String[] jsoncategorydataid;
    JSONArray jsonArray12 = new JSONArray();
    String folderName = "Status";
    JSONArray categoryid_list;
    JSONArray jsonArray1, jsonArray2, jsonArraya, jsonArrayevent, jsonArraycategory, jsonArrayGroups, jsonArraysubcategory;
    JSONArray jsonArray_subcategories;
    int  event_id, group_id;
    JSONArray viewstatusvideo, viewstatusimage;
    /**
     * Chosen category and subcategory ids as text, posted as select_event_categories and
     * sub_event_categories_id. toString gives the bracketed, comma-and-space form, e.g. [4, 9].
     */
    ArrayList<String> categoryidlist = new ArrayList<>(), subcategoryidlist = new ArrayList<>();
    /**
     * One single-element JSONArray per chosen category or subcategory, posted through toString, so
     * two subcategories give text like [[{...}], [{...}]].
     */
    ArrayList<JSONArray> itemselectedcategory = new ArrayList<>(), itemselectedsubcategory = new ArrayList<>();
    /**
     * Chosen users, groups and events. Each entry is the text of a JSON object with value and
     * display, and the lists are posted as select_members_categories, select_groups_categories and
     * select_events_categories.
     */
    ArrayList<String>selectedmemberslist = new ArrayList<>(),
            selectedgroupslist = new ArrayList<>(), selectedeventslist = new ArrayList<>();
    /**
     * Attachment ids returned by attachmentviamobile, appended in the order the responses arrive.
     * Closing a preview row overwrites its slot with A, which the submit requests strip before
     * sending.
     */
    ArrayList<String> mobiledataidfunction = new ArrayList<>();
    /**
     * Shared by both event loaders and by every group request, so each spinner shows the merged
     * rows of all requests that have answered so far.
     */
    List<KeyPairBoolData> listArrayGroups, listArrayEventS;
    int numberOfEqualElements;
    /**
     * Ids whose rows should start selected. They come from the group_id and event_id extras in
     * onCreate or from the event_modules of a stored status, and must be filled before the
     * loaders' responses arrive.
     */
    public ArrayList<String> modulearraygroups, modulearrayevents;
    public ArrayList<String> modulearrayusers;
    /**
     * Progress dialog shown while a pick is compressed and uploaded; PostTask dismisses it for the
     * last item or on any failure.
     */
    public ProgressDialog mediaAddprogress;
    /**
     * Pass flags for the two-pass group loaders. At 0 a loader requests its list with argument 1,
     * then sets its flag to 1 and runs again with argument 3.
     */
    int type ,type2;


    /**
     * Creates the two shared row lists and clears the pass flags before onCreate, because the
     * loaders append to these lists and test these flags.
     */
    public FeedAddEdit() {
        listArrayGroups = new ArrayList<>();
        listArrayEventS = new ArrayList<>();
        type= 0 ;type2=0 ;
    }

    /**
     * Writes a zero-byte object whose key is folderName plus a slash, e.g. Status/, into
     * bucketName, so the prefix exists as a key of its own. putObject does network I/O and blocks
     * the calling thread until the write completes.
     */
    public static void createFolder(String bucketName, String folderName, AmazonS3 client) {
        // create meta-data for your folder and set content-length to 0
        ObjectMetadata metadata = new ObjectMetadata();
        // The stream below is empty, so the declared length matches exactly what is sent.
        metadata.setContentLength(0);

        ByteArrayInputStream emptyContent = new ByteArrayInputStream(new byte[0]);
        client.putObject(new PutObjectRequest(bucketName, folderName + SUFFIX, emptyContent, metadata));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after the
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feed_edit);
        // Binds recyclerVieww, which exists only after the layout above has been set.
        ButterKnife.bind(this);
        picasso = Picasso.with(this);
        imageVideoPathList = new ArrayList<>();
        mediaAddprogress = new ProgressDialog(this);
        modulearraygroups = new ArrayList<>();
        modulearrayevents = new ArrayList<>();
        modulearrayusers = new ArrayList<>();

        // Shown unconditionally further down, even when offline, and the user cannot cancel it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);

        rlyout_top = (RelativeLayout) findViewById(R.id.rlyout_top);
        recycleviewerr = (LinearLayout) findViewById(R.id.recycleviewerr);
        // The media list of a stored status stays hidden until edit mode makes it visible.
        recycleviewerr.setVisibility(View.GONE);
        recycleviewerrr = (RelativeLayout) findViewById(R.id.recycleviewerrr);
        recycleviewerrr.setVisibility(View.GONE);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        savestatus = (Button) findViewById(R.id.ssave);
        savestatus.setText("POST");

        // getIntExtra falls back to 0, which stands for no group or event. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text, which is caught below; values read
        // before the failing parse still apply.
        try {
            Intent i = getIntent();
            editstatusid = i.getStringExtra("statusupdateiddetails");
            statusupdate = i.getStringExtra("statusupdatefirsttime");
            user_idprof = i.getStringExtra("user_idprofile");
            privateP = i.getIntExtra("private", 0);
            group_id =i.getIntExtra("group_id", 0);
            event_id= i.getIntExtra("event_id",0);
            // A status started from a group or event screen begins with that group or event
            // selected in its spinner.
            if (group_id != 0){
                modulearraygroups.add(String.valueOf(group_id));
            }
            if (event_id != 0){
                modulearrayevents.add(String.valueOf(event_id));
            }


            user_idprofilee = Integer.parseInt(user_idprof);
            // The signed-in user id comes from the session store as text and is parsed like the
            // profile id.
            user_loginid = Integer.parseInt(LoginSessionManagement.getUserId((getApplicationContext())));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Closed later by dismissProgressDialog when a group-invite or stored-status response
        // arrives.
        dialog.show();
        // Each task is created here once, since an AsyncTask instance can be executed only once;
        // initwidgets and the stored-status response decide which of them run.
        loadcategoryTask = new LoadcategoryTask();
        userstatusupdateapiTask = new UserstatusupdateapiTask();
        eventstatusupdateapiTask = new EventstatusupdateapiTask();
        eventspaststatusupdateapiTask = new EventspaststatusupdateapiTask();
        groupcontactinviteTask = new GroupcontactinviteTask();
        groupscontactstatusupdateapiTask = new GroupscontactstatusupdateapiTask();
        getapiviewstatusupdateTask = new GetapiviewstatusupdateTask();

        // Offline, no loader runs and no S3 client is built, and the toast is the only feedback.
        // initwidgets runs before the views below are looked up; this works because Volley
        // delivers responses on the main thread, which only happens after onCreate returns.
        if (CommonUtils.isNetworkAvailable(this)) {
            initwidgets();
        } else {
            CommonUtils.toastLong(this, "No internet connection");
        }

        UserName = new ArrayList<>();
        EventName = new ArrayList<>();
        GroupName = new ArrayList<>();
        CategoryName = new ArrayList<>();
        SubcategoryName = new ArrayList<>();
        GroupNamee = new ArrayList<>();
        GroupNameList = new ArrayList<>();
        EventNamee = new ArrayList<>();
        CategoryViewId = new ArrayList<>();
        statusmodule_id = new ArrayList<>();
        viewimage = new ArrayList<>();
        CategoryViewName = new ArrayList<>();
        SubCategoryViewId = new ArrayList<>();
        // The scrolling movement method lets long text scroll inside the field.
        whatsonmin = (EditText) findViewById(R.id.statuscontent);
        whatsonmin.setMovementMethod(new ScrollingMovementMethod());
        searchMultiSpinnerCategory = (MultiSpinnerSearch) findViewById(R.id.searchMultiSpinnercategory);
        searchMultiSpinnerUser = (MultiSpinnerSearch) findViewById(R.id.searchMultiSpinnerUser);
        searchMultiSpinnerLimit = (MultiSpinnerSearch) findViewById(R.id.searchMultiSpinnerLimit);
        searchMultipleEvents = (MultiSpinnerSearch) findViewById(R.id.searchMultiSpinnerEvents);
        searchMultipleGroups = (MultiSpinnerSearch) findViewById(R.id.searchMultiSpinnergroups);
        imagebutton = (Button) findViewById(R.id.imagebutton);
        videobutton = (Button) findViewById(R.id.videobutton);
        mLinearLayout = (LinearLayout) findViewById(R.id.list_image);
        mvideoLinearLayout = (LinearLayout) findViewById(R.id.list_imagee);
        // Both media buttons route to this activity's onClick.
        findViewById(R.id.videobutton).setOnClickListener(this);
        findViewById(R.id.imagebutton).setOnClickListener(this);

        // The handler branches on mode, then on privacy. Private posts need at least one recipient
        // in both modes, while only the create path also demands non-empty text.
        savestatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savestatus.setVisibility(View.GONE);  // until the data is submitted
                savestatus.setEnabled(false);
                Log.e("savebutton", "sve");
                // The edit path has no text check, so an update may send an empty subject.
                if ("statusupdateedittime".equalsIgnoreCase(statusupdate)) {
                    // The dialog is built first so that both the empty-recipient case and the
                    // catch can show it.
                    if (publicdata == 1) {
                        final AlertDialog alertDialog = new AlertDialog.Builder(FeedAddEdit.this).create();
                        alertDialog.setTitle("Feeds");
                        alertDialog.setMessage("Should select Users or Events or Groups");
                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        try {
                            // The three lists are never set to null; any exception still restores
                            // the button and shows the same dialog.
                            if (selectedmemberslist.size() == 0 && selectedeventslist.size() == 0 &&
                                    selectedgroupslist.size() == 0) {
                                // Undoes the hiding done at the top so the user can try again
                                // after choosing recipients.
                                savestatus.setVisibility(View.VISIBLE);
                                savestatus.setEnabled(true);
                                alertDialog.show();  //show the dialog
                            } else {
                                // Sends the update for the status id taken from the intent.
                                getupdatesavebuttonstatusupdate(editstatusid);
                            }
                        } catch (Exception e) {
                            savestatus.setVisibility(View.VISIBLE);
                            savestatus.setEnabled(true);
                            alertDialog.show();
                        }
                    } else if (publicdata == 0) {
                        getupdatesavebuttonstatusupdate(editstatusid);
                    }

                } else {// create a post
                    // Only empty text is rejected; text made of spaces passes, since it is not
                    // trimmed.
                    if (!whatsonmin.getText().toString().equals("")
                            && whatsonmin.getText().length() != 0 && whatsonmin.getText().toString() != null) {
                        Log.e("savebutton", "sve");
                        // Same recipient rule as the edit path.
                        if (publicdata == 1) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(FeedAddEdit.this).create();
                            alertDialog.setTitle("Feeds");
                            alertDialog.setMessage("Should select Users or Events or Groups");
                            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Ok",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            try {
                                if (selectedmemberslist.size() == 0 && selectedeventslist.size() == 0 &&
                                        selectedgroupslist.size() == 0) {
                                    savestatus.setVisibility(View.VISIBLE);
                                    savestatus.setEnabled(true);
                                    alertDialog.show();  //show the dialog
                                } else {
                                    savebuttonCreatenewPost();
                                }
                            } catch (Exception e) {
                                savestatus.setVisibility(View.VISIBLE);
                                savestatus.setEnabled(true);
                                alertDialog.show();
                            }
                        } else if (publicdata == 0) {
                            savebuttonCreatenewPost();
                        }
                    } else {
                        // Empty text gets an inline error and focus, and the button is put back.
                        whatsonmin.setError("field cannot be empty");
                        whatsonmin.requestFocus();
                        savestatus.setVisibility(View.VISIBLE);
                        savestatus.setEnabled(true);

                    }
                }
            }
        });
    }

    /**
     * Create mode starts five loaders at once, while edit mode defers them to
     * GetapiviewstatusupdateTask, which starts them once the stored status has filled the ids to
     * preselect. The invite loader is never started here; the group loader chain starts it.
     * InitTask runs in both modes, and any other mode string gets only the radio listener and
     * InitTask.
     */
    public void initwidgets() {
        // Attached first so that radio.check in the stored-status response also updates
        // publicdata.
        addListenerOnRadioButton();
        if ("statusupdatefirsttime".equalsIgnoreCase(statusupdate)) {
            loadcategoryTask.execute();
            userstatusupdateapiTask.execute();
            eventstatusupdateapiTask.execute();
            eventspaststatusupdateapiTask.execute();
            groupscontactstatusupdateapiTask.execute();
        } else if ("statusupdateedittime".equalsIgnoreCase(statusupdate)) {
            // Here only the profile owner sees the media list; GetapiviewstatusupdateTask makes it
            // visible again without that check.
            if(user_idprofilee == user_loginid) {
                recycleviewerr.setVisibility(View.VISIBLE);
                recycleviewerrr.setVisibility(View.VISIBLE);
            }
            getapiviewstatusupdateTask.execute();
            // Edit mode relabels the button, which submits through
            // getupdatesavebuttonstatusupdate.
            savestatus.setText("Update");
            savestatus.setVisibility(View.VISIBLE);
        }
        // execute runs AsyncTasks one at a time in submission order, so InitTask runs after any
        // task queued above and before any PostTask that a later pick starts; PostTask therefore
        // finds s3client already set.
        new InitTask().execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("data of intent", String.valueOf(data));

        // Request code 1 is the one pickMedia uses. The path list is replaced on
        // every pick, while imageVideo keeps counting.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Log.e("selectionResult7777===", "" + data.getDataString());
            data.getParcelableArrayListExtra("content");
            imageVideoPathList = new ArrayList<>();
            mediaAddprogress.setMessage("Compressing & Uploading...");
            mediaAddprogress.setCancelable(false);
            // Stays up until the PostTask for the last index of this pick finishes, or until any
            // upload throws.
            mediaAddprogress.show();

            // A multiple selection arrives as ClipData. Index i names the item within this pick;
            // it becomes both the number in the cache file's name and the index PostTask checks.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                for (int i = 0; i < count; i++) {

                    Uri imageuri = data.getClipData().getItemAt(i).getUri();
                    ContentResolver cR = getContentResolver();
                    // The MIME type picks the cache file's extension, .mp4 for any video and .jpg
                    // for anything else, and that extension later steers both addImages and
                    // PostTask.
                    String type = cR.getType(imageuri);
                    // Both branches do the same work; the type only matters inside the copy.
                    if (type.contains("video")) {
                        String realPath = getImagePathFromInputStreamUri(imageuri, i, type);
                        Log.e("image_id su", realPath);
                        // The path list is filled in the same order as the indexes passed to
                        // addImages.
                        imageVideoPathList.add(realPath);
                        addImages(realPath, i);
                    } else {
                        String realPath = getImagePathFromInputStreamUri(imageuri, i, type);
                        Log.e("image_id su", realPath);
                        imageVideoPathList.add(realPath);
                        addImages(realPath, i);
                    }
                }
            } else if (data.getData() != null) {
                Uri imageuri = data.getData();
                ContentResolver cR = getContentResolver();
                String type = cR.getType(imageuri);
                String realPath = getImagePathFromInputStreamUri(imageuri, 0, type);
                Log.e("image_id su", realPath);
                imageVideoPathList.add(realPath);
                addImages(realPath, 0);
            }
        }
    }

    /**
     * Looks up the file-system path in the DATA column for uri and returns it; returns null when
     * the query yields no cursor.
     */
    public String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } else
            return null;
    }

    /**
     * Copies the content behind uri into a new cache file and returns its path, or null when uri
     * has no authority or the copy throws; position and type only shape the file name.
     */
    public String getImagePathFromInputStreamUri(Uri uri, int position, String type) {
        InputStream inputStream = null;
        String filePath = null;

        // A URI without an authority is not opened, and null is returned.
        if (uri.getAuthority() != null) {
            try {
                inputStream = getContentResolver().openInputStream(uri);
                File photoFile = createTemporalFileFrom(inputStream, type, position);

                // Reached only when the copy succeeds; open or copy failures drop into the empty
                // catches below and leave filePath null.
                filePath = photoFile.getPath();

            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                // The input stream is closed whether or not the copy worked.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return filePath;
    }

    /**
     * Streams inputStream into a new cache file in 8 KiB chunks and returns that file; a null
     * stream gives a null file. It leaves inputStream open, which its caller closes.
     */
    private File createTemporalFileFrom(InputStream inputStream, String type, int position) throws IOException {
        File targetFile = null;

        if (inputStream != null) {
            int read;
            byte[] buffer = new byte[8 * 1024];

            targetFile = createTemporalFile(type, position);
            OutputStream outputStream = new FileOutputStream(targetFile);

            try {
                // read returns -1 at the end of the stream, and each pass writes only the bytes
                // actually read into the buffer.
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }

                outputStream.flush();
            } finally {
                try {
                    // Closing in the finally block releases the output file even when a write
                    // throws.
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return targetFile;
    }

    /**
     * Names a cache file by the current time to the second, then position, then a fixed tail: a
     * video at index 2 becomes <time>2tempFileV.mp4 and an image <time>2tempFile.jpg, whatever the
     * image's real format.
     */
    private File createTemporalFile(String type, int position) {
        String timeStamp = new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime());

        if (type.contains("video")) {
            return new File(getCacheDir(), timeStamp + position + "tempFileV.mp4");
        } else {
            return new File(getCacheDir(), timeStamp + position + "tempFile.jpg");
        }

    }

    /**
     * Resolves uri through MediaStore: the text after the last colon in its path is taken as the
     * row _ID, and the video table is searched when the path contains video. The path found is
     * added to imageVideoPathList and previewed; on any exception the raw URI path is used
     * instead.
     */
    public void getPath(Uri uri, int position) {
        try {
            Cursor cursor;
            File f = new File(uri.getPath());
            String[] filePath = f.getPath().split(":");
            // For a path ending in video:42 this gives the id 42 and selects the video table.
            String image_id = filePath[filePath.length - 1];
            if (f.getPath().contains("video")) {
                String[] projection = {MediaStore.Video.Media.DATA};
                cursor = getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Video.Media._ID + " = ? ", new String[]{image_id}, null);
            } else {
                String[] projection = {MediaStore.Images.Media.DATA};
                cursor = getContentResolver().query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media._ID + " = ? ", new String[]{image_id}, null);
            }
            if (cursor != null) {
                // With an empty cursor moveToFirst fails and getString throws, which sends control
                // to the catch below.
                cursor.moveToFirst();
                String filePath1 = "";
                if (f.getPath().contains("video")) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    filePath1 = cursor.getString(columnIndex);
                } else {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    filePath1 = cursor.getString(columnIndex);
                }
                // The resolved path joins the current pick's list before its preview and upload
                // start.
                imageVideoPathList.add(filePath1);
                cursor.close();
                Log.e("selectionResu0--=---", filePath1);
                addImages(filePath1, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback: the URI's own path is treated as the file path and previewed as is.
            File f = new File(uri.getPath());
            Log.e("image_id su0--=-?", f.getPath());
            imageVideoPathList.add(f.getPath());
            addImages(f.getPath(), position);
        }
    }

    /**
     * Adds a preview row and starts the upload for path. An image (any copy not ending in .mp4) gets
     * the image layout and container; a video the video ones. Each row captures imagePosition,
     * its 1-based number among all items added, to find its attachment-id slot.
     */
    private void addImages(String path, final int position) {
        // Only the .mp4 ending marks a video, which matches the names createTemporalFile gives to
        // cache copies.
        if (!path.endsWith(".mp4")) {
            final LinearLayout view = (LinearLayout) LayoutInflater.from(FeedAddEdit.this).inflate(R.layout.imageitems, null);
            final ImageView imageView = view.findViewById(R.id.image);
            ImageView imagecloseView = view.findViewById(R.id.close);
            final TextView pathText = view.findViewById(R.id.textView);
            // The path is parked in an invisible TextView and read straight back, so the value
            // used below equals path.
            pathText.setText(path);
            pathText.setVisibility(View.INVISIBLE);
            String imagePath = pathText.getText().toString();
            // Counted before the upload starts, so each row's imagePosition is fixed even when
            // later picks add more rows.
            imageVideo = imageVideo + 1;
            final int imagePosition = imageVideo;
            // Starts the upload with the path, the index within this pick, and 0 for an image.
            new PostTask().execute(imagePath, String.valueOf(position), String.valueOf(0));
            imagecloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the preview row is removed; the uploaded object stays in S3.
                    mLinearLayout.removeView(view);
                    // Marks this row's attachment id as A, and the submit requests remove "A,"
                    // from the list text, so [11, A, 13] becomes [11,  13]. The set needs this
                    // slot's id to have arrived already, since ids are appended in response order.
                    mobiledataidfunction.set((imagePosition - 1), "A");
                    LoginSessionManagement.deleteTempFiles(getCacheDir());
                }
            });
            Log.e("url4pathofimg", String.valueOf(imagePath));
            // Glide draws the preview straight from the local cache file.
            Glide.with(this)
                    .load(imagePath).into(imageView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, not density-independent units.
            params.setMargins(10, 5, 10, 5);
            mLinearLayout.addView(view, params);
        } else {
            final LinearLayout view = (LinearLayout) LayoutInflater.from(FeedAddEdit.this).inflate(R.layout.videoitems, null);
            final ImageView imageView = view.findViewById(R.id.image);
            ImageView imagecloseView = view.findViewById(R.id.close);
            final TextView pathText = view.findViewById(R.id.textView);
            pathText.setText(path);
            pathText.setVisibility(View.INVISIBLE);
            String videoPath = pathText.getText().toString();
            Log.e("urlpathofselected", videoPath);
            // Videos share the same counter as images, so slots interleave in the order rows are
            // added.
            imageVideo = imageVideo + 1;
            final int imagePosition = imageVideo;
            Log.e("imagePosition ", "N---ULL---" + imagePosition);
            // Same upload as for images, flagged 1 for a video.
            new PostTask().execute(videoPath, String.valueOf(position), String.valueOf(1));
            imagecloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mvideoLinearLayout.removeView(view);
                    // Same A marking as the image row, applied from the video container.
                    mobiledataidfunction.set((imagePosition - 1), "A");

                    LoginSessionManagement.deleteTempFiles(getCacheDir());
                }
            });
            // Glide draws a still frame of the local video file as the preview.
            Glide.with(this)
                    .load(videoPath).into(imageView);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 5, 10, 5);
            mvideoLinearLayout.addView(view, params);
        }
    }

    /**
     * Opens a content picker that allows several items of any type; the result comes back to
     * onActivityResult under request code 1.
     */
    private void pickMedia(int which) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        // Replaces the ACTION_PICK action set in the constructor, so the intent becomes a plain
        // GET_CONTENT request.
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Only the app with this package can answer; if it is not installed,
        // startActivityForResult throws ActivityNotFoundException.
        intent.setPackage("com.google.android.apps.photos");
        startActivityForResult(intent, 1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebutton:
                pickMedia(0);
                break;
            case R.id.videobutton:
                pickMedia(1);
                break;
        }
    }


    /**
     * Fetches subcategories for id, a comma-separated list such as "4, 9", and replaces the
     * subcategory spinner's items. Create mode preselects the first subcategory; edit mode
     * preselects those whose id is in SubCategoryViewId. subcategoryidlist and
     * itemselectedsubcategory are emptied and then hold the preselected ones.
     */
    public void loadsubcategory(final String id) {
        // id goes into the request as given; the category loader passes an empty string when no
        // category is selected.
        String Api_Sub_Cate = HowdyUtils.Get_Sub_Cate(id, LoginSessionManagement.getAccessToken((getApplicationContext())));
        Log.e("subcategoryurl", Api_Sub_Cate);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, Api_Sub_Cate,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("response", String.valueOf(response));
                            List<KeyPairBoolData> listArray1 = new ArrayList<>();
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(response);
                                // A response without a data array throws and is caught at the end,
                                // so the spinner and both id lists keep their previous contents.
                                jsonArray_subcategories = jsonObject.getJSONArray("data");
                                // These sub-categories replace the spinner's items, so the picks
                                // of the categories shown before go: the lists start empty and
                                // hold only what is preselected below.
                                subcategoryidlist = new ArrayList<>();
                                itemselectedsubcategory = new ArrayList<>();
                                Log.e("SubCategoryViewId==--", String.valueOf(SubCategoryViewId));
                                for (int i = 0; i < jsonArray_subcategories.length(); i++) {
                                    JSONObject jsonobject22 = jsonArray_subcategories.getJSONObject(i);
                                    subcategry = jsonobject22.getString("name");
                                    subcategoryid = jsonobject22.getString("id");
                                    // Every subcategory becomes an unselected row unless one of
                                    // the checks below selects it.
                                    KeyPairBoolData h = new KeyPairBoolData();
                                    h.setName(subcategry);
                                    h.setId(jsonobject22.getInt("id"));
                                    h.setSelected(false);
                                    // Create mode selects only the first subcategory. Because of
                                    // the else, the stored-status check applies only to the other
                                    // rows, and SubCategoryViewId is empty in create mode anyway.
                                    if ("statusupdatefirsttime".equalsIgnoreCase(statusupdate) && i == 0){
                                        h.setSelected(true);
                                        subcategoryidlist.add(subcategoryid);
                                        // Preselected entries keep the id as text, e.g.
                                        // {"value":"5",...}, while picks made later in the spinner
                                        // store it as a number, {"value":5,...}.
                                        JSONObject param2 = new JSONObject();
                                        param2.put("value", subcategoryid);
                                        param2.put("display", subcategry);
                                        jsonArraysubcategory = new JSONArray();
                                        jsonArraysubcategory.put(param2);
                                        itemselectedsubcategory.add(jsonArraysubcategory);
                                    }
                                    else
                                    if (SubCategoryViewId.contains(subcategoryid)) {
                                        numberOfEqualElements = i;
                                        Log.e("numberofelements", String.valueOf(numberOfEqualElements));
                                        h.setSelected(true);
                                        subcategoryidlist.add(subcategoryid);
                                        JSONObject param2 = new JSONObject();
                                        param2.put("value", subcategoryid);
                                        param2.put("display", subcategry);
                                        jsonArraysubcategory = new JSONArray();
                                        jsonArraysubcategory.put(param2);
                                        itemselectedsubcategory.add(jsonArraysubcategory);
                                    }
                                    // Every row is added, selected or not, so the spinner shows
                                    // the full list.
                                    listArray1.add(h);
                                }
                                Log.e("listArray1", "" + String.valueOf(listArray1.size()));
                                // Each change rebuilds both lists from scratch using every
                                // selected row, so they always mirror the spinner's current state.
                                searchMultiSpinnerLimit.setItems(listArray1, -1, new SpinnerListener() {
                                    @Override
                                    public void onItemsSelected(List<KeyPairBoolData> items) {
                                        itemselectedsubcategory = new ArrayList<>();
                                        subcategoryidlist = new ArrayList<>();
                                        for (int i = 0; i < items.size(); i++) {
                                            if (items.get(i).isSelected()) {
                                                String name = items.get(i).getName();

                                                try {
                                                    subcategoryidlist.add(String.valueOf(items.get(i).getId()));
                                                    JSONObject param2 = new JSONObject();
                                                    param2.put("value", items.get(i).getId());
                                                    param2.put("display", name);
                                                    jsonArraysubcategory = new JSONArray();
                                                    jsonArraysubcategory.put(param2);
                                                    itemselectedsubcategory.add(jsonArraysubcategory);
                                                } catch (JSONException e) {
                                                }
                                            }

                                        }
                                        Log.e("itemselected---", itemselectedsubcategory.toString());
                                        Log.e("subcategoryidlist---", subcategoryidlist.toString());
                                    }
                                });
                                // The limit is one less than the row count, e.g. 3 for four
                                // subcategories and 0 for one.
                                searchMultiSpinnerLimit.setLimit(listArray1.size() - 1, new MultiSpinnerSearch.LimitExceedListener() {
                                    @Override
                                    public void onLimitListener(KeyPairBoolData data) {
                                        Toast.makeText(FeedAddEdit.this, "Choose one ", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("params", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        // The one queue shared by every request on this screen.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        // Drops any cached response stored under this URL.
        requestQueue.getCache().remove(Api_Sub_Cate);
    }


    /**
     * Maps the checked button to publicdata by its position among the group's children: 0 is
     * public and 1 is private, so reordering the buttons in the layout swaps their meaning.
     */
    public void addListenerOnRadioButton() {

        radio = (RadioGroup) findViewById(R.id.radioprivacy);
        // attach a listener to check for changes in states
        radio.setOnCheckedChangeListener
                (
                        new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                View radioButton = radio.findViewById(checkedId);
                                int index = radio.indexOfChild(radioButton);
                                // Any other position leaves publicdata unchanged.
                                switch (index) {
                                    case 0: // first button
                                        publicdata = 0;
                                        break;
                                    case 1:
                                        publicdata = 1; // secondbutton
                                        break;
                                }
                            }
                        }
                );
    }

    /**
     * Posts a new status with the text, privacy, every selection list and the attachment ids. On
     * success it asks for a push for the new id and shows a confirmation whose OK closes the
     * screen; after any response it also closes the screen held in FeedsDetailView.activity.
     */
    public void savebuttonCreatenewPost() {
        statussubject = whatsonmin.getText().toString();

        SharedPreferences sharedPreferencessss =
                getApplicationContext().getSharedPreferences("Get_Access_Token", Context.MODE_PRIVATE);
        AccessToken = sharedPreferencessss.getString("AccessToken", "");
        String createPostUrl = HowdyUtils.STATUS_UPDATE(LoginSessionManagement.getAccessToken((getApplicationContext())));
        Log.e("streamnamedescription", createPostUrl);

        // Dismissed after either a response or an error.
        final ProgressDialog csprogress = new ProgressDialog(this);
        csprogress.setMessage("Loading...");
        csprogress.show();
        // The button comes back as soon as the request is queued, not when the server answers.
        savestatus.setVisibility(View.VISIBLE);
        savestatus.setEnabled(true);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, createPostUrl,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("responSEOFgroupinvite", String.valueOf(response));

                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // id is read before error, so a response without id ends in the
                                // catch and shows nothing to the user.
                                statusupdateid = jsonObject.getString("id");
                                Log.e("statusupdateid", statusupdateid);
                                JSONObject errorObj = jsonObject.getJSONObject("error");
                                int errorCode = errorObj.getInt("code");
                                // Code 0 means success; the push request is queued without waiting
                                // for its answer.
                                if( errorCode == 0){
                                    NewPostpush(statusupdateid);

                                    final AlertDialog alertDialog = new AlertDialog.Builder(FeedAddEdit.this).create();
                                    alertDialog.setTitle("Feeds");
                                    alertDialog.setMessage("Successfully posted");
                                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                            // Confirming the dialog ends this activity.
                                                            callEnd();
                                                        }
                                                    });
                                           alertDialog.show();
                                    CommonUtils.hideKeyPad(FeedAddEdit.this);

                                }else {
                                    // A non-zero code leaves the screen open with the button
                                    // available for another try.
                                    Toast.makeText(FeedAddEdit.this, "Feed Post not created ", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();}
                              }

                        if (csprogress != null)
                            csprogress.dismiss();

                        try {
                            // Closes the detail screen after any response, successful or not; an
                            // exception here, such as a null reference, is only logged.
                            FeedsDetailView.activity.finish();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (error != null) {
                    Log.e("error", String.valueOf(error));
                    // A network error closes this screen at once, with nothing shown beyond the
                    // log.
                    callEnd();

                }
                if (csprogress != null)
                    csprogress.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Lists go out in their toString form, e.g. categoryidlist as [4, 9] and
                // selectedmemberslist as [{"display":"Ann","value":"7"}].
                Map<String, String> params = new HashMap<String, String>();
                params.put("flag", "status");
                params.put("subject", statussubject);
                params.put("privacy", String.valueOf(publicdata));
                params.put("content", "status");
                params.put("is_active", "1");
                params.put("module_name", "all");
                params.put("meta_keywords", "all");
                params.put("meta_description", "all");
                params.put("select_members_categories",selectedmemberslist.toString());
                params.put("itemselectedcategories", itemselectedcategory.toString());
                params.put("itemselectedsubcategories", itemselectedsubcategory.toString());
                params.put("select_event_categories", categoryidlist.toString());
                params.put("sub_event_categories_id", subcategoryidlist.toString());
                params.put("select_events_categories", selectedeventslist.toString());
                params.put("select_groups_categories", selectedgroupslist.toString());
                // videos and image_data are sent empty; media reach the server only as attachment
                // ids.
                params.put("videos", "");
                params.put("image_data", "");
                // Removes the A markers of closed rows: the ids 11, A and 13 give "[11, A, 13]",
                // which becomes "[11,  13]".
                String trim1 = mobiledataidfunction.toString().replace("A,", "");
                Log.e("attachment_id--", trim1);
                params.put("attachment_id", trim1);
                params.put("statusfrom", "android");
                // partner_id is sent only when CommonUtils.partner_id is non-zero.
                if (CommonUtils.partner_id != 0) {
                    params.put("partner_id", LoginSessionManagement.getDomainID((getApplicationContext())));
                }
                Log.e("paramsssofstatusdata", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        // Drops any cached entry stored under this URL.
        requestQueue.getCache().remove(createPostUrl);
        stringRequest.setShouldCache(false);
        // 30-second timeout with zero retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Asks the server to send a push for the new status; the answer is only logged and errors are
     * ignored.
     */
    public void  NewPostpush ( final String newPostId){
        String pushRequest = HowdyUtils.pushRequest(newPostId,LoginSessionManagement.getAccessToken((getApplicationContext())));

        StringRequest stringRequest = new StringRequest(Request.Method.POST, pushRequest,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        Log.e("push res", String.valueOf(response));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(pushRequest);
        stringRequest.setShouldCache(false);
        // 30-second timeout with zero retries, as for the post itself.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    /**
     * Registers an uploaded S3 object with the server. content holds the file name, the
     * upload-time text, the extension and the object URL. The listener later appends the returned
     * id to mobiledataidfunction and sets finalRes[0] on the main thread, while the method returns
     * finalRes[0] as it stands right after queuing.
     */
    public int attachmentviamobile(final String[] content) {
        int res = 0;
        SharedPreferences sharedPreferencessss =
                getApplicationContext().getSharedPreferences("Get_Access_Token", Context.MODE_PRIVATE);
        AccessToken = sharedPreferencessss.getString("AccessToken", "");
        String attachmentUrl = HowdyUtils.attachmentviamobile(LoginSessionManagement.getAccessToken((getApplicationContext())));
        Log.e("attachmentviamobile", attachmentUrl);

        // A one-element array lets the listener write a value that this method declared.
        final int[] finalRes = {res};
        StringRequest stringRequest = new StringRequest(Request.Method.POST, attachmentUrl,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("responSEOFatt", String.valueOf(response));
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // data holds the attachment id, which is what both submit requests
                                // send as attachment_id.
                                mobiledataid = jsonObject.getString("data");
                                Log.e("mobiledataid", mobiledataid);
                                mobiledataidfunction.add(mobiledataid);
                                Log.e("mobiledatastatusarray"
                                        , String.valueOf(mobiledataidfunction));
                                // Set only after the id has been stored; a parse failure leaves it
                                // unchanged.
                                finalRes[0] = 1;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("filename", content[0]);
                params.put("class", "StatusMobile");
                // dir combines the folder with the upload time, matching the middle part of the S3
                // key.
                params.put("dir", "Status/" + content[1]);
                // mimetype receives the bare file extension, e.g. jpg or mp4.
                params.put("mimetype", content[2]);
                // Size and dimensions are fixed values, not measured from the file.
                params.put("filesize", String.valueOf(0));
                params.put("height", String.valueOf(100));
                params.put("width", String.valueOf(100));
                params.put("thumb", String.valueOf(0));
                params.put("description", "via mobile");
                // The object URL that s3client built for the uploaded key.
                params.put("s3_url", content[3]);

                Log.e("paramsssofstatusmobile", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(attachmentUrl);
        return finalRes[0];
    }
    /**
     * Ends the screen and then calls LoginSessionManagement.deleteTempFiles on the cache
     * directory.
     */
    public void callEnd() {
        finish();
        LoginSessionManagement.deleteTempFiles(getCacheDir());
    }


    /**
     * Sends the edited status with the same fields as a new post plus its id. Success shows a
     * dialog whose OK closes the screen, and any network error closes it at once. Unlike the
     * create path, it sends no push and shows nothing for a non-zero error code.
     */
    public void getupdatesavebuttonstatusupdate(final String editstatusid) {
        final ProgressDialog csprogress = new ProgressDialog(this);
        csprogress.setMessage("Loading...");
        csprogress.show();
        // The button returns as soon as the request is queued.
        savestatus.setVisibility(View.VISIBLE);
        savestatus.setEnabled(true);
        // The text is read now, so edits made after this call are not sent.
        statussubject = whatsonmin.getText().toString();

        SharedPreferences sharedPreferencessss =
                getApplicationContext().getSharedPreferences("Get_Access_Token", Context.MODE_PRIVATE);
        AccessToken = sharedPreferencessss.getString("AccessToken", "");
        String statusupdateedit = HowdyUtils.STATUS_UPDATEedit(LoginSessionManagement.getAccessToken((getApplicationContext())));
        Log.e("streamnamedescription", statusupdateedit);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, statusupdateedit,
                new Response.Listener<String>() {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            Log.e("responSEOFgroupinvite", String.valueOf(response));
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                statusupdateid = jsonObject.getString("id");
                                Log.e("statusupdateid", statusupdateid);
                                JSONObject errorObj = jsonObject.getJSONObject("error");
                                int errorCode = errorObj.getInt("code");
                                // A non-zero code shows nothing, and the screen stays open.
                                if( errorCode == 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(FeedAddEdit.this);
                                    builder.setMessage("Updated Successfully.");
                                    builder.setCancelable(true);
                                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(final DialogInterface dialog, final int id) {
                                            dialog.cancel();
                                            // Confirming closes this screen as well.
                                            callEnd();
                                        }
                                    });
                                    final AlertDialog alert = builder.create();
                                    alert.show();
                                    CommonUtils.hideKeyPad(FeedAddEdit.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (csprogress != null)
                            csprogress.dismiss();
                        // The detail screen is closed after every response.
                        try {
                            FeedsDetailView.activity.finish();
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
                if (csprogress != null)
                    csprogress.dismiss();
                // The detail screen is closed after an error too, just before this screen closes.
                try {
                    FeedsDetailView.activity.finish();
                }
                catch (Exception e){
                    e.printStackTrace();}

                callEnd();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("flag", "status");
                params.put("subject", statussubject);
                params.put("privacy", String.valueOf(publicdata));
                params.put("content", "status");
                params.put("is_active", "1");
                params.put("module_name", "all");
                params.put("meta_keywords", "all");
                params.put("meta_description", "all");
                params.put("statusfrom", "android");
                params.put("select_members_categories", selectedmemberslist.toString());
                params.put("itemselectedcategories", itemselectedcategory.toString());
                params.put("itemselectedsubcategories", itemselectedsubcategory.toString());
                params.put("select_event_categories", categoryidlist.toString());
                params.put("sub_event_categories_id", subcategoryidlist.toString());
                params.put("select_events_categories", selectedeventslist.toString());
                params.put("select_groups_categories", selectedgroupslist.toString());
                params.put("videos", "");
                // image_data is the text [] here, where the create path sends an empty string.
                params.put("image_data", "[]");
                // Tells the server which status to update.
                params.put("id", editstatusid);
                // Same A stripping as the create path.
                String trim1 = mobiledataidfunction.toString().replace("A,", "");
                Log.e("attachment_id-------", trim1);
                params.put("attachment_id", trim1);
                Log.e("paramsssofstatusdata", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };

        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        // Drops any cached entry stored under this URL.
        requestQueue.getCache().remove(statusupdateedit);
        stringRequest.setShouldCache(false);
        // 30-second timeout with zero retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy
                (30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }


    /**
     * Fetches all categories into the category spinner. doInBackground only queues the request,
     * and the work happens in the listener on the main thread. Preselected are the first category
     * in create mode, or in edit mode those whose name is in CategoryViewName; the subcategories
     * of that selection are then loaded.
     */
    private class LoadcategoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            String get_form_urlss = HowdyUtils.GET_Cate_INFOe(LoginSessionManagement.getAccessToken((getApplicationContext())));
            Log.e("category url", get_form_urlss);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, get_form_urlss,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                try {
                                    JSONObject jsonObject;
                                    List<KeyPairBoolData> listArray = new ArrayList<>();
                                    jsonObject = new JSONObject(response);
                                    Log.e("LoadcategoryTask ",response);
                                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        // Stored in a field, so each row overwrites the previous
                                        // one.
                                        jsonObject1 = jsonArray.getJSONObject(i);
                                        categry = jsonObject1.getString("name");
                                        categoryid = jsonObject1.getString("id");
                                        KeyPairBoolData h = new KeyPairBoolData();
                                        h.setName(jsonObject1.getString("name"));
                                        h.setId(jsonObject1.getInt("id"));

                                        // Create mode selects only the first category, and
                                        // loadsubcategory then selects the first subcategory it
                                        // returns.
                                        if ("statusupdatefirsttime".equalsIgnoreCase(statusupdate) && i == 0){
                                            h.setSelected(true);
                                            JSONObject param1 = new JSONObject();
                                            // In category entries value holds the name and display
                                            // the id, the reverse of subcategory entries.
                                            param1.put("value", categry);
                                            param1.put("display", categoryid);
                                            categoryidlist.add(categoryid);
                                            jsonArraycategory = new JSONArray();
                                            jsonArraycategory.put(param1);
                                            itemselectedcategory.add(jsonArraycategory);

                                        }else
                                        if (CategoryViewName.contains(categry)) {
                                            numberOfEqualElements = i;
                                            JSONObject param1 = new JSONObject();
                                            param1.put("value", categry);
                                            param1.put("display", categoryid);
                                            categoryidlist.add(categoryid);
                                            jsonArraycategory = new JSONArray();
                                            jsonArraycategory.put(param1);
                                            itemselectedcategory.add(jsonArraycategory);
                                            h.setSelected(true);
                                        }
                                        // Every row is added to the spinner, selected or not.
                                        listArray.add(h);
                                    }
                                    // Strips the brackets, turning [4, 9] into 4, 9; with nothing
                                    // selected it is an empty string.
                                    String trim = categoryidlist.toString().replace("[", "").replace("]", "");
                                    loadsubcategory(trim);

                                    searchMultiSpinnerCategory.setItems(listArray, -1, new SpinnerListener() {
                                        @Override
                                        public void onItemsSelected(List<KeyPairBoolData> items) {
                                            // An empty selection reopens the spinner, but the code
                                            // below still runs and clears both lists.
                                            if (searchMultiSpinnerCategory.getSelectedItems().size() == 0) {
                                                searchMultiSpinnerCategory.performClick();
                                                Toast.makeText(FeedAddEdit.this, "Choose one ", Toast.LENGTH_SHORT).show();
                                            }
                                            // Rebuilt from scratch so the lists match the spinner
                                            // after each change.
                                            itemselectedcategory = new ArrayList<>();
                                            categoryidlist = new ArrayList<>();

                                            for (int i = 0; i < items.size(); i++) {
                                                if (items.get(i).isSelected()) {
                                                    String val = items.get(i).getName();
                                                    try {
                                                        JSONObject param1 = new JSONObject();
                                                        param1.put("value", val);
                                                        param1.put("display", items.get(i).getId());
                                                        jsonArraycategory = new JSONArray();
                                                        jsonArraycategory.put(param1);
                                                        itemselectedcategory.add(jsonArraycategory);
                                                        categoryidlist.add(String.valueOf(items.get(i).getId()));
                                                        // categoryid_list ends up holding only the id of the
                                                        // last selected row.
                                                        jsoncategorydataid = new String[]{String.valueOf(items.get(i).getId())};
                                                        // JSONArray's array constructor exists only from
                                                        // KitKat on, so on older systems categoryid_list is
                                                        // left unchanged.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                                            categoryid_list = new JSONArray(jsoncategorydataid);
                                                        }
                                                    } catch (JSONException e) {
                                                    }
                                                }
                                            }
                                            // Every change reloads the subcategories, which also
                                            // clears the chosen subcategories.
                                            String trim = categoryidlist.toString().replace("[", "").replace("]", "");
                                            loadsubcategory(trim);
                                        }
                                    });

                                    searchMultiSpinnerCategory.setLimit(0, new MultiSpinnerSearch.LimitExceedListener() {
                                        @Override
                                        public void onLimitListener(KeyPairBoolData data) {
                                            Toast.makeText(FeedAddEdit.this, "Choose one ", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Log.e("error", String.valueOf(error));
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("paramsssofstatus", String.valueOf(params));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(stringRequest);
            // Drops any cached entry stored under this URL.
            requestQueue.getCache().remove(get_form_urlss);
            stringRequest.setShouldCache(false);
            // 30-second timeout with zero retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy
                    (30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            return null;
        }
    }

    /**
     * Loads the user's own events into the shared event rows. An event whose id is in
     * modulearrayevents starts selected and is added to selectedeventslist. Both event loaders
     * append to listArrayEventS and reset the spinner with it, so whichever answers second shows
     * both sets.
     */
    private class EventstatusupdateapiTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {
            SharedPreferences sharedPreferences = getApplicationContext().
                    getSharedPreferences("Get_Access_Token", Context.MODE_PRIVATE);
            AccessToken = sharedPreferences.getString("AccessToken", "");
            String get_form_urlss = HowdyUtils.status_eventsownurl(LoginSessionManagement.getAccessToken((getApplicationContext())));

            Log.e("streamnamedescription", get_form_urlss);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, get_form_urlss,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("Eventstatus", String.valueOf(response));
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray eventArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < eventArray.length(); i++) {
                                        JSONObject jsonObjects = eventArray.getJSONObject(i);
                                        String eventTitle = jsonObjects.getString("title");
                                        String eventId = jsonObjects.getString("id");
                                        KeyPairBoolData h = new KeyPairBoolData();
                                        h.setId(jsonObjects.getInt("id"));
                                        h.setName(eventTitle);
                                        // Preselected entries keep the id as text, while picks
                                        // made later in the spinner store it as a number.
                                        if (modulearrayevents.contains(eventId)) {
                                            Log.e("statusmoduileusers1", String.valueOf(statusmodule_id));
                                            h.setSelected(true);
                                            JSONObject param1 = new JSONObject();
                                            param1.put("value", eventId);
                                            param1.put("display", eventTitle);
                                            selectedeventslist.add(param1.toString());
                                        }
                                        // Appended to the shared list that the past-events loader
                                        // also fills.
                                        listArrayEventS.add(h);
                                    }
                                    // Replaces the spinner's rows and listener with the shared
                                    // list as it stands at this moment.
                                    searchMultipleEvents.setItems(listArrayEventS, -1, new SpinnerListener() {
                                        @Override
                                        public void onItemsSelected(List<KeyPairBoolData> items) {
                                            // Rebuilt from every selected row on each change, so
                                            // the list covers both event sources.
                                            selectedeventslist = new ArrayList<>();
                                            for (int i = 0; i < items.size(); i++) {
                                                if (items.get(i).isSelected()) {
                                                    try {
                                                        String val = items.get(i).getName();
                                                        JSONObject param1 = new JSONObject();
                                                        param1.put("value", items.get(i).getId());
                                                        param1.put("display", val);
                                                        selectedeventslist.add(param1.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Log.e("error User", String.valueOf(error));
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("paramsssofstatus", String.valueOf(params));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(stringRequest);
            requestQueue.getCache().remove(get_form_urlss);
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy
                    (60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            return null;
        }
    }

    /**
     * Same as the own-events loader but for past events; it appends to the same row list and the
     * same selected list.
     */
    private class EventspaststatusupdateapiTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            String get_form_urlss = HowdyUtils.status_eventspasturl(LoginSessionManagement.getAccessToken((getApplicationContext())));

            Log.e("streamnamedescription", get_form_urlss);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, get_form_urlss,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("Eventspaststatus", String.valueOf(response));
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray eventArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < eventArray.length(); i++) {
                                        JSONObject jsonObjects = eventArray.getJSONObject(i);
                                        String eventTitle = jsonObjects.getString("title");
                                        String eventId = jsonObjects.getString("id");
                                        KeyPairBoolData h = new KeyPairBoolData();
                                        h.setName(eventTitle);
                                        h.setId(jsonObjects.getInt("id"));
                                        // The same preselect rule, checked against the same id
                                        // list.
                                        if (modulearrayevents.contains(eventId)) {
                                            h.setSelected(true);
                                            JSONObject param1 = new JSONObject();
                                            param1.put("value", eventId);
                                            param1.put("display", eventTitle);
                                            selectedeventslist.add(param1.toString());
                                        }
                                        listArrayEventS.add(h);
                                    }
                                    // Whichever event loader answers last installs the merged rows
                                    // and its own listener.
                                    searchMultipleEvents.setItems(listArrayEventS, -1, new SpinnerListener() {
                                        @Override
                                        public void onItemsSelected(List<KeyPairBoolData> items) {
                                            selectedeventslist = new ArrayList<>();
                                            for (int i = 0; i < items.size(); i++) {
                                                if (items.get(i).isSelected()) {
                                                    try {
                                                        String val = items.get(i).getName();
                                                        JSONObject param1 = new JSONObject();
                                                        param1.put("value", items.get(i).getId());
                                                        param1.put("display", val);
                                                        selectedeventslist.add(param1.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Log.e("error", String.valueOf(error));
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("paramsssofstatus", String.valueOf(params));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(stringRequest);
            requestQueue.getCache().remove(get_form_urlss);
            stringRequest.setShouldCache(false);
            // 60-second timeout with zero retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy
                    (60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            return null;
        }
    }

    /**
     * Loads the signed-in user's group contacts in two passes, with argument 1 and then 3, and
     * appends the rows to listArrayGroups. Each response also closes the loading dialog from
     * onCreate.
     */
    private class GroupcontactinviteTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            String status_groups;
            // The pass flag type is 0 on the first run and 1 on the second.
            if(type == 0){
                status_groups = HowdyUtils.status_groupmecontactinvite(LoginSessionManagement.getAccessToken((getApplicationContext())),user_loginid,1);
            }else{
                status_groups = HowdyUtils.status_groupmecontactinvite(LoginSessionManagement.getAccessToken((getApplicationContext())),user_loginid,3);
            }

            Log.e("streamnamedescription", status_groups);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, status_groups,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("GroupcontactinviteTask ", String.valueOf(response));
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray groupArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < groupArray.length(); i++) {
                                        JSONObject jsonObjects = groupArray.getJSONObject(i);
                                        // Titles sit inside group_contact, and the id comes from
                                        // group_contact_id.
                                        String groupTitle = jsonObjects.getJSONObject("group_contact").getString("title");
                                        String groupId = jsonObjects.getString("group_contact_id");
                                        KeyPairBoolData h = new KeyPairBoolData();
                                        // The preselect check runs before the filter below, so a
                                        // row the filter drops can still be in selectedgroupslist.
                                        if (modulearraygroups.contains(groupId)) {
                                            Log.e("statusmoduileusers1", String.valueOf(statusmodule_id));
                                            h.setSelected(true);
                                            JSONObject param1 = new JSONObject();
                                            param1.put("value", groupId);
                                            param1.put("display", groupTitle);
                                            selectedgroupslist.add(param1.toString());
                                        }
                                        // org.json getString turns a JSON null into the text null,
                                        // which this test filters out.
                                        if (!groupTitle.equals("null") && !groupId.equals("null")) {
                                            h.setName(groupTitle);
                                            h.setId(jsonObjects.getLong("group_contact_id"));
                                            listArrayGroups.add(h);
                                        }
                                    }
                                    // After the first pass a new instance runs the second, because
                                    // an AsyncTask runs only once; the field now holds that
                                    // instance for cancelTask.
                                    if(type ==0) {
                                        type= 1;
                                        groupcontactinviteTask = new GroupcontactinviteTask();
                                        groupcontactinviteTask.execute();
                                    }

                                    // Each response resets the rows to the full merged list of
                                    // every group request so far.
                                    searchMultipleGroups.setItems(listArrayGroups, -1, new SpinnerListener() {
                                        @Override
                                        public void onItemsSelected(List<KeyPairBoolData> items) {
                                            // Rebuilt from every selected row, across both group
                                            // sources.
                                            selectedgroupslist = new ArrayList<>();
                                            for (int i = 0; i < items.size(); i++) {
                                                if (items.get(i).isSelected()) {
                                                    String val = items.get(i).getName();
                                                    try {
                                                        JSONObject param1 = new JSONObject();
                                                        param1.put("value", items.get(i).getId());
                                                        param1.put("display", val);
                                                        selectedgroupslist.add(param1.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Runs after every response; dismissProgressDialog does nothing when
                            // the dialog is already closed.
                            dismissProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Log.e("error", String.valueOf(error));
                    }
                    dismissProgressDialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("paramsssofstatus", String.valueOf(params));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(stringRequest);
            requestQueue.getCache().remove(status_groups);
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy
                    (30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The request is answered later on the main thread; nothing waits for it here.
            return null;
        }
    }

    /**
     * Loads the user's groups in two passes, with argument 1 and then 3, into the same rows as the
     * invite loader, and after its second pass starts the invite loader. The order is groups 1,
     * groups 3, invites 1, invites 3, each waiting for the response before it.
     */
    private class GroupscontactstatusupdateapiTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            String status_groups;
            if(type2 == 0) {
                status_groups = HowdyUtils.status_groupmecontact(LoginSessionManagement.getAccessToken((getApplicationContext())), 1);
            }
            else{
                status_groups = HowdyUtils.status_groupmecontact(LoginSessionManagement.getAccessToken((getApplicationContext())), 3);
            }
            Log.e("streamnamedescription", status_groups);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, status_groups,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("Groupscontactstatus", String.valueOf(response));
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONArray groupArray = jsonObject.getJSONArray("data");
                                    for (int i = 0; i < groupArray.length(); i++) {
                                        JSONObject jsonObjects = groupArray.getJSONObject(i);
                                        // Here title and id are top-level fields of each entry.
                                        String groupTitle = jsonObjects.getString("title");
                                        String groupId = jsonObjects.getString("id");
                                        KeyPairBoolData h = new KeyPairBoolData();
                                        if (modulearraygroups.contains(groupId)) {/*status viewpage groups check*/
                                            h.setSelected(true);
                                            JSONObject param1 = new JSONObject();
                                            param1.put("value", groupId);
                                            param1.put("display", groupTitle);
                                            selectedgroupslist.add(param1.toString());
                                        }
                                        // Same filter for titles or ids that came back as JSON
                                        // null.
                                        if (!groupTitle.equals("null") && !groupId.equals("null")) {
                                            h.setName(groupTitle);
                                            h.setId(jsonObjects.getLong("id"));
                                            listArrayGroups.add(h);
                                        }
                                    }

                                    // First pass: set the flag to 1 and run again. Second pass:
                                    // hand over to the invite loader, which starts with type 0.
                                    if(type2 == 0) {
                                        type2 = 1;
                                        groupscontactstatusupdateapiTask = new GroupscontactstatusupdateapiTask();
                                        groupscontactstatusupdateapiTask.execute();
                                    } else {
                                        groupcontactinviteTask = new GroupcontactinviteTask();
                                        groupcontactinviteTask.execute();
                                    }
                                    searchMultipleGroups.setItems(listArrayGroups, -1, new SpinnerListener() {
                                        @Override
                                        public void onItemsSelected(List<KeyPairBoolData> items) {
                                            selectedgroupslist = new ArrayList<>();
                                            for (int i = 0; i < items.size(); i++) {
                                                if (items.get(i).isSelected()) {
                                                    String val = items.get(i).getName();
                                                    try {
                                                        JSONObject param1 = new JSONObject();
                                                        param1.put("value", items.get(i).getId());
                                                        param1.put("display", val);
                                                        selectedgroupslist.add(param1.toString());
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // An error response starts nothing, so the chain stops at this step.
                    if (error != null) {
                        Log.e("error", String.valueOf(error));
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    Log.e("paramsssofstatus", String.valueOf(params));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(stringRequest);
            requestQueue.getCache().remove(status_groups);
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy
                    (30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            return null;
        }
    }


    /**
     * Loads users into the user spinner; rows whose user_id is in modulearrayusers start selected
     * and are added to selectedmemberslist. Each entry's user fields sit in a nested user_profiles
     * object.
     */
    public class UserstatusupdateapiTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            String get_form_urlss = HowdyUtils.status_updateuserurl(LoginSessionManagement.getAccessToken((getApplicationContext())));
            Log.e("Userstatus-", get_form_urlss);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, get_form_urlss,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("Userstatus", String.valueOf(response));
                                try {
                                    List<KeyPairBoolData> listArray = new ArrayList<>();
                                    JSONArray userArray = new JSONObject(response).getJSONArray("data");
                                    for (int i = 0; i < userArray.length(); i++) {
                                        // Each entry is parsed in its own try, so one malformed
                                        // entry is skipped without losing the rest.
                                        try {
                                            JSONObject userEntry = userArray.getJSONObject(i);
                                            // getJSONObject throws instead of returning null, so
                                            // an entry without user_profiles ends in the inner
                                            // catch.
                                            if (userEntry.getJSONObject("user_profiles") != null) {
                                                JSONObject jsonObjectsuser = userEntry.getJSONObject("user_profiles");
                                                String user_id = jsonObjectsuser.getString("user_id");
                                                String first_name = jsonObjectsuser.getString("first_name");
                                                KeyPairBoolData h = new KeyPairBoolData();
                                                h.setName(first_name);
                                                h.setId(jsonObjectsuser.getInt("user_id"));

                                                if (modulearrayusers.contains(user_id)) {
                                                    Log.e("modulearrayusers", String.valueOf(modulearrayusers));
                                                    numberOfEqualElements = i;
                                                    h.setSelected(true);
                                                    JSONObject param1 = new JSONObject();
                                                    param1.put("display", first_name);
                                                    param1.put("value", user_id);
                                                    // User entries put display before value, the reverse
                                                    // of the other lists; JSON readers match keys by
                                                    // name.
                                                    selectedmemberslist.add(param1.toString());
                                                }
                                                listArray.add(h);
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    searchMultiSpinnerUser.setItems(listArray, -1, new SpinnerListener() {
                                        @Override
                                        public void onItemsSelected(List<KeyPairBoolData> items) {
                                            // Rebuilt from every selected row on each change.
                                            selectedmemberslist = new ArrayList<>();
                                            for (int i = 0; i < items.size(); i++) {
                                                if (items.get(i).isSelected()) {
                                                    String val = items.get(i).getName();
                                                    try {
                                                        JSONObject param1 = new JSONObject();
                                                        param1.put("display", val);
                                                        param1.put("value", items.get(i).getId());
                                                        selectedmemberslist.add(param1.toString());
                                                        Log.e("selectedmemberslist", String.valueOf(param1));

                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    // 6 is passed as the spinner's limit, and its listener shows a
                                    // toast when the spinner reports the limit exceeded.
                                    searchMultiSpinnerUser.setLimit(6, new MultiSpinnerSearch.LimitExceedListener() {
                                        @Override
                                        public void onLimitListener(KeyPairBoolData data) {
                                            Toast.makeText(getApplicationContext(), "Limit exceed ", Toast.LENGTH_LONG).show();
                                        }
                                    });
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Log.e("User  error", String.valueOf(error));
                        // A failed user load is also shown to the user.
                        Toast.makeText(getApplicationContext(), "Loading Users Server Error", Toast.LENGTH_LONG).show();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    Log.e("paramsssofstatus", String.valueOf(params));
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(stringRequest);
            requestQueue.getCache().remove(get_form_urlss);
            stringRequest.setShouldCache(false);
            // 60-second timeout with zero retries.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy
                    (60000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            return null;
        }
    }

    /**
     * Fetches the status being edited and fills the screen from it: text, privacy, existing media,
     * category names and subcategory ids, and the user, group and event ids to preselect. Only
     * then does it start the five loaders, so their responses can match rows against those ids.
     */
    private class GetapiviewstatusupdateTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {

            // doInBackground runs on a worker thread, and views may only be changed on the main
            // thread.
            runOnUiThread(() -> {
            recycleviewerr.setVisibility(View.VISIBLE);
            recycleviewerrr.setVisibility(View.VISIBLE);
            });

            SharedPreferences sharedPreferencessss = getApplicationContext().
                    getSharedPreferences("Get_Access_Token", Context.MODE_PRIVATE);
            AccessToken = sharedPreferencessss.getString("AccessToken", "");
            String viewstatus = HowdyUtils.getapiviewstatusupdate(LoginSessionManagement.getAccessToken((getApplicationContext())), editstatusid);
            Log.e("viewstatusid", viewstatus);
            StringRequest stringRequest = new StringRequest(Request.Method.GET, viewstatus,
                    new Response.Listener<String>() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void onResponse(String response) {
                            if (response != null) {
                                Log.e("Getapiviewstak ", String.valueOf(response));
                                try {
                                    // Only the first element of data is used.
                                    JSONObject jsonObjects = new JSONObject(response).getJSONArray("data").getJSONObject(0);
                                    subject = jsonObjects.getString("subject");
                                    whatsonmin.setText(subject);
                                    publicdata= jsonObjects.getInt("privacy");
                                    if (publicdata == 1) {
                                        // Checking this button fires the radio listener, which
                                        // sets publicdata to 1 again.
                                        radio.check(R.id.uprivate);
                                    }


                                    viewstatusvideo = jsonObjects.getJSONArray("status_medias");
                                    for (int i = 0; i < viewstatusvideo.length(); i++) {
                                        videovie = String.valueOf(viewstatusvideo.get(i));
                                        // A URL ending in mp4 is tagged as a video and anything
                                        // else as an image.
                                        if (videovie.endsWith("mp4")) {
                                            modelListt.add(new VideoListViewr(videovie, 1));
                                        } else {
                                            modelListt.add(new VideoListViewr(videovie, 0));
                                        }
                                    }
                                    // The list is built once, after every media entry is in
                                    // modelListt.
                                    callviewvideoadapter();

                                    event_categorydata = jsonObjects.getJSONArray("event_categories");
                                    for (int i = 0; i < event_categorydata.length(); i++) {
                                        JSONObject jsonobject2 = event_categorydata.getJSONObject(i);
                                        JSONObject jsonobjectscategory = jsonobject2.getJSONObject("category");
                                        viewcategoryname = jsonobjectscategory.getString("name");
                                        String viewparentid = jsonobject2.getString("parent_id");
                                        String viewcategoryids = jsonobject2.getString("category_id");
                                        // A row is top-level when parent_id equals category_id.
                                        // matches treats category_id as a pattern, which for
                                        // digit-only ids is plain equality: parent 4 with category
                                        // 4 matches, but parent 4 with category 14 does not.
                                        if (viewparentid.matches(viewcategoryids)) {
                                            // Duplicates are skipped, so each name and id is kept
                                            // only once.
                                            if (!CategoryViewName.contains(viewcategoryname)) {
                                                CategoryViewName.add(viewcategoryname);
                                                CategoryViewId.add(viewparentid);
                                            }
                                        }
                                        else {
                                            if(!SubCategoryViewId.contains(viewcategoryids))
                                            SubCategoryViewId.add(viewcategoryids);
                                        }
                                    }
                                    vieweventcategory = jsonObjects.getJSONArray("event_modules");
                                    for (int i = 0; i < vieweventcategory.length(); i++) {
                                        jsst = vieweventcategory.getJSONObject(i);
                                        Log.e("datacategory", String.valueOf(jsst));
                                        // module_name decides which preselect list receives the
                                        // module_id; any other name is ignored.
                                        if (jsst.getString("module_name").equalsIgnoreCase("groups")) {
                                            moduleidgroups = jsst.getString("module_id");
                                            modulearraygroups.add(moduleidgroups);
                                        } else if(jsst.getString("module_name").equalsIgnoreCase("users")){
                                            moduleidusers = jsst.getString("module_id");
                                            modulearrayusers.add(moduleidusers);
                                        } else if(jsst.getString("module_name").equalsIgnoreCase("events")) {
                                            module_id = jsst.getString("module_id");
                                            modulearrayevents.add(module_id);
                                        }
                                    }

                                    // Started only now, after the lists above are filled; a parse
                                    // error earlier means none of them run.
                                    loadcategoryTask.execute();
                                    userstatusupdateapiTask.execute();
                                    eventstatusupdateapiTask.execute();
                                    eventspaststatusupdateapiTask.execute();
                                    groupscontactstatusupdateapiTask.execute();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Also closes the loading dialog shown in onCreate.
                            dismissProgressDialog();
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (error != null) {
                        Log.e("error", String.valueOf(error));
                    }
                    dismissProgressDialog();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    return params;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Content-Type", "application/x-www-form-urlencoded");
                    return params;
                }
            };

            RequestQueue requestQueue = getRequestQueue();
            requestQueue.add(stringRequest);
            // Drops any cached entry stored under this URL.
            requestQueue.getCache().remove(viewstatus);
            return null;
        }
    }

    /**
     * Shows modelListt in the auto-playing list: a vertical layout, configured through the
     * library's setters before the adapter is attached.
     */
    public void callviewvideoadapter() {

        mAdapter = new VideoListViewAdapter(modelListt, picasso, this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerVieww.setLayoutManager(mLayoutManager);
        recyclerVieww.setItemAnimator(new DefaultItemAnimator());
        recyclerVieww.setActivity(this);
        recyclerVieww.setPlayOnlyFirstVideo(true);
        recyclerVieww.setCheckForMp4(false);
        recyclerVieww.setDownloadVideos(false);
        recyclerVieww.setVisiblePercent(50f); // percentage of View that must be visible to start playing
        recyclerVieww.setAdapter(mAdapter);
        // A one-pixel scroll down and back leaves the position unchanged while producing scroll
        // events on the list.
        recyclerVieww.smoothScrollBy(0, 1);
        recyclerVieww.smoothScrollBy(0, -1);
        ViewCompat.setNestedScrollingEnabled(recyclerVieww, false);
    }


    /**
     * Builds s3client with credentials from a Cognito identity pool reached with anonymous
     * credentials, then writes the Status folder object. Runs on a worker thread because both
     * steps do network I/O.
     */
    private class InitTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // The thread policy applies only to the worker thread running this task.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Three retries and 500-second connect and socket timeouts for every S3 and Cognito
            // call made with this configuration.
            clientConfiguration.setMaxErrorRetry(3);
            clientConfiguration.setConnectionTimeout(500000);
            clientConfiguration.setSocketTimeout(500000);
            clientConfiguration.setProtocol(Protocol.HTTPS);

            // Cognito and S3 are reached at the AWS_ENDPOINT setting (its scheme wins over the
            // protocol above); S3 by path, so the bucket needs no host name of its own.
            AmazonCognitoIdentityClient cognitoClient = new AmazonCognitoIdentityClient(new AnonymousAWSCredentials(), clientConfiguration);
            cognitoClient.setEndpoint(HowdyUtils.AWS_ENDPOINT);
            // Cognito calls go through cognitoClient, so they use its endpoint and configuration,
            // and the credentials this provider caches then sign the S3 requests.
            CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                    FeedAddEdit.this, null,
                    "IDENTITY_POOL_ID_PLACEHOLDER", // Identity Pool ID
                    null, null, cognitoClient, null // the endpoint's region
            );

            // Assigned before the folder write below, so it is set even if that write fails.
            s3client = new AmazonS3Client(credentialsProvider, clientConfiguration);
            s3client.setEndpoint(HowdyUtils.AWS_ENDPOINT);
            s3client.setS3ClientOptions(S3ClientOptions.builder().setPathStyleAccess(true).build());
            // Blocks until the folder object has been written.
            createFolder(HowdyUtils.S3_BUCKET, folderName, s3client);
            return null;
        }
    }

    /**
     * Uploads one picked file; strings[0] is its path and strings[1] its index in the current
     * pick. Large images and high-bitrate videos are compressed first, the file is put to S3 as
     * public-read under Status/<time>/<name>, and attachmentviamobile then registers it.
     */
    private class PostTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strings) {
            MediaMetadataRetriever retriever = null;
            String durationMs = null;
            String urlpath = strings[0];
            int mediaIndex = Integer.valueOf(strings[1]);
            try {
                Date curdate = new Date();
                // The upload time, as day, month, year, hour, minute and second, becomes the
                // middle part of the key and the dir sent with the attachment.
                SimpleDateFormat formatterlog = new SimpleDateFormat("ddMMyyyyHHmmss");
                String mediatime = formatterlog.format(curdate);
                Log.e("getcurrentdate", mediatime);
                int lastIndex = urlpath.lastIndexOf("/");
                // The name after the last slash, e.g. <time>0tempFile.jpg for a cache copy.
                String filename = urlpath.substring(lastIndex + 1);
                String key = folderName + "/" + mediatime + "/" + filename;
                Log.e("filenameofcontent", key);
                int lastIndex1 = filename.lastIndexOf(".");
                // The extension after the last dot; with no dot, lastIndexOf gives -1 and the
                // whole name is used.
                String lasttype = filename.substring(lastIndex1 + 1);
                Log.e("lasttype", lasttype);
                Log.e("mediaCount urlpath -=---------", urlpath);
                File fileToUpload = new File(urlpath);
                long size = fileToUpload.length();
                Log.e("fileToUpload", "  -- " + fileToUpload.length());

                // Cache copies of images always end in jpg, so they take this branch; the other
                // extensions cover paths from elsewhere.
                if (lasttype.endsWith("bmp") || lasttype.endsWith("jpg") ||
                        lasttype.endsWith("png") || lasttype.endsWith("webp") || lasttype.endsWith("heic") || lasttype.endsWith("heif")) {
                    try {
                        // Integer division in millions of bytes: 1,900,000 bytes gives 1 and is
                        // left alone, while 2,500,000 gives 2 and is compressed at quality 50.
                        if ((fileToUpload.length()) / (1000 * 1000) > 1) {
                            fileToUpload = new Compressor(FeedAddEdit.this)
                                    .setQuality(50)
                                    .compressToFile(fileToUpload);
                            Log.e("fileToUpload", "  -- " + fileToUpload.length());
                        }

                    }catch (Exception e){
                      e.printStackTrace();
                    }

                } else {
                    //using else condition for video can be compressed
                    try {
                        retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(getApplicationContext(), Uri.fromFile(fileToUpload));
                        durationMs =
                                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // The duration comes back as text in milliseconds; parseLong throws on
                        // null, which skips compression.
                        long timeInMilliseconds = Long.parseLong(durationMs);
                        long videoDuration = (timeInMilliseconds / 1000);
                        Log.e("file duration", "  -- " + videoDuration);
                        retriever.release();
                        // Seconds per million bytes: 30 s in 12,000,000 bytes gives 30 / 12 = 2,
                        // which is compressed, while 120 s in 5,000,000 bytes gives 24, which is
                        // not. A file under 1,000,000 bytes makes the divisor 0, and the resulting
                        // ArithmeticException skips compression.
                        Long finalsize = videoDuration / (size / (1000 * 1000));
                        if (finalsize < 10) {
                            File folder = new File(getCacheDir().getAbsolutePath());
                            String path = KplCompressor.with(getApplicationContext())
                                    .compressVideo(fileToUpload.toURI().toString(), folder.getPath());

                            // The compressed copy, written into the cache directory, replaces the
                            // file to upload.
                            fileToUpload = new File(path);
                            Log.e("fileToUpload", "  -- " + fileToUpload.length());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                PutObjectRequest por = new PutObjectRequest(HowdyUtils.S3_BUCKET, key, fileToUpload);
                // The object can be read by anyone holding its URL, which is the URL the
                // attachment record stores.
                por.withCannedAcl(CannedAccessControlList.PublicRead);
                // Blocks this worker thread until S3 has the object; with s3client still null it
                // throws, and the catch below closes the dialog.
                s3client.putObject(por);
                String [] content= new String[]{filename, String.valueOf(mediatime), String.valueOf(lasttype),String.valueOf(s3client.getUrl(HowdyUtils.S3_BUCKET, key))};
                Log.e("mediaCount -=---------",""+mediaIndex);
                // attachmentviamobile returns 0 or 1, taken right after its request is queued.
                int i = attachmentviamobile(content);
                if(i <= 1) {
                    // mediaIndex is the index within the latest pick, so only the task for the
                    // last index closes the dialog. For three picked files that is index 2.
                    if (mediaIndex == (imageVideoPathList.size() - 1) && mediaAddprogress != null) // last content
                        mediaAddprogress.dismiss();
                }
            } catch (Exception e) {
                // A failure on any item closes the dialog, even while other items of the pick are
                // still waiting to upload.
                if (mediaAddprogress != null)
                    mediaAddprogress.dismiss();
                e.printStackTrace();
            }
            return "All Done!";
        }

    }
    /**
     * Closes the loading dialog only while it is showing, so repeated calls from the loaders do no
     * harm.
     */
    private void dismissProgressDialog() {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }
    @Override
    public void onDetachedFromWindow(){
        recyclerVieww.stopVideos();
        cancelTask();
        super.onDetachedFromWindow();
    }
  @Override
    public void onBackPressed(){
        recyclerVieww.stopVideos();
        cancelTask();
        finish();
        super.onBackPressed();
        LoginSessionManagement.deleteTempFiles(getCacheDir());
    }
    @Override
    protected void onDestroy() {
       recyclerVieww.stopVideos();
        cancelTask();
        // Stopping the queue halts its dispatchers, so requests still waiting are not sent; the
        // field is null when no request was ever made.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
        LoginSessionManagement.deleteTempFiles(getCacheDir());
    }

    /**
     * Created on first use by getRequestQueue and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    /** One queue for the screen, created on first use (also from the list tasks' threads). */
    private synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        return requestQueue;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        recyclerVieww.stopVideos();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelTask();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onUserLeaveHint() {
        recyclerVieww.stopVideos();
        cancelTask();
        super.onUserLeaveHint();
    }
    /**
     * Cancels every loader instance the fields hold at this moment, skipping null fields.
     * Cancelling only affects a task still in doInBackground; a request it has already put on the
     * Volley queue is not withdrawn by this.
     */
    public void cancelTask() {
        if( loadcategoryTask != null)
        loadcategoryTask.cancel(true);

        if( userstatusupdateapiTask != null)
        userstatusupdateapiTask.cancel(true);

        if(eventstatusupdateapiTask != null)
        eventstatusupdateapiTask.cancel(true);

        if(eventspaststatusupdateapiTask != null)
        eventspaststatusupdateapiTask.cancel(true);

        if(groupcontactinviteTask != null)
        groupcontactinviteTask.cancel(true);

        if(groupscontactstatusupdateapiTask != null)
        groupscontactstatusupdateapiTask.cancel(true);

        if(getapiviewstatusupdateTask != null)
        getapiviewstatusupdateTask.cancel(true);
    }
}
