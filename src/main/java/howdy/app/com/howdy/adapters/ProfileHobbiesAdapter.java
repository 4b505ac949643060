/*
 * Lists hobby entries in a RecyclerView, one row per ProfileHobbiesmod. Each row inflates
 * profileview_page, and the holder constructor shows its hobbies section while hiding
 * layoutmain11. onBindViewHolder turns three coded fields into display strings (skill type,
 * ranking scope, rank number). It then writes those, together with the category display, title,
 * debut date, achievements and description, into eight text views.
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

public class ProfileHobbiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String streamurl;
    List<ProfileHobbiesmod> hobbiessdata = Collections.emptyList();
    int currentPos = 0;
    private LayoutInflater inflater;
    private Context context;

    public ProfileHobbiesAdapter(Context context, List<ProfileHobbiesmod> hobbiessdata) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.hobbiessdata = hobbiessdata;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.profileview_page, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // Skill level codes run from "1" Enthusiast/Fan through "7" Coach/Teacher; for example,
        // "4" gives Expert. Any other code leaves the text empty, and hexpert is still set, so it
        // shows blank.
        String type = "";
        if (hobbiessdata.get(position).type.equalsIgnoreCase("1")) {
            type = "Enthusiast/Fan";
        } else if (hobbiessdata.get(position).type.equalsIgnoreCase("2")) {
            type = "Beginner";
        } else if (hobbiessdata.get(position).type.equalsIgnoreCase("3")) {
            type = "Intermediate";
        } else if (hobbiessdata.get(position).type.equalsIgnoreCase("4")) {
            type = "Expert";
        } else if (hobbiessdata.get(position).type.equalsIgnoreCase("5")) {
            type = "Professional";
        } else if (hobbiessdata.get(position).type.equalsIgnoreCase("6")) {
            type = "Any";
        } else if (hobbiessdata.get(position).type.equalsIgnoreCase("7")) {
            type = "Coach/Teacher";
        }
        // Ranking scope codes "1" to "4" map to City, State, the regional label and Worldwide; an
        // unmatched code gives an empty string.
        String ranking = "";
        if (hobbiessdata.get(position).ranking.equalsIgnoreCase("1")) {
            ranking = "City";
        } else if (hobbiessdata.get(position).ranking.equalsIgnoreCase("2")) {
            ranking = "State";
        } else if (hobbiessdata.get(position).ranking.equalsIgnoreCase("3")) {
            ranking = "Regional Internalnational";
        }else if (hobbiessdata.get(position).ranking.equalsIgnoreCase("4")) {
            ranking = "Worldwide";
        }

        // Rank codes "1" to "10" map to the same digits and anything else to an empty string, so
        // the three chains act as a whitelist: "7" shows 7, while "11" or "0" shows nothing. The
        // chains are separate, but the codes they test differ, so only one branch can match.
        String ranking_in = "";
        if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("1")) {
            ranking_in = "1";
        } else if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("2")) {
            ranking_in = "2";
        } else if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("3")) {
            ranking_in = "3";
        }
        else if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("4")) {
            ranking_in = "4";
        }
        if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("5")) {
            ranking_in = "5";
        } else if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("6")) {
            ranking_in = "6";
        } else if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("7")) {
            ranking_in = "7";
        }
        else if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("8")) {
            ranking_in = "8";
        }
        if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("9")) {
            ranking_in = "9";
        } else if (hobbiessdata.get(position).ranking_in.equalsIgnoreCase("10")) {
            ranking_in = "10";
        }
        ProfileHobbiesmod current = hobbiessdata.get(position);
        // Every view is set on each bind, so recycled holders never keep text from an earlier row.
        myHolder.hcategory.setText(hobbiessdata.get(position).hobbydisplay);
        myHolder.haffliations.setText(hobbiessdata.get(position).title);
        myHolder.hexpert.setText(type);
        // debut_date is shown as stored, with no formatting.
        myHolder.hdebute.setText(hobbiessdata.get(position).debut_date);
        // hrank receives the rank number and hrankg the scope label.
        myHolder.hrank.setText(ranking_in);
        myHolder.hrankg.setText(ranking);
        myHolder.hachieve.setText(hobbiessdata.get(position).achievements);
        myHolder.hdescr.setText(hobbiessdata.get(position).description);
    }

    @Override
    public int getItemCount() {
        return hobbiessdata.size();
    }

    /**
     * Holds the eight hobby text views; they are looked up once when the holder is created and
     * reused on every later bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        ImageView ivFish;
        TextView textFishName, textType;
        TextView textPrice, textstreamm;
        TextView date;
        TextView worklocation, workdescription;
        RelativeLayout hobbiesdat;
        TextView hcategory, haffliations, hexpert, hdebute, hrank, hrankg, hachieve, hdescr;

        public MyHolder(View itemView2) {
            super(itemView2);
            hobbiesdat = (RelativeLayout) itemView2.findViewById(R.id.hobbiesdat);
            hobbiesdat.setVisibility(View.VISIBLE);
            RelativeLayout layoutmain = (RelativeLayout) itemView2.findViewById(R.id.layoutmain11);
            layoutmain.setVisibility(View.GONE);
            hcategory = (TextView) itemView2.findViewById(R.id.hcategory);
            haffliations = (TextView) itemView2.findViewById(R.id.haffliations);
            hexpert = (TextView) itemView2.findViewById(R.id.hexpert);
            hdebute = (TextView) itemView2.findViewById(R.id.hdebute);
            hrank = (TextView) itemView2.findViewById(R.id.hrank);
            hrankg = (TextView) itemView2.findViewById(R.id.hrankg);
            hachieve = (TextView) itemView2.findViewById(R.id.hachieve);
            hdescr = (TextView) itemView2.findViewById(R.id.hdescr);
        }


    }
}
