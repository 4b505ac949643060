/*
 * Shows one feed status in full: it fetches the status named by the intent's id, fills in the
 * author, subject, content and categories, and lists its images and videos in an autoplay
 * recycler. It lets the user like, comment on, share or (if they wrote it) edit the status. Once
 * the detail response has filled jsonArray, a handler loop fetches like and comment counts every
 * 30 seconds and writes changes into the shown counters and into the stored JSON entry. onStop
 * halts that loop and onResume restarts it. Every request goes through one lazily created Volley
 * queue that onDestroy stops. Many fields are public static, so they outlive the instance and can
 * be reached from any class.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.adapters.FeedsDetailAdapter;
import howdy.app.com.howdy.adapters.FeedsDetailModel;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedsDetailView extends AppCompatActivity {
    /**
     * Set true by start and false by onStop. The polling runnable checks it before each tick, and
     * onResume checks it so that a second loop is not started on top of a running one.
     */
    private boolean isRunning = false;
    /**
     * Created on the main thread with the activity, so the polling runnable and its UI updates run
     * there. onStop clears every callback on it.
     */
    Handler ha =  new Handler();
    @BindView(R.id.rv_home)
    AAH_CustomRecyclerView recyclerView;


    /**
     * The photo overlay views are static, so they outlive this instance. closePhoto hides the
     * layout, and back presses hide it first. onDestroy nulls both views only when the layout
     * belongs to this instance.
     */
    public static PhotoView photoViewD;
    ImageButton closePhoto;
    public static RelativeLayout photoLayoutD;

    Picasso p;
    RelativeLayout mainLayout;
    ProgressDialog editprogress;
    Button editbutton;
    TextView titleofcontent,catTxt,subCatTxt;
    TextView titleq;
    TextView details;
    TextView detailssubject;
    TextView detailsContent;
    LinearLayout likeshareLinBtm;
    TextView likeCounterTextView;
    TextView commtTextView;

    public static String statusupdateid;
    private ListView mListView;
    ImageView comment;
    ImageView close;
    ImageView likes,img_inside_title;
    ImageView share;
    ImageView authorImageView;

    ListView list;
    public static String firstname;
    public static String oraganization;
    public static String user_idprofile;
    public static String statussubject;
    public static String sstatusContent;
    /**
     * Numeric form of the author's user_id, compared with the logged-in user's id to decide
     * whether the edit button is shown.
     */
    public static int useridprofile;
    public static String Astatus;
    public static String stausidpost;
    public static String AccessToken;
    public static String profile_urlimage;
    public static String arrayofimagess;
    /**
     * Holds the last video URL read. It is also passed when image models are built, so image
     * entries carry whatever value it had at that moment (null before any video has been read).
     */
    public static String arrayofvideoss;
    public static String sstatussubject;
    TextView categorydata;
    public static String eventcategorydetailsinfo;
    JSONArray statusmedia, eventcategory;
    JSONObject jsonObject1, jsonObject, jsonObjectvideo;
    Context context;
    /**
     * Gets one model per image and then one per video, in response order, and is handed to the
     * adapter in initrv. It is only ever appended to.
     */
    final List<FeedsDetailModel> modelList = new ArrayList<>();
    JSONArray arrayofimages, arrayofvideos;
    ArrayList<String> eventcategoryidlistt = new ArrayList<>();
    /**
     * Stays null until the first detail response parses. onResume uses that null check to know
     * whether polling can start, and like_feeds walks it on each tick.
     */
    JSONArray jsonArray; // "data" array of the status view response
    ArrayList<String> arrayimages = new ArrayList<>();
    ArrayList<String> arrayvideos = new ArrayList<>();
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_updateview);
        // Publishes this instance through the static field. It is overwritten by each new instance
        // of the activity.
        activity = this;
        ButterKnife.bind(this);
        p = Picasso.with(this);
        photoViewD = (PhotoView) findViewById(R.id.photo_viewD);
        closePhoto = (ImageButton) findViewById(R.id.closePhoto);
        photoLayoutD = (RelativeLayout) findViewById(R.id.photoLayoutD);
        closePhoto.setOnClickListener(v -> photoLayoutD.setVisibility(View.GONE));
        editprogress = new ProgressDialog(this);
        mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the intent carries fromPush equal to 1, MainActivity is started before
                // finishing. The extra defaults to 0 when absent, so a normal open just finishes.
                if (getIntent().getIntExtra("fromPush", 0) == 1) {
                    Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                }
                FeedsDetailView.this.finish();

            }
        });
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
        // With a non-zero partner id, the partner logo URL is loaded from the session. Both
        // branches leave the title image visible.
        if (CommonUtils.partner_id != 0) {
            String logo_url = LoginSessionManagement.getLogoUrl(getApplicationContext());
            Picasso.with(getApplicationContext()).load(logo_url).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }
        authorImageView = (ImageView) findViewById(R.id.authorImageView);
        commtTextView = (TextView) findViewById(R.id.commtTextView);
        likeCounterTextView = (TextView) findViewById(R.id.likeCounterTextView);
        editbutton = (Button) findViewById(R.id.editbutton);
        // Shows a progress dialog, then after 100 ms opens FeedAddEdit with the status id, the
        // author's id and the edit-mode marker. Starting that activity triggers onUserLeaveHint,
        // which dismisses the dialog.
        editbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editprogress.setMessage("In progress...");
                editprogress.show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent a = new Intent(FeedsDetailView.this, FeedAddEdit.class);
                        a.putExtra("statusupdateiddetails", stausidpost);
                        a.putExtra("user_idprofile", user_idprofile);
                        a.putExtra("statusupdatefirsttime", "statusupdateedittime");
                        startActivity(a);

                    }
                }, 100);
            }

        });
         catTxt = (TextView) findViewById(R.id.catText);
         subCatTxt = (TextView) findViewById(R.id.subCatText);
        likeshareLinBtm = (LinearLayout) findViewById(R.id.likeshareLinBtm);
        titleq = (TextView) findViewById(R.id.titleq);
        details = (TextView) findViewById(R.id.details);
        detailssubject = (TextView) findViewById(R.id.detailssubject);
        detailsContent = (TextView) findViewById(R.id.detailsContent);
        likes = (ImageView) findViewById(R.id.likesImageView);
        comment = (ImageView) findViewById(R.id.commentsCountImageView);
        share = (ImageView) findViewById(R.id.dateImageView);
        // The load is asynchronous, so the listeners below are attached before any response can
        // arrive. They read stausidpost, which geteditdetails sets synchronously from the intent.
        geteditdetails();
        likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the like toggle for the current status; apilikepost blocks further taps
                // until it answers.
                apilikepost(stausidpost);
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent a = new Intent(getApplicationContext(), FeedComments.class);
                a.putExtra("statusidpost", stausidpost);
                startActivity(a);
            }
        });
        commtTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the comment count open comments just like the comment icon.
                comment.callOnClick();
            }
        });


        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared text is a public status link built from the status id and offered
                // through the system chooser.
                String shareBody = "https://app.example/feeds/viewstatus/" + stausidpost;
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, when jsonArray is still null, so the first loop
        // is started by the response handler instead. After onStop, jsonArray is kept and
        // isRunning is false, so returning restarts polling.
        if (jsonArray != null && !isRunning) {
            start();
        }
    }

    /**
     * Loads the status detail with a GET and drives the rest of the screen from the response. It
     * fills the views, records jsonArray and jsonObject1 for polling, builds the media list, then
     * calls start and initrv. A progress dialog covers the load and is dismissed on success, on
     * parse failure and on network error.
     */
    public void geteditdetails() {
        final ProgressDialog csprogress = new ProgressDialog(this);
        csprogress.setMessage("Loading...");
        csprogress.show();
        SharedPreferences shared = getSharedPreferences("Status_update", Context.MODE_PRIVATE);
        statusupdateid = (shared.getString("statusupdateid", ""));
        // The status id from the intent is kept in stausidpost and used by like, comment, share,
        // edit and notification requests.
        stausidpost = getIntent().getStringExtra("statusupdateiddetails");
        String url = HowdyUtils.getStatusUpdateView(LoginSessionManagement.getAccessToken(getApplicationContext()), stausidpost);
        Log.e("statusviewurl", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(String s) {
                if (s != null) {
                    Log.e("responSEOFgroupinvite", String.valueOf(s));
                    try {
                        jsonObject = new JSONObject(s);
                        // A missing "data" key throws JSONException, which the outer catch takes.
                        // In that case neither polling nor the recycler is started, and the
                        // progress dialog is still dismissed.
                        jsonArray = jsonObject.getJSONArray("data");

                        // An empty array shows a dialog whose OK button goes back. The loop below
                        // then runs zero times, but start and initrv still run.
                        if (jsonArray.length() == 0) {
                            AlertDialog alertDialog = new AlertDialog.Builder(FeedsDetailView.this).create();
                            alertDialog.setTitle("Feeds");
                            alertDialog.setMessage("No Feed Available.");
                            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            onBackPressed();
                                        }
                                    });
                            alertDialog.show();
                        }

                        // Each entry writes the same views and static fields, so the last entry's
                        // values are what stay on screen. jsonObject1 ends up pointing at the last
                        // entry, which comments_feeds later reads.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            jsonObject1 = jsonArray.getJSONObject(i);
                            // A liked_user of 0 shows the grey like icon; any other value shows
                            // the filled one.
                            int likedUser = jsonObject1.getInt("liked_user");
                            if (likedUser == 0) {
                                likes.setImageDrawable(getResources().getDrawable(R.drawable.ashlike));
                            } else {
                                likes.setImageDrawable(getResources().getDrawable(R.drawable.qlike));
                            }

                            likeCounterTextView.setText(jsonObject1.getString("like_count") + " likes");
                            commtTextView.setText(jsonObject1.getString("comment_count") + " comments");

                            JSONObject jsonObject = jsonObject1.getJSONObject("user_profile");
                            firstname = jsonObject.getString("first_name");
                            oraganization = jsonObject.getString("organization");
                            user_idprofile = jsonObject.getString("user_id");
                            statussubject = jsonObject1.getString("subject");
                            sstatusContent = jsonObject1.getString("content");
                            profile_urlimage = jsonObject1.getString("profile_url");
                            // A failure inside this inner try only skips the rest of this block,
                            // such as showing the edit button. Parsing then continues with the
                            // categories.
                            try {
                                titleq.setText(Html.fromHtml(firstname));
                                details.setText(Html.fromHtml(oraganization));
                                detailssubject.setText(Html.fromHtml(statussubject));
                                detailsContent.setText(Html.fromHtml(sstatusContent));
                                Glide.with(getApplicationContext())
                                        .load(profile_urlimage)
                                        .into(authorImageView);
                               // A non-numeric user_id makes parseInt throw NumberFormatException,
                               // which the inner catch takes.
                               useridprofile = Integer.parseInt(user_idprofile);
                                if (useridprofile == Integer.valueOf(LoginSessionManagement.getUserId(getApplicationContext()))) {
                                    editbutton.setVisibility(View.VISIBLE);

                                }
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }

                            // An entry whose parent_id matches its category_id becomes the main
                            // category text; every other entry is a subcategory. Example: parent
                            // "5", id "5" goes to catTxt; parent "5", id "7" is added to the list.
                            // matches treats category_id as a regular expression, which behaves
                            // like equality for plain digits.
                            eventcategory = jsonObject1.getJSONArray("event_categories");
                            List<String> categories= new ArrayList<>();
                            for(int j = 0;j<eventcategory.length();j++) {
                                JSONObject category_entry = eventcategory.getJSONObject(j);
                                String category_name = category_entry.getJSONObject("category").getString("name");
                                String parent_id = (category_entry.getString("parent_id"));
                                String category_id = (category_entry.getString("category_id"));
                                if(parent_id.matches(category_id)) {
                                    catTxt.setText(category_name);
                                }
                                else {
                                    categories.add(category_name);
                                }
                            }
                            // List.toString gives "[A, B]". Stripping the brackets and turning ",
                            // " into a newline gives "A" and "B" on separate lines, and an empty
                            // list gives "". A name that itself contains ", " is split as well.
                            String subcategories=categories.toString().replace("[", "").replace("]", "");
                            final String finalSTxt = subcategories.replace(", ", "\n");
                            subCatTxt.setText(finalSTxt);
                            // Tapping the bottom bar shows the main category as the title and the
                            // subcategories as the message.
                            likeshareLinBtm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    createAlertDialog(catTxt.getText().toString(),finalSTxt);
                                }
                            });
                            arrayofimages = jsonObject1.getJSONArray("status_images");
                            for (int j = 0; j < arrayofimages.length(); j++) {
                                Log.e("Typearrayofimages", arrayofimages.getString(j));
                                arrayofimagess = arrayofimages.getString(j);
                                arrayimages.add(arrayofimagess);
                                // Image models use the two-argument constructor, with the current
                                // arrayofvideoss as the second value.
                                modelList.add(new FeedsDetailModel(arrayofimagess,arrayofvideoss));
                            }
                            arrayofvideos= jsonObject1.getJSONArray("status_videos");
                            Log.e("videoslength",String.valueOf(arrayofvideos.length()));
                            for (int j = 0; j < arrayofvideos.length(); j++) {
                                Log.e("Typearrayof videos", arrayofvideos.getString(j));
                                arrayofvideoss = arrayofvideos.getString(j);
                                 arrayvideos.add(arrayofvideoss);
                                 // Video models use the three-argument constructor with null in
                                 // the middle.
                                 modelList.add(new FeedsDetailModel(arrayofvideoss,null,"hello"));
                            }
                            Log.e("videolistcount", String.valueOf(arrayvideos.size()));

                        }
                        // Polling is started only here, after jsonArray is set, because like_feeds
                        // walks it. The adapter is built once from the finished model list.
                        start();
                        initrv();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (csprogress != null)
                    csprogress.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    Log.e("error", String.valueOf(volleyError));
                }
                // After an error, jsonArray stays null, so onResume will not start polling for
                // this instance.
                if (csprogress != null)
                    csprogress.dismiss();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // The cache entry for the URL is removed right after the request is queued, as in every
        // request here.
        RequestQueue requestQueue = getPollQueue();
        requestQueue.add(stringRequest);
        // The cached entry for this URL is dropped, so later loads of the same status do not reuse
        // an earlier body.
        requestQueue.getCache().remove(url);
    }

    // Polls like and comment counts every 30 seconds while running
    private void start() {
        // The first tick is posted with 0 delay, so it runs on the next pass of the main loop.
        // Each tick sends a like request and a comment request, then posts itself again 30000 ms
        // later while isRunning holds.
        isRunning = true;
        ha.postDelayed(new Runnable() {
            public void run()
            {
                if(isRunning){
                   like_feeds();
                   comments_feeds();
                    ha.postDelayed(this, 30000);
                }
            }
        }, 0);
    }
    /**
     * Stopping here ends polling. onResume restarts it once the detail response has filled
     * jsonArray.
     */
    @Override
    protected void onStop() {
        // Videos are stopped now and again 2 seconds later through a separate handler. That later
        // call is not cancelled by clearing ha.
        recyclerView.stopVideos();
        final Handler handler = new Handler();
        isRunning = false;
        // Removing every callback drops a tick already waiting on ha, so the loop ends even
        // between ticks and does not rely only on the flag.
        ha.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.stopVideos();
            }
        }, 2000);
        super.onStop();
    }

    @Override
    public void onDetachedFromWindow() {
        // Same stop-now-and-after-2-seconds pattern as onStop, applied when the window detaches.
        recyclerView.stopVideos();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.stopVideos();
            }
        }, 2000);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDestroy() {
        // Stopping the shared queue halts its dispatcher threads, so queued polls and likes are
        // not run after the activity is gone.
        if (pollQueue != null) {
            pollQueue.stop();
        }
        // Only this instance's own overlay is cleared, so a newer instance that replaced the
        // static views keeps them.
        if (photoLayoutD != null && photoLayoutD.getContext() == this) {
            photoLayoutD = null;
            photoViewD = null;
        }
        recyclerView.stopVideos();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.stopVideos();
            }
        }, 2000);
        super.onDestroy();
    }

    /**
     * Hands the model list, the Picasso instance and this activity to the adapter. The recycler is
     * set to autoplay only the first video, to skip the mp4 check and to stream rather than
     * download. An item counts as active once 50 percent of it is visible.
     */
    public void initrv() {
        FeedsDetailAdapter adapter = new FeedsDetailAdapter(modelList,p,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setActivity(this);
        recyclerView.setPlayOnlyFirstVideo(true);
        recyclerView.setCheckForMp4(false);


        recyclerView.setDownloadVideos(false);

        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setVisiblePercent(50);  // percentage of View that must be visible to consider it "active"
        recyclerView.setAdapter(adapter);
    }

    /**
     * The like icon is made unclickable until the PUT answers, either way, so taps cannot overlap.
     * A response message of "like" (any case) shows the filled icon and sends a notification; any
     * other message shows the grey icon. In both cases the counter takes the response's count.
     */
    public void apilikepost(final String statusId) {
        likes.setClickable(false);
        // Copies the stored token into the static field; the request URL itself is built from the
        // session token.
        SharedPreferences shared = getApplicationContext().getSharedPreferences("Get_Access_Token", Context.MODE_PRIVATE);
        AccessToken = (shared.getString("AccessToken", ""));
        final String url = HowdyUtils.apilike(LoginSessionManagement.getAccessToken(getApplicationContext()), statusId);
        Log.e("statuslistlike", url);
        Log.e("phooone", url);
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url, new Response.Listener<String>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(String s) {
                if (s != null) {
                    Log.e("responSEOFstatuslist", String.valueOf(s));
                    try {
                        JSONObject homejsonmain = new JSONObject(s);
                        Log.e("responseofuserapilike", s);
                        String message = homejsonmain.getString("message");
                        if (message.equalsIgnoreCase("like")) {
                            likes.setImageDrawable(getResources().getDrawable(R.drawable.qlike));
                            loadnotification();
                        } else {
                            likes.setImageDrawable(getResources().getDrawable(R.drawable.ashlike));
                        }
                        likeCounterTextView.setText(homejsonmain.getString("count")+" likes");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
                // Clickability is restored after a success or a JSON failure, and the error
                // listener restores it too.
                likes.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    Log.e("error", String.valueOf(volleyError));
                }
                likes.setClickable(true);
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");

                return headers;
            }
        };
        RequestQueue requestQueue = getPollQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onUserLeaveHint() {
        // Also runs when this activity starts FeedAddEdit, which closes the edit progress dialog
        // left open by the edit button.
        editprogress.dismiss();
        super.onUserLeaveHint();
    }

    /**
     * Plain dialog with a single OK button that only dismisses it.
     */
    public void createAlertDialog(String title,String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alert = builder.create();
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alert.dismiss();
                    }
                });
        alert.show();
    }

    @Override
    public void onBackPressed() {
        // While the photo overlay is visible, back only hides it and the activity stays open.
        if (photoLayoutD.getVisibility() == View.VISIBLE) {
            photoLayoutD.setVisibility(View.GONE);
            return;
        }
        else
        {
            // Otherwise this follows the close button: it opens MainActivity when launched from a
            // push, finishes, and still passes the press to the superclass.
            if (getIntent().getIntExtra("fromPush", 0) == 1) {
                Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                startActivity(intent);
            }
            FeedsDetailView.this.finish();
        }
        super.onBackPressed();
    }

    /**
     * Shared by like_feeds, comments_feeds and their response handlers; each response compares
     * returned ids against its value at response time.
     */
    int feedlist_id;
    String comment_count;
    String id_like;
    String id_comment= "";
    /**
     * Created on first use by getPollQueue, reused by every request in this activity, and stopped
     * in onDestroy.
     */
    private RequestQueue pollQueue;

    private RequestQueue getPollQueue() {
        if (pollQueue == null) {
            pollQueue = Volley.newRequestQueue(this);
        }
        return pollQueue;
    }
    private void like_feeds() {
        // Each entry overwrites feedlist_id, id_like and jsonObject1, so after the loop they hold
        // the last entry's values. Example: id 42 with like_count "7" gives id_like "42-7". If an
        // entry throws, the values from earlier entries are kept.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                jsonObject1 = jsonArray.getJSONObject(i);
                feedlist_id   = jsonObject1.getInt("id");
                String like_count = jsonObject1.getString("like_count");
                Log.e("like_count11",like_count);
                id_like = feedlist_id + "-" + like_count;
            } catch (Exception e) {
                e.printStackTrace();
            }}
        // The request URL is built by HowdyUtils from the id-count key and the session access
        // token.
        String url = HowdyUtils.Feeds_like_url(id_like, LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("Feeds_like_pusher_url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(String s) {
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        Log.e("Feeds_pusher_res", String.valueOf(jsonObject));
                        JSONObject jsonObject2;
                        // A response without an "error" object throws here and is caught, so
                        // nothing is updated. Only code 0 with a non-empty "data" array is
                        // applied.
                        jsonObject2 = jsonObject.getJSONObject("error");
                        int error_code = jsonObject2.getInt("code");
                        if (error_code == 0) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        int id = object.getInt("id");
                                        // Only the entry whose id equals feedlist_id is applied.
                                        // Writing its count into jsonObject1 means the next tick
                                        // sends the new count in id_like.
                                        if (feedlist_id ==(id) ){
                                            String  likecount = object.getString("count");
                                            jsonObject1.put("like_count",likecount);
                                            // getInt parses a numeric string. A non-numeric count
                                            // throws JSONException before the text is set, so the
                                            // counter keeps its old value.
                                            Log.e("object1_like_count",String.valueOf(jsonObject1.getInt("like_count")) );
                                            likeCounterTextView.setText(jsonObject1.getString("like_count") + " likes");
                                        }

                                       }
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    Log.e("error", String.valueOf(volleyError));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        RequestQueue requestQueue = getPollQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }

    private void comments_feeds() {
        try {
            // Reads jsonObject1, the last entry set by the detail loop or like_feeds. Example: id
            // 42 with comment_count "3" gives "42-3". If reading fails, id_comment keeps its
            // previous value, which is "" before the first success.
            feedlist_id = jsonObject1.getInt("id");
            comment_count = jsonObject1.getString("comment_count");
            id_comment = feedlist_id + "-" + comment_count;
        } catch (Exception e) {
            e.printStackTrace();
        }
        String url = HowdyUtils.Feeds_comment_url(id_comment, LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("Feeds_comment_pusher_url", url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(String s) {
                if (s != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        Log.e("Feeds_pusher_res", String.valueOf(jsonObject));
                        JSONObject jsonObject2;
                        jsonObject2 = jsonObject.getJSONObject("error");
                        int error_code = jsonObject2.getInt("code");
                        if (error_code == 0) {
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.getJSONObject(i);
                                        int id = object.getInt("id");
                                        if (feedlist_id ==(id) ){
                                            String  commentcount = object.getString("count");
                                            // Storing the returned count in jsonObject1 makes the
                                            // next tick send the updated id-count key.
                                            jsonObject1.put("comment_count",commentcount);
                                            Log.e("object1_like_count",String.valueOf(jsonObject1.getInt("comment_count")) );
                                            commtTextView.setText(jsonObject1.getString("comment_count") + " comments");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    Log.e("error", String.valueOf(volleyError));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        RequestQueue requestQueue = getPollQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }

    private void loadnotification () {
        // POSTs a like notification for this status of type feed, and the response is only logged.
        // Caching is off and retries are set to 0 with a 30 s timeout, so a slow server does not
        // get the same notification twice from a retry.
        final String url = HowdyUtils.notificationload(stausidpost, "feed", "like", LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("GET_TOKEN", url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onResponse(String s) {
                if (s != null) {
                    Log.e("responseofpreregister", String.valueOf(s));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    Log.e("error", String.valueOf(volleyError));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                return headers;
            }
        };
        stringRequest.setShouldCache(false);
        // Timeout of 30000 ms, 0 retries.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = getPollQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(url);
    }





}
