// Stand-in for UnifiedContactPicker's mx.com.quiin.contactpicker.adapters.ContactAdapter (not served
// here). A RecyclerView adapter with one row per contact number (a tick box, the name and the
// number); a tap ticks or unticks the row and tells the ContactSelectionListener. selectedIconHex and
// selectedDrawable are not used by this stand-in (the app passes null for both).
package mx.com.quiin.contactpicker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import mx.com.quiin.contactpicker.Contact;
import mx.com.quiin.contactpicker.interfaces.ContactSelectionListener;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.Row> {

    private final Context context;
    private final List<Contact> contacts;
    private final List<Integer> rowContact = new ArrayList<>();
    private final List<String> rowCommunication = new ArrayList<>();
    private final Set<Integer> ticked = new HashSet<>();
    private final ContactSelectionListener listener;

    public ContactAdapter(Context context, List<Contact> contacts, ContactSelectionListener listener,
                          String selectedIconHex, byte[] selectedDrawable) {
        this.context = context;
        this.contacts = contacts;
        this.listener = listener;
        for (int c = 0; c < contacts.size(); c++) {
            for (String communication : contacts.get(c).getCommunications()) {
                rowContact.add(c);
                rowCommunication.add(communication);
            }
        }
    }

    static class Row extends RecyclerView.ViewHolder {
        final CheckBox tick;
        final TextView text;

        Row(LinearLayout view, CheckBox tick, TextView text) {
            super(view);
            this.tick = tick;
            this.text = text;
        }
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout line = new LinearLayout(context);
        line.setPadding(pad, pad, pad, pad);
        line.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        CheckBox tick = new CheckBox(context);
        tick.setClickable(false);
        TextView text = new TextView(context);
        text.setTextSize(16);
        line.addView(tick);
        line.addView(text);
        return new Row(line, tick, text);
    }

    @Override
    public void onBindViewHolder(final Row row, int position) {
        final Contact contact = contacts.get(rowContact.get(position));
        final String communication = rowCommunication.get(position);
        row.text.setText(contact.getDisplayName() + "\n" + communication);
        row.tick.setChecked(ticked.contains(position));
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = row.getAdapterPosition();
                if (ticked.remove(at)) {
                    row.tick.setChecked(false);
                    listener.onContactDeselected(contact, communication);
                } else {
                    ticked.add(at);
                    row.tick.setChecked(true);
                    listener.onContactSelected(contact, communication);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return rowCommunication.size();
    }
}
