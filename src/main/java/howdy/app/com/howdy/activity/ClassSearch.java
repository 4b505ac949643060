/*
 * Lets the user type a search value, fetches one matching event from a remote endpoint, and shows
 * that event's details in place of the list layout. onCreate binds the views and wires the search
 * button, which rejects blank input and otherwise calls search_admin_list_data. That method builds
 * a URL from the session access token and the trimmed text and sends a Volley GET behind a
 * progress dialog. On success it fills the detail views from the JSON "data" object; otherwise it
 * shows the server's "message" in a custom dialog. The request queue lives in a field, is created
 * lazily, and is stopped and cleared in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassSearch extends AppCompatActivity {

    TextView search_btn,search_txt_name,search_txt_address
            ,search_txt_month_and_date,search_txt_by_name,search_txt_time,searchDeleteEvent,searchBlockUser;
    EditText search_edtxt;
    RelativeLayout rly_search_event_detail;
    /**
     * Id and owner id of the last event found. They are overwritten only when a successful
     * response carries "data", so a failed search leaves the previous values (or null before any
     * success).
     */
    String searched_id,search_get_user_id;
    /**
     * Replaced with a new empty list each time a result carrying "data" arrives.
     */
    private ArrayList<HashMap<String, String>> search_event_array_list;
    /**
     * Stays null until the first search and is set back to null in onDestroy.
     */
    private RequestQueue requestQueue;
    LinearLayout search_linear_layouts;
    ImageView search_img_icon_1,search_img_icon_2
            ,search_img_icon_3,search_img_icon_4
            ,search_event_img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before the findViewById calls below, or they find nothing to
        // bind.
        setContentView(R.layout.class_search_layout);

        rly_search_event_detail=(RelativeLayout)findViewById(R.id.search_event_details);
        search_linear_layouts=(LinearLayout)findViewById(R.id.search_linear_layouts);
        search_txt_name=(TextView)findViewById(R.id.txt_name);
        search_txt_address=(TextView)findViewById(R.id.txt_address);
        search_txt_by_name=(TextView)findViewById(R.id.txt_by_name);
        search_txt_month_and_date=(TextView)findViewById(R.id.txt_month_and_date);
        search_txt_time=(TextView)findViewById(R.id.txt_time);
        search_event_img=(ImageView)findViewById(R.id.event_img);
        search_img_icon_1=(ImageView)findViewById(R.id.img_icon_1);
        search_img_icon_3=(ImageView)findViewById(R.id.img_icon_3);

        search_btn=(TextView)findViewById(R.id.search_btn);
        search_edtxt=(EditText) findViewById(R.id.search_edtxt);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the check, so input such as "   " counts as empty,
                // gets the field error, and sends no request.
                if (search_edtxt.getText().toString().trim().equals("")){
                    search_edtxt.setError("Enter Search Value");
                }else{
                    search_admin_list_data();
                }
            }
        });

    }

    private void search_admin_list_data() {
        // The same trimmed text is read again here, so the query matches what passed the blank
        // check. The resulting URL is also the cache key removed after queuing.
        String url = HowdyUtils.Search_event_list_data(LoginSessionManagement.getAccessToken(getApplicationContext()),
                search_edtxt.getText().toString().trim());

        final ProgressDialog loading = new ProgressDialog(ClassSearch.this);
        loading.setMessage("Loading...");
        // Back presses cannot dismiss the dialog. It closes only through the success and error
        // listeners, and both call dismiss.
        loading.setCancelable(false);
        loading.show();

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before any parsing, so the dialog closes even when the body is
                        // skipped or fails to parse.
                        loading.dismiss();
                        // A body beginning with the exact uppercase "<HTML>" is treated as a page
                        // rather than JSON and ignored, leaving the screen unchanged.
                        if ((response != null) && (!response.startsWith("<HTML>"))) {

                            try {
                                JSONObject jsonObj = new JSONObject(response);
                                // getString throws JSONException when a key is absent. Both
                                // "Error" and "message" must therefore be present, or the catch
                                // below takes over and nothing is shown.
                                String Current_api_error = jsonObj.getString("Error");
                                String Current_api_msg = jsonObj.getString("message");

                                if (Current_api_error.equals("false")) {
                                    // The panel swap happens on success before "data" is checked.
                                    // A success without "data" shows the panel still holding the
                                    // previous search's values.
                                    rly_search_event_detail.setVisibility(View.VISIBLE);
                                    search_linear_layouts.setVisibility(View.GONE);
                                    if (jsonObj.has("data")){
                                        HashMap<String, String> map_food = new HashMap<String, String>();
                                        search_event_array_list = new ArrayList<HashMap<String, String>>();
                                        // Every read below uses getString or getJSONObject, which
                                        // throw on a missing key. All reads happen before any view
                                        // is set, so one absent field leaves every label
                                        // unchanged, although the panel swap above has already
                                        // happened.
                                        JSONObject jsonData = jsonObj.getJSONObject("data");

                                        searched_id= jsonData.getString("id");
                                        search_get_user_id= jsonData.getString("user_id");
                                        String get_name= jsonData.getString("title");
                                        String get_desc= jsonData.getString("description");
                                        String get_address= jsonData.getString("address");
                                        String get_lat= jsonData.getString("latitude");
                                        String get_long= jsonData.getString("longitude");
                                        String get_event_type_id= jsonData.getString("event_type_id");
                                        String get_is_active= jsonData.getString("is_active");
                                        String get_chatroom_id= jsonData.getString("chatroom_id");
                                        String get_guest_invite= jsonData.getString("guest_invite");
                                        String get_is_paid= jsonData.getString("is_paid");
                                        String get_is_guest= jsonData.getString("is_guest");

                                        // "event_type", "user" and "user.user_profile" must each
                                        // be nested objects; the label shown under the title is
                                        // the profile's first_name.
                                        String get_event_typ_id= jsonData.getJSONObject("event_type").getString("id");
                                        String get_event_typ_name= jsonData.getJSONObject("event_type").getString("name");

                                        String get_by_user_id= jsonData.getJSONObject("user").getString("id");
                                        String get_by_user_name= jsonData.getJSONObject("user").getJSONObject("user_profile").getString("id");
                                        String get_by_user_who= jsonData.getJSONObject("user").getJSONObject("user_profile").getString("first_name");

                                        String get_date= jsonData.getString("event_date");
                                        String get_month= jsonData.getString("event_month");
                                        String get_time= jsonData.getString("event_time");
                                        String get_img= jsonData.getString("image_url");

                                        search_txt_name.setText(get_name);
                                        search_txt_address.setText(get_address);
                                        search_txt_by_name.setText(get_by_user_who);
                                        // The month and day are joined by one space; for example,
                                        // event_month "Mar" and event_date "14" display as "Mar
                                        // 14".
                                        search_txt_month_and_date.setText(get_month+" "+get_date);
                                        search_txt_time.setText(get_time);
                                        if (get_img!=null){
                                            // An empty image_url loads the bundled placeholder
                                            // instead, so the previous event's picture is replaced
                                            // either way. Picasso fetches the image asynchronously
                                            // into the view.
                                            if (!get_img.equals("")) {
                                                Picasso.with(getApplicationContext()).load(get_img).into(search_event_img);
                                            } else {
                                                Picasso.with(getApplicationContext()).load(R.drawable.howdy_noimg).into(search_event_img);
                                            }
                                        }
                                        if (get_event_typ_name!=null){
                                            // Matching is exact and case-sensitive. Any other name
                                            // hides the icon; it is made visible again first on
                                            // every search.
                                            search_img_icon_1.setVisibility(View.VISIBLE);
                                            if (get_event_typ_name.equals("Public")){
                                                search_img_icon_1.setBackgroundResource(R.drawable.icon_unlock);
                                            }else if (get_event_typ_name.equals("Private")){
                                                search_img_icon_1.setBackgroundResource(R.drawable.icon_lock);
                                            }else{
                                                search_img_icon_1.setVisibility(View.GONE);
                                            }
                                        }
                                        // "0" hides the paid icon and "1" shows it. Any other
                                        // value leaves the icon as the last search set it.
                                        if (get_is_paid!=null){
                                            if (get_is_paid.equals("0")){
                                                search_img_icon_3.setVisibility(View.GONE);

                                            }else if (get_is_paid.equals("1")){
                                                search_img_icon_3.setVisibility(View.VISIBLE);

                                            }
                                        }

                                    }
                                }
                                else{
                                    // Only the details panel is hidden. search_linear_layouts is
                                    // left as it is, so after an earlier success the list layout
                                    // stays hidden too.
                                    rly_search_event_detail.setVisibility(View.GONE);
                                    final Dialog alertDialog = new Dialog(ClassSearch.this);
                                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                    alertDialog.setContentView(R.layout.custom_dialog_nobtn_layout);
                                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                    // Touching outside does not close the dialog. Only the ok or
                                    // cancel button closes it, and both do the same thing.
                                    alertDialog.setCanceledOnTouchOutside(false);

                                    ImageView image_ok = (ImageView) alertDialog.findViewById(R.id.imageView_success);
                                    TextView txt_howdy = (TextView) alertDialog.findViewById(R.id.textView_howdy);
                                    TextView textView_display_msg = (TextView) alertDialog.findViewById(R.id.textView_display_msg);
                                    RelativeLayout rly_ok_btn = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_ok);
                                    RelativeLayout rly_cancel_btn = (RelativeLayout) alertDialog.findViewById(R.id.rly_button_cancel);
                                    // The server's message text is shown as received.
                                    textView_display_msg.setText(Current_api_msg);
                                    rly_ok_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.cancel();
                                        }
                                    });
                                    rly_cancel_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            alertDialog.cancel();
                                        }
                                    });
                                    alertDialog.show();
                                }

                            } catch (JSONException e) {
                                // Parse failures are only logged. The progress dialog has already
                                // closed, and the user sees no message.
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the progress dialog closes, no message is shown, and
                // the views keep their previous content.
                loading.dismiss();
            }
        });

        // One queue is built on the first search and reused by later ones.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // Volley delivers both listeners on the main thread, which is why they can update views
        // directly.
        requestQueue.add(stringRequest);
        // clear volley cache
        requestQueue.getCache().remove(url);
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stopping the queue halts its dispatch threads once the activity is gone. Clearing
            // the field means a later search would build a fresh queue.
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

}
