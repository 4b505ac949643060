/*
 * Shows one placeholder row for each ProfileMusicInsmod entry. Each holder hides two sections of
 * the shared profileview_page layout and reveals the musicinsdataae section. Binding writes a
 * fixed "No Information Provided" text and reads none of the entry's fields, so the list length
 * alone decides how many placeholder rows appear.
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

public class ProfileMusicInsAdaptere extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


	/**
	 * The empty default keeps getItemCount at zero until the constructor stores the caller's list
	 * reference in this field.
	 */
	List<ProfileMusicInsmod> musicinsdata = Collections.emptyList();
	int currentPos = 0;
	public String streamurl;

	private LayoutInflater inflater;
	private Context context;

	public ProfileMusicInsAdaptere(Context context, List<ProfileMusicInsmod> musicinsdata) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.musicinsdata = musicinsdata;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// attachToRoot is false because the RecyclerView attaches the row itself; the parent is
		// still passed so the row's root layout params are resolved against it.
		View view = inflater.inflate(R.layout.profileview_page, parent, false);
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


		final MyHolder myHolder = (MyHolder) holder;

		ProfileMusicInsmod profileMusicInsmod = musicinsdata.get(position);

		// Every row shows this same text whatever its entry contains.
		myHolder.category.setText("No Information Provided");

	}
	@Override
	public int getItemCount() {
		return musicinsdata.size();
	}

	class MyHolder extends RecyclerView.ViewHolder{
		TextView textFishName;
		TextView textPrice;
		ImageView ivFish;

		RelativeLayout musicinsdataa;
		RelativeLayout musicinsdataae;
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
			// Visibility is set once per holder here, not in onBindViewHolder, so a recycled
			// holder keeps this arrangement for its whole life.
			musicinsdataa = (RelativeLayout) itemView.findViewById(R.id.musicinsdataa);
			musicinsdataa.setVisibility(View.GONE);

			musicinsdataae = (RelativeLayout) itemView.findViewById(R.id.musicinsdataae);
			musicinsdataae.setVisibility(View.VISIBLE);
			RelativeLayout layoutmain111 = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
			layoutmain111.setVisibility(View.GONE);
			// micateempty is the only view that binding writes to.
			category = (TextView) itemView.findViewById(R.id.micateempty);
		}
	}
}
