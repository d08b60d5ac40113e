package norravio.android.fragment;

import android.widget.CompoundButton;

import norravio.android.common.XorStringDecoder;

class EntryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final TeamGroupsAdapter adapter;

    EntryCheckListener(TeamGroupsAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Notify user program about what changes it is.
        int position = (int) buttonView.getTag();
        XorStringDecoder item = (XorStringDecoder) this.adapter.rows.get(position).info;
        boolean selfTriggered = this.adapter.rows.get(position).checked == buttonView.isChecked();
        if (!selfTriggered) {
            this.adapter.rows.get(position).checked = buttonView.isChecked();
            this.adapter.fragment.fireAddItemCheckedChecked(buttonView.isChecked(), item);

        }
        // Notify the callback.
        if (this.adapter.fragment.callback != null && !selfTriggered) {
            this.adapter.fragment.callback.onItemChecked(position, buttonView.isChecked(), item);
        }
    }
}
