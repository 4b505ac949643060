/*
 * Adapts the list of saved server groups to rows and filters it by title. The list passed in is
 * kept as the shown data, while a copy made at construction holds the full set. filter rebuilds
 * the shown list from that copy and tells the ListView to redraw.
 */
package howdy.app.com.howdy.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import howdy.app.com.howdy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the saved server groups in the picker's third tab. Like SelectUserAdapter.filter, filter
 * narrows the list it was given in place, so a position clicked afterwards indexes the filtered
 * list.
 */
public class DoGroupListAdapter extends BaseAdapter {
    Context context;
    public List<DoGroupObjectclass> _data;
    /**
     * Snapshot of the groups at construction. filter rebuilds only from this copy, so groups added
     * to the caller's list after construction are dropped at the next filter.
     */
    private ArrayList<DoGroupObjectclass> arraylist;

    public DoGroupListAdapter(Context context, List<DoGroupObjectclass> doGroups) {
        this.context = context;
        this._data = doGroups;
        this.arraylist = new ArrayList<DoGroupObjectclass>();
        this.arraylist.addAll(doGroups);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused, and all three texts are set each time so no old values
        // remain.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.do_group_list_item, parent, false);
        }
        DoGroupObjectclass group = _data.get(position);
        TextView title = (TextView) convertView.findViewById(R.id.txt_do_group_title);
        TextView names = (TextView) convertView.findViewById(R.id.txt_do_group_usernames);
        TextView counts = (TextView) convertView.findViewById(R.id.txt_do_group_counts);
        title.setText(group.getTitle());
        names.setText(group.getUsernames().replace("[", "").replace("]", ""));
        counts.setText("Invited: " + group.getInvited() + "   Members: " + group.getMember());
        return convertView;
    }

    /**
     * Matching ignores case and finds the query anywhere in the title, so "fam" keeps "Family" and
     * "My Fam"; an empty query restores every group.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        _data.clear();
        if (charText.length() == 0) {
            _data.addAll(arraylist);
        } else {
            for (DoGroupObjectclass group : arraylist) {
                if (group.getTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    _data.add(group);
                }
            }
        }
        // A toast appears whenever nothing is left, which includes an empty query on an empty
        // list.
        if (_data.size() == 0) {
            Toast.makeText(context, "No Groups", Toast.LENGTH_SHORT).show();
        }
        notifyDataSetChanged();
    }
}
