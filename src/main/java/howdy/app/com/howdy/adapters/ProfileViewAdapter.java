/*
 * Binds one profile per row. Each ProfileViewModel supplies a name and a user_profiles JSON object
 * whose fields fill the layoutmain11 section of profileview_page, and Picasso loads profile_url
 * into the author image. The class extends the autoplay-video AAH_VideosAdapter, so its holders
 * are AAH_CustomViewHolder subclasses. The list can be swapped wholesale through update;
 * getItemCount, binding, and the position-based ids and view types all index that list.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allattentionhere.autoplayvideos.AAH_CustomViewHolder;
import com.allattentionhere.autoplayvideos.AAH_VideosAdapter;
import com.squareup.picasso.Picasso;

import howdy.app.com.howdy.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileViewAdapter extends AAH_VideosAdapter{
	private final Picasso picasso;
	private Context context;
	List<String> arrayList = new ArrayList<String>();
	private ProfileViewAdapter mAdapterr;
	LinearLayout MainLL;
	private RecyclerView mRVFishPricee;
	/**
	 * Holds the parent's measured width, overwritten on every onCreateViewHolder call; it reads
	 * zero if the parent has not been measured yet.
	 */
	int width;
	private ArrayList<ProfileViewModel> list;
	public ProfileViewAdapter(ArrayList<ProfileViewModel> list, Picasso picasso, Context context) {
		this.list= list;
		this.picasso = picasso;
		this.context = context;

	}

	/**
	 * Only swaps the reference. getItemCount and onBindViewHolder read this field, so the new list
	 * takes effect whenever the RecyclerView next queries them.
	 */
	public void update(ArrayList<ProfileViewModel> dataset) {
		this.list= dataset;

	}

	@Override
	public AAH_CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		width=parent.getMeasuredWidth();
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profileview_page, parent, false);
		return new MyViewHolder(view);
	}





	@Override
	public void onBindViewHolder(AAH_CustomViewHolder holder, int position) {


		// optString returns an empty string for a missing key, so every text view is set. Only
		// profile_url uses getString; if it is missing, the empty catch skips loading the image.
		try {

			ProfileViewModel data = list.get(position);
			// getUser_profiles must return non-null, because optString on a null reference throws
			// NullPointerException, which the JSONException catch does not handle.
			JSONObject myObject = list.get(position).getUser_profiles();
			list.get(position).getUser_works();

			String dato = myObject.optString("dob");



			list.get(position).getName();
			((MyViewHolder) holder).firs_name.setText(data.getName());
			((MyViewHolder) holder).dob.setText(dato);
			((MyViewHolder) holder).gender.setText(myObject.optString("gender_id"));
			((MyViewHolder) holder).bloodgroup.setText(myObject.optString("blood_group_type"));
			((MyViewHolder) holder).organization.setText(myObject.optString("organization"));
			((MyViewHolder) holder).occupation.setText(myObject.optString("occupation"));
			((MyViewHolder) holder).tshirts.setText(myObject.optString("tshirt_size"));
			((MyViewHolder) holder).address.setText(myObject.optString("address"));
			((MyViewHolder) holder).zip.setText(myObject.optString("zip_code"));


			// RGB_565 stores two bytes per pixel instead of four, halving bitmap memory at the
			// cost of alpha. For example, a 200x200 image takes 80,000 bytes instead of 160,000.
			Picasso.with(context).load(myObject.getString("profile_url")).config(Bitmap.Config.RGB_565).into(((MyViewHolder) holder).authorImageView);

		} catch (JSONException e) {
		}
	}

	// This method returns the number of views in your list
	@Override
	public int getItemCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		// The id follows the index, not the profile, so after update changes the order the same id
		// refers to a different profile.
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type; for example, position 3 has type 3. Holders are
		// pooled by type, so a holder is reused only for the position it was created for, never
		// across rows.
		return position;
	}

	// Provide a direct reference to each of the views within a data item
	// Used to cache the views within the item layout for fast access
	public class MyViewHolder extends AAH_CustomViewHolder{
		public TextView firs_name,dob,gender,bloodgroup,organization,occupation,tshirts,address,zip;
		public TextView orgname, about,organdonar,blooddonar;

		ImageView authorImageView,authorImageView1;
		ListView listView;
		RelativeLayout layoutprofile,layoutprofileq,layoutbloodq,layoutorgan,layout31,layoutabout,layoutaboutq,layoutorganq,layoutblood;
		CardView cardView;
		RelativeLayout layoutmain11;
		public MyViewHolder(View view) {
			super(view);

			cardView = (CardView) view.findViewById(R.id.card_viewMain);
			layoutmain11 = (RelativeLayout) view.findViewById(R.id.layoutmain11);
			// Other adapters sharing profileview_page hide this section in their holders; each
			// adapter picks its section of the layout when a holder is created.
			layoutmain11.setVisibility(View.VISIBLE);

			firs_name = (TextView) view.findViewById(R.id.titleqq);
			// The gender view receives the raw gender_id value from binding, and firs_name
			// receives the model's name.
			gender = (TextView) view.findViewById(R.id.detailss);
			bloodgroup = (TextView) view.findViewById(R.id.bloodgroup);

			organization = (TextView) view.findViewById(R.id.organizationn);
			occupation = (TextView) view.findViewById(R.id.occupation);
			tshirts = (TextView) view.findViewById(R.id.tshirt);
			address = (TextView) view.findViewById(R.id.address);
			dob = (TextView) view.findViewById(R.id.dob);
			zip = (TextView) view.findViewById(R.id.zip);
			authorImageView1 = (ImageView) view.findViewById(R.id.authorImageView1);
			authorImageView = (ImageView) view.findViewById(R.id.authorImageView);


		}
	}
}
