/*
 * Binds a list of VideoListViewr rows into the auto-play video list from the AAH library, showing
 * each row either as a still image (media type 0) or as a playable video. onBindViewHolder wires
 * the click listeners for each row: delete calls deleteapi, the overlay opens VideoPlayerView with
 * the row's URL, and the playback and volume icons control that holder's player. MyViewHolder
 * keeps its own mute flag, which videoStarted applies again each time playback begins. deleteapi
 * sends a DELETE through a Volley queue that is created on first use, and when the server's error
 * code is 0 it removes the row from the shared list and refreshes the adapter.
 */
package howdy.app.com.howdy.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.LoginSessionManagement;
import howdy.app.com.howdy.utils.HowdyUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListViewAdapter extends AAH_VideosAdapter {
    private static final int TYPE_VIDEO = 0;

    /**
     * The caller's list object itself is held here, so a removal in deleteapi is also visible to
     * whoever passed the list in.
     */
    private final List<VideoListViewr> list;
    /**
     * Holds the URL of the last row whose delete icon was tapped and is written only by that
     * listener.
     */
    String videourl;
    private static final int TYPE_TEXT = 1;
    public Context context;
    private final Picasso picasso;
    /**
     * Stays null until the first delete, when getDeleteQueue creates it.
     */
    private RequestQueue deleteQueue;

    public VideoListViewAdapter(List<VideoListViewr> list, Picasso picasso, Context context) {
        this.list = list;
        this.context = context;
        this.picasso = picasso;
    }


    @Override
    public AAH_CustomViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because the RecyclerView attaches the view
        // itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listviewvideo_activity, parent, false);
        return new MyViewHolder(v);
    }


	@Override
	public int getItemViewType(int i) {
			// Every position reports TYPE_VIDEO, so onCreateViewHolder always builds a
			// MyViewHolder.
			return TYPE_VIDEO;

	}

	@Override
    public void onBindViewHolder(final AAH_CustomViewHolder holder, final int position) {

        // If any step below throws a RuntimeException, binding stops at that step and the row
        // keeps whatever state it already had.
        try {
            // Rows where getMediaType() is 0 show a still image through Glide and hide the player controls
            // further down. Any other value gets the URL as a video and a Picasso placeholder
            // frame.
            if (list.get(position).getMediaType()==0){
                // CENTER_INSIDE scales the image down to fit the view without cropping it.
                holder.getAAH_ImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                RequestOptions requestOptions = new RequestOptions()
                        .placeholder(R.drawable.howdy_noimg)//display this image during loading time
                        .error(R.drawable.howdy_noimg);//display this image when loading image failed
                Glide.with(context)
                        .load(list.get(position).getVideovie())
                        .apply(requestOptions)
                        .into(holder.getAAH_ImageView());
            }
            else{

                // setVideoUrl hands the URL to the AAH player, and a fixed default-video image
                // fills the frame until playback starts.
                holder.setVideoUrl(list.get(position).getVideovie());
                // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which
                // halves the memory each thumbnail takes.
                picasso.load("https://media.videoapp.example/webimages/client/images/defaultvideo.jpg")
                        .config(Bitmap.Config.RGB_565).into(holder.getAAH_ImageView());
            }


            ((MyViewHolder) holder).deleted.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The listener reads the list at the position captured when this row was
                    // bound.
                    videourl = String.valueOf(list.get(position).getVideovie());
                    Log.e("videourl",videourl);

                    deleteapi(videourl,position);
                }
            });
            // With looping off, the video stops at its end instead of starting over.
            holder.setLooping(false);



            ((MyViewHolder) holder).viewClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The inline video is paused before leaving so that it does not keep playing
                    // behind the full-screen player.
                    if (holder.isPlaying()) {
                        holder.pauseVideo();
                        holder.setPaused(true);
                    }

                    Intent intent=new Intent(context, VideoPlayerView.class);
                    intent.putExtra("url", list.get(position).getVideovie());
                    context.startActivity(intent);
                }
            });




        ((MyViewHolder) holder).img_playback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.isPlaying()) {
                    holder.pauseVideo();
                    holder.setPaused(true);

                } else {
                    holder.playVideo();
                    holder.setPaused(false);
                }
            }
        });

        ((MyViewHolder) holder).img_vol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isMuted starts as false, so the first tap mutes the video and shows ic_mute;
                // each later tap flips both the sound and the icon.
                if (((MyViewHolder) holder).isMuted) {
                    holder.unmuteVideo();
                    ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_unmute);
                } else {
                    holder.muteVideo();
                    ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_mute);
                }
                ((MyViewHolder) holder).isMuted = !((MyViewHolder) holder).isMuted;
            }
        });


            // Visibility is set in both branches because holders are recycled: a holder reused
            // from a video row would otherwise keep its controls on an image row.
            if (list.get(position).getMediaType()==0) {
                ((MyViewHolder) holder).viewClick.setVisibility(View.GONE);
                ((MyViewHolder) holder).img_vol.setVisibility(View.GONE);
                ((MyViewHolder) holder).img_playback.setVisibility(View.GONE);
            }
            else{
                ((MyViewHolder) holder).viewClick.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).img_vol.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).img_playback.setVisibility(View.VISIBLE);}

        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the list, so it drops by one after deleteapi removes an entry.
        return list.size();
    }

    @Override
    public void onViewRecycled(AAH_CustomViewHolder holder) {
        super.onViewRecycled(holder);

    }




    /**
     * Holds the views of one row and the mute flag for that row's player.
     */
    public class MyViewHolder extends AAH_CustomViewHolder {
        final TextView tv;
        final ImageView img_vol, img_playback;
        ImageView deleted;
        View viewClick;
        CardView card_view;
        boolean isMuted;


        public MyViewHolder(View view) {
            super(view);

            tv = ButterKnife.findById(view, R.id.tv);
            img_vol = ButterKnife.findById(view, R.id.img_vol);
            img_playback = ButterKnife.findById(view, R.id.img_playback);
            deleted=ButterKnife.findById(view, R.id.delete);
            // itemView is the same view passed to super, so these lookups search the same row
            // layout as the ButterKnife calls above.
            viewClick= itemView.findViewById(R.id.viewClick);
            card_view=itemView.findViewById(R.id.card_view);
        }

        /**
         * Each start applies the saved mute flag again and sets the icons to match, so a muted row
         * stays muted when playback resumes.
         */
        @Override
        public void videoStarted() {
            super.videoStarted();
            img_playback.setImageResource(R.drawable.ic_pause);
            if (isMuted) {
                muteVideo();
                img_vol.setImageResource(R.drawable.ic_mute);
            } else {
                unmuteVideo();
                img_vol.setImageResource(R.drawable.ic_unmute);
            }
        }

        /**
         * Because the click listeners call this override, the playback icon switches back to play
         * whenever they pause the video.
         */
        @Override
        public void pauseVideo() {
            super.pauseVideo();
            img_playback.setImageResource(R.drawable.ic_play);
        }


    }

    /**
     * The queue is built once, on the application context, and reused, so repeated deletes share
     * one queue and its worker threads.
     */
    private RequestQueue getDeleteQueue() {
        if (deleteQueue == null) {
            deleteQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return deleteQueue;
    }

    /**
     * Sends a DELETE for one video with the session's access token. The progress dialog is dismissed
     * on both the response and the error path.
     */
    public void deleteapi(final String url, final int position) {
        SharedPreferences getAccesstoken = context.getSharedPreferences("Get_Access_Token", Context.MODE_PRIVATE);
        String accesstoken = LoginSessionManagement.getAccessToken(context);
        // The delete URL is built by HowdyUtils from the session access token and the video URL.
        String deleteurl = HowdyUtils.deletevideourl(accesstoken,url);
        Log.e("videourlurl",deleteurl);

        // The dialog is shown before the request is queued, and each of the two listeners below
        // dismisses it.
        final ProgressDialog csprogress = new ProgressDialog(context);
        csprogress.setMessage("Deleting...");
        csprogress.show();
        // Request the server
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.DELETE,
                deleteurl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Process the JSON
                if (response != null) {
                    try {
                        Log.e("deleteurl",response);
                        final JSONObject json = new JSONObject(response);

                        // The body must look like {"error":{"code":0}}; a missing "error" or
                        // "code" throws JSONException, which is caught, and the dismiss below
                        // still runs.
                        JSONObject error=json.getJSONObject("error");
                        int code=error.getInt("code");
                        if (code==0)
                        {
                            // For example, with 5 rows and a delete at position 2 that returns
                            // code 0, the list shrinks to 4 and the row that was at 3 moves to 2.
                            list.remove(position);
                        }

                        notifyItemRemoved(position);
                        notifyItemRangeRemoved(position, getItemCount());



                        // This rebinds every visible row, so each click listener captures the
                        // row's current index after the shift.
                        notifyDataSetChanged();

                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (csprogress != null) {
                    csprogress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null){
                    Log.e("error", String.valueOf(error));

                }
                if (csprogress != null) {
                    csprogress.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                HashMap<String, String> params = new HashMap<String,String>();

                Log.e("paramsssofstatus", String.valueOf(params));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // Request queue shared by delete calls
        RequestQueue requestQueue = getDeleteQueue();


        // remove any existing responses stored in cache
        requestQueue.getCache().remove(deleteurl);

        // exclude the response from caching
        jsonObjectRequest.setShouldCache(false);

        // The timeout is 30 seconds with 0 retries, so a DELETE that times out is never resent,
        // and the backoff multiplier has no effect.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(
                (int) TimeUnit.SECONDS.toMillis(30),
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        requestQueue.add(jsonObjectRequest);
    }
}
