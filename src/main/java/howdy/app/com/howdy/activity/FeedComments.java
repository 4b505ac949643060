/*
 * Lists the comments of one feed post and lets the user add one. loadComments fetches the list
 * with a GET, refills commentList in place and tells CommentsAdapter to redraw. addComment POSTs
 * the text and, on success, calls loadComments again rather than inserting the comment locally, so
 * the new entry arrives with the server's user name and picture. Both requests share one lazily
 * created Volley queue, which onDestroy stops and discards. Each URL carries the access token from
 * LoginSessionManagement.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.CommonUtils;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The comments of one feed post ("statusidpost"), oldest first, and a field to add one.
 */
public class FeedComments extends Activity {
    String statusidpost;
    RelativeLayout rly_back_arrow;
    ListView list_comments;
    EditText edt_comment;
    TextView txt_send_comment, txt_no_comments;
    /**
     * The one list both the loader writes and the adapter reads; it is filled in place, so the
     * adapter never needs a new reference.
     */
    ArrayList<Statuscommentlist> commentList = new ArrayList<>();
    CommentsAdapter commentsAdapter;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_comments);
        statusidpost = getIntent().getStringExtra("statusidpost");

        rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);
        list_comments = (ListView) findViewById(R.id.list_comments);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        txt_send_comment = (TextView) findViewById(R.id.txt_send_comment);
        txt_no_comments = (TextView) findViewById(R.id.txt_no_comments);
        // The adapter is attached before the first load, so the list starts empty and fills when
        // notifyDataSetChanged runs.
        commentsAdapter = new CommentsAdapter();
        list_comments.setAdapter(commentsAdapter);

        rly_back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txt_send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = edt_comment.getText().toString().trim();
                // The text is trimmed first, so a comment of only spaces is refused with a toast
                // and nothing is sent.
                if (comment.length() == 0) {
                    CommonUtils.toastShort(FeedComments.this, "Enter a comment");
                } else {
                    addComment(comment);
                }
            }
        });
        loadComments();
    }

    /**
     * Lists the post's comments.
     */
    private void loadComments() {
        String comments_url = HowdyUtils.Feeds_comments_list(LoginSessionManagement.getAccessToken(getApplicationContext()), statusidpost);
        Log.e("comments_url", comments_url);
        final ProgressDialog dialog = new ProgressDialog(FeedComments.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.GET, comments_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Success is an error.code of 0; any other code leaves the current list
                    // untouched and shows no message.
                    if (jsonObject.getJSONObject("error").getInt("code") == 0) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        // Clearing before adding makes a reload replace the rows instead of
                        // appending a second copy.
                        commentList.clear();
                        for (int i = 0; i < data.length(); i++) {
                            JSONObject comment = data.getJSONObject(i);
                            // Each entry needs comment, user_profile.first_name and profile_url; a
                            // missing key throws and ends the loop, and notifyDataSetChanged below
                            // is then skipped.
                            commentList.add(new Statuscommentlist(comment.getString("comment"),
                                    comment.getJSONObject("user_profile").getString("first_name"),
                                    comment.getString("profile_url")));
                        }
                        commentsAdapter.notifyDataSetChanged();
                        // The empty-state text is shown only when the server returned no comments,
                        // for example after a successful load of an empty data array.
                        txt_no_comments.setVisibility(commentList.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                // The toast is shown even when the activity is finishing; only the dialog
                // dismissal is guarded.
                CommonUtils.toastShort(FeedComments.this, "Could not load the comments");
            }
        });
        RequestQueue rq = getRequestQueue();
        rq.add(request);
        // Dropping the cache entry after queuing makes the next reload, such as the one after
        // posting, fetch fresh data instead of a cached copy.
        rq.getCache().remove(comments_url);
    }

    /**
     * Posts a comment on the post, then reloads the list.
     */
    private void addComment(final String comment) {
        String add_url = HowdyUtils.Feeds_comment_add(LoginSessionManagement.getAccessToken(getApplicationContext()));
        final ProgressDialog dialog = new ProgressDialog(FeedComments.this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        StringRequest request = new StringRequest(Request.Method.POST, add_url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the field is emptied and the whole list is fetched again; any
                    // other code keeps the typed text so the user can retry.
                    if (jsonObject.getJSONObject("error").getInt("code") == 0) {
                        edt_comment.setText("");
                        loadComments();
                    } else {
                        CommonUtils.toastShort(FeedComments.this, "Comment not posted");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isFinishing()) {
                    dialog.dismiss();
                }
                CommonUtils.toastShort(FeedComments.this, "Comment not posted");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The post id and the text go in the form body, while the token is in the URL
                // built above.
                Map<String, String> params = new HashMap<String, String>();
                params.put("status_update_id", statusidpost);
                params.put("comment", comment);
                return params;
            }
        };
        RequestQueue rq = getRequestQueue();
        rq.add(request);
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Built on the application context, so the queue does not hold a reference to this
            // activity.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            // Setting the field to null means a later getRequestQueue call would build a new queue
            // instead of reusing the stopped one.
            requestQueue = null;
        }
        super.onDestroy();
    }

    class CommentsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return commentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, since the rows carry no stable key of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and every view in a row is set again below, so no text or
            // picture from an earlier row remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(FeedComments.this).inflate(R.layout.feed_comments_item, parent, false);
            }
            Statuscommentlist comment = commentList.get(position);
            ((TextView) convertView.findViewById(R.id.txt_comment_user)).setText(comment.listusername);
            ((TextView) convertView.findViewById(R.id.txt_comment_content)).setText(comment.listcontent);
            RequestOptions options = new RequestOptions();
            // The same fallback picture is shown while the profile picture loads and when it
            // cannot be loaded.
            options.placeholder(R.drawable.howdy_noimg).error(R.drawable.howdy_noimg);
            Glide.with(FeedComments.this).load(comment.listprofileurl).apply(options)
                    .into((ImageView) convertView.findViewById(R.id.img_comment_user));
            return convertView;
        }
    }
}
