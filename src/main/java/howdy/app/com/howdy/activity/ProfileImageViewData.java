/*
 * Shows one user's profile as a stack of sections. onCreate reads a user id and a mainProfile flag
 * from the intent, then loadprofileview fetches that user's profile JSON and binds each section to
 * its own RecyclerView and adapter: header, about, blood group, organ donor, privacy, personal
 * data, work, education, sports, dances, music, instruments, hobbies, clubs and two contact lists.
 * For sports, dances, music, instruments and hobbies, each entry also calls getSubcategory, which
 * downloads the category table, writes that entry's display name onto the row captured at call
 * time, and rebinds the section. loadpercentage runs for the viewer's own profile or when
 * mainProfile is 1, and writes a completion value onto the same header row that loadprofileview
 * adds. loadprofileview, getSubcategory and loadpercentage share one lazily built Volley queue
 * whose callbacks run on the main thread, so each handler sees the views and lists set by handlers
 * that ran before it.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.allattentionhere.autoplayvideos.AAH_CustomRecyclerView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.adapters.ProfileBloodAdapter;
import howdy.app.com.howdy.adapters.ProfileBloodAdaptere;
import howdy.app.com.howdy.adapters.ProfileBloodmod;
import howdy.app.com.howdy.adapters.ProfileClubAdapter;
import howdy.app.com.howdy.adapters.ProfileClubAdaptere;
import howdy.app.com.howdy.adapters.ProfileClubsmod;
import howdy.app.com.howdy.adapters.ProfileDanceAdapter;
import howdy.app.com.howdy.adapters.ProfileDanceAdaptere;
import howdy.app.com.howdy.adapters.ProfileEducationAdapter;
import howdy.app.com.howdy.adapters.ProfileEdumod;
import howdy.app.com.howdy.adapters.ProfileEmergencyAdapter;
import howdy.app.com.howdy.adapters.ProfileEmergencyAdaptere;
import howdy.app.com.howdy.adapters.ProfileEmergencymod;
import howdy.app.com.howdy.adapters.ProfileEmptyEduAdapter;
import howdy.app.com.howdy.adapters.ProfileEmptySportsAdapter;
import howdy.app.com.howdy.adapters.ProfileHobbiesAdapter;
import howdy.app.com.howdy.adapters.ProfileHobbiesAdaptere;
import howdy.app.com.howdy.adapters.ProfileHobbiesmod;
import howdy.app.com.howdy.adapters.ProfileMainAdapter;
import howdy.app.com.howdy.adapters.ProfileMainAdapterPrivacy;
import howdy.app.com.howdy.adapters.ProfileMainmod;
import howdy.app.com.howdy.adapters.ProfileMusicAdapter;
import howdy.app.com.howdy.adapters.ProfileMusicAdaptere;
import howdy.app.com.howdy.adapters.ProfileMusicInsAdapter;
import howdy.app.com.howdy.adapters.ProfileMusicInsAdaptere;
import howdy.app.com.howdy.adapters.ProfileMusicInsmod;
import howdy.app.com.howdy.adapters.ProfileMusicmod;
import howdy.app.com.howdy.adapters.ProfileSportsAdapt;
import howdy.app.com.howdy.adapters.ProfileSportsAdaptempty;
import howdy.app.com.howdy.adapters.ProfileSportsAdapter;
import howdy.app.com.howdy.adapters.ProfileViewAdapter;
import howdy.app.com.howdy.adapters.ProfileViewModel;
import howdy.app.com.howdy.adapters.ProfileaboutAdapter;
import howdy.app.com.howdy.adapters.Profileaboutmod;
import howdy.app.com.howdy.adapters.ProfileblodtypeAdapter;
import howdy.app.com.howdy.adapters.Profileblodtypemod;
import howdy.app.com.howdy.adapters.Profiledancemod;
import howdy.app.com.howdy.adapters.ProfileorgantypeAdapter;
import howdy.app.com.howdy.adapters.Profileorgantypemod;
import howdy.app.com.howdy.adapters.ProfilepersonalAdapter;
import howdy.app.com.howdy.adapters.Profilepersonalmodel;
import howdy.app.com.howdy.adapters.Profilesportmod;
import howdy.app.com.howdy.adapters.Profilesportmodel;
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

/**
 * Most sections keep their row list, current row and adapter in fields rather than locals, because
 * getSubcategory's callbacks rebind them after loadprofileview's response handler has already
 * returned.
 */
public class ProfileImageViewData extends AppCompatActivity {
    /**
     * Static, so it outlives this activity; it is assigned in onCreate from recyclerviewstatus and
     * cleared in onDestroy together with mAdapter.
     */
    public static AAH_CustomRecyclerView recyclerView;
    public static ProfileViewAdapter mAdapter;

    /**
     * jsonObject keeps the last parsed profile response. The other five keep the dance,
     * instrument, music, interest and sport tables from the latest getSubcategory answer. All are
     * static, so every instance of this activity writes the same slots.
     */
    public static JSONObject jsonObject, musicid, musicinsid, dancesid, hobby, sportsdd;
    String profile_url, about_me, complete, genderid, occupation;
    public String name, first_name, dobs, group, organization, zip, address, tshirt, mobile, pzip, pdobs, pgroup, porganization, poccupation, ptshirt, paddress, pabout_me,
            pgenderid, pprofile_url;

    /**
     * The header section has exactly one row object. loadprofileview adds listmainDataa to
     * maindata, and loadpercentage writes the completion value onto that same object. This is how
     * a late percentage reaches an already bound header.
     */
    List<ProfileMainmod> maindata = new ArrayList<>();
    ProfileMainmod listmainDataa = new ProfileMainmod();

    /**
     * listhobbiesDataa starts as the placeholder row used when hobbies is empty; the hobbies loop
     * replaces it with a fresh object for each array element.
     */
    List<ProfileHobbiesmod> hobbiesdata = new ArrayList<>();
    ProfileHobbiesmod listhobbiesDataa = new ProfileHobbiesmod();

    /**
     * The about section holds a single row whose about_me is either the profile text or the
     * placeholder sentence.
     */
    List<Profileaboutmod> aboutdata = new ArrayList<>();
    Profileaboutmod listaboutDataa = new Profileaboutmod();
    /**
     * lisData starts as the empty-work placeholder; the work loop swaps in a new Profilesportmodel
     * per job so every list entry is a distinct object.
     */
    Profilesportmodel lisData = new Profilesportmodel();
    List<Profilesportmodel> workdata = new ArrayList<>();

    /**
     * The blood-type and organ-donor sections each hold one row built from user_profiles;
     * bloodtypedata stays empty when the blood group is blank.
     */
    Profileblodtypemod lisbloodtypepersonal = new Profileblodtypemod();
    List<Profileorgantypemod> organtypedata = new ArrayList<>();
    Profileorgantypemod listorgantypepersonal = new Profileorgantypemod();
    List<Profileblodtypemod> bloodtypedata = new ArrayList<>();

    private ArrayList<ProfileViewModel> modelProfileList = new ArrayList<>();

    /**
     * Current sports row. getSubcategory snapshots this field when it is called, so the sports
     * loop must point it at the new row first; otherwise the display name would land on the
     * previous entry.
     */
    Profilesportmod lisDataa = new Profilesportmod();
    /**
     * Static, so the header and privacy adapters outlive the activity; onDestroy nulls each one
     * only if its RecyclerView still holds it.
     */
    public static ProfileMainAdapter mAdaptermain;
    public static ProfileMainAdapterPrivacy mAdaptermainprivacy;

    /**
     * hobbiesid, like musiccategory, musicinscategory, categoryid and sportsid, is overwritten by
     * every getSubcategory call, which assigns all five from its arguments. After a sports lookup,
     * for example, hobbiesid is null.
     */
    public String hobbiesid, hobbydisplay;

    private ProfilepersonalAdapter mAdapterpersonal;

    JSONObject first_namearray;
    public String musiccategory, musicinscategory;

    private ProfileaboutAdapter mAdapterabout;
    private ProfileSportsAdapter mAdapterr;
    private ProfileorgantypeAdapter mAdapterorgan;
    private ProfileBloodAdapter mAdapterblood;
    private ProfileblodtypeAdapter mAdapterbldtype;
    private ProfileBloodAdaptere mAdapterbloode;
    private ProfileEmergencyAdapter mAdapteremer;
    private ProfileEmergencyAdaptere mAdapteremerr;
    private ProfileHobbiesAdaptere mAdapterhobbiese;
    private ProfileMusicInsAdaptere mAdaptermusicinse;
    private ProfileMusicInsAdapter mAdaptermusicins;
    private ProfileHobbiesAdapter mAdapterhobbies;
    private ProfileClubAdaptere mAdapterclube;
    private ProfileMusicAdapter mAdaptermusic;
    private ProfileClubAdapter mAdapterclub;
    private ProfileDanceAdapter mAdapterdance;
    private ProfileDanceAdaptere mAdapterdancem;
    private ProfileSportsAdaptempty mAdaptersportse;
    private ProfileSportsAdapt mAdaptersports;

    private ProfileMusicAdaptere mAdaptermusice;
    private ProfileEmptySportsAdapter mAdaptersportsempty;
    private ProfileEmptyEduAdapter mAdaptereduempty;
    private ProfileEducationAdapter mAdapteredu;

    /**
     * These section lists are found in loadprofileview's response handler. getSubcategory's
     * callbacks use them without a null check, relying on that handler having run first on the
     * main thread.
     */
    RecyclerView dancedataa, musicdataa, clubdataa, emerdataa, hobiesdataa, musicinstrudataa, blooddataa, sportsdataa, mRVFishPricee;
    List<Profilesportmod> sportsdat = new ArrayList<>();
    List<Profiledancemod> dancesdata = new ArrayList<>();


    Profilepersonalmodel lisDatapersonal = new Profilepersonalmodel();
    List<Profilepersonalmodel> personaldata = new ArrayList<>();

    /**
     * The display-name fields keep the last name resolved for their kind. With several entries of
     * one kind, the value left is from whichever lookup answered last.
     */
    public String dancename, musicinsdisplay, musicdisplaynam, musicdisplayname, categoryid, organ_donor_type, sportsid, blood_donor;


    ProfileEdumod lisEdumodel = new ProfileEdumod();
    List<ProfileEdumod> edudata = new ArrayList<>();


    Profiledancemod lisdanceDataa = new Profiledancemod();
    List<ProfileMusicmod> musicdata = new ArrayList<>();
    ProfileMusicmod listmusicDataa = new ProfileMusicmod();
    List<ProfileMusicInsmod> musicinsdata = new ArrayList<>();
    ProfileMusicInsmod listmusicinDataa = new ProfileMusicInsmod();

    private int page;
    int maxCount;

    private boolean isLoadMoreRunning = false;
    private boolean isLoadMoreCompleted = false;
    LinearLayout loadmoreProgress;


    private String title;

    LinearLayout recyclereducation;

    /**
     * Static application context, set in onCreate and used for most of the layout managers built
     * in the response handler.
     */
    private static Context contexT;
    RecyclerView recyclerviewprivacy, layoutmain2, recycleviewerabout, recycleviewerblod, recycleviewerprivacysetting, recycleviewerdonar,
            recycleviewerpersonaldata, recyclevieweredu;


    LinearLayout linearabout, linearblood, lineardonar, recycleviewdonar, recycleviewblod, recycleviewerpersonal, recycleviewer, recycleviewersports,
            recyclevieweremergency, recycleviewerblood, recycleviewerprivacy,
            recycleviewerhobbies, recycleviewerclubs, recycleviewerdance, recycleviewermusic, recycleviewermusicins, recycleviewermain;

    Picasso picasso;
    public String sport;
    public String getfeeds_url, feedstextnameid;
    public int firstname;
    Toolbar mActionBarToolbarr;
    private ProgressDialog progress;
    /**
     * Static copy of the mainProfile extra from the most recently created instance; the value 1
     * makes onCreate call loadpercentage even when the id is not the viewer's own.
     */
    public static int profileMain;

    ProgressDialog dialog;
    /**
     * jsonObjectdata holds the last category-table response parsed by getSubcategory or
     * getSubcategoryy; user_profiles is never assigned here.
     */
    JSONObject jsonObjectdata, user_profiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_image_view_data2);

        // The toolbar has to be installed with setSupportActionBar before getSupportActionBar
        // returns a bar whose title can be set.
        mActionBarToolbarr = (Toolbar) findViewById(R.id.toolbar_actionbarrrrr);

        setSupportActionBar(mActionBarToolbarr);
        getSupportActionBar().setTitle("Profile");

        Intent intent = getIntent();
        // feedstextname carries the id of the profile to show; mainProfile defaults to 0 when the
        // extra is absent.
        feedstextnameid = intent.getStringExtra("feedstextname");
        profileMain = intent.getIntExtra("mainProfile", 0);


        // Without the feedstextname extra, neither request is made and every section stays as
        // inflated from the layout.
        if (feedstextnameid!=null) {
            // The ids are compared ignoring case. The percentage URL is built from the access
            // token alone, so the id decides only whether the request is made, not whose value is
            // fetched.
            if (feedstextnameid.equalsIgnoreCase(LoginSessionManagement.getUserId(ProfileImageViewData.this))) {
                loadpercentage();
            }else if ( profileMain==1){
                loadpercentage();
            }
            // An empty id is passed on as null, which makes loadprofileview fall back to the
            // signed-in user's id. For example, feedstextname "" loads the own profile, and the
            // header row records a null id.
            if (feedstextnameid.equals("")) {
                loadprofileview(0, null);
            }else{
                loadprofileview(0, feedstextnameid);
            }
            // Built with the application context and only configured here; onResponse dismisses it
            // whenever it is non-null.
            dialog = new ProgressDialog(getApplicationContext());
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
        }

        // Assigned after loadprofileview has queued its request, which is still in time: Volley
        // delivers the response on the main thread, and only after onCreate has returned.
        contexT = getApplicationContext();

        // These lookups also follow the request being queued, for the same reason: the response
        // handler that uses loadmoreProgress and the section views cannot run until onCreate
        // finishes.
        recyclereducation = (LinearLayout) findViewById(R.id.recyclereducation);
        recycleviewermain = (LinearLayout) findViewById(R.id.recycleviewermain);
        recycleviewerabout = (RecyclerView) findViewById(R.id.recycleviewerabout);
        // recycleviewblod wraps the blood-type list, and the response handler hides it together
        // with that list when the blood group is empty.
        recycleviewblod = (LinearLayout) findViewById(R.id.linearblood);
        recycleviewdonar = (LinearLayout) findViewById(R.id.lineardonar);
        recycleviewerpersonal = (LinearLayout) findViewById(R.id.recycleviewerpersonal);
        recyclerView = (AAH_CustomRecyclerView) findViewById(R.id.recyclerviewstatus);
        recycleviewer = (LinearLayout) findViewById(R.id.recycleviewer);
        recycleviewersports = (LinearLayout) findViewById(R.id.recycleviewersports);
        recycleviewerdance = (LinearLayout) findViewById(R.id.recycleviewerdance);
        recycleviewermusic = (LinearLayout) findViewById(R.id.recycleviewermusic);
        recycleviewermusicins = (LinearLayout) findViewById(R.id.recycleviewermusicins);
        recycleviewerhobbies = (LinearLayout) findViewById(R.id.recycleviewerhobbies);
        recycleviewerclubs = (LinearLayout) findViewById(R.id.recycleviewerclubs);
        recyclevieweremergency = (LinearLayout) findViewById(R.id.recyclevieweremergency);
        recycleviewerblood = (LinearLayout) findViewById(R.id.recycleviewerblood);
        recycleviewerprivacy = (LinearLayout) findViewById(R.id.recycleviewerprivacy);
        loadmoreProgress = (LinearLayout) findViewById(R.id.loadmoreProgress);


        // Each section re-applies its layout params once, after its first layout pass
        recycleviewerdance.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // Removing the listener first limits this to the first layout pass. Setting the
                // same params object back then requests one more layout of the section.
                recycleviewerdance.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewerdance.getLayoutParams();
                recycleviewerdance.setLayoutParams(linearParams);
            }
        });

        recyclereducation.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recyclereducation.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recyclereducation.getLayoutParams();
                recyclereducation.setLayoutParams(linearParams);
            }
        });

        recycleviewersports.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewersports.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewersports.getLayoutParams();
                recycleviewersports.setLayoutParams(linearParams);
            }
        });


        recycleviewermusic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewermusic.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewermusic.getLayoutParams();
                recycleviewermusic.setLayoutParams(linearParams);
            }
        });

        recycleviewermusicins.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewermusicins.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewermusicins.getLayoutParams();
                recycleviewermusicins.setLayoutParams(linearParams);
            }
        });

        recycleviewerhobbies.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewerhobbies.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewerhobbies.getLayoutParams();
                recycleviewerhobbies.setLayoutParams(linearParams);
            }
        });

        recycleviewerclubs.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewerclubs.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewerclubs.getLayoutParams();
                recycleviewerclubs.setLayoutParams(linearParams);
            }
        });

        recycleviewerpersonal.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewerpersonal.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewerpersonal.getLayoutParams();
                recycleviewerpersonal.setLayoutParams(linearParams);
            }
        });

        // recycleviewerabout is the about RecyclerView itself, not a wrapping LinearLayout, but it
        // gets the same one-shot re-layout.
        recycleviewerabout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewerabout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewerabout.getLayoutParams();
                recycleviewerabout.setLayoutParams(linearParams);
            }
        });

        recycleviewerblood.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewerblood.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewerblood.getLayoutParams();
                recycleviewerblood.setLayoutParams(linearParams);
            }
        });

        recycleviewdonar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                recycleviewdonar.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                final ViewGroup.LayoutParams linearParams = recycleviewdonar.getLayoutParams();
                recycleviewdonar.setLayoutParams(linearParams);
            }
        });
    }


    /**
     * Builds the profile URL and shows a blocking progress dialog. It then queues one uncached
     * GET, whose handler fills the sections in a fixed order: header, about, blood, organ,
     * privacy, personal, work, education, sports, dances, music, instruments, hobbies, clubs and
     * contacts.
     */
    public void loadprofileview(int pagee, String profileUserId) {
        // The field is replaced by the argument, so onCreate's "" becomes null here. The header
        // row built below copies this value.
        feedstextnameid = profileUserId;
        if (feedstextnameid != null) {
            // Both branches build the URL from a user id and the access token; the null case
            // substitutes the signed-in user's id from the session.
            getfeeds_url = HowdyUtils.profileviewdata(profileUserId, LoginSessionManagement.getAccessToken(getApplicationContext()));
        }else{
            getfeeds_url = HowdyUtils.profileviewdata(LoginSessionManagement.getUserId(getApplicationContext()), LoginSessionManagement.getAccessToken(getApplicationContext()));
        }
        progress = ProgressDialog.show(this, "Howdy Do...", "Please Wait Loading...");
        // The dialog closes when the profile response or an error arrives, or when the activity
        // is destroyed.
        final ProgressDialog loading = progress;

        // All sections are parsed inside one try block. A JSONException at any key stops
        // everything after it: the sections already bound stay on screen and a toast says so.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getfeeds_url, new com.android.volley.Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                // dialog is set in onCreate only when feedstextname was present, hence the null
                // check before dismissing it.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The captured loading reference closes the dialog shown for this request, even if
                // download() has since put a different dialog into progress.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                // The load-more bar is hidden before any parsing, so it disappears even when the
                // body is skipped or fails to parse.
                loadmoreProgress.setVisibility(View.GONE);
                // Only bodies that begin with exactly <HTML> are skipped, with nothing bound and
                // no message. A lowercase <html> page passes this check, fails in new JSONObject
                // and shows the toast instead.
                if (response != null && (!response.startsWith("<HTML>"))) {
                    Log.e("onResponse--seprofile ", response);
                    try {
                        // Parsed into the static jsonObject, which stays set after this activity
                        // finishes.
                        jsonObject = new JSONObject(response);
                        // The body must carry an error object with an int code. Only code 0
                        // continues; any other code ends the handler with nothing bound and no
                        // message.
                        JSONObject error = jsonObject.getJSONObject("error");
                        int code = error.getInt("code");
                        if (code == 0) {

                            // Without data, the handler ends silently. With it, every getString
                            // and getJSONObject below throws on a missing key, which stops all
                            // later sections.
                            if (jsonObject.has("data")) {
                                JSONObject jsondta;
                                jsondta = jsonObject.getJSONObject("data");

                                Log.e("jsondta", String.valueOf((jsondta)));

                                // jsondta and jsonObject.getJSONObject("data") are the same
                                // object; the header reads through jsonObject each time, and the
                                // list sections use jsondta.
                                listmainDataa.followers_count = jsonObject.getJSONObject("data").getString("followers_count");
                                listmainDataa.following_count = jsonObject.getJSONObject("data").getString("following_count");
                                listmainDataa.firstname = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("first_name");
                                listmainDataa.address = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("address");
                                listmainDataa.organization = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("organization");
                                listmainDataa.occupation = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("occupation");
                                listmainDataa.img = jsonObject.getJSONObject("data").getString("profile_url");
                                listmainDataa.sms = jsonObject.getJSONObject("data").getString("do_not_send_sms");
                                listmainDataa.email = jsonObject.getJSONObject("data").getString("do_not_send_mail");
                                listmainDataa.feedstextnameid = feedstextnameid;
                                // profilecompletedata is filled by the separate loadpercentage
                                // request, which also updates this row if it arrives later.
                                listmainDataa.profilecompletepercentage = profilecompletedata;


                                // maindata is an instance list and listmainDataa a single object,
                                // so each call of loadprofileview on this instance appends that
                                // same row again. After two calls, maindata holds two references
                                // to one row.
                                maindata.add(listmainDataa);

                                layoutmain2 = (RecyclerView) findViewById(R.id.layoutmain2);
                                // mAdaptermain is static; onDestroy compares it with layoutmain2's
                                // adapter to decide whether to clear it.
                                mAdaptermain = new ProfileMainAdapter(ProfileImageViewData.this, maindata);
                                layoutmain2.setAdapter(mAdaptermain);
                                layoutmain2.setLayoutManager(new LinearLayoutManager(contexT));



                                String aboutmee = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("about_me");


                                // Only the literal text null, in any letter case, gets the
                                // placeholder, which is what getString returns for a JSON null. An
                                // empty string takes the other branch and is shown blank.
                                if (aboutmee.equalsIgnoreCase("null")) {
                                    listaboutDataa.about_me = "No Information Provided";
                                    aboutdata.add(listaboutDataa);
                                    recycleviewerabout = (RecyclerView) findViewById(R.id.recycleviewerabout);
                                    recycleviewerabout.setLayoutManager(new LinearLayoutManager(contexT, LinearLayoutManager.HORIZONTAL, false));
                                    mAdapterabout = new ProfileaboutAdapter(ProfileImageViewData.this, aboutdata);
                                    // The about list lays out horizontally with fixed size, so
                                    // changes to its adapter contents do not resize the
                                    // RecyclerView itself.
                                    recycleviewerabout.setHasFixedSize(true);
                                    recycleviewerabout.setAdapter(mAdapterabout);

                                } else {
                                    listaboutDataa.about_me = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("about_me");
                                    aboutdata.add(listaboutDataa);
                                    recycleviewerabout = (RecyclerView) findViewById(R.id.recycleviewerabout);
                                    recycleviewerabout.setLayoutManager(new LinearLayoutManager(contexT, LinearLayoutManager.HORIZONTAL, false));
                                    mAdapterabout = new ProfileaboutAdapter(ProfileImageViewData.this, aboutdata);
                                    recycleviewerabout.setHasFixedSize(true);
                                    recycleviewerabout.setAdapter(mAdapterabout);

                                }

                                String bllooddata = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("blood_group_type");
                                // A blank blood group hides the list and its wrapper. A JSON null
                                // arrives as the text null, which is not empty, so it is shown as
                                // a blood group.
                                if (!bllooddata.isEmpty() && bllooddata.length() != 0) {
                                    lisbloodtypepersonal.blood_donor = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("blood_group_type");
                                    bloodtypedata.add(lisbloodtypepersonal);
                                    recycleviewerblod = (RecyclerView) findViewById(R.id.recycleviewerblod);
                                    mAdapterbldtype = new ProfileblodtypeAdapter(ProfileImageViewData.this, bloodtypedata);
                                    recycleviewerblod.setAdapter(mAdapterbldtype);
                                    recycleviewerblod.setHasFixedSize(true);
                                    recycleviewerblod.setLayoutManager(new LinearLayoutManager(contexT, LinearLayoutManager.HORIZONTAL, false));


                                } else {
                                    recycleviewerblod = (RecyclerView) findViewById(R.id.recycleviewerblod);
                                    recycleviewerblod.setVisibility(View.GONE);
                                    recycleviewblod.setVisibility(View.GONE);
                                }

                                // The organ donor row is added with no empty check, so this
                                // section always shows one row, even when the value is an empty
                                // string.
                                listorgantypepersonal.organdonar = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("organ_donor_type");
                                organtypedata.add(listorgantypepersonal);
                                recycleviewerdonar = (RecyclerView) findViewById(R.id.recycleviewerdonar);
                                mAdapterorgan = new ProfileorgantypeAdapter(ProfileImageViewData.this, organtypedata);
                                recycleviewerdonar.setAdapter(mAdapterorgan);
                                recycleviewerdonar.setLayoutManager(new LinearLayoutManager(ProfileImageViewData.this));

                                recyclerviewprivacy = (RecyclerView) findViewById(R.id.recycleviewerprivacysetting);
                                // The privacy section is built over maindata, the same list and
                                // row as the header, so values written to listmainDataa, including
                                // the completion percentage, are in both adapters' data.
                                mAdaptermainprivacy = new ProfileMainAdapterPrivacy(ProfileImageViewData.this, maindata);
                                recyclerviewprivacy.setAdapter(mAdaptermainprivacy);
                                recyclerviewprivacy.setLayoutManager(new LinearLayoutManager(contexT));

                                // The p-prefixed fields and mobile keep copies of these
                                // user_profiles values, which then populate the single
                                // personal-data row.
                                pgenderid = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("gender_id");
                                pgroup = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("blood_group_type");
                                porganization = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("organization");
                                poccupation = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("occupation");
                                ptshirt = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("tshirt_size");
                                paddress = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("address");
                                pzip = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("zip_code");
                                pdobs = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("dobs");
                                mobile = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("mobile");
                                pabout_me = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("about_me");
                                lisDatapersonal.name = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getString("first_name");
                                Log.e("user_name", String.valueOf(jsondta.getJSONObject("user_profiles").getString("first_name")));
                                lisDatapersonal.gender = pgenderid;
                                lisDatapersonal.group = pgroup;
                                lisDatapersonal.organization = porganization;
                                lisDatapersonal.occupation = poccupation;
                                lisDatapersonal.tshirt = ptshirt;
                                lisDatapersonal.address = paddress;
                                lisDatapersonal.zip = pzip;
                                lisDatapersonal.mobile = mobile;
                                lisDatapersonal.dobs = pdobs;
                                lisDatapersonal.about_me = pabout_me;
                                // user_avatar must be an object holding s3_url. If it is null or
                                // missing, the exception stops parsing here: header, about, blood,
                                // organ and privacy are already bound, while personal data and
                                // every later section are not.
                                lisDatapersonal.imgg = jsonObject.getJSONObject("data").getJSONObject("user_profiles").getJSONObject("user_avatar").getString("s3_url");
                                personaldata.add(lisDatapersonal);
                                recycleviewerpersonaldata = (RecyclerView) findViewById(R.id.recycleviewerpersonaldata);
                                mAdapterpersonal = new ProfilepersonalAdapter(ProfileImageViewData.this, personaldata);
                                recycleviewerpersonaldata.setAdapter(mAdapterpersonal);
                                recycleviewerpersonaldata.setLayoutManager(new LinearLayoutManager(contexT));

                                // user_works is first read as text to pick a branch. Only an empty
                                // string selects the placeholder. An empty array reads as [] and
                                // takes the array branch with zero rows, and null reads as null
                                // and then throws in getJSONArray.
                                String works = jsonObject.getJSONObject("data").getString("user_works");
                                if (works.equalsIgnoreCase("")) {
                                    // The placeholder reuses the initial lisData object and only
                                    // sets emptydata to the text null; ProfileEmptySportsAdapter
                                    // receives this one-element list.
                                    lisData.emptydata = "null";
                                    Log.e("enter data","empty data");

                                    workdata.add(lisData);

                                    mRVFishPricee = (RecyclerView) findViewById(R.id.fishPriceListt);
                                    mAdaptersportsempty = new ProfileEmptySportsAdapter(ProfileImageViewData.this, workdata);
                                    mRVFishPricee.setAdapter(mAdaptersportsempty);
                                    mRVFishPricee.setLayoutManager(new LinearLayoutManager(contexT));

                                } else {

                                    JSONArray work = jsonObject.getJSONObject("data").getJSONArray("user_works");
                                    for (int i = 0; i < work.length(); i++) {
                                        JSONObject js = work.getJSONObject(i);
                                        // A fresh object per element is needed because each row
                                        // stays in workdata; reusing one object would make every
                                        // row show the last job.
                                        lisData = new Profilesportmodel();
                                        Log.e("js",String.valueOf(js));

                                        lisData.sportsname = js.getString("name");
                                        lisData.sportsposition = js.getString("position");
                                        lisData.worklocation = js.getString("location");
                                        lisData.start_dates = js.getString("start_dates");
                                        lisData.end_dates = js.getString("end_dates");
                                        lisData.description = js.getString("description");


                                        workdata.add(lisData);


                                    }
                                    mRVFishPricee = (RecyclerView) findViewById(R.id.fishPriceListt);
                                    mAdapterr = new ProfileSportsAdapter(ProfileImageViewData.this, workdata);
                                    mRVFishPricee.setAdapter(mAdapterr);
                                    mRVFishPricee.setLayoutManager(new LinearLayoutManager(contexT));

                                }

                                // user_educations must be an array, or parsing stops here. The
                                // placeholder is used when the array is empty or its first element
                                // reads as an empty string; for example, [""] shows the empty
                                // view, while [{...}] lists every element.
                                JSONArray eductionsdata = jsondta.getJSONArray("user_educations");

                                if (eductionsdata.length() != 0 && !eductionsdata.getString(0).isEmpty()) {
                                    for (int i = 0; i < eductionsdata.length(); i++) {
                                        JSONObject js = eductionsdata.getJSONObject(i);
                                        lisEdumodel = new ProfileEdumod();


                                        lisEdumodel.inst = js.getString("name");
                                        lisEdumodel.type = js.getString("type");
                                        lisEdumodel.year = js.getString("year");
                                        lisEdumodel.description = js.getString("description");


                                        edudata.add(lisEdumodel);
                                    }

                                    recyclevieweredu = (RecyclerView) findViewById(R.id.recycleedu);
                                    mAdapteredu = new ProfileEducationAdapter(ProfileImageViewData.this, edudata);
                                    recyclevieweredu.setAdapter(mAdapteredu);
                                    recyclevieweredu.setLayoutManager(new LinearLayoutManager(contexT));
                                } else {
                                    // The placeholder reuses the initial lisEdumodel, which the
                                    // loop branch never touched because that branch did not run.
                                    lisEdumodel.emptydata = "null";

                                    edudata.add(lisEdumodel);

                                    recyclevieweredu = (RecyclerView) findViewById(R.id.recycleedu);
                                    mAdaptereduempty = new ProfileEmptyEduAdapter(ProfileImageViewData.this, edudata);
                                    recyclevieweredu.setAdapter(mAdaptereduempty);
                                    recyclevieweredu.setLayoutManager(new LinearLayoutManager(contexT));
                                }


                                // Same text test as user_works: an empty string gives the
                                // placeholder, while [] gives an empty horizontal list.
                                String sportss = jsonObject.getJSONObject("data").getString("sports");
                                if (sportss.equalsIgnoreCase("")) {
                                    lisDataa.emptydata = "null";

                                    sportsdat.add(lisDataa);

                                    sportsdataa = (RecyclerView) findViewById(R.id.sportsdataa);
                                    mAdaptersportse = new ProfileSportsAdaptempty(ProfileImageViewData.this, sportsdat);
                                    sportsdataa.setAdapter(mAdaptersportse);
                                    sportsdataa.setLayoutManager(new LinearLayoutManager(contexT));


                                } else {

                                    JSONArray sportsArray = jsondta.getJSONArray("sports");
                                    for (int i = 0; i < sportsArray.length(); i++) {
                                        JSONObject js = sportsArray.getJSONObject(i);
                                        lisDataa = new Profilesportmod();


                                        lisDataa.category = js.getString("category");
                                        sportsid = js.getString("category");
                                        // lisDataa already points at the new row, which
                                        // getSubcategory captures; its callback later sets
                                        // sportsdisplay on that row. Each entry queues its own
                                        // full-table request, so three sports entries make three
                                        // identical GETs.
                                        getSubcategory(null, null, sportsid, null, null);
                                        lisDataa.title = js.getString("title");
                                        lisDataa.description = js.getString("description");
                                        lisDataa.debut_date = js.getString("debut_date");
                                        lisDataa.ranking = js.getString("ranking");
                                        lisDataa.achievements = js.getString("achievements");
                                        lisDataa.ranking_in = js.getString("ranking_in");
                                        lisDataa.type = js.getString("type");


                                        // Added before any lookup can answer, so the callback's
                                        // contains check finds the row and only swaps in a new
                                        // adapter over the same list.
                                        sportsdat.add(lisDataa);

                                        Log.e("enterdatas", "enterdata");
                                        Log.e("datas", String.valueOf(sportsdat));


                                    }


                                    sportsdataa = (RecyclerView) findViewById(R.id.sportsdataa);
                                    mAdaptersports = new ProfileSportsAdapt(ProfileImageViewData.this, sportsdat);
                                    sportsdataa.setAdapter(mAdaptersports);
                                    // Sports lay out horizontally; getSubcategory's callbacks
                                    // replace only the adapter, so this layout manager stays.
                                    sportsdataa.setLayoutManager(new LinearLayoutManager(contexT, LinearLayoutManager.HORIZONTAL, false));


                                }

                                String dancesss = jsonObject.getJSONObject("data").getString("dances");
                                if (dancesss.equalsIgnoreCase("")) {
                                    lisdanceDataa.emptydata = "null";

                                    dancesdata.add(lisdanceDataa);

                                    dancedataa = (RecyclerView) findViewById(R.id.dancedataa);
                                    mAdapterdancem = new ProfileDanceAdaptere(ProfileImageViewData.this, dancesdata);
                                    dancedataa.setAdapter(mAdapterdancem);
                                    dancedataa.setLayoutManager(new LinearLayoutManager(contexT));


                                } else {

                                    JSONArray dan = jsondta.getJSONArray("dances");
                                    Log.e("dances", String.valueOf(dan));

                                    for (int i = 0; i < dan.length(); i++) {
                                        JSONObject js = dan.getJSONObject(i);
                                        lisdanceDataa = new Profiledancemod();
                                        categoryid = js.getString("category");
                                        getSubcategory(categoryid, null, null, null, null);

                                        // Read back after the call. getSubcategory assigns its
                                        // first argument to categoryid, so the value is still this
                                        // entry's category.
                                        lisdanceDataa.category = categoryid;
                                        lisdanceDataa.title = js.getString("title");
                                        lisdanceDataa.description = js.getString("description");
                                        lisdanceDataa.debut_date = js.getString("debut_date");
                                        lisdanceDataa.ranking = js.getString("ranking");
                                        lisdanceDataa.achievements = js.getString("achievements");
                                        lisdanceDataa.ranking_in = js.getString("ranking_in");
                                        lisdanceDataa.type = js.getString("type");


                                        dancesdata.add(lisdanceDataa);
                                        Log.e("enterdata", "enterdata");
                                        Log.e("data", String.valueOf(dancesdata));


                                    }


                                    dancedataa = (RecyclerView) findViewById(R.id.dancedataa);
                                    mAdapterdance = new ProfileDanceAdapter(ProfileImageViewData.this, dancesdata);
                                    dancedataa.setAdapter(mAdapterdance);
                                    dancedataa.setLayoutManager(new LinearLayoutManager(contexT, LinearLayoutManager.HORIZONTAL, false));
                                }


                                String musicss = jsonObject.getJSONObject("data").getString("music");
                                if (musicss.equalsIgnoreCase("")) {
                                    listmusicDataa.emptydata = "null";

                                    musicdata.add(listmusicDataa);

                                    musicdataa = (RecyclerView) findViewById(R.id.musicdataa);
                                    mAdaptermusice = new ProfileMusicAdaptere(ProfileImageViewData.this, musicdata);
                                    musicdataa.setAdapter(mAdaptermusice);
                                    musicdataa.setLayoutManager(new LinearLayoutManager(contexT));


                                } else {

                                    JSONArray musics = jsondta.getJSONArray("music");
                                    for (int i = 0; i < musics.length(); i++) {
                                        JSONObject js = musics.getJSONObject(i);
                                        listmusicDataa = new ProfileMusicmod();


                                        listmusicDataa.category = js.getString("category");
                                        musiccategory = js.getString("category");
                                        Log.e("musiccategory", musiccategory);
                                        // Music categories are looked up with music as the fifth
                                        // argument; the callback resolves them in the table's
                                        // musics entry.
                                        getSubcategory(null, null, null, null, musiccategory);

                                        listmusicDataa.title = js.getString("title");
                                        listmusicDataa.description = js.getString("description");
                                        listmusicDataa.debut_date = js.getString("debut_date");
                                        listmusicDataa.ranking = js.getString("ranking");
                                        listmusicDataa.achievements = js.getString("achievements");
                                        listmusicDataa.ranking_in = js.getString("ranking_in");
                                        listmusicDataa.type = js.getString("type");


                                        musicdata.add(listmusicDataa);


                                    }
                                    musicdataa = (RecyclerView) findViewById(R.id.musicdataa);
                                    mAdaptermusic = new ProfileMusicAdapter(ProfileImageViewData.this, musicdata);
                                    musicdataa.setAdapter(mAdaptermusic);
                                    // The music and instrument lists stay vertical, since the
                                    // adapters swapped in by getSubcategory keep this layout
                                    // manager.
                                    musicdataa.setLayoutManager(new LinearLayoutManager(contexT));

                                }


                                String musicinsss = jsonObject.getJSONObject("data").getString("music_instruments");
                                if (musicinsss.equalsIgnoreCase("")) {
                                    listmusicinDataa.emptydata = "null";

                                    musicinsdata.add(listmusicinDataa);

                                    musicinstrudataa = (RecyclerView) findViewById(R.id.musicinstrudataa);
                                    mAdaptermusicinse = new ProfileMusicInsAdaptere(ProfileImageViewData.this, musicinsdata);
                                    musicinstrudataa.setAdapter(mAdaptermusicinse);
                                    musicinstrudataa.setLayoutManager(new LinearLayoutManager(contexT));


                                } else {

                                    JSONArray musicinstruments = jsondta.getJSONArray("music_instruments");
                                    for (int i = 0; i < musicinstruments.length(); i++) {
                                        JSONObject js = musicinstruments.getJSONObject(i);
                                        listmusicinDataa = new ProfileMusicInsmod();


                                        listmusicinDataa.category = js.getString("category");
                                        musicinscategory = js.getString("category");
                                        // The instrument category is passed as the second
                                        // argument, so the callback reads the table's
                                        // music_instruments entry for it.
                                        getSubcategory(null, musicinscategory, null, null, null);

                                        listmusicinDataa.title = js.getString("title");
                                        listmusicinDataa.description = js.getString("description");
                                        listmusicinDataa.debut_date = js.getString("debut_date");
                                        listmusicinDataa.ranking = js.getString("ranking");
                                        listmusicinDataa.achievements = js.getString("achievements");
                                        listmusicinDataa.ranking_in = js.getString("ranking_in");
                                        listmusicinDataa.type = js.getString("type");


                                        musicinsdata.add(listmusicinDataa);


                                    }
                                    musicinstrudataa = (RecyclerView) findViewById(R.id.musicinstrudataa);
                                    mAdaptermusicins = new ProfileMusicInsAdapter(ProfileImageViewData.this, musicinsdata);
                                    musicinstrudataa.setAdapter(mAdaptermusicins);
                                    musicinstrudataa.setLayoutManager(new LinearLayoutManager(contexT));
                                }

                                String hobbiiess = jsonObject.getJSONObject("data").getString("hobbies");
                                if (hobbiiess.equalsIgnoreCase("")) {
                                    listhobbiesDataa.emptydata = "null";

                                    hobbiesdata.add(listhobbiesDataa);

                                    hobiesdataa = (RecyclerView) findViewById(R.id.hobiesdataa);
                                    mAdapterhobbiese = new ProfileHobbiesAdaptere(ProfileImageViewData.this, hobbiesdata);
                                    hobiesdataa.setAdapter(mAdapterhobbiese);
                                    hobiesdataa.setLayoutManager(new LinearLayoutManager(contexT));


                                } else {

                                    JSONArray hobi = jsondta.getJSONArray("hobbies");
                                    for (int i = 0; i < hobi.length(); i++) {
                                        JSONObject js = hobi.getJSONObject(i);
                                        listhobbiesDataa = new ProfileHobbiesmod();


                                        listhobbiesDataa.category = js.getString("category");
                                        hobbiesid = js.getString("category");
                                        // Hobby categories are passed as interests and resolved in
                                        // the table's interests entry, not under a hobbies key.
                                        getSubcategory(null, null, null, hobbiesid, null);

                                        listhobbiesDataa.title = js.getString("title");
                                        listhobbiesDataa.description = js.getString("description");
                                        listhobbiesDataa.debut_date = js.getString("debut_date");
                                        listhobbiesDataa.ranking = js.getString("ranking");
                                        listhobbiesDataa.achievements = js.getString("achievements");
                                        listhobbiesDataa.ranking_in = js.getString("ranking_in");
                                        listhobbiesDataa.type = js.getString("type");
                                        hobbiesdata.add(listhobbiesDataa);


                                    }
                                    hobiesdataa = (RecyclerView) findViewById(R.id.hobiesdataa);
                                    mAdapterhobbies = new ProfileHobbiesAdapter(ProfileImageViewData.this, hobbiesdata);
                                    hobiesdataa.setAdapter(mAdapterhobbies);
                                    hobiesdataa.setLayoutManager(new LinearLayoutManager(contexT));
                                }


                                // Unlike the other sections, the club list and its first row are
                                // locals, so every response builds them anew.
                                List<ProfileClubsmod> clubdata = new ArrayList<>();
                                ProfileClubsmod listclubDataa = new ProfileClubsmod();

                                String clubss = jsonObject.getJSONObject("data").getString("clubs");
                                if (clubss.equalsIgnoreCase("")) {
                                    listclubDataa.emptydata = "null";

                                    clubdata.add(listclubDataa);

                                    clubdataa = (RecyclerView) findViewById(R.id.clubdataa);
                                    mAdapterclube = new ProfileClubAdaptere(ProfileImageViewData.this, clubdata);
                                    clubdataa.setAdapter(mAdapterclube);
                                    clubdataa.setLayoutManager(new LinearLayoutManager(ProfileImageViewData.this));


                                } else {

                                    JSONArray clubsss = jsondta.getJSONArray("clubs");
                                    for (int i = 0; i < clubsss.length(); i++) {
                                        JSONObject js = clubsss.getJSONObject(i);
                                        listclubDataa = new ProfileClubsmod();


                                        // The club name goes into category and member_id into
                                        // title; clubs get no display-name lookup.
                                        listclubDataa.category = js.getString("name");
                                        listclubDataa.title = js.getString("member_id");
                                        listclubDataa.description = js.getString("description");
                                        listclubDataa.debut_date = js.getString("debut_date");


                                        clubdata.add(listclubDataa);
                                    }

                                    clubdataa = (RecyclerView) findViewById(R.id.clubdataa);
                                    mAdapterclub = new ProfileClubAdapter(ProfileImageViewData.this, clubdata);
                                    clubdataa.setAdapter(mAdapterclub);
                                    clubdataa.setLayoutManager(new LinearLayoutManager(ProfileImageViewData.this));
                                }

                                ProfileBloodmod listbloododata = new ProfileBloodmod();
                                List<ProfileBloodmod> listbloodDatais = new ArrayList<>();
                                // Other emergency contacts are held in ProfileBloodmod rows and
                                // shown in blooddataa, using the same empty-string test as the
                                // other sections.
                                String bloo = jsonObject.getJSONObject("data").getString("user_emergency_contacts_other");
                                if (bloo.equalsIgnoreCase("")) {
                                    listbloododata.emptydata = "null";

                                    listbloodDatais.add(listbloododata);

                                    blooddataa = (RecyclerView) findViewById(R.id.blooddataa);
                                    mAdapterbloode = new ProfileBloodAdaptere(ProfileImageViewData.this, listbloodDatais);
                                    blooddataa.setAdapter(mAdapterbloode);
                                    blooddataa.setLayoutManager(new LinearLayoutManager(ProfileImageViewData.this));


                                } else {

                                    // Each contact needs name, relation_ship and phone_number; a
                                    // missing key ends parsing at that point, after the clubs
                                    // section has been bound.
                                    JSONArray bloodd = jsondta.getJSONArray("user_emergency_contacts_other");
                                    for (int i = 0; i < bloodd.length(); i++) {
                                        JSONObject js = bloodd.getJSONObject(i);
                                        listbloododata = new ProfileBloodmod();


                                        listbloododata.person = js.getString("name");
                                        listbloododata.relation_ship = js.getString("relation_ship");
                                        listbloododata.phone_number = js.getString("phone_number");
                                        listbloodDatais.add(listbloododata);
                                    }

                                    blooddataa = (RecyclerView) findViewById(R.id.blooddataa);
                                    mAdapterblood = new ProfileBloodAdapter(ProfileImageViewData.this, listbloodDatais);
                                    blooddataa.setAdapter(mAdapterblood);
                                    blooddataa.setLayoutManager(new LinearLayoutManager(ProfileImageViewData.this));
                                }

                                ProfileEmergencymod listemerododata = new ProfileEmergencymod();
                                List<ProfileEmergencymod> listemerDatais = new ArrayList<>();
                                // The primary emergency contacts follow the same pattern and are
                                // bound to emerdataa.
                                String emergee = jsonObject.getJSONObject("data").getString("user_emergency_contacts");
                                if (emergee.equalsIgnoreCase("")) {
                                    listemerododata.emptydata = "null";

                                    listemerDatais.add(listemerododata);

                                    emerdataa = (RecyclerView) findViewById(R.id.emerdataa);
                                    mAdapteremerr = new ProfileEmergencyAdaptere(ProfileImageViewData.this, listemerDatais);
                                    emerdataa.setAdapter(mAdapteremerr);
                                    emerdataa.setLayoutManager(new LinearLayoutManager(ProfileImageViewData.this));


                                } else {

                                    JSONArray emerg = jsondta.getJSONArray("user_emergency_contacts");
                                    for (int i = 0; i < emerg.length(); i++) {
                                        JSONObject js = emerg.getJSONObject(i);
                                        listemerododata = new ProfileEmergencymod();


                                        listemerododata.person = js.getString("name");
                                        listemerododata.relation_ship = js.getString("relation_ship");
                                        listemerododata.phone_number = js.getString("phone_number");
                                        listemerDatais.add(listemerododata);
                                    }

                                    emerdataa = (RecyclerView) findViewById(R.id.emerdataa);
                                    mAdapteremer = new ProfileEmergencyAdapter(ProfileImageViewData.this, listemerDatais);
                                    emerdataa.setAdapter(mAdapteremer);
                                    emerdataa.setLayoutManager(new LinearLayoutManager(ProfileImageViewData.this));
                                }


                                loadmoreProgress.setVisibility(View.GONE);

                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Unable to load profile", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error, the dialog and load-more bar are closed and a
                // toast is shown; the request is not retried.
                if (loading.isShowing()) {
                    loading.dismiss();
                }
                loadmoreProgress.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Unable to load profile", Toast.LENGTH_SHORT).show();
            }
        });
        // The cache entry is removed and caching is turned off for this request, so each call
        // reads from the network.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().remove(getfeeds_url);
        stringRequest.setShouldCache(false);
        // 30000 ms timeout, 0 retries: the request is tried once and given
        // up after 30 seconds.
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(defaultRetryPolicy);
        // Queued on the shared queue that onDestroy stops.
        requestQueue.add(stringRequest);


    }

    /**
     * Looks up one display name. Callers pass exactly one non-null argument; if several were
     * non-null, the callback would use only the first of category, musicinstrument, sports,
     * interests, music. Every call fetches the whole category table.
     */
    public void getSubcategory(String category, String musicinstrument, String sports, String interests, String music) {

        // All five fields are overwritten, so four of them become null. For example,
        // getSubcategory(null, null, "x", null, null) leaves sportsid "x" and the rest null.
        categoryid = category;
        musicinscategory = musicinstrument;
        sportsid = sports;
        hobbiesid = interests;
        musiccategory = music;
        // The rows being filled now: each callback names its own row.
        final Profiledancemod danceRow = lisdanceDataa;
        final ProfileMusicInsmod musicinsRow = listmusicinDataa;
        final Profilesportmod sportRow = lisDataa;
        final ProfileHobbiesmod hobbyRow = listhobbiesDataa;
        final ProfileMusicmod musicRow = listmusicDataa;
        // This local shadows the getfeeds_url field, so the profile URL stored by loadprofileview
        // is left unchanged.
        String getfeeds_url = HowdyUtils.SubCategoryData(LoginSessionManagement.getAccessToken(getApplicationContext()));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getfeeds_url,
                new com.android.volley.Response.Listener < String > () {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {


                        try {
                            // jsonObjectdata is overwritten by each answer. Lookups may answer in
                            // any order, but each callback writes only the row it captured.
                            jsonObjectdata = new JSONObject(response);

                            JSONObject jsondtaa = jsonObjectdata.getJSONObject("data");


                            // The order of these checks sets the priority when more than one
                            // argument is non-null.
                            if (category != null) {

                                dancesid = jsondtaa.getJSONObject("dances");
                                // A category missing from the table throws here, and the catch
                                // below leaves the row without a display name and the adapter
                                // unchanged.
                                dancesid.getJSONObject(category);
                                dancename = dancesid.getJSONObject(category).getString("display_name");

                                danceRow.dancedisplaynamefunction = dancename;

                                // A new adapter replaces the old one. The layout manager set in
                                // loadprofileview is kept, so the dance list stays horizontal.
                                if (!dancesdata.contains(danceRow)) dancesdata.add(danceRow);


                                mAdapterdance = new ProfileDanceAdapter(ProfileImageViewData.this, dancesdata);
                                // dancedataa was set by loadprofileview's handler, which finished
                                // before this callback could be delivered.
                                dancedataa.setAdapter(mAdapterdance);


                            } else if (musicinstrument != null) {

                                musicinsid = jsondtaa.getJSONObject("music_instruments");

                                musicinsid.getJSONObject(musicinstrument);
                                musicinsdisplay = musicinsid.getJSONObject(musicinstrument).getString("display_name");


                                musicinsRow.musicinsdisplay = musicinsdisplay;

                                // contains always finds the row here, because the instrument loop
                                // added it before this answer could arrive.
                                if (!musicinsdata.contains(musicinsRow)) musicinsdata.add(musicinsRow);

                                mAdaptermusicins = new ProfileMusicInsAdapter(ProfileImageViewData.this, musicinsdata);
                                musicinstrudataa.setAdapter(mAdaptermusicins);

                            } else if (sports != null) {
                                sportsdd = jsondtaa.getJSONObject("sports");

                                sport = sportsdd.getJSONObject(sports).getString("display_name");


                                sportRow.sportsdisplay = sport;

                                // The sports list keeps the horizontal layout manager from
                                // loadprofileview; only the adapter is replaced.
                                if (!sportsdat.contains(sportRow)) sportsdat.add(sportRow);

                                mAdaptersports = new ProfileSportsAdapt(ProfileImageViewData.this, sportsdat);
                                sportsdataa.setAdapter(mAdaptersports);
                            } else if (interests != null) {

                                // Hobby ids are resolved in the interests entry of the table.
                                hobby = jsondtaa.getJSONObject("interests");

                                hobbydisplay = hobby.getJSONObject(interests).getString("display_name");


                                hobbyRow.hobbydisplay = hobbydisplay;
                                if (!hobbiesdata.contains(hobbyRow)) hobbiesdata.add(hobbyRow);

                                mAdapterhobbies = new ProfileHobbiesAdapter(ProfileImageViewData.this, hobbiesdata);
                                hobiesdataa.setAdapter(mAdapterhobbies);

                            } else if (music != null) {

                                // Music ids are resolved in the musics entry; the instrument table
                                // is a separate entry.
                                musicid = jsondtaa.getJSONObject("musics");

                                musicdisplaynam = musicid.getJSONObject(music).getString("display_name");
                                Log.e("musicdisplayname", musicdisplaynam);


                                musicRow.musicdisplayname = musicdisplaynam;
                                if (!musicdata.contains(musicRow)) musicdata.add(musicRow);

                                mAdaptermusic = new ProfileMusicAdapter(ProfileImageViewData.this, musicdata);
                                musicdataa.setAdapter(mAdaptermusic);
                            }


                        } catch (JSONException e) {
                            // unknown categories are ignored
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the row keeps no display name, and the section keeps
                // the adapter it already had.
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No parameters are added; the URL built from the access token carries all the
                // request data.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The only header sent is this Content-Type.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Uses the shared queue, so onDestroy's stop covers these lookups. The cache entry is
        // removed only after the request has been queued.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(getfeeds_url);
    }

    /** One queue shared by getSubcategory, loadprofileview and loadpercentage; stopped in onDestroy. */
    private RequestQueue sharedRequestQueue;

    /**
     * Music-only lookup. Unlike getSubcategory, it writes onto whatever listmusicDataa refers to
     * when the answer arrives, appends it to musicdata without a contains check, and sets a new
     * vertical layout manager.
     */
    public void getSubcategoryy(String musicname) {

        musiccategory = musicname;
        String getfeeds_url = HowdyUtils.SubCategoryData(LoginSessionManagement.getAccessToken(getApplicationContext()));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getfeeds_url,
                new com.android.volley.Response.Listener < String > () {
                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onResponse(String response) {


                        try {
                            jsonObjectdata = new JSONObject(response);

                            JSONObject jsondtaa = jsonObjectdata.getJSONObject("data");


                            musicid = jsondtaa.getJSONObject("musics");

                            // musicname is the captured argument; a name absent from the musics
                            // table throws here and the list stays as it was.
                            musicdisplaynam = musicid.getJSONObject(musicname).getString("display_name");
                            Log.e("musicdisplayname", musicdisplaynam);


                            listmusicDataa.musicdisplayname = musicdisplaynam;
                            // Each successful answer appends listmusicDataa again, so two calls
                            // put the same object into musicdata twice.
                            musicdata.add(listmusicDataa);


                            mAdaptermusic = new ProfileMusicAdapter(ProfileImageViewData.this, musicdata);
                            musicdataa.setAdapter(mAdaptermusic);
                            musicdataa.setLayoutManager(new LinearLayoutManager(ProfileImageViewData.this));


                        } catch (JSONException e) {
                            // unknown categories are ignored
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {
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
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // A fresh queue built on this activity, not the shared one, so onDestroy's stop does not
        // reach it.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        requestQueue.getCache().remove(getfeeds_url);
    }


    /**
     * Shows an indeterminate horizontal dialog and stores it in progress, replacing the reference
     * to loadprofileview's dialog. Nothing here dismisses it; onDestroy closes whichever dialog
     * progress refers to at that time.
     */
    public void download() {
        progress = new ProgressDialog(this);
        progress.setMessage("Wait Downloading Profile");
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Indeterminate mode ignores the progress value set on the next line.
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();

    }

    /**
     * Created on first use with the application context. All callers run on the main thread, so no
     * locking is done.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Closes the latest dialog so its window is not left attached to a destroyed activity.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        if (sharedRequestQueue != null) {
            // Stopping the shared queue halts its dispatchers, so requests from loadprofileview,
            // getSubcategory and loadpercentage that have not yet run are not sent.
            sharedRequestQueue.stop();
        }
        // Static references are cleared only while they still belong to this instance.
        if (recyclerView != null && recyclerView.getContext() == this) {
            recyclerView = null;
            mAdapter = null;
        }
        // The header adapter is cleared only if this instance's header list still holds it; a
        // newer instance will have replaced the static with its own adapter.
        if (layoutmain2 != null && layoutmain2.getAdapter() == mAdaptermain) {
            mAdaptermain = null;
        }
        if (recyclerviewprivacy != null && recyclerviewprivacy.getAdapter() == mAdaptermainprivacy) {
            mAdaptermainprivacy = null;
        }
        super.onDestroy();
    }

    /**
     * Null until loadpercentage's response arrives; loadprofileview copies whatever value it holds
     * when it builds the header row.
     */
    public String profilecompletedata;


    /**
     * Fetches the profile-completion value and publishes it to the header row, CommonUtils and
     * shared preferences. It runs in parallel with loadprofileview, so either response may arrive
     * first.
     */
    public void loadpercentage() {

        // The URL is built from the access token alone.
        String profil = HowdyUtils.HOWDY_Profile_pecentage(LoginSessionManagement.getAccessToken(getApplicationContext()));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, profil, new com.android.volley.Response.Listener < String > () {
            @Override
            public void onResponse(String response) {


                if (response != null && (!response.startsWith("<HTML>"))) {
                    Log.e("onResponse--se", response);
                    try {
                        JSONObject jsonOBJ = new JSONObject(response);
                        // complete is read from the top level of the body; if it is missing, the
                        // stack trace is printed and nothing else changes.
                        profilecompletedata = jsonOBJ.getString("complete");
                        listmainDataa.profilecompletepercentage = profilecompletedata;
                        // layoutmain2 is null until the profile response has bound the header. In
                        // that case loadprofileview reads profilecompletedata when it builds the
                        // row, so no refresh is needed.
                        if (layoutmain2 != null && layoutmain2.getAdapter() != null) {
                            layoutmain2.getAdapter().notifyDataSetChanged();
                        }
                        // CommonUtils.profilecomplete is static, so other screens can read the
                        // latest value without a request.
                        CommonUtils.profilecomplete = profilecompletedata;


                        // The value is also stored under key feedsid in the Feedsid preferences
                        // file, private to the app.
                        SharedPreferences pref = getSharedPreferences("Feedsid", MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putString("feedsid", profilecompletedata);
                        // apply writes in the background; the following commit writes the same
                        // edit synchronously on the main thread.
                        editor.apply();
                        editor.commit();
                        Log.e("complete", profilecompletedata);
                        Log.e("complete11", CommonUtils.profilecomplete);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            // Errors are ignored: profilecompletedata keeps its previous value and the header
            // shows whatever it held.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Same settings as the profile request: no cached copy, a 30 second timeout and a single
        // try.
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().remove(profil);
        stringRequest.setShouldCache(false);
        DefaultRetryPolicy defaultRetryPolicy = new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(defaultRetryPolicy);
        requestQueue.add(stringRequest);
    }
}
