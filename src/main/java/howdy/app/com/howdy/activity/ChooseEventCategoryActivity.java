/*
 * Shows the server's event categories as a checkable grid and saves the ticked ones to the event
 * created by the earlier wizard steps. getEventCategory fills beanListofCategoryList_Array, which
 * the adapter reads and the checkboxes write back to. Done joins the checked ids into one
 * comma-separated string, and event_category sends it through EventEdits.save. Back skips the list
 * and returns to MainActivity.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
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
import howdy.app.com.howdy.session.BeanListofCategory;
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
 * Last step of the create-event wizard: the category grid of Edit_Event_Category for the event the
 * wizard stored in the session (create_event_id_Session). Saving posts category_id to Event_Edit_add
 * and OK opens Contact_pick to invite contacts to it (back goes home).
 */
public class ChooseEventCategoryActivity extends Activity {

    GridView gridView_category;
    /**
     * The adapter reads this list and the checkboxes write their state into it; each load replaces
     * the whole list, so earlier ticks are lost.
     */
    List<BeanListofCategory> beanListofCategoryList_Array = new ArrayList<BeanListofCategory>();
    RelativeLayout rly_back_arrow;
    Button btn_done;
    TextView textView_choose_event_category_error;
    /**
     * Ids of the checked categories joined by commas, set each time Done is tapped with at least
     * one category ticked.
     */
    String str_category_id;
    /**
     * Created on first use in getEventCategory and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_event_category);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        gridView_category = (GridView) findViewById(R.id.gridView_category);
        textView_choose_event_category_error = (TextView) findViewById(R.id.textView_choose_event_category_error);
        btn_done = (Button) findViewById(R.id.btn_done);

        getEventCategory();

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder result_category = new StringBuilder();
                for (int i = 0; i < beanListofCategoryList_Array.size(); i++) {
                    if (beanListofCategoryList_Array.get(i).isChecked()) {
                        // Each checked id is followed by a comma; for checked ids 4 and 9 the
                        // builder holds "4,9," and the next step trims it to "4,9".
                        result_category.append(beanListofCategoryList_Array.get(i).getId()).append(",");
                    }
                }
                // With nothing checked the error text shows and no request is sent.
                if (result_category.length() == 0) {
                    textView_choose_event_category_error.setVisibility(View.VISIBLE);
                    textView_choose_event_category_error.setText("Please Select Any One Category");
                } else {
                    textView_choose_event_category_error.setVisibility(View.GONE);
                    // Removing the last character drops only the trailing comma; the length check
                    // above ensures there is one.
                    str_category_id = result_category.deleteCharAt(result_category.length() - 1).toString();
                    event_category();
                }
            }
        });
    }

    private class Category_ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return beanListofCategoryList_Array.size();
        }

        @Override
        public Object getItem(int position) {
            return beanListofCategoryList_Array.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View rowview = convertView;
            if (rowview == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Rows are reused through convertView, so every view below is reset from the bean
                // for this position.
                rowview = mInflater.inflate(R.layout.choose_category_gridview_item, null);
            }
            TextView category_name = (TextView) rowview.findViewById(R.id.category_name);
            ImageView category_imageView = (ImageView) rowview.findViewById(R.id.category_imageView);
            CheckBox checkBox = (CheckBox) rowview.findViewById(R.id.checkBox);
            BeanListofCategory beanListofCategory = beanListofCategoryList_Array.get(position);
            category_name.setText(beanListofCategory.getName());
            // Categories without an image URL show the launcher icon instead.
            if (beanListofCategory.getImage_url() != null && !beanListofCategory.getImage_url().equals("")) {
                Picasso.with(getApplicationContext()).load(beanListofCategory.getImage_url()).into(category_imageView);
            } else {
                Picasso.with(getApplicationContext()).load(R.drawable.ic_launcher).into(category_imageView);
            }
            // The old listener is removed before setChecked, or a reused row would write its new
            // state into the bean of the position it showed before.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(beanListofCategory.isChecked());
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is captured at bind time, so this listener updates only the
                    // bean this row is showing.
                    beanListofCategoryList_Array.get(position).setChecked(isChecked);
                }
            });
            return rowview;
        }
    }

    private void getEventCategory() {
        String strurl = HowdyUtils.Event_Category(LoginSessionManagement.getAccessToken(getApplicationContext()));
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest strReq = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject object = new JSONObject(response);
                    // The list is used only when "Error" is the string "false" and data is
                    // present; otherwise the server's message is shown.
                    if (object.getString("Error").equals("false") && object.has("data")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        beanListofCategoryList_Array = new ArrayList<BeanListofCategory>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject explrObj = jsonArray.getJSONObject(i);
                            BeanListofCategory beanListofCategory_Obj = new BeanListofCategory();
                            beanListofCategory_Obj.setId(explrObj.getString("id"));
                            beanListofCategory_Obj.setName(explrObj.getString("name"));
                            // getString throws when image_url is missing, which aborts the loop
                            // and leaves no adapter set.
                            beanListofCategory_Obj.setImage_url(explrObj.getString("image_url"));
                            beanListofCategoryList_Array.add(beanListofCategory_Obj);
                        }
                        gridView_category.setAdapter(new Category_ListAdapter());
                    } else {
                        CommonUtils.toastShort(ChooseEventCategoryActivity.this, object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog, leaving the grid empty, so Done shows
                // the choose-a-category error.
                if (!isFinishing()) {
                    dialog.dismiss();
                }
            }
        });
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this.getApplicationContext());
        }
        RequestQueue volleyQueue = requestQueue;
        volleyQueue.add(strReq);
        // Drops any cached response stored under this URL.
        volleyQueue.getCache().remove(strurl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
        }
    }

    private void event_category() {
        Map<String, String> params = new HashMap<String, String>();
        // Sends the comma-joined ids, such as "4,9", as one value.
        params.put("category_id", str_category_id);
        // The event id comes from the session, so this step edits the event the wizard created.
        EventEdits.save(this, LoginSessionManagement.getEvent_id(getApplicationContext()), params, "Event created successfully",
                new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(ChooseEventCategoryActivity.this, Contact_pick.class));
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The event already exists; leaving the last step goes home like a finished wizard.
        Intent intent = new Intent(ChooseEventCategoryActivity.this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP closes any screens above an existing MainActivity in this task,
        // so the earlier wizard steps in between are closed too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
