/*
 * Callback through which the country code screen reports the chosen code.
 */
package norravio.android.v2.ui.countries;

import norravio.android.v2.data.CountryCode;

public interface CountryCodeSelectionListener {
    void onCountryCodeSelected(CountryCode countryCode);
}
