/*
 * Backs a list view of country codes. Each row shows only the country name, and the whole data set
 * is swapped and redrawn in one call.
 */
package norravio.android.v2.ui.countrycode;

import android.content.Context;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.LinkedList;
import java.util.List;

import norravio.android.R;
import norravio.android.v2.data.CountryCode;

class CountryCodeAdapter extends CommonAdapter<CountryCode> {

  CountryCodeAdapter(Context context) {
    // Starts with an empty list, so no rows appear until replaceCountryCodes runs.
    super(context, R.layout.item_country_code, new LinkedList<CountryCode>());
  }

  @Override protected void convert(ViewHolder holder, CountryCode countryCode, int position) {
    holder.setText(R.id.textview_countrycodes_country, countryCode.getCountry());
  }

  final void replaceCountryCodes(List<CountryCode> data) {
    // Clearing before adding makes a new result replace the rows rather than append to them.
    mDatas.clear();
    mDatas.addAll(data);
    notifyDataSetChanged();
  }
}
