/*
 * Binds a list of FeedsDetailModel items to cards in an autoplaying video list built on
 * AAH_VideosAdapter. Each item is treated as a live stream when its video URL ends in ".m3u8", as
 * an ordinary video for any other non-null video URL, and as an image when the video URL is null.
 * onBindViewHolder picks the thumbnail, sets which controls are visible, and wires the taps.
 * Tapping a video card opens LiveVideoplayerview or VideoPlayerView with the URL in the "url"
 * extra; tapping an image card shows it in FeedsDetailView's static photo views. screenWidth is
 * shared state that onCreateViewHolder writes and each new MyViewHolder reads.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.activity.FeedsDetailView;
import howdy.app.com.howdy.activity.LiveVideoplayerview;
import howdy.app.com.howdy.activity.VideoPlayerView;

import java.util.List;

import tcking.github.com.giraffeplayer2.VideoView;

public class FeedsDetailAdapter extends AAH_VideosAdapter {
    /**
     * update() only reassigns this reference; nothing in the adapter refreshes the views, so the
     * caller has to notify the adapter afterwards.
     */
    private List<FeedsDetailModel> list;
    private final Picasso picasso;

    private static final int TYPE_VIDEO = 0;
    private static final int TYPE_TEXT = 1;
    VideoView videoView;
    int screenWidth;
    Context context;



    public FeedsDetailAdapter(List<FeedsDetailModel> list, Picasso picasso, Context context) {
        this.list = list;
        this.picasso = picasso;
        this.context = context;
    }

    public void update(List<FeedsDetailModel> temp_list) {
        this.list = temp_list;
    }

    @Override
    public com.allattentionhere.autoplayvideos.AAH_CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // screenWidth must be set before MyViewHolder is built, because the constructor sizes the
        // frame from it: 1080 px wide gives a 540 px frame.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.statusvideoitem, viewGroup, false);
        return new MyViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AAH_CustomViewHolder h, final int i) {
        // A RuntimeException from any step is printed and the bind stops there, so controls after
        // the failing step keep whatever state the view had before.
        try {
            final MyViewHolder holder = (MyViewHolder) h;
            holder.tv.setText(list.get(i).getName());
            // Stored on the holder so the click handler can later read it back through
            // getImageUrl.
            holder.setImageUrl(list.get(i).getImage_url());
            if (list.get(i).getVideo_url() != null) {
                // Live streams get only a local default thumbnail and never receive setVideoUrl,
                // so the library has no URL to autoplay for them; they play only when tapped.
                if (list.get(i).getVideo_url().endsWith(".m3u8")) {
                    String url = list.get(i).getVideo_url();
                    Log.e("getvideourl .m3u8", url.replaceFirst("https://", "http://"));
                    Glide.with(context).load(R.drawable.defaultvideoimage).into(holder.getAAH_ImageView());

                } else {
                    // Ordinary videos hide the embedded VideoView and hand the URL to the library
                    // holder for inline autoplay; the thumbnail is a fixed remote image decoded as
                    // RGB_565, which uses half the memory per pixel of ARGB_8888.
                    holder.videoView.setVisibility(View.GONE);
                    holder.setVideoUrl(list.get(i).getVideo_url());
                    picasso.load("https://media.example/webimages/client/images/defaultvideo.jpg").error(R.drawable.howdy_noimg).placeholder(R.drawable.howdy_noimg).config(Bitmap.Config.RGB_565).into(holder.getAAH_ImageView());
                }
            } else {
                // A null or empty image URL loads nothing, so the image view keeps its previous
                // content; CENTER_INSIDE keeps the whole picture visible inside the half-width
                // frame.
                if (list.get(i).getImage_url() != null && !list.get(i).getImage_url().isEmpty()) {
                    holder.getAAH_ImageView().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    Glide.with(context).load(holder.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.howdy_noimg).error(R.drawable.howdy_noimg)).into(holder.getAAH_ImageView());
                }
            }

            holder.setLooping(false);




            holder.img_playback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles playback from the current state; setPaused records the choice on the
                    // holder alongside the pause or play call.
                    if (holder.isPlaying()) {
                        holder.pauseVideo();
                        holder.setPaused(true);
                    } else {
                        holder.playVideo();
                        holder.setPaused(false);
                    }

                }
            });


            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The item is looked up at click time through the captured position i, so if
                    // update() has swapped the list, the tap uses the new list's item at i.
                    if (list.get(i).getVideo_url() != null) {
                        if (list.get(i).getVideo_url().endsWith(".m3u8")) {
                            Intent intent = new Intent(context, LiveVideoplayerview.class);
                            intent.putExtra("url", list.get(i).getVideo_url());
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, VideoPlayerView.class);
                            intent.putExtra("url", list.get(i).getVideo_url());
                            context.startActivity(intent);
                        }
                    } else {
                        // Images open only when the URL is longer than five characters; for
                        // example, "a.png" (length 5) is ignored. FeedsDetailView's static
                        // photoLayoutD and photoViewD must already exist when this runs.
                        if (holder.getImageUrl() != null && holder.getImageUrl().length() > 5) {
                            FeedsDetailView.photoLayoutD.setVisibility(View.VISIBLE);
                            Glide.with(context).load(holder.getImageUrl()).apply(new RequestOptions().placeholder(R.drawable.howdy_noimg).error(R.drawable.howdy_noimg)).into(FeedsDetailView.photoViewD);
                        }
                    }
                }
            });

            holder.viewClick.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The overlay has no action of its own and forwards every tap to the frame's
                    // handler.
                    holder.frame.callOnClick();

                }
            });


            holder.img_vol.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // isMuted records the state before the tap, so the action follows it and the
                    // flag flips only afterwards; videoStarted reads the same flag to restore the
                    // state.
                    if (holder.isMuted) {
                        holder.unmuteVideo();
                        holder.img_vol.setImageResource(R.drawable.ic_unmute);
                    } else {
                        holder.muteVideo();
                        holder.img_vol.setImageResource(R.drawable.ic_mute);
                    }
                    holder.isMuted = !holder.isMuted;
                }
            });

            // Visibility is set on every bind because recycled views keep their old state: with no
            // video all three controls are hidden, a ".m3u8" stream shows only the tap overlay,
            // and any other video shows all three.
            if (list.get(i).getVideo_url() == null) {
                holder.viewClick.setVisibility(View.GONE);
                holder.img_vol.setVisibility(View.GONE);
                holder.img_playback.setVisibility(View.GONE);
            } else {
                if (list.get(i).getVideo_url().endsWith(".m3u8")) {
                    holder.viewClick.setVisibility(View.VISIBLE);
                    holder.img_vol.setVisibility(View.GONE);
                    holder.img_playback.setVisibility(View.GONE);
                } else {
                    holder.viewClick.setVisibility(View.VISIBLE);
                    holder.img_vol.setVisibility(View.VISIBLE);
                    holder.img_playback.setVisibility(View.VISIBLE);
                }
            }

        } catch (RuntimeException rte) {
            rte.printStackTrace();
        }
    }



    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onViewRecycled(AAH_CustomViewHolder holder) {
        // Clears and redraws the custom video view before the holder is reused; the null checks
        // skip holders that have no video view attached.
        if (holder != null && holder.getAah_vi() != null) {
            holder.getAah_vi().getCustomVideoView().clearAll();
            holder.getAah_vi().getCustomVideoView().invalidate();
        }
        super.onViewRecycled(holder);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, and RecyclerView pools holders by
     * type, so a holder is only ever reused for the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class MyViewHolder extends AAH_CustomViewHolder {

        final TextView tv;
        final ImageView img_vol, img_playback;
        /**
         * Starts false, so a new holder plays with sound until the user mutes it; the flag belongs
         * to each holder, not to the item.
         */
        boolean isMuted;
        FrameLayout frame;
        View viewClick;
        CardView cardViewMain, cardViewVideo;
        VideoView videoView;

        public MyViewHolder(View view) {
            super(view);

            tv = ButterKnife.findById(view, R.id.tv);
            img_vol = ButterKnife.findById(view, R.id.img_vol);
            img_playback = ButterKnife.findById(view, R.id.img_playback);
            frame = view.findViewById(R.id.frame);
            // Only the height is forced here; it depends on screenWidth having been set before
            // this constructor runs.
            frame.getLayoutParams().height = screenWidth / 2;
            viewClick = view.findViewById(R.id.viewClick);
            cardViewMain = view.findViewById(R.id.card_viewMain);
            cardViewVideo = view.findViewById(R.id.card_viewVideo);
            videoView = view.findViewById(R.id.video_view);
        }




        /**
         * Reapplies this holder's mute flag every time playback starts and syncs both icons, so a
         * restarted video keeps the user's last mute choice.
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
         * Also called by the play/pause toggle, so the icon switches back to play whether the
         * library or the user pauses.
         */
        @Override
        public void pauseVideo() {
            super.pauseVideo();
            img_playback.setImageResource(R.drawable.ic_play);
        }
    }
}
