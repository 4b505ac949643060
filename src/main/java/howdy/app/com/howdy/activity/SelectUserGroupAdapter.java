/*
 * Shows SelectGroupUser items as list rows with a name and a check box, and narrows the list by a
 * search text. The constructor keeps the caller's list as the displayed list and copies its items
 * into a private backup. `filter` rebuilds the displayed list from that backup and asks the list
 * to redraw, so `getCount`, `getItem` and `getView` always read the current filtered view. Because
 * the displayed list is the caller's own list object, filtering also changes that list for the
 * caller.
 */
package howdy.app.com.howdy.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.session.SelectGroupUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectUserGroupAdapter extends BaseAdapter {

	ViewHolder viewHolder;
	public List<SelectGroupUser> _data;
	Context _c;
	/**
	 * Full copy taken once at construction; items later added to the caller's list are not seen by
	 * `filter`.
	 */
	private ArrayList<SelectGroupUser> arraylist;
	public SelectUserGroupAdapter(ArrayList<SelectGroupUser> data, Context c){
		_data = data;
		_c = c;
		this.arraylist = new ArrayList<SelectGroupUser>();
		this.arraylist.addAll(_data);
	}
	
	@Override
	public int getCount() {
		return _data.size();
	}

	@Override
	public Object getItem(int position) {
		return _data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public View getView(int position, View row, ViewGroup parent) {
		
		// A recycled row is reused as is; only a missing row is inflated.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) _c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// inflate the layout
			row = inflater.inflate(R.layout.contact_info, null);
		
		}
		// The holder is rebuilt and its views looked up on each call, since the row's tag holds
		// the data item rather than the holder.
		viewHolder = new ViewHolder();
		
	  // locate the views in the row 
		viewHolder.title = (TextView)row.findViewById(R.id.name);
		viewHolder.check = (CheckBox)row.findViewById(R.id.check);
		viewHolder.phone=(TextView)row.findViewById(R.id.no);
		
		
		// get the group data model
		
		SelectGroupUser data = _data.get(position);
		

		// load the content into the views
		viewHolder.title.setText(data.getName());
		viewHolder.check.setChecked(data.getCheckedBox());


		// associate the data item with the current row
		row.setTag(data);
		
		return row;
	}

	static class ViewHolder {
		TextView title;
		CheckBox check;
		TextView phone;
		ImageView imageView;
	}
	// filters the list by name
	public void filter(String charText) {
		// Both the query and each name are lower-cased with the default locale, so matching
		// ignores case; for example "ann" matches "Joanna".
		charText = charText.toLowerCase(Locale.getDefault());
		// Cleared first so repeated filtering does not pile up earlier results.
		_data.clear();
		if (charText.length() == 0) {
			// An empty query restores every item from the backup.
			_data.addAll(arraylist);

		} else {
			for (SelectGroupUser wp : arraylist) {
				if (wp.getName().toLowerCase(Locale.getDefault())
				.contains(charText)) {
					_data.add(wp);
				}
			}
		}
		// A toast appears whenever nothing is left to show, including when the backup itself is
		// empty.
		if(_data.size()==0){
			Toast.makeText(_c, "No Groups", Toast.LENGTH_SHORT).show();
		}
		notifyDataSetChanged();
	}
}
