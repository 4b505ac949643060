/*
 * Fills music-section rows of the shared profileview_page layout with a fixed "No Information
 * Provided" message. The list passed in only sets how many rows appear; onBindViewHolder reads
 * nothing from it. MyHolder hides both the full music block and layoutmain11 and shows the
 * musicdataae block instead.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.Collections;
import java.util.List;

public class ProfileMusicAdaptere extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String streamurl;
    List<ProfileMusicmod> musicdata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    public ProfileMusicAdaptere(final Context context, List<ProfileMusicmod> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.musicdata = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new MyHolder(inflater.inflate(R.layout.profileview_page, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyHolder newholder = (MyHolder) holder;
        // The text is the same for every position, so a one-element list yields one row with this
        // message.
        newholder.category.setText("No Information Provided");
    }
    @Override
    public int getItemCount() {
        // The row count equals the list size even though the list's contents are never read.
        return musicdata.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView debute, textstreamm;
        TextView rankg;
        TextView rank;
        TextView affliations;
        TextView date;
        TextView textFishName, textPrice, textType;
        TextView expert;
        TextView workdescription;
        TextView descr;
        TextView worklocation;
        ImageView ivFish;
        TextView achieve;
        TextView category;
        RelativeLayout musicdataa;
        RelativeLayout musicdataae;

        public MyHolder(final View itemView) {
            super(itemView);
            musicdataa = (RelativeLayout) itemView.findViewById(R.id.musicdataa);
            musicdataa.setVisibility(View.GONE );
            // The full music block is hidden and musicdataae shown; only category, bound to
            // mcatem, is looked up, so the other text fields stay null.
            musicdataae = (RelativeLayout) itemView.findViewById(R.id.musicdataae);
            musicdataae.setVisibility(View.VISIBLE );
            RelativeLayout layoutmain11=(RelativeLayout)itemView.findViewById(R.id.layoutmain11);
            layoutmain11.setVisibility(View.GONE );
            category = (TextView)itemView.findViewById(R.id.mcatem) ;

        }
    }

}
