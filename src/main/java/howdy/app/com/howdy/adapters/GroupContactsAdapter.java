/*
 * Shows the device's contact groups as rows of title and member count, with a search filter. The
 * list given to the constructor is the adapter's live data, while a copy made at construction
 * holds every group. filter rebuilds the live list from that copy and then refreshes the rows.
 */
package howdy.app.com.howdy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import howdy.app.com.howdy.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's contact groups (title and member count) in the groups tab of the contact pickers.
 */
public class GroupContactsAdapter extends ArrayAdapter<GroupContactsItems> {
    Context context;
    int layoutResourceId;
    /**
     * The same list object passed to super, so clearing or adding here changes what the adapter
     * shows, and it also changes the caller's list.
     */
    List<GroupContactsItems> _data;
    /**
     * A snapshot of all groups taken at construction; filter always rebuilds from it, so groups
     * added to the caller's list later are not included.
     */
    private ArrayList<GroupContactsItems> arraylist;

    public GroupContactsAdapter(Context context, int layoutResourceId, ArrayList<GroupContactsItems> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this._data = data;
        this.arraylist = new ArrayList<GroupContactsItems>();
        this.arraylist.addAll(data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused; a new row is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        }
        GroupContactsItems item = _data.get(position);
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(item.getGroupTitle());
        ((TextView) convertView.findViewById(R.id.txt_number)).setText(item.getContactsCount());
        return convertView;
    }

    /** Narrows the list to the groups whose title contains the text, as SelectUserAdapter.filter. */
    public void filter(String charText) {
        // Both sides are lower-cased with the default locale, so the match ignores case: "fam"
        // matches "Family".
        charText = charText.toLowerCase(Locale.getDefault());
        _data.clear();
        // An empty search text restores every group from the snapshot.
        if (charText.length() == 0) {
            _data.addAll(arraylist);
        } else {
            for (GroupContactsItems wp : arraylist) {
                if (wp.getGroupTitle().toLowerCase(Locale.getDefault()).contains(charText)) {
                    _data.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
