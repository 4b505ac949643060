/*
 * Shows the members of one group or event, fetched page by page from the server, and lets the user
 * search them, remove one, or open the contact picker to invite more; when started in invite mode
 * it instead saves the chosen numbers for MyService or posts them directly. In list mode onCreate
 * calls groupviewcall, whose response records the group owner in group_user_id and only then calls
 * eventInvitedList, so the owner id is known before any row is bound. Each page is appended to the
 * shared objectclassArrayList and a fresh ContactListAdapter is built over that same list, while
 * the scroll listener, contactPage and contactPagination together request the next page. Search
 * replaces the list and clears contactPagination, so scrolling stops adding pages to search
 * results. Group id, title and room id arrive through static CommonUtils fields rather than
 * extras.
 */
package howdy.app.com.howdy.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import howdy.app.com.howdy.services.MyService;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.session.Objectclass;
import howdy.app.com.howdy.store.DatabaseHelper;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactFromGroupContacts extends Activity {

    /**
     * Mode read from the "View_id" extra: "0" loads the member list, "1" handles invitations
     * passed in extras, and any other value only wires the click listeners.
     */
    String View_id;
    EditText edt_search_contact;
    TextView txt_event_title, txt_inside_search, txt_inside_no_record;
    ListView listview_contacts;
    int i;

    ArrayList<String> array_room_id;
    /**
     * Rows behind the list view; pages are appended, search replaces the contents, and the same
     * instance is handed to every ContactListAdapter, so the adapter and the item-click dialog
     * index one list.
     */
    List<Objectclass> objectclassArrayList = new ArrayList<>();
    Objectclass objectclass;
    /**
     * Page number kept as text and sent with the group-view and invited-list requests; "1" is the
     * first page and the scroll listener raises it by one per request.
     */
    String contactPage = "1";
    /**
     * contactPagination works as a one-shot flag: eventInvitedList sets it to "fulFilled" when a
     * page holds members, and the scroll listener or a search result clears it. group_user_id
     * holds the owner id from the group-view response and is compared with the logged-in user to
     * show the add and remove buttons.
     */
    String group_id, title, group_user_id = "", matrix_room_id, contactPagination = null;
    /**
     * Scroll position saved just before the next page is requested; it is restored after the new
     * adapter is set, because setAdapter returns the list to the top.
     */
    Parcelable state = null;
    ContactListAdapter contactListAdapter;
    ImageView img_inside_chat, img_inside_chat_mail, img_inside_title;
    RelativeLayout rly_default_content;
    RelativeLayout rly_back_arrow, btn_rly_contact_plus, rly_btn_add_contacts;
    RelativeLayout rlyout_bottom_contacts, rlyout_bottom_chat;
    LinearLayout relativeLayout_bottom, relativeLayout_contact;
    DatabaseHelper databaseHelper;
    /**
     * contactsCount is a running total of the members received over all pages, e.g. pages of 20
     * and 5 give 25.
     */
    int contactsCount = 0, iCount = 0;
    String ContactPage = "1";
    String restrictGroupContactPagination = null;
    /**
     * The single permission asked for before the contact picker opens; permsRequestCode is the
     * value matched by case 200 in onRequestPermissionsResult.
     */
    String[] perms = new String[]{Manifest.permission.READ_CONTACTS};
    int permsRequestCode = 200;

    @SuppressLint("LongLogTag")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_from_groupcontact);

        array_room_id = new ArrayList<>();
        // The "View_id" extra must be present, since trim is called on it straight away.
        View_id = getIntent().getStringExtra("View_id").trim();
        // These three values come from static fields that the previous screen fills in, not from
        // this intent.
        group_id = CommonUtils.groupOrEventId;
        title = CommonUtils.GROUP_TITLE;
        matrix_room_id = CommonUtils.MATRIX_ROOM_ID;
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        btn_rly_contact_plus = (RelativeLayout) findViewById(R.id.btn_rly_contact_plus);
        rly_default_content = (RelativeLayout) findViewById(R.id.rly_default_content);
        relativeLayout_bottom = (LinearLayout) findViewById(R.id.relativeLayout_bottom);
        txt_inside_search = (TextView) findViewById(R.id.txt_inside_search);
        rly_btn_add_contacts = (RelativeLayout) findViewById(R.id.rly_btn_add_contacts);
        txt_inside_no_record = (TextView) findViewById(R.id.txt_inside_no_record);
        relativeLayout_contact = (LinearLayout) findViewById(R.id.relativeLayout_contact);
        edt_search_contact = (EditText) findViewById(R.id.edt_search_contact);
        txt_event_title = (TextView) findViewById(R.id.txt_event_title);
        txt_event_title.setText(title);
        listview_contacts = (ListView) findViewById(R.id.listview_contacts);

        rlyout_bottom_chat = (RelativeLayout) findViewById(R.id.rlyout_bottom_chat);
        rlyout_bottom_contacts = (RelativeLayout) findViewById(R.id.rlyout_bottom_contacts);
        img_inside_chat_mail = (ImageView) findViewById(R.id.img_inside_chat_mail);
        img_inside_chat = (ImageView) findViewById(R.id.img_inside_chat);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);

        // A nonzero partner id means the stored partner logo is loaded into the title image.
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }

        // The helper is created before the mode branch because invite mode writes numbers to it.
        databaseHelper = new DatabaseHelper(this);
        // List mode keeps the default content visible and the list hidden until groupviewcall's
        // response swaps them.
        if (View_id.equals("0")) {
            rly_default_content.setVisibility(View.VISIBLE);
            listview_contacts.setVisibility(View.GONE);
            groupviewcall();
        } else if (View_id.equals("1")) {
            // Invite mode needs all four extras, since each one is trimmed; mobileNumbers holds
            // the chosen numbers separated by commas.
            String mobileNumbers = getIntent().getStringExtra("mobileNumber").trim();
            String is_group = getIntent().getStringExtra("is_group").trim();
            String group_count = getIntent().getStringExtra("group_count").trim();
            String group_id_in_select_group = getIntent().getStringExtra("group_id_in_select_group").trim();
            // With is_group "1" the room id and group id are saved both in the "preference" file
            // and in static fields, the numbers are stored locally, and MyService is started.
            if (is_group.equals("1")) {
                SharedPreferences settings = getSharedPreferences("preference", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("MATRIXROOMID", matrix_room_id);
                editor.putString("GROUPID", group_id);
                editor.commit();
                CommonUtils.MATRIXROOMID = matrix_room_id;
                CommonUtils.GROUPID = group_id;

                // Each comma-separated number becomes one row, e.g. "111,222,333" inserts three;
                // an empty string still splits into one empty entry.
                String sArr[] = mobileNumbers.split(",");
                Log.e("string Array Values --->", "" + sArr);
                for (int c = 0; c < sArr.length; c++) {
                    Log.e("string Array Size --->", "" + sArr.length);
                    databaseHelper.insertIntoUserContacts(sArr[c]);
                }
                // onBackPressed finishes this screen, but the statements after it still run within
                // this same onCreate call, so the service starts and the toast appears.
                onBackPressed();
                startService(new Intent(ContactFromGroupContacts.this, MyService.class));
                Toast.makeText(getApplicationContext(), "This Process Will Run in Background", Toast.LENGTH_LONG).show();
            } else if (is_group.equals("0")) {
                // With is_group "0" the numbers are posted at once through eventInvite, which
                // reloads the group afterwards.
                eventInvite(mobileNumbers, is_group, group_count, group_id_in_select_group);
            }
        }

        //BACK BUTTON CALLING..

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow and the chat tab both close this screen through the overridden
                // onBackPressed.
                onBackPressed();
            }
        });

        rlyout_bottom_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //SEARCH CONTACT...

        txt_inside_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden before the search so results are not covered.
                View view2 = ContactFromGroupContacts.this.getCurrentFocus();
                if (view2 != null) {
                    InputMethodManager imm = (InputMethodManager) ContactFromGroupContacts.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
                }
                String searchText = edt_search_contact.getText().toString().trim();
                // Empty text clears the list and fetches page 1 again, except when contactPage is
                // "2", in which case nothing happens; non-empty text resets the page and runs the
                // server search.
                if (searchText.equals("")) {
                    if (!contactPage.equals("2")) {
                        objectclassArrayList.clear();
                        contactPage = "1";
                        eventInvitedList();
                    }
                } else {
                    contactPage = "1";
                    searchContact(searchText);
                }
            }
        });

        //REDIRECT CONTACT PAGE...

        btn_rly_contact_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-null SERVICE_IS_RUNNING blocks further group invites with a dialog until
                // the background run ends.
                if (CommonUtils.SERVICE_IS_RUNNING != null) {
                    final Dialog dialog = new Dialog(ContactFromGroupContacts.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.custom_dialog_box);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                    RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                    // Only the OK button closes this dialog, because taps outside it are ignored.
                    textView_display_msg.setText("Your invitation to a Group of Contacts is running in the backgroud. You can invite more groups once that is complete.");
                    rly_button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                } else {
                    // On API 23 and above the permission is requested and the picker is opened
                    // from onRequestPermissionsResult; on older versions the picker opens
                    // directly.
                    if (canMakeSmores()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(perms, permsRequestCode);
                        }
                    } else {
                        // The picker gets group id, title and room id both as extras and through
                        // static fields, and this screen finishes so the picker takes its place.
                        Intent intent = new Intent(ContactFromGroupContacts.this, FromChatGroupContactsPick.class);
                        CommonUtils.group_id = group_id;
                        CommonUtils.title = title;
                        CommonUtils.matrix_room_id = matrix_room_id;
                        intent.putExtra("group_id", group_id);
                        intent.putExtra("title", title);
                        intent.putExtra("matrix_room_id", matrix_room_id);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });

        rly_btn_add_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same permission-then-picker path as the plus button, but without the
                // background-service check.
                if (canMakeSmores()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(perms, permsRequestCode);
                    }

                } else {
                    Intent intent = new Intent(ContactFromGroupContacts.this, FromChatGroupContactsPick.class);
                    CommonUtils.group_id = group_id;
                    CommonUtils.title = title;
                    CommonUtils.matrix_room_id = matrix_room_id;
                    intent.putExtra("group_id", group_id);
                    intent.putExtra("title", title);
                    intent.putExtra("matrix_room_id", matrix_room_id);
                    startActivity(intent);
                    finish();
                }
            }
        });

        listview_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Shows a read-only detail dialog for the tapped row, found by position in
                // objectclassArrayList, which is the list the adapter draws.
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ContactFromGroupContacts.this);
                LayoutInflater inflater = (LayoutInflater) ContactFromGroupContacts.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.dialog_contact, null);
                dialogBuilder.setView(dialogView);
                dialogBuilder.setCancelable(false);
                TextView textView_title = (TextView) dialogView.findViewById(R.id.textView2);
                final ImageView img_contact_profile = (ImageView) dialogView.findViewById(R.id.img_contact_profile);
                final ImageView img_icon_cancel = (ImageView) dialogView.findViewById(R.id.img_icon_cancel);
                TextView occupation_tv = (TextView) dialogView.findViewById(R.id.textView3);
                TextView organization_tv = (TextView) dialogView.findViewById(R.id.organisation_tv);
                final AlertDialog dialog = dialogBuilder.create();
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The literal text "null", which org.json getString returns for a JSON null, is
                // shown as "No name".
                if (!objectclassArrayList.get(i).getFirst_name().equals("null") && !objectclassArrayList.get(i).getFirst_name().equals(null)) {
                    textView_title.setText(objectclassArrayList.get(i).getFirst_name());
                } else {
                    textView_title.setText("No name");
                }
                organization_tv.setText(objectclassArrayList.get(i).getOrganization());
                occupation_tv.setText(objectclassArrayList.get(i).getOccupation());

                // A null image URL leaves the dialog image as inflated, and an empty one loads the
                // bundled placeholder.
                if (objectclassArrayList.get(i).getImage_url() != null) {
                    if (!objectclassArrayList.get(i).getImage_url().equals("")) {
                        Picasso.with(getApplicationContext()).load(objectclassArrayList.get(i).getImage_url()).into(img_contact_profile);
                    } else {
                        Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(img_contact_profile);
                    }
                }

                // The dialog is not cancelable by back press, so this icon is the way to close it.
                img_icon_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                dialog.show();
            }
        });

        listview_contacts.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // When every row fits on screen, no further page is requested.
                if (visibleItemCount == totalItemCount) {
                    System.out.println("too little items to use a ScrollView!");
                } else {
                    // Reaching the bottom loads more, e.g. first visible 12, visible 8, total 20
                    // gives 12 + 8 = 20; with contactPagination set, page "1" becomes "2" and
                    // eventInvitedList runs.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        //Let's download some more items
                        if (contactPagination != null) {
                            state = listview_contacts.onSaveInstanceState();
                            // Clearing the flag before the request stops further onScroll calls
                            // during the same fling from requesting pages again until a response
                            // with members sets it.
                            contactPagination = null;
                            int val = Integer.parseInt(contactPage) + 1;
                            contactPage = "" + val;
                            eventInvitedList();
                        }
                    }
                }
            }
        });
    }

    private void groupviewcall() {
        // Fetches the group details for group_id and the current page behind a non-cancelable
        // progress dialog; every outcome dismisses it, guarded by isFinishing so a closing
        // activity is not touched.
        String groupViewUrl = HowdyUtils.groupViewUrl(LoginSessionManagement.getAccessToken(getApplicationContext()), group_id, contactPage);
        Log.e("groupviewUrl", groupViewUrl);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest groupviewRequest = new StringRequest(Request.Method.GET, groupViewUrl,
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String s) {
                        // A null body or one starting with "<HTML>" is not parsed; only the dialog
                        // is dismissed.
                        if (s != null && !s.startsWith("<HTML>")) {
                            Log.e("group_viewlist_urlOnResponse", s);
                            if (!ContactFromGroupContacts.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // getString throws JSONException when "Error" or "message" is
                                // missing, and the catch below still dismisses the dialog.
                                String error = jsonObject.getString("Error");
                                String message = jsonObject.getString("message");
                                if (error.equals("false")) {
                                    txt_inside_no_record.setVisibility(View.GONE);
                                    rly_default_content.setVisibility(View.GONE);
                                    listview_contacts.setVisibility(View.VISIBLE);
                                    // Without a "data" object nothing more happens, so the member
                                    // list is not requested.
                                    if (jsonObject.has("data")) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        group_user_id = jsonObject1.getString("user_id");
                                        String guest_invite = jsonObject1.getString("guest_invite");
                                        // The plus button shows when guests may invite, or
                                        // otherwise only when the logged-in user owns the group.
                                        if (guest_invite.equals("true")) {
                                            btn_rly_contact_plus.setVisibility(View.VISIBLE);
                                        } else {
                                            if (LoginSessionManagement.getUserId(ContactFromGroupContacts.this).equals(group_user_id)) {
                                                btn_rly_contact_plus.setVisibility(View.VISIBLE);
                                            } else {
                                                btn_rly_contact_plus.setVisibility(View.GONE);
                                            }
                                        }
                                        // The member list is requested only after group_user_id is
                                        // set, because the adapter reads it to decide which rows
                                        // get a remove button.
                                        eventInvitedList();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!ContactFromGroupContacts.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!ContactFromGroupContacts.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    if (!ContactFromGroupContacts.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // Each call uses the shared request queue and then drops any cache entry stored under this
        // URL.
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(groupviewRequest);
        requestQueue.getCache().remove(groupViewUrl);
    }

    @SuppressLint("LongLogTag")
    private void eventInvitedList() {
        // Fetches one page of invited members for group_id and contactPage behind a progress
        // dialog, appends them to the list and rebuilds the adapter.
        String getcontactlist = HowdyUtils.Event_Group_Invited_list(LoginSessionManagement.getAccessToken(getApplicationContext()), group_id, contactPage);
        Log.e("groupContactsPaginationUrl", getcontactlist);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest getcontactlistRequest = new StringRequest(Request.Method.GET, getcontactlist,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Same guard as in groupviewcall: null or HTML bodies only dismiss the
                        // dialog.
                        if (s != null && !s.startsWith("<HTML>")) {
                            Log.e("groupContactsPaginationUrlOnResponse", s);
                            if (!ContactFromGroupContacts.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String error = jsonObject.getString("Error");
                                String message = jsonObject.getString("message");
                                if (error.equals("false")) {
                                    txt_inside_no_record.setVisibility(View.GONE);
                                    rly_default_content.setVisibility(View.GONE);
                                    listview_contacts.setVisibility(View.VISIBLE);
                                    if (jsonObject.has("data")) {
                                        JSONArray member_list = jsonObject.getJSONArray("data");
                                        // An empty page leaves contactPagination null, so
                                        // scrolling stops asking for more pages.
                                        if (member_list.length() > 0) {
                                            contactPagination = "fulFilled";
                                            contactsCount = contactsCount + member_list.length();
                                            // Each member needs id, is_admin, username, image_url
                                            // and a user_profile with first_name, organization,
                                            // occupation, mobile and user_id; a missing key throws
                                            // JSONException, which keeps the rows already added
                                            // but skips rebuilding the adapter.
                                            for (int i = 0; i < member_list.length(); i++) {
                                                objectclass = new Objectclass();
                                                String id = member_list.getJSONObject(i).getString("id");
                                                String is_admin = member_list.getJSONObject(i).getString("is_admin");
                                                String to_user = member_list.getJSONObject(i).getString("username");
                                                String image_url = member_list.getJSONObject(i).getString("image_url");
                                                String first_name = member_list.getJSONObject(i).getJSONObject("user_profile").getString("first_name");
                                                String organization = member_list.getJSONObject(i).getJSONObject("user_profile").getString("organization");
                                                String occupation = member_list.getJSONObject(i).getJSONObject("user_profile").getString("occupation");
                                                String mobile = member_list.getJSONObject(i).getJSONObject("user_profile").getString("mobile");
                                                String user_id = member_list.getJSONObject(i).getJSONObject("user_profile").getString("user_id");

                                                objectclass.setTo_user(to_user);
                                                objectclass.setUser_id(user_id);
                                                objectclass.setIs_admin(is_admin);
                                                objectclass.setId(id);
                                                objectclass.setFirst_name(first_name);
                                                objectclass.setMobile(mobile);
                                                objectclass.setImage_url(image_url);
                                                objectclass.setOrganization(organization);
                                                objectclass.setOccupation(occupation);
                                                objectclassArrayList.add(objectclass);
                                            }

                                            // A new adapter is built for every page over the same
                                            // list; its filter snapshot is taken now, so it covers
                                            // every page loaded so far.
                                            contactListAdapter = new ContactListAdapter(getApplicationContext(), objectclassArrayList);
                                            listview_contacts.setAdapter(contactListAdapter);
                                            // Page 1 stays at the top; later pages restore the
                                            // position saved before the request.
                                            if (!contactPage.equals("1")) {
                                                if (state != null) {
                                                    listview_contacts.onRestoreInstanceState(state);
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // An error on page 1 shows the server message and the default
                                    // content, while an error on a later page keeps the rows
                                    // already shown.
                                    if (contactPage.equals("1")) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        rly_default_content.setVisibility(View.VISIBLE);
                                        listview_contacts.setVisibility(View.GONE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!ContactFromGroupContacts.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!ContactFromGroupContacts.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    if (!ContactFromGroupContacts.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(getcontactlistRequest);
        requestQueue.getCache().remove(getcontactlist);
    }

    //REMOVE CONTACT FROM GROUP..

    public void event_invite_delete(String group_id, String mobile_number) {
        // Asks the server to remove one invite; the first argument is the row's id from the
        // adapter, not the group id field, and the second is its mobile number.
        String group_delete = HowdyUtils.Group_Invite_contact_Remove(LoginSessionManagement.getAccessToken(getApplicationContext()), group_id, mobile_number);
        Log.e("event_invite_delete_url", group_delete);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest group_deleteRequest = new StringRequest(Request.Method.GET, group_delete,
                new Response.Listener<String>() {
                    @SuppressLint("LongLogTag")
                    @Override
                    public void onResponse(String s) {
                        if (s != null && !s.startsWith("<HTML>")) {
                            Log.e("event_invite_delete_urlOnResponse", s);
                            if (!ContactFromGroupContacts.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                String error = jsonObject.getString("Error");
                                String message = jsonObject.getString("message");
                                // A successful removal with data shows the message and closes the
                                // screen instead of refreshing the list in place.
                                if (error.equals("false")) {
                                    if (jsonObject.has("data")) {
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                        onBackPressed();
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                    // On an error response the list or the default content is
                                    // shown, depending on whether any rows are loaded.
                                    if (objectclassArrayList.size() == 0) {
                                        rly_default_content.setVisibility(View.VISIBLE);
                                        listview_contacts.setVisibility(View.GONE);
                                    } else {
                                        rly_default_content.setVisibility(View.GONE);
                                        listview_contacts.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!ContactFromGroupContacts.this.isFinishing()) {
                                    dialog.dismiss();
                                }
                            }
                        } else {
                            if (!ContactFromGroupContacts.this.isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    if (!ContactFromGroupContacts.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        });
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(group_deleteRequest);
        requestQueue.getCache().remove(group_delete);
    }

    //ADD CONTACT TO GROUP
    //IS_GROUP VALUE---> 1 BECAUSE ITS A GROUP...

    private void eventInvite(String contactNumbers_String, String is_group, String group_count, String group_id_in_select_group) {
        // Posts the invited numbers for this group and room; the progress text names the count
        // only when is_group is "1".
        final ProgressDialog dialog = new ProgressDialog(this);
        if (is_group.equals("1")) {
            dialog.setMessage("Sending Invites to " + group_count + " people. Please wait.");
        } else if (is_group.equals("0")) {
            dialog.setMessage("Loading...");
        }
        dialog.setCancelable(false);
        dialog.show();
        String group_invite_url = HowdyUtils.Group_Event_Invite_call(LoginSessionManagement.getAccessToken(getApplicationContext()));
        StringRequest config = new StringRequest(Request.Method.POST, group_invite_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Non-JSON bodies are not screened here, so they end in the JSONException
                        // catch, which only prints the trace.
                        if (s != null) {
                            if (!ContactFromGroupContacts.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // Both "false" and "true" reload the group through groupviewcall
                                // and show the server message, so the screen reflects the outcome
                                // either way.
                                if (jsonObject.getString("Error").equals("false")) {
                                    groupviewcall();
                                    CommonUtils.toastShort(ContactFromGroupContacts.this, jsonObject.getString("message"));

                                } else if (jsonObject.getString("Error").equals("true")) {
                                    groupviewcall();
                                    CommonUtils.toastShort(ContactFromGroupContacts.this, jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (!ContactFromGroupContacts.this.isFinishing()) {
                                dialog.dismiss();
                            }
                            // A null body dismisses the dialog and tells the user to try later.
                            CommonUtils.toastShort(ContactFromGroupContacts.this, "Couldn't reach please try again later");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    if (!ContactFromGroupContacts.this.isFinishing()) {
                        dialog.dismiss();
                    }
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("is_group", "1");
                params.put("username", contactNumbers_String.replace(" ", "").replace("(", "").replace(")", "").replace("-", ""));
                params.put("matrix_room_id", matrix_room_id);
                params.put("group_contact_id", group_id);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(config);
        requestQueue.getCache().remove(group_invite_url);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Draws member rows from the list it is given and keeps a private snapshot for filter to
     * rebuild from.
     */
    public class ContactListAdapter extends BaseAdapter {
        LayoutInflater inflater;

        /**
         * Same instance as the activity's list, so changes on either side show up after the next
         * notify or adapter swap.
         */
        private List<Objectclass> objectclassArrayList = null;
        /**
         * Copy taken at construction; filter always rebuilds from it, so rows loaded later are
         * missing until a new adapter is built.
         */
        private ArrayList<Objectclass> objectclass = null;


        public ContactListAdapter(Context context, List<Objectclass> worldpopulationlist) {
            this.objectclassArrayList = worldpopulationlist;
            inflater = LayoutInflater.from(ContactFromGroupContacts.this);
            this.objectclass = new ArrayList<>();
            this.objectclass.addAll(worldpopulationlist);
        }

        @Override
        public int getCount() {
            return objectclassArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position, not the row object; code that needs the row indexes the list
            // directly.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ListViewHolder listViewHolder;
            // A recycled view reuses its holder, so only the first inflation pays for the
            // findViewById lookups.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.contact_list_item, null);
                listViewHolder = new ListViewHolder();
                listViewHolder.img_contact_profile = (ImageView) convertView.findViewById(R.id.img_contact_profile);
                listViewHolder.contact_name = (TextView) convertView.findViewById(R.id.contact_name);
                listViewHolder.contact_number = (TextView) convertView.findViewById(R.id.contact_number);
                listViewHolder.rly_remove = (RelativeLayout) convertView.findViewById(R.id.rly_remove);
                listViewHolder.rly_admin = (RelativeLayout) convertView.findViewById(R.id.rly_admin);
                convertView.setTag(listViewHolder);
            } else {
                listViewHolder = (ListViewHolder) convertView.getTag();
            }

            // is_admin "1" shows the admin badge; "0" shows remove only when the row is the
            // logged-in user or the user owns the group; any other value leaves both views as the
            // recycled row had them.
            if (objectclassArrayList.get(position).getIs_admin().trim().equals("1")) {
                listViewHolder.rly_admin.setVisibility(View.VISIBLE);
                listViewHolder.rly_remove.setVisibility(View.GONE);
            } else if (objectclassArrayList.get(position).getIs_admin().trim().equals("0")) {
                if (LoginSessionManagement.getUserName(ContactFromGroupContacts.this).equals(objectclassArrayList.get(position).getTo_user().trim()) || LoginSessionManagement.getUserId(ContactFromGroupContacts.this).equals(group_user_id)) {
                    listViewHolder.rly_admin.setVisibility(View.GONE);
                    listViewHolder.rly_remove.setVisibility(View.VISIBLE);
                } else {
                    listViewHolder.rly_admin.setVisibility(View.GONE);
                    listViewHolder.rly_remove.setVisibility(View.GONE);
                }
            }

            // The text "null" from the server shows as "No Name".
            if (objectclassArrayList.get(position).getFirst_name().trim().equals("null")) {
                listViewHolder.contact_name.setText("No Name");
            } else {
                listViewHolder.contact_name.setText(objectclassArrayList.get(position).getFirst_name().trim());
            }

            //CONTACT NUMBER SET TEXT...

            String mobileNumber = objectclassArrayList.get(position).getMobile().trim();
            // Only the last five digits stay visible, e.g. "0123456789" has length 10,
            // substring(5, 10) gives "56789" and the row shows "********56789"; Math.max keeps
            // shorter numbers whole, so "123" shows "********123".
            int mBNumberLength = mobileNumber.length();
            String mobileData = mobileNumber.substring(Math.max(0, mBNumberLength - 5), mBNumberLength);
            listViewHolder.contact_number.setText("********" + mobileData);

            //PROFILE IMAGE SET...

            if (objectclassArrayList.get(position).getImage_url() != null) {
                if (!objectclassArrayList.get(position).getImage_url().equals("")) {
                    Picasso.with(getApplicationContext()).load(objectclassArrayList.get(position).getImage_url()).into(listViewHolder.img_contact_profile);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(listViewHolder.img_contact_profile);
                }
            }

            // The listener is set on every bind so a recycled row acts on its current position,
            // not the one it was first made for.
            listViewHolder.rly_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Dialog dialog = new Dialog(ContactFromGroupContacts.this);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.cancel_event_dialog);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);

                    ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
                    TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);
                    RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                    RelativeLayout rly_button_no = (RelativeLayout) dialog.findViewById(R.id.rly_button_no);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    textView_display_msg.setText("Are you sure want to remove?");
                    // Confirming passes this row's id and mobile number to event_invite_delete;
                    // the local group_id hides the activity field inside this block.
                    rly_button_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                            final String group_id = objectclassArrayList.get(position).getId().trim();
                            String mobile_number = objectclassArrayList.get(position).getMobile().trim();
                            event_invite_delete(group_id, mobile_number);
                        }
                    });
                    rly_button_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    dialog.show();
                }
            });

            return convertView;
        }

        private class ListViewHolder {
            ImageView img_contact_profile;
            TextView contact_name, contact_number;
            RelativeLayout rly_remove;
            RelativeLayout rly_admin;
        }

        //SEARCH WITH ALPHABETS...

        public void filter(String charText) {
            // Lowercases the query with the default locale, then refills the shared list from the
            // snapshot: every row when the query is empty, otherwise rows whose lowercased name
            // contains it or whose mobile contains it as typed.
            charText = charText.toLowerCase(Locale.getDefault());
            objectclassArrayList.clear();
            if (charText.length() == 0) {
                objectclassArrayList.addAll(objectclass);
            } else {
                for (Objectclass wp : objectclass) {
                    if (wp.getFirst_name().toLowerCase(Locale.getDefault()).contains(charText) || wp.getMobile().contains(charText)) {
                        objectclassArrayList.add(wp);
                    }
                }
            }
            // An empty result shows a toast but still notifies, so the list is drawn empty.
            if (objectclassArrayList.size() == 0) {
                Toast.makeText(getApplicationContext(), "No Record found!", Toast.LENGTH_SHORT).show();
            }
            notifyDataSetChanged();
        }
    }

    private void searchContact(final String searchText) {
        // Posts the query as "q" to the group search URL and replaces the list with the matches.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Searching...");
        dialog.setCancelable(false);
        dialog.show();
        String searchContactURL = HowdyUtils.groupContactSearchURL(LoginSessionManagement.getAccessToken(getApplicationContext()), group_id);
        Log.e("searchContactURL", searchContactURL);
        StringRequest config = new StringRequest(Request.Method.POST, searchContactURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (s != null) {
                            Log.e("response", s);
                            dialog.dismiss();
                            try {
                                JSONObject jsonObject = new JSONObject(s);
                                // "false" with data shows the list; a missing "data" key only
                                // shows the message.
                                if (jsonObject.getString("Error").equals("false")) {
                                    txt_inside_no_record.setVisibility(View.GONE);
                                    listview_contacts.setVisibility(View.VISIBLE);
                                    if (jsonObject.has("data")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // Matches replace all rows; an empty array leaves the
                                        // previous rows in place.
                                        if (jsonArray.length() > 0) {
                                            objectclassArrayList.clear();
                                            // Clearing the flag keeps the scroll listener from
                                            // appending full-list pages to the search results.
                                            contactPagination = null;
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                objectclass = new Objectclass();
                                                // Search rows carry only id, is_admin, username,
                                                // image_url, first_name and mobile; organization and
                                                // occupation stay unset on them.
                                                String id = jsonArray.getJSONObject(i).getString("id");
                                                String is_admin = jsonArray.getJSONObject(i).getString("is_admin");
                                                String to_user = jsonArray.getJSONObject(i).getString("username");
                                                String image_url = jsonArray.getJSONObject(i).getString("image_url");
                                                String first_name = jsonArray.getJSONObject(i).getJSONObject("user_profile").getString("first_name");
                                                String mobile = jsonArray.getJSONObject(i).getJSONObject("user_profile").getString("mobile");
                                                objectclass.setTo_user(to_user);
                                                objectclass.setIs_admin(is_admin);
                                                objectclass.setId(id);
                                                objectclass.setFirst_name(first_name);
                                                objectclass.setMobile(mobile);
                                                objectclass.setImage_url(image_url);
                                                objectclassArrayList.add(objectclass);
                                            }
                                            contactListAdapter = new ContactListAdapter(getApplicationContext(), objectclassArrayList);
                                            listview_contacts.setAdapter(contactListAdapter);
                                        }
                                    } else {
                                        CommonUtils.toastShort(ContactFromGroupContacts.this, jsonObject.getString("message"));
                                    }
                                } else if (jsonObject.getString("Error").equals("true")) {
                                    listview_contacts.setVisibility(View.GONE);
                                    txt_inside_no_record.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dialog.dismiss();
                            CommonUtils.toastShort(ContactFromGroupContacts.this, "Couldn't reach please try again later");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (volleyError != null) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<>();
                params.put("q", searchText);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        RequestQueue requestQueue = CommonUtils.requestQueue(getApplicationContext());
        requestQueue.add(config);
        // Gives the search a 10-second timeout with the default retry count and backoff
        // multiplier.
        config.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.getCache().remove(searchContactURL);
    }

    //PERMISSION FOR CONTACTS...

    private boolean canMakeSmores() {
        // True from API 23, where READ_CONTACTS must be granted at runtime; for example API 22
        // returns false and the picker opens without asking.
        return (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        // The parameter hides the field of the same name; 200 is the code passed to
        // requestPermissions.
        switch (permsRequestCode) {
            case 200:
                // An empty result array, as when the request is interrupted, does nothing; only
                // the first result is checked, since one permission is requested.
                if (grantResults.length > 0) {
                    boolean readContacts = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    // When granted, the picker opens with the same extras and static fields as the
                    // click handlers, and this screen finishes.
                    if (readContacts) {
                        Log.e("", "");
                        Intent intent = new Intent(ContactFromGroupContacts.this, FromChatGroupContactsPick.class);
                        CommonUtils.group_id = group_id;
                        CommonUtils.title = title;
                        CommonUtils.matrix_room_id = matrix_room_id;
                        intent.putExtra("group_id", group_id);
                        intent.putExtra("title", title);
                        intent.putExtra("matrix_room_id", matrix_room_id);
                        startActivity(intent);
                        finish();
                    } else {
                        // When denied, a toast explains it and the user stays on this screen.
                        Toast.makeText(getApplicationContext(), getString(R.string.due_to_missing_permission), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

}
