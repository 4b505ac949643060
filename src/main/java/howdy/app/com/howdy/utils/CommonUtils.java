/*
 * Collects helpers for toasts, dialogs, the keyboard, permissions, connectivity, cursor-to-JSON
 * conversion and a single Volley queue, along with public static fields that screens set and read
 * to pass state between themselves. The fields live for the whole process and nothing resets them
 * except later writes. Only requestQueue is synchronized, so the fields are meant for use from the
 * main thread. timeOutError is how requests reach the shared queue, after it applies a fixed retry
 * policy.
 */
package howdy.app.com.howdy.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import howdy.app.com.howdy.R;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared helpers and the app-wide state the screens hand to each other.
 */
public class CommonUtils {

    public static final String INTERNET_TOAST_MESSAGE = "Please check your internet connection";
    public static final String GOOGLE_PLACES_API_KEY = "PLACES_API_KEY";
    /**
     * Permission results that arrive with this request code come from
     * checkAndRequestPermissionForContacts.
     */
    public static final int REQUEST_ID_CONTACTS_PERMISSION = 1;

    /** 0 for the plain app; a partner build sets its partner id. */
    public static int partner_id = 0;

    // before login
    public static String accessToken;
    public static String Countrycodefromvolley;
    public static String Countycodeonly;
    public static String Mobile;
    public static String Mobilenoonly;
    public static String MOBILE_NUMBER_FOR_YOUR_NUMBER;
    public static String FirebaseuserdeviceToken;
    public static boolean loggedOutAutomatically;

    // modules of the badge call
    public static JSONObject events;
    public static JSONObject groups;
    public static JSONObject classes;

    // create-event wizard
    public static String add_event_name = "";
    public static String event_description = "";
    public static String event_dateandtime = "";
    public static String end_date_time = "";
    public static String event_website_url = "";
    public static String videoUrl = "";
    public static String stopselling_ticket_hrs = "";
    public static String picture_filePath = "";
    /**
     * The coordinates are 0.0 until a screen sets them.
     */
    public static double CURRENT_LAT;
    public static double CURRENT_LONG;
    public static String PAID_OR_UN_PAID_EVENT;

    // current event or group
    public static String event_id;
    public static String event_title;
    public static String show_id;
    public static String view_id;
    public static String home;
    public static String category_id;
    public static String currency_type;
    public static String converted_decimal;
    /**
     * This is "0" until a screen sets it.
     */
    public static String offline = "0";
    /**
     * array_room_id is null until assigned, while ACCEPTED_OR_DECLINED below starts as an empty
     * list.
     */
    public static ArrayList<String> array_room_id;
    public static ArrayList<String> ACCEPTED_OR_DECLINED = new ArrayList<>();
    public static String groupOrEventId;
    public static String NAV_INVITE_OTHER_PEOPLE_DIALOG;
    public static boolean NAV_EVENT_BUY_TO_CONTACT_PIC;
    public static String NAV_CHECKERS_TO_HOME;
    /**
     * The map starts empty and is never cleared here, so entries stay until a caller removes them.
     */
    public static HashMap<String, String> hmShowUnReadImageInEvents = new HashMap<>();
    public static int unReadEventMessagesRoomsSize;

    // free ticket recipient
    public static String name = "";
    public static String mobile_number;
    public static String invite_id;
    public static String invite_user_id;

    // groups
    public static int group_contacts_id;
    /**
     * The array starts empty, and callers add members to this shared array.
     */
    public static JSONArray group_contact_member_list = new JSONArray();
    public static String group_id;
    public static String title;
    public static String matrix_room_id;
    public static String GROUP_TITLE;
    public static String MATRIX_ROOM_ID;
    public static String GROUPID;
    public static String MATRIXROOMID;
    /**
     * null means no invite service is running. MyService sets it to "running" and clears it when
     * it stops.
     */
    public static String SERVICE_IS_RUNNING;

    public static String profilecomplete;

    /**
     * Toasts must be shown from a thread with a Looper, normally the main thread.
     */
    public static void toastShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A plain system alert whose OK button only closes it.
     */
    public static void Dialog_Diplay(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The app's message box (custom_dialog_box) with this text; OK closes it, then runs onOk if given. */
    public static void okDialog(Activity activity, String message, final Runnable onOk) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_box);
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touching outside does not close the dialog, so OK is the way out and onOk runs only
        // after a tap on it.
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(R.id.textView_display_msg)).setText(message);
        dialog.findViewById(R.id.rly_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onOk runs, so onOk may open another dialog or finish
                // the activity.
                dialog.cancel();
                if (onOk != null) {
                    onOk.run();
                }
            }
        });
        dialog.show();
    }

    public static void hideKeyPad(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view still supplies a window token for the hide
            // call.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * This is created on first use and shared by every caller for the life of the process.
     */
    private static RequestQueue appQueue;

    /** The one request queue of the process, built on the application context and never stopped. */
    public static synchronized RequestQueue requestQueue(Context context) {
        // The synchronized check-and-create keeps two threads from building two queues. The
        // application context is used so the queue does not hold on to an activity.
        if (appQueue == null) {
            appQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return appQueue;
    }

    /**
     * Gives the request a 30 second timeout without retries and queues it on the app's one queue;
     * the callers never queue it themselves.
     */
    public static void timeOutError(Context context, String url, StringRequest request) {
        // A 30000 ms timeout with 0 retries means exactly one attempt; a slow server produces a
        // timeout error after 30 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueue requestQueue = requestQueue(context);
        // Any cached entry under this URL is removed before the request is added.
        requestQueue.getCache().remove(url);
        requestQueue.add(request);
    }

    /** One JSONObject per row, keyed by column name; closes the cursor. */
    public static JSONArray cur2Json(Cursor cursor) {
        // A null cursor gives an empty array, and there is nothing to close.
        JSONArray rows = new JSONArray();
        if (cursor == null) {
            return rows;
        }
        while (cursor.moveToNext()) {
            JSONObject row = new JSONObject();
            // Every column is read as text. org.json's put with a null value removes the key, so
            // NULL columns are left out of the row object.
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                try {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            rows.put(row);
        }
        // The cursor is closed here, so the caller must not use it afterwards.
        cursor.close();
        return rows;
    }

    /** True when READ_CONTACTS is granted; otherwise asks for it and returns false. */
    public static boolean checkAndRequestPermissionForContacts(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous. The answer reaches the activity's
        // onRequestPermissionsResult with request code 1, so this call returns false even if the
        // user then grants the permission.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_ID_CONTACTS_PERMISSION);
        return false;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
