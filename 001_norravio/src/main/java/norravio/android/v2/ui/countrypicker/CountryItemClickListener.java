/*
 * List click handler that takes the adapter item at the clicked position and hands it to the
 * picker fragment's selection listener. The adapter must hold CountryCode items, or the cast
 * throws.
 */
package norravio.android.v2.ui.countrypicker;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.v2.data.CountryCode;

class CountryItemClickListener implements AdapterView.OnItemClickListener {
    final CountryPickerFragment picker;

    CountryItemClickListener(CountryPickerFragment picker) {
        this.picker = picker;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        picker.selectionListener.onCountrySelected(
                (CountryCode) picker.adapter.getItem(position));
    }
}
