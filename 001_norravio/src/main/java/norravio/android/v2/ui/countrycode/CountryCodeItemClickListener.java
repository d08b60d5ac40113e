/*
 * Forwards a tap on a list row to the fragment's host callback, passing the adapter's item at the
 * tapped position.
 */
package norravio.android.v2.ui.countrycode;

import android.view.View;
import android.widget.AdapterView;

class CountryCodeItemClickListener implements AdapterView.OnItemClickListener {

  final CountryCodeFragment fragment;

  CountryCodeItemClickListener(CountryCodeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Relies on onAttach having already set callback.
    fragment.callback.onCountryCodeSelected(fragment.adapter.getItem(position));
  }
}
