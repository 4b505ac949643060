/*
 * Lists Profilesportmodel entries in the user_works section of profileview_page. When a holder is
 * created it hides user_works and layoutmain11. Binding then hides user_works_empty, shows
 * user_works, and fills in the name, position, location, description and a date range. Binding
 * also logs the sports name and position.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.Collections;
import java.util.List;

public class ProfileSportsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{


	/**
	 * Holds the caller's list reference from the constructor; getItemCount and binding both read
	 * it.
	 */
	List<Profilesportmodel> workdata = Collections.emptyList();
	int currentPos = 0;
	public String streamurl;

	private LayoutInflater inflater;
	private Context context;

	public ProfileSportsAdapter(Context context, List<Profilesportmodel> workdata) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.workdata = workdata;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.profileview_page, parent, false);
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {



		final MyHolder myHolder = (MyHolder) holder;


		Profilesportmodel currentwt = workdata.get(position);


		// The switch happens at bind time because the constructor leaves user_works hidden;
		// without this step the filled views would stay invisible.
		myHolder.user_works_empty.setVisibility(View.GONE);
		myHolder.user_works.setVisibility(View.VISIBLE);

			myHolder.textSize.setText(workdata.get(position).sportsname);

		// String.valueOf turns a null field into the text "null" for the log message.
		Log.e("currentsports", String.valueOf(workdata.get(position).sportsname));
		myHolder.textType.setText(workdata.get(position).sportsposition);
			myHolder.worklocation.setText(workdata.get(position).worklocation);
			myHolder.workdescription.setText(workdata.get(position).description);

			// Start and end are joined with " - "; a null on either side is printed as the text
			// "null" by string concatenation.
			myHolder.date.setText(workdata.get(position).start_dates + " - " + workdata.get(position).end_dates);


		Log.e("currentsports", String.valueOf(workdata.get(position).sportsposition));

	}
	@Override
	public int getItemCount() {
		return workdata.size();
	}

	class MyHolder extends RecyclerView.ViewHolder{
		TextView textFishName;
		TextView textPrice;
		ImageView ivFish;
		RelativeLayout user_works_empty;
		RelativeLayout user_works;
		TextView textSize,textType,textstreamm;
		TextView worklocation,workdescription,date,pastemptydata;

		// create constructor to get widget reference
		public MyHolder(View itemView) {
			super(itemView);
			// user_works_empty is only looked up here; binding is what hides it.
			user_works_empty = (RelativeLayout) itemView.findViewById(R.id.user_works_empty);
			user_works = (RelativeLayout) itemView.findViewById(R.id.user_works);
			user_works.setVisibility(View.GONE);
			// layoutmain11 is the section ProfileViewAdapter fills with name and contact fields;
			// hiding it keeps that section out of sports rows.
			RelativeLayout layoutmain111 = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
			layoutmain111.setVisibility(View.GONE);
			textSize = (TextView) itemView.findViewById(R.id.textnamed);
			textType = (TextView) itemView.findViewById(R.id.texttypeen);

			worklocation =(TextView) itemView.findViewById(R.id.worklocation);
			workdescription =(TextView) itemView.findViewById(R.id.workdescription);
			date =(TextView) itemView.findViewById(R.id.date);
			pastemptydata =(TextView) itemView.findViewById(R.id.pastemptydata);
		}
	}
}
