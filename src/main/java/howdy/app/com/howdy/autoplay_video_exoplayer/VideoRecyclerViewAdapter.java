/*
 * Binds VideoInfo items to rows of the video feed: the text fields, the like icon, the cover image
 * and the poster's picture, with the images loaded through Glide. Each holder keeps the item it
 * was last bound to, and ExoPlayerRecyclerView uses that item's URL and the holder's media
 * container to place and start its player.
 */
package howdy.app.com.howdy.autoplay_video_exoplayer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import howdy.app.com.howdy.R;

import java.util.List;

/**
 * Rows of the video feed: cover, title, poster's name and picture, like and comment counts. The
 * media container of a row is where ExoPlayerRecyclerView places its player.
 */
public class VideoRecyclerViewAdapter extends RecyclerView.Adapter<VideoRecyclerViewAdapter.VideoViewHolder> {
    private List<VideoInfo> videoInfoList;
    private Context context;

    public VideoRecyclerViewAdapter(List<VideoInfo> videoInfoList, Context context) {
        this.videoInfoList = videoInfoList;
        this.context = context;
    }

    /**
     * Swaps the list reference only; there is no notify call here, so rows redraw only once the
     * adapter is notified of the change.
     */
    public void update(List<VideoInfo> videoInfoList) {
        this.videoInfoList = videoInfoList;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_recycler_item, parent, false);
        return new VideoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        VideoInfo videoInfo = videoInfoList.get(position);
        // Stored on the holder so ExoPlayerRecyclerView can read the URL and tell whether a
        // recycled holder now shows a different item.
        holder.videoInfo = videoInfo;
        holder.title.setText(videoInfo.getTitle());
        holder.userHandle.setText(videoInfo.getUserHandle());
        // The counts are shown as plain numbers with a word, e.g. 12 becomes "12 likes".
        holder.likeCount.setText(videoInfo.getLikeCount() + " likes");
        holder.commentCount.setText(videoInfo.getCommentCount() + " comments");
        holder.likeIcon.setImageResource(videoInfo.getLiked() == 0 ? R.drawable.ashlike : R.drawable.qlike);
        // Reset on each bind because a recycled holder may still have its cover hidden from
        // earlier playback.
        holder.mediaCoverImage.setVisibility(View.VISIBLE);
        RequestOptions options = new RequestOptions();
        // The same default image is used while loading and when the cover URL fails or is null.
        options.placeholder(R.drawable.defaultvideoimage).error(R.drawable.defaultvideoimage);
        Glide.with(context).load(videoInfo.getCoverUrl()).apply(options).into(holder.mediaCoverImage);
        RequestOptions profileOptions = new RequestOptions();
        profileOptions.placeholder(R.drawable.howdy_noimg).error(R.drawable.howdy_noimg);
        // The poster's picture falls back to the no-image drawable in the same way.
        Glide.with(context).load(videoInfo.getmProfileUrl()).apply(profileOptions).into(holder.profileImage);
    }

    @Override
    public int getItemCount() {
        return videoInfoList.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoInfo videoInfo;
        /**
         * The frame the player's VideoView is added to; the cover image sits in the same row and
         * hides while the video plays.
         */
        FrameLayout mediaContainer;
        ImageView mediaCoverImage, profileImage, likeIcon;
        TextView title, userHandle, likeCount, commentCount;

        VideoViewHolder(View itemView) {
            super(itemView);
            mediaContainer = (FrameLayout) itemView.findViewById(R.id.mediaContainer);
            mediaCoverImage = (ImageView) itemView.findViewById(R.id.mediaCoverImage);
            profileImage = (ImageView) itemView.findViewById(R.id.profileImage);
            likeIcon = (ImageView) itemView.findViewById(R.id.likeIcon);
            title = (TextView) itemView.findViewById(R.id.tvTitle);
            userHandle = (TextView) itemView.findViewById(R.id.tvUserHandle);
            likeCount = (TextView) itemView.findViewById(R.id.tvLikeCount);
            commentCount = (TextView) itemView.findViewById(R.id.tvCommentCount);
        }
    }
}
