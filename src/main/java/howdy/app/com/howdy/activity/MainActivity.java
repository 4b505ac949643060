/*
 * Hosts the app's main screen: a navigation drawer, four bottom tabs (feeds, events, groups,
 * classes) that swap fragments into rootLayout, a search icon, an add action and a full-screen
 * photo overlay. onCreate picks the starting tab from the "new" intent extra. When
 * CommonUtils.partner_id is non-zero, it also uses the module list held by LoginSessionManagement,
 * then fires that tab's click handler. Two fields carry shared state: selectedBottom steers search
 * and the add action, and tabIndex decides whether a tab tap swaps fragments in place or
 * relaunches the activity. A handler polls badge counts every 30 seconds until onDestroy clears
 * it.
 */
package howdy.app.com.howdy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.fragments.MainHomeFragment;
import howdy.app.com.howdy.fragments.SocialFeedsFragment;
import howdy.app.com.howdy.helpers.CircleImage;
import howdy.app.com.howdy.live_video.liveVideoBroadcaster.LiveVideoBroadcasterActivity;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the drawer's item listener itself, so every drawer menu tap reaches
 * onNavigationItemSelected. Partner mode (CommonUtils.partner_id non-zero) adds server calls and
 * module checks on top of the plain mode.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds the MainHomeFragment most recently built by a tab handler or pushFragment. Inside the
     * tab handlers' removal loops, the loop variable has the same name and shadows this field, so
     * there it means each attached fragment in turn.
     */
    Fragment fragment;
    /**
     * selectedBottom names the active tab as "FEEDS", "EVENTS", "GROUPS" or "CLASSES", or a menu
     * title set through MenuSelect. It stays empty until a tab is chosen, and while it is empty
     * the search icon and selection() do nothing. avatar and logo_url keep the last image URLs
     * loaded, and weightSum keeps the length() of the modules value as text.
     */
    String selectedBottom = "", avatar, logo_url, weightSum;
    ImageView header_logo,searchIcon;
    private boolean isRunning = false;
    /**
     * Created with the activity on the main thread, so the badge poll posted in start() runs on
     * the UI thread. onDestroy removes every callback on it.
     */
    private Handler handler = new Handler();
    /**
     * tabIndex is 0 to 3 for a tab to open (feeds, events, groups, classes), or 5 for the default
     * state. A tab tap while it is 5 relaunches the activity instead of swapping fragments.
     * badgeReq is 1 while a badge_count request is outstanding and 0 otherwise, which keeps the
     * poll from stacking requests.
     */
    int tabIndex = 0, badgeReq = 0;
    TextView textViewName, textViewmailId, img_inside_event_blue_dot,feeds_list_badge,event_list_badge,group_list_badge,class_list_badge;
    CircleImage imageViewProfile;
    RelativeLayout rlyout_bottom_social, rlyout_bottom_events1, rlyout_bottom_group, rlyout_bottom_classes;
    /**
     * Application context; the live-video menu action reads the access token through it.
     */
    private Context contexT;

    /**
     * Static, so the full-screen preview can be reached without a reference to this activity.
     * onDestroy nulls both fields only if they still belong to this instance.
     */
    public static RelativeLayout photoLayout;
    public static PhotoView photoView;
    ImageButton closePhoto;
    /**
     * Loading dialogs opened by subdomain_before_login, kept so onDestroy can dismiss any still on
     * screen. Entries are only added, never removed, so a dialog dismissed earlier is checked
     * again through isShowing.
     */
    private final List<ProgressDialog> progressDialogs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        contexT = getApplicationContext();
        // In partner mode the partner details are refetched on every launch. The response is
        // delivered on the main thread after onCreate returns, so the module checks below read
        // what LoginSessionManagement already held at launch.
        if (CommonUtils.partner_id !=0) {
            subdomain_before_login();
        }

        // Starts the badge poll. Its Runnable is posted with zero delay, so the first badge_count
        // request goes out on the next turn of the main loop.
        start();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // full preview
        photoView = (PhotoView) findViewById(R.id.photo_view);
        // The overlay views go into the static fields and replace any set by an earlier instance
        // of this activity.
        closePhoto = (ImageButton) findViewById(R.id.closePhoto);
        photoLayout = (RelativeLayout) findViewById(R.id.photoLayout);
        // The close button only hides the overlay; onBackPressed also hides it first, before any
        // other back handling.
        closePhoto.setOnClickListener(v -> photoLayout.setVisibility(View.GONE));

        try {
            Intent intent = getIntent();
            // With no "new" extra, tabIndex becomes 5, the default state resolved further down.
            // Relaunches from the tab handlers pass 1, 2 or 3.
            tabIndex = intent.getIntExtra("new", 5);
        }catch (Exception e){
            e.printStackTrace();
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The "preference" file supplies the drawer header's name, email and avatar; logout clears
        // it.
        final SharedPreferences preference = getSharedPreferences("preference", Context.MODE_PRIVATE);

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Extends the toggle so that each full open reloads the header from preferences, picking
        // up profile edits made since launch. imageViewProfile and the two text views it fills are
        // found further down in onCreate, before the drawer can first be opened.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                avatar = preference.getString("avatar","");
                RequestOptions options = new RequestOptions();
                // The default image is both placeholder and error image, so a failing avatar URL
                // still leaves the default picture in the header.
                options.placeholder(R.drawable.user_default_img).error(R.drawable.user_default_img);
                Glide.with(MainActivity.this).load(avatar).apply(options).into(imageViewProfile);
                textViewName.setText(preference.getString("firstname",""));
                textViewmailId.setText(preference.getString("email",""));
            }

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        // syncState aligns the toolbar's drawer indicator with the drawer's current open or closed
        // state; it must follow addDrawerListener so the indicator tracks later slides.
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        final NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The drawer header is child 0 of the NavigationView. Its views are cached in fields so
        // the toggle callback can refill them on each open.
        View headerLayout = navigationView.getHeaderView(0);
        imageViewProfile = (CircleImage) headerLayout.findViewById(R.id.imageViewProfile);
        textViewName = (TextView) headerLayout.findViewById(R.id.nameTxt);
        textViewmailId = (TextView) headerLayout.findViewById(R.id.mailId);

        textViewName.setText(preference.getString("firstname",""));
        textViewmailId.setText(preference.getString("email",""));
        avatar = preference.getString("avatar","");
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.user_default_img).error(R.drawable.user_default_img);
        Glide.with(this).load(avatar).apply(options).into(imageViewProfile);
        // Tapping the header opens the profile editor and closes all drawers behind it.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, ProfilePageEditActivity.class);
                startActivity(intent);
                drawer.closeDrawers();
            }
        });

        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The events and classes tabs make the search icon visible: event search, or the
                // search for one event or class.
                if (selectedBottom.equalsIgnoreCase("EVENTS")) {
                    Intent intent = new Intent(MainActivity.this, EventSearch.class);
                    startActivity(intent);
                } else if (selectedBottom.equalsIgnoreCase("CLASSES")){
                    Intent intent = new Intent(MainActivity.this, ClassSearch.class);
                    startActivity(intent);
                }
            }
        });

        // Each of the four blocks starting here does the same for one tab. In partner mode, a tab
        // shows only when the module value contains its key ("events", "feeds", "groups",
        // "classes") and is hidden otherwise. In plain mode all four tabs show. Example: a module
        // value holding "feeds" and "events" shows those two tabs and hides groups and classes.
        if (CommonUtils.partner_id !=0) {
            // weightSum is rewritten with the same value in each of the four partner blocks.
            weightSum = String.valueOf(LoginSessionManagement.getModules(getApplicationContext()).length());
            if (LoginSessionManagement.getModules(getApplicationContext()).contains("events")) {
                rlyout_bottom_events1=(RelativeLayout)findViewById(R.id.rlyout_bottom_events1);
                rlyout_bottom_events1.setVisibility(View.VISIBLE);
                Log.e("getModules","getModules");
            } else {
                rlyout_bottom_events1=(RelativeLayout)findViewById(R.id.rlyout_bottom_events1);
                rlyout_bottom_events1.setVisibility(View.GONE);
                Log.e("getModules1","getModules");
            }
        }else {
            rlyout_bottom_events1=(RelativeLayout)findViewById(R.id.rlyout_bottom_events1);
            rlyout_bottom_events1.setVisibility(View.VISIBLE);
            Log.e("getModules2","getModules");
        }
        if (CommonUtils.partner_id !=0) {
            weightSum = String.valueOf(LoginSessionManagement.getModules(getApplicationContext()).length());
            if (LoginSessionManagement.getModules(getApplicationContext()).contains("feeds")) {
                rlyout_bottom_social=(RelativeLayout)findViewById(R.id.rlyout_bottom_social);
                rlyout_bottom_social.setVisibility(View.VISIBLE);
                Log.e("getModules","getModules");
            } else {
                rlyout_bottom_social=(RelativeLayout)findViewById(R.id.rlyout_bottom_social);
                rlyout_bottom_social.setVisibility(View.GONE);
                Log.e("getModules1","getModules");
            }
        }else {
            rlyout_bottom_social=(RelativeLayout)findViewById(R.id.rlyout_bottom_social);
            rlyout_bottom_social.setVisibility(View.VISIBLE);
            Log.e("getModules2","getModules");
        }
        if (CommonUtils.partner_id !=0) {
            weightSum = String.valueOf(LoginSessionManagement.getModules(getApplicationContext()).length());
            if (LoginSessionManagement.getModules(getApplicationContext()).contains("groups")) {
                rlyout_bottom_group=(RelativeLayout)findViewById(R.id.rlyout_bottom_group);
                rlyout_bottom_group.setVisibility(View.VISIBLE);
                Log.e("getModules","getModules");
            } else {
                rlyout_bottom_group=(RelativeLayout)findViewById(R.id.rlyout_bottom_group);
                rlyout_bottom_group.setVisibility(View.GONE);
                Log.e("getModules1","getModules");
            }
        }else {
            rlyout_bottom_group=(RelativeLayout)findViewById(R.id.rlyout_bottom_group);
            rlyout_bottom_group.setVisibility(View.VISIBLE);
            Log.e("getModules2","getModules");
        }
        if (CommonUtils.partner_id !=0) {
            weightSum = String.valueOf(LoginSessionManagement.getModules(getApplicationContext()).length());
            if (LoginSessionManagement.getModules(getApplicationContext()).contains("classes")) {
                rlyout_bottom_classes=(RelativeLayout)findViewById(R.id.rlyout_bottom_classes);
                rlyout_bottom_classes.setVisibility(View.VISIBLE);
                Log.e("getModules","getModules");
            } else {
                rlyout_bottom_classes=(RelativeLayout)findViewById(R.id.rlyout_bottom_classes);
                rlyout_bottom_classes.setVisibility(View.GONE);
                Log.e("getModules1","getModules");
            }
        }else {
            rlyout_bottom_classes=(RelativeLayout)findViewById(R.id.rlyout_bottom_classes);
            rlyout_bottom_classes.setVisibility(View.VISIBLE);
            Log.e("getModules2","getModules");
        }
    /*if no index set then default home index*/
        if (tabIndex == 5){
            // In partner mode, the first enabled module in the order feeds, events, groups,
            // classes decides. Feeds loads SocialFeedsFragment here and leaves tabIndex at 5; the
            // others set 1, 2 or 3 for the performClick at the end. Plain mode sets 0. If no
            // module matches, tabIndex stays 5, no tab is clicked and selectedBottom stays empty.
            if (CommonUtils.partner_id !=0 ) {
                if (LoginSessionManagement.getModules(getApplicationContext()).contains("feeds")) {
                    /* social */
                    SocialFeedsFragment socialFeedsFragment = new SocialFeedsFragment();
                    selectedBottom = "FEEDS";
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        if (ft != null) {
                            ft.replace(R.id.rootLayout, socialFeedsFragment);
                            ft.commit();
                        }
                    }
                } else if (LoginSessionManagement.getModules(getApplicationContext()).contains("events")) {
                    tabIndex = 1;
                } else if (LoginSessionManagement.getModules(getApplicationContext()).contains("groups")) {
                    tabIndex = 2;
                } else if (LoginSessionManagement.getModules(getApplicationContext()).contains("classes")) {
                    tabIndex = 3;
                }
            }else{
                tabIndex = 0;
            }
        }


        // Re-finds the four tab views so the listeners below attach to the same instances,
        // whichever branch above ran.
        rlyout_bottom_social = (RelativeLayout)findViewById(R.id.rlyout_bottom_social);
        rlyout_bottom_events1 = (RelativeLayout)findViewById(R.id.rlyout_bottom_events1);
        rlyout_bottom_group = (RelativeLayout)findViewById(R.id.rlyout_bottom_group);
        rlyout_bottom_classes = (RelativeLayout)findViewById(R.id.rlyout_bottom_classes);
        // header_logo is assigned here, before any subdomain_before_login response can be
        // delivered, because that response loads the partner logo into it.
        img_inside_event_blue_dot = (TextView) findViewById(R.id.img_inside_event_blue_dot);
        header_logo =(ImageView) findViewById(R.id.header_logo);
    /*bottom navigation*/
        /*social*/
        rlyout_bottom_social.setOnClickListener(new View.OnClickListener() {
            // Feeds tab: shows no search icon, marks feed badges through badgeUpdateApi, refetches
            // partner data in partner mode, then relaunches or swaps in place depending on
            // tabIndex.
            @Override
            public void onClick(View view) {
                selectedBottom = "FEEDS";
                searchIcon.setVisibility(View.GONE);
                badgeUpdateApi();
                if (CommonUtils.partner_id !=0) {
                    subdomain_before_login();
                }

                // At tabIndex 5 the activity relaunches with no "new" extra and this instance
                // finishes, so the new instance takes the default path in onCreate. Any other
                // tabIndex swaps the fragment in place.
                if (tabIndex == 5){
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    // Highlights this tab in green_900 and paints the other three black; each tab
                    // handler does the same for its own tab.
                    rlyout_bottom_social.setBackgroundColor(getResources().getColor(R.color.green_900));
                    rlyout_bottom_events1.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_group.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_classes.setBackgroundColor(getResources().getColor(R.color.black));

                    fragment = new MainHomeFragment();
                    Bundle args = new Bundle();
                    args.putInt("message", 0);
                    fragment.setArguments(args);

                    // Every attached fragment is removed, each in its own committed transaction,
                    // before the new one replaces rootLayout. Exceptions thrown while removing are
                    // only printed, so the replace below still runs.
                    try {
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragmentList) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        if (ft != null) {
                            ft.replace(R.id.rootLayout, fragment);
                            ft.commit();
                        }
                    }
                    // Only this handler sets tabIndex back to 5. After it runs, the next tap on
                    // events, groups or classes relaunches the activity with that tab's index.
                    tabIndex = 5;
                }
            }
        });

        /*events*/
        rlyout_bottom_events1.setOnClickListener(new View.OnClickListener() {
            // Events tab: shows the search icon and refetches partner data. If tabIndex is 5, it
            // relaunches with "new" set to 1; otherwise it loads MainHomeFragment with message 1
            // in place. It leaves tabIndex unchanged, so later taps on events, groups or classes
            // keep swapping in place.
            @Override
            public void onClick(View view) {
                selectedBottom = "EVENTS";
                searchIcon.setVisibility(View.VISIBLE);
                if (CommonUtils.partner_id !=0) {
                    subdomain_before_login();
                }


                if (tabIndex == 5){
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra("new",1);
                    startActivity(intent);
                    finish();
                }else{
                    rlyout_bottom_social.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_events1.setBackgroundColor(getResources().getColor(R.color.green_900));
                    rlyout_bottom_group.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_classes.setBackgroundColor(getResources().getColor(R.color.black));

                    fragment = new MainHomeFragment();
                    Bundle args = new Bundle();
                    args.putInt("message", 1);
                    fragment.setArguments(args);

                    try {
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragmentList) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    FragmentManager fm = getSupportFragmentManager();
                    if (fm != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        if (ft != null) {
                            ft.replace(R.id.rootLayout, fragment);
                            ft.commit();
                        }
                    }
                }
            }
        });

        /*group*/
        rlyout_bottom_group.setOnClickListener(new View.OnClickListener() {
            // Groups tab: same flow as events, but the search icon is hidden, the fragment message
            // is 2 and a relaunch passes "new" 2.
            @Override
            public void onClick(View view) {
                selectedBottom = "GROUPS";
                searchIcon.setVisibility(View.GONE);
                if (CommonUtils.partner_id !=0) {
                    subdomain_before_login();
                }

                if (tabIndex == 5){
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra("new",2);
                    startActivity(intent);
                    finish();
                }else{
                    rlyout_bottom_social.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_events1.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_group.setBackgroundColor(getResources().getColor(R.color.green_900));
                    rlyout_bottom_classes.setBackgroundColor(getResources().getColor(R.color.black));

                    fragment = new MainHomeFragment();
                    Bundle args = new Bundle();

                    args.putInt("message", 2);
                    fragment.setArguments(args);

                    try {
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragmentList) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    FragmentManager fm = getSupportFragmentManager();
                    if (fm != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        if (ft != null) {
                            ft.replace(R.id.rootLayout, fragment);
                            ft.commit();
                        }
                    }
                }
            }
        });

        /*class*/
        rlyout_bottom_classes.setOnClickListener(new View.OnClickListener() {
            // Classes tab: same flow as events, with the search icon visible, fragment message 3
            // and "new" 3 on relaunch.
            @Override
            public void onClick(View view) {
                selectedBottom = "CLASSES";
                searchIcon.setVisibility(View.VISIBLE);
                if (CommonUtils.partner_id !=0) {
                    subdomain_before_login();
                }

                if (tabIndex == 5){
                    Intent intent = new Intent(MainActivity.this, MainActivity.class);
                    intent.putExtra("new",3);
                    startActivity(intent);
                    finish();
                }else{
                    rlyout_bottom_social.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_events1.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_group.setBackgroundColor(getResources().getColor(R.color.black));
                    rlyout_bottom_classes.setBackgroundColor(getResources().getColor(R.color.green_900));


                    fragment = new MainHomeFragment();
                    Bundle args = new Bundle();

                    args.putInt("message", 3);
                    fragment.setArguments(args);

                    try {
                        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
                        for (Fragment fragment : fragmentList) {
                            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    FragmentManager fm = getSupportFragmentManager();
                    if (fm != null) {
                        FragmentTransaction ft = fm.beginTransaction();
                        if (ft != null) {
                            ft.replace(R.id.rootLayout, fragment);
                            ft.commit();
                        }
                    }
                }
            }
        });

        // Fires the chosen tab's click handler, which sets its highlight, fragment and
        // selectedBottom. For 0 to 3 the handler sees tabIndex is not 5 and swaps in place; a
        // value of 5 clicks nothing. Trace: launched with "new" 2, tabIndex is 2, so groups is
        // clicked and MainHomeFragment gets message 2.
        if(tabIndex == 1){
            rlyout_bottom_events1.performClick();
        }else if(tabIndex == 2){
            rlyout_bottom_group.performClick();
        }else if(tabIndex == 3){
            rlyout_bottom_classes.performClick();
        }else if(tabIndex == 0){
            rlyout_bottom_social.performClick();
        }
    }


    @Override
    public void onBackPressed() {
        // Back closes layers in this order: the photo overlay, then an open drawer, then a
        // back-stack entry. Only when none of these applies does it ask whether to exit.
        if (photoLayout.getVisibility() == View.VISIBLE) {
            photoLayout.setVisibility(View.GONE);
        } else {
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    Log.i("LiveActivity", "popping backstack");
                    fragmentManager.popBackStack();
                } else {
                    Log.i("LiveActivity", "nothing on backstack, calling super");
                    alertdialog();
                }
            }
        }
    }

    /**
     * Exit confirmation that back and outside taps cannot dismiss. Yes calls finishAffinity, which
     * finishes this activity and those below it in the task that share its affinity; No only
     * closes the dialog.
     */
    private void alertdialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Northfield Club!");
        builder.setMessage("Do You Want to Close");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finishAffinity();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }


    /**
     * Runs MenuSelect 200 ms later on a Handler bound to the calling thread's looper, and returns
     * false at once, before the item is handled.
     */
    private boolean selectMenuItemDelayed(final MenuItem item) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MenuSelect(item);
            }
        }, 200);
        return false;
    }

    /**
     * Swaps in the item's fragment, then stores the trimmed title as selectedBottom. Titles are
     * compared case-sensitively here, so only a title of exactly "EVENTS" shows the search icon;
     * the search icon's own click handler compares ignoring case.
     */
    public void MenuSelect(MenuItem item) {
        selectFragment(item);
        selectedBottom = item.getTitle().toString().trim();
        if (selectedBottom.equals("CLASSES") || selectedBottom.equals("GROUPS")){
            searchIcon.setVisibility(View.GONE);
        }else if (selectedBottom.equals("EVENTS")){
            searchIcon.setVisibility(View.VISIBLE);
        }else{
            searchIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Checks and enables the item, then maps the four bottom-menu ids to indices 0 to 3 for
     * pushFragment. Any other id gets only the check and enable.
     */
    protected void selectFragment(MenuItem item) {
        item.setChecked(true);
        item.setEnabled(true);
        switch (item.getItemId()) {
            case R.id.action_favorites:
                pushFragment( 0);
                break;
            case R.id.action_schedules:
                pushFragment(1);
                break;
            case R.id.action_music:
                pushFragment( 2);
                break;
            case R.id.action_recent:
                pushFragment( 3);
                break;

        }
    }

    /**
     * Index 0 replaces rootLayout with a fresh SocialFeedsFragment, and the MainHomeFragment built
     * first gets no arguments and is not attached. Indices 1 to 3 attach MainHomeFragment with
     * that index as "message" and show the header logo. Any other value attaches MainHomeFragment
     * with an empty argument bundle.
     */
    protected void pushFragment(int message) {
        fragment = new MainHomeFragment();
        Bundle args = new Bundle();
        if ( message == 0) {
            args.putInt("message", 0);
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                if (ft != null) {
                    ft.replace(R.id.rootLayout, new SocialFeedsFragment());
                    ft.commit();
                }
            }
        } else {
            if ( message == 1) {
                args.putInt("message", 1);
            } else if (message == 2) {
                args.putInt("message", 2);
            } else if (message == 3) {
                args.putInt("message", 3);
            }

            fragment.setArguments(args);

            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                FragmentTransaction ft = fm.beginTransaction();
                if (ft != null) {
                    ft.replace(R.id.rootLayout, fragment);
                    // The logo is set up before commit. In partner mode it loads from the saved
                    // logo URL; in plain mode header_logo is only made visible with whatever image
                    // it already holds.
                    header_logo =(ImageView) findViewById(R.id.header_logo);
                    if (CommonUtils.partner_id != 0) {
                        Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(header_logo);
                        header_logo.setVisibility(View.VISIBLE);
                    } else {
                        header_logo.setVisibility(View.VISIBLE);
                    }
                    ft.commit();
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();


        // The add action hands off to selection(), which picks a create screen from
        // selectedBottom.
        if(id == R.id.action_add){
            selection();
            return true;
        }

        // The live action opens the broadcaster with type "live" and the current access token,
        // read through the application context.
        if (id == R.id.action_live) {
            Intent intent = new Intent(this, LiveVideoBroadcasterActivity.class);
            intent.putExtra("type","live");
            intent.putExtra("accesstoken",LoginSessionManagement.getAccessToken(contexT));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the create flow for the active tab. Events go straight to AddEventActivity and feeds
     * to FeedAddEdit; groups and classes first ask free or paid, then open AddGroupEventActivity.
     * In partner mode each flow also needs the create-post value to contain the module key. The
     * ifs are not chained, but selectedBottom matches at most one key, so at most one flow opens;
     * an empty or other value opens nothing.
     */
    public void selection() {
        Log.e("selected -- ", "" + selectedBottom);
        if (CommonUtils.partner_id !=0 ) {
            if (LoginSessionManagement.getCreatePost(getApplicationContext()).contains("events") && selectedBottom.equalsIgnoreCase("EVENTS")) {
                startActivity(new Intent(MainActivity.this, AddEventActivity.class));
            }
            if (LoginSessionManagement.getCreatePost(getApplicationContext()).contains("groups") && selectedBottom.equalsIgnoreCase("GROUPS")) {
                // Free and paid differ only in "free_group". "crated_msg" set to "group_list" and
                // "group" set to 1 mark a group, whereas the class dialog below passes
                // "class_list" and 0.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Create");
                builder.setMessage("What type of group do you want to create?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MainActivity.this, AddGroupEventActivity.class);
                                intent.putExtra("free_group", "free group");
                                intent.putExtra("crated_msg", "group_list");
                                intent.putExtra("group", 1);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MainActivity.this, AddGroupEventActivity.class);
                                intent.putExtra("free_group", "paid group");
                                intent.putExtra("crated_msg", "group_list");
                                intent.putExtra("group", 1);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        });
                // The dialog ignores back and outside taps, so this neutral Cancel button is the
                // only way to close it without choosing free or paid.
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
            if (LoginSessionManagement.getCreatePost(getApplicationContext()).contains("classes") && selectedBottom.equalsIgnoreCase("CLASSES")) {
                // Same dialog for classes, with "crated_msg" set to "class_list" and "group" set
                // to 0.
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Create");
                builder.setMessage("What type of classes do you want to create?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MainActivity.this, AddGroupEventActivity.class);
                                intent.putExtra("free_group", "free group");
                                intent.putExtra("crated_msg", "class_list");
                                intent.putExtra("group", 0);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MainActivity.this, AddGroupEventActivity.class);
                                intent.putExtra("free_group", "paid group");
                                intent.putExtra("crated_msg", "class_list");
                                intent.putExtra("group", 0);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        });
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
            if (LoginSessionManagement.getCreatePost(getApplicationContext()).contains("feeds") && selectedBottom.equalsIgnoreCase("FEEDS")) {
                // Opens the post editor with "user_idprofile" set to "0" and the first-time status
                // flag.
                Intent intent = new Intent(getApplicationContext(), FeedAddEdit.class);
                intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                intent.putExtra("user_idprofile", "0");
                startActivity(intent);
            }
        }else{
            // Plain mode runs the same four flows with no create-post check; the dialogs and
            // extras match the partner branch.
            if (selectedBottom.equalsIgnoreCase("EVENTS")){
                startActivity(new Intent(MainActivity.this, AddEventActivity.class));
            }if (selectedBottom.equalsIgnoreCase("GROUPS")){
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Create");
                builder.setMessage("What type of group do you want to create?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MainActivity.this, AddGroupEventActivity.class);
                                intent.putExtra("free_group", "free group");
                                intent.putExtra("crated_msg", "group_list");
                                intent.putExtra("group", 1);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MainActivity.this, AddGroupEventActivity.class);
                                intent.putExtra("free_group", "paid group");
                                intent.putExtra("crated_msg", "group_list");
                                intent.putExtra("group", 1);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        });
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
            if (selectedBottom.equalsIgnoreCase("CLASSES")){
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("Create");
                builder.setMessage("What type of classes do you want to create?")
                        .setCancelable(false)
                        .setPositiveButton(R.string.free, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MainActivity.this, AddGroupEventActivity.class);
                                intent.putExtra("free_group", "free group");
                                intent.putExtra("crated_msg", "class_list");
                                intent.putExtra("group", 0);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        })
                        .setNegativeButton(R.string.paid, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                Intent intent = new Intent(MainActivity.this, AddGroupEventActivity.class);
                                intent.putExtra("free_group", "paid group");
                                intent.putExtra("crated_msg", "class_list");
                                intent.putExtra("group", 0);
                                startActivity(intent);
                                dialog.cancel();
                            }
                        });
                builder.setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
                final AlertDialog alert = builder.create();
                alert.show();
            }
            if (selectedBottom.equalsIgnoreCase("FEEDS")){
                Intent intent = new Intent(getApplicationContext(), FeedAddEdit.class);
                intent.putExtra("statusupdatefirsttime", "statusupdatefirsttime");
                intent.putExtra("user_idprofile", "0");
                startActivity(intent);
            }
        }
    }


    /**
     * Handles drawer items. After any branch, logout included, the drawer closes and the method
     * returns true, so the tapped item is shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if(id == R.id.avatarprofile) {
            // Opens the profile image viewer with "mainProfile" set to 1 and an empty
            // "feedstextname".
            Intent userimage = new Intent(getApplicationContext(),ProfileImageViewData.class);
            userimage.putExtra("feedstextname","");
            userimage.putExtra("mainProfile", 1);
            startActivity(userimage);
        }else if (id == R.id.nav_share) {
            // The referral dialog can be cancelled; Ok fetches the server's share text through
            // shareapp(), and Cancel only closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setTitle("Refer and Earn");
            // The referral text differs between partner and plain mode. Both embed the user name
            // from LoginSessionManagement in the message and at the end of the share link.
            if (CommonUtils.partner_id != 0) {
                builder.setMessage("Join Northfield Club.Use my phone number "+LoginSessionManagement.getUserName(getApplicationContext())+" to signup so that I can get PayTM Wallet -Rs.100 for every 30 people who register.You can also get it if you register and share. https://club.playmeet.example/app or web: https://club.playmeet.example/share/"+ LoginSessionManagement.getUserName(getApplicationContext()));
            }else {
                builder.setMessage("Join Playmeet Sports Social Network.Use my phone number "+ LoginSessionManagement.getUserName(getApplicationContext())+" to signup so that I can get PayTM Wallet -Rs.100 for every 30 people who register.You can also get it if you register and share. https://playmeet.example/app or web: https://playmeet.example/share/"+ LoginSessionManagement.getUserName(getApplicationContext()));
            }
            builder.setCancelable(true);
            builder.setPositiveButton(
                    "Ok",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            shareapp();
                        }
                    });
            builder.setNegativeButton(
                    "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });
            AlertDialog alert11 = builder.create();
            alert11.show();
        } else if (id == R.id.nav_contact) {
                // Opens the contact form through ACTION_VIEW, in whichever installed app handles
                // the URL.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/forms/d/e/FORM_ID/viewform")));
        }else if (id == R.id.nav_checkin) {
            Intent intent = new Intent(MainActivity.this, Side_Nav.class);
            startActivity(intent);
        } else if (id == R.id.nav_tickets) {
            Intent intent = new Intent(MainActivity.this, Side_Nav_Ticket.class);
            startActivity(intent);
        }  else if (id == R.id.nav_logout) {
            // Logout clears the session preferences and the "preference" file and runs
            // LoginSessionManagement's own clearing. It then starts the registration screen with
            // NEW_TASK and CLEAR_TASK, so the old task, this activity included, is removed and
            // back cannot return to it.
            Toast.makeText(MainActivity.this, "Logged Out", Toast.LENGTH_SHORT).show();
            SharedPreferences.Editor editors = LoginSessionManagement.getSharedPreferences(MainActivity.this).edit();
            editors.clear();
            editors.apply();

            LoginSessionManagement.clearSharedPrefs(MainActivity.this);
            LoginSessionManagement.clearApplicationData(this);
            SharedPreferences preferences = getSharedPreferences("preference", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.apply();
            editor.commit();
            Intent intent = new Intent(MainActivity.this, MobileNumberRegisterActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            finishAffinity();
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows a loading dialog that cannot be cancelled, fetches share text with a GET built from
     * the access token, and sends the result as plain text through ACTION_SEND.
     */
    public void shareapp() {
        final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        String get_shareapp_URL = HowdyUtils.shareapp(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("GET_TOKEN_shareapp", get_shareapp_URL);
        StringRequest request = new StringRequest(Request.Method.GET, get_shareapp_URL, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            public void onResponse(final String response) {
                // The dialog is not dismissed while the activity is finishing.
                if (!MainActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                if (response != null) {
                    Log.e("responseofpreregister", String.valueOf(response));
                    JSONObject jsObj;
                    try {
                        jsObj = new JSONObject(response);
                        JSONObject innerManifest = jsObj.getJSONObject("data");

                        // Replaces the ##PHONE## marker with the user name plus a space. Example:
                        // a description "Call ##PHONE##now" with user name 98 becomes "Call 98
                        // now".
                        String description = innerManifest.getString("description").replace("##PHONE##",LoginSessionManagement.getUserName(getApplicationContext())+" ");

                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        // The share link, ending in the user name, is appended directly after the
                        // description.
                        sharingIntent.putExtra(Intent.EXTRA_TEXT,description+"https://club.playmeet.example/share/"+ LoginSessionManagement.getUserName(getApplicationContext()));
                        sharingIntent.setType("text/plain");
                        startActivity(sharingIntent);

                    } catch (JSONException e1) {
                        // A response without a "data" object or a "description" string lands here
                        // and shows a toast instead of sharing.
                        e1.printStackTrace();
                        Toast.makeText(MainActivity.this, "Unable to share right now", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only dismisses the dialog and logs; no message is shown to the user.
                dialog.dismiss();
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
            }
        });
        // The request goes to CommonUtils.timeOutError together with its URL; every request in
        // this class is passed the same way.
        CommonUtils.timeOutError(MainActivity.this,get_shareapp_URL,request);
    }

    /**
     * Begins the badge poll. The Runnable re-posts itself after each run, so polling continues
     * until onDestroy removes the handler's callbacks.
     */
    private void start() {
        isRunning = true;
        // polls the badge counts every 30 seconds, skipping while a request is pending
        handler.postDelayed(new Runnable() {
            public void run() {
                if (badgeReq == 0){
                    badge_count();
                }
                // The next run is scheduled whether or not a request was sent this time.
                handler.postDelayed(this, 30000);
            }
        }, 0);
    }


    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages(null) drops every pending Runnable on handler, which ends the
        // badge poll.
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        // Dismisses loading dialogs still on screen, so none stays attached to the destroyed
        // activity.
        for (ProgressDialog d : progressDialogs) {
            if (d.isShowing()) {
                d.dismiss();
            }
        }
        // A relaunched instance can run onCreate and assign the static views before this instance
        // is destroyed. The context check makes sure only views inflated by this instance are
        // cleared.
        if (photoLayout != null && photoLayout.getContext() == this) {
            photoLayout = null;
            photoView = null;
        }

        /* deleteFiles*/
        LoginSessionManagement.deleteTempFiles(getCacheDir());
    }

    /**
     * Fetches per-tab unread counts, stores them through LoginSessionManagement.btm_badge_count,
     * and shows or hides the four badge TextViews. badgeReq is set to 1 first, so the 30-second
     * poll skips while this request is outstanding.
     */
    private void badge_count() {
        badgeReq =1;

        String get_headerlogo_url = HowdyUtils.Badge_count(LoginSessionManagement.getAccessToken(getApplicationContext()));
        Log.e("Main_badge_url", get_headerlogo_url);
        StringRequest request = new StringRequest(Request.Method.GET, get_headerlogo_url, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            public void onResponse(final String response) {
                // badgeReq is reset before parsing, so a response that fails to parse still lets
                // the next poll send a request.
                badgeReq =0;
                if (response != null) {
                    JSONObject jsObj;
                    try {
                        jsObj = new JSONObject(response);
                        JSONObject innerManifest = jsObj.getJSONObject("data");
                        // Counts are read as strings. "data" must hold all four keys and a
                        // "modules" object, or getString or getJSONObject throws and no badge
                        // changes.
                        String feed_count = innerManifest.getString("feed");
                        String event_count = innerManifest.getString("event");
                        String group_count = innerManifest.getString("group");
                        String class_count = innerManifest.getString("class");

                        JSONObject moduleObject = innerManifest.getJSONObject("modules");

                        LoginSessionManagement.btm_badge_count(MainActivity.this,feed_count,event_count,group_count,class_count);

                        // The badge views are looked up again on every response.
                        feeds_list_badge = (TextView)findViewById(R.id.feeds_list_badge);
                        event_list_badge = (TextView)findViewById(R.id.event_list_badge);
                        group_list_badge = (TextView)findViewById(R.id.group_list_badge);
                        class_list_badge = (TextView)findViewById(R.id.class_list_badge);

                        // Only the exact text "0" hides a badge. Any other value is shown with a
                        // red background span over all its characters; for example, "3" gets the
                        // span from index 0 to 1.
                        if (feed_count.equals("0")){
                            feeds_list_badge.setVisibility(View.GONE);
                        }else{
                            SpannableString ssGFG = new SpannableString(feed_count);// highlight
                            ssGFG.setSpan(new BackgroundColorSpan(Color.parseColor("#F44336")), 0, ssGFG.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            feeds_list_badge.setText(ssGFG);
                            feeds_list_badge.setVisibility(View.VISIBLE);
                        }

                        if (event_count.equals("0")){
                            event_list_badge.setVisibility(View.GONE);
                        }else{
                            SpannableString ssGFG = new SpannableString(event_count);// highlight
                            ssGFG.setSpan(new BackgroundColorSpan(Color.parseColor("#F44336")), 0, ssGFG.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            event_list_badge.setText(ssGFG);
                            event_list_badge.setVisibility(View.VISIBLE);
                            // Module details are copied into CommonUtils only when the count is
                            // non-zero, so a "0" keeps the previous value there. If "modules"
                            // lacks the key, the exception skips the badges handled after this
                            // one.
                            CommonUtils.events = moduleObject.getJSONObject("events");
                        }


                        if (group_count.equals("0")){
                            group_list_badge.setVisibility(View.GONE);
                        }else{
                            SpannableString ssGFG = new SpannableString(group_count);// highlight
                            ssGFG.setSpan(new BackgroundColorSpan(Color.parseColor("#F44336")), 0, ssGFG.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            group_list_badge.setText(ssGFG);
                            group_list_badge.setVisibility(View.VISIBLE);
                            CommonUtils.groups = moduleObject.getJSONObject("groups");
                        }

                        if (class_count.equals("0")){
                            class_list_badge.setVisibility(View.GONE);
                        }else{
                            SpannableString ssGFG = new SpannableString(class_count);// highlight
                            ssGFG.setSpan(new BackgroundColorSpan(Color.parseColor("#F44336")), 0, ssGFG.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            class_list_badge.setText(ssGFG);
                            class_list_badge.setVisibility(View.VISIBLE);
                            CommonUtils.classes = moduleObject.getJSONObject("classes");
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // badgeReq is reset only when an error object is delivered.
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                    badgeReq =0;
                }
            }
        });
        CommonUtils.timeOutError(MainActivity.this,get_headerlogo_url,request);
    }

    /**
     * Shows a loading dialog, recorded in progressDialogs. In partner mode it then fetches partner
     * details with a GET built from the pre-login access token, loads the partner logo into
     * header_logo and saves the details through LoginSessionManagement.subDomain. A new dialog
     * opens on each call: once per partner launch and once per partner tab tap.
     */
    private void subdomain_before_login() {
        final ProgressDialog dialog = new ProgressDialog(MainActivity.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        progressDialogs.add(dialog);
        String get_gettoken_URL = HowdyUtils.subdomain_gettoken(LoginSessionManagement.beforeLogin_getAccessToken(getApplicationContext()));
        Log.e("subdomain_before_login", get_gettoken_URL);
        // The request is built and sent only in partner mode; every caller in this class checks
        // the same condition first.
        if (CommonUtils.partner_id !=0 ) {
            StringRequest request = new StringRequest(Request.Method.GET, get_gettoken_URL, new Response.Listener<String>() {
                @SuppressLint("SetTextI18n")
                public void onResponse(final String response) {
                    // This guard skips a dialog that onDestroy has already dismissed.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                        Log.e("response", String.valueOf(response));
                    }
                    if (response != null) {
                        Log.e("subdomainresponse", String.valueOf(response));

                        JSONObject jsObj;
                        try {
                            jsObj = new JSONObject(response);
                            JSONObject innerManifest = jsObj.getJSONObject("data");

                            // Every key read below must be present. A missing one throws before
                            // subDomain runs, leaving the stored partner data as it was.
                            String partr_id = innerManifest.getString("id");
                            String partr_name = innerManifest.getString("name");
                            String subdomain = innerManifest.getString("subdomain");
                            String group_id = innerManifest.getString("group_id");
                            String username = innerManifest.getString("username");
                            String partner_type = innerManifest.getString("partner_type");
                            logo_url = innerManifest.getString("logo_url");
                            String user_id = innerManifest.getString("user_id");
                            Log.e("user_id",user_id);

                            String mobile_modules = innerManifest.getString("mobile_modules");
                            Log.e("modules", mobile_modules);
                            // Each module string is wrapped in a one-element list and saved in its
                            // String.valueOf form, which adds brackets. For example,
                            // "feeds,events" is stored as "[feeds,events]".
                            ArrayList<String> listModules = new ArrayList<String>();
                            listModules.add(mobile_modules);

                            String member_post_data_in_modules = innerManifest.getString("member_post_data_in_modules");
                            ArrayList<String> list = new ArrayList<String>();
                            list.add(member_post_data_in_modules);

                            // Loads logo_url into header_logo, which onCreate assigned before this
                            // response could be delivered.
                            if (CommonUtils.partner_id !=0) {
                                Picasso.with(getApplicationContext()).load(logo_url).into(header_logo);
                                header_logo.setVisibility(View.VISIBLE);
                            }else{
                                header_logo.setVisibility(View.VISIBLE);
                                Picasso.with(getApplicationContext()).load(R.drawable.howdy_logo);
                            }
                            // subDomain takes, in this order, the id, name, subdomain, user id,
                            // logo URL, partner type, then the bracketed module and post-module
                            // strings.
                            LoginSessionManagement.subDomain(MainActivity.this,partr_id,partr_name,subdomain,user_id,logo_url,partner_type,String.valueOf(listModules),String.valueOf(list));

                            LoginSessionManagement.printOtpSessionData(MainActivity.this);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The error path dismisses the dialog without first checking isShowing.
                    dialog.dismiss();
                    if (error != null) {
                        Log.e("error", String.valueOf(error));
                    }
                }
            });
            CommonUtils.timeOutError(MainActivity.this,get_gettoken_URL, request);
        }
    }

      /*feeds call for badges update*/
    public void badgeUpdateApi() {

        // Sends a PUT to the URL that HowdyUtils.badgeUpdateApi builds from "0", "feed", the
        // partner id and the access token. The response is only logged and errors are ignored; the
        // feeds tab calls this on every tap.
        String get_feeds_url = HowdyUtils.badgeUpdateApi("0","feed",CommonUtils.partner_id,LoginSessionManagement.getAccessToken(MainActivity.this));
        Log.e("getfeeds_url", get_feeds_url);
        StringRequest request = new StringRequest(Request.Method.PUT, get_feeds_url, new com.android.volley.Response.Listener<String>() {
            public void onResponse(final String response) {
                Log.e("onResponse--se", response);
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        CommonUtils.timeOutError(MainActivity.this, get_feeds_url, request);
    }

    private void setupNavigationView() {
    }
}
