/*
 * Reports the tapped country code to the fragment's selection listener. The adapter item at the
 * clicked position is cast to CountryCode, so an item of any other type fails the cast.
 */
package norravio.android.v2.ui.countries;

import android.view.View;
import android.widget.AdapterView;

import norravio.android.v2.data.CountryCode;

class CountryCodeItemClickListener implements AdapterView.OnItemClickListener {
    final CountryCodeFragment fragment;

    CountryCodeItemClickListener(CountryCodeFragment countryCodeFragment) {
        this.fragment = countryCodeFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.fragment.listener.onCountryCodeSelected((CountryCode) this.fragment.adapter.getItem(position));
    }
}
