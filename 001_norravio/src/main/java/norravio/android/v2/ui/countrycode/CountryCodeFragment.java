/*
 * Shows the country code list and passes the tapped entry to its host. The host context must
 * implement CountryCodeCallback or attaching throws. The adapter is created in onCreate, bound to
 * the ListView in onCreateView, and filled by the presenter through showCountryCodes. The
 * presenter arrives through setPresenter, and its subscription runs only between onResume and
 * onPause.
 */
package norravio.android.v2.ui.countrycode;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import norravio.android.R;
import norravio.android.common.exceptions.ExceedMaxRemoteListThreshold;
import norravio.android.v2.data.CountryCode;

public class CountryCodeFragment extends Fragment implements CountryCodeView {

  private CountryCodePresenter presenter;

  CountryCodeAdapter adapter;

  CountryCodeCallback callback;

  public static CountryCodeFragment newInstance() {
    Bundle args = new Bundle();

    CountryCodeFragment fragment = new CountryCodeFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);

    // Checked here because the click listener calls callback later without a null check.
    if (context instanceof CountryCodeCallback) {
      this.callback = (CountryCodeCallback) context;
    } else {
      throw new IllegalStateException(
          ExceedMaxRemoteListThreshold.decodeString(""));
    }
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    adapter = new CountryCodeAdapter(getContext());
  }

  @Nullable @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_country_codes, container, false);
    ListView listView = (ListView) view.findViewById(R.id.listview_countrycodes);
    listView.setOnItemClickListener(new CountryCodeItemClickListener(this));
    listView.setAdapter(adapter);
    return view;
  }

  @Override public void onResume() {
    super.onResume();
    // setPresenter must have been called before the fragment resumes, or this throws a
    // NullPointerException.
    presenter.subscribe();
  }

  @Override public void onPause() {
    super.onPause();
    // Clearing on pause stops results from being delivered while the list is not visible.
    presenter.unsubscribe();
  }

  @Override public void setPresenter(CountryCodePresenter presenter) {
    this.presenter = presenter;
  }

  @Override public void showCountryCodes(List<CountryCode> countryCodes) {
    adapter.replaceCountryCodes(countryCodes);
  }
}
