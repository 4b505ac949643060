/*
 * Placeholder counterpart to ProfileSportsAdapt over the same Profilesportmod list. Each holder
 * hides sportscat and shows sportscatempty. Binding writes one fixed message into the catempty
 * view, so the list length only decides how many placeholder rows appear.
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

public class ProfileSportsAdaptempty extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


	/**
	 * The constructor replaces this with the caller's list; only its size is used.
	 */
	List<Profilesportmod> sportsdat = Collections.emptyList();
	int currentPos = 0;
	public String streamurl;

	private LayoutInflater inflater;
	private Context context;

	public ProfileSportsAdaptempty(Context context, List<Profilesportmod> sportsdat) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.sportsdat = sportsdat;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.profileview_page, parent, false);
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

		final MyHolder myHolder = (MyHolder) holder;

			// The entry at position is never read, so entries with null fields do not affect this
			// row.
			myHolder.category.setText("No Informatin Provided");

	}
	@Override
	public int getItemCount() {
		return sportsdat.size();
	}

	class MyHolder extends RecyclerView.ViewHolder{
		TextView textFishName;
		TextView textPrice;
		ImageView ivFish;
		RelativeLayout sportscatempty;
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
			// The layout is switched once per holder here; binding never changes visibility.
			sportscat = (RelativeLayout) itemView.findViewById(R.id.sportscat);
			sportscat.setVisibility(View.GONE);


			sportscatempty = (RelativeLayout) itemView.findViewById(R.id.sportscatempty);
			sportscatempty.setVisibility(View.VISIBLE);
			// This points at catempty, not at the category view that ProfileSportsAdapt fills.
			category = (TextView) itemView.findViewById(R.id.catempty);
		}
	}
}
