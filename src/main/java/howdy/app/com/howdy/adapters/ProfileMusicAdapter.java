/*
 * Binds ProfileMusicmod records to the music section of the shared profileview_page layout.
 * MyHolder hides layoutmain11, shows musicdataa and finds eight text views. onBindViewHolder turns
 * the record's coded type, ranking and ranking_in strings into display text and copies the display
 * name, title, debut date, achievements and description across as they are. A code outside the
 * handled sets leaves its field blank rather than failing.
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

public class ProfileMusicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String streamurl;
    /**
     * The constructor replaces this list with the caller's list reference; getItemCount reports
     * its size and onBindViewHolder indexes it by position.
     */
    List<ProfileMusicmod> musicdata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    public ProfileMusicAdapter(final Context context, List<ProfileMusicmod> data) {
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
        // All three labels start empty, so an unmatched code shows a blank field instead of a
        // label left over from a recycled holder.
        String type = "";
        String ranking_in = "";
        String ranking = "";
        MyHolder myViewHolder = (MyHolder) holder;
        ProfileMusicmod ff = musicdata.get(position);

        // Type codes "1" to "7" select a level label; for example "4" gives "Expert". type must be
        // non-null because equalsIgnoreCase is called on it.
        if (musicdata.get(position).type.equalsIgnoreCase("1")) {
            type = "Enthusiast/Fan";
        } else if (musicdata.get(position).type.equalsIgnoreCase("2")) {
            type = "Beginner";
        } else if (musicdata.get(position).type.equalsIgnoreCase("3")) {
            type = "Intermediate";
        } else if (musicdata.get(position).type.equalsIgnoreCase("4")) {
            type = "Expert";
        } else if (musicdata.get(position).type.equalsIgnoreCase("5")) {
            type = "Professional";
        } else if (musicdata.get(position).type.equalsIgnoreCase("6")) {
            type = "Any";
        } else if (musicdata.get(position).type.equalsIgnoreCase("7")) {
            type = "Coach/Teacher";
        }

        // Ranking codes "1" to "4" map to a scope label; for example "2" gives "State". Any other
        // value leaves ranking empty.
        if (musicdata.get(position).ranking.equalsIgnoreCase("1")) {
            ranking = "City";
        } else if (musicdata.get(position).ranking.equalsIgnoreCase("2")) {
            ranking = "State";
        } else if (musicdata.get(position).ranking.equalsIgnoreCase("3")) {
            ranking = "Regional Internalnational";
        } else if (musicdata.get(position).ranking.equalsIgnoreCase("4")) {
            ranking = "Worldwide";
        }

        // ranking_in is tested in three separate if chains rather than one else-if chain, but the
        // codes are distinct, so at most one branch matches. The net effect passes "1" to "10"
        // through unchanged and blanks anything else. For example, "10" misses the first two
        // chains and matches the last, while "11" matches none and shows as empty.
        if (musicdata.get(position).ranking_in.equalsIgnoreCase("1")) {
            ranking_in = "1";
        } else if (musicdata.get(position).ranking_in.equalsIgnoreCase("2")) {
            ranking_in = "2";
        } else if (musicdata.get(position).ranking_in.equalsIgnoreCase("3")) {
            ranking_in = "3";
        } else if (musicdata.get(position).ranking_in.equalsIgnoreCase("4")) {
            ranking_in = "4";
        }if (musicdata.get(position).ranking_in.equalsIgnoreCase("5")) {
            ranking_in = "5";
        } else if (musicdata.get(position).ranking_in.equalsIgnoreCase("6")) {
            ranking_in = "6";
        } else if (musicdata.get(position).ranking_in.equalsIgnoreCase("7")) {
            ranking_in = "7";
        } else if (musicdata.get(position).ranking_in.equalsIgnoreCase("8")) {
            ranking_in = "8";
        }if (musicdata.get(position).ranking_in.equalsIgnoreCase("9")) {
            ranking_in = "9";
        } else if (musicdata.get(position).ranking_in.equalsIgnoreCase("10")) {
            ranking_in = "10";
        }
        // The remaining fields are shown exactly as the record holds them.
        myViewHolder.category.setText(musicdata.get(position).musicdisplayname);

        myViewHolder.affliations.setText(musicdata.get(position).title );

        myViewHolder.expert.setText(type);

        myViewHolder.debute.setText(musicdata.get(position).debut_date );

        myViewHolder.rank.setText(ranking_in);

        myViewHolder.rankg.setText(ranking);

        myViewHolder.achieve.setText(musicdata.get(position).achievements );

        myViewHolder.descr.setText(musicdata.get(position).description );
    }
    @Override
    public int getItemCount() {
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

        public MyHolder(final View itemView) {
            super(itemView);
            // Makes the music block visible, hides layoutmain11, then binds the m-prefixed ids;
            // fields not assigned here, such as date or ivFish, stay null.
            musicdataa = (RelativeLayout) itemView.findViewById(R.id.musicdataa);
            musicdataa.setVisibility(View.VISIBLE );
            RelativeLayout layoutmain11=(RelativeLayout)itemView.findViewById(R.id.layoutmain11);
            layoutmain11.setVisibility(View.GONE );
            category = (TextView)itemView.findViewById(R.id.mcategory) ;
            affliations = (TextView)itemView.findViewById(R.id.maffliations) ;
            expert = (TextView)itemView.findViewById(R.id.mexpert) ;
            debute = (TextView)itemView.findViewById(R.id.mdebute) ;
            rank = (TextView)itemView.findViewById(R.id.mrank) ;
            rankg = (TextView)itemView.findViewById(R.id.mrankg) ;
            achieve = (TextView)itemView.findViewById(R.id.machieve) ;
            descr = (TextView)itemView.findViewById(R.id.mdescr) ;
        }
    }

}
