/*
 * Lists storage locations as folder rows, each built from a pair of a string resource id and a
 * description text. The list is kept as given, positions map straight to its indices, and ids
 * equal positions.
 */
package norravio.android.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import norravio.android.R;

public class ExternalStorageAdapter extends BaseAdapter {
    private final List<Pair<Integer, String>> items;
    private final Context context;

    public ExternalStorageAdapter(Context context, List<Pair<Integer, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View recycledView, ViewGroup viewGroup) {
        // Reuse the recycled row only when it is a RelativeLayout; otherwise inflate
        // external_storage_item.
        if (recycledView == null || !(recycledView instanceof RelativeLayout))
            recycledView = LayoutInflater.from(context).inflate(R.layout.external_storage_item, viewGroup, false);

        ((ImageView) recycledView.findViewById(R.id.external_storage_file_icon)).setImageResource(R.drawable.icon_folder);
        TextView nameTextView = (TextView) recycledView.findViewById(R.id.external_storage_file_name);
        TextView descriptionTextView = (TextView) recycledView.findViewById(R.id.external_storage_file_desc);

        Pair<Integer, String> model = items.get(i);
        // first is an Integer, so it unboxes to setText(int) and is looked up as a string resource
        // rather than shown as a number.
        nameTextView.setText(model.first);
        descriptionTextView.setText(model.second);
        return recycledView;
    }
}
