/*
 * Lets the user change which categories an event belongs to, using a checkbox grid. onCreate
 * splits the event's current category IDs from CommonUtils.category_id and starts
 * getEventCategory, a GET that fills beanListofCategoryList_Array and attaches the grid adapter.
 * While binding rows, the adapter pre-checks the categories already assigned and writes every
 * checkbox change back into the matching bean. That list is the shared state read by the adapter,
 * the load callback and the save step. Saving joins the checked IDs into a comma-separated string
 * and POSTs it for CommonUtils.event_id. After a success dialog, it returns to
 * SingleEvent_EditActivity. Both requests share one lazily created Volley queue, which is stopped
 * in onDestroy.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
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

public class Edit_Event_Category extends Activity {

    GridView gridView_category;
    BeanListofCategory beanListofCategory_Obj;
    /**
     * Backing list for the grid, rebuilt at the start of each category load; each bean's checked
     * flag is the selection that gets saved.
     */
    List<BeanListofCategory> beanListofCategoryList_Array = new ArrayList<BeanListofCategory>();
    Category_ListAdapter category_listadapter;
    String category_id;
    /**
     * Comma-separated IDs of the checked categories; saveCheckedCategories sets it before starting
     * the POST, and getParams reads it.
     */
    StringBuilder str_category_id;
    RelativeLayout rly_back_arrow;
    RelativeLayout rlyout_bottom_event_type, rlyout_bottom_category, rlyout_bottom_agenda;
    ImageView img_btn_save;
    /**
     * Category IDs already on the event; an entry is blanked once its row has been pre-checked, so
     * each ID forces a check only once.
     */
    String[] str_arry_category_id;
    TextView textView_choose_event_category_error;
    ImageView img_inside_title;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_event_category);
        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        img_btn_save = (ImageView) findViewById(R.id.img_btn_save);
        rlyout_bottom_event_type = (RelativeLayout) findViewById(R.id.rlyout_bottom_event_type);
        rlyout_bottom_category = (RelativeLayout) findViewById(R.id.rlyout_bottom_category);
        rlyout_bottom_agenda = (RelativeLayout) findViewById(R.id.rlyout_bottom_agenda);
        gridView_category = (GridView) findViewById(R.id.gridView_category);
        textView_choose_event_category_error = (TextView) findViewById(R.id.textView_choose_event_category_error);
        img_inside_title = (ImageView) findViewById(R.id.img_inside_title);
        if (CommonUtils.partner_id != 0) {
            Picasso.with(getApplicationContext()).load(LoginSessionManagement.getLogoUrl(getApplicationContext())).into(img_inside_title);
            img_inside_title.setVisibility(View.VISIBLE);
            Log.e("logo_url", "");
        } else {
            img_inside_title.setVisibility(View.VISIBLE);
        }


        // CommonUtils.category_id must be non-null here, because split is called on it right away.
        category_id = CommonUtils.category_id;
        // Example: "3,7" becomes ["3", "7"]; an empty string becomes a single empty entry, which
        // matches no category.
        str_arry_category_id = category_id.split(",");


        // The load is asynchronous; the grid stays empty until the response arrives and an adapter
        // is attached.
        getEventCategory();
        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rlyout_bottom_event_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        img_btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCheckedCategories();
            }
        });
        rlyout_bottom_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        rlyout_bottom_agenda.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

    }


    /**
     * Collects the IDs of checked beans and either shows a validation error or starts the update
     * request with them.
     */
    private void saveCheckedCategories() {
        // Show only checked items
        if (beanListofCategoryList_Array != null && beanListofCategoryList_Array.size() > 0) {
            StringBuilder result_category = new StringBuilder();
            int count = 0;
            for (int i = 0; i < beanListofCategoryList_Array.size(); i++) {
                if (beanListofCategoryList_Array.get(i).isChecked()) {
                    count++;
                    // Each ID is followed by a comma, so the joined text always ends with one
                    // extra comma.
                    result_category.append(beanListofCategoryList_Array.get(i).getId() + ",");

                }
            }
            // With no box checked, nothing is sent and the inline error text asks for at least one
            // category.
            if (count == 0) {
                Toast.makeText(this, "No Event Selected", Toast.LENGTH_SHORT).show();
                textView_choose_event_category_error.setVisibility(View.VISIBLE);
                textView_choose_event_category_error.setText("Please Select Any One Category");
            } else {
                textView_choose_event_category_error.setVisibility(View.GONE);
                // Count is above zero here, so the builder is non-empty; checked IDs 2 and 5 give
                // "2,5,", which trims to "2,5".
                str_category_id = result_category.deleteCharAt(result_category.length() - 1);

                event_category();

            }
        } else {
            // Reached when the list is empty, for example before the load has produced any
            // categories.
            Toast.makeText(this, "List is Empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Grid adapter over beanListofCategoryList_Array; item IDs are simply positions, and the
     * holder field is reassigned on every getView call.
     */
    private class Category_ListAdapter extends BaseAdapter {

        ListViewHolder holder;
        boolean isclick = false;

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
            // Without a recycled view, a cell is inflated and its child views are cached in a
            // holder stored as the view's tag.
            if (rowview == null) {
                LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowview = mInflater.inflate(R.layout.choose_category_gridview_item, null);
                holder = new ListViewHolder();
                holder.category_rlyout_bg = (RelativeLayout) rowview.findViewById(R.id.category_rlyout_bg);
                holder.category_name = (TextView) rowview.findViewById(R.id.category_name);
                holder.category_imageView = (ImageView) rowview.findViewById(R.id.category_imageView);
                holder.checkBox = (CheckBox) rowview.findViewById(R.id.checkBox);
                rowview.setTag(holder);
            } else {
                holder = (ListViewHolder) rowview.getTag();
            }
            BeanListofCategory beanListofCategory = beanListofCategoryList_Array.get(position);
            holder.category_name.setText(beanListofCategory.getName());
            // An empty image URL loads the launcher icon instead; a null URL starts no load at
            // all.
            if (beanListofCategory.getImage_url() != null) {
                if (!beanListofCategory.getImage_url().equals("")) {
                    Picasso.with(getApplicationContext()).load(beanListofCategory.getImage_url()).into(holder.category_imageView);
                } else {
                    Picasso.with(getApplicationContext()).load(R.drawable.ic_launcher).into(holder.category_imageView);
                }
            }
            // A fresh listener is bound on each call, capturing this row's position. Because it is
            // set before the setChecked calls below, those calls write to this row's bean, not to
            // the row the recycled view showed before.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    beanListofCategoryList_Array.get(position).setChecked(
                            buttonView.isChecked());
                }
            });
            holder.checkBox.setTag(beanListofCategory);
            // This also fires the new listener, which stores the same value back into the bean.
            holder.checkBox.setChecked(beanListofCategoryList_Array.get(position).isChecked());

            // Pre-check categories already assigned to the event
            if (!str_arry_category_id.equals("")) {
                for (int i = 0; i < str_arry_category_id.length; i++) {
                    // Category IDs must be integer strings, since parseInt throws otherwise; the
                    // parse and re-format also make "07" compare equal to "7".
                    int category_id = Integer.parseInt(beanListofCategoryList_Array.get(position).getId());
                    String str_category_id = (String.valueOf(category_id));

                    if (str_arry_category_id[i].equals(str_category_id)) {

                        // Checking the box fires the listener, which marks the bean as checked;
                        // this is how pre-assigned categories end up in the saved selection.
                        holder.checkBox.setChecked(true);
                        // Example: the array ["3","7"] and the row with ID 7 become ["3",""]. When
                        // that row is shown again, it keeps whatever state the user last gave it.
                        str_arry_category_id[i] = "";
                    }
                }
            }


            return rowview;
        }

    }

    private class ListViewHolder {
        RelativeLayout category_rlyout_bg;
        TextView category_name;
        ImageView category_imageView;
        CheckBox checkBox;
    }

    /**
     * Fetches all categories with the access token, rebuilds the bean list and attaches the
     * adapter; a non-cancelable progress dialog covers the request.
     */
    private void getEventCategory() {

        String strurl = HowdyUtils.Event_Category(LoginSessionManagement.getAccessToken(getApplicationContext()));
        // The list is replaced before the request, so until the response arrives, saving sees an
        // empty list and shows the empty-list toast.
        beanListofCategoryList_Array = new ArrayList<BeanListofCategory>();
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        StringRequest strReq = new StringRequest(Request.Method.GET, strurl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {


                if (response != null) {

                    // A body starting with "<HTML>" is not parsed as JSON; the dialog is only
                    // closed.
                    if (response.startsWith("<HTML>")) {

                        if (!isFinishing()) {
                            dialog.dismiss();
                        }

                    } else if (!response.startsWith("<HTML>")) {


                        if (!isFinishing()) {
                            dialog.dismiss();
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            // Success is the string "false" in the "Error" field. A missing
                            // "Error" or "message" field throws JSONException and lands in the
                            // catch below.
                            String str_Error = object.getString("Error");
                            object.getString("message");

                            if (str_Error.equals("false")) {
                                if (object.has("data")) {
                                    JSONArray jsonArray = object.getJSONArray("data");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        beanListofCategory_Obj = new BeanListofCategory();
                                        JSONObject explrObj = jsonArray.getJSONObject(i);

                                        String category_id = explrObj.getString("id");
                                        String name = explrObj.getString("name");
                                        // Each category object must have "id", "name" and
                                        // "image_url"; one missing field aborts parsing of the
                                        // rest of the array.
                                        String image_url = explrObj.getString("image_url");
                                        beanListofCategory_Obj.setId(category_id);
                                        beanListofCategory_Obj.setName(name);
                                        beanListofCategory_Obj.setImage_url(image_url);
                                        beanListofCategoryList_Array.add(beanListofCategory_Obj);

                                    }
                                    // The adapter is attached only when at least one category was
                                    // parsed; otherwise the grid keeps no adapter.
                                    if (beanListofCategoryList_Array.size() > 0) {
                                        category_listadapter = new Category_ListAdapter();
                                        gridView_category.setAdapter(category_listadapter);
                                    }
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!isFinishing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {

                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                }
            }
        });
        RequestQueue volleyQueue = getVolleyQueue();
        volleyQueue.add(strReq);
        // Any cached entry for this URL is dropped from the queue's cache after the request is
        // queued.
        volleyQueue.getCache().remove(strurl);
    }

    /**
     * POSTs the selected category IDs as the form field category_id for CommonUtils.event_id, then
     * shows the outcome.
     */
    private void event_category() {

        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        // The edit endpoint URL is built from the access token and the event ID held in
        // CommonUtils.
        String strurl = HowdyUtils.Event_Edit_add(LoginSessionManagement.getAccessToken(getApplicationContext()), CommonUtils.event_id);
        StringRequest strReq = new StringRequest(Request.Method.POST, strurl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (response != null) {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject object = new JSONObject(response);
                        // As with the load, "false" in "Error" means success; any other value
                        // shows the server's "message" in a toast.
                        String str_Error = object.getString("Error");

                        if (str_Error.equals("false")) {
                            if (object.has("data")) {
                                // "data" must be a JSON object; any other type throws
                                // JSONException, which shows the "Unable to update event" toast.
                                object.getJSONObject("data");
                                // This local success dialog shadows the progress dialog of the
                                // same name, which has already been dismissed above.
                                final Dialog dialog = new Dialog(Edit_Event_Category.this);
                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialog.setContentView(R.layout.custom_dialog_box);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                        android.graphics.Color.TRANSPARENT));
                                dialog.setCanceledOnTouchOutside(false);

                                ImageView imageView_success = (ImageView) dialog.findViewById(R.id.imageView_success);
                                TextView textView_howdy = (TextView) dialog.findViewById(R.id.textView_howdy);
                                TextView textView_display_msg = (TextView) dialog.findViewById(R.id.textView_display_msg);

                                RelativeLayout rly_button_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                        android.graphics.Color.TRANSPARENT));
                                textView_display_msg.setText("Event updated successfully");
                                rly_button_ok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.cancel();

                                        // Confirming opens SingleEvent_EditActivity and finishes
                                        // this screen, so the user does not come back here from
                                        // that activity.
                                        Intent next = new Intent(Edit_Event_Category.this, SingleEvent_EditActivity.class);

                                        startActivity(next);
                                        finish();

                                    }
                                });
                                dialog.show();
                            } else {
                                CommonUtils.toastShort(Edit_Event_Category.this, "No data");
                            }


                        } else {
                            CommonUtils.toastShort(Edit_Event_Category.this, object.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        CommonUtils.toastShort(Edit_Event_Category.this, "Unable to update event");
                    }
                } else {
                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {

                    if (!isFinishing()) {
                        dialog.dismiss();
                    }

                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("category_id", str_category_id.toString());

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        RequestQueue volleyQueue = getVolleyQueue();
        volleyQueue.add(strReq);
        volleyQueue.getCache().remove(strurl);
    }

    /**
     * Creates the queue on first use and reuses it for both requests while the activity lives.
     */
    private RequestQueue getVolleyQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent_back = new Intent(Edit_Event_Category.this, SingleEvent_EditActivity.class);
        startActivity(intent_back);
        finish();
    }
}
