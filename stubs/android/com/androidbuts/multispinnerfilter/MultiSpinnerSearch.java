// Stand-in for MultiSpinnerFilter's com.androidbuts.multispinnerfilter.MultiSpinnerSearch (not served
// here). A Spinner that, when clicked, opens a dialog with a search box over a list of check boxes;
// the closed spinner shows the ticked names. Closing the dialog (OK or cancel) hands all the items,
// with their ticks, to the SpinnerListener. A limit above 0 caps the number ticked: a tick past it
// goes to the LimitExceedListener instead and the item stays unticked; -1 or 0 sets no limit.
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class MultiSpinnerSearch extends Spinner {

    public interface LimitExceedListener {
        void onLimitListener(KeyPairBoolData data);
    }

    private List<KeyPairBoolData> items = new ArrayList<>();
    private SpinnerListener listener;
    private int limit = -1;
    private LimitExceedListener limitListener;

    public MultiSpinnerSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        showSelection();
    }

    /** position is not used (the app passes -1: no item ticked from the start). */
    public void setItems(List<KeyPairBoolData> items, int position, SpinnerListener listener) {
        this.items = items;
        this.listener = listener;
        showSelection();
    }

    public void setLimit(int limit, LimitExceedListener listener) {
        this.limit = limit;
        this.limitListener = listener;
    }

    public List<KeyPairBoolData> getSelectedItems() {
        List<KeyPairBoolData> selected = new ArrayList<>();
        for (KeyPairBoolData item : items) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }
        return selected;
    }

    private void showSelection() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : getSelectedItems()) {
            text.append(text.length() == 0 ? "" : ", ").append(item.getName());
        }
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item,
                Collections.singletonList(text.length() == 0 ? "Select" : text.toString())));
    }

    @Override
    public boolean performClick() {
        final List<KeyPairBoolData> shown = new ArrayList<>(items);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shown.size();
            }

            @Override
            public Object getItem(int i) {
                return shown.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View convertView, ViewGroup parent) {
                CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                        : View.inflate(getContext(), android.R.layout.simple_list_item_multiple_choice, null));
                row.setText(shown.get(i).getName());
                row.setChecked(shown.get(i).isSelected());
                return row;
            }
        };
        EditText search = new EditText(getContext());
        search.setHint("Search");
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString().toLowerCase(Locale.ROOT);
                shown.clear();
                for (KeyPairBoolData item : items) {
                    if (String.valueOf(item.getName()).toLowerCase(Locale.ROOT).contains(query)) {
                        shown.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                KeyPairBoolData item = shown.get(i);
                if (!item.isSelected() && limit > 0 && getSelectedItems().size() >= limit) {
                    if (limitListener != null) {
                        limitListener.onLimitListener(item);
                    }
                } else {
                    item.setSelected(!item.isSelected());
                }
                adapter.notifyDataSetChanged();
            }
        });
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(search);
        content.addView(list);
        new AlertDialog.Builder(getContext())
                .setView(content)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showSelection();
                        if (listener != null) {
                            listener.onItemsSelected(items);
                        }
                    }
                })
                .show();
        return true;
    }
}
