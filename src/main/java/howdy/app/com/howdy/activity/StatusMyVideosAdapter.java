/*
 * Binds StatusModel entries to auto-playing video rows through the AAH_VideosAdapter library.
 * Every position uses the one video layout. Each row's holder keeps its own mute flag and swaps
 * the play/pause and volume icons as playback starts or pauses and as the user taps them. Entries
 * without a name get their image, video address and controls. Entries with a name get a cleared,
 * empty row.
 */
package howdy.app.com.howdy.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.bumptech.glide.Glide;

import howdy.app.com.howdy.R;

import java.util.List;

public class StatusMyVideosAdapter extends AAH_VideosAdapter {


    private final List<StatusModel> list;
    private final static int TYPE_TEXT = 1;
    private final static int TYPE_VIDEO = 0;
    private Context context;


    public StatusMyVideosAdapter(List<StatusModel> list, Context context) {
        this.list = list;
        this.context=context;
    }

    @Override
    public AAH_CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View row;
        // TYPE_VIDEO and every other type fall through to the video layout, so each holder is a
        // MyViewHolder; the casts in `onBindViewHolder` depend on this.
        switch (i) {
            case TYPE_VIDEO:
            default:
                row = LayoutInflater.from (viewGroup.getContext ()).inflate (R.layout.statusvideoitem, viewGroup, false);
                return new MyViewHolder (row);
        }
    }

    @Override
    public void onBindViewHolder(final AAH_CustomViewHolder holder, final int i) {
        // Only unnamed entries are shown as media; named entries are cleared in the else branch so
        // a recycled row keeps no earlier image or video.
        if(list.get(i).getName()==null){
            holder.setImageUrl(list.get(i).getImage_url());
            // A null address stays null rather than becoming the text "null" through
            // `String.valueOf`.
            holder.setVideoUrl(list.get(i).getVideo_url() == null ? null : String.valueOf(list.get(i).getVideo_url()));
            // Glide loads the thumbnail only for a non-null, non-empty image address.
            if(list.get(i).getImage_url()!=null && !list.get(i).getImage_url().isEmpty())
                Glide.with(context)
                        .load(list.get(i).getImage_url())
                        .into(holder.getAAH_ImageView());
        holder.setLooping(true);
            MyViewHolder myHolder=(MyViewHolder) holder;
            // Listeners are set again on each bind, replacing those left from the row's previous
            // item; taps act on whatever state the holder is in at click time.
            myHolder.img_playback.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    if (holder.isPlaying ()) {
                        holder.pauseVideo ();
                        holder.setPaused (true);
                    } else {
                        holder.playVideo ();
                        holder.setPaused (false);
                    }
                }
            });
            myHolder.img_vol.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    // The flag is flipped after the call, so it always records the state just
                    // applied, and `videoStarted` reapplies it when playback next begins.
                    if (((MyViewHolder) holder).isMuted) {
                        holder.unmuteVideo ();
                        ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_unmute);
                    } else {
                        holder.muteVideo ();
                        ((MyViewHolder) holder).img_vol.setImageResource(R.drawable.ic_mute);
                    }
                    ((MyViewHolder) holder).isMuted = !((MyViewHolder) holder).isMuted;
                }
            });
            // Controls are shown only for entries built with a video list; entries built from
            // single addresses play with the controls hidden.
            if(list.get (i).getArrayvideos()==null){
                myHolder.img_vol.setVisibility(View.GONE);
                myHolder.img_playback.setVisibility(View.GONE);
            } else {
                myHolder.img_vol.setVisibility(View.VISIBLE);
                myHolder.img_playback.setVisibility(View.VISIBLE);
            }
        } else {
            holder.setImageUrl(null);
            holder.setVideoUrl(null);
            holder.getAAH_ImageView().setImageDrawable(null);
            MyViewHolder myHolder=(MyViewHolder) holder;
            myHolder.img_vol.setVisibility(View.GONE);
            myHolder.img_playback.setVisibility(View.GONE);
        }

}





    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Always the video type, matching `onCreateViewHolder`.
        return TYPE_VIDEO;
    }

    public class MyTextViewHolder extends AAH_CustomViewHolder {

        final TextView tv;


        public MyTextViewHolder(View v) {
            super(v);
            tv = ButterKnife.findById(v, R.id.tv);

        }


    }

    public class MyViewHolder extends AAH_CustomViewHolder {
        final TextView tv;
        /**
         * Starts false, so a new row plays with sound until the user mutes it.
         */
        boolean isMuted;
        final ImageView img_vol;
        final ImageView img_playback;

        public MyViewHolder(View v) {
            super(v);
            this.tv =ButterKnife.findById(v, R.id.tv);
            img_vol =ButterKnife.findById(v, R.id.img_vol);
            img_playback =ButterKnife.findById(v, R.id.img_playback);


        }


        /**
         * When playback begins, this shows the pause icon and reapplies the holder's mute flag, so
         * a row muted earlier stays muted when its video starts again.
         */
        @Override
        public void videoStarted() {
            super.videoStarted();
            img_playback.setImageResource (R.drawable.ic_pause);
            if (isMuted) {
                muteVideo ();
                img_vol.setImageResource (R.drawable.ic_mute);
            } else {
                unmuteVideo ();
                img_vol.setImageResource (R.drawable.ic_unmute);
            }
        }

        @Override
        public void pauseVideo() {
            // Pausing, whether from a tap or from the library, switches the button back to the
            // play icon.
            super.pauseVideo();
            img_playback.setImageResource (R.drawable.ic_play);
        }

    }

}
