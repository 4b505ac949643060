/*
 * Shows the about_me text of each Profileaboutmod entry in the layoutaboutq section of
 * profileview_page, hiding layoutmain11 when a holder is created. Binding writes only the about
 * view, so the row count equals the list length and every other section stays as the constructor
 * set it.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.Collections;
import java.util.List;

public class ProfileaboutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


	/**
	 * The constructor replaces this with the caller's list reference.
	 */
	List<Profileaboutmod> aboutdata = Collections.emptyList();
	int currentPos = 0;

	public String streamurl;

	private LayoutInflater inflater;
	private Context context;

	public ProfileaboutAdapter(Context context, List<Profileaboutmod> aboutdata) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.aboutdata = aboutdata;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View view = inflater.inflate(R.layout.profileview_page, parent, false);
		return new MyHolder(view);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {


		final MyHolder myHolder = (MyHolder) holder;

		// Only the about view is set on bind; the visibility chosen in the constructor stays fixed
		// for the holder's lifetime.
		myHolder.about.setText(aboutdata.get(position).about_me);

	}
	@Override
	public int getItemCount() {
		return aboutdata.size();
	}

	class MyHolder extends RecyclerView.ViewHolder{

		/**
		 * Only about is assigned in the constructor; the other declared views remain null, so
		 * binding code must not call methods on them.
		 */
		public TextView firs_name,dob,gender,bloodgroup,organization,occupation,tshirts,address,zip;
		public TextView orgname, about,organdonar,blooddonar;

		ImageView authorImageView;
		ListView listView;
		RelativeLayout layoutprofile,layoutprofileq,layoutbloodq,layoutorgan,layout31,layoutabout,layoutaboutq;
		CardView cardView;
		RelativeLayout layoutmain11;

		// create constructor to get widget reference
		public MyHolder(View itemView) {
			super(itemView);

			 // layoutaboutq is shown and layoutmain11 hidden once per holder; ProfileViewAdapter
			 // does the reverse with layoutmain11 on the same layout.
			 layoutaboutq = (RelativeLayout) itemView.findViewById(R.id.layoutaboutq);
			 layoutaboutq.setVisibility(View.VISIBLE);
			 layoutmain11 = (RelativeLayout) itemView.findViewById(R.id.layoutmain11);
			 layoutmain11.setVisibility(View.GONE);
			 about = (TextView) itemView.findViewById(R.id.about);
		}
	}
}
