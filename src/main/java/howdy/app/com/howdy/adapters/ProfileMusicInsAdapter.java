/*
 * Binds ProfileMusicInsmod records to the musicinsdataa section of the shared profileview_page
 * layout. MyHolder hides layoutmain11, shows that section and finds eight mi-prefixed text views.
 * onBindViewHolder converts the coded type, ranking and ranking_in strings into display text and
 * copies musicinsdisplay, title, debut date, achievements and description as received. The code
 * tables are the same as in ProfileMusicAdapter but are written out separately in each file.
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

public class ProfileMusicInsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public String streamurl;
    /**
     * The constructor replaces this list with the caller's list reference; getItemCount reports
     * its size and onBindViewHolder indexes it by position.
     */
    List<ProfileMusicInsmod> musicinsdata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;
    public ProfileMusicInsAdapter(final Context context, List<ProfileMusicInsmod> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.musicinsdata = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new MyHolder(inflater.inflate(R.layout.profileview_page, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Each label starts empty, so a code outside the handled values blanks its field instead
        // of keeping text from a recycled holder.
        String type = "";
        String ranking_in = "";
        String ranking = "";
        MyHolder myViewHolder = (MyHolder) holder;
        // Type codes "1" to "7" pick a level label; for example "7" gives "Coach/Teacher". type
        // must be non-null because equalsIgnoreCase is called on it.
        if (musicinsdata.get(position).type.equalsIgnoreCase("1")) {
            type = "Enthusiast/Fan";
        } else if (musicinsdata.get(position).type.equalsIgnoreCase("2")) {
            type = "Beginner";
        } else if (musicinsdata.get(position).type.equalsIgnoreCase("3")) {
            type = "Intermediate";
        } else if (musicinsdata.get(position).type.equalsIgnoreCase("4")) {
            type = "Expert";
        } else if (musicinsdata.get(position).type.equalsIgnoreCase("5")) {
            type = "Professional";
        } else if (musicinsdata.get(position).type.equalsIgnoreCase("6")) {
            type = "Any";
        } else if (musicinsdata.get(position).type.equalsIgnoreCase("7")) {
            type = "Coach/Teacher";
        }

        // Ranking codes "1" to "4" pick a scope label; for example "4" gives "Worldwide". Other
        // values leave it empty.
        if (musicinsdata.get(position).ranking.equalsIgnoreCase("1")) {
            ranking = "City";
        } else if (musicinsdata.get(position).ranking.equalsIgnoreCase("2")) {
            ranking = "State";
        } else if (musicinsdata.get(position).ranking.equalsIgnoreCase("3")) {
            ranking = "Regional Internalnational";
        } else if (musicinsdata.get(position).ranking.equalsIgnoreCase("4")) {
            ranking = "Worldwide";
        }

        // Three separate if chains together copy ranking_in through only when it is "1" to "10";
        // the codes are distinct, so at most one branch fires. Tracing "6": the first chain
        // misses, the second sets "6" and the third misses. A value of "0" matches nothing and
        // shows blank.
        if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("1")) {
            ranking_in = "1";
        } else if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("2")) {
            ranking_in = "2";
        } else if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("3")) {
            ranking_in = "3";
        } else if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("4")) {
            ranking_in = "4";
        }if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("5")) {
            ranking_in = "5";
        } else if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("6")) {
            ranking_in = "6";
        } else if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("7")) {
            ranking_in = "7";
        } else if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("8")) {
            ranking_in = "8";
        }if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("9")) {
            ranking_in = "9";
        } else if (musicinsdata.get(position).ranking_in.equalsIgnoreCase("10")) {
            ranking_in = "10";
        }

        ProfileMusicInsmod ff = musicinsdata.get(position);
        // The display name and the other free-text fields are shown exactly as the record holds
        // them.
        myViewHolder.category.setText(musicinsdata.get(position).musicinsdisplay);

        myViewHolder.affliations.setText(musicinsdata.get(position).title );

        myViewHolder.expert.setText(type);

        myViewHolder.debute.setText(musicinsdata.get(position).debut_date );

        myViewHolder.rank.setText(ranking_in);

        myViewHolder.rankg.setText(ranking);

        myViewHolder.achieve.setText(musicinsdata.get(position).achievements );

        myViewHolder.descr.setText(musicinsdata.get(position).description );
    }
    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows.
        return musicinsdata.size();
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
        RelativeLayout musicinsdataa;

        public MyHolder(final View itemView) {
            super(itemView);
            // Shows the musicinsdataa block, hides layoutmain11 and binds the mi-prefixed ids;
            // fields such as date, workdescription or ivFish are not assigned and stay null.
            musicinsdataa = (RelativeLayout) itemView.findViewById(R.id.musicinsdataa);
            musicinsdataa.setVisibility(View.VISIBLE );
            RelativeLayout layoutmain11=(RelativeLayout)itemView.findViewById(R.id.layoutmain11);
            layoutmain11.setVisibility(View.GONE );
            category = (TextView)itemView.findViewById(R.id.micategory) ;
            affliations = (TextView)itemView.findViewById(R.id.miaffliations) ;
            expert = (TextView)itemView.findViewById(R.id.miexpert) ;
            debute = (TextView)itemView.findViewById(R.id.midebute) ;
            rank = (TextView)itemView.findViewById(R.id.mirank) ;
            rankg = (TextView)itemView.findViewById(R.id.mirankg) ;
            achieve = (TextView)itemView.findViewById(R.id.miachieve) ;
            descr = (TextView)itemView.findViewById(R.id.midescr) ;
        }
    }

}
