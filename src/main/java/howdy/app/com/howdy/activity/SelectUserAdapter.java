/*
 * Binds SelectUser items to list rows showing a name, a checkbox and a phone number, and filters
 * them by a search string. _data is the caller's own list and is displayed as is. arraylist is a
 * copy of its contents taken in the constructor. filter clears _data, refills it from that copy,
 * then notifies the list to redraw.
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
import howdy.app.com.howdy.session.SelectUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SelectUserAdapter extends BaseAdapter {
    Context context;
    /**
     * This is the same list object the caller passed in, so filter changes the caller's list as
     * well.
     */
    public List<SelectUser> _data;
    ViewHolder viewHolder;

    /**
     * A full snapshot of the contacts at construction. Items added to the caller's list later are
     * not in it and are dropped by the next filter.
     */
    private ArrayList<SelectUser> arraylist;


    public SelectUserAdapter(ArrayList<SelectUser> contacts, Context context) {
        this._data = contacts;
        this.context = context;
        this.arraylist = new ArrayList<SelectUser>();
        this.arraylist.addAll(contacts);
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.contact_info, null);
        }

        // Views are looked up again on every call because the holder is not kept in the tag; the
        // tag holds the bound SelectUser instead.
        viewHolder = new ViewHolder();
        viewHolder.title = (TextView) convertView.findViewById(R.id.name);
        viewHolder.check = (CheckBox) convertView.findViewById(R.id.check);
        viewHolder.phone = (TextView) convertView.findViewById(R.id.no);
        SelectUser data1 = _data.get(position);

        viewHolder.title.setText(data1.getName());
        viewHolder.check.setChecked(data1.getCheckedBox());
        viewHolder.phone.setText(data1.getPhone());
        convertView.setTag(data1);
        return convertView;


    }

    public void filter(String charText) {
        // The query is lowercased with the default locale and matched against the lowercased name,
        // while phone numbers are matched as typed. So "ann" finds "Anna", and "55" finds
        // "555-1234". An empty query restores every contact.
        charText = charText.toLowerCase(Locale.getDefault());
        _data.clear();
        if (charText.length() == 0) {
            _data.addAll(arraylist);
        } else if (charText.length() != 0) {
            for (SelectUser wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault())
                        .contains(charText) || wp.getPhone().contains(charText)) {
                    _data.add(wp);
                }
            }
        }
        // A short toast tells the user when nothing matched, and the list still refreshes to show
        // it empty.
        if (_data.size() == 0) {
            Toast.makeText(context, "No Contacts", Toast.LENGTH_SHORT).show();

        }


        notifyDataSetChanged();

    }

    static class ViewHolder {
        TextView title;
        ImageView imageView;
        CheckBox check;
        TextView phone;

    }
}
