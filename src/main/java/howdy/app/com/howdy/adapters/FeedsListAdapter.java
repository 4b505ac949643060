/*
 * Binds a list of social feed posts to autoplay-video cards for a RecyclerView. Each row is drawn
 * from the JSONObject held by a FeedsListModel: text, categories, like state and media are set,
 * and click handlers open profile, comment, detail and player activities or share the post. Liking
 * and deleting send Volley requests through the queue from CommonUtils. Their responses either
 * rewrite the row's JSON in place (updateJson) or remove the item from the shared list and notify
 * the adapter. Click handlers capture the position and JSON present at bind time and read them
 * when tapped, so those values must still match the list.
 */
package howdy.app.com.howdy.adapters;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.FeedComments;
import howdy.app.com.howdy.activity.FeedsDetailView;
import howdy.app.com.howdy.activity.LiveVideoplayerview;
import howdy.app.com.howdy.activity.ProfileImageViewData;
import howdy.app.com.howdy.activity.VideoPlayerView;
import howdy.app.com.howdy.fragments.SocialFeedsFragment;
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

import tcking.github.com.giraffeplayer2.VideoView;

/* Handling recyclerView with video and images.
*
* */
public class FeedsListAdapter extends AAH_VideosAdapter {
    private final Picasso picasso;
    private final Context context;
    /**
     * Backing list for all rows. update replaces it and deletefeed removes from it; each element's
     * JSON object is what binding and the like handler read.
     */
    private ArrayList<FeedsListModel> list;
    /**
     * Screen width in pixels, refreshed each time a holder is created.
     */
    int width;
    @NonNull
    @Override
    public AAH_CustomViewHolder onCreateViewHolder(ViewGroup p, int i) {
        width = context.getResources().getDisplayMetrics().widthPixels;
        // attachToRoot is false because the RecyclerView attaches the card itself; the parent is
        // passed only so layout params resolve.
        View view = LayoutInflater.from(p.getContext()).inflate(R.layout.single_card, p, false);
        return new MyViewHolder(view);
    }

    /**
     * Caches the views of one single_card and holds that row's mute choice; overrides two library
     * playback callbacks to keep the play and volume icons in step with the player.
     */
    public class MyViewHolder extends AAH_CustomViewHolder {


        final ImageView img_vol, img_playback;
        RelativeLayout layoutmain1;
        LinearLayout layoutmain2;
        TextView textstatussubject, textprofilename, textorganization,
                likeCounterTextView, dateandtime, commtTextView, detailmesssage, count, statusupdateidlist;
        ImageView profile_urlimage, commentsCountImageView, likesImageView, dateImageView, editImageView;
        CardView card_view;
        VideoView videoView;
        FrameLayout frameLayout;
        TextView catTxt, subCatTxt;
        View viewClick;
        /**
         * Starts false, so a row plays with sound until img_vol is tapped; the tap handler flips
         * it and videoStarted reapplies it.
         */
        boolean isMuted;
        LinearLayout likeshareLinBtm;

        public MyViewHolder(View v) {
            super(v);
            frameLayout = (FrameLayout) v.findViewById(R.id.frame);
            img_vol = (ImageView) ButterKnife.findById(v, R.id.img_vol);
            img_playback = (ImageView) ButterKnife.findById(v, R.id.img_playback);
            layoutmain1 = (RelativeLayout) v.findViewById(R.id.layoutmain1);
            layoutmain2 = (LinearLayout) v.findViewById(R.id.layout2);
            commentsCountImageView = (ImageView) v.findViewById(R.id.commentsCountImageView);
            statusupdateidlist = (TextView) v.findViewById(R.id.statusupdateidlist);
            card_view = (CardView) v.findViewById(R.id.card_view);
            textstatussubject = (TextView) v.findViewById(R.id.statusmesssage);
            profile_urlimage = (ImageView) v.findViewById(R.id.authorImageView);
            textprofilename = (TextView) v.findViewById(R.id.titleTextView);
            textorganization = (TextView) v.findViewById(R.id.detailsTextView);
            likeCounterTextView = (TextView) v.findViewById(R.id.likeCounterTextView);
            likesImageView = (ImageView) v.findViewById(R.id.likesImageView);
            dateImageView = (ImageView) v.findViewById(R.id.dateImageView);
            dateandtime = (TextView) v.findViewById(R.id.dateandtime);
            commtTextView = (TextView) v.findViewById(R.id.commtTextView);
            detailmesssage = (TextView) v.findViewById(R.id.detailmesssage);
            count = (TextView) v.findViewById(R.id.count);
            editImageView = (ImageView) v.findViewById(R.id.editImageView);
            viewClick = v.findViewById(R.id.viewClick);
            catTxt = (TextView) v.findViewById(R.id.catText);
            subCatTxt = (TextView) v.findViewById(R.id.subCatText);
            likeshareLinBtm = (LinearLayout) v.findViewById(R.id.likeshareLinBtm);
            videoView = (VideoView) v.findViewById(R.id.video_view);
            videoView.requestFitSystemWindows();
        }

        @Override
        public void videoStarted() {
            // super runs first so the library finishes its own start handling before the icons and
            // audio are adjusted.
            super.videoStarted();
            img_playback.setImageResource(R.drawable.ic_pause);
            // Reapplies this holder's mute flag on every start, so a video that resumes after
            // scrolling has audio and icon matching isMuted.
            if (isMuted) {
                muteVideo();
                img_vol.setImageResource(R.drawable.ic_mute);

            } else {
                unmuteVideo();
                img_vol.setImageResource(R.drawable.ic_unmute);
            }
        }

        @Override
        public void pauseVideo() {
            // After the library pauses playback, the button shows the play icon so the next tap
            // reads as resume.
            super.pauseVideo();
            img_playback.setImageResource(R.drawable.ic_play);
        }
    }

    @Override
    public void onBindViewHolder(final AAH_CustomViewHolder holder, final int position) {
        try {
            // Kept final so the click listeners below capture this same object; updateJson mutates
            // it, so later taps see the new like state.
            final JSONObject jsonObject = list.get(position).getObject();
            final JSONObject userProfile = jsonObject.getJSONObject("user_profile");
            JSONArray categoriesJsonArray = jsonObject.getJSONArray("event_categories");
            List<String> subCategoryList = new ArrayList<>();
            // Splits event_categories into one top category shown in catTxt and any number of
            // subcategories collected for subCatTxt.
            for (int c = 0; c < categoriesJsonArray.length(); c++) {
                JSONObject categoryEntry = categoriesJsonArray.getJSONObject(c);
                JSONObject categoryJsonObj = categoryEntry.getJSONObject("category");
                String parentId = categoryEntry.getString("parent_id");
                String catId = categoryEntry.getString("category_id");
                // An entry whose parent_id matches its own category_id counts as the top category;
                // each such entry overwrites catTxt, so the last one wins, and with none catTxt
                // keeps its earlier text.
                if (parentId.matches(catId)) {
                    ((MyViewHolder) holder).catTxt.setText(categoryJsonObj.getString("name"));
                } else {
                    subCategoryList.add(categoryJsonObj.getString("name"));
                }
            }
            // Turns the list into one name per line: ["Music", "Art"] prints as "[Music, Art]",
            // loses the brackets and becomes "Music\nArt"; an empty list gives an empty string.
            final String finalSTxt = subCategoryList.toString().replace("[", "").replace("]", "").replace(", ", "\n");
            ((MyViewHolder) holder).subCatTxt.setText(finalSTxt);
            ((MyViewHolder) holder).likeshareLinBtm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // catTxt is read at tap time, so the dialog title is whatever top category the
                    // row currently shows.
                    createAlertDialog(((MyViewHolder) holder).catTxt.getText().toString(), finalSTxt);
                }
            });
            // Shows the "More" badge only when videos plus images exceed one: one video and one
            // image give 2 and show it, while a single image gives 1 and hides it.
            if ((jsonObject.getJSONArray("status_videos").length() + jsonObject.getJSONArray("status_images").length()) > 1) {
                ((MyViewHolder) holder).count.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).count.setText("More");
            } else {
                ((MyViewHolder) holder).count.setVisibility(View.GONE);
            }
            // The value is discarded; the call only throws if "id" is missing, which ends binding
            // for this row.
            userProfile.getString("id");
            ((MyViewHolder) holder).textprofilename.setText(Html.fromHtml(userProfile.getString("first_name")));
            ((MyViewHolder) holder).textstatussubject.setText(Html.fromHtml(jsonObject.getString("subject")));
            ((MyViewHolder) holder).detailmesssage.setText(Html.fromHtml(jsonObject.getString("content")));
            ((MyViewHolder) holder).dateandtime.setText(Html.fromHtml(jsonObject.getString("created")));
            ((MyViewHolder) holder).textorganization.setText(Html.fromHtml(userProfile.getString("organization")));
            ((MyViewHolder) holder).likeCounterTextView.setText(Html.fromHtml(jsonObject.getString("like_count") + " likes"));
            ((MyViewHolder) holder).commtTextView.setText(Html.fromHtml(jsonObject.getString("comment_count") + " comments"));
            // A value of 0 shows ashlike and any other value shows qlike; updateJson writes 1
            // after a like reply and 0 otherwise.
            if (jsonObject.getInt("liked_user") == 0) {
                ((MyViewHolder) holder).likesImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ashlike));
            } else {
                ((MyViewHolder) holder).likesImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.qlike));
            }
            ((MyViewHolder) holder).commtTextView.setOnClickListener(new View.OnClickListener() {
                // Forwards to the comment icon's listener with callOnClick, so tapping the count
                // and tapping the icon take the same path to FeedComments.
                @Override
                public void onClick(View view) {
                    ((MyViewHolder) holder).commentsCountImageView.callOnClick();
                }
            });
            ((MyViewHolder) holder).textprofilename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If user_profile has no user_id the JSONException is swallowed and the tap
                    // does nothing.
                    try {
                        Intent imgViewInte = new Intent(context, ProfileImageViewData.class);
                        imgViewInte.putExtra("feedstextname", userProfile.getString("user_id"));
                        context.startActivity(imgViewInte);
                    } catch (JSONException e) {
                    }
                }
            });
            ((MyViewHolder) holder).profile_urlimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same profile navigation as tapping the name, keyed by the author's user_id.
                    try {
                        Intent imgViewInte = new Intent(context, ProfileImageViewData.class);
                        imgViewInte.putExtra("feedstextname", userProfile.getString("user_id"));
                        context.startActivity(imgViewInte);
                    } catch (JSONException e) {
                    }
                }
            });

            ((MyViewHolder) holder).likesImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Passes the row's JSON, position and its two like views so the network
                        // reply can update both the data and the screen without rebinding.
                        likeClickUpdate(jsonObject, position, jsonObject.getString("id"), ((MyViewHolder) holder).likesImageView, ((MyViewHolder) holder).likeCounterTextView);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            ((MyViewHolder) holder).commentsCountImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent commentsIntentView = new Intent(context, FeedComments.class);
                        commentsIntentView.putExtra("statusidpost", jsonObject.getString("id"));
                        context.startActivity(commentsIntentView);
                        // The card's video is paused before leaving and marked paused in the
                        // library holder's state.
                        holder.pauseVideo();
                        holder.setPaused(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            /* Sharing the post link */

            ((MyViewHolder) holder).dateImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The share text is a fixed base address followed by the post id, sent as
                        // plain text through the system chooser.
                        String Sharemessagestatus = "https://feeds.example" + "" + "/feeds/viewstatus/" + jsonObject.getString("id");
                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                        sharingIntent.setType("text/plain");
                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, Sharemessagestatus);
                        context.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

            /* Clicking opens the status detail view */

            ((MyViewHolder) holder).layoutmain1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Hands the detail screen the post id, author fields, subject, avatar URL
                        // and content, all read from the JSON when tapped.
                        Intent feedIntentView = new Intent(context, FeedsDetailView.class);
                        feedIntentView.putExtra("statusupdateiddetails", jsonObject.getString("id"));
                        feedIntentView.putExtra("organization", userProfile.getString("organization"));
                        feedIntentView.putExtra("firstname", userProfile.getString("first_name"));
                        feedIntentView.putExtra("user_idprofile", userProfile.getString("user_id"));
                        feedIntentView.putExtra("statussubject", jsonObject.getString("subject"));
                        feedIntentView.putExtra("profile_urlimage", jsonObject.getString("profile_url"));
                        feedIntentView.putExtra("statusupdatefirsttime", "statusupdateedittime");
                        feedIntentView.putExtra("content", jsonObject.getString("content"));
                        context.startActivity(feedIntentView);
                        // Pauses and marks the card's video as paused, as the comments tap does.
                        holder.pauseVideo();
                        holder.setPaused(true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });

            /* Delete option: asks for confirmation, then deletes the post */

            ((MyViewHolder) holder).editImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // setup the alert dialog
                    AlertDialog builder1 = new AlertDialog.Builder(context).create();
                    // The confirmation dialog is built anew on each tap; only Yes goes on to
                    // deletefeed.
                    builder1.setTitle("Feeds");
                    builder1.setMessage("Do you want to delete the post ?");
                    builder1.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before the request starts, so deletefeed's
                            // own progress dialog is the only one left showing.
                            dialog.dismiss();
                            try {
                                // Uses the bind-time position; deletefeed removes that index from
                                // the list once the server confirms.
                                deletefeed(jsonObject.getString("id"), position, ((MyViewHolder) holder));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    builder1.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.show();
                }
            });
            // The delete icon is shown only when the post author's user_id equals the logged-in
            // user's id, ignoring case.
            if (userProfile.getString("user_id").equalsIgnoreCase(LoginSessionManagement.getUserId(context))) {
                ((MyViewHolder) holder).editImageView.setVisibility(View.VISIBLE);
            } else {
                ((MyViewHolder) holder).editImageView.setVisibility(View.GONE);
            }
            // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and keeps no alpha,
            // halving avatar memory.
            Picasso.with(context).load(jsonObject.getString("profile_url")).config(Bitmap.Config.RGB_565).into(((MyViewHolder) holder).profile_urlimage);
            // Logs the row's image and video URLs on every bind.
            Log.e("------",list.get(position).getImage_url()+"==="+list.get(position).getVideo_url());
            // With no image and no video URL the whole media area is hidden and none of the media
            // listeners below are set.
            if (list.get(position).getImage_url() == null && list.get(position).getVideo_url() == null) {
                ((MyViewHolder) holder).layoutmain2.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).layoutmain2.setVisibility(View.VISIBLE);
              // The library holder gets the image URL even when it is null; the image branch below
              // reads it back through getImageUrl.
              holder.setImageUrl(list.get(position).getImage_url());
                // A video URL takes priority, so a row with both an image and a video shows the
                // video branch and never loads the image.
                if(list.get(position).getVideo_url()!=null) {

                    // Video URLs of 5 characters or fewer set neither a thumbnail nor a video; an
                    // empty string, length 0, falls here.
                    if (list.get(position).getVideo_url().length() > 5) {
                        // .m3u8 URLs, the HLS playlist format, are not handed to the autoplay
                        // library; the card shows the bundled default video image, and playback
                        // goes through viewClick to LiveVideoplayerview.
                        if (list.get(position).getVideo_url().endsWith(".m3u8")) {
                            Glide.with(context).load(R.drawable.defaultvideoimage).into(holder.getAAH_ImageView());

                                // Logs the stream URL with its https scheme rewritten to http;
                                // only the log line changes, the stored URL does not.
                                Log.e("getvideourl .m3u8", (list.get(position).getVideo_url()).replaceFirst("https://","http://"));

                        } else {
                            ((MyViewHolder) holder).videoView.setVisibility(View.GONE);
                            // Other videos are registered with the library for inline autoplay,
                            // with the player view hidden and the thumbnail image shown.
                            holder.setVideoUrl(list.get(position).getVideo_url());
                            // Thumbnail is a fixed remote default image, with howdy_noimg both
                            // while loading and on failure.
                            Picasso.with(context).load("https://media.example/webimages/client/images/defaultvideo.jpg").error(R.drawable.howdy_noimg).placeholder(R.drawable.howdy_noimg).config(Bitmap.Config.RGB_565).into(holder.getAAH_ImageView());

                        }

                    }

                }else if(list.get(position).getImage_url()!=null && !list.get(position).getImage_url().isEmpty()){

                 // Image-only posts use CENTER_INSIDE so the whole picture fits the frame without
                 // cropping.
                 holder.getAAH_ImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    // Loads from holder.getImageUrl(), the value set just above, with howdy_noimg
                    // as placeholder and error image.
                    Glide.with(context).load(holder.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.howdy_noimg).error(R.drawable.howdy_noimg)).into(holder.getAAH_ImageView());
                }


                /* image video loop set false here */
                holder.setLooping(false);
                /* Opens the next activity for the video URL: if it ends with .m3u8 -- LiveVideoPlayer
                * else VideoPlayerView */
              ((MyViewHolder) holder).viewClick.setOnClickListener(new View.OnClickListener() {
                  // Reads list.get(position) at tap time; rows without a video URL get viewClick
                  // hidden further down.
                  @Override  
                  public void onClick(View view) {
                      // .m3u8 URLs open the live player with type "live"; every other URL opens
                      // VideoPlayerView.
                      if (list.get(position).getVideo_url().endsWith(".m3u8")) {
                          Intent liveVideoplayer=new Intent(context, LiveVideoplayerview.class);
                          liveVideoplayer.putExtra("type", "live");
                          liveVideoplayer.putExtra("url", list.get(position).getVideo_url());
                          context.startActivity(liveVideoplayer);
                      }else{
                          Intent videoPlayerView=new Intent(context, VideoPlayerView.class);
                          videoPlayerView.putExtra("url",list.get(position).getVideo_url());
                          context.startActivity(videoPlayerView);
                      }
                      // The inline video is paused and flagged paused before the full-screen
                      // player takes over.
                      holder.pauseVideo();
                      holder.setPaused(true);

                  }
              });
             /* playback button */
              ((MyViewHolder) holder).img_playback.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // Toggles on the player's actual state, not on an icon, so the button stays
                      // correct after library-driven pauses.
                      if (holder.isPlaying()) {
                          holder.pauseVideo();
                          holder.setPaused(true);
                      } else {
                          holder.playVideo();
                          // Clearing the paused flag reverses setPaused(true) from the pause
                          // branch.
                          holder.setPaused(false);
                      }
                  }
              });

              /* mute/unMute */

              ((MyViewHolder) holder).img_vol.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                      // The audio call and icon follow the old flag, then the flag is flipped:
                      // starting unmuted, a tap mutes and leaves isMuted true.
                      if (((MyViewHolder) holder).isMuted) {
                          holder.unmuteVideo();
                          ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_unmute);

                      } else {
                          holder.muteVideo();
                          ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_mute);

                      }
                      ((MyViewHolder) holder).isMuted=!((MyViewHolder) holder).isMuted;
                  }
              });
            }

            /* playback, mute and viewClick are hidden when video_url is null */
            if (list.get(position).getVideo_url() == null) {
                ((MyViewHolder) holder).viewClick.setVisibility(View.GONE);
                ((MyViewHolder) holder).img_vol.setVisibility(View.GONE);
                ((MyViewHolder) holder).img_playback.setVisibility(View.GONE);



            } else if (list.get(position).getVideo_url().endsWith(".m3u8")) {
                ((MyViewHolder) holder).viewClick.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).img_vol.setVisibility(View.GONE);
                ((MyViewHolder) holder).img_playback.setVisibility(View.GONE);
            } else {
                ((MyViewHolder) holder).viewClick.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).img_vol.setVisibility(View.VISIBLE);
                ((MyViewHolder) holder).img_playback.setVisibility(View.VISIBLE);

            }
        } catch (JSONException e) {
            // A row with bad JSON is logged and left partly bound rather than crashing the list.
            e.printStackTrace();
        } catch (RuntimeException e) {
            // Runtime exceptions thrown while binding are likewise only logged, so one bad row
            // does not stop the RecyclerView.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Reads the current list, so the count drops at once after deletefeed removes an item.
        return list.size();
    }

    /**
     * The list is stored as given, not copied, so outside changes to it show up here too.
     */
    public FeedsListAdapter(ArrayList<FeedsListModel> list, Picasso picasso, Context context) {
        this.list = list;
        this.picasso = picasso;
        this.context = context;
    }

    public void update(ArrayList<FeedsListModel> list) {
        // Only swaps the reference; nothing is notified here, so the RecyclerView shows the new
        // data only after a notify call.
        this.list = list;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so after a deletion every later row's id shifts down by one.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView pools holders per position and never
        // reuses one row's holder at another index; onCreateViewHolder ignores the type.
        return position;
    }


    /**
     * Sends a PUT to toggle the like on a post and applies the server's answer to the row's JSON,
     * icon and counter.
     */
    public void likeClickUpdate(final JSONObject jsonObject, final int position, final String stringPostId, final ImageView LikesImageView, final TextView likeCounterTextView) {
        // Disabled until a reply or error arrives, so quick double taps cannot queue two toggles
        // at once.
        LikesImageView.setClickable(false);
        Log.e("like update", stringPostId);
        // The URL carries both the access token and the post id; the request itself has no body.
        final String GET_TOKEN = HowdyUtils.apilike(LoginSessionManagement.getAccessToken(context), stringPostId);
        StringRequest postrequest = new StringRequest(Request.Method.PUT, GET_TOKEN, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.e("responSEOFgroupinvite", String.valueOf(response));
                    try {
                        JSONObject likeResponse = new JSONObject(response);
                        // Only an error value of 0 changes anything; other values leave the icon
                        // and count as they were.
                        int error = likeResponse.getInt("error");
                        if (error == 0) {
                            // The reply's message decides the new state: "like" means liked, any
                            // other message means not liked.
                            if (likeResponse.getString("message").equalsIgnoreCase("like")) {
                                // With a count of 5 the JSON gets liked_user 1 and like_count 5
                                // and the label becomes "5 likes".
                                updateJson(position, 1,likeResponse.getInt("count"), jsonObject);
                                LikesImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.qlike));
                                // A notification request goes out only on a like, never on an
                                // unlike.
                                loadnotification(stringPostId);
                            } else {
                                updateJson(position, 0, likeResponse.getInt("count"), jsonObject);
                                LikesImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ashlike));
                            }
                            likeCounterTextView.setText(likeResponse.getString("count") + " likes");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Re-enabled on every reply, including a null or unparsable one, so the button
                // never stays locked.
                LikesImageView.setClickable(true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
                LikesImageView.setClickable(true);
            }
        }) {
            // Returns an empty map, so Volley sends no form body; the post id travels in the URL.
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();

                return MyData;
            }


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                // Declares a form-encoded content type even though no form fields are sent.
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Each call uses the app's one request queue.
        RequestQueue requestQueue = CommonUtils.requestQueue(context);
        // Queued on the queue returned by CommonUtils.requestQueue.
        requestQueue.add(postrequest);
        // Drops any cached entry keyed by this URL so an old reply is not served.
        requestQueue.getCache().remove(GET_TOKEN);
    }

    /**
     * Rewrites liked_user and like_count in the same JSONObject the bind-time listeners captured,
     * then stores it back at the index.
     */
    public void updateJson(int position,int likeVal,int count,JSONObject jsonObject) {
        try {
        jsonObject.remove("liked_user");
        // put replaces an existing key, so the object keeps exactly one liked_user and one
        // like_count after this.
        jsonObject.put("liked_user", likeVal);
        jsonObject.remove("like_count");
        jsonObject.put("like_count", count);
        list.get(position).setObject(jsonObject);
    } catch (JSONException e) {
        e.printStackTrace();
    }
    }

    /**
     * Sends a DELETE for one post, shows a progress dialog until the reply or error, and removes
     * the row from the list on success.
     */
    private void deletefeed(String statusUpdateId, final int pos, final MyViewHolder holder) {
        final ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Loading...");
        progress.show();
        final String GET_TOKEN = HowdyUtils.DELETE_FEED(LoginSessionManagement.getAccessToken(context), statusUpdateId);
        StringRequest postrequest = new StringRequest(Request.Method.DELETE, GET_TOKEN, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    Log.e("responSEOFgroupinvite", String.valueOf(response));
                    try {
                        JSONObject deleteResponse = new JSONObject(response);
                        // Here error is an object whose code field signals success, unlike the
                        // like reply, where error is a plain int.
                        JSONObject errorObj = deleteResponse.getJSONObject("error");
                        int error = errorObj.getInt("code");
                        if (error == 0) {
                            Log.e("Remove----", "" + list.get(pos));
                            // Read before the removal because the snackbar text needs the deleted
                            // post's subject.
                            String statusUpdated = holder.textstatussubject.getText().toString();
                            // Removes by the position captured at bind time.
                            list.remove(pos);
                            // The fragment's empty-state view is shown only when the last post is
                            // gone and that view belongs to this adapter's context.
                            if (list.size() == 0 && SocialFeedsFragment.rly_default_create_txt != null
                                    && SocialFeedsFragment.rly_default_create_txt.getContext() == context) {
                                // An empty list in the feed fragment shows its empty-state view
                                // (rly_default_create_txt, a static field the fragment sets).
                                SocialFeedsFragment.rly_default_create_txt.setVisibility(View.VISIBLE);
                            }
                            // notifyItemRemoved animates the row away; notifyItemRangeChanged
                            // rebinds the rows after it so their listeners capture their new
                            // positions.
                            notifyItemRemoved(pos);
                            notifyItemRangeChanged(pos, getItemCount());
                            // A full refresh follows as well, rebinding every visible row.
                            notifyDataSetChanged();
                            // The snackbar anchors on the removed row's card view.
                            Snackbar.make(holder.card_view, "" + statusUpdated + " removed successfully.", Snackbar.LENGTH_SHORT).show();
                        } else {
                            // A non-zero code leaves the list as it was and only reports the
                            // failure.
                            Snackbar.make(holder.card_view, "Error in delete..!", Snackbar.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The progress dialog is dismissed after any reply, parsed or not.
                if (progress != null) {
                    progress.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }
                // Dismissed on network errors too, so the dialog never stays on screen.
                if (progress != null) {
                    progress.dismiss();
                }
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();

                return MyData;
            }


            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/x-www-form-urlencoded");
                return params;
            }
        };
        // Same queue and cache handling as likeClickUpdate.
        RequestQueue requestQueue = CommonUtils.requestQueue(context);
        requestQueue.add(postrequest);
        requestQueue.getCache().remove(GET_TOKEN);
    }


    //categories dialog
    public void createAlertDialog(String title, String message) {
        // Shows the row's top category as the title and its subcategories, one per line, as the
        // message, with one OK button.
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();

    }


    /* Sends the like notification */

    private void loadnotification(String statusUpdateId) {
        // The URL holds the post id, the "feed" and "like" type values and the access token; the
        // request sends no body.
        final String GET_TOKEN = HowdyUtils.notificationload(statusUpdateId, "feed", "like", LoginSessionManagement.getAccessToken(context));
        Log.e("GET_TOKEN", GET_TOKEN);
        StringRequest postrequest = new StringRequest(Request.Method.POST, GET_TOKEN, new Response.Listener<String>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(String response) {
                if (response != null) {
                    // The reply is only logged; nothing in the UI depends on it.
                    Log.e("responseofpreregister", String.valueOf(response));

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error != null) {
                    Log.e("error", String.valueOf(error));
                }

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();

                return MyData;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };

        RequestQueue requestQueue = CommonUtils.requestQueue(context);
        requestQueue.add(postrequest);
        requestQueue.getCache().remove(GET_TOKEN);
        // These settings are set after the request is queued: caching off, plus a 30000 ms
        // timeout, zero retries and the default backoff multiplier.
        postrequest.setShouldCache(false);
        postrequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

    }

}
