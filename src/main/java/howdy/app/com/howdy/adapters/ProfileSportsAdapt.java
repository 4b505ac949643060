/*
 * Renders one sports entry per row in the sportscat section of profileview_page. Binding turns the
 * numeric code strings in type, ranking and ranking_in into display text, then writes them with
 * the entry's other fields into the holder's views. The constructor keeps the caller's list, and
 * both getItemCount and onBindViewHolder index into it, so every bound position has an entry.
 * Holders look up their views and make sportscat visible once, when created.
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

public class ProfileSportsAdapt extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


	/**
	 * Replaced by the constructor; until then the empty list keeps the item count at zero.
	 */
	List<Profilesportmod> sportsdat = Collections.emptyList();
	int currentPos = 0;
	public String streamurl;

	private LayoutInflater inflater;
	private Context context;

	public ProfileSportsAdapt(Context context, List<Profilesportmod> sportsdat) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sportsdat = sportsdat;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because the RecyclerView adds the row itself.
		View view = inflater.inflate(R.layout.profileview_page, parent, false);
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {



		final MyHolder myHolder = (MyHolder) holder;



			// Each string starts empty, so a code outside the listed cases writes a blank into its
			// view instead of leaving text from the row this holder showed before.
			String typee = "";
			String ranking = "";

			String ranking_in = "";



			// type must be non-null because equalsIgnoreCase is called on it. Codes "1" to "7" map
			// to skill labels, for example "4" gives "Expert".
			if (sportsdat.get(position).type.equalsIgnoreCase("1")) {
				typee = "Enthusiast/Fan";
			} else if (sportsdat.get(position).type.equalsIgnoreCase("2")) {
				typee = "Beginner";
			} else if (sportsdat.get(position).type.equalsIgnoreCase("3")) {
				typee = "Intermediate";
			} else if (sportsdat.get(position).type.equalsIgnoreCase("4")) {
				typee = "Expert";
			} else if (sportsdat.get(position).type.equalsIgnoreCase("5")) {
				typee = "Professional";
			} else if (sportsdat.get(position).type.equalsIgnoreCase("6")) {
				typee = "Any";
			} else if (sportsdat.get(position).type.equalsIgnoreCase("7")) {
				typee = "Coach/Teacher";
			}

			// ranking must also be non-null. Codes "1" to "4" select a scope label, for example
			// "2" gives "State"; any other value leaves ranking empty.
			if (sportsdat.get(position).ranking.equalsIgnoreCase("1")) {
				ranking = "City";
			} else if (sportsdat.get(position).ranking.equalsIgnoreCase("2")) {
				ranking = "State";
			} else if (sportsdat.get(position).ranking.equalsIgnoreCase("3")) {
				ranking = "Regional Internalnational";
			} else if (sportsdat.get(position).ranking.equalsIgnoreCase("4")) {
				ranking = "Worldwide";
			}

		// ranking_in passes through only when it equals one of "1" to "10". For example, "7"
		// matches in the second chain, while "11" or "01" leaves it empty. A value equals at most
		// one code, so at most one of the three chains assigns.
		if (sportsdat.get(position).ranking_in.equalsIgnoreCase("1")) {
			ranking_in = "1";
		} else if (sportsdat.get(position).ranking_in.equalsIgnoreCase("2")) {
			ranking_in = "2";
		} else if (sportsdat.get(position).ranking_in.equalsIgnoreCase("3")) {
			ranking_in = "3";
		} else if (sportsdat.get(position).ranking_in.equalsIgnoreCase("4")) {
			ranking_in = "4";
		}
		if (sportsdat.get(position).ranking_in.equalsIgnoreCase("5")) {
			ranking_in = "5";
		} else if (sportsdat.get(position).ranking_in.equalsIgnoreCase("6")) {
			ranking_in = "6";
		} else if (sportsdat.get(position).ranking_in.equalsIgnoreCase("7")) {
			ranking_in = "7";
		} else if (sportsdat.get(position).ranking_in.equalsIgnoreCase("8")) {
			ranking_in = "8";
		}
		if (sportsdat.get(position).ranking_in.equalsIgnoreCase("9")) {
			ranking_in = "9";
		} else if (sportsdat.get(position).ranking_in.equalsIgnoreCase("10")) {
			ranking_in = "10";
		}





			Profilesportmod current = sportsdat.get(position);

			// sportsdisplay goes to the category view and title to affliations; the remaining
			// fields are written without change.
			myHolder.category.setText(sportsdat.get(position).sportsdisplay);

			myHolder.affliations.setText(sportsdat.get(position).title);
			myHolder.expert.setText(typee);
			myHolder.debute.setText(sportsdat.get(position).debut_date);
			// rank gets the level number and rankg the scope label.
			myHolder.rank.setText(ranking_in);
			myHolder.rankg.setText(ranking);
			myHolder.achieve.setText(sportsdat.get(position).achievements);
			myHolder.descr.setText(sportsdat.get(position).description);

	}
	@Override
	public int getItemCount() {
		return sportsdat.size();
	}

	class MyHolder extends RecyclerView.ViewHolder{
		TextView textFishName;
		TextView textPrice;
		ImageView ivFish;

		RelativeLayout sportscat;
		TextView category;
		TextView textType,textstreamm,rank,rankg;
		TextView worklocation,workdescription,date;

		TextView 	affliations;
		TextView 	expert;
		TextView	 debute;
		TextView	 achieve;
		TextView	 descr;



		// create constructor to get widget reference
		public MyHolder(View itemView) {
			super(itemView);
			// sportscat is made visible here rather than on bind, since every row of this adapter
			// uses it. The lookups run once per holder, so binding only calls setText.
			sportscat = (RelativeLayout) itemView.findViewById(R.id.sportscat);
			sportscat.setVisibility(View.VISIBLE);

			category = (TextView) itemView.findViewById(R.id.category);
			affliations = (TextView) itemView.findViewById(R.id.affliations);
			expert = (TextView) itemView.findViewById(R.id.expert);
			debute = (TextView) itemView.findViewById(R.id.debute);
			rank = (TextView) itemView.findViewById(R.id.rank);
			rankg = (TextView) itemView.findViewById(R.id.rankg);
			achieve = (TextView) itemView.findViewById(R.id.achieve);
			descr = (TextView) itemView.findViewById(R.id.descr);
		}
	}
}
