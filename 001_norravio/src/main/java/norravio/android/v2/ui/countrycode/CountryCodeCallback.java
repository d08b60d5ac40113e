/*
 * Lets the host receive the country code the user picked.
 */
package norravio.android.v2.ui.countrycode;

import norravio.android.v2.data.CountryCode;

public interface CountryCodeCallback {
  void onCountryCodeSelected(CountryCode countryCode);
}
